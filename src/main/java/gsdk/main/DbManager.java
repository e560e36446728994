/*
 * Keeps one process-wide DbManager, created by init and read by getInstance, which owns a
 * SQLiteOpenHelper over the application context. The helper holds one instance of each DAO and
 * opens the database file only when asked, as loadFusionUserInfoDao does.
 */
package gsdk.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.UserInfoDao;

/** Holds the SDK database, made once by init. */
public final class DbManager {
    /**
     * Declared volatile so that getInstance, which takes no lock, sees the object that init
     * published.
     */
    private static volatile DbManager instance;
    private final SdkDatabase sdkDatabase;

    private DbManager(Context context) {
        // Uses the application context so that the singleton keeps no Activity alive.
        sdkDatabase = new SdkDatabase(context.getApplicationContext());
    }

    /**
     * The lock together with the null check turns later calls into no-ops, and the first caller's
     * context is the one used.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
    }

    public static DbManager getInstance() {
        return instance;
    }

    public SdkDatabase getSdkDatabase() {
        return sdkDatabase;
    }

    /** The SDK's SQLite file; each DAO works on it. */
    public static final class SdkDatabase extends SQLiteOpenHelper {
        static final String NAME = "gsdk_main.db";
        /**
         * The DAOs are empty anonymous implementations created together with the helper.
         */
        private final RequestCloudDao requestCloudDao = new RequestCloudDao() { };
        private final UserInfoDao userInfoDao = new UserInfoDao() { };
        private final FusionUserInfoDao fusionUserInfoDao = new FusionUserInfoDao() { };

        SdkDatabase(Context context) {
            // Version 1 with no cursor factory; a higher version would make the helper call
            // onUpgrade on the next open.
            super(context, NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // the DAOs' tables are made by the modules that own their queries
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public RequestCloudDao requestCloudDao() {
            return requestCloudDao;
        }

        public UserInfoDao userInfoDao() {
            return userInfoDao;
        }

        /** Opens the database file, then gives the fusion DAO. */
        public FusionUserInfoDao loadFusionUserInfoDao() {
            // getWritableDatabase creates or opens the file, running onCreate when the file is
            // first created; its returned database is not kept.
            getWritableDatabase();
            return fusionUserInfoDao;
        }

        public FusionUserInfoDao fusionUserInfoDao() {
            return fusionUserInfoDao;
        }
    }
}
