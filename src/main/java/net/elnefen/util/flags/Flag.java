package net.elnefen.util.flags;

/**
 * Helper class that allows modifying a flag. Using it enables to avoid
 * using masks directly. Allows modifying one of 32 bits flag
 * 
 */
public class Flag
{
	/**
	 * Shares the Flags instance, so enable and disable change the owner's value directly.
	 */
	private Flags flags;
	private int position;

	public Flag(Flags flags, int position)
	{
		this.flags = flags;
		this.position = position;
	}

	public Flag(Flags flags, EnumFlag position)
	{
		this.flags = flags;
		this.position = position.position();
	}

	//Getters
	public boolean isEnabled()
	{
		// Reads the current value on every call, so changes made through other Flag objects are
		// seen.
		return FlagUtils.isFlagSet(flags.getValue(), FlagUtils.positionToFlag(position));
	}

	//Setters
	public void enable()
	{
		flags.update(position, true);
	}

	public void disable()
	{
		flags.update(position, false);
	}
}
