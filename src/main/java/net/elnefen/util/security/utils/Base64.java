package net.elnefen.util.security.utils;

/**
 * Standard Base64 alphabet with padding, over java.util.Base64.
 */
public class Base64
{
	private Base64()
	{

	}

	/**
	 * With lineSeparators the text is broken into MIME lines of 76 characters ending in CRLF;
	 * without, it is one line.
	 */
	public static String encodeToString(byte[] bytes, boolean lineSeparators)
	{
		if (lineSeparators)
		{
			// The MIME form puts no line separator after its last line.
			return java.util.Base64.getMimeEncoder().encodeToString(bytes);
		}
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Reads either form encodeToString writes; line breaks are skipped. Malformed padding throws
	 * IllegalArgumentException.
	 */
	public static byte[] decode(String string)
	{
		// The MIME decoder also ignores every other character outside the Base64 alphabet, not
		// only line breaks.
		return java.util.Base64.getMimeDecoder().decode(string);
	}
}
