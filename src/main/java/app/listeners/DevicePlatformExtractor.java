package app.listeners;

import android.content.Context;
import android.os.Build;
import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import io.reactivex.functions.Predicate;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;

/**
 * One stateless class serves four callback roles. The four static instances behave identically and
 * are named by the role each is passed to.
 */
public final class DevicePlatformExtractor implements IcyHttpDataSource.IcyHeadersListener, LibraryVersionComponent.VersionExtractor,
        CrashlyticsReportJsonTransform.a_2, Predicate {
    public static final DevicePlatformExtractor icyHeadersListener = new DevicePlatformExtractor();
    public static final DevicePlatformExtractor jsonTransform = new DevicePlatformExtractor();
    public static final DevicePlatformExtractor notPredicate = new DevicePlatformExtractor();
    public static final DevicePlatformExtractor platformExtractor = new DevicePlatformExtractor();

    @Override
    public final Object a(JsonReader jsonReader) {
        // Delegates JSON parsing to CrashlyticsReportJsonTransform.b.
        return CrashlyticsReportJsonTransform.b(jsonReader);
    }

    @Override
    public final boolean test(Object obj) {
        // Negates a Boolean. A null or non-Boolean argument throws.
        return !(Boolean) obj;
    }

    // Reports the device form factor
    @Override
    public final String extract(Object obj) {
        Context context = (Context) obj;
        // Checked in order: tv, watch, automotive on API 23+, embedded on API 26+. The first match
        // wins, and an empty string means none matched.
        int sdk = Build.VERSION.SDK_INT;
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv"
                : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch"
                : sdk >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto"
                : sdk >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded"
                : "";
    }

    // ICY headers are ignored
    @Override
    public final void onIcyHeaders(IcyHttpDataSource.IcyHeaders icyHeaders) {
    }
}
