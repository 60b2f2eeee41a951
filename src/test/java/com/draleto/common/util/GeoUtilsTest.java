/*
 * Covers conversions between packed degree-minute-second text and decimal degrees, unflagged and
 * flagged, plus distances, azimuth and great-circle end points. In these utilities the unflagged
 * latitude parsers and printers treat north as negative: "400420" reads as -40.07 and -40.25
 * prints with N. The N-flagged parser returns a positive value. One test runs conversions on two
 * threads at once, and another captures System.out to check the two sample mains.
 */
package com.draleto.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** Longitude/latitude text and numbers, distances and great circles; north latitudes are negative. */
public class GeoUtilsTest {

    /**
     * 116°35'50" is 116 + 0.58333 + 0.01389 = 116.59722, and 40°04'20" is 40 + 0.06667 + 0.00556 =
     * 40.07222.
     */
    private static final double LON = 116 + 35 / 60d + 50 / 3600d;
    private static final double LAT = 40 + 4 / 60d + 20 / 3600d;

    @Test
    public void textToNumber() {
        // The last four digits are minutes and seconds and the rest is degrees: "63500" is
        // 6°35'00" and "963550" is 96°35'50". A trailing ".0" is also accepted.
        assertEquals(LON, GeoStandTrans.transLon2Double("1163550"), 1e-4);
        assertEquals(-LAT, GeoStandTrans.transLat2Double("400420"), 1e-4);
        assertEquals(6 + 35 / 60d, GeoStandTrans.transLon2Double("63500"), 1e-4);
        assertEquals(LON, GeoUtil.transLon2Double("1163550"), 1e-4);
        assertEquals(-LAT, GeoUtil.transLat2Double("400420.0"), 1e-4);
        assertEquals(LON, GeoUtil.stationToDouble("1163550", true), 1e-9);
        assertEquals(96 + 35 / 60d + 50 / 3600d, GeoUtil.stationToDouble("963550", true), 1e-9);
        assertEquals(-LAT, GeoUtil.stationToDouble("400420", false), 1e-9);
    }

