/*
 * Helpers shared by the Robolectric tests: one server process for the whole run, polling that
 * mixes real sleeps with main-looper idling, a login through the real login screen, and ways to
 * reset singletons, bind the media service, mount storage and serve one-off HTTP replies. The
 * server field is static and never cleared, so every test class talks to the same process and must
 * restore any data file it rewrites.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.talrotec.kyybase.aidl.IMediaService;
import com.talrotec.kyystuapp.data.MediaServiceClient;
import com.talrotec.kyystuapp.listener.AidlListenerRegistry;
import com.talrotec.kyystuapp.service.MediaService;
import com.talrotec.kyystuapp.start.AppStart;
import com.talrotec.kyystuapp.start.StandInServerProcess;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** One stand-in server for the whole test run (ApiClient builds its URLs once), and test helpers. */
public class TestServer {

    /**
     * Created once and kept for the run; pointAppAtServer is its only writer, and it is
     * synchronized.
     */
    private static StandInServerProcess server;

    /** Starts the server on first use and points the app at it, as the start does. */
    public static synchronized StandInServerProcess pointAppAtServer() throws Exception {
        if (server == null) {
            server = new StandInServerProcess();
        }
        // Runs on every call, not only the first, so each test points the app at the server again
        // after its own setup.
        AppStart.pointAt(server.baseUrl);
        return server;
    }

    /** Runs the main looper, with real time passing for the network threads, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 seconds, before the final assert fails with its
        // message.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // The real sleep lets network threads progress, and the looper idling then runs the
            // callbacks they posted.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Logs in through the login screen and returns the intent it starts; a kept password would log in by itself first. */
    public static Intent login(String user, String password) throws Exception {
        // Clears old toasts so that the wait below only sees the one from this login.
        ShadowToast.reset();
        SettingsPrefs.writeString(RuntimeEnvironment.getApplication(), "_SETTING_USER_PWD", "");
        XbyLoginActivity login = Robolectric.buildActivity(XbyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Any toast ends the wait, whether the login worked or not. The caller gets the started
        // intent, or null if no screen was started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Does what ends the app (a kill, then System.exit) and waits for the kill, keeping the test process alive. */
    public static void waitForTheAppToEnd(Runnable action) throws InterruptedException {
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes except exit, which throws, so a System.exit in the app
        // unwinds instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("the test process stays");
            }
        });
        try {
            action.run();
            // ShadowProcess records the kill, and the helper polls until it is seen.
            waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Restored even when the action throws, so later tests run without this manager.
            System.setSecurityManager(before);
        }
    }

    /** Mounts this test's storage as on a device; FileProvider's static cache would still hold an earlier test's folder. */
    public static void mountStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reflection on FileProvider's private static field. Clearing the map makes the next
        // lookup build its roots from this test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Binds a MediaServiceClient to the service, as the host hands a bound service its client. */
    public static MediaServiceClient bindMediaService(MediaService service) {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MediaService.class);
        // Registers the binder from the service's own onBind, so that bindService hands the client
        // this object.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), MediaService.class), service.onBind(bind));
        MediaServiceClient client = new MediaServiceClient();
        // A listener that does nothing on register and unregister, so binding changes no other
        // state.
        client.setStateListener(new AidlListenerRegistry() {
            public void register(IMediaService s) {
            }

            public void unregister(IMediaService s) {
            }
        });
        client.bindMediaService();
        // Runs the queued connection callback, after which isBound must hold.
        ShadowLooper.idleMainLooper();
        assertTrue(client.isBound());
        return client;
    }

    /** A one-handler HTTP server on a free port of this machine, for replies that the stand-in server doesn't give. */
    public static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system choose a free port, which callers read back from getAddress. A
        // backlog of 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        http.start();
        return http;
    }

    /** Forgets a singleton, so that the next getInstance builds it again, as a new process would. */
    public static void reset(Class<?> type) throws Exception {
        // The class must have a static field named instance. Only the in-memory object is dropped,
        // and anything it saved to disk stays.
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
