/*
 * Handles two network replies for the security messages screen. Code 1043 carries owner logs,
 * which are parsed through OwnerLogListType and merged into the activity when the list is not
 * empty. Code 1045 acknowledges one deletion in a batch, and each accepted reply advances the
 * progress dialog. When progress reaches the maximum, rows with isauth 0 are removed from the auth
 * phone table, the dialog closes, the empty-state views appear and the current tab's list is
 * cleared. Other codes are ignored.
 */
package com.selravan.kids.activity;

import android.os.Message;
import android.view.View;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.push.MyContentProvider;

import java.util.List;

final class SecurityHandler extends StoppableHandler {
    final SecurityActivity activity;

    SecurityHandler(SecurityActivity securityactivity) {
        activity = securityactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1043: {
            String response = (String)message.obj;
            if(response != null && NetClient.parseResultCode(response) == 0) {
                List list = NetClient.parseResultType((new OwnerLogListType(this)).getType(), response);
                if(!list.isEmpty())
                    activity.mergeOwnerLogs(list);
            }
            break;
        }
        case 1045: {
            String response = (String)message.obj;
            if(response == null) {
                ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
                break;
            }
            int resultCode = NetClient.parseResultCode(response);
            // Result codes 0 and 7 both count as a finished deletion. Any other code leaves the
            // progress where it was.
            if(resultCode != 0 && resultCode != 7)
                break;
            activity.progressDialog.setProgress(activity.progressDialog.getProgress() + 1);
            // Example: with a maximum of 3, the third accepted reply brings progress to 3 and
            // finishes the batch. After the first reply, progress is 1 and the message names item
            // 2.
            if(activity.progressDialog.getProgress() == activity.progressDialog.getMax()) {
                activity.getContentResolver().delete(MyContentProvider.AUTHPHONE_URI, "isauth = ?", new String[] {
                    "0"
                });
                activity.progressDialog.dismiss();
                activity.deleteLogButton.setVisibility(View.GONE);
                activity.noMessageIcon.setVisibility(View.VISIBLE);
                activity.noMessageText.setVisibility(View.VISIBLE);
                // Tab 1 clears the terminal list and other tabs clear the user list, the same
                // choice that ConfirmClearTouchListener makes.
                if(activity.currentTab == 1) {
                    activity.terminalMessages.clear();
                    activity.messageListFragment.setData(activity.terminalMessages);
                } else {
                    activity.userMessages.clear();
                    activity.messageListFragment.setData(activity.userMessages);
                }
            } else {
                activity.progressDialog.setMessage((new StringBuilder("正在删除第")).append(activity.progressDialog.getProgress() + 1).append("项").toString());
            }
            break;
        }
        }
    }
}
