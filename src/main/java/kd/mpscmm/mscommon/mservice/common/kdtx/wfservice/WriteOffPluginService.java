/*
 * Runs write-off plugins as a distributed eventual-consistency service. It runs either the default
 * end-of-process write-back or one plugin chosen by class name, and execute picks the branch from
 * pluginMethodName. Both branches load the records named by billNumber and ids through
 * getWfRecords and pass them on through the factory. The result is written to the task log named
 * by logId, and failures are logged and rethrown. BackWriteService calls this service with the
 * endWriteBack method name.
 */
package kd.mpscmm.mscommon.mservice.common.kdtx.wfservice;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.kdtx.common.idemponent.properties.IdempotentProperties;
import kd.bos.kdtx.common.idemponent.service.IdempotentService;
import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.kdtx.sdk.ext.provider.BaseECService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.mpscmm.mscommon.writeoff.business.engine.core.factory.WfPluginExtFactory;
import kd.mpscmm.mscommon.writeoff.business.engine.core.record.impl.AbstractWriteOffRecordStrategy;
import kd.mpscmm.mscommon.writeoff.common.helper.CommonHelper;
import kd.mpscmm.mscommon.writeoff.common.helper.WriteOffLogHelper;
import kd.mpscmm.mscommon.writeoff.common.kdtxargs.WfParam;
import kd.mpscmm.mscommon.writeoff.common.util.DefaultEcServiceIdempotentProperties;
import kd.sdk.mpscmm.mscommon.writeoff.extpoint.writeoff.IKdtxWfPlugin;

/**
 * 核销最终一致性分布式 EC实现
 *
 */

public class WriteOffPluginService extends BaseECService implements IdempotentService {

    private static final Log logger = LogFactory.getLog(AbstractWriteOffRecordStrategy.class);

    /**
     * Must equal the value BackWriteService sends in pluginMethodName; otherwise those calls would
     * fall into the named-plugin branch.
     */
    private static final String END_WRITE_BACK = "endWriteBack";

    @Override
    protected DtxResponse doExecute(Object param, Object extra) throws Exception {
        try (TraceSpan tracer = Tracer.create("WriteOffPluginService", "doExecute")) {
            WfParam ecParam = (WfParam) param;
            doWriteOffPluginService(ecParam);
        }
        return null;
    }

    private void doWriteOffPluginService(WfParam ecParam) {
        logger.info("进入方法WriteOffPluginService");
        CommonHelper.setUserId();
        try {
            execute(ecParam);
            WriteOffLogHelper.updateTaskLogSuccess(ecParam.getLogId());
        } catch (Exception e) {
            // The error is logged and recorded on the task before the rethrow, so the transaction
            // framework still sees the failure.
            logger.error("核销执行插件异常", e);
            WriteOffLogHelper.updateTaskLogFail(ecParam.getLogId(), e);
            throw e;
        }
    }

    private void execute(WfParam ecParam) {
        logger.info("WriteOffPluginService请求参数：" + JSONObject.toJSONString(ecParam));
        // 最终结束的默认插件
        if (END_WRITE_BACK.equals(ecParam.getPluginMethodName())) {
            // In this branch value holds the write-off type id as text, for example "7", which
            // Long.valueOf turns into 7L. Non-numeric text throws NumberFormatException.
            String wfType = ecParam.getValue();
            // 插件参数
            String dbRout = ecParam.getDbRout();
            DynamicObject[] records = getWfRecords(ecParam);
            List<DynamicObject> recordList = Arrays.asList(records);
            WfPluginExtFactory.endWriteBack(dbRout, recordList, Long.valueOf(wfType), ecParam.getWfExtParams());
        } else {
            // 由自己插件执行
            DynamicObject[] wfRecords = getWfRecords(ecParam);
            // 执行具体插件
            String pluginName = ecParam.getValue();
            // Plugins are listed for the type id held in wfTypeId, not for the value field.
            List<IKdtxWfPlugin> iKdtxWfPlugins = WfPluginExtFactory.kdtxWfPlugin(ecParam.getWfTypeId(), ecParam.getWfExtParams());
            for (IKdtxWfPlugin wfPlugin : iKdtxWfPlugins) {
                // Only plugins whose runtime class name matches exactly are run. Null entries are
                // skipped, and several instances of one class each run. If nothing matches,
                // nothing runs, yet the task is still logged as successful.
                if (wfPlugin != null && wfPlugin.getClass().getName().equals(pluginName)) {
                    wfPlugin.kdtxWfPlugin(Arrays.asList(wfRecords), ecParam.getKdtxWfPluginParam());
                }
            }
        }
    }

    /**
     * Loads the records by id, using the metadata of the entity named by billNumber. A null id
     * list throws before any load.
     */
    private DynamicObject[] getWfRecords(WfParam ecParam) {
        String billNumber = ecParam.getBillNumber();
        List<Object> recordIds = ecParam.getIds();
        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(billNumber);
        return BusinessDataServiceHelper.load(recordIds.toArray(), dataEntityType);
    }

    @Override
    public IdempotentProperties getIdempotentProperties(Object param, Object extra) {
        return DefaultEcServiceIdempotentProperties.generate(this.getClass().getName(), param);
    }
}
