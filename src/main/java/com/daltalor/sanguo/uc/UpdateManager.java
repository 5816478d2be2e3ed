/*
 * A process-wide instance keeps the context passed to Init, so Init must run before
 * StartUpdateApk. StartUpdateApk builds a non-cancelable dialog from R.layout.progress, keeps its
 * bar, and starts a DownloadTask. The task streams the URL body to one fixed file on a background
 * thread and pushes percentages into that bar. On the main thread it then closes the dialog and
 * either reports the failure or hands the file to the package installer.
 */
package com.daltalor.sanguo.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.daltalor.sdk.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK into the app's external files dir while a dialog shows the progress, then
 * opens the installer. The result reaches Unity through UnityInterface.UpdateApkCallback:
 * ERROR_CODE_SUCCESS, or ERROR_NETWORK_TIMEOUT when the download fails.
 */
public class UpdateManager {
	/**
	 * Every download writes this same name, so each one replaces the file left by the last.
	 */
	private static final String APK_NAME = "update.apk";
	/**
	 * Created on the first getInstance call and kept for the life of the process, so the context
	 * from Init is still there when Unity later asks for an update.
	 */
	private static UpdateManager m_instance = null;

	/**
	 * Used to inflate the dialog, to find the external files dir and to start the installer, so it
	 * must be set before any download starts.
	 */
	private Context mContext = null;
	/**
	 * Replaced on every StartUpdateApk; the task's callbacks reach it through the outer instance,
	 * not through a copy of their own.
	 */
	private AlertDialog mDialog = null;
	private ProgressBar mProgress = null;

	public static UpdateManager getInstance() {
		if (m_instance == null) {
			m_instance = new UpdateManager();
		}
		return m_instance;
	}

	public void Init(Context context) {
		mContext = context;
	}

	/**
	 * Must run on the main thread: the dialog is shown here and the task reports back there.
	 */
	public void StartUpdateApk(String url) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		mDialog = new AlertDialog.Builder(mContext).setView(view).setCancelable(false).create();
		mDialog.show();

		new DownloadTask().execute(url);
	}

	// 下载安装包，返回下载好的文件，失败返回null
	private class DownloadTask extends AsyncTask<String, Integer, File> {
		@Override
		protected File doInBackground(String... urls) {
			// Passing null to getExternalFilesDir asks for the app's own external directory
			// itself, with no subfolder.
			File apk = new File(mContext.getExternalFilesDir(null), APK_NAME);
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				// Any other status, such as 404, ends here with null, which onPostExecute reports
				// as ERROR_NETWORK_TIMEOUT; the finally block below still disconnects.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				// Is -1 when the server sends no Content-Length; the total > 0 check then skips
				// progress and the bar never moves.
				long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apk);
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						done += count;
						if (total > 0) {
							// Multiplying in long keeps large files from overflowing. For a
							// 102400-byte file, after the first 8192 bytes this gives 819200 /
							// 102400 = 8, and at the end it gives exactly 100.
							publishProgress((int) (done * 100 / total));
						}
					}
				} finally {
					// Closing here also runs when a read or write fails. The IOException then
					// reaches the catch below, and a partly written file stays on disk.
					out.close();
					in.close();
				}
				return apk;
			} catch (IOException e) {
				e.printStackTrace();
				// Connect, read and disk-write failures all end here, so each one is reported to
				// Unity as ERROR_NETWORK_TIMEOUT.
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the main thread with the last published percentage, from 0 to 100.
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apk) {
			// Dismissed before either outcome, so the non-cancelable dialog never stays open.
			mDialog.dismiss();
			if (apk == null) {
				UnityInterface.UpdateApkCallback(Constants.ERROR_NETWORK_TIMEOUT);
				return;
			}

			// 安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Uri.fromFile gives a file: URI that points straight at the downloaded file.
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// Needed because mContext may not be an Activity, and starting an activity from
			// another kind of context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			// Success means only that the installer was opened, not that the user finished
			// installing.
			UnityInterface.UpdateApkCallback(Constants.ERROR_CODE_SUCCESS);
		}
	}
}
