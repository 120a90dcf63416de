// Stand-in for the host's entry to an eventual-consistency service: a key already done is skipped.
package kd.bos.kdtx.sdk.ext.provider;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.kdtx.common.idemponent.service.IdempotentService;
import kd.bos.kdtx.common.invoke.DtxResponse;

public abstract class BaseECService {

    private static final Set<String> DONE_KEYS = ConcurrentHashMap.newKeySet();

    protected abstract DtxResponse doExecute(Object param, Object extra) throws Exception;

    public DtxResponse invoke(Object param, Object extra) throws Exception {
        String key = this instanceof IdempotentService
                ? ((IdempotentService) this).getIdempotentProperties(param, extra).getKey() : null;
        if (key != null && DONE_KEYS.contains(key)) {
            return null;
        }
        DtxResponse response = doExecute(param, extra);
        if (key != null) {
            DONE_KEYS.add(key);
        }
        return response;
    }
}
