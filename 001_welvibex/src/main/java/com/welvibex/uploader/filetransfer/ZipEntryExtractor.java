/*
 * Runs as a separate thread that pulls decompressed bytes from the receiver's zip stream and
 * writes each entry to a file under the destination directory. It shares package fields with
 * ZipPacketReceiver: the zip stream, the copy buffer, the open output, the remaining entry bytes,
 * the entry count, and the state guarded by its lock. It may stop on a finished or aborted pipe or
 * by running out of entries; in every case it marks the pipe finished and closes the receiver.
 */
package com.welvibex.uploader.filetransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;

class ZipEntryExtractor extends Thread
{
	final ZipPacketReceiver owner;
	
	ZipEntryExtractor(ZipPacketReceiver receiver)
	{
		super();
		owner = receiver;
	}
	
	public void run()
	{
		try
		{
			extractNextEntry();

			while (!owner.pipe.getFinished() && !owner.pipe.getAborted())
			{
				// uncompress data
				int readCount = owner.zipIn.read(owner.buffer, 0, Math.min(owner.buffer.length, (int)owner.remainingBytes));

				if (readCount > 0)// got something
				{
					int off = 0;
					// Each pass closes the completed entry, stamps its time and opens the next
					// one. When no entry is left, extractNextEntry throws, which ends the loop in
					// the TransferException handler.
					while (readCount-off >= owner.remainingBytes)// the current entry is complete
					{
						if (owner.out != null)
						{
							try{
								owner.out.write(owner.buffer, off, (int) owner.remainingBytes); //write only entry size
								off += (int) owner.remainingBytes;
								owner.out.close();
							}
							finally
							{
								owner.currentFile.setLastModified(owner.currentTime);
							}
						}

						// read next file
						extractNextEntry();
					}
					
					if (readCount-off > 0)
					{
						// still got some content for the current file
						owner.out.write(owner.buffer, 0, readCount-off);
						owner.remainingBytes = owner.remainingBytes -(readCount-off);
					}
				}
			}
		}
		catch (TransferException e)
		{	
			// A run that never opened an entry and is still idle becomes failed. The notify lets a
			// thread waiting on the lock see the new state.
			synchronized (owner.lock)
			{
				// no more packets are expected from the host
				if (owner.pendingEntries == 0 && owner.state == ZipPacketReceiver.STATE_IDLE)
				{
					// we didn't start anything - set failed state
					owner.state = ZipPacketReceiver.STATE_FAILED;
				}
				
				owner.lock.notify();// propagate the state to the dispatcher
			}
		}
		catch(Throwable thr)
		{
			thr.printStackTrace();
		}
		
		owner.pipe.setFinished(true);
		owner.close();

	}

	/**
	 * Moves to the next entry that has data, records its time and size, turns idle into receiving,
	 * creates its file and opens owner.out on it. A missing next entry, a read error or an unknown
	 * size (-1) each throw TransferException.
	 */
	private void extractNextEntry() throws TransferException, IOException
	{
		ZipEntry entry = null;
				
		//no more entries
		try
		{
			entry = owner.zipIn.getNextEntry();
		}
		catch (IOException e)
		{
			throw (new TransferException("EOF reached"));
		}

		if (entry == null)
		{
			throw (new TransferException("EOF reached"));
		}

		owner.currentTime = entry.getTime();
		if (owner.currentTime == -1)
		{
			owner.currentTime = System.currentTimeMillis();
		}
		
		owner.remainingBytes = entry.getSize();

		if (owner.remainingBytes == -1)
		{
			owner.pendingEntries = 0;
			throw (new TransferException("Unexpected zip-file format"));
		}

		synchronized (owner.lock)
		{
			if (owner.state == ZipPacketReceiver.STATE_IDLE)
			{
				owner.state = ZipPacketReceiver.STATE_RECEIVING;
			}
			
			owner.lock.notify();
		}

		owner.pendingEntries++;
		File entryFile = resolveEntryFile(entry.getName());

		System.out.println("\n---- inflating: "+owner.destDir + File.separatorChar + entry.getName()+", size="
				+entry.getSize()+", compressed size="+entry.getCompressedSize());

		createEntryFile(entry, entryFile);

		// we could get files with zero size
		while (owner.remainingBytes == 0)
		{
			// Zero-size entries, such as directories, are only created before the next entry is
			// taken. A null entry raises NullPointerException below, which marks the pipe finished
			// and leaves the loop.
			entry = owner.zipIn.getNextEntry();

			try
			{
				owner.remainingBytes = entry.getSize();
				if (owner.remainingBytes == -1)
				{
					owner.pendingEntries = 0;
					throw (new TransferException("Unexpected zip-file format"));
				}
			}
			catch (NullPointerException e)
			{
				owner.pipe.setFinished(true);
				break;
			}

			entryFile = resolveEntryFile(entry.getName());

			System.out.println("\n---- inflating: "+owner.destDir + File.separatorChar + entry.getName()+", size="
					+entry.getSize()+", compressed size="+entry.getCompressedSize());
			
			createEntryFile(entry, entryFile);
		}
		
		owner.out = new FileOutputStream(entryFile);
		owner.currentFile = entryFile;		
	}

	/**
	 * Rejects any name whose canonical path is neither destDir itself nor inside it, such as a
	 * name using ../ to climb above it.
	 */
	private File resolveEntryFile(String name) throws IOException
	{
		File entryFile = new File(owner.destDir + File.separatorChar + name);
		String basePath = new File(owner.destDir).getCanonicalPath();
		String entryPath = entryFile.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix))
		{
			throw (new IOException("Wrong format of file name: <" + name + ">"));
		}
		return entryFile;
	}

	private void createEntryFile(ZipEntry entry, File entryFile) throws IOException
	{

		final char lastChar = entry.getName().charAt(entry.getName().length() - 1);
		if (lastChar == '\\' || lastChar == '/')
		{
			entryFile.mkdirs();
		}
		else
		{
			if (entryFile.exists())// if file with such name exists delete it
			{
				entryFile.delete();
			}
			
			try
			{
				// create it
				entryFile.createNewFile();
			}
			catch (Exception ex)
			{
				// ignore!
			}

			// If creation failed, for example because the parent folder is missing, that folder is
			// made and the file is tried once more. A name with no separator has no parent to make
			// and is rejected.
			if (!entryFile.exists())// file is not created
			{
				// create the folder
				int index = entry.getName().lastIndexOf('/');
				if (index == -1)
				{
					index = entry.getName().lastIndexOf('\\');
				}
				if (index == -1)
				{
					throw (new IOException("Wrong format of file name: <" + entryFile.getName() + ">"));
				}

				String subPath = entry.getName().substring(0, index);
				File dir = new File(owner.destDir + File.separatorChar + subPath);
				dir.mkdirs();
				entryFile.createNewFile();
				if (!entryFile.exists())
				{
					throw (new IOException("Could not create a file <" + entryFile.getName() + ">"));
				}
			}

		}
	}
}
