/*
 * Launches MainAct as a launcher would and follows the first-start copy of data.db into the app's
 * databases folder. The MyPreferences first-time flag is cleared only after a copy succeeds. Once
 * the flag is cleared, later starts copy nothing, and the two tests cover both sides of this.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.ui.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	@Test
	public void launchShowsTabsCopiesDataOnceAndOpensSettings() {
		CalendarApplication app = (CalendarApplication) RuntimeEnvironment.getApplication();
		// The database sits in the databases folder beside the files folder.
		File data = new File(app.getFilesDir().getParentFile(), "databases/data.db");
		assertFalse(data.exists());

		MainAct main = Fixtures.launch();
		assertEquals(main, app.mainapp);
		// Six tabs are set up, and AgendaVS is shown first.
		assertEquals(6, app.mytabhost.getTabWidget().getTabCount());
		assertTrue(main.getCurrentActivity() instanceof AgendaVS);
		assertTrue(data.length() > 0);
		assertFalse(new MyPreferences(app).getFirstTime());

		app.mytabhost.setCurrentTab(2);
		assertTrue(main.getCurrentActivity() instanceof DayView);
		// the almanac pages read the copied data.db
		app.mytabhost.setCurrentTab(4);
		assertTrue(AlmanacPagesTest.page(main.getCurrentActivity()).contains(AlmanacPagesTest.MISSING));

		// Options menu item 0 starts CalendarSettingPref.
		shadowOf((android.app.Activity) main).clickMenuItem(0);
		assertEquals(CalendarSettingPref.class.getName(),
				shadowOf((android.app.Activity) main).getNextStartedActivity().getComponent().getClassName());

		// Once the flag is cleared, a start doesn't copy the file again, even when the file is
		// missing.
		assertTrue(data.delete());
		Fixtures.launch();
		assertFalse(data.exists());
	}

	@Test
	public void aFailedCopyIsTriedAgainOnTheNextStart() {
		CalendarApplication app = (CalendarApplication) RuntimeEnvironment.getApplication();
		File data = new File(app.getFilesDir().getParentFile(), "databases/data.db");
		// a folder where the file goes makes the copy fail
		assertTrue(data.mkdirs());
		Fixtures.launch();
		// The flag stays set after the failed copy, so the next start tries again.
		assertTrue(new MyPreferences(app).getFirstTime());

		// The folder is empty, so delete removes it and the next copy can write the file.
		assertTrue(data.delete());
		Fixtures.launch();
		assertTrue(data.length() > 0);
		assertFalse(new MyPreferences(app).getFirstTime());
	}
}
