/*
 * Splits mixed Chinese and Latin text into a list of search phrases with no repeats. separateZH_EN
 * sorts each character into a Latin-letter buffer or a buffer for everything else. parserGBK runs
 * the second buffer through IK_CAnalyzer using the generic analyzer loop. parserGBKPhrase keeps
 * the multi-character tokens, adds the Latin words, and passes the result to takeOnly to drop
 * repeats in first-seen order.
 */
package calrilin.vsb.util;

import java.io.StringReader;
import java.util.ArrayList;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.mira.lucene.analysis.IK_CAnalyzer;

import calrilin.core.StringUtil;
import calrilin.vsb.DebugInit;

public class GBKAnalyzer
{
    /**
     * Drains the stream with the older Lucene next() call, which returns null once tokens run out,
     * so token texts are collected in stream order.
     */
    public static java.util.List analyzer(Analyzer analyzer, String text) throws Exception{
        java.util.List list = new ArrayList();
        StringReader reader = new StringReader(text);
        TokenStream ts = analyzer.tokenStream(text, reader);
        Token t = ts.next();
        while(t != null){
            list.add(t.termText());
            t = ts.next();
        }
        return list;
    }

    public static java.util.List parserGBKPhrase(String GBKstr) throws Exception
    {
        java.util.List rest = new ArrayList();
        String [] arrays = separateZH_EN(GBKstr);
        // A null here means StringUtil.stringToArray found no words, and the result is an empty
        // list.
        if (arrays==null) return rest;
        java.util.List list = parserGBK(arrays[0]);

        for(int i=0;i<list.size();i++){
          String temp = (String)list.get(i);
          // Single-character Chinese tokens are dropped, while the Latin words added below are
          // kept at any length.
          if (temp.length()>1)
            rest.add(temp);
        }
        if(!"".equals(arrays[1]))
        {
            String tempa [] = StringUtil.stringToArray(arrays[1],' ');
            if (tempa!=null && tempa.length!=0)
            {
                for(int x=0;x<tempa.length;x++)
                {
                    rest.add(tempa[x]);
                }
            }
        }
        return takeOnly(rest);
    }

    /**
     * Each new string is stored under the keys "0", "1" and so on, and the keys are read back in
     * that order, so [a, b, a] becomes [a, b]. Every containsValue check scans the whole map.
     */
    public static java.util.List takeOnly(java.util.List list){
      java.util.List res = new ArrayList();
      java.util.HashMap hm = new java.util.HashMap();
      int n = 0;
      for(int i=0;i<list.size();i++)
      {
          String temp = (String)list.get(i);
          if(!hm.containsValue(temp))
          {
              hm.put(String.valueOf(n),temp);
              n++;
          }
      }
      for(int i=0;i<hm.size();i++){
        res.add((String)hm.get(String.valueOf(i)));
      }
      System.out.println(res);
      return res;
    }


    public static String[] separateZH_EN (String sourcestr)
    {
        String arrays [] = new String [2];
        // Full-width ideographic spaces become ASCII spaces so they also split words.
        sourcestr = StringUtil.replace(sourcestr,"　"," ");
        String wordArray [] = StringUtil.stringToArray (sourcestr,' ');
        String temp = "";
        String cntemp ="";
        if (wordArray==null) return null;
        for(int n=0;n<wordArray.length;n++)
        {
            String word = wordArray[n];
            for(int i=0;i<word.length();i++)
            {
                // Ideographs and any other non-letter, such as digits or punctuation, go to the
                // Chinese buffer, ASCII letters go to the Latin buffer, and spaces are dropped.
                if ((word.charAt(i)>='\u4e00' && word.charAt(i)<='\u9fa5' ))
                {
                    cntemp  = cntemp  + word.charAt(i);
                }else{
                  char c = word.charAt(i);
                  if( ('A'<=c && c <= 'Z' )|| ('a'<=c && c <= 'z' ))
                  {
                      // A letter right after an ideograph starts a new Latin word, so "MSN和IBM"
                      // gives Latin "MSN IBM " and Chinese "和 ".
                      if(i!=0 && (word.charAt(i-1)>='\u4e00' && word.charAt(i-1)<='\u9fa5'))
                          temp  = temp + " " + word.charAt(i);
                      else
                          temp  = temp + word.charAt(i);
                  }else if( word.charAt(i)==' ')
                  {
                  }else
                  {
                     cntemp  = cntemp  + word.charAt(i);
                  }
                }
            }
            temp = temp +" ";
            cntemp = cntemp + " ";
        }
        // Index 0 holds the Chinese buffer and index 1 the Latin words, and parserGBKPhrase relies
        // on this order.
        arrays[1] = temp;
        arrays[0] = cntemp;
        return arrays;
    }


    public static java.util.List parserGBK(String GBKstr) throws Exception
    {
        IK_CAnalyzer analyzer = new IK_CAnalyzer();
        java.util.List list = analyzer(analyzer, GBKstr);
        return list;
    }

  public static void main(String[] args) {
      DebugInit.init();
      String key = "MSN和IBMthis is哈 mine细哈去上学";
      try {
          java.util.List phrases = parserGBKPhrase(key);
          int num = phrases.size();
          for(int i=0;i<num;i++)
          {
              String temps = (String)phrases.get(i);
              System.out.println(temps);
          }
      }catch (Exception e) {
        e.printStackTrace();
      }
  }
}
