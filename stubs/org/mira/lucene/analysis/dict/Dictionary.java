/*
 * Stand-in for the word dictionary of the old IKAnalyzer (org.mira.lucene.analysis.dict), which no
 * registry serves. The CJK analyzer that the stand-in analyzers hand on to splits Chinese text into
 * two-character tokens and reads no dictionary, so there is nothing to reload.
 */
package org.mira.lucene.analysis.dict;

public class Dictionary {

    public static void refreshDictionary() {
    }
}
