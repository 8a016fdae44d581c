package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * Serializable record of one recording; all fields except fileSize are final and set only by the
 * constructor.
 */
public class ItemRecorder implements Serializable {
    public final String id;
    public final String mp3;
    public final String title;
    public final String duration;
    public long fileSize;

    public ItemRecorder(String id, String mp3, String title, String duration, long fileSize) {
        this.id = id;
        this.mp3 = mp3;
        this.title = title;
        this.duration = duration;
        this.fileSize = fileSize;
    }

    public String getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getMp3() {
        return mp3;
    }

    public String getTitle() {
        return title;
    }
}
