package com.ibm.wca.common.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Wraps two bundles and one file: messages under bundleName, objects under bundleName + "Objects",
 * and a writable defaults file bundleName + ".properties" in the working directory.
 */
public class ResourceManager {
   
   private String bundleName;
   private Locale bundleLocale;
   private ResourceBundle propertySet;
   private ResourceBundle objectSet;
   private Properties defaults;
   
   /**
    * Constructor 
    * @param resourceBundleName String name of the resource bundle
    * @param locale java.util.Locale the locale for which the resources
    *        are desired.
    */
   public ResourceManager(String resourceBundleName,
                          Locale locale) {
      bundleName = resourceBundleName;
      bundleLocale = locale;
      // Bundles load before defaults. A missing bundle leaves its field null rather than failing
      // construction.
      loadBundles();
      defaults = new Properties();
      // A missing or unreadable defaults file is ignored, leaving defaults empty.
      loadDefaults();
   }
   
   public ResourceManager(String resourceBundleName) {
      this(resourceBundleName, Locale.getDefault());
   }
   
   private void loadBundles() {
      try {
         propertySet = ResourceBundle.getBundle(bundleName, bundleLocale);
      }
      catch (MissingResourceException e) {
         propertySet = null;
      }
      try {
         objectSet = ResourceBundle.getBundle(bundleName + "Objects", bundleLocale);
      }
      catch (MissingResourceException e) {
         objectSet = null;
      }
   }
   
   private String defaultsFileName() {
      return bundleName + ".properties";
   }
   
   private void loadDefaults() {
      try {
         FileInputStream f = new FileInputStream(defaultsFileName());
         try {
            defaults.load(f);
         }
         finally {
            f.close();
         }
      }
      catch (Exception e) {
      }
   }
   
   public void storeDefaults() {
      try {
         FileOutputStream f = new FileOutputStream(defaultsFileName());
         // Writes out every key that getMessage found missing, each mapped to itself. A write
         // error closes the file and is printed.
         try {
            defaults.store(f, "Default properties for " + bundleName);
         }
         finally {
            f.close();
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   public void setLocale(Locale locale) {
      // Only the bundles are reloaded; the defaults loaded at construction stay as they are.
      bundleLocale = locale;
      loadBundles();
   }
   
   /**
    * Given a key string, return the desired message string
    * @param key String
    */
   public String getMessage(String key) {
      String message;
      try {
         // The NullPointerException case covers a message bundle that failed to load.
         message = propertySet.getString(key);
      }
      catch (NullPointerException e) {
         message = null;
      }
      catch (MissingResourceException e) {
         message = null;
      }

      // Falls back to the key itself and records it. With no entry, getMessage("Save") returns
      // "Save" and storeDefaults then lists "Save=Save".
      if (message == null) {
         defaults.setProperty(key, key);
         message = key;
      }
      return message;
   }
   
   /**
    * Given a key string and variable arguments, return the desired message 
    * string with the arguments embedded in it. The embedding is as per
    * the java.util.MessageFormat conventions. For example, the message
    * "Import {0} into {1}?" will be shown with {0} and {1} replaced by
    * the first and second elements of the string array given in arguments
    * of this method.
    * @param key String
    */
   public String getMessage(String key, Object [] args) {
      // A missing key becomes the pattern itself. MessageFormat treats single quotes as escapes,
      // so "don't" formats as "dont". A malformed pattern throws IllegalArgumentException.
      String message = getMessage(key);
      MessageFormat msgFmt = new MessageFormat(message);
      return msgFmt.format(args);
   }
   
   public String formatMessage(String message, Object [] args) {
      MessageFormat msgFmt = new MessageFormat(message);
      return msgFmt.format(args);
   }
   
   /**
    * Given a key string, return the desired object instance
    * @param key String containing a key to a particular object or a
    *        a generic name under which a default value is to be found.
    *        If the key exists, it is looked up in the resource file
    *        The file should have a line similar to the following:
    *        <br>
    *        <br>FullClassName=BundleName
    *        <br>
    *        <br>Example: javax.swing.icon.People=/org/myorg/images/People.gif
    *        <br>
    *        <br>In this case, even if there are multiple People icons used
    *        by a particular application, they are all held to be identical.
    *        <br>
    *        <br>If a resource entry with the key value is not found in the
    *        resource set, the objClass is asked for its name and the
    *        corresponding entry is looked up.
    *        <br>
    *        <br>For example, if you use the call:
    *        <br>
    *        <br>Object obj = rm.getObject(javax.swing.Icon.class, "People")
    *        <br>
    *        <br>If the resource set does not contain an entry with key
    *        "People", the correct entry should have the key:
    *        <br>
    *        <br>javax.swing.Icon
    *        <br>
    *        <br>with the corresponding value field pointing to the generic
    *        resource, such as:
    *        <br>
    *        <br>/org/myorg/images/Generic.gif
    *        <br>
    */
   public Object getObject(Class objClass, String key) 
                                 throws MissingResourceException {
      Object value;
      try {
         value = objectSet.getObject(key);
      }
      catch (NullPointerException e) {
         value = null;
      }
      catch (MissingResourceException e) {
         value = null;
      }
      
      if (value == null) {
         // This lookup is not caught. If the class name has no entry either, or there is no
         // objects bundle, MissingResourceException reaches the caller.
         String className = objClass.getName();
         if (objectSet == null)
            throw new MissingResourceException("No objects bundle " + bundleName + "Objects",
                                               bundleName + "Objects", className);
         value = objectSet.getObject(className);
      }
      return value;
   }
   
   /**
    * Returns a list of all possible keys to the messaging resources
    * within the resource set.
    */
   public Enumeration getPropertyKeys() {
      Enumeration e;
      // An empty enumeration stands in for a missing bundle, so callers can iterate without a null
      // check.
      if (propertySet == null) {
         Vector v = new Vector();
         e = v.elements();
      }
      else {
         e = propertySet.getKeys();
      }
      return e;
   }
   
   /**
    * Returns a list of all possible keys to the objects resources
    * within the resource set.
    */
   public Enumeration getObjectKeys() {
      Enumeration e;
      // Same empty-enumeration rule as for the message bundle.
      if (objectSet == null) {
         Vector v = new Vector();
         e = v.elements();
      }
      else {
         e = objectSet.getKeys();
      }
      return e;
   }
   
   private void showKeyAndValue(String key) {
      String value = getMessage(key);
      System.out.println("key = " + key + ", " +
                         "value = " + value);
   }
   
   /**
    * Prints each message key with its text. Every key comes from the bundle, so nothing is added
    * to defaults.
    */
   private void list() {
      Enumeration keys = getPropertyKeys();
      while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         showKeyAndValue(key);
      }
   }
}
