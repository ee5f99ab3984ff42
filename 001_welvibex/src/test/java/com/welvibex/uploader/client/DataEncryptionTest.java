/*
 * Tests that DataEncryptor and DataDecryptor round-trip a file, and that EncryptedZipReader reads
 * entries from both a plain zip and an encrypted one. All files live in a TemporaryFolder that
 * JUnit deletes after each test.
 */
package com.welvibex.uploader.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataEncryptionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decryptorRestoresWhatEncryptorWrote() throws Exception {
        byte[] data = new byte[5000];
        // Fills 5000 bytes with i * 7 truncated to a byte, so the content varies and can be told
        // apart from the encrypted output. For example, index 40 gives 280, which is stored as 24.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        File plain = folder.newFile("data.bin");
        Files.write(plain.toPath(), data);
        // With null as the output path, the test expects the encrypted copy next to the input with
        // .enc appended, as the next line reads.
        new DataEncryptor(plain.getPath(), null);
        File encrypted = new File(plain.getPath() + ".enc");
        // Checks only that the output differs from the input, not any particular cipher.
        assertFalse(Arrays.equals(data, Files.readAllBytes(encrypted.toPath())));

        // The out directory does not exist yet, so the read below passes only if the decryptor
        // creates it.
        File restored = new File(folder.getRoot(), "out/data.bin");
        // The decryptor takes the output path first and the encrypted input second, the reverse of
        // the encryptor's argument order.
        new DataDecryptor(restored.getPath(), encrypted.getPath());
        assertArrayEquals(data, Files.readAllBytes(restored.toPath()));
    }

    @Test
    public void zipReaderReadsFirmwareInfoFromPlainAndEncryptedZip() throws Exception {
        File zip = folder.newFile("firmware.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A 3000-byte entry comes before firmware_info, so reading it back needs a lookup by name
        // rather than taking the first entry.
        out.putNextEntry(new ZipEntry("image.bin"));
        out.write(new byte[3000]);
        out.putNextEntry(new ZipEntry("firmware_info"));
        out.write("fw.version.major=2\n".getBytes("ISO-8859-1"));
        out.close();
        File fwf = new File(folder.getRoot(), "firmware.fwf");
        new DataEncryptor(zip.getPath(), fwf.getPath());

        File[] files = { zip, fwf };
        for (int i = 0; i < files.length; i++) {
            EncryptedZipReader reader = new EncryptedZipReader(files[i]);
            // isEncrypted must be true only for the encrypted fwf copy and false for the plain
            // zip.
            assertEquals(files[i] == fwf, reader.isEncrypted());
            Properties info = new Properties();
            // Properties.load reads the stream as ISO-8859-1, which matches how the entry was
            // written.
            info.load(reader.openEntry("firmware_info"));
            assertEquals("2", info.getProperty("fw.version.major"));
            reader.close();
        }
    }
}
