package com.draleto.module.basic.result;

/** 
 * 返回值基类。
 *
 */
public abstract class AbstractResult {
}
