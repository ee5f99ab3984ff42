// Stand-in replacement for the outside library Acme.Crypto (not served by any registry),
// written from its callers in this project.
package Acme.Crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 stream cipher over the JDK's ARCFOUR cipher. RC4 is symmetric: the same call encrypts and
 * decrypts. One instance keeps its key stream position, so give each stream its own instance.
 */
public class Rc4CipherNonNative {

    private Cipher cipher;

    public Rc4CipherNonNative(byte[] key) {
        try {
            cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("RC4 not available: " + e);
        }
    }

    /**
     * Returns the next len bytes of data, starting at off, combined with the key stream.
     */
    public byte[] crypt(byte[] data, int off, int len) {
        byte[] out = cipher.update(data, off, len);
        return out == null ? new byte[0] : out;
    }
}
