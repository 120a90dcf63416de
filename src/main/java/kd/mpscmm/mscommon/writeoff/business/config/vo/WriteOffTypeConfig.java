/*
 * Holds a write-off type's plugin class names, read from its row by build, and a map of extension
 * parameters that only a caller's setWfExtParams fills. build leaves wfExtParams null.
 */
package kd.mpscmm.mscommon.writeoff.business.config.vo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class WriteOffTypeConfig {

    private List<String> plugins;

    private Map<String, Object> wfExtParams;

    public static WriteOffTypeConfig build(DynamicObject wfTypeObj) {
        WriteOffTypeConfig config = new WriteOffTypeConfig();
        String plugins = (String) wfTypeObj.get("plugins");
        // A null column gives an empty list, so callers can loop without a null check. Otherwise
        // the text is split on commas and spaces are kept, so "a.B, c.D" gives "a.B" and " c.D".
        // Neither list can grow, so adding to it throws.
        config.plugins = plugins == null ? Collections.emptyList() : Arrays.asList(plugins.split(","));
        return config;
    }

    public List<String> getPlugins() {
        return plugins;
    }

    public Map<String, Object> getWfExtParams() {
        return wfExtParams;
    }

    public void setWfExtParams(Map<String, Object> wfExtParams) {
        this.wfExtParams = wfExtParams;
    }
}
