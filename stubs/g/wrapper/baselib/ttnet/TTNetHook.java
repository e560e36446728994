// Stand-in for the TTNet hook holder (g.wrapper.baselib.ttnet): NetHook completes request URLs with common params; ParamsHook also hears of request results.
package g.wrapper.baselib.ttnet;

public final class TTNetHook {
    private TTNetHook() {
    }

    public interface NetHook {
        String addCommonParams(String url, boolean append);
    }

    public interface ParamsHook<T> extends NetHook {
        void onRequestSuccess(String url, long duration, T response);

        void onRequestFailure(String url, Throwable throwable, long duration, T response);
    }
}
