// Stand-in for the platform's data set row: column values by lower-case name.
package kd.bos.algo;

import java.util.HashMap;

public class Row extends HashMap<String, Object> {

    public String getString(String field) {
        Object value = get(field);
        return value == null ? null : value.toString();
    }
}
