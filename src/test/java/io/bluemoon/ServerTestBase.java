/*
 * Base class for Robolectric tests that run the app against a FandomServer started fresh for each
 * test. Before each test it starts the server and repoints Values.SERVER_URL. After each test it
 * drains pending work and stops the server. drain is the shared sync point: launch, signIn, pull,
 * click and next all call it, so screens, requests and their callbacks have settled before a test
 * asserts. Tests read server.state and server.requests to check what the app sent.
 */
package io.bluemoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

import fandomserver.FandomServer;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.values.Values;

/**
 * Starts the server stand-in for each test, points the app at it, and drains the app's work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected FandomServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test's activities are built, so any code reading SERVER_URL sees this
        // test's server. It is a fresh server each time, so seeded data starts unchanged in every
        // test.
        server = FandomServer.start();
        Values.SERVER_URL = server.url();
    }

    @After
    public void stopServer() {
        // Drains first so requests still in flight reach the server before it stops, instead of
        // failing into the next test.
        drain();
        server.stop();
        // Crouton's queue is static: a crouton of this test's activity would hold back the next
        Crouton.cancelAllCroutons();
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until no download has run for 1.2 s of
     * it (so pollers and short delays get their turn).
     */
    public static void drain() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Each pass moves the looper clock 100 ms. quiet counts passes in a row with no pending
        // download, and 12 of them end the loop. The 400-pass cap stops the wait after 40 s of
        // looper time. For example, a request pending for 3 passes keeps quiet at 0, and the loop
        // then needs 12 more quiet passes, 15 in all.
        for (int i = 0; i < 400 && quiet < 12; i++) {
            looper.idleFor(Duration.ofMillis(100));
            // Downloads run on RequestData.worker, off the main looper, so idling the looper alone
            // cannot show that they have finished.
            boolean busy = RequestData.worker.getPending() > 0;
            quiet = busy ? 0 : quiet + 1;
            if (busy) {
                try {
                    // A short real sleep lets the worker thread make progress. Its work does not
                    // advance with the looper's simulated clock. An interrupt ends the drain
                    // early.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Starts the activity that the manifest declares for the intent (by component or action).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // An intent with an explicit component names its class directly. Any other intent is
            // matched through the package manager against the manifest, as a real start would be.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : resolve(intent).activityInfo.name;
            // setup runs the create, start and resume steps before draining. The unchecked cast
            // means a caller expecting the wrong activity type gets a ClassCastException where it
            // stores the result.
            T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
            drain();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static ResolveInfo resolve(Intent intent) {
        // No match means the intent has no declared activity. That fails the test with the intent
        // in the message.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null)
            throw new AssertionError("no activity for " + intent);
        return info;
    }

    /**
     * Signs the main user in as a seeded user.
     */
    public static void signIn(String name) {
        // Passes null as the third argument. The drain lets the login request and its callbacks
        // finish before the test continues.
        MainUserCtrl.getInstance().login(RuntimeEnvironment.getApplication(), name, null);
        drain();
    }

    /**
     * Pulls a pull-to-refresh list as a finger would, from its start or its end.
     */
    public static void pull(PullToRefreshBase<?> view, PullToRefreshBase.Mode mode) {
        try {
            // A real pull sets mCurrentMode before firing the listener, and the listener reads it
            // to tell a refresh from the start apart from a load at the end. Setting it by
            // reflection and then calling the stored listener skips the gesture. A renamed private
            // field makes this fail with an AssertionError, and a list with no listener set throws
            // a NullPointerException.
            Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
            current.setAccessible(true);
            current.set(view, mode);
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        drain();
    }

    /**
     * The app as a user starts it: the launcher, then the top screen it opens.
     */
    public static <T extends Activity> T top() {
        // Launches the launcher activity, then whatever it started. This assumes the launcher
        // immediately opens another screen; if it starts nothing, next fails.
        return next(launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.bluemoon.fandomMainLibrary")));
    }

    /** clicks the view under root, then drains */
    public static void click(View root, int id) {
        // Throws a NullPointerException if no view with that id is under root.
        root.findViewById(id).performClick();
        drain();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Starts the activity that the given one started last.
     */
    public static <T extends Activity> T next(Activity from) {
        // The intent comes from Robolectric's record of what from started. null means it started
        // nothing, which fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("nothing started from " + from);
        return launch(intent);
    }
}
