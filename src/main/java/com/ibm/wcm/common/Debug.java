package com.ibm.wcm.common;

/**
 * Debug
 */
public class Debug
{
    /**
     * no-op method
     */
    public void Debug()
    {
    }

    /**
     * print a string
     * @param  String aMsg   input string.
     */
    public static void print(String aMsg)
    {
        if ( isDebug() )
        {
            System.out.println(aMsg);
        }
    }

    /**
     * returns a boolean flag indicating whether or not to print the debug messages.
     * @return boolean true or false.
     */
    private static boolean isDebug()
    {
        // The "Debug" system property is read once, on the first call, and later changes are
        // ignored. Boolean.valueOf yields true only for "true", in any case.
        if (theFirstTimeFlag)
        {
            setDebugFlag();
            theFirstTimeFlag = false;
        }
        return theDebugFlag;
    }

    /**
     * sets the debug flag
     */
    private static void setDebugFlag()
    {
        theDebugFlag = (Boolean.valueOf(System.getProperty("Debug"))).booleanValue();
    }

    private static boolean theFirstTimeFlag = true;
    private static boolean theDebugFlag = false;
}
