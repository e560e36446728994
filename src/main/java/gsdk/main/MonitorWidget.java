package gsdk.main;

/** The SDK's widget part of the common monitor config (MonitorManager adds it to the builder). */
public class MonitorWidget {
}
