/*
 * Rewrites a query that reads from a single stored view into an equivalent query against the
 * view's own tables. `parse` splits SQL text into field, table, where, group-by and order-by
 * vectors by calling `getSQLPiece` repeatedly, and `getSQLPiece` builds each piece from tokens
 * measured by `getSQLWord` and normalised by `trimWord`. `parseViewQuery` parses the caller's
 * query, reads the view text from `myview` through the given `Connection`, parses that too, and
 * maps the caller's column names onto the view's expressions via `checkFieldName` and
 * `getTrueName`. `getFields` separately reads the result column names of a query through a pooled
 * connection. All methods are static and share only the read-only `keyword` list.
 */
package calrilin.core.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.QueryDataSet;

public class ViewParser2 {
    /**
     * States of `parse`: each is named after the clause keyword it waits for while it collects the
     * clause before it, so `TABLES` collects select fields until "from"; state 5 collects order-by
     * items.
     */
    public static final int FIELDS = 0;
    public static final int TABLES = 1;
    public static final int WHERES = 2;
    public static final int GROUPS = 3;
    public static final int ORDERS = 4;

    /**
     * Clause keywords that end a piece in `getSQLPiece`; multi-word entries match because
     * `getSQLWord` returns "group by" and the like as one token and `trimWord` collapses the
     * spacing.
     */
    static String[] keyword = {"select", "from", "where", "group by", "order by", "having by"};
    /**
     * 获得下一个SQL词的长度
     *
     * @param querystring String
     * @return int
     */
    static int getSQLWord(String querystring) {
        int i = 0;
        String tempstr = querystring;

        int len = querystring.length();
        // The input must be non-empty, or charAt(0) throws; `getSQLPiece` and `checkFieldName`
        // only call this while unread text remains.
        char firstChar = tempstr.charAt(0);

        // A run of spaces, CR and LF is one token; a tab is not included here, so it falls to the
        // one-character case.
        if ( (firstChar == ' ') ||
             (firstChar == '\r') ||
             (firstChar == '\n')) {
            for (; i < len; i++) {
                if (tempstr.charAt(i) == ' ' ||
                    tempstr.charAt(i) == '\r' ||
                    tempstr.charAt(i) == '\n') {
                } else {
                    break;
                }
            }
        } else if ( ( (firstChar >= 'a') && (firstChar <= 'z')) ||
                   ( (firstChar >= 'A') && (firstChar <= 'Z')) ||
                   ( (firstChar >= '0') && (firstChar <= '9'))) {
            // Identifiers may contain '_' and '.', so "t.col" or "1.5" comes back as a single
            // token.
            for (; i < len; i++) {
                char ch = tempstr.charAt(i);

                if ( ( (ch >= 'a') && (ch <= 'z')) ||
                    ( (ch >= 'A') && (ch <= 'Z')) ||
                    ( (ch >= '0') && (ch <= '9')) ||
                    (ch == '_') || (ch == '.')
                        ) {
                } else {
                    break;
                }
            }
            // Merges "group by", "order by" and "having by" into one token. For "group by ddd":
            // the word "group" gives i=5, the rest trims to "by ddd", which starts with "by"
            // followed by a space, so i becomes indexOf("by")+2 = 8 and the token is "group by".
            if ("gGoOhH".indexOf(firstChar) != -1) {
                tempstr = tempstr.toLowerCase();
                String piece = tempstr.substring(0, i);
                if (piece.equals("group") ||
                    piece.equals("order") ||
                    piece.equals("having")) {

                    piece = tempstr.substring(piece.length()).replace('\t',
                            ' ').trim();
                    if (piece.startsWith("by") && piece.length() > 2 &&
                        piece.charAt(2) == ' ') {
                        // None of the three leading words contain "by", so the first "by" in the
                        // lowercased text is the one after the word.
                        i = tempstr.indexOf("by") + 2;
                    }
                }
            }
        } else {
            // A quoted literal is one token, and a doubled quote counts as an escaped quote. For
            // "'a''b' x": the quote at index 2 is followed by another quote, so the scan goes on
            // and stops after the quote at 5, returning 6. With no closing quote, the token runs
            // to the end of the text.
            if ( (firstChar == '\"') || (firstChar == '\'')) {
                i = i + 1;
                for (; i < len; i++) {
                    if (tempstr.charAt(i) == firstChar) {
                        if (i + 1 >= len) {
                            i = i + 1;
                            break;
                        } else if (tempstr.charAt(i + 1) != firstChar) {
                            i = i + 1;
                            break;
                        }
                        i = i + 1;
                    }
                }
            } else {
                // Any other character, such as "(", ")", "," or "=", is a one-character token.
                i = 1;
            }
        }

        return i;
    }

