// Stand-in for the app maker's SDK (not served): an AppCompatActivity base written from this app's calls.
package lk.nemosofts.androidsdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/** Subclasses name their layout and theme mode; onCreate applies both. */
public abstract class ProCompatActivity extends AppCompatActivity {
    public abstract int setLayoutResourceId();

    /** The app's theme index: 0 is the light (classic) theme, any other value a dark one. */
    public abstract int setDarkMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate().setLocalNightMode(setDarkMode() == 0
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResourceId());
    }
}
