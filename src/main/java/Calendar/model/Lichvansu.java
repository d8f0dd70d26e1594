/*
 * Persists a date string with hour-detail and day-detail text through the Sugar ORM, which maps
 * SugarRecord subclasses to database tables; the empty constructor lets the ORM build instances
 * when it loads rows.
 */
package Calendar.model;

import com.orm.SugarRecord;

public class Lichvansu extends SugarRecord<Lichvansu> {
  
	private String date;
	private String hourdetail;
	private String dayDetail;

	public Lichvansu(String date, String hourdetail, String dayDetail) {
		this.date = date;
		this.hourdetail = hourdetail;
		this.dayDetail = dayDetail;
	}

	public Lichvansu() {

	}

	public String getDate() {
		return date;
	}

	public String getHourdetail() {

		return hourdetail;
	}

	public String getDayDetail() {
		return dayDetail;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	public void setHourdetail(String hourdetail) {
		this.hourdetail = hourdetail;
	}
	public void setDayDetail(String dayDetail) {
		this.dayDetail = dayDetail;
	}

	@Override
	public String toString() {
		// Null fields print as "null".
		return getDate() + " hour detail: " + getHourdetail() + " day detail: "
				+ getDayDetail();
	}
}
