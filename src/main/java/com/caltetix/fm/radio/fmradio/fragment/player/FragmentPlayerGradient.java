/*
 * Drives the gradient now-playing screen. A ViewPager shows one page per station in
 * Callback.arrayList_play, and buttons send play, previous and next actions to PlayerService as
 * intents. The service's state comes back through GlobalBus events handled in onSongChange,
 * onBufferChange and onMessageEvent. Shared static state in Callback (playPos, isPlayed,
 * isRecording, songName, addedFrom, isNewAdded) links the pager, the labels and the button
 * handlers, which read the current station from Callback.arrayList_play at Callback.playPos.
 * Registration on the bus happens in onStart and is undone in onStop, so events update views only
 * between those calls. Favorites and sleep timer state go through SharedPref, recording goes
 * through MYRecord, and dialog buttons are wired to separate listener classes.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import dialogs.DialogSizer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.EqualizerActivity;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.ReportActivity;
import com.caltetix.fm.radio.fmradio.asyncTask.GetRating;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.BasePlayerFragment;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.LoadColor;
import com.caltetix.fm.radio.fmradio.utils.MYRecord;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.caltetix.fm.radio.fmradio.view.PlayPauseView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shawnlin.numberpicker.NumberPicker;
import com.squareup.picasso.Picasso;

import app.listeners.NowPlayingScreenDialogListener;

import app.listeners3.LanguageOrDialogClickListener;

import app.player.listeners.DialogViewFactory;
import app.player.listeners.DismissClickListener;
import app.player.listeners.DismissGradientListener;
import app.player.listeners.SleepCancelListener;
import app.player.listeners.GradientRatingSubmitListener;
import app.player.listeners.GradientSleepTimerSetListener;
import app.player.listeners.GradientRatingResultListener;
import app.player.listeners.TimerPickerButtonListener;
import app.player.listeners.CustomPickerButtonListener;
import app.player.listeners.GradientPlayClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick switch handles the plain buttons by view id;
 * the favorite button uses its own like listener instead.
 */
@SuppressLint("NonConstantResourceId")
public class FragmentPlayerGradient extends BasePlayerFragment implements View.OnClickListener {

    /**
     * Index passed to container.addView in instantiateItem, so each new page view is inserted at
     * the front of the container's children; pages are found later by tag, not by child index.
     */
    public static final int START_POSITION = 0;
    /**
     * Created fresh in each onCreateView; its lastAddedFrom holds the Callback.addedFrom seen when
     * pages were last built, which decides whether the adapter must be set again.
     */
    public PlayerPagerAdapter pagerAdapter;
    public Helper helper;
    public ViewPager viewPager;

    public PlayPauseView playPauseView;
    public RelativeLayout loadingLayout;
    public TextView titleText, songText, countText;
    public ImageView blurBackground, equalizerButton, rateButton, shareButton, bugButton, microphoneButton;
    public LikeButton favoriteButton;

