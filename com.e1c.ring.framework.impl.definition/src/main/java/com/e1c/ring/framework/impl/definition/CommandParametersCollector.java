/*
 * Reads a command class's parameter annotations by reflection, searching the class and all its
 * superclasses, and groups them by kind: one array field, positional fields sorted by order, and
 * named fields keyed by name. getParametersType reduces the annotations found to a single kind by
 * precedence, and needInstanceParam combines a module flag with a class-level annotation. Each
 * getter rescans the class on every call and keeps no state beyond the class reference. The
 * getters themselves do not reject classes that mix parameter kinds, so callers check that before
 * relying on one kind.
 */
package com.e1c.ring.framework.impl.definition;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.ring.framework.definition.ArrayParam;
import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.IModule;
import com.e1c.ring.framework.definition.InstanceNotRequired;
import com.e1c.ring.framework.definition.InstanceParam;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;
import com.google.common.base.Preconditions;

import java.lang.reflect.Field;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public final class CommandParametersCollector {
    
    /**
     * Fails fast with IllegalArgumentException on null, so the reflective scans in the getters
     * never receive a null class.
     */
    public CommandParametersCollector(Class<? extends ICommand<?>> clazz) {
        Preconditions.checkArgument(clazz != null, "clazz must not be null");
        this.clazz = clazz;
    }
    
    @Nonnull
    public CommandParametersType getParametersType() {
        
        CommandParametersType result;
        
        if (Reflections.hasAnnotatedFields(clazz, NamedParam.class)) {
            result = CommandParametersType.NAMED;
        } else if (Reflections.hasAnnotatedFields(clazz, PositionalParam.class)) {
            result = CommandParametersType.POSITIONAL;
        } else if (Reflections.hasAnnotatedFields(clazz, ArrayParam.class)) {
            result = CommandParametersType.ARRAY;
        } else {
            result = CommandParametersType.NONE;
        }
        
        return result;

    }
    
    /**
     * Returns field annotated with {@link ArrayParam} if only one exist.
     * 
     * @return an annotated field or {@code null} if annotation is not present.
     * @throws RingDefinitionInvalidException if multiple annotated fields exist.
     */
    @Nullable
    public Field getArrayParamField() throws RingDefinitionInvalidException {
        
        Field result;
        
        // The count includes fields declared in superclasses, so one @ArrayParam in a subclass
        // plus one in its parent also fails.
        List<Field> fields = Reflections.findFields(clazz, ArrayParam.class);
        
        if (fields.size() > 1) {
            throw new RingDefinitionInvalidException("@ArrayParam can be used only once");
        }
        
        if (fields.isEmpty()) {
            result = null;
        } else {
            result = fields.get(0);
        }
        
        return result;
        
    }
    
    @Nonnull
    public List<Field> getPositionalParamsFields() {
        
        // Gaps and repeated order values are not checked here. List.sort is stable, so fields with
        // equal order keep scan order: subclass fields first, then each superclass. Orders 2, 0, 1
        // come back as 0, 1, 2.
        List<Field> result = Reflections.findFields(clazz, PositionalParam.class);
        
        result.sort((o1, o2) -> {
            
            PositionalParam p1 = o1.getAnnotation(PositionalParam.class);
            PositionalParam p2 = o2.getAnnotation(PositionalParam.class);

            return Integer.compare(p1.order(), p2.order());
            
        });
        
        return result;
        
    }
    
    @Nonnull
    public SortedMap<String, Field> getNamedParamsFields() {
        
        // The TreeMap sorts keys by natural String order, so callers iterate named parameters
        // alphabetically by name rather than by declaration.
        List<Field> fields = Reflections.findFields(clazz, NamedParam.class);
        
        SortedMap<String, Field> fieldMap = new TreeMap<String, Field>();
        
        for (Field f : fields) {
            
            NamedParam named = f.getAnnotation(NamedParam.class);
            String name = named.name();
            
            // The check spans the whole hierarchy, so a subclass field and a superclass field both
            // named "id" fail. The exception is unchecked, even though the signature does not
            // declare it.
            if (fieldMap.containsKey(name)) {
                throw new RingDefinitionInvalidException("Duplicated @NamedParam: " + name);
            }
            
            fieldMap.put(name, f);
            
        }
        
        return fieldMap;
        
    }
    
    public boolean needInstanceParam(IModule module) {
        
        return (module.isApplicationModule() && (clazz.getAnnotation(InstanceNotRequired.class) == null));
    
    }
    
    /**
     * Unlike the other getters, no sorting or count check is applied; fields come back in
     * hierarchy scan order.
     */
    public List<Field> getInstanceParamFields() {

        return Reflections.findFields(clazz, InstanceParam.class);
    
    }
    
    /**
     * The parameter kind reported by getParametersType; NONE means no parameter annotation was
     * found anywhere in the hierarchy.
     */
    public enum CommandParametersType {
        
        NAMED,
        POSITIONAL,
        ARRAY,
        NONE
        
    }

    private final Class<? extends ICommand<?>> clazz;
    
}
