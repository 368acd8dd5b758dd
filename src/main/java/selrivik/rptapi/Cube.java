/*
 * Models a cube report, which is a list of dimensions, each a chain of level columns, plus summary
 * measures, and turns them into the RPTProperty entries that save appends to a vector. Callers set
 * it up through setProp, addDimension and addMeasureColumn. save then calls make, which resets the
 * list properties in init and rebuilds from the columns, joins and conditions kept by DBReport:
 * the SELECT, FROM, WHERE and GROUP BY fragments, one hierarchy query per dimension, and the
 * reload records. load reads the same key-prefixed lines back, recreates tables, columns,
 * dimensions, measures, joins and conditions, and reapplies the scalar properties.
 * getTableNameVector serves make by pulling out the table prefixes that a column expression refers
 * to.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Dimensions live in vCubeDimensions and measures in measure_column_vector as RPTSummary entries.
 * The constructor creates both, and the add methods also create them on demand, so the getters
 * treat a null vector as empty.
 */
public class Cube extends DBReport implements RPTMap, DBReportable  {
/**
 * Property ids for setProp and getProp. Most switch cases pair one of these with the DBReport id
 * of the same role, so either id reaches the same field.
 */
public static final int REP_TYPE  =0;  

/**
 * REP_START and REP_END hold the marker lines that save writes before and after the cube's
 * properties. The version from REP_VERSION is written only when clientside is 0.
 */
public static final int REP_START =1;  
public static final int REP_END   =2;        
public static final int REP_VERSION   =3;              

/**
 * The connection and server settings from REP_DBTYPE through REP_PLUSER are plain fields. setProp
 * and getProp read and write them, but save does not emit them. rep_dbtype does affect the ROWNUM
 * filter in make.
 */
public static final int REP_DBTYPE        =4;            
public static final int REP_DBUSER        =5;            
public static final int REP_PASSWD        =6;            
public static final int REP_CONNSTR       =7;            
public static final int REP_INFOHOME      =8;            
public static final int REP_VHOME         =9;            
public static final int REP_HTTPHOST      =10;                   
public static final int REP_GIF           =11;            
public static final int REP_INFOSRV_HOST  =12;          
public static final int REP_INFOSRV_PORT  =13;          
public static final int REP_PLUSER          =14;        
public static final int REP_OUTPUT_OPTION   =15;
public static final int REP_COLUMN_AS_EXPRESSION = 16;
public static final int REP_USE_ADDED_TAB_ONLY   = 17;          
public static final int REP_OUTNAME         =18;
public static final int REP_PREVIEW         =19;
public static final int REP_APPLETSIZE      =20;
public static final int REP_HEADER          =21;
public static final int REP_NEEDESC         =22;
public static final int REP_DESCRIPTION     =23;                   
public static final int REP_PMFILE          =24;

public static final int REP_APPLETYPE       =25;  
public static final int REP_HINSIDE        =26;
public static final int REP_FOOTER          =27;    
/**
 * REP_REPMAXROW stores the raw limit text. REP_ROW_NUM is derived from it inside setProp and
 * drives the ROWNUM filter in make.
 */
public static final int REP_REPMAXROW       =28;   
public static final int REP_ROW_NUM         =29;   
public static final int REP_REPDATE         =30;   



int rep_use_column_heading_as_axis_label = 1; 
/**
 * rep_dim, rep_dimparent, rep_meas, rep_startbrk, rep_hier, rep_loaddim and rep_loadmeas are
 * replaced by init at the start of each make. Their values therefore reflect only the latest make
 * and do not accumulate across saves.
 */
RPTProperty rep_dim;
RPTProperty rep_dimparent;
RPTProperty rep_meas;
RPTProperty rep_startbrk;
/**
 * rep_appletsize, rep_appletype, rep_header and rep_footer hold scalar values set through setProp,
 * and they survive repeated make calls.
 */
RPTProperty rep_appletsize;
RPTProperty rep_hier;
RPTProperty rep_loaddim;
RPTProperty rep_loadmeas;
RPTProperty rep_mapfile;
RPTProperty rep_appletype;
RPTProperty rep_header;

RPTProperty rep_footer;



/**
 * Fixes the report type, the start and end marker lines and the version tag. It registers the
 * none.html template and turns off union and tail clauses, so make skips both until they are
 * enabled.
 */
public Cube() { 
    setProp(REP_TYPE,REP_TYPE_CUB); //this is a cube
    setProp(REP_START,"cube-start");
    setProp(REP_END,"cube-end");
    setProp(REP_VERSION,"SpaceSQLAPI");
    addTemplate("none.html");
    setHasUnion(false);
    setHasTail(false);
    vCubeDimensions = new Vector();
    measure_column_vector = new Vector();
}

/**
 * Two-value form. Only REP_APPLETSIZE is handled: the values are joined with a comma, e.g.
 * ("400","300") becomes "400,300", and passed to the one-value form for validation. Any other id
 * returns 2 and changes nothing.
 */
public int setProp(int prop_name, String prop_val1,  String prop_val2) {
    if (prop_name == REP_APPLETSIZE) {
            return setProp(REP_APPLETSIZE, prop_val1 + "," + prop_val2); 
    }
    return 2;
}

/**
 * Returns 1 when the id is handled, 2 for an unknown id and 3 when an applet size lacks exactly
 * one comma. REP_ROW_NUM alone returns 0 when it clears the limit. Integer.parseInt on REP_TYPE
 * and REP_DBTYPE is unguarded, so non-numeric text there throws NumberFormatException. The port
 * and output option instead fall back to defaults.
 */
public int setProp(int prop_name, String prop_val) {
    switch (prop_name) {
        case REP_TYPE: 
        case DBReport.REP_TYPE:
            rep_type = Integer.parseInt(prop_val); 
            break;
        case REP_START:  
        case DBReport.REP_START:    
            rep_start = new RPTProperty(0,prop_val);
            break;
        case REP_END:
        case DBReport.REP_END: 
            rep_end = new RPTProperty(0,prop_val);
            break;
        case REP_OUTNAME:    
        case DBReport.REP_OUTNAME: 
            rep_outname = prop_val;
            break;
        case REP_VERSION:
        case DBReport.REP_VERSION:         
            rep_version = new RPTProperty(1,"vsn", prop_val);
            break;
        case REP_DBTYPE:
        case DBReport.REP_DBTYPE:         
            rep_dbtype = Integer.parseInt(prop_val);
            break;
        case REP_APPLETSIZE:
            
            // Exactly one comma is required. "400,300" passes, while "400" or "400,300,1" returns
            // 3 and keeps the previous size.
            if (RPTGlobal.countOf(prop_val, ',') != 1) {
                return 3;
            }
            rep_appletsize = new RPTProperty(1,"appletsize",prop_val); 
            break;
        case REP_HEADER:
            rep_header = new RPTProperty(1,"header",prop_val); 
            break;                        
        case REP_APPLETYPE:
            rep_appletype = new RPTProperty(1,"appletype",prop_val); 
            break;     
        case REP_HINSIDE:
            rep_hinside = new RPTProperty(1,"hinside",prop_val); 
            break;             
            
        case REP_DBUSER:        
        case DBReport.REP_DBUSER:   
            rep_dbuser = prop_val;
            break;
        case REP_PASSWD:            
        case DBReport.REP_PASSWD:   
            rep_passwd = prop_val;
            break;
        case REP_CONNSTR:           
        case DBReport.REP_CONNSTR:  
            rep_connstr = prop_val;
            break;
        case REP_PLUSER:            
        case DBReport.REP_PLUSER:   
            rep_pluser = prop_val;
            break;

        case REP_INFOHOME:          
        case DBReport.REP_INFOHOME: 
            rep_infohome = prop_val;
            break;
        case REP_VHOME:             
        case DBReport.REP_VHOME:    
            rep_vhome = prop_val;
            break;
        case REP_HTTPHOST:      
        case DBReport.REP_HTTPHOST: 
            rep_httphost = prop_val;
            break;
        case REP_GIF:               
        case DBReport.REP_GIF:      
            // Only the exact text "1" turns the flag on. "true" or any other value stores 0.
            if (prop_val.equals("1")) {
                rep_gif = 1;
            }else{
                rep_gif = 0;
            }
            break;
        case REP_INFOSRV_HOST:  
        case DBReport.REP_INFOSRV_HOST: 
            rep_infosrv_host = prop_val;
            break;
        case REP_INFOSRV_PORT:  
        case DBReport.REP_INFOSRV_PORT: 
            // An unparsable port falls back to 6789 instead of failing the call; an unparsable
            // output option below becomes 0.
            try {
                rep_infosrv_port = Integer.parseInt(prop_val);
            }
            catch (NumberFormatException e) {
                rep_infosrv_port = 6789;
            }
            break;
        case REP_OUTPUT_OPTION: 
        case DBReport.REP_OUTPUT_OPTION:
            try {
                rep_output_option = Integer.parseInt(prop_val);
            }
            catch (NumberFormatException e) {
                rep_output_option = 0;
            }
            break;
                
            
        case REP_NEEDESC:               
                    
            // Accepts "1" or "true"; every other value stores 0.
            if (prop_val.equals("1") || prop_val.equals("true")) {
                rep_needesc = new RPTProperty(1,"needesc",1);
            }
            else {
                rep_needesc = new RPTProperty(1,"needesc",0);
            }
            break;
        case REP_DESCRIPTION:
            rep_description = new RPTProperty(1,"description",prop_val); 
            break;  
        case REP_PMFILE:
            rep_pmfile = new RPTProperty(1,"pmfile",prop_val); 
            break; 
        case REP_COLUMN_AS_EXPRESSION:
            // A null value counts as false. load reads this flag when it decides whether to split
            // dotted select entries into table and column, so it must be set before load is
            // called.
            if (prop_val == null) {
                rep_column_as_expression = 0;
            }else if (prop_val.equals("1") || prop_val.equals("true")) {
                rep_column_as_expression = 1;
            }
            else {
                rep_column_as_expression = 0;
            }
            break;  
        case REP_USE_ADDED_TAB_ONLY:
            // Same rule as above in one expression. When the flag is 1, make stops adding the
            // tables of plain columns to FROM, leaving FROM to outer joins and extra_from_tab
            // entries.
            rep_use_added_tab_only = (prop_val != null && (prop_val.equals("1") || prop_val.equals("true"))) ? 1 : 0;
            break;
        case REP_PREVIEW:
        case DBReport.REP_PREVIEW:  
            // Only "1" enables preview; null and every other value store 0.
            if (prop_val == null) {
                rep_preview = 0;
            }else if (prop_val.equals("1")) {
                rep_preview = 1;
            }
            else {
                rep_preview = 0;
            }
            break;  
        // The raw text is kept as given, but a row limit is derived only from values without a
        // dash. "100" sets row_num to "100", while "1-50" or null clears it.
        case REP_REPMAXROW:
            rep_repmaxrow = new RPTProperty(1,"repmaxrow",prop_val);
            if (prop_val != null && prop_val.indexOf("-") == -1) {
                setProp(REP_ROW_NUM,prop_val);
            }
            else {
                rep_row_num = null;
            }
            break;         
        // Returns 1 when a limit was stored and 0 when it was cleared. This tells callers whether
        // make will have a usable ROWNUM bound.
        case REP_ROW_NUM:
            if (prop_val != null && prop_val.indexOf("-") == -1) {
                rep_row_num = new RPTProperty(1,"row_num",prop_val);
                return 1;
            }
            rep_row_num = null;
            return 0;
        case REP_FOOTER:
            rep_footer = new RPTProperty(1,"footer",prop_val); 
            break;   
        case REP_REPDATE:
            rep_repdate = new RPTProperty(1,"repdate",prop_val); 
            break;   
                        
        default:
            return 2;
    }

    return 1;
}


/**
 * Numbers the new dimension from 1 by passing the current count plus one, so the first dimension
 * added gets 1.
 */
public int addDimension(String dimName, String parentName) {
    RPTCubeDimension dim = new RPTCubeDimension(dimName, parentName,vCubeDimensions.size()+1);
    return addDimension(dim);
}


/**
 * Returns 0 and adds nothing for null. Duplicates are not checked, so adding the same dimension
 * twice makes make list it twice.
 */
public int addDimension(RPTCubeDimension dim) {
    if (dim == null) {
        return 0;
    }
    if (vCubeDimensions == null) {	
        vCubeDimensions = new Vector();
    }
    vCubeDimensions.addElement(dim);
    return 1;
}


public int getNumDimensions() {
    if (vCubeDimensions == null) {
        return 0;
    }
    return vCubeDimensions.size();
}


/**
 * The index here is 0-based, unlike the 1-based number passed on creation and the 1-based
 * getLevelAt used for levels. An out-of-range index returns null instead of throwing.
 */
public RPTCubeDimension getDimensionAt(int index) {
    if (vCubeDimensions == null) {
        return null;
    }
    int size = vCubeDimensions.size();
    if (index < 0 || index >= size) {
        return null;
    }
    return (RPTCubeDimension) vCubeDimensions.elementAt(index);
}

