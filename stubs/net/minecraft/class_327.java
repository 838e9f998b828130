package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (class_327), with a fixed 6-pixel advance per character. */
public final class class_327 {

    /** getWidth */
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
