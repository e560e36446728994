package com.bytedance.ttgame.module.database.api;

/** Access to the SDK database's records of cloud requests (its queries belong to the modules that use it). */
public interface RequestCloudDao {
}
