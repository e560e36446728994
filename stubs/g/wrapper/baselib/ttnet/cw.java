// Stand-in for the network call interface (g.wrapper.baselib.ttnet): a()=execute, a(cz)=enqueue, h()=the request; NetworkCall implements it.
package g.wrapper.baselib.ttnet;

import java.io.IOException;

public interface cw<T> {
    dt<T> a() throws IOException;

    void a(cz<T> callback);

    Request h();

    /** The request of a call; b() is its URL. */
    final class Request {
        private final String url;

        public Request(String url) {
            this.url = url;
        }

        public String b() {
            return url;
        }
    }
}
