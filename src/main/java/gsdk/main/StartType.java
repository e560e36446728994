package gsdk.main;

/** When a Godzilla plugin starts: with the exception handlers, or right away. */
public enum StartType {
    /**
     * These plugins start only when Godzilla.start(REGISTER_EXCEPTION) is called.
     */
    REGISTER_EXCEPTION,
    IMMEDIATE
}
