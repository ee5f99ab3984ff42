/*
 * Command-line tool that writes an RC4-encrypted copy of a source file, keyed with getKey, which
 * EncryptedZipReader uses again to decrypt. main reads the -file= and -encrypted-file= arguments
 * and passes them to the constructor. The constructor picks the destination name, prepares its
 * directory and pipes the source bytes through the cipher into it. Failures are printed rather
 * than thrown, and main then exits with status 0.
 */
package com.welvibex.uploader.client;

import Acme.Crypto.EncryptedOutputStream;
import Acme.Crypto.Rc4CipherNonNative;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataEncryptor {
    private static final String FILE_ARG_PREFIX = "-file=";
    private static final String ENCRYPTED_FILE_ARG_PREFIX = "-encrypted-file=";

    public static void main(String[] args) {
        System.out.println("Starting data encryptor...");

        String fn_src = null;
        String fn_dst = null;

        // A null array or more than two arguments skips parsing, so fn_src stays null and the
        // usage text is printed. An argument matching neither prefix is ignored, and a repeated
        // prefix keeps its last value.
        if (args == null || args.length > 2) {
            // bad args
        } else for (int i = 0; i < args.length; ++i) {
            // indexOf == 0 means the argument starts with the prefix, so "-file=a.bin" gives
            // fn_src "a.bin". "-encrypted-file=" does not start with "-file=", so the two prefixes
            // never both match.
            if (args[i].indexOf(FILE_ARG_PREFIX) == 0)
                fn_src = args[i].substring(FILE_ARG_PREFIX.length(), args[i].length());
            if (args[i].indexOf(ENCRYPTED_FILE_ARG_PREFIX) == 0)
                fn_dst = args[i].substring(ENCRYPTED_FILE_ARG_PREFIX.length(), args[i].length());
        }

        // Only the source is required; a null destination is resolved by the constructor.
        if (fn_src == null || fn_src.trim().length() <= 0)
            System.out.println("Usage:\n  DataEncryptor -file=<source file> [-encrypted-file=<encrypted (destination) file>]");
        else
            new DataEncryptor(fn_src, fn_dst);

        System.out.println("End");
        System.exit(0);
    }

    public DataEncryptor(String fn_src, String fn_dst) {
        FileInputStream fis_src = null;
        EncryptedOutputStream stream_encrypted = null;
        try {
            File file_src = new File(fn_src);
            if (!file_src.exists())
                System.out.println("File '" + fn_src + "' does not exist");
            else {
                // The default destination appends ".enc", so "data.zip" becomes "data.zip.enc".
                if (fn_dst == null)
                    // we haven't been given a destination name
                    fn_dst = fn_src + ".enc";

                File file_dst = new File(fn_dst); // destination file

                // An existing destination is deleted first; otherwise its parent directory is
                // created from the name itself.
                if (file_dst.exists())
                    file_dst.delete(); // delete it
                else {
                    // file_dst does not exist yet, let's see if the containing directory does
                    // check containing directory and create it if necessary
                    int ptr = fn_dst.lastIndexOf('/');
                    // A backslash is searched only when the name has no forward slash. ptr > 0
                    // skips names without a separator and names whose only separator is the first
                    // character.
                    if (ptr == -1) ptr = fn_dst.lastIndexOf('\\');
                    if (ptr > 0) {
                        // The prefix keeps the trailing separator, so "out/x/data.enc" gives
                        // "out/x/".
                        String path_dst = fn_dst.substring(0, ptr+1);
                        File dir_dst = new File(path_dst);
                        dir_dst.mkdirs(); // create the containing directory
                    }
                }

                fis_src = new FileInputStream(file_src);
                // EncryptedZipReader.reopen builds its decrypting stream from the same cipher
                // class and getKey, so files written here can be read back there.
                stream_encrypted = new EncryptedOutputStream( new Rc4CipherNonNative(getKey()), new FileOutputStream(new File(fn_dst)) );

                // copy the unencrypted data to the output stream
                byte[] buffer = new byte[1000];
                // Each pass reads up to 1000 bytes and writes exactly the count that read
                // returned.
                while (fis_src.available() > 0)
                    stream_encrypted.write(buffer, 0, fis_src.read(buffer, 0, buffer.length));

                fis_src.close();
                stream_encrypted.close();
            }
        } catch (Exception ex) {
            // The exception is printed and not rethrown, so main still prints "End" and exits.
            ex.printStackTrace();
        } finally {
            // closes what an error left open
            try {
                // Runs on both paths; on the normal path both streams were already closed above,
                // and IOExceptions from closing are ignored.
                if (fis_src != null) fis_src.close();
            } catch (IOException e) {
            }
            try {
                if (stream_encrypted != null) stream_encrypted.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds a new 8-byte array on each call. Encryption here and decryption in EncryptedZipReader
     * must get the same bytes, or files written earlier can no longer be read.
     */
    public static byte[] getKey() {
        // placeholder key
        byte[] key = new byte[8];
        key[0] = (byte)0x00;
        key[1] = (byte)0x00;
        key[2] = (byte)0x00;
        key[3] = (byte)0x00;
        key[4] = (byte)0x00;
        key[5] = (byte)0x00;
        key[6] = (byte)0x00;
        key[7] = (byte)0x00;
        return key;
    }
}
