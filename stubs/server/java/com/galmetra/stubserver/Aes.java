// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The AES that the app (TbcAESUtil) and its server share: AES/ECB/PKCS5Padding under the key aes.key of /tbc-aes.properties, written as upper-case hex.
package com.galmetra.stubserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Aes {
    private static SecretKeySpec key;

    private Aes() {
    }

    private static synchronized SecretKeySpec key() throws Exception {
        if (key == null) {
            Properties props = new Properties();
            try (InputStream in = Aes.class.getResourceAsStream("/tbc-aes.properties")) {
                props.load(in);
            }
            key = new SecretKeySpec(props.getProperty("aes.key").getBytes(StandardCharsets.UTF_8), "AES");
        }
        return key;
    }

    public static String encode(String s) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when s is not the hex of an encoded value. */
    public static String decode(String s) {
        try {
            byte[] bytes = new byte[s.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
