/*
 * Maps purview codes 0 to 2 to their names and back, and each code equals its index in PTS.
 */
package calrilin.vsb.services;

public class PurviewType {
	public static final int PT_NORMAL = 0;
	public static final int PT_TREE = 1;
	public static final int PT_MENU = 2;
	
	public static final String[] PTS = new String[]{
		"PT_NORMAL",
		"PT_TREE",
		"PT_MENU"
	};
		
		public static String getType(int type){
			// Unlike ContentType, these codes are 0-based: 2 gives "PT_MENU", and any code outside
			// 0..2 gives an empty string.
			if(type<0 || type>= PTS.length) return "";
			return PTS[type];
		}
		
		public static int getType(String type){
			for(int i=0;i<PTS.length;i++)
				if(type.equalsIgnoreCase(PTS[i])) return i;
			return -1;
		}
}
