/*
 * Keeps the report API's shared constant values in one interface, and nothing in it holds state. A
 * class that implements it can use the names unqualified, and other code reaches them as
 * RPTMap.NAME. Every field is implicitly public, static and final, including the few declared
 * without modifiers, and each is a compile-time constant. Code compiled against a value copies it
 * in, so changing one means rebuilding that code. Several groups reuse the same small numbers, so
 * a value means something only together with the group it came from.
 */
package selrivik.rptapi;

/**
 *  <I>RPTMap</I> is the place for storing all the constants and framework
 *  functional list.<P>
 */

public  interface  RPTMap
{

    /* summary type */
    public static final String  STYPE_NONE            = "0";
    /**
     * Summary type codes are strings "0" to "3", not ints, so compare them with equals rather than
     * ==. Text read in at run time with the same contents need not be the same String object.
     */
    public static final String  STYPE_SUM_ONLY        = "1";
    public static final String  STYPE_PERCENT_ONLY    = "2";
    public static final String  STYPE_SUM_PERCENT     = "3";   

    /**
     * -1 marks a column with no explicit order. The same -1 sentinel recurs below for outer join,
     * ON position, sort direction and font size, each time beside real values of 0 or more.
     */
    public static final int COLUMN_ORDER_DEFAULT=-1;

    /**
     * The set operators are the SQL keywords themselves in upper case. MINUS and EXCEPT are
     * separate constants with separate texts, so a comparison against one never matches the other.
     */
    public static final String OP_SET_UNION     = "UNION";
    public static final String OP_SET_MINUS     = "MINUS";
    public static final String OP_SET_EXCEPT    = "EXCEPT";
    public static final String OP_SET_INTERSECT = "INTERSECT";
    /**
     * The default is the UNION constant itself, so it is "UNION", and editing OP_SET_UNION changes
     * the default with it.
     */
    public static final String OP_SET_DEFAULT   = OP_SET_UNION;

    /**
     * The token includes its percent-sign delimiters, so any search for it must include them too.
     */
    public static final String REP_VAR_CURR_USER = "%CURR_USER%";

    /* DB Vendor Codes */
    public static final int DB_ORACLE   = 0;
    /**
     * Vendor codes run 0 to 7 with each value used once. DB_UNKNOWN is 6 and DB_MSSQL follows at
     * 7, so DB_UNKNOWN is neither the largest code nor a count of vendors.
     */
    public static final int DB_SYBASE   = 1;
    public static final int DB_DB2      = 2;
    public static final int DB_INFORMIX = 3;
    public static final int DB_ODBC     = 4;
    public static final int DB_REDBRICK = 5;
    public static final int DB_UNKNOWN  = 6;
    public static final int DB_MSSQL    = 7;

    /**
     * Parse success is 0 here, while in the message chain further down 0 is REP_FAIL and success
     * is REP_OK at 1. A bare int result cannot be read without knowing which scheme produced it.
     */
    public static final int REP_PARSE_OK=0;

    /**
     * Client action codes 0 to 2 share their values with other zero-based groups such as
     * SOURCE_DEF_* and REP_OUTPUT_OPTION_*, so the compiler cannot catch a value passed from the
     * wrong group.
     */
    public static final int ACTION_CLIENT_SAVING=0;
    public static final int ACTION_CLIENT_EXECUTING=1;
    public static final int ACTION_CLIENT_LOADING=2;

    /**
     * Two values only, 0 for content and 1 for file, the same numbers used by REP_NO and REP_YES.
     */
    public static final int SOURCE_DEF_CONTENT=0;
    public static final int SOURCE_DEF_FILE=1;

    /**
     * Output option codes 0 to 2 repeat the ACTION_CLIENT_* values exactly, so
     * REP_OUTPUT_OPTION_CONTENT equals ACTION_CLIENT_LOADING numerically.
     */
    public final static  int REP_OUTPUT_OPTION_URL      = 0;
    public final static  int REP_OUTPUT_OPTION_LOCATION = 1;
    public final static  int REP_OUTPUT_OPTION_CONTENT  = 2;

    /* These are the default framework values 
       for all the default internal used parameters */

    final static String REP_VHOME_DEFAULT="selrivik";
    /**
     * Like REP_VHOME_DEFAULT above, these defaults lack the public keyword but are still public
     * static final as interface fields. Both host defaults are "localhost", and the port default
     * is an int.
     */
    final static String REP_HTTPHOST_DEFAULT="localhost";
    final static int REP_INFOSRV_PORT_DEFAULT=6789;
    final static String REP_INFOSRV_HOST_DEFAULT="localhost";

    /**
     * Column kind codes: 0 for an ordinary column, 1 for a derived one. They are also declared
     * without public yet are public, as interface fields.
     */
    final static int REP_COLUMN_DEFAULT=0;
    final static int REP_COLUMN_DERIVED=1;


    /**
     * VARCHAR and VARCHAR2 are both 0, so any test of these int codes treats the two as one type
     * and cannot recover which was meant. The SDATA_TYPE_* strings further down keep them apart.
     */
    public static final int VARCHAR=0;
    public static final int VARCHAR2=0;
    public static final int NUMBER=1;
    public static final int DATE=2;


    /**
     * The logical connectors are upper-case SQL keywords.
     */
    public static final String AND="AND";
    public static final String OR="OR";

    /**
     * "all" is lower case, unlike the upper-case SQL keywords around it, so a case-sensitive
     * comparison against "ALL" does not match it.
     */
    public static final String ALWAYS="all";

