/*
 * Checks events kept in the device calendar provider, as seen through GoogleCalendar and the app's
 * screens. Each test starts with one provider calendar and one local event on 1 Dec 2024. Device
 * events are then written by the editor or by the DAO and read back both as raw provider rows and
 * as EventCalendar values. The app keeps yyyyD day keys and HHmm integers while the provider holds
 * milliseconds, so most checks compare one form with the other through Fixtures.at.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Calendar.data.DAO.GoogleCalendar;
import Calendar.model.EventCalendar;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DeviceCalendarTest {
	/**
	 * The raw provider table, which rows() queries to see what the app actually wrote.
	 */
	static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
	CalendarApplication app;
	long calendar;
	int date;

	@Before
	public void addADeviceCalendar() {
		app = Fixtures.app();
		calendar = Fixtures.deviceCalendar("Công việc");
		// The DAO is built after the calendar exists, so its calendar list includes the device
		// calendar.
		app.dataManager.ggcalDAO = new GoogleCalendar(app);
		// 20 Dec 2024 is day 355 of a leap year, so date is 2024355 and date - 19 is 2024336, the
		// first of December.
		date = Fixtures.yyyyD(new GregorianCalendar(2024, 11, 20));
		// a local event elsewhere, so that local and device ids differ
		app.dataManager.insertEventCal(Fixtures.event("Sinh nhật", date - 19, 800, 900, 0));
	}

	/** calendar_id, title, dtstart and dtend of the provider's events. */
	ArrayList<String> rows() {
		ArrayList<String> rows = new ArrayList<String>();
		// Sorted by _id, so get(0) is the earliest row written.
		Cursor c = app.getContentResolver().query(EVENTS, new String[] { "calendar_id", "title", "dtstart", "dtend" },
				null, null, "_id");
		while (c.moveToNext()) {
			rows.add(c.getLong(0) + " " + c.getString(1) + " " + c.getLong(2) + " " + c.getLong(3));
		}
		c.close();
		return rows;
	}

	/** The editor on 20 Dec 2024 with the given title, and the calendar at that spinner position (-1 keeps its own). */
	EventManage editor(boolean edit, int calendarPosition, String title) {
		// EventManage reads these application fields when it is created, so they are set before
		// the activity is built.
		app.editEvent = edit;
		app.fromdate = String.valueOf(date);
		EventManage e = Robolectric.buildActivity(EventManage.class).setup().get();
		Fixtures.idle();
		if (calendarPosition >= 0) {
			((Spinner) e.findViewById(R.id.spinchonlich)).setSelection(calendarPosition);
			Fixtures.idle();
		}
		((EditText) e.findViewById(R.id.EvtName)).setText(title);
		return e;
	}

	@Test
	public void eventsRoundTripThroughTheDeviceCalendarAndTheScreens() {
		// Spinner position 0 is the device calendar, as the two checks below show, and the local
		// default follows it.
		EventManage e = editor(false, 0, "Báo cáo");
		Spinner calendars = (Spinner) e.findViewById(R.id.spinchonlich);
		assertEquals("Công việc", calendars.getItemAtPosition(0));
		assertEquals("Mặc định", calendars.getItemAtPosition(1));
		Fixtures.pickTime(e, R.id.EvtStartTime, 9, 0);
		Fixtures.pickTime(e, R.id.EvtEndTime, 10, 0);
		e.findViewById(R.id.EvtBtnDone).performClick();
		assertEquals(calendar + " Báo cáo " + Fixtures.at(20, 9, 0) + " " + Fixtures.at(20, 10, 0), rows().get(0));

		// Position 1 saves to the local table, so the provider still holds one row while the
		// merged day query returns both events.
		e = editor(false, 1, "Ghi nhớ");
		e.findViewById(R.id.EvtBtnDone).performClick();
		assertEquals(1, rows().size());
		assertEquals(2, app.dataManager.SelectEventDate(date, date).size());

		app.selectCal = new GregorianCalendar(2024, 11, 20);
		DayView day = Robolectric.buildActivity(DayView.class).setup().get();
		Fixtures.idle();
		// The planner's block container holds two children besides the event blocks, so two events
		// make four children.
		assertEquals(2, day.mBlocks.getChildCount() - 2);
		MonthView month = Robolectric.buildActivity(MonthView.class).setup().get();
		assertEquals(R.drawable.event_calender_bg, Fixtures.background(Fixtures.cell(month, 20, "December-2024")));

		// Menu item 1 is edit, and block id 1 is the provider row; its markEvt carries the
		// provider calendar id plus one.
		Fixtures.blockMenu(day, 1, 1);
		assertEquals(calendar + 1, app.selectedEvent.markEvt);
		e = editor(true, -1, "Báo cáo quý");
		// With -1 the spinner stays where the edited event put it, on the device calendar, and
		// saving updates that row in place instead of adding one.
		assertEquals(0, ((Spinner) e.findViewById(R.id.spinchonlich)).getSelectedItemPosition());
		e.findViewById(R.id.EvtBtnDone).performClick();
		assertEquals(1, rows().size());
		assertEquals(calendar + " Báo cáo quý " + Fixtures.at(20, 9, 0) + " " + Fixtures.at(20, 10, 0), rows().get(0));

		// Moving a day ahead and back returns the planner to 20 Dec before the block is used
		// again.
		day.findViewById(R.id.nextd).performClick();
		day.findViewById(R.id.backd).performClick();
		// Menu item 4 deletes the event, so the provider row goes and only the local event is left
		// for the day.
		Fixtures.blockMenu(day, 1, 4);
		assertTrue(rows().isEmpty());
		assertEquals(1, app.dataManager.SelectEventDate(date, date).size());
	}

	@Test
	public void readsProviderTimesAsDayKeysAndHHmm() {
		ContentValues row = new ContentValues();
		row.put("calendar_id", calendar);
		row.put("title", "Trực đêm");
		row.put("eventLocation", "Bệnh viện");
		// The night shift runs from 18:07 on the 20th to 00:45 on the 21st; the second row starts
		// on the 21st and so falls outside the queried day.
		row.put("dtstart", Fixtures.at(20, 18, 7));
		row.put("dtend", Fixtures.at(21, 0, 45));
		long id = Long.parseLong(app.getContentResolver().insert(EVENTS, row).getLastPathSegment());
		row.put("title", "Hôm sau");
		row.put("dtstart", Fixtures.at(21, 8, 0));
		app.getContentResolver().insert(EVENTS, row);

		ArrayList<EventCalendar> found = app.dataManager.ggcalDAO.GetEventFromDate(date, date);
		assertEquals(1, found.size());
		EventCalendar night = found.get(0);
		assertEquals("Trực đêm", night.eventTitle);
		assertEquals("Bệnh viện", night.location);
		assertEquals(date, night.startDate);
		// 18:07 becomes 18 * 100 + 7 = 1807, and 00:45 becomes 45, with the end day moved to date
		// + 1.
		assertEquals(1807, night.startTime);
		assertEquals(date + 1, night.endDate);
		assertEquals(45, night.endTime);
		assertEquals(calendar + 1, night.markEvt);

		EventCalendar selected = app.dataManager.ggcalDAO.SelectEvent(id);
		assertEquals(1807, selected.startTime);
		assertEquals(45, selected.endTime);
		// An id with no row yields null.
		assertNull(app.dataManager.ggcalDAO.SelectEvent(id + 10));
	}

	@Test
	public void writesDayKeysAndHHmmAsProviderTimes() {
		// The HHmm values 905 and 1030 are written as 9:05 and 10:30 on the provider's clock.
		EventCalendar event = Fixtures.event("Khai trương", date, 905, 1030, (int) calendar + 1);
		event.id = app.dataManager.ggcalDAO.InsertEvent(event);
		assertEquals(calendar + " Khai trương " + Fixtures.at(20, 9, 5) + " " + Fixtures.at(20, 10, 30), rows().get(0));

		// The end moves to 9:30 the next day, so the day key and the HHmm value together give one
		// timestamp.
		event.startTime = 1400;
		event.endDate = date + 1;
		event.endTime = 930;
		app.dataManager.ggcalDAO.updateEventCal(event);
		assertEquals(calendar + " Khai trương " + Fixtures.at(20, 14, 0) + " " + Fixtures.at(21, 9, 30), rows().get(0));

		// times in the hour after midnight
		EventCalendar night = Fixtures.event("Giao thừa", date, 0, 45, (int) calendar + 1);
		// HHmm values under 100, such as 0, 45 and later 5, must still map to minutes of hour
		// zero.
		night.id = app.dataManager.ggcalDAO.InsertEvent(night);
		assertEquals(calendar + " Giao thừa " + Fixtures.at(20, 0, 0) + " " + Fixtures.at(20, 0, 45), rows().get(1));
		night.startTime = 5;
		app.dataManager.ggcalDAO.updateEventCal(night);
		assertEquals(calendar + " Giao thừa " + Fixtures.at(20, 0, 5) + " " + Fixtures.at(20, 0, 45), rows().get(1));
	}

	@Test
	public void listsTheDeviceCalendarsBeforeTheLocalDefault() {
		// Device calendars come first and the local default last, so position 0 maps back to the
		// provider id and the count includes the default.
		assertArrayEquals(new String[] { "Công việc", "Mặc định" }, app.dataManager.ggcalDAO.getCalendarName());
		assertEquals(calendar, app.dataManager.ggcalDAO.getCalendarID(0));
		assertEquals(0, app.dataManager.ggcalDAO.getCalendarPosition((int) calendar));
		assertEquals(2, app.dataManager.ggcalDAO.getCalendarNum());

		// With every provider calendar deleted, a new DAO offers only the local default.
		app.getContentResolver().delete(Uri.parse("content://com.android.calendar/calendars"), null, null);
		assertArrayEquals(new String[] { "Mặc định" }, new GoogleCalendar(app).getCalendarName());
	}
}
