/*
 * Caches the results of intercepted method calls in an Ehcache cache, keyed by the target's class
 * name, the method name and the text of each argument. invoke looks the key up; on a miss it runs
 * the real call through the join point and stores the result, and on a hit it returns the stored
 * value without running the call. The cache must be set through setCache before the first call.
 */
package com.draleto.common.interceptor;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;

public class MethodInvokeCacheInterceptor {
    
    private static Logger logger = Logger.getLogger(MethodInvokeCacheInterceptor.class);
    
    
    private Cache cache;
    
    
    /**
     * A call that throws is logged and rethrown before anything is put, so failures are not
     * cached; a null result is stored and later comes back as a hit.
     */
    public Object invoke(ProceedingJoinPoint joinPoint) throws Throwable {
        Object result = null;
        
        try {
            String targetName = joinPoint.getTarget().getClass().getName();
            String methodName = joinPoint.getSignature().getName();
            Object[] args = joinPoint.getArgs();
            
            String cacheKey = getCacheKey(targetName, methodName, args);

            if (logger.isDebugEnabled()) {
                logger.debug("GET-CACHE-METHOD-RESULT, key:" + cacheKey);
            }
        
            Element element = cache.get(cacheKey);
            if (element == null) {
            
                if (logger.isDebugEnabled()) {
                    logger.debug("GET-CACHE-METHOD-RESULT-NO-HIT, key:" + cacheKey);
                }
            
                result = joinPoint.proceed();
                element = new Element(cacheKey, result);
            
                cache.put(element);
            
            } else {
                result = element.getObjectValue();
            
                if (logger.isDebugEnabled()) {
                    logger.debug("GET-CACHE-METHOD-RESULT-HIT, result:" + result);
                }
            }
        } catch(Throwable e) {
            logger.error("GET-CACHE-METHOD-RESULT FAIL", e);
            throw e;
        }
        
        return result;
    }

    
    /**
     * Arguments are joined by their toString, so Foo.find(1, "a") gives com.x.Foo.find.1.a, and
     * different arguments with the same text share one entry.
     */
    private String getCacheKey(String targetName, String methodName, Object[] args) {
        StringBuilder sb = new StringBuilder();
        
        sb.append(targetName).append(".").append(methodName);
        
        if (args != null && args.length != 0) {
            for (Object arg : args) {
                sb.append(".").append(arg);
            }
        }
        
        return sb.toString();
    }
    
    public Cache getCache() {
        return cache;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }
    
}
