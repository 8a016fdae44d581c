package app.util.buffer;

public final class StringBuilderUtil {
  /**
   * Returns a new builder that already holds the one character, ready for more appends.
   */
  public static StringBuilder appendChar(char who) {
    return new StringBuilder().append(who);
  }
}
