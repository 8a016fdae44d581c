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
     * isRecording is set before the task is queued, before any stream is opened; the task clears
     * it when opening or copying fails.
     */
    public void startRecord() {
        Callback.isRecording = true;
        new RecordTask().execute();
    }

    /**
     * Closing the shared input stream makes the read in RecordTask fail, which ends the copy. The
     * input is closed first, so it is closed even when the output was never opened. Errors here are
     * only printed, and the flag is cleared either way.
     */
    public void stopRecord() {
        try {
            Callback.inputStream.close();
            Callback.fileOutputStream.flush();
            Callback.fileOutputStream.close();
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
            StringBuilder s = new StringBuilder();
            try {
                Random random = new Random();
                // nextInt(10000) gives 0 to 9999, e.g. "Recording-4821.mp3".
                int randomNumber = random.nextInt(10000);
                String fileName = "Recording-" + randomNumber;

                File root_dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MUSIC + File.separator + context.getString(R.string.app_name));

                // mkdir() creates only the last folder, so the Music directory must already exist.
                if (!root_dir.exists()) {
                    root_dir.mkdir();
                }
                // A number that an earlier recording has taken is drawn again, so none is replaced.
                while (new File(root_dir, fileName + ".mp3").exists()) {
                    fileName = "Recording-" + random.nextInt(10000);
                }
                String path = root_dir + "/" + fileName + ".mp3";
                s.append(path);
                Callback.inputStream = new URL(Callback.arrayList_play.get(Callback.playPos).getRadioUrl()).openStream();
                Log.d(logTag, "url.openStream()");
                Callback.fileOutputStream = new FileOutputStream(path);
                Log.d(logTag, "FileOutputStream: " + path);

                // Keeps copying the stream until stopRecord() closes it and a read fails, or the
                // station ends the stream.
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
                    stopRecord();
                    return s;
                }
            } catch (Exception e) {
                // A failed open or copy closes the streams and ends the recording. The result is the
                // file's path, or empty when no file was named.
                Log.d(logTag, "in catch" + e);
                stopRecord();
                return s;
            }

        }

        @SuppressLint({"WrongConstant", "ShowToast"})
        @Override
        public final void onPostExecute(StringBuilder s) {
            super.onPostExecute(s);

            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(s)))));
        }
    }
}
