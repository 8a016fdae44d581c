package app.listeners2;

import android.util.Base64;
import android.util.JsonReader;

import androidx.palette.graphics.Palette;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.io.IOException;

/**
 * Stateless, and each of the three shared instances serves one of the implemented interfaces.
 */
public final class BinaryImageParser implements Palette.PaletteAsyncListener, CrashlyticsReportJsonTransform.a_2, SuccessContinuation {
    public static final BinaryImageParser INSTANCE_JSON = new BinaryImageParser();
    public static final BinaryImageParser INSTANCE_PALETTE = new BinaryImageParser();
    public static final BinaryImageParser INSTANCE_TASK = new BinaryImageParser();

    @Override // com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.a_2
    public final Object a(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = CrashlyticsReportJsonTransform.a;
        CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder builder = CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.builder();
        jsonReader.beginObject();
        // Keys may come in any order. Unknown keys are skipped, so parsing stays aligned with the
        // next name.
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "name":
                    builder.setName(jsonReader.nextString());
                    break;
                case "size":
                    builder.setSize(jsonReader.nextLong());
                    break;
                case "uuid":
                    // Flag 2 is Base64.NO_WRAP, and malformed input throws
                    // IllegalArgumentException.
                    builder.setUuidFromUtf8Bytes(Base64.decode(jsonReader.nextString(), 2));
                    break;
                case "baseAddress":
                    builder.setBaseAddress(jsonReader.nextLong());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    @Override // androidx.palette.graphics.Palette.PaletteAsyncListener
    public final void onGenerated(Palette palette) {
        // A null palette is tolerated. The swatch lookup result is not applied anywhere.
        if (palette != null) {
            palette.getVibrantSwatch();
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        ConfigFetchHandler.FetchResponse fetchResponse = (ConfigFetchHandler.FetchResponse) obj;
        // Completes with a null result whatever the fetch response contains.
        return Tasks.forResult(null);
    }
}
