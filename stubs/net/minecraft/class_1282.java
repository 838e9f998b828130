package net.minecraft;

/** Stand-in for Minecraft's DamageSource (class_1282), known by its type's name. */
public final class class_1282 {

    private final String name;

    public class_1282(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
