/*
 * Tests CommandValidator.checkCommand against small command classes, each of which breaks one rule
 * or meets it. Together the tests show which rules hold in both modes and which only in STRICT.
 * Class instantiability, parameter-kind mixing, positional order, alias, name and Map rules, and
 * the required-hidden conflict fail in LAX as well. Descriptions, the single @ArrayParam rule and
 * instance creation are checked only in STRICT. The fixture classes are public and static, so the
 * other validator tests reuse them.
 */
package com.e1c.ring.framework.impl.definition;

import static com.e1c.ring.framework.impl.definition.CommandValidator.checkCommand;
import static com.e1c.ring.framework.impl.definition.ValidationMode.LAX;
import static com.e1c.ring.framework.impl.definition.ValidationMode.STRICT;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.ring.framework.context.ICommandContext;
import com.e1c.ring.framework.definition.ArrayParam;
import com.e1c.ring.framework.definition.Converter;
import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class CommandValidatorTest {
    
    /**
     * Asserts that the check throws RingDefinitionInvalidException with a message holding the text.
     */
    static void fails(String text, Executable check) {
        
        RingDefinitionInvalidException ex = assertThrows(RingDefinitionInvalidException.class, check);
        
        // The actual message is passed as the failure text, so a mismatch shows what the validator
        // really said.
        assertTrue(ex.getMessage().contains(text), ex.getMessage());
        
    }
    
    @Test
    void checksCommand() {
        
        // Copy passes STRICT: Described describes the command and both "from" and "to", and
        // PathConverter has a default constructor.
        assertDoesNotThrow(() -> checkCommand(Copy.class, STRICT));
        
        // NoDescription returns null from getDescription, which STRICT reports with the class's
        // full name.
        fails("Command " + NoDescription.class.getName() + " does not have description.", () -> checkCommand(NoDescription.class, STRICT));
        
    }
    
    @Test
    void rejectsCommandAndConverterClassesThatCannotBeCreated() {
        
        fails("NotPublic must be public", () -> checkCommand(NotPublic.class, LAX));
        fails("Abstract must not be abstract", () -> checkCommand(Abstract.class, LAX));
        fails("Inner must be static", () -> checkCommand(Inner.class, LAX));
        fails("NoDefaultConstructor must have default constructor", () -> checkCommand(NoDefaultConstructor.class, LAX));
        // The class named by @Converter is held to the same default-constructor rule, and the
        // message names the converter, not the command BadConverter.
        fails("NoDefaultConstructor must have default constructor", () -> checkCommand(BadConverter.class, LAX));
        
    }
    
    @Test
    void rejectsMoreThanOneKindOfParameters() {
        // Mixed inherits the named param "bare" from BareNamed and adds an array param, so
        // inherited fields count towards the mix.
        fails("must have only one type of parameters", () -> checkCommand(Mixed.class, LAX));
    }
    
    @Test
    void checksPositionalOrdersAliasesAndMap() {
        
        fails("Same order value specified twice: 0", () -> checkCommand(RepeatedOrder.class, LAX));
        
        // Orders 0 and 2 for two fields mean order 1 is missing and 2 is redundant; the whole
        // message is compared, not just a part of it.
        RingDefinitionInvalidException ex = assertThrows(RingDefinitionInvalidException.class, () -> checkCommand(GapInOrder.class, LAX));
        assertEquals("Missing postional params: [1], redundant positional params: [2]", ex.getMessage());
        
        // The help aliases must differ even when the orders do.
        fails("Duplicated name: a", () -> checkCommand(RepeatedAlias.class, LAX));
        // A Map-typed positional is refused at order 0 but accepted at the last order, as MapLast
        // shows.
        fails("Positional param 0 must not be an instance of java.util.Map", () -> checkCommand(MapFirst.class, LAX));
        assertDoesNotThrow(() -> checkCommand(MapLast.class, STRICT));
        
    }
    
    @Test
    void checksNamedAndArrayParams() {
        
        // A required named param cannot also be hidden; this fails in LAX mode too.
        fails("Required parameter \"force\" must not be hidden.", () -> checkCommand(RequiredHidden.class, LAX));
        // RepeatedName declares "bare" again after BareNamed already declares it, so names are
        // compared across the hierarchy.
        fails("Duplicated @NamedParam: bare", () -> checkCommand(RepeatedName.class, LAX));
        
        // A second @ArrayParam fails only in STRICT; the same class passes in LAX.
        fails("@ArrayParam can be used only once", () -> checkCommand(TwoArrays.class, STRICT));
        assertDoesNotThrow(() -> checkCommand(TwoArrays.class, LAX));
        
    }
    
    @Test
    void checksHelpInStrictModeOnly() {
        
        // Each class has one param whose name or alias is "bare", for which Described returns no
        // description. STRICT rejects this and LAX accepts it.
        for (Class<? extends ICommand<?>> bare : List.of(BarePositional.class, BareNamed.class, BareArray.class)) {
            fails("does not contain  the description of the parameter bare", () -> checkCommand(bare, STRICT));
            assertDoesNotThrow(() -> checkCommand(bare, LAX));
        }
        
        // A hidden named param needs no description even in STRICT.
        assertDoesNotThrow(() -> checkCommand(HiddenBare.class, STRICT));
        assertDoesNotThrow(() -> checkCommand(NoDescription.class, LAX));
        // LAX does not create the command instance, so a constructor that throws goes unnoticed.
        assertDoesNotThrow(() -> checkCommand(FailingConstructor.class, LAX));
        
        // UsesContext returns a description only when its context is set, so passing STRICT shows
        // that the instance it checks has a context injected.
        assertDoesNotThrow(() -> checkCommand(UsesContext.class, STRICT));
        // In STRICT the instance is created, the constructor's exception is reported, and the
        // message names the command class.
        fails("Cannot create command instance, command class: " + FailingConstructor.class.getName(), () -> checkCommand(FailingConstructor.class, STRICT));
        
    }
    
    /**
     * A command with descriptions for itself and for every parameter but "bare".
     */
    public static class Described implements ICommand<Void> {
        
        @Override
        public String getDescription() {
            return "Described command";
        }
        
        @Override
        public String getParameterDescription(String paramName) {
            // Only "bare" gets null, so any param named or aliased "bare" lacks a description,
            // while every other name gets "About " plus that name.
            return "bare".equals(paramName) ? null : "About " + paramName;
        }
        
    }
    
    /**
     * Copy is the valid named-param command that the module and subsystem tests also use.
     */
    public static class Copy extends Described {
        
        @NamedParam(name = "from", required = true)
        @Converter(PathConverter.class)
        String from;
        
        @NamedParam(name = "to")
        String to;
        
    }
    
    /**
     * It declares no constructor, so it has the implicit public default one that the converter
     * check asks for.
     */
    public static class PathConverter {
        
    }
    
    public static class NoDescription extends Described {
        
        @Override
        public String getDescription() {
            return null;
        }
        
    }
    
    /**
     * Package-private, so it fails the public check.
     */
    static class NotPublic extends Described {
        
    }
    
    public abstract static class Abstract extends Described {
        
    }
    
    /**
     * Not static, so it cannot be created without an enclosing CommandValidatorTest instance.
     */
    public class Inner extends Described {
        
    }
    
    public static class NoDefaultConstructor extends Described {
        
        /**
         * The only constructor takes an argument, so the class has no default constructor.
         */
        public NoDefaultConstructor(int value) {
            // no default one
        }
        
    }
    
    public static class BadConverter extends Described {
        
        @NamedParam(name = "from")
        @Converter(NoDefaultConstructor.class)
        String from;
        
    }
    
    public static class Mixed extends BareNamed {
        
        @ArrayParam(helpAlias = "rest")
        List<String> rest;
        
    }
    
    public static class RepeatedOrder extends Described {
        
        @PositionalParam(order = 0, helpAlias = "a")
        String a;
        
        @PositionalParam(order = 0, helpAlias = "b")
        String b;
        
    }
    
    /**
     * The orders skip 1; see the exact message checked above.
     */
    public static class GapInOrder extends Described {
        
        @PositionalParam(order = 0, helpAlias = "a")
        String a;
        
        @PositionalParam(order = 2, helpAlias = "b")
        String b;
        
    }
    
    public static class RepeatedAlias extends Described {
        
        @PositionalParam(order = 0, helpAlias = "a")
        String a;
        
        @PositionalParam(order = 1, helpAlias = "a")
        String b;
        
    }
    
    public static class MapFirst extends Described {
        
        @PositionalParam(order = 0, helpAlias = "a")
        Map<String, String> a;
        
        @PositionalParam(order = 1, helpAlias = "b")
        String b;
        
    }
    
    /**
     * The Map is at the last order, 1, and both aliases are described, so this passes STRICT.
     */
    public static class MapLast extends Described {
        
        @PositionalParam(order = 0, helpAlias = "a")
        String a;
        
        @PositionalParam(order = 1, helpAlias = "b")
        Map<String, String> b;
        
    }
    
    public static class RequiredHidden extends Described {
        
        @NamedParam(name = "force", hidden = true, required = true)
        boolean force;
        
    }
    
    public static class BarePositional extends Described {
        
        @PositionalParam(order = 0, helpAlias = "bare")
        String bare;
        
    }
    
    public static class BareNamed extends Described {
        
        @NamedParam(name = "bare")
        String bare;
        
    }
    
    /**
     * Repeats the inherited name "bare" on another field.
     */
    public static class RepeatedName extends BareNamed {
        
        @NamedParam(name = "bare")
        String again;
        
    }
    
    public static class HiddenBare extends Described {
        
        @NamedParam(name = "bare", hidden = true)
        String bare;
        
    }
    
    public static class BareArray extends Described {
        
        @ArrayParam(helpAlias = "bare")
        List<String> bare;
        
    }
    
    /**
     * Adds a second array field to the one inherited from BareArray.
     */
    public static class TwoArrays extends BareArray {
        
        @ArrayParam(helpAlias = "more")
        List<String> more;
        
    }
    
    public static class UsesContext extends Described {
        
        /**
         * Injection target; the validator is expected to fill it before getDescription is called
         * in STRICT.
         */
        @Inject
        private ICommandContext context;
        
        @Override
        public String getDescription() {
            return context == null ? null : "Uses its context";
        }
        
    }
    
    public static class FailingConstructor extends Described {
        
        public FailingConstructor() {
            // Throws on every construction, so STRICT mode always fails to create an instance of
            // this class.
            throw new IllegalStateException("cannot start");
        }
        
    }
    
}
