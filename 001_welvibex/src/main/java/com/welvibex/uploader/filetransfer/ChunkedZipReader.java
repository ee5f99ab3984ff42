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
		
		final int headerSize = ByteCodec.INDEX_SIZE + ByteCodec.LENGTH_SIZE;
		int totalSize = chunkSize + headerSize;
		
		// allocate buffer if needed
		if(buffer == null || buffer.length < totalSize + ByteCodec.LENGTH_SIZE){
			buffer = new byte[totalSize + ByteCodec.LENGTH_SIZE + 1];
		}
		
		// read the chunk data
		//NOTE: chunk index starts from zero
		//where 0 is an index zip chunk.
		file.seek(chunkSize * (chunkIndex-1)); 
		int totalRead = file.read(buffer, headerSize, (totalSize - headerSize));
		if(totalRead == -1){
			return null;
		}
		
		// write chunk index to send data in the first 4 bytes
		ByteCodec.writeInt(chunkIndex, buffer, 0);
		
		// write written data length in 5-8 bytes
		ByteCodec.writeInt(totalRead, buffer, ByteCodec.INDEX_SIZE);
		
		lastLength = totalRead + headerSize;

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
	private void buildIndexChunk(int dataChunkCount, String name) throws UnsupportedEncodingException
	{

			final int nameOffset = ByteCodec.INDEX_SIZE + 1 + ByteCodec.INT_SIZE; // size of chunk index + packet type + total chunks 
			final byte[] nameBytes = name.getBytes("UTF-8");
			
			final int zipHeaderSize = ByteCodec.LENGTH_SIZE + ByteCodec.INT_SIZE + nameBytes.length;
			final int totalSize = nameOffset + zipHeaderSize;

			if(this.buffer==null||this.buffer.length<=totalSize)
				this.buffer = new byte[totalSize+1];
			
			ByteCodec.writeInt(0, buffer, 0); 			//chunk index
			buffer[ByteCodec.INDEX_SIZE] = 3;												//packet type
			ByteCodec.writeInt(dataChunkCount, buffer, ByteCodec.INDEX_SIZE + 1); 	//total chunks 
			
			ByteCodec.writeInt(nameBytes.length, buffer, nameOffset); //name length
			System.arraycopy(nameBytes, 0, buffer, nameOffset + ByteCodec.LENGTH_SIZE, nameBytes.length);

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
					
					final int entryHeaderSize = 8 + ByteCodec.LENGTH_SIZE + fileNameData.length;
					
					if(buffer.length <= totalData + entryHeaderSize)
					{
						// not enough buffer - recreate it
						byte[] newBuffer = new byte[totalData + entryHeaderSize  + 1];
						System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
						buffer = newBuffer;
					}
			
					// entry size
					ByteCodec.writeLong(entry.getSize(), buffer, totalData);
					totalData += 8;
					
					// entry file name length
					ByteCodec.writeInt(fileNameData.length, buffer, totalData);
					totalData += ByteCodec.LENGTH_SIZE;
					
					// entry file name 
					System.arraycopy(fileNameData, 0, buffer, totalData, 
										fileNameData.length);
					totalData += fileNameData.length;
				}
				
				// number of entries follows the name
				final int totalEntriesIndex = nameOffset + ByteCodec.LENGTH_SIZE + nameBytes.length;
				ByteCodec.writeInt(totalEntries, buffer, totalEntriesIndex);
			}
			catch (Exception e) {
				buffer[ByteCodec.INDEX_SIZE] = 9;												//packet type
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
