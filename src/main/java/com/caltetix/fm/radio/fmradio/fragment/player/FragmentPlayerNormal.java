/*
 * Drives the normal-mode now-playing screen. A ViewPager shows one artwork page per entry in the
 * static Callback.arrayList_play list. The buttons send play, pause, previous and next requests to
 * PlayerService as intent actions, and also handle volume, the sleep timer, recording, favorites,
 * sharing, reporting and rating. The fragment does not own the playlist: it reads and writes
 * static fields on Callback such as playPos, isPlayed, isRecording, songName, addedFrom and
 * isNewAdded. Playback changes reach it through the global event bus, which it joins in onStart
 * and leaves in onStop. Sticky MessageEvent and ItemRadio posts update the buffering spinner, the
 * play icon, the labels, the page counter and the favorite state.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import dialogs.DialogSizer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import androidx.palette.graphics.Palette;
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
import com.squareup.picasso.Target;

import app.listeners.AboutLatestDialogClickListener;
import app.listeners.AboutSettingsDialogClickListener;
import app.listeners.ColorPickDismissListener;
import app.listeners.DrawerSettingsClickListener;

import app.player.listeners.DialogViewFactory;
import app.player.listeners.NormalPaletteTintListener;
import app.player.listeners.NormalCancelTimerClick;
import app.player.listeners.NormalPlayClickListener;
import app.player.listeners.NormalRatingListener;
import app.player.listeners.NormalSetSleepTimerClick;
import app.player.listeners.NormalSubmitRatingClick;
import app.player.listeners.PickerButtonEnabler;
import app.player.listeners.PickerButtonEnablerAlt;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every button click lands in the single onClick switch, keyed on view id. The listener objects
 * built in onClick receive this fragment as a constructor argument, and the fields below are
 * public.
 */
public class FragmentPlayerNormal extends BasePlayerFragment implements View.OnClickListener {

    /**
     * Used here to show snack bars, to check for a network before starting playback and to build
     * the get_rating request for the rating dialog.
     */
    public Helper helper;
    public ViewPager viewPager;
    /**
     * Its lastAddedFrom is compared with Callback.addedFrom to decide whether the pager must have
     * the adapter set again.
     */
    public PlayerPagerAdapter pagerAdapter;
    /**
     * Shown in place of playPauseView while the stream buffers; isBuffering swaps the two.
     */
    public RelativeLayout loadingLayout;
    public PlayPauseView playPauseView;
    /**
     * countText shows the 1-based page position over the playlist size, so the third page of ten
     * reads "3/10".
     */
    public TextView titleText, songText, countText;
    public ImageView shareButton, bugReportButton, volumeUpButton, volumeDownButton, equalizerButton, rateButton, iv_microphone;
    public LikeButton favoriteButton;
    /**
     * Every event logged in this fragment uses the category NOW_PLAYING_NORMAL, with one action
     * name per control.
     */
    public FirebaseAnalyticsUtil analytics;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the returned view is attached by the
        // fragment machinery.
        View rootView = inflater.inflate(R.layout.fragment_player_normal, container, false);

        setHasOptionsMenu(true);

        helper = new Helper(getContext());
        // sharedPref is not declared in this class, so it comes from BasePlayerFragment. It is
        // read below for the sleep-timer state.
        sharedPref = new SharedPref(getContext());

        analytics = new FirebaseAnalyticsUtil(getContext());

        // The adapter keeps no copy of the playlist. getCount and instantiateItem read
        // Callback.arrayList_play each time they are called.
        pagerAdapter = new PlayerPagerAdapter();

        viewPager = rootView.findViewById(R.id.viewPager_player);

        // Keeps up to five pages on each side of the current one attached. Only attached pages can
        // be found by tag in onPageSelected.
        viewPager.setOffscreenPageLimit(5);

