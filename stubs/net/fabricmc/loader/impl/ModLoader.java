package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;

/**
 * Stand-in for Fabric Loader's start on a client: reads fabric.mod.json from the class path,
 * loads the mod's en_us lang file and its mixin configs, then creates and calls the "main" and
 * then the "client" entrypoints.
 */
public final class ModLoader {

    private ModLoader() {}

    public static void launch() throws IOException, ReflectiveOperationException {
        JsonObject mod = readJson("fabric.mod.json");
        if (mod == null) throw new IllegalStateException("no fabric.mod.json on the class path");
        JsonObject lang = readJson("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
        if (lang != null) {
            lang.entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
        for (String config : strings(mod, "mixins")) {
            ReturnInjections.load(readJson(config));
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (String main : strings(entrypoints, "main")) {
            ((ModInitializer) create(main)).onInitialize();
        }
        for (String client : strings(entrypoints, "client")) {
            ((ClientModInitializer) create(client)).onInitializeClient();
        }
    }

    /** A JSON resource on the class path, or null where there is none. */
    public static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static List<String> strings(JsonObject object, String member) {
        List<String> values = new ArrayList<>();
        if (object != null && object.has(member)) {
            for (JsonElement element : object.getAsJsonArray(member)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
