/*
 * Stand-in for the old IKAnalyzer Chinese analyzer (org.mira.lucene.analysis), which no registry
 * serves. It hands the work on to Lucene's own CJK analyzer (lucene-analyzers 2.4.1): Latin words
 * become lower-case tokens, runs of Chinese characters become overlapping two-character tokens.
 */
package org.mira.lucene.analysis;

import org.apache.lucene.analysis.cjk.CJKAnalyzer;

public class IK_CAnalyzer extends CJKAnalyzer {
}
