/*
 * Base for every Robolectric screen test. One BackendServer is shared by all tests of a class and
 * opened and closed around the class, while static tokens are reset and captcha countdowns stopped
 * around each test. Screens are opened through start(), which records them so the countdown
 * cleanup can find them, and each action helper calls pump() so replies and delayed posts run
 * before the next assertion. login() reproduces the app's SMS-code login over plain HTTP and
 * stores the token where the app reads it.
 */
package com.miterix.uplusgo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterix.uplusgo.callback.OnReceiveSonicListener;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.fragment.UExploreFragment;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.CountDownOperation;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stub.server.BackendServer;

/** Starts the backend stand-in for each test class and helps tests drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test of a class; a test that stops it must start a new one and assign it
     * here.
     */
    protected static BackendServer server;
    /**
     * Screens opened through start() during the current test; emptied after each test.
     */
    private static final List<Activity> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A captcha countdown left running would post into the next tests: stop those of this test's screens. */
    @After
    public void stopCountDowns() throws Exception {
        for (Activity a : started) {
            // Fragments from the activity's fragment manager are scanned as well as the activity,
            // since either may own a countdown.
            List<Object> owners = new ArrayList<Object>(a.getFragmentManager().getFragments());
            owners.add(a);
            for (Object owner : owners) {
                // getDeclaredFields returns only the class's own fields, so countdowns held in
                // fields inherited from a superclass are not found here.
                for (Field f : owner.getClass().getDeclaredFields()) {
                    if (f.getType() == CountDownOperation.class) {
                        f.setAccessible(true);
                        if (f.get(owner) != null) ((CountDownOperation) f.get(owner)).stopCountDown();
                    }
                }
            }
        }
        started.clear();
    }

    @Before
    public void resetTokens() {
        // Only the static tokens are reset here; values stored in shared preferences are not
        // touched by this method.
        GlobalParameter.loginedToken = null;
        GlobalParameter.clientToken = null;
    }

    /** Lets replies arrive and the main looper's clock run on for about that long. */
    public static void pump(long millis) {
        // Each round sleeps 15 ms of real time for replies on other threads, then advances the
        // main looper 50 ms; pump(800) makes 16 rounds, and pump(120) makes 3 rounds, or 150 ms,
        // because the loop rounds up to whole steps.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The intent must name the class explicitly for Robolectric to build the activity from it.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        // setup() drives the activity through create, start and resume so that it is visible and
        // its views can be clicked.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        started.add(activity);
        // Lets requests made on opening be answered before the caller looks at the screen.
        pump(800);
        return activity;
    }

    /** Opens the screen the activity started last. */
    public static Activity next(Activity from) {
        // Each call removes the intent from the shadow's queue, so next(), nextClass() and
        // started() on the same activity each consume a different started screen.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String nextClass(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Null when nothing was started since the last read, or when the intent names no
        // component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static Intent started(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    public static String toast() {
        // The text of the latest toast of the run so far; if a step shows no new toast, an earlier
        // one is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every click waits 800 ms so replies and UI updates arrive before the next assertion.
        pump(800);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        pump(800);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        // Only finds fragments added with their class name as tag; otherwise returns null.
        return (T) a.getFragmentManager().findFragmentByTag(cls.getName());
    }

    /** A BD handed to the listener the explore tab passes to beginMIT2. */
    public static void hear(MainActivity main, String bd) throws Exception {
        // Calls the explore fragment's sonic listener directly, as if the listener had received
        // that BD.
        listener(fragment(main, UExploreFragment.class)).onReceiveBD(bd);
        pump(800);
    }

    public static OnReceiveSonicListener listener(Object owner) throws Exception {
        return (OnReceiveSonicListener) field(owner, "onReceiveListener");
    }

    public static Object field(Object target, String name) throws Exception {
        Class<?> c = target.getClass();
        // Searches the target's class, then each superclass in turn, for the first field of that
        // name.
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /** All texts shown in the window, one per line. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden views and everything under them are skipped, so only what the user can see is
        // collected.
        if (!v.isShown()) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Logs a user in at the stand-in by SMS code and stores the token as the app's login does. */
    public static String login(String mobile) {
        // HTTP Basic credentials are the base64 of client id and client secret joined by a colon.
        String basic = "Basic " + okio.ByteString.encodeUtf8(GlobalParameter.CLIENT_ID + ":" + GlobalParameter.CLIENT_SECRET).base64();
        // A client-credentials token is needed before the server accepts a captcha request.
        String client = json(post("api/v1/uac/oauth/token?grant_type=client_credentials", basic, ""), "access_token");
        post("api/v1/uac/sms/captcha?mobile=" + mobile + "&type=login", "Bearer " + client, "");
        // The captcha grant uses the code the server recorded for this number, so no SMS is
        // needed.
        String body = post("api/v1/uac/oauth/token", basic, "grant_type=captcha&loginType=mobile&userId=" + mobile
                + "&captcha=" + server.lastCaptcha(mobile));
        String token = "Bearer " + json(body, "access_token");
        // The bearer token goes to both the preferences and GlobalParameter, and the refresh token
        // to the preferences.
        CommonUPlusgoUtils.putSPString("logined_token", token);
        CommonUPlusgoUtils.putSPString("refresh_token", json(body, "refresh_token"));
        GlobalParameter.loginedToken = token;
        return token;
    }

    private static String json(String body, String key) {
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get(key).getAsString();
    }

    private static String post(String path, String auth, String form) {
        try {
            // The form is sent as a urlencoded body, never in the URL.
            HttpURLConnection c = (HttpURLConnection) new URL(GlobalParameter.SERVER_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", auth);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws on an error status here, which surfaces as a
            // RuntimeException; the \A delimiter reads the whole body as one token.
            InputStream in = c.getInputStream();
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
