/*
 * Each test starts from three freshly saved flights and a cached element generated under
 * "flights", in a shared in-memory database and cache. The tests check that reads come from that
 * element and that writes keep it in step with the database. An anonymous DAO over Crew runs its
 * find cases against an element put in by hand.
 */
package com.draleto.module.basic.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;

import com.draleto.example.Example;
import com.draleto.example.Flight;
import com.draleto.example.FlightDao;

import com.draleto.module.basic.result.AbstractCacheResult;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/** The caller's cached DAO, one transaction for each unit of work. */
public class BaseEhcacheDaoTest {

    /**
     * Static, so one database and one cache serve every test; generate resets both before each
     * one.
     */
    private static final SessionFactory SESSION_FACTORY = Example.sessionFactory("ehcache");

    private static final Cache CACHE = Example.cache("ehcacheDaoTest", 0);

    private FlightDao dao;

    private List<Flight> saved;

    @Before
    public void generate() {
        dao = new FlightDao();
        dao.setSessionFactory(SESSION_FACTORY);
        dao.setCache(CACHE);
        dao.setCacheKey("flights");
        // Clearing the cache and deleting every row ("1 = 1") before saving keeps tests from
        // seeing each other's data.
        CACHE.removeAll();
        begin();
        dao.deleteWhereClause("1 = 1");
        saved = dao.save(Arrays.asList(new Flight("CCA1501", "B738"), new Flight("CES5101", "A320"),
                new Flight("CSN3101", "B738")));
        dao.generateCacheData();
        commit();
    }

    /**
     * begin and commit both use the thread's current session, so commit closes the transaction
     * opened by begin on the same thread.
     */
    private static void begin() {
        SESSION_FACTORY.getCurrentSession().beginTransaction();
    }

    private static void commit() {
        SESSION_FACTORY.getCurrentSession().getTransaction().commit();
    }

    private Map<Long, Flight> cached() {
        return dao.retrieveCacheData().getResult();
    }

    private Flight flight(int index) {
        return saved.get(index);
    }

    @Test
    public void generatedCacheIsServedWithItsTimeStamp() {
        assertEquals(3, cached().size());
        // The element under "flights" is the very object retrieveCacheData returns. Its
        // 14-character generation time matches retrieveCacheDataTime.
        assertSame(dao.retrieveCacheData(), CACHE.get("flights").getObjectValue());
        assertEquals(14, dao.retrieveCacheDataTime().length());
        assertEquals(dao.retrieveCacheData().getGenerateTime(), dao.retrieveCacheDataTime());
    }

    @Test
    public void findsAnswerFromTheCacheThroughJosql() {
        // Rows are removed by HQL around the DAO, so every find that still succeeds is answered
        // from the cache. A missing key gives null and a null value matches nothing. An example
        // with all fields null matches all three.
        begin();
        SESSION_FACTORY.getCurrentSession().createQuery("delete Flight").executeUpdate();
        commit();
        assertEquals("CCA1501", dao.find(flight(0).getId()).getCode());
        assertNull(dao.find(-1L));
        assertEquals(2, dao.find("acType", "B738").size());
        assertTrue(dao.find("acType", (Object) null).isEmpty());
        assertEquals(Arrays.asList(flight(1)), dao.findByExample(new Flight(null, "A320")));
        assertEquals(3, dao.findByExample(new Flight()).size());
        assertEquals(3, dao.findAll().size());
    }

    @Test
    public void findsTakeQuotesDatesEnumsAndUnsetPrimitives() {
        // No session factory is set; this DAO reads only the element put under "crews".
        BaseEhcacheDao<Crew> crewDao = new BaseEhcacheDao<Crew>() {
            @Override
            protected Long getEntityKey(Crew crew) {
                return crew.getId();
            }
        };
        crewDao.setCache(CACHE);
        crewDao.setCacheKey("crews");
        AbstractCacheResult<Crew> cacheData = new AbstractCacheResult<Crew>();
        cacheData.getResult().putAll(Crew.samples());
        CACHE.put(new Element("crews", cacheData));
        Crew.assertFinds(crewDao, cacheData.getResult());
    }

    @Test
    public void findByExampleWalksTheEntitysSuperclasses() {
        // Setting the inherited key narrows the example to one flight, so findByExample also reads
        // fields declared in BaseEntity.
        Flight byKey = new Flight(null, "B738");
        byKey.setId(flight(2).getId());
        assertEquals(Arrays.asList(flight(2)), dao.findByExample(byKey));
    }

    @Test(expected = RuntimeException.class)
    public void findBySqlIsRefused() {
        dao.findBySQL("from Flight");
    }

    @Test
    public void writesKeepTheCacheInStep() {
        begin();
        // After commit, the cache holds the very instance saved, the changed type, and no key for
        // the deleted flight.
        Flight chh = dao.save(new Flight("CHH7101", "B738"));
        Flight ces = dao.find(flight(1).getId());
        ces.setAcType("A321");
        dao.update(ces);
        dao.delete(flight(2).getId());
        commit();
        assertSame(chh, cached().get(chh.getId()));
        assertEquals("A321", cached().get(ces.getId()).getAcType());
        assertFalse(cached().containsKey(flight(2).getId()));

        begin();
        // Updates by one field name and by parallel name and value arrays both reach the cached
        // rows.
        dao.update(flight(0).getId(), "acType", "B744");
        dao.update(chh.getId(), new String[] { "acType" }, new Object[] { "B77W" });
        commit();
        assertEquals("B744", cached().get(flight(0).getId()).getAcType());
        assertEquals("B77W", cached().get(chh.getId()).getAcType());

        begin();
        // Deleting by entity list and by key array empties the cache, and a find over the three
        // codes then finds none of them.
        dao.delete(Arrays.asList(flight(0), chh));
        dao.delete(new Long[] { ces.getId() });
        commit();
        assertTrue(cached().isEmpty());
        begin();
        assertTrue(dao.find("code", new Object[] { "CCA1501", "CES5101", "CHH7101" }).isEmpty());
        commit();
    }

    @Test
    public void mergeAndSaveOrUpdateCacheWhatTheDatabaseHolds() {
        begin();
        // The cache stores the instances merge returns and the ones passed to saveOrUpdate, each
        // under its generated key, never under null. 3 set up + 2 + 1 + 1 + 1 = 8 rows.
        List<Flight> merged = dao.merge(Arrays.asList(new Flight("CXA8101", "B738"), new Flight("CHH7101", "B738")));
        Flight one = dao.merge(new Flight("CSC8801", "A320"));
        Flight csn = new Flight("CSN6001", "A321");
        dao.saveOrUpdate(csn);
        dao.saveOrUpdate(Arrays.asList(new Flight("CSZ9901", "B738")));
        commit();
        assertNotNull(merged.get(0).getId());
        assertSame(merged.get(0), cached().get(merged.get(0).getId()));
        assertSame(merged.get(1), cached().get(merged.get(1).getId()));
        assertSame(one, cached().get(one.getId()));
        assertSame(csn, cached().get(csn.getId()));
        assertFalse(cached().containsKey(null));
        assertEquals(8, cached().size());

        begin();
        // Finding by a key array inside a transaction returns both rows written above.
        assertEquals(2, dao.find(new Long[] { one.getId(), csn.getId() }).size());
        commit();
    }

    @Test
    public void withoutAGeneratedElementTheCacheIsEmpty() {
        // With the element gone, the map read back is empty rather than null, and the generation
        // time is still not null.
        CACHE.removeAll();
        assertTrue(cached().isEmpty());
        assertNotNull(dao.retrieveCacheDataTime());
    }
}
