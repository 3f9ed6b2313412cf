/*
 * Handles the replies for an add-device request, running on the handler's thread. Message 1006
 * carries the reply as a JSON string, parsed with Gson into an AddTerminalResult. On success it
 * shows a toast, sends an update of the user's terminal info back through this same handler, and
 * raises AppConfig.terminalListChanged. The failure codes and a missing reply each dismiss the
 * activity's loading dialog. Message 1037 dismisses the dialog and closes the activity.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.dialog.PromptDialog;
import com.selravan.kids.extra.net.AddTerminalResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.google.gson.Gson;

final class AddDeviceHandler extends StoppableHandler {
    final AddDeviceActivity activity;

    AddDeviceHandler(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1006:
            // A null body is treated as no network reply, which leads to the connection toast
            // below.
            String result = (String) message.obj;
            if (result != null) {
                AddTerminalResult addTerminalResult = new Gson().fromJson(result, AddTerminalResult.class);
                if (addTerminalResult.code == 0) {
                    // Any confirmstate other than 1 counts as refused; the owner's phone from the
                    // reply is shown so the user knows whom to ask.
                    if (addTerminalResult.result.confirmstate == 1) {
                        if (addTerminalResult.result.isOwner == 1) {
                            ToastUtil.showShort(activity.getApplicationContext(), "添加成功，您已成为管理员");
                        } else {
                            ToastUtil.showShort(activity.getApplicationContext(), "添加成功");
                        }

                        // 发信息
                        NetClient.sendAsync(
                                this,
                                new UpdateUserTerminalInfoParams(AppConfig.userKey, addTerminalResult.result.userterminalid, "", "", activity.userInfo.mobile, activity.userInfo.name, "",
                                        activity.userInfo.height, activity.userInfo.weight, activity.userInfo.gender == 1 ? 1 : 2), activity.getApplicationContext());

                        // Set only after a confirmed add, so the terminal list is reloaded only
                        // when it really changed.
                        AppConfig.terminalListChanged = true;
                    } else {
                        activity.loadingDialog.dismiss();
                        // The prompt's callback gets this handler rather than the activity, so
                        // closing the prompt is routed back through it.
                        new PromptDialog(activity, "添加失败", "请联系" + addTerminalResult.result.ownerphone + "打开添加成员开关", new FinishCallback(this)).show();
                    }
                } else if (addTerminalResult.code == 5) {
                    activity.loadingDialog.dismiss();
                    ToastUtil.showShort(activity.getApplicationContext(), "您已成功添加该终端，请不要重复添加");
                    activity.finish();
                } else if (addTerminalResult.code == 101) {
                    activity.loadingDialog.dismiss();
                    new PromptDialog(activity, "添加失败", "手表绑定人数到达上限", new FinishCallback2(this)).show();
                } else {
                    activity.loadingDialog.dismiss();
                }
            } else {
                activity.loadingDialog.dismiss();
                ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
            }
            break;
        case 1037:
            activity.loadingDialog.dismiss();
            activity.finish();
            break;
        }
    }
}
