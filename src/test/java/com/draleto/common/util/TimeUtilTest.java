/*
 * Exercises TimeUtil on date-time text of fixed digit counts (8, 10, 12, 14 and 17). It covers
 * validation and parsing, time-zone shifts, adding units, range tests, differences, day lists,
 * slots and sections. One test reads the current clock, so it checks only relations between
 * results and never fixed values.
 */
package com.draleto.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TimeUtilTest {

    /**
     * Shared 12-digit format, as in 202401011200, used by most cases below.
     */
    private static final SimpleDateFormat F12 = TimeUtil.getSimpleDateFormat12();

    @Test
    public void validationIsLenientWhileParsingIsStrict() {
        // isValidFormat accepts 20240230 although 30 February does not exist, but transStrToCal
        // rejects it with null. 20240229 parses because 2024 is a leap year.
        assertTrue(TimeUtil.isValidFormat("20240230", TimeUtil.getSimpleDateFormat8()));
        assertFalse(TimeUtil.isValidFormat("2024xx30", TimeUtil.getSimpleDateFormat8()));
        assertFalse(TimeUtil.isValidFormat(null, TimeUtil.getSimpleDateFormat8()));
        assertNull(TimeUtil.transStrToCal("20240230", TimeUtil.getSimpleDateFormat8()));
        assertEquals(Calendar.FEBRUARY, TimeUtil.transStrToCal("20240229", TimeUtil.getSimpleDateFormat8()).get(Calendar.MONTH));
    }

    @Test
    public void timeZoneShift() {
        // CST to GMT takes off 8 hours (08:00 becomes 00:00), and GMT to CST adds them back. From
        // +08:00 to -04:00 takes off 12 hours, so 2024-01-01 08 becomes 2023-12-31 20. Blank or
        // unparsable text gives null.
        assertEquals("20240101000000", TimeUtil.transCST2GMT("20240101080000", TimeUtil.DATE_FORMAT_14));
        assertEquals("202401010800", TimeUtil.transGMT2CST("202401010000", TimeUtil.DATE_FORMAT_12));
        assertEquals("2023123120", TimeUtil.transTimeZone("2024010108", TimeUtil.DATE_FORMAT_10, "GMT+08:00", "GMT-04:00"));
        assertNull(TimeUtil.transCST2GMT(" ", TimeUtil.DATE_FORMAT_14));
        assertNull(TimeUtil.transCST2GMT("bad", TimeUtil.DATE_FORMAT_14));
    }

    @Test
    public void shiftAndCompare() {
        // 12:30 plus 45 minutes is 13:15.
        assertEquals("202401011315", TimeUtil.addStringTime("202401011230", Calendar.MINUTE, 45, F12));
        // The two flags include or exclude the start and the end. 12:00 is in with the start
        // included and out without, and 13:00 is out with the end excluded. A null start or an
        // empty end leaves that side open, so 2099 is in range.
        assertTrue(TimeUtil.isInRange("202401011200", "202401011200", "202401011300", true, false, F12));
        assertFalse(TimeUtil.isInRange("202401011200", "202401011200", "202401011300", false, true, F12));
        assertFalse(TimeUtil.isInRange("202401011300", "202401011200", "202401011300", true, false, F12));
        assertTrue(TimeUtil.isInRange("202401011300", null, "202401011300", false, true, F12));
        assertTrue(TimeUtil.isInRange("209901011300", "202401011200", "", false, false, F12));
    }

    @Test
    public void differences() {
        // 13:30 minus 12:00 is 90 minutes. Reversed and counted in hours it is -1.5, cut to -1,
        // and whole hours give 1 for 90 minutes. calculateStrTimeDiff gives 5400 seconds but null
        // for Calendar.HOUR. January has 31 days, so 31 × 24 × 60 = 44640 minutes. Unparsable text
        // gives 0.
        assertEquals(90, TimeUtil.getStrTimeDiff("202401011330", "202401011200", F12, Calendar.MINUTE));
        assertEquals(-1, TimeUtil.getStrTimeDiff("202401011200", "202401011330", F12, Calendar.HOUR_OF_DAY));
        assertEquals(Long.valueOf(5400), TimeUtil.calculateStrTimeDiff("202401011330", "202401011200", F12, Calendar.SECOND));
        assertNull(TimeUtil.calculateStrTimeDiff("202401011330", "202401011200", F12, Calendar.HOUR));
        assertEquals(90, TimeUtil.getStringTimeMinuteDifference("202401011330", "202401011200", F12));
        assertEquals(1, TimeUtil.getStringTimeHourDifference("202401011330", "202401011200", F12));
        assertEquals(31 * 24 * 60, TimeUtil.getStringTimeMinuteDifference("202402011200", "202401011200", F12));
        assertEquals(0, TimeUtil.getStringTimeSecondDifference("bad", "202401011200", F12));
    }

    @Test
    public void yesterdayTodayTomorrowAndNow() {
        String today = TimeUtil.getToday(TimeUtil.DATE_FORMAT_8);
        // Checked only against each other: the day before today is yesterday, and the day before
        // tomorrow is today.
        assertEquals(Arrays.asList(TimeUtil.getYesterday(TimeUtil.DATE_FORMAT_8)), TimeUtil.getDatesBeforeTheDate(today, 1));
        assertEquals(today, TimeUtil.getDatesBeforeTheDate(TimeUtil.getTomorrow(TimeUtil.DATE_FORMAT_8), 1).get(0));
        // Today runs from 000000000 to 235959999, and the current 17-digit time falls inside it
        // even with a null format. The range -30 to 0 minutes spans exactly 30 minutes.
        String[] day = TimeUtil.getTodayTimeRange(TimeUtil.getSimpleDateFormat17());
        assertArrayEquals(new String[] { today + "000000000", today + "235959999" }, day);
        String now = TimeUtil.getNowTime(TimeUtil.DATE_FORMAT_17);
        assertTrue(TimeUtil.isInRange(now, day[0], day[1], true, true, null));
        String[] lastHalfHour = TimeUtil.getCurrentTimeRange(-30, 0, Calendar.MINUTE, TimeUtil.getSimpleDateFormat14());
        assertEquals(30, TimeUtil.getStrTimeDiff(lastHalfHour[1], lastHalfHour[0], TimeUtil.getSimpleDateFormat14(), Calendar.MINUTE));
    }

    @Test
    public void weekDayAndDaysBefore() {
        // 2024-01-01 is a Monday and gives "1", so Sunday the 7th gives "7". Bad text gives null.
        assertEquals("1", TimeUtil.getWeek("20240101", TimeUtil.getSimpleDateFormat8()));
        assertEquals("7", TimeUtil.getWeek("20240107", TimeUtil.getSimpleDateFormat8()));
        assertNull(TimeUtil.getWeek("bad", TimeUtil.getSimpleDateFormat8()));
        // The list starts the day before the given date and goes back, newest first, crossing the
        // leap day. Bad text gives an empty list.
        assertEquals(Arrays.asList("20240229", "20240228", "20240227"), TimeUtil.getDatesBeforeTheDate("20240301", 3));
        assertEquals(Collections.emptyList(), TimeUtil.getDatesBeforeTheDate("bad", 3));
    }

    @Test
    public void addSecondsAndMinutesByLength() {
        // The digit count picks the form. Six digits wrap at midnight with no date (23:59:50 + 20
        // s = 00:00:10), while fourteen digits roll the date. Minutes accept 4, 12 or 14 digits,
        // keeping seconds in the last. Any other length gives null.
        assertEquals("000010", TimeUtil.addSecondAuto("235950", 20));
        assertEquals("20240102000010", TimeUtil.addSecondAuto("20240101235950", 20));
        assertNull(TimeUtil.addSecondAuto("2359", 20));
        assertEquals("0005", TimeUtil.addMinuteAuto("2350", 15));
        assertEquals("202401020005", TimeUtil.addMinuteAuto("202401012350", 15));
        assertEquals("20240102000530", TimeUtil.addMinuteAuto("20240101235030", 15));
        assertNull(TimeUtil.addMinuteAuto("20240101", 15));
    }

    @Test
    public void assignSlotsIncludeTheStartAndExcludeTheEnd() {
        // Slots fall at minutes 00 and 30. From 10:10 to 11:20 that is 10:30 and 11:00, since
        // 11:30 is past the end. With no end, the 60 minutes bound the span: 10:00 is included and
        // 11:00 is not. An empty start gives none.
        assertEquals(Arrays.asList("202401011030", "202401011100"),
                TimeUtil.getAssignSlots("202401011010", "202401011120", "00,30", 60));
        assertEquals(Arrays.asList("202401011000", "202401011030"),
                TimeUtil.getAssignSlots("202401011000", null, "00,30", 60));
        assertEquals(Collections.emptyList(), TimeUtil.getAssignSlots("", "202401011120", "00,30", 60));
    }

    @Test
    public void timeSectionsStepByTheIntervalPastTheEnd() {
        // With 30-minute steps from 10:00 to 10:45, two sections result, and the second runs to
        // 11:00, past the end. Equal start and end give none.
        List<String[]> sections = TimeUtil.getTimeSections("202401011000", "202401011045", 30 * 60 * 1000, F12);
        assertEquals(2, sections.size());
        assertArrayEquals(new String[] { "202401011030", "202401011100" }, sections.get(1));
        assertTrue(TimeUtil.getTimeSections("202401011000", "202401011000", 1000, F12).isEmpty());
    }

    @Test
    public void splitTimesOrdersTheOffsetsByNumber() {
        // Offsets are sorted as numbers, so "30,0" yields 10:30 before 11:00. Only offsets inside
        // the span are kept: of 5 and 15, only 00:05 lies before 00:10.
        assertEquals(Arrays.asList("201001010005"), TimeUtil.splitTimes("201001010000", "201001010010", "5,15"));
        assertEquals(Arrays.asList("202401011030", "202401011100"), TimeUtil.splitTimes("202401011010", "202401011120", "30,0"));
    }
}
