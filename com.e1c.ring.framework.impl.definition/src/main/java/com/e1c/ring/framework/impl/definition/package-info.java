/**
 * Treats every parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.e1c.ring.framework.impl.definition;

import com.e1c.annotations.ParametersAreNonnullByDefault;
