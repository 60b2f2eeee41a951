/*
 * Declares two message lookups by key and arguments, one taking a default message.
 */
package com.draleto.common.resource;

public interface MessageSource {
    
    
    String getMessage(String messageKey, Object[] arguments);
    
    
    String getMessage(String messageKey, Object[] arguments, String defaultMessage);
    
}
