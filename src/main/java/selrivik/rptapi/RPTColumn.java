/*
 * Holds one report column, either a table.column reference (column type 0) or a free SQL
 * expression (type 1), plus its heading, data type, format mask, sort, prefix and suffix,
 * conditional format, chart and vertical-break settings, and two 16-slot arrays of HTML formatting
 * for the cell and the header. Most scalar settings go through setProp and getProp with an integer
 * key, with values passed as strings and numeric ones parsed by Integer.parseInt. Each constructor
 * seeds defaults through setProp and then clears the HTML slots. Format-mask handling reads the
 * data type already stored, so the data type must be set before the mask.
 */
package selrivik.rptapi;

import java.util.Hashtable;
import java.util.Vector;

	//TEMPLATE_BEGIN2
	/** A Column contains properties such as data type, format-mask,
	  column-name, table-name, and column type. 
	**/
	//TEMPLATE_END

public class RPTColumn implements RPTMap
{
    	//TEMPLATE_BEGIN5
	// database table name - if column-type is 0
	public static final int TABLE_NAME	= 0;

	// if type is 0 - try to match a column in the table	
	// if type is 1 - then syntax is ignored
	public static final int COLUMN_NAME	= 1;

	// each column element has an order - for example selecting ename, empno
	// will give ename order 0, and empno order 1.
	public static final int COLUMN_ORDER	= 2;

	//TEMPLATE_END

	/** the format mask for this display item. 
	This is used for date and numeric types. Character types are ignored. 
	Valid Date format masks include mm/dd/rr
	Characters inside of "" are treated as literals. 
	Valid Numeric format masks include 999,9999.9999

	**/
	public static final int COLUMN_FORMAT_MASK= 3;	

	// column heading
	public static final int COLUMN_HEADING=		4;

	// unique values? this comes from the combo lov in create/edit item
	public static final int COLUMN_UNIQUE_VALUE= 5;

	// what data type is this column?
	public static final int COLUMN_DATA_TYPE =	6;

	// 0 - normal table.column reference
	// 1 - syntax as a function - as is
	public static final int COLUMN_TYPE=		7;

	// a numeric primary key for this type of object
	public static final int COLUMN_ID=		8;

	// 0 for normal, 1 for descending
	public static final int COLUMN_ORDER_BY=	9;

	// if column_type = 1, then this will be used, otherwise it'll be null
	public static final int COLUMN_EXPRESSION=	10;

	// this is for sql insert, -create - a true/false to see if this column
	// has an aggregate function
	public static final int COLUMN_HAS_AGGREGATE=	11;
	/**
	 * Shares key 11 with COLUMN_HAS_AGGREGATE, so both names reach the same column_has_aggregate
	 * field in setProp and getProp.
	 */
	public static final int COLUMN_HAS_SUMMARY =   11;

	// suffix for column
	public static final int COLUMN_SUFFIX =	12;

	// prefix for column
	public static final int COLUMN_PREFIX =	13;	

	// these conditions will be specified with precedence - 
	// none specified in this,  will be bold, blue
	//condition operator bg fg
	// all = null bold
	// all !=10 blue
	// sal > 3000 red italics  
	// etc
	public static final int COLUMN_BGCOND=		14;

	/**
	 * Keys 15 to 17 map to column_measure_heading, column_chart_type and column_sqlcol_alias; only
	 * the alias key turns null into an empty string, on both set and get.
	 */
	public static final int COLUMN_MEASURE_HEADING = 15;

	public static final int COLUMN_CHART_TYPE =	16;

	public static final int COLUMN_SQLCOL_ALIAS =	17;
	
	//TEMPLATE_BEGIN6
	public String table_name;
	public String column_name;
	/**
	 * Starts at -1 and stays there until COLUMN_ORDER is set, since no constructor sets it.
	 */
	public int column_order=-1;
	/**
	 * The literal text "null", not a Java null, is the unset value for the mask, prefix, suffix
	 * and conditional format; setConditionalFormat(String) also stores "null" for a null argument.
	 */
	public String column_format_mask = "null";
	public String column_heading;
	public int column_unique_value;
	public int column_data_type;
	public int column_type;
	public int column_id;
	public int column_order_by ;
	public String column_expression;
	public int column_has_aggregate;

