/*
 * Holds a named report property whose value is a Vector of strings, joined with the delimiter when
 * read. setProp reports status: 1 when the field is set, 2 for an unhandled selector and 3 for
 * empty numeric text. toString returns only the name for type 0, and otherwise the name, the
 * separator and getValue. applySchema reads a value laid out like RPTParameter.toString output and
 * adds the schema to its column field.
 */
package selrivik.rptapi;

import java.util.Vector;

public class RPTProperty implements RPTMap
{


  public static final int NAME = 0 ;
  public static final int VALUE = 1 ;
  public static final int TYPE = 2 ;
  public static final int DELIMITER = 3 ;
  public static final int INDEX = 4 ;
  public static final int INDEX1 = 5 ;
  public static final int INDEX2 = 6 ;
  public static final int INDEX3 = 7 ;
  public static final int REMOVE_LAST_DELIMITER = 8 ;

  String name ;
  Vector value = new Vector();
  int type ;
  String delimiter ;
  /**
   * The indexes stay at -1000 until set. INDEX2 and INDEX3 have no branch, so setProp returns 2
   * and getProp returns null for them.
   */
  int index = -1000 ;
  int index1 = -1000 ;
  int index2 = -1000 ;
  int index3 = -1000 ;
  int remove_last_delimiter = 1 ;

	public RPTProperty()
	{
		// Only this constructor and the four-argument one set a delimiter. The others leave it
		// null, which getValue handles by dropping the last character.
		setProp(DELIMITER , RPTGlobal.REP_PROP_VALUE_DELIMITER ) ;
		setProp(TYPE , 1);
	}

	public RPTProperty(int type)
	{
		setProp(TYPE , type);
	}

	public RPTProperty(int type,String name)
	{
		setProp(TYPE , type);
		setProp(NAME , name);
	}

	public RPTProperty(int type,String name,String value)
	{
		setProp(TYPE , type);
		setProp(NAME , name);
		setProp(VALUE , value);
		setProp(DELIMITER , RPTGlobal.REP_PROP_VALUE_DELIMITER ) ;
	}

	public RPTProperty(int type,String name,int integer_value)
	{
		this(type,name, Integer.toString(integer_value));
	}
  
  public int setProp(int prop,int integer_value)
  {
	String value = Integer.toString(integer_value);
	return setProp(prop,value);
  }

  public int setProp(int prop,Vector vector)
  {
  	  if ( prop == VALUE )
	  {
		value = vector;
	  	return 1 ;
	  }
	  else
		  return 2 ;
  }

  public int setProp(int prop,String value)
  {
    if ( prop == NAME )
  	{
	  name = value;
  	  return 1 ;
  	}
	else if ( prop == INDEX )
  	{
	  // Null or empty text returns 3 with nothing changed. Non-numeric text throws
	  // NumberFormatException from Integer.parseInt, as in the other numeric branches.
	  if ( value == null || value.length() == 0 )
		return 3 ;
	  index = Integer.parseInt(value);
  	  return 1 ;
  	}
	else if ( prop == INDEX1 )
  	{
	  if ( value == null || value.length() == 0 )
		return 3 ;
	  index1 = Integer.parseInt(value);
  	  return 1 ;
  	}
  	else if ( prop == DELIMITER )
  	{
  	  delimiter = value ;
  	  return 1 ;
  	}
  	else if ( prop == VALUE )
  	{
  	  // A string replaces the whole vector with a one-element vector rather than appending to it.
  	  this.value = new Vector();
  	  this.value.addElement(value);
  	  return 1 ;
  	}
  	else if ( prop == TYPE )
  	{
	  if ( value == null || value.length() == 0 )
		return 3 ;
  	  type = Integer.parseInt(value);
  	  return 1 ;
  	}
	else if ( prop == REMOVE_LAST_DELIMITER )
	  {
	  if ( value == null || value.length() == 0 )
		return 3 ;
  	    remove_last_delimiter = Integer.parseInt(value);
  	    return 1 ;
	  }
  	else
	{
  	  return 2 ;
	}
  }

  public String getProp(int prop)
  {
  	if ( prop == NAME )
  	  return name;
  	else if ( prop == VALUE )
  	  return RPTGlobal.toString(value,delimiter);
  	else if ( prop == INDEX )
  	  return Integer.toString(index);
  	else if ( prop == INDEX1 )
  	  return Integer.toString(index1);
  	else if ( prop == DELIMITER )
  	  return delimiter;
  	else if ( prop == TYPE )
  	  return Integer.toString(type) ;
	else if ( prop == REMOVE_LAST_DELIMITER )
  	  return Integer.toString(remove_last_delimiter) ;
  	else
  	  return null;
  }

  public String toString()
  {
  	if ( Integer.parseInt(getProp(TYPE)) == 0 )
  	{
  	  return getProp(NAME);
  	}
  	else
  	{
  	  return getProp(NAME) + RPTGlobal.REP_PROP_VALUE_SEPARATOR + getValue() ;
  	}
  }

  public String getValue()
  {
    // When trimming is on and the delimiter is null, a joined value "a,b," becomes "a,b", and a
    // null or empty value gives "".
    if ( remove_last_delimiter == 1 )
	{
	  String value = getProp(VALUE);
	  String return_value = "";
	  if ( value != null && value.length() > 0 )
	  {
        if ( delimiter != null )
          return_value = RPTGlobal.trimLastIf(value,delimiter);
        else
          return_value = value.substring(0,value.length()-1);
      }
	  return return_value;
	}
    else
      return getProp(VALUE);
  }
  public Vector getValueVector()
  {
    return value;
  }

  int applySchema(String table_in,String schema)
	  {
        //get the value
        String value = getValue();
        // Returns 1 when there is nothing to rewrite. Returns 41 when the value is not a
        // ";"-terminated list of exactly ten fields, the form RPTParameter.toString writes.
        if ( value == null || value.length() <= 0)
            return 1;

	    Vector value_vector=null;
        if ( !value.endsWith(";") )
                return 41;

        String return_value="";

        value_vector = RPTGlobal.split(value,";");

        //update the dbcol
        if (value_vector == null)
            return 41;
        else
            if (value_vector.size() != 10)
                return 41;

		String dbcol = ((String) value_vector.elementAt(3));
		if ( dbcol == null )
            return 41;
		// This check uses table_in untrimmed, while the rewrite below uses the trimmed name.
		if ( dbcol.indexOf(schema + "." + table_in) == -1 )
		{
			value_vector.setElementAt(DBReport.toFullSchema(dbcol,table_in.trim(),schema + "." + table_in.trim()),
									3);
	        // The fields are stored back as the value and trimming is turned off, so getValue
	        // returns the rejoined fields unchanged.
	        setProp(VALUE , value_vector);
			setProp(REMOVE_LAST_DELIMITER , 0);
        }
        return 1;
  }
}
