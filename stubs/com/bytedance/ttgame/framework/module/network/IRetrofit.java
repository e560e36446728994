// Stand-in for the Retrofit instance (com.bytedance.ttgame.framework.module.network): create(Api.class) gives the API proxy.
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofit {
    <T> T create(Class<T> api);
}