    public FirebaseAnalyticsUtil analytics;
    public ImageView volumeDownIcon, volumeUpIcon;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_player_gradient, container, false);

        setHasOptionsMenu(true);
        helper = new Helper(getContext());
        sharedPref = new SharedPref(getContext());
        analytics = new FirebaseAnalyticsUtil(getContext());

        pagerAdapter = new PlayerPagerAdapter();
        viewPager = rootView.findViewById(R.id.viewPager_player);
        // Keeps up to five pages on each side of the current one attached, so their tagged views
        // exist when onPageSelected looks them up.
        viewPager.setOffscreenPageLimit(5);

        try {
            // The adapter is set again when none is attached, when Callback flags a newly added
            // list, or when the list's source (addedFrom) differs from the one the pages were
            // built from; otherwise the existing pages are kept and only the position moves.
            // Callback.isNewAdded is cleared only in changeText.
            if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.lastAddedFrom)) {
                viewPager.setAdapter(pagerAdapter);
            }
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page updates the labels from the station at that position. The
                // counter is one-based, so position 2 of a 7-item list shows 3/7.
                ItemRadio radio = Callback.arrayList_play.get(position);
                titleText.setText(radio.getRadioTitle() + " . " + radio.getCategoryName());
                songText.setText(Callback.songName);
                countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());

                // Page views are tagged "myview"+position in instantiateItem. performClick runs
                // the listener set on that page's play image, so a swipe acts like tapping it, and
                // the image is then hidden. The lookup is null when that page is not instantiated,
                // and nothing is clicked.
                View view1 = viewPager.findViewWithTag("myview" + position);
                if (view1 != null) {
                    final ImageView img = view1.findViewById(R.id.iv_vp_play);
                    img.performClick();
                    img.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadingLayout = rootView.findViewById(R.id.rl_music_loading);
        playPauseView = rootView.findViewById(R.id.iv_music_play);
        blurBackground = rootView.findViewById(R.id.iv_blur_bg);
        titleText = rootView.findViewById(R.id.tv_title_player);
        songText = rootView.findViewById(R.id.tv_song_player);
        countText = rootView.findViewById(R.id.tv_count_player);
        ImageView previousButton = rootView.findViewById(R.id.iv_previous);
        ImageView nextButton = rootView.findViewById(R.id.iv_next);
        iv_timer = rootView.findViewById(R.id.iv_timer);
        microphoneButton = rootView.findViewById(R.id.iv_microphone);


        playPauseView.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);

        //Volume Seekbar
        volumeDownIcon = rootView.findViewById(R.id.volumeDown);
        volumeUpIcon = rootView.findViewById(R.id.volumeUp);
        volumeDownIcon.setOnClickListener(this);
        volumeUpIcon.setOnClickListener(this);

        volumeSeekBar = rootView.findViewById(R.id.volumeSeekBar);
        if (getActivity() != null) {
            // The seek bar's range is the music stream's own number of volume steps, and it starts
            // at the current stream volume.
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Any change, including the setProgress call from the volume-up button, resets
                    // the mute icon and writes the value straight to the stream with no flags, so
                    // no system volume UI is shown.
                    Drawable volumeDownIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDownIcon.setImageDrawable(volumeDownIconDrawable);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        equalizerButton = rootView.findViewById(R.id.iv_max_equalizer);
        favoriteButton = rootView.findViewById(R.id.iv_max_favorite);
        rateButton = rootView.findViewById(R.id.iv_max_rate);
        shareButton = rootView.findViewById(R.id.iv_max_share);
        bugButton = rootView.findViewById(R.id.iv_max_bug);

        equalizerButton.setOnClickListener(this);
        // Liking needs a station to toggle, so the heart is disabled while the play list is empty.
        if (Callback.arrayList_play.size() <= 0) {
            favoriteButton.setEnabled(false);
        } else {
            favoriteButton.setEnabled(true);
        }
        favoriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_GRADIENT", "LIKE");
                    // get(playPos) in toggleFavorite throws before anything changes when playPos is
                    // out of range; the catch below logs the error and the toggle is skipped.
                    toggleFavorite(Callback.playPos);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_GRADIENT", "UNLIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bugButton.setOnClickListener(this);

        // imageTintList is kept so that the microphone tint can be restored when recording stops;
        // startOrStopRecording clears the tint while recording so the recording_c drawable shows
        // uncoloured.
        imageTintList = ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext()));
        equalizerButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));
        rateButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));
        shareButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));
        bugButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));

        // If a sleep timer is already on, the timer icon shows the active drawable and updateTimer
        // is handed the stored sleep time; otherwise the icon follows dark or light mode.
        if (sharedPref.getIsSleepTimeOn()) {
            iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_c));
            sharedPref.setCheckSleepTime();
            updateTimer(sharedPref.getSleepTime());
        } else {
            if (ApplicationUtil.isDarkMode()) {
                iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_w));
            } else {
                iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_b));
            }
        }


        // The microphone icon follows the static Callback.isRecording, so a recording started
        // under an earlier instance of this fragment still shows as active.
        if (Callback.isRecording) {
            if (ApplicationUtil.isDarkMode()) {
                microphoneButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_c));
            } else {
                microphoneButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_c));
            }

        } else {
            if (ApplicationUtil.isDarkMode()) {
                microphoneButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_w));
            } else {
                microphoneButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_b));
            }
        }


        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the "songName" message updates the song line here. The same MessageEvent type also
        // reaches onBufferChange, which handles buffer and play state.
        if (event.message.equals("songName")) {
            songText.setText(Callback.songName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 101 is the one onClick uses for the storage or audio permission before
        // recording. A grant starts recording at once.
        Boolean isGranted = false;
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startOrStopRecording();
                    isGranted = true;
                }
                break;
        }
        // A denied or empty result for 101 shows the error snackbar; other request codes go only
        // to the base class.
        if (requestCode == 101 && !isGranted) {
            helper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), false);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        // On registration GlobalBus delivers the latest sticky ItemRadio and MessageEvent straight
        // away, so the screen catches up with the current station and play state on each start.
        if (getActivity() != null) {
            GlobalBus.getBus().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            // Unregistering pairs with onStart, so no event reaches this fragment's views after it
            // stops.
            GlobalBus.getBus().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio songResult) {
        changeText(songResult);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(final MessageEvent flagResult) {
        if (flagResult.message.equals("buffer")) {
            isBuffering(flagResult.flag);
        } else {
            changePlayPauseIcon(flagResult.flag);
        }
        if (flagResult.message.equals("change_data")) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio songResult) {
        titleText.setText(songResult.getRadioTitle() + " . " + songResult.getCategoryName());
        songText.setText(Callback.songName);
        countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());

        changeFav(songResult.IsFav());
        if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.lastAddedFrom)) {
            viewPager.setAdapter(pagerAdapter);
            Callback.isNewAdded = false;
        }
        try {
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }

        new LoadColor(blurBackground, titleText).execute(songResult.getImageThumb());
    }

    /**
     * While buffering, the play/pause control is hidden and the loading layout is shown. When
     * buffering ends, changePlayPauseIcon(true) is called, the same value a true play-state event
     * passes.
     */
    public void isBuffering(Boolean isBuffering) {
        if (isBuffering) {
            playPauseView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(true);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean isPause) {
        // The view's change receives the inverse of isPause; for example, isPause true calls
        // change(false).
        playPauseView.change(!isPause);
    }

    /**
     * previous, playPause and next only send an action string to PlayerService through
     * startService, and the service reports back through GlobalBus. Each does nothing when the
     * fragment is detached and shows a snackbar when the list is empty.
     */
    public void previous() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent intent1 = new Intent(getActivity(), PlayerService.class);
                    intent1.setAction("action.ACTION_PREVIOUS");
                    getActivity().startService(intent1);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), false);
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), false);
            }
        }
    }

    public void playPause() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                // Once something has played, ACTION_TOGGLE is sent without a network check; only a
                // first play with ACTION_PLAY needs a connection.
                if (Callback.isPlayed) {
                    intent.setAction("action.ACTION_TOGGLE");
                    getActivity().startService(intent);
                } else if (helper.isNetworkAvailable()) {
                    intent.setAction("action.ACTION_PLAY");
                    getActivity().startService(intent);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), false);
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), false);
            }
        }
    }

    public void next() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent intent1 = new Intent(getActivity(), PlayerService.class);
                    intent1.setAction("action.ACTION_NEXT");
                    getActivity().startService(intent1);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), false);
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), false);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // A new MYRecord is made on each click. Previous, next and play/pause call stopRecord
        // before changing the stream.
        MYRecord myRecord = new MYRecord(getActivity());
        switch (v.getId()) {
            case R.id.iv_previous:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_GRADIENT", "PREVIOUS");
                previous();
                break;
            case R.id.iv_next:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "NEXT");
                myRecord.stopRecord();
                next();
                break;
            case R.id.iv_music_play:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "PLAY_PAUSE");
                myRecord.stopRecord();
                playPause();
                break;
            case R.id.iv_microphone:
                boolean isStart = false;
                analytics.logEvent("NOW_PLAYING_GRADIENT", "RECORD");
                // Without a context isStart stays false, and the click does nothing beyond
                // logging.
                if (getContext() != null) {
                    // Picks the permission by API level: READ_MEDIA_AUDIO from 33,
                    // READ_EXTERNAL_STORAGE from 29, and WRITE_EXTERNAL_STORAGE below that. If it
                    // is missing, the request goes out with code 101 and recording starts later in
                    // onRequestPermissionsResult. Below API 23 there are no runtime requests, so
                    // recording starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 101);
                            isStart = false;
                        } else {
                            isStart = true;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                            isStart = false;
                        } else {
                            isStart = true;
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                isStart = false;
                            } else {
                                isStart = true;
                            }
                        } else {
                            isStart = true;
                        }
                    }
                }

                if (isStart) {
                    startOrStopRecording();
                }
                break;
            case R.id.volumeDown:
                //Toggle mute
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        Drawable volumeDownIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                        volumeDownIcon.setImageDrawable(volumeDownIconDrawable);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        Drawable volumeMuteIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_mute);
                        volumeDownIcon.setImageDrawable(volumeMuteIconDrawable);
                    }
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                break;
            case R.id.volumeUp:
                //Unmute and raise volume
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                // Sets the volume one step above the current one. The seek bar is then set from
                // the stream's actual volume, which also fires onProgressChanged and writes that
                // value again.
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                Drawable volumeDownIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDownIcon.setImageDrawable(volumeDownIconDrawable);
                break;
            case R.id.iv_timer:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "TIMER");
                // Setting a timer needs playback to have started; if a timer is already on, the
                // stop dialog opens whether or not anything is playing.
                if (Callback.isPlayed) {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        Dialog dialog = new Dialog(getActivity());
                        final NumberPicker hoursPicker = (NumberPicker) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_pickers, R.id.hours_picker);
                        final NumberPicker minutesPicker = dialog.findViewById(R.id.minute_picker);
                        Button cancel = dialog.findViewById(R.id.tv_dialog_cancel);
                        Button ok = dialog.findViewById(R.id.tv_dialog_ok);

                        // OK starts disabled. Each picker's listener is given the OK button and
                        // the other picker.
                        ok.setEnabled(false);

                        hoursPicker.setOnValueChangedListener(new TimerPickerButtonListener(ok,minutesPicker));
                        minutesPicker.setOnValueChangedListener(new CustomPickerButtonListener(ok,hoursPicker));
                        // GradientSleepTimerSetListener gets this fragment, both pickers and the
                        // dialog, so setting the timer is handled outside this class.
                        ok.setOnClickListener(new GradientSleepTimerSetListener(this,hoursPicker,minutesPicker,dialog));
                        cancel.setOnClickListener(new DismissGradientListener(dialog));

                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        showStopTimerDialog();
                    }
                } else {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        helper.showSnackBar(getResources().getString(R.string.not_start_fm), false);
                    } else {
                        showStopTimerDialog();
                    }
                }
                break;
            case R.id.iv_max_equalizer:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "EQUALIZER");
                // The equalizer opens only once playback has started; otherwise the no-selection
                // snackbar shows.
                if (Callback.isPlayed && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), EqualizerActivity.class);
                    ContextCompat.startActivity(getActivity(), intent, null);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;
            case R.id.iv_max_favorite:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "FAVORITE");
                toggleFavorite(Callback.playPos);
                break;
            case R.id.iv_max_share:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "SHARE");
                // Sharing needs a station and a context. The text from getShareText is sent as a
                // plain-text ACTION_SEND intent.
                if (Callback.arrayList_play.size() > 0 && getContext() != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;
            case R.id.iv_max_rate:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "RATE");
                if (Callback.arrayList_play.size() > 0) {

                    // DialogViewFactory returns the dialog's title view, which is passed on so the
                    // rating result listener can change it.
                    final Dialog dialog = new Dialog(getActivity());
                    TextView title = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_review, R.id.tv_rate);
                    final RatingBar ratingBar = dialog.findViewById(R.id.rb_add);
                    final EditText comment = dialog.findViewById(R.id.et_report);
                    final ProgressBar progressBar = dialog.findViewById(R.id.pb_rate);

                    // ANDROID_ID is the device identifier sent with the get_rating call; it stays
                    // an empty string if there is no activity.
                    String deviceId = "";
                    if (getActivity() != null) {
                        deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    ratingBar.setStepSize(Float.parseFloat("1"));
                    // An empty or "0" user rating means none is cached, so GetRating fetches it in
                    // the background and GradientRatingResultListener fills the dialog views.
                    // Otherwise the cached rating and message are shown under a thank-you title.
                    // The inner else is reached only by values such as "00" that parse to zero.
                    if (Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("") || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {

                        AsyncTask<String, String, Boolean> task = new GetRating(new GradientRatingResultListener(this,progressBar,ratingBar,comment,title), helper.callAPI("get_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", "", deviceId, "", "", "", "", "", "", "", null));
                        task.execute();

                    } else {
                        if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) != 0 && !Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                            title.setText(getString(R.string.thanks_for_rating));
                            comment.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                            ratingBar.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                        } else {
                            ratingBar.setRating(1.0f);
                        }
                    }

                    (dialog.findViewById(R.id.tv_submit_btn)).setOnClickListener(new GradientRatingSubmitListener(this,ratingBar,comment,dialog));

                    (dialog.findViewById(R.id.iv_rate_close)).setOnClickListener(new LanguageOrDialogClickListener(dialog, 1));

                    (dialog.findViewById(R.id.tv_cancel_btn)).setOnClickListener(new DismissClickListener(dialog));

                    // A transparent window background lets the layout's own shape show, the style
                    // supplies the enter and exit animations, and DialogSizer is given full width
                    // and wrap-content height; each dialog in this class repeats these three
                    // steps.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;
            case R.id.iv_max_bug:
                analytics.logEvent("NOW_PLAYING_GRADIENT", "REPORT");
                if (Callback.arrayList_play.size() > 0) {
                    Intent in_reason = new Intent(getActivity(), ReportActivity.class);
                    in_reason.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    in_reason.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    in_reason.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in_reason);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeFav(Boolean isFav) {
        favoriteButton.setLiked(isFav);
    }

    public void startOrStopRecording() {
        MYRecord myRecord = new MYRecord(getActivity());
        // Starting needs a live PlayerService instance, with Callback.isPlayed and
        // Callback.isTogglePlay both true; otherwise only the not-started snackbar appears.
        // Stopping runs whenever Callback.isRecording is set and restores the saved tint and the
        // idle icon for the current mode.
        if (!Callback.isRecording) {
            Boolean isReady = false;
            if (PlayerService.getInstance() != null && Callback.isPlayed) {
                if (Callback.isTogglePlay) {
                    isReady = true;
                } else {
                    isReady = false;
                }
            } else {
                isReady = false;
            }
            if (isReady) {
                myRecord.startRecord();
                microphoneButton.setImageTintList(null);
                if (ApplicationUtil.isDarkMode()) {
                    microphoneButton.setImageResource(R.drawable.recording_c);
                } else {
                    microphoneButton.setImageResource(R.drawable.recording_c);
                }
                helper.showSnackBar(getResources().getString(R.string.recording_start), true);
            } else {
                helper.showSnackBar(getResources().getString(R.string.not_start_fm), false);
            }
        } else {
            myRecord.stopRecord();
            microphoneButton.setImageTintList(imageTintList);
            if (ApplicationUtil.isDarkMode()) {
                microphoneButton.setImageResource(R.drawable.recording_w);
            } else {
                microphoneButton.setImageResource(R.drawable.recording_b);
            }
            helper.showSnackBar(getResources().getString(R.string.recording_complete), true);
        }

    }

    /**
     * Flips IsFav on the item at playingItem and updates the heart, then mirrors the change into
     * the saved favorite id list. An id is added only if it is absent, so repeated likes do not
     * duplicate it, and it is removed on unlike; a null stored list starts empty. For example,
     * liking id 12 with [5] saved stores [5, 12].
     */
    public final void toggleFavorite(int playingItem) {
        //save fav list
        Boolean isFav = Callback.arrayList_play.get(playingItem).IsFav();
        isFav = isFav ? false : true;
        Callback.arrayList_play.get(playingItem).setIsFav(isFav);
        changeFav(Callback.arrayList_play.get(playingItem).IsFav());
        SharedPref sharedPref = new SharedPref(getContext());
        ArrayList<String> favList = sharedPref.getFavList();
        if (favList == null) {
            favList = new ArrayList<String>();
        }
        if (isFav && !favList.contains(Callback.arrayList_play.get(playingItem).getId())) {
            favList.add(Callback.arrayList_play.get(playingItem).getId());
        } else if (!isFav) {
            favList.remove(Callback.arrayList_play.get(playingItem).getId());
        }
        sharedPref.saveFavList(favList);
    }

    //PAGER ADAPTER
    public final class PlayerPagerAdapter extends PagerAdapter {
        public final FragmentPlayerGradient fragment = FragmentPlayerGradient.this;
        public final LayoutInflater inflater;
        public String lastAddedFrom = "";

        public PlayerPagerAdapter() {
            // getLayoutInflater is the fragment's own, so the adapter must be created after the
            // fragment is attached, as onCreateView does.
            inflater = getLayoutInflater();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.row_viewpager_player_normal, container, false);
            RoundedImageView imageView = itemView.findViewById(R.id.image);
            ImageView playButton = itemView.findViewById(R.id.iv_vp_play);
            ProgressBar progressBar = itemView.findViewById(R.id.loading);
            RelativeLayout background = itemView.findViewById(R.id.background);

            // Records which source the list came from; onCreateView and changeText compare it to
            // decide whether to set the adapter again.
            lastAddedFrom = Callback.addedFrom;
            // The playing station's page hides its play button; the other pages keep theirs so a
            // tap can start them.
            if (Callback.playPos == position) {
                playButton.setVisibility(View.GONE);
            }
            // Picasso loads the full image into the page with a placeholder, and LoadingCallback
            // hides the spinner on success or failure. The thumbnail is loaded at 100x100 into a
            // PaletteTarget built on the page background.
            Picasso.get().load(Callback.arrayList_play.get(position).getImage()).placeholder(ApplicationUtil.placeholderSong()).into(imageView, new LoadingCallback(progressBar));
            Picasso.get().load(Callback.arrayList_play.get(position).getImageThumb()).centerCrop().resize(100, 100).into(new PaletteTarget(background));

            playButton.setOnClickListener(new GradientPlayClickListener(this,playButton));

            // onPageSelected uses this tag to find the page's play button by position.
            itemView.setTag("myview" + position);
            container.addView(itemView, START_POSITION);

            return itemView;
        }

        @Override
        public int getCount() {
            return Callback.arrayList_play.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches a page that left the offscreen window; instantiateItem inflates a fresh
            // view if that page comes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are the inflated views themselves, so a view matches its page only when both
            // are the same object.
            return view.equals(object);
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showStopTimerDialog() {
        Dialog dialog = new Dialog(getActivity());
        TextView cancel = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);
        TextView ok = dialog.findViewById(R.id.tv_dialog_stop);

        ok.setOnClickListener(new SleepCancelListener(this,dialog));
        cancel.setOnClickListener(new NowPlayingScreenDialogListener(dialog, 1));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
