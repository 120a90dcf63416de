/*
 * Builds an idempotence key from the service name, "#" and the param's fastjson text. For example,
 * "svc" and a param whose JSON is {"logId":1} give "svc#{"logId":1}".
 */
package kd.mpscmm.mscommon.writeoff.common.util;

import com.alibaba.fastjson.JSONObject;

import kd.bos.kdtx.common.idemponent.properties.IdempotentProperties;

public class DefaultEcServiceIdempotentProperties {

    public static IdempotentProperties generate(String serviceName, Object param) {
        return new IdempotentProperties(serviceName + "#" + JSONObject.toJSONString(param));
    }
}
