/*
 * Decrypts a file with an RC4 cipher keyed by DataEncryptor.getKey(). main reads the source,
 * destination and optional exit options. The constructor streams the source through an
 * EncryptedInputStream into the destination, replacing an existing destination or otherwise
 * creating its parent directories. Errors are printed rather than thrown, and both streams are
 * closed in the finally block.
 */
package com.welvibex.uploader.client;

import Acme.Crypto.EncryptedInputStream;
import Acme.Crypto.Rc4CipherNonNative;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Small stand alone class for file decryption
 * 
 */
public class DataDecryptor {
	private static final String fileOption = "-file=";
	private static final String encryptedFileOption = "-encrypted-file=";
	private static final String exitOption = "-exit=";

	public static void main(String[] args) {
		System.out.println("Starting data encryptor...");
		String file = null;
		String encryptedFile = null;
		int exit = 1;

		if (args != null) {
			// names of both files are mandatory
			if (args.length >= 2) {
				// read file names and exit flag
				for (int i = 0; i < args.length; i++) {
					if (args[i].indexOf(fileOption) == 0) {
						file = args[i].substring(fileOption.length(), args[i].length());
					}
					if (args[i].indexOf(encryptedFileOption) == 0) {
						encryptedFile = args[i].substring(encryptedFileOption.length(), args[i].length());
					}
					if (args[i].indexOf(exitOption) == 0) {
						String exitString = args[i].substring(exitOption.length(), args[i].length());
						// Only "false", in any case, disables the exit; "-exit=no" still exits.
						if (exitString.equalsIgnoreCase("false")) {
							exit = 0;
						}
					}
				}
			}
		}
		// decrypt if both file names are given
		if (encryptedFile != null && encryptedFile.trim().length() > 0 && file != null && file.trim().length() > 0) {
			// Note the argument order: destination first, then source.
			new DataDecryptor(file, encryptedFile);
		} else {
			System.out.println("Usage:\n  DataDecryptor " + encryptedFileOption + "<encrypted (source) file> " + fileOption + "<plain (destination) file>");
		}

		// exit VM unless disabled
		if (exit != 0) {
			System.exit(0);
		}
	}
	
	public DataDecryptor(String targetFileName, String sourceFileName) {
		OutputStream stream = null;
		EncryptedInputStream encryptedStream = null;
		try {
			/*
			 * Nothing to do if the encrypted file does not exist
			 */
			File encryptedFile = new File(sourceFileName);
			if(!encryptedFile.exists()) {
				System.out.println("File '" + sourceFileName + "' does not exist");
			} else {
				/*
				 * Make sure the targetFile is not existing already
				 */
				File targetFile = new File(targetFileName);
				// Directories are only created when the target is missing, since an existing file
				// already has its parent.
				if (targetFile.exists()) {
					targetFile.delete();
				} else {
					// '\\' is searched only when no '/' occurs, e.g. "out\\plain.bin" gives index
					// 3 and mkdirs("out\\"). A leading separator (index 0) creates nothing.
					int index = targetFileName.lastIndexOf('/');
					if (index == -1) {
						index = targetFileName.lastIndexOf('\\');
					}
					if (index > 0) {
						String dirname = targetFileName.substring(0, index + 1);
						File dir = new File(dirname);
						dir.mkdirs();
					}
				}
	
				encryptedStream = new EncryptedInputStream(new Rc4CipherNonNative(DataEncryptor.getKey()), new FileInputStream(sourceFileName));	
				stream = new FileOutputStream(new File(targetFileName));
				
				byte[] buffer = new byte[1000];
	
				// Copies chunks of up to 1000 bytes while available() reports data. n is the count
				// actually read.
				while ((encryptedStream.available()) > 0) {
					int n = encryptedStream.read(buffer, 0, buffer.length);
					stream.write(buffer, 0, n);
				}
				encryptedStream.close();
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closes what an error left open
			try {
				// This also runs after a successful copy, repeating the closes above. Each close
				// is wrapped on its own so one failure does not skip the other.
				if (encryptedStream != null) encryptedStream.close();
			} catch (IOException e) {
			}
			try {
				if (stream != null) stream.close();
			} catch (IOException e) {
			}
		}
	}	
}
