// Stand-in for the wrapper libraries' context provider (gsdk.wrapper.baselib.utility): the default provider of the app context.
package gsdk.wrapper.baselib.utility;

import android.content.Context;

public abstract class ContextProvider {
    private static volatile ContextProvider defaultProvider;

    public static void setDefault(ContextProvider provider) {
        defaultProvider = provider;
    }

    public static ContextProvider getDefault() {
        return defaultProvider;
    }

    public abstract Context getContext();
}
