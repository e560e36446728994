/*
 * Registers a fixed set of bridge classes and their callable methods under the names scripts use,
 * and hands those registrations out on request. Two static tables hold the state. One maps each
 * bridge name to its class and is filled by getSubscriberClassMap. The other maps each class to
 * its method map and is filled one class at a time by putSubscriberInfoMap through
 * putSubscriberInfo. A lookup by name fills the name table if it is empty, resolves the class,
 * reflects that class's methods into the method table, then copies the whole method table to the
 * caller. Both tables must list the same bridge names, because a name missing from the name table
 * never causes its class to be registered.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.ttgame.module.bridge.base.type.NetDiagnoseBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.ShareBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.SpeechRecognitionBridgeModule;

import gsdk.main.PageViewBridge;
import gsdk.main.TitleBridge;
import gsdk.main.GalleryBridge;
import gsdk.main.AppInfoBridge;
import gsdk.main.DeviceBridge;
import gsdk.main.SaveImageBridge;
import gsdk.main.PageStateBridge;
import g.wrapper.bridge.authjsbridge.BridgeContext;
import g.wrapper.bridge.authjsbridge.BridgeMethod;
import g.wrapper.bridge.authjsbridge.BridgeParam;
import g.wrapper.bridge.authjsbridge.BridgeIndex;
import g.wrapper.bridge.authjsbridge.BridgeMethodMap;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Both tables are static, so every instance of this index reads and grows the same registrations.
 */
