/*
 * Builds every part in a set order and shares them through local variables. First a session
 * factory and a FlightDao, whose cache is filled inside the same transaction that saves three
 * flights. The DAO then answers reads, and a second transaction applies an update and a delete.
 * Next a feet-to-metres function is proxied with the result cache and called twice with one
 * argument. After a pause longer than that cache's one-second life, the eviction job runs. The
 * static helpers sessionFactory, cache and cached are also used by the tests to build the same
 * wiring.
 */
package com.draleto.example;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.aopalliance.intercept.MethodInterceptor;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.springframework.aop.ProxyMethodInvocation;
import org.springframework.aop.aspectj.MethodInvocationProceedingJoinPoint;
import org.springframework.aop.framework.ProxyFactory;

import com.draleto.common.interceptor.MethodInvokeCacheInterceptor;
import com.draleto.common.job.EvictExpiredCacheJob;
import com.draleto.common.util.HeightUtil;

/**
 * The caller's part of the library in one short run: Hibernate on an in-memory H2 database, a
 * cached DAO over one entity, a small service wrapped in the method-result cache by Spring AOP,
 * and the eviction job that a scheduler would call.
 */
public class Example {

    /** An in-memory H2 database under Hibernate, its current session bound to the thread. */
    public static SessionFactory sessionFactory(String database) {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between sessions, and each
        // distinct name gives its own database. create-drop builds the schema from Flight at start
        // and drops it on close. The thread context binds getCurrentSession to the calling thread,
        // so callers begin a transaction on that session before using it.
        return new Configuration()
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.hbm2ddl.auto", "create-drop")
                .setProperty("hibernate.current_session_context_class", "thread")
                .addAnnotatedClass(Flight.class)
                .buildSessionFactory();
    }

    /** An Ehcache cache whose entries live timeToLiveSeconds (0: for ever). */
    public static Cache cache(String name, long timeToLiveSeconds) {
        // Arguments in order: at most 1000 elements in memory, no disk overflow, not eternal, the
        // given time to live, and no idle limit.
        Cache cache = new Cache(name, 1000, false, false, timeToLiveSeconds, 0);
        // CacheManager.create returns the one process-wide manager, so every cache made here is
        // registered where main later shuts it down.
        CacheManager.create(new net.sf.ehcache.config.Configuration()).addCache(cache);
        return cache;
    }

    /** Wraps a service in MethodInvokeCacheInterceptor, as the caller's AOP configuration does. */
    @SuppressWarnings("unchecked")
    public static <S> S cached(S service, Cache cache) {
        MethodInvokeCacheInterceptor interceptor = new MethodInvokeCacheInterceptor();
        interceptor.setCache(cache);
        ProxyFactory factory = new ProxyFactory(service);
        // The interceptor is called with an AspectJ-style join point built from Spring's
        // invocation; the cast holds because ProxyFactory hands its advice a
        // ProxyMethodInvocation.
        factory.addAdvice((MethodInterceptor) invocation -> interceptor.invoke(
                new MethodInvocationProceedingJoinPoint((ProxyMethodInvocation) invocation)));
        // The target implements an interface (Function in the callers), so Spring builds an
        // interface proxy and the cast to S works for that interface type.
        return (S) factory.getProxy();
    }

    public static void main(String[] args) throws InterruptedException {
        SessionFactory sessionFactory = sessionFactory("example");
        FlightDao dao = new FlightDao();
        dao.setSessionFactory(sessionFactory);
        // Time to live 0, so the DAO's cached element never expires on its own.
        dao.setCache(cache("flights", 0));
        dao.setCacheKey("flights");

        // Saving and generating share one transaction on the thread-bound session, so the
        // generated cache already holds the three new rows.
        Transaction tx = sessionFactory.getCurrentSession().beginTransaction();
        List<Flight> saved = dao.save(Arrays.asList(new Flight("CCA1501", "B738"),
                new Flight("CES5101", "A320"), new Flight("CSN3101", "B738")));
        dao.generateCacheData();
        tx.commit();
        print("saved", saved);
        print("cache generated at", dao.retrieveCacheDataTime());
        print("find(id " + saved.get(0).getId() + ")", dao.find(saved.get(0).getId()));
        print("find(acType, B738)", dao.find("acType", "B738"));
        print("findByExample(A320)", dao.findByExample(new Flight(null, "A320")));

        tx = sessionFactory.getCurrentSession().beginTransaction();
        dao.update(saved.get(0).getId(), "acType", "B744");
        dao.delete(saved.get(2).getId());
        tx.commit();
        print("after update and delete", dao.findAll());

        // One-second life, so the 1.5 s sleep below lets the cached method result expire before
        // the job runs.
        Cache results = cache("methodResults", 1);
        Function<Long, Long> metres = cached(feet -> {
            System.out.println("  running the service for " + feet + " ft");
            return HeightUtil.getF2M(feet);
        }, results);
        // The first call runs the lambda and prints its line, giving 8900 for 29100 ft; the second
        // call with the same argument is answered from the cache without that line.
        print("metres of 29100 ft, a miss", metres.apply(29100L));
        print("metres of 29100 ft, a hit", metres.apply(29100L));

        Thread.sleep(1500);
        EvictExpiredCacheJob job = new EvictExpiredCacheJob();
        job.setEvictCaches(Arrays.asList(results));
        // The job removes the expired result from the listed cache, so the printed size is 0.
        job.execute();
        print("method results left after the eviction job", results.getSize());

        sessionFactory.close();
        // Shuts down the shared manager that every cache made by cache() was added to.
        CacheManager.getInstance().shutdown();
    }

    private static void print(String label, Object value) {
        System.out.println(label + ": " + value);
    }
}
