package pro.lynx.iptv.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The server protocol's body encoding: the UTF-8 bytes XORed with the key, repeated over the
 * text, then Base64 without line breaks. decode reverses it.
 */
public class StringXORer {

    public static String encode(String text, String key) {
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String decode(byte[] encoded, String key) {
        return new String(xor(Base64.decode(encoded, Base64.DEFAULT), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }
}
