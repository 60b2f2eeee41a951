/*
 * Computes the great-circle distance between two points given as packed degree-minute-second
 * strings by converting each coordinate to decimal degrees and applying the spherical law of
 * cosines.
 */
package com.draleto.common.util;

public class DistanceUtil {
    /**
     * 计算两点之间的距离
     * 
     * @param loc1Lon
     *            点1经度
     * @param loc1Lat
     *            点1纬度
     * @param loc2Lon
     *            点2经度
     * @param loc2Lat
     *            点2纬度
     * @return double
     */
    public static double getDistance(String loc1Lon, String loc1Lat, String loc2Lon, String loc2Lat) {
        // A null coordinate makes the distance 0 instead of an error.
        if (loc1Lon == null || loc2Lon == null
            || loc1Lat == null || loc2Lat == null) {
            return 0;
        }
        double[] loc1Matrix = new double[2];
        double[] loc2Matrix = new double[2];
        loc1Matrix[0] = getDisNum(loc1Lon);
        loc1Matrix[1] = getDisNum(loc1Lat);
        loc2Matrix[0] = getDisNum(loc2Lon);
        loc2Matrix[1] = getDisNum(loc2Lat);
        return DistanceUtil.getDistance(loc1Matrix, loc2Matrix);
    }

    private static double sin(double val){
        return Math.sin(Math.toRadians(val));
    }
    private static double cos(double val){
        return Math.cos(Math.toRadians(val));
    }
    /**
     * The last four characters are minutes and seconds and the rest is degrees, so 1162030 gives
     * 116 + 20/60 + 30/3600, about 116.3417. A parse failure is printed and the sum built so far
     * is returned, which is 0 if the degrees fail.
     */
    private static double getDisNum(String num) {
        double result = 0;
        int length = num.length();
        try {
            result = Double.parseDouble(num.substring(0, length - 4));
            result += Double.parseDouble(num.substring(length - 4, length - 2)) / 60;
            result += Double.parseDouble(num.substring(length - 2, length)) / 3600;
        } catch (Exception ex) {
            System.err.println("---ParseDouble Error!");
            ex.printStackTrace();
        }
        return result;
    }
    private static double getDistance(double[] loc1, double[] loc2){
    	// Index 0 is longitude and index 1 is latitude. The min clamps rounding just above 1, as
    	// for identical points, which would otherwise make acos return NaN, and the angle in
    	// radians is then scaled by 6370.
    	double cosAngle =   cos(loc1[0] - loc2[0]) * cos(loc1[1]) * cos(loc2[1])
    			   + sin(loc1[1]) * sin(loc2[1]);
    	return Math.acos(Math.min(1, cosAngle)) * 6370;
    }
}
