package com.draleto.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.Test;

import com.draleto.example.Example;

/** The advice around a service, hosted by Spring AOP as the caller's configuration does. */
public class MethodInvokeCacheInterceptorTest {

    @Test
    public void aRepeatedCallIsAnsweredFromTheCache() {
        AtomicInteger runs = new AtomicInteger();
        Function<String, String> service = Example.cached(code -> code + "#" + runs.incrementAndGet(),
                Example.cache("interceptorTest", 0));
        assertEquals("CCA1501#1", service.apply("CCA1501"));
        assertEquals("CCA1501#1", service.apply("CCA1501"));
        assertEquals("CES5101#2", service.apply("CES5101"));
        assertEquals(2, runs.get());
    }

    @Test
    public void aFailingCallGivesNullAndIsNotCached() {
        AtomicInteger runs = new AtomicInteger();
        Function<String, String> service = Example.cached(code -> {
            runs.incrementAndGet();
            throw new IllegalStateException(code);
        }, Example.cache("interceptorFailureTest", 0));
        assertNull(service.apply("CCA1501"));
        assertNull(service.apply("CCA1501"));
        assertEquals(2, runs.get());
    }
}
