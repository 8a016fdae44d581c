/*
 * Click handler that reloads the language list by calling loadLanguages on the fragment it was
 * built with.
 */
package app.listeners3;

import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage;

public final class LanguageRefreshClickListener implements View.OnClickListener {
    /**
     * Fragment that is reloaded on every click.
     */
    public final FragmentLanguage fragment;

    @Override
    public final void onClick(View view) {
        FragmentLanguage fragmentLanguage = this.fragment;
        fragmentLanguage.loadLanguages();
    }

    public LanguageRefreshClickListener(FragmentLanguage fragmentLanguage) {
        this.fragment = fragmentLanguage;
    }
}
