// Stand-in for NeoForge 21.1's net.neoforged.neoforge.common.ModConfigSpec (see README).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Typed config values with defaults and validation, kept in one .toml file. */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Returns a flat list in declaration order, unlike NeoForge's getValues, which returns the
     * values as a nested config keyed by path.
     */
    public List<ConfigValue<?>> getValues() { return values; }

    public boolean isLoaded() { return file != null; }

    /** Reads the file; a missing or invalid value takes its default, and the file is written back complete. */
    public void load(Path file) {
        // NeoForge has no such public method: there, configs load through its config tracker,
        // which also reloads the file when it changes on disk, while here the caller reads the
        // file once and nothing watches it.
        CommentedConfig read = TomlFormat.newConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                read = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException | ParsingException e) {
                read = TomlFormat.newConfig();
            }
        }
        for (ConfigValue<?> value : values) value.load(read.get(value.path));
        this.file = file;
        save();
    }

    /** Writes the current values to the spec's file. */
    public void save() {
        if (file == null) throw new IllegalStateException("Cannot save config value without assigned Config object present");
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            List<String> section = value.path.subList(0, value.path.size() - 1);
            if (!section.isEmpty() && out.get(section) == null) {
                out.set(section, TomlFormat.newConfig(LinkedHashMap::new));
                out.setComment(section, sectionComments.get(section));
            }
            out.set(value.path, value.toFile());
            out.setComment(value.path, value.comment);
        }
        try {
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(out, file, WritingMode.REPLACE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new HashMap<>();
        private String comment = "";
        private String translation;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String section) {
            currentPath.add(section);
            sectionComments.put(List.copyOf(currentPath), comment);
            comment = "";
            translation = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(V value) {
            values.add(value);
            comment = "";
            translation = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return List.copyOf(path);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), comment, translation, defaultValue));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(name), comment, translation, defaultValue,
                    raw -> validator.test(raw) ? cast(raw) : null));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), comment, translation, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), comment, translation, defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), comment, translation, defaultValue));
        }

        /** A list of which every element must pass the validator. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                       Supplier<T> newElement, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(name), comment, translation, defaultValue,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(validator) ? cast(List.copyOf(list)) : null));
        }

        @SuppressWarnings("unchecked")
        private static <T> T cast(Object o) { return (T) o; }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final String translation;
        private final T defaultValue;
        private final Function<Object, T> fromFile;
        private T value;

        ConfigValue(List<String> path, String comment, String translation, T defaultValue, Function<Object, T> fromFile) {
            this.path = path;
            this.comment = comment;
            this.translation = translation;
            this.defaultValue = defaultValue;
            this.fromFile = fromFile;
        }

        void load(Object raw) {
            T v = raw == null ? null : fromFile.apply(raw);
            value = v == null ? defaultValue : v;
        }

        Object toFile() { return value; }

        public List<String> getPath() { return path; }

        public String getTranslationKey() { return translation; }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public void set(T value) {
            if (this.value == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, String translation, boolean defaultValue) {
            super(path, comment, translation, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, String translation, int defaultValue, int min, int max) {
            super(path, comment, translation, defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max
                            ? (Integer) n.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, String translation, double defaultValue, double min, double max) {
            super(path, comment, translation, defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? (Double) n.doubleValue() : null);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, String comment, String translation, T defaultValue) {
            super(path, comment, translation, defaultValue, raw -> {
                for (T c : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (c.name().equalsIgnoreCase(String.valueOf(raw))) return c;
                }
                return null;
            });
        }

        @Override
        Object toFile() { return get().name(); }
    }
}
