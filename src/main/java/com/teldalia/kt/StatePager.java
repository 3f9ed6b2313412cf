/*
 * Shows a status list for the device whose IMEI is stored as "current_imei" in shared preferences.
 * onCreate loads the row titles, registers a broadcast receiver and reads the device record and
 * its state record from the local database into static fields; onCreateView then builds the list
 * and adapter over them. getView picks each row's content by position: row 0 shows battery, rows 1
 * to 6 show a switch, and toggling rows 1, 3, 4 and 6 asks for confirmation, saves the new flag
 * and mostly sends a text command to the device's phone. Broadcasts about IMEI changes reload the
 * static fields and rebind the rows. A handler turns a switch back on 5 seconds after a confirmed
 * enable disabled it.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.ChildStata;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.interfaces.OnChangedListener;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.LocationSetTime;
import com.teldalia.kt.ui.MyListView;
import com.teldalia.kt.ui.SlipButton;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendMessage;
import com.teldalia.kt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi") 
public class StatePager extends Fragment {

	/**
	 * Filled from R.array.state_titles in onCreate. Its length is the row count, and getView has
	 * branches for positions 0 to 6 only; any later row gets just its title.
	 */
	private static String[] TITLES;
	/**
	 * Passed as the action argument to SendMessage.sendSms by every switch listener. The receiver
	 * below listens for it and hands such intents to SendMessage.receiverRegister.
	 */
	public static final String ACTION_SEND = "send";
	private static final String URL_WZ_KQ = "";
	/* 打开蓝牙 */
	public static final int RESULT_BLEACTIVITY = 1000;
	/**
	 * Handled exactly like ACTION_SEND by the receiver.
	 */
	private static final String ACTION_SEND_WZ_TIME = "com.example.load.wztime";
	@SuppressLint("HandlerLeak")
	private Handler myHandle = new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				((View)msg.obj).setEnabled(true);
				
				break;
				
			default:
				break;
			}
		}
		
	};
	/**
	 * Registered in onCreate and unregistered in onDestroy on the same context. It routes four
	 * kinds of action: state changes, IMEI index changes, send results and Bluetooth connect or
	 * disconnect.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@SuppressLint("HandlerLeak") 
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// A state update names its device in the "imei" extra. The list reloads only when that
			// IMEI matches the stored current one; otherwise the user just gets a toast starting
			// with the IMEI.
			if ("com.example.utils.setPager_stata".equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				String msg = bundle.getString("imei");
				Log.e(tag, "SettingPagerimei\u503c\uff1a"+msg);
				String current_imei = Utils.getStringSharedPreferences(
						context, "current_imei", "860860000000101");
				if (current_imei.equals(msg)) {
					initValues(current_imei);
					adapter.notifyDataSetChanged();
					// Drops every pending re-enable message. The rebind started by
					// notifyDataSetChanged calls setEnabled(true) itself on rows 1 and 3 to 6.
					myHandle.removeMessages(0);
				} else {
					Toast.makeText(
							context,
							msg+context.getString(R.string.state_imei_state_change),
							Toast.LENGTH_SHORT).show();
				}
			} else if ("com.example.load.ActivityPager.imei.index"
					.equals(intent.getAction())) {
				// Unlike the branch above, this reloads from the CURRENT_IMEI_CHANGE extra without
				// comparing it to the stored IMEI.
				Bundle bundle = intent.getExtras();
				String arg1 = bundle.getString("CURRENT_IMEI_CHANGE");
				initValues(arg1);
				adapter.notifyDataSetChanged();
			} else if (ACTION_SEND.equals(intent.getAction())
					|| ACTION_SEND_WZ_TIME.equals(intent.getAction())) {
				// Passes the receiver itself, the intent and the context, so SendMessage can act
				// on the result of a text this fragment sent.
				SendMessage.receiverRegister(this, intent, ctx);
			} else if ("com.example.utils.bluConnect".equals(intent.getAction())
					|| "com.example.utils.bluDisconnect".equals(intent
							.getAction())) {
				// A connection change only rebinds the rows. No database state is reloaded.
				adapter.notifyDataSetChanged();
			}

		}

	};
	
	public static final String tag = "StatePager";
	/**
	 * Static, so every instance of this fragment shares it, and initValues replaces it. The switch
	 * listeners read it when the user confirms, not when the row was bound, so a confirm after an
	 * IMEI change targets the newly loaded device.
	 */
	private static Child child;
	/**
	 * State flags shown by rows 0 to 6. Listeners change it in memory, then persist it with
	 * updateStateInfo.
	 */
	private static ChildStata childStata;
	/**
	 * Set to the host activity in onCreate. It serves for receiver registration, database access,
	 * dialogs and texts.
	 */
	private Context context;
	private MybaseAdapter adapter;
	/**
	 * Its setFlage is driven by each switch's setPattView callback.
	 */
	MyListView list;
	/**
	 * Created lazily on the first requestHTTP call.
	 */
	private AQuery aq;
	View rootView;
	View.OnClickListener tvClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * The order matters. TITLES must exist before the adapter counts rows, and initValues must
	 * fill childStata before getView reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(tag, "StatePager:onCreate");
		super.onCreate(savedInstanceState);
		context = getActivity();
		TITLES = context.getResources().getStringArray(R.array.state_titles);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SEND);
		filter.addAction("com.example.utils.setPager_stata");
		filter.addAction("com.example.load.ActivityPager.imei.index");
		filter.addAction("com.example.utils.bluDisconnect");
		filter.addAction("com.example.utils.bluConnect");
		filter.addAction(ACTION_SEND_WZ_TIME);
		// Registered here so the receiver stays active while the fragment exists, not just while
		// its view is shown. onDestroy undoes this.
		context.registerReceiver(receiver, filter);
		String current_imei = Utils.getStringSharedPreferences(context,
				"current_imei", "860860000000101");
		initValues(current_imei);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework adds the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.item_setting, container, false);
		list = (MyListView) rootView.findViewById(R.id.is_list);
		// Kept in a field because the receiver and onActivityResult call notifyDataSetChanged on
		// it.
		adapter = new MybaseAdapter(inflater, container);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only a tap on row 5 starts anything here. The Utils.isLoadBaidu flag picks which
				// of two area-setting activities opens. Every other row reacts only through its
				// switch.
				if(position == 5){
					Intent intent = new Intent(context,Utils.isLoadBaidu?ActivitySetAreaBaidu.class:ActivitySetAreaGoogle.class);
					context.startActivity(intent);
				}
				
			}
		});
		Log.e(tag, "StatePager:onCreateView");
		return rootView;
	}

	/**
	 * Chains two dialogs. When LocationSetTime reports OK, a ConfirmDialog with the
	 * send-confirmation text and hint title is shown.
	 */
	protected void showUpdataLocationDialog() {
		LocationSetTime mDialog = new LocationSetTime(getActivity());
		mDialog.createDialog(new LocationSetTime.OnBttonClick() {
			@Override
			public void clickOK(int flag) {
				new ConfirmDialog(context).createDialog(
						getString(R.string.dialog_confirm_send_mess),
						getString(R.string.title_hint),
						new ConfirmDialog.OnBttonClick() {

							@Override
							public void clickOK() {
							}

							@Override
							public void clickcan() {
							}

						}).show();
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebinds on this request code whatever resultCode is, so the rows show current connection
		// state after returning.
		if (requestCode == RESULT_BLEACTIVITY) {
			Log.e(tag, "BleActivity页面setResult返回时间，刷新StatePager列表adapter数据");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		Log.e(tag, "StatePager:onDestroy");
		super.onDestroy();
		// Must pair with the registerReceiver in onCreate. Unregistering a receiver that isn't
		// registered on the context throws IllegalArgumentException.
		context.unregisterReceiver(receiver);

	}

	/**
	 * Holds the views of one row, stored as the row's tag. A recycled row then skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView description;
		TextView power;
		ImageView iv;
		SlipButton wiperSwitch;
	}

	/**
	 * The rows are backed only by TITLES for count and items. Content comes from the static child
	 * and childStata. The stored inflater and container are kept, but getView inflates with the
	 * activity's inflater.
	 */
	class MybaseAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ViewGroup container;

		public MybaseAdapter(LayoutInflater inflater, ViewGroup container) {
			this.inflater = inflater;
			this.container = container;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Object getItem(int position) {
			return TITLES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A recycled convertView may have been bound to another position. So each branch below
			// sets visibility and checked state again and replaces the switch's listener.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.status_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.ls_title);
				holder.description = (TextView) convertView
						.findViewById(R.id.ls_description);
				holder.power = (TextView) convertView.findViewById(R.id.ls_power);
				holder.wiperSwitch = (SlipButton) convertView
						.findViewById(R.id.ls_on);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_status_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(TITLES[position]);
			// Battery row, with no switch. The description is picked by thresholds checked in
			// order: power 15 gives state_power_low_more, 45 gives state_power_low, 70 gives
			// state_power_normal, and 80 to 100 gives state_power_high. A value above 100 matches
			// no branch and leaves the description as it was.
			if (position == 0) {
				holder.power.setVisibility(View.VISIBLE);
				holder.wiperSwitch.setVisibility(View.GONE);
				holder.iv.setVisibility(View.INVISIBLE);
				holder.power.setText(Utils.getPowerString(childStata.getPower()));
				if (childStata.getPower() < 20) {
					holder.description
							.setText(getString(R.string.state_power_low_more));
				} else if (childStata.getPower() < 50) {
					holder.description.setText(getString(R.string.state_power_low));
				} else if (childStata.getPower() < 80) {
					holder.description
							.setText(getString(R.string.state_power_normal));
				} else if (childStata.getPower() <= 100) {
					holder.description
							.setText(getString(R.string.state_power_high));
				}
			} else {
				holder.power.setVisibility(View.GONE);
				holder.wiperSwitch.setVisibility(View.VISIBLE);
				
				if (position == 1) {
					holder.iv.setVisibility(View.INVISIBLE);
					// A flag value of 1 means on, and any other value means off.
					holder.wiperSwitch.setChecked(childStata.getLocation_switch() == 1);
					holder.description            
							.setText(childStata.getLocation_switch() == 1 ? getString(R.string.state_location_open)
									: getString(R.string.state_location_close));
					holder.wiperSwitch.setEnabled(true);
					holder.wiperSwitch
							.setOnChangedListener(new OnChangedListener() {

								@Override
								public void OnChanged(View v, final boolean checkState) {
									new ConfirmDialog(context).createDialog(
											getString(R.string.dialog_confirm_send_mess),
											getString(R.string.title_hint),
											new ConfirmDialog.OnBttonClick() {

												@Override
												public void clickcan() {
													holder.wiperSwitch.setChecked(!checkState);
												}

												@Override
												public void clickOK() {
													holder.description
															.setText(checkState ? getString(R.string.state_location_open)
																	: getString(R.string.state_location_close));
													// Updates the shared childStata in memory first.
													// updateStateInfo then writes the whole record under
													// the child's IMEI, so the database and the next
													// rebind agree.
													childStata
															.setLocation_switch(checkState ? 1
																	: 0);
													LoveAroundDataBase
															.getInstance(context)
															.updateStateInfo(
																	child.getImei(),
																	childStata);
													// On enable, the switch is disabled. A what 0
													// message holding it is posted with a 5000 ms delay,
													// so myHandle enables it again after 5 seconds
													// unless a matching state broadcast drops the
													// message first.
													if (checkState) {
														String gps_request_text = "kt*wzgz*kq*"
																+ child.getImei()
																+ "*";
														holder.wiperSwitch.setEnabled(false);
														Message mes = myHandle.obtainMessage();
														mes.what = 0;
														mes.obj = holder.wiperSwitch;
														myHandle.sendMessageDelayed(mes,5000);
													} else {
														// Command is prefix, IMEI and a trailing "*". For
														// example, IMEI 123 gives "kt*wzgz*gb*123*", texted
														// to the child's phone with the given notice text.
														String close_location_message = "kt*wzgz*gb*"
																+ child.getImei()
																+ "*";
														SendMessage
																.sendSms(
																		context,
																		"send",
																		child.getPhone(),
																		close_location_message,
																		getString(R.string.state_send_sim_close_request_net));
													}
												}
											}).show();
								}

								@Override
								public void setPattView(boolean state) {
									list.setFlage(state);
								}
							});

				} else if (position == 2) {
					// This row keeps no stored state. It always binds unchecked with state_close,
					// and turning it on just updates the text and calls openBlu, with no
					// confirmation or text sent.
					holder.iv.setVisibility(View.INVISIBLE);
					holder.wiperSwitch.setChecked(false);
					holder.description.setText(getString(R.string.state_close));
					holder.wiperSwitch
							.setOnChangedListener(new OnChangedListener() {

								@Override
								public void OnChanged(View v, boolean checkState) {
									holder.description
											.setText(checkState ? getString(R.string.state_open)
													: getString(R.string.state_close));
									if (checkState) {
										openBlu(holder.wiperSwitch, holder.description);
									}
								}

								@Override
								public void setPattView(boolean state) {
									list.setFlage(state);
								}
							});

				} else if (position == 3) {
					// Strap row, with the same confirm, save and text flow as row 1. The enable
					// command is texted before the switch is locked for 5 seconds.
					holder.iv.setVisibility(View.INVISIBLE);
					holder.wiperSwitch
							.setChecked(childStata.getStrap_switch() == 1 ? true
									: false);
					holder.description            
							.setText(childStata.getStrap_switch() == 1 ? getString(R.string.state_open)
									: getString(R.string.state_close));
					holder.wiperSwitch.setEnabled(true);
					holder.wiperSwitch
							.setOnChangedListener(new OnChangedListener() {

								@Override
								public void OnChanged(View v, final boolean checkState) {
									new ConfirmDialog(context).createDialog(
											getString(R.string.dialog_confirm_send_mess),
											getString(R.string.title_hint),
											new ConfirmDialog.OnBttonClick() {

												@Override
												public void clickcan() {
													holder.wiperSwitch.setChecked(!checkState);
												}

												@Override
												public void clickOK() {
													
													childStata
															.setStrap_switch(checkState ? 1
																	: 0);
													LoveAroundDataBase
															.getInstance(context)
															.updateStateInfo(
																	child.getImei(),
																	childStata);

													// The description changes only after the save. A
													// cancelled dialog leaves the old text next to the
													// restored switch.
													holder.description
															.setText(checkState ? getString(R.string.state_open)
																	: getString(R.string.state_close));
													if (checkState) {
														String strap_start_message = "kt*bdjc*kq*"
																+ child.getImei()
																+ "*";
														SendMessage
																.sendSms(
																		context,
																		"send",
																		child.getPhone(),
																		strap_start_message,
																		getString(R.string.watch_send_sim_start_request_net));
														holder.wiperSwitch.setEnabled(false);
														Message mes = myHandle.obtainMessage();
														mes.what = 0;
														mes.obj = holder.wiperSwitch;
														myHandle.sendMessageDelayed(mes,5000);
													} else {
														String strap_close_message = "kt*bdjc*gb*"
																+ child.getImei()
																+ "*";
														SendMessage
																.sendSms(
																		context,
																		"send",
																		child.getPhone(),
																		strap_close_message,
																		getString(R.string.watch_send_sim_close_request_net));
													}
												}
											}).show();
								}

								@Override
								public void setPattView(boolean state) {
									list.setFlage(state);
								}
							});

				} else if (position == 4) {
					// Crash row, with the same flow as row 3 but the pzjc commands and hit notice
					// texts.
					holder.iv.setVisibility(View.INVISIBLE);
					holder.wiperSwitch
							.setChecked(childStata.getCrash_switch() == 1 ? true
									: false);
					holder.description            
							.setText(childStata.getCrash_switch() == 1 ? getString(R.string.state_open)
									: getString(R.string.state_close));
					holder.wiperSwitch.setEnabled(true);
					holder.wiperSwitch
							.setOnChangedListener(new OnChangedListener() {

								@Override
								public void OnChanged(View v, final boolean checkState) {
									new ConfirmDialog(context).createDialog(
											getString(R.string.dialog_confirm_send_mess),
											getString(R.string.title_hint),
											new ConfirmDialog.OnBttonClick() {

												@Override
												public void clickcan() {
													holder.wiperSwitch.setChecked(!checkState);
												}

												@Override
												public void clickOK() {
													childStata
															.setCrash_switch(checkState ? 1
																	: 0);
													LoveAroundDataBase
															.getInstance(context)
															.updateStateInfo(
																	child.getImei(),
																	childStata);

													holder.description
															.setText(checkState ? getString(R.string.state_open)
																	: getString(R.string.state_close));
													if (checkState) {
														String hit_start_message = "kt*pzjc*kq*"
																+ child.getImei()
																+ "*";
														SendMessage
																.sendSms(
																		context,
																		"send",
																		child.getPhone(),
																		hit_start_message,
																		getString(R.string.hit_send_sim_start_request_net));
														holder.wiperSwitch.setEnabled(false);
														Message mes = myHandle.obtainMessage();
														mes.what = 0;
														mes.obj = holder.wiperSwitch;
														myHandle.sendMessageDelayed(mes,5000);
													} else {
														String hit_close_message = "kt*pzjc*gb*"
																+ child.getImei()
																+ "*";
														SendMessage
																.sendSms(
																		context,
																		"send",
																		child.getPhone(),
																		hit_close_message,
																		getString(R.string.hit_send_sim_close_request_net));
													}
												}
											}).show();
								}

								@Override
								public void setPattView(boolean state) {
									list.setFlage(state);
								}
							});

				} else if (position == 5) {
					// The area switch's state comes from Utils.getSwitchArea for this child
					// instead of childStata. Toggling writes 1 or 0 straight away with
					// setSwitchArea, with no confirmation or text.
					int switchArea = Utils.getSwitchArea(context, child);
					holder.wiperSwitch.setChecked(switchArea == 1 ? true : false);
					holder.description            
							.setText(switchArea == 1 ? getString(R.string.state_open)
									: getString(R.string.state_close));
					holder.wiperSwitch.setEnabled(true);
					holder.wiperSwitch
							.setOnChangedListener(new OnChangedListener() {

								@Override
								public void OnChanged(View v, boolean checkState) {
									holder.description
											.setText(checkState ? getString(R.string.state_open)
													: getString(R.string.state_close));
									if (checkState) {
										Utils.setSwitchArea(context, 1, child);
									}else {
										Utils.setSwitchArea(context, 0, child);
									}
								}
								@Override
								public void setPattView(boolean state) {
									list.setFlage(state);
								}
							});

				} else if (position == 6) {
					holder.iv.setVisibility(View.INVISIBLE);
					// Step row. When it is on, the description is state_open followed by
					// current_steps formatted with the locally stored step count. For example,
					// 1200 steps puts 1200 into that format.
					boolean current_state = childStata.getStep_switch() == 1 ? true
							: false;
					if (current_state) {
						int steps = LoveAroundDataBase.getInstance(context).querySteps(
								child.getImei());
						holder.description.setText(new StringBuilder(
								getString(R.string.state_open))
								.append(String.format(
										getString(R.string.current_steps),
										steps)).toString());
					} else {
						holder.description.setText(getString(R.string.state_close));
					}
					holder.wiperSwitch.setChecked(current_state);
					holder.wiperSwitch.setEnabled(true);
					holder.wiperSwitch
							.setOnChangedListener(new OnChangedListener() {

								@Override
								public void OnChanged(View v, final boolean checkState) {
									new ConfirmDialog(context).createDialog(getString(R.string.dialog_confirm_send_mess), getString(R.string.title_hint),
											new ConfirmDialog.OnBttonClick() {

												@Override
												public void clickcan() {
													holder.wiperSwitch.setChecked(!checkState);
												}

												@Override
												public void clickOK() {
													childStata.setStep_switch(checkState ? 1 : 0);
													LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
													if (checkState) {
														String steps_start_message = "kt*jb*kq*" + child.getImei() + "*";
														SendMessage.sendSms(context, "send", child.getPhone(), steps_start_message,
																		getString(R.string.step_send_sim_start_request_net));
														holder.wiperSwitch.setEnabled(false);
														Message mes = myHandle.obtainMessage();
														mes.what = 0;
														mes.obj = holder.wiperSwitch;
														myHandle.sendMessageDelayed(mes,5000);
														// The count is read again from the local database
														// right after the enable command is sent. It shows
														// what is already stored, not a reply from the
														// device.
														int steps = LoveAroundDataBase.getInstance(context).querySteps(child.getImei());
														holder.description.setText(new StringBuilder(getString(R.string.state_open)).append(String.format(getString(R.string.current_steps),steps)).toString());
													} else {
														String steps_close_message = "kt*jb*gb*" + child.getImei() + "*";
														SendMessage.sendSms(context, "send", child.getPhone(), steps_close_message,
																		getString(R.string.step_send_sim_close_request_net));
														// Turning the row off replaces the text with
														// state_close, dropping the step count.
														holder.description.setText(getString(R.string.state_close));
													}
												}
											}).show();
								}

								@Override
								public void setPattView(boolean state) {
									list.setFlage(state);
								}
							});

				}
			}
			return convertView;
		}
	}

	/**
	 * Acts only on devices reporting an SDK level below 18. There it shows an OK-only dialog,
	 * whose OK turns the row's switch and description back to off. On level 18 and above nothing
	 * further happens here.
	 */
	private void openBlu(final SlipButton wiperSwitch, final TextView tv) {
		String sdk = Build.VERSION.SDK;
		int sdkInt = 0;
		try {
			// Build.VERSION.SDK is the string form of the level. If parsing fails, sdkInt stays 0,
			// which counts as below 18 and shows the dialog.
			sdkInt = Integer.parseInt(sdk);
		} catch (Exception e) {

		}
		Log.e("tag", "当前版本sdkInt：" + sdkInt + ",sdk:" + sdk);
		// 判断设备是否支持BLE
		if (sdkInt < 18) { // android4.3的sdk为18
			new ConfirmDialog(context).createOkDialog(
					getString(R.string.not_run_blu), context.getString(R.string.title_hint),
					new ConfirmDialog.OnBttonClick() {

						@Override
						public void clickcan() {

						}

						@Override
						public void clickOK() {
							wiperSwitch.setChecked(false);
							tv.setText(getString(R.string.state_close));
						}
					}).show();
		}
	}

	/**
	 * Replaces both static records for the given IMEI. The child lookup also uses the logged-in
	 * user stored under "key_user", so the same IMEI can return a different child for another
	 * user. Callers rebind the adapter afterwards.
	 */
	private void initValues(String imei) {
		String user = Utils.getStringSharedPreferences(context, "key_user");
		childStata = LoveAroundDataBase.getInstance(context)
				.queryInfo(imei);
		child = LoveAroundDataBase.getInstance(context).queryChild(user, imei);
	}
	
	/**
	 * Sends a request with an empty parameter map to URL_WZ_KQ through a lazily created AQuery. A
	 * JSON reply is posted to myHandle as a string with what 1; otherwise the status code and
	 * error are logged.
	 */
	private void requestHTTP() {
		if (aq == null) {
			aq = new AQuery(context);
		}
		Map<String, String> params = new HashMap<String, String>();

		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if (object != null) {
					Log.e("tag", object.toString());
					Message msg = Message.obtain(myHandle);
					msg.what = 1;
					msg.obj = object.toString();
					myHandle.sendMessage(msg);
				} else {
					Log.e("tag", status.getCode() + ":" + status.getError());
				}
				status.invalidate();
			};
		};
		String cookie = Utils.getStringSharedPreferences(context, "Cookie");
		// The stored cookie goes out as a header only when it is non-empty. The Accept header is
		// always set to JSON.
		if (!"".equals(cookie)) {
			cb.header("Cookie", cookie);
			Log.e("tag", cookie);
		}
		cb.header("Accept", "application/json");
		aq.ajax(URL_WZ_KQ, params, JSONObject.class, cb);
	}

}
