package com.cyvilix.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import com.cyvilix.android.utils.Referensi;

import eventhub.StubServer;

/**
 * Runs each test against a fresh stand-in server of stubs/ on port 80, which the hosts file given
 * to the JVM names eventhub.example.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    static final File DATA = new File("stubs/data");
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(DATA, 80);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the app's own user as the sign-in once did. */
    static void signIn(String userId, String name, String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Referensi.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("UserId", userId).putString("UserName", name).putString("Email", email).commit();
    }

    /** Starts the list screen and waits for the three seminars of stubs/data. */
    static ListSeminar startLoaded() throws Exception {
        ListSeminar activity = Robolectric.buildActivity(ListSeminar.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        return activity;
    }

    /** Runs the main looper until the background work has brought the condition about. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }
}
