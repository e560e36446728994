// Stand-in for the check-code SDK's listener (com.ss.sys.ck): events of the check-code dialog.
package com.ss.sys.ck;

public interface SCCheckListener {
    void dialogOnClose(int reason);

    void dialogOnError(String error);

    void dialogOnReady();

    void dialogOnResult(boolean success, String errorOrToken);
}
