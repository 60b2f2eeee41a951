/*
 * Extends RuntimeException so callers need not declare it, and carries a message key beside the
 * message and optional cause. The no-argument constructor leaves the key null.
 */
package com.draleto.common.exception;

/**
 * 带消息Key的运行时异常基类
 * 
 * 
 */
public class NestedRuntimeException
    extends RuntimeException
{

    /**
     * Set only by the constructors and never changed afterwards.
     */
    private String messageKey;

    public NestedRuntimeException(){
        super();
    }
    
    public NestedRuntimeException(String messageKey, String message) {
        super(message);
        this.messageKey = messageKey;
    }
    
    public NestedRuntimeException(String messageKey, String message, Throwable cause) {
        super(message, cause);
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return messageKey;
    }
}
