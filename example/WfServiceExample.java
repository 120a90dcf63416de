// The host's part, and no more: loads the data, sends a WfParam to one of the app's EC services, prints the task log row.
// It is also the example's write-off type plugin, which prints what each hook is given.
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.kdtx.sdk.ext.consumer.ECServiceHelper;
import kd.mpscmm.mscommon.writeoff.business.config.vo.WriteOffTypeConfig;
import kd.mpscmm.mscommon.writeoff.common.kdtxargs.WfParam;
import kd.sdk.mpscmm.mscommon.writeoff.extpoint.writeoff.IKdtxWfPlugin;
import kd.sdk.mpscmm.mscommon.writeoff.extpoint.writeoff.IWriteOffPlugin;

/**
 * WfPluginExtFactory keeps a plugin by isInstance, so this one class is picked up for both
 * IWriteOffPlugin and IKdtxWfPlugin lookups.
 */
public class WfServiceExample implements IWriteOffPlugin, IKdtxWfPlugin {

    /**
     * args[0] is the service name, args[1] a JSON file holding the WfParam, and args[2] an SQL
     * script that loads the data.
     */
    public static void main(String[] args) throws Exception {
        // The whole script runs as one parameterless update before the service call, so its rows
        // exist by the time the service runs.
        DB.update(null, new String(Files.readAllBytes(Paths.get(args[2])), "UTF-8"), new Object[0]);
        // This same parsed param is the service's input and supplies the logId used in the query
        // below.
        WfParam param = JSON.parseObject(Files.readAllBytes(Paths.get(args[1])), WfParam.class);
        try {
            // The service is found by app id and service name, with the param's dbRout as route.
            // Failures are caught so the task log row is printed either way.
            ECServiceHelper.execute("msmod_writeoff", "example", "mpscmm", "mscommon", param.getDbRout(), args[0], param);
        } catch (RuntimeException e) {
            System.out.println(args[0] + " failed: " + e.getMessage());
        }
        // With no row for this logId, nothing is printed.
        for (Row row : DB.queryDataSet("example", null, "select * from msmod_wftasklog where id = ?", param.getLogId())) {
            System.out.println("task log " + row);
        }
    }

    public void afterWfAutoGenerate(List<DynamicObject> autoBills, WriteOffTypeConfig writeOffTypeConfig) {
        print("afterWfAutoGenerate", autoBills, writeOffTypeConfig.getWfExtParams());
    }

    public void endWriteBack(String dbRout, List<DynamicObject> records, Long wfTypeId, Map<String, Object> wfExtParams) {
        print("endWriteBack", records, wfExtParams);
    }

    public void afterWfRecordStrategy(List<DynamicObject> records, Long wfTypeId, Boolean isWfMode, Map<String, Object> wfExtParams) {
        print("afterWfRecordStrategy", records, wfExtParams);
    }

    public void kdtxWfPlugin(List<DynamicObject> records, Map<String, Object> kdtxWfPluginParam) {
        print("kdtxWfPlugin", records, kdtxWfPluginParam);
    }

    /**
     * A null records list throws NullPointerException here. A null params map prints as "null".
     */
    private static void print(String hook, List<DynamicObject> records, Map<String, Object> params) {
        System.out.println(hook + ": " + records.size() + " records, params " + params);
    }
}
