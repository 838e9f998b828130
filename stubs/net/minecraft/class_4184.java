package net.minecraft;

/** Stand-in for Minecraft's Camera (class_4184); the FOV code takes one but the stand-in reads nothing from it. */
public class class_4184 {
}
