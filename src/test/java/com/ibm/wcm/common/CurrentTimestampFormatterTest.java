/*
 * Checks how CurrentTimestampFormatter moves a signed amount from text matching an input mask into
 * the output mask, and that it returns null when no mask matches.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CurrentTimestampFormatterTest
{
    @Test
    public void convertsAnExpressionBetweenMasks() throws Exception
    {
        CurrentTimestampFormatter f = new CurrentTimestampFormatter();
        f.setInputFormatMask("%d days");
        f.setOutputFormatMask("CURRENT TIMESTAMP %d DAYS");
        // %d takes the signed number +5, which replaces %d in the output mask.
        assertEquals("CURRENT TIMESTAMP +5 DAYS", f.format("+5 days"));
        // An unknown unit, or a sign with no number after it, gives null.
        assertNull(f.format("+5 weeks"));
        assertNull(f.format("+"));
    }

    @Test
    public void aLaterMaskMatchesAndUnsetPlaceholdersGiveZero() throws Exception
    {
        CurrentTimestampFormatter f = new CurrentTimestampFormatter();
        f.setInputFormatMask("%d days");
        f.setInputFormatMask("%h hours");
        f.setOutputFormatMask("CURRENT TIMESTAMP %d DAYS %h HOURS");
        // Only the hours mask matches, so %h gets -3 and the unmatched %d is written as +0.
        assertEquals("CURRENT TIMESTAMP +0 DAYS -3 HOURS", f.format("-3 hours"));
    }
}
