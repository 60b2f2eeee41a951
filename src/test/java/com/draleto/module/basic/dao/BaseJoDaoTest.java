/*
 * Tests the in-memory DAO base, which answers finds over the map that a subclass returns from
 * retrieveCacheData. FlightJoDao fills its map with three flights when generateCacheData runs.
 * CrewJoDao takes the Crew samples when it is built and runs the finds shared with Crew.
 */
package com.draleto.module.basic.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.draleto.example.Flight;
import com.draleto.module.basic.result.AbstractResult;

public class BaseJoDaoTest {

    /** The caller's subclass serves the map. */
    private static class FlightJoDao extends BaseJoDao<Flight> {

        /**
         * Empty until generateCacheData fills it; the keys are the same ids set on each flight.
         */
        private final Map<Long, Flight> flights = new HashMap<Long, Flight>();

        @Override
        public void generateCacheData() {
            long id = 1;
            for (Flight flight : Arrays.asList(new Flight("CCA1501", "B738"), new Flight("CES5101", "A320"),
                    new Flight("CSN3101", null))) {
                flight.setId(id);
                // The post-increment stores each flight under the id just set, then advances to 2
                // and 3.
                flights.put(id++, flight);
            }
        }

        @Override
        public Map<Long, Flight> retrieveCacheData() {
            return flights;
        }

        @Override
        public AbstractResult retrieveCacheResult() {
            // No test here reads a cache result.
            return null;
        }
    }

    private static class CrewJoDao extends BaseJoDao<Crew> {

        private final Map<Long, Crew> crews = Crew.samples();

        @Override
        public void generateCacheData() { }

        @Override
        public Map<Long, Crew> retrieveCacheData() {
            return crews;
        }

        @Override
        public AbstractResult retrieveCacheResult() {
            return null;
        }
    }

    @Test
    public void findsTakeQuotesDatesEnumsAndUnsetPrimitives() {
        CrewJoDao dao = new CrewJoDao();
        // The samples cover a quoted surname, dates and an enum; the example with 0 hours still
        // matches both O'Brien entries (0 h and 12 h).
        Crew.assertFinds(dao, dao.retrieveCacheData());
    }

    @Test
    public void findsOverTheServedMap() {
        FlightJoDao dao = new FlightJoDao();
        // Must run before the finds, or the map is empty.
        dao.generateCacheData();
        // Find by id returns the very object stored in the map.
        assertSame(dao.retrieveCacheData().get(2L), dao.find(2L));
        assertEquals(Arrays.asList(dao.find(1L)), dao.find("acType", "B738"));
        assertEquals(Arrays.asList(dao.find(3L)), dao.find("acType", (Object) null));
        assertEquals(Arrays.asList(dao.find(2L)), dao.findByExample(new Flight("CES5101", "A320")));
        // One mismatched property, acType, is enough to exclude a flight from the example match.
        assertTrue(dao.findByExample(new Flight("CES5101", "B738")).isEmpty());
        assertEquals(3, dao.findAll().size());
    }
}
