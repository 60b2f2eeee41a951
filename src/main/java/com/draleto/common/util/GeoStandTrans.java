/*
 * Converts coordinates between packed strings (DDDMMSS for longitude, DDMMSS for latitude,
 * optionally with fractional seconds) and decimal degrees, and from degrees back to strings with
 * or without a hemisphere letter. Parsing left-pads the integer part with zeros, then splits
 * degrees, minutes and seconds by position. Parsed longitudes stay positive and parsed latitudes
 * are negated. On output, a negative latitude is labelled N and a non-positive longitude is
 * labelled W.
 */
package com.draleto.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 经纬度数据各种方式转化。
 * 
 * 
 */
public class GeoStandTrans {
	
	/**
	 * Finds a digit, a dot and a digit anywhere, marking input with a fractional part whose
	 * integer part alone sets the padding.
	 */
	private static final Pattern DECIMAL = Pattern.compile("[0-9][.][0-9]");
	private static final String EAST = "E";
	private static final String WEST = "W";
	private static final String NORTH = "N";
	private static final String SOUTH = "S";
	private static final String NAN = "NaN";
	
	/**
	 * 将string型经度数据转变为double。
	 * 
	 * @param lonStr
	 * @return
	 */
	public static double transLon2Double(String lonStr) {
		double lon = 0;
		double preLon = 1; // E：东经为正		W:西经为负
		StringBuffer sb = new StringBuffer();
		if(lonStr != null) {
			Matcher matcher = DECIMAL.matcher(lonStr);
			int lonLength;
			if(matcher.find()) {
				lonLength = lonStr.split("\\.")[0].length();
			} else {
				lonLength = lonStr.length();
			}
			// For example, 962030 is padded to 0962030 and gives 96 + 20/60 + 30/3600, about
			// 96.3417, while 1162030.5 gives seconds of 30.5. Parsing uses float, and non-numeric
			// text such as a hemisphere letter throws NumberFormatException.
			if(lonLength<7) {
				for(int i=0; i<7-lonLength; i++) {
					sb.append("0");
				}
			}
			lonStr = sb.append(lonStr).toString();
			lon = Float.parseFloat(lonStr.substring(0, 3))
			+ Float.parseFloat(lonStr.substring(3, 5)) / 60
			+ Float.parseFloat(lonStr.substring(5)) / 3600;
			lon = lon * preLon;
		}
		return lon;
	}

	
	/**
	 * 将string型纬度数据转变为double。
	 * 
	 * @param latStr
	 * @return
	 */
	public static double transLat2Double(String latStr) {
		double lat = 0;
		double preLat = -1; // N：北纬为负		S：南纬为正
		StringBuffer sb = new StringBuffer();
		if(latStr != null) {
			Matcher matcher = DECIMAL.matcher(latStr);
			int latLength;
			if(matcher.find()) {
				latLength = latStr.split("\\.")[0].length();
			} else {
				latLength = latStr.length();
			}
			if(latLength<6) {
				for(int i=0; i<6-latLength; i++) {
					sb.append("0");
				}
			}
			// For example, 392030 gives about 39.3417, which is returned as -39.3417 whatever the
			// hemisphere, since the string carries no sign.
			latStr = sb.append(latStr).toString();
			lat = Float.parseFloat(latStr.substring(0, 2))
			+ Float.parseFloat(latStr.substring(2, 4)) / 60
			+ Float.parseFloat(latStr.substring(4)) / 3600;
			
			lat = lat * preLat;
		}
		return lat;

	}
	
	
	/**
	 * 经度转变为string型。
	 * 
	 * @param lon
	 * @return
	 */
	public static String transLon2Str(double lon) {
		// Out-of-range input returns the text NaN. Fields are not zero-padded and seconds are
		// truncated, so 116.5 gives E116 30.0 and 0 gives W0 0.0.
		if(lon > 180 || lon < -180) {
			return "NaN";
		}
		StringBuffer sb = new StringBuffer();
		String flag;
		// 进行经度转化
		if(lon <= 0) {
			lon = -lon;
			flag = WEST;
		} else {
			flag = EAST;
		}
		// 进行度分秒的换算
		int degree = (int)Math.floor(lon);
		int minute = (int)Math.floor((lon - degree) * 60);
		int second = (int)(((lon - degree) * 60 - minute) * 60);
		
		sb.append(flag).append(degree).append(" ").append(minute).append(".").append(second);
		
		return sb.toString();
	}
	
	
	/**
	 * 纬度转变为string型。
	 * 
	 * @param lat
	 * @return
	 */
	public static String transLat2Str(double lat) {
		// A negative latitude gives N, matching the negation in transLat2Double, so -39.25 gives
		// N39 15.0.
		if(lat > 90 || lat < -90) {
			return "NaN";
		}
		StringBuffer sb = new StringBuffer();
		String flag;
		// 进行纬度转化
		if(lat < 0) {
			lat = -lat;
			flag = NORTH;
		} else {
			flag = SOUTH;
		}
		// 进行度分秒的换算
		int degree = (int)Math.floor(lat);
		int minute = (int)Math.floor((lat - degree) * 60);
		int second = (int)(((lat - degree) * 60 - minute) * 60);
		
		sb.append(flag).append(degree).append(" ").append(minute).append(".").append(second);
		
		return sb.toString();
	}
	
	
	/**
	 * 经度转变为string型。不带flag
	 * 
	 * @param lon
	 * @return
	 */
	public static String transLon2StrNoFlag(double lon) {
		// Drops the sign and pads to three degree digits and two digits each for minutes and
		// seconds, so 116.5 and -116.5 both give 1163000 and 5.25 gives 0051500; the result parses
		// back through transLon2Double.
		if(lon > 180 || lon < -180) {
			return NAN;
		}
		// 进行经度转化
		if(lon <= 0) {
			lon = -lon;
		}
		// 进行度分秒的换算
		int degree = (int)Math.floor(lon);
		String degreeStr;
		if(degree < 10) {
			degreeStr = "00"+degree;
		} else if(degree < 100) {
			degreeStr = "0"+degree;
		} else { degreeStr = String.valueOf(degree);}
		
		double minutes = (lon - degree) * 60;
		int minute = (int)Math.floor(minutes);
		String minStr;
		if(minute < 10) {
			minStr = "0"+minute;
		} else { minStr = String.valueOf(minute); }
		
		int second = (int)((minutes - minute) * 60);
		String secondStr;
		if(second < 10) {
			secondStr = "0"+second;
		} else { secondStr = String.valueOf(second); }
		
		return degreeStr+minStr+secondStr;
	}
	
	
	/**
	 * 纬度转变为string型。不带flag
	 * 
	 * @param lat
	 * @return
	 */
	public static String transLat2StrNoFlag(double lat) {
		// Uses the same layout with two degree digits: -39.25 gives 391500, which transLat2Double
		// turns back into -39.25, while a positive latitude comes back negated.
		if(lat > 90 || lat < -90) {
			return NAN;
		}
		// 进行纬度转化
		if(lat < 0) {
			lat = -lat;
		}
		// 进行度分秒的换算
		int degree = (int)Math.floor(lat);
		String degreeStr;
		if(degree < 10) {
			degreeStr = "0"+degree;
		} else { degreeStr = String.valueOf(degree); }
		
		double minutes = (lat - degree) * 60;
		int minute = (int)Math.floor(minutes);
		String minStr;
		if(minute < 10) {
			minStr = "0"+minute;
		} else { minStr = String.valueOf(minute); }
		
		int second = (int)((minutes - minute) * 60);
		String secondStr;
		if(second < 10) {
			secondStr = "0"+second;
		} else { secondStr = String.valueOf(second); }
		
		return degreeStr+minStr+secondStr;
	}
}
