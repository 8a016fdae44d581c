/*
 * Runs a now-playing screen: a ViewPager of station pages built from the shared play list in
 * Callback, with controls that send action intents to PlayerService, a volume bar tied to the
 * music stream, and dialogs for rating, sleep timer and recording. Every control and page reads
 * Callback.arrayList_play at Callback.playPos, so that list and index are the shared state behind
 * the whole screen. Views are bound in onCreateView, and the event bus is registered in onStart
 * and released in onStop. Sticky ItemRadio and MessageEvent posts then refresh the titles,
 * favourite state, buffering spinner and play/pause icon. Favourites are kept in SharedPref as a
 * list of station ids.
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

import app.listeners.ProfileEditDismissClickListener;
import app.listeners.ProfileSaveClickListener;
import app.listeners.PurchasesDismissListener;

import app.player.listeners.CancelSleepTimerClickListener;
import app.player.listeners.ColorFlowPlayClickListener;
import app.player.listeners.DialogViewFactory;
import app.player.listeners.DismissDialogClickListener;
import app.player.listeners.FlowBitmapTarget;
import app.player.listeners.PickerValueChangeListener;
import app.player.listeners.RatingProgressListener;
import app.player.listeners.SetSleepTimerClickListener;
import app.player.listeners.SubmitRatingClickListener;
import app.player.listeners.TimerValueChangeListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as sharedPref, iv_timer, volumeSeekBar, audioManager and imageTintList are inherited
 * from BasePlayerFragment and are assigned or read here.
 */
public class FragmentPlayerColorFlow extends BasePlayerFragment implements View.OnClickListener {

    /**
     * Used for snackbars, network checks and building the rating API request.
     */
    public Helper helper;

    /**
     * Created fresh on each view creation; its addedFrom is compared with Callback.addedFrom to
     * decide when the pager must be given the adapter again.
     */
    public PlayerPagerAdapter pagerAdapter;

    public ViewPager viewPager;

    /**
     * Shown in place of playPauseView while the stream is buffering (see isBuffering).
     */
    public RelativeLayout loadingLayout;
    public PlayPauseView playPauseView;
    public TextView titleText;
    public TextView songText;
    public TextView countText;
    public View blurBackground;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView rateButton;
    public ImageView shareButton;
    public ImageView bugButton;
    public ImageView volumeDownIcon;
    public ImageView volumeUpIcon;
    public ImageView microphoneButton;
    public LikeButton favoriteButton;
    public ImageView equalizerButton;
    /**
     * Every control logs under the "NOW_PLAYING_COLOR_FLOW" key with an action label such as
     * "PLAY_PAUSE" or "NEXT".
     */
    public FirebaseAnalyticsUtil analytics;

