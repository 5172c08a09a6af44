package de.zalronix.indy.services.common.logs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dropsMessagesBelowTheSetLevel() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LoggingLevel level = Logger.getLoggingLevel();
        System.setOut(new PrintStream(out, true));
        try {
            Logger.setLoggingLevel(LoggingLevel.warning);
            Logger log = Logger.getLogger(LoggerTest.class);
            log.info("below the level");
            log.warn("at the level");
            log.error("above the level");
        } finally {
            System.setOut(stdout);
            Logger.setLoggingLevel(level);
        }
        assertFalse(out.toString().contains("below the level"));
        assertTrue(out.toString().contains("[WAR] [" + LoggerTest.class.getName() + "] at the level"));
        assertTrue(out.toString().contains("[ERR] [" + LoggerTest.class.getName() + "] above the level"));
    }

    @Test
    public void startWritesEachLoggersLinesToItsOwnFile() throws Exception {
        File logFolder = folder.newFolder();
        Logger.start(LoggingLevel.info, 1, logFolder.getPath(), "service");
        Logger.getLogger(LoggerTest.class, "named").info("to the named file");
        Logger.getLogger(LoggerTest.class).info("to the default file");

        String day = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_999999999.log";
        File named = new File(logFolder, "named" + day);
        File service = new File(logFolder, "service" + day);
        for (int i = 0; i < 50 && !(contains(named, "to the named file") && contains(service, "to the default file")); i++) {
            Thread.sleep(100);
        }
        assertTrue(contains(named, "to the named file"));
        assertFalse(contains(named, "to the default file"));
        assertTrue(contains(service, "to the default file"));
    }

    private static boolean contains(File file, String text) throws Exception {
        return file.exists() && new String(Files.readAllBytes(file.toPath())).contains(text);
    }
}
