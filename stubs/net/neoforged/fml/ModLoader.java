// Part of the stand-in host for FML (see README): finds, constructs and wires the mods as FML does.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.ClassPath;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();

    /** Every mod of each META-INF/neoforge.mods.toml, its @Mod classes and @EventBusSubscriber classes. */
    public static void load(Dist dist) {
        List<Class<?>> classes = new ArrayList<>();
        for (Path toml : ClassPath.roots("META-INF/neoforge.mods.toml")) {
            try (Reader reader = Files.newBufferedReader(toml)) {
                List<Config> mods = TomlFormat.instance().createParser().parse(reader).get("mods");
                for (Config mod : mods) MODS.put(mod.get("modId"), new ModContainer(mod.get("modId")));
                classes.addAll(scan(toml.getParent().getParent()));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + toml, e);
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist)) construct(type, container(mod.value(), type), dist);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) subscribe(type, container(sub.modid(), type));
        }
        // Only registry, payload and client key-mapping registration events reach the mod buses,
        // whereas FML also posts lifecycle events such as FMLCommonSetupEvent.
        for (var registry : BuiltInRegistries.ALL) postOnModBuses(new RegisterEvent(registry));
        postOnModBuses(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) postOnModBuses(new RegisterKeyMappingsEvent());
    }

    public static void postOnModBuses(Event event) {
        for (ModContainer container : MODS.values()) container.getEventBus().post(event);
    }

    public static Collection<ModContainer> getMods() { return MODS.values(); }

    public static ModContainer getMod(String modId) { return MODS.get(modId); }

    /** Loads every config of a type: CLIENT from the config folder, SERVER from the world's serverconfig. */
    public static List<ModConfig> loadConfigs(ModConfig.Type type, Path folder) {
        List<ModConfig> loaded = new ArrayList<>();
        for (ModContainer container : MODS.values()) {
            for (ModConfig config : container.getConfigs()) {
                if (config.type() != type) continue;
                config.spec().load(folder.resolve(config.fileName()));
                loaded.add(config);
            }
        }
        return loaded;
    }

    private static ModContainer container(String modId, Class<?> type) {
        ModContainer container = MODS.get(modId);
        if (container == null) throw new IllegalStateException(type.getName() + " names mod id '" + modId + "', which no mods.toml declares");
        return container;
    }

    private static List<Class<?>> scan(Path root) throws IOException {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                name = name.substring(0, name.length() - ".class".length());
                if (name.endsWith("module-info")) continue;
                try {
                    out.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // not a loadable class of this mod
                }
            }
        }
        return out;
    }

    /** Constructor arguments by type: the mod's bus, its container, the side. */
    private static void construct(Class<?> type, ModContainer container, Dist dist) {
        try {
            Constructor<?> ctor = type.getConstructors()[0];
            Object[] args = Arrays.stream(ctor.getParameterTypes()).map(p -> p == IEventBus.class ? container.getEventBus()
                    : p == ModContainer.class ? container : p == Dist.class ? dist : unsupported(type, p)).toArray();
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + type.getName(), e);
        }
    }

    private static Object unsupported(Class<?> type, Class<?> param) {
        throw new IllegalStateException(type.getName() + " takes an unsupported constructor argument " + param.getName());
    }

    /** Each static @SubscribeEvent method goes to the mod bus for IModBusEvent types, else to the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, ModContainer container) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) continue;
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                throw new IllegalStateException("@SubscribeEvent method " + method + " must be static with one argument");
            }
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? container.getEventBus() : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            addListener(bus, annotation.priority(), eventType, method);
        }
    }

    private static <T extends Event> void addListener(IEventBus bus, EventPriority priority, Class<T> eventType, Method method) {
        // The annotation's receiveCanceled flag is ignored and false is passed, so these listeners
        // never see cancelled events, unlike registration on the real bus.
        bus.addListener(priority, false, eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException re) throw re;
                if (cause instanceof Error err) throw err;
                throw new IllegalStateException(cause);
            }
        });
    }

    private ModLoader() {}
}
