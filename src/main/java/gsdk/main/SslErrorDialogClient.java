/*
 * WebView client that reacts to an invalid SSL certificate by showing a dialog built on the
 * WebView's context.
 */
package gsdk.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;

public class SslErrorDialogClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
        // The WebView waits until a button is pressed. Both buttons call cancel, so the page with
        // the bad certificate is not loaded either way.
        new AlertDialog.Builder(webView.getContext())
                .setMessage("notification error ssl cert invalid")
                .setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .create().show();
    }
}
