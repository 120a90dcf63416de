// Stand-in for the host's call of an eventual-consistency service: the app's registered service, run at once.
package kd.bos.kdtx.sdk.ext.consumer;

import java.util.ResourceBundle;

import kd.bos.kdtx.sdk.ext.provider.BaseECService;

public class ECServiceHelper {

    public static void execute(String businessType, String businessKey, String cloudId, String appId,
                               String dbRoute, String serviceName, Object param) {
        String className = ResourceBundle.getBundle("kdtx-ec-services").getString(appId + "." + serviceName);
        try {
            ((BaseECService) Class.forName(className).newInstance()).invoke(param, null);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
