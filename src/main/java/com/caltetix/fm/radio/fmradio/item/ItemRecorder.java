package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * Serializable record of one recording; all fields except filesets are final and set only by the
 * constructor.
 */
public class ItemRecorder implements Serializable {
    public final String id;
    public final String mp3;
    public final String title;
    public final String duration;
    public long filesets;

    public ItemRecorder(String id, String mp3, String title, String duration, long filesets) {
        this.id = id;
        this.mp3 = mp3;
        this.title = title;
        this.duration = duration;
        this.filesets = filesets;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesets() {
        return filesets;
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
