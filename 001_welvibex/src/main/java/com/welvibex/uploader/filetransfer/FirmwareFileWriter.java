package com.welvibex.uploader.filetransfer;

import com.welvibex.uploader.client.DataDecryptor;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The firmware specific packet receiver
 */
public class FirmwareFileWriter {
	
	private RandomAccessFile file;
	private File target;
	private long modifiedTime;
	private long pageSize = -1;
	private int totalPackets = -1;
	private int receivedPackets = 0;
	private int lastIndex = -1;
	private int headerSize = 8;

	public FirmwareFileWriter(String path, long date) throws IOException {
		super();
		modifiedTime = date;
		target = new File(path);
		
		int index = path.lastIndexOf('/');
		
		if(index == -1)
		{
			index = path.lastIndexOf('\\');
		}

		if(index != -1)
		{
			String dir = path.substring(0, index);
			
			if(dir.trim().length()>0)
			{
				File dirToCreate = new File(dir);
				System.out.println("trying to create dirs for path: "+dir);
				dirToCreate.mkdirs();
			}
		}
		
		if(!target.exists())
		{
			target.createNewFile();	
		}
		file = new RandomAccessFile(target, "rw");
		// an earlier, longer file of that name is cut to what this transfer writes
		file.setLength(0);
	}
	
	/**
	 * Dispatches incoming packet and stores its data
	 * in the local file
	 * 
	 * @param bytes incoming packet data
	 * @param offset - offset
	 * @param length - length of the packet
	 * @throws IOException 
	 */
	public void writePacket(byte[] bytes, int offset, int length) throws IOException {
		final int index = ByteCodec.readInt(bytes, offset);
		lastIndex = index;
		if(index==0)
		{
			final int total = ByteCodec.readInt(bytes, offset + ByteCodec.INDEX_SIZE + 1) + 1;
			totalPackets = total; //index + zip chunk
			setTotalPackets(total);
		}
		else
		{
			final int dataSize = ByteCodec.readInt(bytes, offset + ByteCodec.INDEX_SIZE);
			if(pageSize==-1)
			{
				pageSize = length - headerSize;
			}
			
			file.seek((index - 1) * pageSize);
			file.write(bytes, offset + headerSize, dataSize);
		}
		receivedPackets++;
	}
	
	/**
	 * Closes writer, the writer should not be used after closing
	 * @throws IOException 
	 */
	public void close() throws IOException
	{
		try{
			file.close();
		}
		finally
		{
			if(target!=null)
				target.setLastModified(modifiedTime);
		}
	}

	/**
	 * Closes the file, decrypts it into a zip file
	 * and runs the update preparation script
	 * 
	 * @return exit code of the script
	 * @throws InterruptedException 
	 * @throws IOException 
	 */
	public int finishUpdate() throws IOException, InterruptedException
	{
		int result = 1;
		try{
			file.close();
		}
		finally
		{
			if(target!=null)
			{
				target.setLastModified(modifiedTime);
				
				String fwfFileName = target.getAbsolutePath();
				
				int dotPos = fwfFileName.lastIndexOf('.');
				
				String dst = fwfFileName.substring(0, dotPos);
				
				String zipFileName = dst+".zip";
				
				System.out.println("FVF_File: "+fwfFileName);
				System.out.println("Dest: "+dst);
				System.out.println("ZIP_File: "+zipFileName);
				
				String[] decryptorArgs = new String[3];
				
				decryptorArgs[0] = "-encrypted-file="+fwfFileName;
				decryptorArgs[1] = "-file="+zipFileName;
				decryptorArgs[2] = "-exit=false";
				
				
				DataDecryptor.main(decryptorArgs);
				
				
				String cmdline = "bash /mnt/fsuser-1/fw_loader/scripts/prepareUpdate.sh";
				System.err.println("child= "+"Runtime.getRuntime().exec");
				// the script's output goes to this program's, so a full pipe cannot stop it
				Process child = new ProcessBuilder(cmdline.split(" ")).inheritIO().start();
				result = child.waitFor();
				System.out.println("Error code: "+Integer.toString(result));
			}
		}
		
		return result;
	}

	public int getTotalPackets() {
		return totalPackets;
	}
	
	public void setTotalPackets(int totalPackets) {
		this.totalPackets = totalPackets;
	}
	
	public int getLastIndex() {
		return lastIndex;
	}

	public int getReceivedPackets() {
		return receivedPackets;
	}

	public boolean isComplete()
	{
		return receivedPackets>=totalPackets;
	}
	
	public boolean hasTotalPackets()
	{
		return totalPackets!=-1;
	}
}
