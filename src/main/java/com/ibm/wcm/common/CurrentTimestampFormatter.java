/*
 * Rewrites a current-timestamp expression from one of several input patterns into a target
 * pattern. Each signed number in a pattern is marked by a two-character placeholder starting with
 * "%". format has parse try the inherited input masks in order. For one mask, match walks it
 * against the input recursively and records each number under its placeholder in theNumberTable.
 * convert then fills the target mask's placeholders from that table, so it must run right after a
 * successful parse.
 */
package com.ibm.wcm.common;

import java.util.Hashtable;
import java.util.Vector;

public class CurrentTimestampFormatter extends TimeStampFormatter 
{
	
    /**
     * Formats the CurrentTimeStampValue in the input format to the target format.
     *
     * @param  aInputCTSValue  time stamp in the input format.
     * @return currentTimeStamp in the target format.
     */

    public String format(String aInputCTSValue) throws Exception
    {
        // The result is null when no input mask matches. For example, mask "CURRENT TIMESTAMP %d
        // DAYS" and input "CURRENT TIMESTAMP -3 DAYS" store "-3" under "%d", and target "T %d %h"
        // becomes "T -3 +0".
        String outputValue = null;
        String targetMask = getTargetFormatMask();

        Vector inputMasks = getInputFormatMasks();
	String validMask = parse(aInputCTSValue, inputMasks);

        if (validMask != null)
        {
            outputValue = convert(targetMask);
        }
        else
            outputValue = null;
	
        return outputValue;
    }

    private String parse(String aCTSInputValue, Vector aCTSInputMasks)
    {
	String outputString = null;
        int size = aCTSInputMasks.size();

	boolean isMatch = false;
        for (int i=0;i<size;i++)
        {
            String mask = (String) aCTSInputMasks.elementAt(i);
	    // A fresh table for each mask keeps numbers captured by a failed mask out of the one that
	    // matches. The loop stops at the first match, so mask order decides between masks that
	    // both fit.
	    initializeNumberTable() ;
            isMatch = match(aCTSInputValue, mask);
            if (isMatch)
	    {
		outputString = mask;
		break;
	    }
	    else 
		outputString = null;
        }
	return outputString;
    }

    private boolean match(String input, String pattern) 
    {
	boolean matches = true;
        
	// Text before each placeholder must equal the input exactly. With no placeholder left, the
	// rest of the pattern must equal the rest of the input, so extra trailing input fails.
	int pos = pattern.indexOf(theToken);
	if (pos != -1){

	    // check whether the chars from beginning to the pos are the same. 
	    String inputSub = "";
	    if (input.length() >= pos)
	       inputSub = input.substring(0,pos);
	    else
	       inputSub = input;

	    String patternSub = pattern.substring(0, pos);

	    if (inputSub.equals(patternSub)) {
		// The number is read greedily, and its length decides how much input to skip. A
		// placeholder repeated in the pattern overwrites the earlier value.
		String numStr = getNumber(input.substring(pos));
	        String token  = pattern.substring(pos, pos+2);
		if (numStr == null)
		    matches = false;
		else {
		    processNumber(numStr,token);
		    matches=match(input.substring(pos+numStr.length()),pattern.substring(pos+2));
		}
            } else {
           	matches = false;
	    }
        } else if (pattern.equals(input)) {
	    	matches = true;
        } else {
	    matches = false;
        }
	return matches;
    }

    private String getNumber(String input) {

	String numStr = "";
	int i = 0;
        // Reads an optional sign followed by digits. Without a digit the result is null, so an
        // input that ends at the placeholder, or holds only a sign there, does not match.
        if (input.length() > 0 && (input.charAt(i) == '+' || input.charAt(i) == '-')) {
	    numStr += input.charAt(i);
            i++;
        }

	while (input.length() > i && Character.isDigit(input.charAt(i))) {
	    numStr += input.charAt(i);
	    i++;
	}
	return (i > 0 && Character.isDigit(input.charAt(i - 1))) ? numStr : null;
    }

    private void processNumber(String aNumberString, String aToken)
    {
        putNumberInTable(aToken,aNumberString);
    }

    private void initializeNumberTable()
    {
        theNumberTable = new Hashtable();
    }

    private void putNumberInTable(String aToken, String aNumberString)
    {
        theNumberTable.put(aToken,aNumberString);
    }

    private String convert(String aTargetPattern) {

        String outputValue = "";
	String targetMask = aTargetPattern;

	int pos = -1;

	while (( (pos = targetMask.indexOf(theToken)) > -1)) {
	    outputValue += targetMask.substring(0, pos);
	    String key  = targetMask.substring(pos, pos+2);
	    String value = (String)theNumberTable.get(key);

	    // A placeholder the matched mask never captured gets theDefaultValue "+0".
	    if (value == null)
		outputValue += theDefaultValue;
	    else 
		outputValue += value;

	    targetMask = targetMask.substring(pos+2);
        } 
        outputValue += targetMask;

        return outputValue;
   }

    /**
     * Null until parse has run.
     */
    protected Hashtable getNumberTable()
    {
        return theNumberTable;
    }
    private String theToken = "%";
    private String theDefaultValue = "+0";
    private Hashtable theNumberTable = null;

}
