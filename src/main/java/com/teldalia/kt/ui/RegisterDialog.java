/*
 * Modal registration form. Its button validates the trimmed name, password, confirmation (which
 * must equal the password) and email, in that order, then posts them to the registration endpoint
 * through AQuery while a progress dialog shows. The callback reads the integer ret from the JSON
 * reply. A value of 0 shows success, passes name and password to the SetNameandPass callback and
 * closes the form; 20000 lists the server's field errors; 10401 shows its own message.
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RegisterDialog extends Dialog {

	private Context context;
	private EditText ed_name;
	private EditText ed_pass;
	private EditText ed_passcon;
	private String name;
	private String pass;
	private String passcon;
	private String email;
	private EditText ed_email;
	private AQuery aq;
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
	 * Receives the name and password after a successful registration. Only the three-argument
	 * constructor sets it.
	 */
	SetNameandPass setNamePass;

	/**
	 * Sets the layout, sizes the window through Utils.setParams and wires the button. aq and
	 * setNamePass stay unset here.
	 */
	public RegisterDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.setContentView(R.layout.regdialog);
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		Utils.setParams(lay, context, 0.4, 0.8);
		ed_name = (EditText) findViewById(R.id.rd_name);
		ed_pass = (EditText) findViewById(R.id.rd_pass);
		ed_passcon = (EditText) findViewById(R.id.rd_passcon);
		ed_email = (EditText) findViewById(R.id.rd_email);
		findViewById(R.id.rd_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regsiter();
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

	/**
	 * Holds the last ret code read from a server reply, or 257 when ret could not be read.
	 */
	private int ret;

	private CustomProgressDialog dialog;

	public RegisterDialog(Context context, AQuery aq, SetNameandPass setNamePass) {
		this(context, R.style.CustomProgressDialog);
		this.aq = aq;
		this.setNamePass = setNamePass;
	}

	private void regsiter() {
		// Each check shows one toast and stops; a request is made only when all checks pass. Both
		// password fields are trimmed before comparing, so " a" and "a" match.
		name = ed_name.getText().toString().trim();
		if ("".equals(name)) {
			Toast.makeText(context, context.getString(R.string.name_not_null), Toast.LENGTH_SHORT).show();
		} else {
			pass = ed_pass.getText().toString().trim();
			if ("".equals(pass)) {
				Toast.makeText(context, context.getString(R.string.password_not_null), Toast.LENGTH_SHORT).show();
			} else {
				passcon = ed_passcon.getText().toString().trim();
				if ("".equals(passcon)) {
					Toast.makeText(context, context.getString(R.string.password_confrim_not_null), Toast.LENGTH_SHORT).show();
				} else {
					if (!pass.equals(passcon)) {
						Toast.makeText(context, context.getString(R.string.password_not_equals_confrim), Toast.LENGTH_SHORT).show();
					} else {
						email = ed_email.getText().toString().trim();
						if ("".equals(email)) {
							Toast.makeText(context, context.getString(R.string.email_not_null), Toast.LENGTH_SHORT).show();
						} else {

							Map<String, String> params = new HashMap<String, String>();
							params.put("loginName", name);
							params.put("password", pass);
							params.put("confirmPassword", passcon);
							params.put("email", email);

							dialog = new CustomProgressDialog(context).createDialog(R.drawable.refresh_normal);
							dialog.setMessage(context.getString(R.string.dialog_message_signing));
							dialog.show();

							AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
								@Override
								public void callback(String url, JSONObject object, AjaxStatus status) {

									if (object != null) {
										Log.e("tag", object.toString());
										try {
											// getInt throws when ret is missing or not numeric.
											// The fallback 257 matches no case below, so nothing
											// is shown for it.
											ret = object.getInt("ret");
										} catch (JSONException e) {
											e.printStackTrace();
											ret=257;
										}
										switch (ret) {
										case 0:
											Toast.makeText(context, context.getString(R.string.sign_success), Toast.LENGTH_SHORT).show();
											// Hands the credentials back before closing. This
											// dismiss() closes the registration form, not the
											// progress dialog.
											setNamePass.set(name, pass);
											dismiss();
											break;

										case 20000: {
											StringBuffer sb = new StringBuffer();
											JSONObject js;
											try {
												// Each value in fieldErrors becomes one line of the
												// toast, and the keys are not shown. For example,
												// {"email":"invalid"} produces "invalid\r\n".
												js = object.getJSONObject("fieldErrors");
												Iterator<String> it = js.keys();
												while (it.hasNext()) {
													sb.append(js.getString(it.next()) + "\r\n");
												}
											} catch (JSONException e) {
												e.printStackTrace();
												return;
											}
											Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
										}
											break;
										case 10401:
											Toast.makeText(context, context.getString(R.string.net_overdute), Toast.LENGTH_SHORT).show();
											break;
										// Any other code shows nothing.
										default:
											break;
										}
									} else {
										// A null object means no JSON came back; the status code
										// and error are logged.
										Toast.makeText(context, context.getString(R.string.net_request_err), Toast.LENGTH_SHORT).show();
										Log.e("tag", status.getCode() + ":" + status.getError());
									}
									status.invalidate();
									// Queues dismissal of the progress dialog after the reply has
									// been handled.
									myHandler.sendEmptyMessageDelayed(0, 0);
								}
							};
							cb.header("Accept", "application/json");
							// Because a params map is supplied, AQuery sends a POST, and the
							// Accept header set above asks for JSON.
							aq.ajax(Utils.getRootUrlStr(context) + "/api/registration", params, JSONObject.class, cb);
						}
					}
				}
			}
		}
	}

	/**
	 * Implemented by the caller to receive the registered name and password.
	 */
	public interface SetNameandPass {
		void set(String n, String p);
	}

}
