/*
 * Result of one poll: the message count the page should keep as its next size, and the HTML for
 * messages it has not yet shown.
 */
package calrilin.vsb.interview.dwr;

public class Wbword {
  private int size=0; //number of messages the page now holds
  private String currentContent="";//newly added messages as HTML
  
  
  public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getCurrentContent() {
		return currentContent;
	}
	public void setCurrentContent(String currentContent) {
		this.currentContent = currentContent;
	}
  
  
}
