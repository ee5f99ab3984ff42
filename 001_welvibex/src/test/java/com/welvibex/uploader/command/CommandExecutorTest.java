/*
 * Checks the command framing: bytes from Command.encode, appended to a CommandExecutor, come back
 * from readCommand as a Command with its parameters filled in. A registered command is returned as
 * that same object, while a frame for an unregistered id yields a new instance of the class mapped
 * to that id. The tests also cover frames split over several appends, purging finished commands,
 * and rejecting input that does not begin with the start marker.
 */
package com.welvibex.uploader.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvibex.uploader.client.upload.StatusCheckCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The command framing: what encode writes, readCommand reads back.
 */
public class CommandExecutorTest {

    /**
     * Copies only the chunk's slice, from its offset for its length, so assertArrayEquals compares
     * payload and not the whole backing array.
     */
    private static byte[] bytes(DataChunk chunk) {
        return Arrays.copyOfRange(chunk.getData(), chunk.getOffset(), chunk.getOffset() + chunk.getLength());
    }

    private static Command command(List params) {
        Command command = new StatusCheckCommand(null);
        command.setParameters(params);
        return command;
    }

    @Test
    public void replyReachesTheRegisteredCommandWithAllParameters() throws Exception {
        List params = new ArrayList();
        params.add(new byte[] {1, 2, 3});
        params.add(new DataChunk(1, 2, new byte[] {9, 8, 7, 6}));
        Command command = command(params);
        command.setSequence(new Integer(5));

        // With an empty class map, readCommand can only match frames to commands handed to
        // registerCommand.
        CommandExecutor executor = new CommandExecutor(null, new HashMap());
        executor.registerCommand(command);
        executor.append(command.encode());

        assertSame(command, executor.readCommand());
        List read = command.getParameters();
        // The two sent parameters come back behind three leading ones. The first of those decodes
        // as an int to 8, the same id the third test maps to StatusCheckCommand.
        assertEquals(5, read.size());
        assertEquals(8, Command.decodeInt(((DataChunk) read.get(0)).getData(), ((DataChunk) read.get(0)).getOffset()));
        assertEquals(5, command.getSequence().intValue());
        assertArrayEquals(new byte[] {1, 2, 3}, bytes((DataChunk) read.get(3)));
        // The chunk sent as offset 1, length 2 over {9, 8, 7, 6} reads back as {8, 7}, so only its
        // slice was encoded.
        assertArrayEquals(new byte[] {8, 7}, bytes((DataChunk) read.get(4)));
        // Once the buffered frame has been consumed, readCommand returns null rather than waiting.
        assertNull(executor.readCommand());
    }

    @Test
    public void commandSplitAcrossReadsIsReadWhenComplete() throws Exception {
        List params = new ArrayList();
        params.add(new byte[] {42});
        Command first = command(params);
        Command second = command(new ArrayList());
        byte[] a = first.encode();
        byte[] b = second.encode();
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);

        CommandExecutor executor = new CommandExecutor(null, new HashMap());
        executor.registerCommand(first);
        executor.registerCommand(second);
        // Appends the first frame one byte at a time, stopping one byte short; every partial read
        // must return null.
        for (int i = 0; i < a.length - 1; i++) {
            executor.append(new byte[] {both[i]});
            assertNull(executor.readCommand());
        }
        // This single append completes the first frame and carries the whole second one, so two
        // reads return both commands in order.
        executor.append(Arrays.copyOfRange(both, a.length - 1, both.length));
        assertSame(first, executor.readCommand());
        assertArrayEquals(new byte[] {42}, bytes((DataChunk) first.getParameters().get(3)));
        assertSame(second, executor.readCommand());
        // A command encoded with no parameters still reads back with the three leading fields.
        assertEquals(3, second.getParameters().size());
    }

    @Test
    public void unknownIdCreatesCommandOfItsTypeAndPurgeDropsFinished() throws Exception {
        Map classes = new HashMap();
        classes.put(new Integer(8), StatusCheckCommand.class);
        CommandExecutor executor = new CommandExecutor(null, classes);
        Command sent = command(new ArrayList());
        executor.append(sent.encode());

        // The sent command was never registered, so the executor builds a StatusCheckCommand from
        // the class map and tracks it in getCommands until it finishes.
        Command created = executor.readCommand();
        assertTrue(created instanceof StatusCheckCommand);
        assertNotSame(sent, created);
        assertEquals(1, executor.getCommands().size());
        created.setStatus(Command.STATUS_SUCCESS);
        executor.purgeFinished();
        assertTrue(executor.getCommands().isEmpty());
    }

    @Test
    public void dataBeforeTheStartMarkerIsRefused() throws Exception {
        CommandExecutor executor = new CommandExecutor(null, new HashMap());
        // These bytes do not begin with the start marker, so readCommand must throw
        // CommandFormatException rather than skip ahead.
        executor.append(new byte[] {0x55, 0x02});
        try {
            executor.readCommand();
            fail();
        } catch (CommandFormatException expected) {
        }
    }
}
