/*
 * Checks that enum constants implementing FlagSet each own one bit: adding FIRST and THIRD sets
 * bits 0 and 2, and isSet reads back exactly those.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FlagSetTest {

    enum Option implements FlagSet { FIRST, SECOND, THIRD }

    @Test
    void eachMemberAddsAndTestsItsOwnBit() {
        ParamCounter counter = new ParamCounter();
        Option.FIRST.addTo(counter);
        Option.THIRD.addTo(counter);
        // A second add of THIRD leaves the flags at 0b101 rather than summing them to 0b1001, so
        // adding a flag that is already set changes nothing.
        Option.THIRD.addTo(counter);

        assertEquals(0b101, counter.getFlags());
        assertTrue(Option.FIRST.isSet(counter.getFlags()));
        assertFalse(Option.SECOND.isSet(counter.getFlags()));
        assertTrue(Option.THIRD.isSet(counter.getFlags()));
    }
}