    //add a measure column   

public int addMeasureColumn(String sum_type, RPTColumn col, String col_heading, String column_measure_chart_type) {
    RPTSummary sum =  new RPTSummary();
    sum.col = col;
    sum.sum_type = sum_type;
    sum.sum_expression = RPTMaker.getSummaryExpression(sum_type,col);
    sum.sum_label = sum.sum_expression;
    if (col_heading == null || col_heading.equals("")) {
        col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, sum.sum_expression);
    }
    else {
        col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, col_heading);
    }
    if (column_measure_chart_type != null) {
        col.setProp(RPTColumn.COLUMN_CHART_TYPE, column_measure_chart_type);
    }
    else {
        col.setProp(RPTColumn.COLUMN_CHART_TYPE, "bar");
    }
    // Measures keep call order, and that order fixes their order in mval, meas and loadmeas during
    // make.
    if (measure_column_vector == null) {
        measure_column_vector = new Vector();
    }
    measure_column_vector.addElement(sum);
    return 1;
} 




/**
 * Returns 0 for a null vector. Otherwise it rebuilds everything through make, appends properties
 * between rep_start and rep_end, and returns 1. When clientside is not 0, the version, the SQL
 * pieces and the metainfo lines are left out. Only layout, cube structure, startqry, startbrk, the
 * reload records and the measure headings are written.
 */
