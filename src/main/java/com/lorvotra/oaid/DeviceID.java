package com.lorvotra.oaid;

import android.content.Context;

import com.lorvotra.oaid.impl.DefaultImpl;

public class DeviceID {

    /**
     * Picks the OAID provider for this device; DefaultImpl is the only one there is.
     */
    public static IOAID create(Context context) {
        return new DefaultImpl();
    }
}
