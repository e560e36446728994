/*
 * Static shortcuts to the user-info DAOs of the SDK database.
 */
package gsdk.main;

import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoDao;

/** The DAOs of the database DbManager.init made. */
public final class DaoProvider {
    private DaoProvider() {
    }

    public static UserInfoDao userInfoDao() {
        // DbManager.init must run first; before that getInstance returns null and this call throws
        // NullPointerException.
        return DbManager.getInstance().getSdkDatabase().userInfoDao();
    }

    public static FusionUserInfoDao fusionUserInfoDao() {
        return DbManager.getInstance().getSdkDatabase().fusionUserInfoDao();
    }
}
