/*
 * Drives the circular now-playing screen, which pairs a swipeable pager of station artwork with
 * playback, volume, sleep-timer, recording, favorite, rating, share and report controls. Most
 * state is read from static fields on Callback: arrayList_play, playPos, songName, isPlayed and
 * isRecording. Playback commands go out as intents with action strings to PlayerService, and
 * updates come back as bus events (ItemRadio and MessageEvent) that refresh the title, counter,
 * favorite state and play/pause or buffering views. The bus is registered in onStart and
 * unregistered in onStop, so the event handlers only run while the fragment is started. Dialogs
 * are wired to listener classes that receive this fragment and the dialog views they need.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import dialogs.DialogSizer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import app.listeners.NowPlayingCircleBackListener;
import app.listeners.NowPlayingCircleDismissListener;
import app.listeners.PlayerOptionClickListener;

import app.player.listeners.CircleRatingResultListener;
import app.player.listeners.CircleRatingSubmitListener;
import app.player.listeners.CirclePlayClickListener;
import app.player.listeners.DialogViewFactory;
import app.player.listeners.DismissCircleButtonListener;
import app.player.listeners.DismissCircleListener;
import app.player.listeners.PickerButtonEnableListener;
import app.player.listeners.SleepPickerButtonListener;
import app.player.listeners.SleepTimerStartListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for every control except the favorite button, which is wired through its own
 * OnLikeListener in onCreateView.
 */
public class FragmentPlayerCircle extends BasePlayerFragment implements View.OnClickListener {

    public Helper helper;
    /**
     * Constant position value; nothing in this class reads it.
     */
    public static final int DEFAULT_POSITION = 0;
    public ViewPager viewPager;
    /**
     * Adapter whose page count is read live from Callback.arrayList_play; it is replaced on the
     * pager only when the play list source changes.
     */
    public PlayerPagerAdapter pagerAdapter;
    public RelativeLayout loadingLayout;
    public ImageView equalizerButton, rateButton, shareButton, reportButton, recordButton;
    public LikeButton favoriteButton;
    public TextView songText, titleText, countText;
    public FirebaseAnalyticsUtil analytics;
    public ImageView volumeDownIcon, volumeUpIcon;
    public PlayPauseView playPauseView;

