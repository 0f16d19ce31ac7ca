/*
 * Compiles a parenthesised LDAP string filter, held as bytes, into a CAsn encoding. getAsn parses
 * once and caches the result. parse either hands a simple item to parseItem or, after '&', '|' or
 * '!', has nextSubFilter split off each operand as a new LdapFilter over the same array. It
 * compiles each operand through that instance's getAsn and wraps the parts under the operator tag.
 * Every syntax error, including running off the array, becomes a NetException with code 335.
 */
package calrilin.core.net;

import java.io.ByteArrayOutputStream;

class LdapFilter {

  private final static char	AND_OP		= '&'; 
  private final static char	OR_OP		= '|'; 
  private final static char	NOT_OP		= '!';
  private final static char	STAR		= '*'; 
  private final static char	APPROX_OP	= '~'; 
  private final static char	EQUAL_OP	= '=';
  private final static char	GREATER_OP	= '>';
  private final static char	LESS_OP		= '<';
  private final static char	OPEN_PAREN	= '(';
  private final static char	CLOSE_PAREN	= ')';
  private final static char	BACKSLASH	= '\\';
  
  private final static int	TAG_AND		= 0xA0;		// CONTEXT_SPECIFIC + CONSTRUCTED + 0
  private final static int	TAG_OR		= 0xA1;		// CONTEXT_SPECIFIC + CONSTRUCTED + 1
  private final static int	TAG_NOT		= 0xA2;		// CONTEXT_SPECIFIC + CONSTRUCTED + 2
  private final static int	TAG_EQUALITY	= 0xA3;		// CONTEXT_SPECIFIC + CONSTRUCTED + 3
  private final static int	TAG_SUBSTRINGS	= 0xA4;		// CONTEXT_SPECIFIC + CONSTRUCTED + 4
  private final static int	TAG_GREATER_OR_EQUAL = 0xA5;	// CONTEXT_SPECIFIC + CONSTRUCTED + 5
  private final static int	TAG_LESS_OR_EQUAL = 0xA6;	// CONTEXT_SPECIFIC + CONSTRUCTED + 6
  private final static int	TAG_PRESENT	= 0xA7;		// CONTEXT_SPECIFIC + CONSTRUCTED + 7
  private final static int	TAG_APPROX	= 0xA8;		// CONTEXT_SPECIFIC + CONSTRUCTED + 8

  private final static int	SUBSTRING_INITIAL = 0x80;	// CONTEXT_SPECIFIC + 0
  private final static int	SUBSTRING_ANY	= 0x81;		// CONTEXT_SPECIFIC + 1
  private final static int	SUBSTRING_FINAL = 0x82;		// CONTEXT_SPECIFIC + 2

  private byte[]		filter;
  /**
   * Cursor into filter, starting on this filter's '(' and moved forward by parse, parseItem and
   * nextSubFilter.
   */
  private int			pos;
  private CAsn			asn = null;

  LdapFilter(byte[] filterstr, int pos) {

    this.filter = filterstr;
    this.pos = pos;

  }

  /**
   * Example "(&(cn=a)(sn=b))": '&' picks TAG_AND, each operand is split off and compiled, and the
   * loop stops when nextSubFilter finds the final ')' instead of '('.
   */
  private void parse() throws NetException {

    try {

      if (filter[pos++] != OPEN_PAREN) throw new NetException(335);

      asn = new CAsn();
      char		tag;
      switch ((char) filter[pos]) {
	case NOT_OP :
	  tag = TAG_NOT;
	  break;
	case AND_OP :
	  tag = TAG_AND;
	  break;
	case OR_OP :
	  tag = TAG_OR;
	  break;
	default :
	  asn.append(parseItem().getBytes());
	  return;
      }

      pos ++;

      LdapFilter		subFilter;

      while ((subFilter = nextSubFilter()) != null) {
        asn.append(subFilter.getAsn().getBytes());
      }

      asn.makeSet(tag);

    } catch (ArrayIndexOutOfBoundsException e) {
      throw new NetException(335);
    }
  }

  //
  // Parses an elementary filter item: equality, approx, greater, less,
  // presence or substrings.
  // The filter part before the operator is the attribute; after it comes
  // either an assertion value or [ initial ] "*" ( any "*")* [ final ].
  // The assertion value is unescaped while it is read.
  //

