/*
 * Holds app-wide state shared by the activities: the current and selected dates, the event being
 * edited, and a DataManager opened at startup and closed on termination. It also schedules and
 * cancels event alarms. settAlarm turns an event's stored date and time into a wall-clock instant
 * and registers a PendingIntent that opens ViewEvent with the event's fields as extras.
 * cancelAlarm builds an equal PendingIntent keyed by the event id so AlarmManager can drop it.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.Constants;
import Calendar.data.DAO.DataManager;
import Calendar.model.EventCalendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TabHost;

import com.orm.SugarApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarApplication extends SugarApp {
	
	public boolean debugEnabled;
	
	int requestcode =0;
	EventCalendar selectedEvent;
	public boolean editEvent;
	
	/**
	 * curcal is taken once, when the application is created, and selectCal starts as that same
	 * object; DayDetailVS replaces selectCal with new objects rather than mutating it.
	 */
	GregorianCalendar curcal,selectCal;
	String fromdate,choosedate;
	MainAct mainapp;
	DataManager dataManager;
	MonthView mview;
	TabHost mytabhost;
	SharedPreferences prefs;
	
	@Override public void onCreate() {
		super.onCreate(); 
		if (debugEnabled)
			Log.d(Constants.LOG_TAG, "APPLICATION onCreate");
		editEvent =false;
		
		prefs = getSharedPreferences(Constants.ALARM_SETTING, MODE_PRIVATE);
		
		dataManager = new DataManager(this);
		
		curcal = new GregorianCalendar();
		selectCal =curcal;
		} 
	@Override public void onTerminate() {
			// Closes the database that DataManager opened in onCreate.
			dataManager.closeDb();
			super.onTerminate();
		}
	
	public void cancelAlarm(EventCalendar event)
	{
		Intent intent = new Intent(getApplicationContext(), ViewEvent.class);
		// Request code (the event id cast to int) and target activity match those in settAlarm;
		// PendingIntent matching ignores extras, so this intent identifies the scheduled alarm.
		PendingIntent mAlarmSender = PendingIntent.getActivity(getApplicationContext(), (int)event.id, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(mAlarmSender);
	}
	public void settAlarm(EventCalendar event) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(event.startDate);
		
		// startDate is stored as year followed by day of year
		SimpleDateFormat df = new SimpleDateFormat("yyyyD");
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy:M:d");
		
		try {
			
			// With abutting numeric fields, yyyy takes four digits and D the rest. For example,
			// 201532 parses to 1 Feb 2015, reformatted as 2015:2:1, giving year 2015, month 1
			// (zero-based for GregorianCalendar) and day 1.
			Date d = df.parse(sb.toString());
			String daystr = df1.format(d);
			String strdate[] = daystr.split(":");
			int year = Integer.parseInt(strdate[0]);
			int month = Integer.parseInt(strdate[1]) - 1;
			int day = Integer.parseInt(strdate[2]);
			sb.delete(0, sb.length());
			sb.append(event.startTime);
			// startTime is HHmm; the last two digits are the minutes
			int hour = 0;
			int minute = 0;
			// A value such as 930 gives hour 9 and minute 30; a value of one or two digits, such
			// as 5, is all minutes with hour 0.
			if (sb.length() > 2)
			hour = Integer.parseInt(sb.substring(0, sb.length() - 2));
			if (sb.length() > 2)
			minute = Integer.parseInt(sb.substring(sb.length() - 2, sb.length()));
			else
			minute = Integer.parseInt(sb.toString());
			GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, minute);

			// Reads the default shared preferences, where CalendarSettingPref saves its choices.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		    String remindbefore = sp.getString(Constants.ALARM_REMINDER, "0");
		    String repeattime = sp.getString(Constants.ALARM_REPEAT_TYPE, "0");
		    boolean vibrate = sp.getBoolean(Constants.VIBRATE, false);
		    String ringstone = sp.getString(Constants.RINGSTONE, "0");
		    
		    Log.d("hello", ringstone);
			
			Intent intent = new Intent(getApplicationContext(), ViewEvent.class);
						
			intent.putExtra("id", event.id);
			intent.putExtra("eventTitle", event.eventTitle);
			intent.putExtra("location", event.location);
			intent.putExtra("description", event.description);
			intent.putExtra("startTime", event.startTime);
			intent.putExtra("endTime", event.endTime);
			intent.putExtra("startDate", event.startDate);
			intent.putExtra("endDate", event.endDate);
			intent.putExtra("ringtone", ringstone);
			intent.putExtra("vibrate", vibrate);
							
			// Setting the alarm of an event again puts its new extras in the pending intent.
			PendingIntent mAlarmSender = PendingIntent.getActivity(getApplicationContext(), (int)event.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
	        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	        // Repeat type 0 sets a one-shot alarm at the event time itself. Any other value is the
	        // repeat interval in milliseconds, and the first firing moves earlier by the reminder
	        // minutes; for example, reminder 10 starts 600000 ms before the event.
	        if (repeattime.equals("0"))
	        	am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmSender);
	        else
	        	am.setRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis()-Integer.parseInt(remindbefore)*60*1000),  Integer.parseInt(repeattime), mAlarmSender);      
		} catch (ParseException e) {
			// An unparseable startDate is printed and no alarm is set.
			e.printStackTrace();
		}
		
	}
}
