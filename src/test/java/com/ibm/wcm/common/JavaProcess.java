/*
 * Starts the running JVM's java binary with the test classpath, the given arguments and the given
 * working directory. It collects everything written to standard output and fails the test unless
 * the process exits with 0. Standard error goes straight to the test's own.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Runs a class of the test classpath in a new JVM, as a user starts it.
 */
final class JavaProcess
{
    /** @return what the JVM printed on standard output; it must exit with 0 */
    static String run(File aDir, String... anArgs) throws Exception
    {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.addAll(Arrays.asList(anArgs));
        Process p = new ProcessBuilder(command).directory(aDir).redirectError(Redirect.INHERIT).start();
        // The \A delimiter makes next() return the whole stream as one token; an empty stream has
        // no token, which gives "".
        Scanner out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
        String printed = out.hasNext() ? out.next() : "";
        // The output is read before waitFor so a full pipe can't block the child process; the
        // printed text becomes the failure message.
        assertEquals(printed, 0, p.waitFor());
        return printed;
    }
}