public int save(Vector infov, int clientside) {
	if (infov == null) {
		return 0;
	}
        // make must run first, because it resets and refills every list property appended below.
        make();
	infov.addElement(rep_start); 	
        if (clientside == 0 && rep_version != null) {
        	infov.addElement(rep_version); 	
        }
        	
        if (rep_header != null) {
        	infov.addElement(rep_header); 	
        }
        if (rep_hinside != null) {
        	infov.addElement(rep_hinside); 	
        }
        if (rep_needesc != null) {
        	infov.addElement(rep_needesc); 	
        }
        if (rep_appletsize != null) {
        	infov.addElement(rep_appletsize); 	
        }
        if (rep_template != null) {
        	infov.addElement(rep_template); 	
        }
        if (rep_hier != null) {
        	infov.addElement(rep_hier); 	
        }
        if (rep_dim != null) {
        	infov.addElement(rep_dim); 	
        }
        if (rep_dimparent != null) {
        	infov.addElement(rep_dimparent); 	
        }
        if (rep_appletype != null) {
        	infov.addElement(rep_appletype); 	
        }
        if (rep_description != null) {
        	infov.addElement(rep_description); 	
        }
        if (rep_pmfile != null) {
        	infov.addElement(rep_pmfile); 	
        }
        

        if (rep_footer != null) {
        	infov.addElement(rep_footer); 	
        }
        
        if (rep_row_num != null) {
        	infov.addElement(rep_row_num); 	
        }
        if (rep_repdate != null) {
        	infov.addElement(rep_repdate); 	
        }
        
        
        
        
        
	// rep_startqry and rep_startbrk are appended unconditionally. This relies on make having just
	// filled them; init always creates rep_startbrk.
	infov.addElement(rep_startqry); 
    
    infov.addElement(rep_startbrk); 

    if (rep_loaddim != null) { 
    	infov.addElement(rep_loaddim);
    }
    if (rep_loadmeas != null) { 
    	infov.addElement(rep_loadmeas);
    }
    
	// load splits fromtab, sel_col, col_alias, sqlcol_alias, col_type, alljoin, allcond and having
	// on ";" and allunion on "|~". These properties must be written with matching delimiters for a
	// reload to recover the query.
	if (clientside == 0) {


            infov.addElement(rep_fromtab); 
            infov.addElement(rep_sel_col);  
            infov.addElement(rep_col_alias);
            infov.addElement(rep_sqlcol_alias);
            infov.addElement(rep_col_type);


            infov.addElement(rep_alljoin);
            infov.addElement(rep_allcond);
            // Empty having and union lists are skipped entirely rather than written as blank
            // lines.
            if (rep_having != null && rep_having.value.size() > 0) {
                infov.addElement(rep_having);
            }
            if (rep_allunion != null && rep_allunion.value.size() >0) {
                infov.addElement(rep_allunion);
            }
            infov.addElement(rep_ord_col);
            if (rep_repmaxrow != null) {
                infov.addElement(rep_repmaxrow);
            }

        }


    	
       // Measure headings are written in both modes. Each stored metainfo string becomes its own
       // metainfo line, which load hands back to addMetaInfo.
       infov.addElement(rep_meas);
       if (clientside == 0 && meta_info != null && meta_info.size() > 0) {
            for (int k=0; k<meta_info.size();k++) {
                infov.addElement(new RPTProperty(1,"metainfo",(String)meta_info.elementAt(k))); 
            } 
       }
	infov.addElement(rep_end); 
	return 1;
}

/**
 * Called at the start of every make, so list properties are rebuilt from scratch instead of piling
 * up across saves. loaddim uses "|" as its separator because each of its entries is itself a
 * ";"-separated record. Only startbrk has REMOVE_LAST_DELIMITER set to 1.
 */
