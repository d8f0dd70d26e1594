/*
 * A mutable record of one calendar event, with public fields for start and end times and dates,
 * title, description, location, an all-day flag and a mark flag. Equality and hashing use only id
 * and eventTitle, so two events with the same id and title are equal even when their times or
 * other fields differ.
 */
package Calendar.model;

import Calendar.control.Constants;

/**
 * A single event calendar detail. 
 * 
 */
public final class EventCalendar {

    public long id;
    public int startTime;
    public int startDate;
    public int endTime;
    public int endDate;
    public String eventTitle;
    public String description;
    public String location;
    public int allday;
    public int markEvt;
    
    /**
     * The default id is Constants.NEW_EVENT_ID, unlike the 0L set by the title constructor. endTime
     * keeps its Java default of 0.
     */
    public EventCalendar(){
    	this.id = Constants.NEW_EVENT_ID;
    	startTime = 0;
    	startDate = 0;
    	endDate = 0;
    	eventTitle = null;
    	description = null;
    	location = null;
    	allday = 0;
    	markEvt = 0;
    	
    }
    
    /**
     * Sets only id and title; every other field keeps its Java default of 0 or null.
     */
    public EventCalendar(String eventTitle) {
        this.id = 0L;
        this.eventTitle = eventTitle;
    }

    public String toString(){
		StringBuilder ret = new StringBuilder();
		ret.append(" eventTitle:");
		ret.append(eventTitle);
		// Prints only the title, after a fixed prefix.
		return "Author-" + ret;
	}
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = PRIME * result + (int)(id ^ (id >>> 32));
        result = PRIME * result + ((eventTitle == null) ? 0 : eventTitle.hashCode());
        return result;
    }
    public boolean equals(final Object obj){
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof EventCalendar)) {
			return false;
		}

		EventCalendar other = (EventCalendar) obj;
        if (this.id != other.id) {
			return false;
		}
        // Two null titles count as equal, which matches hashCode mapping a null title to 0.
        if (this.eventTitle == null) {
			if (other.eventTitle != null) {
				return false;
			}
		} else if (!this.eventTitle.equals(other.eventTitle)) {
			return false;
		}
		return true;
	}
}