	public String column_prefix = "null";
	public String column_suffix = "null";
	public String column_bgcond = "null";
	public String column_measure_heading ="";
	public String column_chart_type ="bar";	
	public String column_sqlcol_alias ="";
	public boolean vertical_axis_break = false;
	public void setVerticalAxisBreak(boolean b)
	{
		vertical_axis_break = b;
	}
	public boolean isVerticalAxisBreak()
	{
		return vertical_axis_break;
	}
	/**
	 * Default sum label and append flag, used until a setter replaces them.
	 */
	String VerticalBreakSumLabel="Total of";
	boolean append_break_name_to_VerticalBreakSumLabel=true;
	/**
	 * A null or blank label keeps the current label, but the append flag is updated regardless;
	 * for example ("  ", false) leaves "Total of" and sets the flag to false.
	 */
	public void setVerticalBreakSumLabel(String label, boolean append_break_name)
	{
		if (label != null)
			if (label.trim().length() > 0)
				this.VerticalBreakSumLabel = label;
		this.append_break_name_to_VerticalBreakSumLabel = append_break_name;
	}
	/**
	 * Parses "label|flag": the text after the first "|", trimmed, equal to "1" means append,
	 * anything else means no append, and no "|" means append. For example "Sum|0" gives label
	 * "Sum" with no append. A null argument leaves both settings unchanged.
	 */
	public void setVerticalBreakSumLabel(String label)
	{
		if (label == null) return;
		int ix = label.indexOf("|");
		// no | in the label
		if ( ix == -1)
		{
			setVerticalBreakSumLabel(label, true);
		}
		else
		{
			String tmp = label.substring(ix+1,label.length());
			if (tmp.trim().equals("1"))
				setVerticalBreakSumLabel(label.substring(0, ix), true);
			else
				setVerticalBreakSumLabel(label.substring(0, ix), false);
		}
	}
	/**
	 * Falls back to "Total of" when the label is null or blank, and otherwise returns it trimmed.
	 */
	public String getVerticalBreakSumLabel()
	{
		if (( this.VerticalBreakSumLabel == null) ||
			(this.VerticalBreakSumLabel.trim().length() == 0))
			return "Total of";
		return this.VerticalBreakSumLabel.trim();
	}
	public boolean isAppendNameToVerticalBreakSumLabel()
	{
		return this.append_break_name_to_VerticalBreakSumLabel;
	}
	/**
	 * Builds the "label|1" or "label|0" form that setVerticalBreakSumLabel(String) parses, so a
	 * fresh column yields "Total of|1".
	 */
	public String getVerticalBreakSumLabelPropertyValue()
	{
		if (isAppendNameToVerticalBreakSumLabel())
			return this.getVerticalBreakSumLabel() + "|" +"1";
		else
			return this.getVerticalBreakSumLabel() + "|" +"0";
	}
    //TEMPLATE_END

	boolean has_html_format;
	
	/**
	 * Always returns 1.
	 */
	public int set_hasHtmlFormat(boolean b)
	{
		has_html_format = b;
		return 1;
	}
	public boolean hasHtmlFormat()
	{
		return has_html_format;
	}

	/**
	 * Slot indexes shared by both HTML format arrays; INDEX_HTML_COLUMN_FORMAT_MAX (16) is the
	 * array length and the bound that each indexed setter and getter checks.
	 */
	public static final int INDEX_HTML_COLUMN_FORMAT_NOWRAP= 0;
	public static final int INDEX_HTML_COLUMN_FORMAT_ROWSPAN = 1;
	public static final int INDEX_HTML_COLUMN_FORMAT_COLSPAN = 2;
	public static final int INDEX_HTML_COLUMN_FORMAT_HALIGN = 3;
	public static final int INDEX_HTML_COLUMN_FORMAT_VALIGN = 4;
	public static final int INDEX_HTML_COLUMN_FORMAT_WIDTH = 5;
	public static final int INDEX_HTML_COLUMN_FORMAT_HEIGHT = 6;
	public static final int INDEX_HTML_COLUMN_FORMAT_BGCOLOR = 7;
	public static final int INDEX_HTML_COLUMN_FORMAT_FACE = 8;
	public static final int INDEX_HTML_COLUMN_FORMAT_SIZE = 9;
	public static final int INDEX_HTML_COLUMN_FORMAT_FONTCOLOR = 10;
	public static final int INDEX_HTML_COLUMN_FORMAT_COLOR = 11;
	public static final int INDEX_HTML_COLUMN_FORMAT_CLASS = 12;
	public static final int INDEX_HTML_COLUMN_FORMAT_EXTRA2 = 13;
	public static final int INDEX_HTML_COLUMN_FORMAT_EXTRA3 = 14;
	public static final int INDEX_HTML_COLUMN_FORMAT_EXTRA4 = 15;
	public static final int INDEX_HTML_COLUMN_FORMAT_MAX = 16;

