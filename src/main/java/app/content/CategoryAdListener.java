/*
 * Opens a category's post list when an ad-listener click comes from a category fragment, then
 * shows an interstitial ad. On each click the target is cast to FragmentCategory, so a target of
 * another type throws ClassCastException. The category's id and title are read from the static
 * adapter at the clicked position and passed as "id" and "name" with page_type "category".
 */
package app.content;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;

import java.util.ArrayList;

/**
 * target is the FragmentCategory whose ad-listener clicks this handles.
 */
public final class CategoryAdListener implements InterAdListener {
    public final Object target;

    @Override // com.caltetix.fm.radio.fmradio.interfaces.InterAdListener
    public final void onClick(int position, String type) {
        Fragment fragmentCategory = (FragmentCategory) this.target;
        // A detached fragment does nothing. Otherwise position must be a valid index into the
        // static adapter's list.
        if (fragmentCategory.getActivity() != null) {
            ArrayList<ItemCategory> list = FragmentCategory.adapter.getList();
            Intent intent = new Intent(fragmentCategory.getActivity(), PostIDActivity.class);
            intent.putExtra("page_type", "category");
            intent.putExtra("id", list.get(position).getId());
            intent.putExtra("name", list.get(position).getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragmentCategory.startActivity(intent);
            // The interstitial, tagged "country", is requested only after the post screen has been
            // started.
            AdsManager.showAdmobInterstitialAd(fragmentCategory.getActivity(), "country");
        }
    }

    public CategoryAdListener(Object obj) {
        this.target = obj;
    }
}
