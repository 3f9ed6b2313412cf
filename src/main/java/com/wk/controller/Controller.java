/*
 * Sends one POST request for a screen and routes the outcome back through the Qry callbacks.
 * onPost checks connectivity and adds the session key via httpPost. On success, the JSON is parsed
 * by request id and either delivered or, for status "-1", the app returns to login. setHint and
 * isErrorDialog decide what counts as success and show one shared error dialog. After a response
 * the activity, qry and request references are cleared, so each instance serves a single request.
 */
package com.wk.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wk.interfaces.Qry;
import com.wk.parents.activity.LoginActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.parse.JsonParse;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.CustomDialog;

import org.apache.http.Header;
import org.json.JSONObject;

public class Controller
{
    
    public Qry qry;
    
    public HttpQry httpQry;
    
    public Activity activity;
    
    private JsonParse jsonParse;
    
    private CommonalityModel commonality;
    
    /**
     * When true, showSuggestMsg() is called before sending and again when any response arrives.
     */
    private boolean isShowSuggestMsg = false;// 是否显示提示框
    
    /**
     * When true, failures and non-200 statuses open the error dialog; the no-network case shows it
     * regardless.
     */
    private boolean isShowErrAlert = false;// 是否显示错误提示
    
    private CustomDialog.GeneralDialog mCancelDialog;// 错误提示对话框
    
    public Controller(Activity activity, Qry qry, boolean isShowSuggestMsg, boolean isShowErrAlert)
    {
        this.activity = activity;
        this.qry = qry;
        this.isShowSuggestMsg = isShowSuggestMsg;
        this.isShowErrAlert = isShowErrAlert;
    }
    
    public void onPost(HttpQry... params)
    {
        // Only the first argument is used; at least one must be passed, or indexing throws.
        httpQry = params[0];
        if (HttpUtils.isNetworkConnected(activity))
        {
            if (isShowSuggestMsg)
            {
                qry.showSuggestMsg();
            }
            jsonParse = JsonParse.getInstance();
            httpPost(httpQry.url, httpQry.params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statuscode, Header[] headers, JSONObject responsePost)
                {
                    if (isShowSuggestMsg)
                    {
                        qry.showSuggestMsg();
                    }
                    // A null body counts as failure only while the activity is alive. If the
                    // activity is finishing, control falls into the else branch, which skips
                    // handling and just clears references.
                    if (responsePost == null && !activity.isFinishing())
                    {
                        qry.isSucceed(httpQry.id, false);
                        if (isShowErrAlert)
                        {
                            isErrorDialog("网络异常,请重试!");
                        }
                    }
                    else
                    {
                        if (!activity.isFinishing() && setHint(statuscode))
                        {// 正常运行
                        
                                commonality = (CommonalityModel) jsonParse.toJsonParse(responsePost, httpQry.id);
                                // A status of "-1" skips isSucceed and showResult; instead, every
                                // tracked activity is cleared and LoginActivity is started with
                                // the isShow extra.
                                if (commonality.getStatus().equals("-1"))
                                {
                                    ScreenManager.getScreenManager().clearAllActivity(); // 清除所有Activity
                                    activity.finish();
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.putExtra("isShow", "isShow");
                                    ScreenManager.getScreenManager().StartPage(activity, intent, false);
                                }
                                else
                                {
                                    qry.isSucceed(httpQry.id, true);
                                    qry.showResult(httpQry.id, commonality);
                                }
                        }
                        // After this the instance cannot serve another onPost, since qry and
                        // activity are null.
                        activity = null;
                        qry = null;
                        httpQry = null;
                        commonality = null;
                    }
                }
                
                @Override
                public void onFailure(int statuscode, Header headers[], String arg1, Throwable arg2)
                {
                    System.out.println("访问失败=" + statuscode);
                    qry.isSucceed(httpQry.id, false);
                    if (isShowSuggestMsg)
                    {
                        qry.showSuggestMsg();
                    }
                    // The dialog must be requested before activity is nulled below, since
                    // isErrorDialog returns early without an activity.
                    if (isShowErrAlert)
                    {
                        isErrorDialog("网络异常,请重试!");
                    }
                    activity = null;
                    qry = null;
                    httpQry = null;
                    commonality = null;
                    
                }
                
                @Override
                public void onFailure(int statuscode, Header headers[], Throwable arg2, JSONObject responsePost)
                {
                    System.out.println("访问失败=" + statuscode);
                    qry.isSucceed(httpQry.id, false);
                    if (isShowSuggestMsg)
                    {
                        qry.showSuggestMsg();
                    }
                    if (isShowErrAlert)
                    {
                        isErrorDialog("网络异常,请重试!");
                    }
                    activity = null;
                    qry = null;
                    httpQry = null;
                    commonality = null;
                }
            });
        }
        else
        {
            // Without a network, the error dialog is shown even when isShowErrAlert is false, and
            // it runs before activity is cleared.
            qry.isSucceed(httpQry.id, false);
            isErrorDialog("未检测到网络!");
            activity = null;
            qry = null;
            httpQry = null;
        }
    }
    
    /**
     * Logs the URL with its query, then adds _session_key when a key exists; with null params
     * nothing is logged and no key is added.
     */
    private void httpPost(String url, RequestParams params, AsyncHttpResponseHandler res)
    {
        if (params != null)
        {
            System.out.println("链接地址:" + url + "?" + params.toString());
        }
        
        if (UesrInfo.getKey() != null && params != null)
        {
            params.put("_session_key", UesrInfo.getKey());
        }
        HttpUtils.post(url, params, res);
        
    }
    
    /**
     * Only 200 returns true; any other code, for example 201 or 500, returns false and shows the
     * error dialog when enabled.
     */
    private boolean setHint(int statuscode)
    {
        boolean isTrue = false;
        switch (statuscode)
        {
            case 200:// 正常运行
                isTrue = true;
                break;
            
            default:
                if (isShowErrAlert)
                {
                    isErrorDialog("网络异常,请重试!");
                }
                break;
        }
        return isTrue;
    }
    
    /**
     * Does nothing without a live activity. The dialog is built once and its message is set only
     * then, so later calls with another reason show the first text; show() is skipped while the
     * dialog is already visible.
     */
    private void isErrorDialog(String reason)
    {
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        if (mCancelDialog == null)
        {
            mCancelDialog = new CustomDialog.GeneralDialog(activity);
            mCancelDialog.setTitleVisibie();
            mCancelDialog.setMessage(reason);
            mCancelDialog.setOnLeftButtonClickListener("确定", null, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mCancelDialog.dismiss();
                }
            });
        }
        if (!mCancelDialog.isShowing())
        {
            mCancelDialog.show();
        }
    }
    
}
