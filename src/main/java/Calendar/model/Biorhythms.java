/*
 * Gives the sine of a day's position within a cycle; nothing is kept between calls.
 */
package Calendar.model;

/**
 * Biorhythm cycles: the level of a cycle of the given period on a day counted from birth.
 */
public class Biorhythms {

	/**
	 * sin(2 * pi * day / period), from -1 to 1.
	 */
	public double level(int day, int period) {
		// Day 7 of period 28 is a quarter turn, so the result is 1.
		return Math.sin(2 * Math.PI * day / period);
	}
}
