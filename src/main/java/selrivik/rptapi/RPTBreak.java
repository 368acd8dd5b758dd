/*
 * Holds one break definition: an id and level, column and summary vectors returned as the same
 * objects, so callers fill them in place, and a label table that starts with r_sum, r_avg,
 * r_count, r_max and r_min, each mapped to the string "null".
 */
package selrivik.rptapi;

import java.util.Hashtable;
import java.util.Vector;

/** RPT Break class
	This class should contain all information needed for a
	break statement.
*/

public class RPTBreak implements RPTMap {

	int id;
	int level; 
	Vector brklist = new Vector();
	Vector summarylist = new Vector();
	Hashtable brklist_ht = new Hashtable();
	Hashtable summarylist_ht = new Hashtable();
	Hashtable slabel_ht = new Hashtable();

	public RPTBreak() {
		slabel_ht.put( "r_sum", "null" );
		slabel_ht.put( "r_avg", "null" );
		slabel_ht.put( "r_count", "null" );
		slabel_ht.put( "r_max", "null" );
		slabel_ht.put( "r_min", "null" );
	}

	public int setBreakId ( int i ) {
		id = i;
		return 1;
	}

	public int setBreakLevel ( int i ) {
		level = i;
		return 1;
	}

	// getters

	public int getBreakId () {
		return id;
	}

	public int getBreakLevel () {
		return level;
	}

	public Vector getBreakColumnList( ) {
		return brklist;	
	}

	public Vector getBreakSummaryList( ) {
		return summarylist;	
	}

}
