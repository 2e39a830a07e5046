// Stand-in for google-http-client's @Key (shrunk): marks a data field; a() = its JSON/query name, by default the field's name.
package com.google.a.a.f;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface m {
    String a() default "##default";
}
