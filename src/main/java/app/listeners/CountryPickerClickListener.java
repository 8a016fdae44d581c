/*
 * On click, logs a Settings analytics event through the activity's analytics helper and then opens
 * the country code picker dialog. The event is logged before the dialog opens.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public final class CountryPickerClickListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final CountryCodePicker countryPicker;

    public CountryPickerClickListener(SettingActivity activity, CountryCodePicker countryPicker) {
        this.activity = activity;
        this.countryPicker = countryPicker;
    }

    @Override
    public final void onClick(View view) {
        activity.analytics.logEvent("Settings", "Country Code Picker");
        countryPicker.showCountryCodePickerDialog();
    }
}
