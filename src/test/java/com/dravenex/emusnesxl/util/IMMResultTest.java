/*
 * Checks how IMMResult waits for a result code. A code passed to send comes back from getResult.
 * With no code sent, getResult gives -1, and only after at least 450 ms.
 */
package com.dravenex.emusnesxl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMMResultTest {
    @Test
    public void sentCodeComesBack() {
        IMMResult result = new IMMResult();
        result.send(2, null);
        assertEquals(2, result.getResult());
    }

    @Test
    public void withoutResultGivesMinusOneAfterWaiting() {
        long start = System.currentTimeMillis();
        assertEquals(-1, new IMMResult().getResult());
        assertTrue(System.currentTimeMillis() - start >= 450);
    }
}
