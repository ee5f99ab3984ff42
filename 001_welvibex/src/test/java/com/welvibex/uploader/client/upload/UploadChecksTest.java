/*
 * Tests the checks that UploadFileCommand and UploadFwfCommand make before sending. Each case
 * writes a zip with firmware_info and update.sh, optionally encrypts it, and runs a command
 * against an in-memory callback whose attributes describe the product. handleCommand records SENT
 * and the listener's onError records the error message, so each assertion compares a single
 * string.
 */
package com.welvibex.uploader.client.upload;

import static org.junit.Assert.assertEquals;

import com.welvibex.uploader.client.BaseCommand;
import com.welvibex.uploader.client.DataEncryptor;
import com.welvibex.uploader.client.EncryptedZipReader;
import com.welvibex.uploader.command.Command;
import com.welvibex.uploader.command.CommandExecutor;
import com.welvibex.uploader.command.CommandListener;
import com.welvibex.uploader.command.DataChunk;
import com.welvibex.uploader.command.UploaderCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checks the upload commands make before the first packet goes out.
 */
public class UploadChecksTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The callback reads and writes this map, and tests put product attributes here. JUnit creates
     * a new test instance for each test method, so entries do not carry over between tests.
     */
    private final Map attributes = new HashMap();

    /**
     * Holds the result of the last upload: SENT when the command reached handleCommand, otherwise
     * the error message, or null if neither happened.
     */
    private String outcome;

    /**
     * Baseline firmware_info with version 3.1.0, a creation date and fw.type=1. Tests derive
     * variants from it with replaceFirst.
     */
    private static final String FIELDS = "fw.version.major=3\nfw.version.minor=1\nfw.version.build=0\n"
            + "creation.date.day=1\ncreation.date.month=2\ncreation.date.year=2026\nfw.type=1\n";

    /**
     * Keeps attributes in the map above and always reports connected, so only the attributes
     * decide each check.
     */
    private final UploaderCallback callback = new UploaderCallback() {
        public void setAttribute(String name, Object value) {
            attributes.put(name, value);
        }

        public Object getAttribute(String name) {
            return attributes.get(name);
        }

        public void reset() {
        }

        // Reaching this point means the command passed every pre-send check.
        public void handleCommand(Command cmd) {
            outcome = "SENT";
        }

        public CommandExecutor getExecutor() {
            return null;
        }

        public boolean isConnected() {
            return true;
        }
    };

    /**
     * Records only errors; status and progress reports are ignored.
     */
    private final CommandListener listener = new CommandListener() {
        public void onError(Command source, String message, String errorStatus, Exception e) {
            // Keeps only the message string; the error status and the exception are dropped.
            outcome = message;
        }

        public void onStatus(Command source, String message, Object status) {
        }

        public void onProgress(Command source, String message, Object progress) {
        }
    };

    /**
     * Builds the firmware zip and encrypts it to a .fwf file when asked. It then runs either
     * command kind with the file path and "/" as its two DataChunk parameters, and returns the
     * outcome.
     */
    private String upload(boolean fwf, String firmwareInfo, boolean encrypted) throws Exception {
        // newFile gives a fresh name on each call, so one test can upload several times.
        File zip = folder.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("firmware_info"));
        out.write(firmwareInfo.getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("update.sh"));
        out.write("echo update".getBytes("UTF-8"));
        out.close();
        File file = zip;
        if (encrypted) {
            file = new File(zip.getPath() + ".fwf");
            new DataEncryptor(zip.getPath(), file.getPath());
        }
        EncryptedZipReader reader = new EncryptedZipReader(file);
        BaseCommand command = fwf ? (BaseCommand) new UploadFwfCommand(callback, reader) : new UploadFileCommand(callback, reader);
        List params = new ArrayList();
        params.add(new DataChunk(0, file.getPath().length(), file.getPath().getBytes("UTF-8")));
        params.add(new DataChunk(0, 1, "/".getBytes("UTF-8")));
        command.setParameters(params);
        command.setCommandListener(listener);
        // Cleared before each run so a result from an earlier upload cannot leak into this one.
        outcome = null;
        command.execute();
        String result = outcome;
        // Only a command that got past the checks is cancelled; commands that failed are left as
        // they are.
        if ("SENT".equals(result)) {
            command.cancel();
        }
        return result;
    }

    @Test
    public void productTypesAreAListMatchedTrimmedIgnoringCase() throws Exception {
        // The list " A, utcs" has spaces around its entries. The expected outcomes show it is
        // split on commas, trimmed and compared without regard to case.
        String info = FIELDS + "required.product.types= A, utcs\n";
        // No product.type attribute is set yet, so the type cannot be detected.
        assertEquals("PRODUCT_TYPE_CANNOT_BE_DETECTED", upload(false, info, true));
        // The type set in upper case matches the lower-case list entry, for both the file command
        // and the fwf command.
        attributes.put("product.type", "UTCS");
        assertEquals("SENT", upload(false, info, true));
        assertEquals("SENT", upload(true, info, true));
        attributes.put("product.type", "B");
        // B is not in the list, so both commands reject it.
        assertEquals("PRODUCT_TYPE_DOES_NOT_MATCH", upload(false, info, true));
        assertEquals("PRODUCT_TYPE_DOES_NOT_MATCH", upload(true, info, true));
    }

    @Test
    public void requiredSerialNumberMustMatchTheProduct() throws Exception {
        String info = FIELDS + "required.serialnumber=0042\n";
        // No product.serialnumber attribute is set, and the check reports a mismatch rather than a
        // missing value.
        assertEquals("SERIAL_NUMBER_DOES_NOT_MATCH", upload(false, info, true));
        attributes.put("product.serialnumber", "0042");
        assertEquals("SENT", upload(false, info, true));
        // A requirement of a single space passes while 0042 is set, so a blank requirement does
        // not have to match.
        assertEquals("SENT", upload(false, FIELDS + "required.serialnumber= \n", true));
    }

    @Test
    public void hardwareCompatibilityOfEachCommand() throws Exception {
        // With application.version.minor at 2, the file command rejects firmware 3.1.0 and accepts
        // 3.1.1.
        attributes.put("application.version.minor", "2");
        assertEquals("HW_IS_NOT_COMPATIBLE", upload(false, FIELDS, true));
        assertEquals("SENT", upload(false, FIELDS.replaceFirst("build=0", "build=1"), true));
        // Adding product.hwrevision 6 makes 3.1.1 incompatible again.
        attributes.put("product.hwrevision", "6");
        assertEquals("HW_IS_NOT_COMPATIBLE", upload(false, FIELDS.replaceFirst("build=0", "build=1"), true));

        // For the fwf command with product.sdram.size 2, firmware 2.7 is rejected at build 143 and
        // accepted at build 144, so the limit lies between them. Version 1.7.0 is also rejected.
        String fw27 = FIELDS.replaceFirst("major=3", "major=2").replaceFirst("minor=1", "minor=7");
        attributes.put("product.sdram.size", "2");
        assertEquals("HW_IS_NOT_COMPATIBLE", upload(true, fw27.replaceFirst("build=0", "build=143"), true));
        assertEquals("SENT", upload(true, fw27.replaceFirst("build=0", "build=144"), true));
        assertEquals("HW_IS_NOT_COMPATIBLE", upload(true, fw27.replaceFirst("major=2", "major=1"), true));
    }

    @Test
    public void unencryptedFilesOnlyWhenTheServerAcceptsThemAndFieldsAreRequired() throws Exception {
        // Without fwl.accept.encrypted.only set to False, a plain zip is refused. The file command
        // reports CANNOT_READ_FILE and the fwf command reports INTERNAL_CLIENT_ERROR.
        assertEquals("CANNOT_READ_FILE", upload(false, FIELDS, false));
        assertEquals("INTERNAL_CLIENT_ERROR", upload(true, FIELDS, false));
        // With the attribute at False a plain zip passes, but only when firmware_info has fw.type.
        // Without fw.type, both commands report FWF_FILE_FORMAT_INCORRECT.
        attributes.put("fwl.accept.encrypted.only", "False");
        assertEquals("SENT", upload(false, FIELDS, false));
        assertEquals("FWF_FILE_FORMAT_INCORRECT", upload(false, FIELDS.replaceFirst("fw.type=1\n", ""), false));
        assertEquals("FWF_FILE_FORMAT_INCORRECT", upload(true, FIELDS.replaceFirst("fw.type=1\n", ""), false));
    }
}
