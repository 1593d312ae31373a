package com.ibm.wca.common.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * <p>A class to load GIF images from the jar file</p>
 */
public class ImageLoader
{	    
    /**
     * Given an object to whose class the Image belongs and the string of the image
     * name it will find and return the gif image object.
     * 
     * @param anObject The object whose class finds the image.
     * @param aName The image name.
     */
    public static ImageIcon loadIcon(Object anObject, String aName)
    {
    	ImageIcon aIcon = null;
    	
        // Resolved against the runtime class of the given object, so a name without a leading '/'
        // is looked up in that class's package.
        URL aUrl = anObject.getClass().getResource(aName);
        // A missing resource yields null, not an exception.
        if (aUrl != null)
        {
            aIcon = new ImageIcon(aUrl);
        }

        return aIcon;
    }
    
    /**
     * Given the location to which the ImageIcon is located. ImageLoader
     * will attempt to return a loaded an image. This method will only work if 
     * the com.ibm.wca.common.ui package is available.
     * 
     * @param aName The image's name.
     */
    public static ImageIcon loadIcon(String aName)
    {
        ImageIcon aIcon = null;
        
        try
        {
            // Resolve the resource class by name so it is looked up at runtime.
            Class aClass = Class.forName("com.ibm.wca.common.ui.ImageResource");
            // Looking up through ImageResource makes relative names resolve in the
            // com.ibm.wca.common.ui package.
            URL aUrl = aClass.getResource(aName);
            if (aUrl != null)
            {
                aIcon = new ImageIcon(aUrl);
            }
        }
        catch (ClassNotFoundException nfe)
        {
        }
        
        // Null both when the image is absent and when ImageResource is not on the classpath.
        return aIcon;
    }    
    
}
