/*
 * Lets the user choose how often the device identified by the "imei" extra should report, either
 * from a five-step seek bar or a typed number, and queues that choice as a command string through
 * ShakeAndVibrate.addSmsSendPackage. onCreate reads the stored state for the device, converts its
 * interval into a bar position, and registers a receiver that stays registered until onDestroy.
 * currentDbValue links the two sides: onClickSure sets it when a command is queued, and the
 * receiver writes it to the database only when a success broadcast for CMD_WZGZ_JG arrives.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.ChildStata;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.LongSocketCmd;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.TimeSeekBar;
import com.teldalia.kt.utils.SendMessage;
import com.teldalia.kt.utils.Utils;

import org.apache.commons.lang3.StringUtils;

public class ActivityTimeSetLower extends BaseActivity {

	LinearLayout lineBack;

	/**
	 * Interval steps indexed by bar position, so positions 0 to 4 mean 3, 5, 10, 20 and 30, and
	 * any index read from the bar must stay in that range.
	 */
	private int[] arr = new int[] { 3, 5, 10, 20, 30 };

	TimeSeekBar bar;
	TextView tvShowMin;
	Button btnSure;
	ChildStata stata;
    
    /**
     * Holds the stored interval until a command is sent, and is persisted only after the device
     * confirms it, so a failed command leaves the database unchanged.
     */
    private int currentDbValue;

    EditText etTime;
    private String phone;
    private String imei;
    
    View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ActivityTimeSetLower.this.finish();
		}
	};
	
	private static final String ACTION_SEND_WZ_TIME = "com.example.load.wztime";
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@SuppressLint("HandlerLeak")
		@Override
		public void onReceive(Context con, Intent intent) {
			if (ACTION_SEND_WZ_TIME.equals(intent.getAction())) {
				SendMessage.receiverRegister(this, intent, con);
				
			} else if ("com.example.utils.sendcmdRespone".equals(intent.getAction())){
				String cmdTile = intent.getStringExtra("cmdTile");
                if (LongSocketCmd.CMD_WZGZ_JG.equals(cmdTile)) {
                    String imei2 = intent.getStringExtra("imei");
                    Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone), imei2), Toast.LENGTH_LONG).show();
                }
                
            } else if ("com.example.utils.sendcmdResponeSuccess".equals(intent.getAction())) {
                String cmdTile = intent.getStringExtra("cmdTile");
                if (LongSocketCmd.CMD_WZGZ_JG.equals(cmdTile)) {
                    // Writes only when the confirmed value differs from what is stored; if the
                    // user typed an interval, the typed number is what gets saved here, not a bar
                    // step.
                    if (stata != null && stata.getTime_interval() != currentDbValue) {
                    	stata.setTime_interval(currentDbValue);
                    	LoveAroundDataBase.getInstance(ActivityTimeSetLower.this).updateStateInfo(imei, stata);
                    }
                    
                    Toast.makeText(con, getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
                }
            }
		}
	};
	
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both sides are string literals, so this test is false and the second layout is the one
        // loaded; the check at the next branch works the same way.
        if ("ktwangK".equals("Mongolia")) {
        	setContentView(R.layout.dialog_updata_location_lower_mongolia);
        } else {
        	setContentView(R.layout.dialog_updata_location_lower);
        }
    	
        
        if ("ktwangK".equals("cta")) {
        	findViewById(R.id.location_mode_select).setVisibility(View.GONE);
        }
        
        if (Utils.getLanguageLocale(this) == 2) {
        	TextView title = (TextView) findViewById(R.id.title);
        	title.setTextSize(17);
        }
        
        phone = getIntent().getStringExtra("phone");
        imei = getIntent().getStringExtra("imei");
    	
        lineBack = (LinearLayout) findViewById(R.id.line_follow_time_setting);
		lineBack.setOnClickListener(onClickListener);
		
		tvShowMin = (TextView) findViewById(R.id.tv_dialog_show_min);
		bar = (TimeSeekBar) findViewById(R.id.bar);
		
		stata = LoveAroundDataBase.getInstance(this).queryInfo(imei);
        // Keeps the loaded state object so the receiver can update and save the same instance
        // later.
        currentDbValue = stata.getTime_interval();

		// Turns a stored interval into the nearest step at or above it, for example 15 gives
		// position 3, which is 20 minutes.
		int positon = getDefaultlevel(currentDbValue);
		bar.setPosition(positon);

		// 控件尺寸确定后再初始化滑块位置
		bar.post(new Runnable() {
			
			@Override
			public void run() {
				bar.initWebit(positon);
			}
		});

		bar.setIchange(new TimeSeekBar.Ichange() {
			@Override
			public void change(int press) {
				// The bar position indexes arr directly, so position 2 shows 10.
				tvShowMin.setText(String.format(getString(R.string.follow_time_text), arr[press]));
			}

		});

		btnSure = (Button) findViewById(R.id.btn_dialog_sure);

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickSure();
			}
		});
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SEND_WZ_TIME);
		filter.addAction("com.example.utils.sendcmdRespone");
		filter.addAction("com.example.utils.sendcmdResponeSuccess");
		// The three actions cover the send path and the failure and success responses; the
		// receiver is unregistered in onDestroy to balance this call.
		registerReceiver(receiver, filter);
		
	    etTime = (EditText) findViewById(R.id.et_dialog_updata_location_time);
    }
    
    private void onClickSure() {
        // Starts from the bar step; a non-blank typed value replaces it below.
        currentDbValue = (arr[bar.getValue()]);
        
        // When text is present the bar choice is ignored; if parsing fails, an error toast is
        // shown, nothing is queued, and currentDbValue keeps the bar value.
        if (StringUtils.isNotBlank(etTime.getText().toString())) {
            try {
                int tiem = Integer.parseInt(etTime.getText().toString());
                
                // Any parsed int except Integer.MAX_VALUE passes this test, including zero and
                // negative numbers.
                if (tiem < Integer.MAX_VALUE) {
                    currentDbValue = tiem;
                    // The command is "kt*wzgz*jg*", the formatted interval, then the imei between
                    // stars; typing 5 gives "kt*wzgz*jg*05*<imei>*".
                    ShakeAndVibrate.addSmsSendPackage(LongSocketCmd.CMD_WZGZ_JG, imei, "kt*wzgz*jg*" + getFormatValue(tiem) + "*" + imei + "*");
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "error。。。", 2000).show();
            }
            
        } else {
            ShakeAndVibrate.addSmsSendPackage(LongSocketCmd.CMD_WZGZ_JG, imei, "kt*wzgz*jg*" + getFormatValue(currentDbValue) + "*" + imei + "*");
        }

        // Shown on every click, even after the parse error toast, because it only confirms the
        // request was made.
        Toast.makeText(this, getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(receiver);
    }

	
	// 根据时间间隔找到滑块所在档位
	private int getDefaultlevel(int value) {
		// Tracing arr: 3 or less gives 0, 4 to 5 gives 1, 6 to 10 gives 2, 11 to 20 gives 3, and
		// anything above 20 gives 4; the loop stops at i = 2 because the last range is handled
		// after it.
		if (value > arr[0]) {
			for (int i = 0; i < arr.length - 2; i++) {
				if (value > arr[i] && value <= arr[i + 1]) {
					return i + 1;
				}
			}
			if (value > arr[arr.length - 2]) {
				return arr.length - 1;
			}
		}
		return 0;
	}

	// 补足两位，30 按 29 发送
	private String getFormatValue(int time) {
	    // Values of 100 or more are not clamped, so 120 is sent as "120".
	    if (time < 10) {
	        return "0" + time;
	    } else if (time == 30) {
	        return "29";
	    } 
	    
	    return time + "";
	}
}
