/*
 * Lists the MP3 recordings kept under the Music folder in a subfolder named after the app.
 * onCreate sets up the toolbar and the RecyclerView, calls MYRecord.stopRecord, then starts
 * RecordingLoader. The loader clears the list and shows progress, scans the folder with
 * Mp3FileFilter, reads each file's duration into an ItemRecorder, and copies the list into
 * Callback.arrayList_play_rc. It then builds the adapter on the UI thread. The home item, the back
 * press and onDestroy all stop and release the shared Callback.exoPlayer.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRecorder;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.caltetix.fm.radio.fmradio.utils.MYRecord;

import app.listeners.RecorderBackListener;
import app.listeners.RecorderItemClickListener;
import app.listeners.Mp3FileFilter;

import java.io.File;
import java.util.ArrayList;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class RecorderActivity extends ProCompatActivity {

    public AdapterRecorder adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;
    /**
     * Filled by RecordingLoader and given straight to AdapterRecorder. Its contents are also
     * copied into Callback.arrayList_play_rc.
     */
    public ArrayList<ItemRecorder> recordings;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_recorder;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.recording));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //back button
            toolbar.setNavigationOnClickListener(new RecorderBackListener(this));
        }
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(),"");

        recordings = new ArrayList<>();

        progressBar = findViewById(R.id.pb);
        emptyLayout = findViewById(R.id.ll_empty);
        recyclerView = findViewById(R.id.rv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        try {
            // If stopRecord or the task start throws, the exception is logged and the list is
            // never loaded.
            new MYRecord(this).stopRecord();
            new RecordingLoader().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stops and releases the player and returns true without finishing the activity. The
        // toolbar's navigation click is handled separately by RecorderBackListener.
        if (item.getItemId() == android.R.id.home) {
            try {
                Callback.exoPlayer.stop();
                Callback.exoPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An exception here, for example from a null player, is only logged, so the back press
        // still goes through.
        try {
            Callback.exoPlayer.stop();
            Callback.exoPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            // The player is released again on destroy, and any exception is logged so
            // super.onDestroy always runs.
            Callback.exoPlayer.stop();
            Callback.exoPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    public final class RecordingLoader extends AsyncTask<String, String, String> {
        public final RecorderActivity activity = RecorderActivity.this;

        @Override
        public void onPreExecute() {
            // The list is cleared before each scan, so running the loader again does not duplicate
            // entries.
            recordings.clear();
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... voids) {
            try {
                File f = new File(Environment.getExternalStorageDirectory().toString()
                        + File.separator + Environment.DIRECTORY_MUSIC
                        + File.separator + getString(R.string.app_name));

                // listFiles returns null when the folder does not exist or cannot be read. That
                // case is handled like an empty folder.
                File files[] = f.listFiles(Mp3FileFilter.mp3Filter);
                if(files != null && files.length > 0){
                    emptyLayout.setVisibility(View.GONE);
                    // The loop index becomes the item id, so ids follow array positions. If file 1
                    // fails, the ids are "0" and "2".
                    for (int i = 0; i < files.length; i++) {
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        // A file that can't be read or has no duration is left out; the scan goes on.
                        try {
                            metaRetriever.setDataSource(files[i].getAbsolutePath());

                            String name = files[i].getName();
                            // The duration arrives as milliseconds in text. A missing value makes
                            // parseLong throw, and the catch below skips that file.
                            String duration =  ApplicationUtil.milliSecondsToTimerDownload(Long.parseLong(
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            String uri =  files[i].getAbsolutePath();
                            long fileSize = files[i].length();

                            recordings.add(new ItemRecorder(String.valueOf(i),uri, name, duration, fileSize));
                            // The shared play list is rebuilt after each added file and playPos_rc
                            // is reset to 0. When no file is readable, the shared list keeps
                            // whatever it held before.
                            Callback.arrayList_play_rc.clear();
                            Callback.arrayList_play_rc.addAll(recordings);
                            Callback.playPos_rc = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Each retriever is released in finally, whether or not its file was
                            // read.
                            metaRetriever.release();
                        }
                    }
                }else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(String strFromDoInBg) {
            // Runs on the UI thread after the scan. A new adapter is set every time, and the item
            // listener is given this loader.
            adapter = new AdapterRecorder(RecorderActivity.this, recordings,
                    new RecorderItemClickListener(this));
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }
    }
}
