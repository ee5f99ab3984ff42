package com.welvibex.uploader.filetransfer;

/**
 * Encodes values into array of bytes 
 * or reads values from the bytes array (little-endian)
 */
public abstract class ByteCodec {
	/**
	 * Size of int type
	 */
	public static final int INT_SIZE = 4;
	
	/**
	 * Size of length field
	 */
	public static final int LENGTH_SIZE = 4;
	
	/**
	 * Size of index field
	 */
	public static final int INDEX_SIZE = 4;
	
	/**
	 * Default offset where methods should put bytes
	 */
	public static final int BASE_OFFSET = 0;
	
	/** 
	 * Mask of the lowest byte
	 */
	private static final int BYTE_MASK = 0xFF;
	
	/**
	 * Writes integer in to 4 bytes
	 */
	public static void writeInt(int i, byte[] buf, int off) {
		for (int j = 0; j < INT_SIZE; ++j) {
			buf[off + j] = (byte) (i & BYTE_MASK);
			i >>>= 8;
		}
	}
	
	/**
	 * Reads integer from the 4 bytes in the array
	 */
	public static int readInt(final byte[] data, int base) {
		int i = 0;
		for (int j = INT_SIZE - 1; j >= 0; --j) {
			i <<= 8;
			i ^= (BYTE_MASK & data[base + j]);
		}
		return i;
	}
	
	/**
	 * Writes long in to 8 bytes
	 */
	public static void writeLong(long i, byte[] buf, int off) {
		int longSize = 8;
		for (int j = 0; j < longSize; ++j) {
			buf[off + j] = (byte) (i & BYTE_MASK);
			i >>>= 8;
		}
	}

	/**
	 * Reads long from the 8 bytes in the array
	 */
	public static long readLong(final byte[] data, int base) {
		long l = 0;
		int longSize = 8;
		for (int j = longSize - 1; j >= 0; --j) {
			l <<= 8;
			l ^= (BYTE_MASK & data[base + j]);
		}
		return l;
	}
}