  private CAsn parseItem() throws NetException {
 
    int			oldPos = pos;

    CAsn		asn = new CAsn();
    CAsn		substrAsn = null;
    char		asnTag;

    try {

      while (filter[pos] != EQUAL_OP) pos++;

      // the attribute ends before the first character of a two-character operator
      int		attEnd = pos;
      // Two-character operators end in '='; e.g. in "(age>=5)" the scan stops on '=' and the '>'
      // before it is excluded, leaving att "age".
      if (pos > oldPos && (filter[pos - 1] == LESS_OP || filter[pos - 1] == GREATER_OP
			   || filter[pos - 1] == APPROX_OP)) attEnd--;
      byte[]		att = new byte[attEnd - oldPos];
      System.arraycopy(filter, oldPos, att, 0, attEnd - oldPos);
      asn.appendStr(att);

      switch ((char) filter[pos - 1]) {
	case LESS_OP :
	  asnTag = TAG_LESS_OR_EQUAL;
	  break;
	case GREATER_OP :
	  asnTag = TAG_GREATER_OR_EQUAL;
	  break;
	case APPROX_OP :
	  asnTag = TAG_APPROX;
	  break;
	default :
	  // pos is still on '=', so pos + 1 is the first value byte; a leading '*' marks a presence or
	  // substring item.
	  if (filter[pos + 1] == STAR)
	    asnTag = TAG_PRESENT;
	  else
	    asnTag = TAG_EQUALITY;
	  break;
      }

      pos ++;
      ByteArrayOutputStream o = new ByteArrayOutputStream();

      while (true) {

	byte		b = filter[pos++];
	if (b == STAR) {
	  // For "(cn=*)" the star is skipped and the ')' branch then emits a presence item.
	  if (asnTag == TAG_PRESENT && filter[pos] == CLOSE_PAREN) continue;
	  // E.g. "(cn=ab*cd*ef)": the first star turns equality into substrings with initial "ab", the
	  // next adds any "cd", and ')' adds final "ef"; stars in <=, >= or ~= items are rejected.
	  if (asnTag == TAG_EQUALITY || asnTag == TAG_PRESENT) {
	    asnTag = TAG_SUBSTRINGS;
	    substrAsn = new CAsn();
	    if (o.size() > 0) substrAsn.appendStr(o.toByteArray(), SUBSTRING_INITIAL);
	  } else if (asnTag == TAG_SUBSTRINGS) {
	    substrAsn.appendStr(o.toByteArray(), SUBSTRING_ANY);
	  } else
	    throw new NetException(335);
	  o = new ByteArrayOutputStream();
	  continue;
	} else if (b == CLOSE_PAREN) {
	 
	  if (asnTag == TAG_PRESENT) {
	    asn.appendStr(att, asnTag);
	    return asn;
	  } if (asnTag == TAG_SUBSTRINGS) {
	    byte[]	t = o.toByteArray();
	    if (t.length > 0) substrAsn.appendStr(t, SUBSTRING_FINAL);
	    substrAsn.makeSequence();
	    asn.append(substrAsn.getBytes());
	  } else
	    asn.appendStr(o.toByteArray());
	  asn.makeSequence(asnTag);
	  return asn;
	
	} else if (b == BACKSLASH) {
	  // The byte after a backslash is kept literally, so "\)" stays in the value rather than
	  // ending the item.
	  b = filter[pos++];
        }

	o.write(b);
      }

    } catch (ArrayIndexOutOfBoundsException e) {
      throw new NetException(335);
    }

  }

  /**
   * Caching matters because parsing consumes pos, so the same instance cannot be parsed twice.
   */
  CAsn getAsn() throws NetException {

    if (asn == null) parse();
    return asn;

  }

  /**
   * Returns a new LdapFilter starting at the '(' under pos and moves pos past its matching ')';
   * returns null when pos is not on '(', ending the operand loop.
   */
  private LdapFilter nextSubFilter() throws NetException {

    int level = 0;
    int oldPos = pos;

    boolean inEscape = false;
    if (filter[pos] != OPEN_PAREN) return null;

    while (pos < filter.length) {
      byte b = filter[pos++];
      switch ((char) b) {
	case OPEN_PAREN : level ++; break;
	case CLOSE_PAREN : level --; break;
	// Skipping the escaped byte keeps "\(" and "\)" from changing the depth.
	case BACKSLASH  : pos++; break;
      }

      if (level == 0) return new LdapFilter(filter, oldPos);
    }

    throw new NetException(335);
  }
}