        try {
            // The adapter is set again when none is set, when Callback.isNewAdded is true, or when
            // Callback.addedFrom differs from the source recorded by the last instantiateItem.
            // Unlike changeText, this path does not clear Callback.isNewAdded.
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
                // The swiped-to position indexes straight into the shared playlist, and the title
                // reads "<station> . <category>".
                ItemRadio radio = Callback.arrayList_play.get(position);
                titleText.setText(radio.getRadioTitle() + " . " + radio.getCategoryName());
                songText.setText(Callback.songName);

                // With the fifth of twelve pages current, this shows "5/12".
                countText.setText((viewPager.getCurrentItem() + 1) + "/" + Callback.arrayList_play.size());

                // Pages carry the tag "myview" plus their position, set in instantiateItem. The
                // selected page's overlay button is clicked programmatically, running its
                // NormalPlayClickListener, and then hidden. If that page is not attached, nothing
                // is clicked.
                View view = viewPager.findViewWithTag("myview" + position);
                if (view != null) {
                    ImageView imageView = view.findViewById(R.id.iv_vp_play);
                    imageView.performClick();
                    imageView.setVisibility(View.GONE);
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

        playPauseView.setOnClickListener(this);

        ImageView previousButton = rootView.findViewById(R.id.iv_previous);
        ImageView nextButton = rootView.findViewById(R.id.iv_next);
        iv_timer = rootView.findViewById(R.id.iv_timer);
        iv_microphone = rootView.findViewById(R.id.iv_microphone);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        iv_microphone.setOnClickListener(this);

        volumeDownButton = rootView.findViewById(R.id.volumeDown);
        volumeUpButton = rootView.findViewById(R.id.volumeUp);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);

        volumeSeekBar = rootView.findViewById(R.id.volumeSeekBar);
        if (getActivity() != null) {
            // The seek bar's range is the music stream's maximum volume and it starts at the
            // current volume, so each progress step equals one volume step.
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for every progress change, whether it comes from the user or from the
                    // setProgress call in the volume-up case. Each change restores the non-mute
                    // icon and writes the new step to the stream with flags 0, so no system volume
                    // UI is requested.
                    Drawable drawable3 = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDownButton.setImageDrawable(drawable3);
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
        // The unliked state uses this app drawable instead of the library's default.
        Drawable drawable2 = ContextCompat.getDrawable(getContext(), R.drawable.favourite_b);
        favoriteButton.setUnlikeDrawable(drawable2);

        rateButton = rootView.findViewById(R.id.iv_max_rate);
        shareButton = rootView.findViewById(R.id.iv_max_share);
        bugReportButton = rootView.findViewById(R.id.iv_max_bug);

        equalizerButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bugReportButton.setOnClickListener(this);

        favoriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // liked and unLiked do the same thing: toggleFavorite inverts the stored flag
                // rather than setting it to the button's state. Exceptions such as a bad playPos
                // index are printed instead of propagating out of the callback.
                try {
                    analytics.logEvent("NOW_PLAYING_NORMAL", "LIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_NORMAL", "UNLIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // While a sleep timer is on, the timer icon shows its active drawable. setCheckSleepTime
        // runs, then the base class's updateTimer receives the stored sleep time.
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

        // The microphone icon reflects Callback.isRecording when the view is created. Later
        // changes come from startOrStopRecording.
        if (Callback.isRecording) {
            if (ApplicationUtil.isDarkMode()) {
                iv_microphone.setImageDrawable(getResources().getDrawable(R.drawable.recording_c));
            } else {
                iv_microphone.setImageDrawable(getResources().getDrawable(R.drawable.recording_c));
            }
        } else {
            if (ApplicationUtil.isDarkMode()) {
                iv_microphone.setImageDrawable(getResources().getDrawable(R.drawable.recording_w));
            } else {
                iv_microphone.setImageDrawable(getResources().getDrawable(R.drawable.recording_b));
            }
        }
        return rootView;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // A fresh MYRecord is created on every click. Only the play, previous and next cases use
        // it, calling stopRecord before they change playback.
        final MYRecord myRecord = new MYRecord(getActivity());
        switch (v.getId()) {
            case R.id.iv_music_play:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_NORMAL", "PLAY_PAUSE");
                playPause();
                break;

            case R.id.iv_previous:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_NORMAL", "PREVIOUS");
                previous();
                break;

            case R.id.iv_next:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_NORMAL", "NEXT");
                next();
                break;

            case R.id.volumeDown:

                // On API 23 and later, the down button toggles mute and swaps its icon between
                // mute and volume-down. Below API 23 it only mutes and leaves the icon as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                        volumeDownButton.setImageDrawable(drawable);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        Drawable drawable2 = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_mute);
                        volumeDownButton.setImageDrawable(drawable2);
                    }
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                break;

            // Unmutes, then asks for one step above the current volume. The seek bar is then set
            // from the volume the system reports, not from currentVolume + 1. If that moves the
            // bar, its listener writes the same volume to the stream again.
            case R.id.volumeUp:
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDownButton.setImageDrawable(drawable);

                break;

            case R.id.iv_timer:

                analytics.logEvent("NOW_PLAYING_NORMAL", "TIMER");

                // There are four outcomes. Playing with no timer opens the picker dialog. A
                // running timer opens the cancel dialog, whether or not playback is on. Not
                // playing and no timer shows the not-started message.
                if (Callback.isPlayed) {
                    if (!sharedPref.getIsSleepTimeOn()) {

                        Dialog d = new Dialog(getActivity());


                        // DialogViewFactory sets the no-title feature and the picker layout on the
                        // dialog, then returns the hours picker view. The other views are looked
                        // up from the same dialog.
                        NumberPicker hoursPicker = (NumberPicker) DialogViewFactory.setupDialogView(d, Window.FEATURE_NO_TITLE, R.layout.dialog_time_pickers, R.id.hours_picker);

                        NumberPicker minutePicker = d.findViewById(R.id.minute_picker);

                        Button cancelTextView = d.findViewById(R.id.tv_dialog_cancel);
                        Button okTextView = d.findViewById(R.id.tv_dialog_ok);

                        // OK starts disabled. Each picker's value listener receives the OK button
                        // and the other picker, so either listener can see both values when one of
                        // them changes.
                        okTextView.setEnabled(false);

                        hoursPicker.setOnValueChangedListener(new PickerButtonEnabler(okTextView, minutePicker));
                        minutePicker.setOnValueChangedListener(new PickerButtonEnablerAlt(okTextView, hoursPicker));

                        // NormalSetSleepTimerClick gets this fragment, both pickers and the
                        // dialog, so the chosen hours and minutes are read when OK is pressed.
                        okTextView.setOnClickListener(new NormalSetSleepTimerClick(this, hoursPicker, minutePicker, d));

                        cancelTextView.setOnClickListener(new ColorPickDismissListener(d, 1));

                        // The window background is made transparent and the dialog animation style
                        // is set before DialogSizer applies full width and content height.
                        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        DialogSizer.setSize(d, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    } else {
                        showSleepTimerDialog();
                    }
                } else {
                    if (sharedPref.getIsSleepTimeOn()) {
                        showSleepTimerDialog();
                    } else {
                        helper.showSnackBar(getResources().getString(R.string.not_start_fm), false);
                    }
                }

                break;

            case R.id.iv_microphone:
                analytics.logEvent("NOW_PLAYING_NORMAL", "RECORD");
                // Recording is gated on storage access. API 33 and later checks READ_MEDIA_AUDIO,
                // API 29 to 32 checks READ_EXTERNAL_STORAGE, and API 23 to 28 checks
                // WRITE_EXTERNAL_STORAGE. Below API 23 the check is skipped and access is assumed.
                // When a permission request is made, recording is not started here;
                // onRequestPermissionsResult starts it, matched by request code 101.
                Boolean canUseExternalStorage = false;

                if (getContext() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 101);

                        } else {
                            canUseExternalStorage = true;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);

                        } else {
                            canUseExternalStorage = true;
                        }
                    } else if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

                    } else {
                        canUseExternalStorage = true;
                    }
                }