    /* operator list */
    public static final String EQ="=";
    /**
     * NE and NE2 are two spellings of not-equal: "<>" is the standard SQL form and "!=" a form
     * many vendors also accept. They are different strings, so a check for one misses the other.
     */
    public static final String NE="<>";
    public static final String LT="<";
    public static final String GT=">";
    public static final String LE="<=";
    public static final String GE=">=";
    public static final String NE2="!=";
    /**
     * "!>" reads as not greater than and "!<" as not less than, the Transact-SQL style. That makes
     * LE2 an alternative to LE and GE2 an alternative to GE.
     */
    public static final String LE2="!>";
    public static final String GE2="!<";

    /**
     * These are the older Transact-SQL outer join operators, written in the WHERE clause. "*="
     * keeps every row of the left table and "=*" every row of the right.
     */
    public static final String SYB_OUTER_JOIN_LEFT_OP="*=";
    public static final String SYB_OUTER_JOIN_RIGHT_OP="=*";

    /**
     * LIKE carries only the keyword; any wildcard characters belong to the pattern that follows
     * it.
     */
    public static final String LIKE="LIKE";

    /* outer join in quick query */
    public static final int DEFAULT_OUTER_JOIN=-1;
    /**
     * These two hold the same numbers as LEFT_OUTER and RIGHT_OUTER below, 1 for left and 0 for
     * right, so ALL_ROWS_FROM_LEFT_TABLE equals LEFT_OUTER.
     */
    public static final int ALL_ROWS_FROM_LEFT_TABLE=1;
    public static final int ALL_ROWS_FROM_RIGHT_TABLE=0;

    public static final int LEFT_OUTER=1;
    public static final int RIGHT_OUTER=0;
    public static final int ON_DEFAULT=-1;
    /**
     * The ON_* positions run the other way: ON_LEFT is 0 and ON_RIGHT is 1. Numerically ON_LEFT
     * equals RIGHT_OUTER and ON_RIGHT equals LEFT_OUTER, so checking an ON value against the join
     * constants gives the opposite side.
     */
    public static final int ON_LEFT=0;
    public static final int ON_RIGHT=1;

    public static final int NOT_ASC_NOR_DESC=-1;
    /**
     * Sort direction is ASC 0 or DESC 1, with -1 meaning neither was chosen.
     */
    public static final int ASC=0;
    public static final int DESC=1;

    /* constants */
    public static final int REP_NO=0;
    /**
     * Yes/no flags exist both as ints and as strings. REP_NO_STR and REP_ZERO_STR are both "0", so
     * equals cannot tell them apart.
     */
    public static final int REP_YES=1;
    public static final String REP_ZERO_STR="0";
    public static final String REP_NO_STR="0";
    public static final String REP_YES_STR="1";
    public static final String REP_TRUE="true";
    public static final String REP_FALSE="false";
    /**
     * REP_STRING_DEFAULT and REP_NULL are the four-letter text "null", not a Java null reference.
     * A field holding either is non-null, so a test with == null misses it. COLOR_DEFAULT and
     * SDATE_FORMAT_DEFAULT use the same text.
     */
    public static final String REP_STRING_DEFAULT="null";
    /**
     * The empty string differs from the "null" text above: equals on one never matches the other,
     * and only this one has length zero.
     */
    public static final String REP_EMPTY_STRING="";
    public static final String REP_NULL="null";

    /**
     * Line feed and carriage return are separate one-character strings. A CR-LF line end is CR
     * followed by NL, not this NL alone.
     */
    public static final String NL="\n";
    public static final String CR="\r";

    /**
     * The quote characters are one-character strings, so they concatenate directly into built text
     * without char-to-String conversion.
     */
    public static final String SINGLE_QUOTE="'";
    public static final String DOUBLE_QUOTE="\"";
 
    /**
     * The start value -1000 lies well below zero, so it can equal neither a zero-based index nor
     * the -1 sentinels used elsewhere in this interface.
     */
    public static final int REP_INDEX_INIT=-1000;

    /* summary type */
    public static final String  R_SUM         = "r_sum";    
    /**
     * The r_-prefixed names are separate tokens from the plain aggregate names below. R_FORMULA
     * has no plain counterpart, and VARIANCE and STDDEV have no r_ counterpart.
     */
    public static final String  R_AVG         = "r_avg";
    public static final String  R_COUNT       = "r_count";
    public static final String  R_MAX         = "r_max";
    public static final String  R_MIN         = "r_min";
    public static final String  R_FORMULA     = "r_formula";    

    /**
     * Lower-case aggregate names spelled like the SQL functions. A case-sensitive comparison
     * against upper-case SQL text such as "SUM" does not match them.
     */
    public static final String  SUM        = "sum";
    public static final String  AVG        = "avg";
    public static final String  COUNT      = "count";
    public static final String  MAX        = "max";
    public static final String  MIN        = "min";
    public static final String  VARIANCE   = "variance";
    public static final String  STDDEV     = "stddev";

    /* this type indicates a comment content 
     * such as this one -- this is a comment.
     */
    public final static  int REP_CONTENT_COMMAND=0;
 
    /* this type indicates a command with a value 
     * such as this one -- vsn=SpaceSQL API
     */
    public final static  int REP_CONTENT_COMMAND_WITH_VALUE=1;

    /* REPORT TEAMPLATE COMMANDS
       <report level>
    */