public void init() {
	initCommon();
	rep_dim = new RPTProperty(1, "dim");
	rep_dim.setProp(RPTProperty.DELIMITER,";");
	rep_dim.setProp(RPTProperty.REMOVE_LAST_DELIMITER,0);     

	rep_dimparent = new RPTProperty(1, "dimparent"); 
	rep_dimparent.setProp(RPTProperty.DELIMITER,";");
	rep_dimparent.setProp(RPTProperty.REMOVE_LAST_DELIMITER,0);     

	rep_meas = new RPTProperty(1, "meas"); 
	rep_meas.setProp(RPTProperty.DELIMITER,";");
	rep_meas.setProp(RPTProperty.REMOVE_LAST_DELIMITER,0);     
	rep_loaddim = new RPTProperty(1, "loaddim");
	rep_loaddim.setProp(RPTProperty.DELIMITER,"|");
	rep_loaddim.setProp(RPTProperty.REMOVE_LAST_DELIMITER,0);     
	rep_loadmeas = new RPTProperty(1, "loadmeas"); 
	rep_loadmeas.setProp(RPTProperty.DELIMITER,";");
	rep_loadmeas.setProp(RPTProperty.REMOVE_LAST_DELIMITER,0);     
	rep_hier = new RPTProperty(1, "hier");  
	rep_hier.setProp(RPTProperty.DELIMITER,";");
	rep_hier.setProp(RPTProperty.REMOVE_LAST_DELIMITER,0);     
	rep_startbrk = new RPTProperty(1, "startbrk"); 
	rep_startbrk.setProp(RPTProperty.DELIMITER,";");
	rep_startbrk.setProp(RPTProperty.REMOVE_LAST_DELIMITER,1); 
    }


    /**
     * Builds every derived property in one pass over dimensions, measures, columns, joins and
     * conditions. The order of steps matters. all_columns must be complete before the SELECT and
     * FROM lists are written. table_prefix_name_v must be filled from extra_from_tab before the
     * per-dimension hierarchy queries look aliases up in it.
     */
    public void make() {
        // Resets the cube's own list properties before anything is appended. refreshCommon and
        // applySchema are DBReport steps that run before any column is read.
        init();
        refreshCommon();
        applySchema();
        String dbSpecStr = "";
        String hier_loc = "";
        Vector all_columns = new Vector();
        
        String where = "";
        String select_hierloc = "";
        String join_w = "";
        Hashtable new_table_v = new Hashtable();
        String hasparam = null;
        String cond_w = "";
        String jsep = ", ", sep = " ";
        String dim_w = "";
        int size;
        RPTColumn column1 = null;
        Hashtable table_prefix_name_v = new Hashtable();
        Hashtable all_col_v = new Hashtable();

        String measure_val = null, column_measure_heading = null;
        RPTColumn col = null;
        int i = 0, j = 0;
        int dim_size = vCubeDimensions.size();
        String from_w = "";
        String level_w = "";
        Vector dim_level_vec = new Vector();
        // GROUP BY entries collected from all dimension levels
        Vector group_by_vec = new Vector();
        String loaddimval = null;

        

        // startbrk records the layout: the dimension count followed by each dimension's level
        // count. For example, dimensions with 3 and 2 levels give the entries 2, 3, 2.
        rep_startbrk.value.addElement(String.valueOf(dim_size));

       // Columns are deduplicated by their text. A column used by several levels, measures or
       // plain selects therefore appears once in SELECT, in the order levels, measures, then other
       // columns.
       for (i = 0; i < dim_size; i++) {
           
           
            RPTCubeDimension dim = (RPTCubeDimension) vCubeDimensions.elementAt(i);
            int level_size = dim.getNumLevels();

           rep_startbrk.value.addElement(String.valueOf(level_size));

            for (j = 0; j < level_size; j++) {

                // Levels are numbered from 1, hence j + 1.
                column1 = dim.getLevelAt(j + 1);
                if (all_col_v.get(column1.toString()) == null) {
                    all_columns.addElement(column1);
                    all_col_v.put(column1.toString(), column1.toString());
                }
            }
        }

        
        
        
        
        

        


        // Each measure adds its expression to mval, comma-separated, and its heading to meas.
        // loadmeas gets the expression and heading as a pair, which load reads back two tokens at
        // a time. For example, SUM(T.A) headed Total and COUNT(T.B) with no heading give mval
        // SUM(T.A),COUNT(T.B) and loadmeas SUM(T.A);Total;COUNT(T.B);COUNT(T.B).
        size = measure_column_vector.size();
        String mval = "";

        for (i = 0; i < size; i++) {
            RPTSummary sum = (RPTSummary) measure_column_vector.elementAt(i);
            col = sum.col;
            measure_val = sum.sum_expression;

            column_measure_heading = col.column_measure_heading;
            // A heading that is empty, or that compresses to nothing, falls back to the summary
            // label, which addMeasureColumn set to the expression.
            if (column_measure_heading == null || column_measure_heading.length() == 0 ||
                RPTGlobal.compressStr(column_measure_heading).length() == 0) {
                column_measure_heading = sum.sum_label;
            }

            

            // A comma follows every measure but the last, so mval needs no trimming.
            if (size > 0 && i < (size - 1)) {
                mval = mval + measure_val + ",";
            } else {
                mval = mval + measure_val;
            }

            rep_meas.value.addElement(column_measure_heading);
            rep_loadmeas.value.addElement(measure_val);
            rep_loadmeas.value.addElement(column_measure_heading);

            if (all_col_v.get(col.toString()) == null) {
                all_columns.addElement(col);
                all_col_v.put(col.toString(), col.toString());
            }
        }

        // Columns added directly to the report come last; any already seen as levels or measures
        // are skipped.
        for (i = 0; i < column_vector.size(); i++) {
            column1 = (RPTColumn) column_vector.elementAt(i);
            if (all_col_v.get(column1.toString()) == null) {
                all_columns.addElement(column1);
                all_col_v.put(column1.toString(), column1.toString());
            }
        }

        // Joins are split two ways. Joins that are not SQL92 outer joins go into the WHERE text
        // join_w. Outer joins go into from_w, and their tables are recorded in new_table_v so the
        // column loop below does not list those tables again.
        boolean bhasoutjoin = false;
        StringBuffer joinwsb = new StringBuffer();
        if (join_vector.size() > 0) {
            // After the last WHERE-style join, the logical operator is written only when
            // conditions follow, so join_w does not end in a dangling operator when it is the
            // whole WHERE clause.
            int last_where_join = lastPlainJoin();
            for (i = 0; i < join_vector.size(); i++) {
                RPTJoin join = (RPTJoin) join_vector.elementAt(i);
                if (!join.IsSQL92OuterJoin()) {
                    bhasoutjoin = true;
                    joinwsb.append(join.toString() + sep);

                    if (i != last_where_join) {
                        joinwsb.append(join.logical_op + sep);
                    } else if (cond_vector.size() > 0) {
                        joinwsb.append(join.logical_op + sep);
                    }
                } else {
                    if (join.table_v != null && join.table_v.size() > 0) {
                        for (j = 0; j < join.table_v.size(); j++) {
                            new_table_v.put( ( (String) join.table_v.elementAt(j)).trim(),
                                            ( (String) join.table_v.elementAt(j)).trim());
                        }
                    }
                    from_w = from_w + join.toString() + " " + jsep;

                }
                // alljoin keeps every join, with its operator attached on all but the last, so
                // load can re-add each one with addJoin.
                if (i == join_vector.size() - 1) {
                    rep_alljoin.value.addElement(join.toString());
                } else {
                    rep_alljoin.value.addElement(join.toString() + sep + join.logical_op);
                }

            }

        }
        join_w = joinwsb.toString();

        // Writes the four parallel lists sel_col, col_alias, sqlcol_alias and col_type, with one
        // entry per column in the same order. load matches them by position and uses a list only
        // when its length equals sel_col's.
        for (i = 0; i < all_columns.size(); i++) {
            Object ob = all_columns.elementAt(i);
            column1 = (RPTColumn) ob;
            String coln = column1.toString();
            

            rep_sel_col.value.addElement(coln);
            rep_col_alias.value.addElement(column1.column_heading);
            rep_sqlcol_alias.value.addElement(column1.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS));
            rep_col_type.value.addElement(column1.getDataTypeAsString());

            // Only columns of column_type 0 contribute their table. Each table is listed once in
            // from_w and fromtab.
            if (rep_use_added_tab_only != 1) {
                if (column1.column_type == 0) {
                    String tabn = column1.table_name;
                    if ( (new_table_v.get(tabn)) == null) {
                        from_w = from_w + tabn + jsep;
                        rep_fromtab.value.addElement(tabn);
                        new_table_v.put(tabn, tabn);
                    }
                }
            }

        }

        // An extra table may carry an alias after a space. "SALES S" maps S to SALES in
        // table_prefix_name_v, so a hierarchy query whose level refers to S lists the table as
        // "SALES S".
        for (i = 0; i < extra_from_tab.size(); i++) {
            String table_name = ( (RPTTable) extra_from_tab.elementAt(i)).toString().trim();
            int pos = table_name.indexOf(" ");
            if (pos > 0) {
                table_prefix_name_v.put(table_name.substring(pos + 1), table_name.substring(0, pos));
            }
            // Extra tables already recorded from outer joins or plain columns are not listed a
            // second time.
            if ( (new_table_v.get(table_name)) == null) {
                from_w = from_w + table_name + jsep;
                rep_fromtab.value.addElement(table_name);
            }
        }

        

        



        // For each dimension, writes its name, its parent heading, a loaddim record and a hier
        // entry. The hier entry is a standalone query that returns the distinct combinations of
        // its levels.
        for (i = 0; i < dim_size; i++) {
            RPTCubeDimension dim = (RPTCubeDimension) vCubeDimensions.elementAt(i);
            String dim_name = dim.getName();
            String dim_parent_name = dim.getParentHeading();

            rep_dimparent.value.addElement(dim_parent_name);
            rep_dim.value.addElement(dim_name);
            // The record has the form name;parent;level1;level2;... and ends in ";". load later
            // splits it on ";" to rebuild the dimension.
            loaddimval = dim_name + ";" + dim_parent_name + ";";

            int level_size = dim.getNumLevels();
            hier_loc = "";
            select_hierloc = "";
            where = "";
            level_w = "";
            dim_level_vec = new Vector();
            
            
            // level_w is built by prepending, so it holds the levels in reverse order.
            // select_hierloc, hier_loc and group_by_vec keep them in declared order.
            for (j = 0; j < level_size; j++) {
                RPTColumn hcol = dim.getLevelAt(j + 1);



                String col_value = hcol.toString();
                String sqlcol_alias = hcol.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);
                loaddimval = loaddimval + col_value + ";";

                
                // When group-by aliases are enabled and the level has a nonblank SQL alias, the
                // select list uses "expr AS alias" and grouping uses the alias. Otherwise both use
                // the plain expression.
                if (IsGroupByAlias() && sqlcol_alias != null &&
                    sqlcol_alias.trim().length() > 0) {
                    select_hierloc = select_hierloc + " " + col_value + " AS " +
                        sqlcol_alias + ",";
                    hier_loc = hier_loc + " " + sqlcol_alias + ",";
                    level_w = " " + col_value + " AS " + sqlcol_alias + " ," +
                        level_w;
                    group_by_vec.addElement(sqlcol_alias);
                } else {
                    select_hierloc = select_hierloc + " " + col_value + ",";
                    hier_loc = hier_loc + " " + col_value + ",";
                    level_w = " " + col_value + "," + level_w;
                    group_by_vec.addElement(col_value);

                }

                // dim_level_vec collects, once each, the table prefixes referenced by this
                // dimension's levels. It decides whether joins are needed and which tables the
                // hierarchy query reads.
                Vector vec = getTableNameVector(col_value);
                for (Enumeration en = vec.elements(); en.hasMoreElements(); ) {

                    String tab_name = (String) en.nextElement();
                    if (tab_name != null && ! (dim_level_vec.contains(tab_name))) {
                        dim_level_vec.addElement(tab_name);
                    }
                }
            }

            // dim_w gathers every dimension's reversed level list and becomes the first startqry
            // fragment.
            dim_w = dim_w + level_w;

           rep_loaddim.value.addElement(loaddimval);

            where = "";
            String hier_from_w = "";
            String join2_w = "";
            Hashtable new_table_v3 = new Hashtable();
            // A single-level dimension gets the literal text null instead of a query.
            if (level_size == 1) {
                where = "null";
            } else {

                // Joins matter only when the levels span more than one table. A join is used when
                // its first two recorded tables are both level tables. Outer joins go into the
                // hierarchy FROM and mark their tables as covered.
                if (dim_level_vec.size() > 1 && join_vector != null &&
                    join_vector.size() > 0) {
                    int join_cnt = 0;
                    for (j = 0; j < join_vector.size(); j++) {
                        RPTJoin join = (RPTJoin) join_vector.elementAt(j);
                        String join_s = join.toString() + " ";

                        String table_name1 = "", table_name2 = "";
                        if (join.table_v != null && join.table_v.size() > 0) {
                            table_name1 = (String) join.table_v.elementAt(0);
                        }
                        if (join.table_v != null && join.table_v.size() > 1) {
                            table_name2 = (String) join.table_v.elementAt(1);
                        }

                        

                        if (dim_level_vec.contains(table_name1) &&
                            dim_level_vec.contains(table_name2)) {


                            if (join.IsSQL92OuterJoin()) {
                                hier_from_w = hier_from_w + join_s + ",";
                                new_table_v3.put(table_name1, table_name1);
                                new_table_v3.put(table_name2, table_name2);
                            } else {
                                // The first non-outer join opens the clause with WHERE and later
                                // ones are joined with AND, whatever each join's own logical
                                // operator is.
                                join2_w = join2_w +
                                    (join_cnt != 0 ? " AND " : " WHERE ") + join_s.trim();
                                join_cnt++;
                            }
                        }
                    }

                }

                // The remaining level tables are listed, prefixed with their real name when a
                // level used an alias defined in extra_from_tab.
                for (Enumeration en = dim_level_vec.elements(); en.hasMoreElements(); ) {
                    String tab_name = (String) en.nextElement();
                    String prefix = (String) table_prefix_name_v.get(tab_name);
                    if (prefix != null) {
                        tab_name = prefix + " " + tab_name;
                    }
                    if ( new_table_v3.get(tab_name) == null) {
                        hier_from_w = hier_from_w + tab_name + ",";
                    }
                }


                where = dbSpecStr + "SELECT " +
                    RPTGlobal.trimLastIf(select_hierloc.trim(), ",") +
                    " FROM " +
                    RPTGlobal.trimLastIf(hier_from_w.trim(), ",");

                where = where + join2_w;

                where = where + " GROUP BY " +
                    RPTGlobal.trimLastIf(hier_loc.trim(), ",");


            }

            // Example without SQL aliases: levels T.REGION and T.CITY from one table give SELECT
            // T.REGION, T.CITY FROM T GROUP BY T.REGION, T.CITY. trimLastIf removes the trailing
            // commas left by the loop.
            rep_hier.value.addElement(where); 

          

        }

        // Conditions are joined with their logical operators between them to form the WHERE text.
        // They are also stored one per entry, with the operator attached, in allcond.
        if (cond_vector.size() > 0) {

            for (i = 0; i < cond_vector.size(); i++) {
                RPTCondition cond = (RPTCondition) cond_vector.elementAt(i);
                if (cond.has_parameter == 1) {
                    hasparam = "1";
                }
                

                cond_w = cond_w + cond.toString() + sep;

                if (i != cond_vector.size() - 1) {
                    cond_w = cond_w + cond.logical_op + sep;
                    rep_allcond.value.addElement(cond.toString() + sep + cond.logical_op);
                } else {
                    rep_allcond.value.addElement(cond.toString());
                }
            }
        }

        String having_w = "";

        // HAVING entries follow the same pattern and skip null conditions. They reach the query
        // only if a GROUP BY is written below.
        if (having_vector != null && having_vector.size() > 0) {
            for (i = 0; i < having_vector.size(); i++) {
                RPTCondition cond = (RPTCondition) having_vector.elementAt(i);
                if (cond != null) {
                    if (cond.has_parameter == 1) {
                        hasparam = "1";
                    }
                    having_w = having_w + cond.toString() + sep;

                    if (i != having_vector.size() - 1) {
                        having_w = having_w + cond.logical_op + sep;
                        rep_having.value.addElement(cond.toString() + sep + cond.logical_op);
                    } else {
                        rep_having.value.addElement(cond.toString());
                    }
                }
            }
        }
        String allunion_w = "";
        // Union text is taken only when hasUnion() is true. load turns that on when it reads union
        // entries.
        if (this.hasUnion() && allunion_vector != null &&
            allunion_vector.size() > 0) {
            for (i = 0; i < allunion_vector.size(); i++) {
                RPTCondition cond = (RPTCondition) allunion_vector.elementAt(i);
                if (cond != null) {
                    allunion_w = allunion_w + cond.toString() + sep;
                    rep_allunion.value.addElement(cond.toString());
                }
            }
        }


        // startqry holds the query as ordered fragments: the level expressions, the measure list,
        // FROM and its table list, then the optional WHERE, GROUP BY, HAVING, union and tail
        // parts.
        rep_startqry.value.addElement(dim_w.trim());
        rep_startqry.value.addElement(mval.trim());

        rep_startqry.value.addElement("FROM");
        // trimLastIf drops the trailing ", " that every table append leaves.
        rep_startqry.value.addElement(RPTGlobal.trimLastIf(from_w, jsep));
        // WHERE is written when a non-outer join, a condition or a row limit applies. The ROWNUM
        // bound is used only for database type 0 and a row_num without a dash. For example,
        // row_num 100 with no joins or conditions gives the fragments WHERE and ROWNUM <= 100,
        // while a preceding condition turns the second into AND ROWNUM <= 100.
        if ( (join_vector.size() > 0 && bhasoutjoin) ||
            cond_vector.size() > 0 ||
            (rep_dbtype == 0 &&
             rep_row_num != null &&
             rep_row_num.getValue() != null &&
             rep_row_num.getValue().trim().length() > 0 &&
             rep_row_num.getValue().indexOf("-") == -1
            )) {
            rep_startqry.value.addElement("WHERE");
            if (join_vector.size() > 0) {
                rep_startqry.value.addElement(join_w);
            }
            if (cond_vector.size() > 0) {
                rep_startqry.value.addElement(cond_w);
            }
            if (rep_dbtype == 0 &&
                rep_row_num != null &&
                rep_row_num.getValue() != null &&
                rep_row_num.getValue().trim().length() > 0 &&
                rep_row_num.getValue().indexOf("-") == -1

                ) {
                if ((join_vector.size() > 0 && bhasoutjoin) || cond_vector.size() > 0) {
                    rep_startqry.value.addElement("AND ROWNUM <= " + rep_row_num.getValue());
                } else {
                    rep_startqry.value.addElement("ROWNUM <= " + rep_row_num.getValue());
                }
            }
        }


        if (group_by_vec != null && group_by_vec.size() > 0) {

            rep_startqry.value.addElement("GROUP BY");
            

            // group_by_vec is emitted back to front, separated by ", ", so the last level of the
            // last dimension comes first. Extra clauses from end_group_by_vector follow the list.
            for (int ii = group_by_vec.size() - 1; ii >= 0; ii--) {
                rep_startqry.value.addElement((String) group_by_vec.elementAt(ii));
                if (ii != 0) {
                    rep_startqry.value.addElement(jsep);
                }
            }

            if (end_group_by_vector != null && end_group_by_vector.size() > 0) {
                
                for (i = 0; i < end_group_by_vector.size(); i++) {
                    rep_startqry.value.addElement((String) end_group_by_vector.elementAt(i));
                }
            }

            if (having_vector != null && having_vector.size() > 0) {
                if (having_w != null && having_w.length() > 0) {
                    rep_startqry.value.addElement("HAVING");
                    rep_startqry.value.addElement(having_w);
                }
            }

        }

        if (allunion_w.length() > 0) {
            rep_startqry.value.addElement(allunion_w);
        }

        // The tail clause is appended only when hasTail() is true; the constructor turns it off.
        if (this.hasTail()) {
            if (tail_clause != null) {
                rep_startqry.value.addElement(tail_clause.toString());
            }
        }

    }

