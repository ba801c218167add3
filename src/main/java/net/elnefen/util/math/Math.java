package net.elnefen.util.math;

public class Math
{
	private Math()
	{

	}

	/**
	 * base to the power exp (exp >= 0) in int arithmetic, wrapping like int multiplication, so
	 * power(2, 31) is 0x80000000.
	 */
	public static int power(int base, int exp)
	{
		int result = 1;
		// A zero or negative exp skips the loop and returns 1.
		for (int i = 0; i < exp; i++)
		{
			result *= base;
		}
		return result;
	}
}
