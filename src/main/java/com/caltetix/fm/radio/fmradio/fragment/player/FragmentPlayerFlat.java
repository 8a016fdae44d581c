/*
 * Runs a flat-style now-playing screen whose ViewPager shows one page per entry of the shared play
 * list Callback.arrayList_play, while the header labels, favorite button and palette tint follow
 * Callback.playPos. Playback changes arrive on the global event bus, which is registered in
 * onStart and unregistered in onStop. Buffer and play events switch between the spinner and the
 * play-pause icon, and sticky ItemRadio or "change_data" events call changeText to re-sync the
 * pager and labels. Taps go through onClick, which logs an analytics event and then opens the
 * sleep-timer or rating dialog, launches the equalizer, share or report screen, records after a
 * permission check, sends play or toggle intents to PlayerService, or adjusts the music stream.
 * Favorites are kept both in each item's flag and in the id list stored in SharedPref.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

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

import dialogs.DialogSizer;

import app.listeners.ScrollTopOrDismissListener;
import app.listeners.SearchDialogClickListener;
import app.listeners.SearchOrDialogClickListener;

import app.listeners3.FavouriteOrDialogClickListener;

import app.player.listeners.FlatPlayClickListener;
import app.player.listeners.FlatRatingListener;
import app.player.listeners.FlatRatingSubmitListener;
import app.player.listeners.FlatSleepCancelListener;
import app.player.listeners.FlatSleepTimerListener;
import app.player.listeners.PalettePlayerTintListener;
import app.player.listeners.PickerEnableListener;
import app.player.listeners.PickerEnableListener3;
import app.player.listeners.DialogViewFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPlayerFlat extends BasePlayerFragment implements View.OnClickListener {

    public static final  int DEFAULT_VALUE = 0;

    /**
     * All views here are assigned in onCreateView, so code that touches them must run after the
     * view is created.
     */
    public TextView titleView, songView, countView;
    public ViewPager viewPager;
    /**
     * Created anew in every onCreateView. Its pagerSource holds the Callback.addedFrom value seen
     * when a page was last built, and changeText compares the two to decide whether to attach the
     * adapter again.
     */
    public PlayerPagerAdapter pagerAdapter;
    public FirebaseAnalyticsUtil analytics;
    public PlayPauseView playPauseView;
    public RelativeLayout loadingLayout;
    public LikeButton favoriteButton;
    public ImageView equalizerButton,volumeDownView,volumeUpView,rateButton, shareButton, bugButton, microphoneButton;
    public Helper helper;

    /**
     * Loads the station thumbnail, center-cropped to 100x100, into a fresh FlatPaletteHolder,
     * which turns the bitmap into a Palette for the player tint. An exception thrown while
     * starting the load is printed and swallowed, so the earlier tint simply stays.
     */
    public final void loadPalette(ItemRadio itemRadio) {
        try {
            Picasso.get().load(itemRadio.getImageThumb()).centerCrop().resize(100, 100).into(new FlatPaletteHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picasso target that acts only on a successful load. A failure or placeholder leaves the
     * current tint unchanged. The fragment field exposes the enclosing fragment to code that holds
     * only this target.
     */
    public final class FlatPaletteHolder implements Target {
        public final FragmentPlayerFlat fragment = FragmentPlayerFlat.this;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Palette.generate with a listener runs asynchronously and hands the finished palette
            // to PalettePlayerTintListener, which gets this holder.
            Palette.from(bitmap).generate(new PalettePlayerTintListener(this));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }


    /**
     * Flips the IsFav flag of the item at playPos, shows the new state on the like button, then
     * mirrors it in the saved id list. For example, if id "42" is not a favorite, isFav becomes
     * true and "42" is appended only if absent, so repeated likes never duplicate it. Unliking
     * removes one occurrence of the id. playPos must be a valid index, so an empty play list
     * throws here. Both onClick and the LikeButton listener call this method.
     */
    public final void toggleFavorite(int playPos) {
        boolean isFav = !Callback.arrayList_play.get(playPos).IsFav();
        Callback.arrayList_play.get(playPos).setIsFav(isFav);
        changeFav(Callback.arrayList_play.get(playPos).IsFav());
        SharedPref sharedPref = new SharedPref(getContext());
        ArrayList<String> favList = sharedPref.getFavList();
        // A missing saved list is treated as empty, so the first favorite creates the list.
        if (favList == null) {
            favList = new ArrayList<>();
        }
        // The contains check keeps ids unique. Removal runs only when the new state is not
        // favorite.
        if (isFav && !favList.contains(Callback.arrayList_play.get(playPos).getId())) {
            favList.add(Callback.arrayList_play.get(playPos).getId());
        } else if (!isFav) {
            favList.remove(Callback.arrayList_play.get(playPos).getId());
        }
        sharedPref.saveFavList(favList);
    }


    @SuppressLint({"UseCompatLoadingForDrawables", "UnspecifiedImmutableFlag"})
    public final void showSleepTimerDialog() {
        Dialog dialog = new Dialog(getActivity());
        TextView cancel = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.dialog_time_cancel, R.id.tv_dialog_cancel);

        TextView stop = dialog.findViewById(R.id.tv_dialog_stop);

        stop.setOnClickListener(new FlatSleepCancelListener(this, dialog));
        cancel.setOnClickListener(new SearchOrDialogClickListener(dialog, 1));

        // Window styling is applied before DialogSizer.setSize, which sizes the dialog to full
        // width and content height.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForDrawables"})
    public void onClick(View view) {
        MYRecord myRecord = new MYRecord(getActivity());
        switch (view.getId()) {
            // There are three outcomes. When a timer is already on, the cancel dialog opens
            // whether or not anything plays. When playback is active and no timer is on, the
            // picker dialog opens. When nothing plays and no timer is on, a snackbar says the
            // radio has not started.
            case R.id.iv_timer:
                analytics.logEvent("NOW_PLAYING_FLAT", "TIMER");
                if (Callback.isPlayed) {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        Dialog dialog = new Dialog(getActivity());

                        NumberPicker hourPicker = (NumberPicker) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                                R.layout.dialog_time_pickers, R.id.hours_picker);

                        NumberPicker minPicker = dialog.findViewById(R.id.minute_picker);
                        Button btnCancel = dialog.findViewById(R.id.tv_dialog_cancel);
                        Button btnOk = dialog.findViewById(R.id.tv_dialog_ok);

                        // OK starts disabled. Each picker's value-change listener receives the OK
                        // button and the opposite picker.
                        btnOk.setEnabled(false);

                        hourPicker.setOnValueChangedListener(new PickerEnableListener(btnOk, minPicker));
                        minPicker.setOnValueChangedListener(new PickerEnableListener3(btnOk, hourPicker));

                        // FlatSleepTimerListener gets both pickers and the dialog so it can read
                        // the chosen hours and minutes when OK is pressed.
                        btnOk.setOnClickListener(new FlatSleepTimerListener(this, hourPicker, minPicker, dialog));

                        btnCancel.setOnClickListener(new SearchDialogClickListener(dialog, 1));

                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                        DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        showSleepTimerDialog();
                    }
                } else {
                    if (!sharedPref.getIsSleepTimeOn()) {
                        helper.showSnackBar(getResources().getString(R.string.not_start_fm), Boolean.FALSE);
                    } else {
                        showSleepTimerDialog();
                    }
                }
                break;
            case R.id.iv_max_equalizer:
                analytics.logEvent("NOW_PLAYING_FLAT", "EQUALIZER");
                if (Callback.isPlayed && getActivity() != null) {
                    Intent intentEqual = new Intent(getActivity(), EqualizerActivity.class);
                    ContextCompat.startActivity(getActivity(), intentEqual, null);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            case R.id.iv_max_favorite:
                analytics.logEvent("NOW_PLAYING_FLAT", "FAVORITE");
                toggleFavorite(Callback.playPos);
                break;
            // Requires a non-empty play list, because the dialog reads the item at playPos.
            case R.id.iv_max_rate:
                analytics.logEvent("NOW_PLAYING_FLAT", "RATE");
                if (Callback.arrayList_play.size() > 0) {

                    Dialog dialog = new Dialog(getActivity());

                    TextView thanks_for_rate = (TextView) DialogViewFactory.setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                            R.layout.dialog_review, R.id.tv_rate);

                    RatingBar rating = dialog.findViewById(R.id.rb_add);
                    EditText edt_comment = dialog.findViewById(R.id.et_report);
                    ProgressBar pb_rating = dialog.findViewById(R.id.pb_rate);

                    // Stays empty if the fragment is detached. Otherwise it is the device's
                    // ANDROID_ID, which is passed to the get_rating API call.
                    String androidId = "";
                    if (getActivity() != null) {
                        androidId = Settings.Secure.getString(getActivity().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    }

                    // A step of 1 restricts the bar to whole stars.
                    rating.setStepSize(Float.parseFloat("1"));

                    // An empty or "0" stored rating means no local rating is known, so GetRating
                    // fetches one asynchronously. FlatRatingListener receives the progress bar,
                    // rating bar, comment field and title so it can fill them in. Any other value
                    // is shown directly.
                    if (Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")
                            || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("0")) {
                        GetRating getRating = new GetRating(new FlatRatingListener(this, pb_rating, rating, edt_comment, thanks_for_rate), helper.callAPI("get_rating", 0,
                                Callback.arrayList_play.get(Callback.playPos).getId(), "", "", "", androidId,
                                "", "", "", "", "", "", "", null));
                        getRating.execute();
                    } else {
                        // Here the value is neither "" nor "0", so only strings that parse to
                        // zero, such as "00", fall back to one star. A positive value like "4"
                        // shows the thanks text, the saved message and four stars. A non-numeric
                        // value makes parseInt throw.
                        if (Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()) == 0
                                || Callback.arrayList_play.get(Callback.playPos).getUserRating().equals("")) {
                            rating.setRating(1);
                        } else {
                            thanks_for_rate.setText(getString(R.string.thanks_for_rating));
                            edt_comment.setText(Callback.arrayList_play.get(Callback.playPos).getUserMessage());
                            rating.setRating(Integer.parseInt(Callback.arrayList_play.get(Callback.playPos).getUserRating()));
                        }
                    }
                    // FlatRatingSubmitListener reads the rating bar and comment and gets the
                    // dialog to close it.
                    dialog.findViewById(R.id.tv_submit_btn).setOnClickListener(new FlatRatingSubmitListener(this, rating, edt_comment, dialog));

                    // The close icon and the cancel button each use a shared dialog listener with
                    // code 1.
                    dialog.findViewById(R.id.iv_rate_close).setOnClickListener(new FavouriteOrDialogClickListener(dialog,1));

                    dialog.findViewById(R.id.tv_cancel_btn).setOnClickListener(new ScrollTopOrDismissListener(dialog, 1));




                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            // Sends plain text from getShareText through ACTION_SEND. It needs both a selected
            // station and an attached context.
            case R.id.iv_max_share:
                analytics.logEvent("NOW_PLAYING_FLAT", "SHARE");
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
                analytics.logEvent("NOW_PLAYING_FLAT", "REPORT");
                if (Callback.arrayList_play.size() > 0) {
                    Intent intentBug = new Intent(getActivity(), ReportActivity.class);
                    // Reads the item at playPos, so this branch needs a non-empty play list.
                    intentBug.putExtra("post_id", Callback.arrayList_play.get(Callback.playPos).getId());
                    intentBug.putExtra("post_title", Callback.arrayList_play.get(Callback.playPos).getRadioTitle());
                    // FLAG_ACTIVITY_NEW_TASK makes the report screen start in a new task.
                    intentBug.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentBug);
                } else {
                    helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
                }
                break;
            // The permission requested depends on the API level. API 33 and later asks for
            // READ_MEDIA_AUDIO, API 29 to 32 asks for READ_EXTERNAL_STORAGE, and older levels ask
            // for WRITE_EXTERNAL_STORAGE. When a request is made, recording waits for
            // onRequestPermissionsResult with code 101. A detached fragment does nothing.
            case R.id.iv_microphone:
                analytics.logEvent("NOW_PLAYING_FLAT", "RECORD");
                boolean havePermissions = true;
                if (getContext() == null) {
                    havePermissions = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 101);
                        havePermissions = false;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                        havePermissions = false;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        havePermissions = false;
                    }
                }
                if (havePermissions) {
                    startOrStopRecording();
                }
                break;

            case R.id.iv_music_play:
                // stopRecord is called on a new MYRecord before every play/pause toggle.
                myRecord.stopRecord();
                analytics.logEvent("NOW_PLAYING_FLAT", "PLAY_PAUSE");
                playPause();
                break;

            case R.id.volumeDown:
                // On API 23 and later this button toggles mute: a muted stream is unmuted and
                // shows the volume-down icon, and an audible one is muted and shows the mute icon.
                // Older levels can only mute here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                        volumeDownView.setImageDrawable(img);
                    }else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_mute);
                        volumeDownView.setImageDrawable(img);
                    }

                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                break;

            case R.id.volumeUp:
                // Unmutes, raises the level one step above the current one, and then reads the
                // level back into the seek bar, so the bar shows the value the system applied. For
                // example, level 7 of 15 becomes 8 and the bar moves to 8. Moving the bar fires
                // onProgressChanged, which sets the same level again.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel + 1, 0);
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                volumeDownView.setImageDrawable(img);
                break;

        }
    }

    /**
     * Refreshes the title, the category and the "n/size" counter from the pager's current item,
     * and syncs the favorite state. It attaches the adapter again when none is set, when new items
     * were added, or when the list came from a different source than pagerSource, and then clears
     * isNewAdded. Next it jumps to playPos. If that throws, it notifies the adapter and retries
     * before the palette is loaded.
     */
    @SuppressLint("SetTextI18n")
    public void changeText(final ItemRadio obj) {

        titleView.setText(obj.getRadioTitle());
        songView.setText(obj.getCategoryName());
        countView.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());

        changeFav(obj.IsFav());

        if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.pagerSource)) {
            viewPager.setAdapter(pagerAdapter);
            Callback.isNewAdded = Boolean.FALSE;
        }

        try {
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }
        loadPalette(obj);
    }

    /**
     * While buffering, the spinner replaces the play-pause view. When buffering ends the view
     * returns, and changePlayPauseIcon(TRUE) sets its icon.
     */
    public void isBuffering(Boolean value) {
        if (value) {
            playPauseView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            playPauseView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(Boolean.TRUE);
        }
    }

    /**
     * Does nothing if detached. While playing, it sends ACTION_TOGGLE to PlayerService. When
     * stopped, it sends ACTION_PLAY only if a network is available. An empty play list shows the
     * no-selection snackbar instead.
     */
    public void playPause() {
        if (getActivity() == null)
            return;
        String state = "";
        if (Callback.arrayList_play.size() > 0) {
            Intent intent = new Intent(getActivity(), PlayerService.class);
            if (Callback.isPlayed) {
                state = "action.ACTION_TOGGLE";
                intent.setAction(state);
                getActivity().startService(intent);
            } else {
                if (helper.isNetworkAvailable()) {
                    state = "action.ACTION_PLAY";
                    intent.setAction(state);
                    getActivity().startService(intent);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), Boolean.FALSE);
                }
            }
        } else {
            helper.showSnackBar(getString(R.string.err_no_selected), Boolean.FALSE);
        }
    }

    /**
     * Callback.isRecording chooses the direction. Starting needs a live PlayerService instance and
     * both isPlayed and isTogglePlay. It removes the icon tint so the colored recording icon
     * shows. Stopping restores imageTintList along with the theme-specific idle icon and reports
     * completion.
     */
    public void startOrStopRecording() {
        MYRecord myRecord = new MYRecord(getActivity());
        if (!Callback.isRecording) {
            if (PlayerService.getInstance() != null && Callback.isPlayed && Callback.isTogglePlay) {
                myRecord.startRecord();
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Helper, SharedPref and analytics are created before any listener is attached, because
        // the handlers below use them.
        View view = inflater.inflate(R.layout.fragment_player_flat, container, false);

        setHasOptionsMenu(true);
        helper = new Helper(getContext());
        sharedPref = new SharedPref(getContext());
        analytics = new FirebaseAnalyticsUtil(getContext());

        pagerAdapter = new PlayerPagerAdapter();
        viewPager = view.findViewById(R.id.viewPager_player);
        // Keeps up to five pages on each side alive, which lets onPageSelected find a page by its
        // tag after a swipe.
        viewPager.setOffscreenPageLimit(5);

        try {
            // Uses the same reattach test as changeText, but isNewAdded is left set here.
            if (viewPager.getAdapter() == null || Callback.isNewAdded || !Callback.addedFrom.equals(pagerAdapter.pagerSource)) {
                viewPager.setAdapter(pagerAdapter);
            }
            viewPager.setCurrentItem(Callback.playPos);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Callback.playPos);
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ItemRadio obj = Callback.arrayList_play.get(position);
                titleView.setText(obj.getRadioTitle());
                songView.setText(obj.getCategoryName());
                countView.setText(viewPager.getCurrentItem() + 1 + "/" + Callback.arrayList_play.size());
                loadPalette(obj);

                View v = viewPager.findViewWithTag("myview" + position);
                if (v != null) {
                    ImageView playBtn = v.findViewById(R.id.iv_vp_play);
                    playBtn.performClick();
                    playBtn.setVisibility(View.GONE);
                }
            }
        });

        loadingLayout = view.findViewById(R.id.rl_music_loading);
        playPauseView = view.findViewById(R.id.iv_music_play);
        titleView = view.findViewById(R.id.tv_title_player);
        songView = view.findViewById(R.id.tv_song_player);
        countView = view.findViewById(R.id.tv_count_player);
        iv_timer = view.findViewById(R.id.iv_timer);

        microphoneButton = view.findViewById(R.id.iv_microphone);
        playPauseView.setOnClickListener(this);
        iv_timer.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);

        volumeDownView = view.findViewById(R.id.volumeDown);
        volumeUpView = view.findViewById(R.id.volumeUp);
        volumeDownView.setOnClickListener(this);
        volumeUpView.setOnClickListener(this);
        volumeSeekBar = view.findViewById(R.id.volumeSeekBar);
        // The seek bar range matches the music stream's max volume, and its position starts at the
        // current volume. Each progress change, user or programmatic, sets the stream to that
        // value and resets the mute icon.
        if (getActivity()!=null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seek, int progress, boolean b) {
                    Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_down);
                    volumeDownView.setImageDrawable(img);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }

        equalizerButton = view.findViewById(R.id.iv_max_equalizer);
        favoriteButton = view.findViewById(R.id.iv_max_favorite);
        Drawable unlikeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.favourite_b);
        favoriteButton.setUnlikeDrawable(unlikeDrawable);
        rateButton = view.findViewById(R.id.iv_max_rate);
        shareButton = view.findViewById(R.id.iv_max_share);
        bugButton = view.findViewById(R.id.iv_max_bug);

        equalizerButton.setOnClickListener(this);
        // Disabled on an empty play list, because toggleFavorite indexes the list at playPos.
        if (Callback.arrayList_play.size() <= 0) {
            favoriteButton.setEnabled(false);
        } else {
            favoriteButton.setEnabled(true);
        }
        // Both callbacks call toggleFavorite, which flips the stored flag rather than copying the
        // button's state. Any exception is printed and swallowed.
        favoriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_FLAT", "LIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    analytics.logEvent("NOW_PLAYING_FLAT", "UNLIKE");
                    toggleFavorite(Callback.playPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bugButton.setOnClickListener(this);



        // On creation, a running timer gets the colored icon, and setCheckSleepTime runs before
        // the stored end time is read and handed to updateTimer. Otherwise the idle icon follows
        // the dark or light theme.
        if (sharedPref.getIsSleepTimeOn()) {
            iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_c));

            sharedPref.setCheckSleepTime();
            long sleepEndTime = sharedPref.getSleepTime();

            updateTimer(sleepEndTime);
        } else {
            if (ApplicationUtil.isDarkMode()) {
                iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_w));
            } else {
                iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_b));
            }
        }
        // The microphone icon is rebuilt from Callback.isRecording so that a recreated view
        // matches the recording state.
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

    /**
     * Sticky, so the last MessageEvent is delivered again on each registration. "buffer" switches
     * the spinner. Any other message sets the play-pause icon from its flag, and "change_data"
     * also refreshes the screen from the item at playPos.
     */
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


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Code 101 comes from the microphone branch. That branch requests a single permission, so
        // only the first result is checked. A grant retries the recording toggle, and a denial or
        // empty result shows an error snackbar.
        if (requestCode == 101) {
            Boolean flag = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startOrStopRecording();
                flag = true;
            }
            if (!flag) {
                helper.showSnackBar(getResources().getString(R.string.err_cannot_use_features), Boolean.FALSE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeFav(Boolean value) {
        favoriteButton.setLiked(value);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean value) {
        // PlayPauseView.change receives the inverse of the flag it is given.
        playPauseView.change(!value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        event.message.equals("songName");
    }


    /**
     * Sticky, so the most recent ItemRadio posted on the bus re-syncs the screen as soon as the
     * fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemRadio radio) {
        changeText(radio);
    }

    /**
     * Registers before super.onStart only while attached. onStop unregisters the same way, so no
     * bus events reach the fragment while it is stopped. The sticky subscribers replay the latest
     * events on every start.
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
     * Builds one page per play-list entry. getCount reads Callback.arrayList_play directly, so
     * list changes show only after a notify or after the adapter is attached again.
     */
    public final class PlayerPagerAdapter extends PagerAdapter {
        public final FragmentPlayerFlat fragment = FragmentPlayerFlat.this;

        public String pagerSource = "";
        public final LayoutInflater inflater;

        public PlayerPagerAdapter() {
            // Takes the fragment's inflater when constructed, which happens inside onCreateView.
            inflater = getLayoutInflater();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View imageLayout = inflater.inflate(R.layout.row_viewpager_player_flat, container, false);

            RoundedImageView imageView = imageLayout.findViewById(R.id.image);
            ImageView btn = imageLayout.findViewById(R.id.iv_vp_play);
            ProgressBar progressBar = imageLayout.findViewById(R.id.loading);
            RelativeLayout relativeLayout = imageLayout.findViewById(R.id.background);

            // Records the list's source each time a page is built, for the reattach test.
            pagerSource = Callback.addedFrom;

            // The current station's page starts without its play button.
            if (Callback.playPos == position) {
                btn.setVisibility(View.GONE);
            }

            // Loads the full image over a placeholder. LoadingHideCallback hides the page spinner
            // whether the load succeeds or fails.
            Picasso.get().load(Callback.arrayList_play.get(position).getImage())
                    .placeholder(ApplicationUtil.placeholderSong())
                    .into(imageView, new LoadingHideCallback(progressBar));

            // A 100x100 thumbnail goes to a PaletteBackgroundTarget that holds this page's
            // background layout.
            Picasso.get().load(Callback.arrayList_play.get(position).getImageThumb())
                    .centerCrop()
                    .resize(100, 100)
                    .into(new PaletteBackgroundTarget(relativeLayout));

            btn.setOnClickListener(new FlatPlayClickListener(this, btn));

            // The tag lets onPageSelected find this page with findViewWithTag.
            imageLayout.setTag("myview" + position);

            // Each page is added at index 0, and the inflated root itself is the page key.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return Callback.arrayList_play.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the page view, so both checks test the same object.
            return view.equals(object);
        }
    }

}
