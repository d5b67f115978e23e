package com.e1c.ring.framework.definition;

/**
 * The help of a subsystem.
 */
public interface ISubsystemHelp {
    
    /**
     * @return the description of the subsystem's ID parameter, or {@code null} if it has none.
     */
    String getIdParamDescription();
    
}
