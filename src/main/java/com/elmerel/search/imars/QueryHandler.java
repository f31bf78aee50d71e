/*
 * Cleans raw query strings for several uses and turns a parsed query tree in sum-of-products form
 * into min terms, where each inner vector holds the ANDed literals of one OR alternative.
 * getMinTerms reads the settings, extractMinTerms splits the tree at OR nodes, and extractLiterals
 * gathers each alternative's words through normalizeToken and stem. Settings are read from
 * ArchitectureProperties on each call, except the vulgarity list, which normalizeQuery loads once
 * into a static field.
 */
package com.elmerel.search.imars;

import com.elmerel.arch.ArchitectureProperties;
import com.eb.search.mid.AndBranch;
import com.eb.search.mid.Branch;
import com.eb.search.mid.MutableNotBranch;
import com.eb.search.mid.NotBranch;
import com.eb.search.mid.OrBranch;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;
import com.eb.search.mid.Token;
import com.eb.search.mid.UnsupportedFeatureException;
import com.eb.search.mid.UnsupportedNodeTreeFeatureException;

import java.util.StringTokenizer;
import java.util.Vector;

public class QueryHandler {

	/**
	 * Keys read from ArchitectureProperties: stemming and punctuation as booleans, stop words and
	 * vulgarities as comma-separated lists, implicit as an operator name.
	 */
	public static final String STEMMING_PROPERTY = "com.elmerel.search.stemming";
	public static final String PUNCTUATION_PROPERTY = "com.elmerel.search.punctuation";
	public static final String STOPWORDS_PROPERTY = "com.elmerel.search.stopwords";
	public static final String VULGARITY_PROPERTY = "com.elmerel.search.vulgarity";
	public static final String IMPLICIT_PROPERTY = "com.elmerel.search.implicit";

	/**
	 * Null until the first normalizeQuery call; after that it is never reread, so later changes to
	 * the vulgarity property have no effect.
	 */
	public static Vector m_vulgarities = null;
	/**
	 * Every character from 32 to 127 that is neither a letter nor a digit, including the space and
	 * 127 itself; used as the delimiter set for splitting queries into words.
	 */
	public static final String nonAlphaNumeric;

	static {
		StringBuffer nonAlphaNumericBuff = new StringBuffer();
		for (int i = 32; i <= 127; i++) {
			char tempChar = (char) i;
			if (!Character.isLetterOrDigit(tempChar)) {
				nonAlphaNumericBuff.append(tempChar);
			}
		}
		nonAlphaNumeric = nonAlphaNumericBuff.toString();
	}

	/**
	 * Returns one vector of token strings per min term, then one more vector holding each distinct
	 * positive token once; negated literals are left out. For [[cat, dog], [cat, NOT fish]] the
	 * result is [[cat, dog], [cat], [cat, dog]], and with no min terms it is a single empty
	 * vector.
	 */
	public static Vector getMinTermsForScoring(QueryTreeNode root) throws SearchException {
		Vector minTerms = getMinTerms(root);
		Vector retVal = new Vector();

		Vector allLiterals = new Vector();
		int numMinTerms = minTerms.size();
		for (int i = 0; i < numMinTerms; i++) {
			Vector literals = (Vector)minTerms.elementAt(i);
			Vector retLiterals = new Vector();
			int numLiterals = literals.size();
			for (int j = 0; j < numLiterals; j++) {
				Object obj = literals.elementAt(j);
				if (obj instanceof Token) {
					String token = ((Token)obj).getValue();
					retLiterals.addElement(token);
					if (allLiterals.contains(token) == false) {
						allLiterals.addElement(token);
					}
				}
			}
			retVal.addElement(retLiterals);
		}
		retVal.addElement(allLiterals);

		return retVal;
	}

	public static Vector getMinTerms(QueryTreeNode root) throws SearchException {
		Vector minTerms = new Vector();

		// in the default case, implicit ands are the same as explicit ands
		boolean implicitAnd = true;
		// Only the value "or", in any case, makes implicit ORs real alternatives; a missing or
		// other value keeps them as ANDs.
		String implicit = ArchitectureProperties.getProperty(IMPLICIT_PROPERTY);
		if (implicit != null && implicit.equalsIgnoreCase("or")) {
			implicitAnd = false;
		}

		// get the stop words
		String stops = ArchitectureProperties.getProperty(STOPWORDS_PROPERTY);
		Vector stopWords = new Vector();
		if (stops != null) {
			StringTokenizer st = new StringTokenizer(stops, ",", false);
			while (st.hasMoreTokens()) {
				stopWords.addElement(st.nextToken().trim());
			}
		}

		return extractMinTerms(root, minTerms, implicitAnd, stopWords);
	}

