/*
 * Shows the HTML body of the PushMessageText passed as the "messageText" extra in a WebView with
 * zoom and JavaScript enabled. Links open inside the same WebView, a progress dialog is shown
 * while each page loads, and Back moves through WebView history before the activity closes. The
 * activity adds itself to ActivityPager.listActivity on create and removes itself on destroy.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldalia.kt.beens.PushMessageText;
import com.teldalia.kt.ui.WebPageLoadProgressDialog;

public class MessageDetailsActivity extends Activity {
	private static final String TAG = "MessageDetailsActivity";
	private WebView webView;
	private PushMessageText messageText; 
	private WebPageLoadProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageText = (PushMessageText) this.getIntent().getSerializableExtra("messageText");
		this.setContentView(R.layout.detail_message);
		setView();
		ActivityPager.listActivity.add(this);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setView(){
		// Created before loadingWeb runs, because loadingWeb and the client callbacks use it.
		dialog = new WebPageLoadProgressDialog(MessageDetailsActivity.this).createDialog(R.drawable.refresh_normal);
		
		webView = (WebView)findViewById(R.id.webView_detail_message);
		
		String content = messageText.getMessage();
		
		loadingWeb(webView, content);
		
	}
	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	private void loadingWeb(WebView web , String content){
		WebSettings webSettings = web.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		web.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
		web.setWebViewClient(webViewClient);
		dialog.dismiss();
	}
	
	WebViewClient webViewClient = new WebViewClient(){

		// Keeps navigation inside this WebView: the URL is loaded here, and returning true stops
		// the system from handling it.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); 
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			dialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(dialog != null){
				dialog.dismiss();
			}
		}
		
		
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous WebView page first; only when there is no history does the
		// normal handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityPager.listActivity.remove(this);
	}
}
