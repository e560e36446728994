package com.bytedance.ttgame.module.database.api;

/** Access to the SDK database's records of signed-in users (its queries belong to the modules that use it). */
public interface UserInfoDao {
}
