/*
 * Declares an empty string helper type with no members.
 */
package pl.elnefen.olivegreen.api.utils;

public class StringHelper {
}
