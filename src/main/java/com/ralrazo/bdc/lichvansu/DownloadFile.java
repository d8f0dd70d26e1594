package com.ralrazo.bdc.lichvansu;

import Calendar.ui.MyPreferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First-run task. It copies the bundled data.db asset into the app's database folder under a
 * progress dialog, then records that the first run is done; doInBackground returns the error when
 * the copy fails.
 */
class DownloadFile extends AsyncTask<String, Integer, String> {
	private ProgressDialog mProgressDialog;
	Context mycontext;
	boolean update = false;

	@Override
	protected String doInBackground(String... url) {
		// The parent of the files dir is the app's data directory, and its databases/ subfolder is
		// where SQLite databases opened by name live. Any existing data.db there is overwritten.
		File dir = mycontext.getFilesDir().getParentFile();
		File db = new File(dir, "databases/data.db");
		
		db.getParentFile().mkdirs();
		AssetManager assets = mycontext.getResources().getAssets();
		try (InputStream in = assets.open("data.db"); OutputStream out = new FileOutputStream(db)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			System.out.println("Error jh: " + e.getMessage());
			return e.toString();
		}

		return null;
	}

	public DownloadFile(Context context) {
		this.mycontext = context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		// onPreExecute runs on the UI thread, so the dialog can be created here. mycontext must be
		// able to host a dialog, such as an Activity.
		mProgressDialog = new ProgressDialog(mycontext);
		mProgressDialog.setMessage("Khởi tạo lần đầu...");

		mProgressDialog.setCancelable(true);

		mProgressDialog.show();

	}

	@Override
	protected void onPostExecute(String error) {
		// onPostExecute runs on the UI thread once doInBackground has returned. A failed copy
		// leaves the first run pending, so the next start copies again.
		mProgressDialog.dismiss();
		if (error != null)
			return;
		MyPreferences pref = new  MyPreferences(mycontext);
		pref.edit();
		pref.setFirstTime();
		pref.commit();

	}

}
