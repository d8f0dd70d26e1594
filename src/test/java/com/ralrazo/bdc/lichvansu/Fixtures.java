package com.ralrazo.bdc.lichvansu;

import static org.robolectric.Shadows.shadowOf;

import Calendar.model.EventCalendar;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Shared test data and input. */
class Fixtures {

	/** Starts MainAct as a launcher does, with the first-run copy done in line. */
	static MainAct launch() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainAct main = Robolectric.buildActivity(MainAct.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static CalendarApplication app() {
		return (CalendarApplication) RuntimeEnvironment.getApplication();
	}

	/** The app's date key: year then day of year. */
	static int yyyyD(Calendar day) {
		return Integer.parseInt(new SimpleDateFormat("yyyyD").format(day.getTime()));
	}

	/** calendar 0 is the local table, n + 1 the device calendar n. */
	static EventCalendar event(String title, int date, int start, int end, int calendar) {
		EventCalendar e = new EventCalendar();
		e.eventTitle = title;
		e.location = "Hà Nội";
		e.description = "ghi chú";
		e.startDate = date;
		e.endDate = date;
		e.startTime = start;
		e.endTime = end;
		e.markEvt = calendar;
		return e;
	}

	/** Adds a calendar to the device's calendar provider stand-in and returns its id. */
	static long deviceCalendar(String name) {
		ContentValues calendar = new ContentValues();
		calendar.put("calendar_displayName", name);
		Uri uri = app().getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), calendar);
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** A finger down at (x, y), moved to (toX, toY), then lifted. */
	static void drag(View v, float x, float y, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (toX != x || toY != y) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	static void tap(View v, float x, float y) {
		drag(v, x, y, x, y);
	}
}
