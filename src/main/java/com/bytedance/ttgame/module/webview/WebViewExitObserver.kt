/*
 * Lifecycle observer that calls the exit callback when its owner is destroyed, but only if
 * WebViewCallbackRegistry reports zero active entries at that moment; with a null callback it does
 * nothing.
 */
package com.bytedance.ttgame.module.webview

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import gsdk.main.WebViewCallbackRegistry

class WebViewExitObserver(private val mExitWebViewCallback: IExitWebViewCallback?) : LifecycleObserver {

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        if (WebViewCallbackRegistry.registry().activeCount() == 0) {
            mExitWebViewCallback?.onExit()
        }
    }
}
