// Stand-in for Walle (com.meituan.android.walle): not the library, only what this app calls.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel written into the installed APK: a JSON value {"channel": ...} under id
 * 0x71777777 in the APK Signing Block, the block just before the ZIP central directory.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    /** The channel, or null when the APK carries none (or cannot be read). */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String value = readBlockValue(file);
            return value == null ? null : new JSONObject(value).optString("channel", null);
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static String readBlockValue(RandomAccessFile file) throws IOException {
        long length = file.length();
        // the end-of-central-directory record: 22 bytes plus a comment of at most 65535
        int tail = (int) Math.min(length, 22 + 65535);
        ByteBuffer end = read(file, length - tail, tail);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == EOCD_SIGNATURE) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDir = end.getInt(eocd + 16) & 0xffffffffL;
        if (centralDir < 32) {
            return null;
        }
        // the block ends with its size (8 bytes) and the magic (16 bytes)
        ByteBuffer footer = read(file, centralDir - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        // the size counts all but the leading size field: the pairs follow that field
        long blockSize = footer.getLong(0);
        long pairsStart = centralDir - blockSize;
        long pairsLength = blockSize - 24;
        if (pairsStart < 8 || pairsLength < 0 || pairsLength > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer pairs = read(file, pairsStart, (int) pairsLength);
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            if (pairLength < 4 || pairLength - 4 > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) (pairLength - 4)];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
