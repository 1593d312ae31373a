/*
 * Runs Debug.print in separate JVMs to check that it prints only when the Debug system property is
 * exactly "true".
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class DebugTest
{
    /** What the JVMs started below run. */
    public static void main(String[] args)
    {
        Debug.print("debug on");
    }

    @Test
    public void printsOnlyWhenTheDebugPropertyIsTrue() throws Exception
    {
        File dir = new File(".");
        // Each run starts its own JVM, so each gets its own system properties; with no property or
        // with "yes" nothing is printed.
        assertEquals("debug on", JavaProcess.run(dir, "-DDebug=true", DebugTest.class.getName()).trim());
        assertEquals("", JavaProcess.run(dir, DebugTest.class.getName()));
        assertEquals("", JavaProcess.run(dir, "-DDebug=yes", DebugTest.class.getName()));
    }
}
