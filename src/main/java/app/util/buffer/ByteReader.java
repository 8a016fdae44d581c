package app.util.buffer;

/**
 * Every read takes an absolute index and does not advance any position.
 */
public interface ByteReader {
    byte[] data();

    byte get(int index);

    double getDouble(int index);

    float getFloat(int index);

    int getInt(int index);

    long getLong(int index);

    short getShort(int index);

    String getString(int start, int size);

    int limit();
}
