/*
 * Full-screen pager that shows images whose URLs come from the launching intent's "url" string
 * array, with an option to save the shown image to local storage. setDataPhoto reads the array and
 * binds the pager adapter. The page listener keeps the title counter and the urls field in step
 * with the visible page, and onResume may jump to an index passed as "position". The "more" button
 * opens a confirm dialog unless a "flag" extra is present. Confirming runs getSavePhotoSdCard,
 * which downloads on a background thread, writes the file, asks the media scanner to index it and
 * reports on the UI thread. A 10-second timer posts message 1 to the handler, which shows a
 * network error unless the success path has already set timeout.
 */
package com.wk.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HackyViewPager;
import com.wk.parents.https.PhotoView;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;
import com.wk.parents.widget.CustomDialog;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	SamplePagerAdapter mSamplePagerAdapter;
	String[] array;
	Drawable able;
	private TextView title_left_btn,title_text_tv;// 回退按钮
	private TextView title_relt_btn;
	private FrameLayout layout;
	private String flag;
	private CustomDialog.GeneralDialog mCancelDialog;
	// 所点击的图片的位置
	private int currentPosition = 1;
	/**
	 * URL of the image the save action downloads; updated on each page change.
	 */
	private String urls;
	/**
	 * Assigned by the download thread.
	 */
	private InputStream is;//定义文件流
	ImageView logo;

	@Override
	public void initView() {
		setContentView(R.layout.activity_photo);
		initContent();
		setDataPhoto();
	}
	//取消提示框单击事件
	private View.OnClickListener markingCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_left_btn:// 取消按钮
				mCancelDialog.dismiss();
				break;
			case R.id.dialog_right_btn:// 确定按钮
				getSavePhotoSdCard();
				break;
			default:
				hideProgress();
				break;
			}
			
		}
	};
	/**
	 * Null while a save is pending; set to the user id on the UI thread once the file is written,
	 * which keeps the timeout handler silent.
	 */
	private String timeout =null;
	/**
	 * Created on the main thread, so handleMessage runs there even though the timer posts from its
	 * own thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://超时
				// Reports only when timeout is still empty, meaning no save succeeded before the
				// timer fired.
				if(TextUtils.isEmpty(timeout)){
					showToast("网络异常,请稍后再试");
					hideProgress();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Description: 超时测试
	 * 
	 */
	private void getTimeoutTest() {
		// A new Timer for each save, firing once after 10000 ms.
		Timer tExit = new Timer(); 
		tExit.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msgMessage = new Message();
				msgMessage.what =1;
				handler.sendMessage(msgMessage);
			}
		}, 10000); 
	}

	/**
	 * Description:保存图片到Sd卡中
	 * 
	 */
	private void getSavePhotoSdCard() {
		// Reset before arming the timer so an earlier success cannot silence this save's timeout.
		timeout = null;
		getTimeoutTest();
		// An empty URL reports failure without starting a download.
		if (urls.length() > 0) {
			showProgress();
				String path = ParentsAssistantApplication.RootPath + "photoUrl/";
				File f = new File(path);
				if (!f.exists()) {
					f.mkdirs();
				}
				// File name is the account plus a random number from 100 to 999; e.g.
				// Math.random() of 0.5 gives (int)450 + 100 = 550.jpg.
				final String filePath =  path + UesrInfo.getAccount()
							+ ((int) (Math.random() * 900) + 100) + ".jpg";
				new Thread(new Runnable() {
					
					public void run() {
					is = Utils.downFile(urls.replace(" ", "%20"));
					if(is != null){
						// If the download is null or the write fails, the thread ends with no UI
						// update, and the progress bar stays until the timeout message hides it.
						if (!Utils.writeFile(filePath, is)) {
							return;
						}
						PhotoActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								// Marks success for the timeout check.
								timeout =UesrInfo.userID;
								scanPhoto(getApplicationContext(), filePath);
								initMessage("保存成功", PhotoActivity.this);
								hideProgress();
							}
						});
						
					}
					}
				}).start();
		} else {
			initMessage("保存失败",  this);
		}
		// The dialog closes at once in both branches while the download continues in the
		// background.
		mCancelDialog.dismiss();
	}

	/**
	 * Broadcasts a media-scanner intent carrying the file URI so the saved image is indexed.
	 */
	private static void scanPhoto(Context ctx,String imgFileName){
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File file = new File(imgFileName);
	    Uri contentUri = Uri.fromFile(file);
	    mediaScanIntent.setData(contentUri);
	    ctx.sendBroadcast(mediaScanIntent);
	}
	
	
	/**
	 * Description: 取消保存图片的提醒的初始化事件
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void initContent() {
		mCancelDialog = new CustomDialog.GeneralDialog(this);
	    mCancelDialog.setMessage(getString(R.string.cancel_marker_prompt));
	    mCancelDialog.setOnLeftButtonClickListener(getString(R.string.dialog_cancel),
	            null, markingCancelClick);
	    mCancelDialog.setOnRightButtonClickListener(getString(R.string.dialog_ok),
	            null, markingCancelClick);
		title_relt_btn = (TextView) findViewById(R.id.title_relt_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_relt_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_more_default, 0, 0, 0);
		layout = (FrameLayout) findViewById(R.id.photo_layout);
		// The pager is built in code and inserted at child index 0, so in the FrameLayout it is
		// drawn beneath the other children.
		mViewPager = new HackyViewPager(this);
		mSamplePagerAdapter = new SamplePagerAdapter();
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(mViewPager, 0);
		title_relt_btn.setOnClickListener(this);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 页数从0开始
				title_text_tv.setText((position + 1) + "/" + array.length);
				// urls follows the selected page, so saving always targets the image on screen.
				urls =array[position];
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

	}
	

	/**
	 * Description: 设置数据和标题的适配器
	 * 
	 */
	private void setDataPhoto() {
		// 获取该activity的Bundle对象
		Bundle bundle = getIntent().getExtras();
		// A non-null "flag" makes the save button show a message instead of the dialog.
		flag = getIntent().getStringExtra("flag");
		array = bundle.getStringArray("url");
		mViewPager.setAdapter(mSamplePagerAdapter);
		title_text_tv.setText("1/" +array.length);
		// With currentPosition 1 this selects array[0].
		urls =array[currentPosition-1];

	}
	

	class SamplePagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater;

		public SamplePagerAdapter() {
			mInflater = LayoutInflater.from(PhotoActivity.this);
		}

		public int getCount() {
			return array.length;
		}
		public void getdata(){
			// Replacing array with an empty one makes getCount return zero.
			array = new String[0];
		}
		
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mInflater.inflate(R.layout.item_dctiviets, null);
			PhotoView tvPic = (PhotoView) view.findViewById(R.id.icon);
			LinearLayout linear_photo =(LinearLayout) view.findViewById(R.id.linear_photo);
			logo =(ImageView)view.findViewById(R.id.tv_save);
			String path = array[position];
			// An empty path shows the placeholder layout instead of the image and hides the "more"
			// button.
			if(TextUtils.isEmpty(path)){
				linear_photo.setVisibility(View.VISIBLE);
				tvPic.setVisibility(View.GONE);
				// The title button is shared, so its visibility follows the page most recently
				// instantiated.
				title_relt_btn.setVisibility(View.GONE);
				logo.setBackgroundResource(R.drawable.home_icon_eoopen_default);
			}else{
				linear_photo.setVisibility(View.GONE);
				title_relt_btn.setVisibility(View.VISIBLE);
				tvPic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(path, tvPic);

			}
			container.addView(view);
			return view;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}


		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by the inflated view that instantiateItem returns.
			return arg0 == arg1;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_relt_btn:
			if(flag == null){
				mCancelDialog.show();
			}else{
				initMessage("本地已存在", PhotoActivity.this);
			}
		default:
			break;
		}
	}

	/*
	 * 对用户最终行为的统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so the pager moves to the extra's index each time the activity
		// returns to the front.
		String position = getIntent().getStringExtra("position");
		if(position != null){
			currentPosition = Integer.parseInt(position);
			mViewPager.setCurrentItem(currentPosition);
		}
	}
	// 友盟统计机制代码
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
