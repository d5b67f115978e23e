/*
 * Holds a major.minor.patch version as three final ints, stored as given with no range checks.
 */
package com.e1c.ring.framework.registry;

/**
 * A module's version.
 */
public class Version {
    
    public Version(int major, int minor, int patch) {
        
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        
    }
    
    private final int major;
    
    private final int minor;
    
    private final int patch;
    
}
