/*
 * Finds the device's IPv4 address by scanning the network interfaces that are up, preferring any
 * non-loopback address and falling back to a loopback one; interfaces that are down and IPv6
 * addresses are skipped.
 */
package com.bytedance.ttgame.module.netdiagnose.impl;

import android.content.Context;

import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import timber.log.Timber;

public class NetDiagnoseService implements INetDiagnoseService {

    /** The first IPv4 address of an interface that is up, the loopback's only when no other has one. */
    @Override
    public IPAddress getIPAddress(Context context) {
        // Holds the last IPv4 loopback address seen; it stays null when there is none, and it is
        // returned only when the scan finds no other address.
        String loopback = null;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) {
                        continue;
                    }
                    if (!address.isLoopbackAddress()) {
                        // The first non-loopback IPv4 address ends the scan, so interface order
                        // decides between several.
                        return new IPAddress(address.getHostAddress());
                    }
                    loopback = address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // A SocketException from any interface stops the whole scan; the loopback found so
            // far, or null, is still returned below.
            Timber.tag("NetDiagnoseService").w(e, "getIPAddress");
        }
        return new IPAddress(loopback);
    }
}
