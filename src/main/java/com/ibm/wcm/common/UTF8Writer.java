package com.ibm.wcm.common;

import java.io.OutputStream;
import java.io.Writer;

/**
 * Class to write UTF8 data 
 */
public class UTF8Writer {
    
    /**
     * Only one of the two targets is set, by whichever constructor was used.
     */
    private Writer theOutputWriter;
    private OutputStream theOutputStream;
    
    /**
     * Constructor
     *
     * @param aWriter The output java.io.Writer.
     */
    public UTF8Writer(java.io.Writer aWriter) {
      theOutputWriter = aWriter;
      theOutputStream = null;
    }
	
    /**
     * Constructor
     * 
     * @param aStream The output java.io.OutputStream.
     */
    public UTF8Writer(java.io.OutputStream aStream) {
      theOutputStream = aStream;
      theOutputWriter = null;
    }
	
    /**
     * Write the string.  If the string length is greater than 0, only write
     * into the output stream.
     * 
     * @param aString The string to write.
     */
    public void write(String aString) throws Exception { 
      // null and empty strings write nothing.
      if ((aString != null) && (aString.length() > 0)) {
        writeUTF8(aString);
      }
    }
    
    /**
     * Returns the java.io.Writer used.
     */
    public Writer getWriter() {
      return theOutputWriter;	
    }
    
    /**
     * Returns the OutputStream used.
     */
    public OutputStream getOutputStream() {
      return theOutputStream;	
    }
	
    /**
     * Convert the string to UTF8 then write to the output file using write().
     *
     * @param aStr The string to write as UTF8.
     */ 
    private void writeUTF8(String aStr) throws Exception { 
        int strlen = aStr.length();
   
        for (int i= 0; i < strlen; i++) {
            int c = aStr.codePointAt(i);
            // Example byte layouts: 'é' (0xE9) gives C3 A9 and '€' (0x20AC) gives E2 82 AC. Char 0
            // takes two bytes, C0 80. A surrogate pair takes four bytes: U+1F600 gives F0 9F 98 80.
            if ((c >= 0x0001) && (c <= 0x007F)) {
                write(c);
            }
            else if (c > 0xFFFF) {
                write(0xF0 | (c >> 18));
                write(0x80 | ((c >> 12) & 0x3F));
                write(0x80 | ((c >> 6) & 0x3F));
                write(0x80 | (c & 0x3F));
                i++;
            }
            else if (c > 0x07FF) {
                write(0xE0 | ((c >> 12) & 0x0F));
                write(0x80 | ((c >> 6) & 0x3F));
                write(0x80 | ((c >> 0) & 0x3F));
            }
            else {
                write(0xC0 | ((c >> 6) & 0x1F));
                write(0x80 | ((c >> 0) & 0x3F));
            }
        }

    } 
    
    /**
     * Write the char to the output stream.  
     */
    private void write (int aC) throws Exception {
      if (theOutputWriter != null) {
        // Writer.write(int) receives each encoded byte as a char value 0–255, which the Writer
        // then encodes with its own charset.
        theOutputWriter.write(aC);
      }
      else if (theOutputStream != null) {
        theOutputStream.write(aC);
      }	
    }
 
    /**
     * Write the byte to the output stream.  
     */
    public void write (byte aB) throws Exception {
      if (theOutputWriter != null) {
        // Masked to 0–255 like the encoded bytes above, so a negative byte is not sign-extended.
        theOutputWriter.write(aB & 0xFF);
      }
      else if (theOutputStream != null) {
        // OutputStream.write keeps only the low eight bits, so a negative byte is written as its
        // unsigned value.
        theOutputStream.write(aB);
      }	
    }  
    
    /**
     * Close the output stream.  
     */
     public void close () throws Exception {
       // Only the single target set at construction is closed.
       if (theOutputWriter != null) {
         theOutputWriter.close();
       }
       else if (theOutputStream != null) {
         theOutputStream.close();
       }
     }  


    /**
     * Flush the output stream.  
     */    
    public void flush () throws Exception {
      if (theOutputWriter != null) {
        theOutputWriter.flush();
      }
      else if (theOutputStream != null) {
        theOutputStream.flush();
      }
    }


    
}
