package com.ibm.wcm.common;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Converts timestamps between SimpleDateFormat masks. The fractional seconds, meaning the part
 * after the last '.', are handled apart from SimpleDateFormat.
 */
public class TimeStampFormatter implements StringFormatter {

    /**
     * Constructor 
     */
    public TimeStampFormatter()
    {
        super();
    }

    /**
     * sets Output Format Mask. For valid masks, please refer to Java Class java.text.SimpleDateFormat
     * @see java.text.SimpleDateFormat
     * @exception If the input is null
     */
    public void setOutputFormatMask(String anOutputMask) throws Exception
    {
        if (anOutputMask != null)
            theOutputMask = anOutputMask.trim();
        else
            throw new Exception(getMessageResourceString("ErrorNullOuputMask"));
    }

    /**
     * sets Input Format Mask. For valid masks, please refer to Java Class java.text.SimpleDateFormat
     * @see java.text.SimpleDateFormat
     * @exception If the input is null
     */
    public void setInputFormatMask(String anInputMask) throws Exception
    {
        if (anInputMask != null)
        {
            if (theInputMasks == null)
                theInputMasks = new Vector();
            String im = anInputMask.trim();
            // Masks accumulate. format tries them in insertion order, and the first one that
            // parses wins.
            theInputMasks.addElement(im);
        }
        else
            throw new Exception(getMessageResourceString("ErrorNullInputMask"));
    }

    /**
     * sets Input Format Masks. For valid masks, please refer to Java Class java.text.SimpleDateFormat
     * @see java.text.SimpleDateFormat
     * @exception If an input mask is null
     */
    public void setInputFormatMasks(Vector anInputMaskArray) throws Exception
    {
        for (int i=0; i < anInputMaskArray.size(); i++)
        {
            String im = new String((String) anInputMaskArray.elementAt(i));
            setInputFormatMask(im);
        }
    }

    /**
     * formats the TimeStampValue in the input format to the output format. If the output 
     * mask contains microsecond mask, the computation of microsecond is dependent upon 
     * the input mask. If the input mask does not have microsecond, 'SSSSSS' in the 
     * output mask, is replaced by 000000, else the value from the input timestamp value 
     * is used. If there are less than 6 digits of microseconds, the remaining digits are
     * padded with zeros. If there are more than 6 digits of microseconds, they are truncated.
     *
     * @param  aValue  time stamp in the input format.
     * @return converted timestamp in the output format.
     */
    public String format(String aValue) throws Exception
    {
        String outValue = null;

        // Both masks must be set before formatting. The error texts come from the
        // WCMCommonProperty bundle.
        if (theOutputMask == null)
            throw new Exception(getMessageResourceString("ErrorNoOutputMask"));

        if (theInputMasks == null)
            throw new Exception(getMessageResourceString("ErrorNoInputMasks"));

        if (aValue != null)
        {
            theValue = aValue.trim();
        }
        else
            throw new Exception(getMessageResourceString("ErrorNoData"));

        // The fraction includes its dot: "2004-01-31 10:00:00.123" gives ".123".
        theMilliSeconds = stripMilliSeconds(theValue);

        int size = theInputMasks.size();

        boolean isValidDate = false;
        int i = 0;
        for (i=0; i<size; i++)
        {
            String mask = (String) theInputMasks.elementAt(i);

            // strip milli seconds (if present) before
            // checking for valid input dates
            
            mask = stripMilliSecondsFromMask(mask);
            // The mask is compared without its fractional part.
            isValidDate = isValidDate(theValue, mask);
            if (isValidDate)
            {
                theValidMask = mask;
                break;
            }
        }

        if (isValidDate)
        {
            String outputMask = theOutputMask;
            String tswom = stripMilliSecondsFromMask(theOutputMask);
            // This is the length of the fractional mask including its dot; for "...ss.SSS" it is
            // 4.
            int milliMaskLength = theOutputMask.length() - tswom.length();
            boolean addMillisToOutput = false;

            if (milliMaskLength > 0)    //means the output mask has milli seconds
            {
                theOutputMask = tswom;  //while formatting, dont include milliseconds
                addMillisToOutput = true;
            }

            outValue = formatTimeStamp();
            theOutputMask = outputMask;  //after formatting, the mask that was set is back

            if (addMillisToOutput)
            {
                //only have milliseconds for the number of characters asked for
                if (theMilliSeconds == null)
                {
                    //mask has milliseconds with milliseconds not present in timestamp
                    outValue += ("."); //append the '.'

                    //append the asked for # of zeros
                    for (int j = 0; j < (milliMaskLength - 1); j++)
                    {                
                        outValue += ("0"); //append zeros as much as requested by the user
                    }

                    // With mask ".SSS" and no fraction in the value, ".000" is appended.
                    return outValue;

                }
                else if (theMilliSeconds.length() < milliMaskLength)
                {
                    //if asked for greater precision than was available
                    outValue += theMilliSeconds; //append the available milliseconds

                    //append the asked for # of zeros
                    for (int x = 0; x < (milliMaskLength - theMilliSeconds.length()); x++)
                    {                
                        outValue += ("0"); //append zeros as much as requested by the user
                    }

                    // A fraction of ".12" under mask ".SSS" gives ".120".
                    return outValue;
                }
                else
                {
                    //truncate milliSeconds to the number of characters asked for
                    outValue += theMilliSeconds.substring(0,milliMaskLength);
                }
            }
        }
        else
            outValue = null;

        // A longer fraction is truncated, so ".123456" under ".SSS" gives ".123". The result is
        // null when no input mask matched.
        return outValue;
    }

