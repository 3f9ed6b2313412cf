/*
 * Displays the user agreement from a bundled HTML asset in a WebView, with a progress dialog that
 * is shown when the page starts loading and dismissed when it finishes or fails. The asset is
 * chosen by a chain of checks. In that chain, each test against the literal "ktwangK" compares two
 * constants and is false. As a result, only Utils.isZh decides the page: agreement_cn.html for
 * Chinese and agreement_abroad.html otherwise.
 */
package com.teldalia.kt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

public class ActivityUserAgreement extends Activity {
	private LinearLayout mBackLayout;
	private WebView mUserAgreementView;
	/**
	 * Created once in onCreate and reused by every page callback of the client below.
	 */
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		mBackLayout = (LinearLayout) findViewById(R.id.user_agreement_back);
		mBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dialog = new CustomProgressDialog(this);
		dialog.createDialog(R.drawable.refresh_normal);
		dialog.setMessage(getString(R.string.loading));

		mUserAgreementView = (WebView) findViewById(R.id.user_agreenment);
		// Applies UTF-8 to local pages that do not declare their own charset.
		mUserAgreementView.getSettings().setDefaultTextEncodingName("utf-8");
		mUserAgreementView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i("tag", "onPageStarted");
				dialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				Log.i("tag", "onLoadResource");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("tag", "onPageFinished");
				// Finish and error callbacks can both fire, so each dismisses only a dialog that
				// is still showing.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i("tag", "onReceivedError");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		if ("ktwangK".equals("kt01s")) {
			mUserAgreementView.loadUrl("file:///android_asset/agreement_cn.html");
		} else if ("ktwangK".equals("lebanon")) {
			mUserAgreementView.loadUrl("file:///android_asset/agreement_lebanon.html");
		} else if (Utils.isZh(this) || "ktwangK".equals("cta")) {
			mUserAgreementView.loadUrl("file:///android_asset/agreement_cn.html");
		} else if ("ktwangK".equals("Mongolia")) {
			mUserAgreementView.loadUrl("file:///android_asset/agreement_mongolia.html");
		} else if("ktwangK".equals("tailand")){
			mUserAgreementView.loadUrl("file:///android_asset/agreement_tailand.html");
		} else {
			mUserAgreementView.loadUrl("file:///android_asset/agreement_abroad.html");
		}

	}
}
