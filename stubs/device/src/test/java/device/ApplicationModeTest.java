package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvibex.uploader.client.connection.ApplicationInfo;
import com.welvibex.uploader.client.connection.ConnectionFactory;
import com.welvibex.uploader.client.connection.ConnectionResult;
import com.welvibex.uploader.client.connection.RemoteConnection;
import com.welvibex.utcs.webservice.LEDDimmerManagementService;
import com.welvibex.utcs.webservice.LEDDimmerManagementServiceBind;
import com.welvibex.utcs.webservice.WSLEDDimmerInfo;
import com.welvibex.utcs.webservice.WSLEDDimmerLevel;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The web-service bindings and RemoteConnection against the device stand-in
 * in application mode.
 */
public class ApplicationModeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;

    private int port;

    @Before
    public void startDevice() throws Exception {
        port = DeviceFixture.freePort();
        device = new Device(DeviceFixture.copyRoot(folder.getRoot()), DeviceFixture.freePort(), port);
        device.startApplicationMode();
    }

    @After
    public void stopDevice() {
        device.stop();
    }


    @Test
    public void ledDimmerKeepsAssignedAddress() throws Exception {
        LEDDimmerManagementService service = LEDDimmerManagementServiceBind.bind("http://127.0.0.1:" + port);
        WSLEDDimmerInfo[] dimmers = service.getDeviceList();
        assertEquals(dimmers.length, service.getDeviceCount());
        WSLEDDimmerInfo dimmer = dimmers[0];
        assertTrue(service.enterConfiguration());
        assertTrue(service.assignID(dimmer.getSerialNumber(), (byte) 40, dimmer.getChannelID()));
        WSLEDDimmerLevel level = service.getLightLevel((byte) 40);
        assertEquals(dimmer.getLevel(), level.getLevel());
        assertEquals(0, level.getErrorFlags());
        assertEquals(LEDDimmers.NO_ANSWER, service.getLightLevel(dimmer.getChannelID()).getErrorFlags());
    }

    @Test
    public void remoteConnectionConnectsIsRefusedAndReboots() throws Exception {
        RemoteConnection connection = ConnectionFactory.getInstance().createDefaultConnection();
        assertSame(ConnectionResult.ESTABLISHED, connection.connect("127.0.0.1", port));
        ApplicationInfo info = connection.getApplicationInfo();
        assertEquals("welvibex UTCS 3.1.0", info.getProductBrand() + " " + info.getProductType() + " " + info.getVersionMajor() + "."
                + info.getVersionMinor() + "." + info.getVersionBuild());
        assertSame(ConnectionResult.DENIED_BY_APPLICATION,
                ConnectionFactory.getInstance().createConnection("admin", "wrong").connect("127.0.0.1", port));

        assertTrue(connection.reboot());
        assertSame(ConnectionResult.FAILED, ConnectionFactory.getInstance().createDefaultConnection().connect("127.0.0.1", port));
        connection.disconnect();
        // let FWL mode start before the device stops
        Thread.sleep(Device.REBOOT_MILLIS + 500);
    }

    @Test
    public void remoteConnectionTimesOutWhenNothingAnswers() throws Exception {
        RemoteConnection connection = ConnectionFactory.getInstance().createDefaultConnection();
        String readTimeout = System.getProperty("sun.net.client.defaultReadTimeout");
        System.setProperty("sun.net.client.defaultReadTimeout", "300");
        ServerSocket silent = new ServerSocket(0);
        try {
            assertSame(ConnectionResult.TIMEOUT, connection.connect("127.0.0.1", silent.getLocalPort()));
        } finally {
            silent.close();
            System.setProperty("sun.net.client.defaultReadTimeout", readTimeout);
        }
    }
}
