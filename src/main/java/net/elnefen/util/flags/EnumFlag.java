package net.elnefen.util.flags;

/**
 * An enum constant naming one bit of a Flags value.
 */
public interface EnumFlag
{
	/**
	 * @return bit index, 0..31
	 */
	int position();
}
