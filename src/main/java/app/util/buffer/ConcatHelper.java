package app.util.buffer;

public final class ConcatHelper {
    /**
     * Example: concat("a", 1, "b", 2) returns "a1b2", and a null string shows up as "null".
     */
    public static String concat(String s, int i, String s2, int j) {
        return s + i + s2 + j;
    }
}
