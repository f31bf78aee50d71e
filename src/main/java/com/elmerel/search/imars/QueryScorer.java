package com.elmerel.search.imars;

import java.util.StringTokenizer;
import java.util.Vector;

/**
* This is the logic for scoring query results.
*/
public class QueryScorer
{

	// -  Global Constants  -----------------------------------------------

	/**
	* The scaling factor, used to avoid truncation of integers
	* by the integer division operator.
	*/
	public static final int		SCALE			= 1000;			// Scaling Factor

	/**
	* The normalization factor, used to weight the averages.
	* Always equal to 1 in the case of this equation, as all values
	* are multiplied by the scaling factor, cancelling it.
	*/
	public static final int		NORMALIZER		= 1;			// Normalization

	/**
	* W(a) the default weight that will be used to boost the accuracy
	* weight.
	*/
	public static final int 	A_WEIGHT		= 20;			// Weight for Accuracy

	/**
	* W(p) the default weight used to boost the precision weight.
	*/
	public static final int 	P_WEIGHT		= 80;			// Weight for Precision

	// ~  Global Constants  -----------------------------------------------


	// -  Private Member Variables  ---------------------------------------

	/**
	* The vector representation of the query terms.
	* This is the actual intelligent structure in which
	* the query is passed, in order to perform the logic on
	* its terms.
	*/
	private Vector m_queryORVector	= null;

	/**
	* The weight to be used to boost the accuracy value.
	*/
	private int m_aWeight			= A_WEIGHT;

	/**
	* The weight used to boost the precision value.
	*/
	private int m_pWeight			= P_WEIGHT;


	// ~  Private Member Variables  ---------------------------------------


	// -  Public Methods  -------------------------------------------------

	/**
	* Constructs the scorer with the query to use in all of the scoring
	* methods.
	*/
	public QueryScorer(Vector queryOR)
	{
		m_queryORVector = queryOR;
	}

	/**
	* Constructs the scorer with a query vector to use, and a weight for
	* precision and accuracy to be used instead of the defaults.
	*/
	public QueryScorer(Vector queryOR, int wp, int wa)
	{
		m_queryORVector = queryOR;
		m_pWeight = wp;
		m_aWeight = wa;
	}

	/**
	* This method will explain the score generation process.
	*/
	public int explainScore(int nCT, int nD,
		int numResultTokens, String results, Vector plan)
	{

		// Create the variables that will store the values for scoring.
		int weight = 0;
		int tempscore = 0;
		int precision = 0;
		int accuracy = 0;
		// The last element of the query vector is the inclusive minterm and is scored after the
		// loop; an empty query vector makes this -1 and the later elementAt call throws.
		int totalMinTerms = ((m_queryORVector.size()) - 1);
	
		// Build the vector for Results
		Vector resultsVector					= getResultsVector(results);
		
		plan.addElement(" result string={" + results + "}");
		plan.addElement(" # tokens in result string=" + numResultTokens);
		plan.addElement(" # distinct content sources=" + nCT);
		plan.addElement(" # documents=" + nD);
		plan.addElement(" -");
		
		// For each Min-Term in the Query
		for (int x = 0; x < totalMinTerms; x++)
		{
			plan.addElement(" (for minterm=" +
				m_queryORVector.elementAt(x) + ")");
			// Get precision value for this result
			precision = explainPrecision((((Vector)(m_queryORVector.elementAt(x)))
				.size()), numResultTokens, plan);
			accuracy = explainAccuracy(
				resultsVector,
				(Vector)(m_queryORVector.elementAt(x)), plan);
			// Scores accumulate across minterms and are averaged at the end; with the default
			// weights a perfect minterm adds 80*1000 + 20*1000 = 100000.
			tempscore = weight + (m_pWeight * precision) + (m_aWeight * accuracy);
			plan.addElement("    score = score + (W(p) * P) + (W(a) * A)");
			plan.addElement("          = " + weight + " + (" + m_pWeight + " * "
				+ precision + ") + (" + m_aWeight + " * " + accuracy + ") = " + tempscore);
			plan.addElement("         W(p) := " + m_pWeight);
			plan.addElement("         W(a) := " + m_aWeight);
			plan.addElement("");
			weight = tempscore;
		}

		plan.addElement(" (for INCLUSIVE minterm=" +
			m_queryORVector.elementAt(totalMinTerms) + ")");
		// Get precision value for this result
		precision = explainPrecision((((Vector)(m_queryORVector.elementAt(totalMinTerms)))
			.size()), numResultTokens, plan);
		accuracy = explainAccuracy(
			resultsVector,
			(Vector)(m_queryORVector.elementAt(totalMinTerms)), plan);
		tempscore = weight + (m_pWeight * precision) + (m_aWeight * accuracy);
		plan.addElement("    score = score + (W(p) * P) + (W(a) * A)");
		plan.addElement("          = " + weight + " + (" + m_pWeight + " * "
				+ precision + ") + (" + m_aWeight + " * " + accuracy + ") = " + tempscore);
		plan.addElement("         W(p) := " + m_pWeight);
		plan.addElement("         W(a) := " + m_aWeight);
		// This repeats the score line above in the plan output; getScore does no matching step.
		plan.addElement("          = " + weight + " + (" + m_pWeight + " * "
				+ precision + ") + (" + m_aWeight + " * " + accuracy + ") = " + tempscore);
		plan.addElement("");
		weight = tempscore;
		
		plan.addElement(" final score = score / (1 * (#minterms + 1))");
		plan.addElement("             = " + weight + " / (" + NORMALIZER +
			" * (" + totalMinTerms + " + 1)) = " +
			(weight / (NORMALIZER * (totalMinTerms + 1))));
		// Integer average over all minterms including the inclusive one, e.g. 150000 / (1 * (1 +
		// 1)) = 75000.
		weight = (weight / (NORMALIZER * (totalMinTerms + 1)));

		// Just return the scaled value.
		return weight;
	}

