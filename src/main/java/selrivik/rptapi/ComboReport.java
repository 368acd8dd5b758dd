/*
 * Builds, saves and parses a combination report made of template strings and horizontal report
 * groups, where each group is one RPTProperty whose value vector holds format strings under a row
 * id. Templates and groups sit in the shared content vector in the order they were added.
 * addTemplate and addReport append to it, and the delete methods find entries through getIndexOf.
 * save writes the start marker, the version, the content entries and the end marker to a caller's
 * vector, and load rebuilds entries from text lines. Both then call refreshList, which rebuilds
 * the flat lists the getters return.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/** Combination report holding templates and horizontal report groups.
*/

public class ComboReport extends DBReport implements RPTMap, DBReportable {

	/**
	 * Property codes for setProp and getProp; each code also works with 1000 added, and both forms
	 * reach the same field.
	 */
	public static final int REP_TYPE		= 0;
	public static final int REP_START		= 1;
	public static final int REP_END			= 2;
	public static final int REP_VERSION		= 3;
	public static final int REP_DBTYPE		= 4;
	public static final int REP_DBUSER		= 5;
	public static final int REP_PASSWD		= 6;
	public static final int REP_CONNSTR		= 7;
	public static final int REP_INFOHOME		= 8;
	public static final int REP_VHOME		= 9;
	public static final int REP_HTTPHOST		= 10;
	public static final int REP_GIF		= 11;
	public static final int REP_INFOSRV_HOST	= 12;
	public static final int REP_INFOSRV_PORT	= 13;
	public static final int REP_PLUSER		= 14;
	public static final int REP_OUTPUT_OPTION	= 15;
	public static final int REP_OUTNAME		= 16;
	public static final int REP_PREVIEW	= 17;

	/**
	 * Parallel flat views rebuilt by refreshList: each string in template_list or report_list has,
	 * at the same position in its rowid list, its entry's position in content as a decimal string.
	 */
	Vector	template_list;
	Vector 	template_rowid_list;
	Vector  report_list;
	Vector	report_rowid_list;

	public ComboReport() {
		super();
		setProp ( REP_TYPE, REP_TYPE_CMP );
		setProp ( REP_START, "com-start" );
		setProp ( REP_END, "com-end" );
		setProp ( REP_VERSION, "SpaceSQLAPI" );
	}

	/**
		reset all values to default
	*/
	public int reset() {
		// Empties content, which drops every template and group, and restores the constructor's
		// four defaults; connection, host and output settings keep their values.
		content = new Vector();
		setProp ( REP_TYPE, REP_TYPE_CMP );
		setProp ( REP_START, "com-start" );
		setProp ( REP_END, "com-end" );
		setProp ( REP_VERSION, "SpaceSQLAPI" );
		return 1;
	}

