/*
 * Robolectric shadows that swap stubbed framework behaviour for the test host. The TabHost,
 * TabSpec, ActivityGroup and TabActivity shadows declare no methods, so calls on those classes
 * reach the framework code itself. ParentActivity supplies getParent, and the two activity shadows
 * inherit it. DomainDexFile answers DexFile.entries from class-path folders.
 */
package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import com.orm.SugarConfig;

import dalvik.system.DexFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

/**
 * Host shadows named in robolectric.properties. Robolectric stubs out TabActivity, TabHost and
 * ActivityGroup; the empty shadows below let the framework's own code run instead. DomainDexFile
 * lists Sugar's domain classes from the class path, as a device's dex file would.
 */
public class HostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Returns whatever the framework stored in the activity's mParent field, so an
			// activity hosted in a tab gets its group back.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ParentActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ParentActivity {
	}

	/** Without it Android 15's ActivityThread.performLaunchActivity needs a system context. */
	@Implements(className = "com.android.sdksandbox.flags.Flags", isInAndroidSdk = false)
	public static class SandboxFlags {
		@Implementation
		protected static boolean sandboxActivitySdkBasedContext() {
			return false;
		}
	}

	@Implements(DexFile.class)
	public static class DomainDexFile {
		@Implementation
		protected Enumeration<String> entries() throws Exception {
			String pkg = SugarConfig.getDomainPackageName(RuntimeEnvironment.getApplication());
			Set<String> names = new TreeSet<String>();
			// Each class-path root that holds the package folder yields one URL; for example,
			// package a.b is looked up as a/b.
			Enumeration<URL> dirs = DomainDexFile.class.getClassLoader().getResources(pkg.replace('.', '/'));
			while (dirs.hasMoreElements()) {
				URL dir = dirs.nextElement();
				// Only plain directories are read, so a package found inside a jar has a jar URL
				// and is skipped.
				if ("file".equals(dir.getProtocol())) {
					for (String file : new File(dir.toURI()).list()) {
						if (file.endsWith(".class")) {
							// Drops the six-character .class suffix, so Note.class becomes
							// pkg.Note. Nested-class files such as Note$1.class are listed too,
							// and the TreeSet sorts the names and merges duplicates across roots.
							names.add(pkg + "." + file.substring(0, file.length() - 6));
						}
					}
				}
			}
			return Collections.enumeration(names);
		}
	}
}
