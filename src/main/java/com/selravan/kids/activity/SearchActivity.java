/*
 * Searches for points of interest by keyword in the city held in AppConstants.city and lists the
 * results. The right title button reads the trimmed text, hides the keyboard, shows the loading
 * dialog and asks PoiSearch for the first page of up to 100 results. PoiSearch reports back
 * through onGetPoiResult, which dismisses the dialog and replaces poiInfos, the data shown through
 * SearchResultAdapter. Taps on results go to SearchItemClickListener, and onDestroy releases the
 * PoiSearch through onDeStory.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selravan.kids.R;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.AppConstants;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener, OnGetPoiSearchResultListener {
    public EditText searchEdit;
    public ListView resultListView;
    public SearchResultAdapter mAdapter;
    //POI搜索类
    public PoiSearch mPoiSearch;
    WaitDialog loadingDialog;
    /**
     * Cleared and refilled on each search whose result carries a POI list, never appended to.
     */
    public List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_activity_search);
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        findViewById(R.id.title_bar_right_iv).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.searchCityEdit);

        resultListView = (ListView) findViewById(R.id.resultListView);
        mAdapter = new SearchResultAdapter(this);
        resultListView.setAdapter(mAdapter);
        resultListView.setOnItemClickListener(new SearchItemClickListener(this));
        //初始化
        mPoiSearch = PoiSearch.newInstance();
        // Registered here so that searches started from onClick report back to onGetPoiResult on
        // this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        loadingDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_iv:
                finish();
                break;
            case R.id.title_bar_right_iv:
                String key = searchEdit.getText().toString().trim();
                // The text is trimmed, so a blank or spaces-only entry shows the prompt toast
                // instead of searching.
                if (key != null && !"".equals(key)) {
                    closeInput();
                    loadingDialog.show();
                    // Only page 0 is requested, so at most 100 results appear and later pages are
                    // never fetched.
                    mPoiSearch.searchInCity(
                            new PoiCitySearchOption()
                                    .city(AppConstants.city)
                                    .keyword(key)
                                    .pageNum(0)
                                    .pageCapacity(100)
                    );
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入关键字");
                }
                break;
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        loadingDialog.dismiss();
        // When the result has no POI list, the earlier results stay on screen and a "no results
        // found" toast is shown.
        if (result.getAllPoi() != null) {
            poiInfos.clear();
            poiInfos.addAll(result.getAllPoi());
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showShort(getApplicationContext(), "未检索到结果");
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    //释放内存
    public void onDeStory() {
        // onDestroy delegates here, so super.onDestroy runs before the PoiSearch is destroyed.
        super.onDestroy();
        mPoiSearch.destroy();
    }

    @Override
    protected void onDestroy() {
        onDeStory();
    }

    public void closeInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the soft keyboard for the search field's window unconditionally.
        manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
