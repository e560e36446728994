// Stand-in for the common monitor's upload hook (g.wrapper.core.common_monitor): called before files are uploaded.
package g.wrapper.core.common_monitor;

public interface MonitorCallback {
    void waitForUpload();
}
