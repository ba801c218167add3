/*
 * Parses a JSON answer string into a grade value, an int time and a dont-ask-again flag, and
 * classifies the grade through AnswerValue. Each key is read in its own try block, so a missing or
 * mistyped key only prints a stack trace and leaves that field at its default of 0 or false while
 * the other keys are still read.
 */
package pl.elnefen.olivegreen.logic.learn.answer;

import org.json.JSONException;
import org.json.JSONObject;

public class Answer
{
    /**
     * Not filled from the JSON; it changes only through setDontMark.
     */
    private boolean dontMark;
	private short value;
	private int time;
    private boolean dontAskAgain;
	private static final String TAG_VALUE = "value";
	private static final String TAG_TIME = "time";
    private static final String TAG_DONT_ASK_AGAIN = "dontAskAgain";
    private static final String TAG_DONT_MARK = "dontMark";

	public Answer(String answerString)
	{
		JSONObject answerJson = null;
		try
		{ answerJson = new JSONObject(answerString); } catch (JSONException e)
		{
			e.printStackTrace();
		}
		// If the string fails to parse, answerJson stays null and this call throws
		// NullPointerException, which is not caught.
		try
		{ setValue((short) answerJson.getInt(Answer.TAG_VALUE)); } catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{ setTime(answerJson.getInt(Answer.TAG_TIME)); } catch (JSONException e)
		{
			e.printStackTrace();
		}
        try
        { setDontAskAgain(answerJson.getBoolean(Answer.TAG_DONT_ASK_AGAIN)); } catch (JSONException e)
        {
            e.printStackTrace();
        }
	}

	public boolean know()
	{
		// Requires value to be one of the codes 5, 3 or 0, the only ones AnswerValue.fromInt maps
		// to a constant.
		return AnswerValue.fromInt(value).know();
	}

	public boolean almostKnow()
	{ return AnswerValue.fromInt(value).almost();

	}

	public boolean dontKnow()
	{
		return AnswerValue.fromInt(value).dontKnow();
	}

	public short getValue()
	{
		return value;
	}

	public int getTime()
	{
		return time;
	}

	public void setTime(int time)
	{
		this.time = time;
	}

	public void setValue(short value)
	{
		this.value = value;
	}

    public boolean isDontAskAgain()
    {
        return dontAskAgain;
    }

    public void setDontAskAgain(boolean dontAskAgain)
    {
        this.dontAskAgain = dontAskAgain;
    }

    public Boolean isDontMark() {
        return dontMark;
    }

    public void setDontMark(Boolean dontMark) {
        this.dontMark = dontMark;
    }
}
