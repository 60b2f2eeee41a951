/*
 * Wraps lambdas that count their own runs with Example.cached, each over a fresh, non-expiring
 * cache. The run counter shows which calls reached the real code.
 */
package com.draleto.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.Test;

import com.draleto.example.Example;

/** The advice around a service, hosted by Spring AOP as the caller's configuration does. */
public class MethodInvokeCacheInterceptorTest {

    @Test
    public void aRepeatedCallIsAnsweredFromTheCache() {
        AtomicInteger runs = new AtomicInteger();
        // The run number is built into the result, so a cached answer still reads "#1" on the
        // second call.
        Function<String, String> service = Example.cached(code -> code + "#" + runs.incrementAndGet(),
                Example.cache("interceptorTest", 0));
        assertEquals("CCA1501#1", service.apply("CCA1501"));
        assertEquals("CCA1501#1", service.apply("CCA1501"));
        assertEquals("CES5101#2", service.apply("CES5101"));
        // Three calls but two runs: the repeated CCA1501 call never reached the lambda.
        assertEquals(2, runs.get());
    }

    @Test
    public void aFailingCallThrowsAndIsNotCached() {
        AtomicInteger runs = new AtomicInteger();
        Function<String, String> service = Example.cached(code -> {
            runs.incrementAndGet();
            throw new IllegalStateException(code);
        }, Example.cache("interceptorFailureTest", 0));
        // Calls twice with the same argument. If the failure had been cached, the second call
        // would not reach the lambda; the count of 2 below shows both did and both rethrew.
        for (int i = 0; i < 2; i++) {
            try {
                service.apply("CCA1501");
                fail();
            } catch (IllegalStateException e) {
                assertEquals("CCA1501", e.getMessage());
            }
        }
        assertEquals(2, runs.get());
    }
}
