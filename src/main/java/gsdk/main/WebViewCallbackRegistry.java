package gsdk.main;

import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Counts the open web pages: a page is registered before its activity starts, the activity takes
 * its entry (with the exit callback) when created and removes it when destroyed.
 */
public final class WebViewCallbackRegistry {
    private static final WebViewCallbackRegistry REGISTRY = new WebViewCallbackRegistry();
    /**
     * FIFO: pages register in launch order and activities take entries in creation order, so the
     * first callback registered goes to the first page created.
     */
    private final ArrayDeque<Entry> pending = new ArrayDeque<>();
    private final List<Entry> active = new ArrayList<>();

    public static WebViewCallbackRegistry registry() {
        return REGISTRY;
    }

    public static void register(IExitWebViewCallback callback) {
        // Locks REGISTRY, the same monitor the synchronized instance methods use.
        synchronized (REGISTRY) {
            REGISTRY.pending.add(new Entry(callback));
        }
    }

    /** Pages registered or shown and not yet closed. */
    public synchronized int activeCount() {
        // Pending entries count too, so a page whose activity is not created yet still counts as
        // open.
        return pending.size() + active.size();
    }

    /** The entry of a page being created: the oldest registered one, or a new one without callback. */
    public synchronized Entry attach() {
        Entry entry = pending.poll();
        if (entry == null) {
            // An activity started without register still gets an entry with a null callback, so it
            // is counted.
            entry = new Entry(null);
        }
        active.add(entry);
        return entry;
    }

    public synchronized void remove(Entry entry) {
        // Entries are matched by identity; removing one that is not active does nothing.
        active.remove(entry);
    }

    public static final class Entry {
        public final IExitWebViewCallback callback;

        Entry(IExitWebViewCallback callback) {
            this.callback = callback;
        }
    }
}
