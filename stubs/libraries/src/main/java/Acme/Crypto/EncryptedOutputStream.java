// Stand-in replacement for the outside library Acme.Crypto (not served by any registry),
// written from its callers in this project.
package Acme.Crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts what is written before passing it to the underlying stream.
 */
public class EncryptedOutputStream extends FilterOutputStream {

    private Rc4CipherNonNative cipher;

    public EncryptedOutputStream(Rc4CipherNonNative cipher, OutputStream out) {
        super(out);
        this.cipher = cipher;
    }

    public void write(int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(cipher.crypt(b, off, len));
    }
}
