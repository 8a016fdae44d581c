/*
 * kind 0 opens SearchActivity from a BaseActivity, and any other kind applies a fixed color to a
 * SettingActivity. The field holds the shared base type, and each branch casts it to the subclass
 * it needs, throwing ClassCastException on a mismatch.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.BaseActivity;
import com.caltetix.fm.radio.fmradio.activity.SearchActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

import java.util.Objects;

import lk.nemosofts.androidsdk.ProCompatActivity;

public final class SearchClickListener implements View.OnClickListener {

    public final ProCompatActivity activity;
    public final int kind;

    public SearchClickListener(ProCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BaseActivity activity = (BaseActivity) this.activity;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
            }
            default: {
                SettingActivity activity = (SettingActivity) this.activity;
                activity.applyColor("#FC4E4E");
                break;
            }
        }
    }
}
