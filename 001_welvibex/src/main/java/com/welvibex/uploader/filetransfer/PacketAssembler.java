/*
 * Collects data chunks that may arrive out of order or more than once, and later writes their
 * payloads in index order. Chunk index 0 sets the list size from its total-chunks field, and chunk
 * i goes to slot i-1, growing the list when needed. The assembler counts as incomplete while fewer
 * distinct chunks are stored than there are slots.
 */
package com.welvibex.uploader.filetransfer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class PacketAssembler {

	private Vector packets;
	private boolean done;
	private int storedCount = 0;
	private int payloadOffset = 8;
	
	
	public PacketAssembler() {
		packets = new Vector();
	}
	
	public void storePacket(final byte[] bytes,final int offset, final int len)
	{
		final int i = ByteCodec.readInt(bytes,offset);
		final int totalPackets = ByteCodec.readInt(bytes, offset + ByteCodec.INDEX_SIZE + 1);
		
		if(i == 0) // the index packet will extend the capacity of the line
		{
			packets.setSize(totalPackets);
		}
		else// others will store data
		{
			if(i> packets.size()){
				packets.setSize(i);
			}
			
			byte[] data = new byte[len];
			System.arraycopy(bytes, offset, data, 0, len);
			
			// packet arrives for the first time - increment counter
			if(packets.get(i-1)==null){
				storedCount++;	
			}
			
			// store data
			packets.set(i-1, data);
		}
	}
	
	public void writeTo(OutputStream zipOut) throws IOException
	{
		for(int i = 0; i < packets.size();i++){
			final byte[] data = (byte[])packets.get(i);
			if(data!=null){
				final int size = ByteCodec.readInt(data, ByteCodec.INDEX_SIZE);
				// The payload starts after the 8-byte index-and-length header, and its size comes
				// from bytes 4-7; for example, a size of 512 writes data[8..519].
				zipOut.write(data,payloadOffset,size);
			}
		}
	}
	
	public boolean isIncomplete()
	{
		return storedCount<packets.size();
	}
	
	public int getPacketCount() {
		return packets.size();
	}
}
