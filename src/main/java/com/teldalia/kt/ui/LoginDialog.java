/*
 * Modal login form. Its button handler checks for a network connection and a non-empty trimmed
 * name and password, shows a progress dialog, then sends both as loginName and password to the
 * authentication endpoint through AQuery. The response callback shows a success or error toast and
 * scans the response headers for Set-Cookie, saving its value. It then leaves dismissing the
 * progress dialog to myHandler. Only the AQuery constructor sets aq, which load() needs for the
 * request.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.teldalia.kt.R;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginDialog extends Dialog {

	private Context context;
	private EditText ed_name;
	private String name;
	private String pass;
	private AQuery aq;
	private EditText ed_pass;

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Sets the layout, sizes the window through Utils.setParams and binds the button to load(). It
	 * does not set aq; the two-argument constructor below assigns it after calling this one.
	 */
	public LoginDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.setContentView(R.layout.logindialog);
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		Utils.setParams(lay, context, 0.6, 0.8);
		ed_name = (EditText) findViewById(R.id.rd_name);
		ed_pass = (EditText) findViewById(R.id.rd_pass);
		findViewById(R.id.rd_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		return true;
	}

	private CustomProgressDialog dialog;

	public LoginDialog(Context context, AQuery aq) {
		this(context, R.style.CustomProgressDialog);
		this.aq = aq;
	}

	private void load() {
		// Checks run in order: network, then name, then password. The first failure shows its
		// toast and no request is sent.
		if (Utils.hasNoActiveNetwork(context)) {
			Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		} else {
			name = ed_name.getText().toString().trim();
			if ("".equals(name)) {
				Toast.makeText(context, context.getResources().getString(R.string.account_cannot_null), Toast.LENGTH_SHORT).show();
			} else {
				pass = ed_pass.getText().toString().trim();
				if ("".equals(pass)) {
					Toast.makeText(context, context.getResources().getString(R.string.password_cannot_empty), Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("loginName", name);
					params.put("password", pass);

					// A new progress dialog is created for each request and kept in a field so
					// that myHandler can dismiss it later.
					dialog = new CustomProgressDialog(context).createDialog(R.drawable.refresh_normal);
					dialog.show();
					AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject object, AjaxStatus status) {

							// A null object means AQuery got no parseable JSON, so the status code
							// and error are logged instead.
							if (object != null) {
								Toast.makeText(context, context.getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
								Log.e("tag", object.toString());
							} else {
								Toast.makeText(context, context.getResources().getString(R.string.request_error), Toast.LENGTH_SHORT).show();
								Log.e("tag", status.getCode() + ":" + status.getError());
							}
							// Marks the response so AQuery does not cache it.
							status.invalidate();
							StringBuffer sb = new StringBuffer();
							List<Header> list = status.getHeaders();
							// Builds a name=value& string of the headers for logging. At the first
							// Set-Cookie header, its value is passed with "Cookie" to
							// Utils.setSharedPreferencesAll and the loop stops, so later headers
							// are neither logged nor stored.
							for (Header h : list) {
								sb.append(h.getName() + "=" + h.getValue() + "&");
								if (h.getName().equals("Set-Cookie")) {
									Utils.setSharedPreferencesAll(context, h.getValue(), "Cookie");
									Log.e("tag3", h.getValue());
									break;
								}

							}
							Log.e("tag2", sb.toString());
							// A zero delay still queues the dismissal on myHandler's thread rather
							// than running it inline in the callback.
							myHandler.sendEmptyMessageDelayed(0, 0);
						}
					};
					// Asks the server for JSON. Because a params map is supplied, AQuery sends it
					// as a POST body.
					cb.header("Accept", "application/json");
					aq.ajax(Utils.getRootUrlStr(context) + "/api/authentication", params, JSONObject.class, cb);
				}
			}
		}
	}

}