    /**
     * Inflates the player layout, creates the helpers and reads Callback state to set the pager
     * position, volume bar and the timer and record icons. Because the play list and position live
     * in Callback rather than in arguments, recreating the view after a configuration change shows
     * whatever is currently playing.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_normal, container, false);
        setHasOptionsMenu(true);
        helper = new Helper(getContext());
        sharedPref = new SharedPref(getContext());
        analytics = new FirebaseAnalyticsUtil(getContext());

        pagerAdapter = new PlayerPagerAdapter();
        viewPager = rootView.findViewById(R.id.viewPager_player);
        // Keeps up to five pages on each side of the current one alive, so findViewWithTag in
        // onPageSelected can still find neighbouring pages after a swipe.
        viewPager.setOffscreenPageLimit(5);
        try {
            // A new adapter is set only when none is attached, Callback.isNewAdded is set, or the
            // list came from a different source than the one the adapter last inflated for.
            // Otherwise the existing pages are kept and only the position changes.
            if (viewPager.getAdapter() == null || Callback.isNewAdded || (!Callback.addedFrom.equals(pagerAdapter.lastAddedFrom))) {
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
                titleText.setText(Callback.arrayList_play.get(position).getRadioTitle() + " . " + Callback.arrayList_play.get(position).getCategoryName());
                songText.setText(Callback.songName);
                countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());
                // The tag matches the one set in PlayerPagerAdapter.instantiateItem; a null result
                // means that page is not currently inflated, and the click is then skipped.
                View pageView = viewPager.findViewWithTag("myview" + position);
                if (pageView != null) {
                    ImageView playIcon = pageView.findViewById(R.id.iv_vp_play);
                    playIcon.performClick();
                    // The icon is hidden after the click so the selected page shows no play
                    // overlay, which matches instantiateItem hiding it for playPos.
                    playIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadingLayout = rootView.findViewById(R.id.rl_music_loading);
        playPauseView = rootView.findViewById(R.id.iv_music_play);
        titleText = rootView.findViewById(R.id.tv_title_player);
        songText = rootView.findViewById(R.id.tv_song_player);
        countText = rootView.findViewById(R.id.tv_count_player);
        ImageView previousButton = rootView.findViewById(R.id.iv_previous);
        ImageView nextButton = rootView.findViewById(R.id.iv_next);
        iv_timer = rootView.findViewById(R.id.iv_timer);
        recordButton = rootView.findViewById(R.id.iv_microphone);
        playPauseView.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        volumeDownIcon = rootView.findViewById(R.id.volumeDown);
        volumeUpIcon = rootView.findViewById(R.id.volumeUp);
        volumeDownIcon.setOnClickListener(this);
        volumeUpIcon.setOnClickListener(this);
        volumeSeekBar = rootView.findViewById(R.id.volumeSeekBar);
        // Volume wiring needs an Activity to get the AudioManager; without one the seek bar has no
        // range or listener and the volume buttons would have no audioManager to use.
        if (getActivity() != null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar range equals the music stream's own volume steps, so a progress value can be
            // passed to setStreamVolume without scaling.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Moving the bar resets the volume-down icon to its unmuted image and applies
                    // the progress straight to the music stream with no flags, so no system volume
                    // UI is shown.
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDownIcon.setImageDrawable(drawable);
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
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.favourite_b);
        favoriteButton.setUnlikeDrawable(drawable);
        rateButton = rootView.findViewById(R.id.iv_max_rate);
        shareButton = rootView.findViewById(R.id.iv_max_share);
        reportButton = rootView.findViewById(R.id.iv_max_bug);
        equalizerButton.setOnClickListener(this);
        // With an empty play list there is no item for playPos to point at, so liking is disabled
        // to keep toggleFavoriteStatus from indexing an empty list.
        if (Callback.arrayList_play.size() <= 0) {
            favoriteButton.setEnabled(false);
        } else {
            favoriteButton.setEnabled(true);
        }
        favoriteButton.setOnLikeListener(new OnLikeListener() {
            // Both like and unlike call the same toggle; toggleFavoriteStatus derives the new
            // state from the item's current flag rather than from which callback fired.
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_CIRCLE", "LIKE");
                    toggleFavoriteStatus(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_CIRCLE", "UNLIKE");
                    toggleFavoriteStatus(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // When a sleep timer is already running, the timer icon is shown in its active image, the
        // stored timer is checked and the countdown display is resumed from the saved time.
        // Otherwise the idle icon follows the dark-mode setting.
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

        // The record icon mirrors Callback.isRecording so a recording started earlier still shows
        // as active when the view is recreated.
        if (Callback.isRecording) {
            if (ApplicationUtil.isDarkMode()) {
                recordButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_c));
            } else {
                recordButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_c));
            }
        } else {
            if (ApplicationUtil.isDarkMode()) {
                recordButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_w));
            } else {
                recordButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_b));
            }
        }

        return rootView;
    }

    /**
     * Dispatches clicks by view id. Play, previous and next first stop any recording through a
     * fresh MYRecord, so a recording never continues across a station change or pause.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        MYRecord myRecord;
        myRecord = new MYRecord(getActivity());
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_music_play:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_CIRCLE", "PLAY_PAUSE");
                playPause();
                break;
            case R.id.iv_previous:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_CIRCLE", "PREVIOUS");
                previous();
                break;

            case R.id.iv_next:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_CIRCLE", "NEXT");
                next();
                break;

            // Three cases: playing with no timer opens the hours/minutes picker; a running timer
            // always opens the cancel dialog, whether or not playback is on; not playing and no
            // timer shows a snackbar.
            case R.id.iv_timer:
                analytics.logEvent("NOW_PLAYING_CIRCLE", "TIMER");
                if (Callback.isPlayed) {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        Dialog timePickerDialog = new Dialog(getActivity());
                        // The setup call's result is cast to the hours picker, and the other views
                        // are then found on the same dialog, so the layout must already be set on
                        // the dialog when they are looked up.
                        NumberPicker hoursPicker = (NumberPicker) DialogViewFactory.setupDialogView(timePickerDialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_pickers, R.id.hours_picker);
                        NumberPicker minutePicker = timePickerDialog.findViewById(R.id.minute_picker);
                        Button cancel = timePickerDialog.findViewById(R.id.tv_dialog_cancel);
                        Button ok = timePickerDialog.findViewById(R.id.tv_dialog_ok);
                        // OK starts disabled; each picker's value-change listener is given the OK
                        // button and the other picker, so the button state can depend on both
                        // values.
                        ok.setEnabled(false); //disable
                        hoursPicker.setOnValueChangedListener(new PickerButtonEnableListener(ok, minutePicker));
                        minutePicker.setOnValueChangedListener(new SleepPickerButtonListener(ok, hoursPicker));
                        // The start listener receives this fragment and both pickers, so the
                        // chosen hours and minutes are read when OK is pressed rather than now.
                        ok.setOnClickListener(new SleepTimerStartListener(this, hoursPicker, minutePicker, timePickerDialog));
                        cancel.setOnClickListener(new NowPlayingCircleBackListener(timePickerDialog, 1));
                        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        timePickerDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        DialogSizer.setSize(timePickerDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        showSleepCancelDialog();
                    }
                } else {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
                    } else {
                        showSleepCancelDialog();
                    }
                }
                break;
            case R.id.iv_max_equalizer:
                analytics.logEvent("NOW_PLAYING_CIRCLE", "EQUALIZER");
                // The equalizer only opens once playback has started and an Activity exists;
                // otherwise the same snackbar as for an empty list is shown.
                if (Callback.isPlayed && getActivity() != null) {
                    intent = new Intent(getActivity(), EqualizerActivity.class);
                    ContextCompat.startActivity(getActivity(), intent, null);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_favorite:
                analytics.logEvent("NOW_PLAYING_CIRCLE", "FAVORITE");
                toggleFavoriteStatus(Callback.playPos);
                break;
            case R.id.iv_max_rate:
                analytics.logEvent("NOW_PLAYING_CIRCLE", "RATE");
                // Rating needs a current item; with an empty list only the snackbar is shown.
                if (Callback.arrayList_play.size() > 0) {
                    Dialog dialog_rate = new Dialog(getActivity());
                    TextView tv_title_dialog = (TextView) DialogViewFactory.setupDialogView(dialog_rate, Window.FEATURE_NO_TITLE, R.layout.dialog_review, R.id.tv_rate);
                    RatingBar rb_review = dialog_rate.findViewById(R.id.rb_add);
                    EditText et_review = dialog_rate.findViewById(R.id.et_report);
                    ProgressBar pb_rate = dialog_rate.findViewById(R.id.pb_rate);
                    // Stays empty if the fragment has no Activity, in which case the rating
                    // request is sent with an empty device id.
                    String deviceId = "";
                    if (getActivity() != null) {
                        deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    // A step of 1 limits the bar to whole stars, which matches the
                    // Integer.parseInt used on the stored rating.
                    rb_review.setStepSize(Float.parseFloat("1"));
                    // A stored rating other than "" or "0" is shown locally with the saved message
                    // and a thanks title. Example: a rating of "4" fills four stars. An empty or
                    // zero rating instead triggers a get_rating request whose result listener
                    // fills the bar, text and title and handles the progress bar.
                    if (!Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("") && !Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {
                        if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) != 0 && !Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                            tv_title_dialog.setText(getString(R.string.thanks_for_rating));
                            et_review.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                            rb_review.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                        } else {
                            rb_review.setRating(1);
                        }
                    } else {
                        GetRating getRating = new GetRating(new CircleRatingResultListener(this, pb_rate, rb_review, et_review, tv_title_dialog),
                                helper.callAPI("get_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", "", deviceId, "", "", "", "", "", "", "", null));
                        getRating.execute();
                    }
                    // Submit, close and cancel are wired the same way whether the rating came from
                    // memory or the request, so submitting works before the request returns.
                    dialog_rate.findViewById(R.id.tv_submit_btn)
                            .setOnClickListener(new CircleRatingSubmitListener(this, rb_review, et_review, dialog_rate));
                    dialog_rate.findViewById(R.id.iv_rate_close)
                            .setOnClickListener(new DismissCircleListener(dialog_rate));
                    dialog_rate.findViewById(R.id.tv_cancel_btn)
                            .setOnClickListener(new DismissCircleButtonListener(dialog_rate));
                    dialog_rate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog_rate.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    DialogSizer.setSize(dialog_rate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_share:
                analytics.logEvent("NOW_PLAYING_CIRCLE", "SHARE");
                // Sharing needs both a current item and a Context; getShareText supplies the
                // plain-text body for the system share chooser.
                if (Callback.arrayList_play.size() > 0 && getContext() != null) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, getShareText());
                    intent.setType("text/plain");
                    startActivity(intent);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_bug:
                analytics.logEvent("NOW_PLAYING_CIRCLE", "REPORT");
                if (Callback.arrayList_play.size() > 0) {
                    intent = new Intent(getActivity(), ReportActivity.class);
                    // playPos indexes arrayList_play here, which the size check keeps in range.
                    intent.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    intent.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.volumeDown:
                // From API 23, isStreamMute exists, so the button toggles mute and swaps the icon
                // to match. On older versions it can only mute, and the icon is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                        volumeDownIcon.setImageDrawable(drawable);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_mute);
                        volumeDownIcon.setImageDrawable(drawable);
                    }
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                break;
            case R.id.volumeUp:
                // Volume up always unmutes first, then raises the music stream one step from its
                // current level and syncs the seek bar to the level the system reports.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                // The icon is reset because the stream is no longer muted after this branch.
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDownIcon.setImageDrawable(drawable);
                break;

            case R.id.iv_microphone:
                analytics.logEvent("NOW_PLAYING_CIRCLE", "RECORD");
                // Recording requires the storage or media permission for the running API level:
                // READ_MEDIA_AUDIO from API 33, READ_EXTERNAL_STORAGE from API 29, and
                // WRITE_EXTERNAL_STORAGE before that.
                Boolean hasPermission;
                if (getContext() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 101 is matched in onRequestPermissionsResult, which
                            // starts or stops recording itself once the user grants access, so
                            // this click then does nothing more.
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 101);
                            hasPermission = false;
                        } else {
                            hasPermission = true;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                            hasPermission = false;
                        } else {
                            hasPermission = true;
                        }
                    } else {
                        // Below API 23 runtime permissions do not exist, so the SDK check makes
                        // that case count as granted even when the check reports denied.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                            hasPermission = false;
                        } else {
                            hasPermission = true;
                        }
                    }
                } else {
                    // Without a Context the permission cannot be checked, so recording is skipped.
                    hasPermission = false;
                }
                if (hasPermission) {
                    startOrStopRecording();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Builds the dialog shown while a sleep timer is running. Stop is handled by
     * PlayerOptionClickListener with this fragment, and cancel only closes the dialog.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showSleepCancelDialog() {
        Dialog finalTimeCancelDialog = new Dialog(getActivity());
        TextView cancel = (TextView) DialogViewFactory.setupDialogView(finalTimeCancelDialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);
        TextView stop = finalTimeCancelDialog.findViewById(R.id.tv_dialog_stop);
        stop.setOnClickListener(new PlayerOptionClickListener(this, finalTimeCancelDialog, 1));
        cancel.setOnClickListener(new NowPlayingCircleDismissListener(finalTimeCancelDialog, 1));
        finalTimeCancelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        finalTimeCancelDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        DialogSizer.setSize(finalTimeCancelDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called from onBufferChange. While buffering, the play/pause control is hidden behind the
     * loading layout; when buffering ends, the control returns and is set to the playing state
     * through changePlayPauseIcon(true).
     */
    public void isBuffering(Boolean isBuffer) {
        if (isBuffer) {
            playPauseView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(true);
        }
    }

