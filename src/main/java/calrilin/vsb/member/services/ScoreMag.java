/*
 * Static wrappers that create a ScoreManager for the given owner and hand it the work of clearing,
 * adding and looking up member scores.
 */
package calrilin.vsb.member.services;

import calrilin.vsb.member.config.ScoreManager;

public class ScoreMag {

	public static boolean clearScore(int memberid,String owner) {
		ScoreManager sm=new ScoreManager(owner);
		return sm.clearScore(memberid);
	}

	public static boolean clearScore(int[] memberarr,String owner) {
		// Stops at the first member whose clear fails. An empty array returns false because ok
		// starts false.
		boolean ok = false;
		for (int i = 0; i < memberarr.length; i++) {
			ok=ScoreMag.clearScore(memberarr[i], owner);
			if(!ok)
				break;
		}
		return ok;
	}
		public static boolean clearScore(String owner) {
			ScoreManager sm=new ScoreManager(owner);
	 
		return sm.clearScore();
	}
		 

	public static boolean addScore(String owner, int memberid, int scoretype,
			int score, String wbremark) {
	new ScoreManager(owner);
		return  ScoreManager.setScore(owner,memberid, scoretype, score, wbremark);
	}

	public static boolean addScore(String owner, int memberid, int scoretype,
		 String wbremark) {
	new ScoreManager(owner);
		// The amount added is the score configured for scoretype, read through getScoreByStype.
		return  ScoreManager.setScore(owner,memberid, scoretype, ScoreMag.getScoreByStype(owner,scoretype), wbremark);
	}
	public static int getScoreByStype(String owner,int scoretype){
		ScoreManager sm=new ScoreManager(owner);
		return sm.getScoreByStype( scoretype);
		 
	}

	
	 
	public static String getSelectState(int value, int arg) {
		if (value == arg) {
			return "selected";
		}
		return "";
	}

	public static void main(String args[]) {
		new ScoreMag();

	}

}
