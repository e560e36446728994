// Stand-in for the network call interface (gsdk.wrapper.baselib.ttnet): execute, enqueue and the request; g.wrapper.baselib.ttnet.NetworkCall implements it.
package gsdk.wrapper.baselib.ttnet;

import g.wrapper.baselib.ttnet.NetworkCallback;
import g.wrapper.baselib.ttnet.NetworkResponse;

import java.io.IOException;

public interface NetworkCall<T> {
    NetworkResponse<T> execute() throws IOException;

    void enqueue(NetworkCallback<T> callback);

    Request request();

    /** The request of a call. */
    final class Request {
        private final String url;

        public Request(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
