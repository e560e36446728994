/*
 * Holds the log tag and the pool names; the pool names become thread-name prefixes in
 * ScalableThreadPoolExecutor.
 */
package gsdk.main;

class SchedulerTags {
    final static String TAG = "GScheduler";

    final static String POOL_DEFAULT = "DEFAULT";
    final static String POOL_BACKGROUND = "BACKGROUND";
    final static String POOL_SCHEDULED = "SCHEDULED";
    final static String POOL_SERIAL = "SERIAL";
}
