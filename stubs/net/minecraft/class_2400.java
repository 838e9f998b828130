package net.minecraft;

/** Stand-in for Minecraft's DefaultParticleType (class_2400): a particle type without options. */
public final class class_2400 {

    private final class_2960 id;

    public class_2400(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
