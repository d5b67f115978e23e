package com.e1c.ring.framework.definition;

/**
 * A command of the framework; its parameters are fields marked with {@link NamedParam},
 * {@link PositionalParam} or {@link ArrayParam}.
 * 
 * @param <T> the result of the command
 */
public interface ICommand<T> {
    
    /**
     * @return the command's description for the help, or {@code null} if it has none.
     */
    String getDescription();
    
    /**
     * @param paramName the name of a named parameter or the help alias of a positional or array one
     * @return the parameter's description for the help, or {@code null} if it has none.
     */
    String getParameterDescription(String paramName);
    
}
