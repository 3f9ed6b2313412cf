/*
 * Runs the main screen. It loads Child records from LoveAroundDataBase into static lists and shows
 * a map fragment chosen by Utils.isLoadBaidu and isOld. Until a "guide" preference is set, it
 * overlays a tap-through guide. Background threads decode avatars and send avatar and fence
 * requests through ShakeAndVibrate under fresh order IDs. rspHandler matches the replies back by
 * those IDs and stores the results in bitmapsMap or the database. An SMS receiver registered in
 * onCreate and removed in onDestroy forwards location messages and dispatches command messages
 * through SmsRecevier.PACKET_FACTORY.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.PhotoBean;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.img.util.SmartImageView;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.longsocket.SocketUtils;
import com.teldalia.kt.receiver.SmsRecevier;
import com.teldalia.kt.services.ServiceUtils;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.MyImageView;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.ForceDownload;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "Recycle"})
public class ActivityPager extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ActivityPager";
	// Request code for ObjectManagementActivity; onCreate passes the literal 100, which equals
	// this value, so onActivityResult matches it.
	public static final int RESULE_ACTIVITY_PAGER_ADD = 100;
    public static final String ACTION_IMEI_CHANGE = "com.example.load.ActivityPager.imei.index";
    public static final String ACTION_SYSTEM_SMS = "android.provider.Telephony.SMS_RECEIVED";
    // Shared across the app and filled by initResource through queryAllChilds; its order fixes the
    // index returned by getCurrentImeiIndexInListChild.
    public static List<Child> listChild = new ArrayList<Child>();
    // Set to true whenever the receiver forwards a location SMS; nothing in this class resets it.
    public static boolean isMessageHas = false;
    
    // True when the launching intent carries the boolean extra "sdk"; then initResource is skipped
    // and Back finishes at once instead of asking for a second press.
    public static boolean isSdk = false;
    public static final List<String> noUsedmarkPid = new ArrayList<String>();
    // Decoded avatars keyed by child IMEI; cleared and refilled by initResource's thread and added
    // to by savePhoto2Local.
    public static final Map<String, Bitmap> bitmapsMap = new HashMap<String, Bitmap>();
    public static final List<UpdataBleFile> listBleFile = new ArrayList<UpdataBleFile>();
    
    // Created lazily by getAQ on its first call and reused afterwards.
    private static AQuery androidQuery;

    //Google地图界面
    private LocationPagerGoogle2 pageGoogle;
    //百度地图界面
    private LocationPagerBaidu pageBaudu;
    private BaseMapFragment baseMapFragment;
    
    ViewPager pager;
    public SmartImageView smartImageView;
    //是否显示早期的界面
    boolean isOld = false;
    
    //引导用时
    public static FrameLayout flGuide;
    // Number of guide taps so far; it is also the index into imgGuide of the next page shown.
    int iGuideCount = 0;
    FrameLayout intro;
    MyImageView introBg;
    private int UPDATE = 3;
    
    // 引导文件
    int[] imgGuide = { R.layout.introduce_page_0, R.layout.introduce_page_1, R.layout.introduce_page_3,
    		R.layout.introduce_page_4,R.layout.introduce_page_5, R.layout.introduce_page_6,
    		R.layout.introduce_page_7 , R.layout.introduce_page_8, R.layout.introduce_page_9};
    
    int[] imgGuide2 = { R.layout.introduce_page_0, R.layout.introduce_page_1, R.layout.introduce_page_2, R.layout.introduce_page_3,
    		R.layout.introduce_page_5, R.layout.introduce_page_6,
    		R.layout.introduce_page_7, R.layout.introduce_page_8, R.layout.introduce_page_9};
    
    // Scans at most 100 running services and returns true as soon as one has the LoveRoundService
    // class name, false if none matches.
    boolean checkLoveServer() {
    	ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(100);
    	boolean isLoveRoundServiceRunning1 = false;
    	for(ActivityManager.RunningServiceInfo info : infos){
    		if(info.service.getClassName().equals("com.teldalia.kt.services.LoveRoundService")){
    			isLoveRoundServiceRunning1 = true;
    			break;
    		}
    	}
    	return isLoveRoundServiceRunning1;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_pager);
        //添加回调接口监听
        ShakeAndVibrate.addResponHandler(rspHandler);
        // initResource fills listChild synchronously before the emptiness check below, so the
        // check sees the database rows; in SDK mode it sees whatever the static list already
        // holds.
        isSdk = getIntent().getBooleanExtra("sdk", false);
        if (!isSdk) {
	        //加载工作者
			initResource();
		}
        Log.i(TAG, "isSdk>>"+isSdk);
        
        //接收短信接口
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SYSTEM_SMS);
        // Highest int priority, so this receiver comes early in the ordered SMS broadcast; the
        // command branches rely on that order when they call abortBroadcast.
        filter.setPriority(java.lang.Integer.MAX_VALUE);
        registerReceiver(receiver, filter);
        // listActivity is inherited; this entry is removed again in onDestroy.
        listActivity.add(this);
        Log.e("tag","pager listChild.size()==" + listChild.size());
        Log.e("tag", "开始onCreate"+listChild.size()+";imei:"+Utils.getStringSharedPreferences(ActivityPager.this, "current_imei"));
        // With no child, the object-management screen opens with request code 100, and the map is
        // built in onActivityResult instead of here.
        if(listChild.size() == 0){
        	Intent intent = new Intent(this,ObjectManagementActivity.class);
        	intent.putExtra("noName", "noName");
        	startActivityForResult(intent,100);
        }else{
                // Utils.isLoadBaidu selects the map family and isOld the page class;
                // onActivityResult repeats the same choice.
                if(Utils.isLoadBaidu){
                	if(isOld){
                		pageBaudu = new LocationPagerBaidu();
                	}else{
                		baseMapFragment = new MainBDFragment();
                	}
                } else {
                	if(isOld){
                		pageGoogle = new LocationPagerGoogle2();
                	}else{
                		baseMapFragment = new MainGGFragment();
                	}
                }
            
            if(isOld){
            	getSupportFragmentManager().beginTransaction().replace(R.id.ap_viewpager, Utils.isLoadBaidu?pageBaudu:pageGoogle).commit();
            }else{
            	getSupportFragmentManager().beginTransaction().replace(R.id.ap_viewpager, Utils.isLoadBaidu?baseMapFragment:baseMapFragment).commit();
            }
        }
        
        //引导页的显示
        if (!"ktwangK".equals("cta") && !getGuideSharePrefrence()) {
            // Shown only while the "first" flag in the "guide" preferences is false. Guide views
            // are added to the FrameLayout parent of line_vp_root so they cover the main layout;
            // if the parent is another type, no guide is shown.
            LinearLayout lineGuide = (LinearLayout) this.findViewById(R.id.line_vp_root);
            ViewParent vParent = lineGuide.getParent();
            if (vParent instanceof FrameLayout) {
                flGuide = (FrameLayout) vParent;
                // Drops any previous guide page before inflating the first one, so two pages are
                // never stacked.
                if (intro != null) {
                    flGuide.removeView(intro);
                }
                boolean isZh = Utils.getLanguageLocale(ActivityPager.this) == 1;

                if("ktwangK".equals("Mongolia")){
                	intro = null;
                }else{
                	if (isZh) {
                		intro = (FrameLayout) getLayoutInflater().inflate(imgGuide[0], null);
                	} else {
                		intro = (FrameLayout) getLayoutInflater().inflate(imgGuide[0], null);
                	}
                }
                if(intro != null){
                	intro.setOnClickListener(guideViewClickListener);
                	// The background is added first so the page added after it sits on top.
                	introBg = (MyImageView) getLayoutInflater().inflate(R.layout.introduce_page_bg, null);
                	flGuide.addView(introBg);
                	flGuide.addView(intro);
                }
            }
        }
        
        // Runs off the main thread and logs running service class names, stopping after the
        // LoveRoundService entry.
        new Thread(){
            public void run() {
                List<ActivityManager.RunningServiceInfo> infos = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                        .getRunningServices(100);
                for (ActivityManager.RunningServiceInfo info : infos) {
                    Log.i(TAG, info.service.getClassName());
                    if (info.service.getClassName().equals("com.teldalia.kt.services.LoveRoundService")) {
                        break;
                    }
                }
                
                if("ktwangK".equals("kt01") || "ktwangK".equals("kt01s") || "ktwangK".equals("kt01s_en")){
            		// Posted to myHandler so forceUpdate runs on the main thread, where myHandler
            		// was created along with the activity.
            		Message mes = myHandler.obtainMessage();
            		mes.what = UPDATE;
            		myHandler.sendMessage(mes);
            	}
            };
        }.start();
    }
    
    // Acts only on the UPDATE code (3) and starts a non-forced update check.
    Handler myHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == UPDATE){
    			forceUpdate(false);
    		}
    	};
    };
    
    // ForceDownload receives listener, so its finish callback closes this activity through
    // handler.
    private void forceUpdate(boolean isNoForce) {
    	new ForceDownload(this, listener, isNoForce).fetchEntry("http://update.tracker.example/product/update_check?currver=%d&software=update_ktwangK"); 
    }
    
	
    // Any message finishes the activity; listener.finish sends what 0 here so that finish runs on
    // the main thread.
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	finish();
        };
    };
    
    ForceDownload.Listener listener = new ForceDownload.Listener() {
        @Override
        public void onResult(boolean ret, Object data) {
            
        }

        @Override
        public void finish() {
            handler.sendEmptyMessage(0);
        }
    };
    
    // Writes the avatar bytes to the child's image path, decodes them into a Bitmap, caches it
    // under the child's IMEI and broadcasts success. If the write fails, the image path is cleared
    // and nothing is cached or broadcast.
    protected void savePhoto2Local(Child child, byte[] object) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(child.getImageUrl());
            fos.write(object);
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, "savePhoto2Local FileNotFoundException");
            e.printStackTrace();
            child.setImageUrl("");
            return;
        }
        Log.d(TAG, "imgurl--->" + child.getImageUrl());
        byte[] newData = null;
        try {
            // readStream copies the array into a fresh byte array, and that copy is what gets
            // decoded.
            newData = readStream(new ByteArrayInputStream(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(newData, 0,
                newData.length);
        // decodeByteArray returns null for bytes that are not a supported image; then only the
        // byte count is logged and the file written above stays.
        if (bitmap != null) {
        	Log.d(TAG, "bit != null 添加图片到map中");
            bitmapsMap.put(child.getImei(), bitmap);
            SendBroadcasts.sendImageDownloadSucceed(ActivityPager.this, child.getImei());
        } else {
            Log.e(TAG, "bit === null>>" + object.length);
        }

    }
    
    // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; for
    // example, 2500 bytes arrive as reads of 1024, 1024 and 452.
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    // Each tap advances one guide page. iGuideCount starts at 0 and page 0 is already shown by
    // onCreate, so taps 1 to 8 show imgGuide[1] to imgGuide[8], the last of its nine layouts. Tap
    // 9 stores the guide flag and removes the guide views.
    View.OnClickListener guideViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            iGuideCount += 1;
            boolean isZh = false;
            int locale = Utils.getLanguageLocale(ActivityPager.this);
            if (locale == 1) {
                isZh = true;
            } else {
                isZh = false;
            }

            // The bound 8 equals the last index of imgGuide, so iGuideCount never indexes past it.
            if (iGuideCount <= 8) {
                    if (intro != null) {
                        // The old page is removed before the next is added, so only one guide page
                        // sits above introBg.
                        flGuide.removeView(intro);
                    }
                    
                    if ("ktwangK".equals("Mongolia")) {
                    	intro = null;
                    } else if (isZh) {
                		intro = (FrameLayout) getLayoutInflater().inflate(imgGuide[iGuideCount], null);
                	} else {
                		intro = (FrameLayout) getLayoutInflater().inflate(imgGuide[iGuideCount], null);
                	}
                    if(!"ktwangK".equals("Mongolia")){
                    	intro.setOnClickListener(guideViewClickListener);
                        flGuide.addView(intro);
                    }
                
            } else {
                // Storing true makes getGuideSharePrefrence return true, so later launches skip
                // the guide and the Menu key starts toggling the panel.
                setGuideSharePrefrence(true);
                if (intro != null) {
                    flGuide.removeView(intro);
                }
                if(introBg != null){
                	flGuide.removeView(introBg);
                }
                // flGuide is static, so clearing it drops the reference to this activity's layout
                // once the guide ends.
                flGuide = null;
                imgGuide = null;
            }
        }
    };

    private void setGuideSharePrefrence(boolean isFirst) {
        SharedPreferences prefs = getSharedPreferences("guide", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first", isFirst);
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }

    private boolean getGuideSharePrefrence() {
        SharedPreferences prefs = getSharedPreferences("guide", MODE_PRIVATE);
        // Defaults to false, so the guide shows on a fresh install.
        return prefs.getBoolean("first", false);
    }
    @Override
    protected void onResume() {
    	Log.e("tag", "开始onResume"+listChild.size()+";imei:"+Utils.getStringSharedPreferences(ActivityPager.this, "current_imei"));
        // Started on every resume; LoveRoundService starts only when at least one child exists.
        SocketUtils.startSavService(ActivityPager.this);
        if(listChild.size() > 0){
            ServiceUtils.startLoveRoundService(ActivityPager.this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        
        // Undoes the registrations made in onCreate: the SMS receiver, the response handler and
        // the listActivity entry.
        unregisterReceiver(receiver);
        ShakeAndVibrate.removeResponHandler(rspHandler);
        listActivity.remove(this);
        super.onDestroy();
    }
    
    // Receives socket responses after ShakeAndVibrate.addResponHandler in onCreate; it runs on the
    // main thread because the Handler was created there.
    Handler rspHandler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
        	Child child;
            String jsonStr;
            String key;
            JSONObject object;
            switch (msg.what) {
            case ConstansHandler.HANDLER_CODE_SERVICE_ERROR: // 服务错误
                String error = ((String) msg.obj);
                Log.d(TAG, "HANDLER_CODE_SERVICE_ERROR>>" + error);
                break;
            case ConstansHandler.HANDLER_RECEIVE_Get_Wearer_Avatar_Rsp: // 头像下载完成
            	PhotoBean photo = (PhotoBean) msg.obj;
                // photo.childOrderId is the order ID that downLoadBySocket stored in
                // childPhotoMaps when it requested the avatar.
                child = childPhotoMaps.get(photo.childOrderId);
                Log.d(TAG, "child:" + child.getImei());
                savePhoto2Local(child, photo.getFileByte());
            	break;
            case ConstansHandler.HANDLER_Get_Alert_Area_Rsp: // 围栏边界数据
            	String obstr = (String) msg.obj;
            	// The key is the text before the first '#' and the JSON is the text after the
            	// first '@'; for "K1#x@{...}", key is "K1" and jsonStr starts at '{'.
            	jsonStr = obstr.subSequence(obstr.indexOf("@") + 1, obstr.length())+"";
                key = obstr.substring(0, obstr.indexOf("#"));
                Log.i(TAG, "jsonStr:" + jsonStr + ",key:" + key);
                try {
                    object = new JSONObject(jsonStr);
                    // orderIdChildMap holds the child under the order ID sent by initResource's
                    // thread, so the fence is stored with that child's area ID and time.
                    child = orderIdChildMap.get(key);
                    parseJsonArea(ActivityPager.this, object, child.getFamlyAreaID(),child.getFamlyAreaIDTime());
                } catch (JSONException e) {
                	Log.e(TAG, "JSONException e parseJsonArea");
                    e.printStackTrace();
                }
            	
            	break;
            default:
                break;
            }

        }

    };
    // Reads the "data" object and its "geometries" array, converts coordinates with
    // ToJson.toDBString and inserts one area row under the given areaID and time. A missing
    // "data", "geometries" or "name" raises JSONException, which is only printed.
    public static void parseJsonArea(Context context, Object object, String areaID ,long time) {
        try {
            JSONObject ob = (JSONObject) object;
            JSONObject ar = ob.getJSONObject("data");
            String name;
            if((ar!= null &&!"".equals(ar))){
              JSONArray geometries = ar.getJSONArray("geometries");
              String datastr = "";
              String shape = "";
              // Each pass overwrites datastr and shape, so the stored row carries the last
              // geometry; with an empty array, both stay empty strings.
              for(int j=0;j<geometries.length();j++){
                  JSONObject m = geometries.getJSONObject(j);
                  JSONArray jsDatas = m.getJSONArray("coordinates");
                  datastr = ToJson.toDBString(jsDatas.toString());
                  shape = m.getString("shape");
              }
              name = ar.getString("name");
              Log.e("tag", datastr+"\r\n"+shape);
              LoveAroundDataBase.getInstance(context).insertArea(areaID, name, datastr, shape,time,LoveAroundDataBase.nullDBChange);
              return;
            }else
            	Log.e("tag",  "获取location：status为空");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
	// Maps order IDs to children for pending fence requests; filled on initResource's background
	// thread.
	HashMap<String, Child> orderIdChildMap = new HashMap<String, Child>();
    // Static because downLoadBySocket is static; maps avatar request order IDs to children for
    // rspHandler.
    static HashMap<String, Child> childPhotoMaps = new HashMap<String, Child>();
    
    
    private void showWatch(String wearName) {
        // Formats watch_taken_off with the wearer name and shows it through showWarnning.
        showWarnning(String.format(getString(R.string.watch_taken_off), wearName), 0);
    }
    private void showWarnning(String message, final int type) {

        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Android vibration pattern: the first value is a delay, then on and off durations
        // alternate in milliseconds; repeat index -1 plays it once.
        long[] pattern = { 0, 250, 200, 250, 150, 150, 75, 150, 75, 150 };
        vibrator.vibrate(pattern, -1);
        new ConfirmDialog(this).createOkDialog(message, getString(R.string.title_warning), new ConfirmDialog.OnBttonClick() {

            @Override
            public void clickcan() {

            }

            @Override
            public void clickOK() {
                // Tapping OK stores an empty string under "key_out_area"; the value comes before
                // the key, as in getCurrentImeiIndexInListChild.
                Utils.setSharedPreferencesAll(ActivityPager.this, "", "key_out_area");
            }
        }).show();
    }
    // Returns one shared AQuery, created with whichever context is passed on the first call; later
    // contexts are not used.
    private static AQuery getAQ(Context uContext){
        if (androidQuery == null) {
        	androidQuery = new AQuery(uContext);
        }
        return androidQuery;
    }
    
    // 接收短信
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Joins all PDUs, then routes by prefix. Location messages are forwarded and stored but
        // left for other receivers. "kt" command messages, and those SmsRecevier.isChTitle
        // accepts, are parsed, stored and aborted.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (ACTION_SYSTEM_SMS.equals(intent.getAction())) {

                StringBuilder body = new StringBuilder();// 短信内容
                StringBuilder num = new StringBuilder();// 短信号码
                String tempMMS = "";
                Bundle bundle = intent.getExtras();// 取数据
                if (bundle != null) {
                    // 取短信，短信内容有可能是多条短信
                    // 进行短信合并
                    Object[] objs = (Object[]) bundle.get("pdus");
                    // A long SMS arrives as several PDUs; each becomes one SmsMessage, and their
                    // bodies are joined in order.
                    SmsMessage sms[] = new SmsMessage[objs.length];
                    for (int i = 0; i < objs.length; i++) {
                        sms[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
                    }

                    for (SmsMessage message : sms) {
                        body.append(message.getDisplayMessageBody());
                        num.append(message.getDisplayOriginatingAddress());
                    }
                    // 取信息,截取口令
                    String smsBody = body.toString().trim();
                    String sms_number = num.toString();
                    try {
                        // tempMMS joins up to the first three '*'-separated fields without
                        // separators; for example, "kt*A*B*" gives "ktAB", since split drops
                        // trailing empty strings. With fewer fields, the
                        // ArrayIndexOutOfBoundsException is swallowed and tempMMS keeps the fields
                        // joined so far.
                        String[] strs = smsBody.split("\\*");
                        String str2 = null;
                        String str3 = null;
                        String str4 = null;
                        if (strs[0] != null) {
                            str2 = strs[0];
                            tempMMS = str2;

                        }
                        if (strs[1] != null) {
                            str3 = strs[1];
                            tempMMS = str2 + str3;
                        }
                        if (strs[2] != null) {
                            str4 = strs[2];
                            tempMMS = str2 + str3 + str4;
                        }
                    } catch (Exception e) {
                    }
                    Log.v("TAG", "activityPager:smsBody=" + smsBody + " smsNumber=" + sms_number); 
                    if(sms_number.substring(3).equals("13000000000")){
                        Log.v("TAG", "sms_number.equals(15555215554)"); 
                    }
                    // 定位信息
                    if (smsBody.startsWith("tr.tracker.example")||smsBody.startsWith("tr2.tracker.example")) {
                        // There is no abortBroadcast on this path, so other receivers still get
                        // the SMS.
                        isMessageHas = true;
                        SmsRecevier.sendUrlByApp(context, smsBody);
                        LoveAroundDataBase.saveMmsToMyDB(context, sms_number, String.valueOf(System.currentTimeMillis()),
                                smsBody, "0", tempMMS);
                        return;
                    }
                    else if(smsBody.startsWith("位置:tr.tracker.example")||smsBody.startsWith("位置:tr2.tracker.example")) {
                    	isMessageHas = true;
                    	// Same as the branch above, except the label up to the first ':' is cut
                    	// off before forwarding and saving.
                    	SmsRecevier.sendUrlByApp(context, smsBody.substring(smsBody.indexOf(":") + 1));
                    	LoveAroundDataBase.saveMmsToMyDB(context, sms_number, String.valueOf(System.currentTimeMillis()),
                				smsBody.substring(smsBody.indexOf(":") + 1), "0", tempMMS);
                    	return;
                    }
                    else if (smsBody.startsWith("kt") && smsBody.endsWith("*")) {
                        // The form is "kt*<cmd>*<fields>*": result[1] is the PACKET_FACTORY key
                        // and parsing starts at index 2. An unknown key is skipped, but the
                        // message is still saved and aborted.
                        String[] result = smsBody.split("[*]");
                        try {
                        Log.e("tag", result[1]);
                        String cMd_cmd = result[1];
					    SmsRecevier.Cmd cmd = SmsRecevier.PACKET_FACTORY.get(cMd_cmd);
					    if (cmd != null) {
					        cmd.paserCmd(result,  2, context, mHandler);
					    }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        LoveAroundDataBase.saveMmsToMyDB(context, sms_number, String.valueOf(System.currentTimeMillis()),
                                smsBody, "0", tempMMS);
                        // Aborting stops lower-priority receivers from getting this ordered
                        // broadcast.
                        abortBroadcast();
                    } else if (SmsRecevier.isChTitle(smsBody)) {
                        // Here the command key is the third field, result[2], its fields start at
                        // index 3, and no handler is passed.
                        String[] result = smsBody.split("[*]");
                        try {
                        Log.e("tag", result[0]+result[2]);
                        String cMd_cmd = result[2];
                        SmsRecevier.Cmd cmd = SmsRecevier.PACKET_FACTORY.get(cMd_cmd);
                        if (cmd != null) {
                            cmd.paserCmd(result,  3, context, null);
                        }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        boolean saveOk = LoveAroundDataBase.saveMmsToMyDB(context, sms_number, String.valueOf(System.currentTimeMillis()),
                                smsBody, "0", tempMMS);
                        System.out.println("saveOk?--->" + saveOk);
                        abortBroadcast();
                    }

                }
            }
        }
        
        
    };
    /**
     * 退出程序
     * 
     */
    public void exit() {
        // Back must be pressed twice within 3 seconds. The first press shows a toast and schedules
        // message 0 on mHandler, which clears isExit; a second press before then finishes the
        // activity.
        if (!isExit) {

            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.again_click_exit), Toast.LENGTH_SHORT).show();
            // 如果3秒钟内没有再按返回键，则变量恢复正常
            mHandler.sendEmptyMessageDelayed(0, 3000);

        } else {
            
            finish();
            
        }
    }
    private boolean isExit; // 是否已按过一次返回键

	// Message 0 resets isExit; the same handler is also passed to the "kt" SMS command parsers.
	@SuppressLint("HandlerLeak") 
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                isExit = false;
                break;
            default:
                break;
            }

        }

    };
    
	@Override
	public void onClick(View v) {
		
	}
	
	
	
	// Loads the children for "key_user" and the BLE update rows synchronously and fixes
	// current_imei. It then starts a thread that rebuilds bitmapsMap and requests fence data where
	// queryisDownAreaData returns true.
	public void initResource() {
        LoveAroundDataBase.getInstance(this).queryAllChilds(Utils.getStringSharedPreferences(this, "key_user"), listChild, noUsedmarkPid);
        LoveAroundDataBase.getInstance(this).queryBleUpdataMessage(listBleFile,LoveAroundDataBase.nullDBChange);

        delNotMyImeis(listBleFile);
		// Called for its side effect of resetting current_imei when it no longer matches a child;
		// the returned index is not used.
		getCurrentImeiIndexInListChild(this);
		 //检测工作者是否需要更新头像
        new Thread(){
            public void run() {
            	bitmapsMap.clear();
                for(Child child : listChild){
                            String imageUrl = child.getImageUrl();
                            if(null != imageUrl && !"".equals(imageUrl)){
                                // A file that fails to decode leads to deleting every file in its
                                // directory and requesting the avatar again over the socket.
                                Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                                if (bitmap != null) {
                                    bitmapsMap.put(child.getImei(), bitmap);
                                } else {
                                    delAllImage(imageUrl);
                                    downLoadImage(child, ActivityPager.this);
                                }
                            }
							String famlyAreaID = child.getFamlyAreaID();
							long famlyAreaIDTime = child.getFamlyAreaIDTime();
							// Fence data is requested only for a non-empty area ID with a non-zero
							// time and when queryisDownAreaData returns true; the fresh order ID
							// lets rspHandler find this child.
							if(!"".equals(famlyAreaID)&& famlyAreaIDTime!= 0 ){   //从数据库中判断是否存在
								if(LoveAroundDataBase.getInstance(ActivityPager.this).queryisDownAreaData(child.getFamlyAreaID(), child.getFamlyAreaIDTime())){
									Log.d(TAG, "addGetAlertAreaRsp");
									String orderId = Utils.getDalayTimeId();
									orderIdChildMap.put(orderId, child);
									ShakeAndVibrate.addGetAlertAreaRsp(orderId, child.getId());
								} else {
									Log.e("tag","不用下载数据");
								}
							}
                   }
                   
            };
        }.start();
	}
	
	
	 // Takes the directory part before the last '/', so "/x/img/a.png" gives "/x/img". It creates
	 // that directory if missing; otherwise it deletes each entry, and File.delete leaves
	 // non-empty subdirectories in place.
	 public static void delAllImage(String filePath) {
	        String dir = filePath.substring(0, filePath.lastIndexOf("/"));
	        Log.e("tag", dir);
	        File filedir = new File(dir);
	        if (!filedir.exists()) {
	            filedir.mkdirs();
	        } else {
	            if(filedir !=null && filedir.listFiles()!=null){
	                for (File f : filedir.listFiles()) {
	                  if(f.exists())  f.delete();
	              }
	            }
	        }
	    }
	 
	// Returns the index of the child whose IMEI equals the saved current_imei. Without a match, it
	// stores the first child's IMEI (or "" when the list is empty) and returns 0; for example,
	// list [A, B] with saved "C" stores A and returns 0.
	public static int getCurrentImeiIndexInListChild(Context context) {
	    String currentImei = Utils.getStringSharedPreferences(context, "current_imei");
	    Log.e("tag", "currentImei:"+currentImei);
	    int i = 0;
		for(i=0;i<listChild.size();i++){
			if(listChild.get(i).getImei().equals(currentImei)){
				return i;
			}
		}
		if (listChild.size() > 0) {
		    Utils.setSharedPreferencesAll(context, listChild.get(0).getImei(), "current_imei");
		} else {
		    Utils.setSharedPreferencesAll(context, "", "current_imei");
		}
		return 0;
	}
	

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu are consumed by returning true, and other keys go to the superclass. Back
        // closes an open right panel first; Menu toggles the panel only after the guide is
        // finished.
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isOld){
            	if(pageBaudu != null && pageBaudu.isRightShow()){
            		pageBaudu.hideRightShow();
            	} else if (pageGoogle != null && pageGoogle.isRightShow()) {
            		pageGoogle.hideRightShow();
            	} else {
            		exit();
            	}
            }else{
            	if(baseMapFragment != null && baseMapFragment.isRightShow()){
            		baseMapFragment.hideRightShow();
            	} else if (baseMapFragment != null && baseMapFragment.isRightShow()) {
            		baseMapFragment.hideRightShow();
            	} else {
            		//直接退出
            		if(isSdk){
            			// In SDK mode Back finishes at once; otherwise exit() waits for a second
            			// press.
            			finish();
            		}else
            		exit();
            	}
            }
        }else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	if(getGuideSharePrefrence()){
        	if(isOld){
	        	 if(pageBaudu != null){
	               	 if(pageBaudu.isRightShow()){
	               		 pageBaudu.hideRightShow();
	               	 } else {
	               		 pageBaudu.showRightShow();
	               	 }
	            } else if (pageGoogle != null) {
	            	 if (pageGoogle.isRightShow()) {
	            		 pageGoogle.hideRightShow();
	               	 } else {
	               		 pageGoogle.showRightShow();
	               	 }
	           }
	        }else{
	        	 if(baseMapFragment != null){
	               	 if(baseMapFragment.isRightShow()){
	               		baseMapFragment.hideRightShow();
	               	 } else {
	               		baseMapFragment.showRightShow();
	               	 }
	            } else if (baseMapFragment != null) {
	            	 if (baseMapFragment.isRightShow()) {
	            		 baseMapFragment.hideRightShow();
	               	 } else {
	               		baseMapFragment.showRightShow();
	               	 }
	           }
	        }
        	}
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
    
    public static void downLoadImage(Child child, Context context) {
           // Delegates to downLoadBySocket; the context argument is not used.
           downLoadBySocket(child);
   }
    
    private static void downLoadBySocket(Child child){
        Log.d(TAG, "=============downLoadBySocket==============");
        // The child is registered under a new order ID before the request is sent, so rspHandler
        // can find it when the avatar arrives.
        String orderId = Utils.getDalayTimeId();
        childPhotoMaps.put(orderId, child);
        ShakeAndVibrate.addGetWearerAvatarReqPackage(orderId, child.getId());
    }
    
    // Linear scan over listChild that returns true on the first IMEI match.
    public static boolean isUserImei(String imei){
        boolean isHave = false;
        for(Child c : listChild){
            if(c.getImei().equals(imei)){
            	isHave = true;
            	break;
            }
        }
        return isHave;
    }

	// Returns a new empty Child rather than null when no IMEI matches, so callers must check the
	// result's fields, not null.
	public static Child getChildByImei(String imei) {
		for (Child c : listChild) {
			if (c.getImei().equals(imei)) {
				return c;
			}
		}
		return new Child();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onCreate starts the request with 100. resultCode is not checked; only whether listChild
		// now has entries matters.
		if(requestCode == RESULE_ACTIVITY_PAGER_ADD){
			if(listChild.size() == 0){
				finish();
			}else{
				if(Utils.isLoadBaidu){
                	if(isOld){
                		pageBaudu = new LocationPagerBaidu();
                	}else{
                		baseMapFragment = new MainBDFragment();
                	}
                } else {
                	if(isOld){
                		pageGoogle = new LocationPagerGoogle2();
                	}else{
                		baseMapFragment = new MainGGFragment();
                	}
                }
                
                if(isOld){
                	// commitAllowingStateLoss avoids the IllegalStateException that commit throws
                	// when the activity state has already been saved.
                	getSupportFragmentManager().beginTransaction().replace(R.id.ap_viewpager, Utils.isLoadBaidu?pageBaudu:pageGoogle).commitAllowingStateLoss();
                }else{
                	getSupportFragmentManager().beginTransaction().replace(R.id.ap_viewpager, Utils.isLoadBaidu?baseMapFragment:baseMapFragment).commitAllowingStateLoss();
                }
			}
			
		}
	}
	
}
