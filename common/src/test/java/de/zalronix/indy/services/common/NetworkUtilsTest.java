/*
 * Checks NetworkUtils against real sockets: a bound port reads as taken and is skipped by the port
 * search, an inverted range yields -1, and the listed local addresses exclude loopback and IPv6.
 */
package de.zalronix.indy.services.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class NetworkUtilsTest {

    @Test
    public void aHeldPortIsTakenUntilItIsClosed() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, which stays bound until the try block ends.
        try (ServerSocket held = new ServerSocket(0)) {
            port = held.getLocalPort();
            assertFalse(NetworkUtils.isPortAvailable(port));
            int found = NetworkUtils.getAvaileblePort(port, port + 20);
            assertNotEquals(port, found);
            assertTrue(found > port);
        }
        assertTrue(NetworkUtils.isPortAvailable(port));
    }

    @Test
    public void aRangeWithMinAboveMaxGivesMinusOne() {
        assertEquals(-1, NetworkUtils.getAvaileblePort(40001, 40000));
    }

    @Test
    public void localAddressesHoldNoLoopbackAndNoIpv6() throws Exception {
        for (String address : NetworkUtils.getLocalMachineIpAddresses(false)) {
            // A colon appears only in the text form of IPv6 addresses.
            assertFalse(address, address.contains(":"));
            assertFalse(address, InetAddress.getByName(address).isLoopbackAddress());
        }
    }
}
