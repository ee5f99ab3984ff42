package com.welvibex.uploader.filetransfer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class reads entire zip file as multiple
 * raw byte array chunks. Additionally it creates
 * zero (index) chunk for the file with the following layout
 * (integers are little-endian):
 * 
 * 0 0 0 0            (chunk index)
 * p                  (packet type: 3 - ok, 9 - zip structure could not be read)
 * t t t t            (total number of data chunks)
 * n n n n            (length of the name)
 * fff..fff           (name in UTF-8 encoding)
 * z z z z            (number of entries in the zip file)
 * 
 * then for each entry:
 * 
 * l l l l l l l l    (entry size)
 * n n n n            (length of entry name)
 * fff..fff           (entry name in UTF-8 encoding)
 * 
 * All other chunks have the following layout:
 * 
 * c c c c            (chunk index)
 * l l l l            (length of data)
 * ddd..ddd           (data)
 */

public class ChunkedZipReader {
	// source file for the archive 
	private RandomAccessFile file;
	// size of the data chunk
	private int chunkSize;
	// number of chunks
	private int chunkCount = -1;
	// buffer to store returned data array
	private byte[] buffer;
	// size of data returned last time
	private int lastLength;
	// name of the source zip file
	private String zipPath;
	
	/**
	 * Opens zip file and calculates the number of chunks
	 * @throws IOException
	 */
	public ChunkedZipReader(final String zipPath, int chunkSize) throws IOException {
		this.zipPath = zipPath;
		this.file = new RandomAccessFile(zipPath, "r");
		this.chunkSize = chunkSize;
		final long totalSize = this.file.length();
		
		// calculate number of chunks
		chunkCount = (int)(totalSize / this.chunkSize);
		if((totalSize % this.chunkSize) > 0){
			// ceiling
			chunkCount++;	
		}
		// +1 for index chunk
		chunkCount++;
		lastLength = -1;
	}
	
	
	/**
	 * The size of last data returned
	 */
	public int getLastLength() {
		return lastLength;
	}
	
	/**
	 * Reads the given chunk and returns the buffer containing
	 * the given data
	 * 
	 * @return byte array
	 * @throws IOException
	 */
	public byte[] readChunk(int chunkIndex) throws IOException {
		
		
		// special case of index
		if(chunkIndex == 0){
			buildIndexChunk(chunkCount-1, "");
			
			return buffer;
		}
		
		final int chunkMetaData = 8;
		final int lengthLength = 4;
		int totalSize = chunkSize + lengthLength + lengthLength;
		
		// allocate buffer if needed
		if(buffer == null || buffer.length < totalSize + lengthLength){
			buffer = new byte[totalSize + lengthLength + 1];
		}
		
		// read the chunk data
		int shiftBufferCapacity = chunkMetaData; 
		
		//NOTE: chunk index starts from zero
		//where 0 is an index zip chunk.
		file.seek(chunkSize * (chunkIndex-1)); 
		int totalRead = file.read(buffer, shiftBufferCapacity, (totalSize - shiftBufferCapacity));
		if(totalRead == -1){
			return null;
		}
		
		// write chunk index to send data in the first 4 bytes
		ByteCodec.writeInt(chunkIndex, buffer, 0);
		
		// write written data length in 5-8 bytes
		ByteCodec.writeInt(totalRead, buffer, lengthLength);
		
		lastLength = totalRead + lengthLength + lengthLength;

		return buffer;
	}
	
	/**
	 * Returns total number of chunks
	 */
	public int getChunkCount() {
		return chunkCount;
	}
	
	/**
	 * Close reader
	 * @throws IOException
	 */
	public void close() throws IOException{
		file.close();
	}
	
	/**
	 * Reads the structure of zip archive and 
	 * updates the header of the index chunk in buffer
	 * @throws UnsupportedEncodingException 
	 */
	private void buildIndexChunk(int totalFiles, String warningText) throws UnsupportedEncodingException
	{

			final int offset = 4 + 1 + 4; // size of chunk index + packet type + total chunks 
			final byte[] temp = warningText.getBytes("UTF-8");
			
			final int zipHeaderSize = 4 + 4 + temp.length;
			final int totalSize = offset + zipHeaderSize;

			if(this.buffer==null||this.buffer.length<=totalSize)
				this.buffer = new byte[totalSize+1];
			
			ByteCodec.writeInt(0, buffer, 0); 			//chunk index
			buffer[4] = 3;												//packet type
			ByteCodec.writeInt(totalFiles, buffer, 5); 	//total chunks 
			
			ByteCodec.writeInt(temp.length, buffer, offset); //name length
			System.arraycopy(temp, 0, buffer, offset + 4, temp.length);

			int totalData = totalSize;
			
			ZipFile zip  = null;
			try {
				zip  = new ZipFile(zipPath);
				Enumeration entries = zip.entries();
				int totalEntries = 0;
				while(entries.hasMoreElements())
				{
					final ZipEntry entry = (ZipEntry)entries.nextElement();
					byte[] fileNameData = entry.getName().getBytes("UTF-8");
					totalEntries++;
					
					final int entryHeaderSize = 8 + 4 + fileNameData.length;
					
					if(buffer.length <= totalData + entryHeaderSize)
					{
						// not enough buffer - recreate it
						byte[] temporal = new byte[totalData + entryHeaderSize  + 1];
						System.arraycopy(buffer, 0, temporal, 0, buffer.length);
						buffer = temporal;
					}
			
					// entry size
					ByteCodec.writeLong(entry.getSize(), buffer, totalData);
					totalData += 8;
					
					// entry file name length
					ByteCodec.writeInt(fileNameData.length, buffer, totalData);
					totalData += 4;
					
					// entry file name 
					System.arraycopy(fileNameData, 0, buffer, totalData, 
										fileNameData.length);
					totalData += fileNameData.length;
				}
				
				// number of entries follows the name
				final int totalEntriesIndex = offset + 4 + temp.length;
				ByteCodec.writeInt(totalEntries, buffer, totalEntriesIndex);
			}
			catch (Exception e) {
				buffer[4] = 9;												//packet type
			}
			finally{
				try {
					zip.close();
				}
				catch (Throwable e1) {
				}
			}
		lastLength = totalData;
	}
}