    /**
     * 去掉空白，并规范 group by / order by / having by 关键字
     *
     * @param s String
     * @return String
     */
    static String trimWord(String s) {
        // The lowercasing is only for the test, so "Order  By" returns "order by", while any other
        // word comes back trimmed in its original case.
        String temp = s.toLowerCase().replace('\t',
                ' ');
        if (temp.endsWith("by")) {
            temp = temp.substring(0,
                                  temp.length() - 2).trim();
            if (temp.equals("group") ||
                temp.equals("order") ||
                temp.equals("having")) {
                return temp + " by";
            }
        }
        return s.trim();
    }

    /**
     * 获得一个语句片段
     *
     * @param querystring String
     * @param staticPiece String[]
     * @return String
     */
    static String getSQLPiece(String querystring, String[] staticPiece) {
        int i = 0;
        // State 0 is the start of a piece, 1 is inside parentheses and 2 is after some content;
        // kuohao counts open parentheses so that commas and keywords inside them do not end the
        // piece.
        int state = 0;
        int wordlen = 0;
        String tempstr = querystring;
        int len = querystring.length();
        String close = "";
        String word = "";
        StringBuffer piece = new StringBuffer();
        int kuohao = 0;
        boolean check = true;
        while (i < len && check) {
            wordlen = getSQLWord(tempstr);
            // A state-2 keyword ends the piece before `i` and `tempstr` advance, so the keyword
            // stays in the returned text and starts the next piece.
            word = tempstr.substring(0,
                                     wordlen);
            //截取到下一个语句
            if (state == 2 && StringUtil.contains(keyword, trimWord(word))) {
                //遇到关键字中断
                check = false;
                break;
            }
            switch (state) { // TABLENAME FIELDNAME
            case 0: // first
                // A piece that opens with "(" is a bracketed expression, so everything up to the
                // matching ")" is copied.
                if (word.equals("(")) { // inner
                    kuohao++;
                    state = 1;
                }
                else if (StringUtil.contains(keyword, trimWord(word))) {
                    // A keyword met first becomes the whole piece in its normalised form; the
                    // break skips the append below, but the text still advances past the keyword.
                    check = false;
                    piece.append(trimWord(word));
                    break;
                }
                else {
                    // Any other first token, including a comma, starts ordinary content.
                    state = 2;
                }
                piece.append(word);
                break;
            case 1: // inner
                if (word.equals("(")) {
                    kuohao++;
                }
                else if (word.equals(")")) {
                    kuohao--;
                    // Only when the outermost ")" closes does the state return to 2, where a
                    // top-level comma or keyword can end the piece.
                    if (kuohao == 0) {
                        state = 2;
                    }
                }
                piece.append(word);
                break;
            case 2: // any
                // A top-level comma ends the piece; it is consumed by the advance below but never
                // appended, so "a, b from t" yields "a" and leaves "b from t".
                if (word.equals(",")) {
                    check = false;
                    break;
                }
                else if (word.equals("(")) {
                    kuohao++;
                    state = 1;
                }
                piece.append(word);
                break;
            default:
                break;
            }
            i += wordlen;
            tempstr = tempstr.substring(wordlen);
        }
        // The piece goes back through the one-element array, while the return value is the unread
        // remainder, which `parse` passes to the next call.
        staticPiece[0] = piece.toString().trim();
        //返回没有分析完的String
        return tempstr.trim();
    }

