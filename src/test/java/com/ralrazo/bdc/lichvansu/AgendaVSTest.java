/*
 * Opens AgendaVS on a chosen selectCal and checks each lunar label, the auspicious hours and the
 * event text. It then checks that a tap advances the day and replaces the event with a proverb.
 * The other tests call LunarCalendarUtils directly: conversions around Tết, leap months in two
 * years, can-chi and term names, and the yearly event tables.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Calendar.control.DanhNgon;
import Calendar.control.LunarCalendarUtils;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AgendaVSTest {

	static String text(AgendaVS a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheLunarDayAndATapMovesToTheNextDay() {
		CalendarApplication app = (CalendarApplication) RuntimeEnvironment.getApplication();
		// GregorianCalendar months are zero-based, so 1 is February.
		app.selectCal = new GregorianCalendar(2024, 1, 10);
		AgendaVS a = Robolectric.buildActivity(AgendaVS.class).setup().get();

		assertEquals("Ngày 10 Tháng 2 Năm 2024", text(a, R.id.ngaythangnam));
		assertEquals("Thứ 7", text(a, R.id.ngaytuan));
		assertEquals("1", text(a, R.id.ngayam));
		assertEquals("Tháng Giêng", text(a, R.id.thangam));
		assertEquals("Giáp Thìn", text(a, R.id.namam));
		// Day 2460351 gives (jd + 9) % 10 = 0, Giáp, and (jd + 1) % 12 = 4, Thìn, so the day
		// shares its name with the year.
		assertEquals("Giáp Thìn", text(a, R.id.tenngayam));
		assertEquals("Bính Dần", text(a, R.id.tenthangam));
		// (2460350 * 2) % 10 = 0, so the Tý hour is Giáp Tý.
		assertEquals("Giáp Tý", text(a, R.id.gioam));
		assertEquals("Lập xuân", text(a, R.id.tietkhi));
		// The day's chi is 4, which picks row 4 of HOANG_DAO.
		assertEquals("Giờ hoàng đạo: Dần, Thìn, Tỵ, Thân, Dậu, Hợi", text(a, R.id.giohoangdao));
		// Lunar day 1 of month 1 has an event, so the text shows the event instead of a proverb.
		assertEquals("Tết Nguyên Đán", text(a, R.id.danhngon));

		Fixtures.tap(a.findViewById(R.id.Linear), 100, 50);
		assertEquals(11, app.selectCal.get(GregorianCalendar.DAY_OF_MONTH));
		assertEquals("2", text(a, R.id.ngayam));
		// Lunar day 2 of month 1 has no event, so the text must be one of the proverbs.
		assertTrue(new DanhNgon().danhngon.contains(text(a, R.id.danhngon)));

		app.selectCal = new GregorianCalendar(2025, 8, 2);
		// updateCalview reads selectCal again without recreating the activity.
		a.updateCalview();
		assertEquals("11", text(a, R.id.ngayam));
		// Giáp Thân is what getLunarMonthCanChiName(2025, 6) returns: (24300 + 10) % 10 = 0 and (6
		// + 2) % 12 = 8.
		assertEquals("Giáp Thân", text(a, R.id.tenthangam));
	}

	@Test
	public void convertsSolarDatesToLunarDates() {
		// Each of these days is day 1 of month 1 with no leap flag.
		assertArrayEquals(new int[] { 1, 1, 2024, 0 }, LunarCalendarUtils.convertSolar2Lunar(10, 2, 2024, 7));
		assertArrayEquals(new int[] { 1, 1, 2023, 0 }, LunarCalendarUtils.convertSolar2Lunar(22, 1, 2023, 7));
		assertArrayEquals(new int[] { 1, 1, 2025, 0 }, LunarCalendarUtils.convertSolar2Lunar(29, 1, 2025, 7));
		assertArrayEquals(new int[] { 15, 8, 2024, 0 }, LunarCalendarUtils.convertSolar2Lunar(17, 9, 2024, 7));
		// the lunar year still runs before Tết
		assertArrayEquals(new int[] { 30, 12, 2023, 0 }, LunarCalendarUtils.convertSolar2Lunar(9, 2, 2024, 7));
	}

	@Test
	public void findsTheLeapMonths() {
		// Lunar 2023 has a leap month 2. Day 30 of month 2 is followed by day 1 of leap month 2,
		// and month 3 comes after that with the flag cleared.
		assertArrayEquals(new int[] { 30, 2, 2023, 0 }, LunarCalendarUtils.convertSolar2Lunar(21, 3, 2023, 7));
		assertArrayEquals(new int[] { 1, 2, 2023, 1 }, LunarCalendarUtils.convertSolar2Lunar(22, 3, 2023, 7));
		assertArrayEquals(new int[] { 1, 3, 2023, 0 }, LunarCalendarUtils.convertSolar2Lunar(20, 4, 2023, 7));
		// Lunar 2020's leap month is 4.
		assertArrayEquals(new int[] { 1, 4, 2020, 1 }, LunarCalendarUtils.convertSolar2Lunar(23, 5, 2020, 7));
		assertArrayEquals(new int[] { 1, 5, 2020, 0 }, LunarCalendarUtils.convertSolar2Lunar(21, 6, 2020, 7));
	}

	@Test
	public void namesYearsDaysHoursAndTerms() {
		int jd = LunarCalendarUtils.jdFromDate(10, 2, 2024);
		// Matches the trace through jdFromDate: a=1, y=6823, m=11.
		assertEquals(2460351, jd);
		assertEquals("Quý Mão", LunarCalendarUtils.getLunarYearName(2023));
		assertEquals("Ất Tỵ", LunarCalendarUtils.getLunarYearName(2025));
		assertEquals("Tháng Chạp", LunarCalendarUtils.getLunarMonthName(11));
		assertEquals("Bính Dần", LunarCalendarUtils.getLunarMonthCanChiName(2024, 0));
		assertEquals("Ất Tỵ", LunarCalendarUtils.getLunarDayCanChiName(jd + 1));
		assertEquals("Bính Tý", LunarCalendarUtils.getHourCan(jd + 1));
		// Day jd + 2 has chi 6, Ngọ, which shares row 0 with Tý.
		assertEquals("Tý, Sửu, Mão, Ngọ, Thân, Dậu", LunarCalendarUtils.getZodiacTime(jd + 2));
		assertEquals("Vũ thủy", LunarCalendarUtils.getTietKhiName(LunarCalendarUtils.jdFromDate(20, 2, 2024)));
		// At the local midnight starting that day, the sun is between 0 and 15 degrees, which is
		// index 0.
		assertEquals("Xuân phân", LunarCalendarUtils.getTietKhiName(LunarCalendarUtils.jdFromDate(21, 3, 2024)));
	}

	@Test
	public void findsTheYearlyDays() {
		assertTrue(LunarCalendarUtils.hasSpecialYearlyEvents(2, 9));
		assertEquals("Ngày Quốc khánh", LunarCalendarUtils.getDaySpecialYearlyEvent(2, 9));
		// The arguments are the day, then the month, so the swapped pair finds nothing.
		assertFalse(LunarCalendarUtils.hasSpecialYearlyEvents(9, 2));
		assertEquals("Tết Trung Thu", LunarCalendarUtils.getDayYearlyEvent(15, 8));
		assertFalse(LunarCalendarUtils.hasYearlyEvents(8, 15));
	}
}
