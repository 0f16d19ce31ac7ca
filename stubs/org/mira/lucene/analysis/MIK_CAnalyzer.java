/*
 * Stand-in for the old IKAnalyzer "maximum word" analyzer (org.mira.lucene.analysis), which no
 * registry serves. Query side of IK_CAnalyzer: it tokenizes the same way, so that what the index
 * holds (see IK_CAnalyzer) is what a query looks for.
 */
package org.mira.lucene.analysis;

public class MIK_CAnalyzer extends IK_CAnalyzer {
}
