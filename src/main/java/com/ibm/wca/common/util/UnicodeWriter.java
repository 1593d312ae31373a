package com.ibm.wca.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class to write UTF8 data
 */
public class UnicodeWriter
{
    public UnicodeWriter()
    {
    }

    /**
     * Constructor
     * 
     * @param aFileWriter java.io.RandomAccessFile of the output file
     */
    public UnicodeWriter(RandomAccessFile aFileWriter)
    {
        setWriter(aFileWriter);
    }

    /**
     * Set the instance vars
     * 
     * @param aFileWriter The java.io.RandomAccessFile to be used.
     */
    public void setWriter(RandomAccessFile aFileWriter)
    {
        theOutputFile = aFileWriter;
    }

    public static void setUTFOutput(boolean aFlag)
    {
        // The flag is static, so it switches the encoding for every instance and every static
        // write call at once.
        theUTFOutput = aFlag;
    }

    public static boolean isUTFOutput()
    {
        return theUTFOutput;
    }

    /**
     * Get the RandomAccessFile associated with this instance ...
     * 
     * @return RandomAccessFile the output file object
     */
    public RandomAccessFile getOutputWriter()
    {
        return theOutputFile;
    }

    /**
     * Open the outputWriter to the given output file name.
     * 
     * @param aFilePath The output file name.
     * @param aMode The open mode.
     * @exception IOException if the file cannot be opened
     */
    public void openWriter(String aFilePath, String aMode) throws IOException
    {
        try
        {
            if (aFilePath == "")
                aFilePath = System.getProperty("user.dir");
            if (aMode == "")
                aMode = "rw";

            // A failure is printed and passed to the caller. The previously set file stays in
            // place, and is closed only once the new one is open.
            RandomAccessFile file = new RandomAccessFile(aFilePath, aMode);
            closeWriter();
            theOutputFile = file;
        } catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Close the output file
     */
    public void closeWriter()
    {
        try
        {
            // The handle is kept after close, so later writes fail with IOException, which the
            // write methods print.
            if (theOutputFile != null)
                theOutputFile.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Write the string
     * 
     * @param aOutputFile The output file as RandomAccessFile
     * @param aStr The string to write
     */
    public static void write(RandomAccessFile aOutputFile, String aStr)
    {
        // The encoding follows the flag at the moment of each call, not the value it had when the
        // writer was created.
        if (theUTFOutput)
        {
            writeUTF(aOutputFile, aStr);
        } else
        {
            writeUnicode(aOutputFile, aStr);
        }
    }

    /**
     * Use the theOutputFile file to write the string
     * 
     * @param aStr The string to write
     */
    public void write(String aStr)
    {
        write(theOutputFile, aStr);
    }

    /**
     * Write unicode
     * 
     * @param aOutputFile The output file as RandomAccessFile
     * @param aStr The string to write
     */
    private static void writeUnicode(RandomAccessFile aOutputFile, String aStr)
    {
        try
        {
            int strlen = aStr.length();

            for (int i = 0; i < strlen; i++)
            {
                int c = aStr.charAt(i);
                // writeChar writes each char as two bytes, high byte first, so 'A' becomes 00 41.
                aOutputFile.writeChar(c);
            }
        } catch (IOException e)
        {
            System.out.println(e.getMessage());
        }
    }

    private static void writeUTF(RandomAccessFile aOutputFile, String aStr)
    {
        try
        {
            int strlen = aStr.length();

            for (int i = 0; i < strlen; i++)
            {
                int c = aStr.codePointAt(i);
                // One byte for 0x01–0x7F, four for a surrogate pair, three bytes above 0x7FF, two
                // bytes for the rest. Char 0 falls in the two-byte case and becomes C0 80.
                if ((c >= 0x0001) && (c <= 0x007F))
                {
                    aOutputFile.write(c);
                } else if (c > 0xFFFF)
                {
                    // For example, U+1F600 becomes F0 9F 98 80.
                    aOutputFile.write(0xF0 | (c >> 18));
                    aOutputFile.write(0x80 | ((c >> 12) & 0x3F));
                    aOutputFile.write(0x80 | ((c >> 6) & 0x3F));
                    aOutputFile.write(0x80 | (c & 0x3F));
                    i++;
                } else if (c > 0x07FF)
                {
                    // For example, '€' (0x20AC) becomes E2 82 AC.
                    aOutputFile.write(0xE0 | ((c >> 12) & 0x0F));
                    aOutputFile.write(0x80 | ((c >> 6) & 0x3F));
                    aOutputFile.write(0x80 | ((c >> 0) & 0x3F));
                } else
                {
                    // For example, 'é' (0xE9) becomes C3 A9.
                    aOutputFile.write(0xC0 | ((c >> 6) & 0x1F));
                    aOutputFile.write(0x80 | ((c >> 0) & 0x3F));
                }
            }

        } catch (IOException e)
        {
            System.out.println(e.getMessage());
        }
    }

    public void writeXMLHeader()
    {
        writeXMLHeader(theOutputFile);
    }

    /**
     * Write the XML Header as: <?xml version="1.0" encoding="UTF-8" ?>
     * 
     * @param aOutputFile The output file as a RandomAccessFile
     */
    public static void writeXMLHeader(RandomAccessFile aOutputFile)
    {
        String xmlHeaderStart = "<?xml version=\"1.0\" ";
        String encoding = "encoding=";
        String xmlHeaderEnd = " ?>";
        String aNewLine = "\r\n";

        write(aOutputFile, xmlHeaderStart);
        write(aOutputFile, encoding);
        write(aOutputFile, "\"");
        // The declared encoding comes from the same flag as the body, so the flag must not change
        // between the header and the content.
        if (isUTFOutput())
        {
            write(aOutputFile, "UTF-8");
        } else
        {
            write(aOutputFile, "UTF-16");
        }
        write(aOutputFile, "\"");
        write(aOutputFile, xmlHeaderEnd);
        write(aOutputFile, aNewLine);
    }

    // ////////////////////////////// Private Members
    // /////////////////////////////
    private RandomAccessFile theOutputFile; // output file handle
    /**
     * UTF-8 output is the default.
     */
    private static boolean theUTFOutput = true;
    static boolean debug = false;

    public static void enableDebug(boolean onOff)
    {
        debug = onOff;
    }
}
