package gsdk.main;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the file providers; the cloud module asks each of them for a time range's files and result. */
public final class CloudCollector {
    /**
     * Copy-on-write, so providers may be added while collect runs; each pass walks a fixed
     * snapshot.
     */
    private static final List<LogFileProvider> CONSUMERS = new CopyOnWriteArrayList<>();

    private CloudCollector() {
    }

    public static void addConsumer(LogFileProvider consumer) {
        CONSUMERS.add(consumer);
    }

    /** Files of every provider for [startTime, endTime], with each provider's result. */
    public static Map<ConsumerResult, List<String>> collect(long startTime, long endTime, JSONObject params) {
        // LinkedHashMap keeps the providers' registration order.
        Map<ConsumerResult, List<String>> out = new LinkedHashMap<>();
        for (LogFileProvider consumer : CONSUMERS) {
            List<String> files = consumer.collectFiles(startTime, endTime, params);
            // Results are keys, so a provider giving back a result instance already used replaces
            // that entry's files; a null list becomes empty.
            out.put(consumer.getResult(), files == null ? new ArrayList<>() : files);
        }
        return out;
    }
}
