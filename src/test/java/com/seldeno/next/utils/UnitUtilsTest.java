/*
 * Checks that 3 << 29 bytes, which is 1.5 × 2^30, formats as 1.5GB with its fraction kept.
 */
package com.seldeno.next.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitUtilsTest {
    @Test
    public void aSizeOfAGigabyteOrMoreKeepsItsFraction() {
        assertEquals("1.5GB", UnitUtils.formatSizeWithPoint(3L << 29));
    }
}
