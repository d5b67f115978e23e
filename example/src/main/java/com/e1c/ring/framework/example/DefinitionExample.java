/*
 * Runs the definition library end to end on a small module: a subsystem "files" that takes an ID
 * and nests "archive". main validates the module in STRICT mode, reads the positional fields of
 * the show command with CommandParametersCollector, and then checks the move command, which the
 * library rejects. Each command extends DescribedCommand, whose description maps must cover every
 * shown parameter or the STRICT check fails. The subsystems are their own help and give every
 * listed command non-hidden settings.
 */
package com.e1c.ring.framework.example;

import com.e1c.ring.framework.definition.ArrayParam;
import com.e1c.ring.framework.definition.CommandSettings;
import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.IModule;
import com.e1c.ring.framework.definition.ISubsystem;
import com.e1c.ring.framework.definition.ISubsystemHelp;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;
import com.e1c.ring.framework.impl.definition.CommandParametersCollector;
import com.e1c.ring.framework.impl.definition.CommandValidator;
import com.e1c.ring.framework.impl.definition.ModuleValidator;
import com.e1c.ring.framework.impl.definition.RingDefinitionInvalidException;
import com.e1c.ring.framework.impl.definition.ValidationMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Does the framework's part: defines a module with its subsystems and commands, and has the
 * library check them and read a command's parameters.
 */
public final class DefinitionExample {
    
    public static void main(String[] args) {
        
        // No ID param, so the ID-help check has nothing to look at here.
        Subsystem archive = new Subsystem("archive", null, null, Map.of("pack", Pack.class));
        // Takes the ID "storage" and describes it, as STRICT requires of a subsystem with an ID
        // param. It holds copy and show and nests archive.
        Subsystem files = new Subsystem("files", "storage", "The storage that holds the files.", Map.of("copy", Copy.class, "show", Show.class), archive);
        
        IModule module = new IModule() {
            
            @Override
            public SortedMap<String, ISubsystem> getSubsystems() {
                // Builds a new one-entry map on each call, keyed by the subsystem's name.
                return new TreeMap<>(Map.of(files.getName(), files));
            }
            
            @Override
            public boolean isIncomplete() {
                return false;
            }
            
            @Override
            public boolean isApplicationModule() {
                // Not an application module, so the commands need no @InstanceParam field.
                return false;
            }
            
            @Override
            public String getShortDescription() {
                return "Works with files.";
            }
            
        };
        
        // Throws RingDefinitionInvalidException when any check fails. It is not caught here, so
        // main would end before printing. The check also covers the nested archive subsystem.
        ModuleValidator.checkModule(module, ValidationMode.STRICT);
        // The first name is printed twice on purpose, giving "files and files/archive".
        System.out.println("Module with subsystems " + files.getName() + " and " + files.getName() + "/" + archive.getName() + " is valid in STRICT mode.");
        
        CommandParametersCollector collector = new CommandParametersCollector(Show.class);
        // Expected to print POSITIONAL with [file, attributes], in order-value order.
        List<String> fields = collector.getPositionalParamsFields().stream().map(Field::getName).collect(Collectors.toList());
        System.out.println("Command show: " + collector.getParametersType() + " parameters " + fields);
        
        try {
            // Move's orders are 0 and 2, so order 1 is reported missing and 2 redundant. The
            // exception is caught and its message printed.
            CommandValidator.checkCommand(Move.class, ValidationMode.STRICT);
        } catch (RingDefinitionInvalidException ex) {
            System.out.println("Command move is invalid: " + ex.getMessage());
        }
        
    }
    
    /**
     * A command that describes itself and its parameters from what it is given.
     */
    public abstract static class DescribedCommand implements ICommand<Void> {
        
        /**
         * The map keys are named-param names or positional and array help aliases, the same
         * strings the validator asks getParameterDescription for.
         */
        protected DescribedCommand(String description, Map<String, String> parameterDescriptions) {
            
            this.description = description;
            this.parameterDescriptions = parameterDescriptions;
            
        }
        
        @Override
        public String getDescription() {
            return description;
        }
        
        @Override
        public String getParameterDescription(String paramName) {
            // Map.get gives null for an absent key, which STRICT treats as a missing description
            // unless the param is hidden.
            return parameterDescriptions.get(paramName);
        }
        
        private final String description;
        
        private final Map<String, String> parameterDescriptions;
        
    }
    
    public static class Copy extends DescribedCommand {
        
        @NamedParam(name = "from", required = true)
        String from;
        
        @NamedParam(name = "to")
        String to;
        
        /**
         * Hidden, so the description map below needs no "trace" entry.
         */
        @NamedParam(name = "trace", hidden = true)
        boolean trace;
        
        public Copy() {
            super("Copies a file.", Map.of("from", "The file to copy.", "to", "Where the copy goes."));
        }
        
    }
    
    public static class Show extends DescribedCommand {
        
        @PositionalParam(order = 0, helpAlias = "file")
        String file;
        
        /**
         * A Map-typed positional is allowed only at the last order, which 1 is here.
         */
        @PositionalParam(order = 1, helpAlias = "attributes")
        Map<String, String> attributes;
        
        public Show() {
            super("Shows a file.", Map.of("file", "The file to show.", "attributes", "The attributes to show."));
        }
        
    }
    
    public static class Pack extends DescribedCommand {
        
        /**
         * The only parameter field, so Pack's kind is ARRAY.
         */
        @ArrayParam(helpAlias = "files")
        List<String> files;
        
        public Pack() {
            super("Packs files into an archive.", Map.of("files", "The files to pack."));
        }
        
    }
    
    /**
     * Its positional orders skip 1, so the library rejects it.
     */
    public static class Move extends DescribedCommand {
        
        @PositionalParam(order = 0, helpAlias = "source")
        String source;
        
        @PositionalParam(order = 2, helpAlias = "target")
        String target;
        
        public Move() {
            super("Moves a file.", Map.of("source", "The file to move.", "target", "Where it goes."));
        }
        
    }
    
    /**
     * A shown subsystem that is its own help; it takes an ID when an ID parameter is given.
     */
    static final class Subsystem implements ISubsystem, ISubsystemHelp {
        
        /**
         * The commands are copied into a TreeMap, which sorts them by name. Nested subsystems are
         * keyed by their names, so a later one with a repeated name replaces the earlier.
         */
        Subsystem(String name, String idParam, String idParamDescription, Map<String, Class<? extends ICommand<?>>> commands, ISubsystem... subsystems) {
            
            this.name = name;
            this.idParam = idParam;
            this.idParamDescription = idParamDescription;
            this.commands = new TreeMap<>(commands);
            
            for (ISubsystem subsystem : subsystems) {
                this.subsystems.put(subsystem.getName(), subsystem);
            }
            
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
            // Every listed command gets new non-hidden settings, and an unknown name gets null.
            return commands.containsKey(commandName) ? new CommandSettings(false) : null;
        }
        
        @Override
        public SortedMap<String, ISubsystem> getSubsystems() {
            return subsystems;
        }
        
        @Override
        public boolean isHidden() {
            return false;
        }
        
        @Override
        public boolean isIncomplete() {
            // Incomplete only with neither commands nor nested subsystems; both subsystems in main
            // have commands, so neither is incomplete.
            return commands.isEmpty() && subsystems.isEmpty();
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
            return idParamDescription;
        }
        
        private final String name;
        
        private final String idParam;
        
        private final String idParamDescription;
        
        private final SortedMap<String, Class<? extends ICommand<?>>> commands;
        
        private final SortedMap<String, ISubsystem> subsystems = new TreeMap<>();
        
    }
    
}
