/*
 * Checks BasePresenter's value rules through a concrete instance. Hex register text becomes a
 * shown value by rule and ratio, and entered text goes back to hex and is checked against the
 * input ranges. A reply's values are spread over the items whose registers it covers.
 */
package com.draradex.localmodelibrary2.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.InputRange;
import com.draradex.localmodelibrary2.bean.item.range.Range;
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.bean.item.value.ValueInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The value rules every 5407 presenter builds on: reading registers into shown values and back.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    private final BasePresenter<Object, Object> presenter = new BasePresenter<Object, Object>(RuntimeEnvironment.getApplication()) {
    };

    /**
     * One Register per address, in the order given; only rule, ratio and ranges vary, and the
     * other ValueInfo arguments stay fixed.
     */
    private static Item item(int rule, double ratio, List<Range> ranges, int... addresses) {
        List<Register> registers = new ArrayList<>();
        for (int address : addresses) {
            registers.add(new Register(address));
        }
        return new Item("item", 0, registers, new ValueInfo(rule, ratio, "", 1, ranges));
    }

    @Test
    public void registersAreReadBySignWidthAndRatio() {
        // Worked: FF9C read signed is -100, times 0.1 gives -10.0; FFFF read unsigned is 65535,
        // giving 6553.5; the two registers 000186A0 make 100000, times 0.01 gives 1000.00;
        // FFFFFFFE signed is -2.
        assertEquals("-10.0", presenter.getNormalViewValue("FF9C", item(2, 0.1, null, 1)));
        assertEquals("6553.5", presenter.getNormalViewValue("FFFF", item(1, 0.1, null, 1)));
        assertEquals("1000.00", presenter.getNormalViewValue("000186A0", item(3, 0.01, null, 1, 2)));
        assertEquals("-2", presenter.getNormalViewValue("FFFFFFFE", item(4, 1, null, 1, 2)));
    }

    @Test
    public void anEnteredValueIsWrittenInTheRegisterFormAndCheckedAgainstItsRange() {
        Item signed = item(2, 0.1, Collections.singletonList(new InputRange(-50, 50)), 1);
        // The reverse path: -10.0 divided by 0.1 is -100, written in 16-bit two's complement as
        // FF9C; 50 becomes 500, that is 01F4.
        assertEquals("FF9C", presenter.getNormalHexValue(signed, "-10.0"));
        assertEquals("01F4", presenter.getNormalHexValue(signed, "50"));
        // The upper bound 50 is still inside, 50.1 is out, and text that is not a number is also
        // reported as out of range.
        assertFalse(presenter.isOutOfRange(signed, "50"));
        assertTrue(presenter.isOutOfRange(signed, "50.1"));
        assertTrue(presenter.isOutOfRange(signed, "abc"));
    }

    @Test
    public void aReplyFillsTheRegistersAtTheirOffsetOnly() {
        Item first = item(1, 1, null, 10, 11);
        Item spanning = item(3, 1, null, 12, 13);
        Item outside = item(1, 1, null, 9);
        // The reply covers addresses 10 to 12, and its three values go to them in turn.
        List<Item> filled = presenter.distributionHexValue(Arrays.asList(first, spanning, outside), 10, 12,
                new String[]{"000A", "000B", "000C"});
        // Only items with a register in that span come back, in input order; the item at address 9
        // is left out and untouched, and register 13 of the spanning item stays unset.
        assertEquals(Arrays.asList(first, spanning), filled);
        assertEquals("000B", first.getRegisters().get(1).getValue());
        assertEquals("000C", spanning.getRegisters().get(0).getValue());
        assertNull(spanning.getRegisters().get(1).getValue());
        assertNull(outside.getRegisters().get(0).getValue());
    }
}