	/**
	 * Type selector: any value other than INDEX_TYPE_HTML_COLUMN_HEADER is treated as the cell
	 * format by the setters and getters.
	 */
	public static final int INDEX_TYPE_HTML_COLUMN = 0;
	public static final int INDEX_TYPE_HTML_COLUMN_HEADER = 1;

	String html_column_header_format[] = new String[INDEX_HTML_COLUMN_FORMAT_MAX];
	String html_column_format[]= new String[INDEX_HTML_COLUMN_FORMAT_MAX];
	/**
	 * Sets all 16 slots of both arrays to "" and clears the flag; every constructor calls this
	 * last, so the arrays hold no nulls afterwards.
	 */
	int initHtmlColumnFormatting()
	{
		set_hasHtmlFormat(false);
		for (int i=0; i < INDEX_HTML_COLUMN_FORMAT_MAX; i++)
		{
			html_column_header_format[i]="";
			html_column_format[i]="";
		}
		return 1;
	}
	public int setHtmlFormat(int type, int index, int param)
{
		return setHtmlFormat(type, index, Integer.toString(param));
	}
	public int setHtmlFormat(int type, int index, String param)
	{
	String p = "";

		// Both null and the literal "null" are stored as an empty string.
		if (param == null)
			p = "";
		else
			if (param.equals("null"))
				p="";
			else
				p = param;
		
		if (type == INDEX_TYPE_HTML_COLUMN_HEADER)
		{
			// An index outside 0..15 returns 0 and leaves the flag alone; a stored value, even an
			// empty one, marks hasHtmlFormat true and returns 1.
			if ((index < 0) || (index >= INDEX_HTML_COLUMN_FORMAT_MAX))
				return 0;
			html_column_header_format[index] = p;
		}
		else
		{
			if ((index < 0) || (index >= INDEX_HTML_COLUMN_FORMAT_MAX))
				return 0;
			html_column_format[index] = p;
		}
		set_hasHtmlFormat(true);
		return 1;
	}

	public int setHtmlFormat(int type, String param)
	{
		String p;
Vector v=null;
		if (param == null)
		{
			return 0;
		}

		// One trailing ";" is dropped before splitting on "|", so "a|b;" is split as "a|b".
		if (param.endsWith(";"))
		{	
			p = param.substring(0,param.length() -1);
v = RPTGlobal.split(p, "|");
		}
		else
			v = RPTGlobal.split(param, "|");
if (v == null)
return 0;
		// Piece i goes to slot i; pieces past the sixteenth are ignored, and slots beyond the
		// number of pieces keep their earlier values.
		for (int i=0; i < v.size(); i++)
		{
			if (i < INDEX_HTML_COLUMN_FORMAT_MAX)
			{
if (type == INDEX_TYPE_HTML_COLUMN_HEADER)
				setHtmlFormat(INDEX_TYPE_HTML_COLUMN_HEADER,i, (String)v.elementAt(i));
			else
				setHtmlFormat(INDEX_TYPE_HTML_COLUMN, i, (String)v.elementAt(i));
			}
		}

		return 1;
	}

