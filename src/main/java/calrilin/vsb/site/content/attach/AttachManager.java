/*
 * Attachment manager with only an empty no-argument constructor.
 */
package calrilin.vsb.site.content.attach;

public class AttachManager {

	public AttachManager() {
	}
}
