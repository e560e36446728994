// Stand-in for the SDK's context provider (gsdk.base): gives the application context to the wrapper libraries.
package gsdk.base;

import android.content.Context;

import gsdk.wrapper.baselib.utility.ContextProvider;

public class SdkContextProvider extends ContextProvider {
    private final Context context;

    public SdkContextProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
