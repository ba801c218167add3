package net.elnefen.util.flags;

/**
 * Utils and helper bit mask functions 
 *
 */
public class FlagUtils
{
	private FlagUtils()
	{

	}

	/**
	 * Modify an int value to set the value associated with a flag.
	 * 
	 * @param value
	 * : the flags that will be modified
	 * @param flag
	 * : a bitmask representing the flag to modify
	 * @return value | flag
	 */
	static final int setFlag(int value, int flag)
	{
		// Setting a bit that is already set leaves the value unchanged.
		return (value | flag);
	}

	/**
	 * Modify an int value to unset the value associated with a flag.
	 * 
	 * @param value
	 * : the flags that will be modified
	 * @param flag
	 * : a bitmask representing the flag to modify
	 * @return value & ~flag
	 */
	static final int unsetFlag(int value, int flag)
	{
		// Clearing a bit that is already clear leaves the value unchanged.
		return (value & ~flag);
	}

	/**
	 * <li>true : flag is set
	 * <li>false : flag is not set
	 */
	static boolean isFlagSet(int value, int flag)
	{
		boolean result;
		// Every bit in flag must be set. A mask holding several bits only matches when all of them
		// are on, and a zero mask always matches.
		if ((value & flag) == flag)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Creates a mask of length 32 bits with the indicated position (from right to
	 * left) set to one.
	 * 
	 * @param position : position of the flag, starts from 0
	 * @return mask
	 */
	static final int positionToFlag(int position)
	{
		// For example, position 3 gives 8, which is binary 1000.
		return (net.elnefen.util.math.Math.power(2, position));
	}
}
