/*
 * Code, message and cause are set only through the constructors. The two-argument form leaves the
 * cause null, and the no-argument form leaves all three null.
 */
package com.draleto.module.basic.result;

/** 
 * 错误信息基类。
 *
 */
public abstract class AbstractError {

    private String code;

    private String message;

    private Exception cause;

    public AbstractError() { }

    public AbstractError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public AbstractError(String code, String message, Exception cause) {
        this(code, message);
        this.cause = cause;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception getCause() {
        return cause;
    }
}