    /**
     * gets the output Format Mask. For the description of  Format Mask symbols, please 
     * refer to Java Class java.text.SimpleDateFormat.
     *
     * @return OutputFormatmasks.
     * @see  java.text.SimpleDateFormat
     */

    protected String getTargetFormatMask()
    {
        return theOutputMask;
    }

    /**
     * get the Input Format Masks. For the description of  Format Mask symbols, please refer 
     * to Java Class java.text.SimpleDateFormat.
     *
     * @return Vector of InputFormatmasks.
     * @see  java.text.SimpleDateFormat
     */

    protected Vector getInputFormatMasks()
    {
        return theInputMasks;
    }

    /**
     * formats the valid date with the output mask. If the output mask contains
     * 'SSSSSS', "000" is appended to the result.
     *
     * @return converted timestamp in the output format.
     */
    private String formatTimeStamp() throws Exception
    {
        String outValue = null;

        if ((theValidDate != null) && (theValidMask != null))
        {
            // The date comes from the last successful isValidDate. The pattern passed here is
            // replaced by the output mask on the next line.
            SimpleDateFormat sdf = new SimpleDateFormat(theValidMask, new DateFormatSymbols());
            sdf.applyPattern(theOutputMask);
            if (theOutputMask.indexOf("SSSSSS") != -1)
            {
                outValue = sdf.format(theValidDate).trim() + "000";
            }
            else
            {
                outValue = sdf.format(theValidDate).trim();
            }
        }

        return outValue;
    }

    /**
     * strips off milli seconds from the timestamp. milli seconds in the timestamp are the
     * part from the last dot on, three to seven characters long including the dot, at the
     * end of the timestamp.
     *
     * @return milliseconds including the dot (if present), else null.
     */
    private String stripMilliSeconds(String aTS)
    {
        String millis = null;
        int index = aTS.lastIndexOf('.');
        // index > 0, so a leading dot is never taken as a fraction.
        if (index > 0)
            millis = aTS.substring(index);
        else
            millis = "";
        
        // A dot plus 2–6 characters counts as a fraction; anything else gives null.
        if ((millis.length() >= 3) && (millis.length() <= 7))
            aTS = aTS.substring(0,aTS.length()-millis.length());
        else
            millis = null;

        return millis;
    }

    /**
     * strips off milli seconds from the timestamp mask. milli seconds in the timestamp mask 
     * are of the form

     * "\.[SSSSSSS]{3,7}" - dot followed by atleast three but not more than 7 characters - and
     * should appear at the end of the timestamp mask.
     *
     * @return the mask without the milliseconds part.
     */
    private String stripMilliSecondsFromMask(String aTSM)
    {
        String millis = null;
        String tswom = null;

        int index = aTSM.lastIndexOf('.');
        if (index > 0)
        {
            millis = aTSM.substring(index);
        }
        else
            millis = "";

        // A dot plus 3–7 characters at the end counts as the fractional mask, and the characters
        // themselves are not checked. "HH:mm:ss.SSSSSS" becomes "HH:mm:ss".
        if ((millis.length() >= 4) && (millis.length() <= 8))
            tswom = aTSM.substring(0, aTSM.length() - millis.length());
        else
            tswom = aTSM;

        return tswom;
    }

    /**
     * Checks the input mask to see if the Data can be converted to the target format.
     *
     * @return isValid, flag indicating whether the input can be converted to target format.
     */
    private boolean isValidDate(String aDateValue, String anInputMask)
    {
        boolean isValid = true;

        SimpleDateFormat sdf = new SimpleDateFormat(anInputMask, new DateFormatSymbols());
        // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
        // them over.
        sdf.setLenient(false);

        Date date = null;

        try
        {
            date = sdf.parse(aDateValue);
        }
        catch (ParseException pe)
        {
            isValid = false;
        }
        catch (IllegalArgumentException iae)
        {
            // An invalid pattern in the mask counts as a non-match rather than an error.
            isValid = false;
        }

        // The date is stored for formatTimeStamp. A failed check leaves the earlier date in place.
        if (isValid)
            theValidDate = date;
        
        return isValid;
    }

    /**getMessageResourceString
     *
     * Get the error message from the proeprty file.
     * @parm   anId    : The error message id
     */
    private String getMessageResourceString(String anID) throws Exception
    {
        return getResourceBundle().getString(anID);
    }

    /** getResourceBundle
     *
     * Get the resource bundle object. This object is used to read key value pairs
     * from the property file.
     */
    private ResourceBundle getResourceBundle() throws Exception
    {
        if(theResourceBundle == null)
        {
            // Loaded once with the default locale at first use, then cached.
            theResourceBundle = ResourceBundle.getBundle(thePropertyFile, Locale.getDefault());
        }

        if(theResourceBundle == null)
        {
           throw new Exception("Unable to initialize Resources for WCMCommon with resource file: " + thePropertyFile);
        }

        return(theResourceBundle);
    }

    private String theOutputMask = null;
    private Vector theInputMasks = null;
    private String theValue = null;
    private String theMilliSeconds = null;
    private Date theValidDate = null;
    private String theValidMask = null;
    private ResourceBundle theResourceBundle = null;
    private String thePropertyFile = "com.ibm.wcm.common.WCMCommonProperty";

}
