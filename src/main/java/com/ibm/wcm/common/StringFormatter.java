package com.ibm.wcm.common;

/**
 * Converts a string value from one format to another.
 */
public interface StringFormatter
{
    /**
     * formats the value.
     *
     * @param  aValue  the value in the input format.
     * @return the value in the output format.
     */
    public String format(String aValue) throws Exception;
}
