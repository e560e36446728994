/*
 * Reports whether the TTNetInit class can be loaded; any Throwable, including a linkage error,
 * gives false.
 */
package gsdk.main;

import com.bytedance.ttnet.TTNetInit;

class TtNetChecker {
    static boolean isTtNetAvailable() {
        try {
            Class.forName(TTNetInit.class.getName());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
