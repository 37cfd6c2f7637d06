/*
 * Downloads an update APK with the system DownloadManager and shows its progress in a dialog that
 * cannot be cancelled. getInstance returns one shared object, and init must be called with a
 * context before downloadApk because both methods use the stored context and handler. downloadApk
 * enqueues the file into the public Downloads folder, saves its id and file name for the
 * completion receiver, and registers a ContentObserver on the downloads provider. Each change
 * queries the row for the stored id, updates the dialog in whole megabytes, and removes both the
 * dialog and the observer once the download succeeds or fails.
 */
package com.jallezo.lrs;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

public class UpdateDownloader {
    public static final String TAG = "UpdateDownloader";
    private static UpdateDownloader instance;
    private ProgressDialog progressDialog = null;
    /**
     * Observed together with its descendants, so a change to any of the app's download rows fires
     * the observer, which then filters by downloadId.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * Id of the latest enqueued download; every observer filters by this shared value.
     */
    private long downloadId;

    private Context context;
    private Handler handler;

    /**
     * Creates and shows the dialog on the first call, then scales both values to whole megabytes
     * by integer division: 52,428,800 of 104,857,600 bytes gives 50 of 100, shown as 50M/100M,
     * while sizes under 1 MB show as 0.
     */
    private void updateProgress(int bytesSoFar, int totalSize) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIcon(R.mipmap.appIcon);
            progressDialog.setTitle("精灵序曲版本更新......");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressNumberFormat("%dM/%dM");
            progressDialog.show();
        }
        progressDialog.setMax(totalSize / 1024 / 1024);
        progressDialog.setProgress(bytesSoFar / 1024 / 1024);
    }

    public static UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    public void downloadApk(String downloadUrl) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri contentUri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(contentUri);
        // The file name is the text after the last slash, with .apk appended when missing: a URL
        // ending in /game/v2 gives v2.apk, and one ending in /game.apk keeps game.apk.
        String apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (!apkName.endsWith(".apk"))
            apkName += ".apk";
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        request.setDescription("精灵序曲版本更新");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        downloadId = downloadManager.enqueue(request);
        Log.d("UpdateNewVersion", "apkName = " + apkName);
        // commit writes synchronously, so the id and name are stored before the completion
        // broadcast reads them.
        SharedPreferences sPreferences = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putLong("refernece", downloadId);
        editor.putString("apkName", apkName);
        editor.commit();

        // Each call registers a new observer, which unregisters itself only when its download
        // reaches a final status.
        DownloadObserver downloadObserver = new DownloadObserver(handler);
        // 参数 2: notifyForDescendents true:子路径的变化也会通知
        context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, downloadObserver);

    }

    class DownloadObserver extends ContentObserver {
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "onChange: ----------------------------------------");
            DownloadManager.Query query = new DownloadManager.Query();
            //设置过滤条件为下载ID
            query.setFilterById(downloadId);
            // The cursor is read later inside the posted runnable and closed there, so it must
            // stay open until that runs.
            final Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
            if (cursor != null && cursor.moveToFirst()) {
                final int totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                final int bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                final int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Posted to the handler made in init, so the dialog is updated on that handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {// 在进度对话框中更新进度
                        Log.i("text", "UpdateDownloadProgress-----" + cursor.getInt(bytesIndex) + "/" + cursor.getInt(totalSizeIndex));
                        updateProgress(cursor.getInt(bytesIndex), cursor.getInt(totalSizeIndex));
                        int status = cursor.getInt(statusIndex);
                        cursor.close();
                        // A finished or failed download ends the dialog and this observer.
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            progressDialog.dismiss();
                            // Clearing the field makes the next download build a fresh dialog.
                            progressDialog = null;
                            context.getContentResolver().unregisterContentObserver(DownloadObserver.this);
                        }
                    }
                });
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Must run before downloadApk. The Handler binds to the calling thread's Looper, so this
     * should be called on the main thread for the dialog updates.
     */
    public void init(Context context) {
        this.context = context;
        handler = new Handler();
    }
}
