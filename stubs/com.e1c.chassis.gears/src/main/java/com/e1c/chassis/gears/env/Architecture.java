// Stand-in for the maker's com.e1c.chassis.gears module, which no registry serves.
package com.e1c.chassis.gears.env;

/**
 * The processor architecture that a module is built for.
 */
public enum Architecture {
    
    X86
    
}
