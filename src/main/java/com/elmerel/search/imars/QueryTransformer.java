package com.elmerel.search.imars;

import com.eb.search.mid.BinaryBranch;
import com.eb.search.mid.Branch;
import com.eb.search.mid.MutableAndBranch;
import com.eb.search.mid.MutableBranch;
import com.eb.search.mid.MutableNotBranch;
import com.eb.search.mid.MutableOrBranch;
import com.eb.search.mid.QueryTreeNode;

/**
* Takes a tree representation of query and transforms the query into
* Sum-Of-Products format.
*
*/
public class QueryTransformer
{

	// -  Public Methods  -------------------------------------------------

	/**
	* This method calls the transformation logic.
	* Here only to hide internal methods.
	*/
	public static QueryTreeNode optimize(QueryTreeNode node) throws QueryTransformerException
	{
		// NOTs are pushed down first so that distribution later sees only AND and OR branches
		// above the negated leaves.
		return (getSOPExpression(deMorgans(node)));
	}
	// ~  Public Methods  -------------------------------------------------


	// -  Private Methods  ------------------------------------------------

	/**
	* Determines what operation needs to be performed to
	* transform this node.
	*/
	private static QueryTreeNode getSOPExpression(QueryTreeNode node) throws QueryTransformerException
	{

		QueryTreeNode leftChild = null;
		QueryTreeNode rightChild = null;

		// If the current node has children, make sure they are transformed.
		if (node instanceof BinaryBranch)
		{
			((MutableBranch)(node)).setChild(getSOPExpression(((BinaryBranch)(node)).getChild(0)), 0);
			((MutableBranch)(node)).setChild(getSOPExpression(((BinaryBranch)(node)).getChild(1)), 1);
		}

		// An implicit OR is treated like an AND.
		if ((node instanceof MutableAndBranch) || ((node instanceof MutableOrBranch) && (!((MutableOrBranch)(node)).isExplicit())))
		{
			leftChild = ((BinaryBranch)(node)).getChild(0);
			rightChild = ((BinaryBranch)(node)).getChild(1);

			// If an AND branch has a left-hand child, which is an OR branch,
			// we need to transform the AND into an explicit OR, with an AND on
			// each leg.
			if ((leftChild instanceof MutableOrBranch) && (((MutableOrBranch)(leftChild)).isExplicit()))
			{
				node = distributeLeft(node);

				// Continue to transform the system.
				((MutableBranch)(node)).setChild(getSOPExpression(((BinaryBranch)(node)).getChild(0)), 0);
				((MutableBranch)(node)).setChild(getSOPExpression(((BinaryBranch)(node)).getChild(1)), 1);

				// After one distribution, the returned OR may sit under a node that still needs
				// distributing, so the whole result is run through again until no AND has an
				// explicit OR child.
				return (getSOPExpression(node));
			}
			// If an AND branch has a right-hand child, which is an OR branch,
			// we need to transform the AND into an explicit OR, with an AND on
			// each leg.
			else if ((rightChild instanceof MutableOrBranch) && (((MutableOrBranch)(rightChild)).isExplicit()))
			{
				node = distributeRight(node);

				// Continue to transform the system.
				((MutableBranch)(node)).setChild(getSOPExpression(((BinaryBranch)(node)).getChild(0)), 0);
				((MutableBranch)(node)).setChild(getSOPExpression(((BinaryBranch)(node)).getChild(1)), 1);

				return (getSOPExpression(node));
			}
		}

		return (node);
	}

	/**
	* This method performs the distributive procedures necessary
	* to transform the query node into an SOP arrangement.
	* This procedure will make the left side the original AND, and the right
	* side will receive the new duplicated node in the tree.
	*/
	private static QueryTreeNode distributeRight(QueryTreeNode node) throws QueryTransformerException
	{
		QueryTreeNode left = null;
		QueryTreeNode orLeft = null;
		QueryTreeNode orRight = null;
		MutableAndBranch andNode = null;

		try
		{
			// Rebuild the current tree;
			BinaryBranch binary = (BinaryBranch)(node);

			MutableOrBranch orNode = (MutableOrBranch)(binary.getChild(1));
			left = binary.getChild(0);

			orLeft = orNode.getChild(0);
			orRight = orNode.getChild(1);

			// Rebuild the right hand only
			andNode = new MutableAndBranch((QueryTreeNode)(left.clone()), orRight, true);
			// Reset the pointers.

			orNode.setChild(node, 0);
			orNode.setChild(andNode, 1);

			((MutableBranch)(binary)).setChild(orLeft, 1);

			return (orNode);
		}
		catch (Throwable t)
		{
			// Any failure, including a ClassCastException from an unexpected child type, is
			// reported as a QueryTransformerException carrying the original class name and
			// message.
			throw new QueryTransformerException(t.getClass().getName() + ": " + t.getMessage());
		}
	}