    /**
     * Used as the first slot of permission arrays and grant results, and as the child index where
     * pager pages are inserted.
     */
    public static final int ZERO_INDEX = 0;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_player_color_flow, container, false);

        setHasOptionsMenu(true);

        helper = new Helper(getContext());

        sharedPref = new SharedPref(getContext());
        analytics = new FirebaseAnalyticsUtil(getContext());

        pagerAdapter = new PlayerPagerAdapter();
        viewPager = root.findViewById(R.id.viewPager_player);
        // Keeps up to five pages on each side of the current one alive, so onPageSelected can
        // usually find a neighbouring page by its tag instead of getting null.
        viewPager.setOffscreenPageLimit(5);
        try {
            // On a freshly inflated pager getAdapter() is null, so the adapter is always set here;
            // the isNewAdded and addedFrom checks matter when the same test runs again in
            // changeText.
            if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.addedFrom)) {
                viewPager.setAdapter(pagerAdapter);
            }
            // ViewPager throws if the adapter count changed without notifyDataSetChanged; the
            // catch notifies and then retries the same position.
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
                ItemRadio itemRadio = Callback.arrayList_play.get(position);
                titleText.setText(itemRadio.getRadioTitle() + " . " + itemRadio.getCategoryName());
                songText.setText(Callback.songName);
                countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());
                // The tag matches the "myview" + position tag set in instantiateItem; a page
                // outside the off-screen limit is not found and nothing is clicked.
                View view = viewPager.findViewWithTag("myview" + position);
                if (view != null) {
                    ImageView iv_play = view.findViewById(R.id.iv_vp_play);
                    iv_play.performClick();
                    iv_play.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        blurBackground = root.findViewById(R.id.iv_blur_bg);
        loadingLayout = root.findViewById(R.id.rl_music_loading);
        playPauseView = root.findViewById(R.id.iv_music_play);

        titleText = root.findViewById(R.id.tv_title_player);
        songText = root.findViewById(R.id.tv_song_player);
        countText = root.findViewById(R.id.tv_count_player);
        previousButton = root.findViewById(R.id.iv_previous);
        nextButton = root.findViewById(R.id.iv_next);
        volumeDownIcon = root.findViewById(R.id.volumeDown);
        volumeUpIcon = root.findViewById(R.id.volumeUp);
        iv_timer = root.findViewById(R.id.iv_timer);

        microphoneButton = root.findViewById(R.id.iv_microphone);

        playPauseView.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);
        volumeDownIcon.setOnClickListener(this);
        volumeUpIcon.setOnClickListener(this);

        // Audio setup only happens when the fragment is attached to an activity; the seek bar
        // range copies the music stream's range, so a stream with maximum 15 and current level 7
        // gives max 15 and progress 7.
        volumeSeekBar = root.findViewById(R.id.volumeSeekBar);
        if (getActivity() != null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Any slider movement restores the un-muted icon, because a new level is about
                    // to be written.
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDownIcon.setImageDrawable(drawable);

                    // Each progress value is written straight to the music stream; flags 0 means
                    // the system volume panel is not shown.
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

        equalizerButton = root.findViewById(R.id.iv_max_equalizer);
        favoriteButton = root.findViewById(R.id.iv_max_favorite);
        rateButton = root.findViewById(R.id.iv_max_rate);
        shareButton = root.findViewById(R.id.iv_max_share);
        bugButton = root.findViewById(R.id.iv_max_bug);

        equalizerButton.setOnClickListener(this);

        // The button stays disabled on an empty list because toggleFavorite indexes
        // Callback.arrayList_play at playPos.
        if (Callback.arrayList_play.size() <= 0) {
            favoriteButton.setEnabled(false);
        } else {
            favoriteButton.setEnabled(true);
        }

        // Both callbacks call toggleFavorite, which flips the item's own flag rather than reading
        // the button's state; exceptions are only printed, so a failing toggle does not crash the
        // screen.
        favoriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "LIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "UNLIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bugButton.setOnClickListener(this);

        // With a sleep timer already running, the active icon is shown and updateTimer resumes the
        // countdown display from the stored sleep time.
        if (sharedPref.getIsSleepTimeOn()) {
            iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_c));
            sharedPref.setCheckSleepTime();
            updateTimer(sharedPref.getSleepTime());
        } else {
            iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_w));
        }

        // The microphone icon reflects the shared recording flag, so it stays correct after the
        // view is recreated.
        if (Callback.isRecording) {
            microphoneButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_c));
        } else {
            microphoneButton.setImageDrawable(getResources().getDrawable(R.drawable.recording_w));
        }

        return root;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Play, previous and next stop any recording in progress before changing playback.
        MYRecord myRecord = new MYRecord(getActivity());
        switch (v.getId()) {
            case R.id.iv_music_play:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "PLAY_PAUSE");
                playPause();
                break;
            case R.id.iv_max_equalizer:
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "EQUALIZER");

                // The equalizer opens only after something has been played and the fragment is
                // attached.
                if (Callback.isPlayed && getActivity() != null) {
                    Intent equalizerIntent = new Intent(getActivity(), EqualizerActivity.class);
                    ContextCompat.startActivity(getActivity(), equalizerIntent, null);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_favorite:
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "FAVORITE");
                toggleFavorite(Callback.playPos);
                break;
            case R.id.iv_max_rate:
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "RATE");
                if (Callback.arrayList_play.size() > 0) {
                    Dialog dialog_rate = new Dialog(getActivity());
                    // The value returned by setupDialogView is the tv_rate view, used below as the
                    // dialog's heading.
                    TextView textView = (TextView) DialogViewFactory.setupDialogView(dialog_rate, Window.FEATURE_NO_TITLE, R.layout.dialog_review, R.id.tv_rate);

                    RatingBar ratingBar = dialog_rate.findViewById(R.id.rb_add);
                    EditText msg = dialog_rate.findViewById(R.id.et_report);
                    ProgressBar progressBar = dialog_rate.findViewById(R.id.pb_rate);

                    String device_id;
                    if (getActivity() != null) {
                        // The device's ANDROID_ID is sent with the rating request; when detached
                        // an empty id is used.
                        device_id = android.provider.Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        device_id = "";
                    }

                    // Limits the rating to whole stars.
                    ratingBar.setStepSize(Float.parseFloat("1"));

                    // With no local rating ("" or "0") the existing rating is fetched in the
                    // background, and RatingProgressListener receives the progress bar, rating
                    // bar, message field and heading to fill in. Otherwise the stored rating is
                    // shown directly: a user rating of "4" sets four stars, shows the thanks
                    // heading and restores the saved message.
                    if (Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("") || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {
                        @SuppressLint("StaticFieldLeak")
                        GetRating getRating = new GetRating(new RatingProgressListener(this, progressBar, ratingBar, msg, textView), helper.callAPI("get_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", "", device_id, "", "", "", "", "", "", "", null));
                        getRating.execute();

                    } else {
                        if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) != 0 && !Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                            textView.setText(getString(R.string.thanks_for_rating));
                            msg.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                            ratingBar.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                        } else ratingBar.setRating(1);
                    }

                    // Submit is handled by SubmitRatingClickListener with the bar, message and
                    // dialog; the close icon and cancel button each get their own dialog listener.
                    dialog_rate.findViewById(R.id.tv_submit_btn).setOnClickListener(new SubmitRatingClickListener(this, ratingBar, msg, dialog_rate));
                    dialog_rate.findViewById(R.id.iv_rate_close).setOnClickListener(new PurchasesDismissListener(dialog_rate, 1));
                    dialog_rate.findViewById(R.id.tv_cancel_btn).setOnClickListener(new DismissDialogClickListener(dialog_rate));

                    // A transparent window background lets the layout's own shape show, and the
                    // custom animation style applies when the dialog enters and leaves.
                    dialog_rate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog_rate.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    // The window is sized to full width and to its content's height.
                    DialogSizer.setSize(dialog_rate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_share:
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "SHARE");
                // Shares plain text from getShareText through the system ACTION_SEND chooser flow;
                // an empty list or missing context only shows a snackbar.
                if (Callback.arrayList_play.size() > 0 && getContext() != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }

                break;
            case R.id.iv_max_bug:
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "REPORT");
                if (Callback.arrayList_play.size() > 0) {
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    // The report screen receives the current station's id and title as "post_id"
                    // and "post_title".
                    intent.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    intent.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_previous:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "PREVIOUS");
                previous();
                break;
            case R.id.iv_next:
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "NEXT");
                next();
                break;
            case R.id.iv_timer:
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "TIMER");
                // An active timer can always be cancelled, even when nothing is playing; a new
                // timer can only be set while something has been played.
                if (Callback.isPlayed) {
                    if (sharedPref.getIsSleepTimeOn()) {
                        showTimerCancelDialog();
                    } else {
                        final Dialog dialog_timer = new Dialog(getActivity());
                        NumberPicker hourPicker = (NumberPicker) DialogViewFactory.setupDialogView(dialog_timer, Window.FEATURE_NO_TITLE, R.layout.dialog_time_pickers, R.id.hours_picker);
                        NumberPicker minutePicker = dialog_timer.findViewById(R.id.minute_picker);
                        View cancelTv = dialog_timer.findViewById(R.id.tv_dialog_cancel);
                        Button okayTv = dialog_timer.findViewById(R.id.tv_dialog_ok);

                        // OK starts disabled. Each picker's listener is given the OK button and
                        // the other picker, so the button state is recomputed whenever either
                        // value changes.
                        okayTv.setEnabled(false);

                        hourPicker.setOnValueChangedListener(new TimerValueChangeListener(okayTv, minutePicker));
                        minutePicker.setOnValueChangedListener(new PickerValueChangeListener(okayTv, hourPicker));

                        // SetSleepTimerClickListener reads both pickers when OK is pressed and is
                        // given the dialog.
                        okayTv.setOnClickListener(new SetSleepTimerClickListener(this, hourPicker, minutePicker, dialog_timer));

                        cancelTv.setOnClickListener(new ProfileEditDismissClickListener(dialog_timer, 1));

                        dialog_timer.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog_timer.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                        DialogSizer.setSize(dialog_timer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                } else {
                    if (sharedPref.getIsSleepTimeOn()) {
                        showTimerCancelDialog();
                    } else {
                        helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
                    }
                }
                break;
            case R.id.iv_microphone:
                analytics.logEvent("NOW_PLAYING_COLOR_FLOW", "RECORD");
                // Required permission depends on SDK level: 33 and up needs READ_MEDIA_AUDIO, 29
                // to 32 needs READ_EXTERNAL_STORAGE, and 23 to 28 needs WRITE_EXTERNAL_STORAGE.
                // Below 23 it counts as granted, since runtime permissions do not exist there. A
                // request uses code 101, and onRequestPermissionsResult continues the recording on
                // grant; with no context nothing happens.
                Boolean checkAudioVideoPermission = false;
                if (getContext() != null) {
                    int androidVersion = Build.VERSION.SDK_INT;
                    if (androidVersion >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            String[] arrayOfString = new String[1];
                            arrayOfString[ZERO_INDEX] = Manifest.permission.READ_MEDIA_AUDIO;
                            requestPermissions(arrayOfString, 101);
                            checkAudioVideoPermission = false;
                        } else {
                            checkAudioVideoPermission = true;
                        }
                    } else if (androidVersion >= Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] arrayOfString = new String[1];
                            arrayOfString[ZERO_INDEX] = Manifest.permission.READ_EXTERNAL_STORAGE;
                            requestPermissions(arrayOfString, 101);
                            checkAudioVideoPermission = false;
                        } else {
                            checkAudioVideoPermission = true;
                        }
                    } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && androidVersion >= Build.VERSION_CODES.M) {
                        String[] arrayOfString = new String[1];
                        arrayOfString[ZERO_INDEX] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        requestPermissions(arrayOfString, 101);
                        checkAudioVideoPermission = false;
                    } else {
                        checkAudioVideoPermission = true;
                    }
                }
                if (checkAudioVideoPermission) {
                    startOrStopRecording();
                }

                break;
            case R.id.volumeUp:
                // Volume up first clears any mute, then raises the stream one step and reads the
                // level back so the slider shows what the system actually applied.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);

                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                // The volume-down icon returns to its un-muted form after volume up.
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDownIcon.setImageDrawable(drawable);
                break;
            case R.id.volumeDown:
                // The volume-down icon toggles mute and does not lower the level. isStreamMute
                // needs API 23, so older devices can only mute here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                } else {
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        Drawable drawableVolumeDown = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                        volumeDownIcon.setImageDrawable(drawableVolumeDown);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        Drawable drawableVolumeMute = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_mute);
                        volumeDownIcon.setImageDrawable(drawableVolumeMute);
                    }
                }
                break;
        }
    }


    /**
     * Flips the favourite flag on the play-list item itself, updates the like button, then saves
     * the change in the stored id list.
     */
    public final void toggleFavorite(int position){
        ItemRadio currentItem = Callback.arrayList_play.get(position);

        boolean shouldBeFav = !currentItem.IsFav();

        currentItem.setIsFav(shouldBeFav);

        changeFav(Callback.arrayList_play.get(position).IsFav());

        // A local SharedPref shadows the field of the same name for this save.
        SharedPref sharedPref = new SharedPref(getContext());

        ArrayList<String> arrayList = sharedPref.getFavList();

        // A missing stored list is treated as empty.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // Ids are added only when absent, so the list holds no duplicates; for example, ["12"]
        // becomes ["12", "7"] when station 7 is liked, and goes back to ["12"] when it is unliked.
        if (shouldBeFav && !arrayList.contains(Callback.arrayList_play.get(position).getId()))
            arrayList.add(Callback.arrayList_play.get(position).getId());
        else if (!shouldBeFav) {
            arrayList.remove(Callback.arrayList_play.get(position).getId());
        }

        sharedPref.saveFavList(arrayList);
    }

    /**
     * One page per entry of Callback.arrayList_play. getCount reads the live list, so any change
     * to that list must be followed by notifyDataSetChanged or setAdapter, as onCreateView and
     * changeText do.
     */
    public final class PlayerPagerAdapter extends PagerAdapter {
        /**
         * Gives listeners that receive this adapter, such as ColorFlowPlayClickListener, a way to
         * reach the outer fragment.
         */
        public final FragmentPlayerColorFlow fragment = FragmentPlayerColorFlow.this;

        public final LayoutInflater inflater;
        /**
         * Holds "" until the first page is built, then the Callback.addedFrom value seen at that
         * time.
         */
        public String addedFrom = "";

        public PlayerPagerAdapter() {
            // Uses the fragment's inflater, so the adapter can only be built once the fragment is
            // attached, as it is in onCreateView.
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return Callback.arrayList_play.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View root = inflater.inflate(R.layout.row_viewpager_player_normal, container, false);
            RoundedImageView imageThumb = root.findViewById(R.id.image);
            ImageView imagePlay = root.findViewById(R.id.iv_vp_play);
            ProgressBar progressBar = root.findViewById(R.id.loading);
            RelativeLayout mainLayout = root.findViewById(R.id.background);


            // Records which source filled the play list, so changeText can reattach the adapter
            // when the source changes.
            addedFrom = Callback.addedFrom;
            // The page of the station already playing hides its play overlay; other pages keep
            // theirs for tapping.
            if (Callback.playPos == position) {
                imagePlay.setVisibility(View.GONE);
            }

            // The full image loads with a placeholder; ProgressHidingCallback hides the page
            // spinner whether it succeeds or fails.
            Picasso.get()
                    .load(Callback.arrayList_play.get(position).getImage())
                    .placeholder(ApplicationUtil.placeholderSong())
                    .into(imageThumb, new ProgressHidingCallback(progressBar));

            // A 100×100 centre-cropped thumbnail is handed to PaletteVibrantBackgroundTarget
            // together with the page's background layout.
            Picasso.get()
                    .load(Callback.arrayList_play.get(position).getImageThumb())
                    .centerCrop()
                    .resize(100, 100)
                    .into(new PaletteVibrantBackgroundTarget(mainLayout));

            imagePlay.setOnClickListener(new ColorFlowPlayClickListener(this, imagePlay));

            // This tag is how onPageSelected finds the page for a position.
            root.setTag("myview" + position);
            container.addView(root, ZERO_INDEX);
            return root;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the inflated view itself, so identity is plain equality.
            return view.equals(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 101 from the microphone button is handled. The first grant result
        // decides the outcome, and an empty result array counts as denied. The superclass is
        // called for every code.
        if (requestCode == 101) {
            boolean checkAllPermission = false;
            if (grantResults.length > 0 && grantResults[ZERO_INDEX] == PackageManager.PERMISSION_GRANTED) {
                startOrStopRecording();
                checkAllPermission = true;
            }
            if (!checkAllPermission) {
                helper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), Boolean.FALSE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * While playing, ACTION_TOGGLE is sent without a network check; starting from stopped needs a
     * network and sends ACTION_PLAY. Nothing happens when detached.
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
        // The view is told the opposite of the flag, so true here means switching to the
        // paused-state look inside PlayPauseView's own terms.
        playPauseView.change(!flag);
    }


    /**
     * Skipping forward needs a non-empty list and a network; the service performs the move.
     */
    public void next() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent intentPlayer = new Intent(getActivity(), PlayerService.class);
                    intentPlayer.setAction("action.ACTION_NEXT");
                    getActivity().startService(intentPlayer);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }

            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    /**
     * Mirrors next() with ACTION_PREVIOUS.
     */
    public void previous() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (helper.isNetworkAvailable()) {
                    Intent intentPlayer = new Intent(getActivity(), PlayerService.class);
                    intentPlayer.setAction("action.ACTION_PREVIOUS");
                    getActivity().startService(intentPlayer);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }

            } else {
                helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeFav(Boolean flag) {
        favoriteButton.setLiked(flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the "songName" message updates the song line, and it reads the current name from
        // Callback.songName rather than from the event.
        if (event.message.equals("songName")) {
            songText.setText(Callback.songName);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio item) {
        changeText(item);
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio item) {
        titleText.setText(item.getRadioTitle() + " . " + item.getCategoryName());
        songText.setText(Callback.songName);
        countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());
        changeFav(item.IsFav());
        if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.addedFrom)) {
            viewPager.setAdapter(pagerAdapter);
            Callback.isNewAdded = false;
        }
        // Same notify-and-retry as in onCreateView for when the list size changed under the
        // adapter.
        try {
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }
        try {
            Picasso.get()
                    .load(item.getImageThumb())
                    .centerCrop()
                    .resize(100, 100)
                    .into(new FlowBitmapTarget(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(MessageEvent event) {
        if (event.message.equals("buffer"))
            isBuffering(event.flag);
        else
            changePlayPauseIcon(event.flag);
        if (event.message.equals("change_data")) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    public void isBuffering(Boolean flag) {
        // During buffering the play control is swapped for the loading layout. When buffering ends
        // the control returns and the icon is set as for changePlayPauseIcon(true).
        if (flag) {
            playPauseView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(true);
        }
    }

    /**
     * A recording starts only when the player service instance exists and both isPlayed and
     * isTogglePlay are true; otherwise a "not started" snackbar is shown. Stopping restores the
     * inherited tint and the uncoloured icon for the current theme.
     */
    public void startOrStopRecording() {
        MYRecord myRecord = new MYRecord(getActivity());
        if (!Callback.isRecording) {
            if (PlayerService.getInstance() != null) {
                if (Callback.isPlayed && Callback.isTogglePlay) {
                    myRecord.startRecord();
                    // The tint is cleared so the coloured recording drawable shows as drawn.
                    microphoneButton.setImageTintList(null);
                    if (ApplicationUtil.isDarkMode()) {
                        microphoneButton.setImageResource(R.drawable.recording_c);
                    } else {
                        microphoneButton.setImageResource(R.drawable.recording_c);
                    }
                    helper.showSnackBar(getResources().getString(R.string.recording_start), Boolean.TRUE);
                    return;
                }
                helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
                return;
            }
            helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
        } else {
            myRecord.stopRecord();
            microphoneButton.setImageTintList(imageTintList);
            if (ApplicationUtil.isDarkMode()) {
                microphoneButton.setImageResource(R.drawable.recording_w);
            } else {
                microphoneButton.setImageResource(R.drawable.recording_b);
            }
            helper.showSnackBar(getResources().getString(R.string.recording_complete), Boolean.TRUE);
        }
    }

    @Override
    public void onStart() {
        // Registration here and removal in onStop keep event delivery within the visible lifetime,
        // after onCreateView has bound the views that the handlers write to.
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

    @Override
    public boolean changeIconColor() {
        return true;
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showTimerCancelDialog() {
        final Dialog dialog = new Dialog(getActivity());
        TextView cancelTv = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);

        TextView okayTv = dialog.findViewById(R.id.tv_dialog_stop);

        okayTv.setOnClickListener(new CancelSleepTimerClickListener(this, dialog));
        cancelTv.setOnClickListener(new ProfileSaveClickListener(dialog, 1));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


}
