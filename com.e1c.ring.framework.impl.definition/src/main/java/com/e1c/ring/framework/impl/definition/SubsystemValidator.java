/*
 * Validates a subsystem tree: the root must not be incomplete, every command in it and in all
 * nested subsystems is checked with CommandValidator, and in STRICT mode each visible subsystem
 * with an ID parameter needs help text for that ID. Traversal is depth-first through
 * getSubsystems. The first failure stops validation with RingDefinitionInvalidException. Hidden
 * subsystems and hidden commands switch their commands' checks to LAX.
 */
package com.e1c.ring.framework.impl.definition;

import com.e1c.ring.framework.definition.CommandSettings;
import com.e1c.ring.framework.definition.ISubsystem;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public final class SubsystemValidator {
    
    public static void checkSubsystem(ISubsystem subsystem, ValidationMode validationMode) throws RingDefinitionInvalidException {
        
        Preconditions.checkArgument(subsystem != null, "subsystem must not be null");
        Preconditions.checkArgument(validationMode != null, "validationMode must not be null");
        
        new SubsystemValidator(subsystem, validationMode).validate();
        
    }

    private SubsystemValidator(ISubsystem subsystem, ValidationMode validationMode) {
        
        this.subsystem = subsystem;
        this.validationMode = validationMode;
        
    }
    
    private void validate() {
        
        validateNotEmpty();
        validateCommands();
        validateHelp();
        
    }
    
    private void validateNotEmpty() {
        
        // Only the root subsystem is checked for incompleteness; nested subsystems are not.
        if (subsystem.isIncomplete()) {
            throw new RingDefinitionInvalidException("Subsystem " + subsystem.getClass().getName() + " does not contains commands.");
        }
        
    }
    
    private void validateCommands() {        
        validateCommands(subsystem); // recursive!
    }
    
    private void validateCommands(ISubsystem ss) {
        
        ss.getCommands().forEach((commandName, commandClass) -> {
            
            // Every command must have settings, even in LAX mode.
            CommandSettings commandSettings = ss.getCommandSettings(commandName);
            
            if (commandSettings == null) {
                throw new RingDefinitionInvalidException("Cannot find command settings, command name: " + commandName + ", command class: " + commandClass);
            }
            
            // The mode depends only on the direct owner and the command's settings. With a STRICT
            // validator and a visible subsystem, a hidden command gets LAX. A visible child of a
            // hidden subsystem is checked with the validator's own mode.
            ValidationMode commandMode = ss.isHidden() || commandSettings.isHidden() ? ValidationMode.LAX : validationMode;
            
            CommandValidator.checkCommand(commandClass, commandMode);
            
        });
        
        ss.getSubsystems().values().forEach(this::validateCommands); // recursive!
        
    }
    
    private void validateHelp() {
        
        if (validationMode == ValidationMode.LAX) {
            return;
        }
        
        validateHelp(subsystem);
        
    }
    
    private void validateHelp(ISubsystem ss) {
               
        // Returning here also skips every nested subsystem, because recursion happens only after
        // this check.
        if (ss.isHidden()) {
            return;
        }
        
        // getHelp is consulted only when an ID parameter exists, and its ID description must be
        // non-empty.
        if (ss.getIdParam() != null) {
            
            String description = ss.getHelp().getIdParamDescription();
            
            if (Strings.isNullOrEmpty(description)) {
                throw new RingDefinitionInvalidException("Subsystem " + ss.getName() + " (" + ss.getClass().getName() +")" + " does not contain help for the ID.");
            }
            
        }
        
        ss.getSubsystems().values().forEach(this::validateHelp); // recursive!
        
    }
    
    private final ISubsystem subsystem;
    
    private final ValidationMode validationMode;

}
