package com.e1c.ring.framework.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command's field as the one that takes all of its arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ArrayParam {
    
    /**
     * The name under which the help describes the parameter.
     */
    String helpAlias() default "";
    
}
