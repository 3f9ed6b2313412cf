/*
 * Checks a server for a newer app build and walks the user through downloading and installing it.
 * fetchEntry requests version JSON for the installed versionCode, and its callback builds a
 * Version that checkVersion uses either to open the download dialog or to report through the
 * Listener. In the dialog, upgrade downloads the APK with AQuery, checks its package name and
 * signatures against the installed app, and launches the system installer. Cancel sets isCan so
 * that a download still running is not installed.
 */
package com.teldalia.kt.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.teldalia.kt.R;
import com.teldalia.kt.beens.Version;
import com.teldalia.kt.ui.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

public class ForceDownload {
    /**
     * Keys of the version JSON; each is read with optString, so a missing key takes the default
     * given where it is read.
     */
    private static final String JSON_VERSION_CODE = "latestver";
    private static final String JSON_VERSION_NAME = "softwareVer";
    private static final String JSON_VERSION_DESC = "desc";
    private static final String JSON_VERSION_FORCE = "ismust";
    private static final String JSON_VERSION_URI = "updateurl";

    /**
     * Receives each outcome; result is false only for code 0.
     */
    public interface Listener {
        /**
         * code: 0.没有网络; 1.最新版本，无需更新; 2.检查出现异常; 3.取消更新; 4.出错下载错误
         */
        void onResult(boolean result, Object code);

        void finish();
    }

    AlertDialog dialog = null;

    private AQuery aq;
    private Context context;
    private Listener lsnr;

    /**
     * Set only by the three-argument constructor; when true, an up-to-date check shows the current
     * version instead of reporting code 1, and cancel always reports code 3.
     */
    private boolean flag;

    public ForceDownload(AQuery aq, Context context, Listener lsnr) {
        this.aq = aq;
        this.context = context;
        this.lsnr = lsnr;
    }

    public ForceDownload(Context context, Listener lsnr, boolean flag) {
        this.aq = new AQuery(context);
        this.context = context;
        this.lsnr = lsnr;
        this.flag = flag;
    }

