package gsdk.main;

/** Holds the memory widget's config for the common monitor. */
public class MemoryConfigHolder {
    /**
     * Created eagerly, so every caller shares one config.
     */
    private static final MemoryConfigHolder INSTANCE = new MemoryConfigHolder();
    private final Config config = new Config();

    /** Share of the max heap in use at which the memory widget reports. */
    public static class Config {
        /**
         * Fixed at 0.9: the widget reports at 90% of the max heap, for example 460.8 MB of 512 MB.
         */
        public final float heapRatio = 0.9f;
    }

    public static MemoryConfigHolder getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }
}
