package com.e1c.ring.framework.definition;

import java.util.SortedMap;

/**
 * A module: a named set of subsystems.
 */
public interface IModule {
    
    /**
     * @return the module's subsystems by name.
     */
    SortedMap<String, ISubsystem> getSubsystems();
    
    /**
     * @return {@code true} if the module was not given its commands.
     */
    boolean isIncomplete();
    
    /**
     * @return {@code true} if the module belongs to an application, whose commands need an instance.
     */
    boolean isApplicationModule();
    
    /**
     * @return the module's description for the help, or {@code null} if it has none.
     */
    String getShortDescription();
    
}
