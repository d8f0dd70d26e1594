/*
 * Opens the month tab on December 2024 over a fixed set of events and one mark. It then checks the
 * grid cells, the list of today's events and the day and mark menus, and moves between months.
 * Cells are found through the grid's adapter by their "day-Month-year" tag and are read by their
 * lunar text and background drawable. app.selectCal picks the month shown, and UpdateMview redraws
 * the grid from it.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.model.EventCalendar;
import Calendar.model.MarkItem;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
	CalendarApplication app;
	MainAct main;
	MonthView month;

	@Before
	public void storeAndOpenDecember2024() {
		app = Fixtures.app();
		// Events on 24 and 31 Dec give those cells the event background, and two more on
		// app.curcal, today, fill the list under the grid.
		app.dataManager.insertEventCal(Fixtures.event("Noel", Fixtures.yyyyD(new GregorianCalendar(2024, 11, 24)), 1900, 2200, 0));
		app.dataManager.insertEventCal(Fixtures.event("Tất niên", Fixtures.yyyyD(new GregorianCalendar(2024, 11, 31)), 1800, 2100, 0));
		app.dataManager.insertEventCal(Fixtures.event("Họp", Fixtures.yyyyD(app.curcal), 930, 1030, 0));
		EventCalendar holiday = Fixtures.event("Nghỉ", Fixtures.yyyyD(app.curcal), 0, 0, 0);
		// With allday 1, the list shows the holiday as all-day, ahead of the timed event.
		holiday.allday = 1;
		app.dataManager.insertEventCal(holiday);
		MarkItem mark = new MarkItem();
		mark.itemdate = Fixtures.yyyyD(new GregorianCalendar(2024, 11, 25));
		// Type 2 shows on 25 Dec as the birthday background.
		mark.itemtype = 2;
		app.dataManager.insertMark(mark);

		// Set before launch so the month tab opens on December 2024; tab 1 is the month view.
		app.selectCal = new GregorianCalendar(2024, 11, 14);
		main = Fixtures.launch();
		app.mytabhost.setCurrentTab(1);
		Fixtures.idle();
		month = (MonthView) main.getCurrentActivity();
	}

	static String lunar(View cell) {
		return ((TextView) cell.findViewById(R.id.lunartext)).getText().toString();
	}

	String title() {
		return ((TextView) month.findViewById(R.id.todayText)).getText().toString();
	}

	/** Taps a day and picks an item of its menu. */
	AlertDialog dayMenu(int day, int item) {
		// A click on a day opens its menu as the latest alert dialog.
		Fixtures.cell(month, day, "December-2024").findViewById(R.id.day_gridcell).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item);
		Fixtures.idle();
		return menu;
	}

	ArrayList<MarkItem> marks(int day) {
		int date = Fixtures.yyyyD(new GregorianCalendar(2024, 11, day));
		return app.dataManager.SelectMarkDate(date, date);
	}

	@Test
	public void showsTheMonthWithLunarDaysEventsMarksAndTodaysEvents() {
		assertEquals("2024 December", title());
		// 1 Dec 2024 starts lunar month 11
		assertEquals("1/11", lunar(Fixtures.cell(month, 1, "December-2024")));
		assertEquals("15", lunar(Fixtures.cell(month, 15, "December-2024")));
		assertEquals(R.drawable.event_calender_bg, Fixtures.background(Fixtures.cell(month, 24, "December-2024")));
		assertEquals(R.drawable.event_calender_bg, Fixtures.background(Fixtures.cell(month, 31, "December-2024")));
		assertEquals(R.drawable.birthday, Fixtures.background(Fixtures.cell(month, 25, "December-2024")));
		// 23 Dec has no event, so its cell has another background.
		assertTrue(Fixtures.background(Fixtures.cell(month, 23, "December-2024")) != R.drawable.event_calender_bg);

		ListAdapter today = ((ListView) month.findViewById(R.id.ListView01)).getAdapter();
		assertEquals(2, today.getCount());
		assertEquals("All-day:    Nghỉ", today.getItem(0));
		// The value 930 is listed as 9:30, after the all-day event.
		assertEquals("9:30    Họp", today.getItem(1));
	}

	@Test
	@Config(qualifiers = "vi")
	public void dayMenuShowsTheDayAddsAnEventAndMarks() {
		// the menu of a marked day, closed unused, leaves no trace on the next day's mark
		Fixtures.cell(month, 25, "December-2024").findViewById(R.id.day_gridcell).performClick();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// An unmarked day's menu has three items; item 2 opens the mark choices, where item 2
		// stores type 3, drawn as important.
		assertEquals(3, dayMenu(10, 2).getListView().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Fixtures.idle();
		assertEquals(3, marks(10).get(0).itemtype);
		assertEquals(R.drawable.important, Fixtures.background(Fixtures.cell(month, 10, "December-2024")));

		// Item 1 hands the day key to the editor through app.fromdate and starts EventManage.
		dayMenu(10, 1);
		assertEquals(String.valueOf(Fixtures.yyyyD(new GregorianCalendar(2024, 11, 10))), app.fromdate);
		assertEquals(EventManage.class.getName(), shadowOf(month).getNextStartedActivity().getComponent().getClassName());

		// Item 0 selects the day and switches the tab host to DayView.
		dayMenu(10, 0);
		assertEquals(10, app.selectCal.get(GregorianCalendar.DAY_OF_MONTH));
		assertTrue(main.getCurrentActivity() instanceof DayView);
	}

	@Test
	public void markedDayMenuChangesOrRemovesTheMark() {
		// A marked day's menu has four items, and a new mark choice replaces the old mark, so one
		// mark of type 5 remains.
		assertEquals(4, dayMenu(25, 2).getListView().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		Fixtures.idle();
		assertEquals(1, marks(25).size());
		assertEquals(5, marks(25).get(0).itemtype);
		assertEquals(R.drawable.note, Fixtures.background(Fixtures.cell(month, 25, "December-2024")));

		// Item 3 removes the mark.
		dayMenu(25, 3);
		assertTrue(marks(25).isEmpty());
	}

	@Test
	public void navigatesMonthsAcrossTheYearsEnd() {
		month.findViewById(R.id.nextm).performClick();
		assertEquals("2025 January", title());
		// Tết 2025 falls on 29 January
		assertEquals("1/1", lunar(Fixtures.cell(month, 29, "January-2025")));
		// Two steps back from January reach November.
		month.findViewById(R.id.backm).performClick();
		month.findViewById(R.id.backm).performClick();
		assertEquals("2024 November", title());

		// March 2024 opens with the grey days 25 to 29 February
		app.selectCal = new GregorianCalendar(2024, 2, 10);
		// UpdateMview rebuilds the grid from app.selectCal, and each item string starts with the
		// day, GREY for a day outside the month, then the month and year.
		month.UpdateMview();
		ListAdapter march = ((GridView) month.findViewById(R.id.GridView01)).getAdapter();
		assertTrue(march.getItem(0).toString().startsWith("25-GREY-February-2024"));
		// cell throws when no such cell exists, so this call proves that 29 Feb is on the grid.
		Fixtures.cell(month, 29, "February-2024");
		app.selectCal = new GregorianCalendar(2024, 10, 14);
		month.UpdateMview();

		GridView grid = (GridView) month.findViewById(R.id.GridView01);
		View swipeArea = month.findViewById(R.id.monthmain);
		// A point inside the grid, near its top.
		float y = grid.getTop() + 20;
		// Dragging left shows the next month, and dragging right shows the one before.
		Fixtures.drag(swipeArea, 300, y, 60, y);
		assertEquals("2024 December", title());
		Fixtures.drag(swipeArea, 60, y, 300, y);
		assertEquals("2024 November", title());

		// Tapping the title opens a date picker; the chosen date becomes app.selectCal and the tab
		// switches to the day view.
		month.findViewById(R.id.todayText).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2025, 0, 29);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixtures.idle();
		assertEquals(new GregorianCalendar(2025, 0, 29).getTime(), app.selectCal.getTime());
		assertTrue(main.getCurrentActivity() instanceof DayView);
	}
}
