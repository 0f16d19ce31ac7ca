package calrilin.core.frame.db.list;

/**
 * Supplies statement text with its filter already applied.
 */
public interface ResultFilter {
	/**
	 * Get the filtered statement.
	 * 
	 * @return the filtered statement
	 */
	String getFilteredStatement();
}
