/*
 * Applies the write-back step of a write-off as a distributed eventual-consistency service.
 * execute runs three steps in order. First it runs the batched SQL statements carried in the
 * param. Then it deletes the snapshot records listed in the param. Last, for each write-off type
 * and bill group in the record map, it makes a nested call to WriteOffPluginService with the
 * endWriteBack method name. The outcome is recorded on the task log named by logId, failures are
 * rethrown, and idempotency is keyed on the class name and the param.
 */
package kd.mpscmm.mscommon.mservice.common.kdtx.wfservice;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDBizException;
import kd.bos.kdtx.common.idemponent.properties.IdempotentProperties;
import kd.bos.kdtx.common.idemponent.service.IdempotentService;
import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.kdtx.sdk.ext.consumer.ECServiceHelper;
import kd.bos.kdtx.sdk.ext.provider.BaseECService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.mpscmm.mscommon.writeoff.common.consts.WfSnapShootConst;
import kd.mpscmm.mscommon.writeoff.common.helper.CommonHelper;
import kd.mpscmm.mscommon.writeoff.common.helper.WriteOffLogHelper;
import kd.mpscmm.mscommon.writeoff.common.kdtxargs.WfParam;
import kd.mpscmm.mscommon.writeoff.common.util.DefaultEcServiceIdempotentProperties;

import org.apache.commons.collections.CollectionUtils;

/**
 * 表更新值 EC实现
 *
 */

public class BackWriteService extends BaseECService implements IdempotentService {

	private static final Log logger = LogFactory.getLog(BackWriteService.class);

	/**
	 * WriteOffPluginService checks for this method name to run its end-of-process write-back
	 * branch instead of looking up a named plugin.
	 */
	private static final String END_WRITE_BACK = "endWriteBack";

	@Override
	protected DtxResponse doExecute(Object param, Object extra) throws Exception {
		try (TraceSpan tracer = Tracer.create("BackWriteService", "doExecute")) {
			WfParam ecParam = (WfParam) param;
			doBackWriteService(ecParam);
		}
		return null;
	}

	private void doBackWriteService(WfParam ecParam) {
		CommonHelper.setUserId();
		try {
			execute(ecParam);
			WriteOffLogHelper.updateTaskLogSuccess(ecParam.getLogId());
		} catch (Exception e) {
			WriteOffLogHelper.updateTaskLogFail(ecParam.getLogId(), e);
			// The rethrow compiles without a throws clause because execute can only throw
			// unchecked exceptions. The failure is written to the task log first.
			throw e;
		}
	}

	private void execute(WfParam ecParam) {
		logger.info("BackWriteService请求参数：" + JSONObject.toJSONString(ecParam));
		testCode(ecParam);
		deleteSnap(ecParam);
		
		// 启动插件，现默认调用 结束流程插件
		doBackPlugin(ecParam);
	}

	/**
	* 调用具体插件
	*/
	private void doBackPlugin(WfParam ecParam) {
		String dbRout = ecParam.getDbRout();
		Map<String, List<Object>> recordSerMap = ecParam.getRecordMap();
		// With no record map there are no nested plugin calls; the SQL and snapshot steps have
		// already run by this point.
		if (recordSerMap == null || recordSerMap.isEmpty()) {
			return;
		}
		// 反写插件
		for (Map.Entry<String, List<Object>> entry : recordSerMap.entrySet()) {
			// Keys have the form typeId#billNumber; for example "7#billA" gives type 7 and bill
			// billA. A key without '#' fails on keys[1], and a non-numeric type id fails in
			// Long.valueOf; either failure aborts the groups that remain.
			String[] keys = entry.getKey().split("#");
			Long wfTypeId = Long.valueOf(keys[0]);
			String billNumber = keys[1];
			List<Object> ids = entry.getValue();
			// Groups with no ids are skipped, so no empty nested call is sent.
			if (CollectionUtils.isEmpty(ids)) {
				continue;
			}
			WfParam params = new WfParam();
			params.setDbRout(dbRout);
			// The type id travels as text in value, and WriteOffPluginService parses it back with
			// Long.valueOf in its endWriteBack branch.
			params.setValue(String.valueOf(wfTypeId));
			params.setBillNumber(billNumber);
			params.setPluginMethodName(END_WRITE_BACK);
			params.setIds(ids);
			params.setWfExtParams(ecParam.getWfExtParams());
			logger.info("启用最终一致嵌套");
			// Each group becomes a separate nested EC call to WriteOffPluginService on the same
			// database route, carrying the caller's extension params.
			ECServiceHelper.execute("msmod_writeoff", "msmod_writeoff_plugin", "mpscmm",
					"mscommon", ecParam.getDbRout(), "WriteOffPluginService", params);
		}
	}

	/**
	* 删除快照
	*/
	private void deleteSnap(WfParam ecParam) {
		Set<Long> snapIds = ecParam.getSnapShootIds();
		// The delete runs in a new transaction of its own, separate from any transaction the
		// caller holds. When the snapshot ids are null or empty, the delete is skipped but
		// completion is still logged.
		try (TXHandle txHandle = TX.requiresNew()) {
			if (snapIds != null && !snapIds.isEmpty()) {
				DeleteServiceHelper.delete(MetadataServiceHelper.getDataEntityType(WfSnapShootConst.ENTITY), snapIds.toArray());
			}
		} catch (Exception e) {
			// Errors are logged and rethrown, so the service fails and doBackWriteService marks
			// the task log failed.
			logger.error(e);
			throw  e;
		}
		logger.info("BackWriteService删除快照完成");
	}

	private void testCode(WfParam ecParam) {
		String dbRout = ecParam.getDbRout();
		DBRoute route = new DBRoute(dbRout);
		// Each map entry pairs an SQL statement (the key) with the list of parameter rows to run
		// it with. The map is iterated directly, so it must not be null.
		Map<String, List<Object[]>> paramMap = ecParam.getParam();
		String sql = "select fvalue from t_cal_dbparam where fkey  = 'test_writeoff_db'";
		Set<String> testDBs = new HashSet<>(16);
		String userName = ResManager.loadKDString("张三", "userName", "mpscmm-mscommon-writeoff", new Object[0]);
		if (userName.equals(RequestContext.get().getUserName())) {
			try (DataSet data = DB.queryDataSet(this.getClass().getName(), new DBRoute("cal"), sql)) {
				for (Row row : data) {
					testDBs.add(row.getString("fvalue"));
				}
			}
		}
		for (Map.Entry<String, List<Object[]>> entry : paramMap.entrySet()) {
			boolean isTest = false;
			if (testDBs.contains(dbRout)) {
				try {
					Thread.sleep(60000);
				} catch (Exception e) {
					logger.error(e);
				}
				isTest = true;
			}
			// Runs the entry's statement as a batch, once per parameter row, on the route named by
			// dbRout.
			doTestSql(route, entry);
			if (isTest) {
				throw new KDBizException("test_writeoff_db");
			}
		}
	}

	private void doTestSql(DBRoute route, Map.Entry<String, List<Object[]>> entry) {
		DB.executeBatch(route, entry.getKey(), entry.getValue());
	}

	@Override
	public IdempotentProperties getIdempotentProperties(Object param, Object extra) {
		return DefaultEcServiceIdempotentProperties.generate(this.getClass().getName(), param);
	}

}
