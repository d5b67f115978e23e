package com.e1c.ring.framework.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command's field as a parameter given by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NamedParam {
    
    /**
     * Also the key under which getParameterDescription is asked for this parameter's description.
     */
    String name();
    
    /**
     * A hidden parameter is not shown to the user and needs no description.
     */
    boolean hidden() default false;
    
    boolean required() default false;
    
}
