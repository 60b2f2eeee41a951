/*
 * Implements the generic entity DAO on Hibernate sessions, with the entity class read from the
 * subclass's generic type argument. Every operation obtains the factory's current session, so a
 * session must already be bound to the calling context. Single-entity methods delegate directly to
 * the session, while list methods loop over the input and periodically flush and clear the
 * session. Property-based queries, updates and deletes build HQL text with the class and property
 * names spliced in and the values bound as positional parameters. List-returning methods copy
 * results into a new ArrayList, so they return an empty list rather than null when nothing
 * matches.
 */
package com.draleto.module.basic.dao;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;

/**
 * <B>DAO实现类，基于Hibernate。</B><BR><BR>
 * <PRE>
 * 描述该队列的功能及实现的方法:
 *  1.它实现了DAO接口。
 *  2.在方法属性调用方法，分别用参数和字符串拼凑QL语句。
 *  3.所有带List型返回值的方法都不能返回NULL，返回时new ArrayList()。
 *    
 * </PRE>
 *
 * @param <T> Entity类
 */
public class BaseHibernateDao<T> implements BaseDao<T> {
	
	/** Logger for this class, Log4j. */
	private static Logger logger = Logger.getLogger(BaseHibernateDao.class);

	/** 批次处理规模。 */
	private final static int BATCH_SIZE = 50;
	
	/** SessionFactory。*/
    private SessionFactory sessionFactory;
    
    /**构造函数中初始化 实体类 */
    private Class<T> clazz;
       
	// ---------------------- 构造方法 ----------------------
	