    @Test
    public void concurrentConversionsReadTheirOwnText() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            // Two threads convert a decimal and a whole input at the same time. Any state shared
            // between calls would make a result differ from its single-threaded value.
            Future<Boolean> decimal = pool.submit(repeatedly("63500.5"));
            Future<Boolean> whole = pool.submit(repeatedly("1163550"));
            assertTrue(decimal.get());
            assertTrue(whole.get());
        } finally {
            pool.shutdown();
        }
    }

    /**
     * The expected value is computed once on the calling thread before the pool starts. The task
     * then repeats the conversion 100000 times and stops with false at the first result not
     * exactly equal to it.
     */
    private static Callable<Boolean> repeatedly(String lon) {
        double once = GeoStandTrans.transLon2Double(lon);
        return () -> {
            for (int i = 0; i < 100000; i++) {
                if (GeoStandTrans.transLon2Double(lon) != once) {
                    return false;
                }
            }
            return true;
        };
    }

    @Test
    public void numberToText() {
        // Half a degree prints as 30.0 minutes, and a negative longitude takes W. A negative
        // latitude takes N, while a positive one through GeoUtil takes S. Latitude 91 and
        // longitude 181 are out of range and print "NaN".
        assertEquals("E116 30.0", GeoStandTrans.transLon2Str(116.5));
        assertEquals("W116 30.0", GeoStandTrans.transLon2Str(-116.5));
        assertEquals("N40 15.0", GeoStandTrans.transLat2Str(-40.25));
        assertEquals("NaN", GeoStandTrans.transLat2Str(91));
        // Without a flag, longitude pads degrees to three digits, so 6.5 gives "0063000"; latitude
        // drops its sign, so -40.25 gives "401500".
        assertEquals("0063000", GeoStandTrans.transLon2StrNoFlag(6.5));
        assertEquals("401500", GeoStandTrans.transLat2StrNoFlag(-40.25));
        assertEquals("E116 30.0", GeoUtil.double2StrLon(116.5));
        assertEquals("S40 15.0", GeoUtil.double2StrLat(40.25));
        assertEquals("NaN", GeoUtil.double2StrLon(181));
    }

    @Test
    public void flaggedTextAndItsErrors() {
        // With the flag, "N400420" gives +40.07. Text too short ("N4004") or with non-digits
        // ("E11635XX") gives -1 instead of throwing.
        assertEquals(LAT, GeoUtil.tranLatStr2DuWithFlag("N400420"), 1e-9);
        assertEquals(LON, GeoUtil.tranLonStr2DuWithFlag("E1163550"), 1e-9);
        assertEquals(-1, GeoUtil.tranLatStr2DuWithFlag("N4004"), 0);
        assertEquals(-1, GeoUtil.tranLonStr2DuWithFlag("E11635XX"), 0);
    }

    @Test
    public void distanceBetweenTextPoints() {
        // One degree of longitude on the equator on a 6370 km sphere is π/180 × 6370 ≈ 111.18 km.
        // A null coordinate gives 0, and a repeated point gives exactly 0.
        assertEquals(Math.toRadians(1) * 6370, DistanceUtil.getDistance("1000000", "000000", "1010000", "000000"), 1e-6);
        assertEquals(0, DistanceUtil.getDistance(null, "000000", "1010000", "000000"), 0);
        assertEquals(0, DistanceUtil.getDistance("1163550", "200500", "1163550", "200500"), 0);
    }

    @Test
    public void greatCircleDistanceAzimuthAndEndPoint() {
        double[] start = { 102, -42 };
        double[] end = { 103, -41 };
        // This distance is in metres on a 6371000 m sphere, so 1° on the equator is ≈ 111194.9 m.
        // Heading east along the equator has azimuth 90.
        assertEquals(Math.toRadians(1) * 6371000, LonLatUtil.greatCircleDistance(new double[] { 0, 0 }, new double[] { 1, 0 }), 1e-6);
        assertEquals(0, LonLatUtil.greatCircleDistance(new double[] { 100, 30.34 }, new double[] { 100, 30.34 }), 0);
        assertEquals(90, LonLatUtil.greatCircleAzimuth(new double[] { 0, 0 }, new double[] { 1, 0 }), 1e-9);
        // With north negative, going from -42 to -41 moves from 42°N to 41°N, which is due south,
        // 180.
        assertEquals(180, LonLatUtil.greatCircleAzimuth(start, new double[] { 102, -41 }), 1e-9);
        // Round trip: from the start, the computed azimuth and distance must land back on the end
        // point within 1e-6.
        double[] reached = LonLatUtil.greatCircleEndPosition(start, LonLatUtil.greatCircleAzimuth(start, end),
                LonLatUtil.greatCircleDistance(start, end));
        assertArrayEquals(end, reached, 1e-6);
    }

    @Test(expected = IllegalArgumentException.class)
    public void greatCircleRefusesAPointThatIsNotAPair() {
        LonLatUtil.greatCircleDistance(new double[] { 1 }, new double[] { 1, 2 });
    }

    @Test
    public void mainsPrintSamples() {
        // Output is redirected into a buffer and restored in finally, so a failing main cannot
        // leave later tests printing into it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            GeoUtil.main(new String[0]);
            LonLatUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break. The two mains print seven lines together; the fifth is a
        // longitude in E116 35. form, and the last equals the azimuth of the same start and end
        // pair used above.
        String[] lines = printed.toString().trim().split("\\R");
        assertEquals(7, lines.length);
        assertTrue(lines[4].startsWith("E116 35."));
        assertEquals(LonLatUtil.greatCircleAzimuth(new double[] { 102, -42 }, new double[] { 103, -41 }),
                Double.parseDouble(lines[6]), 0);
    }
}
