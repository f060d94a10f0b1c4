/*
 * Checks StringUtils.isAnyEmpty on null, empty and blank elements, and TimeUtil's day arithmetic
 * and formatting.
 */
package com.jiacaizichan.baselibrary.utils;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringAndTimeTest {

    @Test
    public void isAnyEmptyIsTrueForANullOrEmptyElement() {
        // Whitespace counts as content, and an empty array has no empty element, so both calls
        // give false.
        assertFalse(StringUtils.isAnyEmpty(new String[]{"a", " "}));
        assertFalse(StringUtils.isAnyEmpty(new String[]{}));
        assertTrue(StringUtils.isAnyEmpty(new String[]{"a", ""}));
        assertTrue(StringUtils.isAnyEmpty(new String[]{null, "b"}));
    }

    @Test
    public void daysLaterCountsCalendarDaysAcrossMonthsAndYears() {
        for (int days : new int[]{0, 7, 45, 400}) {
            // LocalDate gives the expected text, so DATE_PATTERN must format a date in the same
            // year-month-day form. 45 and 400 days cross the end of a month and of a year.
            String expected = LocalDate.now().plusDays(days).toString();
            assertEquals(expected, TimeUtil.format(TimeUtil.getDaysLater(days), TimeUtil.DATE_PATTERN));
        }
    }
}
