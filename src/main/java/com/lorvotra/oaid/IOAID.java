package com.lorvotra.oaid;

/**
 * One way of reading the device's OAID.
 */
public interface IOAID {

    boolean supported();

    void doGet(IGetter getter);
}
