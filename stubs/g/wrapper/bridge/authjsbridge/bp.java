// Stand-in for the JS bridge library's context contract (g.wrapper.bridge.authjsbridge): what a security checker sees of a call.
package g.wrapper.bridge.authjsbridge;

import android.app.Activity;
import android.webkit.WebView;

public interface bp {
    WebView getWebView();

    Activity getActivity();
}
