/*
 * Declares only a public no-argument constructor and holds no state.
 */
package calrilin.vsb.services.site;

/**
 * 站点的树状目录结构管理
 */
public class Tree {
	public Tree() {
	}
}
