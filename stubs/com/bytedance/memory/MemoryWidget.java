// Stand-in for the memory monitor widget (com.bytedance.memory): keeps its config and listener for the monitor config.
package com.bytedance.memory;

public class MemoryWidget {
    public final Object config;
    public final Object listener;

    public MemoryWidget(Object config, Object listener) {
        this.config = config;
        this.listener = listener;
    }
}
