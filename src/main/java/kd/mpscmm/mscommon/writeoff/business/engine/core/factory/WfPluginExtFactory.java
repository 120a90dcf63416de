/*
 * Runs a write-off type's configured plugins at each hook. The factory reads the type's plugin
 * list, builds every class afresh by reflection, keeps the instances of the requested interface
 * and calls the hook on each in list order. Hooks given only a type id first load that type's
 * msmod_writeofftype row, while afterWfAutoGenerate uses the config it is given. Nothing is cached
 * between calls.
 */
package kd.mpscmm.mscommon.writeoff.business.engine.core.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.mpscmm.mscommon.writeoff.business.config.vo.WriteOffTypeConfig;
import kd.sdk.mpscmm.mscommon.writeoff.extpoint.writeoff.IKdtxWfPlugin;
import kd.sdk.mpscmm.mscommon.writeoff.extpoint.writeoff.IWriteOffPlugin;

public class WfPluginExtFactory {

    public static void afterWfAutoGenerate(List<DynamicObject> autoBills, WriteOffTypeConfig writeOffTypeConfig) {
        createPlugins(writeOffTypeConfig, IWriteOffPlugin.class).forEach(p -> p.afterWfAutoGenerate(autoBills, writeOffTypeConfig));
    }

    public static void endWriteBack(String dbRout, List<DynamicObject> records, Long wfTypeId, Map<String, Object> wfExtParams) {
        createPlugins(wfTypeId, IWriteOffPlugin.class).forEach(p -> p.endWriteBack(dbRout, records, wfTypeId, wfExtParams));
    }

    public static void afterWfRecordStrategy(List<DynamicObject> records, Long wfTypeId, Boolean isWfMode, Map<String, Object> wfExtParams) {
        createPlugins(wfTypeId, IWriteOffPlugin.class).forEach(p -> p.afterWfRecordStrategy(records, wfTypeId, isWfMode, wfExtParams));
    }

    /**
     * Only builds the list and leaves the calls to the caller. wfExtParams is not used here.
     */
    public static List<IKdtxWfPlugin> kdtxWfPlugin(Long wfTypeId, Map<String, Object> wfExtParams) {
        return createPlugins(wfTypeId, IKdtxWfPlugin.class);
    }

    private static <T> List<T> createPlugins(Long wfTypeId, Class<T> pluginType) {
        // If no row has this id, the row is null and build throws NullPointerException.
        DynamicObject wfTypeObj = BusinessDataServiceHelper.loadSingleFromCache(wfTypeId, "msmod_writeofftype");
        return createPlugins(WriteOffTypeConfig.build(wfTypeObj), pluginType);
    }

    private static <T> List<T> createPlugins(WriteOffTypeConfig writeOffTypeConfig, Class<T> pluginType) {
        List<T> plugins = new ArrayList<>();
        // An empty entry, as the middle one of "a,,b", gives Class.forName("") and so fails the
        // hook.
        for (String className : writeOffTypeConfig.getPlugins()) {
            try {
                // Each class needs a public no-argument constructor. A class that is not of
                // pluginType is skipped without error, so one list can hold plugins of both
                // interfaces.
                Object plugin = Class.forName(className.trim()).newInstance();
                if (pluginType.isInstance(plugin)) {
                    plugins.add(pluginType.cast(plugin));
                }
            } catch (ReflectiveOperationException e) {
                // All plugins are built before any is called, so one bad name stops every plugin
                // of this hook from running.
                throw new IllegalStateException(e.toString(), e);
            }
        }
        return plugins;
    }
}
