/*
 * Plays the local mp3 files of the selected PlayListStore item. It moves through that item's
 * files, then through the items, following a saved play mode, and mirrors its state in a custom
 * notification and to registered ProgressListeners. Playback state lives in static fields (item
 * index, file list, file index, flags, listeners), so it outlives a service instance. Control
 * arrives three ways: start intents through onStart, notification-button broadcasts through
 * controlReceiver, and audio focus changes. Every start of a file ends in startPlayback, and
 * onCompletion advances to the next file or item.
 */
package com.talrotec.kyystuapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyystuapp.listener.ProgressListener;
import com.talrotec.kyystuapp.data.PlayListStore;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioPlayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Same channel id and name that MediaService creates, so both post on one channel.
     */
    private static final String CHANNEL_ID = "audio";

    /**
     * One player is created in onCreate and reset for each file.
     */
    private MediaPlayer mediaPlayer;

    private NotificationManager notificationManager;
    private RemoteViews myNotificationView;
    private Notification mNotification;
    private Bitmap bitmap;

    private static boolean isPlaying = false;
    private static boolean isPaused = false;
    private static boolean isReady = false;
    /**
     * Index into PlayListStore's items; -1 means no item is selected.
     */
    private static int currentIndex = -1;
    private static AudioPlayItem currentPlayEntity;
    /**
     * Paths of the current item's mp3 files. switchTrack replaces this list each time it runs.
     */
    private static List<String> currentPlaylist = new ArrayList<String>();

    /**
     * Set by ACTION_CLEAR and not reset in this class. After that, updateNotification still builds
     * the notification but no longer posts it.
     */
    private boolean notificationCleared = false;
    /**
     * Set when a transient focus loss pauses playback, so that the next focus gain resumes it.
     */
    private boolean resumeOnFocus;

    @Override
    public void onCreate() {
        super.onCreate();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Completion and error callbacks come back to this service.
        mediaPlayer.setOnErrorListener(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
        // Handles the three actions broadcast by the notification buttons, plus ACTION_CLEAR.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PREV);
        intentFilter.addAction(ACTION_PLAY);
        intentFilter.addAction(ACTION_NEXT);
        intentFilter.addAction(ACTION_CLEAR);
        registerReceiver(controlReceiver, intentFilter);
        // Used by requestFocus, pausePlayback, onDestroy and the focus listener.
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            // controlType 1 plays, 2 pauses and 3 jumps to a file in the current item. Any other
            // value, including a missing extra, does nothing.
            int controlType = intent.getIntExtra("controlType", -1);
            if (controlType == 1) {
                // A missing extra means 0. Any index other than -1 selects that item and restarts
                // at its first file; for example, 3 sets currentIndex to 3 and currentPlayResIndex
                // to 0. An explicit -1 keeps the current item (item 0 if none) and replays the
                // current file index from its start.
                int playIndex = intent.getIntExtra("playIndex", 0);
                if (playIndex != -1) {
                    currentIndex = playIndex;
                }
                if (currentIndex == -1) {
                    currentIndex = 0;
                }
                // Cleared so that onCompletion advances again.
                isPaused = false;
                if (playIndex != -1) {
                    currentPlayResIndex = 0;
                    // Both branches request focus, and playback starts only if focus is granted.
                    requestFocus();
                } else {
                    requestFocus();
                }
            } else if (controlType == 2) {
                // Set before pausing, so a later completion callback only refreshes state instead
                // of advancing.
                isPaused = true;
                pausePlayback();
            }else if (controlType == 3) {//跳到指定位置
                // progress is 1-based, and a value past the end wraps to 0. With 5 files, progress
                // 3 gives index 2 and progress 9 gives 0. A progress of 0 gives -1, which
                // switchTrack turns into 0. The size checked here is the list from before
                // switchTrack rebuilds it.
                int progress = intent.getIntExtra("progress", 1) - 1;
                currentPlayResIndex = progress >= currentPlaylist.size()?0: progress;
                // Plays directly, without requesting focus, and keeps the chosen file index.
                switchTrack(false);
            }

        }
    }

    /**
     * Asks for permanent focus on the music stream. Only a granted request starts playback. A
     * denied request leaves the player as it was, with no listener or notification update.
     */
    private void requestFocus(){
        AppLogger.logInfo("*** startRequestFocus ***");
        int result = mAudioManager.requestAudioFocus(mAudioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            switchTrack(false);
        }
    }

    /**
     * Position within currentPlaylist; -1 until it is first set.
     */
    private static int currentPlayResIndex = -1;
    /**
     * Selects PlayListStore's item at currentIndex and lists its unit's audio files on storage
     * (the .mp3 files of its resource folder, the type being the item's fileLength, in name order),
     * then plays from currentPlayResIndex, which goes back to 0 on autoStart or when unset.
     */
    private void switchTrack(boolean autoStart) {
        List<AudioPlayItem> items = PlayListStore.getInstance().getItems();
        // An out-of-range currentIndex leaves no entity and an empty list, so startPlayback shows
        // the empty-list toast.
        currentPlayEntity = currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
        currentPlaylist = new ArrayList<String>();
        if (currentPlayEntity != null) {
            File[] files = new File(StoragePaths.getBookResUnitDir(currentPlayEntity.getBookId(), currentPlayEntity.getUnitId(),
                    String.valueOf(currentPlayEntity.getFileLength()))).listFiles();
            // listFiles returns null when the folder is missing or is not a directory. The list
            // then stays empty.
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (file.getName().endsWith(".mp3")) {
                        currentPlaylist.add(file.getPath());
                    }
                }
            }
        }
        if (autoStart || currentPlayResIndex < 0) {
            currentPlayResIndex = 0;
        }
        startPlayback();
    }

    private void startPlayback() {
        // Plays only when the index lies inside the list. Otherwise, including when the list is
        // empty, it shows the 播放列表为空 toast and changes no state.
        if (currentPlaylist.size() > 0 && currentPlayResIndex < currentPlaylist.size()) {

            String path = currentPlaylist.get(currentPlayResIndex);
            // reset returns the player to the idle state, which setDataSource requires after any
            // earlier playback.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                // prepare is synchronous: it blocks the calling thread until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // State is flagged only after start succeeds. An IOException just prints the stack
                // trace and leaves isPlaying, the listeners and the notification as they were.
                isPlaying = true;
                notifyListeners();
                updateNotification();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(this, "播放列表为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void pausePlayback() {
        AppLogger.logInfo("mp:"+mediaPlayer+", mp.isPlaying():"+mediaPlayer.isPlaying());
        // Pauses only if actually playing. Listeners and the notification are refreshed, and focus
        // is released, in either case.
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            AppLogger.logInfo("*** pause *** ");
            mediaPlayer.pause();
            isPlaying = false;
        }
        notifyListeners();
        updateNotification();
        // Because focus is given back on every pause, a later play from onStart or the play button
        // goes through requestFocus again.
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returns the player to idle. Returning false makes MediaPlayer call onCompletion next,
        // which moves on to the next file unless playback is paused.
        mediaPlayer.reset();
        return false;
    }

    private void updateNotification() {
        // Placeholders shown when no item is selected.
        String songName = "音频播放中";
        String artistName="音频播放中";
        if(null != currentPlayEntity){
            songName = currentPlayEntity.getBookName();
            artistName = currentPlayEntity.getLessonNo()+" "+ currentPlayEntity.getUnitName();
            String type="";
            // fileLength picks the label: 0 gives 词组听说, 1 gives 段落朗读, and other values add only a
            // trailing space. For example, lesson "3" of unit "U1" with type 0 reads "3 U1 词组听说".
            if(currentPlayEntity.getFileLength() == 0){
                type="词组听说";
            }else if(currentPlayEntity.getFileLength() == 1){
                type="段落朗读";
            }
            artistName +=" "+type;
        }
        // A new RemoteViews on every call, so the centre icon always follows the current
        // isPlaying.
        myNotificationView = new RemoteViews(getPackageName(), R.layout.audio_play_notification);
        myNotificationView.setTextViewText(R.id.title_title, songName);
        myNotificationView.setTextViewText(R.id.title_music_name, artistName);
        if (isPlaying) {
            myNotificationView.setImageViewResource(R.id.paly_pause_audio,
                    R.drawable.button_pause_selector);
        } else {
            myNotificationView.setImageViewResource(R.id.paly_pause_audio,
                    R.drawable.button_play_selector);
        }
        // All three PendingIntents use request code 0 but carry different actions, so the system
        // keeps them apart. A tap broadcasts the action to controlReceiver.
        PendingIntent prevIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_PREV), 0);
        myNotificationView.setOnClickPendingIntent(R.id.prev_audio, prevIntent);
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_PLAY), 0);
        myNotificationView.setOnClickPendingIntent(R.id.paly_pause_audio, playPauseIntent);
        PendingIntent nextIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_NEXT), 0);
        myNotificationView.setOnClickPendingIntent(R.id.next_audio, nextIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContent(myNotificationView).setSmallIcon(R.drawable.logo)
                .setLargeIcon(bitmap).setOngoing(true).setTicker(songName +" "+artistName);

        mNotification = builder.build();

        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        // Tapping the notification body opens XbyHomeActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, XbyHomeActivity.class), 0);
        mNotification.contentIntent = resultPendingIntent;

        // Posted under the R.string.app_name id, so each call replaces the previous notification.
        // ACTION_CLEAR cancels that same id.
        if (!notificationCleared) {
            notificationManager.notify(R.string.app_name, mNotification);
        }
    }

    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // PREV and NEXT move currentIndex by one but stop at the ends of the list, then
            // restart the item from its first file. On item 0, PREV just restarts item 0.
            if (action.equals(ACTION_PREV)) {
                if(currentIndex >0){
                    currentIndex--;
                }
                switchTrack(true);
            } else if (action.equals(ACTION_PLAY)) {
                // Toggles: while playing it pauses and marks the pause; otherwise it requests
                // focus, and playback starts if focus is granted.
                if (isPlaying) {
                    isPaused = true;
                    pausePlayback();
                } else {
                    isPaused = false;
                    requestFocus();
                }
            } else if (action.equals(ACTION_NEXT)) {
                // With an empty store, size()-1 is -1, so the index stays where it is and
                // switchTrack finds no item.
                if(currentIndex<PlayListStore.getInstance().getItems().size() -1){
                    currentIndex ++;
                }
                switchTrack(true);
            } else if (action.equals(ACTION_CLEAR)) {
                // Stops any later reposting for this service instance.
                notificationCleared = true;
                notificationManager.cancel(R.string.app_name);
            }
        }
    };

    /**
     * Each action string serves as both the PendingIntent action and the receiver filter entry.
     */
    public static final String ACTION_PREV = "com.talrotec.kyystuapp.ServiceReceiver.prev";
    public static final String ACTION_PLAY = "com.talrotec.kyystuapp.ServiceReceiver.play";
    public static final String ACTION_NEXT = "com.talrotec.kyystuapp.ServiceReceiver.next";
    public static final String ACTION_CLEAR = "com.talrotec.kyystuapp.ServiceReceiver.clear";

    @Override
    public void onDestroy() {
        // Static state such as currentIndex and the listeners stays set for the next instance.
        mediaPlayer.stop();
        mediaPlayer.release();
        unregisterReceiver(controlReceiver);
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        super.onDestroy();
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // After a marked pause, it only refreshes the listeners and the notification.
        if (!isPaused) {
            AppLogger.logInfo("currentPlayResIndex:"+currentPlayResIndex+", currentPlayResList.size():"+ currentPlaylist.size());
            // Moves on to the next file of the same item while there is one.
            if(currentPlayResIndex <currentPlaylist.size()-1){
                currentPlayResIndex ++;
                startPlayback();
            }else {
                //当前资源列表播放完成，按播放模式处理
                String playMode = SettingsPrefs.readString(this, "_SETTING_PLAY_MODE", "all");
                if("one".equals(playMode)){
                    switchTrack(true);
                }else  if("all".equals(playMode)){
                    List<AudioPlayItem> items = PlayListStore.getInstance().getItems();
                    if(currentIndex <0 ||currentIndex >=items.size()-1){
                        currentIndex = 0;
                    }else{
                        currentIndex ++;
                    }
                    switchTrack(true);
                }else  if("list".equals(playMode)){
                    List<AudioPlayItem> items = PlayListStore.getInstance().getItems();
                    if(currentIndex <0 ||currentIndex >=items.size()-1){
                        // Stopping clears isPlaying and sets currentIndex to -1 without starting
                        // the player again.
                        isPlaying = false;
                        currentIndex = -1;
                        notifyListeners();
                        updateNotification();
                    }else{
                        currentIndex ++;
                        switchTrack(true);
                    }

                }
            }
        } else {
            notifyListeners();
            updateNotification();
        }
    }

    /**
     * A listener is added only once. Every listener, the new one included, then receives the
     * current state straight away.
     */
    public static void addListener(ProgressListener listener){
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        notifyListeners();
    }

    public static void removeListener(ProgressListener listener){
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns a copy, so notifyListeners iterates over a snapshot even if a listener adds or
     * removes itself during its callback.
     */
    public static List<ProgressListener> getListeners(){
        List<ProgressListener> items = new ArrayList<ProgressListener>();
        items.addAll(listeners);
        return items;
    }

    /**
     * Static, so it is shared by all callers and all service instances.
     */
    private static List<ProgressListener> listeners = new ArrayList<ProgressListener>();
    private static void notifyListeners() {
        List<ProgressListener> items = getListeners();
        for (int i = 0; i < items.size(); i++) {
            ProgressListener listener = items.get(i);
            if (null != listener) {
                // Each non-null listener gets the playing flag, then the item index, the file
                // count and the file index. For example, the fourth of 5 files in item 2 reports
                // (2, 5, 3).
                listener.onEnabledChanged(isPlaying);
                listener.onProgress(currentIndex, currentPlaylist.size(), currentPlayResIndex);
            }
        }
    }

    private AudioManager mAudioManager;
    /**
     * A gain resumes only after a transient loss, and it replays the current file from its start
     * through switchTrack(false). A permanent loss pauses without marking a resume. Both transient
     * losses, ducking included, pause and mark a resume.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            AppLogger.logInfo("*** mAudioFocusListener, focusChange:"+focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resume playback
                    if (! isPlaying && resumeOnFocus) {
                        resumeOnFocus = false;
                        switchTrack(false);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time:
                    // pause playback without resuming later
                    if (isPlaying) {
                        resumeOnFocus = false;
                        pausePlayback();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Temporary loss of focus: pause and resume on regain
                    if (isPlaying) {
                        resumeOnFocus = true;
                        pausePlayback();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time: pause and resume on regain
                    if (isPlaying) {
                        resumeOnFocus = true;
                        pausePlayback();
                    }
                    break;
            }
        }
    };
}
