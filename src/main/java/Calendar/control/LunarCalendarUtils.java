/*
 * Turns a Gregorian date into a Julian day number, finds the new moon that starts its lunar month,
 * and then finds the month-11 starts on either side of it to count months and place any leap
 * month. convertSolar2Lunar drives the chain jdFromDate, getNewMoonDay (over newMoon),
 * getLunarMonth11 and getLeapMonthOffset, and getSunLongitude (over sunLongitude) decides which
 * major term holds each moment. The naming helpers index the can and chi tables by a year or a day
 * number taken modulo 10 and 12. Every member is static and shares only the read-only tables.
 */
package Calendar.control;

/**
 * Vietnamese lunar calendar: new moons and the sun's longitude computed by the usual astronomical
 * formulas, at the local midnight of time zone +7. The lunar month holding the winter solstice is
 * month 11; in a 13-month year the first month without a major solar term is the leap month.
 */
public class LunarCalendarUtils {

	/**
	 * Used only by getTietKhiName; every other method takes the zone as a parameter.
	 */
	public static final int TIME_ZONE = 7;

	/**
	 * Ten stems and twelve branches; a can-chi name pairs one of each, picked by a number modulo
	 * 10 and modulo 12.
	 */
	static final String[] CAN = { "Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý" };
	static final String[] CHI = { "Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi" };
	/**
	 * Zero-based: index 0 is month 1 and index 11 is month 12.
	 */
	static final String[] MONTHS = { "Tháng Giêng", "Tháng Hai", "Tháng Ba", "Tháng Tư", "Tháng Năm", "Tháng Sáu",
			"Tháng Bảy", "Tháng Tám", "Tháng Chín", "Tháng Mười", "Tháng Mười Một", "Tháng Chạp" };
	/** The 24 solar terms, 15 degrees of the sun's longitude each, from 0 degrees. */
	static final String[] TIET_KHI = { "Xuân phân", "Thanh minh", "Cốc vũ", "Lập hạ", "Tiểu mãn", "Mang chủng",
			"Hạ chí", "Tiểu thử", "Đại thử", "Lập thu", "Xử thử", "Bạch lộ", "Thu phân", "Hàn lộ", "Sương giáng",
			"Lập đông", "Tiểu tuyết", "Đại tuyết", "Đông chí", "Tiểu hàn", "Đại hàn", "Lập xuân", "Vũ thủy",
			"Kinh trập" };
	/** Auspicious hours as chi indexes, for day chi Tý/Ngọ, Sửu/Mùi, Dần/Thân, Mão/Dậu, Thìn/Tuất, Tỵ/Hợi. */
	static final int[][] HOANG_DAO = { { 0, 1, 3, 6, 8, 9 }, { 2, 3, 5, 8, 10, 11 }, { 0, 1, 4, 5, 7, 10 },
			{ 0, 2, 3, 6, 7, 9 }, { 2, 4, 5, 8, 9, 11 }, { 1, 4, 6, 7, 10, 11 } };
	/** Yearly days on a solar date: day, month, name. */
	static final Object[][] SOLAR_EVENTS = { { 1, 1, "Tết Dương lịch" },
			{ 3, 2, "Ngày thành lập Đảng Cộng sản Việt Nam" }, { 8, 3, "Ngày Quốc tế Phụ nữ" },
			{ 30, 4, "Ngày Giải phóng miền Nam, thống nhất đất nước" }, { 1, 5, "Ngày Quốc tế Lao động" },
			{ 1, 6, "Ngày Quốc tế Thiếu nhi" }, { 27, 7, "Ngày Thương binh Liệt sĩ" }, { 2, 9, "Ngày Quốc khánh" },
			{ 20, 10, "Ngày Phụ nữ Việt Nam" }, { 20, 11, "Ngày Nhà giáo Việt Nam" },
			{ 22, 12, "Ngày thành lập Quân đội Nhân dân Việt Nam" } };
	/** Yearly days on a lunar date: day, month, name. */
	static final Object[][] LUNAR_EVENTS = { { 1, 1, "Tết Nguyên Đán" }, { 15, 1, "Rằm tháng Giêng" },
			{ 10, 3, "Giỗ Tổ Hùng Vương" }, { 15, 4, "Lễ Phật Đản" }, { 5, 5, "Tết Đoan Ngọ" },
			{ 15, 7, "Lễ Vu Lan" }, { 15, 8, "Tết Trung Thu" }, { 23, 12, "Ông Táo chầu trời" } };

	/**
	 * An instance carries no state, since every member is static.
	 */
	public LunarCalendarUtils() {
	}

