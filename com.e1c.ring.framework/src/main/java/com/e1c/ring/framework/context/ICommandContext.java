package com.e1c.ring.framework.context;

import com.e1c.ring.framework.definition.IModule;
import com.e1c.ring.framework.definition.ISubsystem;

import java.util.Map;

/**
 * What a running command knows of where it runs; injected into its fields.
 */
public interface ICommandContext {
    
    /**
     * Holds the module's registry ID and whether it is an application module; getModule gives its
     * definition.
     */
    ModuleContext getModuleContext();
    
    IModule getModule();
    
    /**
     * @return the subsystem of the command, or {@code null} if it has none.
     */
    ISubsystem getSubsystem();
    
    /**
     * @return the IDs given to the command's subsystems, by subsystem.
     */
    Map<String, String> getSubsystemIds();
    
}
