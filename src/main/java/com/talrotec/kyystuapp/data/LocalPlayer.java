/*
 * Plays audio files from a local playlist through a single MediaPlayer and reports state changes
 * as broadcasts. Callers choose a track by index or path, or step with next and previous. Each
 * choice goes through prepareTrack, which loads the file and sets playState, and then resume,
 * which starts playback. The integer playState decides which calls are allowed, and
 * notifyStateChanged both broadcasts it and records the current item. When a track ends,
 * onCompletion uses playMode to repeat the track, advance, or finish the list.
 */
package com.talrotec.kyystuapp.data;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.AppConstants;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalPlayer implements MediaPlayer.OnCompletionListener, AppConstants {

    /**
     * Starts as an empty list; playPath may replace it with the session's items, and setPlaylist
     * refills it in place.
     */
    private List<AudioPlayItem> playlist = new ArrayList<AudioPlayItem>();

    private MediaPlayer mediaPlayer;
    // -1 none, 0 prepare failed, 1 prepared, 2 playing, 3 paused, 4 stopped, 5 replay requested, 6 list finished
    private int playState;
    // 0..5, handled in onCompletion
    private int playMode;
    /**
     * Set only by notifyStateChanged, so it names the item of the last broadcast; stop, release
     * and the end of the list clear it.
     */
    private AudioPlayItem currentItem;
    private int currentIndex;
    /**
     * Static and shared by all instances; failures here write a message into it, and
     * MediaServiceClient writes one too when no service is connected.
     */
    public static String lastError=null;
    private Context context;

    private int direction;

    public LocalPlayer(Context context) {
        initPlayer();
        playMode = 0;
        playState = -1;
        currentIndex = -1;
        this.context = context;
    }

    /**
     * Creates the player only once. The completion listener is what drives onCompletion and the
     * play modes. After release sets the player to null, playPath calls this again to rebuild it.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
        }
    }


    /**
     * Selecting the current index toggles between start and pause, unless its prepare failed.
     * Any other index, or one that failed, is prepared from the beginning and started.
     */
    public boolean playAt(int index) {
        boolean isPlayOk = false;

        // After onCompletion the player is no longer playing, so passing the same index starts it
        // again; this is how mode 3 repeats a track.
        if (currentIndex == index && playState != 0) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                playState = 2;
                notifyStateChanged();
            } else {
                pause();
            }
            isPlayOk = true;

        } else if (prepareTrack(index)) {
            isPlayOk = resume();
        }
        return isPlayOk;
    }

    public boolean playPath(String path) {
        if (playlist.size() == 0) {
            // Falls back to the session's items only when the list is empty, so a list that was
            // already set is kept.
            this.playlist = TrainingSession.getInstance().getAudioItems();
        }

        initPlayer();
        boolean isPlayOk = false;
        // An index outside the list is rejected later by prepareTrack, which records it in
        // lastError.
        currentIndex = MediaUtil.indexOfAudioItem(playlist, path);
        // Compares against currentItem, which only a broadcast sets, rather than against
        // currentIndex, which the line above has already overwritten.
        if (currentItem != null && currentItem.getAudioPath() != null && currentItem.getAudioPath().equals(path)) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                playState = 2;
                notifyStateChanged();
            } else {
                pause();
            }
            isPlayOk = true;

        } else if (prepareTrack(currentIndex)) {
            isPlayOk = resume();
        }
        else{
            AppLogger.logInfo("## prepare fail");
        }
        return isPlayOk;
    }


    /**
     * Refuses to start when nothing is loaded (-1), the last prepare failed (0) or the track was
     * stopped (4).
     */
    public boolean resume() {
        if (playState == 0 || playState == -1 || playState == 4) {
            lastError="播放状态异常["+playState+"]";
            return false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // After a successful prepare the state is 1, so this moves it to 2 and broadcasts the
        // change.
        playState = 2;
        notifyStateChanged();
        return true;
    }

    public boolean playAgain() {
        if (playState == 0 || playState == -1 || playState == 4) {
            return false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // State 5 is broadcast once; notifyStateChanged then turns it back into 2.
        playState = 5;
        notifyStateChanged();
        return true;
    }

    public boolean pause() {
        // Only a playing track can be paused; from any other state nothing happens and false is
        // returned.
        if (playState != 2) {
            return false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playState = 3;
        notifyStateChanged();
        return true;
    }

    public boolean stop() {
        // A paused track cannot be stopped. Stopping also forgets the current item and index, so
        // resume refuses afterwards until a new track is prepared.
        if (playState != 2) {
            return false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        currentItem = null;
        currentIndex = -1;
        playState = 4;
        notifyStateChanged();
        return true;
    }

    public boolean playPrevious() {
        direction = 0;

        if (playState == -1) {
            return false;
        }
        boolean isPlayOk = false;
        // mode 4 only steps through selected items
        if (playMode == 4) {
            // Steps back one item at a time, with wrapping, until it lands on an item marked
            // selected. For example, with 4 items, the index at 0 and only item 2 selected, it
            // visits 3 and then stops at 2.
            do {
                --currentIndex;
                currentIndex = wrapIndex(currentIndex);
            } while (!playlist.get(currentIndex).isSelected());
        }
        else {
            --currentIndex;
            currentIndex = wrapIndex(currentIndex);
        }
        if (prepareTrack(currentIndex)) {
            isPlayOk = resume();
        }
        return isPlayOk;
    }


    public boolean playNext() {
        direction = 1;

        boolean isPlayOk = false;

        if (playState == -1) {
            return false;
        }

        // Builds a debug line of each index with its selected flag, but only when console logging
        // is on.
        if (AppLogger.isConsoleEnabled()) {
            String s = "";
            for (int i = 0; i < playlist.size(); i++) {
                s += i + " = " + playlist.get(i).isSelected() + " ";
            }
            AppLogger.logInfo(s);
        }
        if (playlist == null)
            return isPlayOk;

        if (playMode == 4) {
            do {
                currentIndex++;
                currentIndex = wrapIndex(currentIndex);
            } while (currentIndex < playlist.size() && !playlist.get(currentIndex).isSelected());

        }
        else {
            currentIndex++;
            currentIndex = wrapIndex(currentIndex);
        }

        if (prepareTrack(currentIndex)) {
            isPlayOk = resume();
        }
        return isPlayOk;
    }

    /**
     * Handles a single step past either end. With 3 items, -1 becomes 2 and 3 becomes 0; every
     * other value passes through unchanged.
     */
    private int wrapIndex(int index) {
        if (index < 0)
            index = playlist.size() - 1;
        else if (index >= playlist.size())
            index = 0;
        return index;
    }

    public int getPosition() {
        int position = 0;
        // Reads the position only while playing or paused; in every other state it reports 0.
        if ((playState == 2 || playState == 3) && mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    public int getDuration() {
        int duration = 0;
        if (playState == -1
                || playState == 0
                || mediaPlayer == null) {
            duration = 0;
        } else {
            duration = mediaPlayer.getDuration();
            // A negative duration from MediaPlayer, reported when no duration is known, is mapped
            // to 0.
            duration=duration>=0?duration:0;
        }
        return duration;
    }


    public boolean seekTo(int percent) {
        boolean isSeek = false;
        if (mediaPlayer != null) {
            if (playState == -1 || playState == 0) {
                return false;
            }
            percent = clampPercent(percent);
            // Converts the clamped percent into milliseconds of the current track; for example, 25
            // percent of a 200000 ms track seeks to 50000.
            int pos = (int) (percent / 100f * (float) mediaPlayer.getDuration());
            try {
                mediaPlayer.seekTo(pos);
                isSeek = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSeek;
    }

    private int clampPercent(int percent) {
        if (percent < 0)
            percent = 0;
        if (percent > 100)
            percent = 100;
        return percent;
    }

    public void setPlaylist(List<AudioPlayItem> playlist) {
        // Copies the given items into the existing list object, so a list returned earlier by
        // getPlaylist shows the new content.
        if (this.playlist != null) {
            this.playlist.clear();
            this.playlist.addAll(playlist);
        }
        // An empty list resets to the no-track state, so next, previous and resume all refuse.
        if (this.playlist != null && this.playlist.size() == 0) {
            playState = -1;
            currentIndex = -1;
        }
    }

    public void clearPlaylist() {
        if (playlist != null)
            playlist.clear();
        playState = -1;
        currentIndex = -1;
    }

    private boolean prepareTrack(int pos) {
        boolean isPrepareOk = true;
        // Rejects any index outside the list and records both the list size and the index.
        if (pos < 0 || pos > playlist.size() - 1) {
            AppLogger.logInfo("## prepare fail, pos:" + pos);
            lastError="播放索引异常["+playlist.size()+";"+pos+"]";
            return false;
        }

        if(playlist.size()==0){
            return false;
        }

        // currentIndex moves to the new track before loading, so it already points there even if
        // prepare fails.
        currentIndex = pos;
        if (mediaPlayer == null) {
            lastError="播放器为空";
            AppLogger.logInfo("## mMediaPlayer is null, return false");
            return false;
        }
        // reset returns the player to its idle state, so a new data source can be set whatever
        // state it was in before.
        mediaPlayer.reset();

        String path = playlist.get(pos).getAudioPath();
        try {
            File file = new File(path);
            FileInputStream fileInputStream = new FileInputStream(file);
            // The file descriptor is passed and prepare blocks until the file is ready. Any
            // failure leaves playState at 0, which resume and seekTo then refuse, and which playAt
            // answers by preparing again.
            mediaPlayer.setDataSource(fileInputStream.getFD());
            mediaPlayer.prepare();
            playState = 1;
        } catch (Exception e) {
            AppLogger.logInfo("pos = " + pos + " prepare_exception  " + e);
            playState = 0;
            lastError="播放异常["+e.getMessage()+"]";
            isPrepareOk = false;
        }
        // Only a successful prepare broadcasts, and it announces state 1 with the new item.
        if (isPrepareOk) {
            notifyStateChanged();
        }
        return isPrepareOk;
    }

    public void notifyStateChanged() {
        // Broadcasts only when the index points into the list or the track was stopped; in the
        // stopped case the index sent is -1.
        if (playlist == null || (currentIndex >= 0 && currentIndex <= playlist.size() - 1) || playState == 4) {
            Intent intent = new Intent("com.talrotec.kyystuapp.broadcast");
            intent.putExtra("PLAY_STATE_NAME", playState);
            intent.putExtra("PLAY_MUSIC_INDEX", currentIndex);
            intent.putExtra("music_num", playlist.size());
            // The item is attached, and currentItem updated, in every state except no-track and
            // stopped.
            if (playState != -1 && playState != 4 && playlist.size() > 0) {

                Bundle audio = new Bundle();
                currentItem = playlist.get(currentIndex);
                audio.putParcelable("audio", currentItem);
                intent.putExtra("audio", audio);
            }
            context.sendBroadcast(intent);

            // Resetting 5 after the send means listeners see a replay once, while the player
            // itself keeps the playing state.
            if (playState == 5) {
                playState = 2;
            }
        }
    }


    public AudioPlayItem getCurrentItem() {
        return currentItem;
    }


    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int mode) {
        // Values outside 0 to 5 are ignored and the current mode stays unchanged.
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            {
                playMode = mode;
            }
            break;
            default: {
                break;
            }
        }
    }

    public List<AudioPlayItem> getPlaylist() {
        return playlist;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Mode 3 repeats the track and mode 1 plays through to the last item and then finishes.
        // Modes 0 and 4 keep advancing with wrap, mode 4 only to selected items. Mode 5 finishes
        // after each track, and mode 2 does nothing.
        switch (playMode) {
            case 3: {
                playAt(this.currentIndex);
            }
            break;
            case 1: {
                if (playlist == null || currentIndex == playlist.size() - 1) {
                    // State 6 is broadcast while the index is still valid, because the broadcast
                    // needs it, and only then are the index and item cleared.
                    playState = 6;
                    notifyStateChanged();
                    currentIndex = -1;
                    currentItem=null;
                    break;
                }
                playNext();
            }
            break;
            case 0:
            case 4: {
                playNext();
            }
            break;
            case 5: {
                playState = 6;
                notifyStateChanged();
                currentIndex = -1;
                currentItem=null;
            }
            default: {
                break;
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Leaves the player null. playPath rebuilds it through initPlayer, while calls that go
     * straight to prepareTrack return false.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentIndex = -1;
        currentItem = null;
        if (playlist != null)
            playlist.clear();
    }
}
