/*
 * Concrete warning value carrying a code and a message, passed on to AbstractWarn.
 */
package com.draleto.module.basic.result;

/** 
 * 表示警告实体对象。
 * 功能：作为模块内部返回警告信息的标准格式
 *
 */
public class Warn extends AbstractWarn {

    public Warn() { }

    public Warn(String code, String message) {
        
        super(code, message);
    }
}
