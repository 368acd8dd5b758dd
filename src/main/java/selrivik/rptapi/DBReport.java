/*
 * Holds one report definition (connection settings, selected columns, joins, conditions, grouping,
 * ordering, unions, table-to-schema mappings and HTML table format) and runs it through RPTExec15.
 * Builder methods such as addColumn, addJoin, addCondition and addUnion append to Vectors.
 * applySchema later rewrites every collected table and expression with the mappings that addSchema
 * put in schema_ht. run and dryRun copy the connection fields into a fresh RPTExec15, open a
 * session, log in, process either a definition file or this object serialized by save(Vector,int),
 * and copy the output name, URL and file object back. commonLoader reads a definition stream up to
 * its start marker and hands the rest to the report class that marker names. Results are int codes
 * where 1 means success, with the message text kept by the setLastMsg overloads.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Unqualified constants used below, such as REP_TYPE_CMP and REP_DEFINITION_FILE_NOT_FOUND, are
 * not declared here and the class has no superclass, so they come from RPTMap or DBReportable. In
 * this class save(Vector,int), the load stream overloads, addSpecial and the two-value setProp
 * return 15, and getProp returns null. The run, save, getSQL and loader paths all depend on those
 * methods.
 */
public class DBReport implements RPTMap, DBReportable {

    /**
     * Property indices 1000 to 1019 for the setProp and getProp family. Of these, this class's
     * setProp(int,String) acts only on REP_COLUMN_AS_EXPRESSION and REP_USE_ADDED_TAB_ONLY.
     */
    public static final int REP_TYPE = 1000;
    public static final int REP_START = 1001;
    public static final int REP_END = 1002;
    public static final int REP_VERSION = 1003;
    public static final int REP_DBTYPE = 1004;
    public static final int REP_DBUSER = 1005;
    public static final int REP_PASSWD = 1006;
    public static final int REP_CONNSTR = 1007;
    public static final int REP_INFOHOME = 1008;
    public static final int REP_VHOME = 1009;
    public static final int REP_HTTPHOST = 1010;
    public static final int REP_GIF = 1011;

    public static final int REP_INFOSRV_HOST = 1012;
    public static final int REP_INFOSRV_PORT = 1013;
    public static final int REP_PLUSER = 1014;

    public static final int REP_OUTPUT_OPTION = 1015;
    public static final int REP_OUTNAME = 1016;
    public static final int REP_PREVIEW = 1017;

    public static final int REP_COLUMN_AS_EXPRESSION = 1018;
    public static final int REP_USE_ADDED_TAB_ONLY = 1019;

    //report engine related
    boolean rep_trace = false;
    int rep_type;
    int rep_dbtype;
    String rep_pluser;
    String rep_dbuser;
    String rep_passwd;
    String rep_connstr;
    String rep_infohome;
    /**
     * Passed to RPTExec15 as EXEC_INFO_DOC_ROOT by run and dryRun. The host fields go in as
     * EXEC_HTTP_HOST and EXEC_HOST.
     */
    String rep_vhome = "selrivik";
    String rep_httphost = "localhost";
    int rep_gif;
    String rep_infosrv_host = "localhost";
    /**
     * Default value that run and dryRun pass as EXEC_PORT when nothing else has been stored.
     */
    int rep_infosrv_port = 6789;

    /**
     * Passed unchanged as the output option argument of every RPTExec15 process call in run and
     * dryRun.
     */
    int rep_output_option;
    /**
     * Output locations from the last run or dryRun. Both methods set them to null before starting
     * and copy RPTExec15's values back only after processing, so a failure before processing
     * leaves them null.
     */
    String rep_output_url_loc;
    String rep_output_file_loc;
    File rep_output_file_obj;
    String rep_outname;
    /**
     * Sent to RPTExec15 as EXEC_PREVIEW, next to rep_outname as EXEC_OUTNAME.
     */
    int rep_preview;
    /**
     * Each of these two flags is 0 or 1 as set by setProp(int,String). commonLoader copies both
     * into the Chart, Report, Crosstab or Cube it creates, but not into ComboReport or
     * FrameReport.
     */
    int rep_column_as_expression;
    int rep_use_added_tab_only;

    int rep_application_key;
    String rep_application_name = "SpaceSQL API Application";

    /**
     * When true, dryRun skips begin_session, login and end_session and calls the
     * processAndGetFileInputStreamQ variant instead of processAndGetFileInputStream.
     */
    public boolean opt = false;
    /**
     * Empty until the first setLastMsg call. After that it always starts with "Error: ", even when
     * it holds a message copied after successful processing.
     */
    String LAST_MSG = "";

    public Object user_object;

    // Common properties

    RPTProperty rep_start;
    RPTProperty rep_end;
    RPTProperty rep_version;
    RPTProperty rep_template;
    RPTProperty rep_needesc;
    RPTProperty rep_description;

    /**
     * Returned by getContent. commonLoader fills a local Vector with the same name, not this
     * field.
     */
    Vector content = new Vector();

    //-------------------------------------------
    Vector column_vector = new Vector();

    /**
     * Filled by orderColumn in call order and kept apart from column_vector, so ordering a column
     * does not add it to the selection.
     */
    Vector column_ordering_vector = new Vector();

    Vector break_vector = new Vector();

    Vector join_vector = new Vector();

    Vector cond_vector = new Vector();

    Vector param_property_vector = new Vector();

    Vector extra_from_tab = new Vector();
    /**
     * Keys are table names exactly as given to addTable. applySchema adds the schema-qualified
     * name as another key and keeps the original one, so addTable still returns 16 for the
     * unqualified name.
     */
    Hashtable extra_from_tab_ht = new Hashtable();//all extra from tables

    Hashtable param_name_value_ht = new Hashtable();

    /**
     * run and dryRun clear it at the start of every call, so values from an earlier call never
     * carry over; applyParamRunValue then refills it.
     */
    Hashtable extra_param_name_value_ht = new Hashtable();//parameter name value pairs supplied at run time

    Vector extra_order_by_vector = new Vector();
    /**
     * addSchema trims the schema but stores the table name as given. applySchema skips any entry
     * whose key or value is empty.
     */
    Hashtable schema_ht = new Hashtable();//table name -> schema

    Vector axis_column_vector = new Vector();

    Vector measure_column_vector = new Vector();

    Vector extra_group_by_vector = new Vector();//additional group by columns

    Vector having_vector = new Vector();//additional having

    /**
     * Created by the first addMetaInfo call, so getMetaInfo returns null until then.
     */
    Vector meta_info;

    //BI CUBE Report Specific
    //-------------------------------------------
    Vector vertical_column_vector;

    Vector horizontal_column_vector;

    Vector vCubeDimensions;

    //-------------------------------------------
    RPTProperty rep_startqry;
    RPTProperty rep_startcol;
    RPTProperty rep_fromtab;
    RPTProperty rep_sel_col;
    RPTProperty rep_col_alias;
    RPTProperty rep_col_type;
    RPTProperty rep_alljoin;
    RPTProperty rep_allcond;
    RPTProperty rep_ord_col;
    RPTProperty rep_ord_asc;
    RPTProperty rep_having;

    /**
     * Starts with the text "-1" and, unlike the clause properties, is not recreated by initCommon.
     */
    RPTProperty rep_repmaxrow = new RPTProperty(1, "repmaxrow", "-1");

    RPTProperty rep_row_num;

    RPTProperty rep_allunion;

    RPTProperty rep_tbfmt;
    RPTProperty rep_thfmt;
    RPTProperty rep_tdfmt;
    RPTProperty rep_hinside;
    RPTProperty rep_pmfile;
    RPTProperty rep_sqlcol_alias;
    RPTProperty rep_office97;
    RPTProperty rep_showpar;
    RPTProperty rep_slabel;

    RPTProperty rep_repdate;

    /**
     * Holds a default of 100. rep_rowpages on the next line starts as null.
     */
    RPTProperty rep_rowpages_default = new RPTProperty(1, "rowpages", 100);
    RPTProperty rep_rowpages;

    RPTSQL sql_obj;

    /**
     * addUnion sets this to true every time it appends a part to allunion_vector. That Vector is
     * created lazily and stays null until the first non-empty addUnion call.
     */
    boolean has_union = false;
    Vector allunion_vector;

    boolean has_tail = false;
    /**
     * When non-null, applySchema offers it every schema mapping, just as it does for each union
     * part.
     */
    RPTCondition tail_clause;

    /**
     * Slot numbers into html_table_format. INDEX_HTML_TABLE_FORMAT_MAX is the array length, so
     * valid slots are 0 to 8.
     */
    public static final int INDEX_HTML_TABLE_FORMAT_ALIGN = 0;
    public static final int INDEX_HTML_TABLE_FORMAT_WIDTH = 1;
    public static final int INDEX_HTML_TABLE_FORMAT_BORDER = 2;
    public static final int INDEX_HTML_TABLE_FORMAT_CELLSPACING = 3;
    public static final int INDEX_HTML_TABLE_FORMAT_CELLPADDING = 4;
    public static final int INDEX_HTML_TABLE_FORMAT_CLASS = 5;
    public static final int INDEX_HTML_TABLE_FORMAT_EXTRA2 = 6;
    public static final int INDEX_HTML_TABLE_FORMAT_EXTRA3 = 7;
    public static final int INDEX_HTML_TABLE_FORMAT_EXTRA4 = 8;
    public static final int INDEX_HTML_TABLE_FORMAT_MAX = 9;
    /**
     * Slots stay null until initHtmlTableFormatting or setHtmlTableFormat fills them.
     * getHtmlTableFormat() writes a null slot as an empty field.
     */
    String[] html_table_format = new String[INDEX_HTML_TABLE_FORMAT_MAX];

    /**
     * Only the exact strings "1" and "true" turn a flag on. Any other value, including null,
     * "TRUE" or "yes", turns it off. Returns 1 for the two handled indices and 15 for every other
     * index, so the other REP_ constants are not stored by this class.
     */
    public int setProp(int prop_index, String prop_value) {

        if (prop_index == REP_COLUMN_AS_EXPRESSION) {
            if (prop_value != null && (prop_value.equals("1") || prop_value.equals("true"))) {
                rep_column_as_expression = 1;
            } else {
                rep_column_as_expression = 0;
            }
            return 1;
        }
        if (prop_index == REP_USE_ADDED_TAB_ONLY) {
            if (prop_value != null && (prop_value.equals("1") || prop_value.equals("true"))) {
                rep_use_added_tab_only = 1;
            } else {
                rep_use_added_tab_only = 0;
            }
            return 1;
        }
        return 15;
    }

    /**
     * Flushes after each line so a debug message shows up at once, even when standard output is
     * buffered or the process stops soon after.
     */
    public void logMsg(String msg) {
        System.out.println("RPTAPI:Debug:" + msg);
        System.out.flush();
    }

    public boolean TraceOn() {
        return rep_trace;
    }

    public void setTraceOn(boolean b) {
        rep_trace = b;
    }

    public Vector getMetaInfo() {
        return meta_info;
    }

