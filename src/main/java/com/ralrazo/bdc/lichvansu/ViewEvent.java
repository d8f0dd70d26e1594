/*
 * Shows an event reminder screen built from the intent's extras: title, location, description,
 * start and end dates and times, a ringtone and a vibrate flag. onCreate fills the text views,
 * starts the ringtone through the shared AlarmSound and may vibrate. The close button, the
 * stop-repeat button and the back key each stop that sound before the screen finishes, and
 * stop-repeat also cancels the alarm that opened the screen.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.AlarmSound;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewEvent extends Activity {



	/**
	 * Assigned in onCreate before any click or back press can reach it, and shared by both
	 * listeners and onBackPressed.
	 */
	AlarmSound sound;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();

		setContentView(R.layout.viewevent);

		Button btnclose = (Button) findViewById(R.id.viewevtclose);

		btnclose.setOnClickListener(new View.OnClickListener() {

			

			public void onClick(View arg0) {

				sound.stop();

				finish();

			}

		});

		Button btn = (Button) findViewById(R.id.viewevtstoprepeat);

		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = getIntent();
				// Rebuilds a PendingIntent from the same intent and the same request code (the
				// event id cast to int), so AlarmManager.cancel matches the pending alarm for this
				// event.
				PendingIntent mAlarmSender = PendingIntent.getActivity(getApplicationContext(),
						(int) intent.getLongExtra("id", 0), intent, 0);

				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				am.cancel(mAlarmSender);

				sound.stop();

				finish();

			}

		});

		TextView evttitle = (TextView) findViewById(R.id.viewevttitle);

		TextView evtLoc = (TextView) findViewById(R.id.viewevtloc);

		TextView evtDes = (TextView) findViewById(R.id.viewevtdes);

		TextView evtStTime = (TextView) findViewById(R.id.viewevtstime);

		TextView evtendtime = (TextView) findViewById(R.id.viewevtetime);

		evttitle.setText(intent.getStringExtra("eventTitle"));

		evtLoc.setText(intent.getStringExtra("location"));

		evtDes.setText(intent.getStringExtra("description"));

		StringBuilder sb = new StringBuilder();

		sb.append(intent.getIntExtra("startDate", 0));

		// Date extras hold a four-digit year followed by the day of the year, so day 45 is
		// formatted through df1 as month 2, day 14.
		SimpleDateFormat df = new SimpleDateFormat("yyyyD");

		SimpleDateFormat df1 = new SimpleDateFormat("yyyy:M:d");

		sound = new AlarmSound(this);

		try {

			Date d = df.parse(sb.toString());

			String strday = df1.format(d);

			sb.delete(0, sb.length());

			// times are stored as integers of the form HHmm
			sb.append(intent.getIntExtra("startTime", 0));

			int hour;

			// HHmm split by string length: 930 gives hour 9 and minute 30, while 5 gives hour 0
			// and minute 5. Minutes are not zero-padded, so 905 is shown as 9:5.
			if (sb.length() <= 2)

				hour = 0;

			else

				hour = Integer.parseInt(sb.substring(0, sb.length() - 2));

			int minute;

			if (sb.length() <= 2)

				minute = Integer.parseInt(sb.toString());

			else

				minute = Integer.parseInt(sb.substring(sb.length() - 2,

				sb.length()));

			sb.delete(0, sb.length());

			sb.append(strday);

			sb.append(" on ");

			sb.append(hour);

			sb.append(":");

			sb.append(minute);

			evtStTime.setText(sb.toString());

			sb.delete(0, sb.length());

			sb.append(intent.getIntExtra("endDate", 0));

			Date d1 = df.parse(sb.toString());

			String endday = df1.format(d1);

			sb.delete(0, sb.length());

			sb.append(intent.getIntExtra("endTime", 0));

			// Same HHmm split as the start time, applied to the end time.
			if (sb.length() <= 2)

				hour = 0;

			else

				hour = Integer.parseInt(sb.substring(0, sb.length() - 2));

			if (sb.length() <= 2)

				minute = Integer.parseInt(sb.toString());

			else

				minute = Integer.parseInt(sb.substring(sb.length() - 2,

				sb.length()));

			sb.delete(0, sb.length());

			sb.append(endday);

			sb.append(" on ");

			sb.append(hour);

			sb.append(":");

			sb.append(minute);

			evtendtime.setText(sb.toString());

		} catch (ParseException e) {

			// If a date fails to parse, the time views after that point stay unfilled.
			e.printStackTrace();

		}

		String sounduri = intent.getStringExtra("ringtone");

		// A ringtone string of length 0 or 1 counts as none, so no sound plays.
		if (sounduri.length() > 1)

			sound.play(sounduri);

		if (intent.getBooleanExtra("vibrate", false)) {

			Vibrator v = (Vibrator) ViewEvent.this

			.getSystemService(Context.VIBRATOR_SERVICE);

			// A single 2000 ms vibration with no repeat.
			v.vibrate(2000);

		}

	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);

	}

	public void onBackPressed()
	{
		// Stops the ringtone so it does not keep playing after the back key closes the screen.
		sound.stop();
		super.onBackPressed();
	}

}
