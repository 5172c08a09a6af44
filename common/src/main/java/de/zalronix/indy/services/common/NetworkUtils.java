/*
 * Finds this machine's network addresses and picks a free TCP port. getLocalMachineIpAddresses
 * walks every interface and skips any that are down, loopback or virtual. It collects IPv4
 * addresses as text, and IPv6 ones only on request. getAvaileblePort scans a port range and tests
 * each port with isPortAvailable, which briefly binds a ServerSocket to it.
 */
package de.zalronix.indy.services.common;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtils {
    private static final Logger log = LoggerFactory.getLogger(NetworkUtils.class);

    /**
     * The result is never null. If enumerating interfaces throws, the exception is only logged and
     * the addresses gathered so far are returned, possibly none.
     */
    public static List<String> getLocalMachineIpAddresses(boolean includeIpv6Addresses) {
        final String MARGIN = "       ";
        log.debug("getLocalMachineIpAddresses begin");
        List<String> result = new ArrayList<String>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface current = interfaces.nextElement();
                log.debug("network interface: " + current);
                if (!current.isUp()) {
                    log.debug(MARGIN + "not up, skipping");
                    continue;
                }
                if (current.isLoopback()) {
                    log.debug(MARGIN + "loopback, skipping");
                    continue;
                }
                if (current.isVirtual()) {
                    log.debug(MARGIN + "virtual, skipping");
                    continue;
                }
                Enumeration<InetAddress> addresses = current.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress current_addr = addresses.nextElement();
                    // A loopback address on a non-loopback interface is only logged, not excluded.
                    // It still falls through to the v4 and v6 checks below.
                    if (current_addr.isLoopbackAddress()) {
                        log.debug(MARGIN + "looback: " + current_addr.getHostAddress());
                    }
                    if (current_addr instanceof Inet4Address) {
                        log.debug(MARGIN + "v4:  " + current_addr.getHostAddress());
                        result.add(current_addr.getHostAddress());
                    }
                    // IPv6 addresses are always logged, but they are added only when
                    // includeIpv6Addresses is true.
                    if (current_addr instanceof Inet6Address) {
                        log.debug(MARGIN + "v6:  " + current_addr.getHostAddress());
                        if (includeIpv6Addresses) {
                            result.add(current_addr.getHostAddress());
                        }
                    }
                }
            }
            log.debug("getLocalMachineIpAddresses result: ");
            for (String s : result) {
                log.debug(MARGIN + s);
            }
        } catch (Exception e) {
            log.error("", e);
        }
        return result;
    }

    /**
     * Any IOException from the bind counts as taken, not only a port already in use; a port that
     * needs extra privileges is one example. The socket is closed at once, so a true result only
     * says the port was free at the moment of the check.
     */
    public static boolean isPortAvailable(int port) {
        boolean portTaken = false;
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(port);
        } catch (IOException e) {
            portTaken = true;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    log.error("", e);
                }
            }
        }
        return !portTaken;
    }

    /**
     * Returns the lowest free port in the inclusive range. It returns -1 when none is free, or
     * when minPortNumber exceeds maxPortNumber. For example, with 8080 taken and 8081 free, the
     * range 8080 to 8090 gives 8081.
     */
    public static int getAvaileblePort(int minPortNumber, int maxPortNumber) {
        for (int i = minPortNumber; i <= maxPortNumber; i++) {
            if (isPortAvailable(i)) {
                return i;
            }
        }
        return -1;
    }

}
