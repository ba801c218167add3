package net.elnefen.util.security.encoders;

/**
 * Turns a text into its encoded form.
 */
public interface Encoder
{
	/**
	 * MD5Encoder throws NullPointerException for a null text and never returns null.
	 */
	String encode(String text);
}
