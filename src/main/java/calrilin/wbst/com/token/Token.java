/*
 * Keeps per-session one-use submit keys. createToken stores a Token in the session under TOKEN,
 * pushes a random key onto it and exposes that key as request attribute TOKENKEY. isValidateToken
 * later looks up the submitted key and removes it on a match, so each key is accepted once. A
 * session holds at most tokenSize outstanding keys, and the oldest is dropped first.
 */
package calrilin.wbst.com.token;

import java.security.SecureRandom;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class Token {

	public static final String TOKEN = "TOKEN";
	public static final String TOKEN_KEY = "TOKENKEY";

	private static final SecureRandom RANDOM = new SecureRandom();

	Stack token = new Stack();
	/**
	 * Static, so setTokenSize changes the cap for every session's Token at once; the default is 3.
	 */
	static int tokenSize = 3;

	String push(){
		long key = RANDOM.nextLong();
		String tokenkey = String.valueOf(key);
		token.add(tokenkey);
		// Example with size 3: a fourth push leaves four entries, so index 0, the oldest key, is
		// removed and the three newest remain.
		if(token.size() > getTokenSize()){
			pop(0);
		}
		return tokenkey;
	}

	void pop(int tokenLoc){
		token.remove(tokenLoc);
	}


	boolean isFind(String tk){
		boolean result = false;
		for(int i=0; i < token.size(); i++){
			if(tk.equals(token.get(i))){
				result = true;
				// Removing the matched key makes it single-use, so submitting the same key again
				// fails.
				pop(i);
				break;
			}
		}
		return result;
	}

	/**
	 * 创建一个提交令牌
	 */
	public static String createToken(HttpServletRequest request){
		HttpSession session = request.getSession(true);
		Object obj = session.getAttribute(TOKEN);
		Token token = new Token();
		if(obj != null){
			token = (Token)obj;
		}else{
			 session.setAttribute(TOKEN, token);
		}

		String result = token.push();
		request.setAttribute(TOKEN_KEY, result);
		return result;
	}

	/**
	 * 检查令牌是否合法
	 */
	public static boolean isValidateToken(HttpServletRequest request){
		HttpSession session = request.getSession(true);
		Object obj = session.getAttribute(TOKEN);
		if(obj == null){
			return false;
		}
		// A form parameter takes precedence; the request attribute that createToken sets covers a
		// check made within the same request.
		String tempToken = request.getParameter(TOKEN_KEY);

		if(tempToken == null){
			tempToken = (String)request.getAttribute(TOKEN_KEY);
			if(tempToken == null){
				return false;
			}
		}
		Token token= (Token)obj;
		return token.isFind(tempToken);
	}

	/**
	 * 重置令牌
	 */
	public static void resetToken(HttpServletRequest request){
		HttpSession session = request.getSession(true);
		// Dropping the whole Token discards every outstanding key; the next createToken starts a
		// new, empty one.
		session.removeAttribute(TOKEN);
	}

	/**
	 * 获得保存提交令牌的大小
	 * @return int
	 */
	public static int getTokenSize() {
		return tokenSize;
	}

	/**
	 * 设置保存提交令牌的大小
	 */
	public static void setTokenSize(int i) {
		tokenSize = i;
	}

}
