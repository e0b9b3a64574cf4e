/* Wire 1.x's field annotation under the mPaaS SDK's relocated package (same elements as wire-runtime 1.8.0's). */
package com.mpaas.thirdparty.squareup.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoField {
    int tag();

    com.squareup.wire.Message.Datatype type() default com.squareup.wire.Message.Datatype.MESSAGE;

    com.squareup.wire.Message.Label label() default com.squareup.wire.Message.Label.OPTIONAL;

    boolean deprecated() default false;

    boolean redacted() default false;
}
