/*
 * Checks that DatabaseService.init sets up the shared DbManager singleton once, so a second init
 * keeps the same manager. It also checks that requestCloudDao gives the same DAO each time, that
 * getFusionUserInfoDao matches loadFusionUserInfoDao, and that the database opens for reading.
 */
package com.bytedance.ttgame.module.database;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.database.api.IDatabaseService;

import org.junit.Test;

import gsdk.main.DbManager;
import gsdk.main.SdkTestBase;

public class DatabaseServiceTest extends SdkTestBase {
    @Test
    public void initMakesTheDatabaseOnceAndGivesItsDaos() {
        awaitInit();
        DatabaseService db = (DatabaseService) service(IDatabaseService.class);
        db.init();
        DbManager manager = db.getDbManager();
        assertSame(DbManager.getInstance(), manager);
        // A second init must not replace the manager; assertSame compares identity.
        db.init();
        assertSame(manager, db.getDbManager());
        assertSame(DbManager.getInstance(), manager);

        assertSame(db.requestCloudDao(), db.requestCloudDao());
        assertNotNull(db.getUserInfoDao());
        assertSame(db.getFusionUserInfoDao(), db.loadFusionUserInfoDao());
        assertTrue(manager.getSdkDatabase().getReadableDatabase().isOpen());
    }
}
