package com.draleto.module.basic.dao;

import com.draleto.module.basic.result.AbstractCacheResult;

/**
 * <B>CAO接口。CAO要求DAO定制接口。</B><BR><BR>
 * <PRE>
 * 描述该队列的功能及实现的方法:
 *  1.CAO跟DAO都是数据访问层，对业务层提供数据访问接口。
 *  2.CAO用于高访问量的数据表，例如台帐表，需要将数据缓存到内存中，
 *    提供给业务层。
 *  3.CAO可以提供基于JOSQL等规则从缓存中查询数据。
 *  4.本CAO为虚拟类，用于声明CAO具体实现类的方法。
 * </PRE>
 *
 * @param <T> Entity类
 */
public interface BaseCao<T> {

	/**
	 * 生成缓存，从DB到缓存。
	 *
	 */
	public abstract void generateCacheData();
	
	/** 
	 * 获取缓存数据，带缓存生成时间戳。
	 *
	 * @return 缓存数据，包含时间戳
	 */
	public abstract AbstractCacheResult<T> retrieveCacheData();
	
	/** 
	 * 获取缓存生成时间字符串。
	 *
	 * @return 缓存数据生成时间字符串。
	 */
	public abstract String retrieveCacheDataTime();
}
