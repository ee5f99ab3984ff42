/*
 * Reads a zip archive that is stored either plain or encrypted by DataEncryptor, through one
 * forward-only ZipInputStream. reopen decides the format: it first opens the file as a plain
 * ZipFile, and if that fails with ZipException it decrypts with the shared key. openEntry and
 * getEntries reopen from the start when they need entries behind the current position. The stream
 * they return is this shared one, so only one entry can be read at a time.
 */
package com.welvibex.uploader.client;

import Acme.Crypto.EncryptedInputStream;
import Acme.Crypto.Rc4CipherNonNative;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class EncryptedZipReader {
    private File file;
    private boolean encrypted;
    /**
     * Every entry stream handed out is this object, so a later openEntry, getEntries or close call
     * moves, replaces or ends it.
     */
    private ZipInputStream zipStream;

    public EncryptedZipReader(File file) throws IOException {
        this.file = file;
        reopen();
    }

    public File getFile() {
        return file;
    }

    public InputStream getEntryStream(ZipEntry entry) throws IOException {
        if (entry == null)
            return null;

        return openEntry(entry.getName());
    }

    /**
     * First scans forward from the current position; if the name is not ahead, or an IOException
     * occurs, it reopens and scans from the first entry. An earlier entry is still found, at the
     * cost of a second pass. Returns null if no entry has that exact name, or the stream
     * positioned at the start of the entry's data.
     */
    public InputStream openEntry(String entryName) throws IOException {
        try {
            if (zipStream != null) {
                ZipEntry entry;

                do {
                    entry = zipStream.getNextEntry();

                    if (entry != null && entry.getName().equals(entryName))
                        return zipStream;
                } while (entry != null);
            }
        } catch (IOException e) {
            // reopen below
        }

        reopen();

        ZipEntry entry;

        do {
            entry = zipStream.getNextEntry();

            if (entry != null && entry.getName().equals(entryName))
                return zipStream;
        } while (entry != null);
        return null;
    }

    /**
     * Closes any earlier stream and ignores errors from closing, so that a fresh stream can start
     * from the first entry.
     */
    private void reopen() throws IOException {
        if (zipStream != null)
            try {
                zipStream.close();
            } catch (IOException e) {
                // swallow
            }

        try {
            // opening as a plain zip file fails for encrypted files
            ZipFile test = new ZipFile(file);
            test.size();
            test.close();
            zipStream = new ZipInputStream(new FileInputStream(file));
            encrypted = false;
        } catch (ZipException e) { // try encrypted
            // Only ZipException leads here; other IOExceptions, such as from a missing file, reach
            // the caller. The encrypted flag records which path was taken.
            InputStream decryptedStream = new EncryptedInputStream(new Rc4CipherNonNative(DataEncryptor.getKey()), new FileInputStream(file));
            zipStream = new ZipInputStream(decryptedStream);
            encrypted = true;
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void close() {
        if (zipStream != null) {
            try {
                zipStream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Reads every entry header to the end, in archive order. This leaves the stream exhausted, so
     * the next openEntry needs its reopen pass.
     */
    public ZipEntry[] getEntries() throws IOException {
        reopen();

        ZipEntry entry;
        List list = new ArrayList();

        do {
            entry = zipStream.getNextEntry();
            if (entry != null)
                list.add(entry);
        } while (entry != null);

        return (ZipEntry[])list.toArray(new ZipEntry[list.size()]);
    }
}
