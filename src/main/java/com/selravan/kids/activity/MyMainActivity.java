/*
 * Hosts the map screen of the app: a side menu with a terminal gallery and four shortcut items, a
 * map fragment, and panels for picking a terminal, a track time range or a monitor setting. The
 * shared state lives in AppConfig statics: terminals, terminalInfos keyed by terminal id, and
 * selectedTerminal. Many methods read and write these statics, and onDestroy resets them. onCreate
 * builds the menu and adds BaiduMapFragment. The fragment then hands its view to baidumapView,
 * which wires the map widgets and sends the access-token request, so most methods need
 * baidumapView to have run first. Network replies and timed steps go through two StoppableHandlers
 * using numeric message codes. The static helpers take the activity as an argument and work on its
 * fields.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.R;
import com.selravan.kids.baidumap.BaiduMapCallback;
import com.selravan.kids.baidumap.BaiduMapFragment;
import com.selravan.kids.extra.AnimationUtils2;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.AppPaths;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.LocusPlayer;
import com.selravan.kids.extra.Logger;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.HeartbeatTask;
import com.selravan.kids.extra.RetryableTask;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.AnimationHandler;
import com.selravan.kids.extra.chooseterminalgallery.ChooseTerminalGallery;
import com.selravan.kids.extra.chooseterminalgallery.TerminalAdapter;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.datepicker.DatePickerDialog2;
import com.selravan.kids.extra.db.DatabaseUtil;
import com.selravan.kids.extra.dialog.PromptDialog;
import com.selravan.kids.extra.net.GetAccessTokenParams;
import com.selravan.kids.extra.net.HeartParams;
import com.selravan.kids.extra.net.LocationParamsPlus;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.SyncTimeParams;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UserReadResult;
import com.selravan.kids.extra.push.AuthPassAdapter;
import com.selravan.kids.extra.push.KickUserListener;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MessageFetcher;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.extra.receiver.NetStateChangeReceiver;
import com.selravan.kids.extra.view.NetErrorPage;
import com.selravan.kids.extra.view.RequestLocationLayout;
import com.selravan.kids.extra.view.SelectPersonLayout;
import com.selravan.kids.extra.view.SetMonitorLayout;
import com.selravan.kids.extra.view.ToastPage;
import com.selravan.kids.extra.view.TrackChangeLayout;
import com.selravan.kids.model2.SortableItem;
import com.selravan.kids.resideMenu.MenuItem;
import com.selravan.kids.resideMenu.OnMenuStateListener;
import com.selravan.kids.resideMenu.ResideMenu;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MyMainActivity extends FragmentActivity implements
		View.OnClickListener, BaiduMapCallback, KickUserListener, AnimationHandler {

	List<TerminalListResult> terminalResults;
	private ResideMenu resideMenu;
	/**
	 * Incremented once for each icon download thread that loadTerminalIcons starts.
	 */
	int pendingIconCount;
	MessageFetcher messageFetcher;
	GetAccessTokenParams accessTokenParams;
	private View messageRedPoint;
	/**
	 * Passed as the reply target to every NetClient.sendAsync call here. It also queues delayed
	 * codes: 3 goes 1500 ms after a popup shows, 5 goes 2 s after scheduleHideMonitorTip, and 891
	 * comes from scheduleRefreshIfDue. onDestroy sets its stopped flag.
	 */
	public StoppableHandler mainHandler = new MainHandler(this);
	TrackChangeLayout trackChangeLayout;
	SelectPersonLayout selectPersonLayout;
	/**
	 * True while the select-person panel is closed. Title-bar clicks toggle it, and
	 * closePersonList sets it back to true.
	 */
	boolean personListClosed = true;
	ArrayList<String> tempNames = new ArrayList<String>();
	ArrayList<SortableItem> sortableItems = new ArrayList<SortableItem>();
	boolean personListLongClicked = false;
	boolean readyFlag = true;
	boolean personListRefreshing;

	/**
	 * Sent with every LocusParams track request as the playback speed.
	 */
	int playbackSpeed = 1;
	boolean primarySwitchOn, secondarySwitchOn;

	boolean mainMenuOpened = false;

	View stepAnimationView;

	RequestLocationLayout requestLocationLayout;

	// 监护关系设置
	SetMonitorLayout setMonitorLayout;
	Dialog authDialog;
	NetErrorPage netErrorPage;
	/**
	 * True while a location/trace cycle is scheduled on traceHandler. startTraceMode,
	 * startLocusRequest and onLocationResult set it; exitTraceMode clears it.
	 */
	boolean traceMode = false;
	/**
	 * onPause reads this to decide which restart flag to raise: traceRestartAfterTouch when it is
	 * set, otherwise traceRestartPending.
	 */
	boolean traceTouchMode;
	/**
	 * When set, the next onResume calls startLocusRequest. onLocationResult also raises it instead
	 * of scheduling while the activity is paused.
	 */
	boolean traceRestartPending;
	private boolean traceRestartAfterTouch;
	ToastPage toastPage;
	ServiceConnection serviceConnection = new MapServiceConnection(this);
	boolean pendingTrace = false;
	/**
	 * Gate for playMenuAnimation. That method runs the menu animation once and clears this flag;
	 * resetMenuAnimation sets it again.
	 */
	boolean galleryAnimating = true;
	private OnMenuStateListener menuListener = new ResideMenuListener(this);
	private View.OnClickListener locusControlListener = new LocusPlayControlClickListener(
			this);
	SeekBarListener seekBarListener = new SeekBarListener(this, (byte) 0);
	/**
	 * Set to true by location results, terminal refreshes and the track OK button; only
	 * clearLocationBusy sets it to false.
	 */
	boolean locationBusy = true;
	private View.OnClickListener actionBarListener = new ActionBarClickListener(this);
	/**
	 * Carries the trace cycle. Code 0 is queued by startTraceMode, and code 2 by startLocusRequest
	 * and onLocationResult with a delay of 0 or 60000 ms. Code 99 is cancelled whenever a location
	 * result arrives.
	 */
	StoppableHandler traceHandler = new MainMessageHandler(this);
	/**
	 * Registered for MyContentProvider.MSG_URI, including descendants, in loadCachedTerminals, and
	 * unregistered in onDestroy.
	 */
	ContentObserver messageObserver = new ContentChangeObserver(this, mainHandler);

	/**
	 * Time of the last accepted scheduleRefreshIfDue call. It starts at 0, so the first call is
	 * always accepted.
	 */
	private long lastRefreshTime;

	SelectPersonAdapter selectPersonAdapter;
	ChooseTerminalGallery terminalGallery;

	View menuRedPoint;
	MenuItem custodyItem, safezoneItem, numbersetItem, alarmItem;
	TextView titleNameText;
	View leftLinkLine;
	View rightLinkLine;
	View menuClickRing;

	/**
	 * The terminal count plus 2 when there are two or more terminals, otherwise the count plus 1.
	 */
	int gallerySize;
	TextView startText, stopText;
	/**
	 * Compact track range strings built by showTrackLayout: a four-digit year, a two-digit month
	 * and day, then 000000 or 235959. They go straight into LocusParams.
	 */
	String startTime, endTime;
	MapMode mapMode;

	LinearLayout locusControlLayout;
	LinearLayout actionBarRadioGroup;
	View locationTab, traceTab, alarmTab;
	View bottomView;
	private Button bottomChangeButton;
	private NetStateChangeReceiver netStateReceiver;
	ImageView bsSwitchView, lineSwitchView;
	WaitDialog waitDialog;
	MapView mapView;
	BaiduMap baiduMap;
	TextView allTerminalText, terminalNameText;
	ImageView terminalIconView;
	/**
	 * Debounces the title-bar person button. A click within 600 ms of the last accepted toggle is
	 * ignored.
	 */
	long lastSelectClickTime;
	private RelativeLayout popupLayout;
	PopupWindow popupWindow;
	/**
	 * True while popupWindow is on screen. It tells showTimePopup and onDestroy whether a dismiss
	 * is needed.
	 */
	boolean toastShowing;
	private TextView popupText;
	FrameLayout infoWindowContainer;
	TextView stepCountText;
	Fragment mapFragment;
	LocationResult lastTraceLocation;
	/**
	 * Read for its enabled, retriesLeft and key fields. Setting retriesLeft to 0 is how this class
	 * stops further retries when the terminal changes, the user is kicked, or the activity is
	 * destroyed.
	 */
	RetryableTask locusRetryTask;
	AnimationSet toastAnimation;
	View mapBottomChild;
	Context activityContext;
	/**
	 * Keeps the terminal-list request from being sent twice. onAuthPass and onResume set it before
	 * sending, and this class never clears it.
	 */
	boolean termListRequested;
	TerminalListResult lastTerminal;
	boolean locationPending;
	LocusPlayer locusPlayer;
	/**
	 * Mirrors the lifecycle: onPause sets it and onResume clears it. onLocationResult uses it to
	 * defer a restart instead of scheduling one while the activity is in the background.
	 */
	boolean paused;
	ImageView locusPlayButton, locusNextButton, locusPrevButton;
	SeekBar locusSeekBar;

	/**
	 * Queues code 5 on mainHandler after 2 s and stops the request layout's spinner.
	 * showRequestLocationLayout must already have created requestLocationLayout.
	 */
	static void scheduleHideMonitorTip(MyMainActivity activity) {
		activity.mainHandler.sendEmptyMessageDelayed(5, 2000);
		activity.requestLocationLayout.stopLoadingAnimation();
	}

	/**
	 * Does nothing until terminal infos are loaded. With a terminal selected, it syncs only that
	 * terminal; otherwise it syncs every entry of AppConfig.terminals in list order.
	 */
	static void syncTimes(MyMainActivity activity) {
		if (AppConfig.terminalInfos.size() != 0) {
			if (AppConfig.selectedTerminal != null) {
				activity.syncTime(AppConfig.selectedTerminal.terminalid);
			} else {
				for (int i = 0; i < AppConfig.terminals.size(); i++) {
					activity.syncTime(AppConfig.terminals.get(i).terminalid);
				}
			}
		}
	}

	/**
	 * Drops the activity's reference to the service connection and always returns null.
	 */
	static ServiceConnection clearServiceConnection(MyMainActivity activity) {
		activity.serviceConnection = null;
		return null;
	}

	static void closePersonList(MyMainActivity activity) {
		activity.personListClosed = true;
		activity.selectPersonLayout.Close();
	}

	static void openAddDevice(MyMainActivity activity) {
		activity.startActivity(new Intent(activity, AddDeviceActivity.class));
	}

	/**
	 * Undoes the visual part of selectTerminal. It hides the bottom bar and removes the 45 dp
	 * bottom padding from the map's child view.
	 */
	static void clearSelectedTerminal(MyMainActivity activity) {
		AppConfig.selectedTerminal = null;
		activity.bottomView.setVisibility(View.INVISIBLE);
		activity.mapBottomChild.setPadding(0, 0, 0, 0);
	}

	/**
	 * Runs the menu item animation only while galleryAnimating is true, then clears the flag so
	 * repeated calls do nothing until resetMenuAnimation.
	 */
	static void playMenuAnimation(MyMainActivity activity) {
		if (activity.galleryAnimating) {
			activity.galleryAnimating = false;
			AnimationUtils2.startMenuAnimation(activity.custodyItem, activity.safezoneItem,
					activity.numbersetItem, activity.alarmItem);
		}
	}

	static boolean resetMenuAnimation(MyMainActivity activity) {
		activity.galleryAnimating = true;
		return true;
	}

	/**
	 * position indexes AppConfig.terminals directly. selectedTerminal must be set before
	 * switchMapMode and refreshTerminalTitle, because both read it. The 45 dp padding keeps the
	 * map's bottom child clear of the bottom bar that becomes visible here.
	 */
	static void selectTerminal(MyMainActivity activity, int position) {
		AppConfig.selectedTerminal = AppConfig.terminals.get(position);
		hideGroup(activity.locusControlLayout, false);
		showGroup(activity.actionBarRadioGroup, false);
		activity.switchMapMode(MapMode.location);
		activity.refreshTerminalTitle();
		activity.bottomView.setVisibility(View.VISIBLE);
		activity.mapBottomChild.setPadding(0, 0, 0,
				DensityUtil.dpToPx(activity.getApplicationContext(), 45.0f));
		activity.scheduleRefreshIfDue();
	}

	static void showPopup(MyMainActivity activity, String text, View relateObject) {
		activity.showTimePopup(text, relateObject);
	}

	/**
	 * Both arguments are digit-packed yyyyMMddHHmmss values compared as plain numbers. For
	 * example, start …103000 and last …103500 differ by 500, so the toast is shown; any smaller
	 * difference returns without touching the UI.
	 */
	static void showStayTime(MyMainActivity activity, String lastTimeText, String stayStartText,
			String terminalid) {
		long lastTime = Long.parseLong(lastTimeText);
		long stayStart = Long.parseLong(stayStartText);
		if (lastTime - stayStart >= 500) {
			// The toast and its animation are built once. The fade-in starts after 1 s and lasts
			// 1.5 s, the fade-out starts at 4.5 s and lasts 1.5 s, and fillAfter keeps the toast
			// transparent afterwards.
			if (activity.toastPage == null) {
				activity.toastPage = new ToastPage(activity);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				params.bottomMargin = DensityUtil.dpToPx(activity, 70.0f);
				activity.infoWindowContainer.addView(activity.toastPage, params);
				activity.toastAnimation = new AnimationSet(false);
				AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
				fadeIn.setDuration(1500);
				fadeIn.setStartOffset(1000);
				AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
				fadeOut.setDuration(1500);
				fadeOut.setStartOffset(4500);
				activity.toastAnimation.addAnimation(fadeIn);
				activity.toastAnimation.addAnimation(fadeOut);
				activity.toastAnimation.setFillAfter(true);
			} else if (activity.toastPage.getVisibility() == View.GONE) {
				activity.toastPage.clearAnimation();
			}
			activity.toastPage.startAnimation(activity.toastAnimation);
			ToastPage page = activity.toastPage;
			StringBuilder text = new StringBuilder().append(TerminalUtils.getName(terminalid))
					.append("在此处停留");
			// split the yyyyMMddHHmmss start time into its fields
			int year = (int) (stayStart / 1E10);
			// Each field is cut off by dividing by a power of ten and subtracting the larger
			// fields. For a value ending in 143025 this gives hour 14, minute 30 and second 25.
			// Calendar months are zero-based, hence month - 1.
			int month = (int) (stayStart / 1E08) - year * 100;
			int day = (int) (stayStart / 1E06) - year * 10000 - month * 100;
			int hour = (int) (stayStart / 10000.0) - 1000000 * year - month * 10000 - day * 100;
			int minute = (int) (stayStart / 100.0 - year * 1E08 - month * 1E06 - day * 10000.0
					- hour * 100.0);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day, hour, minute,
					(int) (stayStart - year * 1E10 - month * 1E08 - day * 1E06 - hour * 10000.0
							- minute * 100.0));
			// The stay duration runs from the parsed start to now. For example, 90,061,000 ms
			// gives 1天, leaving 3,661,000 ms, which gives 1小时 and then 1分. Days and hours appear
			// only when at least 1, while minutes are always appended, even when 0.
			long elapsed = System.currentTimeMillis() - calendar.getTimeInMillis();
			StringBuilder duration = new StringBuilder();
			long days = elapsed / 1000 / 3600 / 24;
			if (days >= 1) {
				elapsed -= 86400000L * days;
				duration.append(days).append("天");
			}
			long hours = elapsed / 1000 / 3600;
			if (hours >= 1) {
				elapsed -= 3600000L * hours;
				duration.append(hours).append("小时");
			}
			duration.append(elapsed / 1000 / 60).append("分");
			page.setText(text.append(duration.toString()).toString());
		}
	}

	static void reloadSelectedTerminal(MyMainActivity activity) {
		activity.refreshTerminalTitle();
		activity.switchMapMode(MapMode.location);
	}

	/**
	 * Clears locationBusy and always returns false.
	 */
	static boolean clearLocationBusy(MyMainActivity activity) {
		activity.locationBusy = false;
		return false;
	}

	/**
	 * Hides the monitor panel first, so only one bottom panel shows at a time. The track panel is
	 * built and wired once and then only shown again. Each opening resets the range to the whole
	 * of today.
	 */
	static void showTrackLayout(MyMainActivity activity) {
		activity.hideMonitorLayout();
		if (activity.trackChangeLayout == null) {
			activity.trackChangeLayout = new TrackChangeLayout(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.bottomMargin = DensityUtil.dpToPx(activity.getApplicationContext(), 56.0f);
			// The 56 dp bottom margin keeps the full-screen panel above the bottom action bar.
			activity.infoWindowContainer.addView(activity.trackChangeLayout, params);
			activity.startText = (TextView) activity.trackChangeLayout.findViewById(R.id.start_text);
			activity.startText.setOnClickListener(activity);
			activity.stopText = (TextView) activity.trackChangeLayout.findViewById(R.id.stop_text);
			activity.stopText.setOnClickListener(activity);
			activity.bsSwitchView = (ImageView) activity.trackChangeLayout.findViewById(R.id.bsswitch);
			activity.bsSwitchView.setOnClickListener(new PrimarySwitchClickListener(activity));
			activity.lineSwitchView = (ImageView) activity.trackChangeLayout.findViewById(R.id.lineswitch);
			activity.lineSwitchView.setOnClickListener(new SecondarySwitchClickListener(activity));
			activity.trackChangeLayout.findViewById(R.id.track_image_ok).setOnClickListener(activity);
			activity.trackChangeLayout.setOnClickBottomListener(new MainClickListener(activity));
		} else {
			activity.trackChangeLayout.setVisibility(View.VISIBLE);
		}
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String monthText;
		// Zero-pads month and day so both the display text and the compact time strings keep fixed
		// widths; month 3 becomes "03".
		if (month < 10) {
			monthText = "0" + month;
		} else {
			monthText = "" + month;
		}
		String dayText;
		if (day < 10) {
			dayText = "0" + day;
		} else {
			dayText = "" + day;
		}
		// The labels use the yyyy-MM-dd HH:mm form, while startTime and endTime below use the
		// compact form with seconds for the request.
		String dayStart = year + "-" + monthText + "-" + dayText + " 00:00";
		String dayEnd = year + "-" + monthText + "-" + dayText + " 23:59";
		activity.startText.setText(dayStart);
		activity.stopText.setText(dayEnd);
		activity.endTime = year + monthText + dayText + "235959";
		activity.startTime = year + monthText + dayText + "000000";
	}

	/**
	 * Hides the track panel first, then builds the monitor panel on first use with the same 56 dp
	 * bottom margin, or just shows it again.
	 */
	static void showMonitorLayout(MyMainActivity activity) {
		activity.hideTrackLayout();
		if (activity.setMonitorLayout == null) {
			activity.setMonitorLayout = new SetMonitorLayout(activity);
			activity.setMonitorLayout.setItemClickListener(new MonitorDialogListener(activity));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.bottomMargin = DensityUtil.dpToPx(activity.getApplicationContext(), 56.0f);
			activity.infoWindowContainer.addView(activity.setMonitorLayout, params);
		} else {
			activity.setMonitorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On first use, the layout is built with the application context, placed 80 dp from the left
	 * and 60 dp from the bottom, and its loading animation starts. Later calls only re-initialise
	 * the existing layout.
	 */
	static void showRequestLocationLayout(MyMainActivity activity) {
		if (activity.requestLocationLayout == null) {
			activity.requestLocationLayout = new RequestLocationLayout(activity.getApplicationContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			params.leftMargin = DensityUtil.dpToPx(activity.activityContext, 80.0f);
			params.bottomMargin = DensityUtil.dpToPx(activity, 60.0f);
			activity.infoWindowContainer.addView(activity.requestLocationLayout, params);
			activity.requestLocationLayout.startLoadingAnimation();
		} else {
			activity.requestLocationLayout.init();
		}
	}

	static void hideNetErrorPage(MyMainActivity activity) {
		if (activity.netErrorPage != null) {
			activity.netErrorPage.setVisibility(View.GONE);
		}
	}

	static boolean clearLocationPending(MyMainActivity activity) {
		activity.locationPending = false;
		return false;
	}

	static GetAccessTokenParams clearAccessTokenParams(MyMainActivity activity) {
		activity.accessTokenParams = null;
		return null;
	}

	/**
	 * Re-enables the location tab for any code. Codes 1, 2 and 102 reschedule trace code 2 at
	 * once, code 200 reschedules it after 60 s, and all other codes change nothing else.
	 * Rescheduling happens only while locusRetryTask is enabled. When the activity is paused,
	 * traceRestartPending is raised instead so that onResume restarts the cycle.
	 */
	static void onLocationResult(MyMainActivity activity, int resultCode) {
		activity.locationTab.setEnabled(true);
		switch (resultCode) {
		case 1:
		case 2:
		case 102:
			activity.locationBusy = true;
			activity.traceHandler.removeMessages(99);
			if (activity.locusRetryTask.enabled) {
				if (activity.paused) {
					activity.traceRestartPending = true;
					break;
				}
				// Removes any queued code 2 first, so at most one pending trace step exists.
				activity.traceHandler.removeMessages(2);
				activity.traceHandler.sendEmptyMessageDelayed(2, 0);
				activity.traceMode = true;
			}
			break;
		case 200:
			activity.locationBusy = true;
			activity.traceHandler.removeMessages(99);
			if (activity.locusRetryTask.enabled) {
				if (activity.paused) {
					activity.traceRestartPending = true;
					break;
				}
				activity.traceHandler.removeMessages(2);
				activity.traceHandler.sendEmptyMessageDelayed(2, 60000);
				activity.traceMode = true;
			}
			break;
		default:
			break;
		}
	}

	static void setMapMode(MyMainActivity activity, MapMode targetMode) {
		activity.switchMapMode(targetMode);
	}

	/**
	 * Reads two JSON lists from preferences, both keyed by user id. The terminal list is parsed
	 * only when the info JSON is non-empty. Infos are paired with terminals by index, so both
	 * lists must be stored in the same order. Any exception empties both collections. After that
	 * the gallery is rebuilt, pending kick notices are shown, the message observer is registered
	 * and the red point is updated.
	 */
	static void loadCachedTerminals(MyMainActivity activity) {
		try {
			String infoJson = ConfigPrefs.getString(activity.getApplicationContext(),
					"QueryUserTerminalInfoParams" + AppConfig.userId, null);
			if (!TextUtils.isEmpty(infoJson)) {
				String listJson = ConfigPrefs.getString(activity.getApplicationContext(),
						"TerminalListParams" + AppConfig.userId, null);
				AppConfig.terminals = new Gson().fromJson(listJson,
						new TerminalListTypeToken(activity).getType());
				List<QueryUserTerminalInfoResult> infos = new Gson()
						.fromJson(infoJson, new TerminalInfoListToken(activity).getType());
				for (int i = 0; i < infos.size(); i++) {
					AppConfig.terminalInfos
							.put(AppConfig.terminals.get(i).terminalid, infos.get(i));
				}
			}
		} catch (Exception e) {
			if (AppConfig.terminals != null) {
				AppConfig.terminals.clear();
			}
			AppConfig.terminalInfos.clear();
		}
		// With exactly one terminal, it is selected automatically and the bottom bar is shown, as
		// if the user had picked it.
		if (AppConfig.terminalInfos.size() == 1) {
			AppConfig.selectedTerminal = AppConfig.terminals.get(0);
			activity.refreshTerminalTitle();
			activity.bottomView.setVisibility(View.VISIBLE);
			activity.mapBottomChild.setPadding(0, 0, 0,
					DensityUtil.dpToPx(activity.getApplicationContext(), 45.0f));
		}
		// Gallery size examples: 0 terminals give 1, 1 gives 2, and 3 give 5.
		int size = AppConfig.terminalInfos.size();
		if (size != 0 && size != 1) {
			activity.gallerySize = size + 2;
		} else {
			activity.gallerySize = size + 1;
		}
		List<String> iconPaths = activity.buildGalleryItems();
		TerminalAdapter adapter = new TerminalAdapter(iconPaths, activity.getApplicationContext());
		activity.terminalGallery.setAdapter(adapter);
		if (AppConfig.terminalInfos.isEmpty()) {
			activity.titleNameText.setText("");
		}
		activity.processKickUsers();
		activity.getContentResolver().registerContentObserver(MyContentProvider.MSG_URI, true,
				activity.messageObserver);
		activity.updateRedPoint();
	}

	/**
	 * Rebuilds the terminal views after the list changes. With one terminal it selects that
	 * terminal. Otherwise it keeps the current selection only if a terminal with the same id is
	 * still in the new list, and clears it when none is found. The gallery and title are then
	 * aligned with the selection, or with the first terminal.
	 */
	static void refreshTerminalViews(MyMainActivity activity) {
		if (AppConfig.terminalInfos.size() == 1) {
			AppConfig.selectedTerminal = AppConfig.terminals.get(0);
			activity.refreshTerminalTitle();
			activity.bottomView.setVisibility(View.VISIBLE);
			activity.mapBottomChild.setPadding(0, 0, 0,
					DensityUtil.dpToPx(activity.getApplicationContext(), 45.0f));
		} else {
			if (AppConfig.selectedTerminal != null) {
				// keep the selection only if the terminal is still in the list
				String terminalid = AppConfig.selectedTerminal.terminalid;
				TerminalListResult found = null;
				Iterator<TerminalListResult> iterator = AppConfig.terminals.iterator();
				while (iterator.hasNext()) {
					TerminalListResult result = iterator.next();
					if (result.terminalid.equals(terminalid)) {
						found = result;
						break;
					}
				}
				AppConfig.selectedTerminal = found;
			}
			activity.refreshTerminalTitle();
			activity.bottomView.setVisibility(AppConfig.selectedTerminal == null ? View.INVISIBLE
					: View.VISIBLE);
		}
		int size = AppConfig.terminalInfos.size();
		if (size != 0 && size != 1) {
			activity.gallerySize = size + 2;
		} else {
			activity.gallerySize = size + 1;
		}
		List<String> iconPaths = activity.buildGalleryItems();
		activity.terminalGallery.notifyDataSetChanged(iconPaths);
		if (activity.selectPersonAdapter != null) {
			activity.selectPersonAdapter.notifyDataSetChanged();
		}
		if (AppConfig.terminalInfos.isEmpty()) {
			activity.titleNameText.setText("");
		} else {
			activity.rightLinkLine.setVisibility(View.VISIBLE);
			if (AppConfig.selectedTerminal != null) {
				int index = AppConfig.terminals.indexOf(AppConfig.selectedTerminal);
				activity.terminalGallery.choose(index);
				activity.titleNameText.setText(TerminalUtils.getName(AppConfig.selectedTerminal.terminalid));
			} else {
				activity.terminalGallery.choose(0);
				activity.titleNameText.setText(TerminalUtils.getName(AppConfig.terminals.get(0).terminalid));
			}
		}
		// A single gallery entry means the placeholder or one terminal, so neither link line is
		// drawn.
		if (iconPaths.size() == 1) {
			activity.leftLinkLine.setVisibility(View.INVISIBLE);
			activity.rightLinkLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates the icon and temp directories if they are missing. A terminal with no stored icon
	 * path gets a new random .png path under the icon directory. A terminal whose stored file is
	 * missing is downloaded again to that same path. Each download runs on its own thread and
	 * raises pendingIconCount; terminals whose file exists are skipped.
	 */
	static void loadTerminalIcons(MyMainActivity activity) {
		File iconDir = new File(AppPaths.iconDir);
		if (!iconDir.exists()) {
			iconDir.mkdirs();
		}
		File imageDir = new File(AppPaths.tempDir);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		for (TerminalListResult result : AppConfig.terminals) {
			String path = ConfigPrefs.getString(activity.getApplicationContext(),
					result.userterminalid + "icon", null);
			if (path == null) {
				activity.pendingIconCount++;
				String newPath = AppPaths.iconDir + "/" + UUID.randomUUID().toString() + ".png";
				new Thread(new IconLoadTask(result.userterminalid, newPath, activity)).start();
				continue;
			}
			if (!new File(path).exists()) {
				activity.pendingIconCount++;
				new Thread(new IconLoadTask(result.userterminalid, path, activity)).start();
			}
		}
	}

	static boolean clearToastShowing(MyMainActivity activity) {
		activity.toastShowing = false;
		return false;
	}

	static void hideToastPage(MyMainActivity activity) {
		activity.toastPage.setVisibility(View.GONE);
	}

	/**
	 * The four menu items work the same way. With terminals loaded, each opens its screen for the
	 * terminal at the gallery's selected index, which must be a valid index into
	 * AppConfig.terminals. Without terminals, each opens AddDeviceActivity instead. The launch
	 * goes through the item's click animation on menuClickRing.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.custodyLayout:
			if (AppConfig.terminalInfos != null && !AppConfig.terminalInfos.isEmpty()) {
				Intent intent = new Intent(this, SecurityActivity.class);
				int pos = terminalGallery.getSelectedItemIndex();
				Bundle bundle = new Bundle();
				bundle.putString("terminalid", AppConfig.terminals.get(pos).terminalid);
				intent.putExtras(bundle);
				((MenuItem) v).startOnClickAnimation(menuClickRing, intent);
			} else {
				((MenuItem) v).startOnClickAnimation(menuClickRing, new Intent(
						MyMainActivity.this, AddDeviceActivity.class));
			}
			break;
		case R.id.safezoneLayout:
			if (AppConfig.terminalInfos != null && !AppConfig.terminalInfos.isEmpty()) {
				Intent intent = new Intent(this, SafetyActivity.class);
				int pos = terminalGallery.getSelectedItemIndex();
				Bundle bundle = new Bundle();
				bundle.putString("terminalid", AppConfig.terminals.get(pos).terminalid);
				intent.putExtras(bundle);
				((MenuItem) v).startOnClickAnimation(menuClickRing, intent);
			} else {
				((MenuItem) v).startOnClickAnimation(menuClickRing, new Intent(
						MyMainActivity.this, AddDeviceActivity.class));
			}

			break;
		case R.id.numbersetLayout:
			if (AppConfig.terminalInfos != null && !AppConfig.terminalInfos.isEmpty()) {
				Intent intent = new Intent(this, NewFamilySettingActivity.class);
				int pos = terminalGallery.getSelectedItemIndex();
				Bundle bundle = new Bundle();
				// This screen receives the whole terminal as a Parcelable rather than just its id.
				bundle.putParcelable("terminal", AppConfig.terminals.get(pos));
				intent.putExtras(bundle);
				((MenuItem) v).startOnClickAnimation(menuClickRing, intent);
			} else {
				((MenuItem) v).startOnClickAnimation(menuClickRing, new Intent(
						MyMainActivity.this, AddDeviceActivity.class));
			}

			break;
		case R.id.myalarmLayout:
			if (AppConfig.terminalInfos != null && !AppConfig.terminalInfos.isEmpty()) {
				Intent intent = new Intent(this,
						NewTerminalSettingActivity.class);
				int pos = terminalGallery.getSelectedItemIndex();
				Bundle bundle = new Bundle();
				bundle.putString("terminalid", AppConfig.terminals.get(pos).terminalid);
				intent.putExtras(bundle);
				((MenuItem) v).startOnClickAnimation(menuClickRing, intent);
			} else {
				((MenuItem) v).startOnClickAnimation(menuClickRing, new Intent(
						MyMainActivity.this, AddDeviceActivity.class));
			}
			break;
		case R.id.reside_setting:
			startActivity(new Intent(MyMainActivity.this, SettingActivity.class));
			break;
		case R.id.start_text:
			// The picker starts from the current compact time string and writes its choice back
			// into the label passed in. The 1 and 2 arguments tell the start picker from the end
			// picker.
			DatePickerDialog2 startDlg = new DatePickerDialog2(
					MyMainActivity.this, new StartDateListener(this),
					startTime, 1, startText);
			startDlg.show();
			break;
		case R.id.stop_text:
			DatePickerDialog2 endDlg = new DatePickerDialog2(MyMainActivity.this,
					new EndDateListener(this), endTime, 2, stopText);
			endDlg.show();
			break;
		// Stops the running retry cycle and any playback before requesting the track for startTime
		// to endTime. A terminal must be selected, because its id is sent.
		case R.id.track_image_ok:
			if (locusRetryTask != null) {
				locusRetryTask.enabled = false;
				locationBusy = true;
				locusRetryTask.retriesLeft = 0;
			}
			hideTrackLayout();

			locusPlayer.stopPlayback();
			if (traceMode)
				exitTraceMode();

			NetClient.sendAsync(mainHandler, new LocusParams(AppConfig.userKey,
					AppConfig.selectedTerminal.terminalid, startTime, endTime, playbackSpeed),
					this);

			break;
		case R.id.title_bar_right_iv:
			hideTrackLayout();
			hideMonitorLayout();
			// For example, clicks at t and t+400 ms toggle only once. Only an accepted toggle
			// updates lastSelectClickTime, so ignored clicks do not extend the wait.
			long clickTime = System.currentTimeMillis();
			if (clickTime - lastSelectClickTime < 600) {
				return;
			} else {
				if (selectPersonLayout == null) {
					selectPersonLayout = new SelectPersonLayout(this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					infoWindowContainer.addView(selectPersonLayout, params);
					selectPersonLayout.setRefreshListener(new InitLoadCallback(this));
					selectPersonLayout.setOnClickListener(new DrawerCloseClickListener(this));
					selectPersonLayout.setLvItemClickListener(new TerminalLongClickListener(this));
					selectPersonLayout.setLvItemClickListener(new TerminalItemClickListener(this));
					selectPersonAdapter = new SelectPersonAdapter(this, this);
					selectPersonLayout.setAdapter(selectPersonAdapter);
				}

				// The open/closed flag is switched together with the animation it starts, so the
				// next accepted click reverses it.
				if (personListClosed) {
					// open the layout
					selectPersonLayout.animateOpen();
					lastSelectClickTime = clickTime;
					personListClosed = false;

				} else {
					// close the layout
					selectPersonLayout.animateClose();
					lastSelectClickTime = clickTime;
					personListClosed = true;
				}
			}
			break;
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.title_open_menu_btn:
			resideMenu.openMenu(0);
			mainMenuOpened = true;
			break;
		}
	}

	/**
	 * Phone number and channel come from the saved state after recreation, otherwise from the
	 * launching intent. baidumapView later sends them as the access-token request. The service is
	 * both started and bound, so it outlives the binding. The map fragment is committed last, and
	 * its view returns through baidumapView.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			accessTokenParams = new GetAccessTokenParams(
					savedInstanceState.getString("phonenumber"),
					savedInstanceState.getString("channel"));
		} else {
			accessTokenParams = new GetAccessTokenParams(getIntent()
					.getStringExtra("phonenumber"), getIntent()
					.getStringExtra("channel"));
		}
		setContentView(R.layout.selravan_first_activity);
		activityContext = this;
		Intent intent = new Intent(this, MainService.class);
		startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// Must run before the margin math below, because that math reads the screen sizes it
		// stores.
		initDisplayMetrics();
		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);

		// disable swipe gesture
		resideMenu.setSwipeDirectionDisable(0);

		resideMenu.setScaleValue(0.6f);

		custodyItem = (MenuItem) resideMenu.findViewById(R.id.custodyLayout);
		safezoneItem = (MenuItem) resideMenu.findViewById(R.id.safezoneLayout);
		numbersetItem = (MenuItem) resideMenu
				.findViewById(R.id.numbersetLayout);
		alarmItem = (MenuItem) resideMenu.findViewById(R.id.myalarmLayout);

		custodyItem.initLayout();
		safezoneItem.initLayout();
		numbersetItem.initLayout();
		alarmItem.initLayout();

		custodyItem.setOnClickListener(this);
		safezoneItem.setOnClickListener(this);
		numbersetItem.setOnClickListener(this);
		alarmItem.setOnClickListener(this);
		menuClickRing = resideMenu.findViewById(R.id.menu_click_ring);
		ViewHelper.setAlpha(menuClickRing, 0.0f);
		menuRedPoint = resideMenu.findViewById(R.id.menu_red_point);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuRedPoint
				.getLayoutParams();
		// Menu margins are fractions of the screen. On a 1080 px wide screen, the red point's left
		// margin is 243 px.
		params.topMargin = (int) (AppConfig.screenHeight * 0.293f);
		params.leftMargin = (int) (AppConfig.screenWidth * 0.225f);
		menuRedPoint.setLayoutParams(params);

		titleNameText = (TextView) resideMenu
				.findViewById(R.id.personName_textview);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleNameText
				.getLayoutParams();
		params2.topMargin = (int) (AppConfig.screenHeight * 0.168f);
		params2.width = (int) (AppConfig.screenWidth * 0.27f);
		titleNameText.setLayoutParams(params2);
		leftLinkLine = resideMenu.findViewById(R.id.left_linkline_iv);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) leftLinkLine
				.getLayoutParams();
		params3.width = (int) (AppConfig.screenWidth * 0.0676f);
		params3.height = (int) (AppConfig.screenHeight * 0.0207f);
		params3.topMargin = (int) (AppConfig.screenHeight * 0.117f);
		params3.leftMargin = (int) (AppConfig.screenWidth * 0.156f);
		leftLinkLine.setLayoutParams(params3);

		rightLinkLine = resideMenu.findViewById(R.id.right_linkline_iv);
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) rightLinkLine
				.getLayoutParams();
		params4.width = (int) (AppConfig.screenWidth * 0.0676f);
		params4.height = (int) (AppConfig.screenHeight * 0.0207f);
		params4.topMargin = (int) (AppConfig.screenHeight * 0.117f);
		params4.leftMargin = (int) (AppConfig.screenWidth * 0.49f);
		rightLinkLine.setLayoutParams(params4);

		terminalGallery = (ChooseTerminalGallery) resideMenu
				.findViewById(R.id.residemenu_choose_terminal_gallery);
		terminalGallery.setAnimationHandler(this);
		// Keeps swipes on the gallery from being taken as menu gestures.
		resideMenu.addIgnoredView(terminalGallery);
		terminalGallery
				.setOnTerminalChangedListener(new TerminalSelectedListener(this));
		terminalGallery
				.setOnGalleryClickListener(new TerminalGalleryClickListener(this));
		resideMenu.findViewById(R.id.reside_setting).setOnClickListener(this);
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);

		mapFragment = new BaiduMapFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fm.beginTransaction();
		beginTransaction.replace(R.id.main_fragment, mapFragment, "fragment")
				.commit();

	}

	/**
	 * Only the last entry of the list is shown, so the list must be non-empty. An accepted request
	 * also triggers the terminal list fetch, at most once per activity.
	 */
	public void onAuthPass(List<UserReadResult.AuthPass> list) {
		UserReadResult.AuthPass last = list.get(list.size() - 1);
		if (last.ispass) {
			showAuthPassDialog(last);
			if (!termListRequested) {
				termListRequested = true;
				waitDialog.show();
				NetClient.sendAsync(mainHandler,
						new TerminalListParams(AppConfig.userKey, AppConfig.userId),
						MyMainActivity.this);
			}

		} else {// 拒绝加好友。只显示待处理的最后一条信息。所有信息发置为已读
			showAuthPassDialog(last);
			// Each refused entry is marked as read by its imei and time, so none of them stays
			// unread.
			ContentValues values = new ContentValues();
			values.put("isread", 1);
			for (UserReadResult.AuthPass dismissPass : list) {
				getContentResolver().update(MyContentProvider.AUTHPASS_URI, values,
						"imei = ? and time = ?",
						new String[] { dismissPass.imei, dismissPass.time });
			}

		}

	}

	/**
	 * Dismisses any auth dialog still showing, so only one is visible. The new dialog lists just
	 * the given entry, is as wide as AppConfig.dialogWidth, and is centred on a transparent
	 * background.
	 */
	private void showAuthPassDialog(UserReadResult.AuthPass last) {
		List<UserReadResult.AuthPass> passes = new ArrayList<UserReadResult.AuthPass>();
		passes.add(last);
		if (authDialog != null && authDialog.isShowing()) {
			authDialog.dismiss();
		}
		authDialog = new Dialog(this);
		View v = LayoutInflater.from(this).inflate(
				R.layout.selravan_dialog_list, null);
		authDialog.setContentView(v);
		Window window = authDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams ll = window.getAttributes();
		ll.width = AppConfig.dialogWidth;
		window.setAttributes(ll);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ListView lv = (ListView) v.findViewById(R.id.dialog_listview);
		AuthPassAdapter adapter = new AuthPassAdapter(passes, this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new DismissItemClickListener(this));
		Button btn = (Button) v.findViewById(R.id.dialog_dismiss);
		btn.setText("确定");
		btn.setOnClickListener(new DismissClickListener(this));
		TextView title = (TextView) v.findViewById(R.id.dialog_title);
		title.setText("提示");
		authDialog.show();
	}

	/**
	 * Loads this user's kick records newest first, shows a dialog for each with before set to
	 * false, and then deletes all of them, so each record is shown only once.
	 */
	final void processKickUsers() {
		ContentResolver resolver = getContentResolver();
		String userId = AppConfig.userId;
		List<UserReadResult.KickUser> kickUsers = new ArrayList<UserReadResult.KickUser>();
		Cursor cursor = resolver.query(MyContentProvider.KICKUSER_URI,
				new String[] { "imei", "terminalid" }, "userid = ?",
				new String[] { userId }, "_id desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				UserReadResult.KickUser user = new UserReadResult.KickUser();
				user.imei = cursor.getString(0);
				user.terminalid = cursor.getString(1);
				kickUsers.add(user);
			}
			cursor.close();
		}
		for (int i = 0; i < kickUsers.size(); i++) {
			showKickDialog(kickUsers.get(i).terminalid, kickUsers.get(i).imei, false);
		}
		getContentResolver().delete(MyContentProvider.KICKUSER_URI, "userid = ?",
				new String[] { AppConfig.userId });
	}

	/**
	 * When the network is up, a HeartbeatTask with sync-time and heartbeat parameters runs,
	 * holding the callback only through a WeakReference. When offline, the callback is given
	 * result code 1 directly.
	 */
	private void syncTime(String terminalid) {
		RetryableTask task = new LocationCallback(this, terminalid);
		String token = AppConfig.userKey;
		String userId = AppConfig.userId;
		if (NetClient.isNetworkAvailable(this)) {
			WeakReference<RetryableTask> reference = new WeakReference<RetryableTask>(task);
			SyncTimeParams params = new SyncTimeParams(token, userId, terminalid);
			NetClient.execute(new HeartbeatTask(params.getParams(), reference,
					new HeartParams(token, userId)));
		} else {
			task.onResult(1, null);
		}
	}

	/**
	 * Stores the screen size in AppConfig. Dialogs are made 30 dp narrower than the screen; for
	 * example, 1080 px at density 3 gives 990 px.
	 */
	void initDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppConfig.screenWidth = dm.widthPixels;
		AppConfig.screenHeight = dm.heightPixels;
		int leftmargin = DensityUtil.dpToPx(this, 30);
		AppConfig.dialogWidth = AppConfig.screenWidth - leftmargin;
	}

	/**
	 * Saves the map centre under lat/lng plus the user id, and baidumapView restores it. Playback,
	 * handlers, receivers and the map are shut down. The terminal statics are cleared and
	 * firstResume is set, so the next instance's first onResume returns early. baidumapView must
	 * have run, since baiduMap, locusPlayer and mapView are used without checks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LatLng target = baiduMap.getMapStatus().target;
		ConfigPrefs.putString2(getApplicationContext(), "lat"
				+ AppConfig.userId, target.latitude + "");
		ConfigPrefs.putString2(getApplicationContext(), "lng"
				+ AppConfig.userId, target.longitude + "");
		if (messageFetcher != null) {
			messageFetcher.stop();
			unbindService(serviceConnection);
		}
		unregisterReceiver(netStateReceiver);
		getContentResolver().unregisterContentObserver(messageObserver);
		waitDialog.dismiss();
		mainHandler.stopped = true;
		if (locusRetryTask != null) {
			locusRetryTask.enabled = false;
			locusRetryTask.retriesLeft = 0;

		}
		traceHandler.stopped = true;
		traceHandler.removeMessages(0);
		traceHandler.removeMessages(2);
		if (toastShowing)
			popupWindow.dismiss();
		locusPlayer.destroy();
		mapView.onDestroy();
		AppConfig.selectedTerminal = null;
		AppConfig.terminals = null;
		AppConfig.terminalInfos.clear();
		AppConfig.firstResume = true;
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/**
	 * Stops retries and clears the map before telling the user, with before set to true.
	 */
	@Override
	public void onKickUser(String userId, String imei) {
		if (locusRetryTask != null)
			locusRetryTask.retriesLeft = 0;
		switchMapMode(MapMode.clear);
		showKickDialog(userId, imei, true);
	}

	/**
	 * When the terminal is known, its name replaces the imei in the message. Otherwise before is
	 * forced to false. The dialog cannot be cancelled, so its callback always runs through the
	 * confirm path.
	 */
	private void showKickDialog(final String terminalid, String imei, boolean before) {
		QueryUserTerminalInfoResult termInfo = AppConfig.terminalInfos.get(terminalid);
		if (termInfo == null)
			before = false;
		else
			imei = termInfo.name;
		PromptDialog dialog = new PromptDialog(this, "删除家庭成员", imei + "的管理员把您踢出家庭成员", new TerminalListLoadCallback(this, before));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.getInstance();
		Logger.enable();
		// A what extra of 2014 with a terminal id that is currently loaded opens the security
		// screen for it. Anything else is ignored.
		if (intent.getIntExtra("what", 0) == 2014) {
			String terminalid = intent.getStringExtra("terminalid");
			if (terminalid != null && AppConfig.terminalInfos.keySet().contains(terminalid)) {
				Intent securityIntent = new Intent(this, SecurityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("terminalid", terminalid);
				securityIntent.putExtras(bundle);
				startActivity(securityIntent);
			}
		}
	}

	public void onOwnerChange(List<UserReadResult.OwnerChange> list) {
	}

	public FrameLayout getInfowindowContener() {
		return infoWindowContainer;
	}

	/**
	 * Called with the fragment's root view. It caches and wires the action bar, track controls,
	 * title bar and map. It restores the last map centre at zoom 15, sends the access-token
	 * request once, shows the network warning when offline, and registers for connectivity
	 * changes.
	 */
	@Override
	public void baidumapView(View view) {
		infoWindowContainer = (FrameLayout) view
				.findViewById(R.id.infowindow_contener);
		terminalNameText = ((TextView) view
				.findViewById(R.id.title_bar_terminal_name_tv));
		terminalIconView = ((ImageView) view
				.findViewById(R.id.title_bar_terminal_icon_iv));
		actionBarRadioGroup = (LinearLayout) view
				.findViewById(R.id.fragment_baidumap_actionbar_radioGroup);
		locationTab = view.findViewById(R.id.fragment_baidumap_actionbar_ll1);
		locationTab.setOnClickListener(actionBarListener);
		traceTab = view.findViewById(R.id.fragment_baidumap_actionbar_ll2);
		traceTab.setOnClickListener(actionBarListener);
		alarmTab = view.findViewById(R.id.fragment_baidumap_actionbar_ll3);
		alarmTab.setOnClickListener(actionBarListener);
		view.findViewById(R.id.fragment_baidumap_actionbar_ll4)
				.setOnClickListener(actionBarListener);

		locusPlayButton = (ImageView) view
				.findViewById(R.id.locus_play_contol_play_iv);
		locusPlayButton.setOnClickListener(locusControlListener);
		locusSeekBar = ((SeekBar) view
				.findViewById(R.id.locus_play_contol_seekbar));
		locusPrevButton = (ImageView) view
				.findViewById(R.id.locus_play_contol_playPre_iv);
		locusNextButton = (ImageView) view
				.findViewById(R.id.locus_play_contol_playNext_iv);
		locusPrevButton.setOnClickListener(locusControlListener);
		locusNextButton.setOnClickListener(locusControlListener);
		locusControlLayout = ((LinearLayout) view
				.findViewById(R.id.fragment_baidumap_locus_play_control));
		bottomView = view.findViewById(R.id.fragment_baidumap_bottom_rl);
		bottomChangeButton = (Button) findViewById(R.id.bottom_change_btn);

		bottomChangeButton.setOnClickListener(actionBarListener);
		view.findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		view.findViewById(R.id.title_open_menu_btn).setOnClickListener(this);
		mapView = ((MapView) view.findViewById(R.id.bmapView));
		baiduMap = mapView.getMap();
		// The child at index 3 is read before index 2 is removed, so the kept reference is to that
		// view, not to whatever sits at index 3 afterwards.
		mapBottomChild = mapView.getChildAt(3);
		mapView.removeViewAt(2);
		String lat = ConfigPrefs.getString(getApplicationContext(), "lat"
				+ AppConfig.userId, null);
		String lng = ConfigPrefs.getString(getApplicationContext(), "lng"
				+ AppConfig.userId, null);
		if (lat != null && lng != null) {
			// Bad saved coordinates are ignored, and the map keeps its default position.
			try {
				LatLng latLng = new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lng));
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
						latLng, 15));
			} catch (Exception e) {
			}
		}
		allTerminalText = ((TextView) view
				.findViewById(R.id.title_all_terminal_tv));
		ImageView rimage = (ImageView) findViewById(R.id.title_bar_right_iv);
		rimage.setBackgroundResource(R.drawable.selravan_selector_title_3point_btn);
		rimage.setOnClickListener(this);
		rimage.setVisibility(View.VISIBLE);
		messageRedPoint = view.findViewById(R.id.title_red_point);
		stepCountText = ((TextView) view.findViewById(R.id.step_count_tv));
		stepAnimationView = view.findViewById(R.id.step_animation_view);
		stepAnimationView
				.setBackgroundResource(R.anim.selravan_step_entry_frame_anim);
		locusPlayer = new LocusPlayer(mapView, this);
		waitDialog.show();
		// isloading keeps a second baidumapView call from sending the token request again.
		if (accessTokenParams != null && !accessTokenParams.isloading) {
			accessTokenParams.isloading = true;
			NetClient.sendAsync(mainHandler, accessTokenParams,
					MyMainActivity.this);
		}
		if (!NetClient.isNetworkAvailable(activityContext)) {
			showNetErrorPage();
		}
		netStateReceiver = new MyMainActivityClosure23(this);
		IntentFilter changeFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netStateReceiver, changeFilter);

	}

	/**
	 * Cancels both trace codes and forgets the last trace point and the drawn locations, so the
	 * next trace starts fresh.
	 */
	public void exitTraceMode() {
		traceHandler.removeMessages(0);
		traceHandler.removeMessages(2);
		traceMode = false;
		traceTouchMode = false;
		lastTraceLocation = null;
		locusPlayer.clearLocations();
	}

	/**
	 * Swaps the action bar for the playback controls only when the action bar is visible, so
	 * repeated calls do not restart the animation.
	 */
	public void showControl() {
		if (actionBarRadioGroup.getVisibility() == View.VISIBLE) {
			hideGroup(actionBarRadioGroup, true);
			showGroup(locusControlLayout, true);
		}
	}

	public void startTraceMode() {
		traceHandler.sendEmptyMessageDelayed(0, 0);
		traceMode = true;
	}

	/**
	 * Copies the list into an array, sorts it by SortableItem's natural order and returns a new
	 * list, leaving the input unchanged. An empty input gives an empty result.
	 */
	public List<SortableItem> sortTraceTerminaListByDate(
			List<SortableItem> termCards2) {
		List<SortableItem> result = new ArrayList<SortableItem>();
		SortableItem[] items = new SortableItem[termCards2.size()];
		for (int i = 0; i < termCards2.size(); i++) {
			items[i] = termCards2.get(i);
		}
		Arrays.sort(items);
		for (int i = 0; i < items.length; i++) {
			result.add(items[i]);
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on the activity is routed through the reside menu first.
		return resideMenu.dispatchTouchEvent(ev);
	}

	/**
	 * The animated path shrinks the group horizontally to its left edge over 500 ms and keeps it
	 * collapsed with fillAfter, while leaving it VISIBLE. The plain path makes it INVISIBLE at
	 * once. Either way, every child is disabled and made unclickable.
	 */
	static void hideGroup(ViewGroup group, boolean anim) {
		if (anim) {
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 1);
			scale.setDuration(500);
			scale.setFillAfter(true);
			scale.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
			group.startAnimation(scale);
		} else {
			group.setVisibility(View.INVISIBLE);
		}
		for (int i = 0, len = group.getChildCount(); i < len; i++) {
			group.getChildAt(i).setEnabled(false);
			group.getChildAt(i).setClickable(false);
		}
	}

	/**
	 * The grow animation waits 500 ms, so it follows a hideGroup animation on the other group.
	 * Without animation, clearAnimation drops any collapsed fillAfter state left by an earlier
	 * hide. Every child is re-enabled.
	 */
	private static void showGroup(ViewGroup group, boolean anim) {
		group.setVisibility(View.VISIBLE);
		if (anim) {
			ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 1);
			scale.setDuration(500);
			scale.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
			scale.setStartOffset(500);
			group.startAnimation(scale);
		} else {
			group.clearAnimation();
		}

		for (int i = 0, len = group.getChildCount(); i < len; i++) {
			group.getChildAt(i).setEnabled(true);
			group.getChildAt(i).setClickable(true);
		}
	}

	final void hideTrackLayout() {
		if (trackChangeLayout != null) {
			trackChangeLayout.setVisibility(View.INVISIBLE);
			traceTab.setEnabled(true);
		}
	}

	final void hideMonitorLayout() {
		if (setMonitorLayout != null) {
			alarmTab.setEnabled(true);
			setMonitorLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The warning bar is 50 dp tall and is added to the container only once; later calls just make
	 * it visible again.
	 */
	final void showNetErrorPage() {
		if (netErrorPage == null) {
			netErrorPage = new NetErrorPage(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.dpToPx(this, 50));
			infoWindowContainer.addView(netErrorPage, params);
			netErrorPage.setOnClickListener(new NetWorkWarningClickListener(MyMainActivity.this));
		} else
			netErrorPage.setVisibility(View.VISIBLE);
	}

	/**
	 * Each terminal's msgCount is the sum of its unread rows across seven message URIs. The red
	 * point is shown when at least one terminal has unread rows, and is only toggled when its
	 * state changes.
	 */
	final void updateRedPoint() {
		if (AppConfig.terminals != null) {
			int newMessageCount = 0;
			for (TerminalListResult terminal : AppConfig.terminals) {
				terminal.msgCount = TerminalUtils.countUnread(this,
						terminal.terminalid, MyContentProvider.AUTHPASS_URI)
						+ TerminalUtils.countUnread(this, terminal.terminalid,
								MyContentProvider.AUTHPHONE_URI)
						+ TerminalUtils.countUnread(this, terminal.terminalid,
								MyContentProvider.OWNERCHANGE_URI)
						+ TerminalUtils.countUnread(this, terminal.terminalid,
								MyContentProvider.ISCHAGER_URI)
						+ TerminalUtils.countUnread(this, terminal.terminalid,
								MyContentProvider.ISLOWBAT_URI)
						+ TerminalUtils.countUnread(this, terminal.terminalid,
								MyContentProvider.PUSHFENCING_URI)
						+ TerminalUtils.countUnread(this, terminal.terminalid,
								MyContentProvider.SOSMSG_URI);
				if (terminal.msgCount > 0)
					newMessageCount++;
			}
			if (newMessageCount > 0) {
				if (messageRedPoint.getVisibility() == View.INVISIBLE)
					messageRedPoint.setVisibility(View.VISIBLE);
			} else if (messageRedPoint.getVisibility() == View.VISIBLE)
				messageRedPoint.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Does nothing without terminal infos; otherwise all terminal ids go out in a single location
	 * request.
	 */
	final void loadLocations() {
		if (AppConfig.terminalInfos.size() == 0)
			return;
		String[] terminalids = new String[AppConfig.terminals.size()];
		for (int i = 0; i < terminalids.length; i++)
			terminalids[i] = AppConfig.terminals.get(i).terminalid;
		NetClient.sendAsync(mainHandler, new LocationParamsPlus(AppConfig.userKey,
				terminalids), MyMainActivity.this);
	}

	/**
	 * Clear and location both stop playback and leave trace mode. Location then immediately
	 * restarts the cycle through startLocusRequest, so traceMode ends up true. Locus play leaves
	 * the trace state alone and swaps in the playback controls.
	 */
	private void switchMapMode(MapMode targetMode) {
		if (targetMode == MapMode.clear) {
			locusPlayer.stopPlayback();
			if (traceMode)
				exitTraceMode();
			mapMode = MapMode.clear;

			// 隐藏播放控制器
			resetBottomButton();

		} else if (targetMode == MapMode.location) {
			locusPlayer.stopPlayback();
			if (traceMode)
				exitTraceMode();
			mapMode = MapMode.location;
			showTimePopup("当前位置", locationTab);
			startLocusRequest();
			resetBottomButton();

		} else if (targetMode == MapMode.locusplay) {
			mapMode = MapMode.locusplay;
			stopStepAnimation();
			// 显示播放控制器
			showControl();
			showTimePopup("正在播放轨迹", locusPlayButton);
			bottomChangeButton.setTag("");
			bottomChangeButton.setVisibility(View.VISIBLE);

		}
	}

	final void stopStepAnimation() {
		((AnimationDrawable) stepAnimationView.getBackground()).stop();
		stepAnimationView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Skipped entirely while the side menu is open. A popup already showing is dismissed and its
	 * pending code 3 is cancelled first. The popup is anchored on whichever half of the screen
	 * holds the centre of relateObject. For example, on a 1080 px screen, an anchor with left 700
	 * and width 200 has its centre at 800, which is past 540, so the popup is right-aligned 1080 -
	 * 900 - 10 dp from the right edge.
	 */
	private void showTimePopup(String text, View relateObject) {
		if(MyMainActivity.this.getResideMenu().isOpened() == true){
			return;
		}
		if (toastShowing) {
			mainHandler.removeMessages(3);
			popupWindow.dismiss();
		}
		if (popupLayout == null) {
			popupText = new TextView(getApplicationContext());
			popupText.setTextColor(getResources().getColor(
					R.color.selravan_app_blue));
			popupText.setTextSize(18);
			popupLayout = new RelativeLayout(getApplicationContext());
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupLayout.addView(popupText, rllp);
		}
		popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupText.setText(text);

		if (relateObject.getLeft() + relateObject.getWidth() / 2 > AppConfig.screenWidth / 2) {
			popupLayout
					.setBackgroundResource(R.drawable.selravan_pop_message_bg_right);
			int padding = DensityUtil.dpToPx(getApplicationContext(), 10);
			popupLayout.setPadding(padding, padding, padding,
					(int) (padding * 1.7));
			popupWindow.showAtLocation(
					infoWindowContainer,
					Gravity.RIGHT | Gravity.BOTTOM,
					AppConfig.screenWidth
							- relateObject.getRight()
							- DensityUtil
									.dpToPx(getApplicationContext(), 10),
					DensityUtil.dpToPx(getApplicationContext(), 55));
		} else {
			popupLayout
					.setBackgroundResource(R.drawable.selravan_pop_message_bg_left);
			popupWindow
					.showAtLocation(
							infoWindowContainer,
							Gravity.LEFT | Gravity.BOTTOM,
							relateObject.getLeft()
									+ DensityUtil.dpToPx(
											getApplicationContext(), 10),
							DensityUtil.dpToPx(getApplicationContext(), 55));
		}
		toastShowing = true;
		// Code 3 is queued 1.5 s after the popup appears.
		mainHandler.sendEmptyMessageDelayed(3, 1500);

	}

	/**
	 * Hides the mode button and, only when the playback controls are showing, swaps them back for
	 * the action bar without animation.
	 */
	final void resetBottomButton() {
		bottomChangeButton.setVisibility(View.GONE);
		bottomChangeButton.setTag("");
		if (locusControlLayout.getVisibility() == View.VISIBLE) {
			hideGroup(locusControlLayout, false);
			showGroup(actionBarRadioGroup, false);
		}
		bottomChangeButton
				.setBackgroundResource(R.drawable.selravan_bottom_change_btn_normal);
	}

	private void startLocusRequest() {
		traceHandler.sendEmptyMessageDelayed(2, 0);
		traceMode = true;
	}

	/**
	 * Returns null when the file does not exist under kidsys/head on external storage.
	 */
	public Drawable getHeadImage(String filename) {
		Drawable drawable = null;
		File dir = Environment.getExternalStorageDirectory();
		File rootdir = new File(dir + File.separator + "kidsys/head");
		File exists = new File(rootdir + File.separator + filename);
		if (exists.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(exists.toString());
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	/**
	 * Updates the title bar for the current selection. It requires a terminalInfos entry for the
	 * selected id, because the icon lookup reads its gender. A retry task keyed to another
	 * terminal is stopped, and with no selection any retry task is stopped. The tabs are
	 * re-enabled in all cases.
	 */
	final void refreshTerminalTitle() {
		if (AppConfig.selectedTerminal != null) {
			allTerminalText.setVisibility(View.GONE);
			terminalNameText.setVisibility(View.VISIBLE);
			terminalIconView.setVisibility(View.VISIBLE);
			terminalNameText
					.setText(TerminalUtils.getName(AppConfig.selectedTerminal.terminalid));
			Bitmap draw = TerminalIconLoader.loadTerminalIcon(this,
					AppConfig.selectedTerminal.userterminalid,
					AppConfig.terminalInfos.get(AppConfig.selectedTerminal.terminalid).gender);
			terminalIconView.setImageBitmap(draw);
			String terminalid = AppConfig.selectedTerminal.terminalid;
			// The frame animation is started only when the view is GONE; the view is made VISIBLE
			// either way.
			if (stepAnimationView.getVisibility() == View.GONE) {
				((AnimationDrawable) stepAnimationView.getBackground()).start();
			}
			stepAnimationView.setVisibility(View.VISIBLE);
			String stepCount = DatabaseUtil.queryStepCount(this, AppConfig.userId,
					terminalid);
			stepCountText.setText(stepCount);
			if (locusRetryTask != null
					&& !locusRetryTask.key.equals(AppConfig.selectedTerminal.terminalid))
				locusRetryTask.retriesLeft = 0;
		} else {
			allTerminalText.setVisibility(View.VISIBLE);
			terminalNameText.setVisibility(View.INVISIBLE);
			terminalIconView.setVisibility(View.INVISIBLE);
			stopStepAnimation();
			if (locusRetryTask != null)
				locusRetryTask.retriesLeft = 0;
		}
		locationTab.setEnabled(true);
		locationBusy = true;
		alarmTab.setEnabled(true);
	}

	@Override
	public void startTerminalChangeAnimation() {
		AnimationUtils2.startMenuAnimation(custodyItem, safezoneItem,
				numbersetItem, alarmItem);
	}

	/**
	 * For example, calls at 0 s, 20 s and 31 s after a refresh: the first queues code 891 after 1
	 * s, the second is dropped, and the third queues it again.
	 */
	final void scheduleRefreshIfDue() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastRefreshTime > 30000) {
			mainHandler.sendEmptyMessageDelayed(891, 1000);
			lastRefreshTime = currentTime;
		}
	}

	/**
	 * Records which kind of trace restart onResume should perform, then cancels both trace codes
	 * so nothing polls in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		mainHandler.removeMessages(891);
		if (traceMode) {
			if (traceTouchMode)
				traceRestartAfterTouch = true;
			else
				traceRestartPending = true;
			traceHandler.removeMessages(0);
			traceHandler.removeMessages(2);
		}
		locusPlayer.pausePlayback();
		mapView.onPause();

	}

	/**
	 * The first resume after onDestroy's reset returns early. A changed terminal list clears the
	 * map and refetches the list. A changed selection re-syncs the gallery and title. After that,
	 * mapMode decides the action: a clear map loads all locations or enters location mode, a
	 * different terminal from lastTerminal drops the restart flags, and otherwise a pending
	 * restart resumes the trace cycle.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		mapView.onResume();
		locusPlayer.resumePlayback();
		scheduleRefreshIfDue();
		if (AppConfig.firstResume) {
			AppConfig.firstResume = false;
			return;
		} else if (AppConfig.terminalListChanged) {
			AppConfig.terminalListChanged = false;
			AppConfig.terminalChanged = false;
			traceRestartAfterTouch = traceRestartPending = false;
			switchMapMode(MapMode.clear);
			if (!termListRequested) {
				waitDialog.show();
				termListRequested = true;
				NetClient.sendAsync(mainHandler, new TerminalListParams(AppConfig.userKey, AppConfig.userId), MyMainActivity.this);
			}
			return;
		}
		if (AppConfig.terminalChanged) {
			AppConfig.terminalChanged = false;
			if (AppConfig.selectedTerminal != null) {
				int index = AppConfig.terminals.indexOf(AppConfig.selectedTerminal);
				terminalGallery.choose(index);
				titleNameText.setText(TerminalUtils.getName(AppConfig.selectedTerminal.terminalid));
			} else {
				int index = 0;
				terminalGallery.choose(index);
				titleNameText.setText(TerminalUtils.getName(AppConfig.terminals.get(index).terminalid));
			}
			if (selectPersonAdapter != null) {

				selectPersonAdapter.notifyDataSetChanged();
			}
			List<String> iconPaths = buildGalleryItems();
			terminalGallery.notifyDataSetChanged(iconPaths);
			refreshTerminalTitle();
		}
		updateRedPoint();
		// The menu red point follows the unread count of the terminal currently chosen in the
		// gallery.
		if (AppConfig.terminals == null || AppConfig.terminals.isEmpty()
				|| AppConfig.terminals.get(terminalGallery.getSelectedItemIndex()) == null
				|| AppConfig.terminals.get(terminalGallery.getSelectedItemIndex()).msgCount <= 0)
			menuRedPoint.setVisibility(View.INVISIBLE);
		else
			menuRedPoint.setVisibility(View.VISIBLE);
		if (mapMode == MapMode.clear) {
			Logger.getInstance();
			Logger.enable();
			if (AppConfig.selectedTerminal == null) {
				loadLocations();
			} else {
				switchMapMode(MapMode.location);
			}

		} else if (lastTerminal != null
				&& (AppConfig.selectedTerminal != null && !AppConfig.selectedTerminal.terminalid
						.equals(lastTerminal.terminalid))) {
			Logger.getInstance();
			Logger.enable();
			traceRestartAfterTouch = traceRestartPending = false;
		} else if (traceRestartPending) {
			traceRestartPending = false;
			Logger.getInstance();
			Logger.enable();
			startLocusRequest();
		}
	}

	/**
	 * Saves the values that onCreate reads back after recreation. Without token params, the values
	 * come from stored preferences with an empty default.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (accessTokenParams != null) {
			outState.putString("phonenumber", accessTokenParams.getPhonenumber());
			outState.putString("channel", accessTokenParams.getChannel());
		} else {
			outState.putString("phonenumber", ConfigPrefs.getString(this, "phonenumber", ""));
			outState.putString("channel", ConfigPrefs.getString(this, "channel",""));
		}
	}

	/**
	 * Animated counterpart of resetBottomButton's swap, applied only when the playback controls
	 * are visible.
	 */
	public void showBottom() {
		if (locusControlLayout.getVisibility() == View.VISIBLE) {
			hideGroup(locusControlLayout, true);
			showGroup(actionBarRadioGroup, true);
		}
	}

	/**
	 * Gives one icon path per terminal, in AppConfig.terminals order, or a single default path
	 * when no terminals are loaded. The stored path per terminal falls back to the default. If the
	 * lookup still yields null, a gender-based default is used: 1 picks the boy icon, 2 the girl
	 * icon, and any other value the generic one.
	 */
	final List<String> buildGalleryItems() {
		List<String> iconPaths = new ArrayList<String>();
		if (AppConfig.terminalInfos.isEmpty()) {
			iconPaths.add(AppConfig.defaultIconPath);
			return iconPaths;
		}
		for (TerminalListResult result : AppConfig.terminals) {
			String path = ConfigPrefs.getString(getApplicationContext(),
					result.userterminalid + "icon", AppConfig.defaultIconPath);
			if (path == null) {
				int gender = AppConfig.terminalInfos.get(result.terminalid).gender;
				path = gender == 1 ? AppConfig.defaultBoyIconPath
						: gender == 2 ? AppConfig.defaultGirlIconPath
								: AppConfig.defaultIconPath;
			}
			iconPaths.add(path);
		}
		return iconPaths;
	}
}
