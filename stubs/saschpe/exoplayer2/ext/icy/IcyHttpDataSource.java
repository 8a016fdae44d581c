// Stand-in for the ExoPlayer ICY extension (not served): a working HTTP DataSource with SHOUTcast/Icecast metadata, written from this app's calls.
package saschpe.exoplayer2.ext.icy;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps a DefaultHttpDataSource that asks for "Icy-MetaData: 1". When the reply has icy-metaint N,
 * every N audio bytes are followed by a length byte L and L*16 bytes of metadata
 * (StreamTitle='...';StreamUrl='...';); those blocks are cut out of what read() returns and handed
 * to the metadata listener, on the loading thread. Plug in with new ProgressiveMediaSource.Factory(new IcyHttpDataSource.Factory(...)).
 */
public class IcyHttpDataSource implements DataSource {
    /** The app passes no headers listener, so this stand-in reports no headers. */
    public interface IcyHeadersListener {
    }

    public interface IcyMetadataListener {
        void onIcyMetaData(IcyMetadata icyMetadata);
    }

    private static final String METAINT = "icy-metaint";
    private static final Pattern FIELD = Pattern.compile("(\\w+)='(.*?)';(?=\\w+='|\\s*$)", Pattern.DOTALL);
    private final DataSource upstream;
    private final IcyMetadataListener metadataListener;
    private int metaInt, untilMeta;

    public IcyHttpDataSource(String userAgent, IcyMetadataListener metadataListener) {
        upstream = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(Collections.singletonMap("Icy-MetaData", "1")).createDataSource();
        this.metadataListener = metadataListener;
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        upstream.addTransferListener(listener);
    }

    /** With metadata interleaved the audio length is unknown, so C.LENGTH_UNSET is returned. */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        long length = upstream.open(dataSpec);
        String value = header(upstream.getResponseHeaders(), METAINT);
        try {
            metaInt = value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            metaInt = 0;
        }
        untilMeta = metaInt;
        return metaInt > 0 ? C.LENGTH_UNSET : length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (metaInt <= 0 || length == 0) return upstream.read(buffer, offset, length);
        if (untilMeta == 0) {
            if (!readMetadata()) return C.RESULT_END_OF_INPUT;
            untilMeta = metaInt;
        }
        int read = upstream.read(buffer, offset, Math.min(length, untilMeta));
        if (read > 0) untilMeta -= read;
        return read;
    }

    private boolean readMetadata() throws IOException {
        byte[] size = new byte[1];
        if (!readFully(size)) return false;
        if (size[0] == 0) return true;
        byte[] block = new byte[(size[0] & 0xFF) * 16];
        if (!readFully(block)) return false;
        if (metadataListener != null) metadataListener.onIcyMetaData(new IcyMetadata(decode(block)));
        return true;
    }

    private boolean readFully(byte[] target) throws IOException {
        for (int done = 0; done < target.length; ) {
            int read = upstream.read(target, done, target.length - done);
            if (read == C.RESULT_END_OF_INPUT) return false;
            done += read;
        }
        return true;
    }

    /** UTF-8 when valid, else Latin-1; the NUL padding is dropped. */
    private static String decode(byte[] block) {
        String text;
        try {
            text = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(block)).toString();
        } catch (CharacterCodingException e) {
            text = new String(block, Charset.forName("ISO-8859-1"));
        }
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }

    private static String header(Map<String, List<String>> headers, String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    /** The reply headers without icy-metaint: the metadata is already cut out here, so no one downstream may cut again. */
    @Override
    public Map<String, List<String>> getResponseHeaders() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : upstream.getResponseHeaders().entrySet()) {
            if (!METAINT.equalsIgnoreCase(e.getKey())) headers.put(e.getKey(), e.getValue());
        }
        return headers;
    }

    @Override
    public void close() throws IOException {
        metaInt = untilMeta = 0;
        upstream.close();
    }

    /** A DataSource.Factory for ProgressiveMediaSource.Factory. */
    public static class Factory implements DataSource.Factory {
        private final String userAgent;
        private final IcyMetadataListener metadataListener;

        public Factory(String userAgent, IcyHeadersListener headersListener, IcyMetadataListener metadataListener) {
            this.userAgent = userAgent;
            this.metadataListener = metadataListener;
        }

        @Override
        public IcyHttpDataSource createDataSource() {
            return new IcyHttpDataSource(userAgent, metadataListener);
        }
    }

    /** One metadata block, e.g. StreamTitle='Artist - Song';StreamUrl='...'; */
    public static final class IcyMetadata {
        private final Map<String, String> fields = new LinkedHashMap<>();

        IcyMetadata(String text) {
            Matcher m = FIELD.matcher(text);
            while (m.find()) fields.put(m.group(1), m.group(2));
        }

        public String getStreamTitle() {
            return fields.get("StreamTitle");
        }
    }
}
