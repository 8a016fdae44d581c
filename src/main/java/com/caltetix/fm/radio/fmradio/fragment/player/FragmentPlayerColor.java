/*
 * Runs the colour variant of the now-playing screen. It shows a swipeable pager of station
 * artwork, each page with a palette-tinted background, plus header texts, transport buttons, a
 * volume bar, and favourite, share, report, rating, equalizer, sleep-timer and recording actions.
 * Playback state lives in static Callback fields (the play list, playPos, songName, isPlayed),
 * which the handlers read directly. Commands go out as action intents to PlayerService, and state
 * comes back as EventBus events received between onStart and onStop. onCreateView must run first,
 * because the event handlers and click paths use the views it binds.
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
import com.caltetix.fm.radio.fmradio.utils.MYRecord;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.caltetix.fm.radio.fmradio.view.PlayPauseView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shawnlin.numberpicker.NumberPicker;
import com.squareup.picasso.Picasso;

import app.listeners.DeleteDialogClickListener;
import app.listeners.PostIdActionListener;
import app.listeners.PostIdScrollListener;

import app.player.listeners.ColorCancelTimerClick;
import app.player.listeners.ColorSetSleepTimerClick;
import app.player.listeners.ColorSubmitRatingClick;
import app.player.listeners.DialogDismissListener;
import app.player.listeners.DialogViewFactory;
import app.player.listeners.PickerButtonEnablerThree;
import app.player.listeners.PickerButtonEnablerTwo;
import app.player.listeners.PlayButtonClickListener;
import app.player.listeners.PlayerRatingListener;
import playerui.ThumbnailTarget;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the controls registered in onCreateView, and onClick dispatches
 * on the view id.
 */
public class FragmentPlayerColor extends BasePlayerFragment implements View.OnClickListener {
    public static final int INITIAL_INDEX = 0;

