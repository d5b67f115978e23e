package com.e1c.ring.framework.registry;

/**
 * The kind of registry that a module's commands come from.
 */
public enum CommandRegistryType {
    
    /**
     * The only constant, so every ModuleId takes this one.
     */
    CENTRAL
    
}
