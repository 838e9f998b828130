package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Minecraft's ModelPredicateProviderRegistry (class_5272): item model predicates by item and id. */
public final class class_5272 {

    private static final Map<class_1792, Map<class_2960, Provider>> PROVIDERS = new ConcurrentHashMap<>();

    private class_5272() {}

    /** register */
    public static void method_27879(class_1792 item, class_2960 id, Provider provider) {
        PROVIDERS.computeIfAbsent(item, k -> new ConcurrentHashMap<>()).put(id, provider);
    }

    /** The item's provider under the id, or null. */
    public static Provider get(class_1792 item, class_2960 id) {
        return PROVIDERS.getOrDefault(item, Map.of()).get(id);
    }

    public interface Provider {
        float call(class_1799 stack, class_638 world, class_1309 entity, int seed);
    }
}
