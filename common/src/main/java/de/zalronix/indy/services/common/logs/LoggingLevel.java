/*
 * Ranks log levels. Logger emits a message when the set level's value is at least the message
 * level's value.
 */
package de.zalronix.indy.services.common.logs;

public enum LoggingLevel {
    disabled(0),
    error(1),
    warning(2),
    info(3),
    debug(4);

    private final int level;

    LoggingLevel(int level)
    {
        this.level = level;
    }

    public int getValue()
    {
        return this.level;
    }
}
