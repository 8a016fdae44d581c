/*
 * Drives the blurred now-playing screen: a ViewPager of station artwork plus transport, volume,
 * sleep-timer, recording, favorite, rate, share and report controls. Playback state lives in
 * static fields of Callback (the play list, playPos, songName, isPlayed, isRecording), and the
 * transport controls act by sending action intents to PlayerService rather than touching a player
 * here. Updates arrive as EventBus events, which refresh titles, the pager position, the blurred
 * background and the play or buffering icons. The fragment is registered for those events in
 * onStart and unregistered in onStop. Dialogs are built through DialogViewFactory and sized with
 * DialogSizer, and their buttons are handled by separate listener classes that receive this
 * fragment or the dialog.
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
import com.caltetix.fm.radio.fmradio.utils.MYRecord;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.caltetix.fm.radio.fmradio.view.PlayPauseView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shawnlin.numberpicker.NumberPicker;
import com.squareup.picasso.Picasso;

import app.listeners.GoogleSignInClickListener;
import app.listeners.SubscribeDialogClickListener;
import app.listeners.SuggestionBackClickListener;
import app.listeners.SuggestionSubmitClickListener;

import app.player.listeners.BlurBitmapTarget;
import app.player.listeners.BlurRatingListener;
import app.player.listeners.BlurRatingSubmitListener;
import app.player.listeners.BlurSleepTimerListener;
import app.player.listeners.DialogViewFactory;
import app.player.listeners.PickerEnableListener2;
import app.player.listeners.PickerEnableListener4;
import app.player.listeners.PlayClickListener;
import app.player.listeners.SleepTimerCancelListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick handles the transport, volume, timer, microphone and toolbar buttons,
 * dispatching on the view id.
 */
public class FragmentPlayerBlur extends BasePlayerFragment implements View.OnClickListener {

    /**
     * Child index passed to container.addView when a page is instantiated, so each new page view
     * is inserted first among the pager's children.
     */
    public static final int DEFAULT_INDEX = 0;
    public TextView titleText, songText, countText;
    public ImageView equalizerButton, rateButton, bugButton, shareButton, microphoneButton;
    public ImageView blurBackground, volumeDownIcon, volumeUpIcon;
    public LikeButton favoriteButton;
    public PlayPauseView playPauseView;
    public RelativeLayout loadingLayout;
    /**
     * One adapter per created view; its addedFrom is compared with Callback.addedFrom to decide
     * when the pager must be given the adapter again.
     */
    public PlayerPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public FirebaseAnalyticsUtil analytics;
    public Helper utilsHelper;

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment machinery adds the
        // returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_player_blur, container, false);

        setHasOptionsMenu(true);

