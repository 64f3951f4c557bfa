/*
 * Runs the whole app on the JVM under Robolectric. main starts a StandInServerProcess, passes its
 * address on through a system property, and runs Host as a JUnit test so that Robolectric builds
 * the Android environment. Host points the app at that server and launches MainActivity. It then
 * steps the main looper, follows each activity that is started, and reports new toasts and
 * dialogs. show, texts, find and save turn each screen into a printed line of its texts plus a PNG
 * under target/screens, with one running counter numbering screens and dialogs alike.
 */
package com.talrotec.kyystuapp.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainActivity;
import com.talrotec.kyystuapp.utils.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start here: does the host's part. It starts the stand-in server, points the app's
 * server settings at it and launches MainActivity the way Android does, under Robolectric. Then it
 * runs the main looper for a while, following each activity that is started, and prints each screen
 * that comes up (its texts, dialogs and toasts), saving a PNG of it under target/screens/.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        StandInServerProcess server = new StandInServerProcess();
        // Host runs in Robolectric's own class loader, so the address goes by a system property.
        System.setProperty("standin.server", server.baseUrl);
        System.out.println("stand-in server: " + server.baseUrl);
        // JUnitCore reports the outcome as a Result instead of throwing, so failures are printed
        // from it here and the exit status is 0 only when Host passed.
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        // The server is stopped before System.exit; otherwise the shutdown hook registered in
        // StandInServerProcess destroys it at exit.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points the app at the server: the AppConfig server fields and the saved server setting. */
    public static void pointAt(String base) {
        // The saved setting is written from AppConfig.fallbackBaseUrl as it stands after
        // setServer, so these two calls have to stay in this order.
        AppConfig.setServer(base);
        SettingsPrefs.writeString(RuntimeEnvironment.getApplication(), SettingsPrefs.serverSetting, AppConfig.fallbackBaseUrl);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void launch() throws Exception {
            pointAt(System.getProperty("standin.server"));
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
            // setup() takes the activity through create, start, resume and visible, so its first
            // screen can be drawn at once.
            Activity current = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(current, 0);
            int screen = 1;
            String lastToast = null;
            Dialog lastDialog = null;
            // 150 steps, each a 100 ms real sleep plus 100 ms of looper time, give the app about
            // 15 seconds of each. The sleep lets work on other threads, such as calls to the
            // server, finish before the looper delivers their results.
            for (int step = 0; step < 150; step++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // A start made with the application context is recorded on the application, and
                // one made from an activity is recorded on that activity, so both are checked. Of
                // the activities, only the current one is read.
                Intent next = Shadows.shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    next = Shadows.shadowOf(current).getNextStartedActivity();
                }
                // An intent with no component, such as one resolved only by its action, is not
                // launched here.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // The new activity replaces current, so later starts are looked up on it;
                    // earlier activities are no longer watched.
                    current = Robolectric.buildActivity(type, next).setup().get();
                    show(current, screen++);
                }
                // Only a change of text is printed, so two toasts with the same text in a row show
                // up once.
                String toast = ShadowToast.getTextOfLatestToast();
                if (toast != null && !toast.equals(lastToast)) {
                    System.out.println("  toast: " + toast);
                    lastToast = toast;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Identity with the last dialog, together with isShowing, keeps a dialog from
                // being reported twice or after it has been dismissed.
                if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                    lastDialog = dialog;
                    System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
                    // Dialogs take the next screen number with a -dialog suffix. For example, a
                    // dialog after screen 2 is saved as 3-dialog.png, and the next activity
                    // becomes screen 4.
                    save(dialog.getWindow().getDecorView(), screen++ + "-dialog");
                }
            }
            System.out.println("last screen: " + current.getClass().getSimpleName());
        }
    }

    public static void show(Activity activity, int index) throws Exception {
        // Pending main-thread work runs first, so layout and posted updates land before the texts
        // and picture are taken.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + index + ": " + activity.getClass().getName() + " " + texts(root));
        WebView web = find(root, WebView.class);
        if (web != null) {
            // The shadow records the URL last passed to the WebView, which is what gets printed.
            System.out.println("  web page: " + Shadows.shadowOf(web).getLastLoadedUrl());
        }
        save(root, index + "-" + activity.getClass().getSimpleName());
    }

    /**
     * Searches depth-first in preorder: the view itself is tested before its children and the
     * first match wins. Returns null when nothing in the tree is of the type.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects, in preorder, the text of every TextView that is itself VISIBLE and non-empty. Only
     * the view's own visibility is read, so text under a hidden parent is still listed. Buttons
     * count too, since they extend TextView.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void save(View root, String name) throws Exception {
        // A view that has not been laid out has a width or height of 0, which Bitmap.createBitmap
        // rejects, so 320 by 480 is used instead. For example, a decor view still at 0 by 0 gives
        // a 320x480 image.
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Drawing into a real bitmap relies on the NATIVE graphics mode set on Host.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect; an existing file of the
            // same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
