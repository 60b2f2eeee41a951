/*
 * Concrete error value built from a code, a message and optionally the causing exception, all
 * passed on to AbstractError.
 */
package com.draleto.module.basic.result;

/** 
 * 表示错误信息实体对象。
 * 功能：作为模块内部返回错误信息的标准格式
 *
 */
public class Error extends AbstractError {

    public Error() { }

    public Error(String code, String message) {
        
        super(code, message);
    }
    
    public Error(String code, String message, Exception cause) {
        
        super(code, message, cause);
    }
}
