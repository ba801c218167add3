/*
 * Wraps one private StringBuilder and forwards nearly every builder operation to it, returning
 * this from mutating calls so they can be chained. Beyond plain delegation it adds formatted
 * appends, newline-terminated appends, a literal replace-all, and a toString that turns every
 * backtick into a double quote, so text can be built with backticks in place of escaped quotes.
 * The swap happens only in toString; charAt, indexOf, substring and the other readers still see
 * the raw backticks.
 */
package pl.elnefen.olivegreen.activity.util;

import java.util.Locale;

public final class StringBuilderEx
{
	/**
	 * Sole storage, set once by whichever constructor runs and never reassigned, so every method
	 * works on the same builder.
	 */
	private StringBuilder buf;

	public StringBuilderEx()
	{
		buf = new StringBuilder();
	}

	public StringBuilderEx(CharSequence seq)
	{
		buf = new StringBuilder(seq);
	}

	public StringBuilderEx(int capacity)
	{
		buf = new StringBuilder(capacity);
	}

	public StringBuilderEx(String str)
	{
		buf = new StringBuilder(str);
	}

	/**
	 * Formats with the JVM default locale, so decimal and grouping marks follow the device
	 * setting; the Locale overload below gives fixed output.
	 */
	public StringBuilderEx appendFormat(String format, Object... args)
	{
		buf.append(String.format(format, args));
		return this;
	}

    public StringBuilderEx appendFormat(Locale loc, String format, Object... args)
    {
        buf.append(String.format(loc, format, args));
        return this;
    }

	/**
	 * Appends a bare \n whatever the platform line separator is.
	 */
	public StringBuilderEx appendLine()
	{
		buf.append("\n");
		return this;
	}

	public StringBuilderEx appendLine(String str)
	{
		buf.append(str).append("\n");
		return this;
	}

	@Override
	public String toString()
	{
		// Example: content say `hi` comes back as say "hi". One char is swapped for one char, so
		// length() still matches the returned string.
		return buf.toString().replace("`", "\"");
	}
	
	public StringBuilderEx append(boolean b)
	{
		buf.append(b);
		return this;
	}

	public StringBuilderEx append(char c)
	{
		buf.append(c);
		return this;
	}

	public StringBuilderEx append(char str[], int offset,
			int len)
	{
		buf.append(str, offset, len);
		return this;
	}

	public StringBuilderEx append(char[] chars)
	{
		buf.append(chars);
		return this;
	}

	public StringBuilderEx append(CharSequence csq,
			int start, int end)
	{
		buf.append(csq, start, end);
		return this;
	}

	public StringBuilderEx append(CharSequence csq)
	{
		buf.append(csq);
		return this;
	}

	public StringBuilderEx append(double d)
	{
		buf.append(d);
		return this;
	}

	public StringBuilderEx append(float f)
	{
		buf.append(f);
		return this;
	}

	public StringBuilderEx append(int i)
	{
		buf.append(i);
		return this;
	}

	public StringBuilderEx append(long l)
	{
		buf.append(l);
		return this;
	}

	public StringBuilderEx append(Object obj)
	{
		buf.append(obj);
		return this;
	}

	public StringBuilderEx append(String str)
	{
		buf.append(str);
		return this;
	}

	public StringBuilderEx append(StringBuffer sb)
	{
		buf.append(sb);
		return this;
	}

	public StringBuilderEx appendCodePoint(int codePoint)
	{
		buf.appendCodePoint(codePoint);
		return this;
	}

	public int capacity()
	{
		return buf.capacity();
	}

	public char charAt(int index)
	{
		return buf.charAt(index);
	}

	public int codePointAt(int index)
	{
		return buf.codePointAt(index);
	}

	public int codePointBefore(int index)
	{
		return buf.codePointBefore(index);
	}

	public int codePointCount(int beginIndex,
			int endIndex)
	{
		return buf.codePointCount(beginIndex, endIndex);
	}

	public StringBuilderEx delete(int start, int end)
	{
		buf.delete(start, end);
		return this;
	}

	public StringBuilderEx deleteCharAt(int index)
	{
		buf.deleteCharAt(index);
		return this;
	}

