/*
 * Holds a whole result list in memory and serves it one page at a time. init must be called first:
 * it stores the list and derives totlenum and totlepages, which getSurvey then uses to pick a
 * page.
 */
package calrilin.vsb.survey.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问卷列表类
 */
public class SurveyList implements Serializable
{
	private List surveylist = new ArrayList();

	private int totlepages = 0; // 总页数

	private int totlenum = 0; // 信息条数

	private int pagenum = 20; // 每页条数

	private int currentpage = 1; // 当前页

	public void init(List list, int onepagenum)
	{
		this.surveylist = list;
		totlenum = surveylist.size();
		System.out.println("共找到新闻个数:=" + totlenum);
		// A page size of 0 keeps the current pagenum (20 by default), which also prevents division
		// by zero below.
		if(onepagenum != 0)
		{
			pagenum = onepagenum;
		}
		if(totlenum > 0)
		{
			// This is ceiling division. With 45 items and 20 per page, 45 % 20 = 5, so there are
			// 45 / 20 + 1 = 3 pages.
			totlepages = ((totlenum % pagenum) == 0) ? (totlenum / pagenum) : (totlenum / pagenum + 1);
		}
	}

	public List getSurvey(int num)
	{
		List subnewsidlist = new ArrayList();
		if(totlenum > 0)
		{
			// An out-of-range page is clamped to between 1 and totlepages. With 45 items, page 9
			// becomes page 3: index 40 to 60, trimmed to 45.
			if(num <= 0)
			{
				num = 1;
			}
			else if(num >= totlepages)
			{
				num = totlepages;
			}
			int firstindex = (num - 1) * pagenum;
			int lastindex = num * pagenum;
			if(lastindex >= surveylist.size())
			{
				lastindex = surveylist.size();
			}
			// subList returns a view backed by surveylist, not a separate copy.
			subnewsidlist = surveylist.subList(firstindex, lastindex);
		}
		return subnewsidlist;
	}

	public int getCurrentpage()
	{
		return currentpage;
	}

	public void setCurrentpage(int currentpage)
	{
		this.currentpage = currentpage;
	}

	public int getPagenum()
	{
		return pagenum;
	}

	public void setPagenum(int pagenum)
	{
		this.pagenum = pagenum;
	}

	public List getSurveylist()
	{
		return surveylist;
	}

	public void setSurveylist(List surveylist)
	{
		this.surveylist = surveylist;
	}

	public int getTotlenum()
	{
		return totlenum;
	}

	public void setTotlenum(int totlenum)
	{
		this.totlenum = totlenum;
	}

	public int getTotlepages()
	{
		return totlepages;
	}

	/**
	 * This setter and the other setters only store values; only init derives totlepages.
	 */
	public void setTotlepages(int totlepages)
	{
		this.totlepages = totlepages;
	}

}
