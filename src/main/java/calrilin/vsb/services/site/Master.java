/*
 * Declares only a public no-argument constructor and holds no state.
 */
package calrilin.vsb.services.site;

/**
 * 站点的根内容管理
 */
public class Master {
	public Master() {
	}
}
