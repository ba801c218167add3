/*
 * Names the three answer grades and their numeric codes, 5, 3 and 0, and maps a code back to its
 * grade.
 */
package pl.elnefen.olivegreen.logic.learn.answer;

public enum AnswerValue
{
	KNOW((short) 5), ALMOST((short) 3), DONTKNOW((short) 0);

	private short value;

	private AnswerValue(short value)
	{
		this.value = value;
	}

	static public AnswerValue fromInt(int value)
	{
		AnswerValue[] values = AnswerValue.values();
		for (AnswerValue val : values)
			if (val.toInt() == value)
				return val;
		// Reached when no constant matches, as for fromInt(4), so the result is null.
		return null;
	}

	public int toInt()
	{
		return value;
	}
	
	public short toShort()
	{
	    return value;
	}
	public boolean know()
	{
		return this == KNOW;
	}

	public boolean dontKnow()
	{
		return this == DONTKNOW;
	}

	public boolean almost()
	{
		return this == ALMOST;
	}

}
