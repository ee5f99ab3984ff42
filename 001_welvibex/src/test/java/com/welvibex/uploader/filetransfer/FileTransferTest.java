/*
 * Checks that chunks produced by ChunkedZipReader, fed to the receiving writers, rebuild the sent
 * data. FirmwareFileWriter should rebuild an encrypted firmware file and decrypt it back to the
 * zip. ZipPacketReceiver should extract entries to a folder. PacketAssembler should accept packets
 * out of order, report a gap, and write the payload in index order. Each test reads each chunk
 * with readChunk and passes getLastLength as its length.
 */
package com.welvibex.uploader.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvibex.uploader.client.DataEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What ChunkedZipReader sends, the receiving side's writers rebuild.
 */
public class FileTransferTest {

    /**
     * Payload size per chunk, small enough that every test input spans several chunks; 2500 bytes
     * give the three packets counted below.
     */
    private static final int CHUNK_SIZE = 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] randomBytes(int length) {
        byte[] data = new byte[length];
        // Seeded with the length, so the same length always yields the same bytes and runs repeat.
        new Random(length).nextBytes(data);
        return data;
    }

    /** A zip whose entries carry their sizes, as the device receives them */
    private File zip(String name, String[] entries, byte[][] contents) throws Exception {
        File file = folder.newFile(name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i++) {
            ZipEntry entry = new ZipEntry(entries[i]);
            // For STORED entries ZipOutputStream needs the size and CRC before putNextEntry, which
            // is why both are set first.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(contents[i].length);
            CRC32 crc = new CRC32();
            crc.update(contents[i]);
            entry.setCrc(crc.getValue());
            out.putNextEntry(entry);
            out.write(contents[i]);
        }
        out.close();
        return file;
    }

    @Test
    public void firmwareFileWriterRebuildsAndFinishUpdateDecrypts() throws Exception {
        File zip = zip("fw.zip", new String[] {"firmware_info", "image.bin"}, new byte[][] {"fw.type=1".getBytes(), randomBytes(4321)});
        File fwf = new File(folder.getRoot(), "fw.fwf");
        // The constructor is called only for its effect of writing fw.fwf from the zip.
        new DataEncryptor(zip.getPath(), fwf.getPath());
        ChunkedZipReader reader = new ChunkedZipReader(fwf.getPath(), CHUNK_SIZE);

        File target = new File(folder.getRoot(), "server/upload/fw.fwf");
        // an earlier, larger upload of the same name
        target.getParentFile().mkdirs();
        // The target already holds 9000 bytes, more than the new file. The byte comparison at the
        // end then shows no old tail survives.
        Files.write(target.toPath(), randomBytes(9000));
        FirmwareFileWriter writer = new FirmwareFileWriter(target.getPath(), 0L);
        for (int i = 0; i < reader.getChunkCount(); i++) {
            byte[] chunk = reader.readChunk(i);
            writer.writePacket(chunk, 0, reader.getLastLength());
            // isComplete must stay false until the last chunk has been written.
            assertEquals(i + 1 == reader.getChunkCount(), writer.isComplete());
        }
        assertEquals(reader.getChunkCount(), writer.getTotalPackets());
        writer.finishUpdate();

        assertArrayEquals(Files.readAllBytes(fwf.toPath()), Files.readAllBytes(target.toPath()));
        // finishUpdate leaves fw.zip next to the target, byte-equal to the zip that was encrypted.
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(new File(folder.getRoot(), "server/upload/fw.zip").toPath()));
    }

    @Test
    public void zipPacketReceiverExtractsTheEntries() throws Exception {
        byte[] big = randomBytes(3500);
        // A directory entry with no content, a nested file, and a 3500-byte file that spans
        // several chunks.
        File zip = zip("project.zip", new String[] {"dir/", "dir/a.txt", "b.bin"}, new byte[][] {new byte[0], "hello".getBytes(), big});
        ChunkedZipReader reader = new ChunkedZipReader(zip.getPath(), CHUNK_SIZE);
        File dest = new File(folder.getRoot(), "extracted");
        ZipPacketReceiver receiver = new ZipPacketReceiver(dest.getPath());

        assertEquals(3, reader.readChunk(0)[ByteCodec.INDEX_SIZE]);
        for (int i = 0; i < reader.getChunkCount(); i++) {
            byte[] chunk = reader.readChunk(i);
            receiver.receivePacket(chunk, 0, reader.getLastLength());
        }
        File b = new File(dest, "b.bin");
        // Extraction finishes asynchronously, so this polls up to 100 times at 50 ms until both
        // files reach their expected lengths.
        for (int wait = 0; wait < 100 && !(b.length() == big.length && new File(dest, "dir/a.txt").length() == 5); wait++) {
            Thread.sleep(50);
        }
        assertEquals("hello", new String(Files.readAllBytes(new File(dest, "dir/a.txt").toPath())));
        assertArrayEquals(big, Files.readAllBytes(b.toPath()));
    }

    @Test
    public void packetAssemblerWritesInOrderAndTellsWhatIsMissing() throws Exception {
        File file = folder.newFile("plain.bin");
        byte[] content = randomBytes(2500);
        Files.write(file.toPath(), content);
        ChunkedZipReader reader = new ChunkedZipReader(file.getPath(), CHUNK_SIZE);
        assertEquals(9, reader.readChunk(0)[ByteCodec.INDEX_SIZE]);

        PacketAssembler assembler = new PacketAssembler();
        // Stores packets from last to first and skips index 1. getPacketCount still reports 3, so
        // the total comes from the packets rather than from what arrived.
        for (int i = reader.getChunkCount() - 1; i >= 0; i--) {
            if (i == 1) {
                continue;
            }
            assembler.storePacket(reader.readChunk(i), 0, reader.getLastLength());
        }
        assertEquals(3, assembler.getPacketCount());
        assertTrue(assembler.isIncomplete());
        assembler.storePacket(reader.readChunk(1), 0, reader.getLastLength());
        assertFalse(assembler.isIncomplete());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output equals the original file, so writeTo emits only payloads, in index order.
        assembler.writeTo(out);
        assertArrayEquals(content, out.toByteArray());
    }
}
