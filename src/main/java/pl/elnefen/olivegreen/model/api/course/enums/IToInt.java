/*
 * Common contract for enums that expose a numeric code through toInt.
 */
package pl.elnefen.olivegreen.model.api.course.enums;

public interface IToInt {
	public int toInt();
}
