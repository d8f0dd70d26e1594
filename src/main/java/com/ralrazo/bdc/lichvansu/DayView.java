/*
 * Shows one selected day as a timeline of event blocks plus a list of all-day events, and turns
 * buttons, a date picker and touches into changes of that day or its events. The day lives in the
 * shared application.selectCal, and the button and date-picker paths replace it and then call
 * updatedayview. That call reloads evtlist for the day's yyyyD key and rebuilds the blocks, the
 * all-day list and the header. The public methods updateTime, ViewEvent, deletEvent, pasteEvt and
 * newEvent take a block or a touch position and act on the matching stored event. Times are
 * integers whose last two digits are minutes, so 9:05 is 905.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.Constants;
import Calendar.control.EventControl;
import Calendar.model.EventCalendar;
import Calendar.ui.WBlockView;
import Calendar.ui.BlocksLayout;
import Calendar.ui.OnOffScrollview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

public class DayView extends Activity {
	private static final String TAG = "BlocksActivity";
	public OnOffScrollview mScrollView;
	public BlocksLayout mBlocks;
	public CalendarApplication application;
	private GestureDetector mGestureDetector;
	private EventControl evtCtr = new EventControl(this);
	/**
	 * Events of the shown day, sorted latest start first; it is replaced on each reload and
	 * searched by id by the block methods.
	 */
	private ArrayList<EventCalendar> evtlist;
	Button dtoday;
	/**
	 * Holds the copied or cut event that pasteEvt reads, under the keys status, starttime, endtime
	 * and evtID.
	 */
	public SharedPreferences daypref;

	private OnClickListener nextdayclk = new OnClickListener() {
		public void onClick(View v) {
			// Rebuilt from year, month and day only, so the time of day is dropped. A new object
			// is assigned rather than calling add on selectCal, because after the today button
			// selectCal is the same object as curcal and would move it too.
			final GregorianCalendar bdc = new GregorianCalendar(
					application.selectCal.get(GregorianCalendar.YEAR),
					application.selectCal.get(GregorianCalendar.MONTH),
					application.selectCal.get(GregorianCalendar.DAY_OF_MONTH));
			// Adding to the day field rolls over month and year, so 31 December 2023 becomes 1
			// January 2024.
			bdc.add(GregorianCalendar.DAY_OF_MONTH, 1);
			application.selectCal = bdc;
			updatedayview();
		}
	};
	private OnClickListener prevdayclk = new OnClickListener() {
		public void onClick(View v) {
			final GregorianCalendar bdc = new GregorianCalendar(
					application.selectCal.get(GregorianCalendar.YEAR),
					application.selectCal.get(GregorianCalendar.MONTH),
					application.selectCal.get(GregorianCalendar.DAY_OF_MONTH));
			bdc.add(GregorianCalendar.DAY_OF_MONTH, -1);
			application.selectCal = bdc;
			updatedayview();
		}
	};
	private OnLongClickListener todaylongclick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			int year, month, day;
			year = application.selectCal.get(GregorianCalendar.YEAR);
			month = application.selectCal.get(GregorianCalendar.MONTH);
			day = application.selectCal.get(GregorianCalendar.DAY_OF_MONTH);
			// The picker opens on the selected day, and ondateClick receives the chosen one.
			DatePickerDialog dp = new DatePickerDialog(DayView.this, ondateClick, year, month, day);
			dp.show();
			// consumed, so the release doesn't also click the button and jump to today
			return true;
		}
	};
	private DatePickerDialog.OnDateSetListener ondateClick = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The month from DatePicker is zero-based, as GregorianCalendar expects, so it is
			// passed on unchanged.
			GregorianCalendar selectCal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
			application.selectCal = selectCal;
			updatedayview();
		}
	};

	private OnTouchListener blockTouch = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			evtCtr.evtOntouch(v, event);
			// Every touch on a block is consumed, so EventControl sees the full gesture sequence.
			return true;
		}
		
		
	};
	private OnTouchListener mblockOntouch = new OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			evtCtr.layoutOntouch(event);
			return true;
		}
	};

	private View mNowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blocks_content);
		application = (CalendarApplication) getApplication();
		mScrollView = (OnOffScrollview) findViewById(R.id.blocks_scroll);
		mBlocks = (BlocksLayout) findViewById(R.id.blocks);
		mNowView = findViewById(R.id.blocks_now);

		// Touches on empty layout space go to EventControl.layoutOntouch, separately from the
		// per-block listener.
		mBlocks.setOnTouchListener(mblockOntouch);

		mBlocks.setDrawingCacheEnabled(true);
		mBlocks.setAlwaysDrawnWithCacheEnabled(true);
		// The same preference file is read by pasteEvt; creating it here makes it ready before any
		// paste.
		daypref = getSharedPreferences(Constants.COPY_EVENT, MODE_PRIVATE);
		// The key is the year followed by the unpadded day of the year, so 3 February 2024 gives
		// 202434.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyD");

		Date d = application.selectCal.getTime();

		getDayEvent(Integer.parseInt(df1.format(d)));
		showBlockEvent();
		showAllDayEvt();

		mGestureDetector = new GestureDetector(this, new SimpleOnGestureListener() {
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				new AlertDialog.Builder(DayView.this).setTitle(" show dayy").show();
				return false;
			}

			public void onShowPress(MotionEvent ev) {
				Log.d("onShowPress", ev.toString());
				new AlertDialog.Builder(DayView.this).setTitle("show press " + String.valueOf(ev.getY())).show();

		
			}
			public boolean onSingleTapUp(MotionEvent ev) {
				evtCtr.layoutOntouch(ev);
				new AlertDialog.Builder(DayView.this).setTitle("single tapup " + ev.toString()).show();
				Log.d("onSingleTapUp", ev.toString());
				return false;
			}
		});

		dtoday = (Button) findViewById(R.id.dtodaybtn);
		dtoday.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// This shares the curcal object rather than copying it, which is why the day
				// buttons assign fresh calendars instead of mutating.
				application.selectCal = application.curcal;
				updatedayview();

			}
		});
		dtoday.setOnLongClickListener(todaylongclick);
		Button daddevt = (Button) findViewById(R.id.daddevtbtn);
		daddevt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Cleared before opening the editor, whereas ViewEvent and newEvent set it
				// together with selectedEvent.
				application.editEvent = false;
				 startActivity(new Intent(DayView.this, EventManage.class));
			}
		});
		settextview();
		Button nextday = (Button) findViewById(R.id.nextd);
		nextday.setOnClickListener(nextdayclk);
		Button preday = (Button) findViewById(R.id.backd);
		preday.setOnClickListener(prevdayclk);
	}

	private void settextview() {
		TextView daytext = (TextView) findViewById(R.id.dtextview);
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy MMMM-dd");

		daytext.setText(df1.format(application.selectCal.getTime()));
		daytext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The listener ignores its view argument, so passing null just opens the date
				// picker.
				todaylongclick.onLongClick(null);

			}
		});
	}

	/**
	 * Save the block's end time to the event with the block's ID
	 * 
	 * @param blv
	 *            block event
	 */
	public void updateTime(WBlockView blv) {
		// Block ids are String.valueOf of the event id, set in showBlockEvent, so parsing them
		// back matches evt.id. Only the first event with that id is updated and saved.
		String id = blv.getBlockId();
		for (EventCalendar evt : evtlist) {
			if (evt.id == Integer.parseInt(id)) {
				evt.endTime = (int) blv.getEndTime();
				application.dataManager.updateEventCal(evt);
				break;
			}
		}
	}

	private void showBlockEvent() {

		for (EventCalendar evt : evtlist) {
			// Only events without the all-day flag become timeline blocks; all-day ones go to the
			// list in showAllDayEvt.
			if (evt.allday != 1) {
				int colum = getColumevt(evt);
				WBlockView blv = new WBlockView(this, String.valueOf(evt.id), evt.eventTitle + "\n" + evt.location,
						evt.startTime, evt.endTime, false, colum);
				blv.setOnTouchListener(blockTouch);
				mBlocks.addBlock(blv);
			}
		}

	}

	/**
	 * Picks a column by counting evtlist events whose start hour equals this event's, where the
	 * hour is all digits but the last two, so 905 gives 9 and 45 gives 0. One event in the hour
	 * gets 3. Otherwise it is this event's position among same-hour events in list order, starting
	 * at 0 and capped at 2. For example, with starts 945, 930 and 915, the event at 930 gets
	 * column 1.
	 */
	private int getColumevt(EventCalendar evt) {
		int colum = -1, numofEvent = 0, startmin;
		int evthour;
		StringBuilder sb = new StringBuilder();
		sb.append(evt.startTime);
		if (sb.length() <= 2)
			evthour = 0;
		else
			evthour = Integer.parseInt(sb.substring(0, sb.length() - 2));

		for (EventCalendar event : evtlist) {
			int svthour;
			sb = new StringBuilder();
			sb.append(event.startTime);
			if (sb.length() <= 2)
				svthour = 0;
			else
				svthour = Integer.parseInt(sb.substring(0, sb.length() - 2));
			if (evthour == svthour) {
				numofEvent++;
			}

		}
		if (numofEvent > 3)
			numofEvent = 3;
		if (numofEvent > 1) {
			for (EventCalendar sevent : evtlist) {
				sb = new StringBuilder();
				sb.append(sevent.startTime);
				if (sb.length() <= 2)
					startmin = 0;
				else
					startmin = Integer.parseInt(sb.substring(0, sb.length() - 2));
				// Counting runs up to and including evt itself, so colum starting at -1 yields a
				// zero-based position.
				if (evthour == startmin)
					colum++;
				if (sevent.id == evt.id)
					break;
			}
			if (colum >= 3)
				colum = 2;
		} else {
			colum = 3;
		}

		return colum;
	}

	ListView lview;

	private void showAllDayEvt() {
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.mlistview);
		for (EventCalendar eventCalendar : evtlist) {
			if (eventCalendar.allday == 1) {
				// Each all-day event becomes one text row; rebuilding the adapter replaces the
				// previous day's rows.
				listAdapter.add("All-day:    " + eventCalendar.eventTitle);
			}
		}
		lview = (ListView) findViewById(R.id.dalldaylv);
		lview.setBackgroundColor(Color.GRAY);
		lview.setAdapter(listAdapter);

	}

	public void updatedayview() {
		// Old blocks and events are dropped before the reload so no block from the previous day
		// survives.
		mBlocks.removeAllBlocks();
		evtlist.clear();
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyD");

		Date d = application.selectCal.getTime();

		getDayEvent(Integer.parseInt(df1.format(d)));
		showBlockEvent();
		showAllDayEvt();
		settextview();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here brings in changes made in EventManage before returning to this screen.
		updatedayview();
		Intent intent = getIntent();
		Uri uri = intent.getData();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Registered on every resume and unregistered in onPause, so minute ticks and clock
		// changes refresh the now marker only while visible.
		registerReceiver(mReceiver, filter, null, new Handler());

		// Posted to the UI queue so the scroll request runs after the current work, by which time
		// the scroll view normally has a height.
		mNowView.post(new Runnable() {
			public void run() {
				updateNowView(true);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	private void getDayEvent(int date) {
		evtlist = application.dataManager.SelectEventDate(date, date);
		Collections.sort(evtlist, new Comparator<EventCalendar>() {

			public int compare(EventCalendar o1, EventCalendar o2) {
				// A larger start time returns -1 and sorts first, so the list runs from the latest
				// start to the earliest.
				return o1.startTime > o2.startTime ? -1 : (o1.startTime == o2.startTime ? 0 : 1);
			}

		});
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "onReceive time update");
			// Passing false re-lays out the blocks without scrolling, so the user's scroll
			// position stays on clock ticks.
			updateNowView(false);
		}
	};

	private void updateNowView(boolean forceScroll) {
		long now = System.currentTimeMillis();

		mNowView.setVisibility(View.VISIBLE);

		// Scroll so the "now" marker sits around the middle of the view
		if (forceScroll) {
			int offset = mScrollView.getHeight() / 2;
			mNowView.requestRectangleOnScreen(new Rect(0, offset, 0, offset), true);
		}
		mBlocks.requestLayout();

	}

	public void ViewEvent(WBlockView blv) {
		for (EventCalendar evt : evtlist) {
			// Every event with the block's id opens the editor with it as selectedEvent.
			if (evt.id == Long.parseLong(blv.getBlockId())) {
				application.selectedEvent = evt;
				application.editEvent = true;
				Intent intent = new Intent(this, EventManage.class);
				startActivity(intent);

			}
		}
	}

	public void deletEvent(WBlockView blv) {
		for (EventCalendar evt : evtlist) {
			if (evt.id == Long.parseLong(blv.getBlockId())) {
				// The event's alarm is cancelled along with the stored row.
				application.dataManager.deleteEvent(evt);
				application.cancelAlarm(evt);
				
			}
		}
	}

	public void pasteEvt(int x, int y) {
		// The saved start time is split into hours and the last two digits as minutes, e.g. 1045
		// gives 10 and 45, so startMin is 645.
		int status = daypref.getInt("status", 0);

		StringBuilder sb = new StringBuilder();

		sb.append(daypref.getLong("starttime", 0));
		int starthour, startminutes, endhour, endminute;
		if(sb.length()<=2)
			starthour=0;
		else starthour = Integer.parseInt(sb.substring(0, sb.length() - 2));
		// A single digit is the whole minute count, e.g. 5 is 0:05, since it has no two-digit tail
		// to cut.
		if(sb.length()<=1)
			startminutes=Integer.parseInt(sb.toString());
		else
		startminutes = Integer.parseInt(sb.substring(sb.length() - 2, sb.length()));
		int startMin = (starthour * 60) + startminutes;
		sb.delete(0, sb.length());
		sb.append(daypref.getLong("endtime", 0));
		if(sb.length()<=2)
			endhour=0;
		else
		endhour = Integer.parseInt(sb.substring(0, sb.length() - 2));
		if(sb.length()<=1)
			endminute=	Integer.parseInt(sb.toString());
		else
			endminute = Integer.parseInt(sb.substring(sb.length() - 2, sb.length()));

		// Duration of the copied event in minutes, e.g. 1045 to 1130 gives 690 - 645 = 45.
		int timeleng = endhour * 60 + endminute - startMin;
		// The quotient of y by the ruler's hour height is the hour and the remainder, scaled to 60,
		// the minutes, e.g. y=250 with hour height 100 gives 2:30.
		int hour = y / mBlocks.getRuler().getHourHeight();
		int minutes = y % mBlocks.getRuler().getHourHeight() * 60 / mBlocks.getRuler().getHourHeight();
		// Minutes from midnight of the new end, e.g. dropping at 2:30 with 45 minutes gives 150 +
		// 45 = 195.
		int endtime = hour * 60 + minutes + timeleng;

		// The stored event is loaded by the saved id and its times and dates are overwritten
		// below.
		EventCalendar newevt = application.dataManager.selectEventCal(daypref.getLong("evtID", 0));
		sb.delete(0, sb.length());
		sb.append(hour);
		// Minutes below 10 are zero-padded so the HHMM integer keeps two minute digits, e.g. 2:30
		// becomes 230 and 2:05 becomes 205.
		sb.append(minutes >= 10 ? minutes : "0" + String.valueOf(minutes));
		newevt.startTime = Integer.parseInt(sb.toString());
		sb.delete(0, sb.length());
		sb.append(endtime / 60);
		// The end is split the same way, so 195 gives 3 and 15, stored as 315.
		sb.append(endtime % 60 >= 10 ? endtime % 60 : "0" + String.valueOf(endtime % 60));
		newevt.endTime = Integer.parseInt(sb.toString());
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyD");
		SimpleDateFormat datef = new SimpleDateFormat("D");

		// The yyyyD keys are read back as dates, so the span in days holds across a year's end.
		Date stdate = df1.parse(String.valueOf(newevt.startDate), new ParsePosition(0));
		Date edate = df1.parse(String.valueOf(newevt.endDate), new ParsePosition(0));
		// Rounding to whole days absorbs an hour gained or lost to a daylight-saving change within
		// the span.
		int datedistance = (int) Math.round((edate.getTime() - stdate.getTime()) / 86400000.0);

		// The event moves to the selected day, and its end date keeps the same day distance from
		// its start.
		newevt.startDate = Integer.parseInt(df1.format(application.selectCal.getTime()));
		GregorianCalendar end = new GregorianCalendar();
		end.setTime(application.selectCal.getTime());
		end.add(GregorianCalendar.DAY_OF_MONTH, datedistance);
		newevt.endDate = Integer.parseInt(df1.format(end.getTime()));
		// Copy saves a copy under a new id. Any other value moves the stored event in place.
		if(status==Constants.COPY){
			long id= application.dataManager.insertEventCal(newevt);
			newevt.id=id;
			application.settAlarm(newevt);
		}
		else{
			application.dataManager.updateEventCal(newevt);
			application.settAlarm(newevt);
		}
		updatedayview();
		Editor editor = daypref.edit();
		// After the paste, status is reset to 0; commit writes it synchronously.
		editor.putInt("status", 0);
		editor.commit(); // commit changes
	}

	public void newEvent(int y) {
		EventCalendar evt = new EventCalendar();
		Date date = application.selectCal.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyyD");
		evt.startDate = Integer.parseInt(df.format(date));
		int minutes;
		StringBuilder sb = new StringBuilder();
		// The hour is the quotient of y by the ruler's hour height, and the minutes the scaled
		// remainder, as in pasteEvt.
		sb.append(y / mBlocks.getRuler().getHourHeight());
		minutes = y % mBlocks.getRuler().getHourHeight() * 60 / mBlocks.getRuler().getHourHeight();
		sb.append(minutes >= 10 ? minutes : "0" + String.valueOf(minutes));
		evt.startTime = Integer.parseInt(sb.toString());
		// The unsaved event is handed to EventManage through the application object with editEvent
		// set.
		application.selectedEvent = evt;
		application.editEvent = true;
		Intent intent = new Intent(this, EventManage.class);
		startActivity(intent);
	}

}
