// Stand-in for the module framework's result callback (com.bytedance.ttgame.framework.module.callback).
package com.bytedance.ttgame.framework.module.callback;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
