/*
 * Pins fixed outputs for aircraft wake and engine types, height conversions and flight-level
 * steps, waypoint and airport classes, a control-area shape and blank-string checks. The values
 * are the contract a change must keep.
 */
package com.draleto.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Shape;
import java.util.Arrays;

import org.junit.Test;

/** Aircraft types, flight levels, airports and waypoints. */
public class AircraftUtilsTest {

    @Test
    public void wakeCategoryFollowsTheTypePrefixes() {
        // AN2 is L but AN24 is M, so a longer code is not classed by the AN2 prefix alone. A bare
        // "333" is heavy, and a blank code falls to M.
        assertEquals("H", AircraftUtil.getAircraftWake("B744"));
        assertEquals("H", AircraftUtil.getAircraftWake("333"));
        assertEquals("L", AircraftUtil.getAircraftWake("Y12"));
        assertEquals("L", AircraftUtil.getAircraftWake("AN2"));
        assertEquals("M", AircraftUtil.getAircraftWake("AN24"));
        assertEquals("M", AircraftUtil.getAircraftWake("B738"));
        assertEquals("M", AircraftUtil.getAircraftWake(" "));
    }

    @Test
    public void engineTypeComesFromTheBadaTable() {
        assertEquals("Turboprop", BadaUtil.getFlightType("AT72"));
        assertEquals("Piston", BadaUtil.getFlightType("C172"));
        assertEquals("Jet", BadaUtil.getFlightType("B744"));
        assertEquals("Jet", BadaUtil.getFlightType("738"));
    }

    @Test
    public void unknownOrMissingTypeFallsBackToB733() {
        // An unknown code and a null code both get the fallback row's engine type, Jet. The table
        // size is pinned at 13, so adding or removing a row fails here.
        assertEquals("Jet", BadaUtil.getFlightType("XXXX"));
        assertEquals("Jet", BadaUtil.getFlightType(null));
        assertEquals(13, BADAType.badaDataMap.size());
    }

    @Test
    public void flightLevelsConvertByTheTableElseByTheFactor() {
        // 29100 ft and 8900 m map to each other through the table. Values not in it follow the
        // 0.3048 m foot truncated: 1000 ft gives 304.8, so 304, and 100 m gives 328.08, so 328.
        assertEquals(Long.valueOf(8900), HeightUtil.getF2M(29100L));
        assertEquals(Long.valueOf(304), HeightUtil.getF2M(1000L));
        assertEquals(Long.valueOf(29100), HeightUtil.getM2F(8900L));
        assertEquals(Long.valueOf(328), HeightUtil.getM2F(100L));
    }

    @Test
    public void nextLevelsStepThroughTheTableAndStopAtItsEnds() {
        // 280 is not a table level but still steps to its neighbours, 291 up and 276 down. At the
        // low end 10 goes up to 20 and down to 0, and 20 also goes down to 0. At the top, 489 and
        // anything above it stay at 489.
        assertEquals(Long.valueOf(301), HeightUtil.nextUPFL(291L));
        assertEquals(Long.valueOf(276), HeightUtil.nextDOWNFL(291L));
        assertEquals(Long.valueOf(291), HeightUtil.nextUPFL(280L));
        assertEquals(Long.valueOf(276), HeightUtil.nextDOWNFL(280L));
        assertEquals(Long.valueOf(20), HeightUtil.nextUPFL(10L));
        assertEquals(Long.valueOf(0), HeightUtil.nextDOWNFL(10L));
        assertEquals(Long.valueOf(0), HeightUtil.nextDOWNFL(20L));
        assertEquals(Long.valueOf(489), HeightUtil.nextUPFL(489L));
        assertEquals(Long.valueOf(489), HeightUtil.nextUPFL(500L));
        assertEquals(Long.valueOf(489), HeightUtil.nextDOWNFL(500L));
    }

    @Test
    public void waypointAndAirportClasses() {
        assertTrue(EnvUtil.isFrontierOfChina("AGAVO"));
        assertFalse(EnvUtil.isFrontierOfChina("ABCDE"));
        // VHHH counts as a China airport but not a mainland one. ZGGG is in the busy set and ZBTJ
        // is not.
        assertTrue(EnvUtil.isAPofChinaByCode("ZBAA"));
        assertTrue(EnvUtil.isAPofChinaByCode("VHHH"));
        assertFalse(EnvUtil.isAPofChinaByCode("ZKPY"));
        assertFalse(EnvUtil.isAPofChinaMainLandByCode("VHHH"));
        assertTrue(EnvUtil.isAPofChinaMainLandByCode("ZSPD"));
        assertTrue(EnvUtil.isBusyAPofChina("ZGGG"));
        assertFalse(EnvUtil.isBusyAPofChina("ZBTJ"));
    }

    @Test
    public void controlAreaShapeTakesLatitudeNegated() {
        // Points are {longitude, latitude}, and the shape negates latitude. The 30 to 40 box
        // therefore contains (105, -35) and not (105, 35).
        Shape area = EnvUtil.getShapeByClosePoints(Arrays.asList(new Double[] { 100d, 30d },
                new Double[] { 110d, 30d }, new Double[] { 110d, 40d }, new Double[] { 100d, 40d }));
        assertTrue(area.contains(105, -35));
        assertFalse(area.contains(105, 35));
    }

    @Test
    public void blankStrings() {
        // Null and whitespace-only count as empty; a letter inside spaces does not.
        assertTrue(InfoUtil.IsEmptyString(null));
        assertTrue(InfoUtil.IsEmptyString("  "));
        assertFalse(InfoUtil.IsEmptyString(" a "));
    }
}
