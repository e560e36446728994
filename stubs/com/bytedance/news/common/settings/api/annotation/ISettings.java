// Stand-in for the settings marker (com.bytedance.news.common.settings.api.annotation): a settings interface with a generated $$Impl.
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
}