	/**
	* Scores the result.
	*/
	public int getScore(int numResultTokens, String results)
	{

		// Create the variables that will store the values for scoring.
		int weight = 0;
		int tempscore = 0;
		int precision = 0;
		int accuracy = 0;
		// Must match explainScore exactly, since the explained figures are meant to reproduce this
		// score.
		int totalMinTerms = ((m_queryORVector.size()) - 1);
	
		// Build the vector for Results
		Vector resultsVector					= getResultsVector(results);
	
		// For each Min-Term in the Query
		for (int x = 0; x < totalMinTerms; x++)
		{
			// Get precision value for this result
			precision = getPrecision((((Vector)(m_queryORVector.elementAt(x)))
				.size()), numResultTokens);
			accuracy = getAccuracy(
				resultsVector,
				(Vector)(m_queryORVector.elementAt(x)));
			tempscore = weight + (m_pWeight * precision) + (m_aWeight * accuracy);
			weight = tempscore;
		}

		// Get precision value for this result
		precision = getPrecision((((Vector)(m_queryORVector.elementAt(totalMinTerms)))
			.size()), numResultTokens);
		accuracy = getAccuracy(
			resultsVector,
			(Vector)(m_queryORVector.elementAt(totalMinTerms)));
		tempscore = weight + (m_pWeight * precision) + (m_aWeight * accuracy);
		weight = tempscore;
		
		// Return the AVERAGE.
		weight = (weight / (NORMALIZER * (totalMinTerms + 1)));

		// Just return the scaled value.
		return weight;
	}


	// ~  Public Methods  -------------------------------------------------


	// -  Private Methods  ------------------------------------------------

	/**
	* This method will create a vector from the raw result data
	* that identifies the tokens themselves, rather than
	* comparing character by character.
	*/
	private Vector getResultsVector(String results)
	{
		// Build the vector for Results
		Vector resultsVector = new Vector();
	
		// A null result string yields an empty vector, so the accuracy loops do not run and
		// accuracy is 0.
		if (results != null)
		{
			StringTokenizer st = new StringTokenizer(results);
			while (st.hasMoreTokens())
			{
				resultsVector.addElement(st.nextToken());
			}
		
			return resultsVector;
		}
		else
		{
			return (resultsVector);
		}
	}

