package device;

import java.io.IOException;

/**
 * Stand-in (not the real device): the device application's web services. Placeholder until written.
 */
class ApplicationServer {

	ApplicationServer(Device device, int port) throws IOException {
	}

	void start() {
	}

	void close() {
	}
}
