/*
 * Turns a list of pairwise merges into one Newick string printed on standard output. main reads
 * the merge file named by the first argument into a tree of DefaultMutableTreeNode, using the
 * other arguments as leaf names, and then finds the root. heightCompute gives every node a height,
 * distanceCompute turns heights into branch lengths, and newickFormat prints the tree recursively
 * with those lengths.
 */
package bio301.utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

public class NewickFormat {
    public static void main (String[] args) {
	HashMap idNameMap = new HashMap();
	// Leaf ids are positional: args[1] gets id "0", args[2] gets id "1", and so on.
	for (int i = 1; i < args.length; i++) {
	    idNameMap.put(Integer.toString(i-1), args[i]);
	}

	HashMap tokenNodeMap = new HashMap();
	try {
	    BufferedReader fr = new BufferedReader(new FileReader (args[0]));
	    while (fr.ready()) {
		String line = fr.readLine();
		StringTokenizer st = new StringTokenizer(line);
		// Each line needs at least four whitespace-separated tokens: the merged node with its last
		// character dropped, two children, and a number that is parsed but not kept.
		String token1 = st.nextToken();
		token1 = token1.substring(0, token1.length()-1);
		String token2 = st.nextToken();
		String token3 = st.nextToken();
		new Float(st.nextToken());
		DefaultMutableTreeNode parent, child1, child2;
		parent = new DefaultMutableTreeNode(token1);
		tokenNodeMap.put(token1, parent);
		// A child is an earlier merged node if one exists, else a named leaf, else a leaf labelled
		// with the raw token; a node must be merged on an earlier line than the line that uses it,
		// or it becomes a separate leaf.
		if (tokenNodeMap.containsKey(token2)) {
		    child1 = (DefaultMutableTreeNode) tokenNodeMap.get(token2);
		}
		else if (idNameMap.containsKey(token2)) {
		    child1 =  new DefaultMutableTreeNode(idNameMap.get(token2));
		}
		else {
		    child1 = new DefaultMutableTreeNode(token2);
		}
		parent.insert(child1, 0);
		
		if (tokenNodeMap.containsKey(token3)) {
		    child2 = (DefaultMutableTreeNode) tokenNodeMap.get(token3);
		}
		else if (idNameMap.containsKey(token3)) {
		    child2 =  new DefaultMutableTreeNode(idNameMap.get(token3));
		}
		else {
		    child2 = new DefaultMutableTreeNode(token3);
		}
		parent.insert(child2, 1);
	    }
	    fr.close();
	}
	catch (IOException ex) {
	    ex.printStackTrace();
	    System.exit(1);
	}

	DefaultMutableTreeNode root = null;

	// Takes the first parentless node in HashMap iteration order as the root.
	Iterator iterator = tokenNodeMap.keySet().iterator();
	while (iterator.hasNext()) {
	    Object key = iterator.next();
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tokenNodeMap.get(key);
	    if (node.isRoot()) {
		root = node;
		break;
	    }
	}
	if (root == null) {
	    System.err.println("there is no root");
	    System.exit(1);
	}

	HashMap nodeHeightMap = new HashMap();
	heightCompute(nodeHeightMap, root);
	HashMap nodeDistanceMap = new HashMap();
	distanceCompute(nodeDistanceMap, nodeHeightMap, root);
	System.out.println(newickFormat(root, nodeDistanceMap));
    }

    private static void distanceCompute(Map nodeDistanceMap, Map nodeHeightMap, DefaultMutableTreeNode node) {
	if (!node.isRoot()) {
	    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
	    Integer parentHeight = (Integer) nodeHeightMap.get(parent);
	    Integer childHeight = (Integer) nodeHeightMap.get(node);
	    // Branch length is the height difference, so a leaf (height 0) under a node of height 2
	    // gets 2.
	    Integer distance = new Integer(parentHeight.intValue()-childHeight.intValue());
	    nodeDistanceMap.put(node, distance);
	}

	// Internal nodes are built with two children, read at indexes 0 and 1.
	if (!node.isLeaf()) {
	    distanceCompute(nodeDistanceMap, nodeHeightMap, (DefaultMutableTreeNode) node.getChildAt(0));
	    distanceCompute(nodeDistanceMap, nodeHeightMap, (DefaultMutableTreeNode) node.getChildAt(1));
	}

    }

    private static void heightCompute(Map nodeHeightMap, DefaultMutableTreeNode node) {
	if (node.isLeaf()) {
	    nodeHeightMap.put(node, new Integer(0));
	}
	else {
	    DefaultMutableTreeNode child1 = (DefaultMutableTreeNode) node.getChildAt(0);
	    DefaultMutableTreeNode child2 = (DefaultMutableTreeNode) node.getChildAt(1);

	    heightCompute(nodeHeightMap, child1);
	    heightCompute(nodeHeightMap, child2);
	    Integer height1 = (Integer) nodeHeightMap.get(child1);
	    Integer height2 = (Integer) nodeHeightMap.get(child2);
	    // Height is one more than the taller child, so leaves are 0 and the root is the tallest
	    // node.
	    int parentHeight = (height1.intValue() > height2.intValue()? height1.intValue() : height2.intValue()) +1;

	    nodeHeightMap.put(node, new Integer(parentHeight));
	}
    }

    private static String newickFormat (DefaultMutableTreeNode node, Map nodeDistanceMap) {
	String ansStr = null;
	if (node.isLeaf()) {
	    // Leaf labels are Strings, either a name from the arguments or the raw token.
	    ansStr = (String) node.getUserObject();
	}
	else {
	    String leftString = newickFormat((DefaultMutableTreeNode) node.getChildAt(0), nodeDistanceMap);
	    String rightString = newickFormat((DefaultMutableTreeNode) node.getChildAt(1), nodeDistanceMap);

	    ansStr = "("+leftString+","+rightString+")";
	}

	// The root has no distance entry and so gets no ":length" suffix; merging A and B, then
	// joining them with C, prints ((A:1,B:1):1,C:2).
	if (nodeDistanceMap.containsKey(node)) {
	    ansStr = ansStr + ":" + nodeDistanceMap.get(node);
	}

	return ansStr;
    }

}
