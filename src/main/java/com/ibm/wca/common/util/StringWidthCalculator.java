package com.ibm.wca.common.util;

import java.awt.FontMetrics;

/**
 * This class is for finding the maximum length of a set of strings
 */
public class StringWidthCalculator {
   
   private FontMetrics fm;
   private int maxWidth = 0;
   
   public StringWidthCalculator(FontMetrics fm) {
      setFontMetrics(fm);
      reset();
   }
   
   /**
    * Resets the maxwidth to 0
    */
   public void reset() {
      maxWidth = 0;
   }
   
   /**
    * Returns the width of the longest string that has been considered
    */
   public int getMaxWidth() {
      return maxWidth;
   }
   
   /**
    * Sets the fontmetrics that we are using to calculate the string widths
    */
   public void setFontMetrics(FontMetrics fm) {
      // Null is ignored and the previous metrics are kept. A null passed to the constructor leaves
      // fm null, and considerString then throws NullPointerException.
      if (fm != null) {
         this.fm = fm;
      }
   }
   
   public FontMetrics getFontMetrics() {
      return fm;
   }
   
   /**
    * Considers the string as a candidate for maxwidth
    */
   public void considerString(String s) {
      // maxWidth only grows until reset() is called.
      if (fm.stringWidth(s) > maxWidth) {
         maxWidth = fm.stringWidth(s);
      }
   }

   /**
    * Calculates the width of an em space in the current font
    */
   public int getEmSpaceWidth() {
      return fm.charWidth('\u2003');
   }
   
   /**
    * Calculates the width of an en space in the current font
    */
   public int getEnSpaceWidth() {
      return fm.charWidth('\u2002');      
   }
}
