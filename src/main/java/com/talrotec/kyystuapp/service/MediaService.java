/*
 * Exposes a LocalPlayer to bound clients through the IMediaService binder, so playback, seeking,
 * the playlist and the play mode are driven by calls that MediaBinder mostly forwards to the
 * controller made in onCreate. On request it posts the player notification as a foreground
 * notification. That notification's previous, play/pause and next buttons broadcast an int FLAG,
 * which FlagReceiver maps back to controller calls. PlayStateReceiver listens for the app's state
 * broadcast and records whether playback is running in isPlaying.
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
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyybase.aidl.IMediaService;
import com.talrotec.kyystuapp.AppConstants;
import com.talrotec.kyystuapp.data.LocalPlayer;
import com.talrotec.kyystuapp.xuebayi.R;

import java.util.List;

/**
 * 音频服务
 */
public class MediaService extends Service implements AppConstants {

    /**
     * Created in onCreate. Binder methods return false, 0 or null, or do nothing, whenever it is
     * null.
     */
    private LocalPlayer controller;

    private FlagReceiver controlReceiver;// 音频播放控制广播

    private PlayStateReceiver stateReceiver;//音频播放状态

    /**
     * Each action is paired with one FLAG value in control().
     */
    private static final String PRE_ACTION = "com.talrotec.kyystuapp.pre.broadcast";
    private static final String PLAY_ACTION = "com.talrotec.kyystuapp.play.broadcast";
    private static final String PAUSE_ACTION = "com.talrotec.kyystuapp.pause.broadcast";
    private static final String NEXT_ACTION = "com.talrotec.kyystuapp.next.broadcast";
    /**
     * FlagReceiver maps 1 to resume, 2 to pause, 3 to next and 4 to previous. The same values
     * serve as the PendingIntent request codes.
     */
    private static final int FLAG_TYPE_1 = 1;
    private static final int FLAG_TYPE_2 = 2;
    private static final int FLAG_TYPE_3 = 3;
    private static final int FLAG_TYPE_4 = 4;

    private static final String CHANNEL_ID = "audio";

    private NotificationManager notificationManager;
    private Notification notification;
    private boolean isPlaying;
    /**
     * One fixed id for startForeground and cancel, so each update replaces the same notification.
     */
    private int notificationId = 1;

    /**
     * The same binder instance is returned to every client.
     */
    private final IBinder binder = new MediaBinder();

    private class MediaBinder extends IMediaService.Stub  {

        @Override
        public boolean pause() throws RemoteException {
            return controller != null ? controller.pause() : false;
        }
        @Override
        public boolean stop() throws RemoteException {
            return controller != null ? controller.stop() : false;
        }
        @Override
        public boolean previous() throws RemoteException {
            return controller != null ? controller.playPrevious() : false;
        }

        @Override
        public boolean next() throws RemoteException {
            return controller != null ? controller.playNext() : false;
        }

        @Override
        public boolean playAt(int index) throws RemoteException {
            return controller != null ? controller.playAt(index) : false;
        }


        @Override
        public int getPosition() throws RemoteException {
            return controller != null ? controller.getPosition() : 0;
        }
        @Override
        public int getDuration() throws RemoteException {
            return controller != null ? controller.getDuration() : 0;
        }
        @Override
        public boolean seekTo(int percent) throws RemoteException {
            return controller != null ? controller.seekTo(percent) : false;
        }

        @Override
        public void setPlayList(List<AudioPlayItem> temp) throws RemoteException {
            if (controller != null) {
                // The list is handed to the controller as received.
                controller.setPlaylist(temp);
            }
        }
        @Override
        public void clearPlayList() throws RemoteException {
            if (controller != null) {
                controller.clearPlaylist();
            }
        }
        @Override
        public void getPlayList(List<AudioPlayItem> list) throws RemoteException {
            if (controller != null) {
                List<AudioPlayItem> items  = controller.getPlaylist();
                for(AudioPlayItem item: items){
                    list.add(item);
                }
            }
        }

        @Override
        public int getPlayState() throws RemoteException {
            return controller != null ? controller.getPlayState() : 0;
        }

        @Override
        public int getPlayMode() throws RemoteException {
            return controller != null ? controller.getPlayMode() : 0;
        }

        @Override
        public void setPlayMode(int playMode) throws RemoteException {
            if (controller != null) {
                controller.setPlayMode(playMode);
            }
        }

        @Override
        public void notifyStateChanged() throws RemoteException {
            if (controller != null) {
                controller.notifyStateChanged();
            }
        }

        @Override
        public void release() throws RemoteException {
            // The notification is removed and the service is asked to stop before the controller
            // is released.
            cancelNotification();
            MediaService.this.stopSelf();
            if (controller != null) {
                controller.release();
            }
        }

        @Override
        public boolean resume() throws RemoteException {
            return controller != null ? controller.resume() : false;
        }

