/*
 * Connects to MediaService over its AIDL interface and forwards playback, playlist and
 * notification calls to it. Each forwarding method checks that the service is connected and
 * catches the remote failure. It then falls back to false, 0, an empty list or null, so callers
 * never see an exception from a lost connection. Binding is asynchronous: bindMediaService only
 * asks for it, and service is filled in later by onServiceConnected, which also registers the
 * state listener.
 */
package com.talrotec.kyystuapp.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.talrotec.kyybase.aidl.AudioPlayItem;
import com.talrotec.kyybase.aidl.IMediaService;
import com.talrotec.kyystuapp.AppConstants;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.listener.AidlListenerRegistry;
import com.talrotec.kyystuapp.service.MediaService;
import com.talrotec.kyystuapp.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class MediaServiceClient implements AppConstants {
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs, and set back to null by unbinding or release. It is
     * public, so callers may use it directly.
     */
    public IMediaService service;
    private static MediaServiceClient instance;
    private Context context;
    /**
     * Becomes true only when a connection arrives with a listener already set; a connection
     * without one leaves this false while service is set.
     */
    private boolean bound = false;
    private AidlListenerRegistry stateListener;

    public MediaServiceClient() {
        this.context = MainApplication.getInstance();
        createConnection();
    }

    private void createConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // service keeps the old proxy here; only unbinding or release clears it.
                bound = false;
                if (stateListener != null) {
                    stateListener.unregister(service);
                    AppLogger.logInfo("MediaService onServiceDisconnected");
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface wraps the binder in a proxy, or returns the local object when the
                // service runs in the same process.
                service = IMediaService.Stub.asInterface(binder);
                if (stateListener != null) {
                    stateListener.register(service);
                    AppLogger.logInfo("MediaService onServiceConnected");
                    bound = true;
                }
            }
        };
    }

    public void bindMediaService() {
        // When already connected with a listener, this only registers the listener again instead
        // of binding a second time.
        if (bound && stateListener != null) {
            stateListener.register(service);
        } else {
            if (context != null) {
                Intent mServiceIntent = new Intent(context, MediaService.class);
                // BIND_AUTO_CREATE starts the service if needed. The result arrives later in
                // onServiceConnected, so service is still null when this returns.
                context.bindService(mServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * When not bound, this only unregisters the listener. Otherwise, when a connection was made,
     * it unbinds and stops the service, so that the next bindMediaService binds again.
     */
    public void unbindMediaService() {
        if (!bound && stateListener != null) {
            stateListener.unregister(service);
        } else if (bound || service != null) {
            if (context != null) {
                context.unbindService(serviceConnection);
                context.stopService(new Intent(context, MediaService.class));
            }
            // Clearing both makes later calls return their defaults and makes the next
            // bindMediaService bind again.
            bound = false;
            service = null;
        }
    }

    public void setPlaylist(List<AudioPlayItem> playlist) {
        // A null list, or no connected service, is ignored without any error.
        if (playlist == null || service == null) {
            return;
        }
        try {
            service.setPlayList(playlist);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearPlaylist() {
        if (service == null) {
            return;
        }
        try {
            service.clearPlayList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public List<AudioPlayItem> getPlaylist() {
        // The list is passed to getPlayList to be filled. It comes back empty when the service is
        // not connected or the call fails.
        List<AudioPlayItem> list = new ArrayList<>();
        try {
            if (service != null) {
                service.getPlayList(list);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean playIndex(int index) {
        if (service != null) {
            try {
                return service.playAt(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean playPath(String path) {
        boolean isPlayOk = false;
        if (service != null) {
            try {
                isPlayOk = service.play(path);
                AppLogger.logInfo("### isPlayOk:" + isPlayOk);
            } catch (RemoteException e) {
                e.printStackTrace();
                AppLogger.logInfo("### e.printStackTrace():" + e.getMessage());
            }
        } else {
            // With no service, the failure reason goes into LocalPlayer.lastError and a bind is
            // requested so a later call can succeed; this call still returns false.
            LocalPlayer.lastError = "播放服务为空";
            AppLogger.logInfo("### mService is null");
        }
        if (service == null) {
            bindMediaService();
        }
        return isPlayOk;
    }

    public boolean play() {
        if (service != null) {
            try {
                return service.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean pause() {
        if (service != null) {
            try {
                return service.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean stop() {
        if (service != null) {
            try {
                return service.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean playNext() {
        if (service != null) {
            try {
                return service.next();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean playPrevious() {
        if (service != null) {
            try {
                return service.previous();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean playAgain() {
        if (service != null) {
            try {
                return service.playAgain();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean seekTo(int percent) {
        if (service != null) {
            try {
                return service.seekTo(percent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getDuration() {
        int duration = 0;
        if (service != null) {
            try {
                duration = service.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public int getPosition() {
        int position = 0;
        if (service != null) {
            try {
                position = service.getPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    public int getPlayState() {
        // Returns 0 when the service is not connected or the call fails.
        int playState = 0;
        if (service != null) {
            try {
                playState = service.getPlayState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return playState;
    }

    public void setPlayMode(int playMode) {
        if (service != null) {
            try {
                service.setPlayMode(playMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getPlayMode() {
        int playMode = 0;
        if (service != null) {
            try {
                playMode = service.getPlayMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return playMode;
    }

    public AudioPlayItem getCurrentItem() {
        if (service != null) {
            // Catches any exception, not only RemoteException, and then returns null.
            try {
                return service.getCurrentItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getCurrentIndex() {
        // Returns 0 when the service is not connected, the same value as a real first index.
        int playIndex = 0;
        if (service != null) {
            try {
                playIndex = service.getIndex();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return playIndex;
    }

    public void notifyStateChanged() {
        if (service == null) {
            return;
        }
        try {
            service.notifyStateChanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // The remote release runs first, while the connection is still open.
        if (service != null) {
            try {
                service.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unbinds and stops only a connection that was made.
        if (context != null && (bound || service != null)) {
            context.unbindService(serviceConnection);
            context.stopService(new Intent(context, MediaService.class));
            bound = false;
            service = null;
        }
    }

    public void updateNotification(Bitmap bitmap, String songName, String artist, boolean isPlaying) {
        // The bitmap and track text are passed to the service as they are; nothing happens when it
        // is not connected.
        if (service == null) {
            return;
        }
        try {
            service.updateNotification(bitmap, songName, artist, isPlaying);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification() {
        if (service == null) {
            return;
        }
        try {
            service.cancelNotification();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before binding, because onServiceConnected registers the listener and sets bound
     * only when one is present.
     */
    public void setStateListener(AidlListenerRegistry listener) {
        this.stateListener = listener;
    }

    public boolean isBound() {
        return bound;
    }
}
