/*
 * Stores one day row and one week row, then runs the same walk over the day, hour and week almanac
 * screens. The stored HTML shows in the web view. The next button lands on a date without a row
 * and shows the missing-data text, back returns to the stored page, today resets selectCal to
 * curcal, and add opens EventManage.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.model.Lichvansu;
import Calendar.model.LichvansuWeek;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AlmanacPagesTest {
	/**
	 * The text the pages show when no row exists for the selected date.
	 */
	static final String MISSING = "Dữ liệu không tồn tại";
	CalendarApplication app;

	@Before
	public void storeRows() {
		app = (CalendarApplication) RuntimeEnvironment.getApplication();
		// Keyed by yyyyMMdd. The hour page shows the second argument and the day page the third,
		// as check expects below.
		new Lichvansu("20241214", "<p>Giờ Tý: tốt</p>", "<p>Ngày tốt cho khai trương</p>").save();
		// the week is keyed by its Tuesday
		new LichvansuWeek("20241210", "<p>Tuần thuận lợi</p>").save();
		// Month 11 is December, which matches the stored key.
		app.selectCal = new GregorianCalendar(2024, 11, 14);
	}

	static String page(Activity a) {
		// Reads the HTML last passed to loadDataWithBaseURL.
		return shadowOf((WebView) a.findViewById(R.id.webhour)).getLastLoadDataWithBaseURL().data;
	}

	/** Shows the stored text, moves on to a day without a row, comes back to today, opens the editor. */
	private void check(Class<? extends Activity> screen, String stored, int step) throws IOException {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		assertTrue(page(a).contains(stored));
		// the dark background under the light text loads from the assets
		assertTrue(page(a).contains("background=\"bg.png\""));
		// open throws IOException if bg.png is not packaged in the assets.
		a.getAssets().open("bg.png").close();
		assertEquals("Ngày 14 Tháng 12", ((TextView) a.findViewById(R.id.BiotodayText)).getText().toString());

		a.findViewById(R.id.Bionextm).performClick();
		// The day and hour pages step one day and the week page seven, so the 14th becomes the
		// 15th or the 21st.
		assertEquals(14 + step, app.selectCal.get(GregorianCalendar.DAY_OF_MONTH));
		assertTrue(page(a).contains(MISSING));
		a.findViewById(R.id.Biobackm).performClick();
		assertTrue(page(a).contains(stored));

		a.findViewById(R.id.Biotoday).performClick();
		assertEquals(app.curcal, app.selectCal);
		a.findViewById(R.id.bioaddEvent).performClick();
		assertEquals(EventManage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Sets the date back because the today button replaced selectCal, and the next test
		// expects the 14th.
		app.selectCal = new GregorianCalendar(2024, 11, 14);
	}

	@Test
	public void dayPageShowsTheDayDetail() throws IOException {
		check(DayDetailVS.class, "Ngày tốt cho khai trương", 1);
	}

	@Test
	public void hourPageShowsTheHourDetail() throws IOException {
		check(BiorhythmVS.class, "Giờ Tý: tốt", 1);
	}

	@Test
	public void weekPageShowsTheWeekOfTheDay() throws IOException {
		check(WeekViewVS.class, "Tuần thuận lợi", 7);
	}
}
