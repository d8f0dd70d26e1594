/*
 * Drives one screen for creating or editing a calendar event held in an EventCalendar object.
 * onCreate binds the views and fills the calendar spinner. It then either loads
 * application.selectedEvent through SetEditEvent, when application.editEvent is set, or fills
 * defaults through Initilazation. The four date and time buttons open picker dialogs whose
 * listeners write both the button text and the event's int fields, dates as yyyyD keys and times
 * as HHmm numbers, while mYear/mMonth/mDay and mHour/mMinute act as shared picker seeds. Done
 * checks that start does not come after end, inserts or updates through application.dataManager,
 * sets an alarm and closes; revert only closes.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.Constants;
import Calendar.model.EventCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventManage extends Activity
{

	private CalendarApplication application;
	/**
	 * Starts as a blank object for a new event; in edit mode it is replaced by the
	 * application.selectedEvent reference, so edits change that shared object directly.
	 */
	private EventCalendar event = new EventCalendar();
	Button evtFromDate, evtEndDate,evtStartTime,evtEndTime,evtdone,evtrevert;
	EditText evtName, evtDescription,evtLocation;
	CheckBox evtallDay;
	
	/**
	 * Dialog ids passed to showDialog; onCreateDialog and onPrepareDialog switch on them to pick
	 * the date or time picker and its listener.
	 */
	static final int SDATE_DIALOG_ID = 0;
	static final int EDATE_DIALOG_ID = 1;
	static final int STIME_DIALOG_ID = 2;
	static final int ETIME_DIALOG_ID = 3;
	
	/**
	 * Seed values shared by both date dialogs and both time dialogs, so each picker opens at
	 * whatever was last picked or loaded; mMonth is zero-based as DatePicker expects.
	 */
	int mYear,mMonth,mDay,mHour,mMinute;
	
	Calendar cal;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.eventdetail );
		
		application = (CalendarApplication) getApplication();
		
		evtFromDate = (Button) findViewById( R.id.EvtFromDate );
		evtEndDate = (Button) findViewById(R.id.EvtEndDate);
		evtStartTime = (Button) findViewById(R.id.EvtStartTime);
		evtEndTime = (Button) findViewById(R.id.EvtEndTime);
		evtallDay = (CheckBox) findViewById(R.id.EvtCheckBox);
		
		evtName = (EditText) findViewById(R.id.EvtName);
		evtDescription = (EditText) findViewById(R.id.EvtDes);
		evtLocation = (EditText) findViewById(R.id.EvtLocation);
		
		evtdone = (Button) findViewById(R.id.EvtBtnDone);
		evtrevert = (Button) findViewById(R.id.EvtRevertBtn);
		
		populateCalendarSpinner();
		
		// Seeds spinCal from getCalendarID for id 0, replacing any value populateCalendarSpinner
		// set while loading an edited event; the spinner's selection listener assigns it again
		// whenever it reports a selection.
		spinCal = application.dataManager.ggcalDAO.getCalendarID(0L);
		
		// Check if allDay check box clicked
		evtallDay.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged( CompoundButton buttonView,
					boolean isChecked )
			{
				// All-day leaves only the start date enabled; the stored end date and times are
				// kept, not cleared.
				if(evtallDay.isChecked()){
					evtEndDate.setEnabled(false);
					evtEndTime.setEnabled(false);
					evtStartTime.setEnabled(false);
				}else{
					evtEndDate.setEnabled(true);
					evtEndTime.setEnabled(true);
					evtStartTime.setEnabled(true);
				}
				
			}
		} );
		
		evtFromDate.setOnClickListener( new View.OnClickListener()
		{
	
			@Override
			public void onClick( View v )
			{
			
				showDialog( SDATE_DIALOG_ID );
			}
		} );
		
		evtEndDate.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog( EDATE_DIALOG_ID);
				
			}
		} );
		
		evtStartTime.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog( STIME_DIALOG_ID);
				
			}
		} );
		
		evtEndTime.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog( ETIME_DIALOG_ID);
				
			}
		} );
		
		evtdone.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DoneEvent();
				
			}
		} );
		
		evtrevert.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				
			}
		} );
		
		// Loading must come after the views and listeners above are set, since SetEditEvent writes
		// into the views and its setChecked call goes through the all-day listener.
		if (application.editEvent){
			event=application.selectedEvent;
			SetEditEvent();
		}
		else 
			Initilazation();
		
	}

	/**
	 * Uses the picked date as the new seed, rebuilds it as text such as "3-7, 2025" for 7 March
	 * (month plus one), parses that back into a Date, shows it in the UI format and stores it as a
	 * yyyyD key, e.g. 202566 for day 66 of 2025. If parsing fails only a message is printed and
	 * event.startDate keeps its old value.
	 */
	private DatePickerDialog.OnDateSetListener mSDateSetListener = 
			new DatePickerDialog.OnDateSetListener(){
				public void onDateSet(DatePicker view,int year,int monthOfYear, int dayOfMonth){
					mYear= year;
					mMonth =monthOfYear;
					mDay=dayOfMonth;
					StringBuilder date = new StringBuilder();
					date.append(monthOfYear+1).append("-").append(dayOfMonth)
					.append(", ").append(year);
					SimpleDateFormat dateFormat = new SimpleDateFormat("M-dd,yyyy");
					SimpleDateFormat UIdateFormat = new SimpleDateFormat("EEE, MMM dd, yyy");
					SimpleDateFormat storeFormat = new SimpleDateFormat("yyyyD");
					try
					{
						Date realDate = dateFormat.parse(date.toString());
						String fDate = UIdateFormat.format(realDate);
						evtFromDate.setText(fDate);
						event.startDate=Integer.parseInt(storeFormat.format(realDate));
					
					}
					catch (ParseException e)
					{
						System.out.println("Unable to parse "+date);
					}
			}
			
		};
		/**
		 * Same steps as the start-date listener but writes evtEndDate and event.endDate; both
		 * listeners overwrite the shared seed, so the next date dialog opens on this date.
		 */
		private DatePickerDialog.OnDateSetListener mEDateSetListener = 
				new DatePickerDialog.OnDateSetListener(){
					public void onDateSet(DatePicker view,int year,int monthOfYear, int dayOfMonth){
						mYear= year;
						mMonth =monthOfYear;
						mDay=dayOfMonth;
						StringBuilder date = new StringBuilder();
						date.append(monthOfYear+1).append("-").append(dayOfMonth)
						.append(", ").append(year);
						SimpleDateFormat dateFormat = new SimpleDateFormat("M-dd,yyyy");
						SimpleDateFormat UIdateFormat = new SimpleDateFormat("EEE, MMM dd, yyy");
						SimpleDateFormat storeFormat = new SimpleDateFormat("yyyyD");
						try
						{
							Date realDate = dateFormat.parse(date.toString());
							String fDate = UIdateFormat.format(realDate);
							evtEndDate.setText(fDate);
							event.endDate=Integer.parseInt(storeFormat.format(realDate));
						}
						catch (ParseException e)
						{
							System.out.println("Unable to parse "+date);
						}
				}
					
		};
		
		/**
		 * Shows the time zero-padded as "09:05" and stores the same digits without the colon as an
		 * int, so 09:05 becomes 905 and the leading zero vanishes; SetEditEvent pads it back.
		 */
		private TimePickerDialog.OnTimeSetListener mSTimeSetListener =
				new TimePickerDialog.OnTimeSetListener(){
					public void onTimeSet(TimePicker view,int hourOfDay,int minute){
						mHour= hourOfDay;
						mMinute =minute;
						StringBuilder time = new StringBuilder();
						time.append(hourOfDay>=10?String.valueOf(hourOfDay):"0"+String.valueOf(hourOfDay)).append(":")
						.append(minute>=10?String.valueOf(minute):"0"+String.valueOf(minute));
						evtStartTime.setText(time.toString());
						time.delete(0, time.length());
						time.append(hourOfDay>=10?String.valueOf(hourOfDay):"0"+String.valueOf(hourOfDay))
						.append(minute>=10?String.valueOf(minute):"0"+String.valueOf(minute));
						event.startTime=Integer.parseInt(time.toString());
				}
					
				};
				
			/**
			 * Stores the end time the same way as the start listener (09:05 becomes 905), but
			 * shows the hour unpadded, as "9:05".
			 */
			private TimePickerDialog.OnTimeSetListener mETimeSetListener =
					new TimePickerDialog.OnTimeSetListener(){
						public void onTimeSet(TimePicker view,int hourOfDay,int minute){
							mHour= hourOfDay;
							mMinute =minute;
							StringBuilder time = new StringBuilder();
							time.append(hourOfDay).append(":")
									.append(minute>=10?String.valueOf(minute):"0"+String.valueOf(minute));
							evtEndTime.setText(time.toString());
							time.delete(0,time.length());
							time.append(hourOfDay>=10?String.valueOf(hourOfDay):"0"+String.valueOf(hourOfDay)).append(minute>=10?String.valueOf(minute):"0"+String.valueOf(minute));
							event.endTime=Integer.parseInt(time.toString());
					}
						
					};
			/**
			 * showDialog calls this only the first time each id is shown and reuses the dialog
			 * afterwards, which is why onPrepareDialog pushes the current seeds. Both time pickers
			 * use 24-hour mode; an unknown id gives null.
			 */
			@Override
			protected Dialog onCreateDialog(int id)
			{
				switch(id){
				case SDATE_DIALOG_ID:
					return new DatePickerDialog(this,mSDateSetListener,mYear,mMonth,mDay);
				case EDATE_DIALOG_ID:
					return new DatePickerDialog(this,mEDateSetListener,mYear,mMonth,mDay);
				case STIME_DIALOG_ID:
					return new TimePickerDialog(this, mSTimeSetListener, mHour, mMinute, true);
				case ETIME_DIALOG_ID:
					return new TimePickerDialog(this, mETimeSetListener, mHour, mMinute, true);
				
				}
				
				return null;
			}
			
			/**
			 * Runs before every showing, so a reused dialog opens at the latest seed rather than
			 * the values it was created with.
			 */
			@Override
			protected void onPrepareDialog(int id, Dialog dialog)
			{
				switch(id){
				case SDATE_DIALOG_ID:
					((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);
					break;
				case EDATE_DIALOG_ID:
					((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);
					break;
				case STIME_DIALOG_ID:
					((TimePickerDialog)dialog).updateTime(mHour, mMinute);
					break;
				case ETIME_DIALOG_ID:
					((TimePickerDialog)dialog).updateTime(mHour, mMinute);
					break;
				}
				
				
			}
			
			/**
			 * Dates are parsed from yyyyD keys; an end date of 0 is replaced by the start date in
			 * both the button and the event.
			 */
			private void SetEditEvent(){
				event=application.selectedEvent;
				SimpleDateFormat storeFormat = new SimpleDateFormat("yyyyD");
				SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyy");
				SimpleDateFormat dateSplit= new SimpleDateFormat("d-M-yyyy");
				try
				{
					Date realDate=storeFormat.parse(String.valueOf(event.startDate));
					evtFromDate.setText(dateFormat.format(realDate));
					if(event.endDate!=0){
						realDate=storeFormat.parse(String.valueOf(event.endDate));
						evtEndDate.setText(dateFormat.format(realDate));
					}
					else	
					{		
							evtEndDate.setText(dateFormat.format(realDate));
							event.endDate = event.startDate;
					}
					// realDate now holds the end date (or the start date when none was stored), so
					// the seed comes from it: "7-3-2025" gives mDay 7, mMonth 2, mYear 2025.
					String[] initday = dateSplit.format(realDate).split("-");
					mDay=Integer.valueOf(initday[0]);
					mMonth=Integer.valueOf(initday[1])-1;
					mYear=Integer.valueOf(initday[2]);

				}
				catch (ParseException e)
				{
					// On a parse failure the date buttons and seeds keep what they had, and the
					// time fields below are still loaded.
					e.printStackTrace();
				}
				
				// Turns an HHmm int back into "H:mm" by left-padding to at least three digits and
				// inserting a colon before the last two: 905 gives "9:05", 5 gives "005" then
				// "0:05", 1230 gives "12:30". The hour and minute seeds are read back from that
				// text.
				StringBuilder time= new StringBuilder();
				time.append(event.startTime);
				if (time.length()<=2) time.insert(0, "0");
				if (time.length()<=2) time.insert(0, "0");
				time.insert(time.length()-2, ":");
				evtStartTime.setText(time.toString());
				String[] edithour = time.toString().split(":");
				mHour = Integer.valueOf(edithour[0]);
				mMinute = Integer.valueOf(edithour[1]);
				// An end time of 0 counts as missing, so a stored 00:00 end is replaced by the
				// derived value below.
				if (event.endTime!=0){
					time.delete(0, time.length());
					time.append(event.endTime);
					if (time.length()<=2) time.insert(0, "0");
					if (time.length()<=2) time.insert(0, "0");
					time.insert(time.length()-2, ":");
					evtEndTime.setText(time.toString());
				}
				else
				{
					// A missing end time becomes start plus one hour with the same minutes: a
					// start of "9:05" gives 10 and "05", stored as 1005 and shown as "10:05". A
					// start in the last hour ends the day at 23:59.
					int end;
					if(time.length()<=3) end=0;
					else end = Integer.parseInt(time.substring(0, time.length()-3));
					end+=1;
					StringBuilder sb = new StringBuilder();
					sb.append(end);
					sb.append(time.substring(time.length()-2,time.length()));
					if (end > 23) { sb.delete(0, sb.length()); sb.append(2359); }
					event.endTime=Integer.parseInt(sb.toString());
					sb.insert(sb.length()-2, ":");
					evtEndTime.setText(sb.toString());
				}
				evtName.setText(application.selectedEvent.eventTitle);
				evtDescription.setText(application.selectedEvent.description);
				evtLocation.setText(application.selectedEvent.location);
				boolean allday;
				// allday is stored as 1 or 0; when setChecked changes the box state it goes
				// through the onCreate listener, which enables or disables the end date and time
				// buttons to match.
				if (application.selectedEvent.allday==1) allday = true;
				else allday = false;
				evtallDay.setChecked(allday);
			}
			
			/**
			 * Both paths copy the text fields and all-day flag into event, refuse to save while
			 * checkValidEvent fails (an alert is shown and the screen stays open), store spinCal
			 * as markEvt, then set an alarm for the saved event before closing.
			 */
			private void DoneEvent(){
				
				if (application.editEvent){
					event.eventTitle=this.evtName.getText().toString();
					event.location=this.evtLocation.getText().toString();
					event.description=this.evtDescription.getText().toString();
					event.allday=(evtallDay.isChecked())?1:0;
					if(!checkValidEvent(event)){
						new AlertDialog.Builder(this).setTitle("Xin vui lòng nhập chính xác thời gian").show();
						return;
					}
					// An event with id Constants.NEW_EVENT_ID, or one whose markEvt already equals spinCal +
					// 1, is inserted instead of updated.
					if(event.id!=Constants.NEW_EVENT_ID&&event.markEvt!=spinCal+1) {
						event.markEvt=this.spinCal;
						application.dataManager.updateEventCal(event);
					}
					else {
						event.markEvt=this.spinCal;
						event.id = application.dataManager.insertEventCal(event);
					}
					finish();
				}
				else {
					// Here the check runs before the text fields are copied; its result is the
					// same either way, since it reads only dates and times, which the pickers and
					// Initilazation already wrote.
					if(!checkValidEvent(event)){
						new AlertDialog.Builder(this).setTitle("Xin vui lòng nhập chính xác thời gian").show();
						return;
					}
					event.eventTitle=this.evtName.getText().toString();
					event.location=this.evtLocation.getText().toString();
					event.description=this.evtDescription.getText().toString();
					event.allday=(evtallDay.isChecked())?1:0;
					
					event.markEvt=spinCal;
					// The id returned by insertEventCal is kept on the event, so settAlarm
					// receives the stored id.
					event.id = application.dataManager.insertEventCal(event);
				}
				
				// Reached from both branches, since the finish() call in the edit branch does not
				// return from this method.
				application.settAlarm(event);
				
				
				finish();
			}
			
			/**
			 * The start must not come after the end. The times are compared only when both dates
			 * are the same int. The yyyyD keys are compared as year * 1000 + day of year, since
			 * 20251 (1 Jan 2025) comes after 2024366 (31 Dec 2024).
			 */
			private boolean checkValidEvent(EventCalendar event) {
				// Expects each key to hold at least five digits, a four-digit year followed by the
				// day of year; a shorter value makes substring throw.
				String start = String.valueOf(event.startDate), end = String.valueOf(event.endDate);
				int startDate = Integer.parseInt(start.substring(0, 4)) * 1000 + Integer.parseInt(start.substring(4));
				int endDate = Integer.parseInt(end.substring(0, 4)) * 1000 + Integer.parseInt(end.substring(4));
				// Times are HHmm ints, so numeric order equals clock order, e.g. 930 before 1005;
				// equal start and end are accepted.
				return !(startDate>endDate||(startDate==endDate&&event.startTime>event.endTime));
			}

			/**
			 * Defaults a new event to today, starting now and ending one hour later with the same
			 * minutes. For example, 09:05 gives a start of 905 and an end of 1005; from 23:00 on it
			 * ends the day at 23:59. The picker seed fields are set from the same moment.
			 */
			private void Initilazation(){
				StringBuilder time = new StringBuilder();
				Date date = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyy");
				String fDate = dateFormat.format(date);
				SimpleDateFormat storeFormat = new SimpleDateFormat("yyyyD");
				evtFromDate.setText(fDate);
				evtEndDate.setText(fDate);
				event.startDate=Integer.parseInt(storeFormat.format(date));
				event.endDate=Integer.parseInt(storeFormat.format(date));
				Calendar initCalendar = Calendar.getInstance();
				this.mHour = initCalendar.get(Calendar.HOUR_OF_DAY);
				mMinute = initCalendar.get(Calendar.MINUTE);
				mYear = initCalendar.get(Calendar.YEAR);
				mMonth = initCalendar.get(Calendar.MONTH);
				mDay = initCalendar.get(Calendar.DAY_OF_MONTH);
				time.append(mHour>=10?String.valueOf(mHour):"0"+String.valueOf(mHour)).append(":")
				.append(mMinute>=10?String.valueOf(mMinute):"0"+String.valueOf(mMinute));
				evtStartTime.setText(time.toString());
				time.delete(0, time.length());
				time.append(mHour>=10?String.valueOf(mHour):"0"+String.valueOf(mHour)).
				append(mMinute>=10?String.valueOf(mMinute):"0"+String.valueOf(mMinute));
				event.startTime=Integer.parseInt(time.toString());
				time.delete( 0, time.length() );
				// In the last hour the end stays at hour 23 and the minutes become 59, so a start
				// of 23:40 gives an end of 23:59, stored as 2359.
				int endHour = Math.min( mHour + 1, 23 ), endMinute = mHour < 23 ? mMinute : 59;
				time.append( endHour >= 10 ? String.valueOf( endHour )
						: "0" + String.valueOf( endHour ) ).append( ":" )
						.append( endMinute > 9 ? String.valueOf( endMinute )
								: "0" + String.valueOf( endMinute ) );
				evtEndTime.setText( time );
				time.delete( 0, time.length() );
				time.append( endHour >= 10 ? String.valueOf( endHour )
						: "0" + String.valueOf( endHour ) ).append(
						endMinute >= 10 ? String.valueOf( endMinute ) : "0" + String
								.valueOf( endMinute ) );
				event.endTime = Integer.parseInt( time.toString() );
				// A yyyyD string in application.fromdate replaces both dates, while the times and
				// picker seeds stay based on the current moment; if it fails to parse, today's
				// dates set above remain.
				if (application.fromdate !=null){
					try
					{
						Date frdate = storeFormat.parse(application.fromdate);
						evtFromDate.setText(dateFormat.format(frdate));
						evtEndDate.setText(dateFormat.format(frdate));
						event.startDate=Integer.parseInt(application.fromdate);
						event.endDate=Integer.parseInt(application.fromdate);
					}
					catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
				
				
			}
			
			/**
			 * markEvt value for the chosen calendar: 0 for the last spinner entry, otherwise the
			 * id from getCalendarID plus one; DoneEvent copies it into event.markEvt.
			 */
			private int spinCal = 0;

			/**
			 * Fills the calendar spinner. When editing, markEvt 0 selects the last entry; any
			 * other markEvt minus one is mapped to a spinner position by getCalendarPosition.
			 */
			private void populateCalendarSpinner()
			{
				Spinner m_spinner_calender = (Spinner) findViewById(R.id.spinchonlich);
				ArrayAdapter l_arrayAdapter = new ArrayAdapter(
						getApplicationContext(),
						android.R.layout.simple_spinner_item,
						application.dataManager.ggcalDAO.getCalendarName() );
				l_arrayAdapter
						.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
				m_spinner_calender.setAdapter( l_arrayAdapter );
				if(application.editEvent){
					// markEvt 0 means no calendar and is shown as the last entry; spinCal keeps
					// its default 0 in that case.
					if(application.selectedEvent.markEvt==0)
					m_spinner_calender.setSelection((int)application.dataManager.ggcalDAO.getCalendarNum()-1);
					else {
						int calendarId = application.selectedEvent.markEvt-1;
						// Adding the one back makes spinCal equal to the stored markEvt.
						spinCal=calendarId+1;
						m_spinner_calender.setSelection(application.dataManager.ggcalDAO.getCalendarPosition(calendarId));
					}
				
				}else
				m_spinner_calender.setSelection(0);
				
				m_spinner_calender
						.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
						{
	
							@Override
							public void onItemSelected( AdapterView<?> p_parent,
									View p_view, int p_pos, long p_id )
							{
								// the last entry stands for "no calendar"
								if(p_id!=application.dataManager.ggcalDAO.getCalendarNum()-1)
								{
									// With an ArrayAdapter p_id is the item position; it is mapped
									// to a calendar id and shifted by one so that 0 stays free for
									// no calendar.
									spinCal=application.dataManager.ggcalDAO.getCalendarID(p_id)+1;
								}
								else
									spinCal=0;
								
							}
	
							@Override
							public void onNothingSelected( AdapterView<?> parent )
							{
								 
							}
						} );
			}
		
}
