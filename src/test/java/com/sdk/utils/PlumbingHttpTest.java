/*
 * Drives the SDK's HTTP helpers against a local test backend under Robolectric and checks both
 * what reaches that backend and what the callbacks receive. Each test sends through
 * HttpClientHelper, LoginUitls, RealHttpClientHelper or EventHttpUtils. It then either blocks on a
 * Reply latch or polls the backend's recorded requests until the expected one appears. start
 * resets the backend and clears the cached appId and gameId statics before every test, and up
 * brings a backend that was marked down back up afterwards. The sent helper filters requests by
 * their content because the recorded list is not limited to the current test.
 */
package com.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Ui.setStatic;

import android.app.Activity;
import android.content.Context;

import com.sdk.RealName.RealHttpClientHelper;
import com.sdk.presenter.IRealHttpClientPost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class PlumbingHttpTest {
    private StandInBackend backend;
    /**
     * Built without setup(); it serves only as the Context handed to the helpers.
     */
    private Activity act;

    /** What a request's callback was given: "ok:" + body or "fail:" + code + ":" + message. */
    private static class Reply implements IHttpClientPost, IRealHttpClientPost {
        /**
         * Counted down once by whichever callback fires, so await releases the test thread only
         * after the asynchronous reply.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written before countDown on the callback thread, which makes it visible to the thread
         * returning from the latch's await.
         */
        String text;

        @Override
        public void onSuccess(String message) {
            text = "ok:" + message;
            done.countDown();
        }

        @Override
        public void onFailure(int code, String message) {
            text = "fail:" + code + ":" + message;
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails with "no reply" if neither callback has fired within 10 seconds.
            assertTrue("no reply", done.await(10, TimeUnit.SECONDS));
            return text;
        }
    }

    @Before
    public void start() throws Exception {
        backend = StandInBackend.start();
        // Called after start so every test begins from the backend's initial state.
        backend.reset();
        for (String cached : new String[] {"appId", "gameId"}) { // as an earlier test's app read them
            // With these statics nulled, the helper cannot use values cached by an earlier test's
            // app.
            setStatic(HttpClientHelper.class, cached, null);
        }
        act = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void up() {
        backend.setDown(false);
    }

    /** Requests that reached the stand-in, of this test (an earlier test's late ones may arrive too). */
    private List<StandInBackend.Request> sent(Predicate<StandInBackend.Request> which) {
        List<StandInBackend.Request> found = new ArrayList<>();
        for (StandInBackend.Request r : backend.requests()) {
            if (which.test(r)) found.add(r);
        }
        return found;
    }

    @Test
    public void httpClientHelperPostsTheFormAndReportsTheReply() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mid", "1022");
        params.put("phone", "13800000002");
        params.put("type", "getverifynum");
        params.put("_androidid", PubUtils.getAndroidId(act));
        // A null value in the map must not stop the post.
        params.put("OAID", null);
        Reply sent = new Reply();
        HttpClientHelper.post(act, params, sent);
        // The reply text is the assertion message, so a failure shows what came back.
        assertTrue(sent.await(), sent.text.startsWith("ok:"));
        // Picked out by phone number because other tests' requests can be in the list; get(0)
        // fails if the form never arrived.
        StandInBackend.Request form = sent(r -> "13800000002".equals(r.params.get("phone"))).get(0);
        // gameid and channelid were not in params, so the helper added them to the form.
        assertEquals("101", form.params.get("gameid"));
        assertEquals("1001", form.params.get("channelid"));
        assertTrue("sent over https", form.tls);

        params = new HashMap<>();
        params.put("mid", "1022");
        params.put("type", "verify");
        params.put("phone", "13800000002");
        // Prefixing "not-" to the code the backend issued for this phone makes the code certainly
        // wrong.
        params.put("verify_num", "not-" + backend.codeFor("13800000002"));
        Reply wrong = new Reply();
        HttpClientHelper.post(act, params, wrong);
        // The rejection comes through onFailure with code 200, and the next check requires a
        // non-empty message after it.
        assertTrue(wrong.await(), wrong.text.startsWith("fail:200:"));
        assertTrue(wrong.text.length() > "fail:200:".length());
    }

    /** The register-prompt check answered without "code": the reply is read, nothing thrown on the callback thread. */
    @Test
    public void registerPromptReplyWithoutCodeIsRead() throws Exception {
        final List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on threads without their own handler are collected here instead of
        // passing unseen on a background thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            // Dropping the singleton makes getInstance build a new one bound to this test's
            // activity.
            setStatic(LoginUitls.class, "instance", null);
            LoginUitls.getInstance(act);
            // The next request with mid 10801 gets this reply, which has status and content but no
            // code field.
            backend.answerNext("10801", "{\"status\":0,\"description\":\"\",\"content\":{}}");
            LoginUitls.setIntValue(LoginUitls.payType, 0); // the first payment asks whether to prompt
            long end = System.currentTimeMillis() + 10000;
            // Polls every 20 ms, for up to 10 s, until the check's request has reached the
            // backend.
            while (sent(r -> "10801".equals(r.params.get("mid"))).isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Thread.sleep(300); // the reply's callback runs
        } finally {
            // Restored in finally so a failing wait does not leave the collecting handler in place
            // for later tests.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertEquals(1, sent(r -> "10801".equals(r.params.get("mid"))).size());
        // Comparing with an empty list makes a failure print the caught exceptions.
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    @Test
    public void realHttpClientHelperReportsTheReply() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mid", "5000");
        Reply reply = new Reply();
        RealHttpClientHelper.post(act, params, reply);
        String text = reply.await();
        assertTrue(text, text.startsWith("ok:"));
        // substring(3) strips the "ok:" prefix, leaving the JSON body.
        assertEquals(0, new JSONObject(text.substring(3)).getInt("status"));
    }

    @Test
    public void eventInitGetsThroughAndIsNotSentTwice() throws Exception {
        Context ctx = act.getApplicationContext();
        // The activation is sent asynchronously; the loop below waits for init to store event_init
        // as "1".
        EventHttpUtils.init(ctx);
        long end = System.currentTimeMillis() + 10000;
        while (!"1".equals(PhoneUtil.getStringValue(ctx, "event_init", "0")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("1", PhoneUtil.getStringValue(ctx, "event_init", "0"));
        Predicate<StandInBackend.Request> activate = r -> "/XiaoAoPayServer/media/activate.do".equals(r.path);
        assertEquals(1, sent(activate).size());
        // A second init after the flag is set; the 200 ms pause gives any second activation time
        // to arrive before the count is checked again.
        EventHttpUtils.init(ctx);
        Thread.sleep(200);
        assertEquals(1, sent(activate).size());
    }
}
