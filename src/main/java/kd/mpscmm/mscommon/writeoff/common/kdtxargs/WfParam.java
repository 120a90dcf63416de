/*
 * Carries the arguments of a write-off service call as one serializable bean. The example fills it
 * from JSON through its setters.
 */
package kd.mpscmm.mscommon.writeoff.common.kdtxargs;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Java serialization works only if the contents of the Object lists and maps are serializable too.
 * DefaultEcServiceIdempotentProperties turns the whole bean into JSON, so any field value changes
 * the key.
 */
public class WfParam implements Serializable {

    /**
     * The example prints the msmod_wftasklog row with this id after the service call.
     */
    private Long logId;
    private String billNumber;
    private List<Object> ids;
    /**
     * Same type as the id by which WfPluginExtFactory loads a write-off type and its plugins.
     */
    private Long wfTypeId;
    private Map<String, Object> wfExtParams;
    /**
     * The example passes this as the route argument of ECServiceHelper.execute.
     */
    private String dbRout;
    private Map<String, List<Object>> recordMap;
    private String value;
    private String pluginMethodName;
    private Set<Long> snapShootIds;
    private Map<String, List<Object[]>> param;
    /**
     * A Boolean, so it stays null when the JSON lacks it, and unboxing it then throws.
     */
    private Boolean isWfMode;
    /**
     * Same type as the parameter map that IKdtxWfPlugin.kdtxWfPlugin takes.
     */
    private Map<String, Object> kdtxWfPluginParam;

    public Long getLogId() { return logId; }
    public void setLogId(Long logId) { this.logId = logId; }

    public String getBillNumber() { return billNumber; }
    public void setBillNumber(String billNumber) { this.billNumber = billNumber; }

    public List<Object> getIds() { return ids; }
    public void setIds(List<Object> ids) { this.ids = ids; }

    public Long getWfTypeId() { return wfTypeId; }
    public void setWfTypeId(Long wfTypeId) { this.wfTypeId = wfTypeId; }

    public Map<String, Object> getWfExtParams() { return wfExtParams; }
    public void setWfExtParams(Map<String, Object> wfExtParams) { this.wfExtParams = wfExtParams; }

    public String getDbRout() { return dbRout; }
    public void setDbRout(String dbRout) { this.dbRout = dbRout; }

    public Map<String, List<Object>> getRecordMap() { return recordMap; }
    public void setRecordMap(Map<String, List<Object>> recordMap) { this.recordMap = recordMap; }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public String getPluginMethodName() { return pluginMethodName; }
    public void setPluginMethodName(String pluginMethodName) { this.pluginMethodName = pluginMethodName; }

    public Set<Long> getSnapShootIds() { return snapShootIds; }
    public void setSnapShootIds(Set<Long> snapShootIds) { this.snapShootIds = snapShootIds; }

    public Map<String, List<Object[]>> getParam() { return param; }
    public void setParam(Map<String, List<Object[]>> param) { this.param = param; }

    /**
     * With this getter name, fastjson reads and writes the property as "isWfMode".
     */
    public Boolean getIsWfMode() { return isWfMode; }
    public void setIsWfMode(Boolean isWfMode) { this.isWfMode = isWfMode; }

    public Map<String, Object> getKdtxWfPluginParam() { return kdtxWfPluginParam; }
    public void setKdtxWfPluginParam(Map<String, Object> kdtxWfPluginParam) { this.kdtxWfPluginParam = kdtxWfPluginParam; }
}
