/*
 * Holds a cross-tab report definition and converts it to and from a list of named properties.
 * Callers add vertical-axis, horizontal-axis and measure columns. make() rebuilds every axis,
 * measure and query property from those lists and assembles the SELECT statement piece by piece.
 * save() calls make() and then writes the properties into a vector in a fixed order. load() reads
 * the same key/value lines back, first from a supplied vector and then from a stream, and
 * recreates the columns, axes, measures, joins, conditions and parameters. setProp and getProp map
 * integer ids onto the backing fields.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Crosstab extends DBReport implements RPTMap, DBReportable {

    /**
     * Property ids accepted by setProp and getProp. Each switch there also lists the matching
     * DBReport id as a second case label. Java rejects duplicate labels in one switch, so every
     * inherited id that is listed must differ from these values.
     */
    public static final int REP_TYPE = 0;
    public static final int REP_START = 1;
    public static final int REP_END = 2;
    public static final int REP_VERSION = 3;
    public static final int REP_DBTYPE = 4;
    public static final int REP_DBUSER = 5;
    public static final int REP_PASSWD = 6;
    public static final int REP_CONNSTR = 7;
    public static final int REP_INFOHOME = 8;
    public static final int REP_VHOME = 9;
    public static final int REP_HTTPHOST = 10;
    public static final int REP_GIF = 11;
    public static final int REP_INFOSRV_HOST = 12;
    public static final int REP_INFOSRV_PORT = 13;
    public static final int REP_PLUSER = 14;
    public static final int REP_OUTPUT_OPTION = 15;
    public static final int REP_COLUMN_AS_EXPRESSION = 16;
    public static final int REP_USE_ADDED_TAB_ONLY = 17;
    public static final int REP_OUTNAME = 18;
    public static final int REP_PREVIEW = 19;
    public static final int REP_NEEDESC = 20;
    public static final int REP_DESCRIPTION = 21;
    public static final int REP_REPTITLE = 22;
    public static final int REP_REPSTYLE = 23;
    public static final int REP_TCOLOR = 24;
    public static final int REP_HCOLOR = 25;
    public static final int REP_ALLCOLOR = 26;
    public static final int REP_ALTCOLOR = 27;
    public static final int REP_MCOLOR = 28;
    public static final int REP_SCOLOR = 29;
    public static final int REP_PAGENUM = 30;
    public static final int REP_ROWPAGES = 31;
    public static final int REP_REPDATE = 32;
    public static final int REP_REPMAXROW = 33;
    public static final int REP_ROW_NUM = 34;
    public static final int REP_ONEPAGE = 35;
    public static final int REP_TABORDER = 36;
    public static final int REP_WIDTHADJUST = 37;
    public static final int REP_DISZERO = 38;
    public static final int REP_OFFICE97 = 39;
    public static final int REP_SHOWPAR = 40;

    /**
     * Crosstab properties that init() recreates on every make(). axis1 gets the vertical headings,
     * axis3 the horizontal headings, and axis2 the word measure followed by each measure label.
     * measumm gets one cross sum type per measure. loaddim, loadmeas and loadmeasfmt hold
     * column-and-heading, expression-and-label and expression-and-mask-name pairs, which load()
     * reads back two entries at a time.
     */
    RPTProperty rep_axis1;
    RPTProperty rep_axis2;
    RPTProperty rep_axis3;
    RPTProperty rep_measumm;
    RPTProperty rep_loadmeas;
    RPTProperty rep_loadmeasfmt;
    RPTProperty rep_loaddim;
    /**
     * Display settings that are changed only through setProp, either by callers or by load().
     * save() writes each one only when it is non-null. setProp keeps rep_onepage and rep_rowpages
     * mutually exclusive.
     */
    RPTProperty rep_reptitle;
    RPTProperty rep_repstyle;
    RPTProperty rep_tcolor;
    RPTProperty rep_hcolor;
    RPTProperty rep_allcolor;
    RPTProperty rep_altcolor;
    RPTProperty rep_mcolor;
    RPTProperty rep_scolor;
    RPTProperty rep_pagenum;
    RPTProperty rep_onepage;
    RPTProperty rep_taborder;
    RPTProperty rep_widthadjust;
    /**
     * rep_numfmt gets pairs of a 1-based measure position and a mask. rep_bgcond gets one
     * conditional format per measure. rep_startbrk gets the count of breaking vertical columns,
     * followed by one flag per break.
     */
    RPTProperty rep_numfmt;
    RPTProperty rep_bgcond;
    RPTProperty rep_startbrk;
    RPTProperty rep_diszero;

    /**
     * Slots of the crosstab_attributes array. load() fills them while it reads lines and applies
     * them through setProp once the whole report has been read. IDX_tab_report_MAX_IDX is the
     * array length, and the border slot holds the taborder value.
     */
    static final int IDX_tab_report_maxrows = 0;
    static final int IDX_tab_report_title_color = 1;
    static final int IDX_tab_report_header_color = 2;
    static final int IDX_tab_report_all_color = 3;
    static final int IDX_tab_report_row_color = 4;
    static final int IDX_tab_report_template = 5;
    static final int IDX_tab_report_pagenum = 6;
    static final int IDX_tab_report_rowpages = 7;
    static final int IDX_tab_report_onepage = 8;
    static final int IDX_tab_report_border = 9;
    static final int IDX_tab_report_date = 10;
    static final int IDX_tab_report_title = 11;
    static final int IDX_tab_report_userdescription = 12;
    static final int IDX_tab_report_master_color = 13;
    static final int IDX_tab_report_width_adjust = 14;
    static final int IDX_tab_report_need_desc = 15;
    static final int IDX_tab_report_scolor = 16;
    static final int IDX_tab_report_MAX_IDX = 17;

    /**
     * Stores the grand total label and whether the name is appended to it. A null or blank label
     * leaves the previous label in place, but the append flag is always replaced. For example,
     * setGrandTotalLabel("  ", false) keeps "Grand Total" and only turns appending off.
     */
    public void setGrandTotalLabel(String propertyValue, boolean append) {
        // set grand total name
        if (propertyValue != null && propertyValue.trim().length() > 0) {
            this.grand_total_sumlabel = propertyValue;
        }
        this.append_name_to_grand_total_sumlabel = append;
    }//..

    /**
     * Parses the label|flag form that getGrandTotalLabelPropertyValue writes and load() takes from
     * the last slabel entry. Only a flag of 1 after the first '|' turns appending on. "Net
     * Sales|0" gives the label Net Sales without appending, "Net Sales|1" appends, and "Net Sales"
     * with no '|' appends by default. A null value changes nothing.
     */
    public void setGrandTotolLabel(String propertyValue) {
        if( propertyValue != null ) {
            // "Name|" + "1" /* 0 */
            int idx = propertyValue.indexOf("|");
            if( idx != -1 ) {
                String appVal = propertyValue.substring(idx+1, propertyValue.length());
                if( appVal.trim().equals("1") ) {
                    setGrandTotalLabel(propertyValue.substring(0, idx), true);
                }
                else {
                    setGrandTotalLabel(propertyValue.substring(0, idx), false);
                }
            }
            else {
                // default is append
                setGrandTotalLabel(propertyValue, true);
            }
        }
    }//..

    /**
     * Grand total state read by make(), which adds its property form as the final slabel entry,
     * after all vertical break labels.
     */
    String grand_total_sumlabel = "Grand Total";
    boolean append_name_to_grand_total_sumlabel = true;

    /**
     * Never returns null or blank. A blank stored label falls back to Grand Total, and any other
     * label is returned trimmed.
     */
    public String getGrandTotalLabel() {
        if( grand_total_sumlabel == null || grand_total_sumlabel.trim().length() == 0 ) return "Grand Total";
        return grand_total_sumlabel.trim();
    }//..

    public boolean isAppendNameToGrandTotalLabel() {
        return append_name_to_grand_total_sumlabel;
    }

    /**
     * Encodes the label and the append flag as label|1 or label|0, so the defaults give Grand
     * Total|1. setGrandTotolLabel decodes the same form.
     */
    public String getGrandTotalLabelPropertyValue() {
        if( isAppendNameToGrandTotalLabel() == true ) return getGrandTotalLabel() + "|" + "1";
        return getGrandTotalLabel() + "|" + "0";
    }//..

    /**
     * Starts as a plain cross-tab. make() restores this type id and the cross-start/cross-end
     * markers whenever no condition carries a parameter. Unions and the tail clause start switched
     * off, so make() ignores the allunion entries and tail_clause until setHasUnion or setHasTail
     * turns them on. load() turns unions on when it reads any.
     */
    public Crosstab() {
        super();
        setProp(REP_TYPE, REP_TYPE_CTB);
        setProp(REP_START, "cross-start");
        setProp(REP_END, "cross-end");
        setProp(REP_VERSION, "SpaceSQLAPI");
        setHasUnion(false);
        setHasTail(false);
        addTemplate("none.html");	// default
        initHtmlTableFormatting();
    }

    /**
     * Shortcut for the four-argument form below, with no break sum label and appending off.
     */
    public int addVerticalAxisColumn(RPTColumn col) {
        return addVerticalAxisColumn(col, false, null, false);
    }//..

    public int addVerticalAxisColumn(RPTColumn col, boolean breakFlag) {
        return addVerticalAxisColumn(col, breakFlag, null, false);
    }//..

    /**
     * Appends a column to the vertical (row) axis and returns 1, or 75 for a null column. A
     * breaking column also marks every column already on the axis as breaking. Adding Region, then
     * Country, then City with a break leaves all three breaking, while a later non-breaking column
     * stays unmarked. make() applies the same rule again, counting back from the last breaking
     * column.
     */
    public int addVerticalAxisColumn(RPTColumn col, boolean breakFlag, String sumLabel, boolean appendFlag) {
        if( col == null ) return 75;
        if( vertical_column_vector == null ) vertical_column_vector = new Vector();
        // a breaking column makes all previous vertical columns break as well
        if( breakFlag == true && vertical_column_vector.size() > 0 ) {
            for(int k = 0; k < vertical_column_vector.size(); k++) {
                RPTColumn item = (RPTColumn) vertical_column_vector.elementAt(k);
                item.setVerticalAxisBreak(true);
            }
        }//..
        col.setVerticalAxisBreak(breakFlag);
        // The sum label and append flag are stored even on a non-breaking column. make() writes a
        // column's label to slabel only when that column breaks, which includes columns forced to
        // break later.
        col.setVerticalBreakSumLabel(sumLabel, appendFlag);

        vertical_column_vector.addElement( col );
        return 1;
    }//..

    /**
     * Appends a column to the horizontal axis and returns 75 for null or 1 otherwise. Horizontal
     * columns carry no break settings.
     */
    public int addHorizontalAxisColumn(RPTColumn col) {
        if( col == null ) return 75;
        if( horizontal_column_vector == null ) horizontal_column_vector = new Vector();
        horizontal_column_vector.addElement( col );
        return 1;
    }//..

    /**
     * Splits a running-total property value at the first '|' into the vertical and horizontal sum
     * types before delegating. "1|0" gives "1" and "0". A value without '|' gives "0" for both. A
     * null value passes nulls, which the other overload also turns into "0".
     */
    public int addMeasureColumn(String sumType, RPTColumn col, String measureHeading, String numberFormat, String conditionalFormat, String propertyValue) {
        if( propertyValue == null ) {
            return addMeasureColumn(sumType, col, measureHeading, numberFormat, conditionalFormat, null, null);
        }
        else {
            String runningBalance = null;
            String runningRatio = null;
            // "value1" + "|" + "value2", both "0" if no separator
            int idx = propertyValue.indexOf("|");
            if( idx != -1 ) {
                runningBalance = propertyValue.substring(0, idx);
                runningRatio = propertyValue.substring(idx+1, propertyValue.length());
            }
            else {
                runningBalance = "0";
                runningRatio = "0";
            }
            return addMeasureColumn(sumType, col, measureHeading, numberFormat, conditionalFormat, runningBalance, runningRatio);
        }
    }//..

    /**
     * Wraps the column in an RPTSummary and appends it to the measure list that make() walks in
     * order. The heading, format mask and conditional format are stored on the column itself.
     * Returns 75 for a null column. Returns 10 when a column whose data type is not 1 is given any
     * aggregate other than COUNT. load() assigns data type 1 to every type text except DATE and
     * VARCHAR2.
     */
    public int addMeasureColumn(String sumType, RPTColumn col, String measureHeading, String numberFormat, String conditionalFormat, String propertyValue1, String propertyValue2) {
        if( col == null ) return 75;

        // only numeric columns can be summarized, except for COUNT
        if( col.column_data_type != 1 && ! sumType.toUpperCase().equals( "count".toUpperCase() ) ) return 10;

        RPTSummary sum = new RPTSummary();
        sum.col = col; // assign the col
        sum.sum_type = sumType;
        // The expression built by RPTMaker also serves as the default label and, when no heading
        // is given, as the measure heading.
        sum.sum_expression = RPTMaker.getSummaryExpression(sumType, col);
        sum.sum_label = sum.sum_expression; // default

        // measure header
        if( measureHeading == null || measureHeading.equals("") ) {
            col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, sum.sum_expression); // especially for COUNT(*)
        }
        else {
            col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, measureHeading);
        }

        // format
        if( numberFormat == null ) col.setProp(RPTColumn.COLUMN_FORMAT_MASK, "0;0;0"); // default
        else col.setProp(RPTColumn.COLUMN_FORMAT_MASK, numberFormat);

        // conditional format
        col.setConditionalFormat(conditionalFormat);

        // Vertical and horizontal running sum types apply only to SUM and COUNT, compared
        // case-insensitively. Every other aggregate gets "0" for both, even when values are
        // passed. Missing values also default to "0".
        if( sumType.toUpperCase().equals( "sum".toUpperCase() ) || sumType.toUpperCase().equals( "count".toUpperCase() ) ) {
            if( propertyValue1 == null )
                sum.setProp(RPTSummary.VERTICAL_SUM_TYPE, "0");
            else
                sum.setProp(RPTSummary.VERTICAL_SUM_TYPE, propertyValue1);
            if( propertyValue2 == null )
                sum.setProp(RPTSummary.HORIZONTAL_SUM_TYPE, "0");
            else
                sum.setProp(RPTSummary.HORIZONTAL_SUM_TYPE, propertyValue2);
        }
        else {
            sum.setProp(RPTSummary.VERTICAL_SUM_TYPE, "0");
            sum.setProp(RPTSummary.HORIZONTAL_SUM_TYPE, "0");
        }

        // The vector is created lazily, so make() and load() check it for null before walking it.
        if( measure_column_vector == null ) measure_column_vector = new Vector();

        measure_column_vector.addElement( sum );
        return 1;
    }//..

    /**
     * Stores one property by id. Returns 1 on success, 2 for an id that is not listed, and 0 only
     * when REP_ROW_NUM is rejected. Values become either plain fields or RPTProperty objects that
     * save() writes.
     */
    public int setProp(int which, String value) {
        switch(which) {
            case REP_TYPE:
            case DBReport.REP_TYPE:
                rep_type = Integer.parseInt(value);
                return 1;
            // The start and end markers are the first and last properties save() writes. make()
            // sets them on every run according to whether any condition has a parameter.
            case REP_START:
            case DBReport.REP_START:
                rep_start = new RPTProperty(0, value);
                return 1;
            case REP_END:
            case DBReport.REP_END:
                rep_end = new RPTProperty(0, value);
                return 1;
            // The version property is written by save() only for purpose 0.
            case REP_VERSION:
            case DBReport.REP_VERSION:
                rep_version = new RPTProperty(1, "vsn", value);
                return 1;
            case REP_DBTYPE:
            case DBReport.REP_DBTYPE:
                rep_dbtype = Integer.parseInt(value);
                return 1;
            case REP_REPTITLE:
                rep_reptitle = new RPTProperty(1, "reptitle", value);
                return 1;
            case REP_REPSTYLE: {
                String tmp_repStyle;
                if( value != null ) {
                    if( value.trim().equals( Integer.toString(1) ) || value.trim().toUpperCase().equals("CSV".toUpperCase()) ) {
                        tmp_repStyle = Integer.toString(1);
                    }
                    else if( value.equals( Integer.toString(5) ) || value.trim().toUpperCase().equals("Drill-Down".toUpperCase()) ) {
                        tmp_repStyle = Integer.toString(5);
                    }
                    else if( value.trim().equals( Integer.toString(3) ) || value.trim().toUpperCase().equals("Master-Detail I".toUpperCase()) ) {
                        tmp_repStyle = Integer.toString(3);
                    }
                    else if( value.trim().equals( Integer.toString(4) ) || value.trim().toUpperCase().equals("Master-Detail II".toUpperCase()) ) {
                        tmp_repStyle = Integer.toString(4);
                    }
                    else if( value.trim().equals( Integer.toString(12) ) ) {
                        tmp_repStyle = Integer.toString(12);
                    }
                    else {
                        tmp_repStyle = Integer.toString(0);
                    }
                }
                else {
                    tmp_repStyle = Integer.toString(0);
                }
                rep_repstyle = new RPTProperty(1, "repstyle", tmp_repStyle);
                return 1;
            }
            case REP_TCOLOR:
                rep_tcolor = new RPTProperty(1, "tcolor", value);
                return 1;
            case REP_SCOLOR:
                rep_scolor = new RPTProperty(1, "scolor", value);
                return 1;
            case REP_HCOLOR:
                rep_hcolor = new RPTProperty(1, "hcolor", value);
                return 1;
            case REP_ALLCOLOR:
                rep_allcolor = new RPTProperty(1, "allcolor", value);
                return 1;
            case REP_ALTCOLOR:
                rep_altcolor = new RPTProperty(1, "altcolor", value);
                return 1;
            case REP_MCOLOR:
                rep_mcolor = new RPTProperty(1, "mcolor", value);
                return 1;
            case REP_PAGENUM:
                rep_pagenum = new RPTProperty(1, "pagenum", value);
                return 1;
            // onepage and rowpages exclude each other: setting one clears the other. A blank value
            // defaults to 25 here and to 100 for rowpages. save() writes onepage when present,
            // else rowpages, else rep_rowpages_default.
            case REP_ONEPAGE:
                if( value == null || value.trim().equals("") ) {
                    rep_onepage = new RPTProperty(1, "onepage", "25");
                }
                else
                    rep_onepage = new RPTProperty(1, "onepage", value);

                rep_rowpages = null;
                return 1;
            case REP_ROWPAGES:
                if( value == null || value.trim().equals("") ) {
                    rep_rowpages = new RPTProperty(1, "rowpages", "100");
                }
                else
                    rep_rowpages = new RPTProperty(1, "rowpages", value);

                rep_onepage = null;
                return 1;
            case REP_REPDATE:
                rep_repdate = new RPTProperty(1, "repdate", value);
                return 1;
            // Accepts a row limit only when it is non-null and contains no '-', so "-1" clears the
            // limit and returns 0. make() turns a kept value into a ROWNUM filter for database
            // type 0.
            case REP_ROW_NUM:
                if( value != null && value.indexOf("-") == -1 ) {
                    rep_row_num = new RPTProperty(1, "row_num", value);
                    return 1;
                }
                rep_row_num = null;
                return 0;
            // The maximum-row value is always stored as given, and save() writes it for purpose 0.
            // The ROWNUM limit is derived from it only when it has no '-'. "500" sets both, while
            // "-1" keeps repmaxrow and clears the limit.
            case REP_REPMAXROW:
                rep_repmaxrow = new RPTProperty(1, "repmaxrow", value);
                if( value != null && value.indexOf("-") == -1 ) {
                    setProp(REP_ROW_NUM, value);
                }
                else {
                    rep_row_num = null;
                }
                return 1;
            case REP_TABORDER:
                rep_taborder = new RPTProperty(1, "taborder", value);
                return 1;
            case REP_DBUSER:
            case DBReport.REP_DBUSER:
                rep_dbuser = value;
                return 1;
            case REP_PASSWD:
            case DBReport.REP_PASSWD:
                rep_passwd = value;
                return 1;
            case REP_CONNSTR:
            case DBReport.REP_CONNSTR:
                rep_connstr = value;
                return 1;
            case REP_PLUSER:
            case DBReport.REP_PLUSER:
                rep_pluser = value;
                return 1;
            case REP_INFOHOME:
            case DBReport.REP_INFOHOME:
                rep_infohome = value;
                return 1;
            case REP_VHOME:
            case DBReport.REP_VHOME:
                rep_vhome = value;
                return 1;
            case REP_HTTPHOST:
            case DBReport.REP_HTTPHOST:
                rep_httphost = value;
                return 1;
            case REP_GIF:
            case DBReport.REP_GIF:
                if( value.equals("1") ) rep_gif = 1;
                else rep_gif = 0;
                return 1;
            case REP_INFOSRV_HOST:
            case DBReport.REP_INFOSRV_HOST:
                rep_infosrv_host = value;
                return 1;
            // A missing or non-numeric port falls back to 6789. This includes null, because
            // parseInt rejects null with NumberFormatException.
            case REP_INFOSRV_PORT:
            case DBReport.REP_INFOSRV_PORT:
                try { rep_infosrv_port = Integer.parseInt(value); }
                catch(NumberFormatException NFE) { rep_infosrv_port = 6789; } // default server port
                return 1;
            case REP_OUTPUT_OPTION:
            case DBReport.REP_OUTPUT_OPTION:
                // An output option that cannot be parsed falls back to 0.
                try { rep_output_option = Integer.parseInt(value); }
                catch(NumberFormatException NFE) { rep_output_option = 0; }
                return 1;
            // needesc and widthadjust store 1 for "1" or "true" and 0 for any other text.
            case REP_NEEDESC:
                if( value.equals("1") || value.equals("true") ) rep_needesc = new RPTProperty(1, "needesc", 1);
                else rep_needesc = new RPTProperty(1, "needesc", 0);
                return 1;
            case REP_DESCRIPTION:
                rep_description = new RPTProperty(1, "description", value);
                return 1;
            case REP_WIDTHADJUST:
                if( value.equals("1") || value.equals("true") ) rep_widthadjust = new RPTProperty(1, "widthadjust", 1);
                else rep_widthadjust = new RPTProperty(1, "widthadjust", 0);
                return 1;
            // When on, load() keeps dotted select names whole instead of splitting them into table
            // and column. Null counts as off.
            case REP_COLUMN_AS_EXPRESSION:
                if( value == null || ! (value.equals("1") || value.equals("true")) )
                    rep_column_as_expression = 0;
                else
                    rep_column_as_expression = 1;
                return 1;
            // When on, make() takes no FROM tables from the selected columns, leaving FROM to
            // outer joins and extra tables.
            case REP_USE_ADDED_TAB_ONLY:
                if( value == null || ! (value.equals("1") || value.equals("true")) )
                    rep_use_added_tab_only = 0;
                else
                    rep_use_added_tab_only = 1;
                return 1;
            case REP_OUTNAME:
            case DBReport.REP_OUTNAME:
                rep_outname = value;
                return 1;
            // Preview accepts only "1". Null and "true" both give 0.
            case REP_PREVIEW:
            case DBReport.REP_PREVIEW:
                if( value == null ) rep_preview = 0;
                else if( value.equals("1") ) rep_preview = 1;
                else rep_preview = 0;
                return 1;
            // diszero, office97 and showpar are non-null after any call. They store 0 for null or
            // for any text other than 1 and true.
            case REP_DISZERO:
                if( value != null && (value.equals("1") || value.equals("true")) ) rep_diszero = new RPTProperty(1, "diszero", 1);
                else rep_diszero = new RPTProperty(1, "diszero", 0);
                return 1;
            case REP_OFFICE97:
                if( value != null && (value.equals("1") || value.equals("true")) ) rep_office97 = new RPTProperty(1, "office97", 1);
                else rep_office97 = new RPTProperty(1, "office97", 0);
                return 1;
            case REP_SHOWPAR:
                if( value != null && (value.equals("1") || value.equals("true")) ) rep_showpar = new RPTProperty(1, "showpar", 1);
                else rep_showpar = new RPTProperty(1, "showpar", 0);
                return 1;
            default:
                return 2;
        }
    }//..

    // purpose: 0 - full report definition, 1 - report with variables and parameters substituted
    public int save(Vector report_v, int purpose) {
        // Writes the properties into report_v in a fixed order and returns 1, or 0 for a null
        // vector. make() runs first, so every axis, measure and query property reflects the
        // current columns. Purpose 1 leaves out the version, the SQL parts, the parameters and the
        // metainfo.
        if( report_v == null ) return 0;
        // just make it
        make();
        applySchemaToParamProperty(); // with schema vector

        // For purpose 1 the start marker is always written as cross-start. For a parameterized
        // report, the title and query below then carry the substituted run values instead of
        // parameters.
        if( purpose == 1 && rep_start.toString().equals("pcross-start") )
            report_v.addElement( new RPTProperty(0, "cross-start") );
        else
            report_v.addElement( rep_start );

        if( purpose == 0 ) {
            if( rep_version != null ) report_v.addElement( rep_version );
        }
        if( rep_template != null ) report_v.addElement( rep_template );

        // For purpose 1 the title first gets its variable values. For a parameterized report it
        // then gets the run values that make() collected in param_name_value_ht.
        if( rep_reptitle != null ) {
            if( purpose == 1 ) {
                String reptitle_value = applyVariableValue( rep_reptitle.getValue() );
                // substitute parameter values
                if( rep_start.toString().equals("pcross-start") )
                    reptitle_value = RPTMaker.getSubstitutedPropertyVal(reptitle_value, param_name_value_ht);

                report_v.addElement( new RPTProperty(1, "reptitle", reptitle_value) );
            }
            else
                report_v.addElement( rep_reptitle );
        }

        report_v.addElement( rep_axis1 );
        report_v.addElement( rep_axis2 );
        report_v.addElement( rep_axis3 );

        report_v.addElement( rep_measumm );

        if( rep_widthadjust != null ) report_v.addElement( rep_widthadjust );
        if( rep_description != null ) report_v.addElement( rep_description );
        if( rep_repstyle != null ) report_v.addElement( rep_repstyle );
        if( rep_taborder != null ) report_v.addElement( rep_taborder );

        // For purpose 1 the substituted query goes out as a new single-value property with a space
        // delimiter. Purpose 0 writes rep_startqry with its separate pieces.
        if( purpose == 1 ) {
            String tmp_startqry = applyVariableValue( this.rep_startqry.getValue() );

            // substitute parameter values
            if( rep_start.toString().equals("pcross-start") )
                tmp_startqry = RPTMaker.getSubstitutedPropertyVal(tmp_startqry, param_name_value_ht);

            RPTProperty tmp_rep_startqry = new RPTProperty(1, "startqry");
            tmp_rep_startqry.setProp(RPTProperty.DELIMITER, " ");	// separator
            tmp_rep_startqry.value.addElement( tmp_startqry );
            report_v.addElement( tmp_rep_startqry );
        }
        else
            report_v.addElement( this.rep_startqry );

        // start break
        report_v.addElement( this.rep_startbrk );

        report_v.addElement( this.rep_loaddim );
        report_v.addElement( this.rep_loadmeas );
        report_v.addElement( this.rep_loadmeasfmt );

        // color
        if( rep_tcolor != null ) report_v.addElement( rep_tcolor );
        if( rep_hcolor != null ) report_v.addElement( rep_hcolor );
        if( rep_allcolor != null ) report_v.addElement( rep_allcolor );
        if( rep_altcolor != null ) report_v.addElement( rep_altcolor );
        if( rep_mcolor != null ) report_v.addElement( rep_mcolor );
        if( rep_scolor != null ) report_v.addElement( rep_scolor );

        if( rep_numfmt != null && rep_numfmt.value.size() > 0 ) report_v.addElement( rep_numfmt );

        if( rep_pagenum != null ) report_v.addElement( rep_pagenum );
        if( rep_needesc != null ) report_v.addElement( rep_needesc );
        // Exactly one paging property is written: onepage if set, otherwise rowpages, otherwise
        // the inherited default.
        if( rep_onepage != null ) {
            report_v.addElement( rep_onepage );
        }
        else {
            if( rep_rowpages == null )
                report_v.addElement( rep_rowpages_default );
            else
                report_v.addElement( rep_rowpages );
        }
        if( rep_repdate != null ) report_v.addElement( rep_repdate );
        if( rep_row_num != null ) report_v.addElement( rep_row_num );
        if( rep_office97 != null ) report_v.addElement( rep_office97 );
        if( rep_showpar != null ) report_v.addElement( rep_showpar );
        if( rep_diszero != null ) report_v.addElement( rep_diszero );

        if( rep_slabel != null ) report_v.addElement( rep_slabel );

        //
        // the rest of the report
        //
        if( purpose == 0 ) {
            // These are the SQL pieces that load() reads back. sel_col, col_alias, sqlcol_alias
            // and col_type are parallel lists filled from the same column order in make(). load()
            // uses a heading, alias or type list only when its length matches sel_col.
            report_v.addElement( rep_fromtab );
            report_v.addElement( rep_sel_col );
            report_v.addElement( rep_col_alias );
            // always output sqlcol_alias
            report_v.addElement( rep_sqlcol_alias );
            report_v.addElement( rep_col_type );
            report_v.addElement( rep_alljoin );
            report_v.addElement( rep_allcond );
            if( rep_having != null && rep_having.value.size() > 0 ) report_v.addElement( rep_having );
            if( rep_allunion != null && rep_allunion.value.size() > 0 ) report_v.addElement( rep_allunion );
            report_v.addElement( rep_ord_col );
            report_v.addElement( rep_ord_asc );
            if( rep_repmaxrow != null )report_v.addElement( rep_repmaxrow );

            //
            // parameters if any
            //
            for(int i = 0; i < param_property_vector.size(); i++) {
                // One param line is written per distinct parameter name, in the order make() first
                // met them: WHERE conditions first, then HAVING clauses.
                report_v.addElement( (RPTProperty) param_property_vector.elementAt(i) );
            }
        }
        report_v.addElement( rep_bgcond );

        if( purpose == 0 ) {
            // Each meta string becomes its own metainfo line, which load() passes back to
            // addMetaInfo.
            if( meta_info != null && meta_info.size() > 0 ) {
                for(int i = 0; i < meta_info.size(); i++) {
                    report_v.addElement( new RPTProperty(1, "metainfo", (String) meta_info.elementAt(i)) );
                }
            }
        }

        // Mirrors the start marker: for purpose 1 a parameterized report's para-end is written as
        // cross-end.
        if( purpose == 1 && rep_end.toString().equals("para-end") )
            report_v.addElement( new RPTProperty(0, "cross-end") );
        else
            report_v.addElement( rep_end );

        return 1;
    }//..

    /**
     * Recreates every crosstab-specific property as an empty list so that make() can refill it.
     * initCommon handles the inherited properties. All of these use ';' as the delimiter; startbrk
     * and numfmt are the two that do not set REMOVE_LAST_DELIMITER.
     */
    public void init() {
        initCommon();

        // 3 - separator, 8 - line length
        rep_axis1 = new RPTProperty(1, "axis1");
        rep_axis1.setProp(RPTProperty.DELIMITER, ";");
        rep_axis1.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_axis2 = new RPTProperty(1, "axis2");
        rep_axis2.setProp(RPTProperty.DELIMITER, ";");
        rep_axis2.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_axis3 = new RPTProperty(1, "axis3");
        rep_axis3.setProp(RPTProperty.DELIMITER, ";");
        rep_axis3.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_measumm = new RPTProperty(1, "measumm");
        rep_measumm.setProp(RPTProperty.DELIMITER, ";");
        rep_measumm.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_loadmeas = new RPTProperty(1, "loadmeas");
        rep_loadmeas.setProp(RPTProperty.DELIMITER, ";");
        rep_loadmeas.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_loadmeasfmt = new RPTProperty(1, "loadmeasfmt");
        rep_loadmeasfmt.setProp(RPTProperty.DELIMITER, ";");
        rep_loadmeasfmt.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_loaddim = new RPTProperty(1, "loaddim");
        rep_loaddim.setProp(RPTProperty.DELIMITER, ";");
        rep_loaddim.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_startbrk = new RPTProperty(1, "startbrk");
        rep_startbrk.setProp(RPTProperty.DELIMITER, ";");

        rep_bgcond = new RPTProperty(1, "bgcond");
        rep_bgcond.setProp(RPTProperty.DELIMITER, ";");
        rep_bgcond.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_numfmt = new RPTProperty(1, "numfmt");
        rep_numfmt.setProp(RPTProperty.DELIMITER, ";");
    }//..

    /**
     * Scans the vertical axis from the end and returns the index of the last breaking column.
     * Returns -1 when the axis is null, empty or has no breaking column.
     */
    int indexOfLastBreakCol() {
        if( vertical_column_vector == null || vertical_column_vector.size() == 0 ) return -1;
        for(int i = vertical_column_vector.size()-1; i >= 0; i--) {
            RPTColumn col = (RPTColumn) vertical_column_vector.elementAt(i);
            if( col.isVerticalAxisBreak() ) return i;
        }
        return -1;
    }//..

    /**
     * Rebuilds all properties from the column, join and condition lists and assembles the query in
     * rep_startqry as ordered pieces. The order is: optional DISTINCT, the select list, FROM and
     * its tables, an optional WHERE with joins, conditions and a ROWNUM limit, then GROUP BY with
     * any extra clause and HAVING, then unions and a tail. The crosstab properties start empty on
     * each call because init() runs first.
     */
    public void make() {
        init();
        refreshCommon();	// set most properties
        applySchema();

        Vector sel_col_v = new Vector();		// columns in select order
        Vector group_v = new Vector();		// GROUP BY entries
        Hashtable col_ht = new Hashtable();		// columns already in sel_col_v
        Hashtable tab_ht = new Hashtable();		// tables already in FROM
        String tmp_cols = "";
        String tmp_tabs = "";
        String columns_sep = ", ";
        String where_sep = " ";
        int has_unique = 0;
        int is_groupby = 0;
        Hashtable group_ht = new Hashtable();
        String tmp_join = "";
        String tmp_conds = "";
        int cond_has_param = 0;
        int brk_col_cnt = 0;
        String brk_flags = "";
        String item = null;
        String tmpStr = null;

        if( vertical_column_vector != null && vertical_column_vector.size() > 0 ) {
            // Take vertical columns A, B, C, D with C (index 2) as the last breaking one. The
            // count starts at 1, and the loop over indices 0 and 1 raises it to 3 and marks A and
            // B as breaking. startbrk then gets 3 and 1;1;1;. With no breaking column, startbrk
            // gets nothing.
            int brk_col_idx = indexOfLastBreakCol();
            if( brk_col_idx != -1 ) {
                brk_col_cnt = 1;
                brk_flags += "1;";
                // all columns before the last breaking one break as well
                for(int i = 0; i < brk_col_idx; i++) {
                    RPTColumn col = (RPTColumn) vertical_column_vector.elementAt(i);
                    col.setVerticalAxisBreak(true);
                    brk_col_cnt++;
                    brk_flags += "1;";
                }
            }
            if( brk_col_cnt > 0 ) {
                rep_startbrk.value.addElement( Integer.toString(brk_col_cnt) );
                rep_startbrk.value.addElement( brk_flags );
            }

            // ----------
            // vertical //
            // ----------
            for(int i = 0; i < vertical_column_vector.size(); i++) {
                // Each vertical column adds its heading to axis1 and an expression-and-heading
                // pair to loaddim. It also adds a select entry, with AS alias when aliases are
                // used for grouping, and one GROUP BY entry per distinct expression. A breaking
                // column adds its break label to slabel, in axis order.
                RPTColumn col = (RPTColumn) vertical_column_vector.elementAt(i);

                item = col.toString();
                tmpStr = col.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);	// sql alias

                rep_axis1.value.addElement( col.getProp(RPTColumn.COLUMN_HEADING) );	// heading
                rep_loaddim.value.addElement( item );
                rep_loaddim.value.addElement( col.getProp(RPTColumn.COLUMN_HEADING) );

                sel_col_v.addElement( col );

                if( col_ht.get( item ) == null ) {
                    col_ht.put( item, item );
                }
                is_groupby = 1;
                if( group_ht.get( item ) == null ) {
                    // With alias grouping on and a non-blank SQL alias, GROUP BY names the alias;
                    // otherwise it repeats the expression. group_ht is keyed on the expression, so
                    // a column listed twice is grouped once.
                    if( IsGroupByAlias() && tmpStr != null && tmpStr.trim().length() > 0 )
                        group_v.addElement( tmpStr );
                    else
                        group_v.addElement( item );
                    group_ht.put( item, item );
                }

                if( IsGroupByAlias() && tmpStr != null && tmpStr.trim().length() > 0 ) {
                    tmp_cols += col.toString() + " AS " + tmpStr + columns_sep;
                }
                else {
                    tmp_cols += col.toString() + columns_sep;
                }
                if( col.isVerticalAxisBreak() ) {
                    rep_slabel.value.addElement( col.getVerticalBreakSumLabelPropertyValue() );
                }
            }
        }//..
        // The grand total entry always comes last in slabel, after one label per breaking vertical
        // column. load() relies on this and reads the last entry as the grand total.
        rep_slabel.value.addElement( getGrandTotalLabelPropertyValue() );

        if( horizontal_column_vector != null && horizontal_column_vector.size() > 0 ) {
            // ------------
            // horizontal //
            // ------------
            for(int i = 0; i < horizontal_column_vector.size(); i++) {

                RPTColumn col = (RPTColumn) horizontal_column_vector.elementAt(i);

                item = col.toString();
                tmpStr = col.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);

                rep_axis3.value.addElement( col.getProp(RPTColumn.COLUMN_HEADING) );
                // Only the first horizontal column is prefixed with '|'. With vertical
                // REGION/Region and horizontal YEAR/Year, loaddim holds REGION, Region, |YEAR,
                // Year, and load() splits on '|' to tell the two axes apart.
                if( i == 0 )
                    rep_loaddim.value.addElement( "|" + item );	// start of the horizontal axis
                else
                    rep_loaddim.value.addElement( item );
                rep_loaddim.value.addElement( col.getProp(RPTColumn.COLUMN_HEADING) );

                sel_col_v.addElement( col );

                if( col_ht.get( item ) == null ) {
                    col_ht.put( item, item );
                }
                is_groupby = 1;
                if( group_ht.get( item ) == null ) {
                    if( IsGroupByAlias() && tmpStr != null && tmpStr.trim().length() > 0 )
                        group_v.addElement( tmpStr );
                    else
                        group_v.addElement( item );
                    group_ht.put( item, item );
                }

                if( IsGroupByAlias() && tmpStr != null && tmpStr.trim().length() > 0 ) {
                    tmp_cols += col.toString() + " AS " + tmpStr + columns_sep;
                }
                else {
                    tmp_cols += col.toString() + columns_sep;
                }
            }
        }//..

        //
        // rep_measumm & rep_loadmeas
        //
        rep_axis2.value.addElement( "measure" );
        // Each measure adds to several lists kept in the same order. loadmeas gets an
        // expression-and-label pair, and loadmeasfmt an expression-and-mask-name pair found
        // through RPTGlobal.num_mask_ht. bgcond gets one conditional format and measumm the cross
        // sum type. The select list gets the summary expression, not the bare column.
        if( measure_column_vector != null && measure_column_vector.size() > 0 ) {
            for(int i = 0; i < measure_column_vector.size(); i++) {

                RPTSummary sum = (RPTSummary) measure_column_vector.elementAt(i);
                RPTColumn col = sum.col;
                rep_loadmeas.value.addElement( sum.sum_expression );
                rep_loadmeasfmt.value.addElement( sum.sum_expression );
                rep_loadmeasfmt.value.addElement( (String) RPTGlobal.num_mask_ht.get( col.getProp(RPTColumn.COLUMN_FORMAT_MASK) ) );
                // numfmt pairs use the 1-based measure position, and a mask whose text is null is
                // skipped. If only the second of two measures has a mask, numfmt holds just 2 and
                // that mask.
                if( ! col.getProp(RPTColumn.COLUMN_FORMAT_MASK).equals("null") ) {
                    rep_numfmt.value.addElement( Integer.toString(i+1) );
                    rep_numfmt.value.addElement( col.getProp(RPTColumn.COLUMN_FORMAT_MASK) );
                }
                rep_bgcond.value.addElement( col.column_bgcond );
                // A measure heading that is null, empty, or empty after compressStr falls back to
                // the summary label, which addMeasureColumn set to the expression.
                if( col.column_measure_heading == null || col.column_measure_heading.length() == 0 || RPTGlobal.compressStr(col.column_measure_heading).length() == 0 ) {
                    rep_axis2.value.addElement( sum.sum_label );	//measure label
                    rep_loadmeas.value.addElement( sum.sum_label );
                }
                else {
                    rep_axis2.value.addElement( col.column_measure_heading );	//measure label
                    rep_loadmeas.value.addElement( col.column_measure_heading );
                }
                rep_measumm.value.addElement( sum.getCrossSumType() );

                // The base column, not the summary expression, goes into sel_col_v. The saved
                // sel_col list therefore names the measured column, while the query selects its
                // aggregate.
                sel_col_v.addElement( col );

                if( col_ht.get(col.toString()) == null ) {
                    col_ht.put(col.toString(), col.toString());
                }

                tmp_cols += sum.sum_expression + columns_sep;
            }
        }//..

        // columns in 'select' which are neither measures nor dimensions
        if( column_vector != null && column_vector.size() > 0 ) {
            // Dimensions and measures were appended without a check. col_ht only stops these
            // remaining plain columns from repeating one of them, so a column used on an axis and
            // also added as a plain column is listed once.
            for(int i = 0; i < column_vector.size(); i++) {
                RPTColumn col = (RPTColumn) column_vector.elementAt(i);
                if( col_ht.get(col.toString()) == null ) {
                    sel_col_v.addElement( col );
                    col_ht.put(col.toString(), col.toString());
                }
            }
        }//..

        // Fixes the final select order as a 1-based COLUMN_ORDER and fills sel_col, col_alias,
        // sqlcol_alias and col_type in step, one entry per selected column. A column whose text
        // contains an aggregate is flagged as aggregate if it is not flagged already.
        for(int i = 0; i < sel_col_v.size(); i++) {
            RPTColumn col = (RPTColumn) sel_col_v.elementAt(i);
            col.setProp(RPTColumn.COLUMN_ORDER, (i+1));	// order
            item = col.toString();
            if( DBReport.hasAGG( item ) && col.column_has_aggregate == 0 ) col.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);
            rep_sel_col.value.addElement( item );
            rep_col_alias.value.addElement( col.getProp(RPTColumn.COLUMN_HEADING) );
            rep_sqlcol_alias.value.addElement( col.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS) );
            rep_col_type.value.addElement( col.getDataTypeAsString() );
        }//..

        // Extra group-by columns extend GROUP BY without entering the select list. They are
        // skipped when the same expression is already grouped.
        if( extra_group_by_vector != null && extra_group_by_vector.size() > 0 ) {
            is_groupby = 1;

            for(int i = 0; i < extra_group_by_vector.size(); i++) {
                RPTColumn col = (RPTColumn) extra_group_by_vector.elementAt(i);
                item = col.toString();
                tmpStr = col.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);

                if( group_ht.get( item ) == null ) {
                    if( IsGroupByAlias() && tmpStr != null && tmpStr.trim().length() > 0 )
                        group_v.addElement( tmpStr );
                    else
                        group_v.addElement( item );
                    group_ht.put( item, item );
                }
            }
        }//..

        //
        // joins
        //
        int has_where_join = 0;

        // rep_alljoin keeps every join, plain or outer, each with its logical operator, except the
        // last one in the list. This is the text load() passes back to RPTJoin.
        if( join_vector.size() > 0 ) {
            RPTJoin jn = null;
            // Take joins J1 (plain, AND), J2 (SQL-92 outer) and J3 (plain, AND) with no
            // conditions, where lastPlainJoin() points at J3. tmp_join becomes "J1 AND J3 " and J2
            // goes to the FROM text instead.
            int last_where_join = lastPlainJoin();

            for(int i = 0; i < join_vector.size(); i++) {
                jn = (RPTJoin) join_vector.elementAt(i);

                // Plain joins go into WHERE, joined by their logical operators. The last plain join's
                // operator is written only if conditions follow, so WHERE never ends in a dangling
                // AND/OR. SQL-92 outer joins go into FROM instead, and their tables are recorded
                // so they are not listed twice.
                if( ! jn.IsSQL92OuterJoin() ) {
                    has_where_join = 1;
                    tmp_join += jn.toString() + where_sep;
                    // If conditions exist, the last plain join keeps its operator as well, giving
                    // J1 AND J3 AND followed by the conditions.
                    if( i != last_where_join )
                        tmp_join += jn.logical_op + where_sep;
                    else {
                        if( cond_vector.size() > 0 ) // has WHERE
                            tmp_join += jn.logical_op + where_sep;
                    }
                }
                else {
                    // outer joins go into FROM together with their tables
                    if( jn.table_v != null && jn.table_v.size() > 0 ) {
                        for(int j = 0; j < jn.table_v.size(); j++) {
                            tab_ht.put( ((String)jn.table_v.elementAt(j)).trim(), ((String)jn.table_v.elementAt(j)).trim() );
                        }
                    }

                    tmp_tabs = tmp_tabs + jn.toString() + " " + columns_sep;
                }
                // The operator is left off only for the last join of the whole list, which need
                // not be the last plain one.
                if( i != join_vector.size() - 1 )
                    rep_alljoin.value.addElement( jn.toString() + where_sep + jn.logical_op );
                else
                    rep_alljoin.value.addElement( jn.toString() );
            }//..
        }//..

        //=======================
        // tab
        //=======================
        for(int i = 0; i < sel_col_v.size(); i++) {
            // FROM tables come from the selected columns' table_name, each listed once. Columns of
            // a type other than 0 add nothing, and neither does any column when use_added_tab_only
            // is 1. Any selected column flagged as unique makes the query DISTINCT.
            RPTColumn col = (RPTColumn) sel_col_v.elementAt(i);
            if( rep_use_added_tab_only != 1 && col.column_type == 0 ) {
                item = col.table_name;

                if( tab_ht.get( item ) == null ) {
                    tmp_tabs = tmp_tabs + item + columns_sep;
                    rep_fromtab.value.addElement( item );
                    tab_ht.put( item, item );
                }
            }

            // denote column as unique value
            if( col.column_unique_value == 1 ) has_unique = 1;

        }//..

        //
        // where (condition)
        //
        if( cond_vector.size() > 0 ) {
            // Conditions are chained with their operators into tmp_conds, and rep_allcond keeps
            // each one with its operator except the last. A single condition with a parameter is
            // enough to make the report parameterized below.
            RPTCondition cond = null;

            for(int i = 0; i < cond_vector.size(); i++) {
                cond = (RPTCondition) cond_vector.elementAt(i);

                if( cond.has_parameter == 1 ) cond_has_param = 1;
                tmp_conds += cond.toString() + where_sep;

                // whether add 'logical_op' to 'where'
                if( i != cond_vector.size() - 1 ) {
                    tmp_conds += cond.logical_op + where_sep;
                    rep_allcond.value.addElement( cond.toString() + where_sep + cond.logical_op );
                }
                else
                    rep_allcond.value.addElement( cond.toString() );
            }//..
        }//..

        //
        // rep_having
        //
        String tmp_having = "";
        // HAVING text is built the same way, skipping null entries. It reaches the query only
        // inside the GROUP BY block below, while rep_having keeps it for save() either way.
        int having_has_param = 0;
        if( having_vector != null && having_vector.size() > 0 ) {
            RPTCondition hc = null;

            for(int ii = 0; ii < having_vector.size(); ii++) {
                hc = (RPTCondition) having_vector.elementAt(ii);

                if( hc == null ) continue;
                if( hc.has_parameter == 1 ) having_has_param = 1;

                tmp_having = tmp_having + hc.toString() + where_sep;

                // whether add 'logical_op' to 'having'
                if( ii != having_vector.size() - 1 ) {
                    tmp_having = tmp_having + hc.logical_op + where_sep;
                    rep_having.value.addElement( hc.toString() + where_sep + hc.logical_op );
                }
                else
                    rep_having.value.addElement( hc.toString() );
            }//..
        }//..

        //
        // set allunion to string and to PPL
        //
        String tmp_allunion = "";
        // A union entry that does not already start with UNION, MINUS, EXCEPT or INTERSECT
        // (checked case-insensitively after trimming) gets UNION prepended. SELECT B FROM T2
        // becomes UNION SELECT B FROM T2. rep_allunion keeps the text as entered.
        if( hasUnion() && allunion_vector != null && allunion_vector.size() > 0 ) {
            RPTCondition uv = null;

            for(int ii = 0; ii < allunion_vector.size(); ii++) {
                uv = (RPTCondition) allunion_vector.elementAt(ii);

                if( uv == null ) continue;

                String tmp_uv = uv.toString().toUpperCase().trim();
                if( tmp_uv.startsWith("UNION") || tmp_uv.startsWith("MINUS") || tmp_uv.startsWith("EXCEPT") || tmp_uv.startsWith("INTERSECT") ) {
                    tmp_allunion = tmp_allunion + uv.toString() + where_sep;
                }
                else {
                    tmp_allunion = tmp_allunion + "UNION" + where_sep + uv.toString() + where_sep; // default
                }

                rep_allunion.value.addElement( uv.toString() );
            }//..
        }//..

        // A parameter in any WHERE or HAVING condition switches the report to the parameterized
        // type and markers, which save() checks before substituting run values. Entries in
        // extra_param_name_value_ht are applied last: they replace the run value for names already
        // collected and add names not yet present.
        if( cond_has_param == 1 || having_has_param == 1 ) {
            // parameterized report
            setProp(REP_TYPE, REP_TYPE_CTR);
            setProp(REP_START, "pcross-start");
            setProp(REP_END, "para-end");

            RPTProperty parm_prop = null;

            param_name_value_ht = new Hashtable();

            for(int i = 0; i < cond_vector.size(); i++) {
                RPTCondition cond = (RPTCondition) cond_vector.elementAt(i);
                if( cond.has_parameter == 1 ) {
                    for(int j = 0; j < cond.param_list.size(); j++) {
                        RPTParameter param = (RPTParameter) cond.param_list.elementAt(j);

                        // A name already seen in a WHERE or HAVING condition is skipped. save()
                        // therefore writes one param line per name, carrying the run value of its
                        // first occurrence.
                        if( param_name_value_ht.get(param.getProp(RPTParameter.NAME)) == null ) {
                            parm_prop = new RPTProperty(1, "param", param.toString());
                            param_property_vector.addElement( parm_prop );
                            param_name_value_ht.put(param.getProp(RPTParameter.NAME), param.getProp(RPTParameter.RUN_VALUE));
                        }
                    }
                }
            }//..

            for(int i = 0; i < having_vector.size(); i++) {
                RPTCondition hcond = (RPTCondition) having_vector.elementAt(i);
                if( hcond.has_parameter == 1 ) {
                    for(int j = 0; j < hcond.param_list.size(); j++) {
                        RPTParameter param = (RPTParameter) hcond.param_list.elementAt(j);

                        if( param_name_value_ht.get(param.getProp(RPTParameter.NAME)) == null ) {
                            parm_prop = new RPTProperty(1, "param", param.toString());
                            param_property_vector.addElement( parm_prop );
                            param_name_value_ht.put(param.getProp(RPTParameter.NAME), param.getProp(RPTParameter.RUN_VALUE));
                        }
                    }
                }
            }//..

            String tmp_parm_val = null;
            Enumeration enm = extra_param_name_value_ht.keys();
            for( ; enm.hasMoreElements(); ) {
                item = (String) enm.nextElement();
                if( item != null && (tmp_parm_val = (String) extra_param_name_value_ht.get(item)) != null ) {
                    param_name_value_ht.put(item, tmp_parm_val); // override
                }
            }
        }
        else {
            // Without parameters, the plain type and markers are restored, so a report that no
            // longer has any parameter saves as a plain cross-tab again.
            setProp(REP_TYPE, REP_TYPE_CTB);
            setProp(REP_START, "cross-start");
            setProp(REP_END, "cross-end");
        }//..

        if( has_unique == 1 ) {
            rep_startqry.value.addElement( "DISTINCT" );
        }

        // The select text and the table text both end with the ", " separator, and each is passed
        // through trimLastIf with that separator before being stored.
        rep_startqry.value.addElement( RPTGlobal.trimLastIf(tmp_cols, columns_sep) );
        rep_startqry.value.addElement( "FROM" );

        // Extra FROM tables are added after the column tables, unless tab_ht has already seen
        // them.
        for(int i = 0; i < extra_from_tab.size(); i++) {
            item = ((RPTTable)extra_from_tab.elementAt(i)).toString();
            if( tab_ht.get( item ) == null ) {
                tmp_tabs += item + columns_sep;
                rep_fromtab.value.addElement( item );
            }
        }//..

        rep_startqry.value.addElement( RPTGlobal.trimLastIf(tmp_tabs, columns_sep) );

        // ROWNUM filtering is applied only for database type 0 and a non-blank limit without '-'.
        // "AND" is prepended when plain joins or conditions already occupy the WHERE clause.
        boolean use_rownum = rep_dbtype == 0 && rep_row_num != null && rep_row_num.getValue() != null && rep_row_num.getValue().trim().length() > 0 && rep_row_num.getValue().indexOf("-") == -1;
        // WHERE is opened when a plain join, a condition or a row limit exists. For database type
        // 0 with a limit of 100: no joins or conditions gives WHERE ROWNUM <= 100, and one
        // condition gives WHERE cond AND ROWNUM <= 100. Outer joins alone never open WHERE.
        if( (join_vector.size() > 0 && has_where_join == 1) || cond_vector.size() > 0 || use_rownum ) {
            rep_startqry.value.addElement( "WHERE" );
            if( join_vector.size() > 0 ) {
                rep_startqry.value.addElement( tmp_join );
            }
            if( cond_vector.size() > 0 )
                rep_startqry.value.addElement( tmp_conds );
            if( use_rownum ) {
                if( has_where_join != 1 && cond_vector.size() <= 0 ) {
                    rep_startqry.value.addElement( "ROWNUM <= " + rep_row_num.getValue() );
                }
                else {
                    rep_startqry.value.addElement( "AND ROWNUM <= " + rep_row_num.getValue() );
                }
            }
        }//..

        //
        // add GROUP BY
        //
        if( is_groupby == 1 && group_v.size() > 0 ) {
            // GROUP BY lists each entry as a separate piece, with ", " pieces between them. The
            // end_group_by_vector entries follow, then HAVING if any HAVING text was built.
            rep_startqry.value.addElement( "GROUP BY" );

            for(int i = 0; i < group_v.size(); i++) {
                rep_startqry.value.addElement( (String) group_v.elementAt(i) );
                if( i != group_v.size() - 1 ) {
                    rep_startqry.value.addElement( columns_sep );
                }
            }

            //
            // additional group by clause
            //
            if( end_group_by_vector != null && end_group_by_vector.size() > 0 ) {
                for(int i = 0; i < end_group_by_vector.size(); i++) {
                    rep_startqry.value.addElement( (String) end_group_by_vector.elementAt(i) );
                }
            }

            if( having_vector != null && having_vector.size() > 0 && tmp_having != null && tmp_having.length() > 0 ) {
                rep_startqry.value.addElement( "HAVING" );
                rep_startqry.value.addElement( tmp_having );
            }
        }//..

        // Unions and then the tail are appended last, each only when its flag from setHasUnion or
        // setHasTail is on.
        if( hasUnion() && tmp_allunion != null && tmp_allunion.length() > 0 ) {
            rep_startqry.value.addElement( tmp_allunion );
        }

        // tail
        if( hasTail() && tail_clause != null ) {
            rep_startqry.value.addElement( tail_clause.toString() );
        }
    }//..

    /**
     * Reads a report from the stream alone, with no lines supplied in a vector.
     */
    public int load(DataInputStream istr, String end_report_marker) {
        return load(istr, end_report_marker, null);
    }//..

    /**
     * Reads one report's lines and rebuilds the definition. Returns 1 on success, and 0 for a null
     * stream, an Error line or a read failure. Returns 76, 77 or 78 for a malformed loaddim,
     * loadmeas or loadmeasfmt list. Values are only gathered during the scan and are turned into
     * tables, columns, axes, measures, joins, conditions, parameters and display settings
     * afterwards, in that order. An error return therefore leaves the later groups unapplied.
     */
    public int load(DataInputStream istr, String end_report_marker, Vector report_vector) {
        if( istr == null ) return 0;
        Vector from_v = null;	//fromtab
        Vector sel_v = null;	//sel_col
        Vector heading_v = null;	//col_alias
        Vector datatype_v = null;	//col_type
        Vector bgcond_v = null;
        Vector joins_v = null;	//alljoin
        Vector conds_v = null;	//allcond
        Vector having_v = null;	//having
        Vector unions_v = null;	//allunion
        Vector param_lines_v = new Vector();
        Vector loaddim_v = null;
        Vector loadmeas_v = null;
        Vector loadmeasfmt_v = null;
        Hashtable numfmt_ht = new Hashtable();
        Vector measumm_v = null;
        int diszero = 0;
        String startbrk_str = null;
        Vector sqlcol_alias_v = null;
        Vector slabel_v = null;
        int repstyle = -1;
        int has_unique = 0;

        // Display attributes default to empty strings, which the final setProp calls skip. The
        // template defaults to none.html and so is always applied. pagenum and scolor start as
        // null.
        String[] crosstab_attributes = new String[IDX_tab_report_MAX_IDX];
        crosstab_attributes[IDX_tab_report_maxrows] = "";
        crosstab_attributes[IDX_tab_report_title_color] = "";
        crosstab_attributes[IDX_tab_report_header_color] = "";
        crosstab_attributes[IDX_tab_report_all_color] = "";
        crosstab_attributes[IDX_tab_report_row_color] = "";
        crosstab_attributes[IDX_tab_report_template] = "none.html"; // default
        crosstab_attributes[IDX_tab_report_pagenum] = null; // no default
        crosstab_attributes[IDX_tab_report_rowpages] = "";
        crosstab_attributes[IDX_tab_report_onepage] = "";
        crosstab_attributes[IDX_tab_report_border] = "";
        crosstab_attributes[IDX_tab_report_date] = "";
        crosstab_attributes[IDX_tab_report_title] = "";
        crosstab_attributes[IDX_tab_report_userdescription] = "";
        crosstab_attributes[IDX_tab_report_master_color] = "";
        crosstab_attributes[IDX_tab_report_width_adjust] = "";
        crosstab_attributes[IDX_tab_report_need_desc] = "";
        crosstab_attributes[IDX_tab_report_scolor] = null;

        Vector param_v = new Vector();

        // Lines come from report_vector until its index reaches the size captured here, and then
        // from the stream. Supplied lines are therefore consumed before any stream line.
        int local_report_vector_index = 0;
        int report_vector_size;
        if( report_vector != null && report_vector.size() != 0 )
            report_vector_size = report_vector.size();
        else
            report_vector_size = 0;

        try {
            int seen_end = 0;
            String line;

            // lines of an inner report may be passed in a vector
            if( report_vector != null && local_report_vector_index < report_vector_size ) {
                line = (String) report_vector.elementAt(local_report_vector_index++);
            }
            else {
                line = istr.readLine();
            }
            while( line != null ) {
                String tmp_str = line.trim();	// delete returns & space
                if( TraceOn() ) logMsg("load:" + tmp_str);
                // The end marker only stops the loop once isReportEnd has matched an earlier line.
                // The same text appearing before the report's end line is processed like any other
                // line. With a null marker, reading continues to the end of input.
                if( end_report_marker != null && seen_end != 0 && tmp_str.compareTo(end_report_marker) == 0 ) {
                    break;		// inner report
                }
                // A line starting with Error stops loading at once and becomes the last message,
                // before any collected value is applied.
                if( tmp_str.startsWith("Error") ) {
                    setLastMsg(tmp_str);
                    return 0;
                }

                // a matched property strips its key; the checks after it see only the value
                if( tmp_str.startsWith("loaddim") ) {
                    // substring(8) drops the 7-letter key and the one separator after it. Every
                    // other key uses the same key-length-plus-one offset, except loadmeas=, whose
                    // 9 already includes the '='.
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        // extra '|' so that both axes are split
                        loaddim_v = RPTGlobal.split(tmp_str + "|", "|");
                    }
                }//..

                // The '=' in this key keeps loadmeasfmt lines from matching here, since they also
                // start with loadmeas.
                if( tmp_str.startsWith("loadmeas=") ) {
                    tmp_str = tmp_str.substring(9);
                    if( tmp_str.length() > 0 ) {
                        loadmeas_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("loadmeasfmt") ) {
                    tmp_str = tmp_str.substring(12);
                    if( tmp_str.length() > 0 ) {
                        loadmeasfmt_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("measumm") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        measumm_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("startbrk") ) {
                    startbrk_str = tmp_str.substring(9);
                }//..

                // diszero is on only when the text after the key is exactly 1. Any other value,
                // including true, reads as off.
                if( tmp_str.startsWith("diszero") ) {
                    if( tmp_str.substring(8).trim().equals("1") )
                        diszero = 1;
                    else
                        diszero = 0;
                }//..

                // The query is read only for flags. DISTINCT between spaces marks every loaded
                // column as unique. After double spaces are reduced, a GROUP BY with WITH CUBE or
                // WITH ROLLUP restores that extra grouping clause. The text is upper-cased, so
                // none of the lower-case keys checked after it can match this line.
                if( tmp_str.startsWith("startqry") ) {
                    String query = tmp_str.substring(9).toUpperCase();

                    if( query.indexOf(" DISTINCT ") != -1 ) has_unique = 1;
                    else has_unique = 0;

                    tmp_str = RPTGlobal.string_pattern_reduce(query, "  ", " ");
                    if( tmp_str.indexOf(" GROUP BY ") != -1 ) {
                        if( tmp_str.indexOf(" WITH CUBE") != -1 ) {
                            addAdditionalGroupByClause("WITH CUBE");
                        }
                        else if( tmp_str.indexOf(" WITH ROLLUP") != -1 ) {
                            addAdditionalGroupByClause("WITH ROLLUP");
                        }
                    }
                }//..

                if( tmp_str.startsWith("fromtab") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        from_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("sel_col") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        sel_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("col_alias") ) {
                    tmp_str = tmp_str.substring(10);
                    if( tmp_str.length() > 0 ) {
                        heading_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("sqlcol_alias") ) {
                    tmp_str = tmp_str.substring(13);
                    if( tmp_str != null && tmp_str.trim().length() > 0 ) {
                        sqlcol_alias_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("col_type") ) {
                    tmp_str = tmp_str.substring(9);
                    if( tmp_str.length() > 0 ) {
                        datatype_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("rprefix") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("rsuffix") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("bgcond") ) {
                    tmp_str = tmp_str.substring(7);
                    if( tmp_str.length() > 0 ) {
                        bgcond_v = RPTGlobal.split(tmp_str, ";");
                    }
                }

                if( tmp_str.startsWith("ord_col") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("ord_asc") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("alljoin") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        joins_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("allcond") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str.length() > 0 ) {
                        conds_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("having") ) {
                    tmp_str = tmp_str.substring(7);
                    if( tmp_str.length() > 0 ) {
                        having_v = RPTGlobal.split(tmp_str, ";");
                    }
                }//..

                if( tmp_str.startsWith("allunion") ) {
                    tmp_str = tmp_str.substring(9);
                    if( tmp_str.length() > 0 ) { // delimiter '|~' since ';' may occur inside the union
                        unions_v = RPTGlobal.split(tmp_str, "|~");
                    }
                }//..

                // Every param line is kept in order and turned into an RPTParameter after the
                // scan.
                if( tmp_str.startsWith("param") ) {
                    tmp_str = tmp_str.substring(6);
                    param_lines_v.addElement( tmp_str );
                }//..

                if( tmp_str.startsWith("scolor") ) {
                    tmp_str = tmp_str.substring(7);
                    crosstab_attributes[IDX_tab_report_scolor] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("tcolor") ) {
                    tmp_str = tmp_str.substring(7);
                    crosstab_attributes[IDX_tab_report_title_color] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("hcolor") ) {
                    tmp_str = tmp_str.substring(7);
                    crosstab_attributes[IDX_tab_report_header_color] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("allcolor") ) {
                    tmp_str = tmp_str.substring(9);
                    crosstab_attributes[IDX_tab_report_all_color] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("altcolor") ) {
                    tmp_str = tmp_str.substring(9);
                    crosstab_attributes[IDX_tab_report_row_color] = new String(tmp_str);
                }//..
                // repstyle is read as an integer and applied again through setProp after the scan.
                // -1 means the line was absent.
                if( tmp_str.startsWith("repstyle") ) {
                    tmp_str = tmp_str.substring(9);
                    repstyle = Integer.parseInt(tmp_str);
                }//..

                if( tmp_str.startsWith("reptitle") ) {
                    tmp_str = tmp_str.substring(9);
                    crosstab_attributes[IDX_tab_report_title] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("pagenum") ) {
                    tmp_str = tmp_str.substring(8);
                    crosstab_attributes[IDX_tab_report_pagenum] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("repmaxrow") ) {
                    tmp_str = tmp_str.substring(10);
                    crosstab_attributes[IDX_tab_report_maxrows] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("template") ) {
                    tmp_str = tmp_str.substring(9);
                    crosstab_attributes[IDX_tab_report_template] = new String(tmp_str.trim());
                }//..
                if( tmp_str.startsWith("rowpages") ) {
                    tmp_str = tmp_str.substring(9);
                    crosstab_attributes[IDX_tab_report_rowpages] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("onepage") ) {
                    tmp_str = tmp_str.substring(8);
                    crosstab_attributes[IDX_tab_report_onepage] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("taborder") ) {
                    tmp_str = tmp_str.substring(9);
                    crosstab_attributes[IDX_tab_report_border] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("repdate") ) {
                    tmp_str = tmp_str.substring(8);
                    crosstab_attributes[IDX_tab_report_date] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("description") ) {
                    tmp_str = tmp_str.substring(12);
                    crosstab_attributes[IDX_tab_report_userdescription] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("mcolor") ) {
                    tmp_str = tmp_str.substring(7);
                    crosstab_attributes[IDX_tab_report_master_color] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("widthadjust") ) {
                    tmp_str = tmp_str.substring(12);
                    crosstab_attributes[IDX_tab_report_width_adjust] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("needesc") ) {
                    tmp_str = tmp_str.substring(8);
                    crosstab_attributes[IDX_tab_report_need_desc] = new String(tmp_str);
                }//..
                if( tmp_str.startsWith("metainfo") ) {
                    tmp_str = tmp_str.substring(9);
                    if( tmp_str.length() > 0 ) {
                        this.addMetaInfo(new String(tmp_str));
                    }
                }//..

                if( tmp_str.startsWith("office97") ) {
                    tmp_str = tmp_str.substring(9);
                    if( tmp_str != null && tmp_str.trim().length() > 0 ) this.setProp(REP_OFFICE97, new String(tmp_str.trim()));
                }//..
                if( tmp_str.startsWith("showpar") ) {
                    tmp_str = tmp_str.substring(8);
                    if( tmp_str != null && tmp_str.trim().length() > 0 ) this.setProp(REP_SHOWPAR, new String(tmp_str.trim()));
                }//..

                if( tmp_str.startsWith("slabel") ) {
                    // With two breaking columns, the line carries three entries: two break labels,
                    // then the grand total.
                    tmp_str = tmp_str.substring(7);
                    if( tmp_str.length() > 0 ) {
                        // A ';' is added only when the line ends without one, so the final entry
                        // is kept once. The last entry is the grand total label.
                        slabel_v = RPTGlobal.split(RPTGlobal.trimLastIf(tmp_str, ";") + ";", ";");
                    }
                }//..

                if( isReportEnd(tmp_str) ) {
                    seen_end = 1;
                }

                if( report_vector != null && local_report_vector_index < report_vector_size )
                    line = (String) report_vector.elementAt(local_report_vector_index++);
                else
                    line = istr.readLine();

            }//..
        }
        catch(IOException e) {
            // A read failure is printed and stored as the last message, and returns 0 without
            // applying anything collected.
            System.out.println("Error: " + e.toString());
            setLastMsg(e.toString());
            return 0;
        }

        // Tables listed in fromtab are added first, trimmed, skipping empty entries.
        if( from_v != null && from_v.size() > 0 )	{
            for(int i = 0; i < from_v.size(); i++) {
                String tab_str = (String) from_v.elementAt(i);

                if( tab_str.length() > 0 ) {
                    addTable( tab_str.trim() );
                }
            }
        }

        int has_same_size_headings = 0;
        int has_same_size_datatypes = 0;
        int has_same_size_sqlcol_alias = 0;

        // Rebuilds the plain columns from sel_col by position. Headings, SQL aliases and data
        // types come only from lists whose length matches sel_col. Otherwise the defaults apply:
        // no heading, no alias and data type 1.
        if( sel_v != null && sel_v.size() > 0 ) {

            if( heading_v != null && heading_v.size() == sel_v.size() ) {
                has_same_size_headings = 1;
            }

            if( datatype_v != null && datatype_v.size() == sel_v.size() ) {
                has_same_size_datatypes = 1;
            }

            if( sqlcol_alias_v != null && sqlcol_alias_v.size() == sel_v.size() )
                has_same_size_sqlcol_alias = 1;

            for(int i = 0; i < sel_v.size(); i++) {

                String col_str = ((String) sel_v.elementAt(i)).trim();

                if( col_str != null && col_str.length() > 0 ) {

                    int data_type = 1; // default
                    if( has_same_size_datatypes == 1 ) {
                        String type_str = ((String) datatype_v.elementAt(i)).trim();
                        // Only DATE and VARCHAR2 are recognized. Any other type text, or a missing
                        // type list, gives data type 1, the type addMeasureColumn accepts for
                        // every aggregate.
                        if( type_str.equals("DATE") )
                            data_type = 2;
                        else if( type_str.equals("VARCHAR2") )
                            data_type = 0;
                        else
                            data_type = 1;
                    }

                    RPTColumn col = null;

                    String heading = null;
                    if( has_same_size_headings == 1 )
                        heading = ((String) heading_v.elementAt(i)).trim();

                    String sql_alias = "";
                    if( has_same_size_sqlcol_alias == 1 )
                        sql_alias = ((String) sqlcol_alias_v.elementAt(i)).trim();

                    int tmp_p = col_str.lastIndexOf(".");
                    // Dotted plain names are split at the last '.'. EMP.SAL becomes table EMP and
                    // column SAL, and SCOTT.EMP.SAL becomes table SCOTT.EMP and column SAL.
                    // Expressions and undotted names stay whole, and so does every name when
                    // column-as-expression is on.
                    if( col_str != null && ! isExpression(col_str) && tmp_p != -1 && (rep_column_as_expression == 0) ) {
                        col = new RPTColumn(col_str.substring(0, tmp_p), col_str.substring(tmp_p+1, col_str.length()), data_type);
                    }
                    else {
                        col = new RPTColumn(col_str, data_type);
                    }

                    if( heading != null && heading.length() > 0 ) col.setProp(RPTColumn.COLUMN_HEADING, heading);

                    if( sql_alias != null && sql_alias.length() > 0 ) col.setProp(RPTColumn.COLUMN_SQLCOL_ALIAS, sql_alias);

                    if( DBReport.hasAGG(col.toString()) ) col.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

                    // unique values
                    if( has_unique == 1 ) col.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);

                    // Columns go through addColumn, so the loaddim entries below can find them by
                    // expression with getColumn.
                    if( col != null ) this.addColumn(col);
                }
            }//..
        }//..

        // loaddim may hold at most two '|'-separated parts, vertical then horizontal, each an even
        // list of expression and heading; anything else returns 76. An expression that matches a
        // loaded select column reuses that column with the new heading. Otherwise a new column of
        // data type 1 is made.
        if( loaddim_v != null && loaddim_v.size() > 0 ) {

            // vertical and horizontal axis
            if( loaddim_v.size() > 2 ) {
                return 76;
            }

            for(int i = 0; i < loaddim_v.size() && (i == 0 || i == 1); i++) {
                Vector ld_v = RPTGlobal.split((String) loaddim_v.elementAt(i), ";");

                int ld_size = ld_v.size();
                if( ld_size % 2 != 0 ) {
                    return 76;
                }

                for(int j = 0; j < ld_size; j += 2) {
                    String col_name = (String) ld_v.elementAt(j);
                    String heading = (String) ld_v.elementAt(j+1);

                    RPTColumn loaddim_col = getColumn(col_name);

                    if( loaddim_col != null ) {
                        // set new col heading
                        loaddim_col.setProp(RPTColumn.COLUMN_HEADING, heading);

                        if( i == 0 ) addVerticalAxisColumn( loaddim_col );
                        else if( i == 1 ) addHorizontalAxisColumn( loaddim_col );
                    }
                    else {
                        // not related to a select column
                        int tmp_p;
                        RPTColumn col = null;

                        if( ! isExpression(col_name) && (tmp_p = col_name.lastIndexOf(".")) != -1 ) {
                            col = new RPTColumn(col_name.substring(0, tmp_p), col_name.substring(tmp_p+1, col_name.length()), 1);
                        }
                        else {
                            col = new RPTColumn(col_name, 1);
                        }

                        // set new col heading
                        col.setProp(RPTColumn.COLUMN_HEADING, heading);

                        if( i == 0 )
                            addVerticalAxisColumn(col);
                        else if( i == 1 )
                            addHorizontalAxisColumn(col);
                    }
                }//..
            }//..
        }//..

        //
        // vertical break
        //
        if( vertical_column_vector != null && vertical_column_vector.size() > 0 ) {
            // Only the count before the first ';' of startbrk is used. 3;1;1;1; marks the first
            // three vertical columns as breaking, capped at the axis length. A count that cannot
            // be parsed is ignored.
            if( startbrk_str != null ) {
                int idx = startbrk_str.indexOf(";");
                if( idx != -1 ) {
                    try {
                        int num = Integer.parseInt( startbrk_str.substring(0, idx) );
                        if( num > 0 ) {
                            for(int j = 0; j < num && j < vertical_column_vector.size(); j++) {
                                RPTColumn xcol = (RPTColumn) vertical_column_vector.elementAt(j);
                                xcol.setVerticalAxisBreak(true);
                            }
                        }
                    }
                    catch(NumberFormatException NFE) {}
                }
            }

            // break sum labels; the last entry is the grand total label
            if( slabel_v != null && slabel_v.size() > 1) {
                // Break labels go to the breaking columns in axis order, keeping the last slabel
                // entry back. With entries Region sum|1, Country sum|1 and Grand Total|1 and two
                // breaking columns, the first column gets Region sum|1 and the second Country
                // sum|1. Fewer than two entries assigns no break labels.
                int label_idx = 0;
                int label_cnt = slabel_v.size();
                for (int j = 0; j < vertical_column_vector.size(); j++) {
                    RPTColumn col = (RPTColumn) vertical_column_vector.elementAt(j);
                    if( col.isVerticalAxisBreak() ) {
                        try {
                            if( label_idx < label_cnt-1 )
                                col.setVerticalBreakSumLabel( (String) slabel_v.elementAt(label_idx++) );
                        }
                        catch(Exception EX) {}
                    }
                }
            }//..
        }//..

        //
        // grand total label
        //
        if( slabel_v != null && slabel_v.size() >= 1 ) {
            // The last slabel entry sets the grand total label and append flag through
            // setGrandTotolLabel. A blank entry keeps the current values.
            String grandTotalStr = (String) slabel_v.elementAt(slabel_v.size()-1);
            if( grandTotalStr.trim().length() > 0 ) {
                setGrandTotolLabel(grandTotalStr);
            }
        }

        if( loadmeasfmt_v != null && loadmeasfmt_v.size() > 0 ) {
            int fmt_size = loadmeasfmt_v.size();

            // must have even number of entries
            if( fmt_size % 2 != 0 ) {
                // An odd count returns 78 before any measure, join or condition is added.
                return 78;
            }

            // Maps each measure expression to a format mask taken from a "measure;maskName" pair.
            // An unknown mask name is left out, so its measure gets a null format.
            for(int i = 0; i < fmt_size; i += 2) {
                String meas_str = (String) loadmeasfmt_v.elementAt(i);
                String sd = (String) loadmeasfmt_v.elementAt(i+1);
                String mask = (String) RPTGlobal.mask_ht.get(sd);
                if( mask != null )
                    numfmt_ht.put(meas_str, mask);
            }

        }//..

        // Each expression-and-label pair becomes a measure. trimAGG supplies the column text and
        // whichTypeOfAGG the aggregate, which defaults to sum. The format is whatever numfmt_ht
        // holds for the full expression. If trimAGG yields EMP.SAL, the column is split into table
        // EMP and column SAL. Pairs whose column text is null are skipped, and an odd count
        // returns 77.
        if( loadmeas_v != null && loadmeas_v.size() > 0 ) {
            int lm_size = loadmeas_v.size();

            if( lm_size % 2 != 0 ) {
                return 77;
            }

            for(int i = 0; i < lm_size; i += 2) {

                String meas_str = (String) loadmeas_v.elementAt(i);	// e.g. sum(col)
                String meas_label = (String) loadmeas_v.elementAt(i+1);	// heading
                String col_name = trimAGG( meas_str );
                String agg_name = whichTypeOfAGG( meas_str );

                if( col_name != null ) {
                    int tmp_p;
                    RPTColumn col = null;

                    if( ! isExpression(col_name) && (tmp_p = col_name.lastIndexOf(".")) != -1 ) {
                        col = new RPTColumn(col_name.substring(0, tmp_p), col_name.substring(tmp_p+1, col_name.length()), 1);
                    }
                    else {
                        col = new RPTColumn(col_name, 1);
                    }

                    // The rebuilt column always has data type 1, so addMeasureColumn accepts it
                    // for any aggregate.
                    if( agg_name != null )
                        addMeasureColumn(agg_name, col, meas_label, (String) numfmt_ht.get(meas_str), null, null, null);
                    else
                        addMeasureColumn("sum", col, meas_label, (String) numfmt_ht.get(meas_str), null, null, null);
                }
            }//..
        }//..

        // Sum types, and below them conditional formats, are matched to measures by position.
        // Entries beyond the measure count are ignored.
        if( measumm_v != null && measumm_v.size() > 0 && measure_column_vector != null && measure_column_vector.size() > 0 ){
            int ms_size = measure_column_vector.size();
            for(int i = 0; i < measumm_v.size(); i++) {
                String sum_type = (String) measumm_v.elementAt(i);

                if( i < ms_size ) {
                    RPTSummary the_summary = (RPTSummary) measure_column_vector.elementAt(i);
                    the_summary.setVHSumType( sum_type );
                }
            }
        }

        if( bgcond_v != null && bgcond_v.size() > 0 && measure_column_vector != null && measure_column_vector.size() > 0 ) {
            int ms_size = measure_column_vector.size();
            for(int i = 0; i < bgcond_v.size(); i++) {
                String cond_str = (String) bgcond_v.elementAt(i);

                if( i < ms_size ) {
                    RPTSummary the_summary = (RPTSummary) this.measure_column_vector.elementAt(i);
                    (the_summary.getColumn()).setConditionalFormat(cond_str);
                }
            }
        }

        // Joins, WHERE conditions and HAVING conditions are recreated from their saved texts,
        // trimmed, skipping blank entries.
        if( joins_v != null && joins_v.size() > 0 ) {
            for(int i = 0; i < joins_v.size(); i++) {
                String join_str = (String) joins_v.elementAt(i);

                if( join_str != null && join_str.trim().length() > 0 ) {
                    this.addJoin( new RPTJoin(join_str.trim()) );
                }
            }
        }//..

        if( conds_v != null && conds_v.size() > 0 ) {
            for(int i = 0; i < conds_v.size(); i++) {
                String cond_str = (String) conds_v.elementAt(i);

                if( cond_str != null && cond_str.trim().length() > 0 ) {
                    this.addCondition( new RPTCondition(cond_str.trim(), true) );
                }
            }
        }//..

        if( having_v != null && having_v.size() > 0 ) {
            for(int i = 0; i < having_v.size(); i++) {
                String having_str = (String) having_v.elementAt(i);

                if( having_str != null && having_str.trim().length() > 0 ) {
                    this.addHaving( new RPTCondition(having_str.trim(), true) );
                }
            }
        }//..

        // Any non-blank union entry turns unions on, because make() ignores the union list while
        // the flag is off. The entry is added untrimmed.
        if( unions_v != null && unions_v.size() > 0 ) {
            for(int i = 0; i < unions_v.size(); i++) {
                String union_str = (String) unions_v.elementAt(i);

                if( union_str != null && union_str.trim().length() > 0 ) {
                    this.addUnion( union_str );
                    this.setHasUnion(true);
                }
            }
        }//..

        if( param_lines_v != null ) {
            for(int i = 0; i < param_lines_v.size(); i++) {
                String str = (String) param_lines_v.elementAt(i);
                param_v.addElement( new RPTParameter(str, 0) );
            }
        }

        // attach parameters to the conditions referring to them
        for(int i = 0; i < param_v.size(); i++) {
            // Parameters are attached by plain substring search on condition text. Every condition
            // or HAVING clause whose text contains the parameter name receives it, so one
            // parameter can attach to several conditions.
            RPTParameter param = (RPTParameter) param_v.elementAt(i);
            String param_name = param.getProp(RPTParameter.NAME);
            for(int j = 0; j < cond_vector.size(); j++) {
                RPTCondition cond = (RPTCondition) cond_vector.elementAt(j);
                if( cond.toString().indexOf(param_name) != -1 ) {
                    cond.addParam(param);
                }
            }
            for(int j = 0; j < having_vector.size(); j++) {
                RPTCondition hcond = (RPTCondition) having_vector.elementAt(j);
                if( hcond.toString().indexOf(param_name) != -1 ) {
                    hcond.addParam(param);
                }
            }
        }

        //
        // maxrows, color etc.
        //
        if( crosstab_attributes[IDX_tab_report_title_color] != null && crosstab_attributes[IDX_tab_report_title_color].length() > 0 ) setProp(REP_TCOLOR, crosstab_attributes[IDX_tab_report_title_color]);
        // Display attributes are applied only when non-empty, after every column and condition is
        // in place. rowpages is applied before onepage, so when both lines are present onepage
        // wins and clears rowpages.
        if( crosstab_attributes[IDX_tab_report_header_color] != null && crosstab_attributes[IDX_tab_report_header_color].length() > 0 ) setProp(REP_HCOLOR, crosstab_attributes[IDX_tab_report_header_color]);
        if( crosstab_attributes[IDX_tab_report_all_color] != null && crosstab_attributes[IDX_tab_report_all_color].length() > 0 ) setProp(REP_ALLCOLOR, crosstab_attributes[IDX_tab_report_all_color]);
        if( crosstab_attributes[IDX_tab_report_row_color] != null && crosstab_attributes[IDX_tab_report_row_color].length() > 0 ) setProp(REP_ALTCOLOR, crosstab_attributes[IDX_tab_report_row_color]);
        if( crosstab_attributes[IDX_tab_report_scolor] != null && crosstab_attributes[IDX_tab_report_scolor].length() > 0 ) setProp(REP_SCOLOR, crosstab_attributes[IDX_tab_report_scolor]);

        if( repstyle != -1 ) setProp(REP_REPSTYLE, repstyle);

        if( crosstab_attributes[IDX_tab_report_title] != null && crosstab_attributes[IDX_tab_report_title].length() > 0 ) setProp(REP_REPTITLE, crosstab_attributes[IDX_tab_report_title]);
        if( crosstab_attributes[IDX_tab_report_template] != null && crosstab_attributes[IDX_tab_report_template].length() > 0 ) addTemplate(crosstab_attributes[IDX_tab_report_template]);
        if( crosstab_attributes[IDX_tab_report_pagenum] != null && crosstab_attributes[IDX_tab_report_pagenum].length() > 0 ) setProp(REP_PAGENUM, crosstab_attributes[IDX_tab_report_pagenum]);
        // repmaxrow goes through setProp, which also derives the ROWNUM limit from it when it has
        // no '-'.
        if( crosstab_attributes[IDX_tab_report_maxrows] != null && crosstab_attributes[IDX_tab_report_maxrows].length() > 0 ) setProp(REP_REPMAXROW, crosstab_attributes[IDX_tab_report_maxrows]);

        if( crosstab_attributes[IDX_tab_report_rowpages] != null && crosstab_attributes[IDX_tab_report_rowpages].length() > 0 ) setProp(REP_ROWPAGES, crosstab_attributes[IDX_tab_report_rowpages]);
        if( crosstab_attributes[IDX_tab_report_onepage] != null && crosstab_attributes[IDX_tab_report_onepage].length() > 0 ) setProp(REP_ONEPAGE, crosstab_attributes[IDX_tab_report_onepage]);
        if( crosstab_attributes[IDX_tab_report_border] != null && crosstab_attributes[IDX_tab_report_border].length() > 0 ) setProp(REP_TABORDER, crosstab_attributes[IDX_tab_report_border]);
        if( crosstab_attributes[IDX_tab_report_date] != null && crosstab_attributes[IDX_tab_report_date].length() > 0 ) setProp(REP_REPDATE, crosstab_attributes[IDX_tab_report_date]);
        if( crosstab_attributes[IDX_tab_report_userdescription] != null && crosstab_attributes[IDX_tab_report_userdescription].length() > 0 ) setProp(REP_DESCRIPTION, crosstab_attributes[IDX_tab_report_userdescription]);
        if( crosstab_attributes[IDX_tab_report_master_color] != null && crosstab_attributes[IDX_tab_report_master_color].length() > 0 ) setProp(REP_MCOLOR, crosstab_attributes[IDX_tab_report_master_color]);
        if( crosstab_attributes[IDX_tab_report_width_adjust] != null && crosstab_attributes[IDX_tab_report_width_adjust].length() > 0 ) setProp(REP_WIDTHADJUST, crosstab_attributes[IDX_tab_report_width_adjust]);
        if( crosstab_attributes[IDX_tab_report_need_desc] != null && crosstab_attributes[IDX_tab_report_need_desc].length() > 0 ) setProp(REP_NEEDESC, crosstab_attributes[IDX_tab_report_need_desc]);

        // diszero is applied only when the line was 1. Otherwise load() leaves the property as it
        // was, and getProp reports 0 while it is unset.
        if( diszero == 1 ) setProp(REP_DISZERO, 1);

        return 1;
    }//..

    /**
     * Returns a property as text, using the same ids setProp takes. Numeric fields are formatted
     * as decimal strings and RPTProperty values come from getValue. Unset properties give null,
     * except widthadjust, which defaults to 1, and diszero, office97 and showpar, which default to
     * 0. Unknown ids give null.
     */
    public String getProp(int which) {
        switch(which) {
            // common properties
            case REP_TYPE:					// type
            case DBReport.REP_TYPE:
                return Integer.toString(rep_type);
            case REP_VERSION:					// vsn
            case DBReport.REP_VERSION:
                return( (rep_version != null) ? rep_version.getValue() : null );
            case REP_DBTYPE:					// dbtype
            case DBReport.REP_DBTYPE:
                return Integer.toString(rep_dbtype);
            case REP_DBUSER:					// dbuser
            case DBReport.REP_DBUSER:
                return rep_dbuser;
            case REP_PASSWD:					// passwd
            case DBReport.REP_PASSWD:
                return rep_passwd;
            case REP_CONNSTR:					// conn
            case DBReport.REP_CONNSTR:
                return rep_connstr;
            case REP_INFOHOME:
            case DBReport.REP_INFOHOME:
                return rep_infohome;
            case REP_VHOME:
            case DBReport.REP_VHOME:
                return rep_vhome;
            case REP_HTTPHOST:
            case DBReport.REP_HTTPHOST:
                return rep_httphost;
            case REP_GIF:
            case DBReport.REP_GIF:
                return Integer.toString(rep_gif);
            case REP_INFOSRV_HOST:
            case DBReport.REP_INFOSRV_HOST:
                return rep_infosrv_host;
            case REP_INFOSRV_PORT:
            case DBReport.REP_INFOSRV_PORT:
                return Integer.toString(rep_infosrv_port);
            case REP_PLUSER:
            case DBReport.REP_PLUSER:
                return rep_pluser;
            case REP_OUTPUT_OPTION:
            case DBReport.REP_OUTPUT_OPTION:
                return Integer.toString(rep_output_option);
            case REP_COLUMN_AS_EXPRESSION:
                return Integer.toString(rep_column_as_expression);
            case REP_USE_ADDED_TAB_ONLY:
                return Integer.toString(rep_use_added_tab_only);
            case REP_OUTNAME:
            case DBReport.REP_OUTNAME:
                return rep_outname;
            case REP_PREVIEW:
            case DBReport.REP_PREVIEW:
                return Integer.toString(rep_preview);
            case REP_NEEDESC:
                return (rep_needesc != null) ? rep_needesc.getValue() : null;
            case REP_DESCRIPTION:
                return (rep_description != null) ? rep_description.getValue() : null;
            case REP_REPTITLE:					// reptitle
                return (rep_reptitle != null) ? rep_reptitle.getValue() : null;
            case REP_REPSTYLE:					// repstyle
                return (rep_repstyle != null) ? rep_repstyle.getValue() : null;
            case REP_TCOLOR:					// tcolor
                return (rep_tcolor != null) ? rep_tcolor.getValue() : null;
            case REP_HCOLOR:					// hcolor
                return (rep_hcolor != null) ? rep_hcolor.getValue() : null;
            case REP_ALLCOLOR:					// allcolor
                return (rep_allcolor != null) ? rep_allcolor.getValue() : null;
            case REP_ALTCOLOR:					// altcolor
                return (rep_altcolor != null) ? rep_altcolor.getValue() : null;
            case REP_MCOLOR:					// mcolor
                return (rep_mcolor != null) ? rep_mcolor.getValue() : null;
            case REP_SCOLOR:					// scolor
                return (rep_scolor != null) ? rep_scolor.getValue() : null;
            case REP_PAGENUM:					// pagenum
                return (rep_pagenum != null) ? rep_pagenum.getValue() : null;
            case REP_ROWPAGES:					// rowpages
                return (rep_rowpages != null) ? rep_rowpages.getValue() : null;
            case REP_REPDATE:					// repdate
                return (rep_repdate != null) ? rep_repdate.getValue() : null;
            case REP_REPMAXROW:				// repmaxrow
                return (rep_repmaxrow != null) ? rep_repmaxrow.getValue() : null;
            case REP_ONEPAGE:					// onepage
                return (rep_onepage != null) ? rep_onepage.getValue() : null;
            case REP_TABORDER:					// taborder
                return (rep_taborder != null) ? rep_taborder.getValue() : null;
            case REP_WIDTHADJUST:
                return (rep_widthadjust != null) ? rep_widthadjust.getValue() : "1";
            case REP_DISZERO:
                return ((rep_diszero != null) ? rep_diszero.getValue() : "0");
            case REP_OFFICE97:
                return ((rep_office97 != null) ? rep_office97.getValue() : "0");
            case REP_SHOWPAR:
                return ((rep_showpar != null) ? rep_showpar.getValue() : "0");
            default:
                return null;
        }
    }//..

}//..