	/**
	 * Lower-cases and trims, collapses space runs, drops control, non-ASCII and '?' characters,
	 * then removes whole words listed as vulgarities. Null input gives null.
	 */
	public static String normalizeQuery(String query) {
		if (query == null)
			return null;

		// lower-case the query and collapse double spaces
		query = query.trim().toLowerCase();
		// Each pass replaces only the first double space, so "a    b" takes three passes to become
		// "a b".
		int index = query.indexOf("  ");
		while (index >= 0) {
			query = query.substring(0, index) + " " + query.substring(index + 2);
			index = query.indexOf("  ");
		}

		// filter out some possibly weird characters
		StringBuffer queryBuffer = new StringBuffer();
		// Only space through DEL survive, so a tab between words is dropped rather than replaced
		// and "a\tb" becomes "ab"; accented letters are dropped too.
		for (index = 0; index < query.length(); index++) {
			char c = query.charAt(index);
			// skip a question mark
			if (c >= ' ' && c <= '\u007f' && c != '?') // \u007f is DEL
				queryBuffer.append(c);
		}
		query = queryBuffer.toString();

		// filter out some vulgarities
		if (m_vulgarities == null) {
			// filled before it is shared, so no request sees a list still being built
			Vector vulgarities = new Vector();
			String vulgars = ArchitectureProperties.getProperty(VULGARITY_PROPERTY);
			if (vulgars != null) {
				StringTokenizer st = new StringTokenizer(vulgars, ",", false);
				while (st.hasMoreTokens()) {
					vulgarities.addElement(st.nextToken().trim());
				}
			}
			m_vulgarities = vulgarities;
		}
		// Delimiters come back as tokens and are copied, so only the words between them are
		// tested. "foo-bar" with vulgarity "bar" becomes "foo-", and an entry containing
		// punctuation or a space never matches.
		StringTokenizer st = new StringTokenizer(query, nonAlphaNumeric, true);
		StringBuffer out = new StringBuffer();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token != null && token.length() > 0 && !m_vulgarities.contains(token)) {
				out.append(token);
			}
		}
		// Trim removes a space left at an end; inner gaps stay, so "a bad b" with "bad" listed
		// gives "a  b".
		return out.toString().trim();
	}

	/**
	 * Same cleaning as normalizeQuery without the vulgarity filter; because delimiters are
	 * returned as tokens, rejoining gives back the filtered text.
	 */
	public static String normalizeQueryForCD(String query) {
		if (query == null)
			return null;

		// lower-case the query and collapse double spaces
		query = query.trim().toLowerCase();
		int index = query.indexOf("  ");
		while (index >= 0) {
			query = query.substring(0, index) + " " + query.substring(index + 2);
			index = query.indexOf("  ");
		}

		// filter out some possibly weird characters
		StringBuffer queryBuffer = new StringBuffer();
		for (index = 0; index < query.length(); index++) {
			char c = query.charAt(index);
			// skip a question mark
			if (c >= ' ' && c <= '\u007f' && c != '?') // \u007f is DEL
				queryBuffer.append(c);
		}
		query = queryBuffer.toString();

		// split on non-alphanumeric characters and join the pieces again
		StringTokenizer st = new StringTokenizer(query, nonAlphaNumeric, true);
		StringBuffer out = new StringBuffer();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token != null && token.length() > 0) {
				out.append(token);
			}
		}
		return out.toString().trim();
	}

	/**
	 * With removePunctuation, keeps only a to z, digits and spaces and turns each hyphen into a
	 * space, so "x-ray's" becomes "x rays".
	 */
	public static String normalizeQuery(String query, boolean removePunctuation) {

		query = normalizeQuery(query);

		if (removePunctuation) {
			StringBuffer queryBuffer = new StringBuffer();
			for (int i = 0; i < query.length(); i++) {
				char x = query.charAt(i);
				if ((x >= 'a' && x <= 'z') || (x >= '0' && x <= '9') || x == ' ')
					queryBuffer.append(x);
				else if (x == '-')
					queryBuffer.append(" ");
			}
			query = queryBuffer.toString();
		}

		return query;
	}

	/**
	 * When the punctuation property is true, spaces are dropped too, so "New York" becomes
	 * "newyork" while "Jean-Paul" becomes "jean paul", which extractLiterals then splits into two
	 * words. The result is always passed through stem.
	 */
	public static String normalizeToken(String token) {

		token = token.toLowerCase().trim();

		// remove punctuation
		String punct = ArchitectureProperties.getProperty(PUNCTUATION_PROPERTY);
		if (ArchitectureProperties.booleanValue(punct)) {
			StringBuffer temp = new StringBuffer();
			for (int i = 0; i < token.length(); i++) {
				if ((token.charAt(i) >= 'a' && token.charAt(i) <= 'z')
						|| (token.charAt(i) >= '0' && token.charAt(i) <= '9'))
					temp.append(token.charAt(i));
				else if (token.charAt(i) == '-')
					temp.append(" ");
			}
			token = temp.toString().trim();
		}

		return stem(token);
	}

	/**
	 * Removes the word only where a space sits on each side, so a word at the start or end stays.
	 * Each match keeps its leading space and the loop repeats, so "a and and b" becomes "a and b"
	 * and then "a b".
	 */
	public static String removeBooleanTokensFromQuery(String token, String query) {
		if (query == null)
			return null;

		query = query.trim().toLowerCase();
		token = token.toLowerCase();

		token = " " + token + " ";
		int index = query.indexOf(token);
		while (index != -1) {
			query = query.substring(0, index+1) + query.substring(index+token.length(), query.length());
			index = query.indexOf(token);
		}

		return query;
	}

	/**
	 * Removes inner AND, OR and NOT, keeps letters and digits of any script, drops other
	 * characters and writes each whitespace run as %20, so "cats and dogs!" becomes "cats%20dogs".
	 */
	public static String normalizeQueryForAd(String query) {
		if (query == null) {
			return null;
		}

		query = query.trim().toLowerCase();

		// filter out some possibly weird characters
		StringBuffer queryBuffer = new StringBuffer();
		char c;
		boolean lastCharWasWhitespace = false;

		query = removeBooleanTokensFromQuery("AND", query);
		query = removeBooleanTokensFromQuery("OR", query);
		query = removeBooleanTokensFromQuery("NOT", query);
		for (int i = 0; i < query.length(); i++) {
			c = query.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				queryBuffer.append(c);
				lastCharWasWhitespace = false;
			} else if (Character.isWhitespace(c)) {
				if (! lastCharWasWhitespace) {
					queryBuffer.append("%20");
					lastCharWasWhitespace = true;
				}
			}
		}
		query = queryBuffer.toString();

		return query;
	}

	/**
	 * Applies the suffix rules only when stemming is on, then returns the unchanged word if the
	 * result is a stop word. For example "forces" becomes "force" by the c/g rule, "matches"
	 * becomes "match" by the es rule, "dogs" becomes "dog", and "glass" stays as it is.
	 */
	public static String stem(String word) {

		String stemmedWord = word;

		String stem = ArchitectureProperties.getProperty(STEMMING_PROPERTY);
		if (ArchitectureProperties.booleanValue(stem)) {
			// Each rule works on the result of the rules before it: "bodies" becomes "body" by the
			// "ies" rule, and no later rule changes that.
			int length = word.length();

			// replace "les" with "le" at end of word
			if (length >= 3)
				stemmedWord = word.endsWith("les") ? word.substring(0, length - 1) : word;

			// remove trailing 's' for vowel-consonant-'es'
			length = stemmedWord.length();
			// Requires a vowel at length-4 and a non-vowel at length-3, as in "notes", which
			// becomes "note".
			if (length >= 4)
				stemmedWord = "aeiou".indexOf(stemmedWord.charAt(length - 4)) >= 0
						&& "aeiou".indexOf(stemmedWord.charAt(length - 3)) < 0 && stemmedWord.endsWith("es")
						? stemmedWord.substring(0, length - 1) : stemmedWord;

			// remove trailing 's' for any of "*ces, *ges"
			length = stemmedWord.length();
			if (length >= 3)
				stemmedWord = "cg".indexOf(stemmedWord.charAt(length - 3)) >= 0 && stemmedWord.endsWith("es")
						? stemmedWord.substring(0, length - 1) : stemmedWord;

			// replace "*ies" with "*y"
			length = stemmedWord.length();
			if (length >= 3)
				stemmedWord = stemmedWord.endsWith("ies")
						? stemmedWord.substring(0, length - 3) + "y" : stemmedWord;

			// remove "es" if not preceded by one of "aeioucs"
			// remove 's' if not preceded by one of "aeioucs"
			length = stemmedWord.length();
			// If the word ends in "es", both letters are dropped unless the letter before them is
			// in "aeioucs". Otherwise, if it ends in "s", the s is dropped unless the letter
			// before it is in that set.
			if (length >= 3)
				stemmedWord = stemmedWord.endsWith("es")
						? ("aeioucs".indexOf(stemmedWord.charAt(length - 3)) < 0) ? stemmedWord.substring(0, length - 2) : stemmedWord : stemmedWord.endsWith("s")
						? ("aeioucs".indexOf(stemmedWord.charAt(length - 2)) < 0) ? stemmedWord.substring(0, length - 1) : stemmedWord : stemmedWord;
		}

		String stops = ArchitectureProperties.getProperty(STOPWORDS_PROPERTY);
		Vector stopWords = new Vector();
		if (stops != null) {
			StringTokenizer st = new StringTokenizer(stops, ",", false);
			while (st.hasMoreTokens()) {
				stopWords.addElement(st.nextToken().trim());
			}
		}
		stemmedWord = stopWords.contains(stemmedWord) ? word : stemmedWord;

		return stemmedWord;
	}

	/**
	 * A token, AND, NOT, or an implicit OR that counts as AND becomes one min term. Any other OR
	 * sends children 0 and 1 back through this method, appending their min terms left to right, so
	 * "(a AND b) OR c" gives [[a, b], [c]]. An alternative made only of stop words adds nothing.
	 */
	private static Vector extractMinTerms(QueryTreeNode node, Vector minTerms, boolean implicitAnd, Vector stopWords) throws SearchException {
		if (node instanceof Token || node instanceof AndBranch
				|| node instanceof NotBranch
				|| (node instanceof OrBranch && ((OrBranch)node).isExplicit() == false && implicitAnd == true)) {
			Vector literals = new Vector();
			literals = extractLiterals(node, literals, implicitAnd, stopWords);
			if (literals.size() > 0)
				minTerms.addElement(literals);
		} else if (node instanceof OrBranch) {
			for (int i = 0; i < 2; i++) {
				QueryTreeNode child = ((OrBranch)node).getChild(i);
				minTerms = extractMinTerms(child, minTerms, implicitAnd, stopWords);
			}
		} else
			throw new UnsupportedNodeTreeFeatureException("node type is not supported in QueryHandler.getMinTerms: " + node.getClass().getName());

		return minTerms;
	}

	/**
	 * Each token is normalized and split on whitespace. Every word not in the stop list becomes a
	 * new Token, or a MutableNotBranch around one under NOT, so with punctuation stripping on, NOT
	 * "jean-paul" adds NOT jean and NOT paul.
	 */
	private static Vector extractLiterals(QueryTreeNode node, Vector literals, boolean implicitAnd, Vector stopWords) throws SearchException {
		if (node instanceof Token) {
			String temp = normalizeToken(((Token)node).getValue());
			StringTokenizer st = new StringTokenizer(temp);
			while (st.hasMoreTokens()) {
				String cToken = st.nextToken();
				if (stopWords.contains(cToken) == false) {
					literals.addElement(new Token(cToken));
				}
			}
		} else if (node instanceof NotBranch) {
			String temp = normalizeToken(((Token)((NotBranch)node).getChild(0)).getValue());
			StringTokenizer st = new StringTokenizer(temp);
			while (st.hasMoreTokens()) {
				String cToken = st.nextToken();
				if (stopWords.contains(cToken) == false) {
					literals.addElement(new MutableNotBranch(new Token(cToken), true));
				}
			}
		} else if (node instanceof AndBranch
				|| (node instanceof OrBranch && ((OrBranch)node).isExplicit() == false && implicitAnd == true)) {
			for (int i = 0; i < 2; i++) {
				QueryTreeNode child = ((Branch)node).getChild(i);
				literals = extractLiterals(child, literals, implicitAnd, stopWords);
			}
		} else {
			// Reached by an OR inside an AND that stays an alternative, meaning the tree is not in
			// sum-of-products form.
			throw new UnsupportedFeatureException("QueryHandler.getMinTerms requires query tree to have SOP form: " + node);
		}
		return literals;
	}

}
