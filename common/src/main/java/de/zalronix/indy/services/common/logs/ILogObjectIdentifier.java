/*
 * Supplies an id that Logger appends in brackets to a message.
 */
package de.zalronix.indy.services.common.logs;

public interface ILogObjectIdentifier {
    public String getLogObjectId();
}
