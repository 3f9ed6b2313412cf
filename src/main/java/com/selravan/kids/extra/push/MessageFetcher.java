package com.selravan.kids.extra.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.TerminalReadParams;
import com.selravan.kids.extra.net.TerminalReadResult;
import com.selravan.kids.extra.net.UserReadParams;
import com.selravan.kids.extra.net.UserReadResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 每分钟向服务器拉取各终端的新消息(userread 1041, terminalread 1042)，存入MyContentProvider；
 * 审核结果、管理员变更和被踢出同时交给主界面
 */
public final class MessageFetcher extends Binder implements Runnable {
	private static final long INTERVAL = 60000L;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private WeakReference<MyMainActivity> activityRef = new WeakReference<MyMainActivity>(null);
	private boolean stopped;

	MessageFetcher(Context context) {
		this.context = context.getApplicationContext();
	}

	public void attach(MyMainActivity activity) {
		activityRef = new WeakReference<MyMainActivity>(activity);
		stopped = false;
		handler.removeCallbacks(this);
		handler.postDelayed(this, INTERVAL);
	}

	public void loadMore(final LoadCallback callback) {
		NetClient.execute(new Runnable() {
			@Override
			public void run() {
				fetch();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.loadMore();
					}
				});
			}
		});
	}

	public void stop() {
		stopped = true;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (stopped) {
			return;
		}
		NetClient.execute(new Runnable() {
			@Override
			public void run() {
				fetch();
			}
		});
		handler.postDelayed(this, INTERVAL);
	}

	final void fetch() {
		String userKey = AppConfig.userKey;
		String userId = AppConfig.userId;
		List<TerminalListResult> terminals = AppConfig.terminals;
		if (userKey == null || terminals == null) {
			return;
		}
		for (TerminalListResult terminal : new ArrayList<TerminalListResult>(terminals)) {
			String user = NetClient.sendRequest(context, new UserReadParams(userKey, userId, terminal.terminalid));
			if (user != null && NetClient.parseResultCode(user) == 0) {
				saveUserMessages(userId, terminal.terminalid, NetClient.parseResult(UserReadResult.class, user));
			}
			String term = NetClient.sendRequest(context, new TerminalReadParams(userKey, userId, terminal.terminalid));
			if (term != null && NetClient.parseResultCode(term) == 0) {
				saveTerminalMessages(userId, terminal.terminalid, NetClient.parseResult(TerminalReadResult.class, term));
			}
		}
	}

	private static ContentValues values(String userId, String terminalId, String time) {
		ContentValues cv = new ContentValues();
		cv.put("userid", userId);
		cv.put("terminalid", terminalId);
		cv.put("isread", 0);
		cv.put("time", time);
		cv.put("date", time == null ? null : time.replaceAll("[- :]", ""));
		return cv;
	}

	private void saveUserMessages(String userId, final String terminalId, final UserReadResult result) {
		ContentResolver resolver = context.getContentResolver();
		final MyMainActivity activity = activityRef.get();
		if (result.authpass != null) {
			for (UserReadResult.AuthPass pass : result.authpass) {
				ContentValues cv = values(userId, terminalId, pass.time);
				cv.put("ispass", pass.ispass ? 1 : 0);
				cv.put("imei", pass.imei);
				resolver.insert(MyContentProvider.AUTHPASS_URI, cv);
			}
		}
		if (result.authphone != null) {
			for (UserReadResult.AuthPhone phone : result.authphone) {
				ContentValues cv = values(userId, terminalId, phone.time);
				cv.put("isauth", phone.isauth ? 1 : 0);
				cv.put("imei", phone.imei);
				cv.put("logid", phone.logid);
				cv.put("phone", phone.phone);
				resolver.insert(MyContentProvider.AUTHPHONE_URI, cv);
			}
		}
		if (result.ownerchange != null) {
			for (UserReadResult.OwnerChange change : result.ownerchange) {
				ContentValues cv = values(userId, terminalId, change.time);
				cv.put("imei", change.imei);
				resolver.insert(MyContentProvider.OWNERCHANGE_URI, cv);
			}
		}
		if (result.kickuser != null && activity == null) {
			// 主界面未打开：下次打开时由processKickUsers提示
			for (UserReadResult.KickUser kick : result.kickuser) {
				ContentValues cv = values(userId, kick.terminalid, kick.time);
				cv.put("imei", kick.imei);
				resolver.insert(MyContentProvider.KICKUSER_URI, cv);
			}
		}
		if (activity != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (result.authpass != null && !result.authpass.isEmpty()) {
						activity.onAuthPass(result.authpass);
					}
					if (result.ownerchange != null && !result.ownerchange.isEmpty()) {
						activity.onOwnerChange(result.ownerchange);
					}
					if (result.kickuser != null) {
						for (UserReadResult.KickUser kick : result.kickuser) {
							activity.onKickUser(kick.terminalid, kick.imei);
						}
					}
				}
			});
		}
	}

	private void saveTerminalMessages(String userId, String terminalId, TerminalReadResult result) {
		ContentResolver resolver = context.getContentResolver();
		if (result.ischager != null) {
			for (TerminalReadResult.IsChager item : result.ischager) {
				ContentValues cv = values(userId, terminalId, item.time);
				cv.put("userterminalname", result.userterminalname);
				cv.put("ischager", item.ischager ? 1 : 0);
				resolver.insert(MyContentProvider.ISCHAGER_URI, cv);
			}
		}
		if (result.islowbat != null) {
			for (TerminalReadResult.IsLowbat item : result.islowbat) {
				ContentValues cv = values(userId, terminalId, item.time);
				cv.put("userterminalname", result.userterminalname);
				cv.put("islowbat", item.islowbat ? 1 : 0);
				resolver.insert(MyContentProvider.ISLOWBAT_URI, cv);
			}
		}
		if (result.pushfencing != null) {
			for (TerminalReadResult.PushFencing item : result.pushfencing) {
				ContentValues cv = values(userId, terminalId, item.time);
				cv.put("userterminalname", result.userterminalname);
				cv.put("origilat", item.origilat);
				cv.put("origilng", item.origilng);
				cv.put("notice", item.notice);
				cv.put("pushdesc", item.pushdesc);
				cv.put("fencingid", item.fencingid);
				cv.put("fencingname", item.fencingname);
				resolver.insert(MyContentProvider.PUSHFENCING_URI, cv);
			}
		}
		if (result.sosmsg != null) {
			for (TerminalReadResult.Sosmsg item : result.sosmsg) {
				ContentValues cv = values(userId, terminalId, item.time);
				cv.put("userterminalname", result.userterminalname);
				cv.put("origilat", item.origilat);
				cv.put("origilng", item.origilng);
				cv.put("pushdesc", item.pushdesc);
				resolver.insert(MyContentProvider.SOSMSG_URI, cv);
			}
		}
	}
}