    /**
     * Returns right after queuing the request; results arrive later through checkVersion and the
     * listener, and a null result only logs the status code and calls no listener method.
     */
    public void fetchEntry(String entryUri) {
        if (Utils.hasNoActiveNetwork(context)) {
        	lsnr.onResult(false, 0);
            Log.e("tag", "没有网络");
            return;
        }
        // Stays 0 if the package lookup fails, so the request is then built with version 0.
        int currentVersion = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            currentVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // entryUri is a format template: one ending in ver=%d with versionCode 12 yields ver=12,
        // while a template with no specifier sends no version.
        String url = String.format(entryUri, currentVersion);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                if (object != null) {
                    Log.e("test", object.toString());
                    Version v = new Version();
                    v.force = object.optString(JSON_VERSION_FORCE, "0");
                    // A non-numeric latestver throws NumberFormatException inside this callback,
                    // so checkVersion does not run.
                    v.code = Integer.parseInt(object.optString(JSON_VERSION_CODE,
                            "0"));
                    v.name = object.optString(JSON_VERSION_NAME, "1.0.1");
                    v.prompt = object.optString(JSON_VERSION_DESC, "");
                    v.uri = object.optString(JSON_VERSION_URI);
                    checkVersion(v);
                    status.invalidate();
                } else {
                    Log.e("tag", status.getCode() + "");
                }
            }
        });
        Log.e("tag", url);
    }

    /**
     * Reads the installed versionCode again. A greater server code opens the download dialog;
     * otherwise flag picks either the current-version dialog, which calls no listener method, or
     * code 1. A failed lookup reports code 2.
     */
    private void checkVersion(Version ver) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            Log.e("text", pi.versionCode+"");
            if (ver.code > pi.versionCode) {
                showVersionCodeAlertDialog(ver);
            } else if(flag){
                showVersionCodeAlertDialog(pi, flag);
            }else {
                lsnr.onResult(true, 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            lsnr.onResult(true, 2);
        }
    }

    /**
     * Shows a one-button dialog whose text is R.string.head_version formatted with the installed
     * versionName.
     */
    private void showVersionCodeAlertDialog(PackageInfo pi, boolean flag) {
        String version = pi.versionName;
        new ConfirmDialog(context)
                .createOkDialog(
                        String.format(
                                context.getString(R.string.head_version),
                                version),
                        context.getString(R.string.btn_upgrade), null).show();

    }

    private void showVersionCodeAlertDialog(final Version ver) {
        // DownDialog swallows the back key and the dialog is made non-cancelable below, so only
        // its two buttons close it.
        final Dialog dialog = new DownDialog(context);
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.check_version, null);
        TextView tv = (TextView) v.findViewById(R.id.textView3);
        tv.setText(ver.prompt);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        final ProgressBar pb = (ProgressBar) v.findViewById(R.id.pbDownload);
        final String uriString = ver.uri;

        final Button b = (Button) v.findViewById(R.id.btnUpgrade);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button stays disabled until the callback runs, so a second tap cannot start
                // another download meanwhile.
                setUpdateButtonState(b, false);// 按钮状态
                Log.e("test", "下载：" + uriString);
                // Cleared for each new download so that an earlier cancel does not block this
                // install; cancel sets it true, and the callback below reads it.
                isCan = false;
                // Every download targets the same f.apk in the app's private files directory.
                final File apk = new File(context.getFilesDir(), "f.apk");
                pb.setVisibility(View.VISIBLE);
                aq.progress(pb).download(uriString, apk,
                        new AjaxCallback<File>() {

                            @Override
                            public void callback(String url, File file,
                                                 AjaxStatus status) {
                                Log.i("tag", "loading------  status.getCode()==" + status.getCode() + "  status.getError()==" + status.getError());
                                setUpdateButtonState(b, true);// 按钮状态
                                // Installs only when a file arrived, no cancel came in meanwhile,
                                // and the archive matches the installed package and signatures.
                                // Every other case, including a cancel during the download,
                                // reports code 4, and the dialog is dismissed either way.
                                if (file != null && !isCan && matchesInstalledPackage(file)) {
                                    Log.e("test", "下载完成");
                                    apkDownloaded(file);
                                } else {
                                    lsnr.onResult(true,4);
                                }
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }

                        });
            }
        });
        Button cancel = (Button) v.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isCan = true;
                setUpdateButtonState(b, true);// 按钮状态
                if (null != dialog) {
                    dialog.cancel();
                }
                if(flag){
                    lsnr.onResult(true, 3);
                }else{
                    // Only a force value of "2" ends with finish; any other value, including the
                    // default "0", reports code 3.
                    if("2".equals(ver.force)){
                        lsnr.finish();
                    }else{
                        lsnr.onResult(true, 3);
                    }
                }
            }
        });

        dialog.setContentView(v);

        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        Utils.setParams(lay, context, 0.95d);
        // With this and DownDialog's key handling, neither back nor a touch outside closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        Log.e("text", "dialog.show");
    }

    private void setUpdateButtonState(Button b, boolean flag) {
        b.setEnabled(flag);// 按钮状态
        b.setClickable(flag);
    }

    private boolean isCan;

    /**
     * Requires the archive to declare this app's package name, to carry at least one signature,
     * and to have a signature array equal, element by element and in order, to the installed
     * app's; any lookup failure yields false.
     */
    private boolean matchesInstalledPackage(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void apkDownloaded(File apk) {
        try {
            // Mode 644 grants read access to group and others, so the installer process can open
            // the file in the private directory; a failure is ignored and the install still
            // starts.
            Runtime.getRuntime().exec("chmod 644 " + apk.getAbsolutePath());
        } catch (IOException e) {
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive");
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    class DownDialog extends Dialog {
        public DownDialog(Context context) {
            super(context, R.style.CustomProgressDialog);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }
}
