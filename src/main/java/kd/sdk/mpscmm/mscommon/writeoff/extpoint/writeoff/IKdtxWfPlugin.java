/*
 * Declares one hook that takes the records and a parameter map. WfPluginExtFactory returns its
 * instances for the caller to invoke.
 */
package kd.sdk.mpscmm.mscommon.writeoff.extpoint.writeoff;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface IKdtxWfPlugin {

    void kdtxWfPlugin(List<DynamicObject> records, Map<String, Object> kdtxWfPluginParam);
}
