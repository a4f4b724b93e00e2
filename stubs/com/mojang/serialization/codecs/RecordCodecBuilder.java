// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder (see README).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field of a record read from a JSON object, or the whole record once the fields are applied. */
public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> reader;

    private RecordCodecBuilder(Function<JsonObject, F> reader) {
        this.reader = reader;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<JsonObject, F> reader) {
        return new RecordCodecBuilder<>(reader);
    }

    public F read(JsonObject json) { return reader.apply(json); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public O decode(JsonObject input) { return record.read(input); }
        };
    }

    public static final class Instance<O> {
    }
}
