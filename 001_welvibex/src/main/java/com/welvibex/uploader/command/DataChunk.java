package com.welvibex.uploader.command;

/**
 * A part of a byte array: the parameter of a command as read by
 * {@link CommandExecutor} or given by the caller.
 */
public class DataChunk {

    private int offset;

    private int length;

    private byte[] data;

    /**
     * @param offset index of the first byte in <code>data</code>
     * @param length number of bytes
     * @param data the backing array
     */
    public DataChunk(int offset, int length, byte[] data) {
        this.offset = offset;
        this.length = length;
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    /**
     * @return the backing array, indexed from {@link #getOffset()}
     */
    public byte[] getData() {
        return data;
    }
}