    /* Main Section Commands	*/
    public final static String REP_VERSION_CMD="vsn";
    /**
     * REP_VERSION_VALUE is the value that goes with the vsn command, and REP_TEMPLATE_DEFAULT is
     * the named default for the template command.
     */
    public final static String REP_VERSION_VALUE="SpaceSQLAPI";
    public final static String REP_TEMPLATE_CMD="template";
    public final static String REP_TEMPLATE_DEFAULT="none.html";
    public final static String REP_HORIZONTAL_CMD="horizontal";
    /**
     * Unlike every other command name here, REP_CHT_IMG_CMD includes its trailing "=". Joining it
     * to a value with another "=" would double the sign.
     */
    public final static String REP_CHT_IMG_CMD="img=";
    /**
     * startqry, startcol, startbrk and startfun share the "start" prefix, so a prefix test for
     * "start" alone matches all four.
     */
    public final static String REP_STARTQRY_CMD="startqry";
    public final static String REP_STARTCOL_CMD="startcol";
    public final static String REP_STARTBRK_CMD="startbrk";
    public final static String REP_STARTFUN_CMD="startfun";
    public final static String REP_SLABEL_CMD="slabel";
    public final static String REP_REPFORMAT_CMD="repformat";
    public final static String REP_REPLEVEL_CMD="replevel";
    public final static String REP_LEVELEXIST_CMD="levelexist";
    public final static String REP_FROMTAB_CMD="fromtab";
    public final static String REP_SEL_COL_CMD="sel_col";
    /**
     * col_alias also occurs inside sqlcol_alias further down, so a substring search finds both,
     * while exact comparison keeps them apart.
     */
    public final static String REP_COL_ALIAS_CMD="col_alias";
    public final static String REP_COL_TYPE_CMD="col_type";
    public final static String REP_ALLJOIN_CMD="alljoin";
    public final static String REP_ALLCOND_CMD="allcond";
    public final static String REP_HAVING_CMD="having";
    public final static String REP_ORD_COL_CMD="ord_col";
    public final static String REP_ORD_ASC_CMD="ord_asc";
    public final static String REP_PARAM_CMD="param";
    public final static String REP_SCOLOR_CMD="scolor";
    public final static String REP_TCOLOR_CMD="tcolor";
    public final static String REP_HCOLOR_CMD="hcolor";
    public final static String REP_ALLCOLOR_CMD="allcolor";
    public final static String REP_ALTCOLOR_CMD="altcolor";
    public final static String REP_PAGENUM_CMD="pagenum";
    public final static String REP_ROWPAGES_CMD="rowpages";
    public final static String REP_REPDATE_CMD="repdate";
    public final static String REP_REPMAXROW_CMD="repmaxrow";
    public final static String REP_ROW_NUM_CMD="row_num";
    public final static String REP_COL_FORMAT_CMD="col_format";
    public final static String REP_RSUFFIX_CMD="rsuffix";
    public final static String REP_RPREFIX_CMD="rprefix";
    public final static String REP_BGCOND_CMD="bgcond";
    public final static String REP_TABORDER_CMD="taborder";
    public final static String REP_ONEPAGE_CMD="onepage";
    public final static String REP_MCOLOR_CMD="mcolor";
    public final static String REP_WIDTHADJUST_CMD="widthadjust";
    public final static String REP_DESCRIPTION_CMD="description";
    /**
     * needesc and description are separate keywords; each command here is compared as its whole
     * lower-case word.
     */
    public final static String REP_NEEDESC_CMD="needesc";
    public final static String REP_AXIS1_CMD="axis1";
    public final static String REP_AXIS2_CMD="axis2";
    public final static String REP_AXIS3_CMD="axis3";
    /**
     * chartaxes and chartmeas both begin with "chart", as do charttype and chartemplate below, so
     * none of them can be identified by that prefix.
     */
    public final static String REP_CHARTAXES_CMD="chartaxes";
    public final static String REP_CHARTMEAS_CMD="chartmeas";
    public final static String REP_APPLETSIZE_CMD="appletsize";
    public final static String REP_CODEBASE_CMD="codebase";
    public final static String REP_TICS_CMD="tics";
    public final static String REP_CHARTTYPE_CMD="charttype";
    public final static String REP_HEADER_CMD="header";
    public final static String REP_MEASCHT_CMD="meascht";
    public final static String REP_CHARTEMPLATE_CMD="chartemplate";
    public final static String REP_YFORMAT_CMD="yformat";
    public final static String REP_DATARANGE_CMD="datarange";
    public final static String REP_NOGROUP_CMD="nogroup";
    public final static String REP_COMBO_CHART_CMD="combo_chart";
    public final static String REP_MAPFILE_CMD="mapfile";
    public final static String REP_PMFILE_CMD="pmfile";
    public final static String REP_FOOTER_CMD="footer";
    public final static String REP_APPLETYPE_CMD="appletype";
    public final static String REP_ALLUNION_CMD="allunion";
    public final static String REP_SUBSTYLE_CMD="substyle";
    public final static String REP_NTIERS_CMD="ntiers";
    public final static String REP_TBFMT_CMD="tbfmt";
    public final static String REP_THFMT_CMD="thfmt";
    public final static String REP_TDFMT_CMD="tdfmt";
    public final static String REP_METAINFO_CMD="metainfo";
    public final static String REP_FRAMELIST_CMD="framelist";
    /**
     * Several keywords here are prefixes of others: loadmeas of loadmeasfmt, dim of dimparent, and
     * meas of meascht and measumm. Only a whole-word comparison separates them.
     */
    public final static String REP_LOADDIM_CMD="loaddim";
    public final static String REP_LOADMEAS_CMD="loadmeas";
    public final static String REP_LOADMEASFMT_CMD="loadmeasfmt"; 
    public final static String REP_MEASUMM_CMD="measumm";
    public final static String REP_DIM_CMD="dim";
    public final static String REP_DIMPARENT_CMD="dimparent";
    public final static String REP_MEAS_CMD="meas";
    public final static String REP_HIER_CMD="hier";
    public final static String REP_DISZERO_CMD="diszero"; 
    public final static String REP_HINSIDE_CMD="hinside";
    public final static String REP_SQLCOL_ALIAS_CMD="sqlcol_alias";
    public final static String REP_SHOWPAR_CMD="showpar";
     

    /* Sub-Section Commands		*/
    public final static String REP_OFFICE97_CMD="office97";

