/*
 * Builds, saves and parses a frame report whose report strings all collect in one framelist
 * RPTProperty, next to an optional template kept by DBReport. addReport creates that property on
 * first use and appends to it afterwards; addImageChart and the clause form feed into it.
 * getReportList exposes the property's vector. save writes the start marker, version, framelist,
 * template and end marker in that order and skips the unset optional ones, while load fills the
 * framelist and template from text lines.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/** FrameReport Report class
*/

public class FrameReport extends DBReport implements RPTMap, DBReportable {

	/**
	 * Codes for setProp and getProp; each code also works with 1000 added.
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
	 * Null until the first addReport; after that, one property whose value vector holds every
	 * report string in call order.
	 */
	RPTProperty rep_framelist;

	public FrameReport() {
		super();
		setProp ( REP_TYPE, REP_TYPE_CMP_FRAME );
		setProp ( REP_START, "frame-start" );
		setProp ( REP_END, "frame-end" );
		setProp ( REP_VERSION, "SpaceSQLAPI" );
	}

    /**
     * Restores the four defaults and drops the framelist; the template and the connection settings
     * keep their values.
     */
    public int reset ( ) {
		setProp ( REP_TYPE, REP_TYPE_CMP_FRAME );
		setProp ( REP_START, "frame-start" );
		setProp ( REP_END, "frame-end" );
		setProp ( REP_VERSION, "SpaceSQLAPI" );
		rep_framelist = null;
		return 1;
	}

	/**
	 * Returns 1 after storing and 2 for an unknown code. An unparsable port becomes 6789 and an
	 * unparsable output option becomes 0; GIF and preview are 1 only for the string "1".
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
     * Puts "img=" in front unless the trimmed string already starts with it: "chart1" becomes
     * "img=chart1", and " img=c " becomes "img=c".
     */
    public int addImageChart ( String s ) {
		// check   s
		if ( s.trim().startsWith ( "img=" ) )
			return addReport ( s.trim() );
		else 
			return addReport ( "img=" + s.trim() );
    }

    /**
     * Joins the trimmed format and each clause with single spaces into one framelist entry; a null
     * or empty clause vector adds the format alone.
     */
    public int addReport ( String s, Vector clause ) {
		if ( clause != null )
			if ( clause.size() > 0 ) {
				String s1 = RPTGlobal.trimLastIf ( s.trim(), ";" ) + " ";
				s1 = s1.trim();
				for ( int i = 0; i < clause.size(); i++ )
					s1 += " " + (String) clause.elementAt( i );
				return  addReport ( s1 ); 
			}
		return addReport ( s.trim() ); 
    }

    public int addReport ( String s ) {
		if ( rep_framelist == null )
			rep_framelist = new RPTProperty ( 1, "framelist", s.trim() );
		else 
			rep_framelist.value.addElement( s.trim() );
        return 1;
    }


  /**
   * Returns 0 for a null target; the start and end markers are always appended.
   */
  public int save ( Vector r, int maxrow ) {
      if ( r == null ) return 0;
      r.addElement( rep_start );
      if ( rep_version != null )
          r.addElement ( rep_version );
	  if ( rep_framelist != null )
		  r.addElement ( rep_framelist );
      if ( rep_template != null )
        r.addElement ( rep_template );
      r.addElement( rep_end );
      return 1;
  }

  public int load( DataInputStream dis, String end ) {
		return load ( dis, end,  null );
	}

  /**
   * Takes lines from v first and then from dis; a null dis returns 0. Matching the end line
   * returns 1 at once. A line starting with Error becomes the last message and returns 0.
   */
  public int load( DataInputStream dis, String end, Vector v ) {
    String s = null;
		String line = null;
		boolean stop = false;
		int tempid = 0;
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

				// A line equal to end only counts after isReportEnd has matched an earlier line.
				if ( end != null && stop == true ) {
          if  (line.compareTo( end ) == 0 )
            return 1;
        }

        if ( line.startsWith( "Error" ) )  {
          setLastMsg ( line );
          return 0;
        }

        if ( line.startsWith ( "template" ) ) {
          // Cuts a fixed 9 characters, which is the keyword plus one separator.
          line = line.substring ( 9 );
          addTemplate ( RPTGlobal.trimLastIf ( line, ";" ) );
        }

				if ( line.startsWith ( "framelist" ) ) {
					line = line.substring ( 10 );
					// Each non-empty piece becomes its own entry, and every framelist line adds to
					// the same single framelist.
					Vector line_v =  RPTGlobal.split ( line+";", ";" );
					String s_line = null;
					s = null;
					for ( int j = 0; j < line_v.size(); j++ ) {
						s_line = (String) line_v.elementAt ( j ); 
						if ( s_line != null ) {
							if ( s_line.length() > 0 )
								addReport ( s_line );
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
    return 1;
  }

	/**
	 * Returns null until a report string has been added; otherwise the framelist's own value
	 * vector.
	 */
	public Vector getReportList( ) {
		if ( rep_framelist == null )
			return null;
		return rep_framelist.getValueVector();
	}

	public String getProp ( int type ) {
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


}
