/*
 * Read-only generic DAO that answers lookups from an in-memory map of entities keyed by Long id,
 * which it gets from retrieveCacheData(), rather than from a database. The constructor takes the
 * entity class from the subclass's generic superclass. That class name becomes the FROM target of
 * JoSQL queries, which are built as text at runtime and run over the map's values. Lookups by id,
 * by one property, by example and of all entities work this way; the other methods only log a
 * warning.
 */
package com.draleto.module.basic.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.josql.Query;
import org.josql.QueryResults;

import com.draleto.module.basic.cao.BaseCao;

/** 
 * 泛型数据访问对象的基类。
 * 功能：完成通用的实体操作
 *
 * @param <T> the type of entity bean
 */
@Deprecated
abstract public class BaseJoDao<T> implements BaseDao<T>, BaseCao<T> {

	private static Logger logger = Logger.getLogger(BaseJoDao.class);
	
	/** 实体对象的类型 */
	private Class<T> clazz;
	
	@SuppressWarnings("unchecked")
	/** 初始化泛型DAO的各配置项 */
	public BaseJoDao() {
		// 通过子类与泛型类传递从而取得clazz值
		ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
		// Requires a direct subclass with a concrete type argument, such as UserDao extends
		// BaseJoDao<User>; for a deeper or raw subclass the generic superclass is not a
		// ParameterizedType and the cast fails.
		this.clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
	}
	
	@Override
    public T save(T instance) {

		// Like the other write stubs here, this only logs at warn level and returns null, so
		// callers get no saved entity back.
		logger.warn("has no this function");
		
		return null;
	}

	@Override
	public void saveOrUpdate(T instance) {

		logger.warn("has no this function");
	}

	@Override
    public void delete(Long id) {
		
		logger.warn("has no this function");
	}
	
	@Override
	public void delete(T instance) {

		logger.warn("has no this function");
	}

	@Override
    public void update(Long id, String property, Object value) {
		
		logger.warn("has no this function");
	}
	
	@Override
    public void update(Long id, String[] properties, Object[] values) {
		
		logger.warn("has no this function");
	}

	@Override
	public void update(T instance) {

		logger.warn("has no this function");
	}
	
	@Override
	public void update(List<T> instanceList) {

		logger.warn("has no this function");
	}
	
	@Override
	public T merge(T instance) {

		logger.warn("has no this function");

		return null;
	}
	
	@Override
	public void mergeEntityList(List<T> instanceList) {

		logger.warn("has no this function");
	}
	
	/** 
	 * 根据Id查询一条实体数据。
	 * 
	 * @param id 要访问的实体Id
	 * @return 返回所需查找的数据对象，找不到则返回null
	 */
	@Override
    public T find(Long id) {
		
		// A direct map lookup by entity id; an id absent from the cache yields null.
		return this.retrieveCacheData().get(id);
	}

	@Override
    public List<T> find(Long[] ids) {

		logger.warn("has no this function");

		return null;
	}

	/* 
	 * 根据属性的值，在缓存数据中查询一组实体数据。
	 * 
	 * @param property 实体属性
	 * @param value 实体属性值
	 * @return
	 */
	@Override
    public List<T> find(String property, Object value) {
		
		logger.debug("find " + this.clazz + " by property start, " + "property: " + property + ", value: " + value);
	
		List<T> instanceList = new ArrayList<T>();
		
		Map<Long, T> cacheData = this.retrieveCacheData();
		
		StringBuffer josql = new StringBuffer();
		
		josql.append("SELECT * ");
		josql.append("FROM " + this.clazz.getName() + " ");
		josql.append("WHERE ");
		// A null value switches to an "is null" test. For example, property "name" and value "Bob"
		// give "SELECT * FROM com.x.User WHERE name = :value" with value bound to "Bob". The
		// property is inserted as raw query text, so it must name something JoSQL can resolve on
		// the entity.
		if (value != null) {
			josql.append(property + " = :value");
		} else {
			josql.append(property + " is null");
		}
		
		// 设置sql
		Query query = new Query();
		
		try {
			query.parse(josql.toString());
			query.setVariable("value", value);

			// The query filters the cached values in memory. Matches go into a new list, so
			// changing that list leaves the cache map untouched.
			QueryResults queryResults = query.execute(cacheData.values());

			// 获取查询结果集合
			instanceList.addAll(queryResults.getResults());
		} catch (Exception e) {

			logger.error(e.getMessage(), e);
			// Parse and execution failures alike are logged and rethrown unchecked, wrapping the
			// original exception.
			throw new RuntimeException(e.getMessage(), e);
		}

		logger.debug("retrieve " + this.clazz + " by property end, " + "result size: " + instanceList.size());

		return instanceList;	
	}
	
