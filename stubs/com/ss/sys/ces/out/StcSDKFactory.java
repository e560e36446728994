// Stand-in for the security report SDK (com.ss.sys.ces.out): keeps the session and the reports it is given.
package com.ss.sys.ces.out;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StcSDKFactory {
    private static final StcSDKFactory INSTANCE = new StcSDKFactory();
    public volatile String session;
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public static StcSDKFactory getInstance() {
        return INSTANCE;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void reportNow(String log) {
        reports.add(log);
    }
}
