package net.elnefen.util.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.elnefen.util.math.Math;

/**
 * J26: Flag, Flags and FlagUtils over EnumFlag positions, bit 31 included.
 */
public class FlagsTest {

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
    public void powerIsExactIntArithmetic() {
        assertEquals(1, Math.power(2, 0));
        assertEquals(8, Math.power(2, 3));
        assertEquals(0x40000000, Math.power(2, 30));
        assertEquals(0x80000000, Math.power(2, 31));
        assertEquals(1000000, Math.power(10, 6));
    }

    @Test
    public void positionsMapToSingleBits() {
        assertEquals(1, FlagUtils.positionToFlag(Option.FIRST.position()));
        assertEquals(8, FlagUtils.positionToFlag(Option.FOURTH.position()));
        assertEquals(Integer.MIN_VALUE, FlagUtils.positionToFlag(Option.LAST.position()));
        assertEquals(0b1010, FlagUtils.setFlag(0b0010, 0b1000));
        assertEquals(0b0010, FlagUtils.unsetFlag(0b1010, 0b1000));
        assertTrue(FlagUtils.isFlagSet(0b1010, 0b1010));
        assertFalse(FlagUtils.isFlagSet(0b1000, 0b1010));
    }

    @Test
    public void flagsUpdateOnlyTheirOwnBit() {
        Flags flags = new Flags(0);
        flags.update(Option.LAST, true);
        assertEquals(0x80000000, flags.getValue());
        flags.update(Option.FOURTH, true);
        assertEquals(0x80000008, flags.getValue());
        flags.update(Option.LAST, false);
        assertEquals(8, flags.getValue());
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
        assertEquals(9, flags.getValue());
        assertFalse(last.isEnabled());

        flags.setValue(-1);
        assertTrue(last.isEnabled());
        assertTrue(fourth.isEnabled());
    }
}
