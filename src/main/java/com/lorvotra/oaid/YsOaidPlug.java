/*
 * Lazily builds one shared instance that asks a provider from DeviceID.create for the OAID, keeps
 * whether it is supported, and stores the value passed to its IGetter callbacks. Callers run
 * startRun before reading getOaid or getSupport; until a callback arrives the OAID stays empty,
 * and an error callback sets it to "0".
 */
package com.lorvotra.oaid;

import android.content.Context;
import android.util.Log;

public class YsOaidPlug implements IGetter{
    private static YsOaidPlug instance = null;
    private String oaid ="";
    private boolean isOaidSupport;
    private static byte[] lock=new byte[]{};

    public static YsOaidPlug getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new YsOaidPlug();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context){
    }

    public int startRun(Context activity) {
        try {

            IOAID core = DeviceID.create(activity);
            isOaidSupport = core.supported();
            core.doGet(this);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns 0 even when creation or the query threw.
        return 0;
    }

    public String getOaid(){
        return oaid;
    }

    public boolean getSupport(){
        return isOaidSupport;
    }

    @Override
    public void onOAIDGetComplete(String result) {
        Log.d("yxsdk", "onOAIDGetComplete: ");
        oaid = result;
    }

    @Override
    public void onOAIDGetError(Exception error) {
        Log.d("yxsdk", "onOAIDGetError: ");
        oaid = "0";
    }
}
