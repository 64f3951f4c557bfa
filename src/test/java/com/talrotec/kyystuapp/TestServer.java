package com.talrotec.kyystuapp;

import static org.junit.Assert.assertTrue;

import com.talrotec.kyystuapp.start.AppStart;
import com.talrotec.kyystuapp.start.StandInServerProcess;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** One stand-in server for the whole test run (ApiClient builds its URLs once), and test helpers. */
public class TestServer {

    private static StandInServerProcess server;

    /** Starts the server on first use and points the app at it, as the start does. */
    public static synchronized StandInServerProcess pointAppAtServer() throws Exception {
        if (server == null) {
            server = new StandInServerProcess();
        }
        AppStart.pointAt(server.baseUrl);
        return server;
    }

    /** Runs the main looper, with real time passing for the network threads, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Forgets a singleton, so that the next getInstance builds it again, as a new process would. */
    public static void reset(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
