/*
 * Checks TimeStampFormatter, which parses a value with the first input date mask that fits it and
 * prints the result with the output mask. Input masks are added one at a time or as a Vector, and
 * one formatter serves many calls. Missing masks or a missing value raise exceptions whose
 * messages come from the WCMCommonProperty bundle. The tests therefore compare against that bundle
 * rather than fixed text.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.Test;

public class TimeStampFormatterTest
{
    /**
     * Sets the output mask first, then adds the input masks in the given order, which is the order
     * they are tried.
     */
    private static TimeStampFormatter formatter(String anOutputMask, String... anInputMasks)
        throws Exception
    {
        TimeStampFormatter f = new TimeStampFormatter();
        f.setOutputFormatMask(anOutputMask);
        for (String mask : anInputMasks)
            f.setInputFormatMask(mask);
        return f;
    }

    @Test
    public void convertsBetweenMasksOnEveryCall() throws Exception
    {
        TimeStampFormatter f = formatter("yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd-HH.mm.ss.SSSSSS");
        // The six-digit fraction comes out as its first three digits, so 123456 is not read as a
        // count of milliseconds that would move the minutes.
        assertEquals("2004-01-31 10:00:00.123", f.format("2004-01-31-10.00.00.123456"));
        // A second value through the same formatter shows that nothing from the first call carries
        // over.
        assertEquals("2004-02-01 11:30:00.654", f.format("2004-02-01-11.30.00.654321"));
    }

    @Test
    public void triesTheInputMasksInOrder() throws Exception
    {
        Vector masks = new Vector();
        masks.add("dd/MM/yyyy HH:mm");
        masks.add("yyyy-MM-dd HH:mm:ss");
        TimeStampFormatter f = new TimeStampFormatter();
        f.setOutputFormatMask("dd.MM.yyyy HH:mm:ss");
        f.setInputFormatMasks(masks);
        // The first mask doesn't fit this value, so the second one is used; 2004 is a leap year,
        // so February 29 is valid.
        assertEquals("29.02.2004 23:59:58", f.format("2004-02-29 23:59:58"));
        assertEquals("31.01.2004 10:05:00", f.format("31/01/2004 10:05"));
        // not lenient: there is no month 13
        assertNull(f.format("2004-13-01 10:00:00"));
        // Text that fits no mask gives null rather than an exception.
        assertNull(f.format("yesterday"));
    }

    @Test
    public void padsAMissingOrShortFraction() throws Exception
    {
        TimeStampFormatter f = formatter("yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SS",
            "yyyy-MM-dd HH:mm:ss");
        // A two-digit fraction is padded on the right: .12 prints as .120.
        assertEquals("2004-01-31 10:00:00.120", f.format("2004-01-31 10:00:00.12"));
        // Only the mask without a fraction fits here, so the output shows .000.
        assertEquals("2004-01-31 10:00:00.000", f.format("2004-01-31 10:00:00"));
    }

    @Test
    public void missingMasksOrValueThrowTheBundlesMessage() throws Exception
    {
        ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.common.WCMCommonProperty");
        TimeStampFormatter f = new TimeStampFormatter();
        // The checks run in order: output mask, then input masks, then value. Each message appears
        // only after the pieces checked before it are set.
        assertThrows(messages.getString("ErrorNoOutputMask"), f, "2004-01-31");
        f.setOutputFormatMask("yyyy");
        assertThrows(messages.getString("ErrorNoInputMasks"), f, "2004-01-31");
        f.setInputFormatMask("yyyy-MM-dd");
        assertThrows(messages.getString("ErrorNoData"), f, null);
        try
        {
            // A null mask is refused as soon as it is set, not later when format runs.
            f.setOutputFormatMask(null);
            fail();
        }
        catch (Exception e)
        {
            assertEquals(messages.getString("ErrorNullOuputMask"), e.getMessage());
        }
        try
        {
            f.setInputFormatMask(null);
            fail();
        }
        catch (Exception e)
        {
            assertEquals(messages.getString("ErrorNullInputMask"), e.getMessage());
        }
    }

    /**
     * Fails unless format throws, and the exception's message equals the given one exactly.
     */
    private static void assertThrows(String aMessage, TimeStampFormatter f, String aValue)
    {
        try
        {
            f.format(aValue);
            fail("no exception for " + aValue);
        }
        catch (Exception e)
        {
            assertEquals(aMessage, e.getMessage());
        }
    }
}
