/*
 * Buffers formatted log lines in memory, keyed by target file name, and lets one background thread
 * append them to daily files. Each call checks a shared static level, formats the line under the
 * Logger.class lock, queues it in the list for that instance's file key and echoes it to standard
 * output. start launches ThreadLogManager, which every few seconds drains each queue into its file
 * and rolls the file over once it passes 10 MB. Until start runs, lines accumulate in memory and
 * are only printed.
 */
package de.zalronix.indy.services.common.logs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.exception.ExceptionUtils;

public class Logger {

    /**
     * Pending lines per file key. Each list is changed only while Logger.class is locked, either
     * in addLog or in the static synchronized helpers.
     */
    private static Map<String, List<String>> logs = new ConcurrentHashMap<>();
    private static LoggingLevel loggingLevel = LoggingLevel.info;
    private Class<?> classType = null;
    /**
     * SimpleDateFormat keeps internal state, so this shared instance is used only inside the
     * Logger.class lock in addLog.
     */
    private static DateFormat formatter = new SimpleDateFormat("HH:mm:ss,SSS");
    /**
     * Ensures that only the first start call launches the flush thread.
     */
    private static boolean loggerRunning = false;
    /**
     * Key used by loggers created without a file name. ThreadLogManager maps it to its own default
     * logFileName.
     */
    private static final String DEFAULT_FILE_NAME = "$#D-E-F-A-U-L-T#$";
    private String logFileName = null;
    /**
     * Size in megabytes above which the current file is renamed before more lines are written.
     */
    private final double MAX_FILE_SIZE_MB = 10;


    /**
     * Background flusher. It reads the static logs map and uses the outer MAX_FILE_SIZE_MB and
     * DEFAULT_FILE_NAME.
     */
    private class ThreadLogManager implements Runnable {
        /**
         * Its own messages go into the same buffer under the default key.
         */
        private final Logger log = Logger.getLogger(Logger.class);
        private float logFlushFrequencyInSeconds = 3.0f;
        private String logFolder = ".";
        private String logFileName = "logs" ;

        public ThreadLogManager(int logFlushFrequencyInSeconds, String logFolder, String logFileName)
        {
            this.logFlushFrequencyInSeconds = logFlushFrequencyInSeconds;
            this.logFolder = logFolder;
            this.logFileName = logFileName;
        }

        public void run() {
            try {
                log.debug("ThreadLogManager started");

                while (true)
                {
                    // The first flush happens before the first sleep, so lines queued before start
                    // are written at once.
                    writeCacheLogsToPersistentFile();
                    Thread.sleep((long) (logFlushFrequencyInSeconds * 1000.0f));
                }
            }
            catch (Exception ex)
            {
                // An exception that escapes the loop, such as an interrupt during sleep, ends this
                // thread. Lines after that are only printed to the console.
                log.error(ex);
            }
        }

        private void writeCacheLogsToPersistentFile()
        {
            try
            {
                // keySet of a ConcurrentHashMap tolerates keys being added during the loop. Such
                // keys are picked up on this pass or the next one.
                for (String key : logs.keySet())
                {
                    writeCacheLogsToPersistentFile_forSingleFile(key);
                }
            }
            catch (Exception ex)
            {
                log.error(ex);
            }
        }

