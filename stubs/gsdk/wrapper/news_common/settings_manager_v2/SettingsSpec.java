// Stand-in for the settings spec annotation (package gsdk.wrapper.news_common.settings_manager_v2;): names the storage and the settings key of a settings interface.
package gsdk.wrapper.news_common.settings_manager_v2;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SettingsSpec {
    String storageKey();

    String settingsKey() default "";
}
