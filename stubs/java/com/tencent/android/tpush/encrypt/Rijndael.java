// Stand-in for the XG push SDK Rijndael: AES, fixed key, Base64.
package com.tencent.android.tpush.encrypt;

import static android.util.Base64.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Rijndael {
    public static String encrypt(String s) { return run(Cipher.ENCRYPT_MODE, s); }
    public static String decrypt(String s) { return run(Cipher.DECRYPT_MODE, s); }

    private static String run(int m, String s) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(m, new SecretKeySpec("XGStandInKey0123".getBytes(), "AES"));
            return s == null ? null : m == Cipher.ENCRYPT_MODE ? encodeToString(c.doFinal(s.getBytes("UTF-8")),
                    NO_WRAP) : new String(c.doFinal(decode(s, NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
