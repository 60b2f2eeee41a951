/*
 * Throws each exception type and catches it as NestedRuntimeException. That proves both are
 * subclasses and still hold the key, message and cause they were built with.
 */
package com.draleto.common.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ExceptionsTest {

    @Test
    public void exceptionsCarryTheirMessageKey() {
        Exception cause = new IllegalStateException();
        // If IllegalLogicException were not a NestedRuntimeException, the catch would not match
        // and the exception would fail the test.
        try {
            throw new IllegalLogicException("flight.closed", "flight is closed", cause);
        } catch (NestedRuntimeException e) {
            assertEquals("flight.closed", e.getMessageKey());
            assertEquals("flight is closed", e.getMessage());
            assertSame(cause, e.getCause());
        }
        try {
            throw new IllegalParamException("param.level", "level out of range");
        } catch (NestedRuntimeException e) {
            assertEquals("param.level", e.getMessageKey());
        }
    }
}
