/*
 * Checks the bytes UnicodeWriter puts in a file. By default the XML header and the text are
 * written in UTF-8. Once the static UTF output switch is turned off, each char is written as two
 * bytes under a UTF-16 header. Because that switch is shared by every writer, restoreDefault turns
 * it back on after each test. A further test shows that a failed open leaves the writer's earlier
 * file open.
 */
package com.ibm.wca.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnicodeWriterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setUTFOutput is static, so without this step a test that turns it off would change the
     * encoding of every test run after it.
     */
    @After
    public void restoreDefault()
    {
        UnicodeWriter.setUTFOutput(true);
    }

    /**
     * Writes the header before the text, closes the writer so everything reaches the file, and
     * reads back the raw bytes.
     */
    private byte[] writeHeaderAnd(String aStr) throws Exception
    {
        File file = new File(folder.getRoot(), "out.xml");
        UnicodeWriter writer = new UnicodeWriter();
        writer.openWriter(file.getPath(), "rw");
        writer.writeXMLHeader();
        writer.write(aStr);
        writer.closeWriter();
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Builds the expected bytes from the header string, one Latin-1 byte per char, followed by the
     * given byte values.
     */
    private static byte[] bytes(String aHeader, int... aTail)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = aHeader.getBytes(StandardCharsets.ISO_8859_1);
        out.write(header, 0, header.length);
        for (int b : aTail)
            out.write(b);
        return out.toByteArray();
    }

    @Test
    public void writesUtf8ByDefault() throws Exception
    {
        // A, é, € and the emoji take 1, 2, 3 and 4 bytes. The emoji's surrogate pair must become
        // one four-byte sequence, not two separate three-byte ones.
        assertArrayEquals(bytes("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n",
            0x41, 0xC3, 0xA9, 0xE2, 0x82, 0xAC, 0xF0, 0x9F, 0x98, 0x80),
            writeHeaderAnd("A\u00e9\u20ac\ud83d\ude00"));
    }

    @Test
    public void aFileThatCannotBeOpenedFailsAndTheOpenOneStays() throws Exception
    {
        File file = new File(folder.getRoot(), "out.txt");
        UnicodeWriter writer = new UnicodeWriter();
        writer.openWriter(file.getPath(), "rw");
        try
        {
            // The parent folder doesn't exist, so this open must throw IOException.
            writer.openWriter(new File(folder.getRoot(), "missing/out.txt").getPath(), "rw");
            fail("opened a file in a missing folder");
        }
        catch (IOException e)
        {
        }
        // The first file is still open, so "A" lands in out.txt.
        writer.write("A");
        writer.closeWriter();
        assertArrayEquals(new byte[] {0x41}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void writesTwoByteCharsWhenUtfOutputIsOff() throws Exception
    {
        UnicodeWriter.setUTFOutput(false);
        String header = "<?xml version=\"1.0\" encoding=\"UTF-16\" ?>\r\n";
        StringBuilder wide = new StringBuilder();
        // Each header char becomes a zero byte followed by the char, which is the big-endian
        // two-byte form for these ASCII chars.
        for (char c : header.toCharArray())
            wide.append('\0').append(c);
        // é is U+00E9, so it becomes 0x00 then 0xE9, and no byte order mark is expected before the
        // header.
        assertArrayEquals(bytes(wide.toString(), 0x00, 0xE9), writeHeaderAnd("\u00e9"));
    }
}
