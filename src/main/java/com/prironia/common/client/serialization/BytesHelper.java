/*
 * Static helpers that convert between strings and UTF-8 bytes and inflate gzip-compressed bytes
 * into a UTF-8 string. decompress streams the gzip data through copy into an in-memory buffer and
 * then decodes it with toString, so all paths share the same charset.
 */
package com.prironia.common.client.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

public final class BytesHelper {

    private BytesHelper() {
    }

    private static final Charset UTF8 = Charset.availableCharsets().get("UTF-8");

    private static void copy(final InputStream in, final OutputStream out) throws IOException {
        // Reads in 4096-byte chunks until read returns -1. Only the len bytes actually read are
        // written, since the last chunk is usually shorter.
        byte[] buffer = new byte[0x1000];
        for (int len = in.read(buffer); -1 != len; len = in.read(buffer)) {
            out.write(buffer, 0, len);
        }
    }

    public static String decompress(final byte[] compressed) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            copy(in, bout);
        } catch (IOException e) {
            // Corrupt or non-gzip input surfaces as an unchecked RuntimeException wrapping the
            // IOException, so callers see no checked exception.
            throw new RuntimeException(e);
        }
        return toString(bout.toByteArray());
    }

    public static byte[] toBytes(final String s) {
        return s.getBytes(UTF8);
    }

    public static String toString(final byte[] bytes) {
        return new String(bytes, UTF8);
    }

}