    /**
     * Chart style codes 0 to 2 line up by name with the display strings "3D", "2D" and "Combo"
     * below.
     */
    public final static int CHART_STYLE_3D=0;
    public final static int CHART_STYLE_2D=1;
    public final static int CHART_STYLE_COMBO=2;

    public final static String CHART_STYLE_3D_STR="3D";
    public final static String CHART_STYLE_2D_STR="2D";
    public final static String CHART_STYLE_COMBO_STR="Combo";

    /**
     * Applet type codes start at 1 rather than 0, so a value of 0 matches none of them.
     */
    public final static int APPLETYPE_3D=1;
    public final static int APPLETYPE_2D=2;
    public final static int APPLETYPE_TABLE=3;
    public final static int APPLETYPE_CHART_TABLE=4;

    /**
     * Chart type names are lower-case words, and "hi-low" contains a hyphen.
     */
    public static final String TYPE_CONTOUR     =  "contour";
    public static final String TYPE_XY          =  "xy";
    public static final String TYPE_PIE         =  "pie";
    public static final String TYPE_LINE        =  "line";
    public static final String TYPE_AREA        =  "area";
    public static final String TYPE_HILOW       =  "hi-low";
    public static final String TYPE_OHLC        =  "ohlc";   
    public static final String TYPE_CANDLE      =  "candle";
    public static final String TYPE_BAR         =  "bar";
    public static final String TYPE_BOX         =  "box";
    public static final String TYPE_STACK       =  "stack";
    public static final String TYPE_REPORT      =  "report";
    public static final String TYPE_MAP         =  "map";
    /**
     * The default chart type is the bar constant, "bar".
     */
    public final static String DEFAULT_CHART_TYPE=TYPE_BAR;   

    /**
     * Upper-case type names, one per type. Unlike the int codes above, VARCHAR and VARCHAR2 are
     * distinct here.
     */
    public final static String SDATA_TYPE_VARCHAR = "VARCHAR";
    public final static String SDATA_TYPE_VARCHAR2 = "VARCHAR2";
    public final static String SDATA_TYPE_NUMBER = "NUMBER";
    public final static String SDATA_TYPE_DATE = "DATE";


    /* date format commands */
    public final static String REP_DATEFMT_CMD="datefmt";
    /**
     * numfmt and datefmt are command keywords in the same lower-case style as the main section.
     */
    public final static String REP_NUMFMT_CMD="numfmt";

    /**
     * Date format codes are the strings "0" to "12", each used exactly once but declared out of
     * numeric order. Compare them with equals; sorted as text, "11" comes before "2".
     */
    public final static String DATE_FORMAT_DEFAULT="0";
    public final static String DATE_FORMAT_DMY1="3";
    public final static String DATE_FORMAT_MDY1="1";
    public final static String DATE_FORMAT_MDY2="7";
    public final static String DATE_FORMAT_MDY3="8";
    public final static String DATE_FORMAT_MDY4="11";
    public final static String DATE_FORMAT_MDY5="12";
    public final static String DATE_FORAMT_MY1="5";
    public final static String DATE_FORMAT_MY2="6";
    public final static String DATE_FORMAT_MY3="9";
    public final static String DATE_FORMAT_MY4="10";
    public final static String DATE_FORMAT_MD1="2";
    public final static String DATE_FORMAT_DM1="4";

    /**
     * The default display entry is the text "null" rather than a pattern like the others.
     */
    public final static String SDATE_FORMAT_DEFAULT="null";
    public final static String SDATE_FORMAT_DMY1="31-Dec-97";
    public final static String SDATE_FORMAT_MDY1="12/31/97";
    public final static String SDATE_FORMAT_MDY2="December 31,1997";
    public final static String SDATE_FORMAT_MDY3="12-31-97";
    public final static String SDATE_FORMAT_MDY4="12/31/1997";
    public final static String SDATE_FORMAT_MDY5="Dec-31-97";
    public final static String SDATE_FORAMT_MY1="Dec-97";
    public final static String SDATE_FORMAT_MY2="December-97";
    public final static String SDATE_FORMAT_MY3="12-97";
    public final static String SDATE_FORMAT_MY4="12/97";
    public final static String SDATE_FORMAT_MD1="12/31";
    public final static String SDATE_FORMAT_DM1="12-Dec";

    
    /**
     * Each number format code has three fields separated by semicolons. The first takes 0 to 3 and
     * the other two take 0 or 1, so splitting on ";" always gives three parts. The twelve entries
     * pair each first value with "0;0", "1;0" and "1;1".
     */
    public final static String NUM_FORMAT_DEFAULT="0;0;0";
    public final static String NUM_FORMAT1="1;0;0";
    public final static String NUM_FORMAT2="2;0;0";
    public final static String NUM_FORMAT3="3;0;0";
    public final static String NUM_FORMAT4="0;1;0";
    public final static String NUM_FORMAT5="1;1;0";
    public final static String NUM_FORMAT6="2;1;0";
    public final static String NUM_FORMAT7="3;1;0";
    public final static String NUM_FORMAT8="0;1;1";
    public final static String NUM_FORMAT9="1;1;1";
    public final static String NUM_FORMAT10="2;1;1";
    public final static String NUM_FORMAT11="3;1;1";

    /**
     * The display patterns use 9 as the digit mark. Within each group of four the digits after the
     * point grow from none to three, and the later groups add a comma and then a dollar sign.
     */
    public final static String SNUM_FORMAT_DEFAULT="9999";
    public final static String SNUM_FORMAT1="9999.9";
    public final static String SNUM_FORMAT2="9999.99";
    public final static String SNUM_FORMAT3="9999.999";
    public final static String SNUM_FORMAT4="9,999";
    public final static String SNUM_FORMAT5="9,999.9";
    public final static String SNUM_FORMAT6="9,999.99";
    public final static String SNUM_FORMAT7="9,999.999";
    public final static String SNUM_FORMAT8="$9,999";
    public final static String SNUM_FORMAT9="$9,999.9";
    public final static String SNUM_FORMAT10="$9,999.99";
    public final static String SNUM_FORMAT11="$9,999.999";

