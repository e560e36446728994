// Stand-in for the TTNet params hook holder (g.wrapper.baselib.ttnet): b is a NetHook that also hears of request results.
package g.wrapper.baselib.ttnet;

public final class ag {
    private ag() {
    }

    public interface b<T> extends TTNetHook.NetHook {
        void a(String url, long duration, T response);

        void a(String url, Throwable throwable, long duration, T response);
    }
}
