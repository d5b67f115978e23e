/*
 * Groups the four values that identify a module in a registry (name, version, architecture and
 * registry type) in final fields. The constructor assigns them exactly as given, with no checks.
 */
package com.e1c.ring.framework.registry;

import com.e1c.chassis.gears.env.Architecture;

/**
 * Identifies a module in a command registry.
 */
public class ModuleId {
    
    public ModuleId(String name, Version version, Architecture architecture, CommandRegistryType registryType) {
        
        this.name = name;
        this.version = version;
        this.architecture = architecture;
        this.registryType = registryType;
        
    }
    
    private final String name;
    
    private final Version version;
    
    private final Architecture architecture;
    
    /**
     * CommandRegistryType has only the constant CENTRAL.
     */
    private final CommandRegistryType registryType;
    
}
