/*
 * Start runner (the host, not the app): starts the backend stand-in, then opens the app in
 * Robolectric from the manifest's launcher activity as a user would, and prints what each screen
 * shows. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import stub.server.BackendServer;

/**
 * Runs the app under Robolectric: it starts the BackendServer, opens the launcher activity, then
 * follows at most three further started activities, printing each screen's shown texts. When the
 * guide screen starts nothing, its first shown clickable view is clicked and the main looper
 * pumped before checking again. The server is stopped even when a step throws.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = open(intent);
            for (int i = 0; i < 3 && activity != null; i++) {
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    View button = "com.miterix.uplusgo.ui.activity.GuideActivity".equals(activity.getClass().getName())
                            ? find(activity.getWindow().getDecorView()) : null;
                    if (button == null) break;
                    button.performClick();
                    pump(500);
                    next = Shadows.shadowOf(activity).getNextStartedActivity();
                    if (next == null) break;
                }
                if (next.getComponent() == null) break;
                activity = open(next);
            }
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
        pump(2500);
        System.out.println("== " + cls.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /** Lets replies from the backend arrive and the main looper's clock run on. */
    static void pump(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The guide screen's button: the first shown clickable view. */
    private static View find(View v) {
        if (!v.isShown()) return null;
        if (!(v instanceof ViewGroup)) return v.isClickable() ? v : null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
