/*
 * Application subclass for tests: Robolectric.setupContentProvider builds the provider and binds
 * it to its authority, so ContentResolver calls on that authority reach the in-memory tables.
 */
package host;

import com.ralrazo.bdc.lichvansu.CalendarApplication;

import org.robolectric.Robolectric;

import provider.DeviceCalendarProvider;

/**
 * The app as the host starts it: the device's calendar provider (a stand-in) is in place before
 * CalendarApplication.onCreate reads it.
 */
public class HostApplication extends CalendarApplication {
	@Override
	public void onCreate() {
		Robolectric.setupContentProvider(DeviceCalendarProvider.class, DeviceCalendarProvider.AUTHORITY);
		super.onCreate();
	}
}
