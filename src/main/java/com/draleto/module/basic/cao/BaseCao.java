/*
 * Deprecated contract for a cache that can be generated and read as an id-keyed map or a result.
 */
package com.draleto.module.basic.cao;

import com.draleto.module.basic.result.AbstractResult;

import java.util.Map;

@Deprecated
public interface BaseCao<T> {
	
	public abstract void generateCacheData();
	
	public abstract Map<Long, T> retrieveCacheData();
	
	public abstract AbstractResult retrieveCacheResult();
}
