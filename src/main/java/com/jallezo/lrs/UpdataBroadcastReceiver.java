/*
 * Handles a download-finished broadcast: when its id matches the one UpdateDownloader saved in the
 * "downloadcomplete" preferences, the saved APK in the public Downloads folder is opened with the
 * package installer through a FileProvider content URI.
 */
package com.jallezo.lrs;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.game.extend.ActivityExtend;

import java.io.File;

public class UpdataBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
//		下载成功
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences sPreferences = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
		// Both values are written by downloadApk; if no download was started, reference reads 0
		// and apkName is empty.
		long reference = sPreferences.getLong("refernece",0);
		String apkName = sPreferences.getString("apkName","");
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File apkFile = new File(dir, apkName);
		Log.d("UpdataBroadcastReceiver", "apkFile = " + apkFile);
		// Broadcasts for other downloads carry other ids and are ignored; -1 is the fallback when
		// the extra is missing.
		if (reference == downloadId) {
			//开始安装
			Intent install = new Intent(Intent.ACTION_VIEW);
			String packageName = ActivityExtend.getInstance().getAppPackageName();  //获取包名路径
			// The authority must match a FileProvider declared for this package and covering the
			// Downloads path, or getUriForFile throws.
			String authority = packageName + ".fileprovider";  //FileProvider的authority
			Log.d("UpdataBroadcastReceiver", "PackageName..........." + packageName);
			Log.d("UpdataBroadcastReceiver", "Authorities..........." + authority);
			// Read permission lets the installer open the content URI; NEW_TASK is needed because
			// a receiver's context is not an activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(context, authority, apkFile);
			install.setDataAndType(contentUri, "application/vnd.android.package-archive");
			context.startActivity(install);
		}

	}

 
}