	/** Julian day number of a Gregorian date (Julian calendar before 15 Oct 1582). */
	public static int jdFromDate(int dd, int mm, int yy) {
		// a is 1 for January and February and 0 otherwise, so the count starts the year in March
		// and puts the leap day at its end.
		int a = (14 - mm) / 12;
		int y = yy + 4800 - a;
		// m runs from 0 for March to 11 for February, and (153 * m + 2) / 5 is the number of days
		// before that month in a March-based year.
		int m = mm + 12 * a - 3;
		// For (10, 2, 2024): a=1, y=6823, m=11, so 10 + 337 + 2490395 + 1705 - 68 + 17 - 32045 =
		// 2460351.
		int jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
		// Below this day number, the sum is redone without the century corrections and with the
		// constant 32083.
		if (jd < 2299161) {
			jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - 32083;
		}
		return jd;
	}

	/** Julian date of the k-th new moon after 1 Jan 1900. */
	static double newMoon(int k) {
		// T counts centuries from k = 0, because 1236.85 lunations take about 100 years.
		double T = k / 1236.85;
		double T2 = T * T;
		double T3 = T2 * T;
		double dr = Math.PI / 180;
		// Mean new moon, 29.53058868 days per lunation, with small T2 and T3 drifts and one extra
		// sine term.
		double jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * T2 - 0.000000155 * T3;
		jd1 = jd1 + 0.00033 * Math.sin((166.56 + 132.87 * T - 0.009173 * T2) * dr);
		double M = 359.2242 + 29.10535608 * k - 0.0000333 * T2 - 0.00000347 * T3;
		double Mpr = 306.0253 + 385.81691806 * k + 0.0107306 * T2 + 0.00001236 * T3;
		double F = 21.2964 + 390.67050646 * k - 0.0016528 * T2 - 0.00000239 * T3;
		// C1 sums periodic corrections in days: sine terms of the angles M, Mpr and F and their
		// combinations, each converted from degrees by dr.
		double C1 = (0.1734 - 0.000393 * T) * Math.sin(M * dr) + 0.0021 * Math.sin(2 * dr * M);
		C1 = C1 - 0.4068 * Math.sin(Mpr * dr) + 0.0161 * Math.sin(dr * 2 * Mpr);
		C1 = C1 - 0.0004 * Math.sin(dr * 3 * Mpr);
		C1 = C1 + 0.0104 * Math.sin(dr * 2 * F) - 0.0051 * Math.sin(dr * (M + Mpr));
		C1 = C1 - 0.0074 * Math.sin(dr * (M - Mpr)) + 0.0004 * Math.sin(dr * (2 * F + M));
		C1 = C1 - 0.0004 * Math.sin(dr * (2 * F - M)) - 0.0006 * Math.sin(dr * (2 * F + Mpr));
		C1 = C1 + 0.0010 * Math.sin(dr * (2 * F - Mpr)) + 0.0005 * Math.sin(dr * (2 * Mpr + M));
		double deltat;
		// deltat uses one polynomial for T below -11, which is more than about 11 centuries before
		// k = 0, and another after that; it is subtracted from the corrected time.
		if (T < -11) {
			deltat = 0.001 + 0.000839 * T + 0.0002261 * T2 - 0.00000845 * T3 - 0.000000081 * T * T3;
		} else {
			deltat = -0.000278 + 0.000265 * T + 0.000262 * T2;
		}
		return jd1 + C1 - deltat;
	}

	/** The sun's longitude in degrees, 0 to 360, at Julian date jdn. */
	static double sunLongitude(double jdn) {
		// T is measured in Julian centuries of 36525 days from Julian date 2451545.0.
		double T = (jdn - 2451545.0) / 36525;
		double T2 = T * T;
		double dr = Math.PI / 180;
		double M = 357.52910 + 35999.05030 * T - 0.0001559 * T2 - 0.00000048 * T * T2;
		double L0 = 280.46645 + 36000.76983 * T + 0.0003032 * T2;
		double DL = (1.914600 - 0.004817 * T - 0.000014 * T2) * Math.sin(dr * M);
		DL = DL + (0.019993 - 0.000101 * T) * Math.sin(dr * 2 * M) + 0.000290 * Math.sin(dr * 3 * M);
		double L = L0 + DL;
		// Reduces L into 0 to under 360 degrees, so dividing by 30 or by 15 gives an index of 0 to
		// 11 or 0 to 23.
		L = L - 360 * Math.floor(L / 360);
		return L;
	}

