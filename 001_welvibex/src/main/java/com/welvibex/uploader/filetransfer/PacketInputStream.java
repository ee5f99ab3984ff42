package com.welvibex.uploader.filetransfer;

import java.io.InputStream;

/**
 * This class allows to feed it packet by packet with some data
 * and consumers can read these packets as the stream of data.
 */
public class PacketInputStream extends InputStream {

	/**
	 * Lock that is notified when new packet comes
	 */
	public Object dataLock = new Object();
	
	/**
	 * Lock that is notified when consume finished
	 */
	public Object consumerLock = new Object();
	
	/**
	 * Buffer where the bytes from the packets
	 * are stored 
	 */
	protected byte[] buffer = null;
	
	/**
	 * buffer current read position, from that position data is offered to
	 * reader when he invokes read() or other 
	 */
	protected int readPos=0;
	
	/**
	 * buffer mark position, that position is returned for subsequent read() if
	 * mark() and reset() methods where invoked by the reader
	 */
	protected int markPos;

	/**
	 * Current buffer data's size
	 */
	protected int count = -1;
	
	/**
	 * This flag indicates the stream is completely read and closed
	 * No more data should be offered to it
	 */
	private boolean finished = false;

	/**
	 * This flag indicates that no more data expected
	 * due to some error in the stream
	 */
	private boolean aborted = false;
	
	
	/**
	 * Feeds the stream with next packet
	 * 
	 * @param bytes - new data for the input
	 * @param offset -- offset in the array where the data starts
	 * @param length -- length of the data
	 */
	public void feed(byte[] bytes, int offset, int length) { 
	
		
		if(this.buffer==null || this.buffer.length < length)
		{
			this.buffer = new byte[length];
		}
		
		System.arraycopy(bytes, offset, this.buffer, 0, length);
		
		
		this.readPos=0;
		this.count = Math.min(length, bytes.length);
		this.markPos=0;
		
		synchronized(this.dataLock)
		{
			this.dataLock.notify();
		}

	}
	
	/**
     * Reads next byte from the stream.
     * If nothing is left on the stream - 
     * waits until input stream will be notified and 
     * tries to read again if there is still data feed
     * on this `Input Stream`
     */
	public int read() {
		
		try{
			
		
		
			synchronized(this.consumerLock){
				
				if(this.readPos >= this.count)
				{
					this.consumerLock.notify();
				}
			}
			
			synchronized(this.dataLock){
				
				
				
				while(!this.finished && !this.aborted && this.readPos >= this.count)
				{
					this.dataLock.wait();
				}
			}
			
			// Check if aborted
			if(this.finished || this.aborted)
			{
				return -1;
			}
			
			
			// Now we are sure we have some data to read
			return this.buffer[this.readPos++] & 0xff;
		}
		catch(InterruptedException e){
			return -1;
		}
	}
	
	
	/**
     * Reads some data from the stream.
     * If nothing is left on the stream - 
     * waits until input stream will be notified and 
     * tries to read again if there is still data feed
     * on this `Input Stream`
     */
	public int read(byte[] buffer, int offset, int len) {
		
		
		if(buffer==null)
			throw(new NullPointerException());
		else if((offset < 0) || (offset > buffer.length)|| (len < 0) || ((offset +len) > buffer.length)
		|| ((offset+len)<0))
			throw(new IndexOutOfBoundsException());
		
		try{

		// Wake-up the sender so it will send next packet if it need to
			synchronized(this.consumerLock){
				
				if(this.readPos >= this.count)
				{
					this.consumerLock.notify();
				}
			}	
					
			synchronized(this.dataLock){
				
				while(!this.finished && !this.aborted && this.readPos >= this.count)
				{
					this.dataLock.wait();
				}
			}
			
			
			// Check if aborted
			if(this.finished || this.aborted)
			{
				return -1;
			}
		
			// Check that we wont overflow
			if(this.readPos+len>this.count)
			{
				len = this.count-this.readPos;
			}
			
			// Copy the data
			if(len<=0)
				return 0;
			
			System.arraycopy(this.buffer, this.readPos,
								buffer, offset, len);
			
			this.readPos+=len;
			
			return len;
			
		}catch(InterruptedException e){
			
			System.out.println("Returning -1");
			return -1;
		}
		
	}
	
	/**
     * Skips specified number of bytes on the input stream.
     * 
     * @return the actual amount of bytes was skipped
     */
	public long skip(long len) {
		
		
		
		if(this.readPos + len>this.count)
		{
			len = this.count-this.readPos;
		}
		
		if(len<0)
			return 0;
		
		this.readPos+=len;
		
		
		return len;
	}

	
	/**
	 * To check if all data is fed and 
	 * there will be no more data expected from the sender
	 */
	public boolean getFinished() {
		return finished;
	}
	
	/**
	 * To check if stream is aborted by any reason
	 * There will be no more data expected from the sender
	 */
	public boolean getAborted() {
		return aborted;
	}
	
	/**
	 * To set finished state. 
	 * After that no more reads will block the reader
	 * No more data is expected to be fed into the stream
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	
	/**
	 * To set aborted state. 
	 * After that no more reads will block the reader
	 * No more data is expected to be fed into the stream
	 */
	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	/**
	 * To return the number of bytes in the stream current buffer
	 */
	public int available() {
		
		if(this.readPos>=this.count)
		{
			synchronized(this.consumerLock){
				this.consumerLock.notify();
			}
		}
		else
		{
			synchronized(this.dataLock){
				this.dataLock.notify();
			}
		}
		
		if(count<=readPos)
			return 0;
		return count - readPos;
	}
	
	/**
	 * To return the number of bytes in the stream current buffer
	 */
	public int remaining() {
		if(count<=readPos)
			return 0;
		return count - readPos;
	}
	
	 public boolean markSupported() {
		    return true;
	 }
	
	public void mark(int readLimit){
		markPos = readPos;
	}
	
	public void reset(){
		synchronized(this){
			readPos = markPos;
		}
	}
	
	public void close() {
		// nothing to do here 
	}
}