	/**
	* This method performs the  distributive functions necessary
	* to transform the query node into a SOP arrangement.
	* This procedure will make the left side the original AND, and the right
	* side will receive the new duplicated node in the tree.
	* Essentially a mirror copy of the right-sided method.
	*/
	private static QueryTreeNode distributeLeft(QueryTreeNode node) throws QueryTransformerException
	{
		QueryTreeNode right = null;
		QueryTreeNode orLeft = null;
		QueryTreeNode orRight = null;
		MutableAndBranch andNode = null;

		try
		{
			// Rebuild the current tree;
			BinaryBranch binary = (BinaryBranch)(node);

			MutableOrBranch orNode = (MutableOrBranch)(binary.getChild(0));
			right = binary.getChild(1);

			orLeft = orNode.getChild(0);
			orRight = orNode.getChild(1);

			// Rebuild the left hand only
			andNode = new MutableAndBranch(orRight, (QueryTreeNode)(right.clone()), true);

			// Reset the pointers.
			orNode.setChild(node, 0);
			orNode.setChild(andNode, 1);

			((MutableBranch)(binary)).setChild(orLeft, 0);

			return (orNode);
		}
		catch (Throwable t)
		{
			throw new QueryTransformerException(t.getClass().getName() + ": " + t.getMessage());
		}
	}

	/**
	* This method applies De Morgan's Laws to reduce the number of sequential
	* NOTs in an expression to one or zero.  This also transforms the branches
	* under the NOT with ORs and ANDs with a deep copy.  We need to reduce down
	* the complexity of the expression and so when a NOT is found, through recursive
	* calls, it will be under either an OR, AND, or NOT.  The new NOT will use
	* An AND, if under an OR, and an OR, if under an AND, and reverse for the
	* transformed Booleans.
	*/
	private static QueryTreeNode deMorgans(QueryTreeNode node)
	{
		MutableNotBranch leftChild = null;
		MutableNotBranch rightChild = null;

		if (node instanceof MutableNotBranch)
		{
			QueryTreeNode child = ((MutableNotBranch)(node)).getChild(0);

			// A double negation cancels and the inner operand is transformed in its place.
			if (child instanceof MutableNotBranch)
			{
				// Break out of the recursive loop, leaving out the NOT.
				return (deMorgans(((MutableNotBranch)(child)).getChild(0)));
			}
			else if ((child instanceof MutableAndBranch) ||
				((child instanceof MutableOrBranch) && (!((MutableOrBranch)(child)).isExplicit())))
			{
				leftChild = new MutableNotBranch(((BinaryBranch)(child)).getChild(0), true);
				rightChild = new MutableNotBranch(((BinaryBranch)(child)).getChild(1), true);

				return (new MutableOrBranch(deMorgans(leftChild), deMorgans(rightChild), true));
			}
			else if ((child instanceof MutableOrBranch) && (((MutableOrBranch)(child)).isExplicit()))
			{
				leftChild = new MutableNotBranch(((BinaryBranch)(child)).getChild(0), true);
				rightChild = new MutableNotBranch(((BinaryBranch)(child)).getChild(1), true);

				return (new MutableAndBranch(deMorgans(leftChild), deMorgans(rightChild), true));
			}
		}
		else if (node instanceof MutableBranch)
		{
			int numChildren = ((Branch)(node)).getNumChildren();

			for (int i = 0; i < numChildren; i++)
			{
				((MutableBranch)(node)).setChild(deMorgans(((Branch)(node)).getChild(i)), i);
			}

			// By passing the MutableBranch, we don't hit the leaf.
			return (node);
		}
		// A NOT over a leaf, or over any other branch type, is returned unchanged.
		return (node);
	}


	// ~  Private Methods  ------------------------------------------------
}
