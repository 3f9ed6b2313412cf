/*
 * Shows one child's profile from the serialized "child" extra and lets the user open
 * ActivityAddChild to edit it. An edit returns through onActivityResult, which rebuilds the child
 * list and bitmap cache in ActivityPager's static fields from LoveAroundDataBase, then re-reads
 * the one child and redraws every field. A BroadcastReceiver for the zdjt action is registered in
 * onCreate and unregistered in onDestroy, so the two calls must stay paired. onCreate and updataUi
 * fill the same views, so a new field needs setting in both.
 */
package com.teldalia.kt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.RelationBean;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendMessage;
import com.teldalia.kt.utils.Utils;

public class ActivityCheckChild extends BaseActivity implements View.OnClickListener {

	private TextView tvSex,tvTitle;
	private Button butConn;
	private TextView tvState, mImeiView, mPhoneView;
	private Child child;
	LinearLayout lineBack;
	RelationBean relation;
	/**
	 * Action the receiver filters on; matching broadcasts are handed to
	 * SendMessage.receiverRegister.
	 */
	private static final String ACTION_MESSAGE_ZDJT = "com.example.load.CheckChildActivity.zdjt";
	/**
	 * Request code for the edit screen; onActivityResult reloads only when it matches.
	 */
	public static final int RESULT_EDIT = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("ktwangK".equals("Mongolia")) {
			setContentView(R.layout.child_data_info_layout_mongolia);
		}else {
			setContentView(R.layout.child_data_info_layout);
		}
		
		tvSex = (TextView) findViewById(R.id.cc_sex_text);
		// The launching intent must carry a Child under "child", since every later line reads from
		// it.
		child = (Child) getIntent().getSerializableExtra("child");

		// The cached bitmap, keyed by IMEI, is looked up only when an image path is set; on a miss
		// the layout's own image stays.
		if (!"".equals(child.getImageUrl())) {
			Bitmap bm = ActivityPager.bitmapsMap.get(child.getImei());
			if (bm != null) {
				((ImageView) findViewById(R.id.cc_image))
						.setImageBitmap(bm);
			}
		}

		Log.e("tag", "child.getSex()=" + child.getSex());
		// Sex 0 selects the girl icon and text; any other value shows the boy text and keeps the
		// layout's default icon.
		if (child.getSex() == 0) {
			((ImageView) findViewById(R.id.cc_sex_image))
					.setImageResource(R.drawable.girl);
			tvSex.setText(getResources().getString(R.string.girl_text));
		} else {
			tvSex.setText(getResources().getString(R.string.boy_text));
		}

		// 关系
		relation = new RelationBean(this);
		// RelationBean turns the stored relationship ids into the label and photo resource shown
		// below.
		relation.setNameId(child.getRelationship());
		relation.setPhotoId(child.getRelationshipPic());

		((TextView) findViewById(R.id.cc_name)).setText(child.getName());
		Log.i("name", "name==" + child.getName() + (TextView) findViewById(R.id.cc_name));
		((TextView) findViewById(R.id.cc_brith)).setText(child.getBirdth());
		((TextView) findViewById(R.id.cc_height)).setText(child.getHeight()
				+ "cm");
		((TextView) findViewById(R.id.cc_weight)).setText(child.getWeight()
				+ "kg");
		// 关系
		((TextView) findViewById(R.id.tv_child_data_info_relative)).setText(relation.getNameByNameId());
		((ImageView) findViewById(R.id.iv_child_data_info_show_photo)).setBackgroundResource(relation.getPhotoByPhotoId());
		mImeiView = (TextView) findViewById(R.id.cc_imei);
		mPhoneView = (TextView) findViewById(R.id.cc_phone);

		mPhoneView.setText(child.getPhone());
		((TextView) findViewById(R.id.cc_user_phone)).setText(child.getUserMobile());
		mImeiView.setText(child.getImei());
		tvTitle = (TextView) findViewById(R.id.cdi_title);
		tvTitle.setText(String.format(getString(R.string.title_object_data), child.getName()));
		butConn = (Button) findViewById(R.id.cc_btn_conn);
		
		lineBack = (LinearLayout) findViewById(R.id.cdi_line_see_obj);
		lineBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		
		ImageView mark = (ImageView) findViewById(R.id.cc_mark_image);
		// getMarkPickID indexes MarkIcon.iconArray directly, so it must lie within the array's
		// bounds.
		Drawable srcDrawable = getResources().getDrawable(MarkIcon.iconArray[child.getMarkPickID()]);
		srcDrawable.setAlpha(255);
		mark.setBackgroundDrawable(srcDrawable);
		
		// The connect and zdjt buttons and both cc_un views are hidden, so this screen only views
		// and edits.
		butConn.setVisibility(View.GONE);
		findViewById(R.id.cc_btn_zdjt).setVisibility(View.GONE);
		findViewById(R.id.cc_un1).setVisibility(View.GONE);
		findViewById(R.id.cc_un2).setVisibility(View.GONE);
		findViewById(R.id.cdif_edit).setOnClickListener(this);
		
