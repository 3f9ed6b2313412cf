package com.selravan.kids.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.net.GetOwnerLogResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.push.LoadCallback;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MessageFetcher;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.extra.push.PushListFragment;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends FragmentActivity implements View.OnClickListener {

	private View contentView;
	private String terminalId;
	PushListFragment messageListFragment;
	private WaitDialog waitDialog;
	MessageFetcher messageFetcher;
	private View userReadButton;
	private View terminalReadButton;
	private View terminalReadCountLayout;
	private View userReadCountLayout;
	private TextView userReadCountText;
	private TextView terminalReadCountText;
	ImageView deleteLogButton;
	List<SafetyRecord> terminalMessages;
	List<SafetyRecord> userMessages;
	List<SafetyRecord> moreMessages;
	private NotificationManager notificationManager;
	private String terminalName;
	private TerminalConfigResult terminalConfig;
	private String terminalModel;
	ImageView noMessageIcon;
	TextView noMessageText;
	int currentTab;

	private StoppableHandler dataCallback = new SecurityHandler(this);

	ServiceConnection serviceConnection = new SecurityServiceConnection(this);
	private ContentObserver msgObserver = new SecurityContentObserver(this, dataCallback);
	ProgressDialog progressDialog;
	private float touchDownX;
	private float touchDownY;

	private int touchState = 4;

	/**
	 * Horizontal swipes switch tabs. touchState is 4 when idle, 3 while tracking a down, 5 once
	 * the move turned vertical, and 2 once a swipe was taken. It only goes back to 4 on ACTION_UP.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean in;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Rect rect = new Rect();
			contentView.getGlobalVisibleRect(rect);
			in = rect.contains((int) event.getX(), (int) event.getY());
			if (in) {
				touchDownX = event.getX();
				touchDownY = event.getY();
				// A down at x 40 or less never starts tracking.
				if (touchDownX > 40) {
					touchState = 3;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == 3) {
				float x = event.getX();
				float y = event.getY();
				float disY = y - touchDownY;
				// A vertical move of more than 120 first ends tracking for the rest of the
				// gesture, even if it later moves sideways.
				if (disY > 120 || disY < -120) {
					touchState = 5;
					break;
				}
				float disX = x - touchDownX;
				if (disX > 120 || disX < -120) {
					touchState = 2;
				} else {
					break;
				}
				// The event is changed to a cancel before it reaches the children, so they drop
				// the press they began.
				event.setAction(MotionEvent.ACTION_CANCEL);
				// A swipe left moves from tab 1 to tab 2, and a swipe right moves back. A swipe
				// toward a tab that is already shown does nothing beyond the cancel.
				if (disX < 0 && currentTab == 1) {
					terminalReadButton.setEnabled(true);
					userReadButton.setEnabled(false);
					updateUserReadCount(0);
					showTab(2);
				} else if (disX > 0 && currentTab == 2) {
					terminalReadButton.setEnabled(false);
					userReadButton.setEnabled(true);
					updateTerminalReadCount(0);
					showTab(1);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touchState = 4;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.title_bar_right_iv) {
			new CancelTerminalDialog2(this, this).show();
		} else if (id == R.id.security_terminalread_btn) {
			terminalReadButton.setEnabled(false);
			userReadButton.setEnabled(true);
			updateTerminalReadCount(0);
			showTab(1);
		} else if (id == R.id.security_userread_btn) {
			terminalReadButton.setEnabled(true);
			userReadButton.setEnabled(false);
			updateUserReadCount(0);
			showTab(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_security);
		terminalId = getIntent().getStringExtra("terminalid");
		terminalConfig = AppConfig.terminalConfigs.get(terminalId);
		// Without a stored config, the machine type falls back to 0.
		terminalModel = TerminalUtils
				.getTypeName(terminalConfig == null ? 0 : terminalConfig.machinetype);
		terminalName = TerminalUtils.getName(terminalId);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		deleteLogButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		deleteLogButton.setVisibility(View.VISIBLE);
		deleteLogButton
				.setBackgroundResource(R.drawable.selravan_select_delete_log);
		deleteLogButton.setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("信息中心");
		ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIcon.setVisibility(View.VISIBLE);
		terminalIcon.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this,
				TerminalUtils.getUserTerminalId(terminalId), AppConfig.terminalInfos.get(
						terminalId).gender));
		TextView terminalNameText = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameText.setVisibility(View.VISIBLE);
		terminalNameText.setText(TerminalUtils.getName(terminalId));
		terminalReadButton = findViewById(R.id.security_terminalread_btn);
		terminalReadButton.setOnClickListener(this);
		userReadButton = findViewById(R.id.security_userread_btn);
		userReadButton.setOnClickListener(this);
		terminalReadCountLayout = findViewById(R.id.security_terminalread_count_rl);
		userReadCountLayout = findViewById(R.id.security_userread_count_rl);
		terminalReadCountText = (TextView) findViewById(R.id.security_terminalread_count_tv);
		userReadCountText = (TextView) findViewById(R.id.security_userread_count_tv);
		noMessageIcon = (ImageView) findViewById(R.id.no_message_iv);
		noMessageText = (TextView) findViewById(R.id.no_message_tv);
		contentView = findViewById(R.id.content);
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);
		// Also loads userMessages, so the user badge below can be counted.
		loadTerminalMessages();
		currentTab = 1;
		// Tab 1 is shown first, so its rows are marked read in the store before they are handed to
		// the fragment. The user tab stays unread until it is shown.
		markListRead(terminalMessages);
		messageListFragment = new PushListFragment();
		messageListFragment.setData(terminalMessages);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.security_listview_frame, messageListFragment)
				.commit();
		updateUserReadCount(countUnread(userMessages));
		if (terminalMessages.size() == 0) {
			deleteLogButton.setVisibility(View.GONE);
			noMessageIcon.setVisibility(View.VISIBLE);
			noMessageText.setVisibility(View.VISIBLE);
		}
		terminalReadButton.setEnabled(false);
		userReadButton.setEnabled(true);
		getContentResolver().registerContentObserver(MyContentProvider.MSG_URI,
				true, msgObserver);
		bindService(new Intent(this, MainService.class), serviceConnection,
				BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(msgObserver);
		if (messageFetcher != null) {
			unbindService(serviceConnection);
		}
		dataCallback.stopped = true;
	}

	final void loadTerminalMessages() {
		terminalMessages = new ArrayList<SafetyRecord>();
		List<SafetyRecord> tmpList = queryChargerMessages();
		if (!tmpList.isEmpty()) {
			terminalMessages.addAll(tmpList);
		}
		tmpList = queryLowBatteryMessages();
		if (!tmpList.isEmpty()) {
			terminalMessages.addAll(tmpList);
		}
		tmpList = queryFencingMessages();
		if (!tmpList.isEmpty()) {
			terminalMessages.addAll(tmpList);
		}

		tmpList = querySosMessages();
		if (!tmpList.isEmpty()) {
			terminalMessages.addAll(tmpList);
		}
		terminalMessages = sortByTimeDesc(terminalMessages);
		loadUserMessages();
	}

	/**
	 * 0 hides the badge, 1 to 99 shows the number, and 100 or more shows "99+" (e.g. 150 gives
	 * "99+").
	 */
	final void updateTerminalReadCount(int terminalReadCount) {
		if (terminalReadCount == 0) {
			terminalReadCountLayout.setVisibility(View.GONE);
		} else {
			terminalReadCountLayout.setVisibility(View.VISIBLE);
			if (terminalReadCount < 100) {
				terminalReadCountText.setText("" + terminalReadCount);
			} else {
				terminalReadCountText.setText("99+");
			}
		}
	}

	// Updates changed auth states of known log entries and stores unknown ones
	void mergeOwnerLogs(List<GetOwnerLogResult> logs) {
		List<SafetyRecord> knownMessages = new ArrayList<SafetyRecord>();
		knownMessages.addAll(userMessages);
		// moreMessages may still be null here.
		if (moreMessages != null) {
			knownMessages.addAll(moreMessages);
		}
		boolean changed = false;
		for (GetOwnerLogResult result : logs) {
			boolean found = false;
			for (SafetyRecord safetyRecord : knownMessages) {
				if (result.logid.equals(safetyRecord.address)) {
					if (result.status != safetyRecord.flag) {
						ContentValues cv = new ContentValues();
						cv.put("isauth", result.status);
						getContentResolver().update(MyContentProvider.AUTHPHONE_URI, cv,
								"logid = ?", new String[] { result.logid });
						changed = true;
					}
					found = true;
					break;
				}
			}
			if (!found) {
				// Strips the separators from the time string, e.g. "yyyy-MM-dd HH:mm:ss" becomes
				// "yyyyMMddHHmmss". queryLogMessages reads that column back as a long, which is
				// what sortByTimeDesc orders by.
				String date = result.time.replaceAll("-", "").replaceAll(" ", "")
						.replaceAll(":", "");
				ContentValues cv = new ContentValues();
				cv.put("isread", 0);
				cv.put("isauth", result.status);
				cv.put("imei", result.imei);
				cv.put("time", result.time);
				cv.put("logid", result.logid);
				cv.put("phone", result.phone);
				cv.put("userid", AppConfig.userId);
				cv.put("terminalid", result.terminalid);
				cv.put("date", date);
				getContentResolver().insert(MyContentProvider.AUTHPHONE_URI, cv);
			}
		}
		if (changed) {
			loadUserMessages();
			if (currentTab == 2) {
				showTab(2);
			}
		}
	}

	/**
	 * Counts records whose type is 0. The queries fill type from the isread column, so this is the
	 * number of unread rows. Empty list gives 0.
	 */
	static int countUnread(List<SafetyRecord> terminalMessages) {
		int terminalReadCount = 0;
		for (SafetyRecord message : terminalMessages) {
			if (message.type == 0) {
				terminalReadCount++;
			}
		}
		return terminalReadCount;
	}

	final void loadUserMessages() {
		userMessages = new ArrayList<SafetyRecord>();
		List<SafetyRecord> tmpList = queryLogMessages();
		if (!tmpList.isEmpty()) {
			userMessages.addAll(tmpList);
		}
		tmpList = queryOwnerChangeMessages();
		if (!tmpList.isEmpty()) {
			userMessages.addAll(tmpList);
		}
		userMessages = sortByTimeDesc(userMessages);
	}

	void updateUserReadCount(int userReadCount) {
		if (userReadCount == 0) {
			userReadCountLayout.setVisibility(View.GONE);
		} else {
			userReadCountLayout.setVisibility(View.VISIBLE);
			if (userReadCount < 100) {
				userReadCountText.setText("" + userReadCount);
			} else {
				userReadCountText.setText("99+");
			}
		}
	}

	/**
	 * Record status picks the table: 1 auth pass, 2 auth phone, 3 owner change, 4 charger, 5 low
	 * battery, 6 fencing. Anything else goes to the SOS table. title holds the row _id.
	 */
	void deleteMessages(List<SafetyRecord> list) {
		if (!list.isEmpty()) {
			// copy first, the given list may be one of the shown lists
			ArrayList<SafetyRecord> toDelete = new ArrayList<SafetyRecord>();
			toDelete.addAll(list);
			for (SafetyRecord safetyRecord : toDelete) {
				Uri uri = safetyRecord.status == 1 ? MyContentProvider.AUTHPASS_URI
						: safetyRecord.status == 2 ? MyContentProvider.AUTHPHONE_URI
						: safetyRecord.status == 3 ? MyContentProvider.OWNERCHANGE_URI
						: safetyRecord.status == 4 ? MyContentProvider.ISCHAGER_URI
						: safetyRecord.status == 5 ? MyContentProvider.ISLOWBAT_URI
						: safetyRecord.status == 6 ? MyContentProvider.PUSHFENCING_URI
						: MyContentProvider.SOSMSG_URI;
				getContentResolver().delete(uri, "_id = ?",
						new String[] { safetyRecord.title });
			}
			deleteLogButton.setVisibility(View.GONE);
			noMessageText.setVisibility(View.VISIBLE);
			noMessageIcon.setVisibility(View.VISIBLE);
			// The list of the current tab is emptied whatever list was passed, so callers are
			// expected to pass that tab's whole list.
			if (currentTab == 1) {
				terminalMessages.clear();
				messageListFragment.setData(terminalMessages);
			} else {
				userMessages.clear();
				messageListFragment.setData(userMessages);
			}
		}
	}

	/**
	 * Field mapping: title=_id, type=isread, flag=isauth, address=logid, length=imei, width=phone,
	 * shape=time text, and time=date read as a long. The "_id desc" order is replaced by
	 * sortByTimeDesc in loadUserMessages.
	 */
	private List<SafetyRecord> queryLogMessages() {
		Cursor cursor = getContentResolver().query(MyContentProvider.AUTHPHONE_URI,
				new String[] { "_id", "isread", "isauth", "imei", "time",
						"logid", "phone", "date" },
				"terminalid = ? and userid = ?", new String[] { terminalId,
						AppConfig.userId }, "_id desc");
		ArrayList<SafetyRecord> messages = new ArrayList<SafetyRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SafetyRecord safetyRecord = new SafetyRecord();
				safetyRecord.status = 2;
				safetyRecord.title = cursor.getString(0);
				safetyRecord.type = cursor.getInt(1);
				safetyRecord.flag = cursor.getInt(2);
				safetyRecord.detail = cursor.getString(6) + "已关注"
						+ terminalModel + terminalName;
				safetyRecord.shape = cursor.getString(4);
				safetyRecord.time = cursor.getLong(7);
				safetyRecord.address = cursor.getString(5);
				safetyRecord.length = cursor.getString(3);
				safetyRecord.width = cursor.getString(6);
				messages.add(safetyRecord);
			}
			cursor.close();
		}
		return messages;
	}

	/**
	 * Selection sort, newest first, O(n²). It empties the given list, so callers must keep the
	 * returned list, not the one they passed in. On equal times the strict > keeps the earlier
	 * record first.
	 */
	private static List<SafetyRecord> sortByTimeDesc(List<SafetyRecord> list) {
		ArrayList<SafetyRecord> result = new ArrayList<SafetyRecord>();
		while (!list.isEmpty()) {
			SafetyRecord safetyRecord = list.get(0);
			for (int i = 1; i < list.size(); i++) {
				SafetyRecord temp = list.get(i);
				if (temp.time > safetyRecord.time) {
					safetyRecord = temp;
				}
			}
			result.add(safetyRecord);
			list.remove(safetyRecord);
		}
		return result;
	}

	/**
	 * Marks the tab's rows read before showing them. The empty state hides the delete button. A
	 * filled tab uses INVISIBLE for the placeholder, so the layout keeps its space.
	 */
	void showTab(int tab) {
		currentTab = tab;
		if (tab == 1) {
			markListRead(terminalMessages);
			messageListFragment.setData(terminalMessages);
			if (terminalMessages.isEmpty()) {
				noMessageIcon.setVisibility(View.VISIBLE);
				noMessageText.setVisibility(View.VISIBLE);
				deleteLogButton.setVisibility(View.GONE);
			} else {
				noMessageIcon.setVisibility(View.INVISIBLE);
				noMessageText.setVisibility(View.INVISIBLE);
				deleteLogButton.setVisibility(View.VISIBLE);
			}
		} else {
			markListRead(userMessages);
			messageListFragment.setData(userMessages);
			if (userMessages.isEmpty()) {
				noMessageIcon.setVisibility(View.VISIBLE);
				noMessageText.setVisibility(View.VISIBLE);
				deleteLogButton.setVisibility(View.GONE);
			} else {
				noMessageIcon.setVisibility(View.INVISIBLE);
				noMessageText.setVisibility(View.INVISIBLE);
				deleteLogButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private List<SafetyRecord> queryOwnerChangeMessages() {
		Cursor cursor = getContentResolver().query(
				MyContentProvider.OWNERCHANGE_URI, new String[] { "_id",
						"isread", "imei", "time", "date" },
				"terminalid = ? and userid = ?", new String[] { terminalId,
						AppConfig.userId }, null);
		ArrayList<SafetyRecord> messages = new ArrayList<SafetyRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SafetyRecord safetyRecord = new SafetyRecord();
				safetyRecord.status = 3;
				safetyRecord.title = cursor.getString(0);
				safetyRecord.type = cursor.getInt(1);
				safetyRecord.detail = "您被指定为" + terminalModel + terminalName
						+ "的管理员";
				safetyRecord.shape = cursor.getString(3);
				safetyRecord.time = cursor.getLong(4);
				messages.add(safetyRecord);
			}
			cursor.close();
		}
		return messages;
	}

	/**
	 * Sets isread to 1 in the table picked by each record's status code. Records with a status
	 * outside 1..7 are skipped. Only the stored rows change; the type field of the records in the
	 * list stays 0.
	 */
	private void markListRead(List<SafetyRecord> list) {
		ContentValues cv = new ContentValues();
		cv.put("isread", 1);
		for (SafetyRecord message : list) {
			if (message.type == 0) {
				if (message.status == 1) {
					getContentResolver().update(MyContentProvider.AUTHPASS_URI, cv, "_id = ?",
							new String[] { message.title });
				} else if (message.status == 2) {
					getContentResolver().update(MyContentProvider.AUTHPHONE_URI, cv,
							"_id = ?", new String[] { message.title });
				} else if (message.status == 3) {
					getContentResolver().update(MyContentProvider.OWNERCHANGE_URI,
							cv, "_id = ?", new String[] { message.title });
				} else if (message.status == 4) {
					getContentResolver().update(MyContentProvider.ISCHAGER_URI, cv,
							"_id = ?", new String[] { message.title });
				} else if (message.status == 5) {
					getContentResolver().update(MyContentProvider.ISLOWBAT_URI, cv,
							"_id = ?", new String[] { message.title });
				} else if (message.status == 6) {
					getContentResolver().update(MyContentProvider.PUSHFENCING_URI,
							cv, "_id = ?", new String[] { message.title });
				} else if (message.status == 7) {
					getContentResolver().update(MyContentProvider.SOSMSG_URI, cv,
							"_id = ?", new String[] { message.title });
				}
			}
		}
	}

	private List<SafetyRecord> queryChargerMessages() {
		Cursor cursor = getContentResolver().query(MyContentProvider.ISCHAGER_URI,
				new String[] { "_id", "isread", "userterminalname",
						"ischager", "time", "date" },
				"terminalid = ? and userid = ?", new String[] { terminalId,
						AppConfig.userId }, null);
		ArrayList<SafetyRecord> messages = new ArrayList<SafetyRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SafetyRecord message = new SafetyRecord();
				message.status = 4;
				message.title = cursor.getString(0);
				message.type = cursor.getInt(1);
				message.detail = terminalName + "的" + terminalModel
						+ "电量低于25%，建议充电";
				// shape holds the time column as text, and time is the date column read as a long
				// for sorting.
				message.shape = cursor.getString(4);
				message.time = cursor.getLong(5);
				messages.add(message);
			}
			cursor.close();
		}
		return messages;
	}

	private List<SafetyRecord> queryLowBatteryMessages() {
		Cursor cursor = getContentResolver().query(MyContentProvider.ISLOWBAT_URI,
				new String[] { "_id", "isread", "userterminalname",
						"islowbat", "time", "date" },
				"terminalid = ? and userid = ?", new String[] { terminalId,
						AppConfig.userId }, null);
		ArrayList<SafetyRecord> messages = new ArrayList<SafetyRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SafetyRecord message = new SafetyRecord();
				message.status = 5;
				message.title = cursor.getString(0);
				message.type = cursor.getInt(1);
				message.detail = terminalName + "的" + terminalModel
						+ "电量过低，请及时充电";
				message.shape = cursor.getString(4);
				message.time = cursor.getLong(5);
				messages.add(message);
			}
			cursor.close();
		}
		return messages;
	}

	private List<SafetyRecord> queryFencingMessages() {
		Cursor cursor = getContentResolver().query(
				MyContentProvider.PUSHFENCING_URI,
				new String[] { "_id", "isread", "userterminalname", "notice",
						"time", "pushdesc", "fencingid", "fencingname", "date",
						"origilng", "origilat" },
				"terminalid = ? and userid = ?", new String[] { terminalId,
						AppConfig.userId }, null);
		ArrayList<SafetyRecord> messages = new ArrayList<SafetyRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SafetyRecord message = new SafetyRecord();
				message.status = 6;
				message.title = cursor.getString(0);
				message.type = cursor.getInt(1);
				// extra=fencingid, count=origilng (index 9), level=origilat (index 10). A notice
				// of 1 reads as an arrival, and any other value reads as a departure.
				message.extra = cursor.getString(6);
				message.level = cursor.getInt(10);
				message.count = cursor.getInt(9);
				message.notice = cursor.getInt(3);
				if (cursor.getInt(3) == 1) {
					message.detail = terminalName + "到达" + cursor.getString(7);
				} else {
					message.detail = terminalName + "离开" + cursor.getString(7);
				}
				message.shape = cursor.getString(4);
				message.time = cursor.getLong(8);
				messages.add(message);
			}
			cursor.close();
		}
		return messages;
	}

	private List<SafetyRecord> querySosMessages() {
		Cursor cursor = getContentResolver().query(MyContentProvider.SOSMSG_URI,
				new String[] { "_id", "isread", "userterminalname", "origilng",
						"origilat", "pushdesc", "time", "date" },
				"terminalid = ? and userid = ?", new String[] { terminalId,
						AppConfig.userId }, null);
		ArrayList<SafetyRecord> messages = new ArrayList<SafetyRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SafetyRecord message = new SafetyRecord();
				message.status = 7;
				message.title = cursor.getString(0);
				message.type = cursor.getInt(1);
				message.detail = terminalName + "发出SOS报警，请及时关注";
				message.shape = cursor.getString(6);
				message.time = cursor.getLong(7);
				// level=origilat and count=origilng, the same use of these fields as in the
				// fencing records.
				message.level = cursor.getInt(4);
				message.count = cursor.getInt(3);
				messages.add(message);
			}
			cursor.close();
		}
		return messages;
	}

	/**
	 * Removes the row from the store and the record from the current tab's list only. The fragment
	 * and the placeholder views are not refreshed here.
	 */
	public void delete(Uri uri, String title, SafetyRecord safetyRecord) {
		getContentResolver().delete(uri, "_id = ?",
				new String[] { title });
		if (currentTab == 1) {
			terminalMessages.remove(safetyRecord);
		} else {
			userMessages.remove(safetyRecord);
		}
	}

	public void showWaitDialog() {
		waitDialog.show();
	}

	public void dissmissWaitDialog() {
		waitDialog.dismiss();
	}

	public String getTerminalid() {
		return terminalId;
	}

	public String getUserTerminalId() {
		return TerminalUtils.getUserTerminalId(terminalId);
	}

	public void loadMoreData(LoadCallback callback) {
		messageFetcher.loadMore(callback);
	}

	/**
	 * State 3 deletes the log row. State 0 is stored as isauth 2, and any other state is stored as
	 * given.
	 */
	public void processLocalAuthPhoneData(String logId, String imei,
			String phone, int state) {
		if (state == 3) {
			getContentResolver().delete(MyContentProvider.AUTHPHONE_URI, "logid = ?",
					new String[] { logId });
		} else {
			ContentValues cv = new ContentValues();
			cv.put("isauth", state == 0 ? 2 : state);
			getContentResolver().update(MyContentProvider.AUTHPHONE_URI, cv, "logid = ?",
					new String[] { logId });
		}

		// Then drops any other row still at isauth 0 for the same imei and phone, so that pair has
		// no pending entry left.
		getContentResolver().delete(
				MyContentProvider.AUTHPHONE_URI,
				"isauth = ? and imei = ? and phone = ?", new String[] { "0",
						imei, phone });
		// Reloads from the store. The list is redrawn only when tab 2 is showing, and tab 1 picks
		// up the reload the next time tab 2 is shown.
		loadUserMessages();
		if (currentTab == 2) {
			showTab(2);
		}
	}
}
