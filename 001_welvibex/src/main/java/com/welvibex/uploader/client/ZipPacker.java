/*
 * Turns the script entries of an EncryptedZipReader archive, those ending in .zip, .sh or .bat,
 * into numbered packets built in one reused buffer. The constructor reads and sorts the entries
 * and counts the scripts. Repeated nextPacket calls yield, in order: a header with the script
 * count and total chunk count; then for each script a header from startNextEntry followed by its
 * data packets; and finally a 4-byte -1 terminator. After each call, getPacketLength gives how
 * many bytes of the returned buffer are valid.
 */
package com.welvibex.uploader.client;

import com.welvibex.uploader.filetransfer.ByteCodec;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;
import java.util.zip.ZipEntry;

public class ZipPacker {
    private static final String ZIP_EXTENSION = ".zip";
    private static final String SH_EXTENSION = ".sh";
    private static final String BAT_EXTENSION = ".bat";

    private InputStream entryStream;
    private Vector entries;
    private int entryIndex;
    private int chunkIndex;
    private int scriptCount;
    private EncryptedZipReader reader;
    private int chunkSize;
    private int packetLength;
    private byte[] buffer;
    /**
     * -2 before the first header, -1 after it, then the index in entries of the script being sent.
     */
    private int cursor;
    public static int sentCount;

    public ZipPacker(EncryptedZipReader reader, int chunkSize) throws IOException {
        this.reader = reader;
        this.entries = new Vector();

        ZipEntry entry;
        cursor = -2;
        scriptCount = 0;
        ZipEntry[] zipentries = reader.getEntries();
        for (int i = 0; i < zipentries.length; ++i) {
            entry = zipentries[i];
            entries.add(entry);
            String lowerName = entry.getName().toLowerCase();
            if (lowerName.endsWith(ZIP_EXTENSION) || lowerName.endsWith(SH_EXTENSION) || lowerName.endsWith(BAT_EXTENSION))
                ++scriptCount;
        }

        Collections.sort(entries, new EntryNameComparator(this));

        // Data packets fill this buffer from offset 12 to its end, so its total length minus 12
        // bounds the data per packet.
        buffer = new byte[chunkSize + 1 + ByteCodec.INDEX_SIZE + ByteCodec.LENGTH_SIZE + 3];
        this.chunkSize = chunkSize;
        entryIndex = -1;
        packetLength = 0;
    }

    public int getPacketLength() {
        return packetLength;
    }

    /**
     * Returns the same buffer each time, so its contents are valid only until the next call.
     */
    public byte[] nextPacket() throws IOException {
        int len;

        if (cursor == -2) { // just started
            // pack entry count and chunk count
            entryStream = null;
            cursor = -1;
            int i = 0;
            ByteCodec.writeInt(scriptCount, buffer, i); i += ByteCodec.INT_SIZE;
            ByteCodec.writeInt(countChunks(), buffer, i); i += ByteCodec.INT_SIZE;
            packetLength = i;
        } else if (entryStream != null) { // sending entry data
            // The header fields at 0, 4 and 8 are written after reading, because the data length
            // is known only then.
            int i = 4 + 4 + 4; // header: entry index, chunk index, data length
            while (entryStream.available() > 0 && i < buffer.length) {
                len = entryStream.read(buffer, i, buffer.length - i);
                if (len == -1)
                    break;
                i += len;
            }

            // A read of nothing ends the entry: this call returns the next entry's header, or the
            // terminator, and never a zero-length data packet.
            if (i == 12) { // no bytes read, done with this stream
                startNextEntry();
            } else {
                ByteCodec.writeInt(entryIndex, buffer, 0);
                // The entry's header packet uses chunk index 0, so data chunks are numbered from
                // 1.
                ++chunkIndex;
                ByteCodec.writeInt(chunkIndex, buffer, 4);
                ByteCodec.writeInt(i - 12, buffer, 8); // data length
                packetLength = i;
            }
        } else { // move to next entry
            startNextEntry();
        }

        return buffer;
    }

    /**
     * Returns the index of the next script entry after previous, with any negative previous
     * starting at 0, or a value >= entries.size() when none remain. For [a.sh, b.txt, c.zip],
     * previous 0 gives 2.
     */
    private int nextEntryIndex(int previous) {
        // check the first entry (i==0) for zip/sh/bat extension
        int i = previous;

        if (i < 0)
            i = 0;
        else
            ++i;

        if (i >= entries.size())
            return i;

        String lowerName = ((ZipEntry)entries.get(i)).getName().toLowerCase();
        while (true) {
            if (lowerName.endsWith(ZIP_EXTENSION))        return i;
            if (lowerName.endsWith(SH_EXTENSION))         return i;
            if (lowerName.endsWith(BAT_EXTENSION))        return i;

            i++;
            if (i >= entries.size())
                break;

            lowerName = ((ZipEntry)entries.get(i)).getName().toLowerCase();
        }

        return i;
    }

