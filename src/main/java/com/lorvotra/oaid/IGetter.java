package com.lorvotra.oaid;

/**
 * Receives the result of an OAID lookup.
 */
public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