    /**
     * Duplicates are kept and the return value is always 1.
     */
    public int addMetaInfo(String meta) {
        if (meta_info == null) {
            meta_info = new Vector();
        }
        meta_info.addElement(meta);
        return 1;
    }
    boolean orderByName = false;
    /**
     * orderByName and groupByAlias are only stored and returned here; no method in this class
     * reads them.
     */
    public void setOrderByName(boolean b) {
        orderByName = b;
    }

    public boolean IsOrderByName() {
        return orderByName;
    }
    /**
     * Defaults to true, unlike orderByName, which defaults to false.
     */
    boolean groupByAlias = true;
    public void setGroupByAlias(boolean b) {
        groupByAlias = b;
    }

    public boolean IsGroupByAlias() {
        return groupByAlias;
    }

    /**
     * Does this report have any parameter?
     */
    public boolean hasParameter() {
        // Scans every WHERE condition and every HAVING condition, skipping null entries. Only
        // has_parameter equal to 1 counts. Joins, union parts and the tail clause are not checked,
        // and the scan does not stop at the first hit.
        int rc = 1;
        boolean has_parameter = false;
        RPTCondition cond = null;
        RPTBreakSpec col_in_break = null;

        if (cond_vector != null) {
            for (int i = 0; i < cond_vector.size(); i++) {
                cond = (RPTCondition) cond_vector.elementAt(i);
                if (cond == null) {
                    continue;
                }
                if (cond.has_parameter == 1) {
                    has_parameter = true;
                }
            }
        }

        if (having_vector != null) {
            for (int i = 0; i < having_vector.size(); i++) {
                cond = (RPTCondition) having_vector.elementAt(i);
                if (cond == null) {
                    continue;
                }
                if (cond.has_parameter == 1) {
                    has_parameter = true;
                }
            }
        }
        return has_parameter;
    }

    /**
     * The setters and getters from here to getOutputFileObj hold what run and dryRun copy back
     * from RPTExec15. Each setter returns 1.
     */
    public int setOutputURL(String loc) {
        rep_output_url_loc = loc;
        return 1;
    }

    public int setOutputFNAME(String loc) {
        rep_output_file_loc = loc;
        return 1;
    }

    public String getOutputURL() {
        return rep_output_url_loc;
    }

    public String getOutputFNAME() {
        return rep_output_file_loc;
    }

    public int setOutputFileObj(File fileobj) {
        rep_output_file_obj = fileobj;
        return 1;
    }

    public File getOutputFileObj() {
        return rep_output_file_obj;
    }

    public String getLastMsg() {
        return LAST_MSG;
    }

    /**
     * Makes any text start with one leading "Error: ". Text that already starts with it is only
     * trimmed. Otherwise the marker is taken out with RPTGlobal.string_replace and put back in
     * front. For example "disk full" becomes "Error: disk full", and null becomes just "Error: ".
     * Always returns 1.
     */
    public int setLastMsg(String msg) {
        if (msg == null) {
            LAST_MSG = "Error: ";
            return 1;
        }
        if (msg.trim().startsWith("Error: ")) {
            LAST_MSG = msg.trim();
        } else {
            LAST_MSG = msg.trim();
            LAST_MSG = RPTGlobal.string_replace(LAST_MSG, "Error: ", "");
            LAST_MSG = "Error: " + LAST_MSG;
        }
        return 1;
    }

    /**
     * Example: 7 becomes "Error: API: Retcode: 7".
     */
    public int setLastMsg(int retcode) {

        return setLastMsg("API: Retcode: " + Integer.toString(retcode));
    }

    /**
     * Appends " Retcode: n" unless the text already contains "Retcode: ", so a message that
     * already carries a code is not tagged twice. Example: ("timeout", 7) gives "Error: timeout
     * Retcode: 7". A null message falls back to the int-only form.
     */
    public int setLastMsg(String msg, int retcode) {
        if (msg != null) {
            if (msg.indexOf("Retcode: ") != -1) {
                return setLastMsg(msg.trim());
            } else {
                return setLastMsg(msg.trim() + " " + "Retcode: " + retcode);
            }
        } else {
            return setLastMsg(retcode);
        }

    }

    /**
     * Looks up the text with RPTMsg.getMsgText and appends the level. commonLoader passes 2000 for
     * a missing file, which gives the message text plus " Level: 2000", prefixed with "Error: "
     * unless the text already starts with it.
     */
    public int setLastMsg(int msgId, int msgNum) {//message text plus level

        setLastMsg(RPTMsg.getMsgText(msgId) + " " + "Level: " + msgNum);
        return 1;
    }

    /**
     * Package-private flag setters. applySchema tests tail_clause for null directly and does not
     * consult hasTail().
     */
    void setHasUnion(boolean b) {
        has_union = b;
    }

    boolean hasUnion() {
        return has_union;
    }

    void setHasTail(boolean b) {
        has_tail = b;
    }

    boolean hasTail() {
        return has_tail;
    }

    /**
    @param schema
    @param tbl_nm
     */
    public int addSchema(String schema, String tbl_nm) {//put table name as key and schema as value 
        // A later call for the same table replaces the earlier schema. schema must not be null
        // because it is trimmed. For the FROM-list step of applySchema, tbl_nm must equal the
        // RPTTable's toString exactly.
        schema_ht.put(tbl_nm, schema.trim());
        return 1;
    }

    /**
     * Maps every table already in the FROM list, by its TABLE_NAME property, to the same schema
     * and overwrites earlier mappings. Tables whose name property is null are skipped. Returns 40
     * when no table has been added yet, and 1 otherwise.
     */
    public int addSchema(String schema) {

        boolean found = false;
        if (extra_from_tab == null || extra_from_tab.size() == 0) {
            return 40;
        }
        String prop_value = null;

        for (int i = 0; i < extra_from_tab.size(); i++) {
            prop_value = ((RPTTable) extra_from_tab.elementAt(i)).getProp(RPTTable.TABLE_NAME);
            if (prop_value != null) {
                schema_ht.put(prop_value, schema.trim());
            }
            found = true;
        }

        return 1;
    }

    /**
     * Checks the character just before a match in toFullSchema. Letters, digits, '.', '_' and the
     * listed symbols mean the match continues a longer word or already follows a qualifier, so it
     * is left alone. Anything else, such as a space, '(', ',' or '=', lets the replacement happen.
     */
    static boolean prefixNotOK(char c) {
        if (c == '.' || c == '&' ||
                Character.isDigit(c) || Character.isLetter(c)
                ||
                c == '!' || c == '~' || c == '`' || c == '@'
                || c == '#' || c == '$' || c == '^' || c == '_' || c == '?'
                || c == '%') {
            return true;
        }
        return false;
    }

    /**
     * Replaces each standalone occurrence of tab_name by the whole schema argument and does not
     * re-add tab_name, so schema must carry the full replacement text. Only the preceding
     * character is checked. With tab_name "EMP" and schema "HR.EMP", "SELECT EMP.ID FROM EMP"
     * becomes "SELECT HR.EMP.ID FROM HR.EMP". "EMPEMP" becomes "HR.EMPEMP", because the second
     * match follows 'P'. "EMPLOYEE" becomes "HR.EMPLOYEE", since the text after a match is not
     * checked.
     */
    static String toFullSchema(String word, String tab_name, String schema) {
        int j = 0;
        String from = word;
        StringBuffer sb = new StringBuffer("");

        j = from.indexOf(tab_name);
        char c = 0;
        // No occurrence at all: the input comes back unchanged.
        if (j == -1) {
            return word;
        }//no this table 
        while (j != -1) {
            sb.append(from.substring(0, j));
            // A match at the start of the remaining text has no earlier character in from, so the
            // last character already written to sb is checked instead. At the very beginning sb is
            // empty and the match is always replaced.
            if (j == 0) {
                if (sb.length() > 0) {//not start, has previous in sb
                    c = sb.charAt(sb.length() - 1);//this is end of prev
                    if (prefixNotOK(c)) {
                        sb.append(tab_name);
                        from = from.substring(j + tab_name.length());
                    } else {
                        sb.append(schema);
                        from = from.substring(j + tab_name.length());
                    }
                } else {
                    sb.append(schema);
                    from = from.substring(j + tab_name.length());
                }
            } else {
                c = from.charAt(j - 1);//previous one
                if (prefixNotOK(c)) {
                    sb.append(tab_name);
                    from = from.substring(j + tab_name.length());
                } else {
                    sb.append(schema);
                    from = from.substring(j + tab_name.length());
                }
            }
            // Searching only the unconsumed rest never finds text already written to sb, including
            // an inserted schema that itself contains tab_name.
            j = from.indexOf(tab_name);
        }
        return sb.toString() + from;
    }