	@Override
    public List<T> find(String property, Object[] values) {
		
		logger.warn("has no this function");
	
		return null;
	}
	
    @Override
    public List<T> find(String[] properties, Object[] values) {
        
        logger.warn("has no this function");
    
        return null;
    }

	@Override
    public List<T> findBySQL(String whereClause) {
		
		logger.warn("has no this function");

		// Unlike the other stubs, this returns an empty list rather than null, so callers can
		// iterate the result without a null check.
		return new ArrayList<T>();
	}
	
	@Override
    public List<T> findAll() {
		
		List<T> instanceList = new ArrayList<T>();
		
		Collection<T> instanceAllList = this.retrieveCacheData().values();
		
		// The copy follows the map's iteration order, and adding to or removing from it leaves the
		// cache unchanged.
		instanceList.addAll(instanceAllList);
		
		return instanceList;
	}
	
	/* 
	 * 根据样例，在缓存数据中查询一组实体数据。
	 * 
	 * @param entity 样例
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
    public List<T> findByExample(T instance) {
		
		logger.debug("find " + this.clazz + " by example start, " 
		        + "example: " + instance);
	
		List<T> instanceList = new ArrayList<T>();
		
		try {
			Map<Long, T> cacheData = this.retrieveCacheData();

			// 获取所传递entity对象的类型
			Class c = this.clazz;
			// 获取该类声明的所有字段
			Field[] field = c.getDeclaredFields();
			Method method = null;
			String fieldName = null;
			Object objFldVal = null;
		
			StringBuffer josql = new StringBuffer();
			Map<String, Object> variables = new HashMap<String, Object>();
			
			josql.append("SELECT * ");
			josql.append("FROM " + this.clazz.getName() + " ");
			josql.append("WHERE ") ;
			// This constant-true condition lets every later condition start with "AND ". With no
			// non-null fields the query matches every cached entity.
			josql.append("(1 = 1) ");
			
			// Only fields declared on the entity class itself are scanned, so inherited fields
			// never become conditions.
			for (int i = 0; i < field.length; i++) {
				fieldName = field[i].getName();
				StringBuffer sb = new StringBuffer(fieldName);
				// Capitalises the first letter to form the getter name, e.g. field "userName" is
				// read through getUserName().
				sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));

				try {
					// 获得和属性对应的getXXX()方法
                    method = c.getMethod("get" + sb.toString());
                } catch (Exception e) {

					// Fields without a public get-prefixed getter, including boolean "is" getters,
					// are skipped silently.
					continue;
				}

				// 调用该方法
				objFldVal = method.invoke(instance);
				
				// 值非NULL、且非基本类型的默认值（如int的0）时添加条件，值作为同名绑定变量
				if (objFldVal != null && !BaseEhcacheDao.isPrimitiveDefault(field[i], objFldVal)) {
					josql.append("AND ");
					// An example whose only non-null field is name "Bob" produces "... WHERE (1 =
					// 1) AND name=:name " with variables {name=Bob}.
					josql.append(fieldName + "=:" + fieldName + " ");
					variables.put(fieldName, objFldVal);
				}
			}

			// 设置sql
			Query query = new Query();
			query.parse(josql.toString());
			query.setVariables(variables);
			
			// 执行sql语句
			QueryResults queryResults = query.execute(cacheData.values());
			
			instanceList.addAll(queryResults.getResults());
		} catch (Exception e) {

			logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}

		logger.debug("find " + this.clazz + " by example end, " + "result size: " + instanceList.size());

		return instanceList;
	}
	
	@Override
	public void deleteWhereClause(String whereClause) {
		
        logger.warn("has no this function");
	}
    
    @Override
    public void delete(String property, Object value) {
        
        logger.warn("has no this function");
    }
    
    @Override
    public void delete(Long[] ids) {
        
        logger.warn("has no this function");
    }
    
    @Override
    public void delete(List<T> instanceList) {
        
        logger.warn("has no this function");
    }
    
    @Override
    public void saveOrUpdateEntityList(List<T> instanceList) {
        
        logger.warn("has no this function");
    }
    
    @Override
    public List<T> save(List<T> instanceList) {
        
        logger.warn("has no this function");
        
        return null;
    }
    
    @Override
    public void saveOrUpdate(List<T> instanceList) {
        
        logger.warn("has no this function");
    }
    
       @Override
    public List<T> merge(List<T> instanceList) {
           
           logger.warn("has no this function");
           
           return null;
       }
}
