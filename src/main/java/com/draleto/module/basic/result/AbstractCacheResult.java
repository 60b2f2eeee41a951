/*
 * The map is created with the object and getResult hands back that same map, so callers fill it in
 * place. The generation time is kept as text and is null until set.
 */
package com.draleto.module.basic.result;

import java.util.HashMap;
import java.util.Map;

/** 
 * 表示缓存数据返回值。
 * 功能：缓存数据（按主键）及其生成时间戳
 *
 * @param <T> Entity类
 */
public class AbstractCacheResult<T> extends AbstractResult {

    private Map<Long, T> result = new HashMap<Long, T>();

    private String generateTime;

    public Map<Long, T> getResult() {
        return result;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }
}
