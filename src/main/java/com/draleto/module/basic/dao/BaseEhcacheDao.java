/*
 * Keeps a whole entity table as one id-keyed map inside a single Ehcache entry and serves reads
 * from it, while writes go through to the Hibernate base class. generateCacheData loads every row
 * through the superclass findAll and stores the map under cacheKey, stamped with a yyyyMMddHHmmss
 * time. retrieveCacheData fetches that entry back, and each write method first calls the matching
 * superclass method and then puts or removes the affected entries in the map it retrieved.
 * Single-id, all-rows, single-property and example lookups are answered from the map, the last two
 * through JOSQL queries built at run time, while the array-based lookups read the database and log
 * a warning. The cache and cacheKey must be set, and generateCacheData must run, before the cached
 * reads return any data; subclasses supply the Long key of each entity.
 */
package com.draleto.module.basic.dao;

import com.draleto.common.util.TimeUtil;
import com.draleto.module.basic.result.AbstractCacheResult;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.josql.Query;
import org.josql.QueryResults;

/**
 * <B>CAOEhcache类。对Ehcache做同步和生成。</B><BR><BR>
 * <PRE>
 * 描述该队列的功能及实现的方法:
 *  1.CAO继承了DAO，是DAO的扩展。
 *  2.几乎所有的（继承于BaseCao）CAO都用于高访问量的数据表，例如台帐表，
 *    需要将数据缓存到内存中，提供给业务层。
 *  3.它可以提供对缓存数据的查询修改的方法。并保持与DB的一致性。
 *  4.缓存采用Ehcache。
 *  5.缓存Key通过cacheKey属性设置。
 *      
 * </PRE>
 *
 * @param <T> Entity类
 */
public abstract class BaseEhcacheDao<T> extends BaseHibernateDao<T> implements BaseCao<T>{

	/** Logger for this class, Log4j. */
	private static Logger logger = Logger.getLogger(BaseEhcacheDao.class);

    /**实体类的类型*/
    private Class<T> clazz;    
        
    /** 缓存及缓存Key。 */
    private Cache cache;
    /**
     * Key of the single Element that holds the whole map. generateCacheData replaces that Element,
     * so two DAOs sharing one cache under the same key overwrite each other's data.
     */
    private String cacheKey;

	// ---------------------- 构造方法 ----------------------
	
    /** 构造方法，获得实体类的类型。该类型在整个CAO过程中将被使用。 */
    @SuppressWarnings("unchecked")
    public BaseEhcacheDao() {
    	// Reads T from the generic superclass of the runtime class, so the concrete subclass must
    	// extend BaseEhcacheDao<Entity> directly. If its direct superclass is not parameterized,
    	// the cast throws ClassCastException; unlike the Hibernate base constructor, nothing
    	// catches it here.
    	ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
    	// This field is separate from the private clazz of BaseHibernateDao, which that
    	// constructor fills the same way. This one is used only for the JOSQL FROM clause and for
    	// log labels.
    	clazz = (Class<T>) type.getActualTypeArguments()[0];
    }
    
    // ---------------------- 抽象方法 ----------------------
    
    /**
     * 获取实体对象主键。强制要求Long型。
     *
     * @param entity	实体对象
     * @return 主键
     */
    protected abstract Long getEntityKey(T entity);
    
    // ---------------------- 缓存操作 ----------------------
    
