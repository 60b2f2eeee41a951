/*
 * Uses a cache with a one-second life and one with a ten-minute life. It shows the job removes
 * only entries that have expired, and only from caches it was given.
 */
package com.draleto.common.job;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.junit.Test;

import com.draleto.example.Example;

public class EvictExpiredCacheJobTest {

    @Test
    public void expiredEntriesAreEvictedFromEachListedCache() throws InterruptedException {
        Cache shortLived = Example.cache("evictShortLived", 1);
        Cache longLived = Example.cache("evictLongLived", 600);
        shortLived.put(new Element("a", 1));
        longLived.put(new Element("b", 2));
        // 1.5 s passes the 1 s life of shortLived but not the 600 s life of longLived.
        Thread.sleep(1500);
        EvictExpiredCacheJob job = new EvictExpiredCacheJob();

        // With no caches set, the job touches nothing: the expired entry still counts toward the
        // size until evicted.
        job.execute();
        assertEquals(1, shortLived.getSize());

        job.setEvictCaches(Arrays.asList(shortLived, longLived));
        job.execute();
        assertEquals(0, shortLived.getSize());
        assertEquals(1, longLived.getSize());
    }
}