    /**
     * Toggles recording based on Callback.isRecording. Starting requires a live PlayerService
     * instance plus isPlayed and isTogglePlay, so a paused or stopped stream shows a snackbar
     * instead. Stopping restores the tint removed on start and the idle icon.
     */
    public void startOrStopRecording() {
        MYRecord myRecord;
        myRecord = new MYRecord(getActivity());
        if (!Callback.isRecording) {
            if (PlayerService.getInstance() != null && Callback.isPlayed && Callback.isTogglePlay) {
                myRecord.startRecord();
                // The tint is cleared so the active recording image shows in its own colours; the
                // stop branch puts imageTintList back.
                recordButton.setImageTintList(null);
                if (ApplicationUtil.isDarkMode()) {
                    recordButton.setImageResource(R.drawable.recording_c);
                } else {
                    recordButton.setImageResource(R.drawable.recording_c);
                }
                helper.showSnackBar(getResources().getString(R.string.recording_start), Boolean.TRUE);
            } else {
                helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
            }

        } else {
            myRecord.stopRecord();
            recordButton.setImageTintList(imageTintList);
            if (ApplicationUtil.isDarkMode()) {
                recordButton.setImageResource(R.drawable.recording_w);
            } else {
                recordButton.setImageResource(R.drawable.recording_b);
            }
            helper.showSnackBar(getResources().getString(R.string.recording_complete), Boolean.TRUE);
        }
    }

