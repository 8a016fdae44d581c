/*
 * Forwards a language row click to the fragment helper's showInter, passing only the row position
 * and an empty screen name; the clicked item itself goes unused.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterLanguage;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;

public final class LanguageItemClickListener implements AdapterLanguage.RecyclerItemClickListener {
    public final FragmentLanguage fragment;

    public LanguageItemClickListener(FragmentLanguage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClickListener(ItemLanguage itemLanguage, int position) {
        fragment.helper.showInter(position, "");
    }
}
