// Stand-in for the vendor's code-protection marker annotation (com.bytedance.JProtect): marks a
// method, nothing reads it.
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface JProtect {
}