    /**
     * Builds an entry header: entry index at 0, chunk index 0 at 4, type byte at 8, chunk count at
     * 9, name length at 13 and UTF-8 name at 17. These offsets match nameOffset only when
     * INDEX_SIZE and INT_SIZE are 4. Returns false after writing the terminator.
     */
    public boolean startNextEntry() throws IOException {
        int i;

        cursor = nextEntryIndex(cursor);

        // Terminator packet: -1 at offset 0 and length 4. The last entry stream is closed here.
        if (cursor >= entries.size()) {
            ByteCodec.writeInt(-1, buffer, 0);
            packetLength = 4;
            closeEntryStream();
            return false;
        }

        ZipEntry entry = (ZipEntry)entries.get(cursor);

        String filename = entry.getName();
        // Directory names always end in '/', and a trailing slash or backslash is removed from
        // file names.
        if (entry.isDirectory()) {
            if (filename.charAt(filename.length()-1) != '/')
                filename += '/';
        } else {
            if (filename.charAt(filename.length()-1) == '/' || filename.charAt(filename.length()-1) == '\\')
                filename = filename.substring(0, filename.length()-1);
        }
        byte [] filenameArray = filename.getBytes("UTF-8");

        int nameOffset = (9/*8+1*/ + 4 + 4);

        i = nameOffset + filenameArray.length;

        // Type 3 marks .zip entries and type 9 marks .sh and .bat entries. For .zip a zero int
        // follows the name bytes.
        if (filename.toLowerCase().endsWith(ZIP_EXTENSION)) {
            // packet type for zip entries
            buffer[8] = 3;
            ByteCodec.writeInt(0, buffer, i);
        } else {
            // packet type for other entries
            buffer[8] = 9;
        }

        this.entryStream = reader.getEntryStream(entry);

        // Starts at -1, so sent entries are numbered 0, 1, … however many non-script entries lie
        // between them.
        entryIndex++;
        chunkIndex = 0;
        System.arraycopy(filenameArray, 0, buffer, nameOffset, filenameArray.length);

        i = 0;
        ByteCodec.writeInt(entryIndex, buffer, i);
        i += ByteCodec.INDEX_SIZE;
        ByteCodec.writeInt(chunkIndex, buffer, i);
        i += 5; // skip the packet type byte
        // Data chunks are rounded up, plus one for the header, so size 2500 with chunkSize 1000
        // gives 3 + 1 = 4. ZipEntry.getSize returns -1 when the size is unknown, which gives 1.
        long entrySize = entry.getSize();
        long chunkCount = (int)(entrySize / chunkSize);
        if (entrySize % chunkSize > 0)
            chunkCount++;
        chunkCount++;

        ByteCodec.writeInt((int)chunkCount, buffer, i); // chunk count of this entry
        i += ByteCodec.INT_SIZE;
        ByteCodec.writeInt(filenameArray.length, buffer, i); // file name length

        packetLength = nameOffset + filenameArray.length;

        return true;
    }

    public void closeEntryStream() {
        if (this.entryStream != null) {
            try { this.entryStream.close(); } catch (IOException ex) {}
        }
    }

    /**
     * Counts 1 for the initial header, plus each script's rounded-up data chunks and its header;
     * the terminator is not counted. With chunkSize 1000 and scripts of 2500 and 400 bytes: 1 +
     * (3+1) + (1+1) = 7.
     */
    public int countChunks() {
        int chunkCount = 1;
        long entryChunks;
        ZipEntry entry;

          for (int i = nextEntryIndex(-1); i < entries.size(); i = nextEntryIndex(i)) {
            entry = (ZipEntry)entries.get(i);
            entryChunks = (int)(entry.getSize() / chunkSize);
            if (entry.getSize() % chunkSize > 0)
                entryChunks++;

            chunkCount += entryChunks;

            // entry chunk size
            chunkCount++;
        }

        return chunkCount;
    }

    /**
     * Case-insensitive suffix match over all entries, not only scripts, returning the first in
     * sorted order or null. "a.sh" also matches "data.sh".
     */
    public ZipEntry findEntry(String filename) {
        filename = filename.toLowerCase();
        for (int i = 0; i < entries.size(); ++i) {
            ZipEntry entry = (ZipEntry)entries.get(i);
            if (entry.getName().toLowerCase().endsWith(filename))
                return entry;
        }
        return null;
    }
}
