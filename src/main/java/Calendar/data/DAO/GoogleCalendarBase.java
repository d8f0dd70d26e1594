/*
 * Declares an empty public class with no fields or methods.
 */
package Calendar.data.DAO;

public class GoogleCalendarBase {
}
