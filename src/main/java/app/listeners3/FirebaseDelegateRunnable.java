package app.listeners3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.caltetix.fm.radio.fmradio.fragment.FragmentMost.MostLoadTask;
import com.google.firebase.messaging.FirebaseMessaging;

import messaging.NotificationDelegation;
import messaging.ProxyNotificationState;

/**
 * kind 0 expects a MostLoadTask as target; any other value expects a FirebaseMessaging instance.
 */
public final class FirebaseDelegateRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FirebaseDelegateRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        boolean notificationDelegationEnabled;
        switch (kind) {
            case 0:
                MostLoadTask callback = (MostLoadTask) target;
                // The flag is set before loadRadios is called, so it is already true during that
                // call.
                callback.fragment.adapterCreated = Boolean.TRUE;
                callback.fragment.loadRadios();
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                Context context = firebaseMessaging.d;
                Context applicationContext = context.getApplicationContext();
                // Falls back to the given context when no application context is available.
                if (applicationContext == null) {
                    applicationContext = context;
                }
                // Skips all further work once the messaging preferences already record
                // proxy_notification_initialized as true.
                if (applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    return;
                }
                ProxyNotificationState proxyNotificationState = ProxyNotificationState.INSTANCE;
                //set default as true if no value specified
                notificationDelegationEnabled = true;
                try {
                    Context applicationContext2 = context.getApplicationContext();
                    PackageManager packageManager = applicationContext2.getPackageManager();
                    if (packageManager != null) {
                        // 128 is PackageManager.GET_META_DATA; without it metaData is not filled
                        // in.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext2.getPackageName(), 128);
                        if (applicationInfo != null) {
                            BaseBundle bundle = applicationInfo.metaData;
                            // Only an explicit manifest key overrides the default of true.
                            if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                notificationDelegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                }
                // Receives true unless the manifest says otherwise, and also when the package
                // lookup throws NameNotFoundException.
                NotificationDelegation.update(proxyNotificationState, context, notificationDelegationEnabled);
        }
    }
}
