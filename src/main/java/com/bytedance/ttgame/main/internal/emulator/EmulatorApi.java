package com.bytedance.ttgame.main.internal.emulator;

import g.wrapper.baselib.ttnet.NetworkCall;
import gsdk.wrapper.baselib.ttnet.EncryptFlag;
import gsdk.wrapper.baselib.ttnet.Endpoint;

/** Asks the SDK server whether this device is an emulator. */
public interface EmulatorApi {
    /**
     * A constant, so the Endpoint annotation and other code share one path.
     */
    String PATH = "/gsdk/device/is_emulator/";

    @Endpoint(path = PATH)
    NetworkCall<EmulatorResponse> whetherDeviceIsSimulator(@EncryptFlag boolean encrypt);
}
