/*
 * Wraps a private SharedPreferences file that records whether the app is being used for the first
 * time. Writing needs a fixed order: edit() to open an editor, then setFirstTime(), then commit(),
 * which saves and drops the editor.
 */
package Calendar.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
	public static final String PREFERENCES_NAME = "MY_PREFERENCES";
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	private static final String KEY_FIRST_TIME_USING = "KEY_FIRST_TIME_USING";
	
	public MyPreferences(Context context){
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	public void edit(){
		mEditor = mPreferences.edit();
	}
	public void commit(){
		mEditor.commit();
		mEditor = null;
	}
	public boolean getFirstTime(){
		// Returns true until a setFirstTime call has been committed.
		return mPreferences.getBoolean(KEY_FIRST_TIME_USING, true);
	}
	public void setFirstTime(){
		mEditor.putBoolean(KEY_FIRST_TIME_USING, false);
	}
}
