/*
 * Shows the detail page of a WatchListModel, passed in the intent, in an in-app WebView with a
 * progress bar, and offers to share it through ShareSDK's OnekeyShare. The share listener methods
 * pack each outcome into a Message: arg1 is 1, 2 or 3 for completed, error or cancelled, arg2 is
 * the action and obj is the platform. They post it through UIHandler to handleMessage, which
 * toasts a line built from the platform name and actionToString. Both the title back button and
 * the hardware back key leave through ScreenManager.goBlackPage with a slide-out animation.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.WatchListModel;
import com.wk.parents.utils.WebViewUtil;

import java.util.HashMap;

public class MywebViewActivity extends BaseActivity implements OnClickListener,PlatformActionListener,Handler.Callback {
	private ProgressBar pb;
	private WebView wView;
	private Bundle upBundle;
	private Intent upIntent;
	private TextView webview_back_txt, webview_txt_title;
	private WatchListModel watchListModel;
	private ImageView webview_share_img;

	@Override
	public void initView() {
		setContentView(R.layout.activity_webview);
		upIntent = getIntent();
		// setContent and showShare both read this model's fields, so the intent must carry it
		// under "WatchListModel".
		watchListModel = (WatchListModel) upIntent.getExtras().getSerializable("WatchListModel");
		webview_txt_title = (TextView) this.findViewById(R.id.webview_txt_title);
		webview_txt_title.setText(upIntent.getStringExtra("title"));
		wView = (WebView) this.findViewById(R.id.g_d_webview);
		wView.setVisibility(View.VISIBLE);
		wView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Enables JavaScript, zoom, a wide viewport with overview layout, and DOM storage for the
		// loaded page.
		wView.getSettings().setJavaScriptEnabled(true);
		wView.getSettings().setSupportZoom(true);
		wView.getSettings().setBuiltInZoomControls(true);
		wView.getSettings().setUseWideViewPort(true);
		wView.getSettings().setLoadWithOverviewMode(true);
		wView.getSettings().setDomStorageEnabled(true);
		pb = (ProgressBar) this.findViewById(R.id.feature_pb);
		pb.setVisibility(View.VISIBLE);
		pb.setMax(100);
		// Called after pb is assigned, because the chrome client installed in setContent updates
		// pb as the page loads.
		setContent();
		webview_back_txt = (TextView) this.findViewById(R.id.webview_back_txt);
		webview_back_txt.setOnClickListener(this);
		webview_share_img=(ImageView)this.findViewById(R.id.webview_share_img);
		webview_share_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.webview_back_txt:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.webview_share_img:
			showShare();
			break;
		default:
			break;
		}
	}

	private void setContent() {
		wView.loadUrl(watchListModel.getDetail_url());
		wView.setWebViewClient(new MyWebViewClient());
		wView.setWebChromeClient(new MyWebChromeClient());
		// Build.VERSION.SDK is the API level as a string. From level 11 the zoom buttons are
		// hidden through the settings, and on older levels through the view.
		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
			WebViewUtil.setZoomControlGoneX(wView.getSettings(), new Object[]{false});
		} else {
			WebViewUtil.setZoomControlGone(wView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity and does not step back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		/**
		 * On a load error, the WebView's error description is toasted.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast.makeText(MywebViewActivity.this, "出错啦!" + description, Toast.LENGTH_SHORT).show();
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden once progress reaches 100, and nothing here makes it visible again
			// for later page loads.
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
		}
	}
	//分享
	private void showShare() {
		// The detail URL is used as the share link, the comment and the site URL. The site name is
		// the app name string.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(watchListModel.getName());
		oks.setText(watchListModel.getDescription());
		oks.setUrl(watchListModel.getDetail_url());
		oks.setComment(watchListModel.getDetail_url());
		oks.setSite(getString(com.teldalia.kt.R.string.app_name));
		oks.setSiteUrl(watchListModel.getDetail_url());
		oks.show(this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		// arg1 1 marks completion, and arg2 keeps the Platform action code for handleMessage.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		System.out.println(action+"!!!!!!!!!!!!"+"plat.getName()"+platform.getName()) ;
		Message msg = new Message();
		// arg1 2 marks an error. The throwable is printed here and is not passed along.
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		// arg1 3 marks a cancel.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public boolean handleMessage(Message message) {
		Platform platform=(Platform) message.obj;
		// For example, arg1 1 with arg2 equal to Platform.ACTION_SHARE yields "<platform name>
		// completed at ACTION_SHARE". Any other arg1 leaves only the action name.
		String text = actionToString(message.arg2);
		System.out.println(text+"~~~~~~~~~~");
		switch (message.arg1) {
			case 1: {
				text =platform.getName()+ " completed at " + text;
			}
			break;
			case 2: {
				text = platform.getName()+" caught error at " + text;
			}
			break;
			case 3: {
				text = platform.getName()+" canceled at " + text;
			}
			break;
			default:
				break;
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Maps a Platform action code to its constant's name and returns "UNKNOWN" for any code not
	 * listed.
	 */
	public static String actionToString(int action) {
		switch (action) {
			case Platform.ACTION_AUTHORIZING:
				return "ACTION_AUTHORIZING";
			case Platform.ACTION_GETTING_FRIEND_LIST:
				return "ACTION_GETTING_FRIEND_LIST";
			case Platform.ACTION_FOLLOWING_USER:
				return "ACTION_FOLLOWING_USER";
			case Platform.ACTION_SENDING_DIRECT_MESSAGE:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case Platform.ACTION_TIMELINE:
				return "ACTION_TIMELINE";
			case Platform.ACTION_USER_INFOR:
				return "ACTION_USER_INFOR";
			case Platform.ACTION_SHARE:
				return "ACTION_SHARE";
		}

		return "UNKNOWN";
	}
}
