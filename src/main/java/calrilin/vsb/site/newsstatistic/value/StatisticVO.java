/*
 * Holds one column's name and article total, and orders rows by article count for
 * StatisticUitl.sort.
 */
package calrilin.vsb.site.newsstatistic.value;

public class StatisticVO {
	public StatisticVO() {
	}

	private String treename = "";

	private int newscount;

	public int getNewscount() {
		return newscount;
	}

	public void setNewscount(int newscount) {
		this.newscount = newscount;
	}

	public String getTreename() {
		return treename;
	}

	public void setTreename(String treename) {
		this.treename = treename;
	}
	
	/**
	 * Returns true only when this row's count is strictly greater. Equal counts therefore return
	 * false and are never swapped.
	 */
	public boolean compare(StatisticVO sv){
		if(this.newscount > sv.newscount){
			return true;
		}
		return false;
	}
}
