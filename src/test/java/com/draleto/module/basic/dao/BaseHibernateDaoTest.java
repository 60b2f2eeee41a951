/*
 * Exercises the generic Hibernate DAO over the Flight entity against the session factory named
 * "hibernate". Each test is one transaction on the current session: begin opens it, empties the
 * table and saves one flight, and commit ends it after the test body. Tests call flushAndClear
 * between writes and reads, so the assertions check rows in the database rather than objects the
 * session already holds.
 */
package com.draleto.module.basic.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.draleto.example.Example;
import com.draleto.example.Flight;

/** Each test is one unit of work: the caller's transaction on the current session. */
public class BaseHibernateDaoTest {

    /**
     * One factory, built once when the class loads, serves every test; getCurrentSession ties each
     * DAO call to the transaction that begin opens.
     */
    private static final SessionFactory SESSION_FACTORY = Example.sessionFactory("hibernate");

    private BaseHibernateDao<Flight> dao;

    private Flight cca;

    @Before
    public void begin() {
        // The empty anonymous body makes a subclass whose type argument is Flight; the plain
        // instance in setClazzServesADaoMadeWithoutSubclass is given the class through setClazz
        // instead.
        dao = new BaseHibernateDao<Flight>() { };
        dao.setSessionFactory(SESSION_FACTORY);
        // The transaction must be open before the delete and save below, because they run on this
        // current session.
        SESSION_FACTORY.getCurrentSession().beginTransaction();
        // "1 = 1" matches every row, so each test starts with cca as the only flight, whatever
        // earlier tests committed.
        dao.deleteWhereClause("1 = 1");
        cca = dao.save(new Flight("CCA1501", "B738"));
    }

    @After
    public void commit() {
        // Commits the transaction begun in begin; the next test's delete then removes what this
        // one left.
        SESSION_FACTORY.getCurrentSession().getTransaction().commit();
    }

    private static Session session() {
        return SESSION_FACTORY.getCurrentSession();
    }

    /** Writes what the session holds and forgets it, so that finds read the database. */
    private static void flushAndClear() {
        session().flush();
        session().clear();
    }

    private List<String> codes(List<Flight> flights) {
        List<String> codes = new ArrayList<String>();
        for (Flight flight : flights) {
            codes.add(flight.getCode());
        }
        return codes;
    }

    @Test
    public void saveReturnsTheEntitiesWithTheirKeys() {
        assertNotNull(cca.getId());
        List<Flight> saved = dao.save(Arrays.asList(new Flight("CES5101", "A320"), new Flight("CSN3101", "B738")));
        assertEquals(Arrays.asList("CES5101", "CSN3101"), codes(saved));
        assertNotNull(saved.get(1).getId());
        flushAndClear();
        assertEquals("CCA1501", dao.find(cca.getId()).getCode());
        // The id -1 has no row, and the expected result holds only the two flights that exist, in
        // the order their ids were given.
        assertEquals(Arrays.asList("CCA1501", "CSN3101"), codes(dao.find(new Long[] { cca.getId(), -1L, saved.get(1).getId() })));
        // Three rows: cca plus the two flights saved above.
        assertEquals(3, dao.findAll().size());
    }

    @Test
    public void setClazzServesADaoMadeWithoutSubclass() {
        BaseHibernateDao<Flight> plain = new BaseHibernateDao<Flight>();
        plain.setClazz(Flight.class);
        plain.setSessionFactory(SESSION_FACTORY);
        // Only cca has type B738, because begin emptied the table.
        assertEquals(Arrays.asList("CCA1501"), codes(plain.find("acType", "B738")));
    }

