/*
 * Reads and writes events and calendars through the Android calendar content provider, converting
 * between provider rows and EventCalendar objects. The constructor loads the provider's calendars
 * into m_calendars, plus one trailing default entry, and the calendar lookups and event queries
 * rely on that array being set. Dates travel as yyyyD integers (year then day of year) and times
 * as HHmm integers; writes turn them into epoch milliseconds and reads rebuild them. Event methods
 * pick the content URI authority by SDK level, and the read methods visit each provider calendar
 * but not the trailing default.
 */
package Calendar.data.DAO;

import Calendar.control.Constants;
import Calendar.model.EventCalendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class GoogleCalendar {
	/**
	 * Provider calendars in cursor order followed by one synthetic default entry, so the last
	 * element is never a provider calendar; this is why the event loops stop at length - 1.
	 */
	private MyCalendar[] m_calendars;
	private String m_selectedCalendarId = "0";
	Context context;
    private static final String DEBUG_TAG = "CalendarActivity";
	
	/**
	 * Loads m_calendars at once, so lookups work as soon as the object exists; the context is kept
	 * for every later provider call.
	 */
	public GoogleCalendar(Context prcontext){
		this.context=prcontext;
		getCalendars();
	}
	
	/**
	 * Deletes one event by appending its provider row id to the events URI; the count of removed
	 * rows is only logged, so an unknown id goes unnoticed by the caller.
	 */
	public void DeleteEvent(long id){
		Uri l_eventUri ;
		if (Build.VERSION.SDK_INT >= 8) {
			l_eventUri = Uri.parse("content://com.android.calendar/events");
		} else {
			l_eventUri = Uri.parse("content://calendar/events");
		}
		Uri eventUri = ContentUris.withAppendedId(l_eventUri, id);
		int iNumRowsDeleted = context.getContentResolver().delete(eventUri, null, null);
		Log.i(DEBUG_TAG, "Deleted " + iNumRowsDeleted + 
			    " calendar entry.");
		
	}
	/**
	 * Probes the older authority first and falls back to the newer one, returning the base string
	 * of whichever answers with a non-null cursor, or null if neither does; query exceptions are
	 * swallowed so a failure just moves to the next step.
	 */
	private String getCalendarUriBase() {

	    String calendarUriBase = null;
	    Uri calendars = Uri.parse("content://calendar/calendars");
	    Cursor managedCursor = null;
	    try {
	        managedCursor = context.getContentResolver().query(calendars, null, null, null, null);
	    } catch (Exception e) {
	    }
	    if (managedCursor != null) {
	        calendarUriBase = "content://calendar/";
	    } else {
	        calendars = Uri.parse("content://com.android.calendar/calendars");
	        try {
	            managedCursor = context.getContentResolver().query(calendars, null, null, null, null);
	        } catch (Exception e) {
	        }
	        if (managedCursor != null) {
	            calendarUriBase = "content://com.android.calendar/";
	        }
	    }

	    return calendarUriBase;
	}
	/**
	 * Overwrites title, description, location, times and flags of the provider event whose row id
	 * is evt.id; it sets neither calendar_id nor eventTimezone, so those keep their stored values.
	 */
	public void updateEventCal(EventCalendar evt) {
        StringBuilder sb = new StringBuilder();
        // Pattern yyyyD is the year followed by the unpadded day of year, the form startDate and
        // endDate are kept in; parsing yields local midnight of that day.
        SimpleDateFormat df = new SimpleDateFormat("yyyyD");
        // programmatically make an event
        ContentValues l_event = new ContentValues();
        l_event.put("title", evt.eventTitle);
        l_event.put("description", evt.description);
        l_event.put("eventLocation", evt.location);
        try {
            // If either date fails to parse, the catch skips both dtstart and dtend and the update
            // still goes ahead with the remaining fields.
            Date startdate = df.parse(String.valueOf(evt.startDate));
            Date enddate = df.parse(String.valueOf(evt.endDate));

            // times are stored as HHmm integers, padded here to at least three digits
            sb.append(String.format("%03d", evt.startTime));
            // The last two digits are minutes and the rest are hours. 930 gives 9 h 30 min, so
            // 34,200,000 ms is added to the day's midnight; 45 reads as 045, 0 h 45 min.
            int minutes = Integer.valueOf(sb.substring(sb.length() - 2, sb.length()));
            int hour = Integer.valueOf(sb.substring(0, sb.length() - 2));
            l_event.put("dtstart", startdate.getTime() + hour * 3600 * 1000 + minutes * 60 * 1000);
            // Emptied so the end time is formatted on its own; otherwise its digits would follow
            // the start time's.
            sb.delete(0, sb.length());

            sb.append(String.format("%03d", evt.endTime));
            minutes = Integer.valueOf(sb.substring(sb.length() - 2, sb.length()));
            hour = Integer.valueOf(sb.substring(0, sb.length() - 2));
            l_event.put("dtend", enddate.getTime() + hour * 3600 * 1000 + minutes * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        l_event.put("allDay", evt.allday);
        l_event.put("eventStatus", 1);
        l_event.put("hasAlarm", 1);
        Uri l_eventUri ;
        if (Build.VERSION.SDK_INT >= 8) {
            l_eventUri = Uri.parse("content://com.android.calendar/events");
        } else {
            l_eventUri = Uri.parse("content://calendar/events");
        }
        Uri myUri = ContentUris.withAppendedId(l_eventUri, evt.id);
        // Issues the same update once per provider calendar, skipping the trailing default; with
        // no provider calendars the array length is 1 and no update is made.
        for (int i = 0; i < m_calendars.length - 1; i++) {
            context.getContentResolver().update(myUri, l_event, null, null);
        }

    }
	/**
	 * Looks the event up by row id in each provider calendar and returns what was found, or null
	 * when no calendar holds it; if several matched, the last one in array order wins because a is
	 * reassigned.
	 */
	public EventCalendar SelectEvent(long id){
		StringBuilder sb = new StringBuilder();
        SimpleDateFormat df3 = new SimpleDateFormat("yyyyD");
        EventCalendar a = null;
        EventCalendar selectedEvt = new EventCalendar();
        Uri l_eventUri ;
        if (Build.VERSION.SDK_INT >= 8) {
            l_eventUri = Uri.parse("content://com.android.calendar/events");
        } else {
            l_eventUri = Uri.parse("content://calendar/events");
        }
        String[] l_projection= {
                "_id",//0
                "title",//1
                "description",//2
                "eventLocation",//3
                "dtstart",//4
                "dtend",//5
                "allDay"//6
        };
        for (int i = 0; i < m_calendars.length - 1; i++) {
            // Calendar id and event id are both bound as selection arguments; only the first
            // returned row is read.
            Cursor l_managedCursor = context.getContentResolver().query(l_eventUri, l_projection, "calendar_id= ? and _id= ? ", new String[]{m_calendars[i].id, String.valueOf(id)}, "dtstart DESC, dtend DESC");

            if (l_managedCursor.moveToFirst()) {

                a = new EventCalendar();
                a.id = l_managedCursor.getLong(0);
                a.eventTitle = l_managedCursor.getString(1);
                a.description = l_managedCursor.getString(2);
                a.location = l_managedCursor.getString(3);
                a.allday = l_managedCursor.getInt(6);
                Date start = new Date(l_managedCursor.getLong(4));
                Date end = new Date(l_managedCursor.getLong(5));
                // Formatting with yyyyD in the default time zone restores the integer date form
                // that InsertEvent and updateEventCal parse.
                a.startDate = Integer.parseInt(df3.format(start));
                a.endDate = Integer.parseInt(df3.format(end));
                sb.delete(0, sb.length());
                // Hours and minutes are each zero-padded to two digits and joined, so 9:05 becomes
                // 0905 and parses to 905, the HHmm form the write methods split apart.
                sb.append((start.getHours() >= 10) ? String.valueOf(start.getHours()) : "0" + String.valueOf(start.getHours()));
                sb.append((start.getMinutes() >= 10) ? String.valueOf(start.getMinutes()) : "0" + String.valueOf(start.getMinutes()));
                a.startTime =  Integer.parseInt(sb.toString());
                sb.delete(0, sb.length());
                sb.append((end.getHours() >= 10) ? String.valueOf(end.getHours()) : "0" + String.valueOf(end.getHours()));
                sb.append((end.getMinutes() >= 10) ? String.valueOf(end.getMinutes()) : "0" + String.valueOf(end.getMinutes()));
                a.endTime =   Integer.parseInt(sb.toString());

                // markEvt holds the calendar id plus one; InsertEvent subtracts one to get
                // calendar_id back, so calendar id 3 round-trips as markEvt 4.
                a.markEvt = Integer.parseInt(m_calendars[i].id) + 1;


            }
            if (!l_managedCursor.isClosed())
                l_managedCursor.close();
        }

        return a;
	}
	
	/**
	 * Creates a provider event in the calendar given by EvtCal.markEvt - 1 and returns the new row
	 * id, taken from the returned URI's last path segment, so a URI ending in /57 yields 57.
	 */
	public long InsertEvent(EventCalendar EvtCal){
		m_selectedCalendarId = "1";
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat df = new SimpleDateFormat("yyyyD");
		//create an event content value 
		ContentValues l_event = new ContentValues();
		l_event.put("calendar_id", String.valueOf(EvtCal.markEvt-1));
		l_event.put("title",EvtCal.eventTitle);
		l_event.put("description",EvtCal.description);
		l_event.put("eventLocation",EvtCal.location);
		// Same date and HHmm conversion as updateEventCal; on a parse failure both dtstart and
		// dtend are left out of the inserted values.
		try {
		Date startdate = df.parse(String.valueOf(EvtCal.startDate));
		Date enddate = df.parse(String.valueOf(EvtCal.endDate));
		sb.append(String.format("%03d", EvtCal.startTime));
		int minutes = Integer.valueOf(sb.substring(sb.length()-2,sb.length()));
		int hour = Integer.valueOf(sb.substring(0,sb.length()-2));
		
		l_event.put("dtstart",startdate.getTime() + hour * 3600 * 1000 + minutes * 60 * 1000);
		sb.delete(0, sb.length());
		sb.append(String.format("%03d", EvtCal.endTime));
		minutes = Integer.valueOf(sb.substring(sb.length()-2,sb.length()));
		hour = Integer.valueOf(sb.substring(0,sb.length()-2));
		l_event.put("dtend",enddate.getTime() + hour * 3600 * 1000 + minutes * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		l_event.put("allDay", EvtCal.allday);

		l_event.put("eventStatus", 1 );

		l_event.put("hasAlarm", 1);
		// The device's default zone is stored with the event, matching the local-midnight base
		// that df.parse produced.
		l_event.put("eventTimezone", TimeZone.getDefault().getID());
		Uri l_eventUri = null ;
		if (Build.VERSION.SDK_INT >= 8)
		{
		    l_eventUri = Uri.parse("content://com.android.calendar/events");
		}
		else
		{
		    l_eventUri = Uri.parse("content://calendar/events");
		}
		
		Uri l_uri = context.getContentResolver().insert(l_eventUri, l_event);
		
		Log.v("++++++test", String.valueOf(l_uri.toString()));
		return Long.parseLong(l_uri.getLastPathSegment());
	}
	
	/**
	 * Collects events from every provider calendar whose dtstart lies between local midnight of
	 * fromdate and of todate, both ends included; results come grouped by calendar, each group
	 * newest first.
	 */
	public ArrayList<EventCalendar> GetEventFromDate(long fromdate ,long todate) {
		SimpleDateFormat df3 = new SimpleDateFormat("yyyyD");
		long starttime = 0;
		long endtime =0;
		StringBuilder sb = new StringBuilder();
        ArrayList<EventCalendar> evtlist  = new ArrayList<EventCalendar>();
        try {
			// Millis are assigned only after both parses succeed, so on any parse failure both
			// bounds stay 0 until the single-day adjustment below.
			Date stdate = df3.parse(String.valueOf(fromdate));
			Date enddate = df3.parse(String.valueOf(todate));
			starttime = stdate.getTime();
			endtime = enddate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // A one-day request would otherwise span only the midnight instant, so the end moves one
        // Constants.INTERVAL_DAY past the start to cover the whole day.
        if (fromdate == todate) {
        	endtime = starttime + Constants.INTERVAL_DAY;
        }
        Uri l_eventUri ;
        if (Build.VERSION.SDK_INT >= 8) {
            l_eventUri = Uri.parse("content://com.android.calendar/events");
        } else {
            l_eventUri = Uri.parse("content://calendar/events");
        }
        String[] l_projection= {
                "_id",//0
                "title",//1
                "description",//2
                "eventLocation",//3
                "dtstart",//4
                "dtend",//5
                "allDay"//6
        };
        for (int i = 0; i < m_calendars.length - 1; i++) {
            Cursor l_managedCursor = context .getContentResolver().query(l_eventUri, l_projection, "calendar_id= ? and dtstart >= ? and dtstart <= ? ", new String[]{m_calendars[i].id, String.valueOf(starttime), String.valueOf(endtime)}, "dtstart DESC, dtend DESC");
             
             if(l_managedCursor.moveToFirst()){
                 do{
                    EventCalendar a = new EventCalendar();
                    a.id = l_managedCursor.getLong(0);
                    a.eventTitle = l_managedCursor.getString(1);
                    a.description = l_managedCursor.getString(2);
                    a.location = l_managedCursor.getString(3);
                    a.allday = l_managedCursor.getInt(6);
                	Date start = new Date(l_managedCursor.getLong(4));
                    Date end = new Date(l_managedCursor.getLong(5));
                    a.startDate = Integer.parseInt(df3.format(start));
                    a.endDate = Integer.parseInt(df3.format(end));
                    sb.delete(0, sb.length());
                    sb.append((start.getHours()>=10)?String.valueOf(start.getHours()):"0" + String.valueOf(start.getHours()));
                    sb.append((start.getMinutes()>=10)?String.valueOf(start.getMinutes()):"0" + String.valueOf(start.getMinutes()));
                    a.startTime = Integer.parseInt(sb.toString());
                    sb.delete(0, sb.length());
                    sb.append((end.getHours()>=10)?String.valueOf(end.getHours()):"0" + String.valueOf(end.getHours()));
                    sb.append((end.getMinutes()>=10)?String.valueOf(end.getMinutes()):"0" + String.valueOf(end.getMinutes()));
                    a.endTime = Integer.parseInt(sb.toString());
                    
                    // Same plus-one calendar id encoding as in SelectEvent.
                    a.markEvt = Integer.parseInt(m_calendars[i].id) + 1;
                   evtlist.add(a);
                }while(l_managedCursor.moveToNext());
            }
            if (!l_managedCursor.isClosed())
                l_managedCursor.close();
        }

        return evtlist ;
    }
	
	/**
	 * Names in array order, including the trailing default entry. Indexes here line up with
	 * getCalendarID and getCalendarPosition.
	 */
	public String[] getCalendarName(){
		ArrayList<String> calendarlist  = new  ArrayList<String>();
		for (int i = 0; i < m_calendars.length ; i++) {
			calendarlist.add(m_calendars[i].name);
		}
		return calendarlist.toArray(new String[calendarlist.size()]);
	}
	/**
	 * Maps an array position, such as one from getCalendarName, to that entry's numeric id; a
	 * position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public int getCalendarID(long i){
		return Integer.parseInt(m_calendars[(int) i].id);
	}
	
	/**
	 * Inverse of getCalendarID: returns the first position whose id equals calendarId, or 0 when
	 * none does, which looks the same as a match at position 0.
	 */
	public int getCalendarPosition(int calendarId){
		for (int i = 0; i < m_calendars.length ; i++) {
			if(calendarId == Integer.parseInt(m_calendars[i].id))
				return i;
		}
		return 0;
	}
	/**
	 * Counts the trailing default entry too, so it is one more than the number of provider
	 * calendars whenever any exist.
	 */
	public long getCalendarNum(){
		return m_calendars.length;
	}
	/**
	 * Fills m_calendars from one query on the calendars table; the name column is
	 * calendar_displayName from SDK 14 and displayName before it.
	 */
	private void getCalendars() {
        String[] l_projection = new String[] { "_id", "displayName" };
        if (Build.VERSION.SDK_INT >= 14) {
            l_projection = new String[]{"_id", "calendar_displayName"};
        } else {
            l_projection = new String[]{"_id", "displayName"};
        }
        Uri l_calendars ;
        if (Build.VERSION.SDK_INT >= 8) {
            l_calendars = Uri.parse("content://com.android.calendar/calendars");
        } else {
            l_calendars = Uri.parse("content://calendar/calendars");
        }

        Cursor l_managedCursor = context.getContentResolver().query(l_calendars, l_projection, null, null, null);
        if (l_managedCursor.moveToFirst()) {
            // one extra slot for the default calendar
            m_calendars = new MyCalendar[l_managedCursor.getCount() + 1];
            String l_calName;
            String l_calId;
            int l_cnt = 0;
            // Column positions are looked up by name from the same projection that was queried,
            // not assumed.
            int l_nameCol = l_managedCursor.getColumnIndex(l_projection[1]);
            int l_idCol = l_managedCursor.getColumnIndex(l_projection[0]);
            do {
                l_calName = l_managedCursor.getString(l_nameCol);
                l_calId = l_managedCursor.getString(l_idCol);

                m_calendars[l_cnt] = new MyCalendar(l_calName,l_calId);
                ++l_cnt;
            } while (l_managedCursor.moveToNext());
            // After the loop l_cnt equals the row count, which is the reserved last slot; the
            // default's id is the last read id plus one, so ids 1 and 3 give three entries with
            // the default at id 4.
            m_calendars[l_cnt] = new MyCalendar("Mặc định", String.valueOf(Integer.parseInt(l_calId) + 1));
        }
        else
        {
            // With no provider calendars the array holds only the default, with id 0, so loops up
            // to length - 1 do nothing.
            m_calendars = new MyCalendar[1];
            m_calendars[0] = new MyCalendar("Mặc định", "0");
        }
        l_managedCursor.close();
    }
	

}
