// Stand-in replacement for the outside library Acme.Crypto (not served by any registry),
// written from its callers in this project.
package Acme.Crypto;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts what it reads from the underlying stream. available() reports what the underlying
 * stream still holds (RC4 keeps lengths unchanged).
 */
public class EncryptedInputStream extends InputStream {

    private Rc4CipherNonNative cipher;

    private InputStream in;

    public EncryptedInputStream(Rc4CipherNonNative cipher, InputStream in) {
        this.cipher = cipher;
        this.in = in;
    }

    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0)
            System.arraycopy(cipher.crypt(b, off, n), 0, b, off, n);
        return n;
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }
}
