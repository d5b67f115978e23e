package com.e1c.ring.framework.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command's field as a parameter given by its position.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PositionalParam {
    
    /**
     * The position, counted from 0.
     */
    int order();
    
    /**
     * The name under which the help describes the parameter.
     */
    String helpAlias() default "";
    
}