                if (canUseExternalStorage) {
                    startOrStopRecording();
                }
                break;

            case R.id.iv_max_equalizer:
                analytics.logEvent("NOW_PLAYING_NORMAL", "EQUALIZER");
                // The equalizer opens only while Callback.isPlayed is true and an activity is
                // attached. Otherwise the no-selection message is shown.
                if (Callback.isPlayed && getActivity() != null) {
                    ContextCompat.startActivity(getActivity(), new Intent(getActivity(), EqualizerActivity.class), null);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;

            case R.id.iv_max_favorite:
                analytics.logEvent("NOW_PLAYING_NORMAL", "FAVORITE");
                toggleFavorite(Callback.playPos);

                break;

            case R.id.iv_max_share:
                analytics.logEvent("NOW_PLAYING_NORMAL", "SHARE");

                // The share text comes from the base class's getShareText and goes out through a
                // plain-text ACTION_SEND chooser flow.
                if (Callback.arrayList_play.size() > 0 && getContext() != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;

            case R.id.iv_max_bug:
                analytics.logEvent("NOW_PLAYING_NORMAL", "REPORT");
                // ReportActivity receives the current station's id as post_id and its title as
                // post_title, both taken at Callback.playPos.
                if (Callback.arrayList_play.size() > 0) {
                    Intent i = new Intent(getActivity(), ReportActivity.class);
                    i.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    i.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;

            case R.id.iv_max_rate:
                analytics.logEvent("NOW_PLAYING_NORMAL", "RATE");
                if (Callback.arrayList_play.size() > 0) {
                    Dialog dialog = new Dialog(getActivity());

                    TextView textView = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_review, R.id.tv_rate);

                    RatingBar ratingBar = dialog.findViewById(R.id.rb_add);
                    EditText etReport = dialog.findViewById(R.id.et_report);
                    ProgressBar pb_rate = dialog.findViewById(R.id.pb_rate);

                    // Empty when detached. Otherwise this is the device's ANDROID_ID, passed as
                    // one of the arguments to the get_rating request below.
                    String deviceId = getActivity() != null ? Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) : "";

                    // Limits the bar to whole stars.
                    ratingBar.setStepSize(Float.parseFloat("1"));

                    // A stored user rating of "" or "0" counts as no rating. In that case
                    // GetRating runs a get_rating request for this station and device, and
                    // NormalRatingListener receives the progress bar, rating bar, message field
                    // and title view to fill in. Any other value shows the stored rating and
                    // message with the thanks text, and no request is made.
                    if (Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("") || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {
                        GetRating getRating = new GetRating(new NormalRatingListener(this, pb_rate, ratingBar, etReport, textView), helper.callAPI("get_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", "", deviceId, "", "", "", "", "", "", "", null));
                        getRating.execute();

                    } else if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) != 0 && !Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                        textView.setText(getString(R.string.thanks_for_rating));
                        etReport.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                        ratingBar.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                    } else {
                        ratingBar.setRating(1);
                    }

                    // Submit passes the rating bar, message field and dialog to
                    // NormalSubmitRatingClick. The close icon and the cancel button each get a
                    // listener built from the dialog and the value 2.
                    dialog.findViewById(R.id.tv_submit_btn).setOnClickListener(new NormalSubmitRatingClick(this, ratingBar, etReport, dialog));
                    dialog.findViewById(R.id.iv_rate_close).setOnClickListener(new AboutLatestDialogClickListener(dialog, 2));
                    dialog.findViewById(R.id.tv_cancel_btn).setOnClickListener(new DrawerSettingsClickListener(dialog, 2));

                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), false);
                }
                break;
        }
    }

    /**
     * Inverts the favorite flag of the station at index i, updates the like button, then mirrors
     * the change into the saved id list. An id is added only if absent and removed when
     * unfavorited, and a missing saved list starts empty. Example: unfavoriting id "17" with saved
     * ["4","17"] saves ["4"]; favoriting "9" then saves ["4","9"].
     */
    public final void toggleFavorite(int i) {
        boolean isFav = !Callback.arrayList_play.get(i).IsFav();
        ItemRadio radio = Callback.arrayList_play.get(i);
        radio.setIsFav(isFav);
        changeFav(Callback.arrayList_play.get(i).IsFav());
        // This local SharedPref shadows the inherited field for the rest of the method.
        SharedPref sharedPref = new SharedPref(getContext());
        ArrayList<String> stringArrayList = sharedPref.getFavList();
        stringArrayList = (stringArrayList == null) ? new ArrayList<>() : stringArrayList;
        if (isFav && !stringArrayList.contains(Callback.arrayList_play.get(i).getId())) {
            stringArrayList.add(Callback.arrayList_play.get(i).getId());
        } else if (!isFav) {
            stringArrayList.remove(Callback.arrayList_play.get(i).getId());
        }

        sharedPref.saveFavList(stringArrayList);
    }

    // Offers to stop the sleep timer that is already running
    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showSleepTimerDialog() {
        // The stop button hands this fragment and the dialog to NormalCancelTimerClick. The cancel
        // view returned by DialogViewFactory gets a listener built from the dialog and the value
        // 2.
        Dialog dialog = new Dialog(getActivity());
        View cancelView = DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);
        dialog.findViewById(R.id.tv_dialog_stop).setOnClickListener(new NormalCancelTimerClick(this, dialog));
        cancelView.setOnClickListener(new AboutSettingsDialogClickListener(dialog, 2));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * While Callback.isPlayed is true, ACTION_TOGGLE is sent without any network check. Otherwise
     * ACTION_PLAY is sent only when a network is available. Nothing happens while the fragment is
     * detached, and an empty playlist shows the no-selection message.
     */
    public void playPause() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                Intent playerAction = new Intent(getActivity(), PlayerService.class);
                if (Callback.isPlayed) {
                    playerAction.setAction("action.ACTION_TOGGLE");
                    getActivity().startService(playerAction);
                } else {
                    if (helper.isNetworkAvailable()) {
                        playerAction.setAction("action.ACTION_PLAY");
                        getActivity().startService(playerAction);
                    } else {
                        helper.showSnackBar(getString(R.string.internet_not_connected), false);
                    }
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), false);
            }
        }
    }

    /**
     * Needs an attached activity, a non-empty playlist and a network. This method does not change
     * Callback.playPos; it only sends ACTION_PREVIOUS to PlayerService.
     */
    public void previous() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent playerAction = new Intent(getActivity(), PlayerService.class);
                    playerAction.setAction("action.ACTION_PREVIOUS");
                    getActivity().startService(playerAction);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), false);
                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), false);
            }

        }
    }

    /**
     * Same checks as previous, then sends ACTION_NEXT. Callback.playPos is not changed here.
     */
    public void next() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent playerAction = new Intent(getActivity(), PlayerService.class);
                    playerAction.setAction("action.ACTION_NEXT");
                    getActivity().startService(playerAction);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), false);

                }
            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), false);
            }

        }
    }

    /**
     * Callback.isRecording picks the direction; this method never sets that flag itself. Starting
     * needs a live PlayerService instance with both Callback.isPlayed and Callback.isTogglePlay
     * true. The tint is cleared before the recording drawable is set. Stopping restores the base
     * class's imageTintList and the idle icon for the current theme.
     */
    public void startOrStopRecording() {
        final MYRecord myRecord = new MYRecord(getActivity());
        if (!Callback.isRecording) {
            if (PlayerService.getInstance() != null && Callback.isPlayed && Callback.isTogglePlay) {
                myRecord.startRecord();
                iv_microphone.setImageTintList(null);
                if (ApplicationUtil.isDarkMode()) {
                    iv_microphone.setImageResource(R.drawable.recording_c);
                } else {
                    iv_microphone.setImageResource(R.drawable.recording_c);

                }
                helper.showSnackBar(getResources().getString(R.string.recording_start), true);
            } else {
                helper.showSnackBar(getResources().getString(R.string.not_start_fm), false);
            }
        } else {
            myRecord.stopRecord();
            iv_microphone.setImageTintList(imageTintList);
            if (ApplicationUtil.isDarkMode()) {
                iv_microphone.setImageResource(R.drawable.recording_w);
            } else {
                iv_microphone.setImageResource(R.drawable.recording_b);
            }
            helper.showSnackBar(getResources().getString(R.string.recording_complete), true);
        }
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio radio) {
        titleText.setText(radio.getRadioTitle() + " . " + radio.getCategoryName());
        songText.setText(Callback.songName);

        countText.setText((viewPager.getCurrentItem() + 1) + "/" + Callback.arrayList_play.size());

        changeFav(radio.IsFav());
        if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.lastAddedFrom)) {
            viewPager.setAdapter(pagerAdapter);
            Callback.isNewAdded = false;
        }

        // setCurrentItem is retried once after notifyDataSetChanged if the first call throws, for
        // example when the list size changed under the pager.
        try {
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean play) {
        // PlayPauseView.change receives the negation of play, so true from the event bus leads to
        // change(false).
        playPauseView.change(!play);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeFav(Boolean fav) {
        favoriteButton.setLiked(fav);

    }

    /**
     * While buffering, the spinner layout replaces the button; INVISIBLE keeps the button's space
     * in the layout. When buffering ends, the button returns and changePlayPauseIcon(true) sets
     * its icon.
     */
    public void isBuffering(Boolean buffering) {
        if (buffering) {
            playPauseView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(MessageEvent e) {
        if (e.message.equals("buffer")) {
            isBuffering(e.flag);
        } else {
            changePlayPauseIcon(e.flag);
        }

        if (e.message.equals("change_data")) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio r) {
        changeText(r);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("songName")) {
            songText.setText(Callback.songName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            boolean perm = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (perm) {
                startOrStopRecording();
            }
            if (!perm) {
                helper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final class PlayerPagerAdapter extends PagerAdapter {
        public final FragmentPlayerNormal outer = FragmentPlayerNormal.this;

        public final LayoutInflater inflater;
        /**
         * Starts empty and is overwritten with Callback.addedFrom each time a page is built.
         * Comparing the two tells whether the pages came from a different playlist source.
         */
        public String lastAddedFrom = "";

        public PlayerPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Reads the shared list on every call, so the pager needs notifyDataSetChanged or a
            // new setAdapter after the list changes.
            return Callback.arrayList_play.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.row_viewpager_player_normal, container, false);

            final RoundedImageView image = view.findViewById(R.id.image);
            ImageView imageView = view.findViewById(R.id.iv_vp_play);
            ProgressBar progressBar = view.findViewById(R.id.loading);


            final RelativeLayout background = view.findViewById(R.id.background);

            lastAddedFrom = Callback.addedFrom;

            // The currently playing station's page hides its overlay button. Other pages keep it
            // visible for NormalPlayClickListener.
            if (Callback.playPos == position) {
                imageView.setVisibility(View.GONE);
            }

            // The full image goes into the rounded view with a placeholder, and the callback hides
            // the page's spinner whether loading succeeds or fails.
            Picasso.get()
                    .load(Callback.arrayList_play.get(position).getImage())
                    .placeholder(ApplicationUtil.placeholderSong())
                    .into(image, new ProgressHidingCallback(progressBar));

            // A 100 by 100 center-cropped thumbnail is loaded only to derive the page background's
            // colors through PaletteTintTarget.
            Picasso.get()
                    .load(Callback.arrayList_play.get(position).getImageThumb())
                    .centerCrop()
                    .resize(100, 100)
                    .into(new PaletteTintTarget(background));

            // The listener receives this adapter and the overlay button; onPageSelected also
            // triggers it by calling performClick.
            imageView.setOnClickListener(new NormalPlayClickListener(this, imageView));

            // This is the tag onPageSelected searches for with findViewWithTag.
            view.setTag("myview" + position);

            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the inflated view itself, so the pager matches views to pages by
            // equality.
            return view.equals(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Called for pages outside the offscreen limit; the view is removed from the pager,
            // and instantiateItem inflates a fresh one if the page returns.
            container.removeView((View) object);
        }

        /**
         * Hides the loading indicator once the image request finishes, successfully or not.
         */
        public static final class ProgressHidingCallback implements com.squareup.picasso.Callback {

            public final ProgressBar progressBar;

            public ProgressHidingCallback(ProgressBar progressBar) {
                this.progressBar = progressBar;
            }

            @Override
            public final void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public final void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Generates a palette from the loaded thumbnail for the page background.
         */
        public static final class PaletteTintTarget implements Target {

            public final RelativeLayout background;

            public PaletteTintTarget(RelativeLayout background) {
                this.background = background;
            }

            @Override
            public final void onPrepareLoad(Drawable drawable) {
            }

            @Override
            public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                // Palette.Builder.generate with a listener works asynchronously, and
                // NormalPaletteTintListener receives the result together with the page's
                // background layout. If building the palette throws, the error is printed and the
                // background is left unchanged.
                try {
                    Palette.Builder builder = Palette.from(bitmap);
                    builder.generate(new NormalPaletteTintListener(background));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onBitmapFailed(Exception e, Drawable drawable) {
            }
        }
    }

    public static final int DEFAULT_PAGE_OFFSET = 0;

    @Override
    public void onStart() {
        // Registers before super.onStart. Sticky events already posted arrive during this call, so
        // the spinner, play icon and labels match the service's last reported state.
        if (getActivity() != null) {
            GlobalBus.getBus().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregisters under the same attached-activity check used in onStart, and after onStop the
        // fragment receives no further bus events.
        if (getActivity() != null) {
            GlobalBus.getBus().unregister(this);
        }
        super.onStop();
    }
}
