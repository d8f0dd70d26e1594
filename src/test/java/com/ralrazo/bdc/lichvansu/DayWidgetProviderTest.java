/*
 * Builds the day widget through Robolectric's AppWidgetManager shadow after storing one local and
 * one device event for today. It then checks the widget's solar date, lunar day, lunar month and
 * year name, event count and click target. The expected texts come from the same GregorianCalendar
 * and LunarCalendarUtils values the widget is built from, so the test holds on whatever day it
 * runs.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Calendar.control.LunarCalendarUtils;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DayWidgetProviderTest {

	@Test
	public void showsTodayAndCountsLocalAndDeviceEvents() {
		CalendarApplication app = (CalendarApplication) RuntimeEnvironment.getApplication();
		long calendar = Fixtures.deviceCalendar("Cá nhân");
		GregorianCalendar today = new GregorianCalendar();
		int date = Fixtures.yyyyD(today);
		// markEvt 0 stores the event in the local table, while calendar + 1 points to the device
		// calendar just added, so the count below only reaches 2 if both sources are read.
		app.dataManager.insertEventCal(Fixtures.event("Họp", date, 900, 1000, 0));
		app.dataManager.insertEventCal(Fixtures.event("Khám bệnh", date, 1400, 1500, (int) calendar + 1));

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View widget = widgets.getViewFor(widgets.createWidget(DayWidgetProvider.class, R.layout.daywidget));

		int[] lunar = LunarCalendarUtils.convertSolar2Lunar(today.get(GregorianCalendar.DAY_OF_MONTH),
				today.get(GregorianCalendar.MONTH) + 1, today.get(GregorianCalendar.YEAR), 7);
		int weekday = today.get(GregorianCalendar.DAY_OF_WEEK);
		assertEquals(new SimpleDateFormat("d-MM-yyyy").format(today.getTime()), text(widget, R.id.textView1));
		// DAY_OF_WEEK 1 is Sunday and gets its own name and a line break; any other day prints its
		// number, so a Tuesday (3) on lunar day 15 reads "Thứ 3 Ngày 15".
		assertEquals((weekday == 1 ? "Chủ Nhật\n" : "Thứ " + weekday) + " Ngày " + lunar[0], text(widget, R.id.textView2));
		assertEquals("Tháng " + lunar[1] + " " + LunarCalendarUtils.getLunarYearName(lunar[2]), text(widget, R.id.textView3));
		assertEquals("Có 2 sự kiện hôm nay", text(widget, R.id.textView4));

		// A click on the widget's root starts MainAct, which is read back as the next activity the
		// application started.
		widget.findViewById(R.id.daywid).performClick();
		assertEquals(MainAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reads a TextView of the inflated widget as a plain string.
	 */
	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}
}
