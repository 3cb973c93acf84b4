/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters,
 * or null if the encoding or algorithm is unavailable; a null input throws NullPointerException at
 * getBytes.
 */
package soldavio.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Hex(String src) {
        byte[] bs = null;
        try {
            bs = src.getBytes("UTF-8");
            int size = bs.length;
            MessageDigest alg = null;
            try {
                alg = MessageDigest.getInstance("MD5");
                alg.update(bs, 0, size);
                bs = alg.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                bs = null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = null;
        if (bs != null && bs.length > 0) {
            int size = bs.length;
            StringBuilder sb = new StringBuilder(size * 2);
            for (int i = 0; i < size; ++i) {
                // Each byte yields two digits, high nibble first, and the masks stop signed bytes
                // from producing negative indexes. For example, byte -89 (0xA7) gives (0xA7 &
                // 0xf0) >>> 4 = 10 for 'a' and 0xA7 & 0x0f = 7 for '7', so "a7".
                sb.append(HEX_DIGITS[(bs[i] & 0xf0) >>> 4]);
                sb.append(HEX_DIGITS[bs[i] & 0x0f]);
            }
            result = sb.toString();
        }
        return result;
    }

    public static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

}
