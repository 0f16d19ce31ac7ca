package calrilin.vsb.site.newsstatistic.action;

import java.util.List;

import calrilin.core.StringUtil;
import calrilin.vsb.site.newsstatistic.util.StatisticUitl;
import calrilin.vsb.site.newsstatistic.value.StatisticVO;
import calrilin.wbst.com.BaseAction;

public class NewsStatisticAction extends BaseAction {
	/**
	 * Counts the articles of each sub-column of the component's column (the whole tree when no
	 * column is set), most first, as the cells treename and newscount.
	 */
	public void doAction() throws Exception {
		int treeid = (columnId == null || columnId.equals("")) ? 0 : StringUtil.parseInt(columnId);
		List list = StatisticUitl.getInstance(owner).getStatisticList(treeid, false);
		for (int i = 0; i < list.size(); i++) {
			StatisticVO vo = (StatisticVO) list.get(i);
			forceAddCell("treename", vo.getTreename());
			forceAddCell("newscount", String.valueOf(vo.getNewscount()));
		}
	}

	/**
	 * Always returns the same content page, whatever layoutUrl is.
	 */
	public String getContentUrl(String layoutUrl) throws Exception {
		return "/system/_component/statistic/tnewstatiscontent.jsp";
	}
}
