/*
 * Shows the bundled network_warning.htm page in a WebView under the title "网络连接不可用", with the back
 * icon closing the screen.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selravan.kids.R;

public class NetWorkWarningActivity extends BaseActivity implements View.OnClickListener {
	TextView titleView;
	WebView agreementWebView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_network_warning);

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		agreementWebView = (WebView) findViewById(R.id.agreement_webview);
		agreementWebView.loadUrl("file:///android_asset/network_warning.htm");

		titleView.setText("网络连接不可用");
	}
}
