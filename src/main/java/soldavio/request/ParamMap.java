/*
 * putParam stores null as "", so a key put through it is always present, and it returns the map
 * for chaining.
 */
package soldavio.request;

import java.util.HashMap;

/**
 * Request parameters, name to value.
 */
public class ParamMap extends HashMap<String, String> {

    public ParamMap putParam(String key, String value) {
        put(key, value == null ? "" : value);
        return this;
    }
}
