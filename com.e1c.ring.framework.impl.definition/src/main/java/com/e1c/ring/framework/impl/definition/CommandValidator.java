/*
 * Checks that a command class can be instantiated and that its parameter annotations form a
 * consistent definition, throwing RingDefinitionInvalidException at the first problem found. A
 * static entry point builds a one-shot validator that runs the checks in a fixed order: class
 * shape, a single parameter kind, positional, named and array parameters, converter classes, and
 * finally the command description. Structural checks run in both modes; help-text checks are
 * skipped in LAX mode. For the help checks, one command instance is created lazily, a stub command
 * context is injected into its @Inject fields, and the instance is then asked for descriptions.
 * Reflective lookups are wrapped in AccessController.doPrivileged.
 */
package com.e1c.ring.framework.impl.definition;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.chassis.gears.env.Architecture;
import com.e1c.ring.framework.context.ICommandContext;
import com.e1c.ring.framework.context.ModuleContext;
import com.e1c.ring.framework.definition.ArrayParam;
import com.e1c.ring.framework.definition.CommandSettings;
import com.e1c.ring.framework.definition.Converter;
import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.IModule;
import com.e1c.ring.framework.definition.ISubsystem;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;
import com.e1c.ring.framework.registry.CommandRegistryType;
import com.e1c.ring.framework.registry.ModuleId;
import com.e1c.ring.framework.registry.Version;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;

import javax.inject.Inject;

public final class CommandValidator {
    
    /**
     * Both arguments must be non-null. Each call builds a fresh validator, so the cached collector
     * and command instance are never shared between classes.
     */
    public static void checkCommand(Class<? extends ICommand<?>> commandClass, ValidationMode mode) throws RingDefinitionInvalidException {
        
        Preconditions.checkArgument(commandClass != null, "commandClass must not be null");
        Preconditions.checkArgument(mode != null, "mode must not be null");
        
        new CommandValidator(commandClass, mode).validate();
        
    }
    
    private CommandValidator(Class<? extends ICommand<?>> commandClass, ValidationMode validationMode) {

        this.commandClass = commandClass;
        this.validationMode = validationMode;
    
    }
    
    /**
     * Order matters. collectParams must run before the three parameter validators, because they
     * read paramsCollector, which is null until then. checkClass runs first, so an instance is
     * only created for a public, concrete class with a public no-arg constructor. The single-kind
     * check runs before the collector is used, so later steps see at most one parameter kind.
     */
    private void validate() {
                
        validateCommandClass();
        validateParamsOfOneType();
        collectParams();
        validatePositionalParams();
        validateNamedParams();
        validateArrayParams();
        validateConverters();
        validateCommandHelp();
        
    }
    
    private void collectParams() {
        paramsCollector = new CommandParametersCollector(commandClass);
    }
    
    private void validateCommandClass() {
        checkClass(commandClass);
    }
    
    private void validatePositionalParams() {
        
        // The collector returns fields sorted by order. Once checkPositionalParamsOrder passes,
        // list index i holds the field whose order is i.
        List<Field> positionalParams = AccessController.doPrivileged((PrivilegedAction<List<Field>>) () -> paramsCollector.getPositionalParamsFields());
        
        if (positionalParams.isEmpty()) {
            return;
        }
        
        checkPositionalParamsOrder(positionalParams);
        checkPositionalParamsAliases(positionalParams);

        // This relies on the order check above, so list position here equals the declared order
        // value.
        checkPositionalParamsMapIsLastParameter(positionalParams);
        
        checkPositionalParamsHelp(positionalParams);
        
    }
    
    private void checkPositionalParamsOrder(List<Field> positionalParams) {
        
        // Each order value is recorded once; a repeated value fails immediately, before gaps are
        // considered.
        Set<Integer> orders = new LinkedHashSet<>();
        
        for (Field f : positionalParams) {
                        
            PositionalParam pp = f.getAnnotation(PositionalParam.class);
            
            int o = pp.order();
            
            if (orders.contains(o)) {
                throw new RingDefinitionInvalidException("Same order value specified twice: " + o);
            }
            
            orders.add(o);
        }
        
        // With repeats excluded, the orders must be exactly 0 to n-1. Each expected index is
        // removed from the set; indexes not found count as missing, and whatever remains in orders
        // is redundant. For three fields with orders 0, 2, 3: removing 1 fails, so missing is [1],
        // and [3] is left over as redundant. Orders 0, 1, 2 leave both sets empty and pass.
        Set<Integer> missingOrders = new HashSet<>();
        
        for (int i = 0; i < positionalParams.size(); i++) {            
            if (!orders.remove(i)) {
                missingOrders.add(i);
            }            
        }
        
        if (missingOrders.isEmpty() && orders.isEmpty()) {
            return;
        }
        
        String message = "Missing postional params: " + missingOrders + ", redundant positional params: " + orders;
        
        throw new RingDefinitionInvalidException(message);
        
    }