		//广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_MESSAGE_ZDJT);
		// Registered here and unregistered in onDestroy; dropping either call leaks the receiver
		// or makes unregisterReceiver throw.
		registerReceiver(receiver, filter);
		// Tapping the info row opens the same edit screen as the cdif_edit button and passes the
		// current child.
		findViewById(R.id.line_check_obj_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentEdit = new Intent(ActivityCheckChild.this,
						ActivityAddChild.class);
				intentEdit.putExtra("child", child);
				startActivityForResult(intentEdit, RESULT_EDIT);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cdi_line_see_obj) {
			finish();
		}else if(v.getId() == R.id.cdif_edit){
			Intent intentEdit = new Intent(this,ActivityAddChild.class);
			intentEdit.putExtra("child", child);
			startActivityForResult(intentEdit,RESULT_EDIT);
		}else if(v.getId() == R.id.cdif_edit){
			Intent intentEdit = new Intent(this,ActivityAddChild.class);
			intentEdit.putExtra("child", child);
			startActivityForResult(intentEdit,RESULT_EDIT);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
    private BroadcastReceiver receiver = new BroadcastReceiver(){
    	
		@Override
		public void onReceive(Context con, Intent intent) {
			// Only the zdjt action is forwarded; this receiver, the intent and the context go to
			// SendMessage.
			if (ACTION_MESSAGE_ZDJT.equals(intent.getAction())) {
                SendMessage.receiverRegister(this, intent, con);
            }
		}
    	
    };
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so a cancelled edit also reloads. A missing or empty imei
		// extra falls through to initValues(this, null), and updataUi then uses the "current_imei"
		// preference.
		if (requestCode == RESULT_EDIT) {
			if(data!=null){
				String imei = data.getStringExtra("imei");
				if(imei!=null && !"".equals(imei)){
					initValues(this,imei);
					return;
				}
			}
			initValues(this,null);
		}
	}
	
	private void initValues(Context context,String imei){
        // Refills ActivityPager.listChild and noUsedmarkPid for the user stored under "key_user";
        // these static fields are shared with ActivityPager.
        LoveAroundDataBase.getInstance(this).queryAllChilds(Utils.getStringSharedPreferences(this, "key_user"),ActivityPager.listChild,ActivityPager.noUsedmarkPid);
        // The cache is cleared first so bitmaps of removed or changed children do not survive the
        // reload.
        ActivityPager.bitmapsMap.clear();
		for (Child child : ActivityPager.listChild) {
			String imageUrl = child.getImageUrl();
			if (imageUrl == null || "".equals(imageUrl)) {
				continue;
			}

			// A path that fails to decode is treated as broken: its file is deleted and the image
			// is downloaded again, so for now the child has no cache entry.
			Bitmap bm = BitmapFactory.decodeFile(imageUrl);
			if (bm != null) {
				ActivityPager.bitmapsMap.put(child.getImei(), bm);
			} else {
				ActivityPager.delAllImage(imageUrl);
				ActivityPager.downLoadImage(child, context);
			}
		}
        updataUi(imei);
	}
	
	private void updataUi(String imei){
		// With a null imei the child is read from the "current_imei" preference; otherwise the
		// imei returned by the edit screen is used.
		child = LoveAroundDataBase.getInstance(this).queryChild(Utils.getStringSharedPreferences(this, "key_user"),imei == null ? Utils.getStringSharedPreferences(this, "current_imei"):imei);
        Log.e("tag", child.toString());
        relation = new RelationBean(this);
		relation.setNameId(child.getRelationship());
		relation.setPhotoId(child.getRelationshipPic());
		Bitmap bm = ActivityPager.bitmapsMap.get(child.getImei());
		// Unlike onCreate, a missing bitmap resets the image to the default, so an old photo does
		// not stay on screen.
		if (bm != null) {
			((ImageView) findViewById(R.id.cc_image)).setImageBitmap(bm);
		}else{
			((ImageView) findViewById(R.id.cc_image)).setImageResource(R.drawable.defualt_img);
		}
		Log.e("tag", "child.getSex()="+child.getSex());
        // Both icons are set here because the view may still show the girl icon from an earlier
        // render.
        if (child.getSex() == 0) {
        	((ImageView) findViewById(R.id.cc_sex_image)).setImageResource(R.drawable.girl);
        	tvSex.setText(getResources().getString(R.string.girl_text));
        }else{
        	((ImageView) findViewById(R.id.cc_sex_image)).setImageResource(R.drawable.boy);
        	tvSex.setText(getResources().getString(R.string.boy_text));
        }
        ((TextView) findViewById(R.id.cc_name)).setText(child.getName());
        ((TextView) findViewById(R.id.cc_brith)).setText(child.getBirdth());
        ((TextView) findViewById(R.id.cc_height)).setText(child.getHeight()+"cm");
        ((TextView) findViewById(R.id.cc_weight)).setText(child.getWeight()+"kg");
        ((TextView) findViewById(R.id.cc_phone)).setText(child.getPhone());
        ((TextView) findViewById(R.id.cc_imei)).setText(child.getImei());
        //关系
        ((TextView) findViewById(R.id.tv_child_data_info_relative)).setText(relation.getNameByNameId());
        ((ImageView) findViewById(R.id.iv_child_data_info_show_photo)).setBackgroundResource(relation.getPhotoByPhotoId());
        tvTitle.setText(String.format(getString(R.string.title_object_data), child.getName()));
        ((TextView) findViewById(R.id.cc_user_phone)).setText(child.getUserMobile());
        ImageView mark = (ImageView) findViewById(R.id.cc_mark_image);
		// Uses the same direct index into MarkIcon.iconArray as onCreate, so the edited mark id
		// must also be in range.
		Drawable srcDrawable = getResources().getDrawable(MarkIcon.iconArray[child.getMarkPickID()]);
		srcDrawable.setAlpha(255);
		mark.setBackgroundDrawable(srcDrawable);
	}
}
