/*
 * Offers and installs an app update described by a server-supplied SystemUpdateInfo. The
 * constructor reads the local versionCode, and checkUpdate shows the upgrade dialog only when the
 * server version is higher. Confirming leads to showDownloadDialog, which starts downloadApk on a
 * background thread that streams the APK into local storage. That thread reports progress,
 * completion or failure through the handler, which updates the progress bar on the handler's
 * thread. On completion, installApk checks that the file has this app's package name and
 * signatures before handing it to the system installer.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.SystemUpdateInfo;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class AppUpdater {

    /**
     * Message codes posted by the download thread; the handler switches on them.
     */
    private static final int MSG_PROGRESS = 0x1;
    private static final int MSG_FINISHED = 0x2;
    private static final int MSG_FAILED = 0x3;
    private Context context;
    private File apkFile;
    private File cacheFile;
    private String unusedText;
    private String apkUrl;
    private ProgressBar progressBar;
    /**
     * Percentage written by the download thread and read by the handler when MSG_PROGRESS arrives.
     */
    private int progress;
    /**
     * Set from the cancel button on the UI side and polled by the download loop after each chunk.
     */
    private boolean cancelDownload = false;
    private AlertDialog progressDialog, tipDialog;
    private boolean forceUpdate = false;
    private boolean checkUpdateApk = false;
    private int apkVersion;
    private int localVersion;
    private String apkFileName = "siliao_android.apk";
    private String updateInfo;
    /**
     * 1 means the user asked for the check, so "already latest" is toasted; any other value stays
     * silent.
     */
    private int checkMode;
    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread constructing
     * AppUpdater; that thread therefore needs a Looper, and all dialog and toast work here runs on
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // progressBar is assigned in showDownloadDialog before downloadApk starts, so
                    // it is set by the time progress messages arrive.
                    progressBar.setProgress(progress);
                    break;
                case MSG_FINISHED:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Sent only when the stream reaches its end, never after a cancel, so a
                    // cancelled download is never installed.
                    installApk();
                    break;
                case MSG_FAILED:
                    ToastUtils.showToast(context, "下载失败");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };
    MyDialog upgradeDialog;

    public AppUpdater(Context context, SystemUpdateInfo info, int checkMode) {
        this.context = context;
        // Always the same file name, so each download overwrites the previous APK.
        apkFile = new File(StorageUtil.getWritePath(this.context, apkFileName, StorageType.TYPE_FILE));
        apkUrl = info.getApkUrl();
        checkUpdateApk = info.isCheckUpdateApk();
        forceUpdate = info.isForceUpdateApk();
        apkVersion = info.getApkVersion();
        // Needs context, which is why context is assigned first.
        localVersion = getLocalVersionCode();
        updateInfo = info.getUpdateInfo();
        this.checkMode = checkMode;
    }

    public void checkUpdate() {
        // Either server flag enables the check; with both false the user is told the app is
        // current, but only when checkMode is 1.
        if (forceUpdate || checkUpdateApk) {
            // For example, local 12 and server 12 ends here with no dialog; local 11 and server 12
            // goes on to show it.
            if (localVersion >= apkVersion) {
                if (checkMode == 1) {
                    ToastUtils.showToast(context, "已经是最新版本");
                }
                return;
            }
            if (upgradeDialog == null) {
                upgradeDialog = new MyDialog(context);
            }
            upgradeDialog.showSafely();
            // A forced update hides the dialog buttons; combined with the non-cancelable settings
            // below, the user cannot dismiss it that way.
            if (forceUpdate) {
                upgradeDialog.hideButtons();
            } else {
                upgradeDialog.showButtons();
            }
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setTitleText("版本更新");
            upgradeDialog.setMessage(updateInfo);
            upgradeDialog.setButtonTexts("取消", "下载");

            upgradeDialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
                @Override
                public void onEitdClick(View v) {
                    upgradeDialog.dismiss();
                }
            });

            upgradeDialog.setSureListener(new MyDialog.MyDialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    upgradeDialog.dismiss();
                    // The upgrade dialog is closed first, then the progress dialog is built and
                    // the download begins.
                    showDownloadDialog();
                }
            });
        } else {
            if (checkMode == 1) {
                ToastUtils.showToast(context, "已经是最新版本");
            }
        }
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_update_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.dialog_update_progress);
        builder.setView(v);
        // Only optional updates get a cancel button; a forced update's progress dialog is also
        // non-cancelable, so it cannot be stopped from the UI.
        if (!forceUpdate) {
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The loop notices this after its current chunk and exits without sending
                    // MSG_FINISHED.
                    cancelDownload = true;
                }
            });
        }
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Called after progressBar is set so the first progress message has a view to update.
        downloadApk();
    }

    private void downloadApk() {
        // Reset so a cancel from an earlier download does not stop this one.
        cancelDownload = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // HttpURLConnection returns -1 here when the server sends no length.
                    int length = connection.getContentLength();
                    InputStream is = connection.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int totalRead = 0;
                    byte[] buf = new byte[1024];
                    // read until the stream ends or the user cancels, reporting percent progress
                    do {
                        int numread = is.read(buf);
                        totalRead += numread;
                        // Computed from the running total, e.g. length 2048 after the first
                        // 1024-byte read gives 50.
                        progress = (int) (((float) totalRead / length) * 100);
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        // read returns -1 at end of stream, which ends the loop and triggers
                        // installation.
                        if (numread <= 0) {
                            handler.sendEmptyMessage(MSG_FINISHED);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelDownload);
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    // Any exception (bad URL, network or file error) becomes a failure toast and
                    // closes the progress dialog.
                    handler.sendEmptyMessage(MSG_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void installApk() {
        if (apkFile.exists()) {
            // A file that fails the signature check is deleted and reported as a failed download
            // instead of being installed.
            if (!isSignedLikeThisApp(apkFile)) {
                apkFile.delete();
                ToastUtils.showToast(context, "下载失败");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.mydomain.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Older versions take a plain file URI, and NEW_TASK lets the start work from a
                // non-Activity context.
                intent.setDataAndType(Uri.parse("file://"+apkFile.toString()), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
    }

    /**
     * Returns true only when the archive parses, carries signatures, has the same package name as
     * this app, and its signature array equals the installed one.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals compares element by element in order, so the signature sets must match
            // in both count and sequence.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup or parse error counts as a mismatch.
            return false;
        }
    }

    //获取本地版本号
    public int getLocalVersionCode() {
        // Stays 0 if the lookup fails, so any positive server version then looks newer.
        int localVersionCode = 0;
        try {
            localVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersionCode;
    }
}