    /**
     * Runs in both modes. Each alias is the name later passed to getParameterDescription, so two
     * fields with the same alias fail even when help checks are off.
     */
    private void checkPositionalParamsAliases(List<Field> positionalParams) {
        
        Set<String> aliases = new HashSet<>();
        
        for (Field f : positionalParams) {
            
            PositionalParam pp = f.getAnnotation(PositionalParam.class);
            
            String alias = pp.helpAlias();
            
            if (aliases.contains(alias)) {
                throw new RingDefinitionInvalidException("Duplicated name: " + alias);
            }
            
            aliases.add(alias);
            
        }        
    }
    
    /**
     * A field whose type is java.util.Map or any Map subtype is accepted only at the last
     * position. With three parameters, a Map at index 2 passes and a Map at index 1 fails; the
     * message reports the index.
     */
    private void checkPositionalParamsMapIsLastParameter(List<Field> positionalParams) {
        
        int lastParamIndex = (positionalParams.size() - 1);
        
        for (int i = 0; i < positionalParams.size(); i++) {
                        
            Field f = positionalParams.get(i);
            
            if (Map.class.isAssignableFrom(f.getType())) {
                if (i != lastParamIndex) {
                    String message = "Positional param " + i + " must not be an instance of java.util.Map";
                    throw new RingDefinitionInvalidException(message);
                }
            }
            
        }
        
    }
    
    /**
     * In STRICT mode, every positional alias must map to a non-empty description from the command
     * instance.
     */
    private void checkPositionalParamsHelp(List<Field> positionalParams) {
        
        if (validationMode == ValidationMode.LAX) {
            return;
        }
        
        positionalParams.forEach(f -> {
            
            PositionalParam pp = f.getAnnotation(PositionalParam.class);
            
            validateParamHelp(pp.helpAlias());            
            
        });
        
    }
    
    private void validateNamedParams() {
        
        // Named fields arrive sorted by name, so when several are invalid, the alphabetically
        // first one is reported.
        SortedMap<String, Field> namedParams = AccessController.doPrivileged((PrivilegedAction<SortedMap<String, Field>>) () -> paramsCollector.getNamedParamsFields());

        namedParams.values().forEach(f -> {
        
            NamedParam np = f.getAnnotation(NamedParam.class);
            
            // The hidden-and-required rule applies in both modes. Hidden named parameters are not
            // required to have a description.
            validateRequiredNamedParamNotHidden(np);
            
            if (!np.hidden()) {
                validateParamHelp(np.name());
            }
            
        });
        
    }
    
    private void validateRequiredNamedParamNotHidden(NamedParam np) {
                
        // A parameter that is both hidden and required is rejected regardless of validation mode.
        if (np.hidden() && np.required()) {
            throw new RingDefinitionInvalidException("Required parameter \"" + np.name() +"\" must not be hidden.");
        }
        
    }
    
    private void validateArrayParams() {
        
        // In LAX mode the collector is never queried for the array field, so the error for
        // multiple @ArrayParam fields from getArrayParamField is raised only in STRICT mode.
        if (validationMode == ValidationMode.LAX) {
            return;
        }
        
        Field arrayParamField = AccessController.doPrivileged((PrivilegedAction<Field>) () -> paramsCollector.getArrayParamField());
        
        if (arrayParamField == null) {
            return;
        }
        
        ArrayParam ap = arrayParamField.getAnnotation(ArrayParam.class);
        
        validateParamHelp(ap.helpAlias());        
        
    }
    
    private void validateParamsOfOneType() {
        
        int types = 0;
        
        if (hasAnnotatedFieldsPrivileged(commandClass, NamedParam.class)) {
            types++;
        }
                
        if (hasAnnotatedFieldsPrivileged(commandClass, PositionalParam.class)) {
            types++;
        }
        
        if (hasAnnotatedFieldsPrivileged(commandClass, ArrayParam.class)) {
            types++;
        }
        
        if (types > 1) {
            String msg = "Command " + commandClass + " must have only one type of parameters: named, positional or array";
            throw new RingDefinitionInvalidException(msg);
        }
        
    }
    
