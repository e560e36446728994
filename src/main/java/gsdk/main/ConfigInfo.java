/*
 * Plain holder of a name, a numeric code and a message, with public fields and no logic.
 */
package gsdk.main;

public class ConfigInfo {
    public String name;
    public int code;
    public String message;
}
