package com.bytedance.ttgame.main.internal.sdkmonitor;

/** A module's logger: Logcat plus the SDK monitor log. */
public interface IModuleLogger {
    enum LogLevel { DEBUG, INFO, WARN, ERROR }

    void d(String event, String message);
    void i(String event, String message);
    void w(String event, String message);
    void e(String event, String message);
    /**
     * Only the error level has an overload that also takes a Throwable.
     */
    void e(String event, String message, Throwable t);
}