    private void validateConverters() {
        
        // Runs in both modes. Each class named in @Converter must pass the same checkClass rules
        // as the command: public, not abstract, static if nested, with a public no-arg
        // constructor.
        List<Field> withConverter = getFieldsPrivileged(commandClass, Converter.class);
        
        for (Field f : withConverter) {
            
            Converter conv = f.getAnnotation(Converter.class);
            
            checkClass(conv.value());
            
        }
        
    }
    
    private void validateCommandHelp() {
        
        if (validationMode == ValidationMode.LAX) {
            return;
        }
        
        // Reuses the instance if a parameter help check already created it. getDescription must
        // return non-null, non-empty text.
        initCommandInstance();
        
        String commandDescription = commandInstance.getDescription();
        
        if (Strings.isNullOrEmpty(commandDescription)) {
            throw new RingDefinitionInvalidException("Command " + commandClass.getName() + " does not have description.");
        }
        
    }
    
    /**
     * Shared by command and converter classes. Checks run in order: public, not abstract, static
     * if it has an enclosing class, then a public no-arg constructor. The static check is what
     * lets newInstance create a nested class without an outer instance.
     */
    private void checkClass(Class<?> clazz) {
        
        int mod = clazz.getModifiers();
        
        if (!Modifier.isPublic(mod)) {
            String msg = "Class " + clazz + " must be public";
            throw new RingDefinitionInvalidException(msg);
        }
        
        if (Modifier.isAbstract(mod)) {
            String msg = "Class " + clazz + " must not be abstract";
            throw new RingDefinitionInvalidException(msg);
        }
        
        if (clazz.getEnclosingClass() != null) {
            
            if (!Modifier.isStatic(mod)) {
                String msg = "Class " + clazz + " must be static";
                throw new RingDefinitionInvalidException(msg);
            }
            
        }
        
        try {
            // Class.getConstructor finds only public constructors, so a missing or non-public
            // no-arg constructor surfaces as NoSuchMethodException and is reported as a missing
            // default constructor.
            Constructor<?> ctor = getConstructorPrivileged(clazz);
            
            if (!Modifier.isPublic(ctor.getModifiers())) {
                String m = "Default constructor is inaccesible, class = " + clazz;
                throw new RingDefinitionInvalidException(m);
            }
            
        } catch (NoSuchMethodException ex) {
            String m = "Class " + clazz + " must have default constructor";
            throw new RingDefinitionInvalidException(m);
        }        
        
    }
    
    /**
     * Returning here in LAX mode, together with the same check in validateCommandHelp, means the
     * command class is never instantiated during LAX validation.
     */
    private void validateParamHelp(String paramName) {
        
        if (validationMode == ValidationMode.LAX) {
            return;
        }
        
        initCommandInstance();
        
        String description = commandInstance.getParameterDescription(paramName);
        
        if (Strings.isNullOrEmpty(description)) {
            throw new RingDefinitionInvalidException("Command " + commandClass.getName() + " does not contain  the description of the parameter "  + paramName);
        }
        
    }
    
    private void initCommandInstance() {
        
        // At most one instance is created per validator and shared by all description lookups.
        if (commandInstance == null) {
            
            try {
                
                // Any failure, including an exception thrown inside the command's constructor,
                // becomes a RingDefinitionInvalidException carrying only the class name.
                commandInstance = (ICommand<?>) getConstructorPrivileged(commandClass).newInstance();
                
                // Injection follows construction immediately, so description methods that read an
                // injected ICommandContext field see the stub instead of null.
                processCommandContextInjection();
                
            } catch (NoSuchMethodException | InstantiationException | InvocationTargetException | IllegalAccessException ex) {
            
                throw new RingDefinitionInvalidException("Cannot create command instance, command class: " + commandClass.getName());
                
            }
            
        }
        
    }
    
    private void processCommandContextInjection() {
        
        // @Inject fields anywhere in the hierarchy whose declared type is ICommandContext or a
        // subtype receive the shared stub; other injected fields stay unset.
        getFieldsPrivileged(commandClass, Inject.class).stream()
                .filter(f -> ICommandContext.class.isAssignableFrom(f.getType()))
                .forEach(f -> setFieldPrivileged(commandInstance, f, CommandContextStub.INSTANCE));
        
    }
    