        // Uses the framework action bar from getActionBar; when the activity has none, the up
        // arrow is simply not enabled.
        if (getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // These helpers are created before any listener below that uses them, such as the favorite
        // listener calling analytics.
        utilsHelper = new Helper(getContext());
        sharedPref = new SharedPref(getContext());
        analytics = new FirebaseAnalyticsUtil(getContext());
        pagerAdapter = new PlayerPagerAdapter();
        viewPager = view.findViewById(R.id.viewPager_player);
        // Keeps up to five pages on each side of the current one alive, so swiping between nearby
        // stations does not re-inflate pages and reload their artwork.
        viewPager.setOffscreenPageLimit(5);

        try {
            // The adapter is attached when none is set, when Callback.isNewAdded is true, or when
            // the list source differs from the one the adapter last built from; on this freshly
            // inflated pager the adapter is null, so the first test alone attaches it.
            if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.addedFrom)) {
                viewPager.setAdapter(pagerAdapter);
            }
            // Runs before the page listener below is added, so this initial selection does not
            // trigger the auto-play click in onPageSelected.
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            // Any failure while attaching or selecting falls back to refreshing the adapter and
            // selecting playPos again.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @SuppressLint("SetTextI18n")
            public void onPageSelected(int position) {
                // The selected position drives the texts; the counter reads getCurrentItem plus
                // one, so page index 2 in a list of 10 shows 3/10.
                ItemRadio item = Callback.arrayList_play.get(position);

                titleText.setText(item.getRadioTitle() + " . " + item.getCategoryName());
                songText.setText(Callback.songName);
                countText.setText((viewPager.getCurrentItem() + 1) + "/" + Callback.arrayList_play.size());

                // Pages are tagged "myview" plus their position in instantiateItem, which is how
                // the selected page's view is found here.
                View view = viewPager.findViewWithTag("myview" + position);

                // The view is null when that page is not instantiated, and then nothing is
                // clicked; otherwise its play image's click listener runs and the image is hidden,
                // as instantiateItem does for the playing position.
                if (view != null) {
                    ImageView playImageView = view.findViewById(R.id.iv_vp_play);
                    playImageView.performClick();
                    playImageView.setVisibility(View.GONE);
                }
            }
        });

        loadingLayout = view.findViewById(R.id.rl_music_loading);
        playPauseView = view.findViewById(R.id.iv_music_play);

        blurBackground = view.findViewById(R.id.iv_blur_bg);
        titleText = view.findViewById(R.id.tv_title_player);
        songText = view.findViewById(R.id.tv_song_player);
        countText = view.findViewById(R.id.tv_count_player);

        ImageView previousButton = view.findViewById(R.id.iv_previous);
        ImageView nextButton = view.findViewById(R.id.iv_next);
        // iv_timer and the volume and tint fields used below are inherited from
        // BasePlayerFragment.
        iv_timer = view.findViewById(R.id.iv_timer);
        microphoneButton = view.findViewById(R.id.iv_microphone);

        playPauseView.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);

        volumeDownIcon =  view.findViewById(R.id.volumeDown);
        volumeUpIcon =  view.findViewById(R.id.volumeUp);

        volumeDownIcon.setOnClickListener(this);
        volumeUpIcon.setOnClickListener(this);

        volumeSeekBar = view.findViewById(R.id.volumeSeekBar);

        // Volume wiring needs the activity for the system audio service, so it only happens while
        // the fragment is attached.
        if (getActivity() != null) {

            audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);

            // The slider range equals the music stream's maximum and starts at the current level,
            // so one slider step is one stream volume step, for example 0 to 15.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                // Each progress change writes the stream volume with flags 0, so no system volume
                // panel appears, and resets the icon to the unmuted volume-down image.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Drawable drawable;

                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDownIcon.setImageDrawable(drawable);

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });


        }

        equalizerButton = view.findViewById(R.id.iv_max_equalizer);
        favoriteButton = view.findViewById(R.id.iv_max_favorite);
        rateButton = view.findViewById(R.id.iv_max_rate);
        shareButton = view.findViewById(R.id.iv_max_share);
        bugButton = view.findViewById(R.id.iv_max_bug);

        equalizerButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bugButton.setOnClickListener(this);

        // The favorite button is disabled on an empty play list, since toggleFavorite reads the
        // list at playPos.
        if (Callback.arrayList_play.size() <= 0) {
            favoriteButton.setEnabled(false);
        } else {
            favoriteButton.setEnabled(true);
        }

        // Both callbacks call toggleFavorite, which flips the stored flag instead of setting it
        // from the button state; any exception, such as playPos outside the list, is printed and
        // swallowed.
        favoriteButton.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_BLUR", "LIKED");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_BLUR", "UNLIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // imageTintList keeps the white tint so it can be put back on the microphone icon when
        // recording stops.
        imageTintList = ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext()));
        equalizerButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));
        rateButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));
        shareButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));
        bugButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(getContext())));

        // With a sleep timer running, the tint is cleared so the colored timer_c image shows, and
        // the stored sleep time is passed to updateTimer; otherwise a light or dark timer image is
        // chosen by mode.
        if (sharedPref.getIsSleepTimeOn()) {
            iv_timer.setImageTintList(null);
            iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_c));
            this.sharedPref.setCheckSleepTime();
            updateTimer(this.sharedPref.getSleepTime());
        } else {
            if (ApplicationUtil.isDarkMode()) {
                iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_w));
            } else {
                iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_b));
            }
        }

        // While recording, the tint is cleared so the colored recording_c image shows; when idle a
        // mode-specific image is shown with the white tint.
        if (Callback.isRecording) {
            microphoneButton.setImageTintList(null);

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

            microphoneButton.setImageTintList(imageTintList);
        }

        return view;
    }

    /**
     * Registration is guarded by the same activity check as in onStop, so this fragment receives
     * events only while it is started.
     */
    @Override
    public void onStart() {
        if (getActivity() != null) {
            GlobalBus.getBus().register(this);
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            GlobalBus.getBus().unregister(this);
        }

        super.onStop();
    }

    /**
     * Sticky, so the last posted ItemRadio is delivered as soon as the fragment registers, which
     * shows the current station when the screen is reopened.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio item) {
        changeText(item);
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio item) {
        titleText.setText(item.getRadioTitle() + " . " + item.getCategoryName());
        songText.setText(Callback.songName);
        countText.setText((viewPager.getCurrentItem() + 1) + "/" + Callback.arrayList_play.size());

        changeFav(item.IsFav());

        // Same three conditions as in onCreateView; isNewAdded is cleared after attaching, so
        // later calls only move the page until the flag is set again.
        if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.addedFrom)) {
            viewPager.setAdapter(pagerAdapter);
            Callback.isNewAdded = false;
        }

        try {
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }

        try {
            // The target is stored as the view's tag to hold a strong reference to it, because
            // Picasso keeps only a weak reference to Target objects and the target could otherwise
            // be collected before the image arrives.
            BlurBitmapTarget target = new BlurBitmapTarget(this);
            blurBackground.setTag(target);

            Picasso.get()
                    .load(item.getImage())
                    .placeholder(ApplicationUtil.placeholderSong())
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("songName")) {
            songText.setText(Callback.songName);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(MessageEvent event) {
        if (event.message.equals("buffer")) {
            isBuffering(event.flag);
        } else {
            changePlayPauseIcon(event.flag);
        }

        if (event.message.equals("change_data")) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    public void changeFav(Boolean isFav) {
        favoriteButton.setLiked(isFav);
    }

    /**
     * Flips the in-memory favorite flag of the station at position, updates the button, then
     * mirrors the change into the saved id list.
     */
    public final void toggleFavorite(int position) {
        boolean isFav = !Callback.arrayList_play.get(position).IsFav();
        Callback.arrayList_play.get(position).setIsFav(isFav);
        changeFav(Callback.arrayList_play.get(position).IsFav());

        SharedPref pref = new SharedPref(getContext());
        ArrayList<String> favList = pref.getFavList();
        // A missing saved list is treated as empty.
        if (favList == null) {
            favList = new ArrayList<>();
        }

        // The contains check keeps ids unique; for example, with saved ids [a, b], favoriting b
        // leaves [a, b] and unfavoriting b leaves [a].
        if (isFav && !favList.contains(Callback.arrayList_play.get(position).getId())) {
            favList.add(Callback.arrayList_play.get(position).getId());
        } else if (!isFav) {
            favList.remove(Callback.arrayList_play.get(position).getId());
        }

        pref.saveFavList(favList);
    }

    /**
     * Callback.isRecording chooses the branch; the MYRecord instance is created on each call.
     */
    public void startOrStopRecording() {
        MYRecord record = new MYRecord(getActivity());

        if (!Callback.isRecording) {
            // Starting needs a live PlayerService instance and both isPlayed and isTogglePlay
            // true; otherwise a snackbar says the station has not started.
            if (PlayerService.getInstance() != null && Callback.isPlayed &&
                    Callback.isTogglePlay) {
                record.startRecord();
                microphoneButton.setImageTintList(null);

                if (ApplicationUtil.isDarkMode()) {
                    microphoneButton.setImageResource(R.drawable.recording_c);
                } else {
                    microphoneButton.setImageResource(R.drawable.recording_c);
                }
                utilsHelper.showSnackBar(getResources().getString(R.string.recording_start), Boolean.TRUE);
            } else {
                utilsHelper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
            }
        } else {
            // Stopping has no precondition and puts back the white tint and the idle icon for the
            // current mode.
            record.stopRecord();

            microphoneButton.setImageTintList(imageTintList);

            if (ApplicationUtil.isDarkMode()) {
                microphoneButton.setImageResource(R.drawable.recording_w);
            } else {
                microphoneButton.setImageResource(R.drawable.recording_b);
            }

            utilsHelper.showSnackBar(getResources().getString(R.string.recording_complete), Boolean.TRUE);
        }
    }

    /**
     * Once playback has started, the service is asked to toggle without a network check; a first
     * play is only requested when the network is available.
     */
    public void playPause() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                if (Callback.isPlayed) {
                    intent.setAction("action.ACTION_TOGGLE");
                    getActivity().startService(intent);
                } else if (utilsHelper.isNetworkAvailable()) {
                    intent.setAction("action.ACTION_PLAY");
                    getActivity().startService(intent);
                } else {
                    utilsHelper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            } else {
                // An empty play list shows err_no_selected, and without an activity nothing
                // happens.
                utilsHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    public void next() {
        // Checks run in order: attached activity, non-empty play list, then network, and only then
        // is ACTION_NEXT sent to the service.
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (utilsHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_NEXT");
                    getActivity().startService(intent);
                } else {
                    utilsHelper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            } else {
                utilsHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    public void previous() {
        // Same guard order as next, sending ACTION_PREVIOUS.
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (utilsHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PREVIOUS");
                    getActivity().startService(intent);
                } else {
                    utilsHelper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            } else {
                utilsHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean isShowPause) {
        // The flag is negated before it reaches PlayPauseView.change, so isShowPause true becomes
        // change(false).
        playPauseView.change(!isShowPause);
    }

    public void isBuffering(Boolean buffering) {
        if (buffering) {
            // INVISIBLE keeps the button's layout space while the loading layout covers it.
            playPauseView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            // When buffering ends, the icon is always reset with true, whatever the playing state.
            changePlayPauseIcon(true);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        Intent intent;
        // This MYRecord is used only by next, play/pause and previous, which stop any recording
        // before changing playback.
        MYRecord record = new MYRecord(getActivity());

        switch (view.getId()) {
            case R.id.iv_timer:
                analytics.logEvent("NOW_PLAYING_BLUR", "TIMER");

                // A running timer always opens the cancel dialog; a new timer can only be set
                // while playing; with no timer and no playback a snackbar is shown.
                if (Callback.isPlayed) {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        final Dialog timePickerDialog = new Dialog(getActivity());
                        // setupDialogView returns the view with the given id, cast here to the
                        // hours picker; the remaining views are looked up on the dialog
                        // afterwards.
                        NumberPicker hoursPicker = (NumberPicker) DialogViewFactory.setupDialogView(timePickerDialog, Window.FEATURE_NO_TITLE,
                                R.layout.dialog_time_pickers, R.id.hours_picker);

                        NumberPicker minutePicker = timePickerDialog.findViewById(R.id.minute_picker);
                        Button cancelButton = timePickerDialog.findViewById(R.id.tv_dialog_cancel);
                        Button okButton = timePickerDialog.findViewById(R.id.tv_dialog_ok);

                        // Initially disable the OK button
                        okButton.setEnabled(false);

                        // Set listeners to validate input
                        hoursPicker.setOnValueChangedListener(new PickerEnableListener2(okButton, minutePicker));
                        // Each listener receives the OK button and the other picker, so either
                        // wheel change can update whether OK is enabled.
                        minutePicker.setOnValueChangedListener(new PickerEnableListener4(okButton, hoursPicker));

                        // Set the click listener for the OK button
                        okButton.setOnClickListener(new BlurSleepTimerListener(this, hoursPicker, minutePicker, timePickerDialog));

                        // Cancel button listener
                        cancelButton.setOnClickListener(new GoogleSignInClickListener(timePickerDialog, 1));

                        // Window background and animation
                        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The animation style is set on the window's attributes object directly.
                        timePickerDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                        // Set the size of the dialog
                        DialogSizer.setSize(timePickerDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        showSleepTimerDialog();
                    }

                } else {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        utilsHelper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
                    } else {
                        showSleepTimerDialog();
                    }
                }
                break;
            case R.id.volumeDown: {
                // isStreamMute exists only from API 23, so there the button toggles mute and swaps
                // the icon; older versions only mute and keep the icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Drawable drawable;
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC))
                    {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                        volumeDownIcon.setImageDrawable(drawable);
                    }
                    else
                    {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_mute);
                        volumeDownIcon.setImageDrawable(drawable);
                    }
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            } break;
            case R.id.volumeUp: {
                // Unmutes, raises the volume one step, then reads the stream volume back for the
                // slider instead of using volume + 1, so the slider shows what the system applied.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);

                // setProgress can fire the slider listener, which writes the same volume and
                // resets the icon.
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDownIcon.setImageDrawable(drawable);
            } break;
            case R.id.iv_next:
                record.stopRecord();
                analytics.logEvent("NOW_PLAYING_BLUR", "NEXT");
                next();
                break;
            case R.id.iv_music_play:
                record.stopRecord();
                analytics.logEvent("NOW_PLAYING_BLUR", "PLAY_PAUSE");
                playPause();
                break;
            case R.id.iv_previous:
                record.stopRecord();
                analytics.logEvent("NOW_PLAYING_BLUR", "PREVIOUS");
                previous();
                break;
            case R.id.iv_microphone:
                // The storage permission checked depends on the API level: READ_MEDIA_AUDIO from
                // 33, READ_EXTERNAL_STORAGE from 29, WRITE_EXTERNAL_STORAGE from 23; below 23 no
                // runtime check is done and recording proceeds directly.
                Boolean hasStoragePermission = true;

                analytics.logEvent("NOW_PLAYING_BLUR", "RECORD");

                if (getContext() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // When a request is made, recording is deferred to
                            // onRequestPermissionsResult with request code 101; with no context
                            // nothing happens.
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 101);
                            hasStoragePermission = false;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                            hasStoragePermission = false;
                        }
                    } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        hasStoragePermission = false;
                    }
                } else {
                    hasStoragePermission = false;
                }

                if (hasStoragePermission) {
                    startOrStopRecording();
                }
                break;
            case R.id.iv_max_favorite:
                analytics.logEvent("NOW_PLAYING_BLUR", "FAVPRITE");
                toggleFavorite(Callback.playPos);
                break;
            case R.id.iv_max_equalizer:
                analytics.logEvent("NOW_PLAYING_BLUR", "EQUALIZER");
                // The equalizer only opens after playback has started.
                if (Callback.isPlayed && getActivity() != null) {
                    ContextCompat.startActivity(getActivity(), new Intent(getActivity(), EqualizerActivity.class), null);
                } else {
                    utilsHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_share:
                analytics.logEvent("NOW_PLAYING_BLUR", "SHARE");
                if (Callback.arrayList_play.size() > 0 && getContext() != null) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // The share text comes from getShareText and is sent as plain text to any app
                    // that accepts it.
                    share.putExtra(Intent.EXTRA_TEXT, getShareText());
                    share.setType("text/plain");
                    startActivity(share);
                } else {
                    utilsHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_rate:
                analytics.logEvent("NOW_PLAYING_BLUR", "RATE");
                if (Callback.arrayList_play.size() > 0) {
                    final Dialog rateDialog = new Dialog(getActivity());
                    final TextView textView = (TextView) DialogViewFactory.setupDialogView(rateDialog, Window.FEATURE_NO_TITLE, R.layout.dialog_review, R.id.tv_rate);
                    final RatingBar ratingBar = rateDialog.findViewById(R.id.rb_add);
                    final EditText et_report = rateDialog.findViewById(R.id.et_report);
                    ProgressBar pb_rate = rateDialog.findViewById(R.id.pb_rate);

                    // The device id stays empty when no activity is attached.
                    String deviceId = "";
                    if (getActivity() != null) {
                        deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }

                    // Restricts the rating bar to whole stars.
                    ratingBar.setStepSize(Float.parseFloat("1"));

                    // A stored user rating other than "" or "0" is shown directly; otherwise it is
                    // fetched from the server.
                    if (!Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("") && !Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {
                        // The stored rating must hold an integer string here: "4" shows thanks,
                        // the saved message and 4 stars, while "00" parses to 0 and only sets 1
                        // star.
                        if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) == 0 || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                            ratingBar.setRating(1.0f);
                        } else {
                            textView.setText(getString(R.string.thanks_for_rating));
                            et_report.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                            ratingBar.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                        }
                    } else {
                        // Requests get_rating for the current station id and device id through
                        // callAPI; BlurRatingListener receives the progress bar, rating bar,
                        // message field and title to fill in.
                        new GetRating(new BlurRatingListener(this, pb_rate, ratingBar, et_report, textView),
                                utilsHelper.callAPI("get_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(),
                                        "", "", "", deviceId,
                                        "", "", "", "", "", "", "", null)
                        ).execute();
                    }

                    // Submit goes to BlurRatingSubmitListener with the rating bar, message field
                    // and dialog; the close icon and cancel button get listeners built with the
                    // dialog.
                    rateDialog.findViewById(R.id.tv_submit_btn).setOnClickListener(new BlurRatingSubmitListener(this, ratingBar, et_report, rateDialog));
                    rateDialog.findViewById(R.id.iv_rate_close).setOnClickListener(new SubscribeDialogClickListener(rateDialog, 1));
                    rateDialog.findViewById(R.id.tv_cancel_btn).setOnClickListener(new SuggestionBackClickListener(rateDialog, 1));
                    rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    DialogSizer.setSize(rateDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    utilsHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_bug:
                analytics.logEvent("NOW_PLAYING_BLUR", "REPORT");
                if (Callback.arrayList_play.size() > 0) {
                    // Passes the current station's id and title as post_id and post_title extras,
                    // with FLAG_ACTIVITY_NEW_TASK added.
                    intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    intent.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    utilsHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 101 is the code used by the microphone permission request in onClick.
            case 101:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    utilsHelper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), Boolean.FALSE);
                } else {
                    // Once granted, recording starts or stops without a second tap on the
                    // microphone.
                    startOrStopRecording();
                }
            break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showSleepTimerDialog() {
        final Dialog dialog = new Dialog(getActivity());
        final TextView cancelText = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);

        final TextView stopText = dialog.findViewById(R.id.tv_dialog_stop);

        stopText.setOnClickListener(new SleepTimerCancelListener(this, dialog));
        cancelText.setOnClickListener(new SuggestionSubmitClickListener(dialog, 1));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pages mirror Callback.arrayList_play directly and getCount reads its size live, so the list
     * must not change size unless the adapter is notified or attached again.
     */
    public final class PlayerPagerAdapter extends PagerAdapter {
        /**
         * Reference to the outer fragment, kept for code that is handed this adapter, such as
         * PlayClickListener.
         */
        public final FragmentPlayerBlur fragment = FragmentPlayerBlur.this;
        /**
         * Starts empty, so a non-empty Callback.addedFrom differs from it until the first page is
         * built.
         */
        public String addedFrom = "";

        /**
         * Taken from the fragment once, when the adapter is created in onCreateView.
         */
        public final LayoutInflater inflater = getLayoutInflater();

        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View view = inflater.inflate(R.layout.row_viewpager_player_normal, container, false);

            RoundedImageView imageView = view.findViewById(R.id.image);
            ImageView playImageView = view.findViewById(R.id.iv_vp_play);

            ProgressBar progressBar = view.findViewById(R.id.loading);
            RelativeLayout background_ll = view.findViewById(R.id.background);

            // Each instantiated page records the current list source, which the fragment compares
            // to decide when to attach the adapter again.
            this.addedFrom = Callback.addedFrom;

            // The play image is hidden on the page that is currently playing.
            if (Callback.playPos == position) {
                playImageView.setVisibility(View.GONE);
            }

            // The full image goes into the rounded view, and ProgressHideCallback hides the
            // spinner whether the load succeeds or fails.
            Picasso.get()
                    .load(Callback.arrayList_play.get(position).getImage())
                    .placeholder(ApplicationUtil.placeholderSong())
                    .into(imageView, new ProgressHideCallback(progressBar));

            // The thumbnail is center-cropped to 100 by 100 pixels only to sample colors for the
            // page background.
            Picasso.get()
                    .load(Callback.arrayList_play.get(position).getImageThumb())
                    .centerCrop()
                    .resize(100, 100)
                    .into(new PaletteColorTarget(background_ll));

            playImageView.setOnClickListener(new PlayClickListener(this, playImageView));

            // The tag lets onPageSelected find this page's view by position.
            view.setTag("myview" + position);
            container.addView(view, DEFAULT_INDEX);

            return view;
        }

        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // instantiateItem returns the view itself as the page key, so identity of view and key
            // is the test.
            return view.equals(obj);
        }

        @Override
        public int getCount() {
            return Callback.arrayList_play.size();
        }
    }
}
