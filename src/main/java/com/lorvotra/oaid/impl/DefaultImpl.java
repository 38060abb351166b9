/*
 * Fallback provider: reports no support and answers each request with an "Unsupported" error
 * callback, doing nothing when the getter is null.
 */
package com.lorvotra.oaid.impl;

import com.lorvotra.oaid.IGetter;
import com.lorvotra.oaid.IOAID;
import com.lorvotra.oaid.OAIDException;

public class DefaultImpl implements IOAID {
    @Override
    public boolean supported() {
        return false;
    }

    @Override
    public void doGet(IGetter getter) {
        if (getter == null)
            return;
        getter.onOAIDGetError(new OAIDException("Unsupported"));
    }
}
