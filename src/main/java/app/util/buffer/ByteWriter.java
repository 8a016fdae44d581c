package app.util.buffer;

/**
 * Writes take no index, unlike reads, so where each value lands depends on writePosition().
 */
public interface ByteWriter extends ByteReader {
    void put(byte value);

    void put(byte[] values, int start, int length);

    void putDouble(double value);

    void putFloat(float value);

    void putInt(int value);

    void putLong(long value);

    void putShort(short value);

    int writePosition();
}