	/**
	* Determines the precision value for this particular
	* query.
	*/
	private int explainPrecision(int numQueryTokens, int numResultsTokens, Vector plan)
	{
		// Precision is the smaller count over the larger, scaled, so it never exceeds SCALE; e.g.
		// 2 query tokens against 5 result tokens gives 2000/5 = 400. Both counts zero divides by
		// zero.
		if (numQueryTokens <= numResultsTokens)
		{
			plan.addElement("    P(#QTokens=" + numQueryTokens + ",#RTokens=" +
				numResultsTokens + ")");
			plan.addElement("         = (#QTokens * " + SCALE + ") / #RTokens");
			plan.addElement("         = (" + numQueryTokens + " * " + SCALE + ") / " +
				numResultsTokens + " = " + ((numQueryTokens * SCALE) / numResultsTokens));
			plan.addElement("");
			return ((numQueryTokens * SCALE) / numResultsTokens);
		}
		else
		{
			plan.addElement("    P(#QTokens=" + numQueryTokens + ",#RTokens=" +
					numResultsTokens + ")");
			plan.addElement("         = (#RTokens * " + SCALE + ") / #QTokens");
			plan.addElement("         = (" + numResultsTokens + " * " + SCALE + ") / " +
					numQueryTokens + " = " + ((numResultsTokens * SCALE) / numQueryTokens));
			plan.addElement("");
			return ((numResultsTokens * SCALE) / numQueryTokens);
		}
	}

	/**
	* Determines the precision value for this particular
	* query.
	*/
	private int getPrecision(int numQueryTokens, int numResultsTokens)
	{
		// Same rule as explainPrecision without the plan output; the two must stay in step.
		if (numQueryTokens <= numResultsTokens)
		{
			return ((numQueryTokens * SCALE) / numResultsTokens);
		}
		else
		{
			return ((numResultsTokens * SCALE) / numQueryTokens);
		}
	}

	/**
	* Iterates through the term sets, seeing which terms were found in what order,
	* and then extrapolates the difference.  If the returned tokens were in the 
	* same order as the query, than the "accuracy" of the query is very high.
	* This function will return the ratio of number of terms in order verses
	* the total possible number.
	*/
	private int explainAccuracy(Vector results, Vector query, Vector plan)
	{
		int resultsCounter = 0; int queryCounter = 0;
		int numResults = results.size(); int numQuery = query.size();
		StringTokenizer st;
		String toMatch = null;
	
		// For each result term
		resultLoop:
		{
			for (int x = 0; x < numResults; x++)
				{
						// resultsCounter indexes the next query term still to be matched in order,
						// so scanning stops once every query term is matched.
						if (resultsCounter < numQuery)
						{
							toMatch = (String)(results.elementAt(x));
							// A result token starting with '*' lists alternatives separated by
							// '/', and any one of them may match the current query term. An empty
							// token would throw here, but StringTokenizer never yields one.
							if (toMatch.charAt(0) == '*')
							{
								// This is a custom match, so we need to find out
								// which query term matches this part.
								st = new StringTokenizer(toMatch.substring(1), "/", false);
								while (st.hasMoreTokens())
								{
									if (st.nextToken().equalsIgnoreCase(
										(String) query.elementAt(resultsCounter)))
									{
										resultsCounter++;
										break;
									}
								}
							}
							else
							{
								if (((String)(results.elementAt(x))).equalsIgnoreCase(
									(String)(query.elementAt(resultsCounter))))
								{
									resultsCounter++;
								}
							}
						}
						else
						{
							// It doesn't matter if the rest match.
							break resultLoop;
						}
				}
		}
	
		// Symmetric
		queryLoop:
		{
			for (int y = 0; y < numQuery; y++)
				{
					if (queryCounter < numResults)
					{
						// In this direction the next result token to match is indexed by
						// queryCounter while each query term is tried in turn, so unmatched query
						// terms are skipped rather than result tokens.
						toMatch = (String)(results.elementAt(queryCounter));
						if (toMatch.charAt(0) == '*')
						{
							// This is a custom match, so we need to find out
							// which query term matches this part.
							st = new StringTokenizer(toMatch.substring(1), "/", false);
							while (st.hasMoreTokens())
							{
								if (st.nextToken().equalsIgnoreCase(
									(String) query.elementAt(y)))
								{
									queryCounter++;
									break;
								}
							}
						}
						else
						{
							if (((String)(query.elementAt(y))).equalsIgnoreCase(
								(String)(results.elementAt(queryCounter))))
							{
								queryCounter++;
							}
						}
					}
					else
					{
						// Done.  It doesn't matter if the rest don't match.
						break queryLoop;
					}
				}
		}
	
		// Use whichever direction found more tokens in order.
		if (queryCounter > resultsCounter)
		{
			plan.addElement("    A(#tokensInOrder=" + queryCounter + ")");
			plan.addElement("         = (#tokensInOrder * " + SCALE + ") / #tokensToMatch");
			plan.addElement("         = (" + queryCounter + " * " + SCALE + ") / " +
				numQuery + " = " + ((queryCounter * SCALE) / numQuery));
			plan.addElement("");
			// Both directions divide by the query size, so an empty minterm divides by zero; e.g.
			// 3 of 4 in order gives 3000/4 = 750.
			return ((queryCounter * SCALE) / numQuery);
		}
		else
		{
			plan.addElement("    A(#tokensInOrder=" + resultsCounter + ")");
			plan.addElement("         = (#tokensInOrder * " + SCALE + ") / #tokensToMatch");
			plan.addElement("         = (" + resultsCounter + " * " + SCALE + ") / " +
				numQuery + " = " + ((resultsCounter * SCALE) / numQuery));
			plan.addElement("");
			return ((resultsCounter * SCALE) / numQuery);
		}
	}

