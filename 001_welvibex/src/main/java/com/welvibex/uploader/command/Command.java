package com.welvibex.uploader.command;

import com.welvibex.uploader.filetransfer.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A command of the FWL protocol. A command is a state machine: it is executed
 * once to start and again on each reply that {@link CommandExecutor} reads for
 * it.
 * <p>
 * On the wire a command is the start marker, then each parameter as a 4-byte
 * length and its bytes, followed by the separator (the end marker after the
 * last parameter). Parameters 0, 1 and 2 are type, id and sequence; the
 * command's own parameters follow.
 */
public abstract class Command {

    public static final byte[] START_MARKER = new byte[] {0x02};

    public static final byte[] END_MARKER = new byte[] {0x03};

    public static final byte[] SEPARATOR = new byte[] {0x1E};

    /** Reply codes and requests of one byte */
    public static final byte[] PACKET_ACCEPTED = new byte[] {0x00};

    public static final byte[] PARAMETERS_INCORRECT = new byte[] {0x02};

    public static final byte[] SERVER_ERROR = new byte[] {0x03};

    public static final byte[] TRANSFER_COMPLETE = new byte[] {0x04};

    public static final byte[] RESTART = new byte[] {0x05};

    public static final byte[] CONTINUE = new byte[] {0x06};

    public static final byte[] ABORT = new byte[] {0x07};

    /** An active command is executing: it waits for a reply */
    public static final int STATE_ACTIVE = 1;

    public static final int STATE_EXECUTING = STATE_ACTIVE;

    public static final int STATE_SUCCESS = 2;

    public static final int STATE_ERROR = 3;

    public static final CommandStatus STATUS_SUCCESS = new CommandStatus(STATE_SUCCESS);

    public static final CommandStatus STATUS_FAILURE = new CommandStatus(STATE_ERROR);

    private static int lastId = 0;

    private Integer id;

    private Integer sequence = new Integer(0);

    private int state = STATE_ACTIVE;

    private List parameters = new ArrayList();

    private CommandListener listener;

    protected Command() {
        synchronized (Command.class) {
            id = new Integer(++lastId);
        }
    }

    /**
     * Reads a little-endian int of 4 bytes.
     */
    public static int decodeInt(byte[] data, int offset) {
        return ByteCodec.readInt(data, offset);
    }

    public Integer getId() {
        return id;
    }

    /**
     * @return the command type written as parameter 0
     */
    public abstract int getType();

    public abstract void execute() throws CommandFormatException;

    /**
     * Cancels the command.
     */
    public abstract void cancel();

    public void abort() throws CommandFormatException {
        cancel();
    }

    public int getState() {
        return state;
    }

    public void setStatus(CommandStatus status) {
        state = STATUS_SUCCESS.equals(status) ? STATE_SUCCESS : STATE_ERROR;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * @return the parameters, each a <code>byte[]</code> or a {@link DataChunk}
     */
    public List getParameters() {
        return parameters;
    }

    public void setParameters(List parameters) {
        this.parameters = parameters;
    }

    public CommandListener getCommandListener() {
        return listener;
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * @return the command as read by {@link CommandExecutor#readCommand()}
     */
    public byte[] encode() {
        List all = new ArrayList();
        all.add(encodeInt(getType()));
        all.add(encodeInt(getId().intValue()));
        all.add(encodeInt(sequence.intValue()));
        all.addAll(parameters);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(START_MARKER, 0, 1);
        for (int i = 0; i < all.size(); i++) {
            Object param = all.get(i);
            DataChunk chunk = param instanceof DataChunk ? (DataChunk) param : new DataChunk(0, ((byte[]) param).length, (byte[]) param);
            out.write(encodeInt(chunk.getLength()), 0, ByteCodec.LENGTH_SIZE);
            out.write(chunk.getData(), chunk.getOffset(), chunk.getLength());
            out.write(i == all.size() - 1 ? END_MARKER : SEPARATOR, 0, 1);
        }
        return out.toByteArray();
    }

    private static byte[] encodeInt(int value) {
        byte[] bytes = new byte[ByteCodec.INT_SIZE];
        ByteCodec.writeInt(value, bytes, 0);
        return bytes;
    }
}
