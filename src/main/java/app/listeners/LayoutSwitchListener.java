/*
 * Serves two roles depending on what target holds. As a switch listener, it saves the grid-layout
 * choice in SettingActivity and logs it. As a radio-item listener for FragmentLatest, it loads the
 * latest list into the shared play queue and then calls helper.showInter.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import lk.nemosofts.androidsdk.view.SwitchButton;

public final class LayoutSwitchListener implements SwitchButton.OnCheckedChangeListener, AdapterRadio.RecyclerItemClickListener {
    public final Object target;

    public LayoutSwitchListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean checked) {
        SettingActivity activity = (SettingActivity) target;
        activity.sharedPref.setGrid(checked);
        activity.analytics.logEvent("Settings", "GRID_LAYOUT");
    }

    @Override
    public final void onClickListener(ItemRadio itemRadio, int position) {
        FragmentLatest fragment = (FragmentLatest) target;
        // The adapter maps the tapped row to an index in radioList, so playPos points into the
        // copied list rather than at the adapter row.
        int realPos = FragmentLatest.radioAdapter.getRealPos(position, FragmentLatest.radioList);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        // The queue is replaced rather than appended to, so afterward it holds exactly the latest
        // list.
        Callback.arrayList_play.addAll(FragmentLatest.radioList);
        Callback.playPos = realPos;
        Callback.addedFrom = "latest";
        Callback.isNewAdded = Boolean.TRUE;
        // The raw row position is passed here, not realPos.
        fragment.helper.showInter(position, "");
    }
}
