package com.caltetix.fm.radio.fmradio;

import com.caltetix.fm.radio.fmradio.activity.MyApplication;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app as the tests' host starts it: the system would also create the providers that the
 * libraries' manifests declare (Picasso's), which Robolectric does not.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }
}