	/**
	 * Stores s in the field chosen by the code and returns 1, or returns 2 for an unknown code;
	 * the type and database type go through Integer.parseInt with no fallback.
	 */
	public int setProp ( int type, String s ) {
		switch ( type ) {
			case REP_TYPE:
			case REP_TYPE + 1000:
				rep_type = Integer.parseInt ( s ); 
				break;
			case REP_START:
			case REP_START + 1000:
				rep_start =  new RPTProperty(0, s );
				break;
			case REP_END:
			case REP_END + 1000:
				rep_end =  new RPTProperty(0, s );
				break;
			case REP_VERSION:
			case REP_VERSION + 1000:
				rep_version = new RPTProperty(1, "vsn", s );
				break;
			case REP_DBTYPE:
			case REP_DBTYPE + 1000:
				rep_dbtype = Integer.parseInt(s);
				break;
			case REP_DBUSER:
			case REP_DBUSER + 1000:
				rep_dbuser = s;
				break;
			case REP_PASSWD:
			case REP_PASSWD + 1000:
				rep_passwd = s;
				break;
			case REP_CONNSTR:
			case REP_CONNSTR + 1000:
				rep_connstr = s;
				break;
			case REP_PLUSER:
			case REP_PLUSER + 1000:
				rep_pluser = s;
				break;
			case REP_INFOHOME:
			case REP_INFOHOME + 1000:
				rep_infohome = s;
				break;
			case REP_VHOME:
			case REP_VHOME + 1000:
				rep_vhome = s;
				break;
			case REP_HTTPHOST:
			case REP_HTTPHOST + 1000:
				rep_httphost = s;
				break;
			case REP_GIF:
			case REP_GIF + 1000:
				// Only the exact string "1" turns this on; any other string gives 0.
				if ( s.equals( "1" ) )
					rep_gif = 1;
				else
					rep_gif =  0;
				break;
			case REP_INFOSRV_HOST:
			case REP_INFOSRV_HOST + 1000:
				rep_infosrv_host = s;
				break;
			case REP_INFOSRV_PORT:
			case REP_INFOSRV_PORT + 1000:
				// An unparsable port falls back to 6789 instead of failing the call.
				try {
					rep_infosrv_port = Integer.parseInt(s);
				} catch ( NumberFormatException e ) {
					rep_infosrv_port = 6789;
				}
				break;
			case REP_OUTPUT_OPTION:
			case REP_OUTPUT_OPTION + 1000:
				try {
					rep_output_option = Integer.parseInt(s);
				} catch ( NumberFormatException e ) {
					rep_output_option = 0;
				}
				break;
			case REP_OUTNAME:
			case REP_OUTNAME + 1000:
				rep_outname = s;
				break;
			case REP_PREVIEW:
			case REP_PREVIEW + 1000:
				if ( s == null )
					rep_preview = 0;
				else if ( s.equals("1") )
					rep_preview = 1;
				else
					rep_preview = 0;
				break;
			default:
				return 2;
		}
		return 1;
	}

    /**
        add a template to this report.
		@param rowid: the row id inside this report
		@param s: template string
    */

	public int addTemplate (  int rowid, String s ) {
		// Always appends, so reusing a rowid leaves two templates with that id, and deleteTemplate
		// removes whichever one getIndexOf returns.
		RPTProperty p = new RPTProperty ( 1, "template", s );
		p.setProp ( RPTProperty.INDEX, rowid );
		content.addElement( p );
		return 1;
	}

	public int deleteTemplate ( int rowid ) {
		int index = getIndexOf ( content, "template", rowid );
		if ( index == -1 ) 
			return 30;
		content.removeElementAt ( index );
		return 1;
	}
	
	/**
	 * Removes the string at rowindex in the group with this rowid, and drops the group once it is
	 * empty: with group 2 holding [sum=.., avg=..], deleteReport(2, 0) leaves [avg=..], and a
	 * second call removes the group. A missing group or an out-of-range rowindex returns 31.
	 */
	public int deleteReport ( int rowid, int rowindex ) {
		int index = getIndexOf ( content, "horizontal", rowid );
		RPTProperty p = null;
		if ( index == -1 ) 
			return 31;
		p = (RPTProperty) content.elementAt( index );
		try {
			p.value.removeElementAt ( rowindex );
			if ( p.value != null ) {
				if ( p.value.size() == 0 )
					content.removeElementAt ( index );
			}
		} catch ( Exception e ) {
			return 31;
		}
		return 1;
	}

    /**
        add a report to this report.
		@param rowid: the row id inside this report
		@param s: image chart string. This function will
			concatenate "img=" in front.
    */

	public int addImageChart ( int rowid, String s ) {
		// check   s
		if ( s.trim().startsWith ( "img=" ) )
			return addReport ( rowid, s.trim() );
		else 
			return addReport ( rowid, "img=" + s.trim() );
	}

    /**
        add a report to this report.
		@param rowid: the row id inside this report
		@param s: the format information for this report, e.g.,
			sum=100 1000;avg=100 2000
		@param clause: a vector of clause statements, e.g.,
			city='GRASS VALLEY'
			'city='NEW YORK' cost>100 
    */

	public int addReport ( int rowid, String s, Vector clause ) {

		// Joins the format and the clauses with single spaces into one string that becomes a
		// single entry of the group, so "sum=100 1000" with [city='X', cost>100] stores "sum=100
		// 1000 city='X' cost>100"; a null or empty clause vector stores the trimmed format alone.
		if ( clause != null ) {
			if ( clause.size() > 0 ) {
				String s1 = RPTGlobal.trimLastIf ( s.trim(), ";" ) + " ";
				s1 = s1.trim();
				for ( int i = 0; i < clause.size(); i++ )
					s1 += " " + (String) clause.elementAt( i );
				return addReport ( rowid, s1 ); 
			}
		} 
		return addReport ( rowid, s.trim() ); 
	}

