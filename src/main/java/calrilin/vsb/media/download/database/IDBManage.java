package calrilin.vsb.media.download.database;

import java.util.List;

import calrilin.core.frame.db.Value;

/**
 * 数据库处理的一些功能向外提供的接口
 */
public interface IDBManage {

	/**
	 * 数据库添加
	 * @param value 添加项封装
	 */
	public void add(Value value);

	/**
	 * 数据库删除
	 * @param value 删除项
	 */
	public void delete(Value value);

	/**
	 * 数据库查询
	 * @return 返回数据库查询的结果
	 */
	public List find(Class cls, String str, Object[] obj);

	/**
	 * 数据库更新
	 * @param value 更新项
	 */
	public void update(Value value);
}
