/*
 * Drives DayView with three events on one day: the two timed events become blocks and the all-day
 * event goes into the list. The tests cover block placement at 60 px an hour (90 on hdpi),
 * twelve-hour ruler labels, day navigation and the date picker, and the tap menu that adds or
 * pastes at the tapped time. They also cover the block menu's edit, copy, cut and delete, and
 * resizing by dragging a corner. Rows are stored through app.dataManager, and Fixtures.idle is
 * called after each change before the checks.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.model.EventCalendar;
import Calendar.ui.WBlockView;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DayViewTest {
	/**
	 * Month 11 is December.
	 */
	static final GregorianCalendar DAY = new GregorianCalendar(2024, 11, 14);
	CalendarApplication app;
	int date;
	long meeting, lunch;
	DayView day;

	@Before
	public void storeEventsAndOpenTheDay() {
		app = Fixtures.app();
		date = Fixtures.yyyyD(DAY);
		meeting = app.dataManager.insertEventCal(Fixtures.event("Họp", date, 900, 1000, 0));
		lunch = app.dataManager.insertEventCal(Fixtures.event("Ăn trưa", date, 1200, 1330, 0));
		EventCalendar birthday = Fixtures.event("Sinh nhật", date, 0, 0, 0);
		birthday.allday = 1;
		app.dataManager.insertEventCal(birthday);
		// A copy, so any change to selectCal leaves DAY as it was.
		app.selectCal = (GregorianCalendar) DAY.clone();
		day = Robolectric.buildActivity(DayView.class).setup().get();
		Fixtures.idle();
	}

	int blocks() {
		// Subtracts the ruler and the now view, which BlocksLayout keeps as children when it
		// clears blocks.
		return day.mBlocks.getChildCount() - 2;
	}

	/** Taps the empty day y px below midnight and picks "Thêm sự kiện" (0) or "Paste" (1). */
	void dayMenu(int y, int item) {
		// An x just past the ruler header hits the empty block area, and y is measured in px below
		// midnight.
		Fixtures.tap(day.mBlocks, day.mBlocks.getRuler().getHeaderWidth() + 5, y);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thêm sự kiện", menu.getListView().getAdapter().getItem(0));
		shadowOf(menu).clickOnItem(item);
		Fixtures.idle();
	}

	EventCalendar stored(long id) {
		return app.dataManager.selectEventCal(id);
	}

	@Test
	public void showsTimedEventsAsBlocksAndAllDayEventsInTheList() {
		assertEquals(2, blocks());
		WBlockView blv = Fixtures.block(day, meeting);
		// The test never passes Hà Nội, so it comes from Fixtures.event, shown on the second line
		// after the title.
		assertEquals("Họp\nHà Nội", blv.getTitle());
		assertEquals("Họp\nHà Nội", blv.getText().toString());
		// 60 px an hour from midnight
		assertEquals(540, blv.getTop());
		assertEquals(600, blv.getBottom());
		assertEquals(720, Fixtures.block(day, lunch).getTop());
		assertEquals(810, Fixtures.block(day, lunch).getBottom());
		assertTrue(blv.getLeft() >= day.mBlocks.getRuler().getHeaderWidth());
		ListView allDay = (ListView) day.findViewById(R.id.dalldaylv);
		assertEquals(1, allDay.getAdapter().getCount());
		assertEquals("All-day:    Sinh nhật", allDay.getAdapter().getItem(0));
		assertEquals("2024 December-14", ((TextView) day.findViewById(R.id.dtextview)).getText().toString());
	}

	@Test
	public void rulerLabelsNoonPmInTwelveHourFormat() {
		// The value "12" switches the system setting to twelve-hour labels before the ruler draws.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		day.mBlocks.getRuler().draw(canvas);
		// The ruler draws one label per hour from midnight, so text event 12 is noon.
		assertEquals("11am", shadowOf(canvas).getDrawnTextEvent(11).text);
		assertEquals("12pm", shadowOf(canvas).getDrawnTextEvent(12).text);
		assertEquals("1pm", shadowOf(canvas).getDrawnTextEvent(13).text);
	}

	@Test
	public void navigatesDays() {
		day.findViewById(R.id.nextd).performClick();
		assertEquals(15, app.selectCal.get(GregorianCalendar.DAY_OF_MONTH));
		// The 15th has no stored events.
		assertEquals(0, blocks());
		day.findViewById(R.id.backd).performClick();
		day.findViewById(R.id.backd).performClick();
		assertEquals(13, app.selectCal.get(GregorianCalendar.DAY_OF_MONTH));
		day.findViewById(R.id.dtodaybtn).performClick();
		assertEquals(app.curcal, app.selectCal);

		// A long click on the today button opens the date picker instead of jumping to today.
		day.findViewById(R.id.dtodaybtn).performLongClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 11, 14);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixtures.idle();
		assertEquals(DAY.getTime(), app.selectCal.getTime());
		// Picking the fixture's day again loads its two blocks.
		assertEquals(2, blocks());
	}

	@Test
	public void tapOnTheEmptyDayAddsAnEventAtThatTime() {
		// 630 px at 60 px an hour is 10.5 hours, stored as 1030.
		dayMenu(630, 0);
		assertEquals(EventManage.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.editEvent);
		assertEquals(1030, app.selectedEvent.startTime);
		assertEquals(date, app.selectedEvent.startDate);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void tapAndPasteTurnPixelsIntoMinutesAtAnyHourHeight() {
		// 90 px an hour: 945 px is 10:30, 765 px is 8:30
		dayMenu(945, 0);
		assertEquals(1030, app.selectedEvent.startTime);
		// Item 3 cuts the lunch block. Pasting at 8:30 keeps its 90-minute length, so it ends at
		// 1000.
		Fixtures.blockMenu(day, lunch, 3);
		dayMenu(765, 1);
		assertEquals(830, stored(lunch).startTime);
		assertEquals(1000, stored(lunch).endTime);
	}

	@Test
	public void blockMenuOpensTheEventInTheEditor() {
		// Item 1 opens the chosen event in the editor.
		Fixtures.blockMenu(day, lunch, 1);
		assertEquals(EventManage.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.editEvent);
		assertEquals(lunch, app.selectedEvent.id);
	}

	@Test
	public void copyAndPastePutsACopyAtTheNewTime() {
		// Item 2 copies the meeting. Pasting on the next day at 900 px, which is 15:00, keeps its
		// one-hour length.
		Fixtures.blockMenu(day, meeting, 2);
		day.findViewById(R.id.nextd).performClick();
		dayMenu(900, 1);
		ArrayList<EventCalendar> next = app.dataManager.SelectEventDate(date + 1, date + 1);
		assertEquals(1, next.size());
		assertEquals("Họp", next.get(0).eventTitle);
		assertEquals(1500, next.get(0).startTime);
		assertEquals(1600, next.get(0).endTime);
		assertEquals(1, blocks());
		// The original keeps its time; the copy is a separate row.
		assertEquals(900, stored(meeting).startTime);
		// the copy has its own alarm
		assertEquals(new GregorianCalendar(2024, 11, 15, 15, 0).getTimeInMillis(),
				shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void pasteKeepsTheDaysOfAnEventOverTheYearsEnd() {
		// An event that crosses the year's end, from the 31st to the 1st.
		EventCalendar trip = Fixtures.event("Du xuân", Fixtures.yyyyD(new GregorianCalendar(2024, 11, 31)), 900, 1000, 0);
		trip.endDate = Fixtures.yyyyD(new GregorianCalendar(2025, 0, 1));
		long id = app.dataManager.insertEventCal(trip);
		app.selectCal = new GregorianCalendar(2024, 11, 31);
		day.updatedayview();
		Fixtures.idle();
		Fixtures.blockMenu(day, id, 3);
		// Pasting on the 30th moves both dates back one day, so the event still spans two days.
		day.findViewById(R.id.backd).performClick();
		dayMenu(480, 1);
		assertEquals(Fixtures.yyyyD(new GregorianCalendar(2024, 11, 30)), stored(id).startDate);
		assertEquals(Fixtures.yyyyD(new GregorianCalendar(2024, 11, 31)), stored(id).endDate);
	}

	@Test
	public void cutAndPasteMovesTheEvent() {
		Fixtures.blockMenu(day, lunch, 3);
		// After a cut, the block leaves the view until it is pasted.
		assertNull(Fixtures.block(day, lunch));
		dayMenu(480, 1);
		EventCalendar moved = stored(lunch);
		assertEquals(800, moved.startTime);
		assertEquals(930, moved.endTime);
		// Still three rows for the day, so cut and paste updates the row instead of adding one.
		assertEquals(3, app.dataManager.SelectEventDate(date, date).size());
		// The moved block is placed again at 8:00, which is 480 px.
		assertEquals(480, Fixtures.block(day, lunch).getTop());
	}

	@Test
	public void deleteRemovesTheEventAndItsAlarm() {
		// Schedules the meeting's alarm so that delete has one to cancel.
		app.settAlarm(stored(meeting));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		// Item 4 deletes the event.
		Fixtures.blockMenu(day, meeting, 4);
		assertNull(stored(meeting));
		assertNull(Fixtures.block(day, meeting));
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void draggingTheBottomRightCornerChangesTheEnd() {
		WBlockView blv = Fixtures.block(day, meeting);
		// A press 5 px inside the bottom-right corner resizes the block's end.
		int x = blv.getWidth() - 5;
		// Dropping at y 150 inside the block puts the bottom at 540 + 150 = 690 px, which is 11:30
		// at 60 px an hour.
		Fixtures.drag(blv, x, blv.getHeight() - 5, x, 150);
		assertEquals(1130, blv.getEndTime());
		assertEquals(1130, stored(meeting).endTime);
		Fixtures.idle();
		// After idle, the layout has moved the block's bottom to its new end.
		assertEquals(690, blv.getBottom());
	}
}
