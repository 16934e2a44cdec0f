// Stand-in for the com.lrz.multi library's @Get annotation (no registry serves it). Written from its callers in
// com.zenvorio.data.conf: it marks a getter with its storage key and, optionally, its default value.
package com.lrz.multi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Get {
    String name();

    boolean defaultBoolean() default false;

    int defaultInt() default 0;
}
