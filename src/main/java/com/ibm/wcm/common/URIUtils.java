package com.ibm.wcm.common;

import org.apache.xml.utils.SystemIDResolver;
import org.apache.xml.utils.URI;

/**
 * URI helper methods.
 */
public class URIUtils
{
    /**
     * expands a file path to an absolute file: URI. A relative path resolves against the
     * working directory, '\' becomes '/', and a string that already is a URI is kept.
     * @param    String aSystemId   file path or URI.
     * @return   String             the absolute URI.
     * @exception URI.MalformedURIException if the result is not a well formed URI
     */
    public static String expandSystemId(String aSystemId) throws URI.MalformedURIException
    {
        // Separators are made '/' first, so the drive check and the resolver below only ever see
        // forward slashes.
        String uri = aSystemId.replace('\\', '/');

        // A drive path such as "D:/a/b.xml" would otherwise read as a URI with the scheme "D".
        if (uri.length() > 2 && Character.isLetter(uri.charAt(0)) && uri.charAt(1) == ':'
            && uri.charAt(2) == '/')
            uri = "file:///" + uri;
        else
            uri = SystemIDResolver.getAbsoluteURI(uri);

        return new URI(uri).toString();
    }
}
