package app.util.buffer;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import java.util.function.Supplier;

/**
 * Each get() call returns a new object, so the one shared INSTANCE is enough.
 */
public final class Utf8StateSupplier implements Supplier {
  public static final Utf8StateSupplier INSTANCE = new Utf8StateSupplier();

  // Creates a fresh per-thread cache instance for Utf8Old.
  @Override
  public final Object get() {
    return new Utf8Old.a_2();
  }
}
