/*
 * Persists a date string with week-detail text through the Sugar ORM, as the week counterpart of
 * Lichvansu; the empty constructor lets the ORM build instances when it loads rows.
 */
package Calendar.model;

import com.orm.SugarRecord;

public class LichvansuWeek extends SugarRecord<LichvansuWeek> {
	private String date;
	private String weekDetail;

	public LichvansuWeek(String date, String weekDetail) {
		this.date = date;
		this.weekDetail = weekDetail;

	}

	public LichvansuWeek() {

	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return getDate() + " Week detail: " + getWeekDetail();
	}

	public String getWeekDetail() {
		return weekDetail;
	}

	public void setWeekDetail(String weekDetail) {
		this.weekDetail = weekDetail;
	}
}