        private void writeCacheLogsToPersistentFile_forSingleFile(String filename)
        {
            BufferedWriter bufferWritter = null;
            try {
                File file = new File(getLogFileName(filename));
                if (!file.exists()) {
                    file.createNewFile();
                }

                // For example, a 12 MB file gives mb 12.0, which is above 10. The file is renamed
                // to a timestamped name, and an empty file with the usual name is created.
                double mb = file.length() / 1024.0 / 1024.0;
                if(mb > MAX_FILE_SIZE_MB)
                {
                    file.renameTo(new File(getLogFileNameToRename(filename)));
                    file = new File(getLogFileName(filename));
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                }

                bufferWritter = new BufferedWriter(new FileWriter(file, true));

                // Lines are removed one at a time under the lock, so addLog can keep queueing
                // while the file is written. The loop ends only when the list is empty.
                while (areLogsAvailable(filename)) {
                    bufferWritter.write(RemoveOldestLog(filename) + "\n");
                }
            } catch (Exception ex) {
                log.error(ex);
            }
            finally {
                try {
                    if (bufferWritter != null) {
                        bufferWritter.close();
                    }
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }

        private String getLogFileName(String fname)
        {
            new File(logFolder).mkdirs();

            // Digits and the underscore are not SimpleDateFormat pattern letters, so they are
            // copied as they are. The live file is therefore named after the key plus
            // yyyyMMdd_999999999.log, giving one file per day. mkdirs runs on every call, so a
            // deleted folder is recreated.
            return logFolder + "/" + ((fname == null || fname.equals(DEFAULT_FILE_NAME)) ? logFileName : fname) + new SimpleDateFormat("yyyyMMdd_999999999").format(new Date()) + ".log";
        }

        private String getLogFileNameToRename(String fname)
        {
            // HHmmssSSS is nine digits and never more than 235959999, which is below 999999999.
            // Rolled files therefore sort before the day's live file.
            return logFolder + "/" + ((fname == null || fname.equals(DEFAULT_FILE_NAME)) ? logFileName : fname) + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".log";
        }
    }

    /**
     * Later calls are ignored even if they pass other settings. The level is set before the thread
     * starts.
     */
    public static void start(LoggingLevel loggingLevel, int logFlushFrequencyInSeconds, String logFolder, String defaultLogFileName) {
        if (!loggerRunning) {
            loggerRunning = true;
            Logger.setLoggingLevel(loggingLevel);
            // An outer Logger instance exists here only because the inner class needs one to be
            // constructed.
            new Thread(new Logger(Logger.class, null).new ThreadLogManager(logFlushFrequencyInSeconds, logFolder, defaultLogFileName)).start();
        }
    }

    public static LoggingLevel getLoggingLevel() {
        return loggingLevel;
    }

    public static void setLoggingLevel(LoggingLevel loggingLevel)
    {
        Logger.loggingLevel = loggingLevel;
    }

    /**
     * A null file name maps to the default key, so all such loggers share one queue and one file.
     */
    private Logger(Class<?> classType, String logFileName)
    {
        this.classType = classType;
        if(logFileName == null)
        {
            this.logFileName = DEFAULT_FILE_NAME;
        }
        else
        {
            this.logFileName = logFileName;
        }
    }

    public static Logger getLogger(Class<?> classType)
    {
        return new Logger(classType, null);
    }

    public static Logger getLogger(Class<?> classType, String logFileName)
    {
        return new Logger(classType, logFileName);
    }


    /**
     * Formatting and queueing happen under one lock, which keeps each file's lines in call order.
     * The console print happens outside the lock.
     */
    private void addLog(String log, String prefix)
    {
        String line;
        synchronized (Logger.class) {
            String date = formatter.format(new Date());
            line = "[" + date + "] [" + prefix + "] [" + classType.getName() + "] " + log;

            List<String> list = logs.get(logFileName);
            if(list == null)
            {
                list = new ArrayList<>();
                // Lists are never removed from logs, so this banner appears once per key for each
                // run.
                list.add("================================================== S T A R T =======================================================================");
                logs.put(logFileName, list);
            }

            list.add(line);
        }

        System.out.println(line);
    }

    private String buildObjectId(ILogObjectIdentifier obj)
    {
        return " [" + obj.getLogObjectId() + "] ";
    }

    public void info(String message, ILogObjectIdentifier obj)
    {
        // For example, at level warning (2) info (3) is skipped while error (1) and warn (2) pass.
        // At disabled (0) nothing passes.
        if (loggingLevel.getValue() >= LoggingLevel.info.getValue()) {
            addLog(message + buildObjectId(obj), "INF");
        }
    }

    public void info(String message) {
        if (loggingLevel.getValue() >= LoggingLevel.info.getValue()) {
            addLog(message, "INF");
        }
    }

    public void debug(String message, ILogObjectIdentifier obj)
    {
        if (loggingLevel.getValue() >= LoggingLevel.debug.getValue()) {
            addLog(message + buildObjectId(obj), "DBG");
        }
    }

    public void debug(String message) {
        if (loggingLevel.getValue() >= LoggingLevel.debug.getValue()) {
            addLog(message, "DBG");
        }
    }

    public void error(String message, ILogObjectIdentifier obj)
    {
        if (loggingLevel.getValue() >= LoggingLevel.error.getValue()) {
            addLog(message + buildObjectId(obj), "ERR");
        }
    }

    public void error(String message)
    {
        if (loggingLevel.getValue() >= LoggingLevel.error.getValue()) {
            addLog(message, "ERR");
        }
    }

    /**
     * Logged at error level, so the text still appears when the level is set to error alone.
     */
    public void errorWithInfoPrefix(String message)
    {
        if (loggingLevel.getValue() >= LoggingLevel.error.getValue()) {
            addLog("INFO : " + message, "ERR");
        }
    }

    public void errorWithInfoPrefix(String message, ILogObjectIdentifier obj)
    {
        if (loggingLevel.getValue() >= LoggingLevel.error.getValue()) {
            addLog("INFO : " + message + buildObjectId(obj), "ERR");
        }
    }

    public void error(Throwable e, ILogObjectIdentifier obj)
    {
        // Delegates to error(String), so the stack trace is subject to the same level check.
        error(buildObjectId(obj) + ExceptionUtils.getStackTrace(e));
    }

    public void error(Throwable e)
    {
        error(ExceptionUtils.getStackTrace(e));
    }

    /**
     * The caller must pass a key already present in logs. static synchronized locks Logger.class,
     * the same lock addLog uses.
     */
    private static synchronized boolean areLogsAvailable(String file)
    {
        List<String> list = logs.get(file);
        if(file != null && list.size() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns an empty string when nothing is queued for the key.
     */
    private static synchronized String RemoveOldestLog(String file)
    {
        if(areLogsAvailable(file))
        {
            return logs.get(file).remove(0);
        }
        else
        {
            return "";
        }
    }

    public void warn(String message, ILogObjectIdentifier obj)
    {
        if (loggingLevel.getValue() >= LoggingLevel.warning.getValue()) {
            addLog(message + buildObjectId(obj), "WAR");
        }
    }

    public void warn(String message) {
        if (loggingLevel.getValue() >= LoggingLevel.warning.getValue()) {
            addLog(message, "WAR");
        }
    }
}