/**
 * Reads with no pre-read lines.
 */
public int load(DataInputStream dis, String stopMark) {
	return load(dis, stopMark, null);
}

/**
 * Returns 1 on success, 44 for a null stream, 45 on an IOException, and 0 when an Error line is
 * read; that line is also stored through setLastMsg. Lines come from preRead first, then from the
 * stream. Values are collected in the loop and applied after it, except metainfo, hinside and
 * repdate, which apply at once. Reading stops at end of stream, or at stopMark once isReportEnd
 * has matched a line.
 */
public int load(DataInputStream dis, String stopMark, Vector preRead) {

	String s;
	Vector vec;
	int i;

	if (dis == null) return 44;

	Vector from_vec = new Vector(); 
	Vector sel_col_vec = new Vector(); 
	Vector col_alias_vec = new Vector();
    Vector sqlcol_alias_vec = null;
	Vector col_type_vec = new Vector(); 
	Vector alljoin_vec = new Vector(); 
	Vector allcond_vec = new Vector();
	Vector having_vec = new Vector();
	Vector allunion_vec = null;
	    
    Vector meas_vec = new Vector();
	String loaddim_s = "";
	String loadmeas_s = "";
	String dimparent_s = "";
    String alias_s = null;

	String appletsize_s = "";
	String header_s = "";
	String template_s = "";
	String description_s = "";
	String pmfile_s = "";
	String needesc_s = "";
	String appletype_s = "";
	String footer_s = "";
    
    
	            
	String s1, s2;
	int nPreReadSize = 0, nPreReadCount = 0;
   
	try {

		// An empty preRead list is treated like null.
		if (preRead != null) {
			if (preRead.size() == 0) {
				preRead = null;
			} else
				nPreReadSize = preRead.size();
		}
		
		s = null;
		boolean endmark = false;
		do {
			if (preRead != null && nPreReadCount < nPreReadSize) {
				s = (String) preRead.elementAt(nPreReadCount++);
			} else
				s = dis.readLine();
			if (s == null)
				break;
				
			// Lines are trimmed before key matching, so leading spaces do not hide a key.
			s = s.trim();
			if (TraceOn())
				logMsg("load:" + s);

			// endmark keeps an early line that happens to equal stopMark from ending the read
			// before the report end has been reached.
			if (stopMark != null
				&& endmark
				&& s.compareTo(stopMark) == 0)
				break;
			else if (s.startsWith("Error")) {
				setLastMsg(s);
				return 0;
			}
            
			// each key is followed by one separator character before its value
			if (s.startsWith("fromtab")) {
				s = s.substring("fromtab".length() + 1);
				if (s.length() > 0)
					from_vec = RPTGlobal.split(s, ";");
			}

			if (s.startsWith("sel_col")) {
				s = s.substring("sel_col".length() + 1);
				if (s.length() > 0)
					sel_col_vec =RPTGlobal.split(s, ";");
			}

			if (s.startsWith("col_alias")) { 
				s = s.substring("col_alias".length() + 1);
				if (s.length() > 0)
					col_alias_vec = RPTGlobal.split(s, ";");
			}

			// A blank sqlcol_alias leaves sqlcol_alias_vec null, so SQL aliases are skipped below
			// instead of being matched by position.
			if (s.startsWith("sqlcol_alias")) { 
				s = s.substring("sqlcol_alias".length() + 1);
				if (s == null || s.trim().length() == 0)
					;
				else
					sqlcol_alias_vec = RPTGlobal.split(s, ";");
			}


			if (s.startsWith("col_type")) { 
				s = s.substring("col_type".length() + 1);
				if (s.length() > 0)
					col_type_vec = RPTGlobal.split(s, ";");
			}

			if (s.startsWith("alljoin")) {
				s = s.substring("alljoin".length() + 1);
				if (s.length() > 0)
					alljoin_vec = RPTGlobal.split(s, ";");
			}
            
			if (s.startsWith("allcond")) {
				s = s.substring("allcond".length() + 1);
				if (s.length() > 0)
					allcond_vec = RPTGlobal.split(s, ";");
			}

			if (s.startsWith("having")) {
				s = s.substring("having".length() + 1);
				if (s.length() > 0)
					having_vec = RPTGlobal.split(s, ";");
			}

			// Union entries are separated by "|~", not ";".
			if (s.startsWith("allunion")) {
				s = s.substring("allunion".length() + 1);
				if (s.length() > 0)
					allunion_vec = RPTGlobal.split(s, "|~");
			}

			// Scalar values are kept as text and passed to setProp or addTemplate after the loop.
			// A later line with the same key replaces an earlier one.
			if (s.startsWith("appletsize")) {
				s = s.substring("appletsize".length() + 1);
				appletsize_s = new String(s);
			}
			if (s.startsWith("appletype")) {
				s = s.substring("appletype".length() + 1);
				appletype_s = new String(s);
			}

			if (s.startsWith("header")) {
				s = s.substring("header".length() + 1);
				header_s = new String(s);
			}

			if (s.startsWith("template")) {
				s = s.substring("template".length() + 1);
				template_s = new String(s);
			}

			if (s.startsWith("loaddim")) {
				s = s.substring("loaddim".length() + 1);
				loaddim_s = new String(s);
			}
			if (s.startsWith("loadmeas")) {
				s = s.substring("loadmeas".length() + 1);
				loadmeas_s = new String(s);
			}

			if (s.startsWith("dimparent")) {
				// No separator is skipped for dimparent. The value is used below only in a
				// non-null check.
				s = s.substring("dimparent".length());
				dimparent_s = new String(s);
			}
			if (s.startsWith("description")) {
				s = s.substring("description".length() + 1);
				description_s = new String(s);
			}
			if (s.startsWith("pmfile")) {
				s = s.substring("pmfile".length() + 1);
				pmfile_s = new String(s);
			}
			if (s.startsWith("needesc")) {
				s = s.substring("needesc".length() + 1);
				needesc_s = new String(s);
			}
			if (s.startsWith("footer")) {
				s = s.substring("footer".length() + 1);
				footer_s = new String(s);
			}
            // The stored query text is not reloaded, since make rebuilds it. Only a WITH CUBE or
            // WITH ROLLUP modifier after GROUP BY is kept, found in an upper-cased copy whose
            // double spaces have been reduced.
            if (s.startsWith("startqry")) {
                s = s.substring("startqry".length() + 1);
                s = s.toUpperCase();
                s = RPTGlobal.string_pattern_reduce(s, "  ", " ");
                if (s.indexOf(" GROUP BY ") != -1) {
                    if (s.indexOf(" WITH CUBE") != -1) {
                        this.addAdditionalGroupByClause("WITH CUBE");
                    }
                    else if (s.indexOf(" WITH ROLLUP") != -1) {
                        this.addAdditionalGroupByClause("WITH ROLLUP");
                    }
                }
            }
			// The row limit is applied after the loop through REP_REPMAXROW, which also derives
			// the row number.
			if (s.startsWith("repmaxrow")) {
				s = s.substring("repmaxrow".length() + 1);
				alias_s = new String(s);
			}
			
            // metainfo lines are added as they arrive, so repeated lines accumulate.
            if (s.startsWith("metainfo")) {
                s = s.substring("metainfo".length() + 1);
                if (s.length() > 0) {
                    this.addMetaInfo(new String(s));
                }
            }

			

			if (s.startsWith("hinside")) {
				s = s.substring("hinside".length() + 1);
				if (s != null && s.trim().length() > 0) {
					setProp(REP_HINSIDE, new String(s.trim()));
				}
			}
			if (s.startsWith("repdate")) {
				s = s.substring("repdate".length() + 1);
				if (s != null && s.trim().length() > 0) {
					setProp(REP_REPDATE, new String(s.trim()));
				}
			}
            
            



			// Seeing the report end arms stopMark, so only a stopMark line after it ends the read.
			if (isReportEnd(s))
				endmark = true;
		} while (true);
	} catch (IOException e) {
		System.out.println(e.toString());
		setLastMsg(e.toString());
		return 45;
	}

    String from_tab_name=null, col_alias=null, sqlcol_alias= null;
	int size, sel_col_size = (sel_col_vec != null)?sel_col_vec.size():0;
	String expr = "";
	RPTColumn column = null;
	
	// Each nonblank fromtab entry is re-added as a table.
	if (from_vec != null && from_vec.size() > 0) {
		for (i = 0; i < from_vec.size(); i++) {
			
        from_tab_name = (String) from_vec.elementAt(i);
		
		if (from_tab_name.length() > 0) {
					addTable(from_tab_name.trim());
				}
		}
	} 
	// Aliases, SQL aliases and types are matched to select entries by position. Each list is used
	// only when its size equals the number of select entries; otherwise that whole list is
	// ignored.
	boolean has_col_alias = false, has_col_type = false, has_sqlcol_alias = false;
	int datatype = 1;
    if (sel_col_vec != null && sel_col_vec.size() > 0) {
    	if (col_alias_vec != null && col_alias_vec.size() == sel_col_size ) {
    		has_col_alias = true;
    	}
    	if (col_type_vec != null && col_type_vec.size() == sel_col_size)  {
    		has_col_type = true;
    	}
    	if (sqlcol_alias_vec != null && sqlcol_alias_vec.size() == sel_col_size)
        {
            has_sqlcol_alias = true;
        }
    	for (i = 0; i < sel_col_vec.size(); i++) {
    		column = null;
			s1 = ((String) sel_col_vec.elementAt(i)).trim();
    		if (s1 != null && s1.length() > 0) {
                col_alias = null;
                from_tab_name = null;
                sqlcol_alias = ""; 
                
                // Types map DATE to 2, VARCHAR2 to 0, and anything else, including a missing type
                // list, to 1.
                datatype = 1;
                if (has_col_type) {
                    expr = ((String) col_type_vec.elementAt(i)).trim();
                    if (expr.equals("DATE")) {
                        datatype = 2;
                    }
                    else if (expr.equals("VARCHAR2")) {
                        datatype = 0;
                    }
                    else {
                        datatype = 1;
                    }
                }
                if (has_col_alias) {
                    col_alias = ((String) col_alias_vec.elementAt(i)).trim();
                }
                if (has_sqlcol_alias) {
                    sqlcol_alias = ((String) sqlcol_alias_vec.elementAt(i)).trim();
                }
            	
                int pos;
                // A dotted entry that is not an expression is split at its last dot into table and
                // column, unless REP_COLUMN_AS_EXPRESSION was set to 1 before load. For example,
                // SALES.AMOUNT becomes table SALES and column AMOUNT. Every other entry becomes an
                // expression column.
                if (!isExpression(s1) && ( pos = s1.lastIndexOf(".")) != -1 && this.rep_column_as_expression == 0) {
                    column = new RPTColumn(s1.substring(0, pos),s1.substring(pos + 1, s1.length()), datatype);
                }
                else {
                    column = new RPTColumn(s1, datatype);
                }
                
                // Blank alias entries leave the column's default heading and SQL alias untouched.
                if (col_alias != null && col_alias.length() > 0) {  
                        column.setProp(RPTColumn.COLUMN_HEADING,col_alias);
                }
                if (sqlcol_alias != null && sqlcol_alias.length() > 0) {  
                        column.setProp(RPTColumn.COLUMN_SQLCOL_ALIAS,sqlcol_alias);
                }

                // Entries that DBReport.hasAGG recognizes as aggregates are flagged on the column.
                if (DBReport.hasAGG(column.toString())) {
                    column.setProp(RPTColumn.COLUMN_HAS_AGGREGATE,1);
                }
                if (column != null) {
                	addColumn(column);
                }
    		}
    	}                                                                 
    }
    
    RPTCubeDimension dim = null;
    RPTColumn level =null;
    String dim_name = null;
    String dim_parent_name =null;
    
    
    // Each "|" token is one dimension record, written by make as name;parent;level.... Levels are
    // looked up among the columns just added, which is why select columns are rebuilt first.
    // Trace: D;P;T.A;T.B gives size 4, reduced to 3 for the parent, and j values 1 and 2 read
    // indexes 2 and 3.
    if (loaddim_s != null  && !loaddim_s.trim().equals("")) {
    	StringTokenizer st = new StringTokenizer(loaddim_s, "|");
    	int level_size = st.countTokens();
    	Vector st_level;
    	for (i = 0; i < level_size; i++) {
    		s1 = st.nextToken();
    		st_level = RPTGlobal.split(s1, ";");
    		size = st_level.size();
    		dim_name = (String) st_level.elementAt(0);
    		dim_parent_name = null;
    		if (dimparent_s != null) {
    			dim_parent_name = (String) st_level.elementAt(1);
    			size--;
    			// Dimensions rebuilt here are numbered from 0 with the token index.
    			dim = new RPTCubeDimension(dim_name, dim_parent_name, i);
    		}
    		else  {
    			dim = new RPTCubeDimension(dim_name, dim_name, i);
    		}
    		addDimension(dim);
    		
    		for (int j = 1; j < size; j++) {
				  s1 = ((String) st_level.elementAt(st_level.size() - size + j)).trim();
				  level = getColumn(s1);
				  if (level != null) {
				  	dim.addLevel(level);
				  }
				  else {
				  	// A level not found among the columns becomes an expression column named after
				  	// the dimension, so the dimension keeps its level count.
				  	dim.addLevel(new RPTColumn(dim_name, 1));
				  }
    		}      
    	}
    }

    // Tokens come in expression and heading pairs, as make writes them. SUM(T.AMT);Total yields
    // function SUM, column T.AMT and heading Total. An unknown column is created as T.AMT with
    // type NUMBER before addMeasureColumn registers the measure.
    if (loadmeas_s != null && !loadmeas_s.trim().equals("")) {
    	StringTokenizer st = new StringTokenizer(loadmeas_s, ";");
    	int size1 = st.countTokens();
    	RPTColumn column1 = null;
    	for (i = 0; i < size1; i=i+2) {
    		  s1 = st.nextToken();
              s2 = st.nextToken();
              expr = s1;
              if (!s2.equals(s1)) {
              		expr = expr + ": " + s2;
              }
              column1 = getColumn(getColumnNameFromMeasure(s1));
              if (column1 == null) column1 = new RPTColumn(getColumnNameFromMeasure(s1),"NUMBER");
              this.addMeasureColumn(getFunctionFromMeasure(s1), column1, s2, null);
    	}
    }
    int j = 1;
    RPTColumn column1 = null;
    
    for (i = 0; i < measure_column_vector.size(); i++) {
        column1 = ((RPTSummary)measure_column_vector.elementAt(i)).col;
        try {
            column1.setProp(RPTColumn.COLUMN_MEASURE_HEADING, (String)meas_vec.elementAt(j++));
        }
        catch (Exception e) {}
    }
    // Joins, conditions, having entries and unions are recreated in stored order. A stored union
    // also turns hasUnion on, so make writes it again.
    if (alljoin_vec != null && alljoin_vec.size() > 0) {
        for (i = 0; i < alljoin_vec.size(); i++) {
        	expr = (String) alljoin_vec.elementAt(i);
            if (expr != null && expr.trim().length() > 0) {
                addJoin(new RPTJoin(expr.trim()));
            }
        }
    }
    if (allcond_vec != null && allcond_vec.size() > 0) {

        for (i = 0; i < allcond_vec.size(); i++) {
            expr = (String) allcond_vec.elementAt(i);
            if (expr != null && expr.trim().length() > 0) {
                addCondition(new RPTCondition(expr.trim(), true));
            }
        }
    }
    if (having_vec != null && having_vec.size() > 0) {

        for (i = 0; i < having_vec.size(); i++) {
            expr = (String) having_vec.elementAt(i);
            if (expr != null && expr.trim().length() > 0) {
                addHaving(new RPTCondition(expr.trim(), true));
            }
        }
    }
    if (allunion_vec != null && allunion_vec.size() > 0) {
        for (i = 0; i < allunion_vec.size(); i++) {
            expr = (String) allunion_vec.elementAt(i);
            if (expr != null && expr.trim().length() > 0) {
                addUnion(expr);
                this.setHasUnion(true); 
            }
        }
    }            
 	    

    // Splits the stored size on commas and applies the first two fields through the two-value
    // setProp. If a field is missing, the exception is swallowed and the size is not applied.
    if (appletsize_s != null && appletsize_s.length() > 0) {
    	try {
			vec = RPTGlobal.split(appletsize_s + ",",",");
			String p1 = (String)vec.elementAt(0);
			String p2 = (String)vec.elementAt(1);
			setProp(REP_APPLETSIZE,p1,p2);
		}
		catch (Exception e) { }
    }

    if (header_s != null && header_s.length() > 0) { 
        setProp(REP_HEADER, header_s); 
    }
    if (appletype_s != null && appletype_s.length() > 0) { 
        setProp(REP_APPLETYPE, appletype_s); 
    }
    if (template_s != null && template_s.length() > 0) { 
        addTemplate(template_s); 
    }




    if (description_s != null && description_s.length() > 0) { 
        setProp(REP_DESCRIPTION, description_s); 
    }
    if (pmfile_s != null && pmfile_s.length() > 0) { 
        setProp(REP_PMFILE, pmfile_s); 
    }
    if (needesc_s != null && needesc_s.length() > 0) { 
        setProp(REP_NEEDESC, needesc_s); 
    }
    if (footer_s != null && footer_s.length() > 0) { 
        setProp(REP_FOOTER, footer_s); 
    }
    // Applied last among the scalars. REP_REPMAXROW also sets or clears row_num.
    if (alias_s != null && alias_s.length() > 0) { 
        setProp(REP_REPMAXROW, alias_s); 
    }

	return 1; 
}

