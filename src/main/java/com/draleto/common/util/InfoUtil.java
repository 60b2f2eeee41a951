package com.draleto.common.util;

/*
 * 信息转换工具类
 */
public class InfoUtil {
	/*
	 * 判断是否字符串类型数据是null或者空的
	 * 
	 * @param info 待判断的字符串
	 * 
	 * @return boolean 是否为空 是true 不是false
	 */
	public static boolean IsEmptyString(String info) {
		
		// 判断是否数据为null
		if (info == null) {
			return true;
		}
		//判断去掉空格后是不是空字符串
		if(info.trim().compareTo("")==0){
			return true;
		}
		return false;
	}
}
