/*
 * Builds the settings screen in code, with a view category holding a declined-event toggle and a
 * reminder category holding repeat interval, ringtone, vibrate and reminder-lead choices. The
 * preference framework saves each choice under its key in the default shared preferences, which
 * CalendarApplication.settAlarm reads when it schedules an event alarm.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.Constants;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;

public class CalendarSettingPref extends PreferenceActivity {

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPreferenceScreen(createPreferenceHierarchy());
}

private PreferenceScreen createPreferenceHierarchy() {
    // Root
    PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
    
     //Inline preferences
    PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
    inlinePrefCat.setTitle("Calendar view setting");
    root.addPreference(inlinePrefCat);
    
    // Toggle preference
    CheckBoxPreference togglePref = new CheckBoxPreference(this);
    // Stored under a literal key rather than a Constants key.
    togglePref.setKey("hidedecevent");
    togglePref.setTitle("Hide declined event");
    inlinePrefCat.addPreference(togglePref);

   // Dialog based preferences
    PreferenceCategory dialogBasedPrefCat = new PreferenceCategory(this);
    dialogBasedPrefCat.setTitle("Reminder settings");
    root.addPreference(dialogBasedPrefCat);
    
    // List preference   
    CharSequence[] listValue={"0",String.valueOf(Constants.INTERVAL_FIFTEEN_MINUTES),String.valueOf(Constants.INTERVAL_HALF_HOUR),String.valueOf(Constants.INTERVAL_HOUR),String.valueOf(Constants.INTERVAL_DAY),String.valueOf(7*Constants.INTERVAL_DAY)};
    CharSequence[] listitem={"No repeat","15 Min","30 Min","1 Hour","Daily","Weekly"};
    
    ListPreference listPref = new ListPreference(this);    
    listPref.setEntries(listitem);
    listPref.setEntryValues(listValue);
    listPref.setDialogTitle("Alarm Repeat Type");
    listPref.setKey(Constants.ALARM_REPEAT_TYPE);
    listPref.setTitle("Set Alarm Repeat");
    listPref.setSummary("Đặt thời gian thông báo lại sự kiện");
    dialogBasedPrefCat.addPreference(listPref);
    
    //ringstone preferences    
    RingtonePreference rtpref = new RingtonePreference(this);
    rtpref.setTitle("Ringtone select");
    rtpref.setSummary("Chọn nhạc chuông thông báo cho sự kiện");
    // TYPE_ALL lists ringtones, notifications and alarms; silent is offered and the default entry
    // is hidden. The stored choice is passed to ViewEvent as the ringtone extra.
    rtpref.setRingtoneType(RingtoneManager.TYPE_ALL);
    rtpref.setShowSilent(true);
    rtpref.setShowDefault(false);
    rtpref.setKey(Constants.RINGSTONE);
    dialogBasedPrefCat.addPreference(rtpref);
    
     // Toggle preference
    CheckBoxPreference vibratepref = new CheckBoxPreference(this);
    vibratepref.setKey(Constants.VIBRATE);
    vibratepref.setTitle("Vibrate");
    dialogBasedPrefCat.addPreference(vibratepref);
    
    ListPreference listrmPref = new ListPreference(this);
    // Values are minutes. settAlarm multiplies them by 60*1000 and subtracts the result from the
    // event start, so 20 moves the first alarm 1200000 ms earlier; it applies that offset only for
    // repeating alarms.
    CharSequence[] rmvalue={"0","5","10","20","30","60"};
    CharSequence[] rmtimelist={"Ontime","5 min","10 min","20 min","30 min","60 min"};
    listrmPref.setEntries(rmtimelist);    
    listrmPref.setEntryValues(rmvalue);    
    listrmPref.setDialogTitle("Alarm before:");
    listrmPref.setKey(Constants.ALARM_REMINDER);
    listrmPref.setTitle("Default reminder time");
    listrmPref.setSummary("Đặt thời gian thông báo trước khi có sự kiện");
    dialogBasedPrefCat.addPreference(listrmPref);
    
    // Return the root preference hierarchy
    return root;
}
}
