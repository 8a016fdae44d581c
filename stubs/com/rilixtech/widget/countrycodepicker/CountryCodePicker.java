// Stand-in for the country-code-picker library (not served): a small working country picker written from this app's calls.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows the selected country's name; a tap opens a list of the JDK's ISO countries by display
 * name. Only a pick from the list notifies the listener.
 */
public class CountryCodePicker extends AppCompatTextView {
    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private OnCountryChangeListener listener;
    private Country selected;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showCountryCodePickerDialog());
        String code = Locale.getDefault().getCountry();
        setCountryForNameCode(code.isEmpty() ? "US" : code);
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /** Unknown codes leave the selection unchanged. */
    public void setCountryForNameCode(String nameCode) {
        for (String iso : Locale.getISOCountries()) {
            if (iso.equalsIgnoreCase(nameCode)) {
                selected = new Country(iso);
                setText(selected.getName());
            }
        }
    }

    public void showCountryCodePickerDialog() {
        List<Country> countries = new ArrayList<>();
        for (String iso : Locale.getISOCountries()) countries.add(new Country(iso));
        Collator collator = Collator.getInstance();
        Collections.sort(countries, (a, b) -> collator.compare(a.getName(), b.getName()));
        CharSequence[] names = new CharSequence[countries.size()];
        for (int i = 0; i < names.length; i++) names[i] = countries.get(i).getName();
        new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> {
            selected = countries.get(which);
            setText(selected.getName());
            if (listener != null) listener.onCountrySelected(selected);
        }).show();
    }
}
