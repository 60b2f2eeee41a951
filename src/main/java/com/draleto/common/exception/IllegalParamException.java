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
public class IllegalParamException
    extends NestedRuntimeException
{

    public IllegalParamException(){
        super();
    }
    
    public IllegalParamException(String messageKey, String message) {
        super(messageKey, message);
    }
    
    public IllegalParamException(String messageKey, String message, Throwable cause) {
        super(messageKey, message, cause);
    }

}
