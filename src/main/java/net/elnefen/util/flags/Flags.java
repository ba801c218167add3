package net.elnefen.util.flags;

/**
 * Container for a integer that represents flags. Allows accessing
 * the int and managing the flags.
 *
 */
public class Flags
{
	private int value;

	public Flags(int flags)
	{
		this.value = flags;
	}

	//Getters 
	public int getValue()
	{
		return value;
	}

	//Setters
	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * Update the value of a flag
	 * @param position : position of the flag, start from zero
	 * @param value: new value of the flag
	 */
	public void update(int position, boolean value)
	{
		// Only the bit at position changes; all other bits keep their values.
		this.value = (value) ? FlagUtils.setFlag(this.value, FlagUtils.positionToFlag(position)) : FlagUtils.unsetFlag(
				this.value, FlagUtils.positionToFlag(position));
	}

	/**
	 * Instantiate a flag implementation that is used to represent the
	 * flag 
	 * 
	 * @param position : position starts at zero
	 * @return Flag
	 */
	public Flag getFlag(int position)
	{
		// Each call returns a new view object bound to this container.
		return new Flag(this, position);
	}

	/**
	 * Update the value of a flag
	 * @param position: flag associated
	 * @param value: new value of the flag
	 */
	public void update(EnumFlag position, boolean value)
	{
		update(position.position(), value);
	}

	public Flag getFlag(EnumFlag position)
	{
		return new Flag(this, position);
	}
}
