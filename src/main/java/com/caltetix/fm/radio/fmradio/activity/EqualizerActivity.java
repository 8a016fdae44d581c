/*
 * Builds the equalizer screen from the live player. It attaches an Equalizer to the player's
 * current audio session, reusing the static one when the session has not changed. It then adds a
 * label and a slider for each band, and moving a slider sets that band's level at once. With no
 * player, the screen closes before doing anything else.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;

/**
 * One slider per band of an Equalizer on the player's audio session. The equalizer outlives the
 * screen, so its levels stay on the stream; the settings switch ("equalizer") turns it on or off.
 */
public class EqualizerActivity extends AppCompatActivity {

    /**
     * Static so that it survives this activity. It is released and replaced only when the player's
     * audio session differs from the stored one.
     */
    public static Equalizer equalizer;
    /**
     * The session the current equalizer was built for. onCreate compares it with the player's
     * session to detect a new player.
     */
    private static int audioSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        setSupportActionBar(findViewById(R.id.toolbar_equalizer));
        getSupportActionBar().setTitle(R.string.equalizer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no player there is no audio session to attach to, so the screen finishes before the
        // equalizer is touched.
        if (PlayerService.exoPlayer == null) {
            finish();
            return;
        }
        int session = PlayerService.exoPlayer.getAudioSessionId();
        if (equalizer == null || audioSession != session) {
            if (equalizer != null) equalizer.release();
            equalizer = new Equalizer(0, session);
            audioSession = session;
        }
        equalizer.setEnabled(new SharedPref(this).getSwitch_equalizer());
        LinearLayout bands = findViewById(R.id.ll_equalizer_bands);
        // Sliders start at 0, so the minimum level offsets every progress value. With a range of
        // -1500 to 1500 millibels, the bar runs from 0 to 3000, and progress 1500 sets level 0.
        short min = equalizer.getBandLevelRange()[0];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz: 60000 is shown as
            // "60 Hz".
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar bar = new SeekBar(this);
            bar.setMax(equalizer.getBandLevelRange()[1] - min);
            bar.setProgress(equalizer.getBandLevel(band) - min);
            // A final copy lets the anonymous listener capture this band's index.
            final short b = band;
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Applies while the bar moves, not only on release. fromUser is not checked,
                    // so changes made in code apply too.
                    equalizer.setBandLevel(b, (short) (progress + min));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(bar);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
