package com.wk.parents.baseactivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.activity.NewMainactivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.utils.CommonUtils;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.CustomDialog;
import com.wk.parents.widget.CustomProgressDialog;

/**
 * 所有界面的基类：入栈出栈、提示、等待框、环信登录和新消息通知
 */
public abstract class BaseActivity extends Activity {
	private static final int NOTIFY_ID = 341;
	/** 是否可以滑动关闭界面 */
	public boolean isScrollerFinish = false;
	private CustomProgressDialog progressDialog;
	private CustomDialog.GeneralDialog messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		initView();
	}

	/** 加载界面，由 onCreate 调用 */
	public void initView() {
	}

	@Override
	protected void onDestroy() {
		ScreenManager.getScreenManager().popActivity(this);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public void initToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** 只有确定按钮的提示框 */
	public void initMessage(String message, Activity activity) {
		if (activity.isFinishing()) {
			return;
		}
		if (messageDialog == null) {
			messageDialog = new CustomDialog.GeneralDialog(activity);
			messageDialog.setTitleVisibie();
			messageDialog.setOnLeftButtonClickListener("确定", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});
		}
		messageDialog.setMessage(message);
		messageDialog.show();
	}

	/** 等待框：显示时隐藏，隐藏时显示（请求前后各调用一次） */
	public void showProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			hideProgress();
		} else {
			showProgress();
		}
	}

	public void showProgress() {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 登录环信 */
	public void loginHX(final String user, String pwd) {
		EMChatManager.getInstance().login(user, pwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.i("loginHX", "登录环信成功:" + user);
			}

			@Override
			public void onError(int code, String message) {
				Log.i("loginHX", "登录环信失败:" + code + " " + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 新消息通知栏提示，按声音、振动设置提醒；免打扰的群组不提示 */
	public void notifyNewMessage(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat && EMChatManager.getInstance().getChatOptions()
				.getReceiveNoNotifyGroup().contains(message.getTo())) {
			return;
		}
		String ticker = CommonUtils.getMessageDigest(message, this);
		int defaults = Notification.DEFAULT_LIGHTS;
		if (UesrInfo.getvoices() == 1) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (UesrInfo.getvoicess() == 2) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		Intent intent = new Intent(this, NewMainactivity.class);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(getApplicationInfo().icon);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText(ticker);
		builder.setTicker(ticker);
		builder.setAutoCancel(true);
		builder.setDefaults(defaults);
		builder.setContentIntent(PendingIntent.getActivity(this, NOTIFY_ID, intent, PendingIntent.FLAG_IMMUTABLE));
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFY_ID, builder.getNotification());
	}
}
