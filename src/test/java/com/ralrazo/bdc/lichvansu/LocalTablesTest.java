/*
 * Exercises EventCalendarDAO and MarkItemDAO directly on the app's database, without any screen.
 * One event and two marks on neighbouring days let the test check that an event's marks are found
 * through its day, both by event id and by title. It also checks how selectAll orders marks.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertEquals;

import Calendar.data.DAO.EventCalendarDAO;
import Calendar.data.DAO.MarkItemDAO;
import Calendar.model.MarkItem;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

	static MarkItem mark(MarkItemDAO marks, int date, int type) {
		MarkItem mark = new MarkItem();
		mark.itemdate = date;
		mark.itemtype = type;
		// insert returns the new row id, which is kept on the mark for later comparison.
		mark.id = marks.insert(mark);
		return mark;
	}

	@Test
	public void findsAnEventAndTheMarksOfItsDayByIdAndTitle() {
		SQLiteDatabase db = Fixtures.app().dataManager.getDb();
		EventCalendarDAO events = new EventCalendarDAO(db);
		MarkItemDAO marks = new MarkItemDAO(db);
		int date = Fixtures.yyyyD(new GregorianCalendar(2024, 11, 14));
		// This mark is on the next day and inserted first, and must not match the event.
		MarkItem other = mark(marks, date + 1, 1);
		MarkItem mark = mark(marks, date, 3);
		long id = events.insert(Fixtures.event("Giỗ tổ", date, 800, 900, 0));

		assertEquals("Giỗ tổ", events.selectByEventId(id).get(0).eventTitle);
		// Only the mark on the event's own day, of type 3, is returned.
		ArrayList<MarkItem> ofEvent = marks.selectByEventId(id);
		assertEquals(1, ofEvent.size());
		assertEquals(mark.id, ofEvent.get(0).id);
		assertEquals(3, ofEvent.get(0).itemtype);
		assertEquals(mark.id, marks.select("Giỗ tổ").id);

		// The earlier day comes first, although its mark was inserted second.
		ArrayList<MarkItem> all = marks.selectAll();
		assertEquals(2, all.size());
		assertEquals(date, all.get(0).itemdate);
		assertEquals(other.id, all.get(1).id);
		assertEquals(1, all.get(1).itemtype);
	}
}