    /** 构造方法，获得实体类的类型。该类型在整个DAO过程中将被使用。 */
    @SuppressWarnings("unchecked")
    public BaseHibernateDao(){
        try {
        	// getClass() is the runtime subclass, so this reads the type argument given where that
        	// subclass extends its parent; for a subclass of BaseEhcacheDao<X> it yields X. A
        	// directly instantiated BaseHibernateDao fails the cast, the error is only logged, and
        	// clazz stays null until setClazz is called.
        	ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        	clazz = (Class<T>) type.getActualTypeArguments()[0];
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
    }
    
	/**获得一个session。要求有当前的session。 */
    protected Session getSession() {        	
        // getCurrentSession requires sessionFactory to be set and a session bound to the current
        // context; no session is opened here.
        return sessionFactory.getCurrentSession();
    }	

    // ---------------------- 基本操作 ----------------------
 
    /**
     * 保存对象。
     *
     * @param entity 对象
     * @return 保存的实体类
     */
    public T save (T entity) {    	
	 	// Hibernate assigns the generated key to the passed object, and that same object is
	 	// returned.
	 	getSession().save(entity);
	 	return entity;
    }

    /**
     * 保存对象列表。
     *
     * @param entities 对象列表
     * @return 保存的实体列表
     */
    public List<T> save (List<T>  entities) {   
    	
    	List<T> ts = new ArrayList<T>();
    	
        Session session = getSession();
        int i = 0;
	    // 效率注意点，提供flush和clear的时机
        for (T entity : entities) {
        	session.save(entity);
            // The test uses i before it is incremented, so the session is flushed and cleared
            // after the 1st, 51st, 101st entity and so on. This keeps the session's first-level
            // cache from growing over a long list. Entities saved after the last flush are written
            // when the session is next flushed.
            if (i++ % BATCH_SIZE == 0) {
                session.flush();
                session.clear();
            }
            
            // The returned list holds the same objects as the input, each now carrying its
            // generated key.
            ts.add(entity);
        }
        
        return ts;
    }
    
    /**
     * 按删除对象。
     *
     * @param id 主键		
     */
    public void delete (Long id) {  	
    
	    Session session = getSession();
	    // Loads the entity first so that a missing id is skipped silently instead of being passed
	    // to delete.
	    Object entity = session.get(clazz, id);
	    if(entity != null) {
	    	session.delete(entity);
	    }
    }
    
    /**
     * 按删除对象列表。
     *
     * @param ids 主键列表
     */
    public void delete (Long[] ids) {  
 	
 		// 批量删除，目的多次使用session，减少session创建数量
	    Session session = getSession();
	    int  i = 0;
	    for (Long id : ids) {
	    	// Same load-then-delete pattern as the single-id delete, so ids with no row are
	    	// skipped.
	    	Object entity = session.get(clazz, id);
	    	if(entity != null) {
	    		session.delete(entity);
	    	}
    	
	        // Same flush-and-clear schedule as the batch save: after the 1st, 51st, 101st id and
	        // so on.
	        if (i++ % BATCH_SIZE == 0) {
	            session.flush();
	            session.clear();
	        }
	    }	  	
    }    
    
    /**
     * Bulk HQL delete of the rows whose property equals value, for example "delete ...Order as
     * model where model.status= ?" with the value bound at position 0. A null value uses "is null"
     * and binds nothing. The property name is spliced into the text as given. Entities already
     * loaded in the session are not changed by the bulk statement.
     */
    public void delete (String property, Object value) {  
        try {   
    	
        	String hql = null;
        	Query query = null;
        	if(value != null) {
        		hql = new StringBuilder("delete ").append(clazz.getName()).append(" as model where model.")
        				.append(property).append("= ?").toString();
        		query = getSession().createQuery(hql);            		
        		query.setParameter(0, value);
        	}
        	else {
        		hql = new StringBuilder("delete ").append(clazz.getName()).append(" as model where model.")
        				.append(property).append(" is null").toString();
        		query = getSession().createQuery(hql);
        	}
    	
        	query.executeUpdate();
        }
        catch(HibernateException e){            		
            // Logs with the entity class and rethrows the same exception.
            logger.error(new StringBuilder("delete ").append(clazz).append(" by property failed").toString(),e);
            throw e;
        }
   }    
    
    /**
     * 按删除对象。
     *
     * @param entity 对象
     */
    public void delete (T entity) {  
    	getSession().delete(entity);
    }   

    /**
     * 按删除对象列表。
     *
     * @param entities 对象列表
     */
    public void delete (List<T> entities) {  
 	
 		// 批量删除，目的多次使用session，减少session创建数量
        Session session = getSession();
        int i = 0;
        for (T t : entities) {
            session.delete(t);
            if (i++ % BATCH_SIZE == 0) {
                session.flush();
                session.clear();
            }
        }
    }    
    
    /**
     * 按更新对象。
     *
     * @param entity 对象
     */
    public void update (T entity) {  
    	getSession().update(entity);
    }     
    
    /**
     * 按更新对象列表。
     *
     * @param entities 对象列表
     */
    public void update (List<T> entities) {  
 	
 		// 批量更新，目的多次使用session，减少session创建数量
        Session session = getSession();
        int i = 0;
        for (T t : entities) {
            session.update(t);
            if (i++ % BATCH_SIZE == 0) {
                session.flush();
                session.clear();
            }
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
            	
        // Produces, for example, "update ...Order as model set model.status=? where model.id=?",
        // so the entity's key property must be named id. The value binds to position 0 and the id
        // to position 1.
        String hql = new StringBuilder("update ").append(clazz.getName()).append(" as model set model.")
        		.append(property).append("=? where model.id=?").toString();
        Query query = getSession().createQuery(hql);
        query.setParameter(0, value);
        query.setParameter(1, id);
        query.executeUpdate();
    }  
    
    /**
     * 按更新对象多个属性。
     *
     * @param id 主键
     * @param properties 对象属性
     * @param values 对象属性值
     */
    public void update (Long id, String properties[], Object values[]) {        	
            	
        StringBuilder hql = new StringBuilder();
        hql.append("update ").append(clazz.getName()).append(" as model ");
        hql.append("set ");
        for (int i = 0;i < properties.length;i ++) {
        	String prop = properties[i];
        	
        	hql.append("model.").append(prop).append("=?,");
        }
        
        // Replaces the trailing comma with a space. For properties {name, age} the text becomes
        // "update ...Order as model set model.name=?,model.age=? where model.id= ?".
        hql.replace(hql.length() - 1, hql.length(), " ");
        hql.append("where model.id= ?");
        
        Query query = getSession().createQuery(hql.toString());
        // Values bind to positions 0 to n-1 and the id to n, so values must have at least as many
        // entries as properties.
        for (int i = 0;i < properties.length;i ++) {
        	query.setParameter(i, values[i]);
        }
        query.setParameter(properties.length, id);
        query.executeUpdate();
    }   
    
    /**
     * 按更新或保存对象。
     *
     * @param entity 对象
     */
    public void saveOrUpdate (T entity) {  
    	getSession().saveOrUpdate(entity);  
    } 
    
    /**
     * 按更新或保存对象列表。
     *
     * @param entities 对象列表
     */
    public void saveOrUpdate (List<T> entities) {  
    	
        Session session = getSession();
        int i = 0;
        for (T t : entities) {
            session.saveOrUpdate(t);
            if (i++ % BATCH_SIZE == 0) {
                session.flush();
                session.clear();
            }
        }
    }    
    
    public T merge (T entity) {    	
        // The returned persistent instance is what callers get back, not the argument.
        entity = (T)getSession().merge(entity);        
        return entity;
    }
    
    public List<T> merge (List<T> entities) {      	
        
        List<T> ts = new ArrayList<T>();
    	
        Session session = getSession();
        int i = 0;
        for (T entity : entities) {
        	// Collects the merged instances rather than the arguments.
        	T t = (T)session.merge(entity);
            if (i++ % BATCH_SIZE == 0) {
                session.flush();
                session.clear();
            }
            
            ts.add(t);
        }
        
        return ts;
    }      
    
    /**
     * 按查询对象。
     *
     * @param id 主键	
     * @return 实体对象
     */
    public T find (Long id) {    	
        // session.get returns null when no row has this id.
        T entity = getSession().get(clazz, id);        
        return entity;
    }
    
    /**
     * 按查询对象列表。
     *
     * @param ids 主键列表
     * @return 实体对象列表
     */
    public List<T> find(Long[] ids) {  
    	
        List<T> entities = new ArrayList<T>();  	
    	
	    // Each id is loaded separately, and ids with no row are left out, so the result can be
	    // shorter than ids.
	    for (Long id : ids) {
	        T entity = getSession().get(clazz, id);   
	        if(entity != null) {
	        	entities.add(entity);
	        }
	    }
        
        return entities;
    }      
    
    public List<T> findAll () {  
    	
    	List<T> entities = new ArrayList<T>();
    	  
        StringBuilder sb = new StringBuilder();
        // HQL with no where clause, so every row of the entity is returned.
        sb.append("from ").append(clazz.getName());
        	        
        List<T> queryResult = getSession().createQuery(sb.toString()).list();
        entities.addAll(queryResult);
        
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
    	
        String hql = null;
        Query query = null;
        // A null value switches to "is null" and binds no parameter.
        if(value != null) {
        	hql = new StringBuilder("from ").append(clazz.getName()).append(" as model where model.")
        			.append(property).append("= ?").toString();
        	query = getSession().createQuery(hql);            		
            query.setParameter(0, value);
        }
        else {
        	hql = new StringBuilder("from ").append(clazz.getName()).append(" as model where model.")
        			.append(property).append(" is null").toString();
        	query = getSession().createQuery(hql);
        }
    
        entities.addAll(query.list());
    	
        return entities;
    } 

    /**
     * 按属性值范围查询对象列表。
     *
     * @param property 属性
     * @param values 属性值列表
     * @return 实体对象列表
     */
    public List<T> find (String property, Object[] values) {    	
        
        List<T> entities = new ArrayList<T>();       

        // ---------------- 批量查询 ----------------
        for (Object value : values) { 
            
            String hql = null;
        	Query query = null;
        	if(value != null) {
        		hql = new StringBuilder("from ").append(clazz.getName()).append(" as model where model.")
	    				.append(property).append("= ?").toString();
        		query = getSession().createQuery(hql);            		
        		query.setParameter(0, value);
        	}
        	else {
        		hql = new StringBuilder("from ").append(clazz.getName()).append(" as model where model.")
        				.append(property).append(" is null").toString();
        		query = getSession().createQuery(hql);
        	}

        	entities.addAll(query.list());
        }
        
        return entities;
    }    
    
    /**
     * 按多属性值范围查询对象列表。多属性要求一一对应。
     *
     * @param properties 属性
     * @param values 属性值列表
     * @return 实体对象列表
     */
    public List<T> find (String[] properties, Object[] values) {    	
        
        List<T> entities = new ArrayList<T>();        

        StringBuilder hql = new StringBuilder();
        hql.append("FROM ").append(clazz.getName()).append(" as model where 1=1 ");   
        
        for (int i = 0;i < properties.length;i ++) {
        	String property = properties[i];
        	Object value = values[i];
        	
        	// A null becomes "is null" with no placeholder, so placeholder positions count only
        	// the non-null values.
        	if(value != null) {
        		hql.append("AND model.").append(property).append("= ? ");
        	}
        	else {
        		hql.append("AND model.").append(property).append(" is null ");
        	}
        }      
                
    	// 给值匹配的hql参数赋值
    	Query query = getSession().createQuery(hql.toString());
		int index = 0;
        // The index advances only for non-null values, to match the placeholders. For example,
        // properties {a, b, c} with values {1, null, 3} give "... AND model.a= ? AND model.b is
        // null AND model.c= ? " with 1 at position 0 and 3 at position 1.
        for (int i = 0;i < values.length;i ++) {
        	if(values[i] != null) {
        		query.setParameter(index++, values[i]);
        	}
        }
    	
        entities.addAll(query.list());
    	
        return entities;   
    }      
    
    /**
     * 按实体样例查询对象列表。
     *
     * @param example 查询条件实体对象
     * @return 实体对象列表
     */
    public List<T> findByExample (T example) {    	
    	
         List<T> entities = new ArrayList<T>();  
         
         Criteria query = getSession().createCriteria(clazz);
         // excludeZeroes leaves out properties that are null or zero, so only the set, non-zero
         // properties of the example constrain the criteria.
         query.add(Example.create(example)
        		 .excludeZeroes());
  	     entities.addAll(query.list());
         
         return entities;
    }    

    /**
     * 按SQL 查询对象列表。
     *
     * @param sql		
     * @return 实体对象列表
     */
    public List<T> findBySQL(String sql) {
    	
    	List<T> entities = new ArrayList<T>();
    	
      	// The string goes to createQuery and so is parsed as HQL.
      	Query query = getSession().createQuery(sql);
      	entities.addAll(query.list());
      	
      	return entities;
    }
    
	// ---------------------- 其它操作 ----------------------

	/**
	 * 保存或更新实体对象
	 * @param entityList
	 */
	@Deprecated
	public void saveOrUpdateEntityList(List<T> entityList) {
		for(T entity : entityList) {
			// Calls through this, so a subclass override of saveOrUpdate runs for each entity.
			this.saveOrUpdate(entity);
		}
	}
	
	/**
	 * 合并实体对象
	 * @param entityList
	 */
	@Deprecated	
	public void mergeEntityList(List<T> entityList) {
		for(T entity : entityList) {
			// The merged instances are discarded.
			this.merge(entity);
		}
	}
    
	// ---------------------- getset方法 ----------------------
	
	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public Class<T> getClazz() {
		return clazz;
	}

	public void setClazz(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public void deleteWhereClause(String whereClause) {
		String hql = null;
		// A null or blank clause logs a warning and returns without running any query.
		if(whereClause==null || whereClause.trim().equals("")){
			logger.warn(new StringBuilder("deleteWhereClause in ").append(clazz).append(" must have a Where Clause not EMPTY").toString());
			return;
		}
		try {
	    	Query query = null;
	    	// The clause is appended verbatim after "where", with model as the alias, for example
	    	// "delete ...Order as model where model.status = 'X'", and runs as a bulk HQL delete.
	    	hql = new StringBuilder("delete ").append(clazz.getName()).append(" as model where ")
	    			.append(whereClause).toString();
	    	query = getSession().createQuery(hql);           		         		    	
	    	query.executeUpdate();
	    }catch(HibernateException e){            		
	        // Logs the HQL that failed and rethrows the exception.
	        logger.error(hql,e);
	        throw e;
	    }
		
	}

	
}
