// Stand-in for the game protection SDK's config (com.bytedance.gameprotect): holds what the builder was given.
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {
    public final Context context;
    public final String appId;
    public String productFlavor;
    public int region;
    public boolean sandbox;
    public boolean usePacketChannel;

    private UserConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static class Builder {
        private final UserConfig config;

        public Builder(Context context, String appId) {
            config = new UserConfig(context, appId);
        }

        public Builder setProductFlavor(String flavor) {
            config.productFlavor = flavor;
            return this;
        }

        public Builder setRegion(int region) {
            config.region = region;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            config.sandbox = sandbox;
            return this;
        }

        public Builder setUsePacketChannel(boolean use) {
            config.usePacketChannel = use;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
