/*
 * Declares only a public no-argument constructor and holds no state.
 */
package calrilin.vsb.services.site;

/**
 * 站点的链接管理
 */
public class Links {
	public Links() {
	}
}
