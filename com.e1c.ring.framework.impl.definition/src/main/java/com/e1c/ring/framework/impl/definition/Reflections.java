/*
 * Finds fields that carry a given annotation by walking a class and each of its superclasses,
 * reading declared fields of any visibility. findFields collects every match, with subclass fields
 * before superclass fields. hasAnnotatedFields returns at the first match. Interfaces are not
 * searched.
 */
package com.e1c.ring.framework.impl.definition;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class Reflections {
    
    static List<Field> findFields(Class<?> target, Class<? extends Annotation> ann) {
        
        List<Field> result = new ArrayList<Field>();
        
        Class<?> superClazz = target;
        
        // The walk ends after Object, whose getSuperclass returns null. For an interface target,
        // only its own fields are read.
        while (superClazz != null) {
            
            for (Field f : superClazz.getDeclaredFields()) {

                if (f.getAnnotation(ann) != null) {
                    result.add(f);
                }

            }

            superClazz = superClazz.getSuperclass();
                        
        }
        
        return result;
        
    }
    
    static boolean hasAnnotatedFields(Class<?> target, Class<? extends Annotation> ann) {
        
        Class<?> superClazz = target;
        
        while (superClazz != null) {
            
            for (Field f : superClazz.getDeclaredFields()) {
                if (f.getAnnotation(ann) != null) {
                    return true;
                }
            }
            
            superClazz = superClazz.getSuperclass();
                        
        }
        
        return false;
        
    }
    
    private Reflections() {
        // empty
    }
    
}
