/*
 * Drives one software update. onInfo keeps the UpdateInfo and shows a dialog, and the OK button's
 * listener leads to download. run fetches the info's URL into update_<name>.apk under external
 * storage, and finish opens that same file for installation. Progress goes out through the shared
 * progress field read by UpdateHandler.
 */
package com.ez08.update;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：显示更新提示框，下载新版本（进度经UpdateHandler显示），下载完成后安装；
 * 强制更新（状态1）时提示框关闭即退出应用。
 */
final class UpdateTask implements InfoCallback, Runnable {
	final ResultDispatcher dispatcher;
	UpdateInfo info;
	Dialog dialog;
	/** 下载目录 */
	File file;
	ProgressBar progressBar;
	int progress;
	private Handler handler;

	UpdateTask(ResultDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onInfo(UpdateInfo info) {
		this.info = info;
		// With no current activity there is nothing to show the dialog in, so only the info is
		// kept.
		if (EzApp.currentActivity == null) {
			return;
		}
		handler = new UpdateHandler(this);
		file = Environment.getExternalStorageDirectory();
		dialog = new Dialog(EzApp.currentActivity);
		dialog.setTitle("软件更新 " + (info.getName() == null ? "" : info.getName()));
		dialog.setContentView(R.layout.update_dialog);
		((TextView) dialog.findViewById(R.id.update_message)).setText(info.getPath());
		progressBar = (ProgressBar) dialog.findViewById(R.id.update_progress);
		dialog.findViewById(R.id.update_ok).setOnClickListener(new StorageCheckListener(this));
		dialog.findViewById(R.id.update_cancel).setOnClickListener(new DismissClickListener(this));
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.show();
	}

	File apkFile() {
		// A name of 2.1 gives update_2.1.apk in the external storage root.
		return new File(file, "update_" + info.getName() + ".apk");
	}

	/**
	 * 在后台线程下载更新包，进度以10000、完成以10001通知UpdateHandler。
	 */
	void download() {
		progressBar.setVisibility(ProgressBar.VISIBLE);
		new Thread(this, "UpdateDownload").start();
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			// This is -1 when the server sends no length, and progress then stays 0 throughout.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile());
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				// done is a long, so done * 100 cannot overflow on large files; 512000 of 1024000
				// bytes gives 50.
				progress = total > 0 ? (int) (done * 100 / total) : 0;
				// One message is sent per buffer read, and each one reads the shared progress
				// field.
				handler.sendEmptyMessage(10000);
			}
			out.close();
			in.close();
			handler.sendEmptyMessage(10001);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, 10001 is never sent.
			EzApp.showToast("下载失败：" + e.getMessage());
		}
	}

	/**
	 * 打开下载好的安装包进行安装。
	 */
	void finish() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
		// NEW_TASK lets the start succeed even when zContext is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		EzApp.zContext.startActivity(intent);
	}

	void onDismissed() {
		new ExitRunnable(this).run();
	}
}
