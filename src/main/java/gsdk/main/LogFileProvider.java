package gsdk.main;

import org.json.JSONObject;

import java.util.List;

/** A source of files that CloudCollector asks for when the cloud module collects a time range (seconds). */
public interface LogFileProvider {
    /**
     * startTime and endTime bound the range in seconds; params come from the request.
     */
    List<String> collectFiles(long startTime, long endTime, JSONObject params);

    ConsumerResult getResult();
}
