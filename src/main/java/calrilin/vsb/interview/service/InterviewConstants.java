/*
 * Integer codes for speaker roles and word types, which InterviewService passes to the speaker and
 * word DAO lookups.
 */
package calrilin.vsb.interview.service;

public class InterviewConstants {
   public static int INTERVIEW_GENTLEMEN=5;//嘉宾
   public static int INTERVIEW_COMPERES=3;//主持
   public static int INTERVIEW_SECRETARY=4;//秘书
   
   public static int INTERVIEW_GUESSER=1;//竞猜人员
   public static int INTERVIEW_MEMBER=2;//会员
   
   public static int WBWORDS_GCWORD=1;//竞猜词
   public static int WBWORDS_GENERAL=2;//普通词
}