    public ViewPager viewPager;
    /**
     * The page count of this adapter tracks Callback.arrayList_play live. When the list source
     * changes, the same instance is attached to the pager again instead of a new one being built.
     */
    public PlayerPagerAdapter pagerAdapter;
    public RelativeLayout loadingLayout;
    public PlayPauseView playPauseView;
    public TextView titleText;
    public TextView songText;
    public TextView countText;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView volumeDownIcon;
    public ImageView volumeUpIcon;
    public ImageView equalizerButton;
    public LikeButton favoriteButton;
    public ImageView rateButton;
    public ImageView microphoneButton;
    public Helper helper;
    public ImageView shareButton;
    public ImageView bugButton;
    public FirebaseAnalyticsUtil analyticsUtil;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player_color, container, false);

        setHasOptionsMenu(true);
        helper = new Helper(getContext());
        // sharedPref is a superclass field. It is set here before any click or timer check reads
        // it.
        sharedPref = new SharedPref(getContext());
        analyticsUtil = new FirebaseAnalyticsUtil(getContext());
        // One adapter is made for each view creation. Its addedFrom stays empty until the first
        // page is instantiated.
        pagerAdapter = new PlayerPagerAdapter();
        viewPager = view.findViewById(R.id.viewPager_player);
        // Keeps up to five pages on each side alive, so findViewWithTag in onPageSelected can
        // reach pages near the current one. For example, from position 10, pages 5 to 15 stay
        // attached.
        viewPager.setOffscreenPageLimit(5);

        try {
            // A freshly inflated pager has no adapter, so this always attaches it. The other two
            // checks only matter in changeText, where the pager is reused.
            if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.addedFrom)) {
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
                // Indexes the play list by page position, which relies on the pager count
                // equalling the list size.
                ItemRadio radioItem = Callback.arrayList_play.get(position);
                // The header reads "title . category". The song text comes from the shared
                // Callback.songName, not from the item.
                titleText.setText(radioItem.getRadioTitle() + " . " + radioItem.getCategoryName());
                songText.setText(Callback.songName);
                // The count is one-based: the third page of ten reads "3/10".
                countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());
                ImageView imageView;
                // Pages are tagged "myview" + position in the adapter
                View view = viewPager.findViewWithTag("myview" + position);
                if (view != null) {
                    imageView = view.findViewById(R.id.iv_vp_play);
                    // Runs the page's play-overlay click handler as if it were tapped, then hides
                    // the overlay, so swiping to a page triggers the same action as tapping it. If
                    // the page is not attached, findViewWithTag gives null and nothing is
                    // triggered.
                    imageView.performClick();
                    imageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        loadingLayout = view.findViewById(R.id.rl_music_loading);

        playPauseView = view.findViewById(R.id.iv_music_play);

        titleText = view.findViewById(R.id.tv_title_player);
        songText = view.findViewById(R.id.tv_song_player);
        countText = view.findViewById(R.id.tv_count_player);
        previousButton = view.findViewById(R.id.iv_previous);
        nextButton = view.findViewById(R.id.iv_next);
        volumeDownIcon = view.findViewById(R.id.volumeDown);
        volumeUpIcon = view.findViewById(R.id.volumeUp);

        // iv_timer, audioManager and volumeSeekBar are superclass fields assigned here and used
        // later by onClick.
        iv_timer = view.findViewById(R.id.iv_timer);
        microphoneButton = view.findViewById(R.id.iv_microphone);

        playPauseView.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);

        volumeDownIcon.setOnClickListener(this);
        volumeUpIcon.setOnClickListener(this);
        volumeSeekBar = view.findViewById(R.id.volumeSeekBar);
        // Without an activity, the seek bar gets no range or listener and audioManager is not
        // assigned here.
        if (getActivity() != null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar runs from 0 to the music stream's maximum, one bar step per volume step, so
            // progress maps directly to the stream index.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDownIcon.setImageDrawable(drawable);
                    // Runs for programmatic setProgress calls too, since fromUser is ignored; the
                    // volume-up path therefore writes its new level a second time. Any change also
                    // swaps the mute icon back to the normal one.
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

        equalizerButton = view.findViewById(R.id.iv_max_equalizer);
        favoriteButton = view.findViewById(R.id.iv_max_favorite);
        rateButton = view.findViewById(R.id.iv_max_rate);
        shareButton = view.findViewById(R.id.iv_max_share);
        bugButton = view.findViewById(R.id.iv_max_bug);

        equalizerButton.setOnClickListener(this);
        // Favourites need an item at playPos, so the button is disabled when the list is empty.
        if (Callback.arrayList_play.size() <= 0) {
            favoriteButton.setEnabled(false);
        } else {
            favoriteButton.setEnabled(true);
        }
        favoriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Both like and unlike flip the stored flag of the item at playPos instead of
                // setting it from the button state. Exceptions, such as an out-of-range playPos,
                // are printed and ignored.
                try {
                    analyticsUtil.logEvent("NOW_PLAYING_COLOR", "LIKE");
                    toggleFavorite(Callback.playPos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    analyticsUtil.logEvent("NOW_PLAYING_COLOR", "UNLIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bugButton.setOnClickListener(this);

        // A running sleep timer gets the coloured icon, and its countdown resumes through
        // updateTimer from the saved time. Otherwise the icon follows the theme.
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
        // Recording state is shared through Callback.isRecording. While recording, the coloured
        // icon is used in both themes.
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
        return view;
    }

    @Override
    public void onStart() {
        // Registering delivers the last sticky buffer event and ItemRadio at once, so the screen
        // catches up with playback on each start.
        if (getActivity() != null) {
            GlobalBus.getBus().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            // While the fragment is stopped it misses events, except the sticky ones replayed on
            // the next start.
            GlobalBus.getBus().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every MessageEvent also reaches onBufferChange, so a "songName" event also sets the
        // play/pause icon from its flag.
        if (event.message.equals("songName")) {
            songText.setText(Callback.songName);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeFav(Boolean isFav) {
        favoriteButton.setLiked(isFav);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean play) {
        // PlayPauseView.change receives the negation of play. For example, isBuffering(false)
        // passes TRUE here, so change(false) is called.
        playPauseView.change(!play);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(MessageEvent event) {
        // "buffer" events toggle the spinner with their flag. Every other message sets the
        // play/pause icon from its flag, and "change_data" also redraws the texts for the item at
        // playPos.
        if (event.message.equals("buffer")) {
            isBuffering(event.flag);
        } else {
            changePlayPauseIcon(event.flag);
        }
        if (event.message.equals("change_data")) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio radioItem) {
        // Sticky ItemRadio posts redraw the header, favourite state and pager position for that
        // station.
        changeText(radioItem);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // A new recorder object is made on each click. Only the previous, next and play paths use
        // it, calling stopRecord before playback changes.
        MYRecord myRecord = new MYRecord(getActivity());
        switch (v.getId()) {
            case R.id.iv_microphone:
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "RECORD");
                // isRecord becomes true only when the permission for this Android version is
                // already held. Otherwise a request with code 101 is made, and
                // onRequestPermissionsResult starts recording if it is granted.
                Boolean isRecord = false;
                if (getContext() != null) {
                    // Android 13 and up need READ_MEDIA_AUDIO, Android 10 to 12 need
                    // READ_EXTERNAL_STORAGE, and older versions need WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 101);
                        } else {
                            isRecord = true;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                        } else {
                            isRecord = true;
                        }
                    } else {
                        // Below Android 6 the version test fails, so recording starts directly,
                        // since permissions were granted at install there.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        } else {
                            isRecord = true;
                        }
                    }
                }
                if (isRecord) {
                    startOrStopRecording();
                }
                break;
            case R.id.iv_max_share:
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "SHARE");
                // Sharing needs a non-empty list. The text comes from the superclass's
                // getShareText.
                if (Callback.arrayList_play.size() > 0 && getContext() != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, getShareText());
                    intent.setType("text/plain");
                    startActivity(intent);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_favorite:
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "FAVORITE");
                toggleFavorite(Callback.playPos);
                break;
            case R.id.iv_max_bug:
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "REPORT");
                if (Callback.arrayList_play.size() > 0) {
                    Intent i = new Intent(getActivity(), ReportActivity.class);
                    // Passes the current station's id and title, so playPos must be a valid index
                    // into the list.
                    i.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    i.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.volumeDown:
                // On Android 6 and up the button toggles mute and swaps the icon. isStreamMute
                // does not exist earlier, so older versions can only mute here and unmute through
                // volume up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                    if (isMute) {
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
                // Unmutes first, raises the level one step, then reads the result back into the
                // seek bar. For example, at 7 of 15 both the stream and the bar move to 8.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ++volume, 0);
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDownIcon.setImageDrawable(drawable);
                break;
            case R.id.iv_max_rate:
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "RATE");
                AsyncTask<String, String, Boolean> getRating;
                if (Callback.arrayList_play.size() > 0) {
                    Dialog dialog = new Dialog(getActivity());
                    // setupDialogView gives the dialog no title and the review layout, and returns
                    // the view with id tv_rate. The views found next come from that same layout.
                    TextView tv_rate = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_review, R.id.tv_rate);
                    RatingBar ratingBar = dialog.findViewById(R.id.rb_add);
                    EditText et_message = dialog.findViewById(R.id.et_report);
                    ProgressBar pb_rate = dialog.findViewById(R.id.pb_rate);
                    // ANDROID_ID identifies this device in the rating request. It stays empty when
                    // there is no activity.
                    String deviceId = "";
                    if (getActivity() != null) {
                        deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    // The bar only allows whole-star steps.
                    ratingBar.setStepSize(Float.parseFloat("1"));
                    // With no stored user rating (empty or "0"), the rating is fetched from the
                    // server, and its listener fills the bar, message and label. Any other value
                    // must parse as an integer. The middle branch is reached only for strings such
                    // as "00" that parse to zero.
                    if (Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("") || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {
                        getRating = new GetRating(new PlayerRatingListener(this, pb_rate, ratingBar, et_message, tv_rate), helper.callAPI("get_rating", 0, Callback.arrayList_play.get(Callback.playPos).getId(), "", "", "", deviceId, "", "", "", "", "", "", "", null));
                        getRating.execute();
                    } else if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) == 0 || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                        ratingBar.setRating(1);
                    } else {
                        // A stored rating is read back into the dialog as a thanks label, the
                        // earlier message and the stars. For example, "4" gives four stars.
                        tv_rate.setText(getString(R.string.thanks_for_rating));
                        et_message.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                        ratingBar.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                    }
                    // Submit reads the bar and message when tapped. The close and cancel buttons
                    // each get their own listener bound to this dialog.
                    dialog.findViewById(R.id.tv_submit_btn).setOnClickListener(new ColorSubmitRatingClick(this, ratingBar, et_message, dialog));
                    dialog.findViewById(R.id.iv_rate_close).setOnClickListener(new PostIdActionListener(dialog, 1));
                    dialog.findViewById(R.id.tv_cancel_btn).setOnClickListener(new DialogDismissListener(dialog));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // Sizes the dialog to full width and content height.
                    DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_equalizer:
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "EQUALIZER");
                // The equalizer opens only after playback has started, as Callback.isPlayed
                // reports.
                if (Callback.isPlayed && getActivity() != null) {
                    ContextCompat.startActivity(getActivity(),
                            new Intent(getActivity(), EqualizerActivity.class),
                            null);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_previous:
                // stopRecord runs before the previous-station request is sent.
                myRecord.stopRecord();
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "PREVIOUS");
                previous();
                break;
            case R.id.iv_next:
                myRecord.stopRecord();
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "NEXT");
                next();
                break;
            case R.id.iv_timer:
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "TIMER");
                // A running timer always offers the stop dialog. A new timer can only be set while
                // playing; otherwise a "not started" message appears.
                if (Callback.isPlayed) {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        Dialog dialog = new Dialog(getActivity());
                        NumberPicker hoursPicker = (NumberPicker) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_pickers, R.id.hours_picker);
                        NumberPicker minutesPicker = dialog.findViewById(R.id.minute_picker);
                        Button dialogCancel = dialog.findViewById(R.id.tv_dialog_cancel);
                        Button dialogOk = dialog.findViewById(R.id.tv_dialog_ok);
                        // OK starts disabled. Each picker's change listener is handed the OK
                        // button and the other picker.
                        dialogOk.setEnabled(false);
                        hoursPicker.setOnValueChangedListener(new PickerButtonEnablerTwo(dialogOk, minutesPicker));
                        minutesPicker.setOnValueChangedListener(new PickerButtonEnablerThree(dialogOk, hoursPicker));
                        // On OK, ColorSetSleepTimerClick gets both pickers, the dialog and this
                        // fragment.
                        dialogOk.setOnClickListener(new ColorSetSleepTimerClick(this, hoursPicker, minutesPicker, dialog));
                        dialogCancel.setOnClickListener(new DeleteDialogClickListener(dialog, 1));
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        showTimerStopDialog();
                    }
                } else {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
                    } else {
                        showTimerStopDialog();
                    }
                }
                break;
            case R.id.iv_music_play:
                myRecord.stopRecord();
                analyticsUtil.logEvent("NOW_PLAYING_COLOR", "PLAY_PAUSE");
                playPause();
                break;
        }
    }

    /**
     * Flips the favourite flag of the item at position and mirrors it into the saved id list.
     * position must be a valid index into Callback.arrayList_play.
     */
    public final void toggleFavorite(int position) {
        boolean isFav = !Callback.arrayList_play.get(position).IsFav();
        Callback.arrayList_play.get(position).setIsFav(isFav);
        changeFav(Callback.arrayList_play.get(position).IsFav());
        SharedPref sharedPref = new SharedPref(getContext());
        ArrayList<String> listFavId = sharedPref.getFavList();
        // A missing saved list starts empty.
        if (listFavId == null) {
            listFavId = new ArrayList<>();
        }
        // Adding checks for the id first, so repeated likes leave only one entry. Removing drops
        // one matching id, and an absent id changes nothing. For example, with [a, b] saved,
        // un-favouriting b saves [a].
        if (isFav && !listFavId.contains(Callback.arrayList_play.get(position).getId())) {
            listFavId.add(Callback.arrayList_play.get(position).getId());
        } else if (!isFav) {
            listFavId.remove(Callback.arrayList_play.get(position).getId());
        }
        // The whole list is written back on every toggle.
        sharedPref.saveFavList(listFavId);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showTimerStopDialog() {
        Dialog dialog = new Dialog(getActivity());
        TextView dialogCancel = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE, R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);
        TextView dialogStop = dialog.findViewById(R.id.tv_dialog_stop);
        dialogStop.setOnClickListener(new ColorCancelTimerClick(this, dialog));
        dialogCancel.setOnClickListener(new PostIdScrollListener(dialog, 1));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio radioItem) {
        titleText.setText(radioItem.getRadioTitle() + " . " + radioItem.getCategoryName());
        songText.setText(Callback.songName);
        countText.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());
        changeFav(radioItem.IsFav());
        // Attaches the adapter again when the pager has none, items were added, or the list source
        // differs from the one the pages were built from. Clearing isNewAdded stops the next call
        // from rebuilding again.
        if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.addedFrom)) {
            viewPager.setAdapter(pagerAdapter);
            Callback.isNewAdded = Boolean.FALSE;
        }
        try {
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }
        try {
            // Exceptions thrown while starting the load are printed, so the text updates above
            // still stand.
            Picasso.get().load(radioItem.getImageThumb()).centerCrop().resize(100, 100).into(new ThumbnailTarget(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While buffering, the spinner takes the play button's place; INVISIBLE keeps the layout.
     * Afterwards the button returns in its playing state.
     */
    public void isBuffering(Boolean isBuffering) {
        if (isBuffering) {
            playPauseView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(Boolean.TRUE);
        }
    }

    /**
     * Sends ACTION_PREVIOUS to PlayerService, which picks the station. It needs an attached
     * activity, a non-empty list and a network connection. Without an activity nothing happens;
     * the other two cases show a snackbar.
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
     * Same checks as previous, but sends ACTION_NEXT.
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

    public void playPause() {
        if (getActivity() != null) {
            if (Callback.arrayList_play.size() > 0) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                // Toggling a player that has already started skips the network check. Only the
                // first ACTION_PLAY needs a connection.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 101 is the code used by the recording permission request in onClick. Only the first
        // result is checked, since that request asks for a single permission.
        if (requestCode == 101) {
            Boolean isPermission = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermission = true;
                startOrStopRecording();
            }
            if (!isPermission) {
                helper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), Boolean.FALSE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts or stops recording depending on Callback.isRecording. Starting needs a live
     * PlayerService instance, with playback both started and toggled on.
     */
    public void startOrStopRecording() {
        MYRecord myRecord = new MYRecord(getActivity());
        if (!Callback.isRecording) {
            if (PlayerService.getInstance() != null && Callback.isPlayed && Callback.isTogglePlay) {
                myRecord.startRecord();
                // Clearing the tint lets the coloured recording icon show its own colours.
                // Stopping restores the superclass imageTintList.
                microphoneButton.setImageTintList(null);
                if (ApplicationUtil.isDarkMode()) {
                    microphoneButton.setImageResource(R.drawable.recording_c);
                } else {
                    microphoneButton.setImageResource(R.drawable.recording_c);
                }
                helper.showSnackBar(getResources().getString(R.string.recording_start), Boolean.TRUE);
            } else {
                helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
            }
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

    /**
     * Builds one artwork page per play-list item. getCount reads the live list, so when the list
     * changes, the pager needs notifyDataSetChanged or the adapter set again before it reads the
     * count.
     */
    public final class PlayerPagerAdapter extends PagerAdapter {
        public final FragmentPlayerColor fragment = FragmentPlayerColor.this;

        public final LayoutInflater inflater;
        /**
         * Holds the source tag of the list the pages were built from. It is compared with
         * Callback.addedFrom to decide whether to set the adapter again, and stays empty until the
         * first page is built.
         */
        public String addedFrom = "";

        public PlayerPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return Callback.arrayList_play.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so the test is whether the
            // view equals the key.
            return view.equals(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.row_viewpager_player_normal, container, false);
            RoundedImageView roundedImageView = view.findViewById(R.id.image);
            ImageView btnPlay = view.findViewById(R.id.iv_vp_play);
            ProgressBar loading = view.findViewById(R.id.loading);
            RelativeLayout background = view.findViewById(R.id.background);
            addedFrom = Callback.addedFrom;
            // The playing page has no play overlay; the other pages keep theirs for tapping.
            if (Callback.playPos == position) {
                btnPlay.setVisibility(View.GONE);
            }
            // Loads the full image with a placeholder. The page spinner is hidden whether the load
            // succeeds or fails.
            Picasso.get().load(Callback.arrayList_play.get(position).getImage()).placeholder(ApplicationUtil.placeholderSong()).into(roundedImageView, new ProgressCallback(loading));

            // A 100-by-100 thumbnail feeds PaletteTarget, which tints this page's background from
            // its colours.
            Picasso.get().load(Callback.arrayList_play.get(position).getImageThumb()).centerCrop().resize(100, 100).into(new PaletteTarget(background));
            btnPlay.setOnClickListener(new PlayButtonClickListener(this, btnPlay));
            // The tag lets onPageSelected find this page by its position.
            view.setTag("myview" + position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed and not kept, so returning to a position inflates a fresh page.
            container.removeView((View) object);
        }
    }

    @Override
    public ColorStateList getImageTintList() {
        return imageTintList;
    }
}
