/*
 * Checks Logger's level filter on standard output and its file writing. Lines go to one file per
 * logger name and reach it through a background flush thread, so the file tests poll until the
 * text appears. The last test runs four threads against one file and counts whole, well-formed
 * lines.
 */
package de.zalronix.indy.services.common.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    /**
     * The expected file name suffix, today's date plus a fixed part, is appended to each logger's
     * name. It is computed once, when the class loads.
     */
    private static final String DAY = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_999999999.log";

    /**
     * The flush thread starts once per run, so every test that reads files shares its folder.
     */
    private static File startLogger() {
        File logFolder = new File(folder.getRoot(), "logs");
        Logger.start(LoggingLevel.info, 1, logFolder.getPath(), "service");
        return logFolder;
    }

    @Test
    public void dropsMessagesBelowTheSetLevel() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Saved because the level is shared by every logger and must be restored for the other
        // tests.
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
        // Lines print as a tag, the class name in brackets, then the message; warn and error both
        // pass a warning threshold.
        assertTrue(out.toString().contains("[WAR] [" + LoggerTest.class.getName() + "] at the level"));
        assertTrue(out.toString().contains("[ERR] [" + LoggerTest.class.getName() + "] above the level"));
    }

    @Test
    public void startWritesEachLoggersLinesToItsOwnFile() throws Exception {
        File logFolder = startLogger();
        Logger.getLogger(LoggerTest.class, "named").info("to the named file");
        Logger.getLogger(LoggerTest.class).info("to the default file");

        File named = new File(logFolder, "named" + DAY);
        File service = new File(logFolder, "service" + DAY);
        // Polls up to 50 times at 100 ms, about five seconds, because the lines reach the files
        // through the flush thread rather than at once.
        for (int i = 0; i < 50 && !(contains(named, "to the named file") && contains(service, "to the default file")); i++) {
            Thread.sleep(100);
        }
        assertTrue(contains(named, "to the named file"));
        assertFalse(contains(named, "to the default file"));
        assertTrue(contains(service, "to the default file"));
    }

    @Test
    public void linesLoggedFromManyThreadsAtOnceAllReachTheFile() throws Exception {
        File file = new File(startLogger(), "concurrent" + DAY);
        PrintStream stdout = System.out;
        // The logger also prints to standard output, as the first test shows, so the 20000 lines
        // go to a discarded buffer instead.
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        // Holds all four threads until each has started, so that their writes overlap.
        CountDownLatch go = new CountDownLatch(1);
        Thread[] threads = new Thread[4];
        try {
            for (int t = 0; t < threads.length; t++) {
                // Each thread gets a separate Logger, and all of them name the same file.
                Logger log = Logger.getLogger(LoggerTest.class, "concurrent");
                threads[t] = new Thread(() -> {
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (int i = 0; i < 5000; i++) {
                        log.info("line " + i);
                    }
                });
                threads[t].start();
            }
            go.countDown();
            for (Thread thread : threads) {
                thread.join();
            }
        } finally {
            System.setOut(stdout);
        }
        long lines = 0;
        // Expects 4 threads times 5000 lines, 20000, plus one start banner line: 20001.
        for (int i = 0; i < 50 && lines < 20001; i++) {
            Thread.sleep(100);
            // The pattern matches only complete lines, so two writes mixed into one line would not
            // count and the total would fall short.
            lines = file.exists() ? Files.readAllLines(file.toPath()).stream().filter(l -> l.matches("(\\[\\d\\d:\\d\\d:\\d\\d,\\d{3}\\] \\[INF\\] .* line \\d+)|=+ S T A R T =+")).count() : 0;
        }
        assertEquals(20001, lines);
    }

    private static boolean contains(File file, String text) throws Exception {
        return file.exists() && new String(Files.readAllBytes(file.toPath())).contains(text);
    }
}
