package com.bytedance.ttgame.module.netdiagnose.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Network facts of the device. */
public interface INetDiagnoseService extends IModuleApi {
    /**
     * Never null from NetDiagnoseService; only the address inside may be null.
     */
    IPAddress getIPAddress(Context context);

    /** The device's addresses; ipv4Address is null when no interface has one. */
    class IPAddress {
        private final String ipv4Address;

        public IPAddress(String ipv4Address) {
            this.ipv4Address = ipv4Address;
        }

        public String getIpv4Address() {
            return ipv4Address;
        }
    }
}
