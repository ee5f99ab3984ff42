package com.welvibex.uploader.client;

import com.welvibex.uploader.client.upload.DownloadCommand;
import com.welvibex.uploader.client.upload.RebootCommand;
import com.welvibex.uploader.client.upload.StatusCheckCommand;
import com.welvibex.uploader.client.upload.StopFwlCommand;
import com.welvibex.uploader.client.upload.UploadFileCommand;
import com.welvibex.uploader.client.upload.UploadFwfCommand;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandListener;
import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Base of the commands a client sends to the FWL server. Reports go to the
 * command listener.
 */
public abstract class BaseCommand extends Command {

	private UploaderCallback callback;

	public BaseCommand(UploaderCallback callback) {
		super();
		this.callback = callback;
	}

	/**
	 * @return the code written as the command type
	 */
	public abstract int getCommandCode();

	public int getType() {
		return getCommandCode();
	}

	public UploaderCallback getCallback() {
		return callback;
	}

	public List getParams() {
		return getParameters();
	}

	/**
	 * Reports progress.
	 */
	protected void report(String key, Object value) {
		CommandListener listener = getCommandListener();
		if (listener != null) {
			listener.onProgress(this, key, value);
		}
	}

	/**
	 * Reports an error, which ends the command.
	 */
	protected void report(String key, String message, Exception e) {
		setStatus(Command.STATUS_FAILURE);
		CommandListener listener = getCommandListener();
		if (listener != null) {
			listener.onError(this, key, message, e);
		}
	}

	/**
	 * Reports the final status.
	 */
	protected void reportInfo(String key, Object value) {
		CommandListener listener = getCommandListener();
		if (listener != null) {
			listener.onStatus(this, key, value);
		}
	}

	/**
	 * Creates the command typed on the command line: its name, then the words
	 * that are its parameters.
	 * 
	 * @return the command, or <code>null</code> when its file cannot be read
	 * @throws WrappedException for an unknown command name
	 */
	public static BaseCommand parse(ClientConnection session, StringBuffer commandLine) throws WrappedException {
		String name = getCommandName(commandLine);
		StringTokenizer tok = new StringTokenizer(commandLine.toString());
		if (tok.hasMoreTokens()) {
			tok.nextToken();
		}
		List params = new ArrayList();
		String path = "";
		try {
			while (tok.hasMoreTokens()) {
				String word = tok.nextToken();
				if (params.isEmpty()) {
					path = word;
				}
				byte[] bytes = word.getBytes("UTF-8");
				params.add(new DataChunk(0, bytes.length, bytes));
			}
		} catch (UnsupportedEncodingException e) {
			throw new WrappedException(e);
		}

		BaseCommand command;
		if (name.equals("upload") || name.equals("upload-fwf")) {
			EncryptedZipReader reader;
			try {
				reader = new EncryptedZipReader(new File(path));
			} catch (IOException e) {
				System.out.println("Cannot read file <" + path + ">: " + e.getMessage());
				return null;
			}
			command = name.equals("upload") ? (BaseCommand) new UploadFileCommand(session, reader) : new UploadFwfCommand(session, reader);
		} else if (name.equals("status")) {
			command = new StatusCheckCommand(session);
		} else if (name.equals("download")) {
			command = new DownloadCommand(session);
		} else if (name.equals("reboot")) {
			command = new RebootCommand(session);
		} else if (name.equals("stop")) {
			command = new StopFwlCommand(session);
		} else {
			throw new WrappedException(name);
		}
		command.setParameters(params);
		return command;
	}

	/**
	 * @return the first word of the command line
	 */
	public static String getCommandName(StringBuffer commandLine) {
		StringTokenizer tok = new StringTokenizer(commandLine.toString());
		return tok.hasMoreTokens() ? tok.nextToken() : "";
	}
}
