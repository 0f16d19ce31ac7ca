/*
 * Loads every filter row of the owner through that owner's DAO adapter and splits each row's
 * content on ';'. Each non-empty word found in the text is replaced by the mask, repeated once per
 * character of the word.
 */
package calrilin.vsb.leadermail.util;

import java.util.List;

import calrilin.core.StringUtil;
import calrilin.vsb.message.dao.MsgDAOFactory;
import calrilin.vsb.message.entity.Wbfilter;

/**
 * 敏感词过滤：敏感词取自本机构所有的过滤器设置(wbfilter，以";"分隔)。
 */
public class LeaderMailContext {

	/**
	 * 把text中的每个敏感词按字数换成mask
	 */
	public static String filterSensitiveWords(String text, String mask, String owner) {
		// null or empty text is returned as it is, with no database query.
		if (text == null || "".equals(text))
			return text;
		List filters = MsgDAOFactory.getAdapter(owner).find(Wbfilter.class,
				"select wbfilterid,owner,wbviewid,wbcontent from wbfilter where owner = ?", new Object[] { owner });
		for (int i = 0; i < filters.size(); i++) {
			String[] words = ((Wbfilter) filters.get(i)).getWbcontent().split(";");
			for (int j = 0; j < words.length; j++) {
				String word = words[j].trim();
				if (word.length() == 0)
					continue;
				StringBuffer masked = new StringBuffer();
				// The word "abc" with mask "*" becomes "***", and a longer mask repeats whole, so
				// "##" gives "######".
				for (int k = 0; k < word.length(); k++)
					masked.append(mask);
				// Each word is replaced in text already masked by earlier words, so the order of
				// filters and words can change the result.
				text = StringUtil.replace(text, word, masked.toString());
			}
		}
		return text;
	}
}
