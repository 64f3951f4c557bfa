/*
 * Tests AudioPlayService as startService drives it, MediaService through its client, and the app's
 * push receiver. setUp writes two units' audio files into the book storage directories, saves both
 * units in PlayListStore and registers a ProgressListener. That listener keeps its last callback
 * values in playing and progress, and nowPlaying turns them back into a file path. Tests start the
 * service with control intents, click buttons in the inflated notification layout and let tracks
 * finish by advancing the main looper. tearDown removes the listener and destroys the service.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.data.MediaServiceClient;
import com.talrotec.kyystuapp.data.PlayListStore;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.listener.ProgressListener;
import com.talrotec.kyystuapp.service.AudioPlayService;
import com.talrotec.kyystuapp.service.MediaService;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** The audio services as the host starts them, with their notifications' buttons, and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class AudioPushTest {

    private Application app;
    private ServiceController<AudioPlayService> audio;
    /**
     * a holds the path of unit 11's single file and b holds unit 12's two, each indexed by
     * resource index.
     */
    private String[] a = new String[1];
    private String[] b = new String[2];
    /** What the audio service last told its listeners: playing, item index, resource count, resource index. */
    private boolean playing;
    /**
     * Holds {index, count, resIndex}. For example, {1, 2, 0} is item 1, which has 2 resources, on
     * its first one.
     */
    private int[] progress = new int[3];

    private final ProgressListener listener = new ProgressListener() {
        public void onProgress(int index, int count, int resIndex) {
            // The array is replaced on each report rather than updated in place.
            progress = new int[]{index, count, resIndex};
        }

        public void onEnabledChanged(boolean enable) {
            playing = enable;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 1000 ms duration with no preparation delay, so a track
        // plays out after 1000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The store is reset through TestServer and then cleared, so this test's two items make up
        // the whole list.
        TestServer.reset(PlayListStore.class);
        PlayListStore.getInstance().clear();
        // the saved list: unit 11 with one audio file, then unit 12 with two (and its list.xml)
        a[0] = audio(11, 0, "a1.mp3");
        b[1] = audio(12, 1, "b2.mp3");
        b[0] = audio(12, 1, "b1.mp3");
        // Unit 12 also gets a list.xml, in the same type "1" directory that audio(12, 1, ...)
        // wrote to.
        Files.write(new File(StoragePaths.getBookResUnitDir(1, 12, "1"), "list.xml").toPath(), new byte[1]);
        // The order of adding sets the item indexes: unit 11 is item 0 and unit 12 is item 1,
        // which matches nowPlaying's choice between a and b.
        PlayListStore.getInstance().addItem(item(11, 0, "Unit 1"));
        PlayListStore.getInstance().addItem(item(12, 1, "Unit 2"));
        AudioPlayService.addListener(listener);
    }

    @After
    public void tearDown() {
        AudioPlayService.removeListener(listener);
        if (audio != null) {
            audio.destroy();
        }
    }

    private String audio(long unitId, long type, String name) throws Exception {
        // The file goes in the directory StoragePaths gives for book 1, the unit and the type as
        // text, which is created if missing. Its duration comes from the MediaInfo provider, not
        // from its 64 bytes.
        File f = new File(StoragePaths.getBookResUnitDir(1, unitId, String.valueOf(type)), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[64]);
        return f.getPath();
    }

    private AudioPlayItem item(long unitId, long type, String unitName) {
        AudioPlayItem item = new AudioPlayItem();
        item.setBookId(1);
        item.setBookName("英语三年级");
        item.setLessonNo("Lesson " + unitId);
        item.setUnitId(unitId);
        item.setUnitName(unitName);
        // The type given here is the same one audio() used for the unit's directory (0 for unit
        // 11, 1 for unit 12), and it is set on the item through setFileLength.
        item.setFileLength(type);
        return item;
    }

    /** Starts the audio service with the intent, as startService does: created once, then each start handed on. */
    private void start(int controlType, String extra, int value) {
        Intent intent = new Intent(app, AudioPlayService.class).putExtra("controlType", controlType).putExtra(extra, value);
        // The service is built on the first call and the controller reused afterwards, mirroring a
        // running service that gets one onStartCommand per start; the start id is 1 each time.
        if (audio == null) {
            audio = Robolectric.buildService(AudioPlayService.class, intent).create();
        }
        audio.withIntent(intent).startCommand(0, 1);
    }

    private String nowPlaying() {
        // Picks the file list by item index and the file by resource index; for example, progress
        // {1, 2, 0} while playing gives b[0]. Returns null whenever playing is false.
        return playing ? (progress[0] == 0 ? a : b)[progress[2]] : null;
    }

    private View shown(Notification n) {
        // Inflating the notification's RemoteViews gives real views, so their texts can be read
        // and their buttons clicked as a user would.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Notification audioNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The audio notification is looked up under the numeric id R.string.app_name.
        return Shadows.shadowOf(nm).getNotification(R.string.app_name);
    }

    private void trackEnds() {
        // One second of looper time is the full 1000 ms duration set in setUp, enough for the
        // current track to finish and for what follows it to start.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void audioServicePlaysTheSavedListAndShowsItsNotification() {
        // Control type 1 with playIndex 1 starts item 1 at its first file.
        start(1, "playIndex", 1);
        assertEquals(b[0], nowPlaying());
        assertArrayEquals(new int[]{1, 2, 0}, progress);
        View shown = shown(audioNotification());
        assertEquals("英语三年级", text(shown, R.id.title_title));
        // The second line joins the lesson number and unit name, followed by 段落朗读.
        assertEquals("Lesson 12 Unit 2 段落朗读", text(shown, R.id.title_music_name));
        trackEnds();
        assertEquals(b[1], nowPlaying());
        // After control type 3 with progress 1, the test expects b[0] to be playing again.
        start(3, "progress", 1);
        assertEquals(b[0], nowPlaying());
    }

    @Test
    public void notificationButtonsGoToPreviousPauseAndNext() {
        start(1, "playIndex", 0);
        assertEquals(a[0], nowPlaying());
        // A click's effect is checked only after idleMainLooper has run, and the notification is
        // inflated afresh for each click.
        shown(audioNotification()).findViewById(R.id.next_audio).performClick();
        ShadowLooper.idleMainLooper();
        // Next moves to the next item's first file, b[0], not to b[1].
        assertEquals(b[0], nowPlaying());
        shown(audioNotification()).findViewById(R.id.next_audio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("next stays at the last item", b[0], nowPlaying());
        shown(audioNotification()).findViewById(R.id.paly_pause_audio).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(playing);
        // A second press on the same button resumes at the same file.
        shown(audioNotification()).findViewById(R.id.paly_pause_audio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(b[0], nowPlaying());
        shown(audioNotification()).findViewById(R.id.prev_audio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a[0], nowPlaying());
    }

    @Test
    public void theEndOfTheLastTrackFollowsThePlayMode() {
        String[] modes = {"one", "all", "list"};
        String[] next = {b[0], a[0], null};
        // The same service is restarted at item 1 for each mode, so every round begins from b[0]
        // under the play mode just saved.
        for (int i = 0; i < modes.length; i++) {
            SettingsPrefs.writeString(app, "_SETTING_PLAY_MODE", modes[i]);
            start(1, "playIndex", 1);
            trackEnds();
            assertEquals(b[1], nowPlaying());
            trackEnds();
            // After the last file of the last item, "one" repeats the item from its first file,
            // "all" wraps to item 0, and "list" stops, so nowPlaying is null.
            assertEquals(modes[i], next[i], nowPlaying());
        }
        // After the "list" round, the last progress report carries item index -1.
        assertEquals("list stops and forgets the item", -1, progress[0]);
    }

    @Test
    public void mediaServiceNotificationButtonsSendTheirFlags() throws Exception {
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        // TestServer.bindMediaService gives a client bound to this very service instance.
        MediaServiceClient client = TestServer.bindMediaService(service);
        AudioPlayItem first = item(11, 0, "Unit 1");
        first.setAudioPath(a[0]);
        AudioPlayItem second = item(12, 1, "Unit 2");
        second.setAudioPath(b[0]);
        client.setPlaylist(Arrays.asList(first, second));
        assertTrue(client.playIndex(0));
        // The last argument is true here and false before the resume check, where a click on the
        // same button moves the play state from 3 to 2.
        client.updateNotification(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Lesson 11", "英语三年级", true);
        Notification n = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("Lesson 11", text(shown(n), R.id.title_title));
        assertEquals("英语三年级", text(shown(n), R.id.title_music_name));
        assertNotNull(n.getLargeIcon());
        int[] buttons = {R.id.next_audio, R.id.prev_audio, R.id.paly_pause_audio};
        // The expected index after each click in turn: next goes from 0 to 1, prev goes back to 0,
        // and play/pause keeps 0 while pausing.
        int[] index = {1, 0, 0};
        for (int i = 0; i < buttons.length; i++) {
            shown(n).findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(index[i], client.getCurrentIndex());
        }
        assertEquals("pause", 3, client.getPlayState());
        client.updateNotification(null, "Lesson 11", "英语三年级", false);
        shown(Shadows.shadowOf(service).getLastForegroundNotification()).findViewById(R.id.paly_pause_audio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("resume", 2, client.getPlayState());
    }

    @Test
    public void aTappedPushOpensHomeWithItsExtras() {
        // The notification-opened broadcast carries a JSON extra and id 7, and is limited to this
        // package so the app's own receiver handles it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"page\":\"notice\"}").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        ShadowLooper.idleMainLooper();
        Intent home = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(XbyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("{\"page\":\"notice\"}", home.getStringExtra(JPushInterface.EXTRA_EXTRA));
        // The flags are compared whole, so any other flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void aCustomMessageGoesOnInTheAppWithJsonExtrasOnly() {
        // Only the first extra is a JSON object with a key; "not json" and the empty object "{}"
        // are both passed on without extras.
        String[] extras = {"{\"k\":\"v\"}", "not json", "{}"};
        for (String extra : extras) {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "明天考试").putExtra(JPushInterface.EXTRA_EXTRA, extra));
            ShadowLooper.idleMainLooper();
        }
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // Keeps only the app's own re-broadcasts and drops the three sent above.
        sent.removeIf(i -> !"com.talrotec.kyystuapp.MESSAGE_RECEIVED_ACTION".equals(i.getAction()));
        assertEquals(3, sent.size());
        for (int i = 0; i < 3; i++) {
            // The message is read under the key "messge", spelled as it stands.
            assertEquals("明天考试", sent.get(i).getStringExtra("messge"));
            assertEquals(i == 0 ? extras[0] : null, sent.get(i).getStringExtra("extras"));
        }
    }
}
