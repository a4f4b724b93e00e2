// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec (see README): decodes from a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject input);
}
