/* Stand-in for the app framework's class-info annotation (bundle/product tags on framework classes). */
package com.alipay.mobile.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface MpaasClassInfo {
    String BundleName() default "";
    String ExportJarName() default "";
    String Level() default "";
    String Product() default "";
}
