package com.welvibex.uploader.filetransfer;

/**
 * Generic timer. When it is started this instance waits for 
 * customized period of time if no activity (restart) was performed 
 * during this time trigger event is fired.
 */
public class TimeoutTimer extends Thread{

	private Object lock = new Object();
	
	private long timeoutMillis;
	
	private boolean expired;
		
	private boolean pending;

	/**
	 * To be notified on timeout
	 */
	private TimeoutListener listener; 
	
	public TimeoutTimer(final TimeoutListener listener, long timeoutMillis ){
		this.timeoutMillis = timeoutMillis;
		this.listener = listener;
	}

	public void setTimeout(final long timeoutMillis){
		synchronized(lock){
			this.timeoutMillis = timeoutMillis; 
			pending = true;
			lock.notify();
		}
	}
	
	public long getTimeout() {
		return timeoutMillis;
	}
	
	public synchronized void restart(){
		synchronized(lock){
			pending = true;
			lock.notify();
		}
	}

	public void run(){
		expired = true;
		pending = true;
		while(pending){
			try{
				pending = false;
				synchronized(lock){
					lock.wait(timeoutMillis);
				}
			}
			catch(InterruptedException e){
				expired = false;
				break;
			}
		}
		if(expired && listener != null){
			listener.onTimeout();
		}
	}
}
