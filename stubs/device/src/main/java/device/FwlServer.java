package device;

import java.io.IOException;

/**
 * Stand-in (not the real device): the device's FWL server. Placeholder until written.
 */
class FwlServer {

	FwlServer(Device device, int port) throws IOException {
	}

	void start() {
	}

	void close() {
	}
}
