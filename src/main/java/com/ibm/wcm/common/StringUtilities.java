package com.ibm.wcm.common;

/**
 * String helper methods.
 */

public class StringUtilities 
{
    /**
     * no-op method
     */
    public void StringUtilities()
    {
    }

    /**
     * escape the single quote char for DB Query
     * @param    String aVal   input string.
     * @return   String aVal   normalized string.
     */
    public static String escapeSinglequoteCharForDBQuery(String aVal)
    {
        // null returns null. A string with no quote is returned unchanged.
        String normalizedString = null;

        if(aVal != null)
        {
           if(aVal.indexOf("\'") != -1)
           {
              int length = aVal.length();
              // The spare capacity covers ten doubled quotes before the buffer grows.
              StringBuffer normalizedBuffer = new StringBuffer(length+10);

              for(int i=0; i<length;i++)
              {
                 char ch = aVal.charAt(i);
                 // Each quote is doubled, as SQL string literals require: "O'Neil" becomes
                 // "O''Neil".
                 if(ch == '\'')
                 {
                    normalizedBuffer.append('\'');
                    normalizedBuffer.append('\'');
                 }
                 else
                 {
                    normalizedBuffer.append(ch);
                 }
              }
              normalizedString = normalizedBuffer.toString();
           }
           else
           {
              normalizedString = aVal;
           }
        } // if !null

     return normalizedString;
    }
}
