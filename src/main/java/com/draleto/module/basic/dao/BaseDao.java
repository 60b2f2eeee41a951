package com.draleto.module.basic.dao;

import java.util.List;

/**
 * <B>DAO接口。提供数据基本操作。</B><BR><BR>
 * <PRE>
 * 描述该队列的功能及实现的方法:
 *  1.DAO基于Hibernate。并且最大化使用其提供方法。
 *  2.基本方法是基于参数的（BO类），操作是基于ID主键。
 *  3.这类基于查询返回集合的方法，一定不会返回NULL，而是直接new ArrayList的空List
 *    因为业务层往往需要for增强循环，不允许NULL，做此声明，防止业务异常。
 *  4.它提供：
 *    基本添加、更新的方法。
 *    基本查询和删除方法。
 *    保存对象列表的方法，saveOrUpdate/merge。
 *    
 * </PRE>
 *
 * @param <T> Entity类
 */
public interface BaseDao<T> {

	// ---------------------- 参数 CRUD 方法 ----------------------
	/**
	 * 保存对象。自动生成主键。主键是long型。
	 *
	 * @param entity 对象
	 * 
	 * @return 保存后的的实体对象，主键自动生成
	 */
	public abstract T save(T entity);
	
	/**
	 * 保存对象列表。
	 *
	 * @param entities 对象列表
	 * 
	 * @return 保存后的实体对象的列表，主键自动生成
	 */
	public abstract List<T> save(List<T> entities);

	/**
	 * 按删除对象。
	 *
	 * @param id 主键		
	 */
	public abstract void delete(Long id);
	
	/**
	 * 按删除对象列表。
	 *
	 * @param ids 主键列表
	 */
	public abstract void delete(Long[] ids);
	
	/**
	 * 按删除对象。
	 *
	 * @param entity 对象
	 */
	public abstract void delete(T entity);
	
	/**
	 * 按删除对象列表。
	 *
	 * @param entities 对象列表
	 */
	public abstract void delete(List<T> entities);
	
	/**
	 * 按更新对象。
	 *
	 * @param entity 对象
	 */
	public abstract void update(T entity);
	
	/**
	 * 按更新对象列表。
	 *
	 * @param entities 对象列表
	 */
	public abstract void update(List<T> entities);
	
	/**
	 * 按更新对象单个属性。
	 *
	 * @param id 主键
	 * @param property 对象属性
	 * @param value 对象属性值
	 */
	public abstract void update(Long id, String property, Object value);
	
	/**
	 * 按更新对象多个属性。
	 *
	 * @param id 主键
	 * @param properties 对象属性
	 * @param values 对象属性值
	 */
	public abstract void update(Long id, String[] properties, Object[] values);
	
	/**
	 * 按更新或保存对象。
	 *
	 * @param entity 对象
	 */
	public abstract void saveOrUpdate(T entity);
	
	/**
	 * 按更新或保存对象列表。
	 *
	 * @param entities 对象列表
	 */
	public abstract void saveOrUpdate(List<T> entities);
	
	/**
	 * 按合并对象。
	 *
	 * @param entity 对象
	 * @return 合并的实体对象
	 */
	public abstract T merge(T entity);
	
	/**
	 * 按合并对象列表。
	 *
	 * @param entities 对象列表
	 * @return 合并的实体对象列表
	 */
	public abstract List<T> merge(List<T> entities);
	
	/**
	 * 按查询对象。
	 *
	 * @param id 主键	
	 * @return 实体对象
	 */
	public abstract T find(Long id);
	
	/**
	 * 按查询对象列表。
	 *
	 * @param ids 主键列表
	 * @return 实体对象列表
	 */
	public abstract List<T> find(Long[] ids);

	/**
	 * 按查询对象列表。
	 *
	 * @return 实体对象列表
	 */
	public abstract List<T> findAll();
	
	/**
	 * 按属性值查询对象列表。
	 *
	 * @param property 属性
	 * @param value 属性值
	 * @return 实体对象列表
	 */
	public abstract List<T> find(String property, Object value);
	
	/**
	 * 按属性值范围查询对象列表。
	 *
	 * @param property 属性
	 * @param values 属性值列表
	 * @return 实体对象列表
	 */
	public abstract List<T> find(String property, Object[] values);
	
	/**
	 * 按多个属性值范围查询对象列表。
	 *
	 * @param properties 属性
	 * @param values 属性值列表
	 * @return 实体对象列表
	 */
	public abstract List<T> find(String[] properties, Object[] values);
	
	/**
	 * 按属性值小范围查询对象列表。
	 *
	 * @param entity 查询条件实体对象
	 * @return 实体对象列表
	 */
	public abstract List<T> findByExample(T entity);

	/**
	 * 按SQL 查询对象列表。
	 *
	 * @param sql		
	 * @return 实体对象列表
	 */
	public abstract List<T> findBySQL(String sql);

	// ---------------------- 其它操作 ----------------------
	
	/**
	 * 保存或更新实体对象
	 * @param entityList
	 */
	@Deprecated
	public abstract  void saveOrUpdateEntityList(List<T> entityList);
	
	/**
	 * 合并实体对象
	 * @param entityList
	 */
	@Deprecated
	public abstract void mergeEntityList(List<T> entityList);
	
    /**
     * 按属性值小范围删除对象列表。
     *
     * @param property 属性
     * @param value 属性值
     */
    public abstract void delete(String property,Object value);
    
    /**
     * 按SQL WhereClause 删除对象列表。
     *
     * @param whereClause		 SQL WhereClause 
     */
    public abstract void deleteWhereClause(String whereClause);
}
