// Stand-in for the maker's com.e1c.annotations module, which no registry serves.
package com.e1c.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Parameters of the annotated element, a package among them, are non-null unless marked otherwise.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ParametersAreNonnullByDefault {
    
}
