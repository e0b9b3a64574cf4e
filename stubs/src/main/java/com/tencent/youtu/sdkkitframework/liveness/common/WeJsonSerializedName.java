// Stands in for the JSON field-name annotation of YouTu's SDK framework.
package com.tencent.youtu.sdkkitframework.liveness.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WeJsonSerializedName {
    String value();
}