	/**
	 * Returns null for a position outside 0..15.
	 */
	public String getHtmlFormat(int type, int position)
	{
		if ((position < 0) || (position >= INDEX_HTML_COLUMN_FORMAT_MAX))
			return null;
		if (type == INDEX_TYPE_HTML_COLUMN_HEADER)
			return this.html_column_header_format[position];
		else
			return this.html_column_format[position];
	}
	/**
	 * Joins all 16 slots of the chosen array, each trimmed and followed by "|", so the result
	 * always has 16 separators; a fresh column gives sixteen "|" characters.
	 */
	String getHtmlFormat(int type)
	{
		String str="";
		if (type == INDEX_TYPE_HTML_COLUMN_HEADER)
		{
			for (int i=0; i < INDEX_HTML_COLUMN_FORMAT_MAX; i++)
			{
				String s = getHtmlFormat(INDEX_TYPE_HTML_COLUMN_HEADER,i);
				if (s == null)
					str += "|";
				else
					str += getHtmlFormat(INDEX_TYPE_HTML_COLUMN_HEADER,i).trim() + "|";
			}
			return str;
		}
		else
		{
			for (int i=0; i < INDEX_HTML_COLUMN_FORMAT_MAX; i++)
			{
				String s = getHtmlFormat(INDEX_TYPE_HTML_COLUMN, i);
				if (s == null)
					str += "|";
				else
					str += getHtmlFormat(INDEX_TYPE_HTML_COLUMN, i).trim() + "|";
			}
			return str;
		}

	}
	// constructor 
	// ? we don't know what the order is !
	// if this is a column and not an expression, then column_type=0
	public RPTColumn(String table_name, String column_name, int data_type)
	{
		// Heading defaults to the column name; type 0, order-by -1, unique value 0 and aggregate 0
		// are set, while COLUMN_ORDER and the mask keep their field defaults.
		this.setProp(TABLE_NAME, table_name);
		this.setProp(COLUMN_NAME, column_name);
		this.setProp(COLUMN_HEADING, column_name);
		this.setProp(COLUMN_TYPE, 0);	
		this.setProp(COLUMN_DATA_TYPE, data_type);
		this.setProp(COLUMN_ORDER_BY, -1);
		this.setProp(COLUMN_UNIQUE_VALUE, 0);
		setProp(COLUMN_HAS_AGGREGATE, 0);
		initHtmlColumnFormatting();
	}

// sql col column_type 1
	public RPTColumn(String expr, int data_type)
	{
		// Table name is the literal "null", and name, heading and expression all receive the same
		// text with type 1.
		this.setProp(TABLE_NAME, "null");
		this.setProp(COLUMN_EXPRESSION, expr);
		this.setProp(COLUMN_NAME, expr);
		this.setProp(COLUMN_HEADING, expr);
		this.setProp(COLUMN_TYPE, 1);	
		this.setProp(COLUMN_DATA_TYPE, data_type);
		this.setProp(COLUMN_ORDER_BY, -1);
		this.setProp(COLUMN_UNIQUE_VALUE, 0);
		setProp(COLUMN_HAS_AGGREGATE, 0);
		initHtmlColumnFormatting();
	}

// sql col
	public RPTColumn(String expr, String data_type)
	{
		this.setProp(TABLE_NAME, "null");
		this.setProp(COLUMN_EXPRESSION, expr);
		this.setProp(COLUMN_NAME, expr);
		this.setProp(COLUMN_HEADING, expr);
		this.setProp(COLUMN_TYPE, 1);	
		if (data_type != null)
		{
		// Matched after trim and upper-casing: "DATE" gives 2, "VARCHAR" gives 0, and any other
		// text or null gives 1; for example " date " gives 2.
		if (data_type.trim().toUpperCase().equals("DATE"))
			this.setProp(COLUMN_DATA_TYPE, 2);
		else 
			if (data_type.trim().toUpperCase().equals("VARCHAR"))
				this.setProp(COLUMN_DATA_TYPE, 	0);
			else
				this.setProp(COLUMN_DATA_TYPE,1);
		}
		else
			this.setProp(COLUMN_DATA_TYPE,1);

		this.setProp(COLUMN_ORDER_BY, -1);
		this.setProp(COLUMN_UNIQUE_VALUE, 0);
		setProp(COLUMN_HAS_AGGREGATE, 0);
		initHtmlColumnFormatting();
	}
	public int setProp(int type, int param)
	{
		return setProp(type, Integer.toString(param));
	}
	/**
	 * Returns 1 when stored, 2 for a key not handled here (such as COLUMN_BGCOND, which is set
	 * through setConditionalFormat), and 13 when a mask is refused. Numeric keys throw
	 * NumberFormatException on non-integer text.
	 */
	public int setProp(int type, String param)
	{
		// table name 
		if (type == TABLE_NAME)
		{
			this.table_name = param;
			return 1;
		}
	
		if (type == COLUMN_NAME)
		{
			this.column_name = param;
			return 1;
		}

		if (type == COLUMN_EXPRESSION)
		{
			this.column_expression = param;
			return 1;
		}


		if (type == COLUMN_ORDER)
		{
			this.column_order = Integer.parseInt(param);
			return 1;
		}

		
		// A VARCHAR2 column (data type 0) stores no mask and returns 13.
		if (type == COLUMN_FORMAT_MASK)
		{
			Hashtable h=null;
			// 0 - VARCHAR2
			if (this.column_data_type == 0)
			{
				return 13;	
			}
			else	
			{
			String s = null;

			// 2 - DATE
			if (this.column_data_type == 2)
			{
				// A date mask is kept only if it is a key of RPTGlobal.date_mask_ht whose value is
				// not "null"; otherwise "0" is stored.
				h = RPTGlobal.date_mask_ht;
				s = (String)h.get(param);

				if (s == null)
					this.column_format_mask = "0";
				else
					if (s.equals("null"))
						this.column_format_mask = "0";
					else
						this.column_format_mask = param;

				return 1;
			}
			else //NUMBER
			{
				// Any data type other than 0 and 2 lands here. A missing key, or a value of "9999"
				// or "null", stores the "0;0;0" default passed through trimLastIf with ";";
				// otherwise the parameter itself goes through that call.
				h = RPTGlobal.num_mask_ht;
				s=(String)h.get(param);	

				if (s == null)
					this.column_format_mask = RPTGlobal.trimLastIf("0;0;0", ";");
				else	
					if (s.equals("9999"))
						this.column_format_mask = RPTGlobal.trimLastIf("0;0;0", ";");
					else
						if (s.equals("null"))
							this.column_format_mask = RPTGlobal.trimLastIf("0;0;0", ";");
						else
						{
							// if it ends with a ";" then eliminate it
							this.column_format_mask = RPTGlobal.trimLastIf(param, ";");
						}
				return 1;
				}
			}
		}

		if (type == COLUMN_HEADING)
		{
			this.column_heading = param;
			return 1;
		}

		if (type == COLUMN_UNIQUE_VALUE)
		{
			this.column_unique_value = 
				Integer.parseInt(param);
			return 1;
		}

		if (type == COLUMN_DATA_TYPE)
		{
			this.column_data_type = Integer.parseInt(param);
			return 1;
		}


		if (type == COLUMN_TYPE)
		{
			this.column_type = Integer.parseInt(param);
			return 1;
		}

		if (type == COLUMN_ID)
		{
			this.column_id = Integer.parseInt(param);
			return 1;
		}	

		if (type == COLUMN_ORDER_BY)
		{
			this.column_order_by = Integer.parseInt(param);
			return 1;
		}	

		if (type == COLUMN_HAS_AGGREGATE)
		{
			this.column_has_aggregate = Integer.parseInt(param);
			return 1;
		}

		if (type == COLUMN_PREFIX)
		{
			this.column_prefix = param;
			return 1;
		}
		if (type == COLUMN_SUFFIX)
		{
			this.column_suffix = param;
			return 1;
		}

		if (type == COLUMN_MEASURE_HEADING)
		{
			this.column_measure_heading = param;
			return 1;
		}
		
		if (type == COLUMN_CHART_TYPE)
		{
			this.column_chart_type = param;
			return 1;
		}

		if (type == COLUMN_SQLCOL_ALIAS)
		{
			if (param == null)
				this.column_sqlcol_alias = "";
			else
				this.column_sqlcol_alias = param;
			return 1;
		}
		return 2;
	}
	// okay this is confusing. i see it as:
	// "(all || etc) (op) value (bg fg fsize)"
	public int setConditionalFormat(String conditional_op,
		String compare_to, String bg, String fg, String fsize)
	{
		// all, cmp_to= 0
		String prefix = "";

		boolean b1 = false;
		boolean b2 = false;
		boolean b3 = false;

		// bg, fg and fsize must be non-null because they are compared with equals; the literal
		// "null" marks one as unused, and if all three are unused the method returns 12 and keeps
		// column_bgcond.
		if (bg.equals("null"))
			b1 = true;
		if (fg.equals("null"))
			b2 = true;
		if (fsize.equals("null"))
			b3 = true;

		boolean invalid = (b1 && b2 && b3);
		if (invalid)
			return 12;

		String conditional;
		String space = " ";

			// "all" ignores compare_to and writes "all 0". For example (">", "3000", "red",
			// "null", "12") yields "> 3000 bg=red fsize=12".
			if (conditional_op.equals("all"))
				conditional = prefix + "all"+space+"0";
			else
				conditional = prefix + conditional_op + space + compare_to;

			if (b1 != true)
				conditional = conditional + space+ "bg="+bg;
			if (b2 != true)
				conditional = conditional + space + "fg="+fg;
			if (b3 != true)
				conditional = conditional+ space+"fsize="+fsize;
			this.column_bgcond = conditional;

		return 1;
	}

