package net.minecraft;

/** Stand-in for Minecraft's DrawContext (class_332): what would be drawn is printed with its place and colour. */
public class class_332 {

    private int drawn;

    /** drawText: returns the x after the text. */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String shown = text.getString();
        System.out.printf("HUD: \"%s\" at (%d, %d), colour #%06X%s%n", shown, x, y, color & 0xFFFFFF, shadow ? ", shadow" : "");
        drawn++;
        return x + textRenderer.method_1727(shown);
    }

    public int drawn() {
        return drawn;
    }
}
