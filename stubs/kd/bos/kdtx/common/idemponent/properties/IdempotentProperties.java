// Stand-in for the platform's idempotence key of a service call.
package kd.bos.kdtx.common.idemponent.properties;

public class IdempotentProperties {

    private final String key;

    public IdempotentProperties(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
