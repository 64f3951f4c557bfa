package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.data.MediaServiceClient;
import com.talrotec.kyystuapp.service.MediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The audio client reaches, through the media service's binder, the player action its call names. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceClientTest {

    @Test
    public void eachClientCallDoesWhatItsNameSays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaServiceClient client = TestServer.bindMediaService(Robolectric.buildService(MediaService.class).create().get());

        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[64]);
        }
        AudioPlayItem item = new AudioPlayItem();
        item.setAudioPath(audio.getPath());
        client.setPlaylist(Arrays.asList(item));

        assertTrue(client.playPath(audio.getPath()));
        assertEquals(2, client.getPlayState());
        assertTrue(client.pause());
        assertEquals(3, client.getPlayState());
        assertFalse(client.stop());
        assertTrue(client.play());
        assertTrue(client.stop());
        assertEquals(4, client.getPlayState());
    }

    @Test
    public void modeFourStepsThroughThePickedItemsOnly() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaServiceClient client = TestServer.bindMediaService(Robolectric.buildService(MediaService.class).create().get());

        List<AudioPlayItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m" + i + ".mp3");
            try (FileOutputStream out = new FileOutputStream(audio)) {
                out.write(new byte[64]);
            }
            AudioPlayItem item = new AudioPlayItem();
            item.setAudioPath(audio.getPath());
            item.setSelected(i != 1);
            items.add(item);
        }
        client.setPlaylist(items);
        client.setPlayMode(4);

        assertTrue(client.playIndex(0));
        assertTrue(client.playNext());
        assertEquals(2, client.getCurrentIndex());
        assertTrue(client.playNext());
        assertEquals(0, client.getCurrentIndex());
        assertTrue(client.playPrevious());
        assertEquals(2, client.getCurrentIndex());
    }
}
