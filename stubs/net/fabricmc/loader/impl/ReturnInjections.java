package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for the Mixin runtime, as far as the mod uses it: {@code @Inject} handlers at
 * {@code RETURN} of a target method. {@code @Mixin} is class-retained, so the annotations are
 * read from the mixin's bytes; the stand-in merges no classes, so a handler runs on an instance of a
 * generated subclass of the mixin, and the target method hands its return value through
 * {@link #onReturn}.
 */
public final class ReturnInjections {

    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";

    private record Handler(Object mixin, Method method, boolean cancellable) {}

    /** Handlers by "target class#method name". */
    private static final Map<String, List<Handler>> HANDLERS = new ConcurrentHashMap<>();

    private ReturnInjections() {}

    /** Loads the mixins of one config: its common and its client lists. */
    static void load(JsonObject config) throws IOException, ReflectiveOperationException {
        String pkg = config.get("package").getAsString();
        for (String list : new String[] {"mixins", "client"}) {
            for (String name : ModLoader.strings(config, list)) {
                apply(Class.forName(pkg + "." + name));
            }
        }
    }

    private static void apply(Class<?> mixinClass) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixinClass.getResourceAsStream(mixinClass.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Type> targets = value(annotation(node.visibleAnnotations, node.invisibleAnnotations, MIXIN), "value");
        Object instance = instantiate(mixinClass);
        for (MethodNode method : node.methods) {
            AnnotationNode inject = annotation(method.visibleAnnotations, method.invisibleAnnotations, INJECT);
            if (inject == null) continue;
            List<AnnotationNode> at = value(inject, "at");
            if (!"RETURN".equals(value(at.get(0), "value"))) {
                System.err.println("mixin: only @At(\"RETURN\") is supported, skipping " + method.name);
                continue;
            }
            Method handler = Arrays.stream(mixinClass.getDeclaredMethods())
                    .filter(m -> m.getName().equals(method.name) && Type.getMethodDescriptor(m).equals(method.desc))
                    .findFirst().orElseThrow();
            handler.setAccessible(true);
            Boolean cancellable = value(inject, "cancellable");
            for (Type target : targets) {
                Class<?> targetClass = Class.forName(target.getClassName());
                for (String name : ReturnInjections.<List<String>>value(inject, "method")) {
                    if (Arrays.stream(targetClass.getDeclaredMethods()).noneMatch(m -> m.getName().equals(name))) {
                        System.err.println("mixin: @Inject " + mixinClass.getName() + "." + method.name
                                + " found no target '" + name + "' in " + targetClass.getName());
                        continue;
                    }
                    HANDLERS.computeIfAbsent(targetClass.getName() + "#" + name, k -> new CopyOnWriteArrayList<>())
                            .add(new Handler(instance, handler, Boolean.TRUE.equals(cancellable)));
                }
            }
        }
    }

    /** Runs the handlers injected at the return of {@code target.method(args)} and gives back the value they leave. */
    public static <R> R onReturn(Object target, String method, R value, Object... args) {
        for (Handler handler : HANDLERS.getOrDefault(target.getClass().getName() + "#" + method, List.of())) {
            CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, handler.cancellable(), value);
            Object[] callArgs = Arrays.copyOf(args, args.length + 1);
            callArgs[args.length] = callback;
            try {
                handler.method().invoke(handler.mixin(), callArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin handler " + handler.method() + " failed", e.getCause());
            }
            value = callback.getReturnValue();
        }
        return value;
    }

    /** The annotation of that type, retained at run time or in the class file only. */
    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> annotations : Arrays.asList(visible, invisible)) {
            for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
                if (annotation.desc.equals(desc)) return annotation;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return (T) annotation.values.get(i + 1);
        }
        return null;
    }

    /** A concrete subclass of the (abstract) mixin class, defined beside it, and one instance of it. */
    private static Object instantiate(Class<?> mixinClass) throws ReflectiveOperationException {
        String superName = Type.getInternalName(mixinClass);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, superName + "$Applied", null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitCode();
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        init.visitEnd();
        writer.visitEnd();
        Class<?> applied = MethodHandles.privateLookupIn(mixinClass, MethodHandles.lookup()).defineClass(writer.toByteArray());
        return applied.getDeclaredConstructor().newInstance();
    }
}