/**
 * Mirrors setProp. Numeric fields come back as decimal text, RPTProperty-backed values through
 * getValue, and unset properties or unknown ids as null.
 */
public String getProp(int prop_name) {

	switch (prop_name) {
            case REP_TYPE:          
            case DBReport.REP_TYPE:         
                return Integer.toString(rep_type);
            case REP_VERSION:           
            case DBReport.REP_VERSION:      
                if (rep_version != null) {
                    return rep_version.getValue();
                }
                return null;
            case REP_DBTYPE:            
            case DBReport.REP_DBTYPE:        
                return Integer.toString(rep_dbtype);
            case REP_NEEDESC:            
                if (rep_needesc != null) {
                    return rep_needesc.getValue();
                }
                return null;
            case REP_APPLETSIZE:            
                if (rep_appletsize != null) {
                    return rep_appletsize.getValue();
                }
                return null;
            case REP_HEADER:            
                if (rep_header != null) {
                    return rep_header.getValue();
                }
                return null;
            case REP_APPLETYPE:            
                if (rep_appletype != null) {
                    return rep_appletype.getValue();
                }
                return null;
            case REP_DESCRIPTION:            
                if (rep_description != null) {
                    return rep_description.getValue();
                }
                return null;
            case REP_PMFILE:            
                if (rep_pmfile != null) {
                    return rep_pmfile.getValue();
                }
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
                
            case REP_ROW_NUM:     
                if (rep_row_num != null) {
                    return rep_row_num.getValue();
                }
                return null;
                
            case REP_REPMAXROW:     
                if (rep_repmaxrow != null) {
                    return rep_repmaxrow.getValue();
                }
                return null;
                
            case REP_FOOTER:            
                if (rep_footer != null) {
                    return rep_footer.getValue();
                }
                return null;
            case REP_HINSIDE:            
                if (rep_hinside != null) {
                    return rep_hinside.getValue();
                }
                return null;
            case REP_REPDATE:            
                if (rep_repdate != null) {
                    return rep_repdate.getValue();
                }
                return null;


                
		default:
			
			return null;
	}
}
/**
 * Returns the text before the first "(", e.g. SUM for SUM(T.A), or null when there is no
 * parenthesis.
 */
