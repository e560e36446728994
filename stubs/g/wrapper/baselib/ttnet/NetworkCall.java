// Stand-in for the network call (g.wrapper.baselib.ttnet): an HTTP GET with HttpURLConnection, the JSON body parsed by Gson; it implements the gsdk NetworkCall.
package g.wrapper.baselib.ttnet;

import com.bytedance.ttnet.TTNetInit;
import com.google.gson.Gson;
import com.ttnet.org.chromium.base.task.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkCall<T> implements gsdk.wrapper.baselib.ttnet.NetworkCall<T> {
    private static final Gson GSON = new Gson();
    private final String url;
    private final Type type;

    public NetworkCall(String url, Type type) {
        this.url = url;
        this.type = type;
    }

    /** Blocking GET; the common params hook of TTNetInit, when set, completes the URL. */
    @Override
    public NetworkResponse<T> execute() throws IOException {
        TTNetHook.NetHook hook = TTNetInit.getNetHook();
        HttpURLConnection c = (HttpURLConnection) new URL(hook != null ? hook.addCommonParams(url, true) : url).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        try {
            int code = c.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            T body = ok ? GSON.fromJson(text, type) : null;
            return new NetworkResponse<>(code, body, ok ? null : text);
        } finally {
            c.disconnect();
        }
    }

    /** Runs the call on a background thread and answers the callback there. */
    @Override
    public void enqueue(NetworkCallback<T> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            NetworkResponse<T> response;
            try {
                response = execute();
            } catch (Throwable t) {
                callback.onFailure(this, t);
                return;
            }
            callback.onResponse(this, response);
        });
    }

    @Override
    public Request request() {
        return new Request(url);
    }
}
