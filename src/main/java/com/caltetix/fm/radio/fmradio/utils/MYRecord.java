package com.caltetix.fm.radio.fmradio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Random;

/**
 * Records the playing station by copying its raw stream into a file. The open streams are kept in
 * Callback static fields so that stopRecord() can reach them.
 */
public class MYRecord {

    public final Context context;

    public String logTag = "TAG_ofcurrentdata";

    @SuppressLint("CommitPrefEdits")
    public MYRecord(Context mContext) {
        this.context = mContext;
    }

    /**
     * isRecording is set as soon as the task is queued, before any stream is opened, so it is true
     * even if opening fails later.
     */
    public void startRecord() {
        new RecordTask().execute();
        Callback.isRecording = true;
    }

    /**
     * Closing the shared input stream makes the read in RecordTask fail, which ends the copy.
     * Errors here are only printed, and the flag is cleared either way.
     */
    public void stopRecord() {
        try {
            Callback.fileOutputStream.flush();
            Callback.fileOutputStream.close();
            Callback.inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Callback.isRecording = false;
    }

    @SuppressLint("StaticFieldLeak")
    public final class RecordTask extends AsyncTask<Void, Void, StringBuilder> {
        @RequiresApi(api = Build.VERSION_CODES.S)
        @Override
        public final StringBuilder doInBackground(Void... voids) {
            try {
                Random random = new Random();
                // nextInt(10000) gives 0 to 9999, e.g. "Recording-4821.mp3". A repeated number
                // reuses the path, and FileOutputStream replaces that file.
                int randomNumber = random.nextInt(10000);
                String fileName = "Recording-" + randomNumber;

                File root_dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MUSIC + File.separator + context.getString(R.string.app_name));

                // mkdir() creates only the last folder, so the Music directory must already exist.
                if (!root_dir.exists()) {
                    root_dir.mkdir();
                }
                String path = root_dir + "/" + fileName + ".mp3";
                Callback.inputStream = new URL(Callback.arrayList_play.get(Callback.playPos).getRadioUrl()).openStream();
                Log.d(logTag, "url.openStream()");
                Callback.fileOutputStream = new FileOutputStream(path);
                Log.d(logTag, "FileOutputStream: " + path);

                // Keeps copying the stream until stopRecord() closes it and a read fails
                while (true) {

                    byte[] buffer = new byte[256];

                    Log.d("buffer.print", "" + buffer);

                    while (true) {
                        int bytes_read = Callback.inputStream.read(buffer);
                        if (bytes_read == -1) {
                            break;
                        }
                        Log.d(logTag, "in while" + buffer);
                        Log.d(logTag, "in while" + bytes_read);
                        Callback.fileOutputStream.write(buffer, 0, bytes_read);
                    }
                }
            } catch (Exception e) {
                // The copy loop is left only through an exception, so the task result is always an
                // empty builder.
                StringBuilder s = new StringBuilder();
                Log.d(logTag, "in catch" + e);
                s.append("");
                return s;
            }

        }

        @SuppressLint({"WrongConstant", "ShowToast"})
        @Override
        public final void onPostExecute(StringBuilder s) {
            super.onPostExecute(s);
            new StringBuilder().append(s);

            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(s)))));
        }
    }
}
