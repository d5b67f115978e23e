/*
 * Stores the module a command runs in: its ID and whether it is an application module, both final
 * and set once by the constructor.
 */
package com.e1c.ring.framework.context;

import com.e1c.ring.framework.registry.ModuleId;

/**
 * The module that a command runs in.
 */
public class ModuleContext {
    
    public ModuleContext(ModuleId moduleId, boolean applicationModule) {
        
        this.moduleId = moduleId;
        this.applicationModule = applicationModule;
        
    }
    
    private final ModuleId moduleId;
    
    private final boolean applicationModule;
    
}
