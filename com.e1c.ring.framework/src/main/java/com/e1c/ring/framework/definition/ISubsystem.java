package com.e1c.ring.framework.definition;

import java.util.SortedMap;

/**
 * A subsystem: a named group of commands and nested subsystems.
 */
public interface ISubsystem {
    
    /**
     * The key under which a parent's getSubsystems lists this subsystem, as the example builds it.
     */
    String getName();
    
    /**
     * @return the command classes by command name.
     */
    SortedMap<String, Class<? extends ICommand<?>>> getCommands();
    
    /**
     * @return the settings of the named command, or {@code null} if it has none.
     */
    CommandSettings getCommandSettings(String commandName);
    
    /**
     * @return the nested subsystems by name.
     */
    SortedMap<String, ISubsystem> getSubsystems();
    
    /**
     * @return {@code true} if the subsystem is hidden from the user.
     */
    boolean isHidden();
    
    /**
     * @return {@code true} if the subsystem was not given its commands.
     */
    boolean isIncomplete();
    
    /**
     * @return the name of the subsystem's ID parameter, or {@code null} if the subsystem takes no ID.
     */
    String getIdParam();
    
    /**
     * STRICT validation rejects a shown subsystem whose ID parameter is set but whose help gives
     * no description for it.
     */
    ISubsystemHelp getHelp();
    
}
