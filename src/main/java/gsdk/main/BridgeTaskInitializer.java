/*
 * Registers a fresh instance of each of the ten bridge modules with BridgeRegistry.
 */
package gsdk.main;

import com.bytedance.ttgame.module.bridge.base.type.NetDiagnoseBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.ShareBridgeModule;
import com.bytedance.ttgame.module.bridge.base.type.SpeechRecognitionBridgeModule;

import g.wrapper.bridge.authjsbridge.BridgeRegistry;

/** Registers the instances of the bridge modules that BridgeIndex_entry names. */
public final class BridgeTaskInitializer {
    /**
     * Created eagerly; init has no guard, so each call to init builds and adds a new set of
     * instances.
     */
    private static final BridgeTaskInitializer INSTANCE = new BridgeTaskInitializer();

    public static BridgeTaskInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        // A new bridge module needs its instance added to this array.
        for (Object module : new Object[]{new GalleryBridge(), new NetDiagnoseBridgeModule(), new SaveImageBridge(),
                new PageStateBridge(), new TitleBridge(), new SpeechRecognitionBridgeModule(), new ShareBridgeModule(),
                new AppInfoBridge(), new PageViewBridge(), new DeviceBridge()}) {
            BridgeRegistry.addModule(module);
        }
    }
}
