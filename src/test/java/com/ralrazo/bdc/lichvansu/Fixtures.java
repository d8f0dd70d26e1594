/*
 * Helpers shared by the tests: they start activities and run the main looper, build date keys,
 * times and EventCalendar values, and add provider calendars. They also act on views as a user
 * would, through touch events, picker dialogs and item menus. Most calls end with idle(), so work
 * posted by a click has run before the caller checks anything. The date helpers fix the month to
 * December 2024, so a day number alone picks a date.
 */
package com.ralrazo.bdc.lichvansu;

import static org.robolectric.Shadows.shadowOf;

import Calendar.model.EventCalendar;
import Calendar.ui.WBlockView;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** Shared test data and input. */
class Fixtures {

	/** Starts MainAct as a launcher does, with the first-run copy done in line. */
	static MainAct launch() {
		// An inline executor runs AsyncTask work on the calling thread, so the first-start copy is
		// done when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainAct main = Robolectric.buildActivity(MainAct.class, launcher).setup().get();
		idle();
		return main;
	}

	static void idle() {
		// Runs every task queued on the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static CalendarApplication app() {
		return (CalendarApplication) RuntimeEnvironment.getApplication();
	}

	/** The app's date key: year then day of year. */
	static int yyyyD(Calendar day) {
		// The day of year isn't padded: 20 Dec 2024 gives 2024355, while 2 Jan 2025 gives 20252.
		return Integer.parseInt(new SimpleDateFormat("yyyyD").format(day.getTime()));
	}

	/** A time of December 2024 in milliseconds. */
	static long at(int day, int hour, int minute) {
		// Month 11 is December, and the time is read in the default zone.
		return new GregorianCalendar(2024, 11, day, hour, minute).getTimeInMillis();
	}

	/** calendar 0 is the local table, n + 1 the device calendar n. */
	static EventCalendar event(String title, int date, int start, int end, int calendar) {
		EventCalendar e = new EventCalendar();
		e.eventTitle = title;
		// Location and description are fixed, and the start and end share the given day.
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
		// The new calendar's id is the last segment of the returned row URI.
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** A finger down at (x, y), moved to (toX, toY), then lifted. */
	static void drag(View v, float x, float y, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		// The whole gesture shares one downTime t; the move comes 20 ms after it and the lift 40
		// ms after it.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Equal start and end points make a tap, so no move is sent.
		if (toX != x || toY != y) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	static void tap(View v, float x, float y) {
		drag(v, x, y, x, y);
	}

	/** Picks a day of December 2024 in the date dialog that the button opens. */
	static void pickDate(Activity e, int button, int day) {
		e.findViewById(button).performClick();
		// The latest dialog is the one that the click just opened.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 11, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks a time in the time dialog that the button opens. */
	static void pickTime(Activity e, int button, int hour, int minute) {
		e.findViewById(button).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// The positive button commits the choice, and idle then runs whatever it posted.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The grid cell of a day of the shown month, bound by the month's own adapter. */
	static View cell(MonthView month, int day, String monthYear) {
		GridView grid = (GridView) month.findViewById(R.id.GridView01);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView binds a fresh cell for each position, and its tag reads like
			// "20-December-2024", so a day of a neighbouring month such as 29-February-2024 is
			// found the same way.
			View cell = adapter.getView(i, null, grid);
			if ((day + "-" + monthYear).equals(cell.findViewById(R.id.day_gridcell).getTag())) {
				return cell;
			}
		}
		// A missing day fails the test at once.
		throw new AssertionError("no cell " + day + "-" + monthYear);
	}

	static int background(View cell) {
		// Returns the resource id that the cell's background drawable was created from.
		return shadowOf(cell.findViewById(R.id.day_gridcell).getBackground()).getCreatedFromResId();
	}

	/** The block of an event on the day planner. */
	static WBlockView block(DayView day, long id) {
		for (int i = 0; i < day.mBlocks.getChildCount(); i++) {
			// Event blocks carry their event id as a string; null is returned when no block
			// matches.
			if (day.mBlocks.getChildAt(i) instanceof WBlockView
					&& ((WBlockView) day.mBlocks.getChildAt(i)).getBlockId().equals(String.valueOf(id))) {
				return (WBlockView) day.mBlocks.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the block and picks an item of its menu: view, edit, Copy, Cut, Delete. */
	static void blockMenu(DayView day, long id, int item) {
		WBlockView blv = block(day, id);
		// A tap near the block's corner opens its item menu as the latest alert dialog.
		tap(blv, 5, 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}
}
