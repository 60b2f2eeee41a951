/*
 * Parses, formats, shifts and compares date-time strings written in compact all-digit patterns
 * such as yyyyMMddHHmm. Most methods parse a string with a SimpleDateFormat, do the arithmetic on
 * a Calendar in the JVM default time zone, and format the result back with the same pattern. Range
 * checks and slot builders compare the strings themselves, so all values passed to one call must
 * share one pattern. Invalid input usually ends in a logged error and a null, zero or partial
 * result rather than an exception.
 */
package com.draleto.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class TimeUtil {

    /**
     * Shared by every method that catches a ParseException and logs it instead of rethrowing.
     */
    private static Logger logger = Logger.getLogger(TimeUtil.class);

    /**
     * The numeric suffix of each constant equals the length of the string its pattern produces,
     * e.g. DATE_FORMAT_12 gives "202401011230".
     */
    public static final String DATE_FORMAT_8 = "yyyyMMdd";
    public static final String DATE_FORMAT_10 = "yyyyMMddHH";
    public static final String DATE_FORMAT_12 = "yyyyMMddHHmm";
    public static final String DATE_FORMAT_14 = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_17 = "yyyyMMddHHmmssSSS";

    /**
     * Each getter builds a new SimpleDateFormat, so callers never share one mutable,
     * non-thread-safe instance.
     */
    public static SimpleDateFormat getSimpleDateFormat8() {
        return new SimpleDateFormat(DATE_FORMAT_8);
    }

    public static SimpleDateFormat getSimpleDateFormat10() {
        return new SimpleDateFormat(DATE_FORMAT_10);
    }

    public static SimpleDateFormat getSimpleDateFormat12() {
        return new SimpleDateFormat(DATE_FORMAT_12);
    }

    public static SimpleDateFormat getSimpleDateFormat14() {
        return new SimpleDateFormat(DATE_FORMAT_14);
    }
    
    public static SimpleDateFormat getSimpleDateFormat17() {
    	return new SimpleDateFormat(DATE_FORMAT_17);
    }

    /**
     * 验证时间字符串的格式是否正确
     * 
     * @param time
     *            时间字符串
     * @param format
     *            时间格式
     * @return
     */
    public static boolean isValidFormat(String time, SimpleDateFormat format) {
        // A null time or format counts as invalid rather than throwing.
        if (format == null || time == null) {
            return false;
        }
        try {
            // The format keeps its default lenient parsing here, so out-of-range fields such as
            // month 13 roll over instead of failing.
            format.parse(time);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * 换时区
     * 
     * @param time
     * @param pattern
     * @param fromZone
     * @param toZone
     * @return
     */
    public static String transTimeZone(String time, String pattern, String fromZone, String toZone) {
        // A blank argument of any kind yields null before any parsing is tried.
        if (StringUtils.isBlank(time) || StringUtils.isBlank(pattern) || StringUtils.isBlank(fromZone)
                || StringUtils.isBlank(toZone)) {
            return null;
        }
        String toTime = null;
        try {
            SimpleDateFormat fromFormat = new SimpleDateFormat(pattern);
            SimpleDateFormat toFormat = new SimpleDateFormat(pattern);
            // The same wall-clock text is read in fromZone and written in toZone; e.g.
            // "20240101080000" with pattern yyyyMMddHHmmss from GMT+08:00 to GMT gives
            // "20240101000000".
            fromFormat.setTimeZone(TimeZone.getTimeZone(fromZone));
            toFormat.setTimeZone(TimeZone.getTimeZone(toZone));
            Date date = fromFormat.parse(time);
            toTime = toFormat.format(date);
        } catch (ParseException e) {
            // On a parse failure the error is logged and toTime stays null.
            logger.error(e.getMessage(), e);
        }
        return toTime;
    }

    public static String transCST2GMT(String time, String pattern) {
        return transTimeZone(time, pattern, "GMT+08:00", "GMT");
    }

    public static String transGMT2CST(String time, String pattern) {
        return transTimeZone(time, pattern, "GMT", "GMT+08:00");
    }

    /**
     * 把给定的时间字符串转换为Calendar
     * 
     * @param time
     * @param dateFormat
     * @return
     */
    public static Calendar transStrToCal(String time, SimpleDateFormat dateFormat) {
        // This changes the caller's format object, so later parses through the same instance stay
        // strict; with strict parsing, "20240230" under yyyyMMdd fails instead of becoming March
        // 1.
        dateFormat.setLenient(false);
        Date date;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            logger.error(e.getMessage(), e);
            // Callers get null for unparsable text and must handle it before using the Calendar.
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * 在原来时间字符串的基础上中加上一定的时间
     * 
     * @param time
     *            原来时间
     * @param type
     *            加的单位(分钟、小时、天)
     * @param value
     *            加的值
     * @param format
     *            时间格式
     * @return 加上指定时间后的时间串
     */
    public static String addStringTime(String time, int type, int value, SimpleDateFormat format) {
        // Requires time to parse strictly under format, else null; type is a Calendar field constant
        // such as Calendar.MINUTE, and the result is written back in that same pattern.
        Calendar calendar = transStrToCal(time, format);
        if (calendar == null) {
            return null;
        }
        calendar.add(type, value);
        return format.format(calendar.getTime());
    }

    /**
     * 检查一个时间字符串能否在另外两个时间字符串中间
     * 
     * @param time
     *            被检查的时间
     * @param min
     *            开始时间
     * @param max
     *            结束时间
     * @param includeMin
     *            开始时间是否可以等于
     * @param includeMax
     *            结束时间是否可以等于
     * @param format
     *            时间格式
     * @return 中间或者相等的返回值代表能在中间
     */
    public static boolean isInRange(String time, String min, String max, boolean includeMin, boolean includeMax, SimpleDateFormat format) {
        // format等用于格式校验，应该没用了
        boolean isLaterThanStartTime = false;
        // Both bounds are optional: a blank min or max leaves that side unrestricted.
        boolean isBeforeThanEndTime = false;
        if (StringUtils.isNotBlank(min)) {
            if (includeMin) {
                // Plain string comparison stands in for time comparison, which holds only while
                // all three strings use the same fixed-width digit pattern; e.g. "202401011230"
                // lies between "202401011200" and "202401011300".
                isLaterThanStartTime = time.compareTo(min) >= 0;
            }
            else {
                isLaterThanStartTime = time.compareTo(min) > 0;
            }
        }
        else {
            isLaterThanStartTime = true;
        }
        if (StringUtils.isNotBlank(max)) {
            if (includeMax) {
                isBeforeThanEndTime = time.compareTo(max) <= 0;
            }
            else {
                isBeforeThanEndTime = time.compareTo(max) < 0;
            }
        }
        else {
            isBeforeThanEndTime = true;
        }
        if (isLaterThanStartTime && isBeforeThanEndTime) {
            return true;
        }
        return false;
    }

    /**
     * 计算时间差
     * 
     * @param time1
     *            被减数
     * @param time2
     *            减数
     * @param dateFormat
     *            时间格式
     * @param calendarType
     *            返回类型
     * @return
     */
    public static int getStrTimeDiff(String time1, String time2, SimpleDateFormat dateFormat, int calendarType) {
        // Both strings are parsed strictly with the same format; time1 minus time2 is negative
        // when time1 is earlier.
        Calendar cal1 = transStrToCal(time1, dateFormat);
        Calendar cal2 = transStrToCal(time2, dateFormat);
        long diff = cal1.getTimeInMillis() - cal2.getTimeInMillis();
        // Integer division truncates toward zero, so 90 seconds measured in MINUTE gives 1; any
        // unit not listed here leaves the result in milliseconds.
        if (Calendar.MILLISECOND == calendarType) {
            diff = diff / 1;
        }
        else if (Calendar.SECOND == calendarType) {
            diff = diff / 1000;
        }
        else if (Calendar.MINUTE == calendarType) {
            diff = diff / 1000 / 60;
        }
        else if (Calendar.HOUR_OF_DAY == calendarType || Calendar.HOUR == calendarType) {
            diff = diff / 1000 / 60 / 60;
        }
        return (int) diff;
    }

    /**
     * Like getStrTimeDiff but returns a Long, and gives null for any unit other than milliseconds,
     * seconds or minutes, including hours, and when either string does not parse.
     */
    public static Long calculateStrTimeDiff(String time1, String time2, SimpleDateFormat dateFormat, int calendarType) {
        Calendar cal1 = transStrToCal(time1, dateFormat);
        Calendar cal2 = transStrToCal(time2, dateFormat);
        if (cal1 == null || cal2 == null) {
            return null;
        }
        long diff = cal1.getTimeInMillis() - cal2.getTimeInMillis();
        if (Calendar.MILLISECOND == calendarType) {
            return diff;
        }
        else if (Calendar.SECOND == calendarType) {
            return diff / 1000;
        }
        else if (Calendar.MINUTE == calendarType) {
            return diff / 1000 / 60;
        }
        else {
            return null;
        }
    }
    
    /**
     * @param time1
     * @param time2
     * @param format
     * @return 时间差(单位为毫秒)
     */
    @Deprecated
    public static long getStringTimeMillsDifference(String time1, String time2, SimpleDateFormat format) {
        // Stays 0 if either string fails to parse, which cannot be told apart from two equal
        // times.
        long diff = 0;
        try {
            Date date1 = format.parse(time1);
            Date date2 = format.parse(time2);
            diff = date1.getTime() - date2.getTime();
        } catch (ParseException e) {
            logger.error(e.getMessage(),e);
        }
        return diff;
    }

    /**
     * @param time1
     * @param time2
     * @param format
     * @return 时间差(单位为秒)
     */
    @Deprecated
    public static int getStringTimeSecondDifference(String time1, String time2, SimpleDateFormat format) {
        // Truncates toward zero after dividing the millisecond difference, e.g. 1999 ms gives 1.
        return (int) (getStringTimeMillsDifference(time1, time2, format) / 1000);
    }

    /**
     * @param time1
     * @param time2
     * @param format
     * @return 时间差(单位为分)
     */
    @Deprecated
    public static int getStringTimeMinuteDifference(String time1, String time2, SimpleDateFormat format) {
    	return (int) (getStringTimeMillsDifference(time1, time2, format) / 1000 / 60);
    }
    
    /**
     * @param time1
     * @param time2
     * @param format
     * @return 时间差(单位为时)
     */
    @Deprecated
    public static int getStringTimeHourDifference(String time1, String time2, SimpleDateFormat format) {
    	return (int) (getStringTimeMillsDifference(time1, time2, format) / 1000 / 60 / 60);
    }
    
    /**
     * 按规定的格式 获得昨天日期的串
     * 
     * @param dateFormat
     * @return
     */
    public static String getYesterday(String dateFormat) {

        // The day is taken from the current time in the JVM default time zone, and the pattern
        // decides how much of it appears.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String yesterday = format.format(cal.getTime());
        return yesterday;
    }

    /**
     * Formats the current moment with the given pattern.
     */
    public static String getToday(String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        String today = format.format(cal.getTime());
        return today;
    }

    /**
     * 按规定当的格式，获得明天日期的串
     * 
     * @param dateFormat
     * @return
     */
    public static String getTomorrow(String dateFormat) {
        // Adding one DATE rolls over month and year ends, e.g. Dec 31 gives Jan 1 of the next
        // year.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        String tomorrow = format.format(cal.getTime());
        return tomorrow;
    }

    /**
     * 按照规定的格式，获得目前时间的串
     * 
     * @param format
     * @return
     */
    public static String getNowTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar now = Calendar.getInstance();
        return sdf.format(now.getTime());
    }

    /**
     * 按照段值得到离散数据串集合
     * 
     * @param startTime
     * @param endTime
     * @param assignMins
     * @return
     */
    public static List<String> getAssignSlots(String startTime, String endTime, String assignMins, int maxMinute) {
        SimpleDateFormat format12 = TimeUtil.getSimpleDateFormat12();
        List<String> assignSlots = new ArrayList<String>();
        // A blank start yields an empty list; a blank end is replaced by start plus maxMinute
        // minutes.
        if (StringUtils.isBlank(startTime)) {
            return assignSlots;
        }
        if (StringUtils.isBlank(endTime)) {
            endTime = TimeUtil.addStringTime(startTime, Calendar.MINUTE, maxMinute, format12);
        }
        String[] assignMinsArr = assignMins.split(",");
        // The loop compares only the yyyyMMddHH prefix, so the hour that holds endTime is still
        // visited even though tempTime keeps its original minutes.
        for (String tempTime = startTime; tempTime.substring(0, 10).compareTo(endTime.substring(0, 10)) <= 0; tempTime = TimeUtil
                .addStringTime(tempTime, Calendar.HOUR_OF_DAY, 1, format12)) {
            for (String assignMin : assignMinsArr) {
                String tempSlot = tempTime.substring(0, 10) + assignMin;
                // The range check includes the start and excludes the end.
                if (TimeUtil.isInRange(tempSlot, startTime, endTime, true, false, format12)) {
                    assignSlots.add(tempSlot);
                }
            }
        }
        return assignSlots;
    }

    /**
     * @return 本天开始从0时开始，到最后应该到23点 59分 59秒 999毫秒
     */
    public static String[] getTodayTimeRange(SimpleDateFormat format) {
        // The start and end come from two separate Calendar.getInstance calls, so both take
        // today's date from the default time zone.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        // The milliseconds appear in the output only if the format includes SSS.
        end.set(Calendar.MILLISECOND, 999);

        String startTime = format.format(start.getTime());
        String endTime = format.format(end.getTime());
        return new String[] { startTime, endTime };
    }

    /**
     * 获得当前时间的过去一段时间(或者未来一段时间即负的前后时间)
     * @param min
     * @param max
     * @param type
     * @return
     */
    public static String[] getCurrentTimeRange(int min, int max, int type, SimpleDateFormat dateFormat) {
        // min and max are offsets from now in units of type; e.g. min -30, max 0, type
        // Calendar.MINUTE gives the last half hour.
        String startTime = null;
        String endTime = null;
        Calendar now = Calendar.getInstance();
        now.add(type, min);
        startTime = dateFormat.format(now.getTime());
        // now has already been moved by min, so adding max-min lands at now plus max.
        now.add(type, max-min);
        endTime = dateFormat.format(now.getTime());
        return new String[] { startTime, endTime };
    }
    

    public static String getWeek(String date,  SimpleDateFormat format){  
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so index 0 maps Sunday to "7" and
        // Monday (2) to "1", giving ISO-style numbering.
        String[] week = {"7","1","2","3","4","5","6"};  
          
        String result = null;  
        try{  
            Date d = format.parse(date);  
            Calendar calendar = Calendar.getInstance();  
            calendar.setTime(d);  
              
            int index = calendar.get(Calendar.DAY_OF_WEEK)-1;  
            result = week[index];  
        }catch(ParseException e){  
        	 // A parse failure is logged and null is returned.
        	 logger.error(e.getMessage(),e);
        }  
        return result;  
    }  
    
    /**
     * Picks the handler by length: 6 characters means HHmmss and 14 means yyyyMMddHHmmss; null
     * input or any other length gives null.
     */
    public static String addSecondAuto(String time ,int second){
    	if(time == null){
    		return null;
    	}
    	else{
    		if(time.length() == 6){
    			return addSecond(time,second);
    		}
    		else if(time.length() == 14){
    			return addSecondFull(time,second);
    		}
    		else{
    			return null;
    		}
    	}
    }
    
    /**
     * 时间增加
     * @param time 时间(到秒)
     * @param second 增加的秒数
     * @return
     */
    public static String addSecond(String time, int second) {
        // The calendar starts at the current date and time, and only hour, minute and second are
        // replaced, so the date part is dropped in the result.
        java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
        // Non-digit text makes Integer.parseInt throw NumberFormatException, which is not caught
        // here.
        gc.set(java.util.GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0,2)));
        gc.set(java.util.GregorianCalendar.MINUTE, Integer.parseInt(time.substring(2,4)));
        gc.set(java.util.GregorianCalendar.SECOND, Integer.parseInt(time.substring(4,6)));
        gc.add(java.util.GregorianCalendar.SECOND, second);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date date = gc.getTime();
        // Taking characters 8 to 14 keeps only HHmmss, so crossing midnight wraps: "235950" plus
        // 20 gives "000010".
        return sdf.format(date).substring(8,14);
    }
    
    public static String addSecondFull(String time, int second) {
        java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            // Unlike addMinuteFull, a parse failure here returns null without logging.
            return null;
        }
        gc.setTime(date);
        gc.add(java.util.GregorianCalendar.SECOND, second);
        return sdf.format(gc.getTime());
    }
    
    /**
     * Dispatches on length: 4 is HHmm, 12 is yyyyMMddHHmm and 14 is yyyyMMddHHmmss; anything else,
     * or null, gives null.
     */
    public static String addMinuteAuto(String time, int minute){
    	if(time == null){
    		return null;
    	}else{
    		if(time.length() == 4){
    			return addMinute(time,minute);
    		}else if(time.length() == 12){
    			return addMinuteFull(time,minute);
    		}else if(time.length()==14){
    			return addMinuteFullWithSec(time,minute);
    		}
    		else{
    			return null;
    		}
    	}
    }
    
    /**
     * Only the time of day changes, so "2350" plus 15 minutes gives "0005" once the date is cut
     * off at characters 8 to 12.
     */
    public static String addMinute(String time, int minute) {
        java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
        gc.set(java.util.GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0,2)));
        gc.set(java.util.GregorianCalendar.MINUTE, Integer.parseInt(time.substring(2,4)));
        gc.add(java.util.GregorianCalendar.MINUTE, minute);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmm");
        java.util.Date date = gc.getTime();
        return sdf.format(date).substring(8,12);
    }
    
    public static String addMinuteFull(String time, int minute) {
        java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
        // Parses and formats in yyyyMMddHHmm, so any seconds are lost.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmm");
        java.util.Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            // The parse failure is logged and null is returned.
            logger.error(e.getMessage(),e);
            return null;
        }
        gc.setTime(date);
        gc.add(java.util.GregorianCalendar.MINUTE, minute);
        return sdf.format(gc.getTime());
    }
    
    /**
     * Keeps the seconds by using the 14-digit pattern; returns null when the text does not parse.
     */
    public static String addMinuteFullWithSec(String time,int minute){
    	java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            return null;
        }
        gc.setTime(date);
        gc.add(java.util.GregorianCalendar.MINUTE, minute);
        return sdf.format(gc.getTime());
    }

    
    /**
     * Lists the days before theDate, nearest first, without theDate itself; e.g. "20240301" with
     * days 3 gives 20240229, 20240228 and 20240227.
     */
    public static ArrayList<String> getDatesBeforeTheDate(String theDate, int days) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            SimpleDateFormat format = getSimpleDateFormat8();
            Date date = format.parse(theDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            for (int i = 0; i < days; i++) {
                calendar.add(Calendar.DATE, -1);
                result.add(format.format(calendar.getTime()));
            }
            // days of zero or less, or an unparsable date, yields an empty list.
            return result;
        } catch (ParseException e) {
            logger.error(e.getMessage(),e);
            return result;
        }
    }
    
    /**
     * 将一个时间段(以时间点形式出现)拆成很多时间段
     * @return
     */
    public static List<String[]> getTimeSections(String startTime, String endTime, int interval, SimpleDateFormat dateFormat) {
        List<String[]> sections = new ArrayList<String[]>();
        try {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            start.setTime(dateFormat.parse(startTime));
            end.setTime(dateFormat.parse(endTime));
            // The last section may run past endTime; e.g. 1000 to 1045 in 30-minute steps gives
            // [1000,1030] and [1030,1100]. Equal start and end give no sections.
            while (start.compareTo(end) < 0) {
                String s = dateFormat.format(start.getTime());
                start.add(Calendar.MILLISECOND, interval);
                String e = dateFormat.format(start.getTime());
                sections.add(new String[]{s,e});
            }
        } catch(Exception e) {
            logger.error(e.getMessage(),e);
        }
        return sections;
    }

    
    /**
     * 把时间段按循环时间拆成输出周期为步长
     * @param startTime 开始
     * @param endTime 结束
     * @param diffRule 时分周期 "4,5"
     * @return
     */
    @Deprecated
	public static List<String> splitTimes(String startTime, String endTime, String diffRule){
		
    	// diffRule lists minute offsets from the top of each hour, e.g. "0,30".
    	List<String> minuteLS = new ArrayList<String>(Arrays.asList(diffRule.split(",")));
    	List<String> result = new ArrayList<String>();
		Set<String> set = new HashSet<String>();
		final Comparator<String> timeComparator =new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Plain string order, which is time order for same-length 12-digit times.
                return s1.compareTo(s2);
            }
		};
		
		//排序，按分钟数值
		Collections.sort(minuteLS, Comparator.comparing(Integer::valueOf));
		
		boolean isBreak = false;
		
		SimpleDateFormat format12 = new SimpleDateFormat(DATE_FORMAT_12);
		String baseTimeStr = startTime;
		Calendar cal = Calendar.getInstance();
		Date baseDate;
		try {
			// Runs hour by hour until the last slot added reaches endTime or a break is flagged.
			while(result.isEmpty() || result.get(result.size()-1).compareTo(endTime) < 0){
				
				isBreak = false;
				
				// Moves the base to the top of the current hour by replacing the minutes with
				// "00".
				baseDate = format12.parse(baseTimeStr.substring(0, 10) + "00");
				
				cal.setTime(baseDate);
				baseDate = cal.getTime();
				Integer minute;
				for(String minuteStr : minuteLS){
					minute = Integer.parseInt(minuteStr);
					cal.setTime(baseDate);
					cal.add(Calendar.MINUTE, minute);
					
					String time = format12.format(cal.getTime());
					// Slots inside [startTime, endTime] are kept once each, and the set drops
					// repeats such as a duplicated offset or an offset of 60 or more that lands in
					// the next hour. For example start 1010, end 1120 and rule "0,30" give 1030
					// and 1100, and the loop stops when 1130 passes the end.
					if(time.compareTo(startTime) >= 0 && time.compareTo(endTime) <= 0 && !set.contains(time)){
						set.add(time);
						result.add(time);
					}else if(time.compareTo(startTime) >= 0 && time.compareTo(endTime) >= 0){
						isBreak = true;
						break;
					}
				}
				cal.setTime(baseDate);
				// The next hour is found from the top-of-hour base, so offsets never carry over
				// into the next pass.
				cal.add(Calendar.HOUR, 1);

				baseTimeStr = format12.format(cal.getTime());
	
				if(isBreak){
					break;
				}
			}
		} catch (ParseException e) {
			logger.error("parse time exception",e);
		}
		
		// Offsets of 60 or more land in the next hour, so the slots are put in time order.
		Collections.sort(result, timeComparator);
		
		return result;
	}
}