    /**
     * The only checked exception getConstructor throws is NoSuchMethodException, so casting the
     * unwrapped cause matches what doPrivileged wraps. A null class throws NullPointerException
     * before the privileged call.
     */
    private static Constructor<?> getConstructorPrivileged(Class<?> clazz) throws NoSuchMethodException {
        
        try {
            
            Objects.requireNonNull(clazz);
            
            return AccessController.doPrivileged
                ((PrivilegedExceptionAction<Constructor<?>>)
                    () -> clazz.getConstructor());
            
        } catch (PrivilegedActionException ex) {
            throw (NoSuchMethodException)ex.getCause();
        }
        
    }
    
    private static boolean hasAnnotatedFieldsPrivileged(Class<? extends ICommand<?>> commandClass, Class<? extends Annotation> annotationClass) {
        
        return AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> Reflections.hasAnnotatedFields(commandClass, annotationClass)); 
        
    }
    
    private static List<Field> getFieldsPrivileged(Class<? extends ICommand<?>> commandClass, Class<? extends Annotation> annotationClass) {
                
        return AccessController.doPrivileged((PrivilegedAction<List<Field>>) () -> Reflections.findFields(commandClass, annotationClass));
        
    }
    
    private static void setFieldPrivileged(Object target, Field field, Object value) {
        
        // Accessibility is turned on only for the write and turned off again afterwards, so the
        // field's accessible flag is restored on success.
        AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
        
            try {
                
                field.setAccessible(true);
                
                field.set(target, value);
                
                field.setAccessible(false);
                
                return null;
                
            } catch (IllegalAccessException e) {
                throw new RingDefinitionInvalidException("Cannot set field value: " + field);
            }
            
        });
        
    }
    
    private final Class<? extends ICommand<?>> commandClass;
    
    private final ValidationMode validationMode;
    
    /**
     * Null until collectParams runs inside validate.
     */
    private CommandParametersCollector paramsCollector;
    
    /**
     * Created on the first STRICT-mode help check; stays null in LAX mode.
     */
    private ICommand<?> commandInstance;
    
    /**
     * Single shared context given to command instances during validation. Its module is a
     * ModuleStub, it has no subsystem, and its subsystem id map is empty.
     */
    private static final class CommandContextStub implements ICommandContext {
        
        private static final ICommandContext INSTANCE = new CommandContextStub();
        
        private final ModuleId stubModuleId = new ModuleId(
                "ring-internal-stub",
                new Version(0, 0, 1),
                Architecture.X86,
                CommandRegistryType.CENTRAL);
        
        private final ModuleContext stubModuleContext = new ModuleContext(stubModuleId, false);
        
        private final IModule stubModule = new ModuleStub();
        
        @Nonnull
        public ModuleContext getModuleContext() {
            return stubModuleContext;
        }

        @Nonnull
        public IModule getModule() {
            return stubModule;
        }

        @Nullable
        public ISubsystem getSubsystem() {
            return null;
        }

        @Nonnull
        public Map<String, String> getSubsystemIds() {
            return ImmutableMap.of();
        }
        
    }
    
    /**
     * Module with no commands, subsystems or descriptions; isApplicationModule and isIncomplete
     * return false, and every lookup returns null or an empty map.
     */
    private static final class ModuleStub implements IModule {

        @Nonnull
        public SortedMap<String, Class<? extends ICommand<?>>> getCommands() {
            return ImmutableSortedMap.of();
        }

        @Nullable
        public Class<? extends ICommand<?>> getCommand(String commandName) {
            return null;
        }

        @Nullable
        public CommandSettings getCommandSettings(String commandName) {
            return null;
        }

        @Override
        @Nonnull
        public SortedMap<String, ISubsystem> getSubsystems() {
            return ImmutableSortedMap.of();
        }

        @Nullable
        public ISubsystem getSubsystem(String name) {
            return null;
        }

        @Override
        public boolean isIncomplete() {
            return false;
        }

        @Override
        public boolean isApplicationModule() {
            return false;
        }

        @Nullable
        public String getApplicationType() {
            return null;
        }

        @Nullable
        public String getApplicationName() {
            return null;
        }

        @Nullable
        @Override
        public String getShortDescription() {
            return null;
        }

        @Nullable
        public String getDetailedDescription() {
            return null;
        }

        @Nullable
        public ISubsystem getSubsystem(String... path) {
            return null;
        }

        @Nullable
        public ISubsystem getSubsystem(List<String> path) {
            return null;
        }
        
    }
    
}
