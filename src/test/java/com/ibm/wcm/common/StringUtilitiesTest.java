/*
 * Checks that escapeSinglequoteCharForDBQuery doubles every single quote, leaves other text alone
 * and passes null through.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilitiesTest
{
    @Test
    public void doublesEachSingleQuote()
    {
        // Both quotes are doubled, not only the first.
        assertEquals("O''Neil''s", StringUtilities.escapeSinglequoteCharForDBQuery("O'Neil's"));
        assertEquals("plain", StringUtilities.escapeSinglequoteCharForDBQuery("plain"));
        assertNull(StringUtilities.escapeSinglequoteCharForDBQuery(null));
    }
}
