package net.minecraft;

/** Stand-in for Minecraft's ClientWorld (class_638): the world the client shows; particles are printed. */
public class class_638 extends class_1937 {

    public class_638(class_5321<class_1937> key) {
        super(key);
    }

    /** addParticle */
    public void method_8406(class_2400 type, double x, double y, double z, double vx, double vy, double vz) {
        System.out.printf("particle %s at (%.2f, %.2f, %.2f) moving (%.2f, %.2f, %.2f)%n", type, x, y, z, vx, vy, vz);
    }
}
