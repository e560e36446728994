// Stand-in for the Retrofit service (com.bytedance.ttgame.framework.module.network): a Retrofit instance per base URL.
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofitService {
    IRetrofit createNewRetrofit(String baseUrl);
}
