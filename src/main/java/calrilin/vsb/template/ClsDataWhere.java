/*
 * Empty class with only a no-argument constructor and no state.
 */
package calrilin.vsb.template;

/**
 * 清理数据的限制
 *
 */
public class ClsDataWhere {

	public ClsDataWhere() {
	}
}
