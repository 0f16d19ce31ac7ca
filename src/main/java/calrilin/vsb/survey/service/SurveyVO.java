/*
 * Result holder filled by SurveyDMZWService. list, wbquestionlist and num each start empty or at
 * 0, and each method sets just one of them.
 */
package calrilin.vsb.survey.service;

import java.util.ArrayList;
import java.util.List;

public class SurveyVO {

	/**
	 * 问题的集合.
	 */
	private List list = new ArrayList();

	/**
	 * 问题及其答案的相对应集合
	 */
	private List wbquestionlist = new ArrayList();

	/**
	 * 问题投票的总数
	 */
	private int num;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List getWbquestionlist() {
		return wbquestionlist;
	}

	public void setWbquestionlist(List wbquestionlist) {
		this.wbquestionlist = wbquestionlist;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

}
