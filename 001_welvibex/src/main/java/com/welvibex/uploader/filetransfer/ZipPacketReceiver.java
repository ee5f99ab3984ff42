package com.welvibex.uploader.filetransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * This class accepts new packets 
 * with the data from the host and unpacks the data doing
 * some specific processing
 */
public class ZipPacketReceiver {

	/**
	 * The lock to be notified after any state
	 * update. Outside objects can wait 
	 * of this object after some kind of 
	 * operations in the class
	 */
	public Object lock = new Object();
	
	/**
	 * The current state of the receiver
	 */
	byte state;
	
	/**
	 * The receiver was created but nothing happened
	 */
	public static byte STATE_IDLE = 0x00;

	/**
	 * The receiver has data
	 */
	public static byte STATE_RECEIVING = 0x01;
	
	
	/**
	 * The receiver was unable to process the data 
	 */
	public static byte STATE_FAILED = 0x02;

	/**
	 * Input stream where packet's data are fed
	 */
	PacketInputStream pipe;

	/**
	 * Zip Input Stream which wraps pipe 
	 */
	ZipInputStream zipIn;

	/**
	 * Output stream of the file currently being extracted
	 */
	FileOutputStream out;
	
	/**
	 * File object of the last extracted file
	 */
	File currentFile;
	
	/**
	 * The time of the last file
	 */
	long currentTime;	

	private int expectedPackets = -1;
	private int receivedPackets = -1;
	private int headerSize = 8;
	
	byte[] buffer;		
	long remainingBytes;
	String destDir;

	private ZipEntryExtractor extractor;
	private boolean closed;
	
	protected int pendingEntries = 0;
	
	
	
	public ZipPacketReceiver(String destDir) {
		super();
		this.state = STATE_IDLE;

		(new File(destDir)).mkdirs(); 

		this.destDir = destDir;
		
		this.pipe = new PacketInputStream();
		this.zipIn = new ZipInputStream(this.pipe);	
		this.buffer = new byte[10000];
	}

	/**
	 * Writes the data from the packet to the destination folder
	 * if there is something to write
	 * 
	 * If there are files to create in the destination
	 * it will be created
	 * @param bytes byte array with separate packet data
	 * @param offset offset of the data array in the byte[]
	 * @param length size of data in the byte[]
	 * 
	 * @throws IOException
	 */
	public void receivePacket(byte[] bytes, int offset, int length) throws IOException{

		try{
			if(this.pipe.getAborted()){
				throw(new IOException("error occured in previous packet"));
			}

			final int index = ByteCodec.readInt(bytes, offset);

			if(index == 0) // index chunk start new transfer
			{
				// update size
				int off = offset + ByteCodec.INDEX_SIZE + 1;
				expectedPackets = ByteCodec.readInt(bytes, off) + 1;
				off += ByteCodec.INT_SIZE;
				// get name
				int nameLength = ByteCodec.readInt(bytes, off);
				off += ByteCodec.LENGTH_SIZE;
				String name = new String(bytes, off, nameLength, "UTF-8");
				off += nameLength;


				receivedPackets = 0;
				remainingBytes = -1;
				
				extractor = new ZipEntryExtractor(this);
				extractor.start();
			}
			else
			{
				final int dataLength = ByteCodec.readInt(bytes, offset + ByteCodec.INDEX_SIZE);

				if(index-receivedPackets!=1)
				{
					throw(new IOException("Wrong number of packet. "+(receivedPackets + 1)+" expected but "+
												index+" received"));
				}

				receivedPackets = index;
				int packetSize = length - headerSize ;

				// wait for the consumer to process previous packet
				synchronized(this.pipe.consumerLock){
					if(!this.pipe.getFinished() && !this.pipe.getAborted() && this.pipe.remaining()>0)
					{
						this.pipe.consumerLock.wait();
					}
					if(!this.pipe.getFinished() && !this.pipe.getAborted())
					{
						this.pipe.feed(bytes, offset + headerSize, packetSize);
					}
				}
			}
		}
		catch(Throwable exc)
		{
			exc.printStackTrace();
			this.pipe.setAborted(true);
			throw(new IOException(exc.getMessage()));
		}
	}

	/**
	 * Waits until consumer finishes reading current state to the stream
	 */
	public void waitForConsumer()
	{
		// wait for the consumer to process previous packet
		try{
			synchronized(this.pipe.consumerLock){
				if(!this.pipe.getFinished() && !this.pipe.getAborted() && this.pipe.remaining()>0)
				{
					this.pipe.consumerLock.wait();
				}
			}
		}
		catch(InterruptedException e){
			Thread.currentThread().interrupt();
		}
	}
	
	public byte getState() {
		return state;
	}

	
	/**
	 * Closes all streams and opened files
	 */
	public void close(){
		
				
		try{
			if(zipIn!=null)
			{
				zipIn.close();	
			}
			
		}
		catch(Throwable thr)
		{
			thr.printStackTrace();
		}
		
		
		try{
			if(out!=null)
			try{
				out.close();	
			}
			finally
			{
				if(currentFile!=null)
					currentFile.setLastModified(currentTime);
			}
			
		}
		catch(Throwable thr)
		{
			thr.printStackTrace();
		}
		
		synchronized(this.pipe.dataLock)
		{
			try{
				this.pipe.setFinished(true);
				this.pipe.dataLock.notify();
			}
			catch(Throwable thr)
			{
				thr.printStackTrace();
			}
		}
		
		synchronized(this.pipe.consumerLock)
		{
			try{
				this.pipe.consumerLock.notify();
			}
			catch(Throwable thr)
			{
				thr.printStackTrace();
			}		
		}		
	}
	
	
	/**
	 * Return the data of the current state of the receiver
	 * Creates a copy of output buffer's current content 
	 */
	public byte[] getStateBytes() {
		final byte[] temp = new byte[pipe.count];
		System.arraycopy(pipe.buffer, 0, temp, 0, temp.length);
		return temp;
	}
	
	/**
	 * How many files are getting unpacked from the 
	 * current package so far
	 */
	public int getPendingEntries()
	{
		return pendingEntries;
	}

	public int getExpectedPackets() {
		return expectedPackets;
	}
	
	public int getReceivedPackets() {
		return receivedPackets;
	}

	public boolean isDone()
	{
		return receivedPackets>=expectedPackets || 
				this.pipe.getFinished() || this.pipe.getAborted();
	}
	
}
