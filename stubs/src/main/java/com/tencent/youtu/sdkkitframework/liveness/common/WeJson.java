// Stands in for the JSON writer of YouTu's SDK framework: Gson, with field names taken from
// @WeJsonSerializedName where present; the int argument lists field modifiers to leave out.
package com.tencent.youtu.sdkkitframework.liveness.common;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class WeJson {
    private static final FieldNamingStrategy NAMES = field -> {
        WeJsonSerializedName name = field.getAnnotation(WeJsonSerializedName.class);
        return name != null ? name.value() : field.getName();
    };

    public String toJson(Object value) {
        return toJson(value, Modifier.STATIC | Modifier.TRANSIENT);
    }

    public String toJson(Object value, int excludedModifiers) {
        return new GsonBuilder().setFieldNamingStrategy(NAMES)
                .excludeFieldsWithModifiers(excludedModifiers | Modifier.STATIC)
                .create().toJson(value);
    }
}