    @Test
    public void updates() {
        Flight ces = dao.save(new Flight("CES5101", "A320"));
        // After the clear, cca and ces are detached, so the update calls below must reattach them.
        flushAndClear();
        cca.setAcType("B744");
        dao.update(cca);
        ces.setAcType("A333");
        dao.update(Arrays.asList(ces));
        flushAndClear();
        assertEquals("B744", dao.find(cca.getId()).getAcType());
        assertEquals("A333", dao.find(ces.getId()).getAcType());

        // These overloads set named properties on the row with the given id, without loading the
        // entity first.
        dao.update(cca.getId(), "acType", "B77W");
        dao.update(ces.getId(), new String[] { "code", "acType" }, new Object[] { "CES5102", "A321" });
        flushAndClear();
        assertEquals("B77W", dao.find(cca.getId()).getAcType());
        assertEquals("CES5102", dao.find(ces.getId()).getCode());
        assertEquals("A321", dao.find(ces.getId()).getAcType());

        // The apostrophe and the null are expected to reach the row exactly as given.
        dao.update(cca.getId(), new String[] { "code", "acType" }, new Object[] { "O'HARE", null });
        flushAndClear();
        assertEquals("O'HARE", dao.find(cca.getId()).getCode());
        assertNull(dao.find(cca.getId()).getAcType());
    }

    @Test
    public void saveOrUpdateAndMerge() {
        Flight csn = new Flight("CSN3101", "B738");
        dao.saveOrUpdate(csn);
        dao.saveOrUpdate(Arrays.asList(new Flight("CHH7101", "B738")));
        flushAndClear();

        cca.setAcType("B744");
        Flight merged = dao.merge(cca);
        assertEquals("B744", merged.getAcType());
        // assertSame holds because merge returns the instance the session now holds, and find by
        // id returns that same instance.
        assertSame(merged, dao.find(cca.getId()));
        List<Flight> mergedList = dao.merge(Arrays.asList(new Flight("CXA8101", "B738")));
        assertNotNull(mergedList.get(0).getId());
        // Four rows: cca now B744, plus csn, CHH7101 and CXA8101, all B738.
        assertEquals(4, dao.find("acType", new Object[] { "B738", "B744" }).size());
    }

    @Test
    public void findsByPropertiesExampleAndHql() {
        dao.save(new Flight("CES5101", null));
        // The cast selects the single-value overload; a null value matches rows whose acType is
        // null.
        assertEquals(Arrays.asList("CES5101"), codes(dao.find("acType", (Object) null)));
        assertEquals(Arrays.asList("CCA1501", "CES5101"), codes(dao.find("acType", new Object[] { "B738", null })));
        assertEquals(Arrays.asList("CES5101"), codes(dao.find(new String[] { "code", "acType" }, new Object[] { "CES5101", null })));
        assertEquals(Arrays.asList("CCA1501"), codes(dao.find(new String[] { "code", "acType" }, new Object[] { "CCA1501", "B738" })));
        assertEquals(Arrays.asList("CCA1501"), codes(dao.findByExample(new Flight(null, "B738"))));
        // The string passed to findBySQL is HQL: it names the entity Flight, not a table.
        assertEquals(Arrays.asList("CES5101"), codes(dao.findBySQL("from Flight where code like 'CES%'")));
    }

    @Test
    public void deletes() {
        List<Flight> saved = dao.save(Arrays.asList(new Flight("F1", "A320"), new Flight("F2", "A320"),
                new Flight("F3", "A321"), new Flight("F4", null), new Flight("F5", "E190"), new Flight("F6", "C172")));
        flushAndClear();
        dao.delete(cca.getId());
        dao.delete(new Long[] { saved.get(0).getId() });
        dao.delete(saved.get(1));
        dao.delete(Arrays.asList(saved.get(2)));
        // Removes F4, the only row with a null acType.
        dao.delete("acType", (Object) null);
        dao.delete("acType", "E190");
        // By this point cca and F1 to F5 are gone; the blank clause is expected to delete nothing,
        // so F6 remains.
        dao.deleteWhereClause(" ");
        assertEquals(Arrays.asList("F6"), codes(dao.findAll()));
        // The clause refers to the entity through the alias model.
        dao.deleteWhereClause("model.code = 'F6'");
        flushAndClear();
        // find returns null for an id that has no row.
        assertNull(dao.find(saved.get(5).getId()));
        assertEquals(0, dao.findAll().size());
    }
}
