/*
 * Converts between packed degree-minute-second text from raw message fields and decimal degrees,
 * and from decimal degrees back to a flagged text form. transLon2Double and transLat2Double
 * left-pad short input with zeros to a fixed width (7 for longitude, 6 for latitude) and then
 * slice it into degrees, minutes and seconds. stationToDouble slices full-width strings the same
 * way, using integer parsing. The two tran...WithFlag methods read text whose first character is a
 * flag that is skipped. The only shared state is the logger and the compiled pattern.
 */
package com.draleto.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class GeoUtil {
	private static final Logger logger = Logger.getLogger(GeoUtil.class);
	/**
	 * Finds a digit, dot, digit anywhere in the input; when it matches, only the part before the
	 * first dot counts toward the padding width, so fractional seconds do not shift the slices.
	 */
	private static Pattern pattern = Pattern.compile("[0-9][.][0-9]");
	private static final String EAST = "E";
	private static final String WEST = "W";
	private static final String NORTH = "N";
	private static final String SOUTH = "S";
	private static final String NAN = "NaN";

	public static void main(String[] args) {

		System.out.println(transLon2Double("1163550"));
		System.out.println(transLat2Double("400420"));
		System.out.println(stationToDouble("1163550", true));
		System.out.println(stationToDouble("400420", false));
		System.out.println(double2StrLon(116.59722137451172d));
		System.out.println(double2StrLat(-40.07221984863281d));

	}

	// 经纬度转换成真实的经纬度，用于原始报文中的经纬度解析。
	public static double transLon2Double(String lonStr) {
		double lon = 0.0d;
		double preLon = 1.0d;

		StringBuffer sb = new StringBuffer();

		if (lonStr != null) {
			Matcher matcher = pattern.matcher(lonStr);
			int lonLength = 0;
			if (matcher.find()) {
				lonLength = lonStr.split("\\.")[0].length();
			} else {
				lonLength = lonStr.length();
			}
			if (lonLength < 7) {
				for (int i = 0; i < 7 - lonLength; i++) {
					sb.append("0");
				}
			}

			lonStr = sb.append(lonStr).toString();

			// Slices at fixed positions DDD, MM and the rest; seconds take everything from index 5
			// on, including any decimal part. "63550" is first padded to "0063550" and gives 6 +
			// 35/60 + 50/3600. The sum is computed in float, so the double result has float
			// precision. Null input returns 0.0.
			lon = Float.parseFloat(lonStr.substring(0, 3))
					+ Float.parseFloat(lonStr.substring(3, 5)) / 60.0f
					+ Float.parseFloat(lonStr.substring(5)) / 3600.0f;
			lon = lon * preLon;
		}
		return lon;
	}

	public static double transLat2Double(String latStr) {
		double lat = 0.0d;
		// Because preLat is -1, every non-null result is negated: "400420" gives 40 + 4/60 +
		// 20/3600 ≈ 40.0722, returned as -40.0722.
		double preLat = -1.0d;

		StringBuffer sb = new StringBuffer();

		if (latStr != null) {
			Matcher matcher = pattern.matcher(latStr);
			int latLength = 0;
			if (matcher.find()) {
				latLength = latStr.split("\\.")[0].length();
			} else {
				latLength = latStr.length();
			}
			if (latLength < 6) {
				for (int i = 0; i < 6 - latLength; i++) {
					sb.append("0");
				}
			}

			latStr = sb.append(latStr).toString();

			lat = Float.parseFloat(latStr.substring(0, 2))
					+ Float.parseFloat(latStr.substring(2, 4)) / 60.0f
					+ Float.parseFloat(latStr.substring(4)) / 3600.0f;
			lat = lat * preLat;
		}
		return lat;
	}

	// 将已经转换为真实经纬度的报文，转换为double数据，通常主要用于经纬度比较
	public static double stationToDouble(String stringInfo, boolean isLon) {
		double doubleInfo = 0;

		int degree, minute, second;
		if (isLon) { // 经度
			// Longitude is sliced as 7 characters; a 6-character value gets one leading zero, and
			// other lengths are only logged and then sliced as they are.
			if (stringInfo == null || stringInfo.length() != 7) {
				logger.debug("经度stringInfo的格式应为7位" + stringInfo);
				if (stringInfo.length() == 6) {
					stringInfo = "0" + stringInfo;
				}
			}
			degree = Integer.parseInt(stringInfo.substring(0, 3));
			minute = Integer.parseInt(stringInfo.substring(3, 5));
			second = Integer.parseInt(stringInfo.substring(5, 7).trim());

			// The 60.0 and 3600.0 divisors keep the division in floating point; "1163550" gives
			// 116 + 35/60 + 50/3600 ≈ 116.5972.
			doubleInfo = degree + minute / 60.0 + second / 3600.0;

		} else { // 纬度
			if (stringInfo == null || stringInfo.length() != 6) {
				logger.debug("纬度stringInfo的格式应为7位" + stringInfo);
			}
			degree = Integer.parseInt(stringInfo.substring(0, 2));
			minute = Integer.parseInt(stringInfo.substring(2, 4));
			second = Integer.parseInt(stringInfo.substring(4, 6));

			doubleInfo = degree + minute / 60.0 + second / 3600.0;
			// The latitude is negated, as in transLat2Double, so "400420" gives about -40.0722.
			doubleInfo = -doubleInfo;
		}
		return doubleInfo;
	}

	// double型经纬度到报文的转换
	// 经度: -180 ~ 180
	// 纬度: -90 ~ 90
	public static String double2StrLon(double lon) {
		if (lon > 180 || lon < -180) {
			return NAN;
		} else {
			double tempLon = 0;
			StringBuffer sb = new StringBuffer();
			String flag = "";
			// Zero and negative values are flagged W and converted to their magnitude, so 0 prints
			// as "W0 0.0".
			if (lon <= 0) {
				tempLon = -lon;
				flag = WEST;
			} else {
				tempLon = lon;
				flag = EAST;
			}

			int degree = (int) Math.floor(tempLon);
			int minute = (int) Math.floor((tempLon - degree) * 60);
			// Minutes and seconds are truncated, not rounded, and the dot separates minutes from
			// seconds; it does not mark a decimal. For 116.59722137451172, the fraction × 60 is
			// 35.833, so the minute is 35, and 0.833 × 60 is 49.997, so the second is 49, printed
			// as "E116 35.49".
			int second = (int) ((((tempLon - degree) * 60) - minute) * 60);

			sb.append(flag).append(degree).append(" ").append(minute).append(".")
					.append(second);

			return sb.toString();
		}
	}

	public static String double2StrLat(double lat) {
		if (lat > 90 || lat < -90) {
			return NAN;
		}
		double tempLat = 0;
		StringBuffer sb = new StringBuffer();
		String flag = "";
		// Negative latitudes get N, and zero or positive ones get S; -40.07221984863281 yields
		// "N40 4.19" after the same truncation as the longitude path.
		if (lat < 0) {
			tempLat = -lat;
			flag = NORTH;
		} else {
			tempLat = lat;
			flag = SOUTH;
		}

		int degree = (int) Math.floor(tempLat);
		int minute = (int) Math.floor((tempLat - degree) * 60);
		int second = (int) ((((tempLat - degree) * 60) - minute) * 60);

		sb.append(flag).append(degree).append(" ").append(minute).append(".")
				.append(second);

		return sb.toString();
	}

	/**
	 * 转换带标志位的7位纬度信息为小数
	 * 
	 * @param lat
	 * @return 小数表示 若传入的lat有误，则返回-1
	 */
	public static double tranLatStr2DuWithFlag(String lat) {
		// Expects a flag plus DDMMSS; the flag at index 0 is ignored and does not set the sign, so
		// "N400420" ≈ 40.0722. A wrong length or a parse failure gives -1.
		if (lat == null || (lat.length() != 7)) {
			return -1;
		}
		double latValue = 0.0;
		try {
			latValue = Double.parseDouble(lat.substring(1, 3))
					+ Double.parseDouble(lat.substring(3, 5)) / 60.0
					+ Double.parseDouble(lat.substring(5)) / 3600.0;
		} catch (Exception e) {
			logger.error(lat, e);
			latValue = -1;
		}

		return latValue;
	}

	/**
	 * 转换带标志位的8位经度信息为小数
	 * 
	 * @param lon
	 * @return 小数表示 若传入的lon有误，则返回-1
	 */
	public static double tranLonStr2DuWithFlag(String lon) {
		// Works like the latitude form but expects a flag plus DDDMMSS, 8 characters in all, e.g.
		// "E1163550" ≈ 116.5972.
		if (lon == null || (lon.length() != 8)) {
			return -1;
		}
		double lonValue = 0.0;
		try {
			lonValue = Double.parseDouble(lon.substring(1, 4))
					+ Double.parseDouble(lon.substring(4, 6)) / 60.0
					+ Double.parseDouble(lon.substring(6)) / 3600.0;
		} catch (Exception e) {
			logger.error(lon, e);
			lonValue = -1;
		}

		return lonValue;
	}
}
