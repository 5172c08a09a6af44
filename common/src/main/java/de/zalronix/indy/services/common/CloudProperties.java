/*
 * Loads cloud.properties from the user's home directory once, through PropertiesCommon, and caches
 * the result in a static field for all later callers.
 */
package de.zalronix.indy.services.common;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CloudProperties {
    private static final Logger LOG = LoggerFactory.getLogger(CloudProperties.class);
    private static java.util.Properties properties = null;

    private CloudProperties(){}


    public static Properties getCloudProperties() {
        try {
            // A failed load leaves properties null, so the next call tries the read again.
            if(properties == null) {
                LOG.debug("Getting cloud properties...");
                properties = PropertiesCommon.getProperties("cloud.properties");
                if (properties != null) {
                    LOG.debug("Properties loaded from cloud.properties:");
                    // Only key names are logged, and values are masked.
                    PropertiesCommon.printProperties(properties);
                    LOG.debug("Cloud properties read successfully...");
                } else {
                    LOG.error("Failed to read cloud.properties from user.home " + System.getProperty("user.home") + " directory");
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets whatever properties held,
            // possibly null.
            LOG.error("", e);
        }
        return properties;
    }


}
