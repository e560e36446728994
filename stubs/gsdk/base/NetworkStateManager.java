// Stand-in for the network state manager (gsdk.base): registers a NetworkChangeReceiver for CONNECTIVITY_ACTION and tells the listener the state at once.
package gsdk.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.ttgame.sdk.module.utils.NetworkChangeReceiver;

public class NetworkStateManager {
    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, NetworkChangeReceiver.NetworkListener listener) {
        context.registerReceiver(new NetworkChangeReceiver(listener), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        listener.onNetworkChanged(NetworkChangeReceiver.isNetworkAvailable(context));
    }
}