    /**
     * Chart number format codes run one above their suffix: the default is "1", CHT_NUM_FORMAT1 is
     * "2", and so on up to CHT_NUM_FORMAT11 at "12". They are single numbers, unlike the
     * three-field NUM_FORMAT codes.
     */
    public final static String CHT_NUM_FORMAT_DEFAULT="1";
    public final static String CHT_NUM_FORMAT1="2";
    public final static String CHT_NUM_FORMAT2="3";
    public final static String CHT_NUM_FORMAT3="4";
    public final static String CHT_NUM_FORMAT4="5";
    public final static String CHT_NUM_FORMAT5="6";
    public final static String CHT_NUM_FORMAT6="7";
    public final static String CHT_NUM_FORMAT7="8";
    public final static String CHT_NUM_FORMAT8="9";
    public final static String CHT_NUM_FORMAT9="10";
    public final static String CHT_NUM_FORMAT10="11";
    public final static String CHT_NUM_FORMAT11="12";

    /**
     * These chart patterns stop at two digits after the point and end with three percent forms, so
     * S_CHT_NUM_FORMATn and SNUM_FORMATn differ for the same n. For n=3 this list gives "9,999"
     * and the other "9999.999".
     */
    public final static String S_CHT_NUM_FORMAT_DEFAULT="9999";
    public final static String S_CHT_NUM_FORMAT1="9999.9";
    public final static String S_CHT_NUM_FORMAT2="9999.99";
    public final static String S_CHT_NUM_FORMAT3="9,999";
    public final static String S_CHT_NUM_FORMAT4="9,999.9";
    public final static String S_CHT_NUM_FORMAT5="9,999.99";
    public final static String S_CHT_NUM_FORMAT6="$9,999";
    public final static String S_CHT_NUM_FORMAT7="$9,999.9";
    public final static String S_CHT_NUM_FORMAT8="$9,999.99";
    public final static String S_CHT_NUM_FORMAT9="9999%";
    public final static String S_CHT_NUM_FORMAT10="9999.9%";
    public final static String S_CHT_NUM_FORMAT11="9999.99%";


    /**
     * Report type codes form a chain, each one more than the line before: RPT 0, PAR 1, CHT 2, CAR
     * 3, CMP 4, CMP_FRAME 5, CTB 6, CTR 7, CUB 8. Inserting a line shifts every value after it.
     */
    public final static int REP_TYPE_RPT=0;
    public final static int REP_TYPE_PAR=REP_TYPE_RPT+1;
    public final static int REP_TYPE_CHT=REP_TYPE_PAR+1;
    public final static int REP_TYPE_CAR=REP_TYPE_CHT+1;
    public final static int REP_TYPE_CMP=REP_TYPE_CAR+1;
    public final static int REP_TYPE_CMP_FRAME=REP_TYPE_CMP+1;
    public final static int REP_TYPE_CTB=REP_TYPE_CMP_FRAME+1;
    public final static int REP_TYPE_CTR=REP_TYPE_CTB+1;
    public final static int REP_TYPE_CUB=REP_TYPE_CTR+1;
    
    /* COMMENT BOUNDAY COMMANDS	*/
    public final static String REP_START_COM_CMD="com-start";
    /**
     * Start markers pair a section word with "-start", and end markers use "-end".
     */
    public final static String REP_START_REPORT_CMD="report-start";
    public final static String REP_START_CHART_CMD="chart-start";
    public final static String REP_START_CHART2D_CMD="chart2d-start";
    public final static String REP_START_PARA_CMD="para-start";
    public final static String REP_START_PCHT_CMD="pcht-start";
    public final static String REP_START_PCHT2D_CMD="pcht2d-start";
    public final static String REP_START_QUERY_CMD="query-start";
    public final static String REP_START_CSV_CMD="csv-start";
    public final static String REP_START_CHT_CMD="cht-start";
    public final static String REP_START_FRAME_CMD="frame-start";
    public final static String REP_START_CROSS_CMD="cross-start";
    public final static String REP_START_PCROSS_CMD="pcross-start";
    public final static String REP_START_CUBE_CMD="cube-start";
  
    public final static String REP_END_COM_CMD="com-end";
    public final static String REP_END_REPORT_CMD="report-end";
    /**
     * REP_END_CHART_CMD, REP_END_CHART2D_CMD, REP_END_PCHT2D_CMD and REP_END_CHT_CMD are all
     * "chart-end". They are equal strings, and a comparison against that text cannot tell which of
     * them was meant.
     */
    public final static String REP_END_CHART_CMD="chart-end";
    public final static String REP_END_CHART2D_CMD="chart-end";
    public final static String REP_END_PCHT2D_CMD="chart-end";
    public final static String REP_END_PARA_CMD="para-end";
    public final static String REP_END_QUERY_CMD="query-end";
    public final static String REP_END_CSV_CMD="csv-end";
    public final static String REP_END_CHT_CMD="chart-end";
    public final static String REP_END_FRAME_CMD="frame-end";
    public final static String REP_END_CROSS_CMD="cross-end";
    public final static String REP_END_CUBE_CMD="cube-end";

    /**
     * reptitle, drill and repstyle are further keywords in the same lower-case style.
     */
    public final static String REP_REPTITLE_CMD="reptitle";
    public final static String REP_DRILL_CMD="drill";
    public final static String REP_REPSTYLE_CMD="repstyle";

