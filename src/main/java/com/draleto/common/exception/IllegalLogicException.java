/*
 * Exception subtype whose three constructors, taking nothing, a message key with a message, or
 * those plus a cause, pass their arguments unchanged to NestedRuntimeException.
 */
package com.draleto.common.exception;

/**
 * 非法
 * 
 * 
 */
public class IllegalLogicException
    extends NestedRuntimeException
{

    public IllegalLogicException(){
        super();
    }
    
    public IllegalLogicException(String messageKey, String message) {
        super(messageKey, message);
    }
    
    public IllegalLogicException(String messageKey, String message, Throwable cause) {
        super(messageKey, message, cause);
    }
}
