// Stand-in for the JS bridge library's dispatcher (g.wrapper.bridge.authjsbridge): takes a page message (bytedance://dispatch_message/?func=..&params=..&__callback_id=.. or the same as JSON), finds the method, checks its privilege, binds its parameters and answers the page.
package g.wrapper.bridge.authjsbridge;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class BridgeDispatcher {
    public static final String SCHEME_PREFIX = "bytedance://dispatch_message";
    private static final String TAG = "authjsbridge";

    /** Whether the string is a bridge message. */
    public static boolean isBridgeMessage(String url) {
        String s = url.trim();
        return s.startsWith(SCHEME_PREFIX) || s.startsWith("{") && s.contains("\"func\"");
    }

    /** Dispatches the page's message; false when it is no bridge message. */
    public static boolean dispatch(WebView webView, String url) {
        if (!isBridgeMessage(url)) {
            return false;
        }
        String func, callbackId, rawParams;
        String s = url.trim();
        if (s.startsWith("{")) {
            try {
                JSONObject msg = new JSONObject(s);
                func = msg.optString("func");
                callbackId = msg.optString("__callback_id");
                rawParams = msg.has("params") ? msg.get("params").toString() : null;
            } catch (JSONException e) {
                Log.w(TAG, "bad message " + s);
                return true;
            }
        } else {
            Uri uri = Uri.parse(s);
            func = uri.getQueryParameter("func");
            callbackId = uri.getQueryParameter("__callback_id");
            rawParams = uri.getQueryParameter("params");
        }
        WebViewBridgeContext context = new WebViewBridgeContext(webView, callbackId);
        JSONObject params;
        try {
            params = rawParams == null || rawParams.isEmpty() ? new JSONObject() : new JSONObject(rawParams);
        } catch (JSONException e) {
            context.fail("params is not a JSON object");
            return true;
        }
        call(func, params, context);
        return true;
    }

    static void call(String func, JSONObject params, BridgeContext context) {
        if (BridgeRegistry.config.debug) {
            Log.d(TAG, "call " + func + " " + params);
        }
        Class<?> moduleClass = null;
        BridgeMethod method = null;
        for (BridgeIndex index : BridgeRegistry.indexes.values()) {
            Map<Class<?>, BridgeMethodMap> map = new HashMap<>();
            index.getSubscriberInfoMap(map, func);
            for (Map.Entry<Class<?>, BridgeMethodMap> e : map.entrySet()) {
                BridgeMethod m = e.getValue().get(func);
                if (m != null) {
                    moduleClass = e.getKey();
                    method = m;
                }
            }
        }
        Object module = moduleClass == null ? null : BridgeRegistry.modules.get(moduleClass);
        if (method == null || module == null) {
            context.answer(BridgeContext.CODE_NOT_FOUND, "method not found: " + func, null);
            return;
        }
        if (BridgeMethod.PROTECTED.equals(method.privilege) && BridgeRegistry.config.authEnabled
                && (BridgeRegistry.checker == null || !BridgeRegistry.checker.test(context))) {
            context.answer(BridgeContext.CODE_NO_PRIVILEGE, "no privilege for " + func, null);
            return;
        }
        Object[] args = new Object[method.params.length];
        boolean takesContext = false;
        try {
            for (int i = 0; i < args.length; i++) {
                BridgeParam p = method.params[i];
                takesContext |= p.kind == BridgeParam.KIND_CONTEXT;
                args[i] = p.kind == BridgeParam.KIND_CONTEXT ? context : bind(p, params);
            }
        } catch (IllegalArgumentException e) {
            context.fail(e.getMessage());
            return;
        }
        Object result;
        try {
            result = method.method.invoke(module, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            Log.w(TAG, func + " failed", cause);
            context.fail(cause.getMessage() == null ? cause.toString() : cause.getMessage());
            return;
        } catch (IllegalAccessException e) {
            context.fail(e.toString());
            return;
        }
        // A method with the context answers by itself unless it returns its answer's data.
        if (result != null || !takesContext) {
            context.success(result);
        }
    }

    private static Object bind(BridgeParam p, JSONObject params) {
        if (BridgeParam.ALL_PARAMS.equals(p.name)) {
            return params;
        }
        Object v = params.opt(p.name);
        if (v == null || v == JSONObject.NULL) {
            if (p.required) {
                throw new IllegalArgumentException(p.name + " is required");
            }
            return p.defaultValue;
        }
        Class<?> t = p.type;
        try {
            if (t == String.class) {
                return v.toString();
            } else if (t == int.class || t == Integer.class) {
                return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
            } else if (t == long.class || t == Long.class) {
                return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
            } else if (t == double.class || t == Double.class) {
                return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
            } else if (t == boolean.class || t == Boolean.class) {
                if (v instanceof Boolean) return v;
                if ("true".equals(v.toString()) || "false".equals(v.toString())) return Boolean.valueOf(v.toString());
            } else if (t == JSONObject.class && v instanceof JSONObject || t == JSONArray.class && v instanceof JSONArray
                    || t == Object.class) {
                return v;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new IllegalArgumentException(p.name + " is not a " + t.getSimpleName());
    }
}