private String getFunctionFromMeasure(String mea_s) {
	int pos = mea_s.indexOf("(");
	if (pos < 0) return null;	
	return mea_s.substring(0, pos);
}
/**
 * Returns the text between the first "(" and the first ")", e.g. T.A for SUM(T.A). The whole
 * string comes back when there is no "(", no ")" after it, or nothing between them, as in SUM().
 */
private String getColumnNameFromMeasure(String s) {
    int pos = s.indexOf("(");
    if (pos < 0) return s;
    pos++;
    int pos1 = s.indexOf(")");
    if (pos1 < 0 || pos1 <= pos) return s;	
    return s.substring(pos, pos1);
}

/**
 * Tokenizes an expression and keeps the part before the last dot of each identifier token, once
 * each in first-seen order. Identifiers starting with & are skipped. For example, identifier
 * tokens T.A, S.B and T.C give T and S, and an identifier with no dot adds nothing. make uses this
 * to find the tables each dimension level reads.
 */
public Vector getTableNameVector(String measure_val) {
	
    Vector table_vec = new Vector();
    RPTtokenizer tok2 = new RPTtokenizer();
    tok2.scanToken(measure_val); 
    String s = "";
    int pos;
    while (tok2.hasMoreElements()) { 

        s = tok2.nextElement();
        if (tok2.getType() == RPTtokenizer.TYPE_IDENTIFIER && 
        	!s.startsWith("&")) { 
        	pos = s.lastIndexOf(".");
        	if (pos >= 0) {
        		s = s.substring(0, pos);
        		if (!table_vec.contains(s)) {
        			table_vec.addElement(s);
        		}
        	}
        }
    } 
	return table_vec;
}

}
