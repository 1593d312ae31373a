/*
 * Exercises ResourceManager over the test bundle BUNDLE and over a bundle that doesn't exist.
 * Messages and objects come from the bundle of the current locale. A message key the bundle lacks
 * is used as its own text, with {n} placeholders still filled. An object lookup without its own
 * entry falls back to the entry keyed by the class name. Without a bundle, every message key asked
 * for is recorded, and storeDefaults writes the recorded keys to the bundle name plus
 * ".properties".
 */
package com.ibm.wca.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.Icon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceManagerTest
{
   /**
    * Base name of properties files on the test classpath, which need English and French variants;
    * the English one holds the keys Save and Import.
    */
   private static final String BUNDLE = "com.ibm.wca.common.util.Messages";

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void messagesComeFromTheBundleOfTheLocale() {
      ResourceManager rm = new ResourceManager(BUNDLE, Locale.ENGLISH);
      assertEquals("Save the file", rm.getMessage("Save"));
      assertEquals("Import a.txt into b?", rm.getMessage("Import", new Object[] {"a.txt", "b"}));
      assertEquals("3 of 4", rm.formatMessage("{0} of {1}", new Object[] {"3", "4"}));
      // Compared as sets, so the order in which getPropertyKeys enumerates the keys doesn't
      // matter.
      assertEquals(new HashSet(Arrays.asList("Save", "Import")),
                   new HashSet(Collections.list(rm.getPropertyKeys())));
      // a key the bundle lacks comes back as itself
      assertEquals("Open {0}", rm.getMessage("Open {0}"));

      // Switching the locale changes later lookups without building a new manager.
      rm.setLocale(Locale.FRENCH);
      assertEquals("Enregistrer le fichier", rm.getMessage("Save"));
   }

   @Test
   public void objectsFallBackToTheEntryOfTheClass() {
      ResourceManager rm = new ResourceManager(BUNDLE, Locale.ENGLISH);
      assertEquals("/org/myorg/images/People.gif", rm.getObject(Icon.class, "People"));
      // Crowd has no entry of its own, so the lookup falls back to the entry keyed by the full
      // class name javax.swing.Icon, as the key set below shows.
      assertEquals("/org/myorg/images/Generic.gif", rm.getObject(Icon.class, "Crowd"));
      assertEquals(new HashSet(Arrays.asList("People", "javax.swing.Icon")),
                   new HashSet(Collections.list(rm.getObjectKeys())));
      try {
         // String has neither a Crowd entry nor a class entry, so the lookup must throw
         // MissingResourceException instead of returning the key.
         rm.getObject(String.class, "Crowd");
         fail();
      }
      catch (MissingResourceException e) {
      }
   }

   @Test
   public void withoutBundlesKeysAreRecordedAndStored() throws Exception {
      // the defaults file is the bundle name plus ".properties", here in the temporary folder
      String name = new File(folder.getRoot(), "Missing").getPath();
      // No bundle exists under this name, so the manager starts with no property or object keys.
      ResourceManager rm = new ResourceManager(name);
      assertFalse(rm.getPropertyKeys().hasMoreElements());
      assertFalse(rm.getObjectKeys().hasMoreElements());
      assertEquals("Cancel", rm.getMessage("Cancel"));
      // The unformatted key "Open {0}" is what gets recorded, while the argument still fills the
      // placeholder in the returned text.
      assertEquals("Open x", rm.getMessage("Open {0}", new Object[] {"x"}));

      rm.storeDefaults();
      Properties stored = new Properties();
      FileInputStream in = new FileInputStream(name + ".properties");
      stored.load(in);
      in.close();
      // Both keys asked for above are stored, each mapped to itself, and nothing else is stored.
      assertEquals(2, stored.size());
      assertEquals("Cancel", stored.getProperty("Cancel"));
      assertEquals("Open {0}", stored.getProperty("Open {0}"));
   }
}
