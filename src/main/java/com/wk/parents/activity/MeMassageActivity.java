/*
 * Lets the signed-in user see their account, phone, name and avatar, and replace the avatar with a
 * camera shot or a gallery image. A chosen image is shrunk and saved to external storage in the
 * shared photoFile field. getCreateTokens then asks the server for an upload key and token, and
 * showResult receives them under request id 20003 and passes them to getUpload for the Qiniu
 * UploadManager. When the upload succeeds, the returned download URL is shown, cached through
 * UesrInfo.saveIcon and posted under id 20002. A success reply to that post sends a refresh
 * broadcast. Each step reads the file the step before it wrote to photoFile, so the order matters.
 */
package com.wk.parents.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.ImageTools;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.ImageCacheUtil;
import com.wk.parents.utils.UesrInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MeMassageActivity extends BaseActivity implements OnClickListener ,Qry{

	private TextView title_left_btn, title_text_tv;
	private LayoutInflater mLayoutInflater;
	private View mAvatarView = null;
	private Dialog dialog;
	private Bitmap bitmap;
	private File photoFile;
	/**
	 * Request codes passed to startActivityForResult in getphoto and matched again in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private CircleImageView me_iv_icon;
	private TextView tv_phone, tv_met, tv_username;
	ImageView iv_click, iv_click2;
	int titleId;
	private RelativeLayout iv_photo;
	Bitmap photo;
	/**
	 * This Handler is bound to the thread that builds the activity. The gallery path saves its
	 * file on a worker thread and then sends what == 0 here, so that the upload request starts
	 * back on this thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getCreateTokens(photoFile);
			}
		};
	};
	private LinearLayout relout_name;
	/**
	 * An empty or missing "id" extra means the profile is the user's own, and getIntents then
	 * shows the edit arrows.
	 */
	String id;

	@Override
	public void initView() {
		mLayoutInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_memassage);
		// Defaults to 0 when the extra is missing, and initContent passes it to setText as a
		// string resource id.
		titleId = getIntent().getIntExtra("ActionBarTitleText", 0);
		initContent();
		
	}
	@Override
	public void doQuery() {
		
	}
	@Override
	public void showResult(int id, Object object) {
		// A status of "0" is the only reply that goes on to upload. In that case obligate becomes
		// the object key and msg becomes the upload token.
		if (id == 20003) {
			CommonalityModel commonalityModelU=((CommonalityModel)object);
			if ("0".equals(commonalityModelU.getStatus())) {
				getUpload(commonalityModelU.getObligate(), commonalityModelU.getMsg());
			}
		}
		// Reply to the avatar URL update sent by getUploadID. On success, listeners of the refresh
		// action are told to reload.
		if (id == 20002) {
			CommonalityModel commonalityModel =(CommonalityModel)object;
			if ("0".equals(commonalityModel.getStatus())) {
				initToast("设置成功");
				Intent intents = new Intent();
				intents.setAction("action.wk.zxt.com.RefreshReceiver");
				sendBroadcast(intents);
			} else {
				initToast("网络异常,请重试!");
			}
		}
	}
	@Override
	public void isSucceed(int id, boolean isSucceed) {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The parameter shadows the field, but getUpload reads the photoFile field. Callers therefore
	 * pass the field itself.
	 */
	private void getCreateTokens(File photoFile) {
		initToast("上传中,请稍后...");
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("filename", "photoFile");
		params.put("session_key", UesrInfo.getKey());
		// The reply comes back through showResult with id 20003.
		new Controller(this, this, false, false).onPost(new HttpQry(20003, Path.UploadToken, params));
	}

	private void getUpload( String key, String upload_token) {
		UploadManager uploadManager = new UploadManager();
		// The final null argument gives no extra upload options. The completion handler receives
		// the storage service's JSON reply.
		uploadManager.put(photoFile, key, upload_token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				try {
					// A null response is reported as a network problem, and nothing is saved.
					if (response != null) {
						boolean success = response.getBoolean("success");
						if (success) {
							String url = response.getString("download_url");
							ImageLoader.getInstance().displayImage(url, me_iv_icon);
							// Cached so that getIntents shows the new avatar on later resumes
							// without another upload.
							UesrInfo.saveIcon(url);
							// The server record is updated only after the file is stored, and its
							// reply comes back under id 20002.
							getUploadID(url);
						} else {
							initToast("设置失败");
						}
					} else {
						initToast("网络异常,请稍后再试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	private void getUploadID(String user_defined_avatar) {
		RequestParams params = new RequestParams();
		params.put("user_defined_avatar", user_defined_avatar);
		params.put("account", UesrInfo.getAccount());
		new Controller(this, this, false, false).onPost(new HttpQry(20002, Path.modifyGuardianInfo, params));
	}

	/** 初始化内容布局 */
	private void initContent() {
		iv_click2 = (ImageView) findViewById(R.id.iv_click2);
		// Paints the whole window's root view white, not just this image.
		iv_click2.getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));
		iv_click = (ImageView) findViewById(R.id.iv_click);
		tv_phone = (TextView) this.findViewById(R.id.tv_phone);
		tv_met = (TextView) this.findViewById(R.id.tv_met);
		me_iv_icon = (CircleImageView) this.findViewById(R.id.me_iv_icon);
		iv_photo = (RelativeLayout) this.findViewById(R.id.iv_photo);
		relout_name = (LinearLayout) this.findViewById(R.id.relout_name);
		title_text_tv = (TextView) this.findViewById(R.id.title_text_tv);
		title_text_tv.setText(titleId);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_photo.setOnClickListener(this);
		relout_name.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a name changed in NameActivity appears on return.
		getIntents();
		MobclickAgent.onResume(this);
	}

	private void getIntents() {
		id = this.getIntent().getStringExtra("id");
		// Own profile: the edit arrows are shown and the rows made focusable. For another user's
		// profile they are hidden.
		if (TextUtils.isEmpty(id)) {
			iv_click2.setVisibility(View.VISIBLE);
			iv_click.setVisibility(View.VISIBLE);
			iv_photo.setFocusable(true);
			relout_name.setFocusable(true);
		} else {
			iv_photo.setFocusable(false);
			relout_name.setFocusable(false);
			iv_click2.setVisibility(View.GONE);
			iv_click.setVisibility(View.GONE);
		}

		tv_met.setText(UesrInfo.getAccount());
		tv_phone.setText(UesrInfo.getPhone());
		if (!TextUtils.isEmpty(UesrInfo.getName().trim())) {
			// For example, a trimmed name of 10 or more characters shows its first 8 followed by
			// "...". A name of 9 characters or fewer is shown whole.
			if (UesrInfo.getName().trim().length() > 9) {
				tv_username.setText(UesrInfo.getName().trim().substring(0, 8) + "...");
			} else {
				tv_username.setText(UesrInfo.getName().trim());
			}
		}
		if (!TextUtils.isEmpty(UesrInfo.getIcon())) {
			ImageLoader.getInstance().displayImage(UesrInfo.getIcon(), me_iv_icon);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_photo:
			getphoto();
			break;
		case R.id.relout_name:
			Intent intent = new Intent(this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.update_name);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		default:
			break;
		}
	}

	private void getphoto() {
		// The chooser dialog is inflated and wired only on the first tap, and later taps show the
		// same dialog again.
		if (mAvatarView == null) {
			mAvatarView = mLayoutInflater.inflate(R.layout.choose_avatar, (ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(this, com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);

			TextView choose_cam = (TextView) mAvatarView.findViewById(R.id.choose_cam);
			TextView choose_album = (TextView) mAvatarView.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView.findViewById(R.id.choose_cancel);

			// 启动相机
			choose_cam.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full-size shot to image.jpg at the root of external
					// storage, and onActivityResult reads it back from that same path.
					Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					overridePendingTransition(R.anim.a2, R.anim.a1);
					dialog.dismiss();
				}
			});

			// 选择照片
			choose_album.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
					overridePendingTransition(R.anim.a2, R.anim.a1);
					dialog.dismiss();
				}
			});

			choose_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so photoFile keeps its earlier value.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case TAKE_PICTURE:
				// The camera path shrinks, saves and requests the token directly on the main
				// thread, unlike the gallery path.
				bitmap = ImageTools.getSmallBitmap(Environment.getExternalStorageDirectory() + "/image.jpg");
				photoFile = ImageTools.savePhotoToSDCard(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
				// Once the bitmap is written to a file it is recycled to free its pixels, and the
				// field is cleared.
				bitmap.recycle();
				bitmap = null;
				getCreateTokens(photoFile);
				break;

			// 选择相册
			case CHOOSE_PICTURE:
				// Only the content Uri of the picked image is passed on, and upLoadImg decodes it.
				upLoadImg(data.getData());
				break;
			default:
				break;
			}
		}
	}

	private void upLoadImg(Uri data) {
		// ImageCacheUtil decodes and resizes the picked image with a size argument of 320. It
		// returns null when it cannot, and that case falls to the else branch.
		photo = ImageCacheUtil.getResizedBitmap(null, null, this, data, 320, false);
		if (photo != null) {
			// The file is written off the main thread. mHandler then brings control back to start
			// getCreateTokens.
			new Thread() {
				public void run() {
					photoFile = ImageTools.savePhotoToSDCard(photo, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
					photo.recycle();
					photo = null;
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			// Nothing is uploaded, and the user is asked to pick again.
			System.gc();
			initToast("请重新选择!");
		}
	}

	@Override
	public void showSuggestMsg() {
		// Shows the base activity's progress bar.
		showProgressBar();
	}
}
