/*
 * Loads property files from a temporary user.home, which is set before each test and restored
 * after it. The tests check the returned values, their copies in system properties and the null
 * result for a missing file. They also check that cloud.properties is cached and logged by key
 * only.
 */
package de.zalronix.indy.services.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesCommonTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String userHome;

    @Before
    public void useTemporaryHome() {
        // Saved so that the real home is restored for whatever runs next in this JVM.
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    @Test
    public void readsAFileFromUserHomeAndSetsItsValuesAsSystemProperties() throws Exception {
        // The keys carry a test prefix because they end up in the JVM-wide system properties.
        Files.write(new File(home.getRoot(), "service.properties").toPath(),
                "test.common.host=db.local\ntest.common.port=5432\n".getBytes());

        Properties props = PropertiesCommon.getProperties("service.properties");

        assertEquals("db.local", props.getProperty("test.common.host"));
        assertEquals("5432", props.getProperty("test.common.port"));
        assertEquals("db.local", System.getProperty("test.common.host"));
    }

    @Test
    public void aMissingFileGivesNull() {
        assertNull(PropertiesCommon.getProperties("missing.properties"));
    }

    @Test
    public void cloudPropertiesAreLoadedOnceAndCachedAndTheirValuesNotLogged() throws Exception {
        Files.write(new File(home.getRoot(), "cloud.properties").toPath(), "test.cloud.password=s3cret\n".getBytes());
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Standard error is captured to see what loading prints, and it is restored in finally
        // even if loading throws.
        System.setErr(new PrintStream(err, true));
        Properties props;
        try {
            props = CloudProperties.getCloudProperties();
        } finally {
            System.setErr(stderr);
        }

        assertEquals("s3cret", props.getProperty("test.cloud.password"));
        assertTrue(err.toString().contains("test.cloud.password"));
        // The key is printed, but its value must not be.
        assertFalse(err.toString().contains("s3cret"));
        // The same object, not an equal one, so the second call returned the cache instead of
        // rereading the file.
        assertSame(props, CloudProperties.getCloudProperties());
    }
}
