/*
 * Holds one report definition: the SQL pieces (columns, tables, joins, conditions, grouping,
 * having, unions, ordering), break levels with their summaries and formulas, report-level
 * summaries, and display settings kept as RPTProperty entries. A definition is filled in one of
 * three ways: by setProp and the add methods, by addSQL followed by parse, which splits an SQL
 * statement into those pieces, or by load, which reads a key=value spec from a line source. make
 * rebuilds every output property from that state, composes the final query text in rep_startqry
 * and decides whether the report is parameterized; save calls make and then appends the properties
 * to a caller's vector in a fixed order. Break specs staged by addBreakSpec take effect only in
 * parse, and breaks must be created in level order, because make numbers levels by their position
 * in break_vector and not by id.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Report extends DBReport implements RPTMap, DBReportable
{
    /**
     * Report-level summaries and formulas, in the order addReportSummary and addReportFormula
     * accepted them. make gives each of them break level 0 and lists them after all break
     * summaries. getAllReportSummary hands out this same vector.
     */
    Vector rep_summary = new Vector();
    /**
     * Label per summary type for report-level summaries. The constructor seeds the five built-in
     * types with the string "null", which this class uses to mean no label, so make finds a value
     * for those types even when no label was given. A later labelled summary of a type replaces
     * the entry for every report summary of that type.
     */
    Hashtable rep_summary_slabel_ht = new Hashtable();
    /**
     * Names of every column already used as a break column, on any level. addBreak checks it
     * before adding, so a column name can break on one level only. It is keyed by column_name
     * alone, so same-named columns from different tables also collide.
     */
    Hashtable all_level_break_ht = new Hashtable();
    /**
     * Select-list positions, as decimal text, staged by addBreakSpec across all break ids. Each
     * position can be staged once.
     */
    Hashtable imp_all_break_spec_ht = new Hashtable();
    /**
     * Break specs staged by addBreakSpec, one RPTBreakSpec per break id in first-use order. parse
     * hands their text to the SQL parser and, once the columns exist, turns each staged position
     * into a real break through addBreak.
     */
    Vector imp_break_spec_vector = new Vector();

    /**
     * Property ids for setProp and getProp. Where a branch also tests the DBReport constant of the
     * same name, either id selects that branch.
     */
    public final static int REP_TYPE = 0;
    public final static int REP_START = 1;
    public final static int REP_END = 2;
    public final static int REP_VERSION = 3;
    public final static int REP_DBTYPE = 4;
    public final static int REP_REPTITLE = 5;
    public final static int REP_REPSTYLE = 6;
    public final static int REP_TCOLOR = 7;
    public final static int REP_HCOLOR = 8;
    public final static int REP_ALLCOLOR = 9;
    public final static int REP_ALTCOLOR = 10;
    public final static int REP_PAGENUM = 11;
    public final static int REP_ROWPAGES = 12;
    public final static int REP_REPDATE = 13;
    public final static int REP_REPMAXROW = 14;
    public final static int REP_ONEPAGE = 15;
    public final static int REP_TABORDER = 16;
    public final static int REP_DBUSER = 17;
    public final static int REP_PASSWD = 18;
    public final static int REP_CONNSTR = 19;
    public final static int REP_INFOHOME = 20;
    public final static int REP_VHOME = 21;
    public final static int REP_HTTPHOST = 22;
    public final static int REP_GIF = 23;
    public final static int REP_INFOSRV_HOST = 24;
    public final static int REP_INFOSRV_PORT = 25;
    public final static int REP_PLUSER = 26;
    public final static int REP_OUTPUT_OPTION = 27;
    public final static int REP_NEEDESC = 28;
    public final static int REP_DESCRIPTION = 29;
    public final static int REP_MCOLOR = 30;
    public final static int REP_WIDTHADJUST = 31;
    public final static int REP_DRILL = 32;
    public final static int REP_ROW_NUM = 33;
    public final static int REP_COLUMN_AS_EXPRESSION = 34;
    public final static int REP_USE_ADDED_TAB_ONLY = 35;

    /**
     * Ids 36 to 42 continue the sequence. REP_OUTNAME and REP_PREVIEW also accept their DBReport
     * counterparts.
     */
    public final static int REP_OUTNAME = 36;
    public final static int REP_PREVIEW = 37;
    public final static int REP_SCOLOR = 38;
    public final static int REP_PMFILE = 39;
    public final static int REP_HINSIDE = 40;
    public final static int REP_OFFICE97 = 41;
    public final static int REP_SHOWPAR = 42;

    /**
     * Named output entries that setProp creates. For these a null field means save leaves the
     * entry out of the output.
     */
    RPTProperty			rep_reptitle;
    RPTProperty			rep_repstyle;
    RPTProperty			rep_drill;
    RPTProperty         rep_tcolor;
    RPTProperty         rep_hcolor;
    RPTProperty         rep_allcolor;
    RPTProperty         rep_altcolor;
    RPTProperty         rep_mcolor;
    RPTProperty         rep_scolor;
    
    /**
     * pagenum, onepage, taborder and widthadjust are also created by setProp. rep_onepage and
     * rep_rowpages exclude each other: setting one clears the other.
     */
    RPTProperty         rep_pagenum;
    RPTProperty         rep_onepage;
    RPTProperty         rep_taborder;
    RPTProperty         rep_widthadjust;
    /**
     * Every entry from here down is recreated empty by init, which make calls first. These fields
     * therefore hold only values derived in the most recent make and never accumulate across
     * calls.
     */
    RPTProperty         rep_datefmt;
    RPTProperty         rep_numfmt;
    RPTProperty         rep_col_format;
    RPTProperty         rep_rsuffix;
    RPTProperty         rep_rprefix;
    RPTProperty         rep_bgcond;
    RPTProperty         rep_startbrk;
    RPTProperty         rep_startfun;
    RPTProperty         rep_repformat;
    RPTProperty         rep_replevel;
    RPTProperty         rep_levelexist;
    RPTProperty			rep_substyle;
    RPTProperty			rep_ntiers;

    
    // sub-style
    boolean SubStyleExists = false;
    /**
     * A single sub-style slot, written by setBreakSubStyle and reset by removeAllBreakSubStyle.
     * Only the style has an initializer, so the break id starts at the int default 0 and the style
     * at 4. make encodes the slot as the substyle and ntiers entries.
     */
    int SubStyle_brk_id, SubStyle_report_style = 4;
    boolean SubStyle_secured_ntier = false;

    public boolean hasSubStyle()
    {
        return SubStyleExists;
    }

    /**
     * Only one sub-style is kept, so the "first" one is the one most recently set. Each successful
     * setBreakSubStyle overwrites it.
     */
    public int getFirstSubStyleBreakID()
    {
        return SubStyle_brk_id;
    }

    public int getFirstSubStyleReportStyle()
    {
        return SubStyle_report_style;
    }

    public boolean getFirstSubStyleSecurityOption()
    {
        return SubStyle_secured_ntier;
    }

    // indexes of the values collected while loading a report spec
    final static int IDX_tab_report_maxrows = 0; 
    final static int IDX_tab_report_title_color = 1; 
    final static int IDX_tab_report_header_color = 2; 
    final static int IDX_tab_report_all_color = 3; 
    final static int IDX_tab_report_row_color = 4; 
    final static int IDX_tab_report_template = 5; 
    final static int IDX_tab_report_pagenum = 6; 
    final static int IDX_tab_report_rowpages = 7; 
    final static int IDX_tab_report_onepage = 8; 
    final static int IDX_tab_report_border = 9; 
    final static int IDX_tab_report_date = 10; 
    final static int IDX_tab_report_title = 11; 
    final static int IDX_tab_report_userdescription = 12; 
    final static int IDX_tab_report_master_color = 13; 
    final static int IDX_tab_report_width_adjust = 14; 
    final static int IDX_tab_report_need_desc = 15; 
    final static int IDX_tab_report_substyle = 16;
    final static int IDX_tab_report_ntier = 17; 
    final static int IDX_tab_report_scolor = 18;
    final static int IDX_tab_report_tbfmt = 19;
    final static int IDX_tab_report_pmfile = 20;
    /**
     * Used as the length of the tab_report array in load. A new index must be smaller than this
     * value and must get its start value where load fills the array.
     */
    final static int IDX_tab_report_MAX_IDX = 21;  // must be the last one

    //
    // constructor

    public Report()
    {
        // The type value is parsed with Integer.parseInt, so it must be decimal text. init is not
        // run here, so the properties it creates stay null until make runs; save always calls make
        // first.
        setProp(REP_TYPE, REP_TYPE_RPT);
        setProp(REP_START, "report-start");
        setProp(REP_END, "report-end");
        setProp(REP_VERSION, "SpaceSQLAPI");
        // Seeds the five built-in summary types with the no-label sentinel. r_formula is not
        // seeded.
        rep_summary_slabel_ht.put("r_sum", "null");
        rep_summary_slabel_ht.put("r_avg", "null");
        rep_summary_slabel_ht.put("r_count", "null");
        rep_summary_slabel_ht.put("r_max", "null");
        rep_summary_slabel_ht.put("r_min", "null");

        // Starts with no union and no tail clause. parse resets both again and sets them only when
        // the statement contains them.
        setHasUnion(false);
        setHasTail(false);

        // Same default template that load assumes when a spec names none.
        addTemplate("none.html");
        initHtmlTableFormatting();
    }

    //
    // exported methods

    public int setProp(int i, String val)
    {
        // Each branch tests this class's id and, for shared settings, the DBReport id with the
        // same name, so either numbering reaches it.
        if ((i==REP_TYPE)||(i==DBReport.REP_TYPE))
        {
            rep_type=Integer.parseInt(val);
            return 1;
        }

        if ((i==REP_START)||(i==DBReport.REP_START))
        {
            // save compares the rep_start and rep_end text with para-start and para-end. make
            // switches them between those values and report-start/report-end on every call, so
            // values set here are replaced at the next make.
            rep_start = new RPTProperty(0, val);
            return 1;
        }

        if ((i==REP_END)||(i==DBReport.REP_END))
        {
            rep_end = new RPTProperty(0, val);
            return 1;
        }

        if ((i==REP_VERSION)||(i==DBReport.REP_VERSION))
        {
            // save writes the version entry only when output_option is 0.
            rep_version = new RPTProperty(1, "vsn", val);
            return 1;
        }

        if ((i==REP_DBTYPE)||(i==DBReport.REP_DBTYPE))
        {
            rep_dbtype = Integer.parseInt(val);
            return 1;
        }

        if (i==REP_REPTITLE)
        {
            rep_reptitle=new RPTProperty(1, "reptitle", val);
            return 1;
        }

        // Maps a style given as a number or a name to its code. Number 5, or the name Drill-Down
        // in any case, switches to drill mode: rep_drill becomes 1 and rep_repstyle is cleared, so
        // getProp(REP_REPSTYLE) then returns null. Names are matched after trim and without regard
        // to case, and numbers after trim; anything unknown, or null, becomes 0. Example: ' csv '
        // gives 1; 'Master-Detail II' gives 4, since the match is exact and never collides with
        // 'Master-Detail I'; '13' gives 0.
        if (i==REP_REPSTYLE)
        {
            String s_style="";
            // The number 5 is compared untrimmed here. So ' 5' misses drill mode and, because 5
            // has no branch below, ends up as style 0.
            if ((val!=null)&&((val.equals(Integer.toString(5)))||(val.trim().toUpperCase().equals("Drill-Down".toUpperCase()))))
            {
                rep_drill = new RPTProperty(1, "drill","1");
                rep_repstyle=null;
            }
            else
            {
                s_style=Integer.toString(0);
                if (val!=null)
                {
                    // Styles 7 and 9 to 12 are accepted only as numbers; 12 is the value
                    // setBreakSubStyle requests.
                    if ((val.trim().equals(Integer.toString(8)))||(val.trim().toUpperCase().equals("Mail-Label".toUpperCase())))
                    {
                        s_style=Integer.toString(8);
                    }
                    else if ((val.trim().equals(Integer.toString(1)))||(val.trim().toUpperCase().equals("CSV".toUpperCase())))
                    {
                        s_style=Integer.toString(1);
                    }
                    else if ((val.trim().equals(Integer.toString(2)))||(val.trim().toUpperCase().equals("Form".toUpperCase())))
                    {
                        s_style=Integer.toString(2);
                    }
                    else if ((val.trim().equals(Integer.toString(3)))||(val.trim().toUpperCase().equals("Master-Detail I".toUpperCase())))
                    {
                        s_style=Integer.toString(3);
                    }
                    else if ((val.trim().equals(Integer.toString(4)))||(val.trim().toUpperCase().equals("Master-Detail II".toUpperCase())))
                    {
                        s_style=Integer.toString(4);
                    }
                    else if ((val.trim().equals(Integer.toString(6)))||(val.trim().toUpperCase().equals("Drill-Chart".toUpperCase())))
                    {
                        s_style=Integer.toString(6);
                    }
                    else if (val.trim().equals(Integer.toString(7)))
                    {
                        s_style=Integer.toString(7);
                    }
                    else if (val.trim().equals(Integer.toString(9)))
                    {
                        s_style=Integer.toString(9);
                    }
                    else if (val.trim().equals(Integer.toString(10)))
                    {
                        s_style=Integer.toString(10);
                    }
                    else if (val.trim().equals(Integer.toString(11)))
                    {
                        s_style=Integer.toString(11);
                    }
                    else if (val.trim().equals(Integer.toString(12)))
                    {
                        s_style=Integer.toString(12);
                    }

                }

                // After either path exactly one of rep_repstyle and rep_drill is set, and save
                // writes whichever one it is.
                rep_repstyle=new RPTProperty(1, "repstyle", s_style);
                rep_drill = null;
            }
            return 1;
        }

        if (i==REP_TCOLOR)
        {
            rep_tcolor = new RPTProperty(1, "tcolor", val);
            return 1;
        }

        if (i==REP_SCOLOR)
        {
            rep_scolor = new RPTProperty(1, "scolor", val);
            return 1;
        }

        if (i==REP_HCOLOR)
        {
            rep_hcolor = new RPTProperty(1, "hcolor", val);
            return 1;
        }

        if (i==REP_ALLCOLOR)
        {
            rep_allcolor = new RPTProperty(1, "allcolor", val);
            return 1;
        }

        if (i==REP_ALTCOLOR)
        {
            rep_altcolor = new RPTProperty(1, "altcolor", val);
            return 1;
        }

        if (i==REP_PAGENUM)
        {
            rep_pagenum = new RPTProperty(1, "pagenum", val);
            return 1;
        }

        if (i==REP_ONEPAGE)
        {
            // Blank or null falls back to 25. Setting one-page clears rep_rowpages. save writes
            // onepage if set, else rowpages, else rep_rowpages_default.
            if ((val!=null)&&(!val.trim().equals("")))
                rep_onepage = new RPTProperty(1, "onepage", val);
            else
                rep_onepage = new RPTProperty(1, "onepage", "25");

            rep_rowpages = null;
            return 1;
        }

        if (i==REP_ROWPAGES)
        {
            // Blank or null falls back to 100, and one-page mode is cleared.
            if ((val!=null)&&(!val.trim().equals("")))
                rep_rowpages = new RPTProperty(1, "rowpages", val);
            else
                rep_rowpages = new RPTProperty(1, "rowpages", "100");

            rep_onepage = null;
            return 1;
        }

        if (i==REP_REPDATE)
        {
            rep_repdate = new RPTProperty(1, "repdate", val);
            return 1;
        }

        if (i==REP_ROW_NUM)
        {
            // Any '-' in the text, as in '-1', rejects the value: the row limit is cleared and 0
            // is returned. make turns an accepted value into a ROWNUM condition when rep_dbtype is
            // 0.
            if ((val==null)||(val.indexOf("-")!=-1))
            {
                rep_row_num = null;
                return 0;
            }

            rep_row_num = new RPTProperty(1, "row_num", val);
            return 1;
        }

        if (i==REP_REPMAXROW)
        {
            // repmaxrow keeps the value exactly as given, and the row limit is derived from it
            // only when it has no '-'. Example: '500' sets both to 500; '-1' keeps repmaxrow at -1
            // and clears the limit.
            rep_repmaxrow = new RPTProperty(1, "repmaxrow", val);

            if ((val!=null)&&(val.indexOf("-")==-1))
                setProp(REP_ROW_NUM, val);
            else
                rep_row_num = null;

            return 1;
        }

        if (i==REP_TABORDER)
        {
            rep_taborder = new RPTProperty(1, "taborder", val);
            return 1;
        }

        if ((i==REP_DBUSER)||(i==DBReport.REP_DBUSER))
        {
            // Connection and host settings are plain strings, not RPTProperty entries, so save
            // never writes them.
            rep_dbuser = val;
            return 1;
        }

        if (i==REP_PASSWD||(i==DBReport.REP_PASSWD))
        {
            rep_passwd = val;
            return 1;
        }

        if (i==REP_CONNSTR||(i==DBReport.REP_CONNSTR))
        {
            rep_connstr = val;
            return 1;
        }

        if (i==REP_PLUSER||(i==DBReport.REP_PLUSER))
        {
            rep_pluser = val;
            return 1;
        }

        if ((i==REP_INFOHOME)||(i==DBReport.REP_INFOHOME))
        {
            rep_infohome = val;
            return 1;
        }

        if ((i==REP_VHOME)||(i==DBReport.REP_VHOME))
        {
            rep_vhome = val;
            return 1;
        }

        if ((i==REP_HTTPHOST)||(i==DBReport.REP_HTTPHOST))
        {
            rep_httphost = val;
            return 1;
        }

        if ((i==REP_GIF)||(i==DBReport.REP_GIF))
        {
            // val must be non-null here, because equals is called on it directly. Only the exact
            // text '1' turns the flag on.
            if (val.equals("1"))
                rep_gif = 1;
            else
                rep_gif = 0;

            return 1;
        }

        if ((i==REP_INFOSRV_HOST)||(i==DBReport.REP_INFOSRV_HOST))
        {
            rep_infosrv_host = val;
            return 1;
        }

        if ((i==REP_INFOSRV_PORT)||(i==DBReport.REP_INFOSRV_PORT))
        {
            try {
                // Integer.parseInt also throws NumberFormatException for null, so both null and
                // non-numeric text take the default.
                rep_infosrv_port = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                rep_infosrv_port = 6789; //default
            }
            return 1;
        }

        if ((i==REP_OUTPUT_OPTION)||(i==DBReport.REP_OUTPUT_OPTION))
        {
            try {
                rep_output_option = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                rep_output_option = 0; //default
            }
            return 1;
        }

        if (i==REP_NEEDESC)
        {
            // Accepts '1' or lower-case 'true'; any other text, including 'TRUE', stores 0. val
            // must be non-null.
            if ((val.equals("1"))||(val.equals("true")))
                rep_needesc = new RPTProperty(1, "needesc", 1);
            else
                rep_needesc = new RPTProperty(1, "needesc", 0);

            return 1;
        }

        if (i==REP_DESCRIPTION)
        {
            rep_description = new RPTProperty(1, "description", val);
            return 1;
        }

        if (i==REP_MCOLOR)
        {
            rep_mcolor = new RPTProperty(1, "mcolor", val);
            return 1;
        }

        if (i==REP_WIDTHADJUST)
        {
            // Same rule as needesc. While this is unset, getProp reports '1'.
            if ((val.equals("1"))||(val.equals("true")))
                rep_widthadjust = new RPTProperty(1, "widthadjust", 1);
            else
                rep_widthadjust = new RPTProperty(1, "widthadjust", 0);

            return 1;
        }

        if (i==REP_COLUMN_AS_EXPRESSION)
        {
            // Tolerates null. When the value is 1, load keeps dotted column names whole instead of
            // splitting them into table and column.
            if ((val!=null)&&((val.equals("1"))||(val.equals("true"))))
                rep_column_as_expression = 1;
            else
                rep_column_as_expression = 0;

            return 1;
        }

        if (i==REP_USE_ADDED_TAB_ONLY)
        {
            // When the value is 1, make stops adding the tables of selected columns to FROM. Only
            // the extra FROM tables and the tables of SQL92 outer joins then appear.
            if ((val!=null)&&((val.equals("1"))||(val.equals("true"))))
                rep_use_added_tab_only = 1;
            else
                rep_use_added_tab_only = 0;

            return 1;
        }

        if ((i==REP_OUTNAME)||(i==DBReport.REP_OUTNAME))
        {
            this.rep_outname = val;
            return 1;
        }

        if ((i==REP_PREVIEW)||(i==DBReport.REP_PREVIEW))
        {
            // Only the exact text '1' enables preview; null and any other text give 0.
            if (val==null)
                rep_preview = 0;
            else if (val.equals("1"))
                rep_preview = 1;
            else
                rep_preview = 0;

            return 1;
        }

        if (i==REP_PMFILE)
        {
            rep_pmfile = new RPTProperty(1, "pmfile", val);
            return 1;
        }

        if (i==REP_HINSIDE)
        {
            rep_hinside = new RPTProperty(1, "hinside", val);
            return 1;
        }

        if (i==REP_OFFICE97)
        {
            // Tolerates null. getProp reports '0' for office97 and showpar while they stay unset.
            if ((val!=null)&&((val.equals("1"))||(val.equals("true"))))
                rep_office97 = new RPTProperty(1, "office97", 1);
            else
                rep_office97 = new RPTProperty(1, "office97", 0);
            return 1;
        }

        if (i==REP_SHOWPAR)
        {
            if ((val!=null)&&((val.equals("1"))||(val.equals("true"))))
                rep_showpar = new RPTProperty(1, "showpar", 1);
            else
                rep_showpar = new RPTProperty(1, "showpar", 0);
            return 1;
        }

        // No branch matched. Returning 2 lets callers tell an unknown id from a rejected value.
        return 2;
    }

    /**
     * Stages an ascending break column.
     */
    public int addBreakSpec(int brk_id, int col_num)
    {
        return addBreakSpec(brk_id, col_num, 0);
    }

    /**
     * Stages a break column by its 1-based select-list position, for parse to apply later. Returns
     * 19 for a position below 1, 6 when that position is already staged under any break id, and 1
     * otherwise. col_desc 1 means descending; any other value means ascending. Example: (1,2),
     * then (1,3,1), then (2,2) give break 1 with positions 2 and 3, ordered asc and desc, and the
     * third call returns 6.
     */
    public int addBreakSpec(int brk_id, int col_num, int col_desc)
    {
        if (!(col_num>0))
        {
            return 19;
        }

        String col_num_str=Integer.toString(col_num);

        if (imp_all_break_spec_ht.get(col_num_str)!=null)
        {
            return 6;
        }

        // -1 means there is no spec for this id yet, so a new one is appended. Otherwise col and
        // col_order grow in step, so index i of each refers to the same column.
        int idx = getIndexOfBreakSpec(imp_break_spec_vector, brk_id);

        if (idx!=-1)
        {
            ((RPTBreakSpec)imp_break_spec_vector.elementAt(idx)).col.addElement(col_num_str);

            if (col_desc==1)
                ((RPTBreakSpec)imp_break_spec_vector.elementAt(idx)).col_order.addElement("desc");
            else
                ((RPTBreakSpec)imp_break_spec_vector.elementAt(idx)).col_order.addElement("asc");

            ((RPTBreakSpec)imp_break_spec_vector.elementAt(idx)).col_ht.put(col_num_str, col_num_str);
        }
        else
        {
            RPTBreakSpec brk_spec=new RPTBreakSpec();
            brk_spec.id = brk_id;
            brk_spec.col.addElement(col_num_str);
            brk_spec.col_ht.put(col_num_str, col_num_str);

            if (col_desc==1)
                brk_spec.col_order.addElement("desc");
            else
                brk_spec.col_order.addElement("asc");

            imp_break_spec_vector.addElement(brk_spec);
        }

        // Recorded only after the spec accepted the column, so a refused call leaves no trace.
        imp_all_break_spec_ht.put(col_num_str, col_num_str);
        return 1;
    }

    /**
     * Keeps only the latest statement, since each call replaces sql_obj. Newlines and tabs become
     * spaces so the parser sees a single line. statement must be non-null.
     */
    public int addSQL(String statement)
    {
        sql_obj = new RPTSQL();
        sql_obj.init();
        sql_obj.sql = statement.replace('\n', ' ');
        sql_obj.sql = sql_obj.sql.replace('\t', ' ');

        return 1;
    }

    public int parse()
    {
        return parse(null);
    }

    /**
     * Splits the statement from addSQL into columns, tables, joins, conditions, grouping, having,
     * unions, ordering and tail, adding each to this report's existing state. Returns 18 without a
     * statement, the parser's own code when it is nonzero, 42 when the parser throws, and 0 on
     * success. params, when given, are attached to the conditions that mention them.
     */
    public int parse(Vector params)
    {
        if (sql_obj==null)
        {
            return 18;
        }

        int idx;
        Object tmpVar;

        // Staged break specs are concatenated and handed to the parser before it runs.
        String break_spec = "";

        if ((imp_break_spec_vector!=null)&&(imp_break_spec_vector.size()>0))
            for (idx=0;idx<imp_break_spec_vector.size();idx++)
            {
                break_spec = break_spec + ((RPTBreakSpec)imp_break_spec_vector.elementAt(idx)).toString();
            }


        if ((break_spec!=null)&&(break_spec.length()>0))
            sql_obj.break_spec = break_spec;

        int hr=0;
        try
        {
            if ((hr=sql_obj.parse())!=0)
            {
                return hr;
            }
        }
        catch(Exception e)
        {
            return 42;
        }

        // Reset here because the parsed statement decides both flags below.
        setHasUnion(false);
        setHasTail(false);

        Vector col_list=new Vector();
        // A delimiter is appended before each split so the last item is terminated like the
        // others.
        col_list=RPTGlobal.split(sql_obj.column_list+RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM);

        Vector tab_list=new Vector();
        tab_list=RPTGlobal.split(sql_obj.table_list+RPTGlobal.ROW_DELIM, RPTGlobal.ROW_DELIM);

        Vector condition_list=new Vector();
        condition_list=RPTGlobal.split(sql_obj.new_where_list+RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM);

        Hashtable search_tab_ht= new Hashtable();
        Hashtable table_alias_ht=new Hashtable();

        Vector ordering_list=new Vector();
        ordering_list=RPTGlobal.split(sql_obj.group_by_list+RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM);

        Vector having_list=new Vector();
        having_list=RPTGlobal.split(sql_obj.having_list+RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM);

        Vector order_by_list=new Vector();
        // Only the ORDER BY items go through splitTrim.
        order_by_list=RPTGlobal.splitTrim(sql_obj.order_by_list+RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM);

        String col_token = null;
        String tmp_col_token = null;
        RPTTable tab_obj;
        String tab_str=null;
        String cond_str=null;
        String ord_str=null;

        int DISTINCT_VALUE_ADDED = 0;

        RPTParameter rptparam;

        // DISTINCT is detected only with a space on each side, in the upper-cased text. When it is
        // found, every parsed column is marked unique and make emits DISTINCT once.
        if ((sql_obj.sql!=null)&&(sql_obj.sql.toUpperCase().indexOf(" DISTINCT ")!=-1))
        {
            DISTINCT_VALUE_ADDED = 1;
        }
        else
            DISTINCT_VALUE_ADDED = 0;

        for (int i=0;i<col_list.size();i++)
        {
            col_token = (String)col_list.elementAt(i);
            col_token = col_token.trim();

            if ((col_token!=null)&&(col_token.length()>0))
            {
                String table_name = null;
                String column_name = null;
                // Every parsed column gets 1 in the argument that load uses for the data type.
                // That is the type addBreakSummary requires for every summary except r_count.
                int column_type = 1;

                RPTColumn col_obj = null;

                // Dotted items that are not expressions are split at the last dot after trimAlias.
                // Example: 'hr.emp.sal' gives table 'hr.emp' and column 'sal'. Expressions and
                // names without a dot are kept whole.
                if ((col_token!=null)&&(!isExpression(col_token))&&(col_token.lastIndexOf(".")!=-1))
                {
                    tmp_col_token = DBReport.trimAlias(col_token);
                    tmp_col_token = tmp_col_token.trim();

                    int pos = 0;
                    if ((pos = tmp_col_token.lastIndexOf(".")) != -1)
                    {
                        table_name = tmp_col_token.substring(0, pos);
                        column_name = tmp_col_token.substring(pos+1, tmp_col_token.length());
                        col_obj = new RPTColumn(table_name, column_name, column_type);
                    }
                    else
                    {
                        col_obj = new RPTColumn(tmp_col_token, column_type);
                    }
                }
                else
                {
                    col_obj = new RPTColumn(col_token, column_type);
                }

                if (col_obj!=null)
                {
                    if (DISTINCT_VALUE_ADDED==1)
                        col_obj.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);

                    // The aggregate flag drives GROUP BY generation in make.
                    if (DBReport.hasAGG(col_obj.toString()))
                        col_obj.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

                    addColumn(col_obj);
                }
            }
        }

        for (int i=0;i<tab_list.size();i++)
        {
            tab_str = (String)tab_list.elementAt(i);
            tab_str = tab_str.trim();

            if ((tab_str!=null)&&(tab_str.length()>0))
            {
                // search_tab_ht holds upper-cased table names so that isJoin can recognise
                // conditions that relate tables.
                tab_obj = new RPTTable(tab_str, 0);
                addTable(tab_obj.table_name);
                search_tab_ht.put(tab_obj.table_name.toUpperCase(), tab_obj.table_name.toUpperCase());
                table_alias_ht.put(tab_obj.table_name, tab_obj.alias_name);
            }
        }

        for (int i=0;i<condition_list.size();i++)
        {
            cond_str = (String)condition_list.elementAt(i);
            cond_str = cond_str.trim();

            if ((cond_str!=null)&&(cond_str.length()>0))
            {
                // Conditions that isJoin accepts become joins; the rest stay WHERE conditions, in
                // statement order.
                if (isJoin(cond_str, search_tab_ht))
                {
                    addJoin(new RPTJoin(cond_str.trim()));
                }
                else
                {
                    addCondition(new RPTCondition(cond_str.trim(), true));
                }
            }
        }

        for (int k=0;k<ordering_list.size();k++)
        {
            ord_str = (String)ordering_list.elementAt(k);

            if ((ord_str!=null)&&(ord_str.trim().length()>0))
            {
                // Parsed GROUP BY items are kept as extra group-by columns. Their presence alone
                // makes make emit GROUP BY.
                addAdditionalGroupBy(new RPTColumn(ord_str.trim(), 1));
            }
        }

        for (int n=0;n<having_list.size();n++)
        {
            ord_str = (String)having_list.elementAt(n);

            if ((ord_str!=null)&&(ord_str.trim().length()>0))
            {
                addHaving(new RPTCondition(ord_str.trim(), true));
            }
        }

        // A parameter attaches to every WHERE and HAVING condition whose text contains its name as
        // a plain substring, so a name embedded in a longer word also matches.
        if ((params!=null)&&(params.size()>0))
        {
            for (idx=0;idx<params.size();idx++)
            {
                rptparam=(RPTParameter)params.elementAt(idx);
                String para_name=rptparam.getProp(RPTParameter.NAME);
                RPTCondition cond;
                for (int i = 0; i < cond_vector.size(); i++) {
                    cond = (RPTCondition)cond_vector.elementAt(i);
                    if (cond.toString().indexOf(para_name)!=-1) 
                    {
                        cond.addParam(rptparam);
                    }
                }
                for (int m = 0; m < having_vector.size(); m++) {
                    cond = (RPTCondition)having_vector.elementAt(m);
                    if (cond.toString().indexOf(para_name)!=-1) 
                    {
                        cond.addParam(rptparam);
                    }
                }
            }  
        }

        // Each non-blank union item is added, and the union flag is set only when at least one
        // such item exists.
        if (sql_obj.union_list!=null)
        {
            String ustr = null;
            Vector utk = RPTGlobal.split(sql_obj.union_list+RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM);

            if ((utk!=null)&&(utk.size()>0))
            {
                for (int z=0;z<utk.size();z++)
                {
                    ustr = (String)utk.elementAt(z);
                    if ((ustr!=null)&&(ustr.trim().length()>0))
                    {
                        addUnion(ustr);
                        setHasUnion(true);
                    }
                }
            }
        }

        String order_buffer="";
        ord_str="";

        // For each ORDER BY item, a trailing ' DESC' or ' ASC' in any case is split off. A
        // remaining positive integer is read as a 1-based select-list position; any other text is
        // looked up by name with indexOfCol. Items that are found set that column's order. The
        // rest, including '0', go to the extra ORDER BY list with their original text. Example: '2
        // desc' marks the second column descending.
        for (int n=0;n<order_by_list.size();n++)
        {
            ord_str = ((String)order_by_list.elementAt(n)).trim();

            if ((ord_str!=null)&&(ord_str.length()>0))
            {
                order_buffer=ord_str.toUpperCase().trim();

                String order_col_name = null;
                int colpos= -1;

                int desc = 0;
                if (order_buffer.endsWith(" DESC"))
                {
                    desc = 1;
                    colpos = order_buffer.indexOf(" DESC");
                    order_col_name = ord_str.substring(0, colpos).trim();
                }
                else if (order_buffer.endsWith(" ASC"))
                {
                    desc = 0;
                    colpos = order_buffer.indexOf(" ASC");
                    order_col_name = ord_str.substring(0, colpos).trim();
                }
                else
                {
                    desc = 0;
                    order_col_name = ord_str.trim();
                }

                // A position must not exceed the number of columns. Only NumberFormatException is
                // caught here.
                try
                {
                    colpos = Integer.parseInt(order_col_name);
                    if (colpos>0)
                    {
                        ((RPTColumn)column_vector.elementAt(colpos-1)).setProp(RPTColumn.COLUMN_ORDER_BY, desc);
                        orderColumn(((RPTColumn)column_vector.elementAt(colpos-1)));
                    }
                    else
                    {
                        addAdditionalOrderBy(ord_str.trim());
                    }
                }
                catch(NumberFormatException e)
                {
                    idx = indexOfCol(order_col_name);
                    if (idx!=-1)
                    {
                        ((RPTColumn)column_vector.elementAt(idx)).setProp(RPTColumn.COLUMN_ORDER_BY, desc);
                        orderColumn(((RPTColumn)column_vector.elementAt(idx)));
                    }
                    else
                    {
                        addAdditionalOrderBy(ord_str.trim());
                    }
                }
            }
        }

        String tail_buffer="";
        if (sql_obj.tail_list!=null)
        {
            tail_buffer = sql_obj.tail_list.trim();

            // Only a tail starting with FOR in any case, such as 'FOR UPDATE', is kept; any other
            // tail is dropped.
            if (    (tail_buffer!=null)&&(tail_buffer.length()>0)&&(tail_buffer.toUpperCase().startsWith("FOR")) )
            {
                tail_clause = new RPTCondition(" "+tail_buffer);

                setHasTail(true);
            }
        }

        // Staged break specs are applied now that the columns exist. Each stored position is
        // parsed back to an int, the column at that position takes the staged order, and addBreak
        // files it under the same break id. Positions must lie within the select list.
        if ((imp_break_spec_vector!=null)&&(imp_break_spec_vector.size()>0))
        {
            RPTBreakSpec brk_spec;
            String col;
            String o_str;
            int order;
            int brk_id;
            RPTColumn col_obj;
            for (int idx1=0;idx1<imp_break_spec_vector.size();idx1++)
            {
                brk_spec = (RPTBreakSpec)imp_break_spec_vector.elementAt(idx1);
                brk_id = brk_spec.id;

                for (int idx2=0;idx2<brk_spec.col.size();idx2++)
                {
                    col=(String)brk_spec.col.elementAt(idx2);
                    o_str=(String)brk_spec.col_order.elementAt(idx2);

                    if (o_str.toUpperCase().equals("DESC"))
                        order=1;
                    else
                        order=0;

                    tmpVar = Integer.valueOf(Integer.parseInt(col));
                    col_obj=(RPTColumn)column_vector.elementAt(((Integer)tmpVar).intValue() - 1);
                    col_obj.setProp(RPTColumn.COLUMN_ORDER_BY, order);

                    addBreak(brk_id, col_obj);
                }
            }
        }

        // Returns success here; refusals from addBreak are not reported.
        return 0;
    }

    /**
     * Adds a column to the break with this id, creating the break at the end of break_vector if it
     * is new. make numbers levels by position in break_vector, not by id, so breaks must be
     * created in level order. Returns 6 when the column name already breaks on any level, else 1.
     */
    public int addBreak(int brk_id, RPTColumn rpt_col)
    {
        if (all_level_break_ht.get(rpt_col.column_name)!=null)
        {
            return 6;
        }

        int idx = getIndexOf(break_vector, brk_id);

        if (idx!=-1)
        {
            ((RPTBreak)break_vector.elementAt(idx)).brklist.addElement(rpt_col);
            ((RPTBreak)break_vector.elementAt(idx)).brklist_ht.put(rpt_col.column_name, rpt_col.column_name);
        }
        else
        {
            RPTBreak rptb=new RPTBreak();
            rptb.id = brk_id;
            rptb.brklist.addElement(rpt_col);
            rptb.brklist_ht.put(rpt_col.column_name, rpt_col.column_name);
            break_vector.addElement(rptb);
        }

        all_level_break_ht.put(rpt_col.column_name, rpt_col.column_name);

        return 1;
    }

    public int addBreakSummary(int brk_id, String sum_type, RPTColumn rpt_col)
    {
        return addBreakSummary(brk_id, sum_type, rpt_col, "null");
    }

    /**
     * Adds a summary to an existing break. Returns 7 for an unknown break; 8 when this type is
     * already on this column in this break; 9 when the column is one of the break's own columns;
     * 10 when a type other than r_count targets a column whose data type is not 1; and 1 on
     * success.
     */
    public int addBreakSummary(int brk_id, String sum_type, RPTColumn rpt_col, String slabel)
    {

        int idx = getIndexOf(break_vector, brk_id);
        if (idx==-1)
        {
            return 7;
        }

        // The key is the type followed by the column name; for example 'r_sum' and 'sal' give
        // 'r_sumsal'.
        String summarykey=sum_type+rpt_col.column_name;

        if (((RPTBreak)break_vector.elementAt(idx)).summarylist_ht.get(summarykey)!=null)
        {
            return 8;
        }

        if (((RPTBreak)break_vector.elementAt(idx)).brklist_ht.get(rpt_col.column_name)!=null)
        {
            return 9;
        }

        if (!sum_type.equals("r_count"))
        {
            if (rpt_col.column_data_type != 1)
                return 10;
        }

        RPTSummary sum = new RPTSummary();
        sum.col = rpt_col;
        sum.sum_type = sum_type;
        // A null or empty label becomes the string 'null', the no-label sentinel.
        if ((slabel!=null)&&(slabel.length()>0))
        {
            sum.sum_label = slabel;
        }
        else
        {
            sum.sum_label = "null";
        }

        // Labels are kept per summary type, so the last labelled r_sum of a break names all of
        // that break's r_sum summaries.
        if (!sum.sum_label.equals("null"))
        {
            ((RPTBreak)break_vector.elementAt(idx)).slabel_ht.put(sum_type, sum.sum_label);
        }

        ((RPTBreak)break_vector.elementAt(idx)).summarylist.addElement(sum);
        ((RPTBreak)break_vector.elementAt(idx)).summarylist_ht.put(summarykey, summarykey);

        return 1;
    }

    public int addReportSummary(String sum_type, RPTColumn rpt_col)
    {
        return addReportSummary(sum_type, rpt_col, "null");
    }

    /**
     * Report-level variant of addBreakSummary. It applies the same 8 and 10 checks, has no break
     * to look up, and finds duplicates by searching rep_summary for the type and column name.
     */
    public int addReportSummary(String sum_type, RPTColumn rpt_col, String slabel)
    {
        RPTSummary sum;

        if (getIndexOf(rep_summary, sum_type, rpt_col.column_name)!=-1)
        {
            return 8;
        }

        if (!sum_type.equals("r_count"))
            if (rpt_col.column_data_type != 1)
                return 10;

        sum = new RPTSummary();
        sum.col = rpt_col;
        sum.sum_type = sum_type;
        if ((slabel!=null)&&(slabel.length()>0))
        {
            sum.sum_label = slabel;
        }
        else
        {
            sum.sum_label = "null";
        }

        if (!sum.sum_label.equals("null"))
            rep_summary_slabel_ht.put(sum_type, sum.sum_label);

        rep_summary.addElement(sum);

        return 1;
    }

    /**
     * Adds a ready-made formula summary to a break. Returns 7 for an unknown break (checked
     * first), 56 for null, 55 unless the type is r_formula, 9 when its column is a break column,
     * and 1 otherwise. Unlike addBreakSummary it records no duplicate key, so the same formula can
     * be added twice.
     */
    public int addBreakFormula(int brk_id, RPTSummary formula_sum)
    {
        int idx = getIndexOf(break_vector, brk_id);
        if (idx==-1)
        {
            return 7;
        }

        if (formula_sum==null)
            return 56;

        if ((formula_sum.getProp(RPTSummary.SUM_TYPE)==null)||(!formula_sum.getProp(RPTSummary.SUM_TYPE).equals("r_formula")))
            return 55;

        if ((String)((RPTBreak)break_vector.elementAt(idx)).brklist_ht.get(formula_sum.getColumn().getProp(RPTColumn.COLUMN_NAME))!=null)
            return 9;

        // A missing or empty label becomes the 'null' sentinel before the label table is touched.
        if ((formula_sum.getProp(RPTSummary.SUM_LABEL)==null)||(!(formula_sum.getProp(RPTSummary.SUM_LABEL).length()>0)))
            formula_sum.setProp(RPTSummary.SUM_LABEL, "null");

        if (!formula_sum.getProp(RPTSummary.SUM_LABEL).equals("null"))
            ((RPTBreak)break_vector.elementAt(idx)).slabel_ht.put(formula_sum.getProp(RPTSummary.SUM_TYPE), formula_sum.getProp(RPTSummary.SUM_LABEL));

        ((RPTBreak)break_vector.elementAt(idx)).summarylist.addElement(formula_sum);

        return 1;
    }

    /**
     * Builds an r_formula summary attached to dummy_column and has it scan the formula text with
     * this report. It then files the summary through the checks of the other overload and returns
     * that overload's code.
     */
    public int addBreakFormula(int brk_id, String formula_str, RPTColumn dummy_column, String sum_label)
    {
        RPTSummary formula_sum = new RPTSummary("r_formula", dummy_column, sum_label);
        formula_sum.scanFormula(formula_str, (DBReport)this);
        return addBreakFormula(brk_id, formula_sum);
    }

    /**
     * Report-level formula. Returns 56 for null, 55 for a wrong type, 9 when its column breaks on
     * any level, and 1 otherwise.
     */
    public int addReportFormula(RPTSummary formula_sum)
    {
        if (formula_sum==null)
            return 56;

        if ((formula_sum.getProp(RPTSummary.SUM_TYPE)==null)||(!formula_sum.getProp(RPTSummary.SUM_TYPE).equals("r_formula")))
            return 55;

        // A formula on a column that is a break column on any level is refused.
        for (int pt = 0;pt < break_vector.size();++pt)
        {
            if ((String)((RPTBreak)break_vector.elementAt(pt)).brklist_ht.get(formula_sum.getColumn().getProp(RPTColumn.COLUMN_NAME))!=null)
                return 9;
        }

        if ((formula_sum.getProp(RPTSummary.SUM_LABEL)==null)||(!(formula_sum.getProp(RPTSummary.SUM_LABEL).length()>0)))
            formula_sum.setProp(RPTSummary.SUM_LABEL, "null");

        if (!formula_sum.getProp(RPTSummary.SUM_LABEL).equals("null"))
            rep_summary_slabel_ht.put(formula_sum.getProp(RPTSummary.SUM_TYPE), formula_sum.getProp(RPTSummary.SUM_LABEL));

        rep_summary.addElement(formula_sum);

        return 1;
    }

    public int addReportFormula(String formula_str, RPTColumn dummy_column, String sum_label)
    {
        RPTSummary formula_sum = new RPTSummary("r_formula", dummy_column, sum_label);
        formula_sum.scanFormula(formula_str, (DBReport)this);
        return addReportFormula(formula_sum);
    }

    /**
     * Marks one break to be shown with a sub-style. Returns 0 when break_vector is null, 51 when
     * there are fewer than two breaks, 7 for an unknown id, 52 when the id is the first break, and
     * 1 on success. Any style other than 3 is stored as 4. Example: with breaks 10 and 20,
     * (20,3,true) succeeds with style 3, while (10,3,true) returns 52.
     */
    public int setBreakSubStyle(int brk_id, int report_style, boolean secured_ntier)
    {
        if (break_vector==null)
            return 0;

        if (break_vector.size()<=1)
            return 51;

        int idx = getIndexOf(break_vector, brk_id);
        if (idx==-1)
        {
            return 7;
        }

        // The first break cannot carry the sub-style.
        if (idx<=0)
        {
            return 52;
        }

        SubStyle_brk_id = brk_id;
        if (report_style == 3)
            SubStyle_report_style = 3;
        else
            SubStyle_report_style = 4;
        SubStyle_secured_ntier = secured_ntier;
        SubStyleExists = true;

        // Requests report style 12 through the integer form of setProp.
        setProp(REP_REPSTYLE, 12);

        return 1;
    }

    /**
     * Parses the saved form 'x;ID|STYLE'; text before the ';' is ignored. Example: '1;2|3' selects
     * break 2 with style 3. Returns 0 for empty input, for a missing separator, or for text that
     * does not parse, including '|' placed before ';', whose substring throws and is caught. An
     * ntier of '1' means secured; anything else, or null, means not secured.
     */
    public int setBreakSubStyle(String substyle, String ntier)
    {
        int BreakID = 0;
        int report_style = 4;
        boolean secured_ntier = false;

        if ((substyle==null)||(!(substyle.length()>0)))
            return 0;

        int index0 = substyle.indexOf(";");
        int index1 = substyle.indexOf("|");

        if ((index0==-1)||(index1==-1))
            return 0;

        try
        {
            BreakID = Integer.parseInt(substyle.substring(index0+1, index1));
            report_style = Integer.parseInt(substyle.substring(index1+1));
        }
        catch(Exception e)
        {
            return 0;
        }

        if ((ntier!=null)&&(ntier.length()>0))
        {
            if (ntier.trim().equals("1"))
                secured_ntier = true;
            else
                secured_ntier = false;
        }

        // Codes from the numeric overload are passed through unchanged.
        return setBreakSubStyle(BreakID, report_style, secured_ntier);
    }

    /**
     * Restores the sub-style defaults and requests style 0.
     */
    public int removeAllBreakSubStyle()
    {
        SubStyleExists = false;
        SubStyle_brk_id = 0;
        SubStyle_report_style = 4;
        SubStyle_secured_ntier = false;

        setProp(REP_REPSTYLE, 0);

        return 1;
    }

    /**
     * Writes the whole definition into buf as RPTProperty entries, after make rebuilds them from
     * the current state. output_option 0 writes the full stored form, including version, SQL
     * pieces, parameters and meta info. Option 1 writes a run form: title and query have variables
     * applied and, when the report is parameterized, parameter values substituted, and the markers
     * are the plain report ones. Other values take the plain path of each check. Returns 0 for a
     * null buf, else 1.
     */
    public int save(Vector buf, int output_option)
    {
        if (buf==null)
            return 0;

        String str_val = null;

        // make must run first, because it rebuilds every derived entry and decides whether
        // rep_start is para-start.
        make();
        applySchemaToParamProperty();

        // In run form a parameterized report is still framed as a plain report, since its
        // parameters are already substituted.
        if ((output_option == 1)&&(rep_start.toString().equals("para-start")))
            buf.addElement(new RPTProperty(0, "report-start"));
        else
            buf.addElement(rep_start);

        if ((output_option == 0)&&(rep_version!=null))
            buf.addElement(rep_version);

        if (rep_template!=null)
            buf.addElement(rep_template);

        if (rep_reptitle!=null)
        {
            if (output_option == 1)
            {
                // make fills param_name_value_ht only in parameter mode, which the para-start
                // check guards.
                str_val = applyVariableValue(rep_reptitle.getValue());
                if (rep_start.toString().equals("para-start"))
                    str_val = RPTMaker.getSubstitutedPropertyVal(str_val, param_name_value_ht);
                buf.addElement(new RPTProperty(1, "reptitle", str_val));
            }
            else
                buf.addElement(rep_reptitle);
        }

        if (rep_hinside!=null)
            buf.addElement(rep_hinside);

        if (rep_widthadjust!=null)
            buf.addElement(rep_widthadjust);

        if (rep_description!=null)
            buf.addElement(rep_description);

        if (rep_repstyle!=null)
            buf.addElement(rep_repstyle);

        // Present only when make found a sub-style.
        if ((rep_substyle!=null)&&(rep_substyle.value.size()>0))
            buf.addElement(rep_substyle);
        if ((rep_ntiers!=null)&&(rep_ntiers.value.size()>0))
            buf.addElement(rep_ntiers);

        if (rep_taborder!=null)
            buf.addElement(rep_taborder);

        // In run form startqry is rebuilt as one value, with a space delimiter, holding the
        // substituted query.
        if (output_option == 1)
        {
            str_val = applyVariableValue(rep_startqry.getValue());
            if (rep_start.toString().equals("para-start"))
                str_val = RPTMaker.getSubstitutedPropertyVal(str_val, param_name_value_ht);
            RPTProperty startqry = new RPTProperty(1, "startqry");
            startqry.setProp(RPTProperty.DELIMITER, " ");
            startqry.value.addElement(str_val);
            buf.addElement(startqry);
        }
        else
            buf.addElement(rep_startqry);

        // Column headings and break layout are written in both forms, even when they are empty.
        buf.addElement(rep_startcol);
        buf.addElement(rep_startbrk);

        if (rep_drill!=null)
            buf.addElement(rep_drill);

        if ((rep_startfun.value.size())>0)
            buf.addElement(rep_startfun);

        if ((rep_slabel.value.size())>0)
            buf.addElement(rep_slabel);

        if (rep_tcolor!=null)
            buf.addElement(rep_tcolor);

        if (rep_hcolor!=null)
            buf.addElement(rep_hcolor);

        if (rep_allcolor!=null)
            buf.addElement(rep_allcolor);

        if (rep_altcolor!=null)
            buf.addElement(rep_altcolor);

        if (rep_mcolor!=null)
            buf.addElement(rep_mcolor);

        if (rep_scolor!=null)
            buf.addElement(rep_scolor);

        if ((rep_datefmt!=null)&&(rep_datefmt.value.size()>0))
            buf.addElement(rep_datefmt);

        if ((rep_numfmt!=null)&&(rep_numfmt.value.size()>0))
            buf.addElement(rep_numfmt);

        if (rep_pagenum!=null)
            buf.addElement(rep_pagenum);

        if (rep_needesc!=null)
            buf.addElement(rep_needesc);

        // One-page takes precedence. With neither one-page nor rows-per-page set,
        // rep_rowpages_default is written.
        if (rep_onepage!=null)
            buf.addElement(rep_onepage);
        else if (rep_rowpages==null)
            buf.addElement(rep_rowpages_default);
        else
            buf.addElement(rep_rowpages);
        
        if (rep_repdate!=null)
            buf.addElement(rep_repdate);

        if (rep_row_num!=null)
            buf.addElement(rep_row_num);

        if (rep_office97!=null)
            buf.addElement(rep_office97);

        if (rep_showpar!=null)
            buf.addElement(rep_showpar);

        // The stored form also carries the parsed SQL pieces and layout lists that load reads
        // back.
        if (output_option == 0)
        {
            buf.addElement(rep_fromtab);
            buf.addElement(rep_sel_col);
            buf.addElement(rep_col_alias);
            buf.addElement(rep_sqlcol_alias);
            buf.addElement(rep_col_type);
            buf.addElement(rep_alljoin);
            buf.addElement(rep_allcond);

            if ((rep_having!=null)&&(rep_having.value.size()>0))
                buf.addElement(rep_having);
            if ((rep_allunion!=null)&&(rep_allunion.value.size()>0))
                buf.addElement(rep_allunion);

            buf.addElement(rep_ord_col);
            buf.addElement(rep_ord_asc);

            if (rep_repformat!=null)
                buf.addElement(rep_repformat);

            if (rep_repmaxrow!=null)
                buf.addElement(rep_repmaxrow);

            buf.addElement(rep_replevel);
            buf.addElement(rep_levelexist);
            buf.addElement(rep_col_format);

            // One param entry for each distinct parameter that make collected.
            for (int n=0;n<param_property_vector.size();n++)
                buf.addElement((RPTProperty)param_property_vector.elementAt(n));
        }

        buf.addElement(rep_rsuffix);
        buf.addElement(rep_rprefix);
        buf.addElement(rep_bgcond);

        // HTML table formats are written only when non-empty; make fills thfmt and tdfmt together.
        if ((rep_tbfmt!=null)&&(rep_tbfmt.value.size()>0))
            buf.addElement(rep_tbfmt);
        if ((rep_thfmt!=null)&&(rep_thfmt.value.size()>0))
            buf.addElement(rep_thfmt);
        if ((rep_tdfmt!=null)&&(rep_tdfmt.value.size()>0))
            buf.addElement(rep_tdfmt);

        if (rep_pmfile!=null)
            buf.addElement(rep_pmfile);

        if ((output_option == 0)&&(meta_info!=null)&&(meta_info.size()>0))
        {
            for (int n=0;n<meta_info.size();n++)
                buf.addElement(new RPTProperty(1, "metainfo", (String)meta_info.elementAt(n)));
        }

        // The end marker follows the same choice as the start marker above.
        if ((output_option == 1)&&(rep_end.toString().equals("para-end")))
            buf.addElement(new RPTProperty(0, "report-end"));
        else
            buf.addElement(rep_end);

        return 1;
    }

    /**
     * After initCommon, creates empty the properties that make fills. Most of them are
     * ';'-separated lists. substyle and ntiers hold a single value each, so they use an empty
     * delimiter.
     */
    public void init()
    {
        initCommon();

        rep_startbrk = new RPTProperty(1, "startbrk");
        rep_startbrk.setProp(RPTProperty.DELIMITER, ";");

        rep_startfun = new RPTProperty(1, "startfun");
        rep_startfun.setProp(RPTProperty.DELIMITER, ";");

        rep_repformat = new RPTProperty(1, "repformat");
        rep_repformat.setProp(RPTProperty.DELIMITER, ";");
        rep_repformat.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_replevel = new RPTProperty(1, "replevel");
        rep_replevel.setProp(RPTProperty.DELIMITER, ";");
        rep_replevel.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_levelexist = new RPTProperty(1, "levelexist");
        rep_levelexist.setProp(RPTProperty.DELIMITER, ";");
        rep_levelexist.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_rsuffix = new RPTProperty(1, "rsuffix");
        rep_rsuffix.setProp(RPTProperty.DELIMITER, ";");
        rep_rsuffix.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_rprefix = new RPTProperty(1, "rprefix");
        rep_rprefix.setProp(RPTProperty.DELIMITER, ";");
        rep_rprefix.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_bgcond = new RPTProperty(1, "bgcond");
        rep_bgcond.setProp(RPTProperty.DELIMITER, ";");
        rep_bgcond.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_datefmt = new RPTProperty(1, "datefmt");
        rep_datefmt.setProp(RPTProperty.DELIMITER, ";");

        rep_numfmt = new RPTProperty(1, "numfmt");
        rep_numfmt.setProp(RPTProperty.DELIMITER, ";");

        rep_col_format = new RPTProperty(1, "col_format");
        rep_col_format.setProp(RPTProperty.DELIMITER, ";");
        rep_col_format.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_substyle = new RPTProperty(1, "substyle");
        rep_substyle.setProp(RPTProperty.DELIMITER, "");
        rep_substyle.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_ntiers = new RPTProperty(1, "ntiers");
        rep_ntiers.setProp(RPTProperty.DELIMITER, "");
        rep_ntiers.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_thfmt = new RPTProperty(1, "thfmt");
        rep_thfmt.setProp(RPTProperty.DELIMITER, ";");
        rep_thfmt.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

        rep_tdfmt = new RPTProperty(1, "tdfmt");
        rep_tdfmt.setProp(RPTProperty.DELIMITER, ";");
        rep_tdfmt.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);
    }

    /**
     * Rebuilds every derived property from the current state and composes the final query in
     * rep_startqry. Break columns come first: they lead the generated select list and the
     * ordering, followed by explicitly ordered columns and then the remaining selected columns.
     * Summaries are listed deepest break first, then report level. make also decides parameter
     * mode: any WHERE or HAVING condition with a parameter switches type and markers to the
     * parameterized form.
     */
    public void make()
    {
        init();
        refreshCommon();
        applySchema();

        String tmp_val = null;

        Hashtable index_ht=new Hashtable();

        Hashtable table_ht=new Hashtable();
        Hashtable col_ht=new Hashtable();
        Hashtable primary_col_ht = new Hashtable();
        Hashtable group_by_ht = new Hashtable();

        Vector ordering_vector = new Vector();
        Vector primary_column_vector = new Vector();
        Vector all_summary_vector = new Vector();
        Vector group_by_clause_vector = new Vector();


        String sqlColumns="";
        String sqlTables="";
        String sql_Joins="";
        String sql_Cond="";
        String sql_Having="";
        String sql_Order="";
        String sql_Union="";

        String comma_str=", ";
        String space_str=" ";

        int special_condition_detected = 0;
        int having_param_detected = 0;
        int has_plain_join = 0;

        boolean isDistinctPresent=false;

        int column_data_type;

        boolean auto_ordering=false;

        RPTColumn col_obj_trace = null;

        RPTBreak brk;

        RPTColumn group_by_col;

        // startbrk holds the number of breaks, then the column count of each break. Example: two
        // breaks with one and two columns give 2, 1, 2.
        if (break_vector.size() > 0)
            rep_startbrk.value.addElement(Integer.toString(break_vector.size()));

        String str_format = "LEVEL ";
        String str_indent = "   ";
        RPTSummary sum_obj = null;

        // replevel holds the number of breaks, or 0 when there are none. load reads it back to
        // know how many LEVEL sections to look for.
        if (break_vector.size() > 0)
            rep_replevel.value.addElement(Integer.toString(break_vector.size()));
        else
            rep_replevel.value.addElement("0");

        for (int idx1=0;idx1<break_vector.size();idx1++)
        {
            brk=(RPTBreak)break_vector.elementAt(idx1);

            if (brk.brklist.size()>0)
                rep_startbrk.value.addElement(Integer.toString(brk.brklist.size()));

            // repformat gets a 'LEVEL n' header, where n is the 1-based position in break_vector,
            // followed by indented break columns and summaries. load splits the format on these
            // headers.
            if (brk.brklist.size()>0)
                rep_repformat.value.addElement(str_format + Integer.toString(idx1+1));

            for (int idx2=0;idx2<brk.brklist.size();idx2++)
            {
                primary_column_vector.addElement((RPTColumn)brk.brklist.elementAt(idx2));
                group_by_col = (RPTColumn)brk.brklist.elementAt(idx2);

                // Column type 0 is a table column and is keyed as table.column; other columns are
                // keyed by their expression. index_ht records the break columns so that later
                // steps skip them.
                if  (group_by_col.column_type == 0 /*PROP_TABLE_COL*/)
                    tmp_val = group_by_col.table_name + "." + group_by_col.column_name;
                else
                    tmp_val = group_by_col.column_expression;

                ordering_vector.addElement(group_by_col);

                index_ht.put(tmp_val, tmp_val);
                rep_repformat.value.addElement(str_indent + tmp_val);
            }

            for (int idx3=0;idx3<brk.summarylist.size();idx3++)
            {
                sum_obj = (RPTSummary)brk.summarylist.elementAt(idx3);
                rep_repformat.value.addElement(str_indent + sum_obj.toString());
            }
        }

        String col_str=null;
        RPTColumn order_col=null;
        int order_no;

        // Explicitly ordered columns go to ord_col and ord_asc. Those that are not break columns
        // also join the ORDER BY list after the break columns.
        for (int idx4=0;idx4<column_ordering_vector.size();idx4++)
        {
            order_col=(RPTColumn)column_ordering_vector.elementAt(idx4);
            col_str = order_col.toString();
            order_no = order_col.column_order_by;

            if (index_ht.get(col_str)==null)
            {
                ordering_vector.addElement(order_col);
            }

            rep_ord_col.value.addElement(col_str);
            if (order_no==1)
                rep_ord_asc.value.addElement("DESC");
            else
                rep_ord_asc.value.addElement("ASC");

            col_ht.put(col_str, col_str);
        }

        String alias=null;
        String has_agg_str="0";
        String col_obj_str="";
        RPTColumn col_export=null;

        // For each selected column, in select order, records its text, heading, SQL alias, type
        // and column format. Columns that are not break columns follow the break columns in
        // primary_column_vector, which becomes the generated select list.
        for (int idx5=0;idx5<column_vector.size();idx5++)
        {
            col_export=(RPTColumn)column_vector.elementAt(idx5);
            col_obj_str=col_export.toString();

            // The aggregate flag is refreshed from the column text for columns that were added
            // without it.
            if ((DBReport.hasAGG(col_obj_str))&&(col_export.column_has_aggregate==0))
                col_export.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

            rep_sel_col.value.addElement(col_obj_str);
            rep_col_alias.value.addElement(col_export.column_heading);
            rep_sqlcol_alias.value.addElement(col_export.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS));

            tmp_val=(String)index_ht.get(col_obj_str);

            if (tmp_val==null)
                primary_column_vector.addElement(col_export);

            rep_col_type.value.addElement(col_export.getDataTypeAsString());

            // An order_by of -1 means unordered. Otherwise the column is ordered, and it joins
            // ORDER BY only if it is not already there as a break or an explicit ordering.
            if (col_export.column_order_by!=-1)
            {
                String ord_val=(String)col_ht.get(col_obj_str);
                if (    (tmp_val==null)&&(ord_val==null)     )
                    ordering_vector.addElement(col_export);

                if (ord_val==null)
                {
                    rep_ord_col.value.addElement(col_export.toString());
                    if (col_export.column_order_by==0) // ASC
                        rep_ord_asc.value.addElement("ASC");
                    else if (col_export.column_order_by==1) // DESC
                        rep_ord_asc.value.addElement("DESC");
                }
            }

            // A single aggregate column anywhere makes has_agg_str '1', which turns on GROUP BY
            // for all non-aggregate columns below.
            if (col_export.column_has_aggregate!=0)
                has_agg_str="1";// true

            rep_col_format.value.addElement(RPTMaker.getRepColFormat(col_export));

        }

        for (int idx6=0;idx6<primary_column_vector.size();idx6++)
        {
            col_export=(RPTColumn)primary_column_vector.elementAt(idx6);

            // COLUMN_ORDER is the 1-based position in the generated select list, used for
            // positional ORDER BY.
            col_export.setProp(RPTColumn.COLUMN_ORDER, idx6+1);

            col_str=col_export.toString();

            alias=col_export.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);

            primary_col_ht.put(col_export.toString(), col_export.toString());

            // non-aggregate columns go into GROUP BY once any aggregate is selected
            if ( (has_agg_str.equals("1"))&&(group_by_ht.get(col_str)==null)&&(col_export.column_has_aggregate==0) )
            {
                // In group-by-alias mode the SQL alias is used when present, matching the 'AS
                // alias' the select list gets below.
                if (IsGroupByAlias()&&(alias!=null)&&(alias.trim().length()>0))
                    group_by_clause_vector.addElement(alias);
                else
                    group_by_clause_vector.addElement(col_str);
                group_by_ht.put(col_str, col_str);
            }
        }

        if ((extra_group_by_vector!=null)&&(extra_group_by_vector.size()>0))
        {
            // Extra group-by columns force GROUP BY even without aggregates; group_by_ht skips
            // duplicates.
            has_agg_str="1";
            for (int idx6=0;idx6<extra_group_by_vector.size();idx6++)
            {
                col_export=(RPTColumn)extra_group_by_vector.elementAt(idx6);
                col_str=col_export.toString();
                alias=col_export.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);

                tmp_val=(String)group_by_ht.get(col_str);
                if (tmp_val==null)
                {
                    if (IsGroupByAlias()&&(alias!=null)&&(alias.trim().length()>0))
                        group_by_clause_vector.addElement(alias);
                    else
                        group_by_clause_vector.addElement(col_str);
                    group_by_ht.put(col_str, col_str);
                }
            }
        }

        // ORDER BY text uses the name or the position, depending on IsOrderByName, appends DESC
        // when order_by is 1, and follows each item with ', '. Example with positions: a break
        // column at 1 ascending and a column at 3 descending give '1 , 3 DESC, ' before trimLastIf
        // is applied.
        for (int idx7=0;idx7<ordering_vector.size();idx7++)
        {
            auto_ordering=true;

            col_obj_trace = (RPTColumn)ordering_vector.elementAt(idx7);
            col_str = col_obj_trace.toString();

            if (IsOrderByName())
                sql_Order = sql_Order + col_str + " ";
            else
            {
                if(col_obj_trace.column_order!=-1)
                {
                    sql_Order = sql_Order + Integer.toString(col_obj_trace.column_order)+ " ";
                }
                else
                {
                    sql_Order = sql_Order + col_str+ " ";
                }
            }

            if (col_obj_trace.column_order_by==1)
                sql_Order = sql_Order + "DESC"+comma_str;
            else
                sql_Order = sql_Order + comma_str;
        }

        for(int oidx=0;oidx<extra_order_by_vector.size();oidx++)
        {
            auto_ordering=true;

            col_obj_trace = (RPTColumn)extra_order_by_vector.elementAt(oidx);

            col_str = col_obj_trace.toString();
            order_no = col_obj_trace.column_order_by;

            // An extra ORDER BY item is used only when it is not a break column, an explicit
            // ordering or a selected column.
            if ((index_ht.get(col_str)==null)&&(col_ht.get(col_str)==null)&&(primary_col_ht.get(col_str)==null))
            {
                if (IsOrderByName())
                {
                    sql_Order = sql_Order + col_str + " ";
                }
                else
                {
                    if(col_obj_trace.column_order!=-1)
                    {
                        sql_Order = sql_Order + Integer.toString(col_obj_trace.column_order)+ " ";
                    }
                    else
                    {
                        sql_Order = sql_Order + col_str+ " ";
                    }
                }
                if (col_obj_trace.column_order_by==1)
                    sql_Order = sql_Order + "DESC"+comma_str;
                else
                    sql_Order = sql_Order + comma_str;

                rep_ord_col.value.addElement(col_str);
                if (order_no==1)
                    rep_ord_asc.value.addElement("DESC");
                else
                    rep_ord_asc.value.addElement("ASC");
            }
        }

        // Break summaries are taken from the deepest level up, each tagged with its 1-based level.
        // load reads labels in this same order.
        for (int lvl = break_vector.size();lvl>0;lvl--)
        {
            brk=(RPTBreak)break_vector.elementAt(lvl-1);
            for (int idx8=0;idx8<brk.summarylist.size();idx8++)
            {
                sum_obj = (RPTSummary)brk.summarylist.elementAt(idx8);

                sum_obj.brk_level = lvl;
                all_summary_vector.addElement(sum_obj);

                rep_slabel.value.addElement(brk.slabel_ht.get(sum_obj.sum_type));
            }
        }

        // levelexist records whether report-level summaries exist.
        if (rep_summary.size()>0)
            rep_levelexist.value.addElement("true");
        else
            rep_levelexist.value.addElement("false");

        // Report-level summaries get level 0, and a single 'REPORT' header is written in repformat
        // before them.
        boolean addedreport = false;
        for (int idx9=0;idx9<rep_summary.size();idx9++)
        {
            sum_obj = (RPTSummary)rep_summary.elementAt(idx9);

            sum_obj.brk_level = 0;
            all_summary_vector.addElement(sum_obj);

            rep_slabel.value.addElement(rep_summary_slabel_ht.get(sum_obj.sum_type));

            if (!addedreport)
            {
                rep_repformat.value.addElement("REPORT");
                addedreport = true;
            }
            rep_repformat.value.addElement(str_indent + sum_obj.toString());
        }

        // startfun holds pairs of summary encoding and level. Example: r_sum on break 2, r_count
        // on break 1 and one report r_sum give pairs with levels 2, 1 and 0, in that order.
        for (int sidx=0;sidx<all_summary_vector.size();sidx++)
        {
            sum_obj = (RPTSummary)all_summary_vector.elementAt(sidx);
            rep_startfun.value.addElement(sum_obj.toEncoding());
            rep_startfun.value.addElement(Integer.toString(sum_obj.brk_level));
        }

        // HTML formats are emitted for every column or for none: one formatted column is enough to
        // write all of them.
        boolean no_html_formatting = true;
        for (int col_idx=0;col_idx<primary_column_vector.size();col_idx++)
        {
            col_export = (RPTColumn)primary_column_vector.elementAt(col_idx);
            if (col_export.hasHtmlFormat())
                no_html_formatting = false;
        }

        if (join_vector.size()>0)
        {
            RPTJoin join;
            // Plain joins go into the WHERE text, joined by their own connectors. SQL92 outer
            // joins go into the FROM text instead, and their tables are recorded so they are not
            // listed again.
            int last_plain_join = lastPlainJoin();
            for (int idx10=0;idx10<join_vector.size();idx10++)
            {
                join=(RPTJoin)join_vector.elementAt(idx10);
                if (!join.IsSQL92OuterJoin())
                {
                    has_plain_join = 1;
                    sql_Joins=sql_Joins+join.toString()+space_str;

                    if (idx10!=last_plain_join)
                        sql_Joins=sql_Joins+join.logical_op+space_str;
                    else
                    {
                        // The last plain join's connector is added only when WHERE conditions follow.
                        // Otherwise the clause would end with a dangling AND/OR.
                        if (cond_vector.size()>0)
                            sql_Joins=sql_Joins+join.logical_op+space_str;
                    }
                }
                else
                {
                    // ANSI SQL92 outer join
                    if ((join.table_v!=null)&&(join.table_v.size()>0))
                        for (int idx11=0;idx11<join.table_v.size();idx11++)
                        {
                            table_ht.put(((String)join.table_v.elementAt(idx11)).trim(), ((String)join.table_v.elementAt(idx11)).trim());
                        }
                    sqlTables=sqlTables + join.toString()+" "+comma_str;
                }

                // alljoin stores each join with its connector, except the last, for load to read
                // back.
                if (idx10!=join_vector.size()-1)
                    rep_alljoin.value.addElement(join.toString()+space_str+join.logical_op);
                else
                    rep_alljoin.value.addElement(join.toString());
            }
        }

        RPTCondition tmpCond=null;
        RPTColumn str_tt;
        String alias_str="";

        // Builds the select list, the FROM tables, the column headings and the per-column formats,
        // in generated column order.
        for (int idx13=0;idx13<primary_column_vector.size();idx13++)
        {
            str_tt = (RPTColumn)primary_column_vector.elementAt(idx13);
            alias_str = str_tt.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);
            if (IsGroupByAlias()&&(alias_str!=null)&&(alias_str.trim().length()>0))
                sqlColumns = sqlColumns + str_tt.toString() + " AS " + alias_str + comma_str;
            else
                sqlColumns = sqlColumns + str_tt.toString() + comma_str;
            rep_startcol.value.addElement(str_tt.column_heading);

            // Tables of table columns (type 0) are added once each, unless only added tables are
            // to be used.
            if (rep_use_added_tab_only!=1)
            {
                if (str_tt.column_type==0)
                {
                    tmp_val=str_tt.table_name;
                    String tab_sql = (String)table_ht.get(tmp_val);
                    if(tab_sql==null)
                    {
                        sqlTables = sqlTables + tmp_val + comma_str;
                        rep_fromtab.value.addElement(tmp_val);
                        table_ht.put(tmp_val, tmp_val);
                    }
                }
            }

            // One unique column is enough to emit DISTINCT for the whole query.
            if (str_tt.column_unique_value==1)
            {
                isDistinctPresent=true;
            }

            rep_rsuffix.value.addElement(str_tt.column_suffix);
            rep_rprefix.value.addElement(str_tt.column_prefix);
            rep_bgcond.value.addElement(str_tt.column_bgcond);

            if (!no_html_formatting)
            {
                rep_thfmt.value.addElement(str_tt.getHtmlFormat(1));
                rep_tdfmt.value.addElement(str_tt.getHtmlFormat(0));
            }

            column_data_type = str_tt.column_data_type;

            // Format pairs hold the 1-based column position and the mask. Type 2 skips masks '0'
            // and 'null'; type 1 skips only 'null'. Example: a type 2 column in third place with a
            // mask adds 3 and that mask to datefmt.
            if (column_data_type == 2)
            {
                if ((!str_tt.column_format_mask.equals("0"))&&(!str_tt.column_format_mask.equals("null")))
                {
                    rep_datefmt.value.addElement(Integer.toString(idx13+1));
                    rep_datefmt.value.addElement(str_tt.column_format_mask);
                }
            }
            else if ((column_data_type == 1)&&(!str_tt.column_format_mask.equals("null")))
            {
                rep_numfmt.value.addElement(Integer.toString(idx13+1));
                rep_numfmt.value.addElement(str_tt.column_format_mask);
            }
        }

        // WHERE conditions are joined by each one's own connector, except after the last. Any
        // parameterized condition turns on parameter mode.
        if (cond_vector.size() > 0)
        {
            for (int idx14=0;idx14<cond_vector.size();idx14++)
            {
                tmpCond=(RPTCondition)cond_vector.elementAt(idx14);
                if (tmpCond.has_parameter == 1)
                    special_condition_detected = 1;

                sql_Cond=sql_Cond+tmpCond.toString()+space_str;

                if (idx14!=cond_vector.size()-1)
                {
                    sql_Cond=sql_Cond+tmpCond.logical_op+space_str;
                    rep_allcond.value.addElement(tmpCond.toString()+space_str+tmpCond.logical_op);
                }
                else
                {
                    rep_allcond.value.addElement(tmpCond.toString());
                }
            }
        }

        // HAVING text is built the same way; null entries are skipped.
        if ((having_vector!=null)&&(having_vector.size()>0))
        {
            String having_str="";
            RPTCondition hcond=null;
            for (int idx15=0;idx15<having_vector.size();idx15++)
            {
                hcond=(RPTCondition)having_vector.elementAt(idx15);
                if (hcond==null)
                {
                    continue;
                }

                if (hcond.has_parameter == 1)
                    having_param_detected = 1;

                having_str=""+hcond.toString()+space_str;
                sql_Having = sql_Having+having_str;

                if (idx15!=having_vector.size()-1)
                {
                    sql_Having = sql_Having + hcond.logical_op + space_str;
                    rep_having.value.addElement(hcond.toString()+space_str+hcond.logical_op);
                }
                else
                {
                    rep_having.value.addElement(hcond.toString());
                }

            }
        }

        if ((hasUnion())&&(allunion_vector!=null)&&(allunion_vector.size()>0))
        {
            String union_str="";
            RPTCondition uniobj=null;
            for (int jdx=0;jdx<allunion_vector.size();jdx++)
            {
                uniobj=(RPTCondition)allunion_vector.elementAt(jdx);
                if (uniobj==null)
                    continue;

                tmp_val = uniobj.toString().toUpperCase().trim();
                // Items that already start with UNION, MINUS, EXCEPT or INTERSECT are kept as they
                // are; any other item is prefixed with UNION. Example: 'SELECT a FROM t' becomes
                // 'UNION SELECT a FROM t '.
                if ((tmp_val.startsWith("UNION"))||(tmp_val.startsWith("MINUS"))||(tmp_val.startsWith("EXCEPT"))||(tmp_val.startsWith("INTERSECT")))
                    union_str = "" + uniobj.toString() + space_str;
                else
                    union_str = "UNION" + space_str + uniobj.toString() + space_str;

                sql_Union = sql_Union + union_str;
                rep_allunion.value.addElement(uniobj.toString());
            }
        }

        // Parameter mode collects one param entry and one run value per parameter name, first from
        // WHERE and then from HAVING, with the first occurrence of a name winning.
        if ((special_condition_detected==1)||(having_param_detected==1))
        {
            setProp(Report.REP_TYPE, REP_TYPE_PAR);
            setProp(Report.REP_START, "para-start");
            setProp(Report.REP_END, "para-end");

            String col_name = "";
            String col_value = "";
            param_name_value_ht=new Hashtable();

            RPTProperty property;
            RPTParameter param;
            RPTCondition condi;
            for(int idx=0;idx<cond_vector.size();idx++)
            {
                condi = (RPTCondition)cond_vector.elementAt(idx);

                if (condi.has_parameter==1)
                {
                    for(int pidx=0;pidx<condi.param_list.size();pidx++)
                    {
                        param = (RPTParameter)condi.param_list.elementAt(pidx);

                        if (param_name_value_ht.get(param.getProp(RPTParameter.NAME))==null)
                        {
                            property = new RPTProperty(1, "param", param.toString());
                            param_property_vector.addElement(property);
                            param_name_value_ht.put(param.getProp(RPTParameter.NAME), param.getProp(RPTParameter.RUN_VALUE));
                        }
                    }
                }
            }

            for(int idx=0;idx<having_vector.size();idx++)
            {
                condi = (RPTCondition)having_vector.elementAt(idx);

                if (condi.has_parameter==1)
                {
                    for(int pidx=0;pidx<condi.param_list.size();pidx++)
                    {
                        param = (RPTParameter)condi.param_list.elementAt(pidx);

                        if (param_name_value_ht.get(param.getProp(RPTParameter.NAME))==null)
                        {
                            property = new RPTProperty(1, "param", param.toString());
                            param_property_vector.addElement(property);
                            param_name_value_ht.put(param.getProp(RPTParameter.NAME), param.getProp(RPTParameter.RUN_VALUE));
                        }
                    }
                }
            }

            // Extra name-value pairs override the collected run values; null values are ignored.
            Enumeration keys = this.extra_param_name_value_ht.keys();
            while (keys.hasMoreElements())
            {
                col_name = (String)keys.nextElement();
                if (col_name!=null)
                {
                    col_value = (String)extra_param_name_value_ht.get(col_name);
                    if (col_value!=null)
                        param_name_value_ht.put(col_name, col_value);
                }
            }
        }
        else
        {
            setProp(Report.REP_TYPE, REP_TYPE_RPT);
            setProp(Report.REP_START, "report-start");
            setProp(Report.REP_END, "report-end");
        }

        // rep_startqry parts, in order: optional DISTINCT, columns, FROM, tables, then WHERE,
        // GROUP BY, HAVING, unions, ORDER BY and tail as each applies.
        if (isDistinctPresent)
            rep_startqry.value.addElement("DISTINCT");

        rep_startqry.value.addElement(RPTGlobal.trimLastIf(sqlColumns, comma_str));
        rep_startqry.value.addElement("FROM");

        RPTTable tmpTab=null;
        String tab_str;
        // Extra FROM tables are appended unless they are already listed.
        for (int idx18=0;idx18<extra_from_tab.size();idx18++)
        {
            tmpTab=(RPTTable)extra_from_tab.elementAt(idx18);
            tab_str=tmpTab.toString();

            String tab_sql = (String)table_ht.get(tab_str);

            if(tab_sql==null)
            {
                sqlTables=sqlTables+tab_str+comma_str;
                rep_fromtab.value.addElement(tab_str);
            }

        }

        rep_startqry.value.addElement(RPTGlobal.trimLastIf(sqlTables, comma_str));

        // WHERE appears for plain joins, for conditions, or for a ROWNUM row limit. The limit
        // applies only when rep_dbtype is 0 and the limit has no '-'.
        if ( ((join_vector.size() > 0) && (has_plain_join == 1)) || (cond_vector.size()>0)
                || ((rep_dbtype==0)&&(rep_row_num!=null)&&(rep_row_num.getValue()!=null)&&(rep_row_num.getValue().trim().length()>0)&&(rep_row_num.getValue().indexOf("-")==-1)) )
        {
            rep_startqry.value.addElement("WHERE");

            if (join_vector.size() > 0)
                rep_startqry.value.addElement(sql_Joins);

            if (cond_vector.size()>0)
                rep_startqry.value.addElement(sql_Cond);

            if ((rep_dbtype==0)&&(rep_row_num!=null)&&(rep_row_num.getValue()!=null)&&(rep_row_num.getValue().trim().length()>0)&&(rep_row_num.getValue().indexOf("-")==-1))
            {
                // The limit is prefixed with AND only when plain joins or conditions come before it.
                if ((has_plain_join!=1)&&(cond_vector.size()<=0))
                    rep_startqry.value.addElement("ROWNUM <= "+rep_row_num.getValue());
                else
                    rep_startqry.value.addElement("AND ROWNUM <= "+rep_row_num.getValue());
            }
        }

        // GROUP BY needs both the aggregate flag and at least one entry. HAVING is emitted only
        // inside this block, after any extra group-by clause such as WITH ROLLUP.
        if ( (has_agg_str.equals("1"))&&(group_by_clause_vector.size()>0) )
        {
            String grby_entry="";
            rep_startqry.value.addElement("GROUP BY");
            for (int idx21=0;idx21<group_by_clause_vector.size();idx21++)
            {
                grby_entry=(String)group_by_clause_vector.elementAt(idx21);
                rep_startqry.value.addElement(grby_entry);

                if (idx21!=group_by_clause_vector.size()-1) // Not the last one
                    rep_startqry.value.addElement(comma_str);
            }

            if ((end_group_by_vector!=null)&&(end_group_by_vector.size()>0))
            {
                for (int idx22=0;idx22<end_group_by_vector.size();idx22++)
                {
                    rep_startqry.value.addElement((String)end_group_by_vector.elementAt(idx22));
                }
            }

            if ((having_vector!=null)&&(having_vector.size()>0))
                if ((sql_Having!=null)&&(sql_Having.length()>0))
                {
                    rep_startqry.value.addElement("HAVING");
                    rep_startqry.value.addElement(sql_Having);
                }
        }

        if (hasUnion())
            if ((sql_Union!=null)&&(sql_Union.length()>0))
                rep_startqry.value.addElement(sql_Union);

        // ORDER BY is written only when some ordering item produced text.
        if ((auto_ordering==true)&&(sql_Order!=null)&&(sql_Order.trim().length()>0))
        {
            rep_startqry.value.addElement("ORDER BY");
            rep_startqry.value.addElement(RPTGlobal.trimLastIf(sql_Order, comma_str));
        }

        if (hasTail())
            if (tail_clause!=null)
            {
                rep_startqry.value.addElement(tail_clause.toString());
            }

        // The sub-style is written as '1;id|style', the form setBreakSubStyle(String, String)
        // parses, and ntiers as '1' or '0'.
        if (hasSubStyle())
        {
            rep_substyle.value.addElement("1;" + Integer.toString(getFirstSubStyleBreakID()) + "|" + Integer.toString(getFirstSubStyleReportStyle()));
            if (getFirstSubStyleSecurityOption())
                rep_ntiers.value.addElement("1");
            else
                rep_ntiers.value.addElement("0");
        }
    }

    /**
     * Reads from dis only.
     */
    public int load(DataInputStream dis, String end_marker)
    {
        return load(dis, end_marker, null);
    }

    /**
     * Reads a saved spec one 'key=value' line at a time, then rebuilds tables, columns, ordering,
     * conditions, breaks, summaries, parameters and display settings from what was read. Lines
     * come from template_vector when it is non-empty, then from dis; dis must be non-null in
     * either case. Returns 1 on success, and 0 for a null stream, an 'Error' line or an
     * IOException.
     */
    public int load(DataInputStream dis, String end_marker, Vector template_vector)
    {
        if (dis==null)
            return 0;

        Vector tabs = null;
        Vector select_cols = null;
        Vector select_col_alias = null;
        Vector select_col_type = null;
        Vector select_col_format = null;
        Vector select_rprefix = null;
        Vector select_rsuffix = null;
        Vector select_bgcond = null;
        Vector select_ord_col = null;
        Vector select_ord_asc = null;
        Vector alljoins = null;
        Vector allconds = null;
        Vector allhavings = null;
        Vector allunions = null;
        Vector formats = null;
        Vector slabels = null;
        Vector format_para_vector = new Vector();
        Vector select_sqlcol_alias = null;
        Vector th_htmltable_format = null;
        Vector td_htmltable_format = null;
        int replevelno = 0;
        int count = -1;
        int drill = 0;
        int hasdistinctsql = 0;

        // Display values are collected here while reading and applied through setProp only after
        // all lines are read. An empty string means the value was not given.
        String[] tab_report = new String[IDX_tab_report_MAX_IDX];
        tab_report[IDX_tab_report_maxrows] = "";
        tab_report[IDX_tab_report_title_color] = "";
        tab_report[IDX_tab_report_header_color] = "";
        tab_report[IDX_tab_report_all_color] = "";
        tab_report[IDX_tab_report_row_color] = "";
        tab_report[IDX_tab_report_template] = "none.html";
        tab_report[IDX_tab_report_pagenum] = null;
        tab_report[IDX_tab_report_rowpages] = "";
        tab_report[IDX_tab_report_onepage] = "";
        tab_report[IDX_tab_report_border] = "";
        tab_report[IDX_tab_report_date] = "";
        tab_report[IDX_tab_report_title] = "";
        tab_report[IDX_tab_report_userdescription] = "";
        tab_report[IDX_tab_report_master_color] = "";
        tab_report[IDX_tab_report_width_adjust] = "";
        tab_report[IDX_tab_report_need_desc] = "";
        tab_report[IDX_tab_report_substyle] = "";
        tab_report[IDX_tab_report_ntier] = "0";
        tab_report[IDX_tab_report_scolor] = null;
        tab_report[IDX_tab_report_tbfmt] = null;
        tab_report[IDX_tab_report_pmfile] = null;

        Vector docolumn_vector = new Vector();
        Hashtable col_ht = new Hashtable();
        Vector param_vector = new Vector();

        String value="";

        int idx=0, no_of_lines=0;
        // A non-empty template_vector is read first.
        if ((template_vector!=null)&&(template_vector.size()!=0))
            no_of_lines = template_vector.size();

        try
        {
            boolean endmark = false;

            String str_line = null;

            if (no_of_lines > 0)
            {
                idx = 0;
                str_line = (String)template_vector.elementAt(idx++);
            }
            else
                str_line = dis.readLine();

            while (str_line!=null)
            {
                str_line=str_line.trim();

                final boolean traceOn = TraceOn();

                if (traceOn)
                {
                    logMsg("load:"+str_line);
                }

                // end_marker stops reading only after an end marker has been seen. This lets
                // several reports share one stream.
                if ((end_marker!=null) && endmark && str_line.compareTo(end_marker)==0)
                    break;

                // A line starting with Error aborts the load and keeps that line as the last
                // message.
                if (str_line.startsWith("Error"))
                {
                    setLastMsg(str_line);
                    return 0;
                }

                // The query text after 'startqry=' is upper-cased. A ' DISTINCT ' in it marks
                // every loaded column unique, and WITH CUBE or WITH ROLLUP after GROUP BY is kept
                // as an extra group-by clause.
                if (str_line.startsWith("startqry"))
                {
                    String tmp_startqry = str_line.substring(9).toUpperCase();
                    if (tmp_startqry.indexOf(" DISTINCT ")!=-1)
                        hasdistinctsql = 1;
                    else
                        hasdistinctsql = 0;

                    str_line = RPTGlobal.string_pattern_reduce(tmp_startqry, "  ", " ");

                    // check if "group by" has option to cube or rollup
                    if ( (str_line.indexOf(" GROUP BY ")!=-1)&&(str_line.indexOf(" WITH CUBE")!=-1) )
                        this.addAdditionalGroupByClause("WITH CUBE");
                    else if ( (str_line.indexOf(" GROUP BY ")!=-1)&&(str_line.indexOf(" WITH ROLLUP")!=-1) )
                        this.addAdditionalGroupByClause("WITH ROLLUP");
                }

                // Each branch replaces str_line with the text after the key and separator, so
                // later checks in this iteration test that value, not the original line. Most
                // values are ';'-separated lists.
                if (str_line.startsWith("fromtab"))
                {
                    str_line=str_line.substring("fromtab".length()+1);
                    if (str_line.length()>0)
                        tabs = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("sel_col"))
                {
                    str_line=str_line.substring("sel_col".length()+1);
                    if (str_line.length()>0)
                        select_cols = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("col_alias"))
                {
                    str_line=str_line.substring("col_alias".length()+1);
                    if (str_line.length()>0)
                        select_col_alias = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("sqlcol_alias"))
                {
                    str_line=str_line.substring("sqlcol_alias".length()+1);
                    if ((str_line!=null)&&(str_line.trim().length()>0))
                    {
                        select_sqlcol_alias = RPTGlobal.split(str_line, ";");
                    }
                }

                if (str_line.startsWith("col_type"))
                {
                    str_line=str_line.substring("col_type".length()+1);
                    if (str_line.length()>0)
                        select_col_type = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("col_format"))
                {
                    str_line=str_line.substring("col_format".length()+1);
                    if (str_line.length()>0)
                        select_col_format = RPTGlobal.split(str_line, ";");
                }

                if (str_line.startsWith("rprefix"))
                {
                    str_line=str_line.substring("rprefix".length()+1);
                    if (str_line.length()>0)
                        select_rprefix = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("rsuffix"))
                {
                    str_line=str_line.substring("rsuffix".length()+1);
                    if (str_line.length()>0)
                        select_rsuffix = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("bgcond"))
                {
                    str_line=str_line.substring("bgcond".length()+1);
                    if (str_line.length()>0)
                        select_bgcond = RPTGlobal.split(str_line, ";");
                }

                if (str_line.startsWith("ord_col"))
                {
                    str_line=str_line.substring("ord_col".length()+1);
                    if (str_line.length()>0)
                        select_ord_col = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("ord_asc"))
                {
                    str_line=str_line.substring("ord_asc".length()+1);
                    if (str_line.length()>0)
                        select_ord_asc = RPTGlobal.split(str_line, ";");
                }

                if (str_line.startsWith("alljoin"))
                {
                    str_line=str_line.substring("alljoin".length()+1);
                    if (str_line.length()>0)
                        alljoins = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("allcond"))
                {
                    str_line=str_line.substring("allcond".length()+1);
                    if (str_line.length()>0)
                        allconds = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("having"))
                {
                    str_line=str_line.substring("having".length()+1);
                    if (str_line.length()>0)
                        allhavings = RPTGlobal.split(str_line, ";");
                }
                // Unions are split on '|~' rather than ';'.
                if (str_line.startsWith("allunion"))
                {
                    str_line=str_line.substring("allunion".length()+1);
                    if (str_line.length()>0)
                        allunions = RPTGlobal.split(str_line, "|~");
                }

                // Each param line is kept whole and parsed after the loop.
                if (str_line.startsWith("param"))
                {
                    str_line=str_line.substring("param".length()+1);
                    format_para_vector.addElement(str_line);
                }

                if (str_line.startsWith("slabel"))
                {
                    str_line=str_line.substring("slabel".length()+1);
                    if (str_line.length()>0)
                        slabels = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("repformat"))
                {
                    str_line=str_line.substring("repformat".length()+1);
                    if (str_line.length()>0)
                        formats = RPTGlobal.split(str_line, ";");
                }

                // Drops the key, the separator and the last character; for example 'replevel=2;'
                // gives 2. Anything that does not parse counts as no levels.
                if (str_line.startsWith("replevel"))
                {
                    str_line=str_line.substring("replevel".length()+1,str_line.length()-1);
                    try {
                        replevelno = Integer.parseInt(str_line);
                    } catch (NumberFormatException e) {
                        replevelno = 0;
                    }
                }

                if (str_line.startsWith("scolor"))
                {
                    str_line=str_line.substring("scolor".length()+1);
                    tab_report[IDX_tab_report_scolor]=new String(str_line);
                }

                if (str_line.startsWith("tcolor"))
                {
                    str_line=str_line.substring("tcolor".length()+1);
                    tab_report[IDX_tab_report_title_color]=new String(str_line);
                }

                if (str_line.startsWith("hcolor"))
                {
                    str_line=str_line.substring("hcolor".length()+1);
                    tab_report[IDX_tab_report_header_color]=new String(str_line);
                }

                if (str_line.startsWith("allcolor"))
                {
                    str_line=str_line.substring("allcolor".length()+1);
                    tab_report[IDX_tab_report_all_color]=new String(str_line);
                }

                if (str_line.startsWith("altcolor"))
                {
                    str_line=str_line.substring("altcolor".length()+1);
                    tab_report[IDX_tab_report_row_color]=new String(str_line);
                }

                // repstyle must be numeric; a NumberFormatException is not caught here.
                if (str_line.startsWith("repstyle"))
                {
                    str_line=str_line.substring("repstyle".length()+1);
                    count = Integer.parseInt(str_line);
                }

                if (str_line.startsWith("reptitle"))
                {
                    str_line=str_line.substring("reptitle".length()+1);
                    tab_report[IDX_tab_report_title]=new String(str_line);
                }

                if (str_line.startsWith("pagenum"))
                {
                    str_line=str_line.substring("pagenum".length()+1);
                    tab_report[IDX_tab_report_pagenum]=new String(str_line);
                }

                if (str_line.startsWith("repmaxrow"))
                {
                    str_line=str_line.substring("repmaxrow".length()+1);
                    tab_report[IDX_tab_report_maxrows]=new String(str_line);
                }

                // Only the exact text 'drill=1' turns drill mode on, and drill mode overrides
                // repstyle when the settings are applied.
                if (str_line.startsWith("drill"))
                {
                    if (str_line.startsWith("drill=1"))
                        drill = 1;
                    else
                        drill = 0;
                }

                if (str_line.startsWith("template"))
                {
                    str_line=str_line.substring("template".length()+1);
                    tab_report[IDX_tab_report_template]=new String(str_line.trim());
                }

                if (str_line.startsWith("rowpages"))
                {
                    str_line=str_line.substring("rowpages".length()+1);
                    tab_report[IDX_tab_report_rowpages]=new String(str_line);
                }
                if (str_line.startsWith("onepage"))
                {
                    str_line=str_line.substring("onepage".length()+1);
                    tab_report[IDX_tab_report_onepage]=new String(str_line);
                }
                if (str_line.startsWith("taborder"))
                {
                    str_line=str_line.substring("taborder".length()+1);
                    tab_report[IDX_tab_report_border]=new String(str_line);
                }
                if (str_line.startsWith("repdate"))
                {
                    str_line=str_line.substring("repdate".length()+1);
                    tab_report[IDX_tab_report_date]=new String(str_line);
                }
                if (str_line.startsWith("description"))
                {
                    str_line=str_line.substring("description".length()+1);
                    tab_report[IDX_tab_report_userdescription]=new String(str_line);
                }
                if (str_line.startsWith("mcolor"))
                {
                    str_line=str_line.substring("mcolor".length()+1);
                    tab_report[IDX_tab_report_master_color]=new String(str_line);
                }
                if (str_line.startsWith("widthadjust"))
                {
                    str_line=str_line.substring("widthadjust".length()+1);
                    tab_report[IDX_tab_report_width_adjust]=new String(str_line);
                }
                if (str_line.startsWith("needesc"))
                {
                    str_line=str_line.substring("needesc".length()+1);
                    tab_report[IDX_tab_report_need_desc]=new String(str_line);
                }
                if (str_line.startsWith("substyle"))
                {
                    str_line=str_line.substring("substyle".length()+1);
                    tab_report[IDX_tab_report_substyle]=new String(str_line);
                }
                if (str_line.startsWith("ntiers"))
                {
                    str_line=str_line.substring("ntiers".length()+1);
                    if (str_line.trim().equals("1"))
                        tab_report[IDX_tab_report_ntier]="1";
                    else
                        tab_report[IDX_tab_report_ntier]="0";
                }
                if (str_line.startsWith("tbfmt"))
                {
                    str_line=str_line.substring("tbfmt".length()+1);
                    if (str_line.length()>0)
                        tab_report[IDX_tab_report_tbfmt]=new String(str_line);
                }
                if (str_line.startsWith("thfmt"))
                {
                    str_line=str_line.substring("thfmt".length()+1);
                    if (str_line.length()>0)
                        th_htmltable_format = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("tdfmt"))
                {
                    str_line=str_line.substring("tdfmt".length()+1);
                    if (str_line.length()>0)
                        td_htmltable_format = RPTGlobal.split(str_line, ";");
                }
                if (str_line.startsWith("metainfo"))
                {
                    str_line=str_line.substring("metainfo".length()+1);
                    if (str_line.length()>0)
                        addMetaInfo(new String(str_line));
                }
                if (str_line.startsWith("pmfile"))
                {
                    str_line=str_line.substring("pmfile".length()+1);
                    tab_report[IDX_tab_report_pmfile]=new String(str_line);
                }
                if (str_line.startsWith("office97"))
                {
                    str_line=str_line.substring("office97".length()+1);
                    if ((str_line!=null)&&(str_line.trim().length()>0))
                        setProp(REP_OFFICE97, new String(str_line.trim()));
                }
                if (str_line.startsWith("showpar"))
                {
                    str_line=str_line.substring("showpar".length()+1);
                    if ((str_line!=null)&&(str_line.trim().length()>0))
                        setProp(REP_SHOWPAR, new String(str_line.trim()));
                }
                if (str_line.startsWith("hinside"))
                {
                    str_line=str_line.substring("hinside".length()+1);
                    if ((str_line!=null)&&(str_line.trim().length()>0))
                        setProp(REP_HINSIDE, new String(str_line.trim()));
                }

                // The end marker is checked on the possibly shortened line. Once it has been seen,
                // end_marker may stop the loop.
                if (isReportEnd(str_line))
                    endmark = true;

                // After the vector's lines run out, reading continues from dis.
                if ((no_of_lines>0)&&(idx<no_of_lines))
                    str_line = (String)template_vector.elementAt(idx++);
                else
                    str_line = dis.readLine();
            }
        }
        catch (IOException e)
        {
            System.out.println(e.toString());
            setLastMsg(e.toString());
            return 0;
        }

        RPTColumn c1=null;
        String join_str=null;

        if ((tabs!=null)&&(tabs.size()>0))
            for (int idx1=0;idx1<tabs.size();idx1++)
            {
                value=(String)tabs.elementAt(idx1);
                if (value.length()<=0)
                    continue;

                // Tables are added trimmed, and empty entries are skipped.
                addTable(value.trim());
            }

        String colname=null;
        String col_alias=null;
        String sqlcol_alias="";
        String col_type=null;
        String col_fmt=null;
        int col_data_type = 1;
        String fmt_mask="null";
        String endmark_str=null;

        // The alias, type, format and SQL alias lists are used only when they have exactly one
        // entry per selected column; otherwise each list is ignored as a whole.
        if ((select_cols!=null)&&(select_cols.size()>0))
        {
            boolean alia=false, clsql_alia=false, type=false, fmt=false;
            if ((select_col_alias!=null)&&(select_col_alias.size()==select_cols.size()) )
                alia=true;
            if ((select_col_type!=null)&&(select_col_type.size()==select_cols.size()) )
                type=true;
            if ((select_col_format!=null)&&(select_col_format.size()==select_cols.size()) )
                fmt=true;
            if ((select_sqlcol_alias!=null)&&(select_sqlcol_alias.size()==select_cols.size()) )
                clsql_alia=true;

            for (int idx2=0;idx2<select_cols.size();idx2++)
            {
                colname=((String)select_cols.elementAt(idx2)).trim();
                if ((colname==null)||(colname.length()<=0))
                    continue;

                col_alias=null;
                sqlcol_alias="";
                col_type=null;
                col_data_type = 1;
                fmt_mask="null";

                if (type==true)
                {
                    col_type=(String)select_col_type.elementAt(idx2);
                    col_type=col_type.trim();
                    // DATE maps to type 2, VARCHAR2 to 0, and anything else to 1.
                    if (col_type.equals("DATE"))
                        col_data_type = 2;
                    else if (col_type.equals("VARCHAR2"))
                        col_data_type = 0;
                    else
                        col_data_type = 1;
                }

                if (alia==true)
                {
                    col_alias=(String)select_col_alias.elementAt(idx2);
                    col_alias=col_alias.trim();
                }

                if (clsql_alia==true)
                {
                    sqlcol_alias=(String)select_sqlcol_alias.elementAt(idx2);
                    sqlcol_alias=sqlcol_alias.trim();
                }

                if (fmt==true)
                {
                    col_fmt=(String)select_col_format.elementAt(idx2);
                    col_fmt=col_fmt.trim();

                    // The stored format key is looked up in RPTGlobal.mask_ht; unknown keys leave
                    // no mask.
                    fmt_mask=(String)RPTGlobal.mask_ht.get(col_fmt);
                    if (fmt_mask==null)
                        fmt_mask="null";
                    else if (fmt_mask.equals("null"))
                        fmt_mask="null";
                }

                int colPos=0;
                // Dotted names that are not expressions split at the last dot, unless columns are
                // kept as expressions.
                if (        (colname!=null)&&(!isExpression(colname))&&((colPos=colname.lastIndexOf("."))!=-1)   &&(rep_column_as_expression==0)     )
                    c1=new RPTColumn(colname.substring(0, colPos), colname.substring(colPos+1, colname.length()), col_data_type);
                else
                    c1=new RPTColumn(colname, col_data_type);

                if (col_alias!=null)
                    if (col_alias.length()>0)
                        c1.setProp(RPTColumn.COLUMN_HEADING, col_alias);

                if (sqlcol_alias!=null)
                    if (sqlcol_alias.length()>0)
                        c1.setProp(RPTColumn.COLUMN_SQLCOL_ALIAS, sqlcol_alias);

                if (fmt_mask!=null)
                    if (!fmt_mask.equals("null"))
                        c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, fmt_mask);

                // Aggregate and unique flags are set as in parse.
                if (DBReport.hasAGG(c1.toString()))
                    c1.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

                if (hasdistinctsql == 1)
                    c1.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);

                if (c1!=null)
                    addColumn(c1);
            }
        }

        int ord_no=0;

        // ord_col and ord_asc are used only together and only when their lengths are equal. An
        // empty direction leaves the order at -1, and a column that is not found becomes an extra
        // ORDER BY item 'name direction'.
        if ((select_ord_col!=null)&&(select_ord_col.size()>0)&&(select_ord_asc!=null)&&(select_ord_asc.size()>0)&&(select_ord_col.size()==select_ord_asc.size()))
        {
            for(int idx6=0;idx6<select_ord_col.size();idx6++)
            {
                colname=(String)select_ord_col.elementAt(idx6);
                col_type=(String)select_ord_asc.elementAt(idx6);
                ord_no = -1;

                if ((colname==null)||(colname.length()<=0))
                    continue;

                if ((col_type!=null)&&(col_type.length()>0))
                {
                    if (col_type.toUpperCase().equals("DESC"))
                        ord_no = 1;
                    else
                        ord_no = 0;
                }

                idx = indexOfCol(colname);
                if (idx!=-1)
                {
                    ((RPTColumn)column_vector.elementAt(idx)).setProp(RPTColumn.COLUMN_ORDER_BY, ord_no);
                    orderColumn(((RPTColumn)column_vector.elementAt(idx)));
                }
                else
                {
                    addAdditionalOrderBy(colname.trim() + " " + col_type);
                }
            }
        }

        if ((alljoins!=null)&&(alljoins.size()>0))
            for (int m=0;m<alljoins.size();m++)
            {
                join_str = (String)alljoins.elementAt(m);
                if ((join_str!=null)&&(join_str.trim().length()>0))
                    addJoin(new RPTJoin(join_str.trim()));
            }

        if ((allconds!=null)&&(allconds.size()>0))
            for(int k=0;k<allconds.size();k++)
            {
                join_str = (String)allconds.elementAt(k);

                if ((join_str!=null)&&(join_str.trim().length()>0))
                    addCondition(new RPTCondition(join_str.trim(), true));
            }

        if ((allhavings!=null)&&(allhavings.size()>0))
            for(int n=0;n<allhavings.size();n++)
            {
                join_str = (String)allhavings.elementAt(n);
                if ((join_str!=null)&&(join_str.trim().length()>0))
                {
                    addHaving(new RPTCondition(join_str.trim(), true));
                }
            }


        if ((allunions!=null)&&(allunions.size()>0))
            for(int s=0;s<allunions.size();s++)
            {
                join_str = (String)allunions.elementAt(s);
                if ((join_str!=null)&&(join_str.trim().length()>0))
                {
                    addUnion(join_str);
                    setHasUnion(true);
                }
            }

        Vector breaklist = new Vector();
        Vector comp_breaklist=null;
        String start_str=null;
        RPTBreak brk;

        // Each level's items lie between 'LEVEL n' and 'LEVEL n+1'; the last level ends at
        // 'REPORT'. Example: LEVEL 1, dept, r_sum(sal), LEVEL 2, job, REPORT gives [dept,
        // r_sum(sal)] and [job].
        for (int j=0;j<replevelno;j++)
        {
            start_str="LEVEL "+(j+1);
            endmark_str="LEVEL "+(j+2);
            if (j==replevelno-1)
                endmark_str="REPORT";

            comp_breaklist=getBrk(formats, start_str, endmark_str);
            if (comp_breaklist!=null)
            {
                breaklist.addElement(comp_breaklist);
            }
        }

        String funcname="";
        String token="";

        for(int a=0;a<breaklist.size();a++)
        {
            comp_breaklist = (Vector)breaklist.elementAt(a);
            for(int k=0;k<comp_breaklist.size();k++)
            {
                token=(String)comp_breaklist.elementAt(k);
                token = token.trim();
                funcname="";
                colname="";

                //encoding as r_sum(to_table_column)
                if (!isReportSum(token))
                {
                    // Plain items are break columns for level a+1, so breaks are created in level
                    // order, as make needs.
                    idx = indexOfCol(token);
                    if (idx!=-1)
                    {
                        c1 = (RPTColumn)column_vector.elementAt(idx);
                        addBreak((a+1), c1);

                        docolumn_vector.addElement(c1);
                        col_ht.put(c1.toString(), c1.toString());
                    }
                    continue;
                }

                funcname = DBReport.whichTypeOfReportSum(token);

                // Formula items look like 'r_formula(col) = expr'. Dropping the 10-character
                // prefix and the closing parenthesis leaves the column, and the text after '=' is
                // the formula.
                if (funcname.equals("r_formula"))
                {
                    // Formula
                    String c_token = token.substring(0, token.indexOf("=")).trim();
                    String f_token = token.substring(token.indexOf("=")+1).trim();
                    c_token = c_token.substring(10, c_token.length()-1).trim(); // extact column_reference with []*
                    int col_nx = indexOfCol(c_token);
                    if (col_nx!=-1)
                    {
                        c1 = (RPTColumn)column_vector.elementAt(col_nx);
                        addBreakFormula((a+1), f_token, c1, "null");
                    }
                }
                else
                {
                    // Other summaries drop their fixed prefix, for example 6 characters for
                    // 'r_sum(' and 8 for 'r_count(', plus the closing parenthesis.
                    if (funcname.equals("r_sum"))
                        colname=token.substring(6, token.length()-1).trim();
                    else if (funcname.equals("r_count"))
                        colname=token.substring(8, token.length()-1).trim();
                    else if (funcname.equals("r_avg"))
                        colname=token.substring(6, token.length()-1).trim();
                    else if (funcname.equals("r_min"))
                        colname=token.substring(6, token.length()-1).trim();
                    else if (funcname.equals("r_max"))
                        colname=token.substring(6, token.length()-1).trim();

                    idx = indexOfCol(colname);
                    if (idx!=-1)
                    {
                        c1 = (RPTColumn)column_vector.elementAt(idx);
                        addBreakSummary((a+1), funcname, c1);
                    }
                }
            }
        }

        // break columns come first, followed by the remaining selected columns
        for(int c=0;c<column_vector.size();c++)
        {
            c1=(RPTColumn)column_vector.elementAt(c);

            if (col_ht.get(c1.toString())==null)
                docolumn_vector.addElement(c1);
        }

        String Prefix = "null";
        String Suffix = "null";
        String bgCond = "null";

        int rsuffix_type = 1;
        int rprefix_type = 1;
        int bgcond_type = 1;

        String thfmt_line="";
        String tdfmt_line="";

        // Per-column lists read from the spec apply by position in docolumn_vector, which matches
        // make's generated column order. Each list is used only when its length equals the column
        // count.
        if ((docolumn_vector!=null)&&(docolumn_vector.size()>0))
        {
            int sufidx=0, preidx=0, bgidx=0;
            if ((select_rprefix!=null)&&(select_rprefix.size()==docolumn_vector.size()))
                rprefix_type=0;
            if ((select_rsuffix!=null)&&(select_rsuffix.size()==docolumn_vector.size()))
                rsuffix_type=0;
            if ((select_bgcond!=null)&&(select_bgcond.size()==docolumn_vector.size()))
                bgcond_type=0;

            boolean thfmt_tag=false;
            if ((th_htmltable_format!=null)&&(th_htmltable_format.size()==docolumn_vector.size()))
                thfmt_tag=true;
            boolean tdfmt_tag=false;
            if ((td_htmltable_format!=null)&&(td_htmltable_format.size()==docolumn_vector.size()))
                tdfmt_tag=true;

            for(int col_idx=0;col_idx<docolumn_vector.size();col_idx++)
            {
                c1=(RPTColumn)docolumn_vector.elementAt(col_idx);

                Prefix = "null";
                Suffix = "null";
                bgCond = "null";

                if (rprefix_type==0)
                    Prefix=((String)select_rprefix.elementAt(preidx++)).trim();
                if (rsuffix_type==0)
                    Suffix=((String)select_rsuffix.elementAt(sufidx++)).trim();
                if (bgcond_type==0)
                    bgCond=((String)select_bgcond.elementAt(bgidx++)).trim();

                if ((Prefix!=null)&&(!Prefix.equals("null")))
                    c1.setProp(RPTColumn.COLUMN_PREFIX, Prefix);

                if ((Suffix!=null)&&(!Suffix.equals("null")))
                    c1.setProp(RPTColumn.COLUMN_SUFFIX, Suffix);

                if ((bgCond!=null)&&(!bgCond.equals("null")))
                    if (bgCond.length()>0)
                        c1.setConditionalFormat(bgCond);

                if (thfmt_tag)
                {
                    thfmt_line = ((String)th_htmltable_format.elementAt(col_idx)).trim();
                    c1.setHtmlFormat(1, thfmt_line);
                }
                if (tdfmt_tag)
                {
                    tdfmt_line = ((String)td_htmltable_format.elementAt(col_idx)).trim();
                    c1.setHtmlFormat(0, tdfmt_line);
                }

            }
        }

        int lvlidx=0;
        String l_lvl="";

        // summary labels are stored from the deepest break level upwards
        for (int lvl1 = break_vector.size();lvl1>0;lvl1--)
        {
            brk=(RPTBreak)break_vector.elementAt(lvl1-1);
            for (int idx7=0;idx7<brk.summarylist.size();idx7++)
            {
                try
                {
                    // Labels are consumed in sequence. A missing entry reads as 'null' and leaves
                    // the summary unlabeled.
                    l_lvl=(String)slabels.elementAt(lvlidx++);
                }
                catch(Exception e)
                {
                    l_lvl="null";
                }

                RPTSummary summary=(RPTSummary)brk.summarylist.elementAt(idx7);

                if ((l_lvl!=null)&&(!l_lvl.equals("null"))&&(l_lvl.length()>0))
                {
                    summary.sum_label=l_lvl;
                    brk.slabel_ht.put(summary.sum_type, l_lvl);
                }
            }
        }

        String lvl_startStr="REPORT";
        String lvl_endStr="LEVEL 0";
        // make never writes 'LEVEL 0', so this collects everything after 'REPORT'.
        Vector report_sum_vector=getBrk(formats, lvl_startStr, lvl_endStr);
        Vector report_slabel_vec1 = new Vector();
        int slabel_pos = 0;
        int slabel_offset = 0;
        int rep_sum_no = 0;
        String sum_engstr = "";

        // Report summaries take the last labels. Example: five labels and two report summaries
        // give offset 3, so labels 3 and 4 are used.
        if ((slabels!=null)&&(report_sum_vector!=null))
        {
            slabel_pos = slabels.size();
            rep_sum_no = report_sum_vector.size();
            slabel_offset = slabel_pos - rep_sum_no;
            report_slabel_vec1 = getFuncAlias(slabels, slabel_offset, slabel_pos);
        }
        String report_alias = null;
        int jdx = 0;

        if (report_sum_vector!=null)
        {
            for (int idx2=0;idx2<report_sum_vector.size();idx2++)
            {
                sum_engstr=(String)report_sum_vector.elementAt(idx2);
                sum_engstr = sum_engstr.trim();
                colname="";
                funcname = DBReport.whichTypeOfReportSum(sum_engstr);

                if ((report_slabel_vec1!=null)&&(report_slabel_vec1.size()>0))
                {
                    try
                    {
                        report_alias=(String)report_slabel_vec1.elementAt(jdx++);
                    }
                    catch(Exception e)
                    {
                        report_alias="null";
                    }
                }
                else
                    report_alias = "null";

                if (funcname.equals("r_formula"))
                {
                    // Formula
                    String c_token = sum_engstr.substring(0, sum_engstr.indexOf("=")).trim();
                    String f_token = sum_engstr.substring(sum_engstr.indexOf("=")+1).trim();
                    c_token = c_token.substring(10, c_token.length()-1).trim(); // extact column_reference with []*
                    int col_nx = indexOfCol(c_token);
                    if (col_nx!=-1)
                    {
                        c1 = (RPTColumn)column_vector.elementAt(col_nx);
                        if (report_alias.equals("null"))
                            addReportFormula(f_token, c1, "null");
                        else
                            addReportFormula(f_token, c1, report_alias);
                    }
                }
                else
                {
                    if (funcname.equals("r_sum"))
                        colname=sum_engstr.substring(6, sum_engstr.length()-1).trim();
                    else if (funcname.equals("r_count"))
                        colname=sum_engstr.substring(8, sum_engstr.length()-1).trim();
                    else if (funcname.equals("r_avg"))
                        colname=sum_engstr.substring(6, sum_engstr.length()-1).trim();
                    else if (funcname.equals("r_min"))
                        colname=sum_engstr.substring(6, sum_engstr.length()-1).trim();
                    else if (funcname.equals("r_max"))
                        colname=sum_engstr.substring(6, sum_engstr.length()-1).trim();

                    idx = indexOfCol(colname);

                    if (idx!=-1)
                    {
                        c1 = (RPTColumn)column_vector.elementAt(idx);
                        if (report_alias.equals("null"))
                            addReportSummary(funcname, c1);
                        else
                            addReportSummary(funcname, c1, report_alias);
                    }
                }
            }
        }

        RPTParameter rptparam;
        String param_str;
        // Parsed parameters attach to conditions by substring, as in parse.
        if (format_para_vector!=null)
        {
            for(int idx12=0;idx12<format_para_vector.size();idx12++)
            {
                param_str=(String)format_para_vector.elementAt(idx12);
                param_vector.addElement(new RPTParameter(param_str, 0));
            }
        }

        String para_name="";
        for (int idx13=0;idx13<param_vector.size();idx13++)
        {
            rptparam=(RPTParameter)param_vector.elementAt(idx13);
            para_name=rptparam.getProp(RPTParameter.NAME);

            RPTCondition cond;
            for (int i = 0; i < cond_vector.size(); i++) {
                cond = (RPTCondition)cond_vector.elementAt(i);
                if (cond.toString().indexOf(para_name)!=-1) 
                {
                    cond.addParam(rptparam);
                }
            }
            for (int m = 0; m < having_vector.size(); m++) {
                cond = (RPTCondition)having_vector.elementAt(m);
                if (cond.toString().indexOf(para_name)!=-1) 
                {
                    cond.addParam(rptparam);
                }
            }
        }

        // The sub-style is applied once breaks exist, since it needs at least two of them.
        if ((tab_report[IDX_tab_report_substyle] != null)&&(tab_report[IDX_tab_report_substyle].length()>0))
            setBreakSubStyle(tab_report[IDX_tab_report_substyle], tab_report[IDX_tab_report_ntier]);

        if ((tab_report[IDX_tab_report_title_color]!=null)&&(tab_report[IDX_tab_report_title_color].length()>0))
            setProp(REP_TCOLOR, tab_report[IDX_tab_report_title_color]);

        if ((tab_report[IDX_tab_report_header_color]!=null)&&(tab_report[IDX_tab_report_header_color].length()>0))
            setProp(REP_HCOLOR, tab_report[IDX_tab_report_header_color]);

        if ((tab_report[IDX_tab_report_all_color]!=null)&&(tab_report[IDX_tab_report_all_color].length()>0))
            setProp(REP_ALLCOLOR, tab_report[IDX_tab_report_all_color]);

        if ((tab_report[IDX_tab_report_row_color]!=null)&&(tab_report[IDX_tab_report_row_color].length()>0))
            setProp(REP_ALTCOLOR, tab_report[IDX_tab_report_row_color]);

        if ((tab_report[IDX_tab_report_scolor]!=null)&&(tab_report[IDX_tab_report_scolor].length()>0))
            setProp(REP_SCOLOR, tab_report[IDX_tab_report_scolor]);

        // Drill mode overrides any stored style; -1 means there was no repstyle line.
        if (drill == 1)
            setProp(REP_REPSTYLE, 5);
        else
        {
            if (count!=-1)
                setProp(REP_REPSTYLE, count);
        }

        if ((tab_report[IDX_tab_report_title]!=null)&&(tab_report[IDX_tab_report_title].length()>0))
            setProp(REP_REPTITLE, tab_report[IDX_tab_report_title]);

        // A template is always applied: 'none.html' when the spec names none.
        if ((tab_report[IDX_tab_report_template]!=null)&&(tab_report[IDX_tab_report_template].length()>0))
            addTemplate(tab_report[IDX_tab_report_template]);

        if ((tab_report[IDX_tab_report_pagenum]!=null)&&(tab_report[IDX_tab_report_pagenum].length()>0))
            setProp(REP_PAGENUM, tab_report[IDX_tab_report_pagenum]);

        if ((tab_report[IDX_tab_report_maxrows]!=null)&&(tab_report[IDX_tab_report_maxrows].length()>0))
            setProp(REP_REPMAXROW, tab_report[IDX_tab_report_maxrows]);

        // Rows-per-page is set before one-page, so when both are present one-page wins by clearing
        // it.
        if ((tab_report[IDX_tab_report_rowpages]!=null)&&(tab_report[IDX_tab_report_rowpages].length()>0))
            setProp(REP_ROWPAGES, tab_report[IDX_tab_report_rowpages]);

        if ((tab_report[IDX_tab_report_onepage]!=null)&&(tab_report[IDX_tab_report_onepage].length()>0))
            setProp(REP_ONEPAGE, tab_report[IDX_tab_report_onepage]);

        if ((tab_report[IDX_tab_report_border]!=null)&&(tab_report[IDX_tab_report_border].length()>0))
            setProp(REP_TABORDER, tab_report[IDX_tab_report_border]);

        if ((tab_report[IDX_tab_report_date]!=null)&&(tab_report[IDX_tab_report_date].length()>0))
            setProp(REP_REPDATE, tab_report[IDX_tab_report_date]);

        if ((tab_report[IDX_tab_report_userdescription]!=null)&&(tab_report[IDX_tab_report_userdescription].length()>0))
            setProp(REP_DESCRIPTION, tab_report[IDX_tab_report_userdescription]);

        if ((tab_report[IDX_tab_report_master_color]!=null)&&(tab_report[IDX_tab_report_master_color].length()>0))
            setProp(REP_MCOLOR, tab_report[IDX_tab_report_master_color]);

        if ((tab_report[IDX_tab_report_width_adjust]!=null)&&(tab_report[IDX_tab_report_width_adjust].length()>0))
            setProp(REP_WIDTHADJUST, tab_report[IDX_tab_report_width_adjust]);

        if ((tab_report[IDX_tab_report_need_desc]!=null)&&(tab_report[IDX_tab_report_need_desc].length()>0))
            setProp(REP_NEEDESC, tab_report[IDX_tab_report_need_desc]);

        if ((tab_report[IDX_tab_report_tbfmt]!=null)&&(tab_report[IDX_tab_report_tbfmt].length()>0))
            setHtmlTableFormat(tab_report[IDX_tab_report_tbfmt]);

        if ((tab_report[IDX_tab_report_pmfile]!=null)&&(tab_report[IDX_tab_report_pmfile].length()>0))
            setProp(REP_PMFILE, tab_report[IDX_tab_report_pmfile]);

        return 1;
    }

    /**
     * Returns the items strictly between the first startPtn and the next endPtn, or null when obj
     * is null. Without startPtn the result is empty, and an endPtn met before startPtn also ends
     * the scan with an empty result. With no endPtn the scan runs to the end.
     */
    Vector getBrk(Vector obj, String startPtn, String endPtn)
    {
        if (obj==null)
            return null;

        Vector results = new Vector();
        String str = "";

        boolean startPoint = false;

        for(int z=0;z<obj.size();z++)
        {
            str=(String)obj.elementAt(z);

            if (str.equals(startPtn))
            {
                startPoint=true;
            }
            else if (str.equals(endPtn))
            {
                break;
            }
            else
            {
                if (startPoint==true)
                {
                    results.addElement(str);
                }
            }
        }

        return results;
    }

    /**
     * Copies slabel entries offset1 to offset2-1. Any index out of range, including a negative
     * offset1, yields 'null'.
     */
    Vector getFuncAlias(Vector slabel, int offset1, int offset2)
    {
        Vector sv = new Vector();
        String str_name = "";
        for (int i=offset1;i<offset2;i++)
        {
            try
            {
                str_name = (String)slabel.elementAt(i);
                sv.addElement(str_name);
            }
            catch(Exception e)
            {
                str_name = "null";
                sv.addElement(str_name);
            }
        }
        return sv;
    }

    /**
     * Returns a setting as text, or null when it is unset. The exceptions are width adjust, which
     * defaults to '1', and office97 and showpar, which default to '0'. The style reads null in
     * drill mode; REP_DRILL reports that mode instead.
     */
    public String getProp(int i)
    {
        switch (i)
        {
            case REP_TYPE:
            case DBReport.REP_TYPE:
                return Integer.toString(rep_type);

            case REP_VERSION:
            case DBReport.REP_VERSION:
                if (rep_version!=null)
                    return rep_version.getValue();
                return null;

            case REP_DBTYPE:
            case DBReport.REP_DBTYPE:
                return Integer.toString(rep_dbtype);

            case REP_REPTITLE:
                if (rep_reptitle!=null)
                    return rep_reptitle.getValue();
                return null;

            case REP_REPSTYLE:
                if (rep_repstyle!=null)
                    return rep_repstyle.getValue();
                return null;

            case REP_TCOLOR:
                if (rep_tcolor!=null)
                    return rep_tcolor.getValue();
                return null;

            case REP_HCOLOR:
                if (rep_hcolor!=null)
                    return rep_hcolor.getValue();
                return null;

            case REP_ALLCOLOR:
                if (rep_allcolor!=null)
                    return rep_allcolor.getValue();
                return null;

            case REP_ALTCOLOR:
                if (rep_altcolor!=null)
                    return rep_altcolor.getValue();
                return null;

            case REP_PAGENUM:
                if (rep_pagenum!=null)
                    return rep_pagenum.getValue();
                return null;

            case REP_ROWPAGES:
                if (rep_rowpages!=null)
                    return rep_rowpages.getValue();
                return null;

            case REP_REPDATE:
                if (rep_repdate!=null)
                    return rep_repdate.getValue();
                return null;

            case REP_REPMAXROW:
                if (rep_repmaxrow!=null)
                    return rep_repmaxrow.getValue();
                return null;

            case REP_ONEPAGE:
                if (rep_onepage!=null)
                    return rep_onepage.getValue();
                return null;

            case REP_TABORDER:
                if (rep_taborder!=null)
                    return rep_taborder.getValue();
                return null;

            case REP_DBUSER:
            case DBReport.REP_DBUSER:
                return rep_dbuser;

            case REP_PASSWD:
            case DBReport.REP_PASSWD:
                return rep_passwd;

            case REP_CONNSTR:
            case DBReport.REP_CONNSTR:
                return rep_connstr;

            case REP_PLUSER:
            case DBReport.REP_PLUSER:
                return rep_pluser;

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

            case REP_OUTPUT_OPTION:
            case DBReport.REP_OUTPUT_OPTION:
                return Integer.toString(rep_output_option);

            case REP_NEEDESC:
                if (rep_needesc!=null)
                    return rep_needesc.getValue();
                return null;

            case REP_DESCRIPTION:
                if (rep_description!=null)
                    return rep_description.getValue();
                return null;

            case REP_MCOLOR:
                if (rep_mcolor!=null)
                    return rep_mcolor.getValue();
                return null;

            case REP_WIDTHADJUST:
                if (rep_widthadjust!=null)
                    return rep_widthadjust.getValue();
                return "1";

            case REP_DRILL:
                if (rep_drill!=null)
                    return rep_drill.getValue();
                return null;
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

            case REP_SCOLOR:
                if (rep_scolor!=null)
                    return rep_scolor.getValue();
                return null;

            case REP_PMFILE:
                if (rep_pmfile!=null)
                    return rep_pmfile.getValue();
                return null;

            case REP_HINSIDE:
                if (rep_hinside!=null)
                    return rep_hinside.getValue();
                return null;

            case REP_OFFICE97:
                if (rep_office97!=null)
                    return rep_office97.getValue();
                return "0";

            case REP_SHOWPAR:
                if (rep_showpar!=null)
                    return rep_showpar.getValue();
                return "0";

            default:
                return null;
        }
    }

    /**
     * Returns the live vector, so changes made through it affect the next make.
     */
    public Vector getAllReportSummary()
    {
        return rep_summary;
    }


}
