package com.draleto.module.basic.result;

/** 
 * 表示一般返回值。
 * 功能：作为模块内部返回数据的标准格式
 *
 */
public class CommonResult extends AbstractResult {
}
