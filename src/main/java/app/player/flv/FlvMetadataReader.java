package app.player.flv;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Reads script-data tags and keeps only the onMetaData duration.
 */
public final class FlvMetadataReader extends TagPayloadReader {
    private static final String KEY_DURATION = "duration";
    private static final String NAME_ON_METADATA = "onMetaData";
    /**
     * Stays at this initial value unless a positive duration is found.
     */
    public long durationMicros = -9223372036854775807L;

    public FlvMetadataReader() {
        super(null);
    }

    @Override
    public final boolean b(ParsableByteArray parsableByteArray) {
        // Every tag is accepted for parsing.
        return true;
    }

    @Override
    public final void c(ParsableByteArray parsableByteArray, long j) throws ParserException {
        // The first byte must be type 2, a length-prefixed string. Any other value throws
        // ParserException.
        if (parsableByteArray.readUnsignedByte() == 2) {
            // A different name, or a value that is not type 8, is ignored without error.
            if (!NAME_ON_METADATA.equals(readString(parsableByteArray)) || parsableByteArray.readUnsignedByte() != 8) {
                return;
            }
            HashMap parseMap = parseMap(parsableByteArray);
            if (parseMap.containsKey(KEY_DURATION)) {
                double doubleValue = (Double) parseMap.get(KEY_DURATION);
                if (doubleValue > 0.0d) {
                    // Seconds to microseconds, e.g. 12.5 gives 12,500,000. Zero or negative values
                    // leave the field unchanged.
                    this.durationMicros = (long) (doubleValue * 1000000.0d);
                    return;
                }
                return;
            }
            return;
        }
        throw new ParserException();
    }

    /**
     * Reads one value for the given type byte. An unknown type returns null and consumes no bytes.
     */
    public static Object parseValue(ParsableByteArray parsableByteArray, int i) {
        if (i == 0) {
            return Double.valueOf(Double.longBitsToDouble(parsableByteArray.readLong()));
        }
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 8) {
                        return parseMap(parsableByteArray);
                    }
                    if (i != 10) {
                        if (i != 11) {
                            return null;
                        }
                        // The stored double is cast to long milliseconds, and the 2 bytes after it
                        // are skipped.
                        Date date = new Date((long) Double.valueOf(Double.longBitsToDouble(parsableByteArray.readLong())).doubleValue());
                        parsableByteArray.skipBytes(2);
                        return date;
                    }
                    int readUnsignedIntToInt = parsableByteArray.readUnsignedIntToInt();
                    // Initial capacity is capped by the bytes left, so a huge declared count does
                    // not preallocate a huge list.
                    ArrayList arrayList = new ArrayList(Math.min(readUnsignedIntToInt, parsableByteArray.bytesLeft()));
                    for (int i2 = 0; i2 < readUnsignedIntToInt; i2++) {
                        arrayList.add(parseValue(parsableByteArray, parsableByteArray.readUnsignedByte()));
                    }
                    return arrayList;
                }
                HashMap hashMap = new HashMap();
                while (true) {
                    String readString = readString(parsableByteArray);
                    int readUnsignedByte = parsableByteArray.readUnsignedByte();
                    // Each entry is a key followed by a type byte. Type 9 ends the map, and the
                    // key read just before it is dropped.
                    if (readUnsignedByte == 9) {
                        return hashMap;
                    }
                    hashMap.put(readString, parseValue(parsableByteArray, readUnsignedByte));
                }
            }
            return readString(parsableByteArray);
        }
        return Boolean.valueOf(parsableByteArray.readUnsignedByte() == 1);
    }

    public static HashMap<String, Object> parseMap(ParsableByteArray parsableByteArray) {
        int readUnsignedIntToInt = parsableByteArray.readUnsignedIntToInt();
        // Same cap as the list: the declared count cannot size the map beyond the bytes left.
        HashMap<String, Object> hashMap = new HashMap<>(Math.min(readUnsignedIntToInt, parsableByteArray.bytesLeft()));
        for (int i = 0; i < readUnsignedIntToInt; i++) {
            hashMap.put(readString(parsableByteArray), parseValue(parsableByteArray, parsableByteArray.readUnsignedByte()));
        }
        return hashMap;
    }

    public static String readString(ParsableByteArray parsableByteArray) {
        // A 2-byte unsigned length comes first, so strings are at most 65,535 bytes.
        int readUnsignedShort = parsableByteArray.readUnsignedShort();
        int position = parsableByteArray.getPosition();
        parsableByteArray.skipBytes(readUnsignedShort);
        // Decodes with the platform default charset from the position saved before the skip.
        return new String(parsableByteArray.data, position, readUnsignedShort);
    }
}
