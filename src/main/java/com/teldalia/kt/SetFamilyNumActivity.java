/*
 * Edits up to eight numbered family phone slots for one device, identified by the "imei" intent
 * extra. initValues reads the device's stored string from LoveAroundDataBase, parses it into list
 * and writes each entry into the edit box matching its slot number. saveFamilyNum cleans and
 * checks the eight boxes, builds a slot-numbered list and queues it through ShakeAndVibrate.
 * mReceiver listens for five broadcast actions, shows a toast for each and reloads the boxes on
 * success or update. An icon beside each box copies the SIM's own line number into that box, and a
 * guide overlay stays on screen until its first tap is saved in SharedPreferences.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.FamliyNumber;
import com.teldalia.kt.beens.FamliyNumberAllMessage;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.img.util.SmartImageView;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加亲情号码
 */
@SuppressLint("CutPasteId")
public class SetFamilyNumActivity extends BaseActivity{

    /**
     * The receiver filter in onCreate registers all five action strings, and onReceive tells them
     * apart by exact match on the action.
     */
    static final String FAMILY_UPDATE = "com.example.utils.setFamilyUpdate";
    static final String FAMILY_SUCCESS = "com.example.utils.setFamilySuccess";
    static final String FAMILY_NOTLINE = "com.example.utils.setFamilyNotLine";
    static final String FAMILY_ERR = "com.example.utils.setFamilySetErr";
    static final String FAMILY_OVER_TIME = "com.example.utils.setFamilyOverTime";

    /** 号码编辑框 */
    private EditText mNumView1, mNumView2, mNumView3, mNumView4, mNumView5, mNumView6, mNumView7, mNumView8;
    /**
     * saveFamilyNum overwrites all eight of these with cleaned box text before reading them, so
     * values left here by the addFamilyNum methods never reach a save.
     */
    private String mNum1 = null, mNum2 = null, mNum3 = null, mNum4 = null, mNum5 = null, mNum6 = null, mNum7 = null, mNum8 = null;

