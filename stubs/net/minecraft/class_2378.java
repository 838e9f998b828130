package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's Registry (class_2378): values by identifier; a second value under one id is refused. */
public final class class_2378<T> {

    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(String name) {
        this.name = name;
    }

    /** register: stores and returns the value. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        synchronized (registry) {
            if (registry.byId.containsKey(id)) {
                throw new IllegalStateException("Duplicate registration in registry " + registry.name + ": " + id);
            }
            registry.byId.put(id, value);
            registry.ids.put(value, id);
        }
        return value;
    }

    /** get: the value under the id, or null. */
    public synchronized T method_10223(class_2960 id) {
        return byId.get(id);
    }

    /** getId: the id of a registered value, or null. */
    public synchronized class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
