// Stand-in for the country-code-picker library (not served): one country, written from this app's calls.
package com.rilixtech.widget.countrycodepicker;

import java.util.Locale;

public class Country {
    private final String iso;
    private final String name;

    /** iso: ISO 3166 two-letter code, kept in lower case. */
    public Country(String iso) {
        this.iso = iso.toLowerCase(Locale.ROOT);
        this.name = new Locale("", iso).getDisplayCountry();
    }

    public String getIso() {
        return iso;
    }

    public String getName() {
        return name;
    }
}
