/*
 * Shows and edits the settings of one terminal, which comes from the "terminal" intent extra.
 * onCreate builds a two-page pager with an info page and a QR/config page. The pager is linked to
 * a radio tab group, and a triangle indicator slides between the two tabs. Config comes from the
 * in-memory AppConfig cache, or else from JSON stored in ConfigPrefs, followed by a fresh request.
 * All requests pass the single shared handler, which is stopped in onDestroy. Leaving with edits
 * pending first submits them and sets finishAfterSave. A new head image can come from the album or
 * the camera, is cropped, and is then written to a file on a background thread.
 */
package com.selravan.kids.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.AppPaths;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.datepicker.DatePickerDialog;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.SearchParams;
import com.selravan.kids.extra.net.SetSMSOpenParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.extra.viewpager.InfoPage;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.extra.viewpager.OnPageChangeListener;
import com.selravan.kids.extra.viewpager.PagerItem;
import com.selravan.kids.extra.viewpager.PagerItemAdapter;
import com.selravan.kids.extra.viewpager.QrCodePage;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class TerminalSettingCenterActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnPageChangeListener {
    private ImageView headImage;
    TextView nameText;

    /**
     * Stays null until a follower list has been set. changeOwner treats null as not loaded yet and
     * an empty list as having no other followers.
     */
    List<String> otherFollowers;
    /**
     * Set together with saving when leaving triggers a save, so the screen can close once the save
     * completes.
     */
    boolean finishAfterSave;

    TerminalListResult terminal;
    /**
     * Set in onCreate only when AppConfig already holds this terminal's config. While it is null,
     * readers fall back to machine type 0 and to SMS closed.
     */
    TerminalConfigResult terminalConfig;

    QueryUserTerminalInfoResult userTerminalInfo;
    /**
     * Snapshot of the edited fields taken by submitEdits, kept for as long as the update request
     * is in flight.
     */
    QueryUserTerminalInfoResult editedInfo;

    /**
     * When true, leaving through the back key or the title-bar button submits the edits instead of
     * finishing.
     */
    boolean edited = false;
    /**
     * Blocks a second submit while one is running. It is cleared by finishSave.
     */
    boolean saving = false;
    private RadioGroup tabGroup;
    private View triangleIndicator;
    private MyViewPager viewPager;
    List<PagerItem> pages;
    /**
     * Index of the page the triangle indicator points at, either 0 or 1.
     */
    private int currentPage;
    /**
     * 20dp in pixels, subtracted from each tab's centre x to place the triangle.
     */
    private int triangleOffset;
    InputMethodManager inputMethodManager;
    /**
     * True while onPageSelected checks a tab, so onCheckedChanged does not turn the pager again in
     * a loop.
     */
    private boolean suppressTabCheck;
    WaitDialog waitDialog;

    /**
     * The switch whose new state was last sent by smsCheckedChanged.
     */
    CompoundButton smsSwitch;

    /**
     * Every request on this screen passes this handler as the receiver of its reply.
     */
    StoppableHandler handler = new TerminalSettingHandler3(this);

    TextView guideText;

    EditText editText;

    // Looks up a terminal of the current user by its id, or null if none matches
    static TerminalListResult findTerminal(String terminalid) {
        // Scans the terminals in list order, so with duplicate ids the first one wins. Each entry
        // needs a non-null terminalid for equals to be called.
        Iterator<TerminalListResult> iterator = AppConfig.terminals.iterator();
        while (iterator.hasNext()) {
            TerminalListResult result = iterator.next();
            if (result.terminalid.equals(terminalid)) {
                return result;
            }
        }
        return null;
    }

    void pickPhotoFromAlbum() {
        // Request code 1 asks the picker to crop to a 1:1 image of 160x160 and to return it as the
        // "data" bitmap extra.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);
    }

    void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
        // The camera writes its full image to this fixed file. The field keeps the file so that
        // request 2 can hand it to the cropper.
        tempImageFile = new File(AppPaths.tempDir + "/tempImage.jpg");
        intent.putExtra("output", Uri.fromFile(tempImageFile));
        startActivityForResult(intent, 2);
    }

    void deleteTerminal() {
        // The wait dialog is shown before the request, and the reply goes to the shared handler.
        waitDialog.show();
        NetClient.sendAsync(handler, new DeleteTerminalParams(AppConfig.userKey, AppConfig.userId, terminal.terminalid), this);
    }

    // 1: cropped album picture, 2: camera picture to crop, 3: cropped camera picture
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 300 from request 200 closes this screen. Any other result is handled only
        // when it is RESULT_OK, so a cancelled pick does nothing.
        if (requestCode == 200 && resultCode == 300) {
            finish();
        } else if (resultCode == RESULT_OK) {
            Bundle extras;
            switch (requestCode) {
            case 1:
                extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                    if (bitmap != null) {
                        // getByteCount is the bitmap's pixel memory, not the file size. A 160x160
                        // ARGB_8888 crop uses 160*160*4 = 102400 bytes, under the limit of
                        // 200*1024 = 204800.
                        if (bitmap.getByteCount() > 200 * 1024) {
                            ToastUtil.showShort(getApplicationContext(), "请选择200k以内的图片上传");
                        } else {
                            // A random UUID name means each saved icon goes to a new file and
                            // never overwrites an earlier one.
                            String filename = AppPaths.iconDir + "/" + UUID.randomUUID().toString() + ".png";

                            waitDialog.show();
                            // Writing the PNG on a separate thread keeps disk work off the UI
                            // thread. The task gets userterminalid and the handler so it can
                            // report back.
                            new Thread(new BitmapSaveTask(bitmap, filename, terminal.userterminalid, handler)).start();
                        }
                    }
                }
                break;
            case 2: {
                // The field is null if the activity was recreated while the camera was open. The
                // fixed path is rebuilt so the same file is still found.
                if (tempImageFile == null) {
                    tempImageFile = new File(AppPaths.tempDir + "/tempImage.jpg");
                }
                Uri uri = Uri.fromFile(tempImageFile);
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 160);
                intent.putExtra("outputY", 160);
                intent.putExtra("return-data", true);
                intent.putExtra("noFaceDetection",

                true);
                // The cropped camera image returns as request 3 and is then handled exactly like
                // an album pick.
                startActivityForResult(intent, 3);
            }
                break;
            case 3:
                extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                    if (bitmap != null) {
                        if (bitmap.getByteCount() > 200 * 1024) {
                            ToastUtil.showShort(getApplicationContext(), "请选择200k以内的图片上传");
                        } else {
                            String filename = AppPaths.iconDir + "/" + UUID.randomUUID().toString() + ".png";

                            waitDialog.show();
                            new Thread(new BitmapSaveTask(bitmap, filename, terminal.userterminalid, handler)).start();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_activity_terminal_setting_center);

        // The terminal extra and its entry in AppConfig.terminalInfos are both required, since
        // both are used below without null checks.
        terminal = (TerminalListResult) getIntent().getParcelableExtra("terminal");

        userTerminalInfo = AppConfig.terminalInfos.get(terminal.terminalid);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        triangleOffset = DensityUtil.dpToPx(getApplicationContext(), 20);

        waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
        waitDialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText("用户信息");

        headImage = (ImageView) findViewById(R.id.setting_center_head_iv);
        headImage.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.setting_center_name_tv);
        nameText.setText(userTerminalInfo.name);
        findViewById(R.id.setting_center_name_edit_btn).setOnClickListener(this);

        guideText = (TextView) findViewById(R.id.setting_center_guide_tv);

        tabGroup = (RadioGroup) findViewById(R.id.setting_center_radiogroup);
        tabGroup.setOnCheckedChangeListener(this);

        // setCompoundDrawables uses the drawable bounds exactly as set, so each icon is sized to
        // 45dp square here.
        int iconWidth = DensityUtil.dpToPx(this, 45);

        RadioButton rb = (RadioButton) findViewById(R.id.setting_center_radiobtn_1);
        Drawable drawable = getResources().getDrawable(R.drawable.selravan_selector_setting_center_radiobtn_1);
        drawable.setBounds(0, 0, iconWidth, iconWidth);
        rb.setCompoundDrawables(null, drawable, null, null);

        rb = (RadioButton) findViewById(R.id.setting_center_radiobtn_3);
        drawable = getResources().getDrawable(R.drawable.selravan_selector_setting_center_radiobtn_3);
        drawable.setBounds(0, 0, iconWidth, iconWidth);
        rb.setCompoundDrawables(null, drawable, null, null);

        triangleIndicator = findViewById(R.id.setting_center_triangle1);

        // The triangle starts under the first tab. For example, with a 1080px screen and an offset
        // of 60px, x = 1080/4 - 60 = 210.
        ViewHelper.setTranslationX(triangleIndicator, AppConfig.screenWidth / 4 - triangleOffset);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        pages = new ArrayList<PagerItem>();

        // Page order matters: index 0 must be the InfoPage and index 1 the QrCodePage.
        // onCheckedChanged, onPageSelected and the cast in submitEdits all depend on it.
        InfoPage infoPage = new InfoPage(this, userTerminalInfo);
        pages.add(infoPage);

        QrCodePage qrCodePage = new QrCodePage(this);
        pages.add(qrCodePage);

        viewPager.setAdapter(new PagerItemAdapter(pages));
        viewPager.setOnPageChangeListener(this);

        // With no cached config, the JSON last stored under "TerminalConfigParams" plus
        // userterminalid is shown at once. Bad JSON is ignored. A fresh request then follows, and
        // terminalConfig stays null on this path.
        if (AppConfig.terminalConfigs.get(terminal.terminalid) == null) {
            String json = ConfigPrefs.getString(getApplicationContext(), "TerminalConfigParams" + terminal.userterminalid, null);
            if (json != null) {
                try {
                    TerminalConfigResult config = new Gson().fromJson(json, TerminalConfigResult.class);
                    qrCodePage.showConfig(config);
                } catch (Exception e) {
                }
            }

            waitDialog.show();
            NetClient.sendAsync(handler, new TerminalConfigParams(AppConfig.userKey, terminal.terminalid), this);
        } else {
            terminalConfig = AppConfig.terminalConfigs.get(terminal.terminalid);
            qrCodePage.showConfig(terminalConfig);
        }

        if (terminal.isowner == 1) {
            // Only the owner requests the follower list that changeOwner needs to transfer
            // ownership.
            NetClient.sendAsync(handler, new GetUserTerminalListParams(AppConfig.userKey, AppConfig.userId, terminal.terminalid), this);
            // On the request path terminalConfig is still null here, so the type name is the one
            // for type 0.
            guideText.setText("您是" + TerminalUtils.getTypeName(terminalConfig == null ? 0 : terminalConfig.machinetype) + "的管理员，享有关机、移交管理员、成员管理等特权");
        } else {
            guideText.setText("");
        }

        refreshHeadImage();
    }

    @Override
    protected void onDestroy() {
        // Sets the shared handler's stopped flag before teardown, because requests sent from here
        // may still reply after the activity is gone.
        handler.stopped = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With edits pending and no save running, the save is started and the screen stays
            // open. A second back press during the save falls to finish() and closes the screen at
            // once.
            if (edited && !saving) {
                saving = true;
                finishAfterSave = true;
                submitEdits();
            } else {
                finish();
            }
            return true;
        }
        // Keys other than back are left to the default handling.
        return false;
    }

    static void finishSave(TerminalSettingCenterActivity activity) {
        // Clearing saving lets a later back press or title-bar press submit again.
        activity.saving = false;
    }

    public String getUserTerminalid() {
        return terminal.userterminalid;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores the checks that onPageSelected makes itself. Tab 1 maps to page 0 and tab 3 to
        // page 1.
        if (suppressTabCheck) {
            return;
        }
        if (checkedId == R.id.setting_center_radiobtn_1) {
            viewPager.setCurrentItem(0, true);
        } else if (checkedId == R.id.setting_center_radiobtn_3) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title-bar back button follows the same save-before-leaving rule as the back key.
        if (id == R.id.title_bar_left_iv) {
            if (edited && !saving) {
                saving = true;
                finishAfterSave = true;
                submitEdits();
            } else {
                finish();
            }
        } else if (id == R.id.setting_center_name_edit_btn) {
            // Id 3 is passed along with nameText, so the dialog edits the name shown in the
            // header.
            showEditDialog(3, nameText);
        } else if (id == R.id.setting_center_head_iv) {
            new PhotoPickDialog(this, this).show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        suppressTabCheck = true;

        // With two pages, this branch runs on any real page change. Reselecting the current page
        // leaves both the triangle and currentPage unchanged.
        if ((position == 0 && currentPage == 1) || (position == 1 && currentPage == 0)) {
            float translationX = 0;
            if (position == 0 && currentPage == 1) {
                translationX = AppConfig.screenWidth / 4 - triangleOffset;
            } else if (position == 1 && currentPage == 0) {
                // For example, on a 1080px screen with an offset of 60px, page 1 moves the
                // triangle to 1080*3/4 - 60 = 750.
                translationX = AppConfig.screenWidth * 3 / 4 - triangleOffset;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(triangleIndicator, "translationX", translationX);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();

            // Updated only after a move, so that currentPage always matches where the triangle was
            // sent.
            currentPage = position;
        }

        if (position == 0) {
            tabGroup.check(R.id.setting_center_radiobtn_1);
        } else {
            tabGroup.check(R.id.setting_center_radiobtn_3);
        }

        // Reset only after the tab check, so the onCheckedChanged it triggers sees the flag still
        // set.
        suppressTabCheck = false;
    }

    public void changeOwner() {
        // Follower list not loaded yet: asks for it again and tells the user to retry.
        if (otherFollowers == null) {
            ToastUtil.showShort(getApplicationContext(), "请稍后重试");
            NetClient.sendAsync(handler, new GetUserTerminalListParams(AppConfig.userKey, AppConfig.userId, terminal.terminalid), this);
        } else if (otherFollowers.isEmpty()) {
            ToastUtil.showShort(getApplicationContext(), "没有其他用户关注该" + TerminalUtils.getTypeName(terminalConfig == null ? 0 : terminalConfig.machinetype));
        } else {
            // The names keep the same order and size as otherFollowers, so list positions line up
            // with the phone numbers.
            List<String> names = resolveContactNames(otherFollowers);

            Dialog dialog = new Dialog(this, R.style.selravan_list_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.selravan_dialog_list, null);
            dialog.setContentView(view);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The dialog's width is set from AppConfig.dialogWidth, and its background is made
            // transparent.
            params.width = AppConfig.dialogWidth;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
            StringListAdapter listAdapter = new StringListAdapter(this, names);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new TerminalOwnerItemClickListener(this, dialog));

            view.findViewById(R.id.dialog_dismiss).setOnClickListener(new DismissClickListener3(this, dialog));
            ((TextView) view.findViewById(R.id.dialog_title)).setText("移交管理员");

            dialog.show();
        }
    }

    public void jumpToSilenceActivity() {
        Intent intent = new Intent(getApplicationContext(), SilenceActivity.class);
        intent.putExtra("terminalid", terminal.terminalid);
        startActivity(intent);
    }

    /**
     * For each number, looks up the first matching contact's display name. The number itself is
     * used when nothing matches or the query returns null, so the output always matches the input
     * in size and order.
     */
    private List<String> resolveContactNames(List<String> contacts) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contacts.get(i)));

            Cursor cursor = getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    names.add(cursor.getString(0));
                } else {
                    names.add(contacts.get(i));
                }
                // Each cursor is closed inside the loop, so only one is open at a time.
                cursor.close();
            } else {
                names.add(contacts.get(i));
            }
        }
        return names;
    }

    public void searchTerminal() {
        // The request is sent without the wait dialog. Only a toast announces that the watch will
        // ring.
        ToastUtil.showLong(getApplicationContext(), "手表将响铃1分钟，按任意键静音");
        NetClient.sendAsync(handler, new SearchParams(AppConfig.userKey, AppConfig.userId, terminal.terminalid), this);
    }

    public void showDateDialog(TextView textView) {
        // An empty text starts the picker at today. Otherwise the text must be three numbers
        // joined by "-", or parseInt and the index access throw.
        String str = textView.getText().toString();
        int year, month, day;
        if (TextUtils.isEmpty(str)) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] items = str.split("-");
            year = Integer.parseInt(items[0]);
            // Calendar months start at 0, so the month is lowered by one. For example, text month
            // 12 becomes 11.
            month = Integer.parseInt(items[1]) - 1;
            day = Integer.parseInt(items[2]);
        }

        new DatePickerDialog(this, new DateSelectListener(this, textView), year, month, day).show();
    }

    public void showDeleteTerminalDialog() {
        new CancelFollowDialog(this, this).show();
    }

    public void showEditDialog(int id, TextView textView) {
        new EditValueDialog(this, this, id, textView).show();

        // A delay of 0 puts message 10 in the queue, so the handler gets it on a later loop pass,
        // after the dialog has been shown.
        handler.sendEmptyMessageDelayed(10, 0);
    }

    public void shutDownTerminal() {
        // The confirmation text uses the type name, which falls back to type 0 while no config is
        // loaded.
        String text = TerminalUtils.getTypeName(terminalConfig == null ? 0 : terminalConfig.machinetype);

        new CancelTerminalDialog(this, "关机", "发出关机指令，" + text + "将关机", new ShutDownCallback(this)).show();
    }

    final void refreshHeadImage() {
        // The icon is looked up by userterminalid and by the gender from the info loaded in
        // onCreate, not from later edits.
        Bitmap bitmap = TerminalIconLoader.loadTerminalIcon(this, terminal.userterminalid, userTerminalInfo.gender);
        headImage.setImageBitmap(bitmap);
    }

    private void submitEdits() {
        waitDialog.show();
        // The info page supplies most fields. The name is taken from nameText because it is edited
        // outside that page.
        editedInfo = ((InfoPage) pages.get(0)).collectInfo();
        editedInfo.name = nameText.getText().toString();
        // The gender argument is always sent as 0 from this screen. The reply goes to the shared
        // handler.
        NetClient.sendAsync(handler, new UpdateUserTerminalInfoParams(AppConfig.userKey, terminal.userterminalid, editedInfo.birthday, editedInfo.grade, editedInfo.mobile, editedInfo.name,
                editedInfo.relation, editedInfo.height, editedInfo.weight, 0), this);
    }

    public void smsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        waitDialog.show();
        smsSwitch = buttonView;
        // The switch is kept in smsSwitch, and the new state is sent as 1 for on and 0 for off.
        NetClient.sendAsync(handler, new SetSMSOpenParams(AppConfig.userKey, terminal.terminalid, isChecked ? 1 : 0), this);
    }

    public boolean smsIsOpen() {
        // Reports closed whenever no config has been loaded.
        return terminalConfig != null && terminalConfig.smsopen == 1;
    }

    /**
     * Null until takePhoto runs, and null again after the activity is recreated. onActivityResult
     * rebuilds the path in that case.
     */
    File tempImageFile = null;
}
