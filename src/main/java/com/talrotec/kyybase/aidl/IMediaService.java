/*
 * Declares the media service's playback, playlist, position, mode and notification calls, plus a
 * Stub base class that the service extends. A Stub registers itself under DESCRIPTOR when it is
 * constructed, and asInterface finds it again through queryLocalInterface. A caller holding the
 * IBinder therefore calls the service's methods directly on that same object. No transact or
 * onTransact step is defined, so no call goes through a parcel.
 */
package com.talrotec.kyybase.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The media service's binder interface, in the form the AIDL tool generates. The service is only
 * bound in process, so asInterface hands back the local binder itself.
 */
public interface IMediaService extends IInterface {

    /**
     * Subclasses supply every method of the interface; the Stub itself only links the binder to
     * this interface.
     */
    abstract class Stub extends Binder implements IMediaService {
        private static final String DESCRIPTOR = "com.talrotec.kyybase.aidl.IMediaService";

        public Stub() {
            // Registering under DESCRIPTOR here is what lets queryLocalInterface in asInterface
            // return this object.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local binder's interface, or null for a binder of another process. */
        public static IMediaService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface that is not an IMediaService also yields null.
            return local instanceof IMediaService ? (IMediaService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is both the binder and the interface, so it returns itself.
            return this;
        }
    }

    boolean pause() throws RemoteException;

    boolean stop() throws RemoteException;

    boolean previous() throws RemoteException;

    boolean next() throws RemoteException;

    boolean playAt(int index) throws RemoteException;

    int getPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    boolean seekTo(int percent) throws RemoteException;

    void setPlayList(List<AudioPlayItem> list) throws RemoteException;

    void clearPlayList() throws RemoteException;

    void getPlayList(List<AudioPlayItem> list) throws RemoteException;

    int getPlayState() throws RemoteException;

    int getPlayMode() throws RemoteException;

    void setPlayMode(int playMode) throws RemoteException;

    void notifyStateChanged() throws RemoteException;

    void release() throws RemoteException;

    boolean resume() throws RemoteException;

    void updateNotification(Bitmap bitmap, String songName, String artistPic, boolean isPlaying) throws RemoteException;

    void cancelNotification() throws RemoteException;

    boolean play(String source) throws RemoteException;

    AudioPlayItem getCurrentItem() throws RemoteException;

    int getIndex() throws RemoteException;

    boolean playAgain() throws RemoteException;
}
