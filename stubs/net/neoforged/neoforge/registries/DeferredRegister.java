// Stand-in for NeoForge 21.1's net.neoforged.neoforge.registries.DeferredRegister (see README).
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** Entries of one namespace, registered when the mod bus posts the RegisterEvent of their registry. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
        // A repeated name adds a second entry in this stub; NeoForge throws for a duplicate
        // registration.
        entries.put(holder, supplier);
        return holder;
    }

    public void register(IEventBus bus) {
        // A second call adds another listener here; NeoForge rejects it.
        bus.addListener(RegisterEvent.class, event -> entries.forEach((holder, supplier) -> bindOn(event, holder, supplier)));
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void bindOn(RegisterEvent event, DeferredHolder<T, I> holder, Supplier<? extends T> supplier) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        I value = (I) supplier.get();
        event.register(registryKey, holder.getId(), () -> value);
        holder.bind(value);
    }
}