public class BridgeIndex_entry implements BridgeIndex {
    /**
     * Holds one BridgeMethodMap per class, created only when putSubscriberInfoMap registers that
     * class. Entries stay for the life of the class loader. As a result, getSubscriberInfoMap
     * hands out every class registered so far, not only the one just asked for.
     */
    private static Map<Class<?>, BridgeMethodMap> sSubscriberInfoMap = new HashMap<>();
    /**
     * Maps each of 32 bridge names to one of 10 classes. It stays empty until
     * getSubscriberClassMap runs, and getSubscriberInfoMap uses that emptiness as its fill-once
     * check.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * Compares the argument with each known class in turn and registers the methods of the first
     * match. A class that matches none leaves the tables unchanged, and a null argument throws
     * NullPointerException at the first equals call. Each branch returns, so one call registers at
     * most one class, and calling it again for the same class repeats every reflective lookup and
     * addMethod call.
     */
    @Override
    public void putSubscriberInfoMap(Class<?> moduleClass){

        if (moduleClass.equals(GalleryBridge.class)) {
            try {
                // getDeclaredMethod must be given exactly the Java parameter types. If the
                // signature of gallery changes, this line throws NoSuchMethodException and the
                // class is dropped by the catch below.
                putSubscriberInfo(GalleryBridge.class, GalleryBridge.class.getDeclaredMethod("gallery", BridgeContext.class, org.json.JSONObject.class), "gallery", "public", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Removing the key drops the class's whole method map, including methods added
                // earlier in this block and any entry left by an earlier call. After a failed
                // lookup the class has no entry at all.
                sSubscriberInfoMap.remove(GalleryBridge.class);
            }
            return;
        }
        // Of the four methods registered here, getInfo is the only public, synchronous one and
        // takes only the context. The other three are protected and asynchronous.
        if (moduleClass.equals(NetDiagnoseBridgeModule.class)) {
            try {
                putSubscriberInfo(NetDiagnoseBridgeModule.class, NetDiagnoseBridgeModule.class.getDeclaredMethod("getInfo", BridgeContext.class), "getInfo", "public", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT) });
                // The BridgeParam array lists entries in the same order as the Java parameters.
                // BridgeParam(KIND_CONTEXT) stands at the position of the BridgeContext parameter,
                // and each BridgeParam(KIND_VALUE, ...) entry gives a type, a JSON key and a default
                // value. Here a missing "hostName" falls back to "".
                putSubscriberInfo(NetDiagnoseBridgeModule.class, NetDiagnoseBridgeModule.class.getDeclaredMethod("resolveHostName", BridgeContext.class, java.lang.String.class), "resolveHostName", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "hostName", "", false) });
                // The lookup uses int.class because the Java parameter is a primitive int.
                // Reflection treats int.class and Integer.class as different types, so swapping
                // them would fail the lookup.
                putSubscriberInfo(NetDiagnoseBridgeModule.class, NetDiagnoseBridgeModule.class.getDeclaredMethod("pingMethod", BridgeContext.class, java.lang.String.class, int.class), "pingMethod", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "hostName", "", false),new BridgeParam(BridgeParam.KIND_VALUE, int.class, "count", 0, false) });
                // Scripts reach the Java method downloadSpeedTest as "downloadSpeed". That same
                // string must be its key in getSubscriberClassMap, or the class is never
                // registered for that name.
                putSubscriberInfo(NetDiagnoseBridgeModule.class, NetDiagnoseBridgeModule.class.getDeclaredMethod("downloadSpeedTest", BridgeContext.class, java.lang.String.class), "downloadSpeed", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "fileUrl", "", false) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(NetDiagnoseBridgeModule.class);
            }
            return;
        }
        if (moduleClass.equals(SaveImageBridge.class)) {
            try {
                // saveImage receives its JSONObject through the "__all_params__" key with a null
                // default, the same form used by gallery, share and the PageViewBridge methods.
                putSubscriberInfo(SaveImageBridge.class, SaveImageBridge.class.getDeclaredMethod("saveImage", BridgeContext.class, org.json.JSONObject.class), "saveImage", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SaveImageBridge.class);
            }
            return;
        }
        if (moduleClass.equals(PageStateBridge.class)) {
            try {
                // The three page-state methods declare only a BridgeContext parameter, so each
                // array holds a single KIND_CONTEXT entry.
                putSubscriberInfo(PageStateBridge.class, PageStateBridge.class.getDeclaredMethod("onPageVisible", BridgeContext.class), "onPageVisible", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT) });
                putSubscriberInfo(PageStateBridge.class, PageStateBridge.class.getDeclaredMethod("onPageInvisible", BridgeContext.class), "onPageInvisible", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT) });
                putSubscriberInfo(PageStateBridge.class, PageStateBridge.class.getDeclaredMethod("onPageStateChange", BridgeContext.class), "onPageStateChange", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(PageStateBridge.class);
            }
            return;
        }
        if (moduleClass.equals(TitleBridge.class)) {
            try {
                putSubscriberInfo(TitleBridge.class, TitleBridge.class.getDeclaredMethod("setTitle", BridgeContext.class, java.lang.String.class), "setTitle", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "title", "", false) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(TitleBridge.class);
            }
            return;
        }
        if (moduleClass.equals(SpeechRecognitionBridgeModule.class)) {
            try {
                // The Java method init is exposed as "ASRInit", and every speech method in this
                // block is exposed under a name different from its Java name. Searching scripts
                // for the Java names will not find the callers.
                putSubscriberInfo(SpeechRecognitionBridgeModule.class, SpeechRecognitionBridgeModule.class.getDeclaredMethod("init", BridgeContext.class, org.json.JSONObject.class), "ASRInit", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                // start, stop, unInit and stopVoice are looked up with no parameter types. Each
                // gets an empty BridgeParam array to match its no-argument signature.
                putSubscriberInfo(SpeechRecognitionBridgeModule.class, SpeechRecognitionBridgeModule.class.getDeclaredMethod("start"), "ASRStart", "protected", "ASYNC" ,new BridgeParam[] {});
                putSubscriberInfo(SpeechRecognitionBridgeModule.class, SpeechRecognitionBridgeModule.class.getDeclaredMethod("stop"), "ASRStop", "protected", "ASYNC" ,new BridgeParam[] {});
                putSubscriberInfo(SpeechRecognitionBridgeModule.class, SpeechRecognitionBridgeModule.class.getDeclaredMethod("unInit"), "ASRUnInit", "protected", "ASYNC" ,new BridgeParam[] {});
                // playVoice declares a JSONObject but no BridgeContext. Its array therefore has
                // the value entry alone, since a KIND_CONTEXT entry appears only where the Java
                // method declares that parameter.
                putSubscriberInfo(SpeechRecognitionBridgeModule.class, SpeechRecognitionBridgeModule.class.getDeclaredMethod("playVoice", org.json.JSONObject.class), "StartPlayAudio", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(SpeechRecognitionBridgeModule.class, SpeechRecognitionBridgeModule.class.getDeclaredMethod("stopVoice"), "StopPlayAudio", "protected", "ASYNC" ,new BridgeParam[] {});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SpeechRecognitionBridgeModule.class);
            }
            return;
        }
        if (moduleClass.equals(ShareBridgeModule.class)) {
            try {
                putSubscriberInfo(ShareBridgeModule.class, ShareBridgeModule.class.getDeclaredMethod("share", BridgeContext.class, org.json.JSONObject.class), "share", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ShareBridgeModule.class);
            }
            return;
        }
        if (moduleClass.equals(AppInfoBridge.class)) {
            try {
                // getAppInfo is registered as public, while the other three methods here are
                // protected. All four are synchronous.
                putSubscriberInfo(AppInfoBridge.class, AppInfoBridge.class.getDeclaredMethod("getAppInfo", BridgeContext.class), "getAppInfo", "public", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT) });
                putSubscriberInfo(AppInfoBridge.class, AppInfoBridge.class.getDeclaredMethod("sendLogV3", BridgeContext.class, org.json.JSONObject.class), "sendLogV3", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                // registerExperiments takes no context. Its four value entries follow the Java
                // parameter order key, owner, desc, defaultValue. The three strings default to "",
                // and the Object-typed defaultValue defaults to null.
                putSubscriberInfo(AppInfoBridge.class, AppInfoBridge.class.getDeclaredMethod("registerExperiments", java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class), "registerExperiments", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "key", "", false), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "owner", "", false), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "desc", "", false), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.Object.class, "defaultValue", null, false) });
                // getExperimentValue binds the JSON keys "key" and "exposure" to its two String
                // parameters in that order, each with an empty-string default.
                putSubscriberInfo(AppInfoBridge.class, AppInfoBridge.class.getDeclaredMethod("getExperimentValue", java.lang.String.class, java.lang.String.class), "getExperimentValue", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "key", "", false), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "exposure", "", false) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppInfoBridge.class);
            }
            return;
        }
        if (moduleClass.equals(PageViewBridge.class)) {
            try {
                // close and open keep their Java names. The other seven methods in this block are
                // exposed under "view."-prefixed names, for example showNavBar as
                // "view.setNavBarVisible" and hideNavBar as "view.setNavBarInvisible".
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("close", BridgeContext.class), "close", "public", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("open", BridgeContext.class, org.json.JSONObject.class), "open", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("showNavBar", BridgeContext.class, org.json.JSONObject.class), "view.setNavBarVisible", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("hideNavBar", BridgeContext.class, org.json.JSONObject.class), "view.setNavBarInvisible", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("showEditor", BridgeContext.class, org.json.JSONObject.class), "view.showEditor", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("enableTitleBar", BridgeContext.class, org.json.JSONObject.class), "view.enableTitleBar", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("enableNavBar", BridgeContext.class, org.json.JSONObject.class), "view.enableNavBar", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("setOrientation", BridgeContext.class, org.json.JSONObject.class), "view.setOrientation", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(PageViewBridge.class, PageViewBridge.class.getDeclaredMethod("openUrlByOutBrowser", BridgeContext.class, org.json.JSONObject.class), "view.openByOutBrowser", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(PageViewBridge.class);
            }
            return;
        }
        if (moduleClass.equals(DeviceBridge.class)) {
            try {
                // setClipboardDataBridge is exposed as "setClipboardData". After the context it
                // receives a "content" string and then the "__all_params__" JSONObject, matching
                // the Java parameter order. getGpuInfo below is the only asynchronous method of
                // this class.
                putSubscriberInfo(DeviceBridge.class, DeviceBridge.class.getDeclaredMethod("setClipboardDataBridge", BridgeContext.class, java.lang.String.class, org.json.JSONObject.class), "setClipboardData", "protected", "SYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT), new BridgeParam(BridgeParam.KIND_VALUE, java.lang.String.class, "content", "", false), new BridgeParam(BridgeParam.KIND_VALUE, org.json.JSONObject.class, "__all_params__", null, false) });
                putSubscriberInfo(DeviceBridge.class, DeviceBridge.class.getDeclaredMethod("getGpuInfo", BridgeContext.class), "getGpuInfo", "protected", "ASYNC" ,new BridgeParam[] {new BridgeParam(BridgeParam.KIND_CONTEXT) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(DeviceBridge.class);
            }
            return;
        }
    }

    /**
     * Adds one method to its class's BridgeMethodMap. The map is created and stored the first time
     * the class is seen, so later calls for the same class append to that same map. The bridge
     * name serves both as the addMethod key and as a field of the BridgeMethod.
     */
    private static void putSubscriberInfo(Class<?> moduleClass, Method method, String bridgeName, String privilege, String syncType, BridgeParam[] bridgeParams) {
        // getDeclaredMethod returns methods of any access level declared on the class itself.
        // setAccessible(true) lets later reflective calls reach the non-public ones without an
        // IllegalAccessException.
        method.setAccessible(true);
        BridgeMethodMap methodMap;
        if (sSubscriberInfoMap.containsKey(moduleClass)) {
            methodMap = sSubscriberInfoMap.get(moduleClass);
        } else {
            methodMap = new BridgeMethodMap();
            sSubscriberInfoMap.put(moduleClass, methodMap);
        }
        methodMap.addMethod(bridgeName, new BridgeMethod(method, bridgeName, privilege, syncType, bridgeParams));
    }

    /**
     * Example: on the first call with "view.setOrientation", the name table is filled and the name
     * resolves to PageViewBridge. All nine of its methods are then registered, and the caller's
     * map receives PageViewBridge plus any classes registered by earlier calls. An unknown or null
     * name registers nothing but still copies everything registered so far.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, BridgeMethodMap> map, String bridgeName) {
        //若sClassNameMap为空则先填充，再通过bridgeName查找所对应的class，查到就putSubscriberInfoMap(clazz)
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        // HashMap accepts a null key in containsKey, so a null bridgeName returns false here
        // instead of throwing.
        if (sClassNameMap.containsKey(bridgeName)) {
            putSubscriberInfoMap(sClassNameMap.get(bridgeName));
        }
        // putAll copies references. The caller's map therefore shares the same BridgeMethodMap
        // objects held in the static table.
        map.putAll(sSubscriberInfoMap);
    }

    /**
     * Fills the name table with 32 distinct names across 10 classes, so each name resolves to
     * exactly one class. Each class's group sits in its own try, so an exception in one group does
     * not skip the later groups. Running this again writes the same pairs, leaving the table
     * unchanged.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("gallery", GalleryBridge.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("getInfo", NetDiagnoseBridgeModule.class);
            sClassNameMap.put("resolveHostName", NetDiagnoseBridgeModule.class);
            sClassNameMap.put("pingMethod", NetDiagnoseBridgeModule.class);
            sClassNameMap.put("downloadSpeed", NetDiagnoseBridgeModule.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("saveImage", SaveImageBridge.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("onPageVisible", PageStateBridge.class);
            sClassNameMap.put("onPageInvisible", PageStateBridge.class);
            sClassNameMap.put("onPageStateChange", PageStateBridge.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("setTitle", TitleBridge.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("ASRInit", SpeechRecognitionBridgeModule.class);
            sClassNameMap.put("ASRStart", SpeechRecognitionBridgeModule.class);
            sClassNameMap.put("ASRStop", SpeechRecognitionBridgeModule.class);
            sClassNameMap.put("ASRUnInit", SpeechRecognitionBridgeModule.class);
            sClassNameMap.put("StartPlayAudio", SpeechRecognitionBridgeModule.class);
            sClassNameMap.put("StopPlayAudio", SpeechRecognitionBridgeModule.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("share", ShareBridgeModule.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("getAppInfo", AppInfoBridge.class);
            sClassNameMap.put("sendLogV3", AppInfoBridge.class);
            sClassNameMap.put("registerExperiments", AppInfoBridge.class);
            sClassNameMap.put("getExperimentValue", AppInfoBridge.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("close", PageViewBridge.class);
            sClassNameMap.put("open", PageViewBridge.class);
            sClassNameMap.put("view.setNavBarVisible", PageViewBridge.class);
            sClassNameMap.put("view.setNavBarInvisible", PageViewBridge.class);
            sClassNameMap.put("view.showEditor", PageViewBridge.class);
            sClassNameMap.put("view.enableTitleBar", PageViewBridge.class);
            sClassNameMap.put("view.enableNavBar", PageViewBridge.class);
            sClassNameMap.put("view.setOrientation", PageViewBridge.class);
            sClassNameMap.put("view.openByOutBrowser", PageViewBridge.class);
        } catch(Exception e){
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("setClipboardData", DeviceBridge.class);
            sClassNameMap.put("getGpuInfo", DeviceBridge.class);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike getSubscriberInfoMap, this refills the name table on every call without checking
     * whether it is empty. Because the refill writes identical pairs, the table stays at 32
     * entries. It copies only names and classes to the caller and registers no methods.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
