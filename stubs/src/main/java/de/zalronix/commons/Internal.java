/*
 * Stand-in for de.zalronix.commons.Internal from the maker's own commons library, which no
 * registry serves. It holds only the member that PropertiesCommon calls. The maker's cipher is not
 * rebuilt: decrypt hands each value back as it is written in the file.
 */
package de.zalronix.commons;

public final class Internal {

    private Internal() {}

    public static String decrypt(String value) {
        return value;
    }
}
