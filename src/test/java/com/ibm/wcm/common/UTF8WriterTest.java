/*
 * Checks UTF8Writer over both targets it accepts. On an OutputStream it writes UTF-8 bytes through
 * the given stream. On a Writer it writes each UTF-8 byte as one char. Null and empty strings
 * write nothing, and a single byte is written as it is.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UTF8WriterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesUtf8BytesToAStream() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The buffered stream holds every byte until flush, which the size check below relies on.
        UTF8Writer writer = new UTF8Writer(new BufferedOutputStream(bytes));
        writer.write("A\u00e9\u20ac\ud83d\ude00");
        writer.write((String) null);
        writer.write("");
        writer.write((byte) 0xFF);
        // Nothing has reached the byte array yet, so the writer must not flush on its own.
        assertEquals(0, bytes.size());
        writer.flush();
        // The emoji's surrogate pair becomes one four-byte sequence, and the lone 0xFF byte
        // follows unchanged.
        assertArrayEquals(new byte[] {0x41, (byte) 0xC3, (byte) 0xA9, (byte) 0xE2, (byte) 0x82,
            (byte) 0xAC, (byte) 0xF0, (byte) 0x9F, (byte) 0x98, (byte) 0x80, (byte) 0xFF},
            bytes.toByteArray());
    }

    @Test
    public void writesEachUtf8ByteAsACharToAWriter() throws Exception
    {
        File file = new File(folder.getRoot(), "out.txt");
        // ISO-8859-1 turns each char back into the byte it stands for
        UTF8Writer writer = new UTF8Writer(new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1"));
        writer.write("\u00e9");
        writer.write((byte) 0xFF);
        // Closing also closes the wrapped writer, so the write below must fail with IOException.
        writer.close();
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9, (byte) 0xFF},
            Files.readAllBytes(file.toPath()));
        try
        {
            writer.write("x");
            fail("written after close");
        }
        catch (IOException e)
        {
        }
    }
}