    /**
        add a report to this report.
		@param rowid: the row id inside this report
		@param s: format information for this report, e.g.,
			sum=100 2000;avg=100 1000
    */

	public int addReport ( int rowid, String s ) {
		RPTProperty p = null;
		// Strings with the same rowid share one horizontal property: the first call creates it and
		// later calls append to its value vector in call order.
		int index = getIndexOf ( content, "horizontal", rowid );
		if ( index != -1 ) {
			p = (RPTProperty) content.elementAt( index ); 
			p.value.addElement( s.trim() );
		} else {
			p = new RPTProperty ( 1, "horizontal", s.trim() );
			p.setProp ( RPTProperty.INDEX, rowid );
			content.addElement( p );
		}
		return 1;
	}

	/**
	 * Returns 0 for a null target; otherwise the start and end markers are always written, around
	 * the version (if set) and every content entry in order.
	 */
	public int save ( Vector r, int maxrow ) {
		if ( r == null ) 
			return 0;
		r.addElement( rep_start );
		if ( rep_version != null )
			r.addElement ( rep_version );
		for ( int i = 0; i < content.size(); i++ ) 
			r.addElement ( (RPTProperty) content.elementAt( i ) );
		r.addElement( rep_end );
		refreshList();
		return 1;
	}

  public int load( DataInputStream dis, String end ) {
		return load ( dis, end,  null );
	}

    /**
		load a report object from an InputStream. 
    */
  public int load( DataInputStream dis, String end, Vector v ) {
    // Takes lines from v first and then from dis, and adds them to the existing content without
    // clearing it. A null dis returns 0 even when v has lines. A line starting with Error becomes
    // the last message and returns 0, as does an IOException; otherwise refreshList runs before
    // returning 1.
    String s = null;
		String line = null;
		boolean stop = false;
		// The counters restart at 0 on each call, so loading into a report that already has group
		// 0 appends to that group.
		int tempid = 0, rowid=0;
		int vindex = 0;
		int size = 0;
		if ( dis == null ) return 0;

		if (v != null )
			if ( v.size() != 0 )
			size = v.size();

    try {
      if ( v != null && vindex < size )
        line = (String) v.elementAt ( vindex++ );
      else
        line = dis.readLine();
      while ( line != null ) {
        line = line.trim();

				if ( TraceOn() )
					logMsg( "load:" + line );

				// A line equal to end stops reading only after isReportEnd has matched an earlier
				// line; with a null end, reading runs to the end of input.
				if ( end != null && stop == true ) {
          if  (line.compareTo( end ) == 0 )
            break;
        }

        if ( line.startsWith( "Error" ) )  {
          setLastMsg ( line );
          return 0;
        }

        if ( line.startsWith ( "template" ) ) {
          // Drops "template" and the one character after it, if any. Templates get rowids 0, 1,
          // 2 in the order read, counted from zero in each call.
          line = line.substring ( Math.min ( 9, line.length() ) );
          addTemplate ( tempid++, RPTGlobal.trimLastIf ( line, ";" ) );
        }

				if ( line.startsWith ( "horizontal" ) ) {
					// Drops "horizontal" and the one separator after it, if any. Each horizontal line
					// becomes one group with the next rowid. Appending ";" ensures the last piece
					// is terminated, and empty pieces are skipped.
					line = line.substring ( Math.min ( 11, line.length() ) );
					Vector line_v =  RPTGlobal.split ( line+";", ";" );
					String s_line = null;
					s = null;
					// always add report group
					int id = rowid++;
					for ( int j = 0; j < line_v.size(); j++ ) {
						s_line = (String) line_v.elementAt ( j ); 
						if ( s_line != null ) {
							if ( s_line.length() > 0 )
								addReport ( id, s_line );
						}
					}
				}

        if ( isReportEnd ( line ) )
          stop = true;

        if ( v != null  && vindex < size )
          line = (String) v.elementAt ( vindex++ );
        else
          line = dis.readLine();
        } 
			} catch ( IOException ie ) {
      	System.out.println ( ie.toString() );
      	setLastMsg ( ie.toString() );
      	return 0;
		}
		refreshList();
    return 1;
  }

