package com.e1c.ring.framework.impl.definition;

/**
 * This exception is thrown by Ring engine to indicate incomplete or inconsistent
 * command definition.
 * 
 */
public class RingDefinitionInvalidException extends RuntimeException {
    
    /**
     * Unchecked, so validators can throw it from lambdas and callers need not declare it.
     */
    public RingDefinitionInvalidException(String message) {
        super(message);
    }
    
    public RingDefinitionInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
