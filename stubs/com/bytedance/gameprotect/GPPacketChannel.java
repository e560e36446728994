// Stand-in for the game protection packet channel (com.bytedance.gameprotect): written packets are queued and read back in order.
package com.bytedance.gameprotect;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class GPPacketChannel {
    private final ArrayDeque<byte[]> data = new ArrayDeque<>(), text = new ArrayDeque<>();

    public static GPPacketChannel open() {
        return new GPPacketChannel();
    }

    public synchronized int writePacket(byte[] bytes) {
        data.add(bytes.clone());
        return bytes.length;
    }

    public synchronized int writePacketText(byte[] bytes) {
        text.add(bytes.clone());
        return bytes.length;
    }

    public synchronized byte[] readPacket() {
        return data.poll();
    }

    public synchronized byte[] readPacketText() {
        return text.poll();
    }

    /** Queues an echo packet on both queues. */
    public synchronized void testEchoRequest(int id) {
        byte[] echo = ("echo " + id).getBytes(StandardCharsets.UTF_8);
        data.add(echo);
        text.add(echo.clone());
    }
}
