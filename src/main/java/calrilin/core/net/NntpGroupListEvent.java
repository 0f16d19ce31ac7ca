package calrilin.core.net;

import java.util.EventObject;

/**
 * Describes one group per event, and fields keep their defaults unless the sender sets them.
 */
public class NntpGroupListEvent extends EventObject{
	public String group = null;							// group name
	public int firstArticle = 0;							// first article number
	public int lastArticle = 0;							// last article number
	public boolean canPost = false;						// true if posting is allowed
		
	NntpGroupListEvent (Object source) {
		super(source);
	}
	
}
