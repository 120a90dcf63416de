// Stand-in for the platform's delete service: rows of the entity's table by id.
package kd.bos.servicehelper.operation;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.MainEntityType;

public class DeleteServiceHelper {

    public static int delete(MainEntityType type, Object[] pks) {
        return DB.update(new DBRoute(type.getName()), "delete from " + type.getName() + " where id = any(?)", new Object[]{pks});
    }
}
