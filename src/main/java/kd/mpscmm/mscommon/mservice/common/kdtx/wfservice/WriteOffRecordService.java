/*
 * Applies the post-record step of a write-off as a distributed eventual-consistency service.
 * doExecute unwraps the WfParam. doWfRecordService sets the user, runs execute, records success or
 * failure on the task log named by logId, and rethrows failures. execute loads the write-off
 * records named by billNumber and ids. It hands them to the factory's record strategy hook along
 * with the type id, the mode flag and the extension params.
 */
package kd.mpscmm.mscommon.mservice.common.kdtx.wfservice;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import kd.bos.context.RequestContext;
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

/**
 * 核销记录分布式 EC实现
 *
 */

public class WriteOffRecordService extends BaseECService implements IdempotentService {

    private static final Log logger = LogFactory.getLog(AbstractWriteOffRecordStrategy.class);

    @Override
    protected DtxResponse doExecute(Object param, Object extra) throws Exception {
        try (TraceSpan tracer = Tracer.create("WriteOffRecordService", "doExecute")) {
            WfParam ecParam = (WfParam) param;
            doWfRecordService(ecParam);
        }
        return null;
    }

    private void doWfRecordService(WfParam ecParam) {
        logger.info("进入方法WriteOffRecordService");
        CommonHelper.setUserId();
        try {
            execute(ecParam);
            WriteOffLogHelper.updateTaskLogSuccess(ecParam.getLogId());
        } catch (Exception e) {
            WriteOffLogHelper.updateTaskLogFail(ecParam.getLogId(), e);
            // The rethrow works without a throws clause because only unchecked exceptions can
            // reach this point.
            throw e;
        }
    }

    private void execute(WfParam ecParam) {
        logger.info("WriteOffRecordService请求参数：" + JSONObject.toJSONString(ecParam));
        RequestContext requestContext = RequestContext.get();
        // A user id is filled in only when the context has none, so an id that is already set is
        // kept.
        if (requestContext.getUserId() == null) {
            requestContext.setUserId("1");
        }
        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(ecParam.getBillNumber());
        // Records are loaded with the entity type of billNumber. getIds must not be null, since
        // toArray is called on it directly.
        DynamicObject[] records = BusinessDataServiceHelper.load(ecParam.getIds().toArray(), dataEntityType);
        // Arrays.asList wraps the loaded array without copying, so the hook sees a fixed-size list
        // backed by that array.
        WfPluginExtFactory.afterWfRecordStrategy(Arrays.asList(records), ecParam.getWfTypeId(), ecParam.getIsWfMode(), ecParam.getWfExtParams());
    }

    @Override
    public IdempotentProperties getIdempotentProperties(Object param, Object extra) {
        // Idempotency uses this class's name plus the param, in the same way as the other
        // write-off EC services here.
        return DefaultEcServiceIdempotentProperties.generate(this.getClass().getName(), param);
    }
}
