/*
 * Validates a module and each of its top-level subsystems, throwing RingDefinitionInvalidException
 * on the first failure. Checks run in order: the module must not be both incomplete and without
 * subsystems, each subsystem goes through SubsystemValidator with the same mode, and in STRICT
 * mode the module needs a non-empty short description.
 */
package com.e1c.ring.framework.impl.definition;

import com.e1c.ring.framework.definition.IModule;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public final class ModuleValidator {
    
    public static void checkModule(IModule module, ValidationMode validationMode) throws RingDefinitionInvalidException {
        
        Preconditions.checkArgument(module != null, "module must not be null");
        Preconditions.checkArgument(validationMode != null, "validationMode must not be null");
        
        new ModuleValidator(module, validationMode).validate();
        
    }
    
    private ModuleValidator(IModule module, ValidationMode validationMode) {
        
        this.module = module;
        this.validationMode = validationMode;
        
    }
    
    private void validate() {
        
        validateNotEmpty();
        validateSubsystems();        
        validateHelp();
        
    }
    
    private void validateNotEmpty() {
        
        // Fails only when both conditions hold. An incomplete module with at least one subsystem
        // passes, and so does a complete module with none.
        if (module.getSubsystems().isEmpty() && module.isIncomplete()) {
            throw new RingDefinitionInvalidException("Module " + module.getClass().getName() + " does not contain commands.");
        }
        
    }
    
    private void validateSubsystems() {
        // The mode is passed through unchanged; commands inside hidden subsystems, or commands
        // marked hidden, still drop to LAX inside SubsystemValidator.
        module.getSubsystems().values().forEach(subsystem -> SubsystemValidator.checkSubsystem(subsystem, validationMode));
    }
    
    private void validateHelp() {
        
        if (validationMode == ValidationMode.LAX) {
            return;
        }
        
        String description = module.getShortDescription();
        
        if (Strings.isNullOrEmpty(description)) {
            throw new RingDefinitionInvalidException("Module " + module.getClass().getName() + " does not have the description.");
        }
        
    }
    
    private final IModule module;
    
    private final ValidationMode validationMode;
    
}
