/*
 * Declares a week type with no fields or methods.
 */
package Calendar.model;

public class Week {

}
