/*
 * Checks both ImageLoader lookups. loadIcon(Object, String) finds an image beside the given
 * object's class, loadIcon(String) finds one in the ui package, and either gives null when no such
 * image exists.
 */
package com.ibm.wca.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ImageLoaderTest
{
    @Test
    public void loadsAnImageBesideTheGivenObjectsClass()
    {
        // The expected sizes, 4 by 5 here and 3 by 2 below, show which of the two test images was
        // actually read.
        ImageIcon icon = ImageLoader.loadIcon(this, "save.gif");
        assertEquals(4, icon.getIconWidth());
        assertEquals(5, icon.getIconHeight());
    }

    @Test
    public void loadsAnImageOfTheUiPackageByName()
    {
        ImageIcon icon = ImageLoader.loadIcon("open.gif");
        assertEquals(3, icon.getIconWidth());
        assertEquals(2, icon.getIconHeight());
    }

    @Test
    public void missingImagesGiveNull()
    {
        assertNull(ImageLoader.loadIcon(this, "missing.gif"));
        // save.gif lies beside this class, not in the ui package
        assertNull(ImageLoader.loadIcon("save.gif"));
    }
}
