/*
 * Checks that Flags keeps a single int of bits addressed by EnumFlag positions, including bit 31,
 * the int's sign bit. It also checks that Flag views obtained from getFlag or built directly share
 * that int, so writes through a view and setValue are both seen by every view.
 */
package net.elnefen.util.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Flag, Flags and FlagUtils over EnumFlag positions, bit 31 included.
 */
public class FlagsTest {

    /**
     * The positions 0, 3 and 31 reach the lowest bit, an inner bit and the sign bit.
     */
    enum Option implements EnumFlag {
        FIRST(0), FOURTH(3), LAST(31);

        private final int position;

        Option(int position) {
            this.position = position;
        }

        @Override
        public int position() {
            return position;
        }
    }

    @Test
    public void flagsUpdateOnlyTheirOwnBit() {
        Flags flags = new Flags(0);
        flags.update(Option.LAST, true);
        // Setting only bit 31 makes the int negative, so an arithmetic slip on the sign bit would
        // show here.
        assertEquals(0x80000000, flags.getValue());
        flags.update(Option.FOURTH, true);
        // Bit 3 is 8, so the value becomes 0x80000000 | 8.
        assertEquals(0x80000008, flags.getValue());
        flags.update(Option.LAST, false);
        assertEquals(8, flags.getValue());
        // A raw position works like the enum, setting bit 0 next to bit 3: 8 | 1 = 9.
        flags.update(0, true);
        assertEquals(9, flags.getValue());
    }

    @Test
    public void flagViewsReadAndWriteTheSharedValue() {
        Flags flags = new Flags(0x80000001);
        Flag last = flags.getFlag(Option.LAST);
        Flag fourth = new Flag(flags, Option.FOURTH);
        assertTrue(last.isEnabled());
        assertTrue(flags.getFlag(0).isEnabled());
        assertFalse(fourth.isEnabled());

        fourth.enable();
        last.disable();
        // Bit 0 is still set from the constructor, so bit 3 plus bit 0 gives 8 + 1 = 9.
        assertEquals(9, flags.getValue());
        assertFalse(last.isEnabled());

        // -1 has all 32 bits set; the views read the shared value each time, so they see the
        // change.
        flags.setValue(-1);
        assertTrue(last.isEnabled());
        assertTrue(fourth.isEnabled());
    }
}
