package com.e1c.ring.framework.impl.definition;

/**
 * Defines the degree of validation of the definition (in the access to the code)
 * {@code ring} entities - commands, modules, subsystems.
 * 
 * <ul>
 * <li>{@link #STRICT} mode makes full check - necessary for the operation of the framework elements.</li>
 * <li>{@link #LAX} mode checks only the most important elements that are critical to the
 * further operation of the framework elements.</li>
 * </ul>
 * 
 * <p>The {@code LAX} mode is also enabled for all "hidden" entities - hidden from
 * the user and the user cannot invoke: hidden command, hidden subsystem.
 * 
 * @see ValidationMode#STRICT
 * @see ValidationMode#LAX
 */
public enum ValidationMode {
    
    /**
     * The strict validation mode for checking entities - commands, modules, subsystems.
     * In this mode, the entities are fully checked for the suitability to workflow.
     */
    STRICT,
    
    /**
     * The lax validation mode for checking entities - commands, modules, subsystems.
     * In this mode, only the inconsistency of the entity disabling the framework operation
     * entities is checked.
     */
    LAX
    
}
