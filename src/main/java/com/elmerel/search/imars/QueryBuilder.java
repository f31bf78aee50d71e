package com.elmerel.search.imars;

import com.eb.search.mid.NotBranch;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;
import com.eb.search.mid.Token;

import java.util.Vector;

public class QueryBuilder {

	public QueryBuilder() {
	}

	/**
	 * Returns null when no min terms survive, for example when every word is a stop word, so
	 * callers must handle a null clause.
	 */
	public static String buildWhereClause(QueryTreeNode root) throws SearchException {
		try {
			// Transform the query to a better where clause form
			root = QueryTransformer.optimize(root);
			// Get a vector of min terms using the same definition
			// used by QueryHandler.getMinTermsForScoring()
			Vector minTerms = QueryHandler.getMinTerms(root);
			// Analyze the minterms and come up with an optimum query form
			return analyzeExpression(minTerms);
		} catch (QueryTransformerException dte) {
			// Only the message is carried over; the original stack trace is lost.
			throw new SearchException(dte.getMessage());
		}
	}

	// quote characters are doubled for use inside an SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Each min term becomes a parenthesised union of its literals, and min terms are joined by
	 * INTERSECT; for [a,b] and [c] the result is roughly (union of a,b INTERSECT a INTERSECT b)
	 * INTERSECT (union of c).
	 */
	private static String analyzeExpression(Vector minTerms) {

		if (minTerms.size() == 0)
			return null;

		StringBuffer clause = new StringBuffer();
		StringBuffer prefix = new StringBuffer();
		StringBuffer uniSet = new StringBuffer();
		clause.append("(");
		prefix.append("(SELECT  ");
		prefix.append("topic_id ");
		prefix.append("FROM meta_index_search WHERE ");
		for (int i = 0; i < minTerms.size(); i++) {
			// Get the next min term
			Vector literals = (Vector)minTerms.elementAt(i);
			if (i > 0)
				clause.append(" INTERSECT (");
			// Reused per min term, so it must be cleared before each build.
			uniSet.setLength(0);
			// union of all literals of the min term
			uniSet.append(prefix);
			for (int j = 0; j < literals.size(); j++) {
				QueryTreeNode token = (QueryTreeNode)literals.elementAt(j);
				if (j > 0)
					uniSet.append("OR ");
				if (token instanceof Token) {
					String t = ((Token)token).getValue();
					uniSet.append("token_ascii_txt = '").append(escapeSql(QueryHandler.normalizeToken(t))).append("' ");
				}
				else if (token instanceof NotBranch) {
					String t = ((Token)((NotBranch)token).getChild(0)).getValue();
					uniSet.append("token_ascii_txt = '").append(escapeSql(QueryHandler.normalizeToken(t))).append("' ");
				}
			}
			clause.append(uniSet.toString());
			// intersect (or subtract, for negated literals) each single term
			// (only need to do this if there was more than one literal)
			// and always do it with branches (not)
			if (literals.size() > 1 || literals.elementAt(0) instanceof NotBranch) {
				for (int j = 0; j < literals.size(); j++) {
					QueryTreeNode token = (QueryTreeNode)literals.elementAt(j);
					if (token instanceof Token) {
						String t = ((Token)token).getValue();
						clause.append(") INTERSECT ");
						clause.append(prefix.toString());
						clause.append("token_ascii_txt = '").append(escapeSql(QueryHandler.normalizeToken(t))).append("' ");
					}
					else if (token instanceof NotBranch) {
						String t = ((Token)((NotBranch)token).getChild(0)).getValue();
						clause.append(") MINUS ");
						clause.append(prefix.toString());
						clause.append("token_ascii_txt = '").append(escapeSql(QueryHandler.normalizeToken(t))).append("' ");
					}
				}
			}
			// Closes both the subselect and the group opened before it, so every open paren must
			// be matched by this append.
			clause.append("))");
		}

		return clause.toString();
	}

}
