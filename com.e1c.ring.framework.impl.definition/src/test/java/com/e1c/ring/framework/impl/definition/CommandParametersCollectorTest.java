/*
 * Tests that CommandParametersCollector reads parameter fields declared on a command class and on
 * its superclasses, and sorts the command into one of the POSITIONAL, NAMED, ARRAY and NONE kinds.
 * Its fixtures extend the command classes of CommandValidatorTest, so a change to Described or
 * Copy there also changes what this test expects.
 */
package com.e1c.ring.framework.impl.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.e1c.ring.framework.definition.InstanceParam;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;
import com.e1c.ring.framework.impl.definition.CommandParametersCollector.CommandParametersType;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.BareArray;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.Copy;
import com.e1c.ring.framework.impl.definition.CommandValidatorTest.Described;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CommandParametersCollectorTest {
    
    @Test
    void readsParameterDeclarationsOfCommandAndSuperclass() {
        
        // Move declares orders 0 and 2 and inherits order 1 from MoveBase, so the expected list
        // follows the order values across the hierarchy: source, target, options.
        CommandParametersCollector positional = new CommandParametersCollector(Move.class);
        
        assertEquals(CommandParametersType.POSITIONAL, positional.getParametersType());
        assertEquals(List.of("source", "target", "options"), names(positional.getPositionalParamsFields()));
        // The expected list has the subclass's instance field before the one inherited from
        // MoveBase.
        assertEquals(List.of("instance", "baseInstance"), names(positional.getInstanceParamFields()));
        assertNull(positional.getArrayParamField());
        
        CommandParametersCollector named = new CommandParametersCollector(CopyAll.class);
        
        assertEquals(CommandParametersType.NAMED, named.getParametersType());
        // Keys and values are both compared as lists, so the test also fixes the map's iteration
        // order: "all" from CopyAll, then "from" and "to" from Copy.
        assertEquals(List.of("all", "from", "to"), List.copyOf(named.getNamedParamsFields().keySet()));
        assertEquals(List.of("all", "from", "to"), names(List.copyOf(named.getNamedParamsFields().values())));
        
        CommandParametersCollector array = new CommandParametersCollector(BareArray.class);
        
        assertEquals(CommandParametersType.ARRAY, array.getParametersType());
        assertEquals("bare", array.getArrayParamField().getName());
        
        // Described declares no parameter fields, so its kind is NONE.
        assertEquals(CommandParametersType.NONE, new CommandParametersCollector(Described.class).getParametersType());
        
    }
    
    /**
     * Reduces fields to their names so that order and content can be compared with List.equals.
     */
    private static List<String> names(List<Field> fields) {
        return fields.stream().map(Field::getName).collect(Collectors.toList());
    }
    
    public static class MoveBase extends Described {
        
        @PositionalParam(order = 1, helpAlias = "target")
        String target;
        
        @InstanceParam
        String baseInstance;
        
    }
    
    public static class Move extends MoveBase {
        
        @PositionalParam(order = 0, helpAlias = "source")
        String source;
        
        @PositionalParam(order = 2, helpAlias = "options")
        Map<String, String> options;
        
        @InstanceParam
        String instance;
        
    }
    
    public static class CopyAll extends Copy {
        
        @NamedParam(name = "all")
        boolean all;
        
    }
    
}