	public String getProp ( int type ) {
		// Numeric fields come back in decimal; REP_START, REP_END, unknown codes and an unset
		// version give null.
		String rt = null;
		switch ( type ) {
			case REP_TYPE: 
			case REP_TYPE + 1000: 
				rt = Integer.toString( rep_type ); break;
			case REP_VERSION: 
			case REP_VERSION + 1000: 
				if ( rep_version != null )
					rt = rep_version.getValue();
				break;
			case REP_DBTYPE: 
			case REP_DBTYPE + 1000: 
				rt = Integer.toString ( rep_dbtype );
				break;
			case REP_DBUSER: 
			case REP_DBUSER + 1000: 
				rt = rep_dbuser; break;
			case REP_PASSWD: 
			case REP_PASSWD + 1000: 
				rt = rep_passwd; break;
			case REP_CONNSTR: 
			case REP_CONNSTR + 1000: 
				rt = rep_connstr; break;
			case REP_PLUSER: 
			case REP_PLUSER + 1000: 
				rt = rep_pluser; break;
			case REP_INFOHOME: 
			case REP_INFOHOME + 1000: 
				rt = rep_infohome; break;
			case REP_VHOME: 
			case REP_VHOME + 1000: 
				rt = rep_vhome; break;
			case REP_HTTPHOST: 
			case REP_HTTPHOST + 1000: 
				rt = rep_httphost; break;
			case REP_GIF: 
			case REP_GIF + 1000: 
				rt = Integer.toString ( rep_gif ); break;
			case REP_INFOSRV_HOST: 
			case REP_INFOSRV_HOST + 1000: 
				rt = rep_infosrv_host; break;
			case REP_INFOSRV_PORT: 
			case REP_INFOSRV_PORT + 1000: 
				rt = Integer.toString ( rep_infosrv_port ); break;
			case REP_OUTPUT_OPTION: 
			case REP_OUTPUT_OPTION + 1000: 
				rt = Integer.toString ( rep_output_option ); break;
			case REP_OUTNAME: 
			case REP_OUTNAME + 1000: 
				rt = rep_outname; break;
			case REP_PREVIEW: 
			case REP_PREVIEW + 1000: 
				rt = Integer.toString ( rep_preview ); break;
		}
		return rt;
	}

	/**
	 * Each entry not named template counts as a group, and each of its strings becomes its own
	 * report entry. Example: content [template A, group {x, y}, template B] gives templates [A, B]
	 * with ids [0, 2] and reports [x, y] with ids [1, 1]. These are content positions, not rowids.
	 * Null content leaves all four lists null.
	 */
	public int refreshList ( ) {
		RPTProperty p = null;
		Vector v = null;
		template_list = null;
		template_rowid_list = null;
		report_list = null;
		report_rowid_list = null;
		Vector vp = getContent();
		if ( vp == null )
			return 1;

		template_list = new Vector();
		template_rowid_list = new Vector();
		report_list = new Vector();
		report_rowid_list = new Vector();

		for ( int i = 0; i < vp.size(); i++ ) {
			p = (RPTProperty) vp.elementAt( i );
			if ( p.getProp( RPTProperty.NAME ).equals( "template" ) ) {
				template_list.addElement( p.getValue() );
				template_rowid_list.addElement ( Integer.toString(i) );
			} else {
				v = p.getValueVector();
				if (  v != null ) {
					for ( int j = 0; j < v.size(); j++ ) {
						report_list.addElement ( (String) v.elementAt( j ) );
						report_rowid_list.addElement( Integer.toString(i) );
					}
				}
			}
		}
		return 1;
	}

	// getter
	public Vector getTemplateList ( ) {
		// These getters return the lists as of the last refreshList, which save and a successful
		// load call, so later edits appear only after it runs again.
		return template_list;
	}

	public Vector getTemplateRowIDList ( ) {
		return template_rowid_list;
	}

	public Vector getReportList ( ) {
		return report_list;
	}

	public Vector getReportRowIDList ( ) {
		return report_rowid_list;
	}



}
