package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyybase.aidl.IMediaService;
import com.talrotec.kyystuapp.data.MediaServiceClient;
import com.talrotec.kyystuapp.listener.AidlListenerRegistry;
import com.talrotec.kyystuapp.service.MediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The audio client reaches, through the media service's binder, the player action its call names. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceClientTest {

    @Test
    public void eachClientCallDoesWhatItsNameSays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MediaService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), MediaService.class), service.onBind(bind));
        MediaServiceClient client = new MediaServiceClient();
        client.setStateListener(new AidlListenerRegistry() {
            public void register(IMediaService s) {
            }

            public void unregister(IMediaService s) {
            }
        });
        client.bindMediaService();
        ShadowLooper.idleMainLooper();
        assertTrue(client.isBound());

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
}