    /**
     * Sends ACTION_NEXT to PlayerService only with a non-empty list and a network connection; each
     * failed check shows its own snackbar, and with no Activity nothing happens.
     */
    public void next() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_NEXT");
                    getActivity().startService(intent);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }


    /**
     * Same checks as next, sending ACTION_PREVIOUS to PlayerService.
     */
    public void previous() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PREVIOUS");
                    getActivity().startService(intent);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }


    /**
     * If a station has already been played, ACTION_TOGGLE is sent without a network check so
     * pausing works offline. A first play sends ACTION_PLAY and needs the network.
     */
    public void playPause() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                if (Callback.isPlayed) {
                    intent.setAction("action.ACTION_TOGGLE");
                    getActivity().startService(intent);
                } else {
                    if (helper.isNetworkAvailable()) {
                        intent.setAction("action.ACTION_PLAY");
                        getActivity().startService(intent);
                    } else {
                        helper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);

                    }
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean flag) {
        playPauseView.change(!flag);
    }

    /**
     * Setting liked here only updates the button; persistence is done by toggleFavoriteStatus.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeFav(Boolean isFav) {
        favoriteButton.setLiked(isFav);
    }


    /**
     * Sticky subscription: the last posted ItemRadio is delivered when the fragment registers in
     * onStart, so a newly started screen shows the current station at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio obj) {
        changeText(obj);
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio obj) {
        titleText.setText(obj.getRadioTitle() + " . " + obj.getCategoryName());
        songText.setText(Callback.songName);
        countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());
        changeFav(obj.IsFav());
        if (viewPager.getAdapter() == null || Callback.isNewAdded || (!Callback.addedFrom.equals(pagerAdapter.lastAddedFrom))) {
            viewPager.setAdapter(pagerAdapter);
            Callback.isNewAdded = false;
        }
        try {
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(MessageEvent messageEvent) {
        if (messageEvent.message.equals("buffer")) {
            isBuffering(messageEvent.flag);
        } else {
            changePlayPauseIcon(messageEvent.flag);
        }
        if (messageEvent.message.equals("change_data")) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    /**
     * Not sticky, so only song-name updates posted while the fragment is started reach the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.message.equals("songName")) {
            songText.setText(Callback.songName);
        }
    }


    /**
     * Registering before super.onStart means sticky events are delivered as soon as the fragment
     * starts; onStop undoes this under the same Activity check.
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
     * Flips the item's favorite flag, updates the button, and mirrors the change into the id list
     * saved in SharedPref. The contains check prevents duplicate ids, removal deletes the first
     * matching id, and a null stored list starts empty. Example: liking id "7" when the saved list
     * is ["3"] saves ["3","7"].
     */
    public final void toggleFavoriteStatus(int position) {
        boolean isFavoriteAdded = !Callback.arrayList_play.get(position).IsFav();
        Callback.arrayList_play.get(position).setIsFav(isFavoriteAdded);
        changeFav(Callback.arrayList_play.get(position).IsFav());

        SharedPref sharedPref = new SharedPref(getContext());
        ArrayList<String> favoriteList = sharedPref.getFavList();

        if (favoriteList == null) {
            favoriteList = new ArrayList<>();
        }

        String itemId = Callback.arrayList_play.get(position).getId();
        if (isFavoriteAdded && !favoriteList.contains(itemId)) {
            favoriteList.add(itemId);
        } else if (!isFavoriteAdded) {
            favoriteList.remove(itemId);
        }
        sharedPref.saveFavList(favoriteList);
    }

    /**
     * Handles only request code 101 from the record button; a grant retries the record toggle, and
     * a denial or empty result shows an error snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            boolean recordStorageResult;
            recordStorageResult = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (recordStorageResult) {
                startOrStopRecording();
            }

            if (!recordStorageResult) {
                helper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), Boolean.FALSE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inner adapter that builds one artwork page per item in Callback.arrayList_play and tags each
     * page so the fragment can find it by position.
     */
    public final class PlayerPagerAdapter extends PagerAdapter {
        public final FragmentPlayerCircle fragment = FragmentPlayerCircle.this;

        /**
         * Records the Callback.addedFrom value in use when pages were last inflated; the fragment
         * compares it to decide whether to set the adapter again.
         */
        public String lastAddedFrom = "";

        public final LayoutInflater inflater;

        /**
         * Takes the fragment's layout inflater, so the adapter has to be created while the
         * fragment has a host, as it is in onCreateView.
         */
        public PlayerPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rootView = inflater.inflate(R.layout.row_viewpager_player_circle, container, false);
            RoundedImageView imageView = rootView.findViewById(R.id.image);
            ImageView icPlay = rootView.findViewById(R.id.iv_vp_play);
            ProgressBar pb = rootView.findViewById(R.id.loading);
            lastAddedFrom = Callback.addedFrom;

            if (Callback.playPos == position) {
                icPlay.setVisibility(View.GONE);
            }
            Picasso.get().load(Callback.arrayList_play.get(position).getImage())
                    .placeholder(ApplicationUtil.placeholderSong())
                    .into(imageView, new ProgressHidingCallback(pb));

            // The click listener gets this adapter and the icon; onPageSelected triggers the same
            // listener through performClick.
            icPlay.setOnClickListener(new CirclePlayClickListener(this, icPlay));

            // The tag format must stay "myview" plus position to match the lookup in
            // onPageSelected.
            rootView.setTag("myview" + position);
            container.addView(rootView, 0);
            return rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Read live, so the list must not change size without notifyDataSetChanged, which is
            // the case the fragment's catch blocks recover from.
            return Callback.arrayList_play.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

    }

    /**
     * Picasso callback that hides a page's loading spinner when the image load ends, whether it
     * succeeded or failed, so the spinner never stays on screen.
     */
    public static final class ProgressHidingCallback implements com.squareup.picasso.Callback {

        public final ProgressBar progressBar;

        public ProgressHidingCallback(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
        }

    }

}
