/*
 * Drives MediaServiceClient against a MediaService built by Robolectric and checks that each
 * client call reaches the player and reports the result the shadow media player allows. setUp
 * gives every data source a fixed length, makes illegal player calls fail, and binds a fresh
 * client before each test. Each test builds its playlist from files written by audioItem, so the
 * order is always: write the file, call setPlaylist, then make the play calls.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.data.MediaServiceClient;
import com.talrotec.kyystuapp.service.MediaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The audio client reaches, through the media service's binder, the player action its call names. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceClientTest {

    /**
     * Bound anew before every test by bindToTheService, so no playlist or play state carries over
     * between tests.
     */
    private MediaServiceClient client;

    @Before
    public void bindToTheService() {
        // Every source reports a 60000 ms length and prepares with zero delay, which is what lets
        // getDuration and the seek position below be checked as exact numbers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // a call that the player's state does not allow fails, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Only the created service is handed over; TestServer.bindMediaService returns the client
        // that the tests drive.
        client = TestServer.bindMediaService(Robolectric.buildService(MediaService.class).create().get());
    }

    /** An item whose audio is a file written to the cache folder under the given name. */
    private static AudioPlayItem audioItem(String name) throws Exception {
        // Writing the same name again, as the reload test does, recreates the file at the same
        // path.
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(audio)) {
            // Only the file's presence matters here; the length the player reports comes from the
            // provider set in setUp.
            out.write(new byte[64]);
        }
        AudioPlayItem item = new AudioPlayItem();
        item.setAudioPath(audio.getPath());
        return item;
    }

    @Test
    public void eachClientCallDoesWhatItsNameSays() throws Exception {
        AudioPlayItem item = audioItem("a.mp3");
        client.setPlaylist(Arrays.asList(item));

        assertTrue(client.playPath(item.getAudioPath()));
        assertEquals(2, client.getPlayState());
        assertEquals(60000, client.getDuration());
        // 50 lands at 30000 of the 60000 ms length, so seekTo takes a share out of 100; the looper
        // must run before the position is read.
        assertTrue(client.seekTo(50));
        ShadowLooper.idleMainLooper();
        assertEquals(30000, client.getPosition());
        assertTrue(client.pause());
        assertEquals(3, client.getPlayState());
        // After pause, stop returns false and play resumes; after a stop, neither play nor
        // playAgain returns true.
        assertFalse(client.stop());
        assertTrue(client.play());
        assertTrue(client.stop());
        assertEquals(4, client.getPlayState());
        assertFalse("a stopped track is not resumed", client.play());
        assertFalse(client.playAgain());
    }

    @Test
    public void aTrackThatFailedToLoadIsLoadedAgainWhenPickedAgain() throws Exception {
        AudioPlayItem item = audioItem("late.mp3");
        // Deleting the file makes the first load fail; writing it back under the same name must
        // let playIndex load it again rather than keep the failure.
        new File(item.getAudioPath()).delete();
        client.setPlaylist(Arrays.asList(item));
        assertFalse(client.playIndex(0));
        audioItem("late.mp3");
        assertTrue(client.playIndex(0));
        assertEquals(2, client.getPlayState());
    }

    @Test
    public void anUnboundClientUnbindsNothingAndBindsAgain() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        client.unbindMediaService();
        assertEquals(0, app.getBoundServiceConnections().size());
        // the platform refuses to unbind a connection that is not bound
        app.setUnbindServiceShouldThrowIllegalArgument(true);
        // Because the shadow now throws on an unbound connection, these three calls pass only if
        // none of them calls unbindService again, including on a client that never bound.
        client.unbindMediaService();
        client.release();
        new MediaServiceClient().unbindMediaService();
        app.setUnbindServiceShouldThrowIllegalArgument(false);
        // Binding still works afterwards and adds exactly one connection.
        client.bindMediaService();
        assertEquals(1, app.getBoundServiceConnections().size());
    }

    @Test
    public void modeFourStepsThroughThePickedItemsOnly() throws Exception {
        List<AudioPlayItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AudioPlayItem item = audioItem("m" + i + ".mp3");
            // Items 0 and 2 are picked and item 1 is not.
            item.setSelected(i != 1);
            items.add(item);
        }
        client.setPlaylist(items);
        client.setPlayMode(4);

        assertTrue(client.playIndex(0));
        // From 0 the next step skips the unpicked item 1 and reaches 2, then wraps back to 0;
        // stepping back from 0 wraps to 2.
        assertTrue(client.playNext());
        assertEquals(2, client.getCurrentIndex());
        assertTrue(client.playNext());
        assertEquals(0, client.getCurrentIndex());
        assertTrue(client.playPrevious());
        assertEquals(2, client.getCurrentIndex());
    }
}