	/**
	 * 生成缓存，从DB到缓存。
	 *
	 */
    public void generateCacheData() {  
		
		// Start time for the elapsed seconds logged at the end.
		long startMills = System.currentTimeMillis();
		
		// 业务返回结果
		AbstractCacheResult<T> cacheData = new AbstractCacheResult<T>();
				
        // 时间戳，设置创建时间。
		String generateTime = TimeUtil.getNowTime("yyyyMMddHHmmss");
		// The stamp is taken before the database read, so it marks when loading began, not when it
		// finished.
		cacheData.setGenerateTime(generateTime);
		
   	 	// 从DB读取数据
   	 	List<T> entities = super.findAll();    
        // super.findAll goes to the database; this class's own findAll would read the very cache
        // being built. Entities that share a key overwrite earlier ones, so the last one read
        // wins.
        for(T entity : entities) {  
            cacheData.getResult().put(this.getEntityKey(entity), entity);  
        }         

        // 将对象列表扔进缓存
        cache.put(new Element(cacheKey, cacheData)); 

        long endMills = System.currentTimeMillis();	
        
	    // 打印返回结果
	 	if(logger.isInfoEnabled()){
	 		StringBuilder builder = new StringBuilder();
	 		
	 		// Produces, for example, "REF-CACHE-ORDER, size:120, time:0.35s" for an entity class
	 		// named Order with 120 rows loaded in 350 ms.
	 		builder.append( "REF-CACHE-" ).append( clazz.getSimpleName().toUpperCase() ).append(", ");
            builder.append( "size:" ).append( cacheData.getResult().size() ).append(", ");
            builder.append( "time:" ).append( (endMills - startMills) / 1000.0 ).append("s" );
            
	 		logger.info( builder.toString() );
	 	}
    }  
    
    /**
     * 获取缓存数据，带缓存生成时间戳。
     *
     * @return 缓存数据，包含时间戳
     */
    @SuppressWarnings("unchecked")
	public AbstractCacheResult<T> retrieveCacheData() {   
    	
    	// Default used only when the cache holds no entry under cacheKey. It is returned with an
    	// empty result and the current time, but it is not put into the cache.
    	AbstractCacheResult<T> cacheData = new AbstractCacheResult<T>();
        // Requires cache to be set; the lookup uses the same cacheKey that generateCacheData
        // writes under.
        Element ele = cache.get(cacheKey);  
        if (ele != null) {  
            // The write methods below change the map of the object returned here instead of
            // putting a new Element.
            cacheData = (AbstractCacheResult<T>)ele.getObjectValue();   
        }
        else {
        	// 时间戳，设置创建时间。
    		String generateTime = TimeUtil.getNowTime("yyyyMMddHHmmss");
    		cacheData.setGenerateTime(generateTime);
        }
        
	    // 打印返回结果
	 	if(logger.isDebugEnabled()){
	 		StringBuilder builder = new StringBuilder();
	 		
	 		// Logs, for example, "GET-CACHE-ORDER, size:120" for the Order entity with 120 cached
	 		// rows.
	 		builder.append( "GET-CACHE-" ).append( clazz.getSimpleName().toUpperCase() ).append(", ");
            builder.append( "size:" ).append( cacheData.getResult().size() );
            
	 		logger.debug( builder.toString() );
	 	}
	 	
        return cacheData;          
    }  
    
    /**
     * 获取缓存生成时间字符串。
     *
     * @return 缓存数据生成时间字符串。
     */
    public String retrieveCacheDataTime() {
    	// When no cache entry exists this returns the current time, because retrieveCacheData
    	// stamps its empty default.
    	return this.retrieveCacheData().getGenerateTime();
    }    
    
    // ---------------------- CRUD 方法 ----------------------

    /**
     * 保存对象。
     *
     * @param entity 对象
     * @return 保存的实体类
     */
    public T save (T entity) {
    	
    	// The database save runs first so that the generated primary key is set on the entity
    	// before getEntityKey reads it for the map key.
    	T t = super.save(entity);  
  	 	// 数据添加到缓存
  	 	this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity);
    	
