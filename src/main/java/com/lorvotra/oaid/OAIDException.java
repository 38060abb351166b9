/*
 * Checked exception that carries a message for a failed OAID lookup.
 */
package com.lorvotra.oaid;

public class OAIDException extends Exception {

    public OAIDException(String message) {
        super(message);
    }
}
