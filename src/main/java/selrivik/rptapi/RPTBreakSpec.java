package selrivik.rptapi;

import java.util.Hashtable;
import java.util.Vector;

/** RPT Break specification: the break columns with their sort order.
*/

public class RPTBreakSpec implements RPTMap {

	int id;
	Vector col = new Vector();
	Hashtable col_ht = new Hashtable();
	Vector col_order = new Vector();

	/**
	 * Pairs each column in col with the order at the same index of col_order: a/asc and b/desc
	 * build "a asc,b desc," before trimLastIf and the closing ";".
	 */
	public String toString() {
		String s_return = "";
		String sep = ",";
		String ss = ";";
		String space = " ";

		for ( int i =0; i < col.size(); i++ )
			s_return += ((String)col.elementAt(i)) 
				 + space
				 + ((String)col_order.elementAt(i)) + sep;  

		return RPTGlobal.trimLastIf( s_return, "," ) + ss; 
	}

}
