/*
 * Reassembles framed commands from a byte stream. Callers append raw bytes as they arrive, then
 * call readCommand repeatedly; it parses one complete frame at a time from the front of the shared
 * buffer and returns null while a frame is still incomplete. Each frame is a start marker followed
 * by length-prefixed parameters. Parameter 0 selects a command class from the supplied map,
 * parameter 1 an existing command id and parameter 2 a sequence number. Commands are kept in
 * commandsById so later frames with the same id update the same object, and purgeFinished drops
 * those that are no longer active.
 */
package com.welvibex.uploader.command;

import com.welvibex.uploader.filetransfer.ByteCodec;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandExecutor {

    /**
     * Static, so readCommand in every executor instance parses under this same monitor, in
     * addition to its own instance lock.
     */
    public static Object lock = new Object();

    /**
     * Parser states local to one readCommand call: IDLE before a start marker, READING inside a
     * frame, and DONE once the end marker is consumed.
     */
    public static final byte STATE_IDLE = 0;

    public static final byte STATE_READING = 1;

    public static final byte STATE_DONE = 2;

    /**
     * Initial capacity only; append grows the buffer past this when needed and nothing ever
     * shrinks it.
     */
    public static final int DEFAULT_BUFFER_SIZE = 10000;

    /**
     * Holds unparsed and partially parsed bytes; only the first bufferLength entries are
     * meaningful.
     */
    private byte[] buffer;

    private int bufferLength;

    /**
     * Index of the next byte to examine; it is reset to 0 whenever the buffer is shifted.
     */
    private int readPosition;

    /**
     * Live commands keyed by their Integer id, so follow-up frames reach the same instance.
     */
    private Map commandsById = new HashMap();

    /**
     * Maps an Integer command type to the Command class instantiated for it.
     */
    private Map commandClasses = new HashMap();

    /**
     * Reflection signature and arguments for the single UploaderCallback constructor expected of
     * command classes; filled once by the constructor and reused for every instantiation.
     */
    private Class[] constructorParamTypes = new Class[1];

    private Object[] constructorArgs;

    public CommandExecutor(UploaderCallback uploaderCallback, Map commandClasses) {
        constructorParamTypes[0] = UploaderCallback.class;
        constructorArgs = new Object[1];
        constructorArgs[0] = uploaderCallback;

        this.buffer = new byte[DEFAULT_BUFFER_SIZE];
        this.commandClasses = commandClasses;
    }

    public synchronized void append(byte[] array) {
        append(array, array.length);
    }

    /**
     * Copies the first length bytes of array onto the end of the buffer, first clamping length
     * into 0..array.length. When free space is short, the buffer grows to exactly the size needed:
     * with capacity 10000 holding 9990 bytes, appending 20 reallocates to 10010 and copies the
     * 9990 existing bytes first.
     */
    public synchronized void append(byte[] array, int length) {
        if (length < 0) {
            length = 0;
        } else if (length > array.length) {
            length = array.length;
        }
        if (buffer.length - bufferLength < length) {
            // Reallocate
            byte[] newBuffer = new byte[bufferLength + length];
            if (bufferLength > 0) {
                System.arraycopy(buffer, 0, newBuffer, 0, bufferLength);
            }
            buffer = newBuffer;
        }

        System.arraycopy(array, 0, buffer, bufferLength, length);
        bufferLength += length;
    }

    /**
     * Parses at most one command per call. Bytes consumed by the previous call are discarded
     * first, and the scan restarts at index 0. If a frame's length prefix, payload or following
     * byte has not arrived yet, the method returns null and moves the partial frame to the front.
     * The next call then re-parses that frame from its start marker once more bytes are appended.
     */
    public synchronized Command readCommand() throws CommandFormatException, CommandParameterException {
        Command retCommand = null;
        int beginningMarkerIndex = 0;

        discardConsumed();

        int localState = STATE_IDLE;
        synchronized (lock) {
            List params = new ArrayList();
            while (readPosition < bufferLength) {
                if (localState == STATE_IDLE) {
                    // Between frames, any byte other than a start marker cannot be recovered from
                    // here: the first 1000 buffered bytes are dumped in hex and parsing fails.
                    if (buffer[readPosition] == Command.START_MARKER[0]) {
                        localState = STATE_READING;
                        beginningMarkerIndex = readPosition;
                    } else {
                        System.out.println("Command beginning marker expected. Incorrect data received");
                        System.out.println(toHexString(buffer, 0, 1000));
                        throw new CommandFormatException("Command beginning marker expected. Incorrect data received");
                    }
                } else if (localState == STATE_READING) {
                    // This check demands readPosition + LENGTH_SIZE < bufferLength, meaning the
                    // whole prefix plus at least one byte after it.
                    if (readPosition >= bufferLength - ByteCodec.LENGTH_SIZE) {
                        // Not enough data in the buffer - break the loop
                        break;
                    }
                    int paramLength = Command.decodeInt(buffer, readPosition);
                    readPosition += ByteCodec.LENGTH_SIZE;
                    // The payload and the byte after it must also be present. At readPosition 10
                    // with paramLength 10, 21 bytes are needed, so a 20-byte buffer breaks out
                    // here. readPosition has already moved past the prefix, but the
                    // incomplete-frame path rewinds to the start marker anyway.
                    if (readPosition >= bufferLength - paramLength) {
                        // Not enough data in the buffer - break the loop
                        break;
                    }					
					// A negative decoded length is only logged: no chunk is stored, and the scan
					// continues at the next byte.
					if(readPosition >= 0 && paramLength >= 0) {
						params.add(new DataChunk(readPosition, paramLength, buffer));
						readPosition += paramLength;
					} else {
						System.out.println("Internal error in CommandExecutor. currentPtr_=" + readPosition + ", param length: " + paramLength);
						System.out.println(toHexString(buffer, 0, 1000));
					}
				}

                // This runs after every step, including the one that found the start marker. An
                // end marker finishes the frame and any other byte is stepped over, so the start
                // marker itself and the one byte after each parameter are consumed here.
                if (buffer[readPosition] == Command.END_MARKER[0]) {
                    localState = STATE_DONE;
                    readPosition++;
                    break;
                } else {
                    readPosition++;
                }
            }

            if (localState == STATE_DONE) {
                if (params == null || params.size() < 1) {
                    throw new CommandParameterException("Command parameters cannot be null");
                }
                
                if (params.get(0) == null) {
                    throw new CommandParameterException("Command type (parameter 0) cannot be null");
                }
                DataChunk parameterChunk = (DataChunk) params.get(0);
                // Parameter 0 decodes as the command type, which picks the class from
                // commandClasses.
                int commandType = Command.decodeInt(parameterChunk.getData(), parameterChunk.getOffset());

                // A missing or null parameter 1 gives id 0, which never matches a stored command
                // and so always leads to a new one.
                Integer commandId = null;
                if (params.size() >= 2 && params.get(1) != null) {
                    parameterChunk = (DataChunk) params.get(1);
                    commandId = new Integer(Command.decodeInt(parameterChunk.getData(), parameterChunk.getOffset()));
                } else {
                    // New command
                    commandId = new Integer(0);
                }

                // The sequence defaults to 0 when parameter 2 is absent.
                int sequence = 0;
                if (params.size() >= 3 && params.get(2) != null) {
                    parameterChunk = (DataChunk) params.get(2);
                    sequence = Command.decodeInt(parameterChunk.getData(), parameterChunk.getOffset());
                }
                if (commandId != null && commandId.intValue() > 0) {
                    retCommand = (Command) commandsById.get(commandId);
                }
                    
                if (retCommand == null) {
                    // For a type with no registered class, clazz is null and getConstructor
                    // throws; like any other reflection failure, this surfaces as a
                    // CommandFormatException.
                    Class clazz = (Class) commandClasses.get(new Integer(commandType));

                    // Create new command
                    try {
                        Constructor ctor = clazz.getConstructor(constructorParamTypes);
                        retCommand = (Command) ctor.newInstance(constructorArgs);
                    } catch (Exception ex) {
                        throw new CommandFormatException(ex);
                    }
                    // Stored under the id the new command reports, not the id carried in the
                    // frame.
                    commandsById.put(retCommand.getId(), retCommand);
                }
                retCommand.setSequence(new Integer(sequence));
                retCommand.setParameters(params);
            } else {
                // Incomplete frame: drop anything before its start marker so the frame sits at
                // index 0. When the frame already starts at 0, only readPosition needs resetting.
                if (beginningMarkerIndex > 0) {
                    // Shift the buffer
                    shiftBuffer(beginningMarkerIndex);
                }
                readPosition = 0;
            }
        }

        return retCommand;
    }

    /**
     * Collects the keys of commands whose state is no longer STATE_ACTIVE, then removes them in a
     * second pass, because removing through the map while iterating its entry set would break the
     * iterator. The set is created only when something needs purging.
     */
    public void purgeFinished() {
        Set purgeSet = null;

        Iterator entryIter = commandsById.entrySet().iterator();
        while (entryIter.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIter.next();
            Command cmd = (Command) entry.getValue();
            if (cmd.getState() != Command.STATE_ACTIVE) {
                if (purgeSet == null) {
                    purgeSet = new HashSet();
                }

                purgeSet.add(entry.getKey());
            }
        }

        if (purgeSet != null) {
            entryIter = purgeSet.iterator();
            while (entryIter.hasNext()) {
                Object key = entryIter.next();

                commandsById.remove(key);
            }
        }
    }

    /**
     * Returns the live map field itself, so changes made through it affect this executor.
     */
    public Map getCommands() {
        return commandsById;
    }

    /**
     * Adds a command created elsewhere. A null id is ignored, and an id already present keeps its
     * existing command.
     */
    public void registerCommand(Command command) {
        Integer commandId = command.getId();
        if (commandId != null) {
            Object existingCommand = commandsById.get(commandId);
            if (existingCommand == null) {
                commandsById.put(commandId, command);
            }
        }
    }

    /**
     * Drops the bytes of the command returned by the previous readCommand, which end at
     * readPosition.
     */
    private void discardConsumed() {
        shiftBuffer(readPosition);
    }

    /**
     * Moves the bytes from shiftBytes onward to the front and shortens the logical length. With 30
     * bytes and a shift of 12, bytes 12..29 land at 0..17 and bufferLength becomes 18.
     */
    private void shiftBuffer(int shiftBytes) {
        for (int i = shiftBytes; i < bufferLength; i++) {
            buffer[i - shiftBytes] = buffer[i];
        }
        bufferLength -= shiftBytes;
        readPosition = 0;
    }

    /**
     * Formats bytes as comma-separated lowercase hex without zero padding, so bytes 0x0A and 0xFF
     * give a,ff; offset plus length must stay within data.
     */
    public static String toHexString(byte[] data, int offset, int length) {
        if (data == null)
            return "NULL";
        StringBuffer buf = new StringBuffer();
        for (int i = offset; i < offset + length; i++) {
            buf.append(byteToHex(data[i]));
            buf.append(",");
        }
        if (buf.length() > 0)
            buf.setLength(buf.length() - 1);
        return (buf.toString());

    }

    public static String byteToHex(byte b) {
        // Returns hex String representation of byte b
        return Integer.toHexString(unsignedValue(b));
    }

    /**
     * Masks off sign extension, so byte -1 becomes 255.
     */
    public static int unsignedValue(byte v) {
        return v & 0xff;
    }

}