	/** Local day number of the k-th new moon. */
	static int getNewMoonDay(int k, int timeZone) {
		// Julian dates begin at noon, so adding 0.5 moves the start of the day to midnight, and
		// timeZone / 24 shifts it to local time. The floor is the day that holds the new moon;
		// zone 7 adds about 0.29 day.
		return (int) Math.floor(newMoon(k) + 0.5 + timeZone / 24.0);
	}

	/** The major solar term, 0 to 11 (30 degrees each), at the local midnight that starts a day. */
	static int getSunLongitude(int dayNumber, int timeZone) {
		// Day number n begins at n - 0.5 UT, and subtracting timeZone / 24 moves that to local
		// midnight. A result of 9 means 270 to 300 degrees, the term that holds the winter
		// solstice.
		return (int) Math.floor(sunLongitude(dayNumber - 0.5 - timeZone / 24.0) / 30);
	}

	/** Day number of the start of lunar month 11, the month holding the winter solstice of year yy. */
	static int getLunarMonth11(int yy, int timeZone) {
		// off counts the days from day 2415021 to the last day of year yy, and k is the number of
		// whole lunations in that span.
		int off = jdFromDate(31, 12, yy) - 2415021;
		int k = (int) Math.floor(off / 29.530588853);
		int nm = getNewMoonDay(k, timeZone);
		// If the sun is already at 270 degrees or more when this lunation starts, the solstice
		// came before it, so the month that holds the solstice is the lunation before.
		if (getSunLongitude(nm, timeZone) >= 9) {
			nm = getNewMoonDay(k - 1, timeZone);
		}
		return nm;
	}

	/** Which month after month 11 (starting on a11) is the leap month: the first without a major term. */
	static int getLeapMonthOffset(int a11, int timeZone) {
		// k is the lunation that starts on a11; adding 0.5 rounds the estimate to the nearest
		// lunation.
		int k = (int) Math.floor((a11 - 2415021.076998695) / 29.530588853 + 0.5);
		int last;
		int i = 1;
		// Compares the major term at the start of each month with the one at the start of the
		// next. When two starts share a term, the month between them gained no major term, and i -
		// 1 is that month's offset from month 11.
		int arc = getSunLongitude(getNewMoonDay(k + i, timeZone), timeZone);
		do {
			last = arc;
			i++;
			arc = getSunLongitude(getNewMoonDay(k + i, timeZone), timeZone);
		} while (arc != last && i < 14);
		return i - 1;
	}

	/**
	 * Returns {lunar day, lunar month 1 to 12, lunar year, 1 for a leap month else 0}.
	 */
	public static int[] convertSolar2Lunar(int dd, int mm, int yy, int timeZone) {
		int dayNumber = jdFromDate(dd, mm, yy);
		// k estimates the lunations before the day. The next new moon is tried first and the one
		// before is used only if it starts after the day, so monthStart is never later than
		// dayNumber.
		int k = (int) Math.floor((dayNumber - 2415021.076998695) / 29.530588853);
		int monthStart = getNewMoonDay(k + 1, timeZone);
		if (monthStart > dayNumber) {
			monthStart = getNewMoonDay(k, timeZone);
		}
		int a11 = getLunarMonth11(yy, timeZone);
		int b11 = a11;
		int lunarYear;
		// If month 11 of yy starts on or after this month, the day belongs before it, so the
		// previous year's month 11 becomes the base. Otherwise the day comes after it, and the
		// next year's month 11 becomes the end.
		if (a11 >= monthStart) {
			lunarYear = yy;
			a11 = getLunarMonth11(yy - 1, timeZone);
		} else {
			lunarYear = yy + 1;
			b11 = getLunarMonth11(yy + 1, timeZone);
		}
		// Day 1 is the new-moon day itself.
		int lunarDay = dayNumber - monthStart + 1;
		// Each month has 29 or 30 days, so the days over n months fall between 29n and 30n, and
		// dividing by 29 returns n exactly for the 13 months or fewer counted here.
		int diff = (monthStart - a11) / 29;
		int lunarLeap = 0;
		// An offset of 0 is month 11, 1 is month 12 and 2 is month 1, before the wrap below.
		int lunarMonth = diff + 11;
		// Twelve lunations take about 354 days and thirteen about 384, so a gap of more than 365
		// days means this lunar year has a leap month.
		if (b11 - a11 > 365) {
			int leapMonthDiff = getLeapMonthOffset(a11, timeZone);
			// From the leap month on, months are numbered one lower, so the leap month repeats the
			// number of the month before it. In the tests, the day after month 2 day 30 of 2023 is
			// day 1 of leap month 2.
			if (diff >= leapMonthDiff) {
				lunarMonth = diff + 10;
				if (diff == leapMonthDiff) {
					lunarLeap = 1;
				}
			}
		}
		// Wraps 13 to 1 and 14 to 2.
		if (lunarMonth > 12) {
			lunarMonth = lunarMonth - 12;
		}
		// Months 11 and 12 just after a11 belong to the lunar year before. For (9, 2, 2024):
		// lunarYear starts as 2024 and diff is 1, giving month 12 and year 2023.
		if (lunarMonth >= 11 && diff < 4) {
			lunarYear -= 1;
		}
		return new int[] { lunarDay, lunarMonth, lunarYear, lunarLeap };
	}

