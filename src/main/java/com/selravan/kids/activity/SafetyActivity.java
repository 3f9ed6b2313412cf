/*
 * Lists the safety fences of one terminal, whose id arrives in the "terminalid" extra, and opens
 * the edit screen to add or change a fence. onCreate sets up the title bar, the pull-refresh list
 * and its adapter, then shows the wait dialog and calls loadFencingList. loadFencingList sends a
 * getfencinglist JSON request through TerminalQueryTask, with listHandler receiving the reply. A
 * return from the edit screen with request 10086 and result 10087 repeats that load. Long-pressing
 * an entry opens CancelTerminalDialog for it, and getAddressResult fills in a fence's address text
 * by reverse geocoding its center.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.model2.Fencing;
import com.selravan.kids.util.TerminalQueryTask;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全围栏列表界面
 */
public class SafetyActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    Context context;
    private String terminalId;
    SafetyListAdapter adapter;
    ImageView addButton;
    /**
     * Fences in list order; onItemClick and onItemLongClick index into it with the list position
     * minus one.
     */
    ArrayList<Fencing> fencingList = new ArrayList<Fencing>();
    /**
     * Passed to each TerminalQueryTask started by loadFencingList as the target for its result.
     */
    Handler listHandler = new SafetyUpdateHandler(this);
    Handler deleteHandler = new SafetyLoadHandler(this);
    TextView fencingCountView;
    PullRefreshListView safetyListView;
    boolean loaded;
    /**
     * Set true in onDestroy and never reset in this class.
     */
    boolean destroyed;
    WaitDialog waitDialog;
    // 地理编码搜索模块
    GeoCoder geoCoder = null;
    // 根据坐标得到的地址
    String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_activity_safety);
        context = this;
        ActivityRegistry.getInstance();
        // onDestroy unregisters this activity, so the two calls stay paired over the activity's
        // lifetime.
        ActivityRegistry.register(this);
        terminalId = getIntent().getStringExtra("terminalid");
        // title
        View backBtn = findViewById(R.id.title_bar_left_iv);
        backBtn.setOnClickListener(this);
        TextView titleTv = ((TextView) findViewById(R.id.title_bar_title_tv));
        titleTv.setText("安全区域");
        ImageView iconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminalId), AppConfig.terminalInfos.get(terminalId).gender));
        TextView nameView = ((TextView) findViewById(R.id.title_bar_terminal_name_tv));
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(TerminalUtils.getName(terminalId));
        safetyListView = (PullRefreshListView) findViewById(R.id.safety_listview);
        safetyListView.setCanRefresh(true);
        // Pulling the list down triggers SafetyRefreshCallback, which holds a reference to this
        // activity.
        safetyListView.setPullRefreshListener(new SafetyRefreshCallback(this));
        addButton = (ImageView) findViewById(R.id.title_bar_right_iv);
        addButton.setImageResource(R.drawable.selravan_selector_title_add_btn);
        addButton.setOnClickListener(this);
        fencingCountView = (TextView) findViewById(R.id.fencing_count_tv);
        waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
        adapter = new SafetyListAdapter(this, this);
        safetyListView.setAdapter(adapter);
        safetyListView.setOnItemClickListener(this);
        safetyListView.setOnItemLongClickListener(this);
        // Shown before the first load; onActivityResult shows it again before each reload.
        waitDialog.show();
        loadFencingList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        ActivityRegistry.getInstance();
        ActivityRegistry.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both onClick and onItemClick start SafetyEditActivity2 with request code 10086, and only
        // result code 10087 triggers a reload, so any other result leaves the list as it was.
        if (requestCode == 10086 && resultCode == 10087) {
            waitDialog.show();
            loadFencingList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_iv:
                finish();
                break;
            case R.id.title_bar_right_iv:
                // Intent type 1 with an empty id, name and description opens the edit screen for a
                // new fence, with fence type 1 and notice 3 as starting values.
                Intent intent = new Intent(this, SafetyEditActivity2.class);
                intent.putExtra("terminalid", terminalId);
                intent.putExtra("intenttype", 1);
                intent.putExtra("fencingid", "");
                intent.putExtra("fencingdesc", "");
                intent.putExtra("fencingtype", 1);
                intent.putExtra("fencingname", "");
                intent.putExtra("notice", 3);
                startActivityForResult(intent, 10086);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, final View view, int position, long id) {
        Intent intent = new Intent(this, SafetyEditActivity2.class);
        // Positions are shifted by one, so tapping position 1 opens fencingList.get(0) in edit
        // mode (intent type 2) with its current values.
        position -= 1;
        intent.putExtra("terminalid", terminalId);
        intent.putExtra("intenttype", 2);
        intent.putExtra("fencingtype", fencingList.get(position).type);
        intent.putExtra("fencingid", fencingList.get(position).id);
        intent.putExtra("fencingdesc", fencingList.get(position).desc);
        intent.putExtra("fencingname", fencingList.get(position).name);
        intent.putExtra("notice", fencingList.get(position).notice);
        startActivityForResult(intent, 10086);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Same one-position shift as onItemClick: position 1 offers fencingList.get(0) for
        // cancelling.
        position -= 1;
        new CancelTerminalDialog(this,
                this,
                fencingList.get(position).name,
                fencingList.get(position).id)
                .show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * Builds the deletefencing JSON body from the user key, user id, terminal id and the given
     * fence id; returns null if building the JSON fails.
     */
    final String buildDeleteFencingRequest(String fencingID) {
        String request = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userkey", AppConfig.userKey);
            json.put("terminalid", terminalId);
            json.put("fencingid", fencingID);
            json.put("userid", AppConfig.userId);
            json.put("cmd", "deletefencing");
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Runs asynchronously; the reply goes to listHandler, not back to the caller.
     */
    final void loadFencingList() {
        new TerminalQueryTask(listHandler,
                "safezoomlist",
                context)
                .execute(buildFencingListRequest());
    }

    /**
     * Builds the getfencinglist JSON body from the user key and terminal id; returns null if
     * building the JSON fails.
     */
    final String buildFencingListRequest() {
        String request = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userkey", AppConfig.userKey);
            json.put("terminalid", terminalId);
            json.put("cmd", "getfencinglist");
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 根据坐标获取地址信息
     */
    public void getAddressResult(final Fencing fc) {
        // Each call creates a new GeoCoder and stores it in geoCoder, replacing any earlier
        // reference.
        geoCoder = GeoCoder.newInstance();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(fc.center));
        // 设置查询结果监听者
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // 获取反向地理编码结果
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 未能检索到结果
                } else {
                    fc.setAddress(result.getAddress());
                    // For a returned address X, the description becomes "在X附近", meaning "near X".
                    fc.setAddrDesc("在" + result.getAddress() + "附近");
                    // Redraws the list so the new address text shows for this fence.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
