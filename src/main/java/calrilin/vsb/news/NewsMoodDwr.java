/*
 * Handles news mood voting over DWR. getMood returns one entry per mood with its vote count, the
 * grand total, a bar height scaled by its share, and a flag on the highest count. saveMoodVote
 * records a vote under the requesting client's IP and can refuse a repeat vote from the same IP
 * inside a day limit. Before the vote is saved it makes sure the news has one placeholder row,
 * with an empty IP, for each current mood of the owner. Counts take column 2 plus column 3 less
 * one.
 */
package calrilin.vsb.news;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.WebContextFactory;

import calrilin.core.db.query.Record;
import calrilin.vsb.dao.NewsmoodDao;
import calrilin.vsb.entity.WbdynamicMood;
import calrilin.vsb.entity.Wbnewsmood;
import calrilin.vsb.entity.Wbnewsmoodvote;

public class NewsMoodDwr {

	private HttpServletRequest getRequest() {
		return WebContextFactory.get().getHttpServletRequest();
	}

	/**
	 * For each record, adds column 2 to column 3, with column 3 reduced by one when it is
	 * positive. Values (4, 3) give 6. Any exception makes the whole total 0.
	 */
	private int countVotes(Vector v) {
		int result = 0;
		try {
			for (int i = 0; v != null && i < v.size(); i++) {
				Record r = (Record) v.get(i);
				int temp = r.getValue(3).asInt(0);
				if (temp > 0) {
					temp = temp - 1;
				}
				result += r.getValue(2).asInt(0) + temp;
			}
			return result;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns null when any argument is not positive, when there are no vote records, or on an
	 * exception.
	 */
	public WbdynamicMood[] getMood(int owner, int newsid, int imageHeight) {
		WbdynamicMood[] values = null;
		if (owner > 0 && newsid > 0 && imageHeight > 0) {
			int totalsize = 0;
			int topflag = -1;
			int topvalue = -1;
			try {
				Vector v = NewsmoodDao.getMoodVote(owner, newsid);
				totalsize = countVotes(v);
				for (int i = 0; v != null && i < v.size(); i++) {
					if (i == 0) {
						values = new WbdynamicMood[v.size()];
					}
					Record r = (Record) v.get(i);

					values[i] = new WbdynamicMood();
					values[i].setTotalsize(String.valueOf(totalsize));
					values[i].setName(r.getValue(1).asString(""));
					values[i].setImagepath(r.getValue(5).asString(""));
					// 其他投票数
					int temp = r.getValue(3).asInt(0);
					if (temp > 0) {
						temp = temp - 1;
					}
					// 项目投票数
					int tempsize = r.getValue(2).asInt(0) + temp;
					values[i].setSize(String.valueOf(tempsize));
					// 查找投票数最大值
					if ((tempsize > 0) && (tempsize > topvalue)) {
						topflag = i;
						topvalue = tempsize;
					}
					// 改变图片大小
					if (totalsize > 0) {
						DecimalFormat df = new DecimalFormat("##.##");
						// The share tempsize*100/(totalsize*100.0) is formatted to at most two
						// decimals and then multiplied by the height. With 3 of 8 votes and a
						// height of 100, 0.375 becomes "0.38", giving 38.0.
						float iheihgt = imageHeight * Float.parseFloat(df.format(tempsize*100/(totalsize*100.0)));
						values[i].setPercentsize(String.valueOf(iheihgt));
					} else {
						values[i].setPercentsize("0");
					}
					// 投票数最大值
					if (i == v.size() - 1) {
						if ((topflag > -1) && (topvalue > -1)) {
							values[topflag].setIstop(true);
						}
					}
				}
				return values;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	// 添加内容与心情项目对应关系
	private void addMoodVotes(int wbnewsid, int owner) {
		Wbnewsmood[] moods = NewsmoodDao.getNewsmoodsByOwner(owner);
		for (int i = 0; moods != null && i < moods.length; i++) {
			Wbnewsmoodvote vote = new Wbnewsmoodvote();
			vote.setWbdate(new Date());
			vote.setWbip("");
			vote.setWbnewsid(wbnewsid);
			vote.setWbnewsmoodid(moods[i].getWbnewsmoodid());
			vote.setOwner(owner);
			NewsmoodDao.saveMoodVote(vote);
		}
	}

	private static Date addDays(Date date, int limitdays) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding to DAY_OF_YEAR rolls over month and year boundaries.
		calendar.add(Calendar.DAY_OF_YEAR, limitdays /* 天数 */);
		return calendar.getTime();

	}

	/**
	 * Returns -2 for a non-positive id, -3 for a repeat vote inside the limit, -1 on an exception,
	 * and 0 when the vote is saved.
	 */
	public int saveMoodVote(int wbnewsid, int wbnewsmoodid, int owner,
			boolean isiplimit, int iplimitday) {
		if (owner > 0 && wbnewsmoodid > 0 && wbnewsid > 0) {
			String ip = getRequest().getRemoteAddr();
			// 同一IP在限制天数内不能重复投票
			if (isiplimit) {
				Wbnewsmoodvote value = NewsmoodDao.getVoteByIpNewsid(ip,
						wbnewsid);
				if (value != null) {
					// Refused while now is before the last vote's date plus iplimitday days. With
					// a vote on day 1 and a limit of 2, votes are blocked until day 3.
					if (new Date().before(addDays(value.getWbdate(),iplimitday))) {
						return -3;
					}
				}
			}
			try {
				// 内容没有项目与之对应
				if (NewsmoodDao.getMoodVoteCount(owner, wbnewsid, -1) == 0) {
					addMoodVotes(wbnewsid, owner);
				} else {
					// 项目与内容的对应不是最新的
					if (NewsmoodDao.getIsEqualsMood(owner, wbnewsid, -1)) {
						// 删除过时的对应
						NewsmoodDao.delNotEqualsMood(owner, wbnewsid);
						addMoodVotes(wbnewsid, owner);
					}
				}
				// The real vote row carries the client IP, which later repeat checks match
				// against.
				Wbnewsmoodvote vote = new Wbnewsmoodvote();
				vote.setWbdate(new Date());
				vote.setWbip(ip);
				vote.setWbnewsid(wbnewsid);
				vote.setWbnewsmoodid(wbnewsmoodid);
				vote.setOwner(owner);
				NewsmoodDao.saveMoodVote(vote);
				return 0;
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -2;
		}
	}
}
