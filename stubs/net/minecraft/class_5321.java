package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Minecraft's RegistryKey (class_5321): one instance per id, so keys compare with ==. */
public final class class_5321<T> {

    private static final Map<class_2960, class_5321<?>> KEYS = new ConcurrentHashMap<>();

    private class_5321() {}

    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> of(class_2960 value) {
        return (class_5321<T>) KEYS.computeIfAbsent(value, id -> new class_5321<>());
    }
}