	public int setConditionalFormat(String conditional_op,
		int compare_to, String bg, String fg, int fsize)
	{
		String f;
		// An fsize of -1 means no font size and becomes "null".
		if (fsize == -1)
			f="null";
		else
			f = Integer.toString(fsize);
		return setConditionalFormat(conditional_op,
			Integer.toString(compare_to), 
			bg, fg,	f);
	}

	public int setConditionalFormat(String bgcond_str)
	{
		if (bgcond_str == null) this.column_bgcond = "null";
		else 
			this.column_bgcond = bgcond_str;
		return 1;
	}
	
	public int setConditionalFormat(String conditional_op,
		String compare_to, String bg, String fg, int fsize)
	{
		String f;
		if (fsize == -1)
			f="null";
		else
			f = Integer.toString(fsize);
		return setConditionalFormat(conditional_op, 
			compare_to,  bg,
			fg, f);
	}
	public String toString()
	{
		// Type 0 gives "table.column", such as "emp.ename"; any other type gives the expression.
		if (this.column_type == 0)
		return this.table_name + "." + this.column_name;
		else
			return this.column_expression;
	}

	/**
	 * Rewrites only one target, the expression for type 1 and table_name otherwise, and skips it
	 * when it already contains schema + "." + trimmed user, for example "hr.scott" for user "
	 * scott " and schema "hr". The target must be non-null. Always returns 1.
	 */
	int applySchema(String user, String schema)
	{
		if (column_type == 1)
		{
			if (this.column_expression.indexOf(schema+"."+user.trim()) == -1)
			{
				String sch = schema+"."+user.trim();
				String replace="";
				replace= DBReport.toFullSchema(this.column_expression, user.trim(),sch);
				this.setProp(RPTColumn.COLUMN_EXPRESSION, replace);
			}
			return 1;
		}

		if (this.table_name.indexOf(schema+"."+user.trim()) == -1) 
			{
				String sch = schema+"."+user.trim();
				String replace="";
				replace= DBReport.toFullSchema(this.table_name, user.trim(), sch);
				this.setProp(RPTColumn.TABLE_NAME, replace);
			}
		return 1;
	}

