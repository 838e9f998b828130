package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's KeyBinding (class_304): presses counted, held state by key code. */
public class class_304 {

    private static final Map<Integer, List<class_304>> BY_KEY = new ConcurrentHashMap<>();

    private final String translationKey;
    private final int code;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    /** wasPressed: consumes one press. */
    public synchronized boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** isPressed: whether the key is held. */
    public boolean method_1434() {
        return pressed;
    }

    /** Routes the binding's key to it, as the game's options do for each registered binding. */
    public static void register(class_304 binding) {
        BY_KEY.computeIfAbsent(binding.code, k -> new CopyOnWriteArrayList<>()).add(binding);
    }

    static void onKey(int code, boolean down) {
        for (class_304 binding : BY_KEY.getOrDefault(code, List.of())) {
            synchronized (binding) {
                binding.pressed = down;
                if (down) binding.timesPressed++;
            }
        }
    }

    static void unpressAll() {
        BY_KEY.values().forEach(bindings -> bindings.forEach(binding -> binding.pressed = false));
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