    	return t;
    }

    /**
     * 保存对象列表。
     *
     * @param entities 对象列表
     * @return 保存的实体列表
     */
    @SuppressWarnings("unchecked")
	public List<T> save (List<T>  entities) {
    	
    	// Keys are read after the batch save for the same reason as in the single save. The list
    	// returned by the superclass holds the same entity objects as the input.
    	List<T> ts = super.save(entities);
    	
  	 	// 数据添加到缓存
  	 	for(T entity : entities) {
  	 		// Each iteration fetches the cache entry again through retrieveCacheData.
  	 		this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity);
  	 	}  	 	
    	
    	return ts;
    }    
    
    /**
     * 按删除对象。
     *
     * @param id 主键		
     */
    public void delete (Long id) {  
    	
   		// The database delete runs first, and the map entry is removed afterwards whether or not a
   		// row existed, since the superclass skips ids that have no row.
   		super.delete(id);

   		// 从缓存删除
		this.retrieveCacheData().getResult().remove(id);
    }  
  
    /**
     * 按删除对象列表。
     *
     * @param ids 主键列表
     */
    public void delete (Long[] ids) {  
    	
   		// Each id is removed from the map even when no database row matched it.
   		super.delete(ids);

   		// 从缓存删除
   		for(Long id : ids) {
   			this.retrieveCacheData().getResult().remove(id);
   		}
    }  
    
    /**
     * 按删除对象。
     *
     * @param entity 对象
     */
    public void delete (T entity) { 
    	
   		// getEntityKey reads the key from the object passed in, so that object must carry its id
   		// for the map entry to be found.
   		super.delete(entity);  
 
   		// 从缓存删除
   		this.retrieveCacheData().getResult().remove(this.getEntityKey(entity));
    }

    /**
     * 按删除对象列表。
     *
     * @param entities 对象列表
     */
    public void delete (List<T> entities) {  

   		super.delete(entities);

   		// 从缓存删除
   		for(T entity : entities) {
   			this.retrieveCacheData().getResult().remove(this.getEntityKey(entity));
   		}
    } 
    
    /**
     * 按更新对象。
     *
     * @param entity 对象
     */
    public void update (T entity) {  
    
   		// The passed object itself becomes the cached value, replacing any earlier instance under
   		// the same key.
   		super.update(entity);  
 
   		// 更新缓存
		this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity);  
    }    

    /**
     * 按更新对象列表。
     *
     * @param entities 对象列表
     */
    public void update (List<T> entities) {  
    	
   		super.update(entities);
   		
   		// 更新缓存
   		for(T entity : entities) {
   			this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity);
   		}
    }       

    /**
     * 按更新对象单个属性。
     *
     * @param id 主键
     * @param property 对象属性
     * @param value 对象属性值
     */
    public void update (Long id, String property, Object value) {    	
    	
   		// The HQL bulk update changes only the database row, not any entity held in the map. The
   		// row is therefore re-read with super.find, which asks the session rather than this
   		// class's cache-backed find, and the result replaces the cached value.
   		super.update(id, property, value);
   		
   		// 从DB重新读取实体，更新缓存。
   		T entity = super.find(id);
		this.retrieveCacheData().getResult().put(id, entity);
    } 
    
    /**
     * 按更新对象多个属性。
     *
     * @param id 主键
     * @param properties 对象属性
     * @param values 对象属性值
     */
    public void update (Long id, String properties[], Object values[]) {  
    	
   		// Same re-read as in the single-property update, for the same reason.
   		super.update(id, properties, values);
   		
   		// 从DB重新读取实体，更新缓存。
   		T entity = super.find(id);
		this.retrieveCacheData().getResult().put(id, entity);
    } 
    
    /**
     * 按更新或保存对象。
     *
     * @param entity 对象
     */
    public void saveOrUpdate (T entity) {  

   		// After saveOrUpdate a new entity carries its generated key, so the key is read
   		// afterwards.
   		super.saveOrUpdate(entity);
   		
   		// 更新缓存
		this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity);  
    }  
    
    /**
     * 按更新或保存对象列表。
     *
     * @param entities 对象列表
     */
    public void saveOrUpdate (List<T> entities) {  

   		super.saveOrUpdate(entities);
   		
   		// 更新缓存
   		for(T entity : entities) {
   			this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity);
   		}
    }   
    
    /**
     * 按合并对象。
     *
     * @param entity 对象
     * @return 合并的实体对象
     */
    public T merge (T entity) { 

    	// merge returns a different managed instance. That returned object, not the argument, is
    	// cached and returned to the caller.
    	entity = super.merge(entity);  
        
  	 	// 更新缓存
		this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity); 
          
        return entity;
    }      
    
    /**
     * 按合并对象列表。
     *
     * @param entities 对象列表
     * @return 合并的实体对象列表
     */
    public List<T> merge (List<T> entities) {  
    	
   		// The merged instances returned by the superclass replace the argument list, so both the
   		// cache and the caller get those instances.
   		entities = super.merge(entities);
   		
   		// 更新缓存
   		for(T entity : entities) {
   			this.retrieveCacheData().getResult().put(this.getEntityKey(entity), entity);
   		}
   		
        return entities;
    }     
   
    /**
     * 按查询对象。
     *
     * @param id 主键	
     * @return 实体对象
     */
    public T find (Long id) {  
    	
    	// Answers only from the cache, with no database fallback. An id absent from the map yields
    	// null, and so does every id when the cache was never generated.
    	T entity = null; 
    	
    	AbstractCacheResult<T> cacheData = this.retrieveCacheData();
        Map<Long, T> result = cacheData.getResult();    
        
        if(result.containsKey(id)) {
        	entity = result.get(id);
        }

        return entity;
    }

    /**
     * 由于使用缓存，不能提供该方法，直接查询DB。
     *
     * @param ids 主键列表
     * @return 实体对象列表
     */
    public List<T> find(Long[] ids) {
    	
		// Array-id lookup bypasses the cache and reads the database through the superclass,
		// logging a warning on each call.
		logger.warn("unsupport method, data is find from DB");
		
		return super.find(ids);
    }  
    
    /**
     * 按查询对象列表。
     *
     * @return 实体对象列表
     */
    public List<T> findAll () {  
    	
    	// The map values are copied into a new list so callers can change the list without
    	// altering the cached map. The order is whatever order the map iterates in.
    	List<T> entities = new ArrayList<T>();  
    	
    	AbstractCacheResult<T> cacheData = this.retrieveCacheData();
        Map<Long, T> result = cacheData.getResult();       
        entities.addAll(result.values());

        return entities;
    }    
    
    /**
     * 按属性值查询对象列表。可处理多种类型的基本属性。
     *
     * @param property 属性
     * @param value 属性值
     * @return 实体对象列表
     */
    public List<T> find(String property, Object value) {  
    	
    	List<T> entities = new ArrayList<T>();  
    	
    	AbstractCacheResult<T> cacheData = this.retrieveCacheData();
        Map<Long, T> result = cacheData.getResult();
        
        //-------- 基于JOSQL从MAP过滤数据 --------
        StringBuilder josql = new StringBuilder();
		josql.append("SELECT * ");
		// The FROM clause names the entity's fully qualified class, which JOSQL matches against
		// the objects passed to execute.
		josql.append("FROM ").append(clazz.getName()).append(" ");
		josql.append("WHERE ");
		// The property name is spliced into the text as given. For property status and value "X"
		// the query is "SELECT * FROM ...Order WHERE status = :value"; for a null value it becomes
		// "... WHERE status is null".
		if(value != null) {
			josql.append(property).append(" = :value");
		}
		else {
			josql.append(property).append(" is null");
		}
		
		Query query = new Query();
		try {
			query.parse(josql.toString());
			// The variable is set even when the query has no :value placeholder.
			query.setVariable("value", value);
			// The query runs over the cached entity objects only; no database access happens here.
			QueryResults queryResults = query.execute(result.values());
			entities.addAll(queryResults.getResults());
		}
		catch(Exception e) {    	
	 		StringBuilder expmsg = new StringBuilder();        		
	 		expmsg.append("Josql parse/execute fail, ");
			expmsg.append("josql:").append(josql.toString()).append(", ");            		
			expmsg.append(e.getMessage());
			// JOSQL parse or execution errors become an unchecked exception whose message includes
			// the query text.
			throw new RuntimeException(expmsg.toString(), e);
    	}

        return entities;
    }   
    
    /**
     * 由于使用缓存，不能提供该方法，直接查询DB。
     *
     * @param property 属性
     * @param values 属性值列表
     * @return 实体对象列表
     */
    public List<T> find (String property, Object[] values) {

		logger.warn("unsupport method, data is find from DB");
		
		return super.find(property, values);
    }        
    
    /**
     * 由于使用缓存，不能提供该方法，直接查询DB。
     *
     * @param prop 属性列表
     * @param values 属性值列表
     * @return 实体对象列表
     */
    public List<T> find (String[] prop, Object[] values) {
    
		logger.warn("unsupport method, data is find from DB");
		
		return super.find(prop, values);
    }        
        
    /**
     * 按属性值小范围查询对象列表。
     *
     * @param entity 查询条件实体对象
     * @return 实体对象列表
     */
    public List<T> findByExample (T entity) {  
    
    	List<T> entities = new ArrayList<T>();  
    	
    	AbstractCacheResult<T> cacheData = this.retrieveCacheData();
        Map<Long, T> result = cacheData.getResult();
        
        //-------- 基于JOSQL从MAP过滤数据 --------
        Class<?> classType = clazz;
        StringBuilder josql = new StringBuilder();       
        Map<String, Object> variables = new HashMap<String, Object>();
        
        // 基础类匹配
        josql.append("SELECT * ");
        josql.append("FROM ").append(clazz.getName()).append(" ");
        // "(1 = 1)" lets every condition from buildFindByExampleSQL begin with AND, including the
        // first. It also leaves a query that matches everything when the example sets nothing.
        josql.append("WHERE ").append("(1 = 1) ");
                
        // Conditions come first from the fields declared on the entity class itself; the loop
        // below adds those declared on each superclass. For example, name "a", int age 0 and null
        // status yield "... WHERE (1 = 1) AND name=:name " with variables {name: "a"}.
        this.buildFindByExampleSQL(josql, classType, entity, variables);
        
        //SuperClass匹配
        classType = clazz.getSuperclass();
        String superClassName = classType.getName();
        
        // Compares class names and stops once java.lang.Object is reached, so fields inherited
        // from every level above it can become conditions.
        while(!superClassName.equals("java.lang.Object")) {
        		     
            this.buildFindByExampleSQL(josql, classType, entity, variables);
        	
            classType = classType.getSuperclass();
            superClassName = classType.getName();
        }
        
		Query query = new Query();
		try {			
			query.parse(josql.toString());
			// Variables are bound by field name, matching the :field placeholders appended in
			// buildFindByExampleSQL.
			query.setVariables(variables);
			// Filtering happens over the cached values only.
			QueryResults queryResults = query.execute(result.values());
			entities.addAll(queryResults.getResults());
		}
		catch(Exception e) {    	
	 		StringBuilder expmsg = new StringBuilder();        		
	 		expmsg.append("Josql parse/execute fail, ");
			expmsg.append("josql:").append(josql.toString()).append(", ");            		
			expmsg.append(e.getMessage());
			throw new RuntimeException(expmsg.toString(), e);
    	}
        
        return entities;
    }     
    
    /**
     * 根据实体对象，找子类实现，构造JOSQL，为小范围查询对象列表服务。
     *
     * @param josql JOSQL
     * @param classType 实体类型
     * @param conditionEntity 查询条件实体对象
     * @param variables JOSQL绑定变量，按Field名称
     */
    private void buildFindByExampleSQL(StringBuilder josql, Class<?> classType, T conditionEntity, Map<String, Object> variables) {
    	
        String fieldName = null;
        Method method = null;
        Object fieldValue = null;
        
        // 每个Field查询条件，需要“AND”
        Field[] fields = classType.getDeclaredFields();
        // getDeclaredFields returns only the fields of this class, including private and static
        // ones; the caller walks the superclasses.
        for (int i = 0; i < fields.length; i ++) {
        	fieldName = fields[i].getName();
            
            // 获取实体对象方法，转成方法名称字符串
            StringBuilder sb = new StringBuilder(fieldName);
            // Capitalizes the first letter to form the getter name, so field userName leads to
            // getUserName. A field readable only through an is-prefixed getter is never found and
            // never becomes a condition.
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            
            // 获取实体对象Method，对象方法要求都是公有的
            try { 
            	// getMethod finds only public methods, including inherited ones, so a field
            	// without a public no-argument get method is skipped.
            	method = classType.getMethod(new StringBuilder("get").append(sb.toString()).toString());
            }
            catch (Exception e) {
            	continue;
            }
            
            try {
            	// A failing getter skips that field instead of failing the whole query.
            	fieldValue = method.invoke(conditionEntity);  
            }
            catch (Exception e) {
            	continue;
			}
         
            // 查询条件值非NULL、且非基本类型的默认值（如int的0）时添加条件
		    if(fieldValue == null || isPrimitiveDefault(fields[i], fieldValue)) {
		    	continue;
		    }
		    else {
		    	
		    	josql.append("AND ");
		    	
		        // 语句拼接，值作为同名绑定变量
	            josql.append(fieldName).append("=:").append(fieldName).append(" ");
	            // Placeholder and variable share the field name; for example, "AND age=:age " is
	            // added with the variable age mapped to 30.
	            variables.put(fieldName, fieldValue);
		   } 
        }        	
    }
        
    /**
     * 基本类型Field的值是否为其默认值（如int的0），即样例中未设置。
     *
     * @param field Field
     * @param value Field的值，非NULL
     * @return 是否为基本类型的默认值
     */
    static boolean isPrimitiveDefault(Field field, Object value) {
    	// Array.newInstance makes a one-element array of the primitive type, whose element starts
    	// at that type's default (0, 0.0, false or the zero char). Array.get returns that element
    	// boxed so equals can compare it; an int field with value Integer 0 gives true. A
    	// non-primitive field type always gives false.
    	return field.getType().isPrimitive()
    			&& value.equals(Array.get(Array.newInstance(field.getType(), 1), 0));
    }
        
    /**
     * 由于使用缓存，不能提供该方法。
     *
     * @param sql		
     * @return 实体对象列表
     */
    public List<T> findBySQL(String sql) {
    	
    	// Arbitrary queries cannot run against the cached map, so this always throws.
    	throw new RuntimeException("BaseCao not support this function, please change to use BaseDao");
    }      
    
	/**
	 * 保存或更新实体对象
	 * @param entityList
	 */
	@Deprecated	
	public void saveOrUpdateEntityList(List<T> entityList) {
		// super.saveOrUpdateEntityList calls this.saveOrUpdate for each entity, which dispatches
		// to this class's override, so each entity is also written to the cache.
		super.saveOrUpdateEntityList(entityList);
	}
	
	/**
	 * 合并实体对象
	 * @param entityList
	 */
	@Deprecated	
	public void mergeEntityList(List<T> entityList) {
		// super.mergeEntityList calls this.merge, so each merged instance is also put into the
		// cache.
		super.mergeEntityList(entityList);
	}   
	
    /**
     * 获取实体类的类型。
     *
     * @return 实体类的类型。
     */
    public Class<T> getClazz() {
        return clazz;
    }

    /**
     * 设置实体类的类型。
     *
     * @param clazz 实体类的类型。
     */
    public void setClazz(Class<T> clazz) {    	
        // Changes only this class's clazz, which the JOSQL queries and log labels use; the HQL run
        // by BaseHibernateDao uses that class's own clazz field.
        this.clazz = clazz;
    }

	public Cache getCache() {
		return cache;
	}

	public void setCache(Cache cache) {
		// Must be set before any cache read or write, since every cache method uses it.
		this.cache = cache;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}      
}
