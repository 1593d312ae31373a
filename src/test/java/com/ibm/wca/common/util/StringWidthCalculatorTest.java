/*
 * Checks that StringWidthCalculator keeps the largest width of the strings it is given, that reset
 * clears it to 0, and that the em and en space widths come from the font metrics.
 */
package com.ibm.wca.common.util;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.FontMetrics;

import org.junit.Test;

public class StringWidthCalculatorTest
{
   /** Metrics in which a string is 5 per char wide, an em space 12 and an en space 6. */
   private static final FontMetrics METRICS = new FontMetrics(new Font(Font.DIALOG, Font.PLAIN, 12)) {
      public int stringWidth(String s) {
         return 5 * s.length();
      }

      public int charWidth(char c) {
         return c == '\u2003' ? 12 : c == '\u2002' ? 6 : 5;
      }
   };

   @Test
   public void keepsTheWidestStringUntilReset() {
      StringWidthCalculator calc = new StringWidthCalculator(METRICS);
      calc.considerString("abc");
      calc.considerString("abcdef");
      calc.considerString("ab");
      // "abcdef" is the widest string: 6 chars times 5 gives 30, and the shorter string given
      // afterwards doesn't lower it.
      assertEquals(30, calc.getMaxWidth());
      calc.reset();
      assertEquals(0, calc.getMaxWidth());
      calc.considerString("ab");
      // After reset only "ab" counts: 2 times 5 gives 10.
      assertEquals(10, calc.getMaxWidth());
      // 12 and 6 are what the stub's charWidth returns for U+2003 and U+2002, so these widths must
      // come from charWidth and not from stringWidth.
      assertEquals(12, calc.getEmSpaceWidth());
      assertEquals(6, calc.getEnSpaceWidth());
   }
}