    /**
     * 分析一个sql语句
     *
     * @param querystring String
     * @param fields Vector
     * @param tables Vector
     * @param condition Vector
     * @param groupby Vector
     * @param orderby Vector
     */
    public static void parse(String querystring, Vector fields,
                             Vector tables, Vector condition,
                             Vector groupby, Vector orderby) {

        int state = 0;
        // CR and LF become spaces so that line breaks between clauses act like ordinary spacing.
        String tempstr = querystring.replace('\r',
                                             ' ');
        tempstr = tempstr.replace('\n',
                                  ' ').trim();
        String piece = "";
        String[] spiece = new String[1];

        while (true) {
            tempstr = getSQLPiece(tempstr, spiece).trim();

            piece = spiece[0];

            // An empty piece means the text is used up, which is the only way out of the loop.
            if (piece.equals("")) {
                break;
            }

            switch (state) {
            // Pieces before "select" are dropped.
            case FIELDS:
                if (piece.equalsIgnoreCase("select")) {
                    state = TABLES;
                }
                break;
            case TABLES:
                if (piece.equalsIgnoreCase("from")) {
                    state = WHERES;
                }
                else {
                    fields.addElement(piece);
                }
                break;
            case WHERES:
                // "where", "group by" and "order by" are each optional, so this state can jump
                // straight to the group-by or order-by collection.
                if (piece.equalsIgnoreCase("where")) {
                    state = GROUPS;
                }
                else if (piece.equalsIgnoreCase("group by")) {
                    state = ORDERS;
                }
                else if (piece.equalsIgnoreCase("order by")) {
                    state = 5;
                }
                else {
                    tables.addElement(piece);
                }
                break;
            // A condition with a top-level comma is split into several elements here, because
            // `getSQLPiece` splits at every such comma.
            case GROUPS:
                if (piece.equalsIgnoreCase("group by")) {
                    state = ORDERS;
                }
                else if (piece.equalsIgnoreCase("order by")) {
                    state = 5;
                }
                else {
                    condition.addElement(piece);
                }
                break;
            case ORDERS:
                if (piece.equalsIgnoreCase("order by")) {
                    state = 5;
                }
                else {
                    groupby.addElement(piece);
                }
                break;
            // A "having by" piece matches no test in any state, so it is stored in whichever
            // vector the current state fills.
            case 5:
                orderby.addElement(piece);
                break;
            default:
                break;
            }
        }

    }

    /**
     * 判断字段名是否相同
     *
     * @param name1 String
     * @param name2 String
     * @return boolean
     */
    static boolean fieldEqual(String name1, String name2) {
        // Only the text after the last dot is compared, and case matters, so "v.nm" equals "nm"
        // but not "NM".
        int n1 = name1.lastIndexOf(".");
        int n2 = name2.lastIndexOf(".");
        if (n1 != -1) {
            name1 = name1.substring(n1 + 1);
        }
        if (n2 != -1) {
            name2 = name2.substring(n2 + 1);
        }
        return name1.equals(name2);
    }

