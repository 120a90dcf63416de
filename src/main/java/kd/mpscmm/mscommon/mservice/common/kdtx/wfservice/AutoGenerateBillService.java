/*
 * Runs, as one step of a distributed eventual-consistency transaction, the hook that follows the
 * automatic generation of bills during a write-off. doExecute unwraps the WfParam.
 * doAutoGenerateService sets the user, runs execute and records success or failure on the task log
 * named by logId. execute loads the bills and the write-off type config, then runs the factory
 * hook on a shared pool thread while the caller waits for it. Idempotency is keyed on this class's
 * name and the param.
 */
package kd.mpscmm.mscommon.mservice.common.kdtx.wfservice;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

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
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.mpscmm.mscommon.writeoff.business.config.vo.WriteOffTypeConfig;
import kd.mpscmm.mscommon.writeoff.business.engine.core.factory.WfPluginExtFactory;
import kd.mpscmm.mscommon.writeoff.common.helper.CommonHelper;
import kd.mpscmm.mscommon.writeoff.common.helper.WriteOffLogHelper;
import kd.mpscmm.mscommon.writeoff.common.kdtxargs.WfParam;
import kd.mpscmm.mscommon.writeoff.common.util.DefaultEcServiceIdempotentProperties;

/**
 * 自动生成对象单据的核销分录ec实现
 */
public class AutoGenerateBillService extends BaseECService implements IdempotentService {

    private static final Log logger = LogFactory.getLog(AutoGenerateBillService.class);

    /**
     * Fixed pool of 100 threads shared by every call on this class. Because execute blocks on the
     * result, each call holds one pool thread and its own caller thread until the hook ends.
     */
    private static final ThreadPool POOL = ThreadPools.newFixedThreadPool("autoBillGenera", 100);

    @Override
    protected DtxResponse doExecute(Object param, Object extra) throws Exception {
        // try-with-resources closes the trace span even when the service throws, so failed calls
        // still end their span.
        try (TraceSpan tracer = Tracer.create("AutoGenerateBillService", "doExecute")) {
            WfParam input = (WfParam) param;
            doAutoGenerateService(input);
        }
        return null;
    }

    private void doAutoGenerateService(WfParam ecParam) throws ExecutionException, InterruptedException {
        CommonHelper.setUserId();
        try {
            execute(ecParam);
            WriteOffLogHelper.updateTaskLogSuccess(ecParam.getLogId());
        } catch (Exception e) {
            WriteOffLogHelper.updateTaskLogFail(ecParam.getLogId(), e);
            throw e;
        }
    }

    private void execute(WfParam ecParam) throws ExecutionException, InterruptedException {
        logger.info("AutoGenerateBillService请求参数：" + JSONObject.toJSONString(ecParam));


        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(ecParam.getBillNumber());
        // Bills are loaded by the ids in the param, using the metadata of the entity named by
        // billNumber. getIds must not be null, since toArray is called on it directly.
        DynamicObject[] autoBills = BusinessDataServiceHelper.load(ecParam.getIds().toArray(), dataEntityType);

        Long wfTypeId = ecParam.getWfTypeId();
        // The write-off type is read from cache by its id and turned into a config, which then
        // also carries the caller's extension params.
        DynamicObject wfTypeObj = BusinessDataServiceHelper.loadSingleFromCache(wfTypeId, "msmod_writeofftype");
        WriteOffTypeConfig writeOffTypeConfig = WriteOffTypeConfig.build(wfTypeObj);
        writeOffTypeConfig.setWfExtParams(ecParam.getWfExtParams());

        // The request id is captured on the calling thread and set on the pool thread's context
        // inside the task, so the hook runs under the same request id.
        String requestId = RequestContext.get().getRequestId();

        Future<Boolean> future = POOL.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                RequestContext.get().setRequestId(requestId);
                WfPluginExtFactory.afterWfAutoGenerate(Arrays.asList(autoBills), writeOffTypeConfig);
                return true;
            }
        });
        // Blocking on get makes the call synchronous: execute returns only after the hook
        // finishes. An exception from the hook surfaces here wrapped in ExecutionException.
        future.get();
    }

    @Override
    public IdempotentProperties getIdempotentProperties(Object param, Object extra) {
        // Idempotency properties come from this class's name plus the param, so the same param
        // sent twice to this service maps to the same properties.
        return DefaultEcServiceIdempotentProperties.generate(this.getClass().getName(), param);
    }

}
