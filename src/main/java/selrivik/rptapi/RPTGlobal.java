package selrivik.rptapi;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class RPTGlobal implements RPTMap {

	static final int TOKEN_SELECT    =0;
	static final int TOKEN_FROM      =1;
	static final int TOKEN_WHERE     =2;
	static final int TOKEN_GROUP_BY  =3;
	static final int TOKEN_HAVING    =4;
	static final int TOKEN_UNION     =5;
	static final int TOKEN_ORDER_BY  =6;
	static final int TOKEN_FOR_UPDATE=7;

	static String REP_PROP_VALUE_SEPARATOR = "=";
	static String REP_PROP_VALUE_DELIMITER = ";";

	static int    REP_PROP_TYPE_CMD  = 0;
	static int    REP_PROP_TYPE_PROP = 1;

	static String COL_DELIM = "~\u000B~";
	static String ROW_DELIM = "!\u001D!";

	static Hashtable date_mask_ht    = new Hashtable();
	static Hashtable num_mask_ht     = new Hashtable();
	static Hashtable mask_ht         = new Hashtable();
	static Hashtable mask_date_ht    = new Hashtable();  //print format name to format ID
	static Hashtable mask_num_ht     = new Hashtable();  //print format name to "decim;commas;$" key

	static Hashtable cht_yformat_val_id_ht = new Hashtable();

	//date_mask_ht   : id == 0-12  
	//num_mask_ht    : decim,commas,$  0,0,0 to 3,1,1:why not 3 bits
	//mask_ht        : date and number format names to their ID or key
	//mask_date_ht   : id == 1-12  print format name to format ID 
	//mask_num_ht    : print format name to "decim;commas;$" key
	//cht_yformat_val_id_ht : format  to id
	
	static{
		date_mask_ht.put("0",  "null");			//null
		date_mask_ht.put("3",  "31-Dec-97");    //04-jan-20
		date_mask_ht.put("1",  "12/31/97");		//04/01/20

		date_mask_ht.put("7",  "December 31,1997" );
		date_mask_ht.put("8",  "12-31-97");		//04-01-20
		date_mask_ht.put("11", "12/31/1997");       //04/01/2020

		date_mask_ht.put("12", "Dec-31-97");  		//Jan-04-20

		// Omitted DAY values -------------------
		date_mask_ht.put("5",  "Dec-97");
		date_mask_ht.put("6",  "December-97"); 
		date_mask_ht.put("9",  "12-97");
		date_mask_ht.put("10", "12/97");
	
		date_mask_ht.put("2",  "12/31");		//04/01
		date_mask_ht.put("4",  "12-Dec");		//01-Apr


		// num_mask_ht keys[ decim ; commas ; $ ]
		num_mask_ht.put("0;0;0",  "9999");	               
		num_mask_ht.put("1;0;0",  "9999.9");	
		num_mask_ht.put("2;0;0",  "9999.99");               
		num_mask_ht.put("3;0;0",  "9999.999");


		num_mask_ht.put("0;1;0",  "9,999");	
		num_mask_ht.put("1;1;0",  "9,999.9");               
		num_mask_ht.put("2;1;0",  "9,999.99");      
		num_mask_ht.put("3;1;0",  "9,999.999");


		num_mask_ht.put("0;1;1",  "$9,999");	
		num_mask_ht.put("1;1;1",  "$9,999.9");               
		num_mask_ht.put("2;1;1",  "$9,999.99");      
		num_mask_ht.put("3;1;1",  "$9,999.999");

		mask_ht.put("null",   "null");



		mask_ht.put("31-Dec-97",  "3");    //04-jan-20
		mask_ht.put("12/31/97",   "1");		//04/01/20

		mask_ht.put("December 31,1997",  "7");

		mask_ht.put("12-31-97",   "8");		//04-01-20
		mask_ht.put("12/31/1997", "11");       //04/01/2020

		mask_ht.put("Dec-31-97",  "12");  		//Jan-04-20

		// Omitted DAY values -------------------
		mask_ht.put("Dec-97",     "5");
		mask_ht.put("December-97","6"); 
		mask_ht.put("12-97",      "9");
		mask_ht.put("12/97",      "10");
	
		mask_ht.put("12/31",      "2");		//04/01
		mask_ht.put("12-Dec",     "4");		//01-Apr


		mask_ht.put("9999",   	"0;0;0");	               
		mask_ht.put("9999.9", 	"1;0;0");	
		mask_ht.put("9999.99",  "2;0;0");               
		mask_ht.put("9999.999", "3;0;0");


		mask_ht.put("9,999", 	  "0;1;0");	
		mask_ht.put("9,999.9",    "1;1;0");               
		mask_ht.put("9,999.99",   "2;1;0");      
		mask_ht.put("9,999.999",  "3;1;0");

		mask_ht.put("$9,999", 	"0;1;1");	
		mask_ht.put("$9,999.9",   "1;1;1");               
		mask_ht.put("$9,999.99",  "2;1;1");      
		mask_ht.put("$9,999.999", "3;1;1");


		//format value to format ID
		mask_date_ht.put("31-Dec-97",    "3");    //04-jan-20
		mask_date_ht.put("12/31/97",     "1");		//04/01/20

		mask_date_ht.put("December 31,1997",  "7");

		mask_date_ht.put("12-31-97",     "8");		//04-01-20
		mask_date_ht.put("12/31/1997",   "11");       //04/01/2020

		mask_date_ht.put("Dec-31-97",    "12");  		//Jan-04-20

		// Omitted DAY values -------------------
		mask_date_ht.put("Dec-97",       "5");
		mask_date_ht.put("December-97",  "6"); 
		mask_date_ht.put("12-97",        "9");
		mask_date_ht.put("12/97",        "10");
	
		mask_date_ht.put("12/31",        "2");		//04/01
		mask_date_ht.put("12-Dec",       "4");		//01-Apr

		//format value to [ decim ; commas ; $ ] key

		mask_num_ht.put("9999",      "0;0;0");
		mask_num_ht.put("9999.9",    "1;0;0");	
		mask_num_ht.put("9999.99",   "2;0;0");               
		mask_num_ht.put("9999.999",  "3;0;0");

		mask_num_ht.put("9,999", 	"0;1;0");	
		mask_num_ht.put("9,999.9",  "1;1;0");               
		mask_num_ht.put("9,999.99", "2;1;0");
		mask_num_ht.put("9,999.999","3;1;0");

		mask_num_ht.put("$9,999", 	"0;1;1");	
		mask_num_ht.put("$9,999.9", "1;1;1");               
		mask_num_ht.put("$9,999.99","2;1;1");    
		mask_num_ht.put("$9,999.999","3;1;1");

		//format to format ID
		cht_yformat_val_id_ht.put("9999",      "1");	
		cht_yformat_val_id_ht.put("9999.9",    "2");	
		cht_yformat_val_id_ht.put("9999.99",   "3");               
		cht_yformat_val_id_ht.put("9,999",     "4");
		cht_yformat_val_id_ht.put("9,999.9",   "5");               
		cht_yformat_val_id_ht.put("9,999.99",  "6"); 

		cht_yformat_val_id_ht.put("$9,999",    "7");	
		cht_yformat_val_id_ht.put("$9,999.9",  "8");               
		cht_yformat_val_id_ht.put("$9,999.99", "9");    

		cht_yformat_val_id_ht.put("9999%",    "10");	
		cht_yformat_val_id_ht.put("9999.9%",  "11");               
		cht_yformat_val_id_ht.put("9999.99%", "12");
	}

	/**
  Returns a Hashtable with keys and values swapped from the input.  This is a utility function.
  @param oldht         The Hashtable to swap keys for values on
  */
    public static Hashtable reverseHash(Hashtable oldht){
		Enumeration e=oldht.keys();
		Hashtable newht=new Hashtable(oldht.size());
		String key=null;
		while (e.hasMoreElements()){
			key=(String)e.nextElement();
			newht.put((String)oldht.get(key), key);
		}
		return newht;
	}

	/**
  * Returns the date format name/ID hashtable
  * @return java.util.Hashtable
  */
	public static Hashtable getDateFormatNameToID(){
		return mask_date_ht;
	}

	/**
	 * Returns the numeric format name/key hashtable
	 * @return java.util.Hashtable
	 */
	public static Hashtable getNumFormatNameToID(){
		return mask_num_ht;
	}

	/**
	 * Returns the chart y value format name/ID hashtable
	 * @return java.util.Hashtable
	 */
	public static Hashtable getCHT_yformatNameToID(){
		return cht_yformat_val_id_ht;
	}

	public static String toString(Vector v, String delim) {
		String str="";

		for (int i=0; i<v.size(); i ++ ) {
			str += ((String)v.elementAt(i)) + delim;
		}
		return str;
	}
	/**
* splits the string on the delimiter; text after the last delimiter is dropped
* @param  v the string to split
* @param  delim the delimiter
*/
	public static Vector split(String v, String delim) {
		String s = v;
		Vector item_v = new Vector();
		int i=-1;

		i = s.indexOf(delim);
		while( i != -1 ) {		
			item_v.addElement(s.substring(0, i));

			s = s.substring(i+delim.length());
			i = s.indexOf(delim);
		}
		return item_v;
	}

	/**
* splits the string on the delimiter, ignoring case; text after the last delimiter is dropped
* @param  v the string to split
* @param  delim the delimiter
*/
	public static Vector DelimiterCaseInsensitive_split(String v, String delim) {
		String upper_s = v.toUpperCase();

		String s = v;
		String upper_delim = delim.toUpperCase();


		Vector item_v = new Vector();
		int i=-1;

		i = upper_s.indexOf(upper_delim);
		while( i != -1 ) {		
			item_v.addElement(s.substring(0, i));

			upper_s = upper_s.substring(i+upper_delim.length());
			s = s.substring(i+upper_delim.length());

			i = upper_s.indexOf(upper_delim);
		}


		return item_v;
	}


	public static Vector splitTrim(String v, String delim) {
		String s = v;
		Vector item_v = new Vector();
		int i=-1;

		i = s.indexOf(delim);
		while( i != -1 ) {		
			item_v.addElement(s.substring(0, i).trim());

			s = s.substring(i+delim.length());
			i = s.indexOf(delim);
		}

		return item_v;
	}



	/**
* inserts an escape string before every occurrence of a key in a string
* @param v  a string
* @param key  the string to escape
* @param newkey  the escape string to insert
*/
	public static String add_escape(String v, String key, String newkey){
		String s = v;
		StringBuffer buf = new StringBuffer("");
		String key_String = key;

		int i = s.indexOf(key_String);
		if(i == -1) return v;

		while( i != -1 ) {

			buf.append(s.substring(0,i)); 
			buf.append(newkey);                
			buf.append(key_String);

			s = s.substring( i+key_String.length());
			i = s.indexOf(key_String);
		}
		return buf.toString() + s;
	}


	/**
* replaces every occurrence of a substring with another string
* @param v  a string
* @param key  the substring to replace
* @param newkey  the string to substitute
*/
	public static String string_replace(String v, String key, String newkey){
		String s = v;
		StringBuffer buf = new StringBuffer("");
		int i = s.indexOf(key);
		if(i == -1) return v;

		while( i != -1 ) {

			buf.append(s.substring(0,i)); 
			buf.append(newkey);                

			s = s.substring( i+key.length());
			i = s.indexOf(key);
		}
		return buf.toString() + s;
	}


	public static String string_pattern_reduce(String v, String key, String newkey){
		String s1 = string_replace(v, key, newkey);
		if (s1.indexOf(key) != -1) {
			return string_pattern_reduce(s1, key, newkey);
		}
		else return s1;
	}
	/**
* replaces every occurrence of a substring, ignoring case, with another string
* @param v  a string
* @param key  the substring to replace
* @param newkey  the string to substitute
*/
	public static String ignoreCase_string_replace(String v, String key, String newkey){
		String s = v;
		StringBuffer buf = new StringBuffer("");
		int i = s.toUpperCase().indexOf(key.toUpperCase());
		if(i == -1) return v;

		while( i != -1 ) {

			buf.append(s.substring(0,i)); 
			buf.append(newkey);                

			s = s.substring( i+key.length());
			i = s.toUpperCase().indexOf(key.toUpperCase());
		}
		return buf.toString() + s;
	}

	public static String next_string(String parent, String substring){
		return parent.substring(parent.indexOf(substring) + substring.length(), parent.length());
	}

	public static String prev_string(String parent, String substring){
		return parent.substring(0, parent.indexOf(substring));
	}

	public static String trimLastIf(String parent, String substring) {
		if (parent == null) return parent;
		if (substring == null) return parent;
		if (parent.endsWith(substring) == true) {
			return parent.substring(0, parent.length() - substring.length());
		}
		else return parent;
	}

	public static String compressStr(String parent) {
		String s ="";
		for (int i=0; i< parent.length(); i++) 
			if ((parent.charAt(i) != '\t') &&
				(parent.charAt(i) != '\n') &&
				(parent.charAt(i) != ' ') &&
				(parent.charAt(i) != '\r')) 
				s += parent.charAt(i);
		return s;
	}

	public static int countOf(String s1, char ch) {
		int ret=0;
		for (int i=0; i < s1.length(); i ++) 
			if (s1.charAt(i) == ch) ret ++;
		return ret;
	}

	public static int regionCount(String parent, String substring) {

		if (parent == null ||
			substring == null)  return 0;

		String s = parent;
		int count=0;
		int i = s.indexOf(substring);
		while (i != -1) {
			count ++;
			parent = parent.substring(i+substring.length());
			s = parent;
			i = s.indexOf(substring);
		}
		return count;
	}


	public static boolean isFileNameOK(String name) {
		if (name == null) return false;
		if (name.length() <= 0) return false;
		if ((name.indexOf("/") != -1) ||
			(name.indexOf("\\") != -1) ||
			(name.indexOf(".") != -1)) return false;
		if (name.length() >= 30) return false;
		return true;
	}


	public static Color getColor(String c) {
		if (c == null) return null;
		if (c.equalsIgnoreCase("null")) return null;

		if (c.equalsIgnoreCase("White")) return new Color(255, 255, 255);
		if (c.equalsIgnoreCase("Red")) return new Color(255, 0, 0);
		if (c.equalsIgnoreCase("Pink")) return new Color(255, 128, 192);
		if (c.equalsIgnoreCase("Green")) return new Color(0, 255, 0);
		if (c.equalsIgnoreCase("CCFFCC") ||
			c.equalsIgnoreCase("lightgreen")) return new Color(0xcc, 0xff, 0xcc);
		if (c.equalsIgnoreCase("Blue")) return new Color(0, 0, 255);
		if (c.equalsIgnoreCase("CCFFFF") ||
			c.equalsIgnoreCase("lightblue")) return new Color(0xcc, 0xff, 0xff);
		if (c.equalsIgnoreCase("Gray")) return new Color(128, 128, 128);
		if (c.equalsIgnoreCase("Silver")) return new Color(192, 192, 192);
		if (c.equalsIgnoreCase("Black")) return new Color(0, 0, 0);
		if (c.equalsIgnoreCase("Yellow")) return new Color(255, 255, 0);
		if (c.equalsIgnoreCase("FFFFCC") ||
			c.equalsIgnoreCase("lightyellow")) return new Color(0xff, 0xff, 0xcc);
		if (c.equalsIgnoreCase("Orange")) return new Color(255, 127, 0);
		if (c.equalsIgnoreCase("Beige")) return new Color(245, 245, 220);
		if (c.equalsIgnoreCase("Navy")) return new Color(0, 0, 128);
		if (c.equalsIgnoreCase("Olive")) return new Color(128, 128, 0);

		// otherwise parse as RRGGBB hex, with or without a leading '#', padding short values with
		// zeros; a value that is not hex names no colour
		if (c.startsWith("#")) c = c.substring(1);
		c = c + "000000";
		for (int i = 0; i < 6; i++)
			if (Character.digit(c.charAt(i), 16) < 0) return null;
		char c5 = c.charAt(5);
		char c4 = c.charAt(4);
		char c3 = c.charAt(3);
		char c2 = c.charAt(2);
		char c1 = c.charAt(1);
		char c0 = c.charAt(0);
		int r = 16 * Character.digit(c0, 16) + Character.digit(c1, 16);
		int g = 16 * Character.digit(c2, 16) + Character.digit(c3, 16);
		int b = 16 * Character.digit(c4, 16) + Character.digit(c5, 16);
		return new Color(r, g, b);
	}

	public static String FormatSELECT1(Vector vStatemnt) {
		int mode=-1;
		String temp = "";
		String tempComma = "";
		String str = "";
		int coma_size = 0;

		if (vStatemnt == null) return "";
		if (vStatemnt.size() == 0) return "";

		for(int i = 0; i < vStatemnt.size(); i ++) {
			temp = (String)vStatemnt.elementAt(i);
			temp=temp.trim();
			if (temp == null) continue;

			if(temp.equalsIgnoreCase("SELECT")){

				mode = TOKEN_SELECT;
				str = str + temp + "\r\n";

			} else if(temp.equalsIgnoreCase("FROM")){

				mode = TOKEN_FROM;
				str = str + temp + "\r\n";

			} else if(temp.equalsIgnoreCase("WHERE")){

				mode = TOKEN_WHERE;
				str = str + temp + "\r\n";

			} else if(temp.equalsIgnoreCase("GROUP BY")){

				mode = TOKEN_GROUP_BY;
				str = str + temp + "\r\n";

			} else if(temp.equalsIgnoreCase("HAVING")){

				mode = TOKEN_HAVING;
				str = str + temp + "\r\n";

			} else if(temp.equalsIgnoreCase("UNION")){

				mode = TOKEN_UNION;
				str = str + temp + "\r\n";

			} else if(temp.equalsIgnoreCase("ORDER BY")){

				mode = TOKEN_ORDER_BY;
				str = str + temp + "\r\n";

			} else if(temp.equalsIgnoreCase("FOR UPDATE")){

				mode = TOKEN_FOR_UPDATE;
				str = str + temp + "\r\n";


			} else {

				switch(mode){

				case TOKEN_UNION:
				case TOKEN_FOR_UPDATE:
					str = str + "\t" + temp + "\r\n";
					break;

				case TOKEN_WHERE:
				case TOKEN_HAVING:
					temp = ignoreCase_string_replace(temp, " AND ", "\n\tAND ");
					temp = ignoreCase_string_replace(temp, " OR ", "\n\tOR ");
					str = str + "\t" + temp + "\r\n";
					break;

				default:
					// one comma-separated item per line
					tempComma = string_replace(temp, " , ", ",");
					Vector comma_v = split(tempComma + ",", ",");
					coma_size = comma_v.size();
					if ((comma_v != null) && (coma_size != 0)) {
						for (int j=0; j < coma_size; j++) {
							tempComma = (String)comma_v.elementAt(j);
							if (j!= (coma_size-1)) {
								str = str + "\t" + tempComma.trim() + ",\r\n";
							}else { //comma separator removed for the last comma
								str = str + "\t" + tempComma.trim() + "\r\n";
							}
						}
					}
					else {
						str = str + "\t" + tempComma.trim() + "\r\n";
					}
					break;
				}
			}
		}

		if (str != null) {
			return string_replace(str, "\r\n\t,\r\n", ",");
		}
		return str;
	}

	public static Vector splitUnionNested(String parent) {
		String delim = "~|~";
		String dellocal = delim + " ";
		String temp = "";
		String s="";
		RPTtokenizer tokenizer = new RPTtokenizer();
		tokenizer.scanToken(parent);
		int openBracketCount=0;
		while(tokenizer.hasMoreElements()) {

			temp = tokenizer.nextElement();

			if (temp.equals("(")){ 
				openBracketCount ++;
				s = s+temp; 
				s = s+" ";
			}
			else if (temp.equals(")")) { 
				openBracketCount --; 
				s = s+temp; 
				s = s+" ";
			}
			else if (temp.toUpperCase().trim().equals("UNION") ||
				temp.toUpperCase().trim().equals("MINUS") ||
				temp.toUpperCase().trim().equals("INTERSECT") ||
				temp.toUpperCase().trim().equals("EXCEPT")) {
				// only split on set operators outside parentheses
				if (openBracketCount == 0) s = s+dellocal;
				s = s+temp; 
				s = s+" ";

			}
			else {
				s = s+temp; 
				s = s+" ";
			}
		}

		if ((s != null) && (s.length()>0)){
			String s1 = s + delim;
			return RPTGlobal.split(s1, delim);
		}
		return null;
	}

	public static Vector splitUnionSimple(String parent) {

		if (parent == null) return null;
		String delim = "~|~";
		String s1 = RPTGlobal.ignoreCase_string_replace(parent, "UNION ", delim + " UNION ");
		s1 = RPTGlobal.ignoreCase_string_replace(s1, "MINUS ", delim + " MINUS ");
		s1 = RPTGlobal.ignoreCase_string_replace(s1, "INTERSECT ", delim + " INTERSECT ");
		s1 = RPTGlobal.ignoreCase_string_replace(s1, "EXCEPT ", delim + " EXCEPT ");
		s1 = s1 + delim;
		return RPTGlobal.split(s1, delim);
	}

}
