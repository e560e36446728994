/*
 * Two public boolean flags with no behaviour; both default to false.
 */
package gsdk.main;

public class SdkFlags {
    public boolean enabled;
    public boolean debug;
}
