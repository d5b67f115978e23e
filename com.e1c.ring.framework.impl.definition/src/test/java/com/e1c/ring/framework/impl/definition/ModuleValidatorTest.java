/*
 * Tests ModuleValidator.checkModule on a Module stub whose fields each test sets directly, with
 * subsystems built from SubsystemValidatorTest's Subsystem. The tests show that a missing module
 * description fails only in STRICT, and that an incomplete module fails only while it has no
 * subsystems. They also show that a subsystem flagged incomplete fails even in LAX and even when
 * it holds a command. The last test asks CommandParametersCollector whether a command needs an
 * instance param for a given module.
 */
package com.e1c.ring.framework.impl.definition;

import static com.e1c.ring.framework.impl.definition.CommandValidatorTest.fails;
import static com.e1c.ring.framework.impl.definition.ModuleValidator.checkModule;
import static com.e1c.ring.framework.impl.definition.ValidationMode.LAX;
import static com.e1c.ring.framework.impl.definition.ValidationMode.STRICT;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.ring.framework.definition.IModule;
import com.e1c.ring.framework.definition.ISubsystem;
import com.e1c.ring.framework.definition.InstanceNotRequired;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.Copy;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.Described;
import com.e1c.ring.framework.impl.definition.SubsystemValidatorTest.Subsystem;

import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class ModuleValidatorTest {
    
    @Test
    void checksModule() {
        
        Module module = new Module();
        Subsystem files = new Subsystem("files").command("copy", Copy.class, false);
        module.subsystems.put("files", files);
        
        // One subsystem holding the valid Copy command gives a module that passes STRICT.
        assertDoesNotThrow(() -> checkModule(module, STRICT));
        
        module.description = null;
        
        // A null description fails STRICT, and the message names the module's class, not a module
        // name.
        fails("Module " + Module.class.getName() + " does not have the description.", () -> checkModule(module, STRICT));
        assertDoesNotThrow(() -> checkModule(module, LAX));
        
        files.incomplete = true;
        
        // The subsystem still holds "copy", yet the incomplete flag alone makes the check fail,
        // even in LAX.
        fails("Subsystem " + Subsystem.class.getName() + " does not contains commands.", () -> checkModule(module, LAX));
        
    }
    
    @Test
    void rejectsModuleOnlyWhenEmptyAndIncomplete() {
        
        Module module = new Module();
        
        // A module with no subsystems passes STRICT as long as it is not flagged incomplete.
        assertDoesNotThrow(() -> checkModule(module, STRICT));
        
        module.incomplete = true;
        
        fails("Module " + Module.class.getName() + " does not contain commands.", () -> checkModule(module, LAX));
        
        module.subsystems.put("files", new Subsystem("files").command("copy", Copy.class, false));
        
        // Once it has a subsystem, the incomplete module passes STRICT.
        assertDoesNotThrow(() -> checkModule(module, STRICT));
        
    }
    
    @Test
    void needsInstanceParamInApplicationModuleUnlessNotRequired() {
        
        Module module = new Module();
        
        // A module that is not an application module never needs an instance param here.
        assertFalse(new CommandParametersCollector(Described.class).needInstanceParam(module));
        
        module.application = true;
        
        // In an application module a plain command needs one, but a class marked
        // @InstanceNotRequired does not.
        assertTrue(new CommandParametersCollector(Described.class).needInstanceParam(module));
        assertFalse(new CommandParametersCollector(Offline.class).needInstanceParam(module));
        
    }
    
    @InstanceNotRequired
    public static class Offline extends Described {
        
    }
    
    public static class Module implements IModule {
        
        /**
         * The fields are package-private and mutable so that each test can change the module
         * between checks.
         */
        final SortedMap<String, ISubsystem> subsystems = new TreeMap<>();
        
        boolean incomplete;
        
        boolean application;
        
        /**
         * Non-null by default, so a fresh module passes the STRICT description check.
         */
        String description = "Test module";
        
        @Override
        public SortedMap<String, ISubsystem> getSubsystems() {
            return subsystems;
        }
        
        @Override
        public boolean isIncomplete() {
            return incomplete;
        }
        
        @Override
        public boolean isApplicationModule() {
            return application;
        }
        
        @Override
        public String getShortDescription() {
            return description;
        }
        
    }
    
}
