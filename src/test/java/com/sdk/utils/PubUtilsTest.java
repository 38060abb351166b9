package com.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.setStatic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PubUtilsTest {

    @Test
    public void parseIntGivesZeroForWhatIsNoWholeNumber() {
        assertEquals(0, PubUtils.parseInt(null));
        assertEquals(0, PubUtils.parseInt(""));
        assertEquals(0, PubUtils.parseInt("6.0"));
        assertEquals(0, PubUtils.parseInt("sword"));
        assertEquals(17, YPubUtils.parseInt("17"));
    }

    @Test
    public void settingsComeFromTheManifestAsText() {
        Activity act = Robolectric.buildActivity(Activity.class).get();
        // numeric meta-data comes back as Integer, the switch as Boolean
        assertEquals("1001", PubUtils.getAppID(act));
        assertEquals(PubUtils.getAppID(act), FileHelper.getAppId(act.getApplication()));
        assertEquals("101", YPubUtils.getGameID(act));
        assertEquals(164000, PubUtils.getTTiaoAppID(act));
        assertEquals("true", PubUtils.getHnCompanyInfo(act));
        assertFalse(PubUtils.isEmpty(PubUtils.getAppKey(act)));
    }

    @Test
    public void phoneUtilReadsTheAccountLoginUitlsSaved() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).get();
        // an earlier test's LoginUitls keeps the preferences of an earlier application
        for (String name : new String[] {"instance", "sf"}) {
            setStatic(LoginUitls.class, name, null);
        }
        LoginUitls.getInstance(act);
        LoginUitls.setStringValue("account", "13800000001");
        LoginUitls.setStringValue("pwd", "secret1");
        assertEquals("13800000001", PhoneUtil.getStringValue(act, "account", ""));
        assertEquals("secret1", PhoneUtil.getStringValue(act.getApplicationContext(), "pwd", ""));
        assertTrue(PhoneUtil.isEmailVaild("a.b@mail.example"));
        assertFalse(PhoneUtil.isEmailVaild("13800000001"));
    }

    @Test
    public void dialogAndToastHelpersWorkFromWorkerThreads() throws Exception {
        final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PubUtils.showProcessDialog(act, "paying");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                PubUtils.closeProgressDialog();
                YPubUtils.show(act, "withdrawn");
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("withdrawn", ShadowToast.getTextOfLatestToast());
        // nothing shown: closing again does nothing
        PubUtils.closeProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
