/*
 * Declares three write-off hooks with empty default bodies, so an implementation overrides only
 * those it needs. WfPluginExtFactory calls each hook on every configured plugin of this type.
 */
package kd.sdk.mpscmm.mscommon.writeoff.extpoint.writeoff;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.mpscmm.mscommon.writeoff.business.config.vo.WriteOffTypeConfig;

public interface IWriteOffPlugin {

    default void afterWfAutoGenerate(List<DynamicObject> autoBills, WriteOffTypeConfig writeOffTypeConfig) {
    }

    default void endWriteBack(String dbRout, List<DynamicObject> records, Long wfTypeId, Map<String, Object> wfExtParams) {
    }

    default void afterWfRecordStrategy(List<DynamicObject> records, Long wfTypeId, Boolean isWfMode, Map<String, Object> wfExtParams) {
    }
}
