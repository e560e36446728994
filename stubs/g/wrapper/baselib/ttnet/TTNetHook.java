// Stand-in for the TTNet hook holder (g.wrapper.baselib.ttnet): NetHook completes request URLs with common params.
package g.wrapper.baselib.ttnet;

public final class TTNetHook {
    private TTNetHook() {
    }

    public interface NetHook {
        String a(String url, boolean append);
    }
}
