package com.bytedance.ttgame.module.database.api;

/** Access to the SDK database's records of fused (linked) accounts' users (its queries belong to the modules that use it). */
public interface FusionUserInfoDao {
}
