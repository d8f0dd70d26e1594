/*
 * A plain pair with public fields; the constructor stores the name and the id as given, with no
 * checks.
 */
package Calendar.data.DAO;

/**
 * One calendar of the device: its display name and its provider id.
 */
public class MyCalendar {
	public String name;
	public String id;

	public MyCalendar(String name, String id) {
		this.name = name;
		this.id = id;
	}
}
