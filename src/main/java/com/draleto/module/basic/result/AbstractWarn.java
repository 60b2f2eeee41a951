/*
 * Code and message are set only through the two-argument constructor; the no-argument form leaves
 * both null.
 */
package com.draleto.module.basic.result;

/** 
 * 警告信息基类。
 *
 */
public abstract class AbstractWarn {

    private String code;

    private String message;

    public AbstractWarn() { }

    public AbstractWarn(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
