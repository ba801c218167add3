package net.elnefen.util.security.encoders;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
 */
public class MD5Encoder implements Encoder
{
	@Override
	public String encode(String text)
	{
		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e)
		{
			// Every Java and Android runtime provides MD5.
			throw new IllegalStateException(e);
		}
		byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
		// 16 digest bytes give 32 hex digits, so the capacity is exact.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash)
		{
			// The mask yields 0..255, and %02x keeps the leading zero: byte 10 prints "0a", byte
			// -1 prints "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
