package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Minecraft's Text (class_2561): a translatable text, resolved from the loaded lang files or else shown as its key. */
public final class class_2561 {

    /** The en_us translations of the loaded mods, filled by the stand-in loader. */
    public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    private final String key;

    private class_2561(String key) {
        this.key = key;
    }

    /** translatable */
    public static class_2561 method_43471(String key) {
        return new class_2561(key);
    }

    public String getString() {
        return LANGUAGE.getOrDefault(key, key);
    }

    @Override
    public String toString() {
        return getString();
    }
}
