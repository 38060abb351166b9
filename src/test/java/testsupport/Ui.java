package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** What the Robolectric tests share: statics by reflection, waiting on the main looper, dialogs and their views by id name. */
public final class Ui {
    private Ui() {
    }

    /** Sets a static field, private or not (the singletons an earlier test's app left behind). */
    public static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds: checked every 10 ms, 10 s by the clock at most. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** The newest showing dialog of this class, or null. */
    public static <T extends Dialog> T shown(Class<T> c) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (c.isInstance(all.get(i)) && all.get(i).isShowing()) return c.cast(all.get(i));
        }
        return null;
    }

    public static <T extends Dialog> T awaitShown(Class<T> c) throws Exception {
        await(() -> shown(c) != null);
        return shown(c);
    }

    public static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app's resource id of this name (the code looks its views up by name too). */
    public static int id(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /** The dialog's view with this id name; null where there is none. */
    public static <T extends View> T view(Dialog d, String name) {
        int id = id(d.getContext(), name);
        return id == 0 ? null : d.findViewById(id);
    }

    /** Clicks the view, which must take the click, and runs what the click posted. */
    public static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    public static void click(Dialog d, String name) {
        assertTrue(name, view(d, name).performClick());
        idle();
    }
}
