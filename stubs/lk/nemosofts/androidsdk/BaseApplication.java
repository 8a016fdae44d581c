// Stand-in for the app maker's SDK (not served): a plain Application base written from this app's calls; it verifies no licence.
package lk.nemosofts.androidsdk;

import android.app.Application;

public abstract class BaseApplication extends Application {
    public abstract String setProductID();

    public abstract String setEnvatoPurchaseCode();

    public abstract String setApplicationID();
}