	public void ensureCapacity(int min)
	{
		buf.ensureCapacity(min);
	}

	@Override
	public boolean equals(Object o)
	{
		// StringBuilder keeps Object's identity equals, so this holds only when both wrappers
		// share one builder; since each constructor makes its own, an instance equals only itself,
		// and hashCode follows the same identity rule.
		return o instanceof StringBuilderEx && buf.equals(((StringBuilderEx) o).buf);
	}

	public void getChars(int start, int end, char[] dest,
			int destStart)
	{
		buf.getChars(start, end, dest, destStart);
	}

	@Override
	public int hashCode()
	{
		return buf.hashCode();
	}

	public int indexOf(String subString, int start)
	{
		return buf.indexOf(subString, start);
	}

	public int indexOf(String string)
	{
		return buf.indexOf(string);
	}

	public StringBuilderEx insert(int offset, boolean b)
	{
		buf.insert(offset, b);
		return this;
	}

	public StringBuilderEx insert(int offset, char c)
	{
		buf.insert(offset, c);
		return this;
	}

	public StringBuilderEx insert(int offset, char[] str, int strOffset,
			int strLen)
	{
		buf.insert(offset, str, strOffset, strLen);
		return this;
	}

	public StringBuilderEx insert(int offset, char[] ch)
	{
		buf.insert(offset, ch);
		return this;
	}

	public StringBuilderEx insert(int offset, CharSequence s,
			int start, int end)
	{
		buf.insert(offset, s, start, end);
		return this;
	}

	public StringBuilderEx insert(int offset, CharSequence s)
	{
		buf.insert(offset, s);
		return this;
	}

	public StringBuilderEx insert(int offset, double d)
	{
		buf.insert(offset, d);
		return this;
	}

	public StringBuilderEx insert(int offset, float f)
	{
		buf.insert(offset, f);
		return this;
	}

	public StringBuilderEx insert(int offset, int i)
	{
		buf.insert(offset, i);
		return this;
	}

	public StringBuilderEx insert(int offset, long l)
	{
		buf.insert(offset, l);
		return this;
	}

	public StringBuilderEx insert(int offset, Object obj)
	{
		buf.insert(offset, obj);
		return this;
	}

	public StringBuilderEx insert(int offset, String str)
	{
		buf.insert(offset, str);
		return this;
	}

	public int lastIndexOf(String subString, int start)
	{
		return buf.lastIndexOf(subString, start);
	}

	public int lastIndexOf(String string)
	{
		return buf.lastIndexOf(string);
	}

	public int length()
	{
		return buf.length();
	}

	public int offsetByCodePoints(int index, int codePointOffset)
	{
		return buf.offsetByCodePoints(index, codePointOffset);
	}

	public StringBuilderEx replace(int start, int end, String str)
	{
		buf.replace(start, end, str);
		return this;
	}

	/**
	 * Replaces every literal occurrence of needle, with no regex. The search resumes just past the
	 * inserted text, so a replacement containing needle is not matched again. Example: a-b-c with
	 * - to -- gives a--b-c, resumes at 3, finds index 4, gives a--b--c, then indexOf returns -1
	 * and the loop ends.
	 */
	public StringBuilderEx replaceAll(String needle, String replacement)
	{
        int pos = buf.indexOf(needle);
        while( pos >=0 )
        {
        	buf.replace(pos, pos + needle.length(), replacement);
            pos = pos + replacement.length();
            pos = buf.indexOf(needle, pos);
        }
        return this;
	}
	
	public StringBuilderEx reverse()
	{
		buf.reverse();
		return this;
	}

	public void setCharAt(int index, char ch)
	{
		buf.setCharAt(index, ch);
	}

	public void setLength(int length)
	{
		buf.setLength(length);
	}

	public CharSequence subSequence(int start, int end)
	{
		return buf.subSequence(start, end);
	}

	public String substring(int start, int end)
	{
		return buf.substring(start, end);
	}

	public String substring(int start)
	{
		return buf.substring(start);
	}

	/**
	 * Shrinks the backing storage to the current length; later appends grow it again.
	 */
	public void trimToSize()
	{
		buf.trimToSize();
	}
}