    /* report styles: do not change this order! */
    /* 0 */
    public final static int DEFAULT_STYLE=0;
    /* 1 */
    public final static int CSV_STYLE=DEFAULT_STYLE+1;
    /* 2 */
    public final static int FORM_STYLE=CSV_STYLE+1;
    /* 3 */
    public final static int MASTER_DETAIL_I_STYLE=FORM_STYLE+1;
    /* 4 */
    public final static int MASTER_DETAIL_II_STYLE=MASTER_DETAIL_I_STYLE+1;
    /* 5 */
    public final static int DRILL_DOWN_STYLE=MASTER_DETAIL_II_STYLE+1;
    /* 6 */
    public final static int DRILL_CHART_STYLE=DRILL_DOWN_STYLE+1;
    /* 7 */
    public final static int CUBE_STYLE=DRILL_CHART_STYLE+1;
    /* 8 */
    public final static int LABEL_STYLE=CUBE_STYLE+1;
    /* 9 */
    public final static int CROSSTAB_STYLE=LABEL_STYLE+1; 
    /* 10 */
    public final static int PDF_STYLE=CROSSTAB_STYLE+1;
    /* 11 */
    public final static int BREAK_FORM_STYLE=PDF_STYLE+1;
    /* 12 */
    public final static int SUBSTYLE_STYLE=BREAK_FORM_STYLE+1;
    
    /* report styles definitions */
    public final static String DEFAULT_STYLE_STR="Default";
    /**
     * The display names line up with the style codes above from DEFAULT_STYLE 0 through
     * LABEL_STYLE 8. Their text is for display and is not the same as the keyword values used
     * elsewhere.
     */
    public final static String CSV_STYLE_STR="CSV";
    public final static String FORM_STYLE_STR="Form";
    public final static String MASTER_DETAIL_I_STYLE_STR="Master-Detail I";
    public final static String MASTER_DETAIL_II_STYLE_STR="Master-Detail II";
    public final static String DRILL_DOWN_STYLE_STR="Drill-Down";
    public final static String DRILL_CHART_STYLE_STR="Drill-Chart";
    public final static String CUBE_STYLE_STR="Cube";
    public final static String LABEL_STYLE_STR="Mail-Label";

    /**
     * -1 marks an unset font size, so any real size is 0 or more.
     */
    public final static int FONTSIZE_DEFAULT=-1;

    /**
     * Colors mix names such as "White" with six hex-digit values such as "CCFFFF", written without
     * a leading #. COLOR_DEFAULT is the text "null", not a color.
     */
    public final static String COLOR_DEFAULT="null";
    public final static String WHITE="White";
    public final static String RED="Red";
    public final static String PINK="Pink";
    public final static String GREEN="Green";
    public final static String LIGHT_GREEN="CCFFCC"; /* all-fields color*/
    public final static String BLUE="Blue";
    public final static String LIGHT_BLUE="CCFFFF";
    public final static String GRAY="Gray";	/* title-color */
    public final static String SILVER="Silver";	/* header-color */
    public final static String BLACK="Black";
    public final static String YELLOW="Yellow";
    public final static String LIGHT_YELLOW="FFFFCC";
    public final static String ORANGE="Orange";
    public final static String BEIGE="Beige";
    public final static String NAVY="Navy";
    public final static String OLIVE="Olive";
    
    /* APPLICATION NAME DEFINITION */
    public final static int APPLICATION_DEFAULT=0;
    /**
     * Application codes run 0 to 4, with APPLICATION_DEFAULT at 0.
     */
    public final static int APPLICATION_APS=1;
    public final static int APPLICATION_SPWIZARD=2;
    public final static int APPLICATION_DSS=3;
    public final static int APPLICATION_DEMO=4;

    public final static String APPLICATION_NAME_DEFAULT="SpaceSQL API Application";

    public final static int MAX_OUTPUT_FNAME_LEN=30;
    /**
     * Horizontal alignment starts at 1, and the vertical codes below reuse 1 to 3. So ALIGN_CENTER
     * equals ALIGN_MIDDLE, ALIGN_LEFT equals ALIGN_TOP, and ALIGN_RIGHT equals ALIGN_BOTTOM, while
     * only ALIGN_DEFAULT holds 0.
     */
    public final static int ALIGN_CENTER=1;
    public final static int ALIGN_LEFT=2;
    public final static int ALIGN_RIGHT=3;

    public final static int ALIGN_DEFAULT=0;
    public final static int ALIGN_MIDDLE=1;
    public final static int ALIGN_TOP=2;
    public final static int ALIGN_BOTTOM=3;

    /**
     * Each message tag ends in a colon and a space, so an appended value reads as "Retcode: 5".
     */
    public final static String REP_MESSAGE_TAG="Error: ";
    public final static String REP_MESSAGE_LEVEL_TAG="Level: ";
    public final static String REP_MESSAGE_API_TAG="API: ";
    public final static String REP_MESSAGE_RETCODE_TAG="Retcode: ";

