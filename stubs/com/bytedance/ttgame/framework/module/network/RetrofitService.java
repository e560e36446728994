// Stand-in for the Retrofit implementation (com.bytedance.ttgame.framework.module.network): a dynamic proxy turning the API's annotations into a GET NetworkCall.
package com.bytedance.ttgame.framework.module.network;

import android.util.Pair;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import g.wrapper.baselib.ttnet.NetworkCall;
import g.wrapper.baselib.utility.UrlParamUtils;
import gsdk.wrapper.baselib.ttnet.Endpoint;
import gsdk.wrapper.baselib.ttnet.Query;
import gsdk.wrapper.baselib.ttnet.QueryParams;
import gsdk.wrapper.baselib.ttnet.Url;

public class RetrofitService implements IRetrofitService, IRetrofit {
    private final String baseUrl;

    public RetrofitService() {
        this("");
    }

    private RetrofitService(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new RetrofitService(baseUrl);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) ->
                method.getDeclaringClass() == Object.class ? method.invoke(this, args) : call(method, args));
    }

    /** baseUrl + @Endpoint path + the @Query / @QueryParams values; the body type is the return type's argument. */
    private NetworkCall<Object> call(Method method, Object[] args) {
        List<Pair<String, String>> query = new ArrayList<>();
        Annotation[][] marks = method.getParameterAnnotations();
        String path = null;
        for (int i = 0; i < marks.length; i++) {
            for (Annotation mark : marks[i]) {
                if (mark instanceof Url) {
                    path = String.valueOf(args[i]);
                } else if (mark instanceof Query && args[i] != null) {
                    query.add(new Pair<>(((Query) mark).value(), String.valueOf(args[i])));
                } else if (mark instanceof QueryParams && args[i] != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                        query.add(new Pair<>(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
                    }
                }
            }
        }
        String url = baseUrl + (path != null ? path : method.getAnnotation(Endpoint.class).path());
        if (!query.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + UrlParamUtils.format(query, "UTF-8");
        }
        Type ret = method.getGenericReturnType();
        Type body = ret instanceof ParameterizedType ? ((ParameterizedType) ret).getActualTypeArguments()[0] : Object.class;
        return new NetworkCall<>(url, body);
    }
}
