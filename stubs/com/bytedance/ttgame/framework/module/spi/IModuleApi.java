// Stand-in for the module framework's service marker (com.bytedance.ttgame.framework.module.spi): every service interface extends it.
package com.bytedance.ttgame.framework.module.spi;

public interface IModuleApi {
}
