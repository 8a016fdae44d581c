package app.player.listeners;

import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.Objects;

// The held object is a layout when used as a palette listener, or an event store when used as a function.
public final class ColorTintListener implements Palette.PaletteAsyncListener,
  SQLiteEventStore.Function {
  public final Object views;

  public ColorTintListener(Object views) {
    this.views = views;
  }

  /**
   * A null palette or a missing vibrant swatch leaves the tint unchanged. Tint failures are only
   * logged.
   */
  @Override
  public void onGenerated(Palette p) {
    RelativeLayout layout = (RelativeLayout) views;
    if (p != null) {
      Palette.Swatch vibrantSwatch = p.getVibrantSwatch();
      if (vibrantSwatch != null) {
        try {
          layout.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Clears the dropped-event rows first, then writes b.getTime() into last_metrics_upload_ms. It
   * returns null because there is no result.
   */
  @Override
  public Object apply(Object input) {
    SQLiteEventStore sqLiteEventStore = (SQLiteEventStore) views;
    SQLiteDatabase db = (SQLiteDatabase) input;
    Encoding __ = SQLiteEventStore.f;
    // Throws before any SQL runs if the held store is null.
    Objects.requireNonNull(sqLiteEventStore);
    db.compileStatement(
      "DELETE FROM log_event_dropped").execute();
    db.compileStatement(
      "UPDATE global_log_event_state SET last_metrics_upload_ms=" +
        sqLiteEventStore.b.getTime()).execute();
    return null;
  }
}
