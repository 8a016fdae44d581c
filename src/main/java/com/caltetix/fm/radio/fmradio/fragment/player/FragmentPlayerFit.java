/*
 * Drives a radio "now playing" screen: a swipeable pager of station artwork, transport buttons,
 * volume controls, a sleep timer, recording, favorite, rating, sharing and reporting. It keeps no
 * playlist of its own; it reads and writes the static fields on Callback (arrayList_play, playPos,
 * isPlayed, addedFrom, isNewAdded, songName, isRecording), which the player service shares.
 * Playback commands go out as intent actions to PlayerService, and state comes back through
 * GlobalBus events, which are received only between onStart and onStop. onCreateView must run
 * before any click or event handler, because it creates the helpers and binds every view those
 * handlers use.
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

import app.listeners.GenderClickListener;
import app.listeners.RegisterCloseClickListener;
import app.listeners.MixedActionClickListener;
import app.listeners.RegisterSubmitListener;

import app.player.listeners.ColorTintListener;
import app.player.listeners.DialogViewFactory;
import app.player.listeners.FitSleepTimerCancelListener;
import app.player.listeners.RatingSubmitClickListener;
import app.player.listeners.FitSleepTimerSetListener;
import app.player.listeners.FitRatingListener;
import app.player.listeners.SleepPickerValueListener;
import app.player.listeners.PairedSleepPickerListener;
import app.player.listeners.PlayButtonClick;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPlayerFit extends BasePlayerFragment implements View.OnClickListener {

    /**
     * Created in onCreateView; shows snackbars and checks the network for the transport and dialog
     * handlers.
     */
    public Helper utilHelper;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Pages through Callback.arrayList_play; its current item is kept in step with
     * Callback.playPos by changeText and onCreateView.
     */
    public ViewPager pager;
    public PlayerPagerAdapter pageAdapter;
    public PlayPauseView play_pause;
    public TextView txt_title, txt_song, txt_count;
    /**
     * Loading overlay; isBuffering shows it in place of play_pause and hides it again.
     */
    public RelativeLayout lytLoading;

    public ImageView iv_max_eq, iv_max_rate, iv_max_share, iv_max_bug, iv_microphone, volumeUp, volumeDown;
    public LikeButton iv_max_fav;

    /**
     * Every click handler logs under the "NOW_PLAYING_FIT" category with a per-button action name.
     */
    public FirebaseAnalyticsUtil firebaseAnalyticsUtil;

    /**
     * Builds one artwork page per entry of the shared play list. The inner fragment reference and
     * the addedFrom marker let the listener and the outer class detect when the list came from a
     * different source.
     */
    public final class PlayerPagerAdapter extends PagerAdapter {
        public final FragmentPlayerFit fragment = FragmentPlayerFit.this;
        public final LayoutInflater inflater;
        /**
         * Holds the Callback.addedFrom value seen when pages were last built; it starts empty, so
         * the first compare in changeText or onCreateView depends on Callback's value.
         */
        public String addedFrom = "";

        /**
         * Uses the fragment's inflater, so the adapter can only be built once the fragment is
         * attached, as it is in onCreateView.
         */
        PlayerPagerAdapter() {
            inflater = getLayoutInflater();
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false because ViewPager expects the page to be added by
            // hand below.
            View imageLayout = inflater.inflate(R.layout.row_viewpager_player_fit, container, false);
            RoundedImageView image = imageLayout.findViewById(R.id.image);
            ImageView play = imageLayout.findViewById(R.id.iv_vp_play);
            ProgressBar progressBar = imageLayout.findViewById(R.id.loading);

            RelativeLayout relative = imageLayout.findViewById(R.id.background);


            // Refreshed on every page build, so the adapter always remembers the most recent
            // source of the shared list.
            addedFrom = Callback.addedFrom;

            // The overlay play button is hidden on the page that is already playing; other pages
            // keep it so a tap or a swipe can start them.
            if (Callback.playPos == position) {
                play.setVisibility(View.GONE);
            }

            // The full image goes straight into the rounded view with a placeholder, and the
            // spinner is hidden whether the load succeeds or fails, so it never spins forever.
            Picasso.get().load(Callback.arrayList_play.get(position).getImage())
                    .placeholder(ApplicationUtil.placeholderSong())
                    .into(image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });

            // A separate 100x100 center-cropped thumbnail is loaded only to extract colours;
            // keeping it small keeps the Palette work cheap.
            Picasso.get().load(Callback.arrayList_play.get(position).getImageThumb())
                    .centerCrop().resize(100, 100)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Palette generation runs asynchronously and hands the result to
                            // ColorTintListener together with the page background. Any exception
                            // from a bad bitmap is printed so one page cannot break the pager.
                            try {
                                Palette.from(bitmap)
                                        .generate(new ColorTintListener(relative));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });


            // The listener gets this adapter and the button; onPageSelected later triggers this
            // same listener with performClick.
            play.setOnClickListener(new PlayButtonClick(this, play));


            // The tag lets onPageSelected find this page with findViewWithTag. For example, page 3
            // is tagged "myview3".
            imageLayout.setTag("myview" + position);
            // Index 0 inserts the page first among the container's children; ViewPager lays pages
            // out by position, not by child order.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed once they fall outside the offscreen limit of 5 set in
            // onCreateView.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Read live from the shared list, so any change to that list needs
            // notifyDataSetChanged or a fresh setAdapter before the pager next lays out.
            return Callback.arrayList_play.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // View does not override equals, so this is an identity check between the page view
            // and the object returned by instantiateItem.
            return view.equals(object);
        }
    }


    /**
     * Flips the favorite flag on the item at pos, mirrors it on the like button, then syncs the
     * persisted id list. Now a favorite: the id is added only if absent, so the list never holds
     * duplicates. No longer a favorite: the first matching id is removed, and nothing happens if
     * it is not there.
     */
    public final void toggleFavorite(final int pos) {
        Boolean fav = !Callback.arrayList_play.get(pos).IsFav();
        Callback.arrayList_play.get(pos).setIsFav(fav);
        changeFav(Callback.arrayList_play.get(pos).IsFav());

        SharedPref sharedPref = new SharedPref(getContext());
        ArrayList<String> favData = sharedPref.getFavList();
        // A missing stored list is treated as empty so the add and remove below always have a list
        // to work on.
        if (favData == null) {
            favData = new ArrayList<>();
        }

        if (fav && !favData.contains(Callback.arrayList_play.get(pos).getId())) {
            favData.add(Callback.arrayList_play.get(pos).getId());
        } else if (!fav) {
            favData.remove(Callback.arrayList_play.get(pos).getId());
        }
        sharedPref.saveFavList(favData);
    }


    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showStopTimerDialog() {
        final Dialog dialog = new Dialog(getActivity());
        TextView cancel = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);
        TextView tv_dialog_stop = dialog.findViewById(R.id.tv_dialog_stop);
        tv_dialog_stop.setOnClickListener(new FitSleepTimerCancelListener(this, dialog));
        cancel.setOnClickListener(new RegisterSubmitListener(dialog, 1));
        // A transparent window background lets the layout's own shape show; the animation style is
        // applied before DialogSizer sizes the dialog to full width and content height.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeFav(final Boolean fav) {
        iv_max_fav.setLiked(fav);
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio itemRadio) {
        String titleData = itemRadio.getRadioTitle() + " . " + itemRadio.getCategoryName();
        txt_title.setText(titleData);
        txt_song.setText(Callback.songName);
        // Uses the pager's index before the setCurrentItem call below. With page index 2 showing
        // and 10 items, this reads "3/10".
        String countData = pager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size();
        txt_count.setText(countData);
        changeFav(itemRadio.IsFav());


        // The adapter is reattached when there is none yet, when the service flagged new items, or
        // when the list came from another source than the pages were built from. Reattaching
        // rebuilds every page. The new-items flag is cleared only here.
        if (pager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pageAdapter.addedFrom)) {
            pager.setAdapter(pageAdapter);
            Callback.isNewAdded = false;
        }
        // ViewPager throws IllegalStateException when the adapter's count changed without
        // notifyDataSetChanged. The catch notifies and retries once; a second failure propagates.
        try {
            pager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pageAdapter.notifyDataSetChanged();
            pager.setCurrentItem(Callback.playPos);
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean value) {
        play_pause.change(!value);
    }


    /**
     * Sticky, so the most recent ItemRadio posted on GlobalBus is delivered right after
     * registration in onStart, and a reopened screen shows the current station at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio itemRadio) {
        changeText(itemRadio);
    }


    /**
     * true swaps the play button for the loading overlay. false swaps back and forces the icon to
     * the playing state.
     */
    public void isBuffering(Boolean value) {
        if (value) {
            play_pause.setVisibility(View.INVISIBLE);
            lytLoading.setVisibility(View.VISIBLE);
        } else {
            play_pause.setVisibility(View.VISIBLE);
            lytLoading.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(true);
        }
    }

    /**
     * Sticky like onSongChange. Every MessageEvent that is not "buffer", including "songName" and
     * "change_data", also sets the play/pause icon from its flag. "change_data" additionally
     * redraws the text for the item at Callback.playPos.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(MessageEvent ms) {
        if (ms.message.equals("buffer")) {
            isBuffering(ms.flag);
        } else {
            changePlayPauseIcon(ms.flag);
        }
        if (ms.message.equals("change_data")) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    /**
     * Registration happens only while attached to an activity and is undone in onStop, so bus
     * events reach the views only while the fragment is started.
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
     * With an empty list it only warns. If a station has already been started, the service is
     * asked to toggle, with no network check. Otherwise a network check guards the play command.
     */
    public void playPause() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                if (Callback.isPlayed) {
                    intent.setAction("action.ACTION_TOGGLE");
                    getActivity().startService(intent);
                } else {
                    if (utilHelper.isNetworkAvailable()) {
                        intent.setAction("action.ACTION_PLAY");
                        getActivity().startService(intent);
                    } else {
                        utilHelper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                    }
                }
            } else {
                utilHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    /**
     * Unlike playPause, skipping always needs the network, since it starts a new stream. It also
     * needs a non-empty list.
     */
    public void previous() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (utilHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_PREVIOUS");
                    getActivity().startService(intent);
                } else {
                    utilHelper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            } else {
                utilHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    /**
     * Mirrors previous with the next action; the service decides which item comes next.
     */
    public void next() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                if (utilHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction("action.ACTION_NEXT");
                    getActivity().startService(intent);
                } else {
                    utilHelper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            } else {
                utilHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // A new MYRecord is made for every click; play, previous and next call stopRecord before
        // changing playback, so switching stations ends any recording.
        MYRecord record = new MYRecord(getActivity());
        switch (v.getId()) {

            case R.id.iv_microphone:
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "RECORD");
                // Which permission gates recording depends on the API level: READ_MEDIA_AUDIO from
                // 33, READ_EXTERNAL_STORAGE from 29 to 32, WRITE_EXTERNAL_STORAGE below 29.
                // Request code 101 matches onRequestPermissionsResult, which starts recording once
                // access is granted. With no context nothing happens.
                boolean permit;
                if (getContext() == null) {
                    permit = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                                101);
                        permit = false;
                    } else {
                        permit = true;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                101);
                        permit = false;
                    } else {
                        permit = true;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Before API 23 permissions are granted at install time and cannot be
                        // requested at runtime, so recording goes ahead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    101);
                            permit = false;
                        } else {
                            permit = true;
                        }
                    } else {
                        permit = true;
                    }
                }
                if (permit) {
                    startOrStopRecording();
                }
                break;


            case R.id.iv_music_play:
                record.stopRecord();
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "PLAY_PAUSE");
                playPause();
                break;
            case R.id.iv_previous:
                record.stopRecord();
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "PREVIOUS");
                previous();
                break;
            case R.id.iv_next:
                record.stopRecord();
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "NEXT");
                next();
                break;
            // While playing, this shows a picker when no timer is set and the stop dialog when one
            // is. When not playing, a running timer can still be stopped, but a new one cannot be
            // set and a snackbar explains why.
            case R.id.iv_timer:
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "TIMER");
                if (Callback.isPlayed) {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        final Dialog dialog = new Dialog(getActivity());
                        final NumberPicker hoursNumberPicker = (NumberPicker) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_pickers, R.id.hours_picker);

                        final NumberPicker minutesNumberPicker = dialog.findViewById(R.id.minute_picker);

                        Button cancel = dialog.findViewById(R.id.tv_dialog_cancel);
                        Button tv_dialog_ok = dialog.findViewById(R.id.tv_dialog_ok);
                        // OK starts disabled. Both picker listeners receive the button and the
                        // other picker, so they decide when OK becomes usable.
                        tv_dialog_ok.setEnabled(false);

                        hoursNumberPicker.setOnValueChangedListener(new SleepPickerValueListener(tv_dialog_ok, minutesNumberPicker));
                        minutesNumberPicker.setOnValueChangedListener(new PairedSleepPickerListener(tv_dialog_ok, hoursNumberPicker));

                        // The OK handler reads both pickers when tapped and owns the dialog, so it
                        // can close it after starting the timer.
                        tv_dialog_ok.setOnClickListener(new FitSleepTimerSetListener(this, hoursNumberPicker, minutesNumberPicker, dialog));
                        cancel.setOnClickListener(new MixedActionClickListener(dialog, 2));
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        showStopTimerDialog();
                    }
                } else {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        utilHelper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
                    } else {
                        showStopTimerDialog();
                    }
                }
                break;
            // Unmutes first, so a muted stream becomes audible at its next level, then raises the
            // volume by one step with flags 0, which shows no system UI. The seek bar is set from
            // the volume read back rather than volume + 1. Calling setProgress may fire the seek
            // bar listener, which writes that same value again.
            case R.id.volumeUp:
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDown.setImageDrawable(drawable);
                break;

            case R.id.volumeDown:
                // isStreamMute exists only from API 23, so newer devices toggle mute and swap the
                // icon. Older ones can only mute, and the icon stays as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

                        Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                        volumeDown.setImageDrawable(drawable1);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_mute);
                        volumeDown.setImageDrawable(drawable1);
                    }
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                break;

            case R.id.iv_max_favorite:
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "FAVORITE");
                toggleFavorite(Callback.playPos);
                break;
            case R.id.iv_max_equalizer:
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "EQUALIZER");
                // The equalizer opens only after playback has started, because it works on the
                // playing session; otherwise the no-selection snackbar is shown.
                if (Callback.isPlayed && getActivity() != null) {
                    ContextCompat.startActivity(getActivity(), new Intent(getActivity(), EqualizerActivity.class), null);
                } else {
                    utilHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_rate:
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "RATE");
                if (Callback.arrayList_play.size() > 0) {
                    final Dialog dialog = new Dialog(getActivity());
                    TextView tv_rate = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_review, R.id.tv_rate);
                    RatingBar rb_add = dialog.findViewById(R.id.rb_add);
                    EditText et_message = dialog.findViewById(R.id.et_report);
                    ProgressBar load_rate = dialog.findViewById(R.id.pb_rate);
                    // The device id stays empty when no activity is attached; it is sent with the
                    // rating lookup.
                    String device_id = "";
                    if (getActivity() != null) {
                        device_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }

                    rb_add.setStepSize(Float.parseFloat("1"));
                    // An empty or "0" stored rating means the user has not rated yet, so the
                    // rating is fetched from the server. FitRatingListener receives the spinner,
                    // bar, message field and heading to fill in. Any other value is shown locally,
                    // e.g. "4" gives the thanks heading, the saved message and four stars.
                    if (Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")
                            || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {
                        new GetRating(new FitRatingListener(this, load_rate, rb_add, et_message, tv_rate),
                                utilHelper.callAPI("get_rating", 0,
                                        Callback.arrayList_play.get(Callback.playPos).getId(), "", "",
                                        "", device_id, "", "", "",
                                        "", "", "", "", null)).execute();
                    } else {
                        // Integer.parseInt throws NumberFormatException on non-numeric text. A
                        // value that parses to zero but is not literally "0", such as "00", falls
                        // to the else branch and shows one star.
                        if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) != 0 && !Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                            tv_rate.setText(getString(R.string.thanks_for_rating));
                            et_message.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                            rb_add.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                        } else {
                            rb_add.setRating(1);
                        }
                    }

                    View tv_submit_btn = dialog.findViewById(R.id.tv_submit_btn);
                    // The submit listener gets this fragment, the bar, the message field and the
                    // dialog, so it reads the values only when tapped.
                    tv_submit_btn.setOnClickListener(new RatingSubmitClickListener(this, rb_add, et_message, dialog));

                    View iv_rate_close = dialog.findViewById(R.id.iv_rate_close);
                    iv_rate_close.setOnClickListener(new GenderClickListener(dialog, 1));
                    View tv_cancel_btn = dialog.findViewById(R.id.tv_cancel_btn);
                    tv_cancel_btn.setOnClickListener(new RegisterCloseClickListener(dialog, 2));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    utilHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_share:
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "SHARE");
                // The share text comes from getShareText on the base fragment and goes out through
                // the system chooser as plain text.
                if (Callback.arrayList_play.size() > 0 && getContext() != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    utilHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_bug:
                firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "REPORT");
                if (Callback.arrayList_play.size() > 0) {
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    intent.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    // NEW_TASK lets the activity start even if the calling context is not an
                    // activity's own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    utilHelper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_fit, container, false);

        // Creates the helpers before any listener is attached, because the click and bus handlers
        // use them.
        setHasOptionsMenu(true);
        utilHelper = new Helper(getContext());

        sharedPref = new SharedPref(getContext());
        firebaseAnalyticsUtil = new FirebaseAnalyticsUtil(getContext());

        pageAdapter = new PlayerPagerAdapter();
        pager = rootView.findViewById(R.id.viewPager_player);
        // Keeps up to five pages on each side of the current one alive, so onPageSelected usually
        // finds the selected page by its tag.
        pager.setOffscreenPageLimit(5);
        try {
            // Same adapter check and IllegalStateException retry as changeText, except that
            // isNewAdded is not cleared here.
            if (pager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pageAdapter.addedFrom)) {
                pager.setAdapter(pageAdapter);
            }
            pager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pageAdapter.notifyDataSetChanged();
            pager.setCurrentItem(Callback.playPos);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(final int position) {
                ItemRadio item = Callback.arrayList_play.get(position);
                String titleData = item.getRadioTitle() + " . " + item.getCategoryName();
                txt_title.setText(titleData);
                txt_song.setText(Callback.songName);
                String countData = pager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size();
                txt_count.setText(countData);
                View currentView = pager.findViewWithTag("myview" + position);
                if (currentView != null) {
                    ImageView iv_vp_play = currentView.findViewById(R.id.iv_vp_play);
                    iv_vp_play.performClick();
                    iv_vp_play.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        lytLoading = rootView.findViewById(R.id.rl_music_loading);
        play_pause = rootView.findViewById(R.id.iv_music_play);
        txt_title = rootView.findViewById(R.id.tv_title_player);
        txt_song = rootView.findViewById(R.id.tv_song_player);
        txt_count = rootView.findViewById(R.id.tv_count_player);
        ImageView previous = rootView.findViewById(R.id.iv_previous);
        ImageView next = rootView.findViewById(R.id.iv_next);
        iv_timer = rootView.findViewById(R.id.iv_timer);
        iv_microphone = rootView.findViewById(R.id.iv_microphone);
        play_pause.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        iv_microphone.setOnClickListener(this);

        volumeDown = rootView.findViewById(R.id.volumeDown);
        volumeUp = rootView.findViewById(R.id.volumeUp);

        volumeDown.setOnClickListener(this);
        volumeUp.setOnClickListener(this);

        volumeSeekBar = rootView.findViewById(R.id.volumeSeekBar);
        // The AudioManager and seek bar range are set only when attached; the volume buttons use
        // this audioManager later.
        if (getActivity() != null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar uses the stream's own step range. For example, a maximum of 15 gives
            // positions 0 to 15, matching setStreamVolume indexes one to one.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Drawable ic_volume_down = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDown.setImageDrawable(ic_volume_down);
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

        iv_max_eq = rootView.findViewById(R.id.iv_max_equalizer);
        iv_max_fav = rootView.findViewById(R.id.iv_max_favorite);

        Drawable unlikeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.favourite_g);
        iv_max_fav.setUnlikeDrawable(unlikeDrawable);

        iv_max_rate = rootView.findViewById(R.id.iv_max_rate);
        iv_max_share = rootView.findViewById(R.id.iv_max_share);
        iv_max_bug = rootView.findViewById(R.id.iv_max_bug);

        iv_max_eq.setOnClickListener(this);

        // With nothing to play there is no item to mark, so the like button is disabled.
        if (Callback.arrayList_play.size() > 0) {
            iv_max_fav.setEnabled(true);
        } else {
            iv_max_fav.setEnabled(false);
        }

        // Like and unlike both call toggleFavorite, which flips the stored flag. An exception,
        // such as playPos lying outside the list, is printed and swallowed.
        iv_max_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "LIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    firebaseAnalyticsUtil.logEvent("NOW_PLAYING_FIT", "UNLIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        iv_max_rate.setOnClickListener(this);
        iv_max_share.setOnClickListener(this);
        iv_max_bug.setOnClickListener(this);

        // Restores the timer state after recreation: a running timer gets the active icon and is
        // checked and shown again through the base fragment's helpers. Otherwise the icon follows
        // the theme.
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

        // The microphone icon reflects Callback.isRecording, so a recording started before the
        // view was rebuilt still shows as active.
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

    /**
     * Not sticky, so only song names posted while registered update the line. onBufferChange
     * receives the same events too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("songName")) {
            txt_song.setText(Callback.songName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request returns empty results and counts as denied. A grant goes straight on
        // to recording, so the user does not have to tap the microphone again.
        if (requestCode == 101) {
            boolean allowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (allowed) {
                startOrStopRecording();
            }
            if (!allowed) {
                utilHelper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), Boolean.FALSE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Toggles recording based on Callback.isRecording. Starting needs a running PlayerService with
     * a station that is played and toggled on; otherwise the not-started snackbar is shown and
     * nothing is recorded.
     */
    public void startOrStopRecording() {
        MYRecord record = new MYRecord(getActivity());
        if (!Callback.isRecording) {
            if (PlayerService.getInstance() != null && Callback.isPlayed && Callback.isTogglePlay) {
                record.startRecord();
                // The tint is cleared so the coloured recording drawable shows in its own colours;
                // stopping restores the base fragment's imageTintList.
                iv_microphone.setImageTintList(null);
                if (ApplicationUtil.isDarkMode()) {
                    iv_microphone.setImageResource(R.drawable.recording_c);
                } else {
                    iv_microphone.setImageResource(R.drawable.recording_c);
                }
                utilHelper.showSnackBar(getResources().getString(R.string.recording_start), Boolean.TRUE);
            } else {
                utilHelper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
            }
        } else {
            record.stopRecord();
            iv_microphone.setImageTintList(imageTintList);
            if (ApplicationUtil.isDarkMode()) {
                iv_microphone.setImageResource(R.drawable.recording_w);
            } else {
                iv_microphone.setImageResource(R.drawable.recording_b);
            }
            utilHelper.showSnackBar(getResources().getString(R.string.recording_complete), Boolean.TRUE);
        }
    }
}
