/*
 * Tests SubsystemValidator.checkSubsystem on Subsystem, a mutable stub that is its own help and is
 * built by chaining command and nested. The tests show that the check descends into nested
 * subsystems. They show that hiding applies per level: a hidden command or hidden subsystem
 * escapes STRICT checks, but a shown subsystem nested inside a hidden one does not. They also
 * cover the ID-param help and a command that has no settings.
 */
package com.e1c.ring.framework.impl.definition;

import static com.e1c.ring.framework.impl.definition.CommandValidatorTest.fails;
import static com.e1c.ring.framework.impl.definition.SubsystemValidator.checkSubsystem;
import static com.e1c.ring.framework.impl.definition.ValidationMode.LAX;
import static com.e1c.ring.framework.impl.definition.ValidationMode.STRICT;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import com.e1c.ring.framework.definition.CommandSettings;
import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.ISubsystem;
import com.e1c.ring.framework.definition.ISubsystemHelp;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.Copy;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.MapLast;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.NoDescription;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class SubsystemValidatorTest {
    
    @Test
    void checksSubsystem() {
        
        Subsystem maps = new Subsystem("maps").command("merge", MapLast.class, false);
        Subsystem files = new Subsystem("files").command("copy", Copy.class, false).nested(maps);
        
        // The files subsystem and its nested maps subsystem hold only valid commands, so STRICT
        // passes.
        assertDoesNotThrow(() -> checkSubsystem(files, STRICT));
        
        maps.command("broken", NoDescription.class, false);
        
        // The broken command is added to the nested maps subsystem, so the failure shows that
        // files' check reaches into it.
        fails("does not have description", () -> checkSubsystem(files, STRICT));
        
    }
    
    @Test
    void rejectsIncompleteSubsystemAndCommandWithoutSettings() {
        
        Subsystem incomplete = new Subsystem("empty");
        incomplete.incomplete = true;
        
        // An incomplete subsystem fails even in LAX.
        fails("does not contains commands.", () -> checkSubsystem(incomplete, LAX));
        
        Subsystem unset = new Subsystem("unset");
        // The class goes straight into commands, bypassing command(), so getCommandSettings
        // returns null for "copy".
        unset.commands.put("copy", Copy.class);
        
        fails("Cannot find command settings, command name: copy", () -> checkSubsystem(unset, LAX));
        
    }
    
    @Test
    void checksHiddenCommandsAndSubsystemsInLaxMode() {
        
        // A hidden command (settings with true) is not held to STRICT, so NoDescription passes
        // here.
        assertDoesNotThrow(() -> checkSubsystem(new Subsystem("open").command("broken", NoDescription.class, true), STRICT));
        
        Subsystem hidden = new Subsystem("hidden").command("broken", NoDescription.class, false);
        hidden.hidden = true;
        
        // In a hidden subsystem even a shown command escapes STRICT checks.
        assertDoesNotThrow(() -> checkSubsystem(hidden, STRICT));
        
        // The nested subsystem is not hidden itself, so its command is checked in STRICT mode.
        hidden.nested(new Subsystem("shown").command("broken", NoDescription.class, false));
        
        fails("does not have description", () -> checkSubsystem(hidden, STRICT));
        
    }
    
    @Test
    void checksIdParamHelpInStrictModeUnlessHidden() {
        
        Subsystem item = new Subsystem("item").command("copy", Copy.class, false);
        item.idParam = "id";
        
        // The ID param has no description; item is checked as a child of root and fails STRICT,
        // and the message gives its name and class.
        fails("Subsystem item (" + Subsystem.class.getName() + ") does not contain help for the ID.", () -> checkSubsystem(new Subsystem("root").nested(item), STRICT));
        // LAX does not check the ID help.
        assertDoesNotThrow(() -> checkSubsystem(item, LAX));
        
        Subsystem hidden = new Subsystem("hidden").nested(item);
        hidden.hidden = true;
        
        // Under a hidden parent, the nested item's ID help is not checked, unlike the nested
        // command in the previous test.
        assertDoesNotThrow(() -> checkSubsystem(hidden, STRICT));
        
        item.idDescription = "The item's ID";
        
        // With a description for the ID, item passes STRICT on its own.
        assertDoesNotThrow(() -> checkSubsystem(item, STRICT));
        
    }
    
    /**
     * A subsystem that is its own help.
     */
    public static class Subsystem implements ISubsystem, ISubsystemHelp {
        
        final String name;
        
        /**
         * Sorted by command name, as the interface's SortedMap requires.
         */
        final SortedMap<String, Class<? extends ICommand<?>>> commands = new TreeMap<>();
        
        /**
         * Kept apart from commands so that a test can register a command without settings.
         */
        final Map<String, CommandSettings> settings = new HashMap<>();
        
        final SortedMap<String, ISubsystem> subsystems = new TreeMap<>();
        
        boolean hidden;
        
        boolean incomplete;
        
        String idParam;
        
        String idDescription;
        
        Subsystem(String name) {
            this.name = name;
        }
        
        /**
         * Registers the class and its settings under the same name and returns this for chaining.
         * A repeated name replaces both entries.
         */
        Subsystem command(String commandName, Class<? extends ICommand<?>> commandClass, boolean hiddenCommand) {
            
            commands.put(commandName, commandClass);
            settings.put(commandName, new CommandSettings(hiddenCommand));
            
            return this;
            
        }
        
        /**
         * Keys the child by its own name, so a second child with the same name replaces the first.
         */
        Subsystem nested(Subsystem subsystem) {
            
            subsystems.put(subsystem.name, subsystem);
            
            return this;
            
        }
        
        @Override
        public String getName() {
            return name;
        }
        
        @Override
        public SortedMap<String, Class<? extends ICommand<?>>> getCommands() {
            return commands;
        }
        
        @Override
        public CommandSettings getCommandSettings(String commandName) {
            // Null for a command added without command(), which the validator rejects.
            return settings.get(commandName);
        }
        
        @Override
        public SortedMap<String, ISubsystem> getSubsystems() {
            return subsystems;
        }
        
        @Override
        public boolean isHidden() {
            return hidden;
        }
        
        @Override
        public boolean isIncomplete() {
            return incomplete;
        }
        
        @Override
        public String getIdParam() {
            return idParam;
        }
        
        @Override
        public ISubsystemHelp getHelp() {
            return this;
        }
        
        @Override
        public String getIdParamDescription() {
            return idDescription;
        }
        
    }
    
}