	/**
	* Gets the accuracy score for a particular query, as
	* opposed to explaining it.
	*/
	private int getAccuracy(Vector results, Vector query)
	{
		int resultsCounter = 0; int queryCounter = 0;
		int numResults = results.size(); int numQuery = query.size();
		StringTokenizer st;
		String toMatch = null;
	
		// For each result term
		resultLoop:
		{
			for (int x = 0; x < numResults; x++)
				{
						// Same two-way in-order match as explainAccuracy; keep the two methods
						// identical.
						if (resultsCounter < numQuery)
						{
							toMatch = (String)(results.elementAt(x));
							if (toMatch.charAt(0) == '*')
							{
								// This is a custom match, so we need to find out
								// which query term matches this part.
								st = new StringTokenizer(toMatch.substring(1), "/", false);
								while (st.hasMoreTokens())
								{
									if (st.nextToken().equalsIgnoreCase(
										(String) query.elementAt(resultsCounter)))
									{
										resultsCounter++;
										break;
									}
								}
							}
							else
							{
								if (((String)(results.elementAt(x))).equalsIgnoreCase(
									(String)(query.elementAt(resultsCounter))))
								{
									resultsCounter++;
								}
							}
						}
						else
						{
							// It doesn't matter if the rest match.
							break resultLoop;
						}
				}
		}
	
		// Symmetric
		queryLoop:
		{
			for (int y = 0; y < numQuery; y++)
				{
					if (queryCounter < numResults)
					{
						toMatch = (String)(results.elementAt(queryCounter));
						if (toMatch.charAt(0) == '*')
						{
							// This is a custom match, so we need to find out
							// which query term matches this part.
							st = new StringTokenizer(toMatch.substring(1), "/", false);
							while (st.hasMoreTokens())
							{
								if (st.nextToken().equalsIgnoreCase(
									(String) query.elementAt(y)))
								{
									queryCounter++;
									break;
								}
							}
						}
						else
						{
							if (((String)(query.elementAt(y))).equalsIgnoreCase(
								(String)(results.elementAt(queryCounter))))
							{
								queryCounter++;
							}
						}
					}
					else
					{
						// Done.  It doesn't matter if the rest don't match.
						break queryLoop;
					}
				}
		}
	
		// Use whichever direction found more tokens in order.
		if (queryCounter > resultsCounter)
		{
			return ((queryCounter * SCALE) / numQuery);
		}
		else
		{
			return ((resultsCounter * SCALE) / numQuery);
		}
	}

	// ~  Private Methods  ------------------------------------------------


}
