/*
 * Builds the SettingsManager configuration from ABTestService. The config uses the service's
 * application context, which is set in init, a new SettingsRequestService, and the current unique
 * id from IGameSdkConfigService. If the registered IABTestService is not an ABTestService, the
 * method logs an error and returns null. getLazyConfig always returns null.
 */
package com.bytedance.ttgame.module.abtest.impl;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import gsdk.main.SettingsRequestService;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsConfig;
import gsdk.wrapper.news_common.settings_manager_v2.LazyConfig;

import timber.log.Timber;

public class SettingsConfigProviderImpl implements SettingsConfigProvider {
    @Override
    public SettingsConfig getConfig() {
        IABTestService abTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
        if (abTestService instanceof ABTestService) {
            ABTestService service = (ABTestService) abTestService;
            // A new config is built on each call, so uniqueId reflects the account at that moment.
            // The context is null if init has not run yet.
            return new SettingsConfig.Builder()
                    .context(service.getApplicationContext())
                    .requestService(new SettingsRequestService())
                    .uniqueId(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId())
                    .build();
        }

        Timber.tag("gsdk_abtest_service").e("IABTestService's instance isn't instanceof ABTestService");
        return null;
    }

    @Override
    public LazyConfig getLazyConfig() {
        return null;
    }
}
