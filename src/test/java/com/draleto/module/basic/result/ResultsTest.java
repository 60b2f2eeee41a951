/*
 * Checks that the result carriers return what they were built with: an error's code, message and
 * cause, a warning's message, that CommonResult is an AbstractResult, and that a cache result's
 * map keeps an entry put into it.
 */
package com.draleto.module.basic.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultsTest {

    @Test
    public void carriersKeepWhatTheyWereGiven() {
        Exception cause = new IllegalStateException();
        Error error = new Error("E01", "no such flight", cause);
        Warn warn = new Warn("W01", "late plan");
        assertEquals("E01", error.getCode());
        assertEquals("no such flight", error.getMessage());
        assertSame(cause, error.getCause());
        assertEquals("late plan", warn.getMessage());
        assertTrue(new CommonResult() instanceof AbstractResult);

        AbstractCacheResult<String> cacheResult = new AbstractCacheResult<String>();
        // getResult returns a map that the caller fills directly; the entry is read back through
        // the same getter.
        cacheResult.getResult().put(1L, "CCA1501");
        assertEquals("CCA1501", cacheResult.getResult().get(1L));
    }
}
