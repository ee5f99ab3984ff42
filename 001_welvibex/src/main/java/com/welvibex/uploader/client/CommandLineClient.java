/*
 * Runs an interactive console client for the uploader. main reads the host and port options and
 * builds the client. The constructor starts a ClientConnection and polls its state until
 * connecting is over. Once connected, it reads lines from standard input, parses each into a
 * command, registers and executes it, and waits for it to finish. The same instance receives both
 * session and command callbacks and prints their status, progress and errors. The VM exits once
 * the constructor returns.
 */
package com.welvibex.uploader.client;

import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandFormatException;
import com.welvibex.uploader.command.CommandListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandLineClient implements CommandListener, SessionListener {
	
	private static final String hostOption = "-host=";
	private static final String portOption = "-port=";

	private ClientConnection session;

	private BufferedReader input;

	public static void main(String[] args) {
		System.out.println("Starting FWL client...");
		int port = -1;
		String host = null;

		if (args != null) {
			// Only exactly two arguments are inspected. Any other count leaves host null and port
			// -1, so the usage text is printed.
			if (args.length == 2) {
				// read host and port number if existing
				for (int i = 0; i < args.length; i++) {
					// indexOf == 0 means the argument starts with the option, and the value is the
					// rest, e.g. "-port=1893" gives "1893".
					if (args[i].indexOf(hostOption) == 0) {
						host = args[i].substring(hostOption.length(), args[i].length());
					}
					if (args[i].indexOf(portOption) == 0) {
						String portString = args[i].substring(portOption.length(), args[i].length());
						try {
							// A non-numeric port leaves port at -1, which then fails the port > 0
							// check.
							port = Integer.valueOf(portString).intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// call the actual client if both host and port are there
		if (host != null && host.trim().length() > 0 && port > 0) {
			// The constructor runs the whole session and returns only when it ends, so System.exit
			// below follows the session.
			new CommandLineClient(port, host);
		} else {
			System.out.println("Usage:\n  CommandLineClient " + "[" + portOption + "<port>] " + hostOption + "<host>");
		}

		// always exit VM
		System.exit(0);
	}

	public CommandLineClient(final int port, String host) {
		try {
			System.out.println("Connecting " + host + ":" + port + "...");

			session = new ClientConnection(port, host, -1L);

			session.setSessionListener(this);
			// start() returns before the connection settles, so the state is polled every 500 ms,
			// printing a dot each time.
			session.start();

			// state 0: created, state 1: connecting
			while (session.getConnectionState() == 0 || session.getConnectionState() == 1) {
				System.out.print('.');
				Thread.sleep(500);
			}

			// state 2: connected
			if (session.getConnectionState() == 2) {
				input = new BufferedReader(new InputStreamReader(System.in));
				StringBuffer command = new StringBuffer(32);
				System.out.print("\n\n");

				/*
				 * Read and execute commands while the session is alive.
				 */
				while (session.isAlive()) {
					try {
						System.out.print("Firmware uploader session:>>");
						// The single buffer is reused for every line, so it is emptied before each
						// read.
						command.setLength(0);
						try {
							String line = input.readLine();
							if (line == null) {
								// end of input: no more commands can come
								break;
							}
							command.append(line);
						} catch (IOException e1) {
						}
						// An IOException from readLine leaves the buffer empty, so the line is
						// skipped and isAlive is checked again.
						if (command.length() > 0) {
							BaseCommand commandObject = BaseCommand.parse(session, command);
							if (commandObject != null) {
								try {
									try {
										// The command is registered and given this listener before
										// execute, so callbacks raised during execution are
										// printed here.
										session.getExecutor().registerCommand(commandObject);
										commandObject.setCommandListener(this);
										commandObject.execute();
										// Busy-waits in 1 ms steps so the prompt does not reappear
										// while the command is still running and printing.
										while (commandObject.getState() == Command.STATE_EXECUTING) {
											Thread.sleep(1);
										}
									} catch (InterruptedException e) {
									}
									// Runs after every command, including after an interrupt, so
									// finished commands are dropped from the executor.
									session.getExecutor().purgeFinished();
								} catch (CommandFormatException e) {
									System.out.println("Cannot send command <" + BaseCommand.getCommandName(command) + ">: " + e.getMessage() + "\n");
								}
							}
						}
					} catch (WrappedException e) {
						System.out.println("Unknown command: <" + e.getMessage() + ">\n");
					}
				}
			} else {
				// Reached when the state leaves created/connecting without reaching connected.
				System.out.println("\nCould not connect within " + session.getTimeout() + " millyseconds.");
			}
		} catch (IOException e) {
			System.out.println("Connection failed.");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("Exception occured: " + e.getMessage());
			e.printStackTrace();
		}

		System.out.println("Command line client exited");
	}

	public void onConnected() {
	}

	public void onDisconnected() {
		try {
			System.out.println("Closing command line client");
			// input is assigned only after the connected state was reached.
			this.input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onError(Command command, String status, String message, Exception e) {
		System.out.println("Command (type=" + command.getType() + ", ID=" + command.getId() + ") FAILED:");
		if (message != null) {
			System.out.println(status + ", " + message);
		}
		if (e != null) {
			e.printStackTrace();
		}
	}

	public void onStatus(Command command, String status, Object resultObject) {
		System.out.println("Command finished.");
		if (resultObject != null) {
			// byte[] results are decoded with the platform default charset; any other result is
			// printed via toString.
			System.out.println(status + ", " + (resultObject instanceof byte[] ? new String((byte[]) resultObject) : resultObject));
		}
	}

	public void onProgress(Command command, String status, Object progress) {
		// Character progress is printed without a newline, so successive characters accumulate on
		// one line.
		if (progress instanceof Character) {
			System.out.print(((Character) progress).charValue());
		} else {
			System.out.println(status + ", " + progress);
		}
	}

	/**
	 * Used when the session asks this listener to run a command. Unlike the prompt loop, it
	 * neither registers the command nor waits for it.
	 */
	public void executeCommand(Command command) {
		try {
			command.setCommandListener(this);
			command.execute();
		} catch (CommandFormatException e) {
			e.printStackTrace();
		}
	}
}