    /* define the reposrt message types */
    public final static int REP_FAIL=0;
    /**
     * The message codes form one chain, each one more than the line before, starting from REP_FAIL
     * at 0. REP_OK is 1, REP_INVALID_PROPERTY_INDEX 2 and REP_INVALID_VALUE 3. Adding or removing
     * a code in the middle renumbers everything after it and changes the meaning of any number
     * already stored.
     */
    public final static int REP_OK=REP_FAIL+1;
    public final static int REP_INVALID_PROPERTY_INDEX=REP_OK+1;
    public final static int REP_INVALID_VALUE=REP_INVALID_PROPERTY_INDEX+1;
    public final static int REP_OBJ_ALREADY_EXIST=REP_INVALID_VALUE+1;
    public final static int REP_OBJ_DOES_NOT_EXIST=REP_OBJ_ALREADY_EXIST+1;
    public final static int REP_BREAK_ALREADY_EXIST=REP_OBJ_DOES_NOT_EXIST+1;
    public final static int REP_BREAK_DOES_NOT_EXIST=REP_BREAK_ALREADY_EXIST+1;
    public final static int REP_SUMCOL_ALREADY_EXIST=REP_BREAK_DOES_NOT_EXIST+1;
    public final static int REP_CAN_NOT_ADD_BREAKCOL_AS_SUMCOL=REP_SUMCOL_ALREADY_EXIST+1;
    public final static int REP_SUMCOL_NOT_NUMBER=REP_CAN_NOT_ADD_BREAKCOL_AS_SUMCOL+1;
    public final static int REP_PARAM_ALREADY_EXIST=REP_SUMCOL_NOT_NUMBER+1;
    public final static int REP_NO_CHANGE=REP_PARAM_ALREADY_EXIST+1;
    public final static int REP_NOT_SETABLE=REP_NO_CHANGE+1;
    public final static int REP_METHOD_NOT_APPLICABLE=REP_NOT_SETABLE+1;
    public final static int REP_NO_IMPLEMENTATION=REP_METHOD_NOT_APPLICABLE+1;
    public final static int REP_TABLE_ALREADY_EXIST=REP_NO_IMPLEMENTATION+1;
    public final static int REP_COMBO_3D_NOT_AVAILABLE=REP_TABLE_ALREADY_EXIST+1;
    /**
     * Traced down the chain, REP_SQL_NOT_READY is 18 and REP_SESSION_ALIVE two lines later is 20.
     */
    public final static int REP_SQL_NOT_READY=REP_COMBO_3D_NOT_AVAILABLE+1;
    public final static int REP_INVALID_COLUMN_INDEX=REP_SQL_NOT_READY+1;
    public final static int REP_SESSION_ALIVE=REP_INVALID_COLUMN_INDEX+1;
    public final static int REP_SESSION_NULL_HANDLE=REP_SESSION_ALIVE+1;
    public final static int REP_EXEC_BEGIN_SESSION_FAIL=REP_SESSION_NULL_HANDLE+1;
    public final static int REP_EXEC_LOGIN_FAIL=REP_EXEC_BEGIN_SESSION_FAIL+1;
    public final static int REP_SESSION_NOT_CONNECTED=REP_EXEC_LOGIN_FAIL+1;
    public final static int REP_INVALID_SET_VALUE_USE_DEFAULT=REP_SESSION_NOT_CONNECTED+1;
    public final static int REP_CAN_NOT_RUN_EMPTY_REPORT=REP_INVALID_SET_VALUE_USE_DEFAULT+1;
    /**
     * The definition file codes are consecutive: REP_DEFINITION_FILE_NOT_FOUND 27, CAN_NOT_READ
     * 28, NULL 29.
     */
    public final static int REP_DEFINITION_FILE_NOT_FOUND=REP_CAN_NOT_RUN_EMPTY_REPORT+1;
    public final static int REP_DEFINITION_FILE_CAN_NOT_READ=REP_DEFINITION_FILE_NOT_FOUND+1;
    public final static int REP_DEFINITION_FILE_NULL=REP_DEFINITION_FILE_CAN_NOT_READ+1;
    public final static int REP_TEMPLATE_NOT_FOUND=REP_DEFINITION_FILE_NULL+1;
    public final static int REP_REPORT_NOT_FOUND=REP_TEMPLATE_NOT_FOUND+1;
    public final static int REP_PARSER_LIB_NOT_FOUND=REP_REPORT_NOT_FOUND+1;
    public final static int REP_INVALID_EXTRA_ORDERBY_EXP=REP_PARSER_LIB_NOT_FOUND+1;
    public final static int REP_INFOHOME_IS_NOT_SET=REP_INVALID_EXTRA_ORDERBY_EXP+1;
    public final static int REP_VHOME_IS_NOT_SET=REP_INFOHOME_IS_NOT_SET+1;
    public final static int REP_DBUSER_NOT_SET=REP_VHOME_IS_NOT_SET+1;
    public final static int REP_SAVE_REP_FAIL=REP_DBUSER_NOT_SET+1;
    public final static int REP_UNABLE_START_HELPER=REP_SAVE_REP_FAIL+1;
    public final static int REP_UNABLE_GET_RESULT=REP_UNABLE_START_HELPER+1;
    public final static int REP_NO_TABLE_TO_APPLY_SCHEMA=REP_UNABLE_GET_RESULT+1;
    public final static int REP_UNABLE_APPLY_SCHEMA_TO_PROP=REP_NO_TABLE_TO_APPLY_SCHEMA+1;
    public final static int REP_PARSER_EXCEPTION_CATCHED=REP_UNABLE_APPLY_SCHEMA_TO_PROP+1;
    public final static int REP_DEFINITION_FILE_READ_EXCEPTION=REP_PARSER_EXCEPTION_CATCHED+1;
    public final static int REP_DEF_FILE_DATA_INPUT_STREAM_NULL=REP_DEFINITION_FILE_READ_EXCEPTION+1;
    public final static int REP_DEF_FILE_DATA_INPUT_STREAM_READ_EXCEPTION=REP_DEF_FILE_DATA_INPUT_STREAM_NULL+1;
    public final static int REP_PROCESS_HTMLFILE_FAIL=REP_DEF_FILE_DATA_INPUT_STREAM_READ_EXCEPTION+1;
    public final static int REP_OUTPUT_NOT_FOUND=REP_PROCESS_HTMLFILE_FAIL+1; 
    public final static int REP_OUTPUT_CAN_NOT_READ=REP_OUTPUT_NOT_FOUND+1;
    public final static int REP_OUTPUT_CAN_NOT_GET_FILE_INPUT_STREAM=REP_OUTPUT_CAN_NOT_READ+1;
    public final static int REP_OUTPUT_DATA_INPUT_STREAM_READ_EXCEPTION=REP_OUTPUT_CAN_NOT_GET_FILE_INPUT_STREAM+1;
    public final static int REP_NOT_ENOUGH_BREAK_LEVEL_TO_SET_SUBSTYLE=REP_OUTPUT_DATA_INPUT_STREAM_READ_EXCEPTION+1;
    public final static int REP_SUBSTYLE_NOT_AT_2ND_BREAK_AND_ABOVE=REP_NOT_ENOUGH_BREAK_LEVEL_TO_SET_SUBSTYLE+1;
    public final static int REP_CAN_NOT_ADD_FORMULA_SUMOBJ_TO_FORMULA=REP_SUBSTYLE_NOT_AT_2ND_BREAK_AND_ABOVE+1;
    public final static int REP_CAN_NOT_ADD_ITSELF_AS_FORMULA_EXPRESSION=REP_CAN_NOT_ADD_FORMULA_SUMOBJ_TO_FORMULA+1;
    public final static int REP_NOT_A_FORMULA_SUMMARY_OBJECT=REP_CAN_NOT_ADD_ITSELF_AS_FORMULA_EXPRESSION+1;
    public final static int REP_CAN_NOT_ADD_NULL_SUMOBJ=REP_NOT_A_FORMULA_SUMMARY_OBJECT+1;
    public final static int REP_CAN_NOT_APPLY_FORMULA_ON_UNSELECTED_COLUMN=REP_CAN_NOT_ADD_NULL_SUMOBJ+1;
    public final static int REP_HTTP_HOST_IS_NOT_SET=REP_CAN_NOT_APPLY_FORMULA_ON_UNSELECTED_COLUMN+1;
    /**
     * REP_NO_SUCH_MESSAGE is 59, in the middle of the chain rather than at its end, so the codes
     * after it are ordinary messages numbered from 60.
     */
    public final static int REP_NO_SUCH_MESSAGE=REP_HTTP_HOST_IS_NOT_SET+1;
    public final static int REP_SQL_FILE_DNE=REP_NO_SUCH_MESSAGE+1;
    public final static int REP_SQL_FILE_CBR=REP_SQL_FILE_DNE+1;
    public final static int REP_SQL_FILE_READ_EXCEPTION=REP_SQL_FILE_CBR+1;
    public final static int REP_SQL_FILE_DATA_INPUT_STREAM_READ_EXCEPTION=REP_SQL_FILE_READ_EXCEPTION+1;
    public final static int REP_EXEC_EXCEPTION_READING_RESULT=REP_SQL_FILE_DATA_INPUT_STREAM_READ_EXCEPTION+1;
    public final static int REP_CAN_NOT_FIND_PARSER_LIBRARY=REP_EXEC_EXCEPTION_READING_RESULT+1;
    public final static int REP_FETCH_RESULT_FROM_INFOSRV_FAILED=REP_CAN_NOT_FIND_PARSER_LIBRARY+1;
    public final static int REP_MAX_LINE_EXCEEDED=REP_FETCH_RESULT_FROM_INFOSRV_FAILED+1;
    public final static int REP_NULL_MESG_TEXT=REP_MAX_LINE_EXCEEDED+1;
    public final static int REP_REPORT_OBJECT_IS_NULL=REP_NULL_MESG_TEXT+1;
    public final static int REP_UNABLE_TO_APPLY_VALUE_TO_PARAM=REP_REPORT_OBJECT_IS_NULL+1;
    public final static int REP_UNABLE_TO_PROCESS_NULL_STRING=REP_UNABLE_TO_APPLY_VALUE_TO_PARAM+1;
    public final static int REP_UNKNOWN_REPORT_CONTENT=REP_UNABLE_TO_PROCESS_NULL_STRING+1;
    public final static int REP_UNABLE_TO_LOAD_REPORT=REP_UNKNOWN_REPORT_CONTENT+1;
    public final static int REP_SET_PLUSER_FAILED=REP_UNABLE_TO_LOAD_REPORT+1;
    public final static int REP_INVALID_COLUMN_OBJ=REP_SET_PLUSER_FAILED+1;
    public final static int REP_INVALID_LOADDIM=REP_INVALID_COLUMN_OBJ+1;
    public final static int REP_INVALID_LOADMEAS=REP_INVALID_LOADDIM+1;
    public final static int REP_INVALID_LOADMEASFMT=REP_INVALID_LOADMEAS+1;
    public final static int REP_UMCONN_FAILED=REP_INVALID_LOADMEASFMT+1;
    public final static int REP_PLUSER_NOT_SET=REP_UMCONN_FAILED+1;
    public final static int REP_PL_PASSWD_NOT_SET=REP_PLUSER_NOT_SET+1;
    public final static int REP_PL_DATA_SOURCE_NOT_SET=REP_PL_PASSWD_NOT_SET+1;
    public final static int REP_PL_INVALID_USER_PW=REP_PL_DATA_SOURCE_NOT_SET+1;
    public final static int REP_UM_NOT_STARTED=REP_PL_INVALID_USER_PW+1;
    public final static int REP_PL_ERROR=REP_UM_NOT_STARTED+1;
    public final static int REP_PL_USER_NOT_VERIFIED=REP_PL_ERROR+1;
    public final static int REP_DESCRIBE_DS_FAILED=REP_PL_USER_NOT_VERIFIED+1;
    public final static int REP_INVALID_DS=REP_DESCRIBE_DS_FAILED+1;
    public final static int REP_SETERR_FAILED=REP_INVALID_DS+1;
    /**
     * REP_MAX_MSG_COUNT ends the chain at 90, one past REP_SETERR_FAILED at 89, so it equals the
     * number of codes from REP_FAIL up to it. A new code added just above it keeps that true.
     */
    public final static int REP_MAX_MSG_COUNT=REP_SETERR_FAILED+1;
 
}

/* END of RPTMap.java */
