/*
 * Shows the about screen with the version label, an agreement row, a web site link, an
 * ActivityUserInfoBack row and an update check row. onCreate binds the views, hides the update row
 * for this build, applies build-specific branding and registers the activity as click listener.
 * onClick routes by view id to another activity, a browser intent, forceUpdate or finish.
 * forceUpdate gives the shared listener field to a new ForceDownload, whose finish callback closes
 * every non-null activity held in ActivityPager.listActivity.
 */
package com.teldalia.kt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalia.kt.utils.ForceDownload;
import com.teldalia.kt.utils.Utils;

public class ActivityAboutUs extends BaseActivity implements OnClickListener {
	LinearLayout lineBack;
	private TextView versionNumText;
	RelativeLayout rlUserAgreementBtn, rlUserInfoBack;
	RelativeLayout rlCheckUpdateBtn;
	private TextView rlOurNet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		versionNumText = (TextView) findViewById(R.id.versionNumberText);
		lineBack = (LinearLayout) findViewById(R.id.line_about_us);
		lineBack.setOnClickListener(this);
		versionNumText.setText(this.getResources().getString(
				R.string.current_version_code)
				+ Utils.getVersion(this));
		rlUserAgreementBtn = (RelativeLayout) findViewById(R.id.rl_user_agressment);
		rlOurNet = (TextView) findViewById(R.id.btn_abardeen_net);

		rlCheckUpdateBtn = (RelativeLayout) findViewById(R.id.rl_check_updata);
		// The first comparison is between equal literals and is true, so the update-check row is
		// hidden in this build, though its listener is still attached below.
		if ("ktwangK".equals("ktwangK")
				|| "ktwangK".equals("sdk")) {
			rlCheckUpdateBtn.setVisibility(View.GONE);
		}

		rlUserInfoBack = (RelativeLayout) findViewById(R.id.rl_back_info);
		rlUserAgreementBtn.setOnClickListener(this);
		rlOurNet.setOnClickListener(this);
		rlCheckUpdateBtn.setOnClickListener(this);
		rlUserInfoBack.setOnClickListener(this);
		this.findViewById(R.id.btn_abardeen_net).setOnClickListener(this);
		
		// Build flavor specific branding
		if ("ktwangK".equals("lebanon")) {
			findViewById(R.id.im_logo).setVisibility(View.GONE);
			findViewById(R.id.im_logo_lbn).setVisibility(View.VISIBLE);
			
			// This replaces the activity listener but opens the same ActivityUserAgreement screen
			// that onClick would.
			findViewById(R.id.rl_user_agressment).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityAboutUs.this, ActivityUserAgreement.class);
					ActivityAboutUs.this.startActivity(intent);
				}
			});
		}else if("ktwangK".equals("nologo")){
			
			// INVISIBLE keeps the logo's layout space, unlike the GONE used for the group.
			findViewById(R.id.line_about_us_group).setVisibility(View.GONE);
			findViewById(R.id.im_logo).setVisibility(View.INVISIBLE);
			
			
		}else if ("ktwangK"
					.equals("zhuhaiyunxun")) {
		    ImageView logo = (ImageView) findViewById(R.id.im_logo);
			// In this branch agreement clicks open a fixed partner page in the browser instead of
			// the in-app agreement screen.
			findViewById(R.id.rl_user_agressment).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
		            Uri uri = Uri
		                    .parse("http://www.partner.example/xuehu100.html");
		            Intent it = new Intent(Intent.ACTION_VIEW, uri);
		            startActivity(it);
				}
			});
			
       
		}else if("ktwangK"
				.equals("tailand")){
			ImageView logo = (ImageView) findViewById(R.id.im_logo);
		}else if("ktwangK"
				.equals("Mongolia")){
			ImageView logo = (ImageView) findViewById(R.id.im_logo);
			// Shows an extra top logo alongside the regular im_logo.
			findViewById(R.id.im_logo_top_mongolia).setVisibility(View.VISIBLE);
		}
		
		
	}

	@Override
	public void onClick(View v) {

		// Here the agreement opens as an in-app screen rather than a browser page, unless a
		// branding branch replaced this listener.
		if (v.getId() == R.id.rl_user_agressment) {
			Intent intent = new Intent(this, ActivityUserAgreement.class);
			startActivity(intent);
		} else if (v.getId() == R.id.rl_check_updata) {
			forceUpdate(true);
		}

		else if (v.getId() == R.id.btn_abardeen_net) {
			// A getLanguageLocale result of 1 selects the first site; any other value selects the
			// second.
			Uri uri = Uri.parse(Utils.getLanguageLocale(this) == 1 ? "http://www.vendor.example/"
					: "http://www.maker.example/en/");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (v.getId() == R.id.line_about_us) {
			finish();
		} else if (v.getId() == R.id.rl_back_info) {
			Intent it = new Intent(this, ActivityUserInfoBack.class);
			startActivity(it);
		}
	}

	/**
	 * One instance is shared by every ForceDownload that forceUpdate creates. onResult ignores the
	 * outcome, while finish closes every non-null activity in the list, not only this one.
	 */
	ForceDownload.Listener list = new ForceDownload.Listener() {
		@Override
		public void onResult(boolean ret, Object data) {
		}

		@Override
		public void finish() {
			for (Activity s : ActivityPager.listActivity) {
				if (s != null) {
					s.finish();
				}
			}
		}
	};

	/**
	 * Creates a fresh ForceDownload each time and passes the URL with its %d placeholder as
	 * written.
	 */
	private void forceUpdate(boolean isNoForce) {
		new ForceDownload(this, list, isNoForce)
				.fetchEntry("http://update.vendor.example/product/update_check?currver=%d&software=update_ktwangK");
	}
}
