/*
 * When execute is called, evicts expired elements from each cache in a configured list, first
 * logging each cache's name and its statistics' expired count at info level.
 */
package com.draleto.common.job;

import java.util.List;

import net.sf.ehcache.Cache;

import org.apache.log4j.Logger;

/**
 * 清除过期缓存数据定时任务
 * 
 * 
 */
public class EvictExpiredCacheJob {

    private static Logger logger = Logger.getLogger(EvictExpiredCacheJob.class);
    
    private List<Cache> evictCaches;
    
    
    /**
     * A list that was never set makes this a no-op, and an empty list does nothing.
     */
    public void execute() {
        
        if (evictCaches == null) {
            return;
        }
        
        for (Cache cache : evictCaches) {
            
            if(logger.isInfoEnabled()) {
                StringBuilder sb = new StringBuilder();
                
                sb.append("CLN-CACHE-EXPIRED-DATA, ")
                .append("cache:").append(cache.getName()).append(", ")
                .append("expired count:").append(cache.getStatistics().cacheExpiredCount());
                
                logger.info(sb.toString());
            }
            
            cache.evictExpiredElements();
        }
        
        
    }
    
    public List<Cache> getEvictCaches() {
        return evictCaches;
    }

    
    public void setEvictCaches(List<Cache> evictCaches) {
        this.evictCaches = evictCaches;
    }
    
    
    
}
