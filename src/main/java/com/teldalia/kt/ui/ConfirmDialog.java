/*
 * A themed Android dialog with several builder methods. Each one sets a content layout, sizes the
 * window through Utils.setParams, fills in the title or message views, and wires its buttons to
 * one of the nested callback interfaces before returning this, so a caller can chain the build
 * straight into showing the dialog. Every button handler calls its callback first and then
 * dismisses the dialog. The BLE builder also holds a list adapter that shares the caller's list
 * and greys out each row once it has been acted on.
 */
package com.teldalia.kt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.R;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.ble.OtaUpdataActiviyt;
import com.teldalia.kt.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ConfirmDialog extends Dialog {
	public ConfirmDialog(Context context) {
		super(context,R.style.CustomProgressDialog);
		this.context = context;
	}
	/**
	 * Kept for Utils.setParams and the BLE builder, which casts it to Activity, so that builder
	 * needs an Activity context or it throws ClassCastException.
	 */
	private Context context;
	TextView tv_title;
	TextView tv_message;
	
	/**
	 * Passes null for both labels, so the ok and cancel buttons keep the text their layout gives
	 * them.
	 */
	public ConfirmDialog createDialog(String message, String title,final OnBttonClick click) {
		createDialog(message, title, null, null, click);
		return this;
	}
	/**
	 * Only the cancel label is replaced; the ok button keeps its layout text.
	 */
	public ConfirmDialog createDialog(String message, String title,final String canStr,final OnBttonClick click) {
		createDialog(message, title, null, canStr, click);
		return this;
	}
	public ConfirmDialog createDialog(String message, String title,final String okStr,final String canStr,final OnBttonClick click) {
		if("ktwangK".equals("Mongolia")){
			setContentView(R.layout.dialog_confirm_mongolia);
		}else {
			setContentView(R.layout.dialog_confirm);
		}
		// This runs after setContentView because every findViewById below searches the content
		// just set and would return null before it.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		tv_title = (TextView) findViewById(R.id.dcon_title);
		tv_title.setText(title);
		tv_message = (TextView) findViewById(R.id.dcon_message);
		tv_message.setText(message);
		setCanceledOnTouchOutside(true);
		TextView tvOk = (TextView) findViewById(R.id.dcon_ok);
		// A null label leaves the layout's own text in place, which is how the shorter overloads
		// keep their defaults.
		if(okStr!=null)
		tvOk.setText(okStr);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// click is invoked without a null check, so this builder needs a non-null
				// callback; the callback runs before the dialog is dismissed.
				click.clickOK();
				ConfirmDialog.this.dismiss();
			}
		});
		TextView tvCan = (TextView) findViewById(R.id.dcon_can);
		if(canStr!=null)
		tvCan.setText(canStr);
		tvCan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.clickcan();
				ConfirmDialog.this.dismiss();
			}
		});
		setCancelable(false);
		return this;
	}
	/**
	 * Uses its own layout and sets no title or message, so only the two buttons are wired.
	 */
	public ConfirmDialog createDialog(final OnBttonClick click) {
		setContentView(R.layout.dialog_del_tra_his_loc);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		setCanceledOnTouchOutside(true);
		TextView tvOk = (TextView) findViewById(R.id.dcon_ok);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.clickOK();
				ConfirmDialog.this.dismiss();
			}
		});
		TextView tvCan = (TextView) findViewById(R.id.dcon_can);
		tvCan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.clickcan();
				ConfirmDialog.this.dismiss();
			}
		});
		setCancelable(false);
		return this;
	}
	public ConfirmDialog createGroupeDialog(String message, String title,String canStr,final OnBtnClickGetText click) {
		setContentView(R.layout.dialog_create_group);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		tv_title = (TextView) findViewById(R.id.tv_dialong_create_group_title);
		tv_title.setText(title);
		tv_message = (TextView) findViewById(R.id.tv_dialog_create_group_msg);
		tv_message.setText(message);
		final EditText etName = (EditText) findViewById(R.id.et_dialog_create_group_name);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.btn_dialog_create_groupe_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed before it is handed over, and an empty or all-space entry
				// reaches clickOK as an empty string with no check.
				click.clickOK(etName.getText().toString().trim());
				ConfirmDialog.this.dismiss();
			}
		});
		findViewById(R.id.btn_dialog_create_group_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.clickcan();
				ConfirmDialog.this.dismiss();
			}
		});
		setCancelable(false);
		return this;
	}
	/**
	 * Has a single ok button, and unlike createDialog it accepts a null click and still dismisses.
	 */
	public ConfirmDialog createOkDialog(String message, String title,final OnBttonClick click) {
		setContentView(R.layout.dialog_ok_confirm);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		tv_title = (TextView) findViewById(R.id.dcon_title);
		tv_title.setText(title);
		tv_message = (TextView) findViewById(R.id.dcon_message);
		tv_message.setText(message);
		findViewById(R.id.dcon_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click!=null){
					click.clickOK();
				}
				ConfirmDialog.this.dismiss();
			}
		});
		setCancelable(false);
		return this;
	}
	/**
	 * Same layout, text and ok handling as createOkDialog.
	 */
	public ConfirmDialog createKotDialog(String message, String title,final OnBttonClick click) {
		setContentView(R.layout.dialog_ok_confirm);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		tv_title = (TextView) findViewById(R.id.dcon_title);
		tv_title.setText(title);
		tv_message = (TextView) findViewById(R.id.dcon_message);
		tv_message.setText(message);
		findViewById(R.id.dcon_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click!=null){
					click.clickOK();
				}
				ConfirmDialog.this.dismiss();
			}
		});
		setCancelable(false);
		return this;
	}
	public ConfirmDialog createTimePickerDialog(int hourDefault,int minDefault,final OnTimePick click) {
		setContentView(R.layout.dialog_time_picker);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		tv_title = (TextView) findViewById(R.id.dcon_title);
		final TimeView tView = (TimeView) findViewById(R.id.layout_time);
		tView.setLinstener();
		tView.setLimitValues(23, 59, 0, 0);		// 设置时钟面板显示时间范围
		tView.setShowLimitValues(23, 59, 0, 0);  // 设置wheel显示的文字范围
		tView.setUnit(1, 1, "时", "分");			// 设置时间间隔为1，单位为时与分
		// The range and unit are configured first, and hourDefault and minDefault are applied
		// last.
		tView.initValue(hourDefault, minDefault, false);
		findViewById(R.id.dcon_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getHigh() and getLow() fill the two ints of OnTimePick.clickOk; the cancel
				// button below dismisses without calling click at all.
				click.clickOk(tView.getHigh(), tView.getLow());
				ConfirmDialog.this.dismiss();
			}
		});
		findViewById(R.id.dcon_can).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		setCancelable(false);
		return this;
	}
	/**
	 * Builds the same picker as createTimePickerDialog, step for step.
	 */
	public ConfirmDialog createAndroidTimePickerDialog(int hourDefault,int minDefault,final OnTimePick click) {
		setContentView(R.layout.dialog_time_picker);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		tv_title = (TextView) findViewById(R.id.dcon_title);
		final TimeView tView = (TimeView) findViewById(R.id.layout_time);
		tView.setLinstener();
		tView.setLimitValues(23, 59, 0, 0);		// 设置时钟面板显示时间范围
		tView.setShowLimitValues(23, 59, 0, 0);  // 设置wheel显示的文字范围
		tView.setUnit(1, 1, "时", "分");			// 设置时间间隔为1，单位为时与分
		tView.initValue(hourDefault, minDefault, false);
		findViewById(R.id.dcon_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.clickOk(tView.getHigh(), tView.getLow());
				ConfirmDialog.this.dismiss();
			}
		});
		findViewById(R.id.dcon_can).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		setCancelable(false);
		return this;
	}
	public ConfirmDialog createBleUpdataDialog(final List<UpdataBleFile> list){
		setContentView(R.layout.dialog_ble_updata);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		// Unlike the other builders, this one passes two factors, 0.8 and 0.8, to Utils.setParams.
		Utils.setParams(lay, context, 0.8,0.8);
		findViewById(R.id.dbu_can).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		ListView listView=(ListView) findViewById(R.id.dbu_list);
		final BleUpdataAdapter adapter=new BleUpdataAdapter((Activity) context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row is handled at most once: after an accepted tap isClick is true and
				// later taps on it do nothing.
				if (!list.get(position).isClick()) {
					// Only type 0 rows start an update screen, and other types are just marked as
					// clicked. If the device lacks the BLE feature, or its SDK is below
					// JELLY_BEAN_MR2, the method returns before marking, so that row stays enabled
					// and can be tapped again.
					if (list.get(position).getType() == 0) {
						if (!Utils.isHasBleSystemFeature(context)) {
							return;
						} else {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
								Toast.makeText(context, context.getString(R.string.ble_notsuport), Toast.LENGTH_LONG).show();
								return;
							} else {
								Intent intent = new Intent(context, OtaUpdataActiviyt.class);
								// The tapped item travels as the "updata" extra through a
								// Serializable cast, which fails at runtime if the item does not
								// implement Serializable.
								intent.putExtra("updata", (Serializable) list.get(position));
								context.startActivity(intent);
							}
						}
					}
					list.get(position).setClick(true);
					// Invalidating makes the list call getView again, which disables the title of
					// the row just marked.
					adapter.notifyDataSetInvalidated();
				}
			}
		});
		setCancelable(false);
		return this;
	}  
	public interface OnTimePick { 
		public void clickOk(int higth, int low);
	}
	public interface OnBttonClick {
		public void clickOK();

		public void clickcan();
	}
	public interface OnBtnClickGetText {
		public void clickOK(String str);
		public void clickcan();
	}
	/**
	 * Holds the same list object that the click handler mutates, so setClick changes show up on
	 * the next redraw.
	 */
	class BleUpdataAdapter extends BaseAdapter{
		private List<UpdataBleFile> list;
		private Activity context;
		public BleUpdataAdapter(Activity context,List<UpdataBleFile> list) {
			this.context=context;
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			// A new row inflates item_ble_updata and keeps its TextView in a ViewHodler tag, and a
			// recycled row reuses that tag instead of searching again.
			if(convertView==null){
				convertView=context.getLayoutInflater().inflate(R.layout.item_ble_updata, null);
				holder=new ViewHodler();
				holder.title=(TextView) convertView.findViewById(R.id.ibu_text);
				convertView.setTag(holder);
			}else{
				holder=(ViewHodler) convertView.getTag();
			}
			// Two lines per row: the IMEI, then the firmware message for type 1 or the BLE message
			// for any other type.
			holder.title.setText(list.get(position).getImei()+"\r\n"
					+(list.get(position).getType()==1?context.getString(R.string.updata_message_firmware):context.getString(R.string.updata_message_ble)));
			holder.title.setEnabled(!list.get(position).isClick());
			return convertView;
		}
	}
	class ViewHodler{
		TextView title;
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return true;
	}
}