	/** Can-chi of a lunar year, e.g. 2024 is Giáp Thìn. */
	public static String getLunarYearName(int year) {
		// For 2024: (2024 + 6) % 10 = 0 gives Giáp, and (2024 + 8) % 12 = 4 gives Thìn. A negative
		// year would give a negative index.
		return CAN[(year + 6) % 10] + " " + CHI[(year + 8) % 12];
	}

	/** Name of lunar month i + 1. */
	public static String getLunarMonthName(int i) {
		// Takes 0 to 11; for example, 11 gives Tháng Chạp.
		return MONTHS[i];
	}

	/**
	 * The can-chi name of a day from its Julian day number. For 2460351, (jd + 9) % 10 = 0 gives
	 * Giáp and (jd + 1) % 12 = 4 gives Thìn.
	 */
	public static String getLunarDayCanChiName(int jd) {
		return CAN[(jd + 9) % 10] + " " + CHI[(jd + 1) % 12];
	}

	/** Can-chi of month m + 1 of the given year. */
	public static String getLunarMonthCanChiName(int year, int m) {
		// The chi is fixed by the month: m = 0 gives (0 + 2) % 12 = 2, Dần. The can cycles across
		// years; for 2024 and m = 0, (24288 + 4) % 10 = 2 gives Bính.
		return CAN[(year * 12 + (m + 1) + 3) % 10] + " " + CHI[((m + 1) + 1) % 12];
	}

	/** Can-chi of the day's first hour, Tý. */
	public static String getHourCan(int jd) {
		// The can of the Tý hour advances by two each day. For jd 2460351, 2460350 * 2 % 10 = 0
		// gives Giáp Tý, and the next day gives Bính Tý.
		return CAN[(jd - 1) * 2 % 10] + " " + CHI[0];
	}

	/** The solar term that the sun is in at the local midnight starting day jd. */
	public static String getTietKhiName(int jd) {
		// Uses 15-degree steps, so the index runs 0 to 23, and index 0 begins at 0 degrees.
		return TIET_KHI[(int) Math.floor(sunLongitude(jd - 0.5 - TIME_ZONE / 24.0) / 15)];
	}

	/** The day's six auspicious hours (giờ hoàng đạo), by the day's chi. */
	public static String getZodiacTime(int jd) {
		StringBuilder sb = new StringBuilder();
		// (jd + 1) % 12 is the day's chi, and % 6 pairs chi i with chi i + 6. For jd 2460351 the
		// chi is 4, so row 4 gives Dần, Thìn, Tỵ, Thân, Dậu, Hợi.
		for (int chi : HOANG_DAO[(jd + 1) % 12 % 6]) {
			// Separators go only between names, so there is no trailing comma.
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(CHI[chi]);
		}
		return sb.toString();
	}

	/**
	 * True only when a row matches both the solar day and the solar month; this is a null check on
	 * the same lookup as the getter below.
	 */
	public static boolean hasSpecialYearlyEvents(int day, int month) {
		return findEvent(SOLAR_EVENTS, day, month) != null;
	}

	public static String getDaySpecialYearlyEvent(int day, int month) {
		return findEvent(SOLAR_EVENTS, day, month);
	}

	/**
	 * Takes the lunar day and month, as convertSolar2Lunar returns them; the leap flag plays no
	 * part.
	 */
	public static boolean hasYearlyEvents(int lunarDay, int lunarMonth) {
		return findEvent(LUNAR_EVENTS, lunarDay, lunarMonth) != null;
	}

	public static String getDayYearlyEvent(int lunarDay, int lunarMonth) {
		return findEvent(LUNAR_EVENTS, lunarDay, lunarMonth);
	}

	/**
	 * A linear scan in table order, where the first match wins and null means no event. The day is
	 * compared with column 0 and the month with column 1, so swapping them finds nothing.
	 */
	private static String findEvent(Object[][] events, int day, int month) {
		for (Object[] event : events) {
			// The casts unbox to int, so == compares values; every row must hold Integer, Integer,
			// String in that order.
			if ((Integer) event[0] == day && (Integer) event[1] == month) {
				return (String) event[2];
			}
		}
		return null;
	}
}
