/*
 * Sets a msmod_wftasklog row, found by id, to success with its message cleared, or to fail with
 * the exception's message.
 */
package kd.mpscmm.mscommon.writeoff.common.helper;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class WriteOffLogHelper {

    /**
     * An id with no row updates nothing and raises no error.
     */
    private static final String UPDATE_SQL = "update msmod_wftasklog set status = ?, message = ? where id = ?";

    public static void updateTaskLogSuccess(Long logId) {
        DB.update(new DBRoute("scm"), UPDATE_SQL, new Object[]{"success", null, logId});
    }

    public static void updateTaskLogFail(Long logId, Exception e) {
        DB.update(new DBRoute("scm"), UPDATE_SQL, new Object[]{"fail", e.getMessage(), logId});
    }
}
