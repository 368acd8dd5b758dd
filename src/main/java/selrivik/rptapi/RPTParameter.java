/*
 * Holds one report parameter as string attributes that setProp and getProp reach through int
 * selectors. A parameter is built from a ";"-separated spec, from a name with a column and a type
 * code, or from an RPTColumn. In EDIT mode the spec is read in the same ten-field order that
 * toString writes, and PARSESQL mode reads only name, column and type. Flags are stored as the
 * text "true" or "false". getProp(RUN_VALUE) returns the run value in the form it takes in SQL
 * text, and applySchema prefixes the column reference with a schema.
 */
package selrivik.rptapi;

import java.util.Vector;

public class RPTParameter implements RPTMap
  {
	public static final int EDIT = 0;
	public static final int PARSESQL = 1;

	/**
	 * NAME and NAME_EDIT both set the name field, NAME with a leading "&". RUN_VALUE and
	 * APPLY_QUOTE are not in the spec or in toString.
	 */
	public static final int NAME = 0 ;
	public static final int DESC = 1 ;
	public static final int DATA_TYPE = 2 ;
	public static final int DBCOL = 3;
	public static final int SECURE = 4;
	public static final int USEQUOTE = 5;
	public static final int VALUE_LIST = 6;
	public static final int NAME_EDIT = 7;
	public static final int RUN_VALUE = 8;
	public static final int MULTI_VALUE = 9;
    public static final int MANUAL_ENTRY = 10;
	public static final int SQL_STMT = 11;
	public static final int APPLY_QUOTE = 12;

	String name ;
	String desc ;
	String data_type ;
	String dbcol ;
	String secure ;
	String usequote ;
	String value_list = "" ;
	String sql_stmt = "" ;
	String multi_value = "" ;
	String manual_entry = "" ;
	/**
	 * Only setProp(APPLY_QUOTE, ...) changes this, so after any constructor the quoting of the run
	 * value depends on usequote alone.
	 */
	String apply_quote = "true";

	RPTColumn cobj ;
	String run_value = "";

	public int setColumn(RPTColumn cobj)
	{
		this.cobj = cobj;
		return 1;
	}
	public RPTColumn getColumn()
	{
		return this.cobj;
	}

	public RPTParameter(String parms_spec,int mode)
	{
        Vector vec = new Vector();
        // ts bounds the reads below, so a spec with fewer fields sets only the leading ones and
        // the rest keep their defaults.
        vec = RPTGlobal.split(parms_spec + ";",";");
		int ts = vec.size();
		if (mode == EDIT)
		{
		 // NAME_EDIT stores the text unchanged, so a name from toString output does not gain a
		 // second "&".
		 if (ts > 0) setProp(NAME_EDIT , (String) vec.elementAt(0));
		 if (ts > 1) setProp(DESC , (String) vec.elementAt(1));
		 if (ts > 2) setProp(DATA_TYPE , (String) vec.elementAt(2));
		 if (ts > 3) setProp(DBCOL , (String) vec.elementAt(3));
		 if (ts > 4) setProp(SECURE , (String) vec.elementAt(4));
		 if (ts > 5) setProp(USEQUOTE , (String) vec.elementAt(5));
		 if (ts > 6) setProp(VALUE_LIST , (String) vec.elementAt(6));
		 if (ts > 7) setProp(MULTI_VALUE , (String) vec.elementAt(7));
		 if (ts > 8) setProp(MANUAL_ENTRY , (String) vec.elementAt(8));
		 if (ts > 9) setProp(SQL_STMT , (String) vec.elementAt(9));
		}
		else if (mode == PARSESQL )
		{
		 if (ts > 0) setProp(NAME_EDIT , (String) vec.elementAt(0));
		 if (ts > 1) setProp(DBCOL , (String) vec.elementAt(1));
		 // The second field serves as both the column reference and the description.
		 if (ts > 1) setProp(DESC , (String) vec.elementAt(1));
		 if (ts > 2)
			{
				// "NUMBER" gives an unquoted number, and "DATE" or any other word (stored as
				// VARCHAR2) is quoted. With no third field the parameter defaults to an unquoted
				// NUMBER.
				if ( ((String)vec.elementAt(2)).equals("NUMBER") )
				  {
					setProp(DATA_TYPE , "NUMBER");
					setProp(USEQUOTE , 0);
				  }
				else if ( ((String)vec.elementAt(2)).equals("DATE") )
				  {
					setProp(DATA_TYPE , "DATE");
					setProp(USEQUOTE , 1);
				  }
				else
				  {
					setProp(DATA_TYPE , "VARCHAR2");
					setProp(USEQUOTE , 1);
				  }
			}
		 else
			{
					setProp(DATA_TYPE , "NUMBER");
					setProp(USEQUOTE , 0);
			}
		 // Integer 0 becomes "0" through setProp(int,int), which every flag branch stores as
		 // "false".
		 setProp(SECURE , 0);
		 setProp(VALUE_LIST , "");
		 setProp(SQL_STMT , "");
		 setProp(MULTI_VALUE , 0);
		 setProp(MANUAL_ENTRY , 0);
		}
	}

	/**
	 * Type 1 gives NUMBER, 2 gives DATE and anything else VARCHAR2. The name doubles as the
	 * description and gets no "&".
	 */
	public RPTParameter(String name,String dbcol,int type)
	{
		setProp(NAME_EDIT , name);
		setProp(DESC , name);	
		if ( type == 1 )
		{
		 setProp(DATA_TYPE , "NUMBER");
		 setProp(USEQUOTE , 0);
		}
		else if ( type == 2 )
		{
		 setProp(DATA_TYPE , "DATE");
		 setProp(USEQUOTE , 1);
		}
		else
		{
		 setProp(DATA_TYPE , "VARCHAR2");
		 setProp(USEQUOTE , 1);
		} 
		setProp(DBCOL , dbcol);
		setProp(SECURE , 0);
		setProp(VALUE_LIST , "");
		setProp(SQL_STMT , "");
		setProp(MULTI_VALUE , 0);
		setProp(MANUAL_ENTRY , 0);
	}


	public RPTParameter(RPTColumn cobj)
	{
		this.cobj = cobj;
		// A column named EMP_ID gives the name "&EMP_ID" and the description "EMP_ID".
		setProp(NAME , cobj.column_name);
		setProp(DESC , cobj.column_name);	
		if ( cobj.column_data_type == 1 )
		{
		 setProp(DATA_TYPE , "NUMBER");
		 setProp(USEQUOTE , 0);
		}
		else if ( cobj.column_data_type == 2 )
		{
		 setProp(DATA_TYPE , "DATE");
		 setProp(USEQUOTE , 1);
		}
		else
		{
		 setProp(DATA_TYPE , "VARCHAR2");
		 setProp(USEQUOTE , 1);
		} 
		// column_type 0 gives a table-qualified column such as "ORDERS.ID". Any other type uses
		// the column expression as it is.
		if ( cobj.column_type == 0 )
		  setProp(DBCOL , cobj.table_name + "." + cobj.column_name);
		else
		  setProp(DBCOL , cobj.column_expression);
		setProp(SECURE , 0);
		setProp(VALUE_LIST , "");
		setProp(SQL_STMT , "");
		setProp(MULTI_VALUE , 0);
		setProp(MANUAL_ENTRY , 0);
	}

	public int setProp(int prop,int integer_value)
	{
		String value = Integer.toString(integer_value);
		return setProp(prop,value);
	}

	/**
	 * Returns 1 for a handled selector, and 2 with nothing changed for any other.
	 */
	public int setProp(int prop,String value)
	{
		if ( prop == NAME )
		{
		  name = "&" + value;
		  return 1;
		}
		else if ( prop == NAME_EDIT )
		{
		  name = value;
		  return 1;
		}
		else if ( prop == DESC )
		{
		  desc = value;
		  return 1;
		}	
		else if ( prop == DATA_TYPE )
		{
		  data_type = value;
		  return 1;
		}	
		else if ( prop == DBCOL )
		{
		  dbcol = value;
		  return 1;
		}	
		else if ( prop == SECURE )
		{
		  // Only "1" or "true" counts as set, so null, "0" or "yes" store "false". The other flag
		  // branches use the same rule.
		  if ( value != null && (value.equals("1") || value.equals("true") ))
			  secure = "true";
		  else
			  secure = "false";
		  return 1;
		}	
		else if ( prop == USEQUOTE )
		{
		  if ( value != null && (value.equals("1") || value.equals("true") ))
			  usequote = "true";
		  else
			  usequote = "false";
		  return 1;
		}
		else if ( prop == VALUE_LIST )
		{
		  // Null or blank text clears the list to "". Other text is stored after
		  // RPTGlobal.trimLastIf with ",".
		  if ( value == null || value.trim().equals("") )
			  value_list = "";
		  else
			  value_list = RPTGlobal.trimLastIf(value,",");
		  return 1;
		}
		else if ( prop == RUN_VALUE )
		{
		  run_value = value;
		  return 1;
		}
		else if ( prop == SQL_STMT )
		{
		  if ( value == null || value.trim().equals("") )
			  sql_stmt = "";
		  else
			  sql_stmt = value;
		  return 1;
		}
		else if ( prop == MULTI_VALUE )
		{
          if ( value != null && (value.equals("1") || value.equals("true") ))
			  multi_value = "true";
		  else
			  multi_value = "false";
		  return 1;
		}
		else if ( prop == MANUAL_ENTRY )
		{
          if ( value != null && (value.equals("1") || value.equals("true") ))
			  manual_entry = "true";
		  else
			  manual_entry = "false";
		  return 1;
		}
		else if ( prop == APPLY_QUOTE )
		{
          if ( value != null && (value.equals("1") || value.equals("true") ))
			  apply_quote = "true";
		  else
			  apply_quote = "false";
		  return 1;
		}
		else
			return 2;
	}

	/**
	 * A selector with no branch here, NAME_EDIT included, returns null.
	 */
	public String getProp(int prop)
	{
		if ( prop == NAME )
		{
		  return name;
		}
		else if ( prop == RUN_VALUE )
		{
		  // With run value ABC and both flags "true" the result is 'ABC'. If either flag is
		  // "false" it is ABC.
		  if ( usequote.equals("true") && apply_quote.equals("true"))
		   return "'" + run_value + "'";
		  else
		   return run_value;
		}
		else if ( prop == DESC )
		{
		  return desc;
		}
		else if ( prop == DATA_TYPE )
		{
		  return data_type;
		}
		else if ( prop == DBCOL )
		{
		  return dbcol;
		}
		else if ( prop == SECURE )
		{
		  return secure;
		}
		else if ( prop == USEQUOTE )
		{
		  return usequote;
		}
		else if ( prop == VALUE_LIST )
		{
		  return value_list;
		}
		else if ( prop == SQL_STMT )
		{
		  return sql_stmt;
		}
		else if ( prop == MULTI_VALUE )
		{
          return multi_value;
		} 
		else if ( prop == MANUAL_ENTRY )
		{
          return manual_entry;
		}
		else if ( prop == APPLY_QUOTE )
		{
          return apply_quote;
		}
		else
		{
		  return null;
		}
	}

	public String toString()
	{
		String sSep = ";" ;
		StringBuffer sb = new StringBuffer();
		// Every field, the last included, is followed by ";". run_value and apply_quote are not
		// written.
		sb.append(name).append(sSep)
		  .append(desc).append(sSep)
		  .append(data_type).append(sSep)
		  .append(dbcol).append(sSep)
		  .append(secure).append(sSep)
		  .append(usequote).append(sSep)
		  .append(value_list).append(sSep)
		  .append(multi_value).append(sSep)
		  .append(manual_entry).append(sSep)
		  .append(sql_stmt).append(sSep);
		return sb.toString();
	}

	int applySchema(String table_in,String schema)
    {
	  // If dbcol already contains the schema followed by "." it is left alone. Otherwise
	  // DBReport.toFullSchema gets the trimmed table name and "schema.table" to rewrite it.
	  if ( dbcol.indexOf(schema + ".") == -1 )
	    setProp(DBCOL , DBReport.toFullSchema(dbcol,table_in.trim(),schema + "." + table_in.trim()));
      return 1;
    }
  }