        /**
         * Posts the player's notification under notificationId: the song, the artist text and the
         * picture, with previous, play or pause (as isPlaying says) and next buttons that send the
         * control broadcasts with their FLAG.
         */
        @Override
        public void updateNotification(Bitmap bitmap, String songName,String artistPic, boolean isPlaying) throws RemoteException {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.audio_play_notification);
            views.setTextViewText(R.id.title_title, songName);
            views.setTextViewText(R.id.title_music_name, artistPic);
            views.setImageViewResource(R.id.paly_pause_audio, isPlaying ? R.drawable.button_pause_selector : R.drawable.button_play_selector);
            views.setOnClickPendingIntent(R.id.prev_audio, control(PRE_ACTION, FLAG_TYPE_4));
            // The centre button follows isPlaying: while playing it sends PAUSE_ACTION with FLAG
            // 2, otherwise PLAY_ACTION with FLAG 1.
            views.setOnClickPendingIntent(R.id.paly_pause_audio, isPlaying ? control(PAUSE_ACTION, FLAG_TYPE_2) : control(PLAY_ACTION, FLAG_TYPE_1));
            views.setOnClickPendingIntent(R.id.next_audio, control(NEXT_ACTION, FLAG_TYPE_3));
            // The notification is ongoing only while playing.
            notification = new NotificationCompat.Builder(MediaService.this, CHANNEL_ID).setSmallIcon(R.drawable.logo)
                    .setLargeIcon(bitmap).setContent(views).setOngoing(isPlaying).setTicker(songName).build();
            // Posts the notification and puts the service in the foreground. A repeat call with
            // the same id replaces it.
            startForeground(notificationId, notification);
        }

        @Override
        public void cancelNotification() throws RemoteException {
            stopForegroundNotification();
        }

        @Override
        public boolean play(String source) throws RemoteException {
            boolean result;
            if (controller != null) {
                result = controller.playPath(source);
            } else {
                // Without a controller, the error text is left in LocalPlayer.lastError for the
                // caller, and the call returns false.
                LocalPlayer.lastError = "播放mMc为空";
                result = false;
            }
            return result;
        }

        @Override
        public AudioPlayItem getCurrentItem() throws RemoteException {
            return controller != null ? controller.getCurrentItem() : null;
        }
        @Override
        public int getIndex() {
            // Returns 0 without a controller, the same value as the first item.
            return controller != null ? controller.getCurrentIndex() : 0;
        }
        @Override
        public boolean playAgain() throws RemoteException {
            return controller != null ? controller.playAgain() : false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The controller exists before either receiver is registered.
        controller = new LocalPlayer(this);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }

        controlReceiver = new FlagReceiver();
        IntentFilter flagFilter = new IntentFilter();
        flagFilter.addAction(PLAY_ACTION);
        flagFilter.addAction(PAUSE_ACTION);
        flagFilter.addAction(NEXT_ACTION);
        flagFilter.addAction(PRE_ACTION);
        registerReceiver(controlReceiver, flagFilter);

        stateReceiver = new PlayStateReceiver();
        IntentFilter stateFilter = new IntentFilter("com.talrotec.kyystuapp.broadcast");
        registerReceiver(stateReceiver, stateFilter);
    }

    private PendingIntent control(String action, int flag) {
        // Using the flag as the request code keeps the four PendingIntents distinct.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same action and
        // code. For example, control(PAUSE_ACTION, 2) always carries FLAG 2.
        return PendingIntent.getBroadcast(this, flag, new Intent(action).putExtra("FLAG", flag), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void stopForegroundNotification() {
        // Leaves the foreground state and removes its notification, then cancels the same id.
        stopForeground(true);
        notificationManager.cancel(notificationId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        // Only the receivers are unregistered here. The controller is released solely through the
        // binder's release().
        super.onDestroy();
        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
        }

        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
    }

    //控制器广播
    private class FlagReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing FLAG reads as -1, and like any unknown value it is ignored.
            switch (intent.getIntExtra("FLAG", -1)) {
                case FLAG_TYPE_1:
                    if (controller != null) {
                        controller.resume();//继续播放
                    }
                    break;
                case FLAG_TYPE_2:
                    if (controller != null) {
                        controller.pause();//暂停播放
                    }
                    break;
                case FLAG_TYPE_3:
                    if (controller != null) {
                        controller.playNext();//下一曲
                    }
                    break;
                case FLAG_TYPE_4:
                    if (controller != null) {
                        controller.playPrevious();//上一曲
                    }
                    break;
            }
        }
    }

    //播放状态广播
    private class PlayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talrotec.kyystuapp.broadcast")) {
                // States 2 and 5 count as playing. Any other value, including a missing extra
                // (-1), counts as not playing.
                switch (intent.getIntExtra("PLAY_STATE_NAME", -1)) {
                    case 2:
                        isPlaying = true;
                        break;
                    case 5:
                        isPlaying = true;
                        break;
                    default:
                        isPlaying = false;
                        break;
                }
            }
        }

    }
}
