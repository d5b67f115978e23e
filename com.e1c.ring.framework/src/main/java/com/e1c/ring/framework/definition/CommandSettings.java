package com.e1c.ring.framework.definition;

/**
 * The settings that a subsystem keeps for each of its commands.
 */
public class CommandSettings {
    
    /**
     * The hidden flag is fixed here; the class has no setter.
     */
    public CommandSettings(boolean hidden) {
        this.hidden = hidden;
    }
    
    /**
     * @return {@code true} if the command is hidden from the user.
     */
    public boolean isHidden() {
        return hidden;
    }
    
    private final boolean hidden;
    
}