    /**
     * Read from the "num" extra and in this class only logged.
     */
    private String mPhoneNum = null;
    /**
     * Keys both the database query in initValues and every package queued by save or delete, so it
     * must be set before initValues first runs.
     */
    private String mImei;
    /**
     * The SIM's own line number from getLine1Number. Null or empty means no local number, which
     * hides the icons. Each addFamilyNum method and addLocalNumber refreshes it.
     */
    private String mLocalPhoneNum = null;
    // 创建广播接收者接收亲情号保存结果
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context con, Intent intent) {
            // Success and update both call initValues, which first clears the boxes and then
            // re-reads the database, so the screen shows what was stored rather than what was
            // typed. The other three actions only show a toast.
            if(FAMILY_SUCCESS.equals(intent.getAction())){
                Toast.makeText(con, getString(R.string.cmd_respone_success),Toast.LENGTH_LONG).show();
                initValues();
            }else if(FAMILY_NOTLINE.equals(intent.getAction())){
                String imei = intent.getStringExtra("imei");
                // The "imei" extra is put into the not-online message through String.format.
                Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone),imei), Toast.LENGTH_LONG).show();
            }else if (FAMILY_ERR.equals(intent.getAction())) {
                String message = intent.getStringExtra("message");
                Toast.makeText(con, String.format(getString(R.string.set_err),message), Toast.LENGTH_LONG).show();
            }else if(FAMILY_UPDATE.equals(intent.getAction())) {
            	Toast.makeText(con, getString(R.string.famliy_update_success),Toast.LENGTH_LONG).show();
            	initValues();
            }else if(FAMILY_OVER_TIME.equals(intent.getAction())){
                Toast.makeText(con, getString(R.string.set_over_time),Toast.LENGTH_LONG).show();
            }
        }
    };

    PendingIntent sentPI = null;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;
	private ImageView iv6;
	private ImageView iv7;
	private ImageView iv8;
	/**
	 * Holds the same eight views as ivIcon1..8, since the ids match, ordered by slot. Index i
	 * belongs to box i+1, and the touch listener relies on that order.
	 */
	ImageView[] ivs;
	//导航层
	FrameLayout flGuide;
	/**
	 * The guide overlay is added to the FrameLayout that holds line_guide_qinqing. flGuide keeps
	 * that parent and is set to null once the overlay is dismissed.
	 */
	LinearLayout intro;
	private ImageView ivIcon1;
	private ImageView ivIcon2;
	private ImageView ivIcon3;
	private ImageView ivIcon4;
	private ImageView ivIcon5;
	private ImageView ivIcon6;
	private ImageView ivIcon7;
	private ImageView ivIcon8;
	/**
	 * Raw value returned for mImei by the database query, which FamliyNumberAllMessage.getList
	 * parses into list.
	 */
	private String currentDbValue;
	/**
	 * Handed to getList on every reload and then walked to fill the boxes.
	 */
	public List<FamliyNumber> list;
	SmartImageView smartImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the layout must be set before initView looks up views, initView must
		// run before ivIcon1 is hidden, and mImei must be read before initValues queries with it.
		super.onCreate(savedInstanceState);
		// 根据不同的区域载入不同的布局
		if ("ktwangK".equals("Mongolia")) {
			setContentView(R.layout.set_family_num_layout_mongolia);
		}else{
			setContentView(R.layout.set_family_num_layout);
		}
		list = new ArrayList<FamliyNumber>();
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mLocalPhoneNum = tm.getLine1Number();
		initView();
		// With no local line number, the first slot's icon, which would copy that number into box
		// 1, is hidden from the start.
		if (mLocalPhoneNum == null || mLocalPhoneNum.equals("")) {
			ivIcon1.setVisibility(View.INVISIBLE);
		}
		Intent intent = getIntent();
		mPhoneNum = intent.getStringExtra("num");
		mImei = intent.getStringExtra("imei");
		Log.i("tag", "mmNum==" + mPhoneNum + "   imei==" + mImei);
		IntentFilter filter = new IntentFilter();
		filter.addAction(FAMILY_SUCCESS);
		filter.addAction(FAMILY_NOTLINE);
		filter.addAction(FAMILY_ERR);
		filter.addAction(FAMILY_OVER_TIME);
		filter.addAction(FAMILY_UPDATE);
		registerReceiver(mReceiver, filter);
		findViewById(R.id.sfnl_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initValues();
		// For language code 2 the title text is set to 15sp.
		if(Utils.getLanguageLocale(this) == 2){
			((TextView) findViewById(R.id.tv_set_family_num_title)).setTextSize(15);
		}
		// The guide is shown while "firstqinqing" is false, which is its default until the overlay
		// is tapped.
		if (!getGuideSharePrefrence()) {
			LinearLayout lineGuide = (LinearLayout) findViewById(R.id.line_guide_qinqing);
			ViewParent vParent = (ViewParent) lineGuide.getParent();
			// The overlay is attached only when the guide line's parent is a FrameLayout, so it
			// can be stacked over the content.
			if(vParent instanceof FrameLayout){
				flGuide = (FrameLayout) vParent;
				if (intro != null) {
					flGuide.removeView(intro);
				}
				// All three branches inflate the same introduce_set_family layout.
				int i = Utils.getLanguageLocale(this);
				if(i == 1){
					intro = (LinearLayout) getLayoutInflater().inflate(R.layout.introduce_set_family, null);
				}else if(i == 2){
					intro = (LinearLayout) getLayoutInflater().inflate(R.layout.introduce_set_family, null);
				}else{
					intro = (LinearLayout) getLayoutInflater().inflate(R.layout.introduce_set_family, null);
				}
				// This compares the same two literals as above, so the negation is true and the
				// overlay is added with its dismiss listener.
				if (!"ktwangK".equals("Mongolia")) {
					
					intro.setOnClickListener(guideViewClickListener);
					flGuide.addView(intro);
				}
			}
		}
	}
	

	/**
	 * Clearing first means any slot missing from the stored data ends up empty. Each parsed entry
	 * then goes to the box for its getNo(): an entry with number 3 fills mNumView3. Numbers
	 * outside 1..8 match no case and are skipped.
	 */
	private void initValues() {
		 clearAllNumbers();
		 currentDbValue = LoveAroundDataBase.getInstance(this).queryFamliyNumbersInfo(mImei);
		 FamliyNumberAllMessage.getList(currentDbValue, list);
		 for (FamliyNumber famliyNumber : list) {
			 String mobile = famliyNumber.getMobile();
			 switch (famliyNumber.getNo()) {
			 case 1: 
				 mNumView1.setText(mobile);
				 break;
			 case 2:
				 mNumView2.setText(mobile);
				 break;
			 case 3:
				 mNumView3.setText(mobile);
				 break;
			 case 4:
				 mNumView4.setText(mobile);
				 break;
			 case 5:
				 mNumView5.setText(mobile);
				 break;
			 case 6:
				 mNumView6.setText(mobile);
				 break;
			 case 7:
				 mNumView7.setText(mobile);
				 break;
			 case 8:
				 mNumView8.setText(mobile);
				 break;
			 }
		}
	}

	/**
	 * commit writes synchronously, so the flag is already saved when the next onCreate checks it.
	 */
	private void setGuideSharePrefrence(boolean isFirst) {
	   	SharedPreferences sp = this.getSharedPreferences("guideqinqing", MODE_PRIVATE);  
		SharedPreferences.Editor ed = sp.edit(); //获取编辑器  
		ed.putBoolean("firstqinqing", isFirst);
		ed.commit(); //提交修改
	}

	/**
	 * Returns false when the flag was never written, which is what makes the guide appear on first
	 * use.
	 */
	private boolean getGuideSharePrefrence() {
		SharedPreferences sp = this.getSharedPreferences("guideqinqing", MODE_PRIVATE);
		boolean isFirstRun = sp.getBoolean("firstqinqing", false);
		return isFirstRun;
	}

	/** 点击导航时的点击事件 */
	View.OnClickListener guideViewClickListener = new View.OnClickListener() {

		// Removes the overlay, drops the reference to its parent and stores true, so the guide is
		// not inflated again on later launches.
		@Override
		public void onClick(View v) {
			if (intro != null) {
				flGuide.removeView(intro);
			}
			flGuide = null;
			setGuideSharePrefrence(true);
		}
	};

	/**
	 * Must run right after setContentView. ivIcon1..8 and iv1..8 resolve to the same views: the
	 * first set gets the click listener and the second set fills ivs for the touch listener.
	 */
	@SuppressLint("CutPasteId")
	public void initView() {
		ivIcon1 = (ImageView) findViewById(R.id.iv_set_family_num_icon1);
		ivIcon2 = (ImageView) findViewById(R.id.iv_set_family_num_icon2);
		ivIcon3 = (ImageView) findViewById(R.id.iv_set_family_num_icon3);
		ivIcon4 = (ImageView) findViewById(R.id.iv_set_family_num_icon4);
		ivIcon5 = (ImageView) findViewById(R.id.iv_set_family_num_icon5);
		ivIcon6 = (ImageView) findViewById(R.id.iv_set_family_num_icon6);
		ivIcon7 = (ImageView) findViewById(R.id.iv_set_family_num_icon7);
		ivIcon8 = (ImageView) findViewById(R.id.iv_set_family_num_icon8);
		ivIcon1.setOnClickListener(iconClickListener);
		ivIcon2.setOnClickListener(iconClickListener);
		ivIcon3.setOnClickListener(iconClickListener);
		ivIcon4.setOnClickListener(iconClickListener);
		ivIcon5.setOnClickListener(iconClickListener);
		ivIcon6.setOnClickListener(iconClickListener);
		ivIcon7.setOnClickListener(iconClickListener);
		ivIcon8.setOnClickListener(iconClickListener);
		// 初始化编辑框
		mNumView1 = (EditText) findViewById(R.id.num_view1);
		mNumView2 = (EditText) findViewById(R.id.num_view2);
		mNumView3 = (EditText) findViewById(R.id.num_view3);
		mNumView4 = (EditText) findViewById(R.id.num_view4);
		mNumView5 = (EditText) findViewById(R.id.num_view5);
		mNumView6 = (EditText) findViewById(R.id.num_view6);
		mNumView7 = (EditText) findViewById(R.id.num_view7);
		mNumView8 = (EditText) findViewById(R.id.num_view8);
		mNumView1.setOnTouchListener(onTouchListener);
		mNumView2.setOnTouchListener(onTouchListener);
		mNumView3.setOnTouchListener(onTouchListener);
		mNumView4.setOnTouchListener(onTouchListener);
		mNumView5.setOnTouchListener(onTouchListener);
		mNumView6.setOnTouchListener(onTouchListener);
		mNumView7.setOnTouchListener(onTouchListener);
		mNumView8.setOnTouchListener(onTouchListener);
		iv1 = (ImageView) findViewById(R.id.iv_set_family_num_icon1);
		iv2 = (ImageView) findViewById(R.id.iv_set_family_num_icon2);
		iv3 = (ImageView) findViewById(R.id.iv_set_family_num_icon3);
		iv4 = (ImageView) findViewById(R.id.iv_set_family_num_icon4);
		iv5 = (ImageView) findViewById(R.id.iv_set_family_num_icon5);
		iv6 = (ImageView) findViewById(R.id.iv_set_family_num_icon6);
		iv7 = (ImageView) findViewById(R.id.iv_set_family_num_icon7);
		iv8 = (ImageView) findViewById(R.id.iv_set_family_num_icon8);
		ivs = new ImageView[]{iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8};
	}

	/**
	 * On ACTION_UP over box n, it shows ivs[n-1], hides the other seven icons and focuses the box.
	 * Touching num_view3, for example, leaves only ivs[2] visible. localNumNull then hides all of
	 * them again when there is no local number.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if ((event.getAction() == MotionEvent.ACTION_UP)) {
				int id = v.getId();
				if (id == R.id.num_view1) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 0) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView1.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					//当手机sim卡为null或“”时  点击第一个编辑框时候的时候 关闭打开的图片
					localNumNull();
					// Returning false lets the EditText handle the touch as well, so the cursor
					// and keyboard still work.
					return false;
				}
				if (id == R.id.num_view2) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 1) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView2.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					localNumNull();
					return false;
				}
				if (id == R.id.num_view3) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 2) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView3.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					localNumNull();
					return false;
				}
				if (id == R.id.num_view4) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 3) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView4.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					localNumNull();
					return false;
				}
				if (id == R.id.num_view5) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 4) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView5.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					localNumNull();
					return false;
				}
				if (id == R.id.num_view6) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 5) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView6.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					localNumNull();
					return false;
				}
				if (id == R.id.num_view7) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 6) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView7.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					localNumNull();
					return false;
				}
				if (id == R.id.num_view8) {
					for (int i = 0; i < ivs.length; i++) {
						if (i == 7) {
							ivs[i].setVisibility(View.VISIBLE);
							mNumView8.requestFocus();
						} else {
							ivs[i].setVisibility(View.INVISIBLE);
						}
					}
					localNumNull();
					return false;
				}
			}
			return false;
		}
	};

	/**
	 * Accepts only digits, '+', '-' and spaces: "+86 138" passes, "12a" fails at 'a'. An empty
	 * string passes because the loop never runs, which is why save also checks isNotBlank. A null
	 * argument would throw on length().
	 */
	public static boolean isMobileNumber(String num) {
		char ch = 0;
		boolean flag = true;
		for (int i = 0, size = num.length(); i < size; i++) {
			ch = num.charAt(i);
			if (ch != '+' && ch != '-' && (ch < '0' || ch > '9') && ch != ' ') {
				return false;
			}
		}
		return flag;
	}
	
	
	/** 当手机sim卡为null或“”时  点击任何编辑框时候的时候 关闭打开的图片*/
	private void localNumNull(){
		// Undoes the icon the touch listener just showed, so with no local number no copy icon is
		// ever visible.
		if (mLocalPhoneNum == null || mLocalPhoneNum.equals("")) {
			for (int j = 0; j < ivs.length; j++) {
				ivs[j].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**保存本地tel的对应的eidtview控件的点击事件*/
	public void addFamilyNum1(View view) {
		// The line number is read again on each call. The box and mNum1 change only when it is
		// non-empty, so otherwise the existing text stays.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mLocalPhoneNum = tm.getLine1Number();
		if (mLocalPhoneNum != null && !mLocalPhoneNum.equals("")) {
			mNum1 = mLocalPhoneNum;
			mNumView1.setText(mNum1);
		}
	}
	
	/**亲情号对应的add tel的对应的点击事件*/
	public void addFamilyNum2(View view) {
		Log.i("tag", "addFamilyNum");
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mLocalPhoneNum = tm.getLine1Number();
		if (mLocalPhoneNum != null && !mLocalPhoneNum.equals("")) {
			mNum2 = mLocalPhoneNum;
			mNumView2.setText(mNum2);
		}
	}
	
	/**
	 * Returns "" when there is no local number. The icon listener writes that result straight into
	 * the box, so there a missing number clears the box rather than leaving it untouched.
	 */
	public String addLocalNumber(){
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mLocalPhoneNum = tm.getLine1Number();
		if (mLocalPhoneNum != null && !mLocalPhoneNum.equals("")) {
			String mNum = mLocalPhoneNum;
			return mNum;
		}
		return "";
	}

	/**亲情号对应的add tel的对应的点击事件*/
	public void addFamilyNum3(View view) {
		Log.i("tag", "addFamilyNum");
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mLocalPhoneNum = tm.getLine1Number();
		if (mLocalPhoneNum != null && !mLocalPhoneNum.equals("")) {
			mNum3 = mLocalPhoneNum;
			mNumView3.setText(mNum3);
		}
	}
	
	/**
	 * Maps each icon id to the box in the same slot and replaces that box's text with the local
	 * number, or with "" if there is none.
	 */
	View.OnClickListener iconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_set_family_num_icon1) {
				mNumView1.setText(addLocalNumber());
			} else if (id == R.id.iv_set_family_num_icon2) {
				mNumView2.setText(addLocalNumber());
			} else if (id == R.id.iv_set_family_num_icon3) {
				mNumView3.setText(addLocalNumber());
			} else if (id == R.id.iv_set_family_num_icon4) {
				mNumView4.setText(addLocalNumber());
			} else if (id == R.id.iv_set_family_num_icon5) {
				mNumView5.setText(addLocalNumber());
			} else if (id == R.id.iv_set_family_num_icon6) {
				mNumView6.setText(addLocalNumber());
			} else if (id == R.id.iv_set_family_num_icon7) {
				mNumView7.setText(addLocalNumber());
			} else if (id == R.id.iv_set_family_num_icon8) {
				mNumView8.setText(addLocalNumber());
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/** 保存功能 */
	public void saveFamilyNum() {
		
		//去空格和验证错误号码
		mNum1 = mNumView1.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		// Each box is trimmed, then all spaces and dashes are removed, so " 138-0013 8000 "
		// becomes "13800138000". After that, isMobileNumber in practice admits only digits and
		// '+'.
		mNum2 = mNumView2.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		mNum3 = mNumView3.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		mNum4 = mNumView4.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		mNum5 = mNumView5.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		mNum6 = mNumView6.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		mNum7 = mNumView7.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		mNum8 = mNumView8.getText().toString().trim().replaceAll(" ","").replaceAll("-","");
		
		// Only slots whose cleaned text is non-blank and passes isMobileNumber are added, and each
		// keeps its own slot number. If box 2 holds "12ab", it is dropped without a message while
		// box 3 still goes out as number 3.
		List<FamliyNumber> newListMessage = new ArrayList<FamliyNumber>();
		
		if (StringUtils.isNotBlank(mNum1) && isMobileNumber(mNum1)) {
			FamliyNumber dbNumber1 = new FamliyNumber(1, mNum1);
			newListMessage.add(dbNumber1);
		}
		if (StringUtils.isNotBlank(mNum2) && isMobileNumber(mNum2)) {
			FamliyNumber dbNumber2 = new FamliyNumber(2, mNum2);
			newListMessage.add(dbNumber2);
		}
		if (StringUtils.isNotBlank(mNum3) && isMobileNumber(mNum3)) {
			FamliyNumber dbNumber3 = new FamliyNumber(3, mNum3);
			newListMessage.add(dbNumber3);
		}
		if (StringUtils.isNotBlank(mNum4) && isMobileNumber(mNum4)) {
			FamliyNumber dbNumber4 = new FamliyNumber(4, mNum4);
			newListMessage.add(dbNumber4);
		}
		if (StringUtils.isNotBlank(mNum5) && isMobileNumber(mNum5)) {
			FamliyNumber dbNumber5 = new FamliyNumber(5, mNum5);
			newListMessage.add(dbNumber5);
		}
		if (StringUtils.isNotBlank(mNum6) && isMobileNumber(mNum6)) {
			FamliyNumber dbNumber6 = new FamliyNumber(6, mNum6);
			newListMessage.add(dbNumber6);
		}
		if (StringUtils.isNotBlank(mNum7) && isMobileNumber(mNum7)) {
			FamliyNumber dbNumber7 = new FamliyNumber(7, mNum7);
			newListMessage.add(dbNumber7);
		}
		if (StringUtils.isNotBlank(mNum8) && isMobileNumber(mNum8)) {
			FamliyNumber dbNumber8 = new FamliyNumber(8, mNum8);
			newListMessage.add(dbNumber8);
		}
		// Any valid entry queues the package at once. With none, the user must confirm first, and
		// then the empty list is sent, the same as a delete.
		if(newListMessage.size() > 0){
			ShakeAndVibrate.addSetFamliyNumberPackage(mImei,FamliyNumberAllMessage.getSetFamliyMessageForLongsocket(mImei,newListMessage));
			Toast.makeText(this,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
		}else{
			new ConfirmDialog(SetFamilyNumActivity.this).createDialog(getString(R.string.dialog_confirm_send_mess_clear_family_or), getString(R.string.del_family_num), new ConfirmDialog.OnBttonClick() {
				@Override
				public void clickcan() {
				}
				@Override
				public void clickOK() {
					// newListMessage is empty on this path, so the queued package carries no
					// numbers.
					ShakeAndVibrate.addSetFamliyNumberPackage(mImei,FamliyNumberAllMessage.getSetFamliyMessageForLongsocket(mImei,newListMessage));
					Toast.makeText(SetFamilyNumActivity.this,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
				}
			}).show();
		}

	}
		
	/**
	 * The save button handler and nothing more than a call to saveFamilyNum.
	 */
	public void btn_set_family_save(View view) {
		saveFamilyNum();
	}
	
	public void delFamilyNum(View view) {
		 // After confirmation it sends an empty list whatever the boxes hold. The boxes are not
		 // cleared here; they change only when a success or update broadcast runs initValues.
		 new ConfirmDialog(SetFamilyNumActivity.this).createDialog(getString(R.string.dialog_confirm_send_mess_clear_family_or), getString(R.string.del_family_num), new ConfirmDialog.OnBttonClick() {
			@Override
			public void clickcan() {
				
			}
			@Override
			public void clickOK() {
				ShakeAndVibrate.addSetFamliyNumberPackage(mImei,FamliyNumberAllMessage.getSetFamliyMessageForLongsocket(mImei,new ArrayList<>()));
				Toast.makeText(SetFamilyNumActivity.this,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
			}
		}).show();
	}
	
	/**
	 * Relies on initView having assigned all eight boxes. initValues calls this before refilling
	 * them.
	 */
	private void clearAllNumbers() {
		mNumView1.setText("");
		mNumView2.setText("");
		mNumView3.setText("");
		mNumView4.setText("");
		mNumView5.setText("");
		mNumView6.setText("");
		mNumView7.setText("");
		mNumView8.setText("");
	}
}
