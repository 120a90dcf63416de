// Stand-in for the platform's data loading: rows of the entity's table by id.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.MainEntityType;

public class BusinessDataServiceHelper {

    public static DynamicObject[] load(Object[] pks, MainEntityType type) {
        String sql = "select * from " + type.getName() + " where id = any(?)";
        List<DynamicObject> rows = new ArrayList<>();
        for (Row row : DB.queryDataSet("load", new DBRoute(type.getName()), sql, new Object[]{pks})) {
            rows.add(new DynamicObject(row));
        }
        return rows.toArray(new DynamicObject[0]);
    }

    /**
     * This stub queries the table on every call and keeps no cache, unlike the platform's method,
     * which reads through its cache.
     */
    public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
        DynamicObject[] rows = load(new Object[]{pk}, new MainEntityType(entityName));
        return rows.length == 0 ? null : rows[0];
    }
}
