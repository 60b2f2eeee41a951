/*
 * Spherical-earth geometry on [longitude, latitude] pairs in degrees: great-circle distance in
 * metres, the azimuth between two points in degrees, and the end point reached from a start point,
 * an azimuth and a path length. Each public method validates its arrays, converts degrees with
 * toRadians, and works through thin wrappers over Math.
 */
package com.draleto.common.util;

/**
 * 注意：不考虑坐标系的影响
 * 
 * 
 */
public class LonLatUtil {

	/**
	 * Mean earth radius; distances and path lengths are in metres, so 1 degree of arc ≈ 111195 m.
	 */
	private static final double RADIUS = 6371000.0D;// 单位是m

	private static final double DEGREES_TO_RADIANS = 0.017453292519943295;

	private static final double RADIANS_TO_DEGREES = 57.29577951308232;


	public static void main(String[] args) {
		double[] lonLat = new double[]{102D,-42D};
		double[] anotherLonLat = new double[]{103D,-41D};

		System.out.println(greatCircleAzimuth(lonLat, anotherLonLat));
	}

	/**
	 * 大圆距离
	 * 
	 * @param lonLat
	 * @param anotherLonLat
	 * @return 返回两个点之间的距离 单位是m
	 */
	public static double greatCircleDistance(double[] lonLat,
			double[] anotherLonLat) {
		validate(lonLat);
		validate(anotherLonLat);

		double lon1 = toRadians(lonLat[0]);
		double lat1 = toRadians(lonLat[1]);
		double lon2 = toRadians(anotherLonLat[0]);
		double lat2 = toRadians(anotherLonLat[1]);

		// The min clamp keeps rounding from pushing the cosine above 1, where acos would return
		// NaN, for example for identical points.
		double distance = RADIUS
				* acos(Math.min(1, sin(lat1) * sin(lat2) + cos(lat1) * cos(lat2)
						* cos(lon2 - lon1)));
		return distance;
	}

	/**
	 * 返回的是两点之间的方位角。以正北为基准
	 * 
	 * @param lonLat
	 * @param anotherLonLat
	 */
	public static double greatCircleAzimuth(double[] lonLat,
			double[] anotherLonLat) {
		validate(lonLat);
		validate(anotherLonLat);

		double lon1 = toRadians(lonLat[0]);
		// Latitudes are sign-flipped before the azimuth formula, and greatCircleEndPosition flips
		// on input and output the same way, so the two agree. Distance needs no flip because its
		// formula is unchanged when both latitudes change sign.
		double lat1 = toRadians(-lonLat[1]);
		double lon2 = toRadians(anotherLonLat[0]);
		double lat2 = toRadians(-anotherLonLat[1]);

		double y = cos(lat2) * sin(lon2 - lon1);
		double x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2)
				* cos(lon2 - lon1);
		// After conversion the result lies in (-180, 180] degrees; it is not normalized to 0–360.
		double radians = atan2(y, x);

		return toDegrees(radians);
	}

	/**
	 * 由起点、方位角和路径长度（单位m）计算终点
	 * 
	 * @param lonLat
	 * @param greatCircleAzimuth
	 * @param pathLength
	 * @return
	 */
	public static double[] greatCircleEndPosition(double[] lonLat,
			double greatCircleAzimuth, double pathLength) {
		validate(lonLat);

		double lon1 = toRadians(lonLat[0]);
		double lat1 = toRadians(-lonLat[1]);
		double q = toRadians(greatCircleAzimuth);
		// Angular distance in radians; 111195 m gives about 0.01745, i.e. 1 degree.
		double t = pathLength / RADIUS;

		double lat2 = asin(sin(lat1) * cos(t) + cos(lat1) * sin(t) * cos(q));
		double lon2 = lon1
				+ atan2(sin(q) * sin(t) * cos(lat1), cos(t) - sin(lat1)
						* sin(lat2));

		// The output latitude is flipped back to the caller's sign; the longitude is not wrapped
		// into -180..180.
		double[] anotherLonLat = new double[] { toDegrees(lon2),
				toDegrees(-lat2) };
		return anotherLonLat;
	}

	/**
	 * Throws IllegalArgumentException for null or for any array whose length is not exactly two;
	 * the values are not range-checked.
	 */
	private static void validate(double[] lonLat) {
		if (lonLat == null) {
			throw new IllegalArgumentException("the double array is null.");
		}
		if (lonLat.length != 2) {
			throw new IllegalArgumentException("the double array is not　match "
					+ "double[0] is longitude, double[1] is latitude.");
		}
	}

	public static double toRadians(double value) {
		return DEGREES_TO_RADIANS * value;

	}

	public static double toDegrees(double value) {
		return RADIANS_TO_DEGREES * value;
	}

	private static double cos(double value) {
		return Math.cos(value);
	}

	private static double acos(double value) {
		return Math.acos(value);
	}

	private static double sin(double value) {
		return Math.sin(value);
	}

	private static double asin(double value) {
		return Math.asin(value);
	}

	private static double atan2(double y, double x) {
		return Math.atan2(y, x);
	}
}
