// Stand-in for the com.lrz.multi library's @Table annotation (no registry serves it). Written from its callers in
// com.zenvorio.data.conf: it names the storage table of an interface/class whose <Name>Imp is checked in.
package com.lrz.multi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
