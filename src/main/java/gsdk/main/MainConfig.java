package gsdk.main;

/** Config of the "main" module handed to OptionalModuleHelper. */
public class MainConfig {
    /**
     * Empty: the main module takes no settings here.
     */
    public static class Config {
    }
}
