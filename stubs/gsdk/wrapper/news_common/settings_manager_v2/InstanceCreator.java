// Stand-in for the settings instance creator (package gsdk.wrapper.news_common.settings_manager_v2;): makes nested settings objects.
package gsdk.wrapper.news_common.settings_manager_v2;

public interface InstanceCreator {
    <T> T create(Class<T> clazz);
}
