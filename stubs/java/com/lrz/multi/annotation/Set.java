// Stand-in for the com.lrz.multi library's @Set annotation (no registry serves it). Written from its callers in
// com.zenvorio.data.conf: it marks a setter with its storage key.
package com.lrz.multi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Set {
    String name();
}