    /**
     * Offers every table-to-schema mapping to each parameter property's own applySchema. Mappings
     * are visited in Hashtable enumeration order, which is unspecified. Always returns 1,
     * including when param_property_vector is null.
     */
    int applySchemaToParamProperty() {
        int k = 0;
        RPTProperty prop = null;
        Hashtable tab_table = null;
        String tab_prod_name = null;
        String tab_short_name = null;
        String schema_name = null;
        if (param_property_vector != null) {
            for (int i = 0; i < param_property_vector.size(); i++) {
                prop = (RPTProperty) param_property_vector.elementAt(i);
                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }
                    prop.applySchema(tab_short_name, schema_name);
                } //while
            }
        } else {
            return 1;
        }

        return 1;
    }

    /**
     * Works in two phases. First, FROM-list tables are looked up by their exact toString in
     * schema_ht. Then every mapping is offered to each join, WHERE condition, select column, axis
     * column, measure, extra ORDER BY and GROUP BY column, HAVING condition, union part and the
     * tail clause. Returns 1 in every case, at once when there are no mappings.
     */
    int applySchema() {
        if (schema_ht == null || schema_ht.size() == 0) {
            return 1;
        }
        Hashtable ht = null;
        int k = 0;

        RPTTable extra_table = null;
        String tab_true_name = null;//for table
        String tab_short_name = null;//for table
        String tab_prod_name = null;
        String schema_name = null;

        RPTSummary summary = null;
        RPTProperty prop = null;
        RPTCondition cond = null;
        RPTBreakSpec col_in_break = null;
        //apply for all tables in from list
        if (extra_from_tab != null) {
            // Tables are matched by their full text, not by a short name, so a mapping keyed on a
            // different spelling of the table leaves the FROM entry alone.
            for (int i = 0; i < extra_from_tab.size(); i++) {
                extra_table = (RPTTable) extra_from_tab.elementAt(i);
                tab_true_name = extra_table.toString();

                schema_name = (String) schema_ht.get(tab_true_name);
                if (schema_name == null || schema_name.length() <= 0) {
                    continue;
                }

                // A table whose text already contains the schema followed by '.' is not changed,
                // so the same schema is never prefixed twice.
                if (tab_true_name.indexOf(schema_name + ".") == -1) {//schema is not in it yet
                    extra_table.applySchema(tab_true_name, schema_name);
                    // The rewritten name is added as another key and the old key stays, so both
                    // spellings count as already added.
                    extra_from_tab_ht.put(extra_table.toString(), extra_table.toString());//update hash table
                }
            }
        }

        //apply for all expressions: join, where, select, axis, measure, order by, group by, having, union, tail
        if (join_vector != null) {
            for (int i = 0; i < join_vector.size(); i++) {
                RPTJoin join = (RPTJoin) join_vector.elementAt(i);
                String join_str = join.toString();

                // Each join gets every mapping in turn. This loop does not check whether the join
                // text mentions that table; it only skips empty keys and values.
                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    join.applySchema(tab_short_name, schema_name);

                }//while

            }
        }

        //condition
        if (cond_vector != null) {
            for (int i = 0; i < cond_vector.size(); i++) {
                cond = (RPTCondition) cond_vector.elementAt(i);
                String cond_str = cond.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    cond.applySchema(tab_short_name, schema_name);

                }//while
            }
        }

        RPTColumn col = null;
        if (column_vector != null) {
            for (int i = 0; i < column_vector.size(); i++) {
                col = (RPTColumn) column_vector.elementAt(i);
                String col_str = col.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    col.applySchema(tab_short_name, schema_name);

                }//while
            }
        }

        if (axis_column_vector != null) {
            for (int i = 0; i < axis_column_vector.size(); i++) {
                col = (RPTColumn) axis_column_vector.elementAt(i);
                String col_str = col.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    col.applySchema(tab_short_name, schema_name);

                }//while
            }
        }

        if (measure_column_vector != null) {
            for (int i = 0; i < measure_column_vector.size(); i++) {
                // Measures are RPTSummary objects. The schema is applied to their inner column,
                // and refresh() is called after each mapping rather than once at the end.
                summary = (RPTSummary) measure_column_vector.elementAt(i);
                col = summary.col;
                String col_str = col.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    col.applySchema(tab_short_name, schema_name);
                    summary.refresh();

                }//while
            }
        }

        if (extra_order_by_vector != null) {
            for (int i = 0; i < extra_order_by_vector.size(); i++) {
                col = (RPTColumn) extra_order_by_vector.elementAt(i);
                String col_str = col.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    col.applySchema(tab_short_name, schema_name);

                }//while
            }
        }

        if (extra_group_by_vector != null) {
            for (int i = 0; i < extra_group_by_vector.size(); i++) {
                col = (RPTColumn) extra_group_by_vector.elementAt(i);
                String col_str = col.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    col.applySchema(tab_short_name, schema_name);

                }//while
            }
        }

        //having
        if (having_vector != null) {
            for (int i = 0; i < having_vector.size(); i++) {
                cond = (RPTCondition) having_vector.elementAt(i);
                String cond_str = cond.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    cond.applySchema(tab_short_name, schema_name);

                }//while
            }
        }

        //allunion
        if (allunion_vector != null) {
            for (int i = 0; i < allunion_vector.size(); i++) {
                cond = (RPTCondition) allunion_vector.elementAt(i);
                String cond_str = cond.toString();

                Enumeration keys = schema_ht.keys();
                while (keys.hasMoreElements()) {
                    tab_short_name = (String) keys.nextElement();
                    if (tab_short_name == null || tab_short_name.length() <= 0) {
                        continue;
                    }
                    schema_name = (String) schema_ht.get(tab_short_name);
                    if (schema_name == null || schema_name.length() <= 0) {
                        continue;
                    }

                    cond.applySchema(tab_short_name, schema_name);

                }//while
            }
        }

        //tail_clause
        if (tail_clause != null) {
            // The tail clause is a single RPTCondition rather than a Vector, so it goes through
            // the mapping loop directly.
            Enumeration keys = schema_ht.keys();
            while (keys.hasMoreElements()) {
                tab_short_name = (String) keys.nextElement();
                if (tab_short_name == null || tab_short_name.length() <= 0) {
                    continue;
                }
                schema_name = (String) schema_ht.get(tab_short_name);
                if (schema_name == null || schema_name.length() <= 0) {
                    continue;
                }

                tail_clause.applySchema(tab_short_name, schema_name);

            }//while
        }

        return 1;
    }

    /**
     * Names are compared exactly, case-sensitively, through extra_from_tab_ht. A duplicate returns
     * 16 and adds nothing. A new name is wrapped as RPTTable(table, 1) and appended, so
     * extra_from_tab keeps insertion order.
     */
    public int addTable(String table) {
        RPTTable extra_table = null;
        if (extra_from_tab_ht.get(table) == null) {//not in yet
            extra_table = new RPTTable(table, 1);
            extra_from_tab.addElement(extra_table);
            extra_from_tab_ht.put(table, table);//put in hash table of name
            return 1;
        } else {
            return 16;
        }
    }

    /**
     * Appends without a duplicate check. applySchema later rewrites these columns as well.
     */
    public int addAdditionalGroupBy(RPTColumn col) {
        extra_group_by_vector.addElement(col);
        return 1;
    }

    public int removeAllAdditionalGroupBy() {
        extra_group_by_vector.removeAllElements();
        return 1;
    }

    //raw group by clauses, which need not be a column, e.g.
    //SELECT YEAR(orderdate), COUNT(*) FROM orders GROUP BY YEAR(orderdate)
    Vector end_group_by_vector;

    /**
     * Unlike the RPTColumn lists, these raw strings are created on first use, are not rewritten by
     * applySchema, and have no remover in this class.
     */
    public int addAdditionalGroupByClause(String s) {
        if (end_group_by_vector == null) {
            end_group_by_vector = new Vector();
        }
        end_group_by_vector.addElement(s);
        return 1;
    }

    /**
     * HAVING conditions also count in hasParameter and receive schema mappings in applySchema.
     */
    public int addHaving(RPTCondition cond) {
        having_vector.addElement(cond);
        return 1;
    }

    public int removeAllHaving() {
        having_vector.removeAllElements();
        return 1;
    }

    public int addAdditionalOrderBy(RPTColumn col) {
        extra_order_by_vector.addElement(col);
        return 1;
    }

    /**
     * Splits a trailing direction off the text. The last " DESC", in any case, gives
     * COLUMN_ORDER_BY 1; the last " ASC", or no keyword, gives 0. Examples: "t.amount desc" stores
     * "t.amount" with 1; "name ASC" stores "name" with 0; "desc" alone has no leading space and is
     * stored as a column called "desc". Returns 33 for null, empty or blank text.
     */
    public int addAdditionalOrderBy(String expression) {
        RPTColumn col = null;
        if (expression == null || expression.length() <= 0) {
            return 33;
        }
        String upper_expression = expression.toUpperCase().trim();
        String value = "";
        int old_length = 0;
        int i = upper_expression.lastIndexOf(" DESC");
        if (i != -1) {//it is DESC
            value = expression.trim().substring(0, i);
            if (value == null || value.length() <= 0) {
                return 33;
            }
            col = new RPTColumn(value, 1);//this is order by
            col.setProp(RPTColumn.COLUMN_ORDER_BY, 1);
        } else {
            i = upper_expression.lastIndexOf(" ASC");
            if (i != -1) {//it is ASC
                value = expression.trim().substring(0, i);
            } else {
                value = expression.trim();
            }
            if (value == null || value.length() <= 0) {
                return 33;
            }
            col = new RPTColumn(value, 1);//this is order by
            col.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
        }

        if (col != null) {
            extra_order_by_vector.addElement(col);
        }
        return 1;
    }

    int removeAllAdditionalOrderBy() {

        extra_order_by_vector.removeAllElements();
        return 1;
    }

    /**
     * Columns are appended in call order. getColumn, getEquivalentColumn and indexOfCol all search
     * this list.
     */
    public int addColumn(RPTColumn column) {

        column_vector.addElement(column);
        return 1;
    }

    public int orderColumn(RPTColumn column) {

        column_ordering_vector.addElement(column);
        return 1;
    }

    public int removeAllColumnOrdering() {
        column_ordering_vector.removeAllElements();
        return 1;
    }

    /**
     * Compares each column's trimmed toString with txt exactly, so txt must be trimmed and match
     * in case. Null entries are skipped and the first match wins.
     */
    public RPTColumn getColumn(String txt) {
        if (txt == null) {
            return null;
        }
        RPTColumn col = null;
        String cnm = null;
        for (int i = 0; i < column_vector.size(); i++) {
            col = (RPTColumn) column_vector.elementAt(i);
            if (col == null) {
                continue;
            }
            cnm = col.toString().trim();
            if (cnm != null) {
                if (cnm.equals(txt)) {
                    return col;
                }
            }
        }
        return null;
    }

    /**
     * Like getColumn, but both sides first go through RPTGlobal.compressStr, so "SUM( amt )" finds
     * a column written "SUM(amt)". Case still has to match.
     */
    public RPTColumn getEquivalentColumn(String txt) {
        if (txt == null) {
            return null;
        }
        RPTColumn col = null;
        String cnm = null;
        for (int i = 0; i < column_vector.size(); i++) {
            col = (RPTColumn) column_vector.elementAt(i);
            if (col == null) {
                continue;
            }
            cnm = col.toString().trim();
            cnm = RPTGlobal.compressStr(cnm);// remove ' ',  tab, and '\r\n'
            if (cnm != null) {
                if (cnm.equals(RPTGlobal.compressStr(txt))) {
                    return col;
                }
            }
        }
        return null;
    }

    /**
     * Stamps the join with rep_dbtype as it is at this moment. Later changes to rep_dbtype are not
     * passed on to joins already added.
     */
    public int addJoin(RPTJoin join) {
        join.setProp(RPTJoin.DB_TYPE, rep_dbtype);
        join_vector.addElement(join);
        return 1;
    }

    public int removeAllJoins() {
        join_vector.removeAllElements();
        return 1;
    }

    public int addCondition(RPTCondition cond) {
        cond_vector.addElement(cond);
        return 1;
    }

    public int removeAllConditions() {
        cond_vector.removeAllElements();
        return 1;
    }

    /**
     * Returns 14 and stores nothing when rep_type is REP_TYPE_CMP. Otherwise it replaces any
     * earlier template.
     */
    public int addTemplate(String template) {
        if (rep_type == REP_TYPE_CMP) {
            return 14;
        }
        rep_template = new RPTProperty(1, "template", template);
        return 1;
    }

    /**
     * Falls back to "none.html" when no template has been added.
     */
    public String getTemplate() {

        if (rep_template != null) {
            return rep_template.getValue();
        }
        return "none.html";
    }

    public int addSpecial(String nvp, String s) {
        return 15;
    }

    /**
     * Converts the number to text, so only 1 turns a flag on in setProp(int,String). For example,
     * 1 gives "1" and sets the flag, while 2 gives "2" and clears it.
     */
    public int setProp(int prop_index, int prop_value) {
        return setProp(prop_index, Integer.toString(prop_value));
    }

    /**
     * true maps to 1 and false to 0, then takes the int path.
     */
    public int setProp(int prop_index, boolean prop_value) {
        if (prop_value) {
            return setProp(prop_index, 1);
        } else {
            return setProp(prop_index, 0);
        }
    }

    /**
     * Both numbers reach setProp(int,String,String), which returns 15 in this class.
     */
    public int setProp(int prop_index, int prop_value, int prop_value2) {
        return setProp(prop_index, Integer.toString(prop_value), Integer.toString(prop_value2));
    }

    public int setProp(int prop_index, String value1, String value2) {
        return 15;
    }

    public String getProp(int prop_index) {
        return null;
    }

    //helper functions
    int getIndexOf(Vector v, String name, int type) {
        // Linear search for the first RPTProperty whose index equals type and whose name equals
        // name; -1 if none. Every element must be an RPTProperty or the cast throws
        // ClassCastException. The same holds for the element types in the overloads below.
        RPTProperty prop = null;
        for (int i = 0; i < v.size(); i++) {
            if (((RPTProperty) v.elementAt(i)).index == type && ((RPTProperty) v.elementAt(i)).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches on name alone, so the first property with that name wins whatever its index.
     */
    int getIndexOf(Vector v, String name) {//helper functions
        for (int i = 0; i < v.size(); i++) {
            if (((RPTProperty) v.elementAt(i)).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches RPTBreak elements by id; getIndexOfBreakSpec does the same for RPTBreakSpec.
     */
    int getIndexOf(Vector v, int id) {//helper functions
        for (int i = 0; i < v.size(); i++) {
            if (((RPTBreak) v.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    int getIndexOfBreakSpec(Vector v, int break_id) {//helper functions
        for (int i = 0; i < v.size(); i++) {
            if (((RPTBreakSpec) v.elementAt(i)).id == break_id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches a summary by sum_type and by its column's column_name, both exactly and
     * case-sensitively.
     */
    int getIndexOf(Vector v, String sum_type, String col_id) {//helper functions
        for (int i = 0; i < v.size(); i++) {
            if (((RPTSummary) v.elementAt(i)).sum_type.equals(sum_type) &&
                    ((RPTSummary) v.elementAt(i)).col.column_name.equals(col_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * RPTGlobal.compressStr removes whitespace before an upper-case prefix test, so " sum ( x )"
     * counts. Only the seven listed functions directly followed by '(' are recognised; "SUMX(a)"
     * is not.
     */
    public static boolean startsWithAGG(String s) {
        if ((s = RPTGlobal.compressStr(s)) == null) {
            return false;
        }
        s = s.toUpperCase();
        int i = 0;
        if (s.startsWith("SUM(") || s.startsWith("AVG(") || s.startsWith("MIN(") || s.startsWith("MAX(")
                || s.startsWith("COUNT(") || s.startsWith("VARIANCE(") || s.startsWith("STDDEV(")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as startsWithAGG but anywhere in the text. So "a+SUM(b)" is true, and so is
     * "CHECKSUM(a)", which contains "SUM(".
     */
    public static boolean hasAGG(String s) {
        if ((s = RPTGlobal.compressStr(s)) == null) {
            return false;
        }
        s = s.toUpperCase();
        if (s.indexOf("SUM(") == -1 && s.indexOf("AVG(") == -1 && s.indexOf("MIN(") == -1 && s.indexOf("MAX(") == -1
                && s.indexOf("COUNT(") == -1 && s.indexOf("VARIANCE(") == -1 && s.indexOf("STDDEV(") == -1) {
            return false;
        } else {
            return true;
        }
    }

    //remove sum(, avg(, max(, min(, count(
    String trimAGG(String s) {
        // Strips one leading SUM, AVG, MIN, MAX or COUNT opening, in any case, and passes the rest
        // to RPTGlobal.trimLastIf with ")". Whitespace is trimmed only at the ends, so "SUM (x)"
        // and calls such as VARIANCE or STDDEV come back unchanged apart from that trim.
        if (s == null) {
            return null;
        }
        s = s.trim();
        String ss = s.toUpperCase();
        int i = 0;
        if (ss.startsWith("SUM(")) {
            return RPTGlobal.trimLastIf(s.substring("SUM(".length()), ")");
        } else if (ss.startsWith("AVG(")) {
            return RPTGlobal.trimLastIf(s.substring("AVG(".length()), ")");
        } else if (ss.startsWith("MIN(")) {
            return RPTGlobal.trimLastIf(s.substring("MIN(".length()), ")");
        } else if (ss.startsWith("MAX(")) {
            return RPTGlobal.trimLastIf(s.substring("MAX(".length()), ")");
        } else if (ss.startsWith("COUNT(")) {
            return RPTGlobal.trimLastIf(s.substring("COUNT(".length()), ")");
        } else {
            return s;
        }
    }

    /**
     * Text counts as a plain column only if, after whitespace removal, it has no parenthesis,
     * quote, '*', '/', '+', '-' or "||". So "emp.dept_id" is plain, while "a-b", "'x'" and
     * "UPPER(n)" are expressions. isJoin uses this to reject computed sides.
     */
    boolean isExpression(String s) {
        if ((s = RPTGlobal.compressStr(s)) == null) {
            return false;
        }
        s = s.toUpperCase();
        int i = 0;
        if (s.indexOf("(") != -1 || s.indexOf(")") != -1) {
            return true;//likely a function
        } else if (s.indexOf("\"") != -1 || s.indexOf("'") != -1) {
            return true;//likely a literal
        } else if (s.indexOf("*") != -1 || s.indexOf("/") != -1 || s.indexOf("+") != -1 || s.indexOf("-") != -1
                || s.indexOf("||") != -1
                ) {
            return true;//likely an expression
        } else {
            return false;
        }
    }

    /**
     * Case-sensitive and position-free. Only lower-case r_sum(, r_avg(, r_count(, r_max( and
     * r_min( count; "R_SUM(x)" and r_formula( both give false.
     */
    boolean isReportSum(String s) {
        if (s == null) {
            return false;
        }

        if (s.indexOf("r_sum(") == -1 && s.indexOf("r_avg(") == -1 && s.indexOf("r_count(") == -1 && s.indexOf("r_max(") == -1 && s.indexOf("r_min(") == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tests the compressed text's prefix case-sensitively. Anything unmatched defaults to "r_sum",
     * even text with no report function at all; only null input gives null.
     */
    public static String whichTypeOfReportSum(String s) {

        if (s == null) {
            return null;
        }
        s = s.trim();
        String ss = RPTGlobal.compressStr(s);
        if (ss.startsWith("r_formula(")) {
            return "r_formula";
        } else if (ss.startsWith("r_sum(")) {
            return "r_sum";
        } else if (ss.startsWith("r_avg(")) {
            return "r_avg";
        } else if (ss.startsWith("r_count(")) {
            return "r_count";
        } else if (ss.startsWith("r_max(")) {
            return "r_max";
        } else if (ss.startsWith("r_min(")) {
            return "r_min";
        } else {
            return "r_sum";
        }
    }

    /**
     * Returns the lower-case function name for a leading SUM(, AVG(, COUNT(, MAX( or MIN( in any
     * case, else null. Spaces before '(' are not removed, so "SUM (x)" gives null.
     */
    String whichTypeOfAGG(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        String ss = s.toUpperCase();
        int i = 0;
        if (ss.startsWith("sum".toUpperCase() + "(")) {
            return "sum";
        } else if (ss.startsWith("avg".toUpperCase() + "(")) {
            return "avg";
        } else if (ss.startsWith("count".toUpperCase() + "(")) {
            return "count";
        } else if (ss.startsWith("max".toUpperCase() + "(")) {
            return "max";
        } else if (ss.startsWith("min".toUpperCase() + "(")) {
            return "min";
        } else {
            return null;
        }
    }

    /**
     * Decides whether one WHERE fragment compares a column of one known table with a column of
     * another. Both sides must be non-empty, not expressions, and contain a '.'. The text before
     * each side's last '.' is looked up upper-cased in table_cache, so its keys must be
     * upper-case. Example: "emp.dept_id = dept.id AND" checks EMP and DEPT and is true when both
     * are cached; "t.a = 5" is false because "5" has no dot.
     */
    boolean isJoin(String s, Hashtable table_cache) {

        if (s == null) {
            return false;
        }
        String ss = s.trim().toUpperCase();
        //remove last OR or AND
        String str = null;
        // The text is already upper-cased here, so lower-case "and" and "or" suffixes are removed
        // too.
        if (ss.endsWith(" AND")) {
            str = ss.substring(0, ss.lastIndexOf(" AND"));
        } else if (ss.endsWith(" OR")) {
            str = ss.substring(0, ss.lastIndexOf(" OR"));
        } else {
            str = ss;
        } //judge
        String left = null;
        String right = null;
        int a = 0;
        int b = 0;
        // The first operator that occurs exactly once is used, tried in the order =, <>, <, >, <=,
        // >=, !=, !>, !<. a holds its length and b its position; a fragment in which none occurs
        // once is not a join.
        if (RPTGlobal.regionCount(str, "=") == 1) {
            a = 1;
            b = str.indexOf("=");
        } else if (RPTGlobal.regionCount(str, "<>") == 1) {// <>
            a = 2;
            b = str.indexOf("<>");
        } else if (RPTGlobal.regionCount(str, "<") == 1) {//<
            a = 1;
            b = str.indexOf("<");
        } else if (RPTGlobal.regionCount(str, ">") == 1) {//>
            a = 1;
            b = str.indexOf(">");
        } else if (RPTGlobal.regionCount(str, "<=") == 1) {//<=
            a = 2;
            b = str.indexOf("<=");
        } else if (RPTGlobal.regionCount(str, ">=") == 1) {//>=
            a = 2;
            b = str.indexOf(">=");
        } else if (RPTGlobal.regionCount(str, "!=") == 1) {//!=
            a = 2;
            b = str.indexOf("!=");
        } else if (RPTGlobal.regionCount(str, "!>") == 1) {//!>
            a = 2;
            b = str.indexOf("!>");
        } else if (RPTGlobal.regionCount(str, "!<") == 1) {//!<
            a = 2;
            b = str.indexOf("!<");
        } else { //nothing
            return false;
        }

        // right starts a characters after b, so "A.X <> B.Y" splits into "A.X" and "B.Y".
        left = str.substring(0, b);
        left = left.trim();
        right = str.substring(b + a, str.length());
        right = right.trim();

        //check left
        if (left == null || (left.length() <= 0) == true) {
            return false;
        }
        if (right == null || (right.length() <= 0) == true) {//check rhs
            return false;
        }
        if (isExpression(left) || isExpression(right)) {
            return false;
        }
        a = 0;
        b = 0;
        // Only the part before the last '.' is used as the table key, so "HR.EMP.ID" looks up
        // "HR.EMP".
        a = left.lastIndexOf(".");
        b = right.lastIndexOf(".");
        if (a == -1 || b == -1) {
            return false;
        } else {
            left = left.substring(0, a);
            right = right.substring(0, b);
            String extra_table = null;
            String extra_table2 = null;
            extra_table = (String) table_cache.get(left.toUpperCase());
            extra_table2 = (String) table_cache.get(right.toUpperCase());
            if (extra_table != null && extra_table2 != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The index of the last join that is not an SQL92 outer join, or -1. Its logical operator is
     * written into WHERE only when conditions follow it.
     */
    int lastPlainJoin() {
        int last = -1;
        // Scans all joins without stopping early, so the highest matching index wins. For example,
        // plain, outer, plain, outer gives 2.
        for (int i = 0; i < join_vector.size(); i++) {
            if (!((RPTJoin) join_vector.elementAt(i)).IsSQL92OuterJoin()) {
                last = i;
            }
        }
        return last;
    }

    public static boolean isOuterJoinSQL92(String sql) {
        // Each keyword needs a space on both sides after RPTGlobal.string_pattern_reduce is
        // applied to double spaces. A tab or line break next to a keyword prevents a match.
        // Upper-casing makes the test case-insensitive, and the " OUTER JOIN " test alone already
        // covers the LEFT, RIGHT and FULL forms.
        sql = RPTGlobal.string_pattern_reduce(sql, "  ", " ");
        if (sql == null) {
            return false;
        }
        sql = sql.toUpperCase();
        if (sql.indexOf(" LEFT OUTER JOIN ") != -1 || sql.indexOf(" FULL OUTER JOIN ") != -1 || sql.indexOf(" RIGHT OUTER JOIN ") != -1
                || sql.indexOf(" OUTER JOIN ") != -1
                ) {
            return true;
        } else {
            return false;
        }
    }

    //remove last alias, if there is alias we must remove it
    static String trimAlias(String s) {
        // Walks back from the end to the last space outside quotes and cuts there, keeping that
        // space. "col alias" gives "col " and "SUM(x) total" gives "SUM(x) ". Text with no space
        // comes back as passed, untrimmed.
        int last_i = 0;
        int i = 0;
        if (s == null) {
            return null;
        }
        String trimmed = s.trim();
        if (trimmed.indexOf(" ") == -1) {
            return s;
        }//no space
        int space_leng = 0, l = 0;
        boolean quote_mode = false;
        // Single and double quotes toggle the same flag, so a quote of one kind also closes a
        // quote of the other kind.
        for (l = trimmed.length(); l > 0; l--) {//reverse
            space_leng++;
            if (trimmed.charAt(l - 1) == '\"' || trimmed.charAt(l - 1) == '\'') {
                if (quote_mode == false) {
                    quote_mode = true;
                } else if (quote_mode == true) {
                    quote_mode = false;
                }
            }
            if (trimmed.charAt(l - 1) == ' ' && quote_mode == false) {
                break;
            }
        } //for
        // every space is inside quotes: no alias, returned as passed
        if (l == 0) {
            return s;
        }

        return trimmed.substring(0, trimmed.length() - space_leng + 1);
    }

    public String readSQLFile(String filename) {
        // Reads the whole file as one trimmed line, with no skip filter and no stop marker.
        return readSQLFile(filename, null, null, true);
    }

    public String readSQLFile(String filename, Vector v, String stop, boolean isSingleLine) {
        // Joins the file's lines with single spaces, turns tabs into spaces and, when isSingleLine
        // is true, trims each line. Example: lines "SELECT a" and "FROM t;" with stop ";" give
        // "SELECT a FROM t". A missing, unreadable or failing file returns an RPTMsg message
        // instead of SQL, and both are plain Strings.
        int i = 0;
        boolean hasFilter = false;
        if (v != null && v.size() > 0) {
            hasFilter = true;
        }
        int j = 0;
        boolean hasStop = false;
        if (stop != null) {
            hasStop = true;
        }
        File f = new File(filename);
        String txt = "";
        String t = "";
        if (f.exists() == false) {
            return RPTMsg.getMsg(REP_SQL_FILE_DNE);
        }
        if (f.canRead() == false) {
            return RPTMsg.getMsg(REP_SQL_FILE_CBR);
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
        }
        catch (IOException e) {
            return RPTMsg.getMsg(REP_SQL_FILE_READ_EXCEPTION);
        }
        DataInputStream dis = new DataInputStream(fis);
        try {
            String line = dis.readLine();
            String trim_line = null;
            String skip_reason = null;
            int skip_count = 0;
            boolean skip_flag = false;
            int skip_vector_i = 0;
            while (line != null) {
                skip_flag = false;
                // The filter applies only when v is non-empty. A line is dropped when its trimmed
                // text starts with any prefix in v; a null or empty v keeps every line.
                if (hasFilter == true) {
                    trim_line = line.trim();
                    for (j = 0; j < v.size(); j++) {
                        if (trim_line.startsWith((String) v.elementAt(j))) {
                            skip_flag = true;
                            break;
                        }
                    }
                }
                if (hasFilter == true && skip_flag == true) { //skip
                    line = dis.readLine();
                    continue;
                }
                t = line.replace('\n', ' ');
                t = t.replace('\t', ' ');
                if (isSingleLine == true) {
                    t = t.trim();//trim white spaces
                }
                // Each kept line gets a leading space, and the final trim removes the one at the
                // very start.
                txt += (" " + t);
                line = dis.readLine();
            }
            dis.close();
        }
        catch (IOException e) {
            // The stream is also closed on a read failure before the error text is returned.
            try { dis.close(); } catch (IOException ce) { }
            return RPTMsg.getMsg(REP_SQL_FILE_DATA_INPUT_STREAM_READ_EXCEPTION);
        }
        int smarker = 0;
        if (hasStop == true) {
            // lastIndexOf is used, so only the final stop marker and what follows it are dropped.
            // Text without the marker is kept whole.
            smarker = txt.lastIndexOf(stop);
            if (smarker != -1) {
                txt = txt.substring(0, smarker);
            }
        }
        return txt.trim();
    }

    /**
     * Opens the file, creating or truncating it, and hands the stream to save(PrintStream), which
     * closes it. Returns 0 with a stack trace when the file cannot be opened.
     */
    public int save(String filename) {

        File f = new File(filename);//path

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        PrintStream ps = new PrintStream(fos);
        return save(ps);
    }

    /**
     * save the object to System.out
     */
    public int save() {

        // Passes false, and save(PrintStream,boolean) never closes System.out anyway.
        return save(System.out, false);
    }

    /**
     * save the object to the given PrintStream
     */
    public int save(PrintStream ps) {

        // Passes true, so the caller's stream is closed when saving ends, whether it succeeds or
        // fails.
        return save(ps, true);
    }

    /**
     * save the object to the given PrintStream
     */
    public int save(PrintStream ps, boolean close_stream_on_exit) {
        // Collects the properties through save(Vector, 0) and prints each non-null one with "\r"
        // before println's own line separator. Any code other than 1 from that call is returned
        // with nothing printed, and the stream is still closed if requested. System.out is never
        // closed, even when close_stream_on_exit is true.
        if (ps == null) {
            return 0;
        }

        int l = 1;

        Vector v = new Vector();

        int retcode = 1;

        retcode = save(v, 0);

        if (retcode != 1) {
            if (close_stream_on_exit && (ps != System.out)) {
                ps.close();
            }
            return retcode;
        }

        RPTProperty p = null;
        for (int i = 0; i < v.size(); i++) {
            p = (RPTProperty) v.elementAt(i);
            if (p != null) {
                ps.println(p.toString() + "\r");
            }
        }

        if (close_stream_on_exit && (ps != System.out)) {
            ps.close();
        }
        return 1;
    }

    /**
     * Returns 15 in this class. save(PrintStream,boolean), run, dryRun, getSQL and
     * getSQLTokenVector all depend on what ends up in v here.
     */
    public int save(Vector v, int persist_mode) {
        return 15;
    }

    /**
     * Returns 27 for a missing file, 28 for an unreadable one and 43 when opening fails. Otherwise
     * it returns the result of load(dis, null), which is 15 in this class.
     */
    public int load(String filename) {

        File f = new File(filename);
        if (f.exists() == false) {
            return 27;
        }
        if (f.canRead() == false) {
            return 28;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
        }
        catch (IOException e) {
            return 43;
        }
        DataInputStream dis = new DataInputStream(fis);

        return load(dis, null);
    }

    public int load(DataInputStream dis, String label) {
        return 15;
    }

    public int load(DataInputStream dis, String label, Vector v) {

        return 15;
    }

    /**
     * Run this report to System.out
     */
    public int run() {

        // rpt_type 0 runs this object itself. The overloads taking rpt_path pass 1 to run a
        // definition file instead.
        return run(System.out, null, null, 0, false);
    }

    public int run(PrintStream ps) {

        return run(ps, null, null, 0, false);
    }

    public int run(PrintStream ps, boolean isExport) {

        return run(ps, null, null, 0, isExport);
    }

    public int run(PrintStream ps, Vector param_vector) {

        return run(ps, null, param_vector, 0, false);
    }

    public int run(Vector param_vector) {

        return run(System.out, null, param_vector, 0, false);
    }

    public int run(String rpt_path) {

        return run(System.out, rpt_path, null, 1, false);
    }

    public int run(String rpt_path, Vector param_vector) {

        return run(System.out, rpt_path, param_vector, 1, false);
    }

    public int run(PrintStream ps, String rpt_path, Vector param_vector) {

        return run(ps, rpt_path, param_vector, 1, false);
    }

    public int run(PrintStream ps, String rpt_path) {

        return run(ps, rpt_path, null, 1, false);
    }

    /**
     * Builds a fresh RPTExec15 from this object's connection fields, then calls begin_session,
     * login, process and end_session in that order. It returns the first code other than 1 with
     * LAST_MSG set. With rpt_type 1 the definition file is checked before any session opens. With
     * rpt_type 0 the parameters are merged by applyParamRunValue and this object is serialized by
     * save(Vector,1) for process.
     */
    public int run(PrintStream ps, String rpt_path, Vector param_vector, int rpt_type, boolean isExport) {

        // Cleared first so output values from an earlier run are never reported for this one, even
        // when this run fails before processing.
        setOutputFNAME(null);//reset
        setOutputURL(null);
        setOutputFileObj(null);

        RPTExec15 rexec = new RPTExec15(rep_infohome, rep_dbuser);

        rexec.setProp(RPTExec15.EXEC_HOST, rep_infosrv_host);
        rexec.setProp(RPTExec15.EXEC_PORT, rep_infosrv_port);

        rexec.setProp(RPTExec15.EXEC_DBUSER, rep_dbuser);
        rexec.setProp(RPTExec15.EXEC_PASSWD, rep_passwd);
        rexec.setProp(RPTExec15.EXEC_CONNSTR, rep_connstr);
        rexec.setProp(RPTExec15.EXEC_INFO_DOC_ROOT, rep_vhome);
        rexec.setProp(RPTExec15.EXEC_HTTP_HOST, rep_httphost);

        rexec.setProp(RPTExec15.EXEC_DBTYPE, rep_dbtype);
        rexec.setProp(RPTExec15.EXEC_OUTNAME, rep_outname);
        rexec.setProp(RPTExec15.EXEC_PREVIEW, rep_preview);

        rexec.setProp(RPTExec15.EXEC_PLUSER, rep_pluser);
        //a plain value vector -> a name value hashtable
        if (extra_param_name_value_ht != null) {
            // Cleared on every run so parameter values from an earlier call cannot reach this one;
            // applyParamRunValue refills it below.
            extra_param_name_value_ht.clear();

        } else {
            extra_param_name_value_ht = new Hashtable();
        }
        if (rpt_type == 1) {//file
            String value = null;
            File file = null;

            if (param_vector != null && param_vector.size() > 0) {
                //with parameters the report is looked up in the user's report directory
                if (rexec.infohome.endsWith(RPTExec15.FSEP_STR)) {
                    // Reached when infohome already ends with FSEP_STR, so no separator is added
                    // here; the else branch inserts FSEP.
                    file = new File(rexec.infohome + RPTExec15.WEBSQLBR_USER_DIR + rexec.dbuser + RPTExec15.USER_RPT_DIR + rpt_path);
                } else {
                    file = new File(rexec.infohome + RPTExec15.FSEP + RPTExec15.WEBSQLBR_USER_DIR + rexec.dbuser + RPTExec15.USER_RPT_DIR + rpt_path);
                }
            } else {//there could be slash in the filename and this does not have user
                file = new File(rpt_path);
            }

            if (file == null) {
                setLastMsg(REP_DEFINITION_FILE_NULL);
                return REP_DEFINITION_FILE_NULL;
            }
            if (file.exists() == false) {
                setLastMsg(REP_DEFINITION_FILE_NOT_FOUND);
                return REP_DEFINITION_FILE_NOT_FOUND;
            }
            if (file.canRead() == false) {
                setLastMsg(REP_DEFINITION_FILE_CAN_NOT_READ);
                return REP_DEFINITION_FILE_CAN_NOT_READ;
            }
        }

        int retcode = 1;
        // Every failure from here on still calls end_session before returning, including a failed
        // begin_session itself.
        retcode = rexec.begin_session();
        if (retcode != 1) {
            setLastMsg(rexec.getLastMsg());
            rexec.end_session();
            return retcode;
        }

        retcode = rexec.login();
        if (retcode != 1) {
            setLastMsg(rexec.getLastMsg());
            rexec.end_session();
            return retcode;
        }

        if (rpt_type == 1) {
            // process receives rpt_path as passed, while the existence check above used the
            // user-directory form whenever parameters were supplied.
            retcode = rexec.process(null, ps, rep_output_option, rpt_path, param_vector, 1, isExport);
        } else {
            Vector tmp_param_vector = new Vector();
            if (param_vector != null && param_vector.size() > 0) {
                retcode = applyParamRunValue(param_vector);
                if (retcode != 1) {
                    setLastMsg(rexec.getLastMsg());
                    rexec.end_session();
                    return retcode;
                }
            }//any parameters

            // In this class save(Vector,int) returns 15, so unless a subclass overrides it, this
            // branch stops here with that code.
            retcode = save(tmp_param_vector, 1);
            if (retcode != 1) {
                setLastMsg(rexec.getLastMsg());
                rexec.end_session();
                return retcode;
            }

            retcode = rexec.process(tmp_param_vector, ps, rep_output_option, null, null, 0, isExport);
        }//end of run from object

        // Output locations are copied back before the retcode check, so they are kept even when
        // process reports a failure.
        setOutputFNAME(rexec.getOutputFNAME());//save
        setOutputURL(rexec.getOutputURL());
        setOutputFileObj(rexec.getOutputFileObj());

        if (retcode != 1) {
            setLastMsg(rexec.getLastMsg());
            rexec.end_session();
            return retcode;
        }

        // A failing end_session alone turns an otherwise successful run into its error code.
        retcode = rexec.end_session();
        if (retcode != 1) {
            setLastMsg(rexec.getLastMsg());
            return retcode;
        }
        return 1;
    }

    //dryrun=no out
    public FileInputStream dryRun() {

        // Runs this object with no parameters and no print stream, and returns the produced stream
        // rather than a code.
        return dryRun(null, null, null, 0, false);
    }

    public FileInputStream dryRun(Vector param_vector) {

        return dryRun(null, null, param_vector, 0, false);
    }

    public FileInputStream dryRun(String rpt_path) {

        return dryRun(null, rpt_path, null, 1, false);
    }

    public FileInputStream dryRun(String rpt_path, Vector param_vector) {

        return dryRun(null, rpt_path, param_vector, 1, false);
    }

    /**
     * Same preparation as run, and also passes on the trace flag. Returns the FileInputStream from
     * RPTExec15, or null with LAST_MSG set on failure. For a file, a non-empty rep_pluser looks up
     * the base name of rpt_path in that user's report directory. Parameters without rep_pluser use
     * dbuser's directory; otherwise rpt_path is used as given. In the first two cases the base
     * name, not the full path, is what gets processed.
     */
    public FileInputStream dryRun(PrintStream ps, String rpt_path, Vector param_vector, int rpt_type, boolean isExport) {

        String tmp_path = rpt_path;
        FileInputStream fis = null;

        setOutputFNAME(null);//reset
        setOutputURL(null);
        setOutputFileObj(null);
        RPTExec15 rexec = new RPTExec15(rep_infohome, rep_dbuser);
        rexec.setProp(RPTExec15.EXEC_HOST, rep_infosrv_host);
        rexec.setProp(RPTExec15.EXEC_PORT, rep_infosrv_port);

        rexec.setProp(RPTExec15.EXEC_DBUSER, rep_dbuser);
        rexec.setProp(RPTExec15.EXEC_PASSWD, rep_passwd);
        rexec.setProp(RPTExec15.EXEC_CONNSTR, rep_connstr);
        rexec.setProp(RPTExec15.EXEC_INFO_DOC_ROOT, rep_vhome);
        rexec.setProp(RPTExec15.EXEC_HTTP_HOST, rep_httphost);

        rexec.setProp(RPTExec15.EXEC_DBTYPE, rep_dbtype);
        rexec.setProp(RPTExec15.EXEC_OUTNAME, rep_outname);
        rexec.setProp(RPTExec15.EXEC_PREVIEW, rep_preview);

        rexec.setProp(RPTExec15.EXEC_PLUSER, rep_pluser);

        if (TraceOn()) {
            rexec.setTraceOn(true);
        } else {
            rexec.setTraceOn(false);
        }

        //a plain value vector -> a name value hashtable
        if (extra_param_name_value_ht != null) {
            extra_param_name_value_ht.clear();

        } else {
            extra_param_name_value_ht = new Hashtable();
        }
        if (rpt_type == 1) {//file
            String value = null;
            File file = null;

            if (rep_pluser != null && rep_pluser.trim().length() > 0) {//report is looked up under the privileged user
                rpt_path = get_base_name(rpt_path);//this is base name , not the full path
                file = new File(get_rpt_w_path(rexec, rexec.pluser, rpt_path));
            } else if (param_vector != null && param_vector.size() > 0) {
                //with parameters the report is looked up in the user's report directory
                rpt_path = get_base_name(rpt_path);//this is base name , not the full path
                file = new File(get_rpt_w_path(rexec, rexec.dbuser, rpt_path));
            } else {//there could be slash in the filename and this does not have user
                file = new File(rpt_path);
            }

            if (file == null) {
                setLastMsg(REP_DEFINITION_FILE_NULL);
                return null;
            }
            if (file.exists() == false) {
                setLastMsg(REP_DEFINITION_FILE_NOT_FOUND);
                return null;
            }
            if (file.canRead() == false) {
                setLastMsg(REP_DEFINITION_FILE_CAN_NOT_READ);
                return null;
            }
        }

        int retcode = 1;
        // With opt false this runs the full session cycle as in run. Errors go through
        // setLastMsg(String,int), so the code is appended to RPTExec15's message.
        if (opt == false) {

            retcode = rexec.begin_session();
            if (retcode != 1) {
                setLastMsg(rexec.getLastMsg(), retcode);
                rexec.end_session();
                return null;
            }

            retcode = rexec.login();
            if (retcode != 1) {
                setLastMsg(rexec.getLastMsg(), retcode);
                rexec.end_session();
                return null;
            }

            if (rpt_type == 1) {
                fis = rexec.processAndGetFileInputStream(null, ps, rep_output_option, rpt_path, param_vector, 1, isExport, 0);
                // LAST_MSG is overwritten with RPTExec15's message even on success, so after a
                // dryRun it reflects the processing step with the "Error: " prefix.
                setLastMsg(rexec.getLastMsg());
            } else {
                Vector tmp_param_vector = new Vector();
                if (param_vector != null && param_vector.size() > 0) {
                    retcode = applyParamRunValue(param_vector);
                    if (retcode != 1) {
                        setLastMsg(rexec.getLastMsg(), retcode);
                        rexec.end_session();
                        return null;
                    }
                }//any variables

                retcode = save(tmp_param_vector, 1);
                if (retcode != 1) {
                    setLastMsg(rexec.getLastMsg(), retcode);
                    rexec.end_session();
                    return null;
                }

                fis = rexec.processAndGetFileInputStream(tmp_param_vector, ps, rep_output_option, null, null, 0, isExport, 0);
                setLastMsg(rexec.getLastMsg());
            }

            setOutputFNAME(rexec.getOutputFNAME());//save
            setOutputURL(rexec.getOutputURL());
            setOutputFileObj(rexec.getOutputFileObj());


            // A failing end_session only sets the message; the stream obtained above is still
            // returned.
            retcode = rexec.end_session();
            if (retcode != 1) {
                setLastMsg(rexec.getLastMsg(), retcode);
            }
        } else {
            // With opt true, no session is opened, logged in or ended. The Q variant takes one
            // more trailing argument, passed here as 0.
            if (rpt_type == 1) {
                fis = rexec.processAndGetFileInputStreamQ(null, ps, rep_output_option, rpt_path, param_vector, 1, isExport, 0, 0);
                setLastMsg(rexec.getLastMsg());
            } else {
                Vector tmp_param_vector = new Vector();
                if (param_vector != null && param_vector.size() > 0) {
                    retcode = applyParamRunValue(param_vector);
                    if (retcode != 1) {
                        setLastMsg(rexec.getLastMsg(), retcode);
                        return null;
                    }
                }//any variables

                retcode = save(tmp_param_vector, 1);
                if (retcode != 1) {
                    setLastMsg(rexec.getLastMsg(), retcode);
                    return null;
                }

                fis = rexec.processAndGetFileInputStreamQ(tmp_param_vector, ps, rep_output_option, null, null, 0, isExport, 0, 0);
                setLastMsg(rexec.getLastMsg());
            }
            setOutputFNAME(rexec.getOutputFNAME());//save new path
            setOutputURL(rexec.getOutputURL());
            setOutputFileObj(rexec.getOutputFileObj());

        }//end of run from object

        return fis;
    }

    /**
     * Splits each "name=value" string at its first '=' into extra_param_name_value_ht.
     * "region=EAST" gives region to EAST, "a=b=c" gives a to "b=c", and "=x" stores x under an
     * empty name. Null, empty or '='-free entries are skipped, a repeated name keeps its last
     * value, and every element must be a String. Always returns 1.
     */
    public int applyParamRunValue(Vector param_vector) {
        String pair_string = null;
        String value = null;
        String param_name = null;
        String param_value = null;
        int eq_i = 0;
        //each element is a "name=value" pair
        for (int i = 0; i < param_vector.size(); i++) {
            pair_string = (String) param_vector.elementAt(i);
            if (pair_string == null || pair_string.length() <= 0
                    ) {
                continue;
            }
            eq_i = pair_string.indexOf("=");
            if (eq_i == -1) {
                continue;
            }
            param_name = pair_string.substring(0, eq_i);// = don't take
            param_value = pair_string.substring(eq_i + 1);//= don't take
            if (param_name == null || param_value == null) {
                continue;
            }
            if (extra_param_name_value_ht == null) {
                extra_param_name_value_ht = new Hashtable();
            }
            extra_param_name_value_ht.put(param_name, param_value);
        }
        return 1;
    }

    public String applyVariableValue(String from) {//replaces %CURR_USER%
        // getProp returns null in this class, so the text comes back unchanged unless a subclass
        // returns a value for REP_PLUSER.
        String to = from;
        if (getProp(REP_PLUSER) != null) {
            to = RPTGlobal.string_replace(from, "%CURR_USER%", getProp(REP_PLUSER));
        }
        return to;
    }

    void refreshCommon() {
        // Empties the Vector in place, or creates it if null, so a reference returned earlier by
        // getParamProperty sees the cleared list.
        if (param_property_vector != null) {
            param_property_vector.removeAllElements();
        } else {
            param_property_vector = new Vector();
        }
    }

    void initCommon() {
        // Creates fresh, empty clause properties, so calling this discards their earlier values.
        // rep_startqry starts with "SELECT" and joins with a space, which getSQL restores after
        // switching it. rep_allunion uses "|~" and the rest use ";". Every one except rep_startqry
        // and rep_startcol gets REMOVE_LAST_DELIMITER 0.
        rep_startqry = new RPTProperty(1, "startqry", "SELECT");
        rep_startqry.setProp(RPTProperty.DELIMITER, " ");
        rep_startcol = new RPTProperty(1, "startcol");
        rep_startcol.setProp(RPTProperty.DELIMITER, ";");

        rep_fromtab = new RPTProperty(1, "fromtab");
        rep_fromtab.setProp(RPTProperty.DELIMITER, ";");
        rep_fromtab.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_sel_col = new RPTProperty(1, "sel_col");
        rep_sel_col.setProp(RPTProperty.DELIMITER, ";");
        rep_sel_col.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_col_alias = new RPTProperty(1, "col_alias");
        rep_col_alias.setProp(RPTProperty.DELIMITER, ";");
        rep_col_alias.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_col_type = new RPTProperty(1, "col_type");
        rep_col_type.setProp(RPTProperty.DELIMITER, ";");
        rep_col_type.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_ord_col = new RPTProperty(1, "ord_col");
        rep_ord_col.setProp(RPTProperty.DELIMITER, ";");
        rep_ord_col.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_ord_asc = new RPTProperty(1, "ord_asc");
        rep_ord_asc.setProp(RPTProperty.DELIMITER, ";");
        rep_ord_asc.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_alljoin = new RPTProperty(1, "alljoin");
        rep_alljoin.setProp(RPTProperty.DELIMITER, ";");
        rep_alljoin.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_allcond = new RPTProperty(1, "allcond");
        rep_allcond.setProp(RPTProperty.DELIMITER, ";");
        rep_allcond.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_having = new RPTProperty(1, "having");
        rep_having.setProp(RPTProperty.DELIMITER, ";");
        rep_having.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_allunion = new RPTProperty(1, "allunion");
        rep_allunion.setProp(RPTProperty.DELIMITER, "|~");
        rep_allunion.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_sqlcol_alias = new RPTProperty(1, "sqlcol_alias");
        rep_sqlcol_alias.setProp(RPTProperty.DELIMITER, ";");
        rep_sqlcol_alias.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_slabel = new RPTProperty(1, "slabel");
        rep_slabel.setProp(RPTProperty.DELIMITER, ";");
        rep_slabel.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);
    }

    /**
     * getAllColumn
     */
    public Vector getAllColumn() {
        // This getter and the similar ones down to getColumnOrdering return the live field, not a
        // copy, so changes made by the caller change this report.
        return column_vector;
    }

    /**
     * getAllBreak
     */
    public Vector getAllBreak() {
        return break_vector;
    }

    /**
     * getAllJoin
     */
    public Vector getAllJoin() {
        return join_vector;
    }

    /**
     * getAllCondition
     */
    public Vector getAllCondition() {
        return cond_vector;
    }

    //axis for cube

    public Vector getAllAxisColumn() {
        return axis_column_vector;
    }

    public Vector getAllMeasureColumn() {
        return measure_column_vector;
    }

    public Vector getAllVerticalColumn() {
        return vertical_column_vector;
    }

    public Vector getAllHorizontalColumn() {
        return horizontal_column_vector;
    }

    public Vector getDimensions() {
        return vCubeDimensions;
    }

    public int getNumMeasures() {
        // Returns 0 rather than throwing when the measure list is null.
        if(measure_column_vector==null)
            return 0;
        else
            return measure_column_vector.size();
    }

    public RPTSummary getMeasureAt(int measure_index) {
        
        // The index is 1-based: 1 returns the first measure. 0, a negative value or one past the
        // size returns null rather than throwing.
        if(measure_column_vector==null)
            return null;
        RPTSummary m=null;
        
        int len=measure_column_vector.size();
        if(measure_index>0 && measure_index<=len)
            m=(RPTSummary)measure_column_vector.elementAt(measure_index-1);
        
        return m;
    }

    public Vector getAllAdditionalTable() {
        return extra_from_tab;
    }

    public Vector getAllAdditionalOrderBy() {
        return extra_order_by_vector;
    }

    public Vector getAdditionalGroupBy() {
        return extra_group_by_vector;
    }

    public Vector getHaving() {
        return having_vector;
    }

    /**
     * getContent
     */
    public Vector getContent() {
        return content;
    }

    public Vector getParamProperty() {
        return param_property_vector;
    }

    public Vector getColumnOrdering() {
        return column_ordering_vector;
    }

    //Get sql for final execution
    public String getSQL(boolean call_save) {
        // Defaults to gui false, so the result is rep_startqry's text joined with spaces.
        return getSQL(call_save, false, 1);
    }

    public String getSQL(boolean call_save, boolean gui) {
        return getSQL(call_save, gui, 1);
    }

    /**
     * With call_save, save(Vector,1) runs first into a throwaway Vector and its code is ignored.
     * gui false returns rep_startqry's value. gui true with option 0 puts one token per line and
     * commas at line starts, so "a,b" becomes "a\r\n,b". Any other option formats the token Vector
     * with RPTGlobal.FormatSELECT1. Returns null while initCommon has not created rep_startqry.
     */
    public String getSQL(boolean call_save, boolean gui, int option) {
        Vector persist_vector = null;

        if (call_save == true) {
            persist_vector = new Vector();
            save(persist_vector, 1);
        }

        if (rep_startqry != null) {
            if (gui == true) {
                if (option == 0) {
                    //one line per select item
                    rep_startqry.setProp(RPTProperty.DELIMITER, "\r\n");
                    String sql_str = rep_startqry.getValue();
                    // The space delimiter is restored before returning, so later non-gui calls
                    // still join the tokens with spaces.
                    rep_startqry.setProp(RPTProperty.DELIMITER, " ");
                    sql_str = RPTGlobal.string_replace(sql_str, ",", "\r\n,");
                    return sql_str;
                }

                return RPTGlobal.FormatSELECT1(rep_startqry.getValueVector());
            }
            else {
                return rep_startqry.getValue();
            }
        } else {
            return null;
        }
    }

    public String getSQL() {
        return getSQL(true, false, 1);
    }

    public Vector getSQLTokenVector() {
        // Always runs save(Vector,1) first and ignores its code. It then returns rep_startqry's
        // live token Vector, or null if initCommon was never called.
        Vector persist_vector = new Vector();
        save(persist_vector, 1);
        if (rep_startqry != null) {
            return rep_startqry.getValueVector();
        } else {
            return null;
        }
    }
    
    public int addMinus(String union_str){
        return addUnion(union_str, "MINUS");
    }
    
    public int addExcept(String union_str){
        return addUnion(union_str, "EXCEPT");
    }
    
    public int addIntersect(String union_str){
        return addUnion(union_str, "INTERSECT");
    }

    public int addUnion(String union_str) {
        return addUnion(union_str, "UNION");
    }

    /**
     * Text that already starts with UNION, MINUS, EXCEPT or INTERSECT plus a space is stored as
     * given, so "UNION ALL SELECT ..." keeps ALL. Otherwise union_mode is put in front when it is
     * one of those four words in any case, and anything else falls back to UNION. For example,
     * addMinus("SELECT b FROM t") stores "MINUS SELECT b FROM t". Returns 0 for null or empty
     * text, else 1.
     */
    public int addUnion(String union_str, String union_mode) {
        int i = 0;
        if (union_str == null || (union_str.length() <= 0) == true) {
            return 0;
        }
        if (allunion_vector == null) {
            allunion_vector = new Vector();
        }
        //check begins with
        String tmp_str = union_str.toUpperCase().trim();
        if (tmp_str.startsWith("UNION ") || tmp_str.startsWith("MINUS ") || tmp_str.startsWith("EXCEPT ") || tmp_str.startsWith("INTERSECT ")) {//add straight on
            allunion_vector.addElement(new RPTCondition(union_str));
            setHasUnion(true);
        } else {
            if (union_mode != null && (union_mode.toUpperCase().trim().equals("UNION") || union_mode.toUpperCase().trim().equals("MINUS") || union_mode.toUpperCase().trim().equals("INTERSECT") || union_mode.toUpperCase().trim().equals("EXCEPT"))) {
                // union_mode is prepended as passed, so "minus" stays lower-case in the stored
                // text.
                allunion_vector.addElement(new RPTCondition(union_mode + " " + union_str));
                setHasUnion(true);
            } else {
                allunion_vector.addElement(new RPTCondition("UNION " + union_str));
                setHasUnion(true);
            }
        }
        return 1;
    }

    public Vector getUnion() {
        return allunion_vector;
    }

    /**
     * Markers are matched on the trimmed line. commonLoader stops its header scan on any of these,
     * but it has no branch for csv-start, p-start or frm-start, so such a file ends in its
     * unknown-content message.
     */
    boolean isReportStart(String start_str) {
        if (start_str == null) {
            return false;
        }
        if (start_str.trim().startsWith("csv-start") ||
                start_str.trim().startsWith("report-start") ||
                start_str.trim().startsWith("query-start") ||
                start_str.trim().startsWith("para-start") ||
                start_str.trim().startsWith("cube-start") ||
                start_str.trim().startsWith("cross-start") ||
                start_str.trim().startsWith("pcross-start") ||
                start_str.trim().startsWith("p-start") ||
                start_str.trim().startsWith("frm-start") ||
                start_str.trim().startsWith("chart-start") ||
                start_str.trim().startsWith("pcht-start") ||
                start_str.trim().startsWith("chart2d-start") ||
                start_str.trim().startsWith("pcht2d-start") ||
                start_str.trim().startsWith("com-start") ||
                start_str.trim().startsWith("frame-start")
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefix match on the trimmed line. The list is not the mirror of isReportStart: it has
     * file-end= and lacks end markers for the pcross, pcht and chart2d forms.
     */
    boolean isReportEnd(String end_str) {
        if (end_str == null) {
            return false;
        }
        if (end_str.trim().startsWith("frm-end") ||
                end_str.trim().startsWith("query-end") ||
                end_str.trim().startsWith("csv-end") ||
                end_str.trim().startsWith("frame-end") ||
                end_str.trim().startsWith("para-end") ||
                end_str.trim().startsWith("report-end") ||
                end_str.trim().startsWith("chart-end") ||
                end_str.trim().startsWith("p-end") ||
                end_str.trim().startsWith("cube-end") ||
                end_str.trim().startsWith("file-end=") ||
                end_str.trim().startsWith("com-end") ||
                end_str.trim().startsWith("cross-end")
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the file and delegates to commonLoader(DataInputStream, null), closing the stream
     * afterwards whatever the outcome. Returns the loaded report, or null with LAST_MSG set, using
     * levels 2000, 2005 and 2010 for a missing, unreadable or unopenable file.
     */
    public Object commonLoader(String path) {

        File f = new File(path);

        Object tmp_obj = null;
        if (f.exists() == false) {
            setLastMsg(REP_DEFINITION_FILE_NOT_FOUND, 2000);
            return null;
        }
        if (f.canRead() == false) {
            setLastMsg(REP_DEFINITION_FILE_CAN_NOT_READ, 2005);
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
        } catch (IOException e) {
            setLastMsg(REP_DEFINITION_FILE_READ_EXCEPTION, 2010);
            return null;
        }
        DataInputStream dis = new DataInputStream(fis);

        tmp_obj = commonLoader(dis, null);
        try { dis.close(); } catch (IOException e) { }
        if (tmp_obj == null) {
            return null;
        } else {
            return tmp_obj;
        }
    }

    /**
     * Reads lines until one passes isReportStart and keeps all of them, the marker included, in a
     * local Vector. That Vector goes to the chosen report's load(dis, label, content) together
     * with the rest of the stream. The marker's prefix picks the class: com to ComboReport, frame
     * to FrameReport, chart and pcht forms to Chart, report, query and para to Report, cross and
     * pcross to Crosstab, cube to Cube. Reaching the end without a marker gives level 2105.
     */
    public Object commonLoader(DataInputStream dis, String label) {
        Object tmp_obj = null;
        DBReport report = null;
        String line = null;
        String step = null;

        int k = 0;
        String js_type = null;

        Vector content = null;//lines up to the report start
        Vector first_batch_vector = null;

        if (dis == null) {
            setLastMsg(REP_DEF_FILE_DATA_INPUT_STREAM_NULL, 2100);
            return null;
        }
        try {
            line = dis.readLine();
            while (line != null) {
                if (content == null) {
                    content = new Vector();
                }
                content.addElement(line);
                if (isReportStart(line) == true) {
                    break;
                }
                line = dis.readLine();
            }
        } catch (IOException e) {
            System.out.println(e.toString());
            setLastMsg(e.toString(), 45);
            return null;
        }
        if (line == null) {
            setLastMsg(REP_UNABLE_TO_PROCESS_NULL_STRING, 2105);
            return null;
        }
        // The untrimmed line is tested here, unlike in isReportStart, so a marker with leading
        // spaces ends the scan but matches no branch.
        if (line.startsWith("com-start") == true) {
            report = new ComboReport();
        } else if (line.startsWith("frame-start") == true) {
            report = new FrameReport();
        } else if (line.startsWith("chart-start") == true || line.startsWith("pcht-start") == true || line.startsWith("chart2d-start") || line.startsWith("pcht2d-start")) {
            report = new Chart();
            report.setProp(Chart.REP_COLUMN_AS_EXPRESSION, rep_column_as_expression);
            report.setProp(Chart.REP_USE_ADDED_TAB_ONLY, rep_use_added_tab_only);
        } else if (line.startsWith("report-start") == true || line.startsWith("query-start") == true || line.startsWith("para-start") == true) {
            report = new Report();
            report.setProp(Report.REP_COLUMN_AS_EXPRESSION, rep_column_as_expression);
            report.setProp(Report.REP_USE_ADDED_TAB_ONLY, rep_use_added_tab_only);
        } else if (line.startsWith("cross-start") == true || line.startsWith("pcross-start") == true) {
            report = new Crosstab();
            report.setProp(Crosstab.REP_COLUMN_AS_EXPRESSION, rep_column_as_expression);
            report.setProp(Crosstab.REP_USE_ADDED_TAB_ONLY, rep_use_added_tab_only);
        } else if (line.startsWith("cube-start") == true) {
            report = new Cube();
            report.setProp(Cube.REP_COLUMN_AS_EXPRESSION, rep_column_as_expression);
            report.setProp(Cube.REP_USE_ADDED_TAB_ONLY, rep_use_added_tab_only);
        } else {
            setLastMsg(REP_UNKNOWN_REPORT_CONTENT, 2110);
            return null;
        }
        // A failed load copies the new report's own message, with " Retcode: 73" appended unless
        // it already carries a retcode.
        int stats = report.load(dis, label, content);
        if (stats != 1) {
            if (report != null) {
                setLastMsg(report.getLastMsg(), 73);
                return null;
            }
            else {
                setLastMsg(REP_UNABLE_TO_LOAD_REPORT, 2115);
                return null;
            }
        }
        return report;
    }

    //check path in the filename
    public static boolean containsPath(String s) {
        // True when the name has a ':', a '/' or a backslash. A bare name such as "sales.rpt"
        // gives false.
        if (s == null) {
            return false;
        }
        if (s.indexOf(":") == -1 && s.indexOf("/") == -1 && s.indexOf("\\") == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps the text after the last ':', then after the last '/', then after the last backslash,
     * and trims it. Example: "C:\dir/sub\a.rpt" becomes "\dir/sub\a.rpt", then "sub\a.rpt", then
     * "a.rpt".
     */
    public static String get_base_name(String s) {
        String base_name = s;
        if (base_name == null) {
            return null;
        }
        if (base_name.indexOf(":") != -1) {
            base_name = base_name.substring(base_name.lastIndexOf(":") + 1);
        }

        if (base_name.indexOf("/") != -1) {
            base_name = base_name.substring(base_name.lastIndexOf("/") + 1);
        }
        if (base_name.indexOf("\\") != -1) {
            base_name = base_name.substring(base_name.lastIndexOf("\\") + 1);
        }
        return base_name.trim();
    }

    /**
     * Builds infohome, a separator if infohome lacks a trailing FSEP_STR, WEBSQLBR_USER_DIR, user,
     * USER_RPT_DIR and base_name, in that order. Returns null when rexec, its infohome, user or
     * base_name is null.
     */
    public static String get_rpt_w_path(RPTExec15 rexec, String user, String base_name) {
        if (rexec == null) {
            return null;
        }
        if (rexec.infohome == null) {
            return null;
        }
        if (user == null) {
            return null;
        }
        if (base_name == null) {
            return null;
        }

        if (rexec.infohome.endsWith(RPTExec15.FSEP_STR)) {//ends with
            return rexec.infohome + RPTExec15.WEBSQLBR_USER_DIR + user + RPTExec15.USER_RPT_DIR + base_name;
        } else {
            return rexec.infohome + RPTExec15.FSEP_STR + RPTExec15.WEBSQLBR_USER_DIR + user + RPTExec15.USER_RPT_DIR + base_name;
        }
    }

    //helper functions
    int indexOfCol(String col_str) {
        // Exact, untrimmed toString match, which is stricter than getColumn because getColumn
        // trims the column text. Returns -1 if absent.
        for (int i = 0; i < column_vector.size(); i++) {
            if (((RPTColumn) column_vector.elementAt(i)).toString().equals(col_str)) {
                return i;
            }
        }
        return -1;
    }

    //html table formatting
    int initHtmlTableFormatting() {
        // Sets all nine slots to empty strings. It does not rebuild rep_tbfmt.
        for (int i = 0; i < INDEX_HTML_TABLE_FORMAT_MAX; i++) {
            html_table_format[i] = "";
        }
        return 1;
    }

    //most of them are strings
    public int setHtmlTableFormat(int idx, int value) {
        // Integer.toString is used, so 0 is stored as "0", not as an empty slot.
        return setHtmlTableFormat(idx, Integer.toString(value));
    }

    /**
     * null and the literal text "null" both store an empty string. Each valid call rebuilds
     * rep_tbfmt from scratch as a ";"-delimited property whose single value is the joined format
     * string. An index outside 0 to 8 returns 0 and changes nothing.
     */
    public int setHtmlTableFormat(int idx, String value) {

        String str = "";
        if (value == null || value.equals("null")) {
            str = "";
        } else {
            str = value;
        }
        if (idx >= 0 && idx < INDEX_HTML_TABLE_FORMAT_MAX) {
            html_table_format[idx] = str;
            //rebuild the tbfmt property from all format entries
            rep_tbfmt = new RPTProperty(1, "tbfmt");
            rep_tbfmt.setProp(RPTProperty.DELIMITER, ";");
            rep_tbfmt.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 1);
            rep_tbfmt.value.addElement(getHtmlTableFormat());

            return 1;
        } else {
            return 0;
        }
    }

    //takes all formats as one '|' separated string
    public int setHtmlTableFormat(String value) {
        // Drops one trailing ';', splits on '|' and stores the pieces into slots 0 to 8 in order,
        // ignoring extras; fewer pieces leave later slots as they were. Example: "center|100%|0;"
        // sets align "center", width "100%" and border "0". Each piece goes through
        // setHtmlTableFormat(int,String), so rep_tbfmt is rebuilt once per piece and ends up
        // reflecting all of them.
        if (value == null) {
            return 0;
        }
        Vector results = null;
        if (value.endsWith(";") == true) {
            results = RPTGlobal.split(value.substring(0, value.length() - 1), "|");
        } else {
            results = RPTGlobal.split(value, "|");
        }

        if (results == null) {
            return 0;
        }

        for (int i = 0; i < results.size(); i++) {
            if (i < INDEX_HTML_TABLE_FORMAT_MAX) {
                setHtmlTableFormat(i, (String) results.elementAt(i));
            }
        }
        return 1;
    }

    String getHtmlTableFormat() {
        // Joins the nine trimmed slots, each followed by '|', so a null or empty slot keeps its
        // position. All empty gives nine '|' characters; align "center" with the rest empty gives
        // "center" followed by nine '|'.
        String value = "";
        for (int i = 0; i < INDEX_HTML_TABLE_FORMAT_MAX; i++) {
            if (getHtmlTableFormat(i) == null) {
                value += "|";
            } else {
                value += getHtmlTableFormat(i).trim() + "|";
            }
        }
        return value;
    }

    public String getHtmlTableFormat(int prop_index) {
        // Returns null rather than throwing for an index outside 0 to 8. A slot never filled is
        // also null until initHtmlTableFormatting runs.
        if (prop_index >= 0 && prop_index < INDEX_HTML_TABLE_FORMAT_MAX) {
            return html_table_format[prop_index];
        } else {
            return null;
        }
    }

}
