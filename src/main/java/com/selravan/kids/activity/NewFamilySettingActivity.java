/*
 * Shows and manages the family members of one watch passed in as the "terminal" extra.
 * loadFamilyMembers sets pendingRequests to 2 and sends the watcher-list and white-list queries
 * through requestHandler. Each call to refreshMemberList lowers that count, and only the call that
 * brings it to zero rebuilds members from watcherList and whiteList, refreshes the adapter and the
 * remaining-slot counter, and closes the wait dialog. The static helpers take the activity as a
 * parameter and read or change its package-private fields (terminalConfig, watcherList,
 * ownerIndex, refreshing). Settings open NewTerminalSettingActivity2 with request code 99, and its
 * "refresh" or "finish" reply is handled in onActivityResult.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.dialog.RelationInputDialog;
import com.selravan.kids.extra.net.QueryWatcherListParams;
import com.selravan.kids.extra.net.QueryWatcherListResult;
import com.selravan.kids.extra.net.QueryWhiteListParams;
import com.selravan.kids.extra.net.QueryWhiteListResult;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfo2Params;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.view.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewFamilySettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Count of member-list replies still expected. loadFamilyMembers sets it to 2 and
     * refreshMemberList lowers it by one per call.
     */
    private int pendingRequests;
    /**
     * True when the load was started by pull-to-refresh. It decides whether the list's refresh
     * header is completed or only stamped with the time, and whether the wait dialog is shown.
     */
    boolean refreshing;
    StoppableHandler requestHandler = new FamilySettingHandler(this);

    private PullRefreshListView listView;
    WaitDialog loadingDialog;
    private FamilyListAdapter memberAdapter;
    private TextView countText;

    /**
     * Rows for the adapter: the owner first, then the other watchers, then white-list members with
     * type 2.
     */
    List<FamilyMemberInfo> members = new ArrayList<FamilyMemberInfo>(30);

    List<QueryWatcherListResult> watcherList;
    List<QueryWhiteListResult> whiteList;

    String username;
    UpdateUserTerminalInfo2Params updateParams;
    TerminalConfigResult terminalConfig;
    InputMethodManager inputMethodManager;

    private ImageView addBtn;
    RelationInputDialog addMemberDialog;

    /**
     * Position of the owner inside watcherList, recorded by showTransferOwnerDialog.
     */
    int ownerIndex;

    boolean configPending;

    TerminalListResult terminal;
    String terminalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_activity_new_family_setting);

        // The "terminal" parcelable extra is required, and AppConfig.terminalInfos must hold an
        // entry for its id, because its gender is read for the title icon.
        terminal = getIntent().getParcelableExtra("terminal");
        terminalName = TerminalUtils.getName(terminal.terminalid);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText("家庭成员");
        addBtn = (ImageView) findViewById(R.id.title_bar_right_iv);
        addBtn.setBackgroundResource(R.drawable.selravan_selector_title_add_btn);
        addBtn.setOnClickListener(this);
        ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
        terminalIcon.setVisibility(View.VISIBLE);
        terminalIcon.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminal.terminalid), AppConfig.terminalInfos.get(terminal.terminalid).gender));
        TextView terminalNameText = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
        terminalNameText.setVisibility(View.VISIBLE);
        terminalNameText.setText(terminalName);

        findViewById(R.id.title_bar_right_iv2).setOnClickListener(this);

        loadingDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
        listView = (PullRefreshListView) findViewById(R.id.family_listview);
        listView.setCanRefresh(true);
        listView.setPullRefreshListener(new DialogConfirmCallback(this));
        memberAdapter = new FamilyListAdapter(this);
        listView.setAdapter(memberAdapter);
        listView.setOnItemLongClickListener(new MemberLongClickListener(this));
        countText = (TextView) findViewById(R.id.family_count_tv);

        loadFamilyMembers();
        requestTerminalList();

        // The terminal config is taken from the shared cache when it is there. Otherwise it is
        // requested, and adding members and transferring the owner stay blocked while
        // terminalConfig is null.
        terminalConfig = AppConfig.terminalConfigs.get(terminal.terminalid);
        if (terminalConfig == null) {
            NetClient.sendAsync(requestHandler, new TerminalConfigParams(AppConfig.userKey, terminal.terminalid), this);
        }
    }

    /**
     * Synchronized, so each reply's decrement of the shared counter is applied one at a time. A
     * call that leaves the counter above zero does nothing else, so the list is rebuilt once per
     * load and only after both replies.
     */
    synchronized final void refreshMemberList() {
        pendingRequests--;
        if (pendingRequests == 0) {

            String timeText = "最近更新:" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
            if (refreshing) {
                refreshing = false;
                listView.onRefreshComplete(timeText);
            } else {
                listView.setRefreshTime(timeText);
            }

            // If either list is still null, the rows are left unchanged and a network-check toast
            // is shown. The refresh header and the wait dialog are still finished.
            if (whiteList == null || watcherList == null) {
                ToastUtil.showShort(getApplicationContext(), "请检查网络连接");
            } else {
                members.clear();
                // When no phone number is stored, the default "&" is used, so no watcher row is
                // labelled as the current user.
                username = ConfigPrefs.getString(getApplicationContext(), "phonenumber", "&");

                for (QueryWatcherListResult watcher : watcherList) {
                    FamilyMemberInfo member = new FamilyMemberInfo();
                    member.relation = watcher.phone.phonename;
                    member.number = watcher.phone.phonenumber;

                    member.type = watcher.isowner;
                    if (member.number.equals(username)) {
                        member.nickname = "我";
                    } else {
                        member.nickname = ContactUtils.getContactName(this, member.number);
                    }
                    // The owner (isowner 1) is inserted at index 0 wherever it appears in
                    // watcherList. All other watchers keep their reply order after it.
                    if (member.type == 1) {
                        members.add(0, member);
                    } else {
                        members.add(member);
                    }
                }

                for (QueryWhiteListResult result : whiteList) {
                    FamilyMemberInfo member = new FamilyMemberInfo();
                    member.relation = result.phone.phonename;
                    member.number = result.phone.phonenumber;
                    member.memberId = result.phoneid;
                    member.type = 2;
                    member.nickname = ContactUtils.getContactName(this, member.number);

                    members.add(member);
                }
                // The white list is cleared after it has been used. A later rebuild shows the
                // network toast unless whiteList is set again before it runs.
                whiteList = null;
                memberAdapter.notifyDataSetChanged();
                // remaining member slots
                int count = 16 - members.size();
                countText.setText(count + "");
                if (count <= 0) {
                    addBtn.setVisibility(View.INVISIBLE);
                } else {
                    addBtn.setVisibility(View.VISIBLE);
                }
            }

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    final void requestTerminalList() {
        NetClient.sendAsync(requestHandler, new TerminalListParams(AppConfig.userKey, AppConfig.userId), getApplicationContext());
    }

    /**
     * The wait dialog is skipped during pull-to-refresh because the list header already shows
     * progress. The counter must be reset before both requests are sent so that it matches the two
     * replies.
     */
    final void loadFamilyMembers() {
        if (!refreshing) {
            loadingDialog.show();
        }
        pendingRequests = 2;
        NetClient.sendAsync(requestHandler, new QueryWatcherListParams(AppConfig.userKey, terminal.terminalid), this);
        NetClient.sendAsync(requestHandler, new QueryWhiteListParams(AppConfig.userKey, terminal.terminalid), this);
    }

    /**
     * Linear search of the shared terminal list by id. It returns null when the id is not there.
     */
    static TerminalListResult findTerminalById(String terminalId) {
        for (TerminalListResult result : AppConfig.terminals) {
            if (result.terminalid.equals(terminalId)) {
                return result;
            }
        }
        return null;
    }

    /**
     * The transfer is offered only once the terminal config has loaded. Otherwise the user is
     * asked to retry while the config is requested again.
     */
    static void confirmTransferOwner(NewFamilySettingActivity activity, String number) {
        if (activity.terminalConfig != null) {
            new CancelTerminalDialog(activity, "移交管理员", "确定要将管理员权限移交给" + number + " ?",
                    new TransferOwnerCallback(activity, number)).show();
        } else {
            ToastUtil.showShort(activity.getApplicationContext(), "请稍后重试");
            NetClient.sendAsync(activity.requestHandler, new TerminalConfigParams(AppConfig.userKey, activity.terminal.terminalid),
                    activity.getApplicationContext());
            activity.configPending = false;
        }
    }

    // type of the member with the given number, or -1 if not listed
    static int getMemberType(NewFamilySettingActivity activity, String number) {
        for (FamilyMemberInfo member : activity.members) {
            if (member.number.equals(number)) {
                return member.type;
            }
        }
        return -1;
    }

    static boolean markRefreshing(NewFamilySettingActivity activity) {
        activity.refreshing = true;
        return true;
    }

    /**
     * Asks for confirmation before unfollowing this watch. DeleteTerminalCallback carries out the
     * result.
     */
    static void showUnfollowDialog(NewFamilySettingActivity activity) {
        new CancelTerminalDialog(activity, "取消关注", "确定要取消关注" + activity.terminalName + "?",
                new DeleteTerminalCallback(activity)).show();
    }

    /**
     * Needs watcherList to be loaded. Each non-owner is listed by contact name, or by number when
     * the contact name is empty. The owner is left out and its index is saved, so dialog positions
     * at or after ownerIndex are one lower than the matching watcherList indices.
     */
    static void showTransferOwnerDialog(NewFamilySettingActivity activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < activity.watcherList.size(); i++) {
            QueryWatcherListResult watcher = activity.watcherList.get(i);
            if (watcher.isowner != 1) {
                String name = ContactUtils.getContactName(activity, watcher.phone.phonenumber);
                names.add("".equals(name) ? watcher.phone.phonenumber : name);
            } else {
                activity.ownerIndex = i;
            }
        }

        Dialog dialog = new Dialog(activity, R.style.selravan_list_dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.selravan_dialog_list, null);
        dialog.setContentView(dialogView);
        // The dialog is stretched to the full screen width and given a transparent window
        // background.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = AppConfig.screenWidth;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView ownerListView = (ListView) dialogView.findViewById(R.id.dialog_listview);
        ownerListView.setAdapter(new OwnerListAdapter(activity, names));
        ownerListView.setOnItemClickListener(new WatcherItemClickListener(activity, dialog));
        dialogView.findViewById(R.id.dialog_dismiss).setOnClickListener(new DismissClickListener2(activity, dialog));
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText("移交管理员");
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 100 returns a picked contact. Its phone numbers are queried by the contact
            // id parsed from the returned URI, and the first number is used with spaces removed.
            if (requestCode == 100) {
                Uri uri = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContentUris.parseId(uri), null, null);

                if (cursor != null) {
                    String number = null;
                    if (cursor.moveToFirst()) {
                        int column = 0;
                        number = cursor.getString(column).replaceAll(" ", "");
                    }
                    cursor.close();

                    // No number means the query gave no rows. This is reported as the app being
                    // denied contacts access.
                    if (number == null) {
                        final String appName = getResources().getString(R.string.app_name);
                        ToastUtil.showShort(getApplicationContext(), appName + "访问通讯录被拒绝");
                    } else {
                        // The number is filled in only while the add-member dialog is still open.
                        if (addMemberDialog.isShowing()) {
                            addMemberDialog.fillFields(null, number);
                        }
                    }
                }
            } else if (requestCode == 99) {
                // Reply from NewTerminalSettingActivity2, started with request code 99.
                String operation = data.getStringExtra("operation");
                if ("refresh".equals(operation)) {
                    // After "refresh", the user is no longer the owner. Both this activity's copy
                    // and the shared AppConfig.terminals entry are updated before the list is
                    // reloaded.
                    terminal.isowner = 0;
                    findTerminalById(terminal.terminalid).isowner = 0;
                    loadFamilyMembers();
                } else if ("finish".equals(operation)) {
                    // The terminal-list-changed flag is set before closing so the change is seen
                    // on the screens that read that flag.
                    AppConfig.terminalListChanged = true;
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_iv) {
            finish();

        } else if (id == R.id.title_bar_right_iv) {
            // A member can be added only when the config has loaded and confirmstate is not 0.
            // Otherwise the owner is told to turn on the add-member switch, and anyone else is
            // told the owner has turned it off.
            if (terminalConfig != null && terminalConfig.confirmstate != 0) {
                addMemberDialog = new RelationInputDialog(this, new WhiteListAddListener(this), inputMethodManager, terminalName, "添加成员");
                addMemberDialog.show();
            } else {
                if (terminal.isowner == 1) {
                    ToastUtil.showShort(getApplicationContext(), "请先打开添加成员开关");
                } else {
                    ToastUtil.showShort(getApplicationContext(), "管理员已关闭此功能");
                }
            }
        } else if (id == R.id.title_bar_right_iv2) {
            Intent intent = new Intent(this, NewTerminalSettingActivity2.class);
            intent.putExtra("terminal", terminal);
            // Only an owner with at least one other watcher passes their numbers. Every other case
            // passes an empty array, and NewTerminalSettingActivity2 then hides the change-owner
            // row and goes straight to the unfollow prompt.
            if (watcherList != null && watcherList.size() > 1 && terminal.isowner == 1) {
                // offset becomes 1 once the owner has been passed, so later watchers shift down by
                // one. For example, watchers [A(0), O(1), B(0)] give phones = [A, B].
                int offset = 0;
                String[] phones = new String[watcherList.size() - 1];
                for (int i = 0; i < watcherList.size(); i++) {
                    QueryWatcherListResult watcher = watcherList.get(i);
                    if (watcher.isowner == 0) {
                        phones[i - offset] = watcher.phone.phonenumber;
                    } else {
                        offset = 1;
                    }
                }

                intent.putExtra("watcher", phones);
            } else {
                intent.putExtra("watcher", new String[0]);
            }
            startActivityForResult(intent, 99);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the handler's stopped flag when the activity is destroyed, because network replies
        // sent through it may still arrive after this point.
        requestHandler.stopped = true;
    }
}
