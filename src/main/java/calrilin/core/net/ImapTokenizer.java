/*
 * Each nextToken call reads one token at the cursor, moves past it and one following space, and
 * returns it. Any index error resets the cursor to the end and yields an empty string.
 */
package calrilin.core.net;

/**
 * Tokenizer for IMAP output.  Splits tokens by space, handling parenthesized lists,
 * quoted strings, and server literals ({number}CRLF text).
 */
class ImapTokenizer {

  private static final char OPEN_PAREN = '(';
  private static final char CLOSE_PAREN = ')';
  private static final char SPACE = ' ';
  private static final char OPEN_BRACE = '{';
  private static final char CLOSE_BRACE = '}';
  private static final char QUOTE = '"';
  private static final String CRLF = "\r\n";

  private String input;
  private int position = 0;
  private int length;

  ImapTokenizer(String response) {
    input = response;
    length = response.length();
  }

  /**
   * Drops the first and last characters, such as outer parentheses, before tokenizing; the
   * boolean's value is not read.
   */
  ImapTokenizer(String response, boolean removeParens) {
    this(response.substring(1, response.length() - 1));
  }

  boolean hasMoreTokens() {
    return position < length;
  }

  String lastToken() {
    // Returns the contents of the last quoted string
    int end = input.lastIndexOf(QUOTE);
    int begin = input.lastIndexOf(QUOTE, end - 1);
    try {
      return input.substring(begin + 1, end);
    } catch (IndexOutOfBoundsException ex) {
      return "";
    }
  }

  String nextToken() {
    try {
      int start = position;
      char c = input.charAt(position++);
      // For {5} followed by CRLF, then hello X, the cursor moves to 2+1+2+5 = 10, hello is
      // returned, and the space after it is skipped.
      if (c == OPEN_BRACE) {
        int braceEnd = input.indexOf(CLOSE_BRACE, position);
        int count = CIMAP.tryParseInt(input.substring(start + 1, braceEnd));
        position = braceEnd + 1 + CRLF.length() + count;
        int end = position;
        if ((position < length) && (input.charAt(position) == SPACE)) {
          ++position;
        }
        return input.substring(braceEnd + 1 + CRLF.length(), end);
      }
      if (c == QUOTE) {
        // The cursor jumps two past the closing quote, skipping one separator; with no closing
        // quote the substring call fails into the catch.
        position = input.indexOf(QUOTE, position) + 2;
        return input.substring(start + 1, position - 2);
      }
      // Depth is counted back down to zero while quoted strings and literals are skipped, so
      // parentheses inside them don't count. The list is returned with its outer parentheses.
      if (c == OPEN_PAREN) {
        int parens = 1;
        while ((position < length) && (parens != 0)) {
          switch (input.charAt(position++)) {
            case OPEN_PAREN:
              ++parens;
              break;
            case CLOSE_PAREN:
              --parens;
              break;
            case OPEN_BRACE:
              {
                int braceEnd = input.indexOf(CLOSE_BRACE, position);
                int count = CIMAP.tryParseInt(input.substring(position, braceEnd));
                position = braceEnd + 1 + CRLF.length() + count;
                break;
              }
            case QUOTE:
              {
                int quoteEnd = input.indexOf(QUOTE, position);
                if (quoteEnd < 0) {
                  throw new IndexOutOfBoundsException();
                }
                position = quoteEnd + 1;
                break;
              }
          }
        }
        int end = position;
        if ((position < length) && (input.charAt(position) == SPACE)) {
          ++position;
        }
        return input.substring(start, end);
      }
      position = input.indexOf(SPACE, position) + 1;
      // With no space left, indexOf gave -1, so the cursor goes past the end and the rest of the
      // string is returned.
      if (position == 0) {
        position = length + 1;
      }
      return input.substring(start, position - 1);
    } catch (IndexOutOfBoundsException ex) {
      position = length;
      return "";
    }
  }
}
