/*
 * Holds the metadata of one playable audio track as a mutable bean that can be passed between
 * processes as a Parcelable. The data covers book, grade, unit and lesson ids and names, the
 * audio's name, URL and local path, and playback flags. writeToParcel packs some fields into a
 * Bundle keyed by the public string constants, and CREATOR reads that Bundle back into a new
 * instance. Both sides must therefore use the same keys. Fields left out of the Bundle exist only
 * in the process that set them.
 */
package com.talrotec.kyybase.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AudioPlayItem implements Parcelable {
    /**
     * These constants are the Bundle keys shared by writeToParcel and createItem. Changing a value
     * changes the format that both the sending and the receiving side must agree on.
     */
    public static final String GRADE_NAME = "gradeName";
    public static final String BOOK_COVER = "bookCover";
    public static final String AUDIO_URL = "audioUrl";
    public static final String FILE_LENGTH = "fileLength";
    public static final String AUDIO_NAME = "audioName";
    public static final String UNIT_NAME = "unitName";
    public static final String UNIT_ID = "unitId";
    public static final String LESSON_NAME = "lessonName";
    public static final String LESSON_NO = "lessonNo";
    public static final String LESSON_ID = "lessonId";
    public static final String BOOK_NAME = "bookName";
    public static final String BOOK_ID = "bookId";
    public static final String AUDIO = "audio";
    public static final String LESSON_TYPE_NAME = "lessonTypeName";
    private long bookId;
    private String bookName;
    private long lessonId;
    private String lessonNo;
    private String lessonName;
    private long unitId;
    private String unitName;
    private long fileLength;
    private boolean completed;
    private String gradeName;
    private String bookCover;
    private String audioUrl;
    private String audioName;
    private int duration;
    private String audioPath;
    /**
     * Only a local field. It is not put into the Bundle, so it does not survive parceling.
     */
    private String lessonTypeName; // 课型
    private int index;
    private String fileName;
    private boolean selected;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writing one keyed Bundle instead of raw fields lets the reader look up values by name.
        // The order of the puts here therefore need not match the order of the gets in createItem.
        Bundle bundle = new Bundle();
        // Only the names, ids, cover and audio URL are written. completed, duration, audioPath,
        // index, fileName and selected are not put into the Bundle.
        bundle.putString(AUDIO_NAME, audioName);
        bundle.putString(AUDIO_URL, audioUrl);
        bundle.putString(BOOK_COVER, bookCover);
        bundle.putLong(BOOK_ID, bookId);
        bundle.putString(BOOK_NAME, bookName);
        bundle.putString(GRADE_NAME, gradeName);
        bundle.putLong(LESSON_ID, lessonId);
        bundle.putString(LESSON_NAME, lessonName);
        bundle.putString(LESSON_NO, lessonNo);
        bundle.putLong(UNIT_ID, unitId);
        bundle.putString(UNIT_NAME, unitName);
        bundle.putLong(UNIT_ID, unitId);
        // The whole Bundle becomes a single parcel entry, which createItem takes back with one
        // readBundle call.
        parcel.writeBundle(bundle);
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getLessonTypeName() {
        return lessonTypeName;
    }

    public void setLessonTypeName(String lessonTypeName) {
        this.lessonTypeName = lessonTypeName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Android calls this Creator to rebuild items from a Parcel and to allocate typed arrays when
     * it unparcels lists of items.
     */
    public static final Creator<AudioPlayItem> CREATOR = new Creator<AudioPlayItem>() {
        @Override
        public AudioPlayItem createFromParcel(Parcel parcel) {
            return createItem(parcel);
        }

        @Override
        public AudioPlayItem[] newArray(int i) {
            return createArray(i);
        }

        // Builds a new item and assigns its fields directly from the Bundle. If a string key is
        // missing, the field gets null, and if a long key is missing, the field gets 0, because
        // those are the Bundle getter defaults. Fields that were never written keep their Java
        // defaults, such as false for selected and 0 for duration.
        public AudioPlayItem createItem(Parcel parcel) {
            AudioPlayItem item = new AudioPlayItem();
            // The Bundle holds only strings and longs, so it is read without passing a class
            // loader.
            Bundle bundle = parcel.readBundle();
            item.audioName = bundle.getString(AUDIO_NAME);
            item.audioUrl = bundle.getString(AUDIO_URL);
            item.bookCover = bundle.getString(BOOK_COVER);
            item.bookName = bundle.getString(BOOK_NAME);
            item.gradeName = bundle.getString(GRADE_NAME);
            item.lessonName = bundle.getString(LESSON_NAME);
            item.unitName = bundle.getString(UNIT_NAME);
            item.lessonNo =bundle.getString(LESSON_NO);
            item.lessonId = bundle.getLong(LESSON_ID);
            item.bookId = bundle.getLong(BOOK_ID);
            item.unitId = bundle.getLong(UNIT_ID);
            return item;
        }

        // Returns an array of length i whose entries are all null; the caller fills it in
        // afterwards.
        public AudioPlayItem[] createArray(int i) {
            return new AudioPlayItem[i];
        }
    };

    /**
     * Like audioPath and index, fileName is not carried across the parcel.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Whether the user picked this item for the play mode that steps through picked items. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
