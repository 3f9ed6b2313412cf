/*
 * Lists the user's children held in ActivityPager.listChild, showing each with a bitmap cached by
 * IMEI, and lets the user add, view, edit, delete, factory-reset, set the time of, or update the
 * firmware of a child through a per-row OperateDialog. Deleting is done in two steps.
 * OperateDialog.delChild stores the pending child in delChild and queues a delete request with
 * ShakeAndVibrate. The outcome then comes back through the handler, the broadcast receiver, or the
 * delOk/delFaile callbacks. Each success path calls notifyMessage1, which removes the local rows,
 * reloads the list and resets the stored current IMEI. The receiver and the handler are registered
 * in onCreate and removed in onDestroy.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.ble.OtaUpdataActiviyt;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.longsocket.SocketUtils;
import com.teldalia.kt.services.ServiceUtils;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

/**
 * 管理对象页面
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class ManagerFragment extends Fragment implements ObjectManagementActivity.ObjectManagerCallback {
	private static final String TAG = "ManagerFragment";
	View v;
	private FragmentActivity activity;

	// Created in onCreateView. Because the receiver is registered earlier, in onCreate, the
	// download broadcast checks the adapter for null before using it.
	private MyAdapter adapter;
	ObjectManagementActivity.ObjectManagerCallback callback;
	// Created without an explicit Looper, so it runs on the thread that built the fragment. It
	// only gets socket responses between ShakeAndVibrate.addResponHandler in onCreate and
	// removeResponHandler in onDestroy.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstansHandler.HANDLER_CODE_NOT_LINE:
				String notLine = (String) msg.obj;
				Log.i(TAG, notLine);
				break;
			// Closes the delete spinner before the toast so it is not left spinning. The field is
			// set to null so later isShowing checks skip it.
			case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:
				String error = (String) msg.obj;
				if ((customDialog != null) && customDialog.isShowing()) {
					customDialog.dismiss();
					customDialog = null;
				}
				Toast.makeText(getActivity(), "" + error, Toast.LENGTH_LONG)
						.show();
				Log.i(TAG, error);
				break;
			// The message payload is not used here. Which record to remove locally comes from
			// delChild, which OperateDialog.delChild set before sending the request.
			case ConstansHandler.HANDLER_delete_wearer_rsp:
				String obj = (String) msg.obj;
				Log.i(TAG,
						"服务器删除成功   ManagerFragment...界面收到》》"
								+ delChild.getImei());
				notifyMessage1(delChild);
				if (customDialog != null && customDialog.isShowing()) {
					customDialog.dismiss();
					customDialog = null;
				}
				Toast.makeText(getActivity(), "ok", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// Shared by every delete-result path. It has to be set before a result arrives, because each
	// path reads its IMEI.
	Child delChild;// 记录正在删除当中的儿童实例对象
	OperateDialog myDialog;
	// Created in the delete confirmation and nulled by whichever result path closes it first.
	private CustomProgressDialog customDialog;// 加载圖標

	// Matches the literal 0 request code used by the add button, showDialog and edit, so every
	// return from ActivityAddChild goes through onActivityResult.
	public static final int RESULT_ADD = 0;// 跳转到添加新对象

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because the dialogs, the receiver and the database callbacks all use this
		// context.
		activity = getActivity();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.load.ActivityPager.imei.index");
		filter.addAction("com.example.utils.download");
		filter.addAction(ActivityTaskUtil.ACTIVITY_TASK_ObjectManagementActivity);
		activity.registerReceiver(receiver, filter);
		ShakeAndVibrate.addResponHandler(handler);
		callback = this;
		// The host intent flags that no child exists yet, so the add-or-exit prompt is shown
		// straight away.
		String noName = activity.getIntent().getStringExtra("noName");
		if ("noName".equals(noName)) {
			showDialog();
		}
		
	}

	// Cancel finishes every non-null activity in ActivityPager.listActivity and then the host. OK
	// opens ActivityAddChild with request code 0, and the result is handled by onActivityResult.
	public void showDialog() {
		new ConfirmDialog(activity)
				.createDialog(getString(R.string.has_no_child),
						getString(R.string.title_hint),
						getString(R.string.exit), new ConfirmDialog.OnBttonClick() {

							@Override
							public void clickcan() {
								for (Activity s : ActivityPager.listActivity) {
									if (s != null) {
										s.finish();
									}
								}
								activity.finish();
								if (!"ktwangK".equals("ktwangK") && !"ktwangK".equals("sdk")) {
									ServiceUtils
											.stopLoveRoundService(activity);
									SocketUtils.stopSavService(activity);
									ShakeAndVibrate.loopState = false;
									System.exit(0);
								}

							}

							@Override
							public void clickOK() {
								Intent intent = new Intent(activity,
										ActivityAddChild.class);
								startActivityForResult(intent, 0);
							}
						}).show();
	}

	// Reloads listChild (and noUsedmarkPid) from the database for the user stored under
	// "key_user", then rebuilds bitmapsMap. A child with no image path gets no bitmap, so its row
	// shows the default drawable. A path that fails to decode is treated as a broken download: the
	// file is deleted and a fresh download is started.
	private void initValues(Context context) {
		LoveAroundDataBase.getInstance(activity).queryAllChilds(
				Utils.getStringSharedPreferences(activity, "key_user"),
				ActivityPager.listChild, ActivityPager.noUsedmarkPid);

		// Cleared first so that bitmaps of children no longer in the list do not stay in the map.
		ActivityPager.bitmapsMap.clear();
		for (Child child : ActivityPager.listChild) {
			String imageUrl = child.getImageUrl();

			if (imageUrl == null || "".equals(imageUrl)) {
				// 未下载过
			} else {
				Bitmap bm = BitmapFactory.decodeFile(imageUrl);
				if (bm != null) {
					ActivityPager.bitmapsMap.put(child.getImei(), bm);
				} else {
					// 之前下载过，但是没有成功（或者下载出错），立即清除图片文件
					ActivityPager.delAllImage(imageUrl);
					ActivityPager.downLoadImage(child, context);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both adding and editing return here, and resultCode is not checked. Any return from
		// ActivityAddChild reloads the list.
		if (requestCode == RESULT_ADD) {
			int tt = data.getIntExtra("data", 0);
			Log.e("tag", "data回传了" + tt);
			initValues(activity);
			adapter.notifyDataSetChanged();
			// If the reload leaves exactly one child, that child's IMEI becomes "current_imei".
			if(ActivityPager.listChild.size() == 1){
				Utils.setSharedPreferencesAll(activity, ActivityPager.listChild.size() > 0 ? ActivityPager.listChild.get(0).getImei() : "" , "current_imei");
			}
		}

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if ("ktwangK".equals("Mongolia")) {
			v = inflater.inflate(R.layout.child_list_layout_mongolia, container, false);
		}else{
			v = inflater.inflate(R.layout.child_list_layout, container, false);
		}
		// Leaving is only allowed once at least one child exists. Otherwise the add-or-exit prompt
		// is shown again.
		v.findViewById(R.id.line_manager_obj).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ActivityPager.listChild.size() > 0) {
							activity.finish();

						} else {
							showDialog();
						}
					}
				});
		v.findViewById(R.id.line_manager_obj_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Adding stops at eight children. With 8 listed the toast is shown; with 7
						// the add screen opens.
						if (ActivityPager.listChild.size() > 7) {
							Toast.makeText(activity,
									activity.getString(R.string.not_add_child),
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(activity,
									ActivityAddChild.class);
							startActivityForResult(intent, 0);
						}
					}
				});

		ListView list = (ListView) v.findViewById(R.id.is_list);
		adapter = new MyAdapter();
		list.setAdapter(adapter);
		// Opens the action dialog for the child at the tapped position in the shared list.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("tag", ActivityPager.listChild.get(position).toString());
				myDialog = new OperateDialog(activity,
						ActivityPager.listChild.get(position));
				myDialog.show();
			}
		});

		return v;
	}

	// Reads ActivityPager.listChild on every call, so notifyDataSetChanged after initValues shows
	// the reloaded data. getItem returns the position, not the Child.
	private class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return ActivityPager.listChild.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			System.out.println("child.getName");
			// View-holder reuse: the lookups are done once per inflated row and kept in the tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_child_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.ic_image);
				holder.tv = (TextView) convertView
						.findViewById(R.id.ic_description);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Child child = ActivityPager.listChild.get(position);
			// Bitmaps are looked up by IMEI. When none is found the default image is set
			// explicitly, so a recycled row never keeps the previous child's picture.
			Bitmap bm = ActivityPager.bitmapsMap.get(child.getImei());
			if (bm != null) {
				holder.image.setImageBitmap(bm);
			} else {
				holder.image.setImageResource(R.drawable.defualt_img);
			}
			holder.tv.setText(child.getName());
			return convertView;
		}
	}

	class ViewHolder {
		ImageView image;
		TextView tv;

		TextView tvBattery;// 电池
	}

	// Pairs with the registrations in onCreate, so that neither the receiver nor the handler
	// outlives the fragment.
	@Override
	public void onDestroy() {
		activity.unregisterReceiver(receiver);
		ShakeAndVibrate.removeResponHandler(handler);
		super.onDestroy();
	}

	/**
	 * 响应对象属性的Dialog
	 */
	class OperateDialog extends Dialog implements View.OnClickListener {
		private Child child;

		public OperateDialog(Context context, Child child) {
			super(context, R.style.CustomProgressDialog);
			this.setCancelable(true);
			this.child = child;
			if("ktwangK".equals("Mongolia")){
				this.setContentView(R.layout.edit_single_child_dialog_mongolia);
			}else{
				this.setContentView(R.layout.edit_single_child_dialog);
			}
			WindowManager.LayoutParams lay = getWindow().getAttributes();
			// Utils.setParams adjusts this dialog's window attributes using the two factors given.
			Utils.setParams(lay, context, 0.5, 0.8);
			// 添加不同的监听
			this.findViewById(R.id.od_check).setOnClickListener(this);
			this.findViewById(R.id.od_edit).setOnClickListener(this);
			this.findViewById(R.id.od_del).setOnClickListener(this);
			this.findViewById(R.id.od_obj_data).setOnClickListener(this);
			this.findViewById(R.id.od_reset_factory).setOnClickListener(this);
			this.findViewById(R.id.od_set_time).setOnClickListener(this);
			if("ktwangK".equals("cta")){
				this.findViewById(R.id.od_ota_updata).setVisibility(View.GONE);
			}

			this.findViewById(R.id.od_ota_updata).setOnClickListener(this);//OTA 升级固件

		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.od_check) {
				check();
			} else if (id == R.id.od_edit) {
				edit();
			} else if (id == R.id.od_del) {
				del();
			} else if (id == R.id.od_obj_data) {
				intentToObjMmsData();
			} else if (id == R.id.od_reset_factory) {
				reset();
			} else if (id == R.id.od_set_time) {
				setTime();
			} else if (id == R.id.od_ota_updata) {
				updataOTA();
			}
		}

		/**
		 * Does something only when the device reports BLE support. It opens the OTA screen for the
		 * first listBleFile entry with this child's IMEI and type 0. If none is found it shows a
		 * toast and returns, leaving this dialog open.
		 */
		private void updataOTA() {
			
			if(Utils.isHasBleSystemFeature(getActivity())){
				boolean find = false;
				for (UpdataBleFile ble : ActivityPager.listBleFile) {
					if(ble.getImei().equals(child.getImei()) && ble.getType() == 0){
						Intent intent = new Intent(getActivity(), OtaUpdataActiviyt.class);
						intent.putExtra("updata", ble);
						startActivity(intent);
						find = true;
						break;						
					}
				}
				if(!find){
					Toast.makeText(activity,getString(R.string.ble_is_new), Toast.LENGTH_LONG).show();
					return;
				}
				this.dismiss();
			}
			
		}
		
		private void check() {
			Intent intent = new Intent(activity, ActivityCheckChild.class);
			intent.putExtra("child", child);
			startActivity(intent);
			dismiss();
		}

		private void edit() {
			Intent intent = new Intent(activity, ActivityAddChild.class);

			intent.putExtra("child", child);
			startActivityForResult(intent, 0);
			dismiss();
		}

		/**
		 * This dialog is closed before the confirmation is shown. Confirming shows the progress
		 * dialog and queues the server delete; the local record is removed only when a success
		 * result comes back.
		 */
		private void del() {
			dismiss();
			new ConfirmDialog(activity)
					.createDialog(
							String.format(
									getString(R.string.dialog_confirm_delete_child),
									child.getName()),
							getString(R.string.title_delet_object),
							new ConfirmDialog.OnBttonClick() {

								@Override
								public void clickcan() {
								}

								@Override
								public void clickOK() {
									customDialog = new CustomProgressDialog(
											activity).createDialog(R.drawable.refresh_normal);
									customDialog
											.setMessage(getString(R.string.dialog_message_del));
									customDialog.show();
									delChild(child, customDialog);
								}

							}).show();
		}

		/**
		 * Confirming only queues a reset package for the IMEI and shows a toast. It does not wait
		 * for a response.
		 */
		private void reset() {
			dismiss();
			new ConfirmDialog(activity)
					.createDialog(
							child.getName()
									+ getString(R.string.reset_factroy),
							getString(R.string.text_watch_reset_factory_jing_gao),
							new ConfirmDialog.OnBttonClick() {

								@Override
								public void clickcan() {

								}

								@Override
								public void clickOK() {
									ShakeAndVibrate.addReSetPackage(child
											.getImei());
									Toast.makeText(activity,
											getString(R.string.setting_message),
											Toast.LENGTH_SHORT).show();
								}
							}).show();
		}

		private void setTime() {
			Intent intent = new Intent(getActivity(), ActivitySetTime.class);
			intent.putExtra("child", child);
			startActivity(intent);
			dismiss();
		}

		public void intentToObjMmsData() {
		}

		/**
		 * Returns true for every key, so all key events are consumed. Back also closes the dialog.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				dismiss();
				break;
			default:
				break;
			}
			return true;
		}

		/**
		 * Deletes the local rows for this dialog's child and, on success, reloads, resets
		 * "current_imei" and closes both dialogs. On error only the progress dialog is closed.
		 */
		public void notifyMessage() {
			LoveAroundDataBase.getInstance(activity).deletInfo("imei",
					child.getImei(), "lovearound_data",
					new LoveAroundDataBase.InotifyDBhasChange() {

						@Override
						public void onChange(Object... obj) {
							initValues(activity);
							adapter.notifyDataSetChanged();
							Utils.setSharedPreferencesAll(activity,
									ActivityPager.listChild.size() > 0 ? ActivityPager.listChild
											.get(0).getImei() : "null",
									"current_imei");
							if (Utils.getStringSharedPreferences(
									activity,
									"key_blu")
									.equals(child.getImei())) {
								Log.e("tag",
										"删除对象时，关闭掉当前对象的蓝牙连接后台服务");
							}
							OperateDialog.this.dismiss();
							customDialog.dismiss();
						}

						@Override
						public void err(int... inter) {
							customDialog.dismiss();
						}
					});
		}

		/**
		 * Stores the child in the fragment field before sending, so whichever result path answers
		 * knows which record to remove. The request itself uses the child's id, not its IMEI.
		 */
		private void delChild(Child child, Dialog dialog) {
			delChild = child;
			ShakeAndVibrate.addDeleteWearer(child.getId());
		}
	}

	// The download action only refreshes the list. The task action carries a "del" extra: "ok"
	// runs the same success steps as the handler, and any other value is shown to the user as the
	// error text.
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context con, Intent intent) {
			if ("com.example.utils.download".equals(intent.getAction())) {
				String imei = intent.getStringExtra("imei");
				Log.i("tag", "通知广播更新的imei:" + imei);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			if ((intent.getAction())
					.equals(ActivityTaskUtil.ACTIVITY_TASK_ObjectManagementActivity)) {
				String err = intent.getStringExtra("del");
				if (err.equals("ok")) {
					Log.i(TAG,
							"服务器删除成功   ManagerFragment...界面收到》》" + delChild.getImei());
					notifyMessage1(delChild);
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
						customDialog = null;
					}
				} else {
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
						customDialog = null;
					}
					Toast.makeText(getActivity(), "" + err, Toast.LENGTH_LONG)
							.show();
					Log.i(TAG, err);
				}
			}
		}
	};

	// Removes the rows matching this IMEI from "lovearound_data", then reloads the list and
	// bitmaps. "current_imei" is set to the first remaining child's IMEI, or to the text "null"
	// when none remain. Database errors are ignored.
	public void notifyMessage1(Child child) {
		LoveAroundDataBase.getInstance(activity).deletInfo("imei",
				child.getImei(), "lovearound_data",
				new LoveAroundDataBase.InotifyDBhasChange() {

					@Override
					public void onChange(Object... obj) {
						Log.d(TAG, "从数据库删除小孩数据成功。。。");
						initValues(activity);
						adapter.notifyDataSetChanged();
						Utils.setSharedPreferencesAll(
								activity,
								ActivityPager.listChild.size() > 0 ? ActivityPager.listChild
										.get(0).getImei() : "null",
								"current_imei");
					}

					@Override
					public void err(int... inter) {
					}
				});
	}

	@Override
	public void delOk() {
		Log.i(TAG, "服务器删除成功   ManagerFragment...callback》》" + delChild.getImei());
		notifyMessage1(delChild);
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
			customDialog = null;
		}
		Toast.makeText(getActivity(), "ok", Toast.LENGTH_LONG).show();
	}

	@Override
	public void delFaile(String errStr) {
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
			customDialog = null;
		}
		Toast.makeText(getActivity(), "" + errStr, Toast.LENGTH_LONG).show();
		Log.i(TAG, "callback///" + errStr);
	}

}