	/**
	 * Data type 2 maps to DATE, 1 to NUMBER, and any other value to VARCHAR2.
	 */
	public String getDataTypeAsString()
	{
		// set to 1 - NUMBER  0 - VARCHAR2 2 - DATE
		if (column_data_type == 2)
			return "DATE";
		else
			if (column_data_type == 1)
				return "NUMBER";
			else
				return "VARCHAR2";
	}	


	/**
	@return the value associated with type
	**/
	public String getProp(int type)
	{
		
		// Numeric fields come back as decimal text; keys not listed here, including COLUMN_BGCOND,
		// give null.
		if (type == TABLE_NAME)
			return this.table_name;
		if (type == COLUMN_NAME)
			return this.column_name;
		if (type == COLUMN_EXPRESSION)
			return this.column_expression;
		if (type == COLUMN_ORDER)
			return Integer.toString(this.column_order);
		if (type == COLUMN_FORMAT_MASK)
			return this.column_format_mask;
		if (type == COLUMN_HEADING)  
			return this.column_heading;
		if (type == COLUMN_UNIQUE_VALUE)
			return Integer.toString(this.column_unique_value);
		if (type == COLUMN_DATA_TYPE)
			return Integer.toString(this.column_data_type);
		if (type == COLUMN_TYPE)
			return Integer.toString(this.column_type);
		if (type == COLUMN_ID)
			return Integer.toString(this.column_id);
		if (type == COLUMN_ORDER_BY)
			return Integer.toString(this.column_order_by);
		if (type == COLUMN_HAS_AGGREGATE)
			return Integer.toString(this.column_has_aggregate);
		if (type == COLUMN_PREFIX)
			return this.column_prefix;
		if (type == COLUMN_SUFFIX)
			return this.column_suffix;
		if (type == COLUMN_MEASURE_HEADING)
			return this.column_measure_heading;
		if (type == COLUMN_SQLCOL_ALIAS)
		{
			if (this.column_sqlcol_alias == null)
				return "";
			else
				return this.column_sqlcol_alias;
		}
		if (type == COLUMN_CHART_TYPE)
			return this.column_chart_type;
		return null;
	}

}
