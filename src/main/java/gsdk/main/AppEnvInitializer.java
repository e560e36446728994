package gsdk.main;

import android.app.Application;

import gsdk.base.SdkContextProvider;
import gsdk.wrapper.baselib.utility.ContextProvider;

/** Prepares the app environment the network libraries need: the default context provider. */
public class AppEnvInitializer {
    public static void init(Application app) {
        // An existing default provider is kept, so calling init again changes nothing.
        if (ContextProvider.getDefault() == null) {
            ContextProvider.setDefault(new SdkContextProvider(app));
        }
    }
}
