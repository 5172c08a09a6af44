/*
 * Reads a properties file from the user's home directory and passes every value through
 * Internal.decrypt before returning it. Each decrypted pair is also copied into the JVM system
 * properties. printProperties logs key names only and masks the values.
 */
package de.zalronix.indy.services.common;

import de.zalronix.commons.Internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PropertiesCommon {
    private static final Logger LOG = LoggerFactory.getLogger(PropertiesCommon.class);

    private PropertiesCommon(){}

    /**
     * Returns null when the file is missing or reading fails. Exceptions are logged, not thrown,
     * so callers must check for null.
     */
    public static Properties getProperties(String fileName) {
        Properties props = null;
        try {
            File propsFile = getPropertiesFile(fileName);
            // If getPropertiesFile returned null, the NullPointerException here lands in the catch
            // below and the method returns null.
            if (propsFile.exists()) {
                LOG.debug("Reading properties from config file : " + fileName);
                try (InputStream is = new FileInputStream(propsFile)) {
                    props = new Properties();
                    props.load(is);
                }
                //decrypt input values read from file
                props = decryptProperties(props);
            } else {
                LOG.warn(fileName + " file not found in user.home directory");
            }
        } catch (Exception e) {
            props = null;
            LOG.error("", e);
        }
        return props;
    }

    /**
     * The file need not exist, because only the path user.home joined with fileName is built.
     */
    public static File getPropertiesFile(String fileName) {
        try {
            LOG.debug("Getting properties file: " + fileName);
            String home = System.getProperty("user.home");
            LOG.debug("User home is : " + home);
            return new File(home, fileName);
        } catch (Exception e) {
            LOG.error("", e);
            return null;
        }
    }


    /**
     * If decrypting one entry throws, the loop stops and only the entries finished before it are
     * returned. Each value is decrypted twice, once for the result and once for
     * System.setProperty.
     */
    private static Properties decryptProperties(Properties props) {
        Properties result = new Properties();
        try {
            for (Map.Entry<Object, Object> entry : props.entrySet()) {
                result.setProperty(entry.getKey().toString(), Internal.decrypt(entry.getValue().toString()));
                System.setProperty(entry.getKey().toString(), Internal.decrypt(entry.getValue().toString()));
            }
        } catch (Exception e) {
            LOG.error("", e);
        }
        return result;
    }


    public static void printProperties(Properties properties) {
        try {
            Enumeration<?> em = properties.keys();
            while (em.hasMoreElements()) {
                // Keys are cast to String. A non-String key throws ClassCastException, which is
                // logged and ends the listing.
                String key = (String) em.nextElement();
                LOG.debug("       " + key + ": ********");
            }
        } catch (Exception e) {
            LOG.error("", e);
        }
    }

}