    /**
     * 取得字段真实的名字
     *
     * @param name String
     * @param vwField Vector
     * @return String
     */
    static String getTrueName(String name, Vector vwField) {

        // Returns the underlying expression for a name that matches a view field's alias, or the
        // name unchanged when nothing matches.
        String ret = name;

        for (int i = 0; i < vwField.size(); i++) {
            String field = (String) vwField.elementAt(i);
            // Only a lowercase " as " with spaces on both sides splits a field; for "a.fullname as
            // nm" the expression is "a.fullname" and the alias is "nm", while a field without it
            // is its own alias.
            int len = field.indexOf(" as ");
            String vwname = "";
            String vwalianame = "";

            if (len == -1) {
                vwname = field.trim();
                vwalianame = vwname;
            }
            else {
                vwname = field.substring(0,
                                         len).trim();
                vwalianame = field.substring(len + 4).trim();
            }
            // The first matching view field wins, so duplicate aliases resolve to the earliest
            // one.
            if (fieldEqual(name, vwalianame)) {
                ret = vwname;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the result column names of `query` on the pooled database `dbname`, in column order;
     * every failure is rethrown as `DataSetException`.
     */
    public static String[] getFields(String query,String dbname) throws DataSetException{
        DBConnection dbConn = null;
        QueryDataSet qds = null;
        String[] fields = null;
        try {
            PoolBrokerService.getInstance().getDB(dbname);
            dbConn = PoolBrokerService.getInstance().getConnection(dbname);
            qds = new QueryDataSet(dbConn.getConnection(), query);
            int len = qds.schema().numberOfColumns();
            fields = new String[len];
            for(int i=0;i<len;i++){
                // Schema columns are numbered from 1, while the returned array starts at 0.
                fields[i]=qds.schema().column(i+1).name();
            }
        }
        catch (DataSetException e) {
            // Data-set and SQL failures carry the query text in the message; other exceptions do
            // not.
            throw new DataSetException("ViewParser2-getFields:"+
                                        e.toString() + "[" + query + "]");
        }
        catch (SQLException e) {
            throw new DataSetException("ViewParser2-getFields:"+
                                        e.toString() + "[" + query + "]");
        }
        catch(Exception ex){
            throw new DataSetException("ViewParser2-getFields:"+
                                        ex.toString());
        }
        finally {
            // Cleanup runs on success and on failure alike, and any exception it raises is dropped
            // so the original error or result goes out.
            try {
                if (qds != null) {
                    qds.close();
                }
                PoolBrokerService.getInstance().releaseConnection(dbConn);
            }
            catch (Exception ex1) {
            }
        }
        return fields;
    }
    /**
     * 检查并确定字段的真实名字
     *
     * @param myField String
     * @param vwField Vector
     * @return String
     */
    static String checkFieldName(String myField, Vector vwField) {
        // Rewrites one field or expression token by token, replacing each token that matches a
        // view alias with the view's expression, so "sum(nm)" against "a.fullname as nm" becomes
        // "sum(a.fullname)".
        String name = "";
        String alianame = "";
        String vwname = "";
        String vwalianame = "";


        name = myField.trim();
        int i = 0;
        int state = 0;
        int wordlen = 0;
        StringBuffer piece = new StringBuffer();
        String tempstr = name;
        int len = name.length();
        String close = "";
        String word = "";

        while (i < len) {
            wordlen = getSQLWord(tempstr);
            word = tempstr.substring(0,
                                     wordlen);
            switch (state) {
            case 0: // none
            case 1: // any
                // Parentheses are copied as they are; nesting is not counted, so the first ")"
                // returns to state 1, and since states 1 and 3 both translate other tokens,
                // nesting does not change the output.
                if (word.equals("(")) {
                    piece.append(word);
                    state = 3;
                }
                else if (word.equals("\"") || word.equals("'")) {
                    piece.append(word);
                    close = word;
                    state = 2;
                }
                else {
                    piece.append(getTrueName(word, vwField));
                }
                break;
            case 2: // quotes
                if (word.equals(close)) {
                    piece.append(close);
                    state = 1;
                }
                else if (word.trim().equals("")) {
                    // Inside the quote state, whitespace runs collapse to a single space.
                    piece.append(" ");
                }
                else {
                    piece.append(word);
                }
                break;
            case 3: // inner
                if (word.equals(")")) {
                    piece.append(word);
                    state = 1;
                }
                else {
                    piece.append(getTrueName(word, vwField));
                }
                break;
            default:
                break;
            }
            i += wordlen;
            tempstr = tempstr.substring(wordlen);

        }
        return piece.toString().trim();
    }

        /**
         * 解析SQL语句并组合成新的SQL语句
         *
         * @param queryString String
         * @param cn Connection
         * @return String
         */
        public static String parseViewQuery(String queryString, Connection
                                     cn){
            //视图中的sql语句
            Vector vwFields = new Vector(10);
            Vector vwTables = new Vector(5);
            Vector vwWhere = new Vector(5);
            Vector vwGroupby = new Vector(5);
            Vector vwOrderby = new Vector(5);
            //查询的sql语句
            Vector myFields = new Vector(10);
            Vector myTables = new Vector(5);
            Vector myWhere = new Vector(5);
            Vector myGroupby = new Vector(5);
            Vector myOrderby = new Vector(5);

            //分析这sql语句，返回到矢量组
            parse(queryString, myFields, myTables, myWhere, myGroupby, myOrderby);
            //如果不只一个的话是表，那才就不是视图
            if (myTables.size() != 1) {
                // Only a query with exactly one table entry is treated as a possible view; any
                // other query is returned unchanged.
                return queryString;
            }
            String vwname = (String) myTables.elementAt(0);
            if (vwname.length() < 2) {
                return queryString;
            }
            else {
                // The view test is a case-sensitive "vw" prefix on the whole table piece, so the
                // piece as parsed (including any alias after the name) is the key looked up.
                if (!vwname.substring(0, 2).equals("vw")) {
                    return queryString;
                }
            }

            String sqlstr = "";
            //查询视图
            try {
                PreparedStatement cm = cn.prepareStatement(
                        "select vwtext from myview where vwname=?");
                // At most one row is read, so the first matching view text is used.
                cm.setMaxRows(1);
                cm.setString(1, vwname);
                ResultSet rs = cm.executeQuery();
                if (rs.next()) {
                    sqlstr = rs.getString(1);
                }
                rs.close();
                cm.close();
            }
            catch (SQLException e) {
            }
            //没有找到
            if (sqlstr.equals("")) {
                // An empty text (no matching row, or an SQL failure swallowed above) leaves the
                // caller's query unchanged.
                return queryString;
            }

            //分析视图的sql语句
            parse(sqlstr, vwFields, vwTables, vwWhere, vwGroupby, vwOrderby);
            boolean isStar = false;

            // "select *" copies the view's field list verbatim, aliases included; otherwise each
            // requested field is translated and no alias is added.
            if (myFields.size() == 1 && myFields.elementAt(0).equals("*")) {
                isStar = true;
            }
            StringBuffer query = new StringBuffer("select ");
            int i = 0;
            int j = 0;

            for (i = 0; isStar && i < vwFields.size(); i++) {
                if (i > 0) {
                    query.append(",");
                }
                query.append(vwFields.elementAt(i));
            }
            // The separator depends on the index rather than on what was appended, so a field that
            // translates to an empty string still leaves its comma.
            for (i = 0;
                 !isStar && i < myFields.size(); i++) {
                String truename = ViewParser2.checkFieldName( (String)
                        myFields.elementAt(i), vwFields);
                if (!truename.equals("")) {
                    if (i > 0) {
                        query.append(",");
                    }
                    query.append(truename);
                }
            }
            // The FROM clause comes only from the view's tables, since the caller's single table
            // was the view itself.
            query.append(" from ");
            for (i = 0; i < vwTables.size(); i++) {
                if (i > 0) {
                    query.append(",");
                }
                query.append( (String) vwTables.elementAt(i));
            }
            // Only the first condition element of each side is used; the view's condition is
            // parenthesised and ANDed with the caller's translated condition.
            if (vwWhere.size() > 0) {
                query.append(" where (").append( (String) vwWhere.elementAt(0)).
                        append(") ");
                if (myWhere.size() > 0) {
                    query.append(" and ").append(ViewParser2.checkFieldName( (String)
                            myWhere.elementAt(0), vwFields)).append(" ");
                }
            }
            else {
                if (myWhere.size() > 0) {
                    query.append(" where ").append(ViewParser2.checkFieldName( (
                            String)
                            myWhere.elementAt(0), vwFields)).append(" ");
                }
            }
            // The keyword is written once if either side has group-by items; the view's items come
            // verbatim and the caller's follow, translated.
            if (vwGroupby.size() + myGroupby.size() > 0) {
                query.append(" group by ");
            }
            for (i = 0; i < vwGroupby.size(); i++) {
                if (i > 0) {
                    query.append(",");
                }
                query.append( (String) vwGroupby.elementAt(i)).append(" ");
            }

            // j 从视图 group by 的个数开始计数，取元素时要减去 i
            for (j = i; j < myGroupby.size() + i; j++) {
                // For example, with 2 view items `i` is 2, so `j` runs from 2, writes a comma
                // before every caller item and reads element j-2.
                if (j > 0) {
                    query.append(",");
                }
                query.append(ViewParser2.checkFieldName( (String)
                        myGroupby.elementAt(j - i), vwFields)).append(" ");
            }
            // Order-by items are merged the same way: the view's items first, verbatim, then the
            // caller's, translated.
            if (vwOrderby.size() + myOrderby.size() > 0) {
                query.append(" order by ");
            }
            for (i = 0; i < vwOrderby.size(); i++) {
                if (i > 0) {
                    query.append(",");
                }
                query.append( (String) vwOrderby.elementAt(i)).append(" ");
            }


            for (j = i; j < myOrderby.size() + i; j++) {
                if (j > 0) {
                    query.append(",");
                }
                query.append(ViewParser2.checkFieldName( (String)
                        myOrderby.elementAt(j - i), vwFields)).append(" ");
            }
            // A clause keyword is written with surrounding spaces, so the result can hold doubled
            // spaces; SQL parsing ignores them.
            return query.toString();
        }


    /**
     * Runs `parse` on sample statements with doubled quotes in literals, nested parentheses,
     * function calls, and group, order and having clauses; the result vectors are fresh and never
     * read.
     */
    public static void main(String[] args) {
        ViewParser2.parse(
          "select etenname,etcreatedate,etenoverview," +
          "etmemberid,etenfiled " +
          "from etenmember " +
          "where etencond=1 and etenname like '%' " +
          "order by etcreatedate desc",
          new Vector(), new Vector(), new Vector(),new Vector(),new Vector()
          );



      ViewParser2.parse(
          "select etenname,etcreatedate,etenoverview," +
          "etmemberid,etenfiled " +
          "from etenmember " +
          "where etencond=1 and etenname like '%a''%' " +
          "order by etcreatedate desc",
          new Vector(), new Vector(), new Vector(),new Vector(),new Vector()
          );


   ViewParser2.parse(
        "select etenname,etcreatedate,etenoverview,"+
        "etmemberid,etenfiled from etenmember " +
        "where etencond=1 and etenname like '%a''%' order by etcreatedate " +
       "desc",
       new Vector(), new Vector(), new Vector(),new Vector(),new Vector()
       );



  ViewParser2.parse(
       "select etenname,etcreatedate,etenoverview,"+
       "etmemberid,etenfiled from etenmember where etencond=1 and etenname " +
       "like '%a''%' order by etcreatedate desc",
       new Vector(), new Vector(), new Vector(),new Vector(),new Vector()
       );


 ViewParser2.parse(
     "select ( (wbnewsid*2*(5-3)/(2)) ) from wbnews having by wbnewsid",
     new Vector(), new Vector(), new Vector(),new Vector(),new Vector()
     );


        ViewParser2.parse(
        "select"+
        " (to_date('ddd''')+'aaa'-(aa-'bb')), id2"+
        " from"+
        " news"+
        " where x=1"+
        " group by ddd, eee"+
        " order by ccc(a,'''b')",
        new Vector(),new Vector(),new Vector(),new Vector(),new Vector()
        );

         ViewParser2.parse(
              "select (to_date('ddd''')+'aaa'-(aa-'bb')), id2 from news where x=1 "
              +"group by ddd, eee order by ccc(a,'''b')",
                      new Vector(),new Vector(),new Vector(),new Vector(),new Vector()
                      );



    }

}
