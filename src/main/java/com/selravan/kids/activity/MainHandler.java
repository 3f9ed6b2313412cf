/*
 * Runs on the main message loop and turns UI timers and network replies into changes to
 * MyMainActivity's views, map and locus player, dispatching on message.what. Network replies
 * arrive as raw JSON strings in message.obj, with null meaning no response, and each is checked
 * with parseResultCode before its body is parsed. After login (1065) a terminal-list request is
 * sent, and its reply (1004) is kept on the activity while a terminal-info request follows. Case
 * 1036 pairs the info list with that kept list and writes both into AppConfig and the cached
 * prefs. termListRequested and personListRefreshing are reset in 1004 wherever no follow-up is
 * sent, and in 1036 whatever the outcome.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.CoordinateUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.db.DatabaseUtil;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.SetMonitorResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.google.gson.Gson;

import java.util.List;

final class MainHandler extends StoppableHandler {
	final MyMainActivity activity;

	MainHandler(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// Dismisses only while the activity flags the toast popup as shown and the handler is
			// not stopped, then clears the flag so a repeated message does nothing.
			if ((activity.toastShowing) && (!stopped)) {
				activity.popupWindow.dismiss();
				MyMainActivity.clearToastShowing(activity);
			}
			break;
		case 5:
			activity.requestLocationLayout.setVisibility(View.INVISIBLE);
			break;
		case 888:
			// Each 888 message accounts for one finished icon load. Only when the count reaches
			// exactly zero are the person list and gallery rebuilt, so they refresh once per batch
			// rather than once per icon.
			activity.pendingIconCount--;
			if (activity.pendingIconCount == 0) {
				if (activity.selectPersonAdapter != null)
					activity.selectPersonAdapter.notifyDataSetChanged();
				List terminalItems = activity.buildGalleryItems();
				activity.terminalGallery.notifyDataSetChanged(terminalItems);
				// With a terminal selected, the header shows its name and icon; with none, it
				// shows the all-terminals text.
				if (AppConfig.selectedTerminal != null) {
					activity.allTerminalText.setVisibility(View.GONE);
					activity.terminalNameText.setVisibility(View.VISIBLE);
					activity.terminalIconView.setVisibility(View.VISIBLE);
					activity.terminalNameText.setText(TerminalUtils
							.getName(AppConfig.selectedTerminal.terminalid));
					// Requires terminalInfos to hold an entry for the selected terminal id,
					// because the lookup result is dereferenced directly for its gender.
					Bitmap icon = TerminalIconLoader
							.loadTerminalIcon(activity.activityContext,
									AppConfig.selectedTerminal.userterminalid,
									AppConfig.terminalInfos
											.get(AppConfig.selectedTerminal.terminalid).gender);
					activity.terminalIconView.setImageBitmap(icon);
				} else {
					activity.allTerminalText.setVisibility(View.VISIBLE);
					activity.terminalNameText.setVisibility(View.INVISIBLE);
					activity.terminalIconView.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case 889:
			// The step count is reloaded from the database only when the message names the
			// selected terminal; updates for other terminals are ignored.
			String terminalId = (String) message.obj;
			if ((AppConfig.selectedTerminal != null) && (AppConfig.selectedTerminal.terminalid.equals(terminalId))) {
				String stepCount = DatabaseUtil.queryStepCount(
						activity.getApplicationContext(), AppConfig.userId, terminalId);
				activity.stepCountText.setText(stepCount);
			}
			break;
		case 890:
			LocationResult locationResult = (LocationResult) message.obj;
			// curdatetime is replaced by whatever updateIfNewer returns for this terminal before
			// the player sees the result.
			locationResult.curdatetime = CoordinateUtils
					.updateIfNewer(locationResult.terminalid,
							locationResult.curdatetime);
			activity.locusPlayer.updateLocation(locationResult);
			break;
		case 891:
			MyMainActivity.syncTimes(activity);
			break;
		case 1004:
			// The wait dialog is closed whatever the reply turns out to be.
			if (activity.waitDialog.isShowing())
				activity.waitDialog.dismiss();
			String terminalListResponse = (String) message.obj;
			if (terminalListResponse != null) {
				if (NetClient.parseResultCode(terminalListResponse) == 0) {
					// Kept on the activity because case 1036 moves this list into
					// AppConfig.terminals and pairs it index by index with the info reply.
					activity.terminalResults = NetClient
							.parseResultType(
									new TerminalListResultListType(this).getType(),
									terminalListResponse);
					if (!activity.terminalResults.isEmpty()) {
						// Collects the user terminal ids in list order. The info request is sent
						// with this handler, and termListRequested stays set on this path.
						String[] userTerminalIds = new String[activity.terminalResults.size()];
						for (int j = 0; j < userTerminalIds.length; j++)
							userTerminalIds[j] = activity.terminalResults
									.get(j).userterminalid;
						NetClient.sendAsync(this,
								new QueryUserTerminalInfoParams(AppConfig.userKey,
										userTerminalIds), activity.activityContext);
					} else {
						// An empty list blanks both cached JSON entries for this user and clears
						// the in-memory terminal data, so cache and views match the empty result.
						ConfigPrefs.putString2(activity.getApplicationContext(),
								"QueryUserTerminalInfoParams" + AppConfig.userId, "");
						ConfigPrefs.putString2(activity.getApplicationContext(),
								"TerminalListParams" + AppConfig.userId, "");
						AppConfig.terminalInfos.clear();
						if (AppConfig.terminals != null)
							AppConfig.terminals.clear();
						MyMainActivity.refreshTerminalViews(activity);
						activity.termListRequested = false;
						if (activity.personListRefreshing) {
							activity.personListRefreshing = false;
							activity.selectPersonLayout.onRefreshComplete();
						}
					}
				} else {
					// A failed result code or a missing reply changes no terminal data; only the
					// request and refresh flags are reset.
					activity.termListRequested = false;
					if (activity.personListRefreshing) {
						activity.personListRefreshing = false;
						activity.selectPersonLayout.onRefreshComplete();
					}
				}
			} else {
				activity.termListRequested = false;
				if (activity.personListRefreshing) {
					activity.personListRefreshing = false;
					activity.selectPersonLayout.onRefreshComplete();
				}
			}
			break;
		case 1005:
			String response = (String) message.obj;
			if (response != null)
				NetClient.parseResultCode(response);
			break;
		case 1008:
			String locationJson = (String) message.obj;
			if (locationJson != null) {
				if (NetClient.parseResultCode(locationJson) == 0) {
					LocationResult currentLocation = NetClient
							.parseResult(LocationResult.class, locationJson);
					// Zooms to level 15 before showing the single terminal's position.
					activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
					activity.locusPlayer.showSingleTerminal(currentLocation);
				}
			} else
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			// Runs whether or not the request succeeded: traceHandler gets message 2 after 60000
			// ms (one minute), and mapMode is assigned directly rather than through setMapMode.
			activity.traceHandler.sendEmptyMessageDelayed(2, 60000L);
			activity.locationPending = true;
			activity.mapMode = MapMode.location;
			break;
		case 1009:
			String locusJson = (String) message.obj;
			if (locusJson != null) {
				if (NetClient.parseResultCode(locusJson) == 0) {
					List locusList = NetClient
							.parseResultType(
							new LocusResultListType(this).getType(), locusJson);
					// A non-empty track switches to locus playback, swaps the play button to the
					// stop drawable and hands the seek bar and button to the player. An empty
					// track shows a toast, sets the seek bar range to 0 and falls back to location
					// mode.
					if (!locusList.isEmpty()) {
						MyMainActivity.setMapMode(activity, MapMode.locusplay);
						activity.locusPlayButton.setBackgroundResource(R.drawable.selravan_stop_select);
						activity.locusSeekBar.setOnSeekBarChangeListener(activity.seekBarListener);
						activity.locusPlayer.resetFinished();
						activity.locusPlayer.startPlayback(locusList, activity.secondarySwitchOn,
								activity.locusSeekBar, activity.locusPlayButton);
					} else {
						ToastUtil.showShort(activity.getApplicationContext(),
								"该时间段内没有任何位置信息");
						activity.locusSeekBar.setMax(0);
						MyMainActivity.setMapMode(activity, MapMode.location);
					}
				}
			} else
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			break;
		case 1036:
			String terminalInfoJson = (String) message.obj;
			if (terminalInfoJson != null) {
				if (NetClient.parseResultCode(terminalInfoJson) == 0) {
					// Moves the list kept by case 1004 into AppConfig.terminals and drops the
					// activity's reference to it.
					AppConfig.terminals = activity.terminalResults;
					activity.terminalResults = null;
					List<QueryUserTerminalInfoResult> terminalInfoList = NetClient
							.parseResultType(
							new QueryUserTerminalInfoListType(this)
									.getType(), terminalInfoJson);
					// Both lists are serialized back to JSON and cached under keys suffixed with
					// the user id, the same keys that case 1004 blanks for an empty list.
					String terminalInfoListJson = new Gson().toJson(terminalInfoList);
					ConfigPrefs.putString2(activity.getApplicationContext(),
							"QueryUserTerminalInfoParams" + AppConfig.userId,
							terminalInfoListJson);
					String terminalListJson = new Gson().toJson(AppConfig.terminals);
					ConfigPrefs.putString2(activity.getApplicationContext(),
							"TerminalListParams" + AppConfig.userId, terminalListJson);
					AppConfig.terminalInfos.clear();
					// Pairs by index: infos[i] is stored under terminals[i].terminalid, so the
					// reply must follow the order of the ids sent and be no longer than terminals.
					// For example, terminals [A, B] with infos [a, b] give A→a and B→b.
					for (int i = 0; i < terminalInfoList.size(); i++)
						AppConfig.terminalInfos.put(AppConfig.terminals.get(i).terminalid,
								terminalInfoList
										.get(i));
					MyMainActivity.refreshTerminalViews(activity);
					// A selected terminal needs only location mode; with none selected, the
					// activity loads locations itself.
					if (AppConfig.selectedTerminal != null)
						MyMainActivity.setMapMode(activity, MapMode.location);
					else
						activity.loadLocations();
					MyMainActivity.loadTerminalIcons(activity);
				}

			}
			// Reset on success and failure alike, which ends any pull-to-refresh on the person
			// list.
			activity.termListRequested = false;
			if (activity.personListRefreshing) {
				activity.personListRefreshing = false;
				activity.selectPersonLayout.onRefreshComplete();
			}
			break;
		case 1039:
			String locationsJson = (String) message.obj;
			if (locationsJson != null) {
				if (NetClient.parseResultCode(locationsJson) == 0) {
					List locations = NetClient
							.parseResultType(
							new LocationResultListType(this).getType(),
							locationsJson);
					activity.locusPlayer.showTerminals(locations);
				}
			}
			break;
		case 1061:
			String monitorJson = (String) message.obj;
			// A null reply shows the failure text and calls scheduleHideMonitorTip.
			if (monitorJson == null) {
				activity.requestLocationLayout.updateText("监护失败");
				MyMainActivity.scheduleHideMonitorTip(activity);
			} else {
				SetMonitorResult monitorResult = NetClient
						.parseResult(SetMonitorResult.class, monitorJson);
				// State 0 opens the dialer pre-filled with the selected terminal's mobile number.
				// ACTION_DIAL does not place the call. The monitor panel is then closed and the
				// map cleared. Any other state shows a different tip text.
				if (monitorResult.state == 0) {
					Uri dialUri = Uri.parse("tel:"
							+ AppConfig.terminalInfos
									.get(AppConfig.selectedTerminal.terminalid).mobile);
					Intent dialIntent = new Intent(Intent.ACTION_DIAL,
							dialUri);
					activity.startActivity(dialIntent);
					activity.hideMonitorLayout();
					MyMainActivity.setMapMode(activity, MapMode.clear);
					activity.requestLocationLayout.setVisibility(View.INVISIBLE);
				} else {
					activity.requestLocationLayout.updateText("手表已关机，无法监护");
					MyMainActivity.scheduleHideMonitorTip(activity);
				}
			}
			// Re-enabled on every outcome, so the alarm tab works again after any monitor attempt.
			activity.alarmTab.setEnabled(true);
			break;
		case 1065:
			String loginJson = (String) message.obj;
			if (loginJson != null) {
				if (NetClient.parseResultCode(loginJson) == 0) {
					LoginResult loginResult = NetClient
							.parseResult(LoginResult.class, loginJson);
					// userId and userKey are set before the terminal-list request below, which
					// reads both.
					AppConfig.userId = loginResult.userid;
					AppConfig.userKey = loginResult.userkey;
					// The phone number and channel are read from accessTokenParams before
					// clearAccessTokenParams runs.
					ConfigPrefs.putString2(activity.getApplicationContext(),
							"phonenumber", activity.accessTokenParams.getPhonenumber());
					ConfigPrefs.putString2(activity.getApplicationContext(),
							"channel", activity.accessTokenParams.getChannel());
					ConfigPrefs.putString2(activity.getApplicationContext(),
							"userkey", loginResult.userkey);
					ConfigPrefs.putString2(activity.getApplicationContext(),
							"userid", loginResult.userid);
					MyMainActivity.clearAccessTokenParams(activity);
					MyMainActivity.loadCachedTerminals(activity);
					// Set before sending. Cases 1004 and 1036 reset it.
					activity.termListRequested = true;
					NetClient.sendAsync(activity.mainHandler,
							new TerminalListParams(AppConfig.userKey,
									AppConfig.userId), activity.getApplicationContext());
				}
			}
			// Runs whatever the login outcome, but only if the params object is still present.
			if (activity.accessTokenParams != null) {
				activity.accessTokenParams.isloading = false;
			}
			break;
		}
	}
}
