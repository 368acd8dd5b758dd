/*
 * Holds a chart report definition and turns it into both a SELECT query and a list of saved
 * properties. Callers configure it through integer-keyed setProp calls and by adding axis and
 * measure columns. make() resets the axis, measure and chart-type properties through init() and
 * then assembles query tokens in rep_startqry from the inherited column, join, condition, having,
 * union and ordering vectors. save() runs make() and writes the properties in a fixed order into a
 * caller's vector. load() reads that line format back, rebuilding columns, joins, conditions and
 * parameters before applying the scalar properties through setProp.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Chart state lives partly in the fields below and partly in inherited fields such as rep_start,
 * rep_startqry and the column vectors. make() is where the two are reconciled, so a change to
 * columns or conditions only reaches the query after make(), or save(), which calls it, has run.
 */
public class Chart extends DBReport implements RPTMap, DBReportable {
	/**
	 * Property keys for setProp and getProp. For the shared settings (type, start, end, version,
	 * database and connection settings, output name, preview) both these values and the matching
	 * DBReport keys are accepted. REP_GET_CHART_STYLE_STRING is read-only, and REP_START and
	 * REP_END have no getProp branch.
	 */
	public static final int REP_TYPE = 0;
	public static final int REP_START = 1;
	public static final int REP_END = 2;
	public static final int REP_VERSION = 3;
	public static final int REP_DBTYPE = 4;
	public static final int REP_APPLETSIZE = 5;
	public static final int REP_CODEBASE = 6;
	public static final int REP_TICS = 7;
	public static final int REP_CHARTTYPE = 8;
	public static final int REP_CHARTEMPLATE = 9;
	public static final int REP_YFORMAT = 10;
	public static final int REP_DATARANGE = 11;
	public static final int REP_CHART_STYLE = 12;
	public static final int REP_MAPFILE = 13;
	public static final int REP_HEADER = 14;
	public static final int REP_DBUSER = 15;
	public static final int REP_PASSWD = 16;
	public static final int REP_CONNSTR = 17;
	public static final int REP_INFOHOME = 18;
	public static final int REP_VHOME = 19;
	public static final int REP_HTTPHOST = 20;
	public static final int REP_GIF = 21;
	public static final int REP_INFOSRV_HOST = 22;
	public static final int REP_INFOSRV_PORT = 23;
	public static final int REP_PLUSER = 24;
	public static final int REP_OUTPUT_OPTION = 25;
	public static final int REP_NEEDESC = 26;
	public static final int REP_DESCRIPTION = 27;
	public static final int REP_PMFILE = 28;
	public static final int REP_FOOTER = 29;
	public static final int REP_APPLETYPE = 30;
	public static final int REP_REPMAXROW = 31;
	public static final int REP_ROW_NUM = 32;
	public static final int REP_COLUMN_AS_EXPRESSION = 33;
	public static final int REP_USE_ADDED_TAB_ONLY = 34;
	public static final int REP_USE_COLUMN_HEADING_AS_AXIS_LABEL = 35;
	public static final int REP_OUTNAME = 36;
	public static final int REP_PREVIEW = 37;
	public static final int REP_GET_CHART_STYLE_STRING = 38;
	public static final int REP_HINSIDE = 39;
	public static final int REP_SHOWPAR = 40;
	public static final int REP_REPDATE = 41;

	/**
	 * 1 means axis labels come from the column heading and 0 means from the column expression;
	 * only "0" or "false" passed to setProp switches it to 0.
	 */
	int rep_use_column_heading_as_axis_label = 1;
	/**
	 * The axis, chartaxes, chartmeas and meascht properties are recreated by init() on every
	 * make(), so they hold only what the latest make() put in. rep_axis1 gets the first axis label
	 * and "1", rep_axis3 the second axis label and "2", and rep_axis2 gets "measure" followed by
	 * one heading per measure. rep_nogroup is non-null only when there are no axis columns.
	 */
	RPTProperty rep_axis1, rep_axis2, rep_axis3, rep_chartaxes, rep_chartmeas,
			rep_nogroup, rep_meascht, rep_appletsize, rep_codebase, rep_tics,
			rep_charttype, rep_chartemplate, rep_yformat, rep_datarange;
	/**
	 * Holds 0, 1 or 2, read back through REP_GET_CHART_STYLE_STRING as "3D", "2D" or "Combo"; 1
	 * and 2 make make() choose the 2d start markers.
	 */
	int rep_chart_style;
	/**
	 * Bare marker that save() writes only when rep_chart_style is 2; load() treats any line
	 * starting with combo_chart as a request for style 2.
	 */
	RPTProperty rep_combo_chart = new RPTProperty(0, "combo_chart");
	RPTProperty rep_mapfile;
	RPTProperty rep_header;
	RPTProperty rep_footer;
	RPTProperty rep_appletype;

	/**
	 * Sets the defaults of a fresh plain chart: chart-start and chart-end markers, the bar chart
	 * type, codebase "..", and no union or tail clause in the query. make() later replaces the
	 * type and the markers according to parameters and chart style.
	 */
	public Chart() {
		super();
		setProp(REP_TYPE, REP_TYPE_CHT);
		setProp(REP_START, "chart-start");
		setProp(REP_END, "chart-end");
		setProp(REP_VERSION, "SpaceSQLAPI");
		addTemplate("none.html");
		setProp(REP_CODEBASE, "..");
		setProp(REP_TICS, 0);
		setProp(REP_CHARTTYPE, "bar");
		setProp(REP_YFORMAT, 1);
		setHasUnion(false);
		setHasTail(false);
	}

	/**
	 * Two-part setter for the comma-pair properties. It joins the halves with a comma and
	 * delegates to the single-value setProp, which insists on exactly one comma. Example:
	 * ("400","300") gives "400,300" and returns 1, while ("4,0","300") contains two commas and
	 * returns 3. Any other key returns 2.
	 */
	public int setProp(int key, String val1, String val2) {
		if (key == REP_APPLETSIZE) {
			return setProp(REP_APPLETSIZE, val1 + "," + val2);
		}

		if (key == REP_DATARANGE) {
			return setProp(REP_DATARANGE, val1 + "," + val2);
		}

		return 2;
	}

	/**
	 * Set the value of a property
	 * 
	 * @param key
	 *            key of the property
	 * @param val
	 *            value of the property
	 * @return 1 for success, otherwise fail
	 */
	public int setProp(int key, String val) {
		// Return codes: 1 when stored, 2 for an unknown key, 3 when a comma-pair value is
		// malformed, and 0 only when REP_ROW_NUM rejects its value. Each branch assigns a new
		// property object rather than editing the stored one.
		if (key == REP_TYPE || key == DBReport.REP_TYPE) {
			rep_type = Integer.parseInt(val);
			return 1;
		}

		if (key == REP_START || key == DBReport.REP_START) {
			rep_start = new RPTProperty(0, val);
			return 1;
		}

		if (key == REP_END || key == DBReport.REP_END) {
			rep_end = new RPTProperty(0, val);
			return 1;
		}

		if (key == REP_VERSION || key == DBReport.REP_VERSION) {
			rep_version = new RPTProperty(1, "vsn", val);
			return 1;
		}

		if (key == REP_DBTYPE || key == DBReport.REP_DBTYPE) {
			rep_dbtype = Integer.parseInt(val);
			return 1;
		}

		if (key == REP_APPLETSIZE) {
			// Exactly one comma is required. "400,300" is accepted, while "400" or "4,0,300" is
			// refused with 3 and the old value stays.
			if (RPTGlobal.countOf(val, ',') != 1) {
				return 3;
			}
			rep_appletsize = new RPTProperty(1, "appletsize", val);
			return 1;
		}

		if (key == REP_CODEBASE) {
			rep_codebase = new RPTProperty(1, "codebase", val);
			return 1;
		}

		if (key == REP_TICS) {
			// A single number is stored with ",1" appended, so "5" becomes "5,1". Null, blank or
			// anything already containing a comma falls back to "0,1". getProp(REP_TICS) returns
			// only the part before the comma.
			if (val != null && RPTGlobal.countOf(val, ',') == 0
					&& !val.trim().equals("")) {
				rep_tics = new RPTProperty(1, "tics", val + "," + "1");
			} else {
				rep_tics = new RPTProperty(1, "tics", "0" + "," + "1");
			}
			return 1;
		}

		if (key == REP_CHARTTYPE) {
			rep_charttype = new RPTProperty(1, "charttype", val);
			// Choosing the "report" chart type (surrounding spaces ignored) also sets the applet
			// type to 3; other types leave rep_appletype as it was.
			if (val != null && val.trim().equals("report")) {
				setProp(REP_APPLETYPE, 3);
			}
			return 1;
		}

		if (key == REP_APPLETYPE) {
			rep_appletype = new RPTProperty(1, "appletype", val);
			return 1;
		}

		if (key == REP_HEADER) {
			rep_header = new RPTProperty(1, "header", val);
			return 1;
		}

		if (key == REP_CHARTEMPLATE) {
			rep_chartemplate = new RPTProperty(1, "chartemplate", val);
			return 1;
		}

		if (key == REP_YFORMAT) {
			rep_yformat = new RPTProperty(1, "yformat", val);
			return 1;
		}

		if (key == REP_DATARANGE) {
			// Same one-comma rule as REP_APPLETSIZE: "0,100" is stored and "100" returns 3.
			if (RPTGlobal.countOf(val, ',') != 1) {
				return 3;
			}
			rep_datarange = new RPTProperty(1, "datarange", val);
			return 1;
		}

		if (key == REP_MAPFILE) {
			rep_mapfile = new RPTProperty(1, "mapfile", val);
			return 1;
		}

		if (key == REP_CHART_STYLE) {
			// Accepts either the number or the name: "2" or "Combo" give 2, "1" or "2D" give 1,
			// and anything else, including null or "3D", gives 0.
			if (val != null
					&& (val.equals(Integer.toString(2)) || val
							.equals("Combo"))) {
				rep_chart_style = 2;
			} else if (val != null
					&& (val.equals(Integer.toString(1)) || val
							.equals("2D"))) {
				rep_chart_style = 1;
			} else {
				rep_chart_style = 0;
			}
			return 1;
		}

		if (key == REP_DBUSER || key == DBReport.REP_DBUSER) {
			rep_dbuser = val;
			return 1;
		}

		if (key == REP_PASSWD || key == DBReport.REP_PASSWD) {
			rep_passwd = val;
			return 1;
		}

		if (key == REP_CONNSTR || key == DBReport.REP_CONNSTR) {
			rep_connstr = val;
			return 1;
		}

		if (key == REP_PLUSER || key == DBReport.REP_PLUSER) {
			rep_pluser = val;
			return 1;
		}

		if (key == REP_INFOHOME || key == DBReport.REP_INFOHOME) {
			rep_infohome = val;
			return 1;
		}

		if (key == REP_VHOME || key == DBReport.REP_VHOME) {
			rep_vhome = val;
			return 1;
		}

		if (key == REP_HTTPHOST || key == DBReport.REP_HTTPHOST) {
			rep_httphost = val;
			return 1;
		}

		if (key == REP_GIF || key == DBReport.REP_GIF) {
			// Only the exact string "1" turns the flag on; "true" or "yes" give 0.
			if (val.equals("1")) {
				rep_gif = 1;
			} else {
				rep_gif = 0;
			}
			return 1;
		}

		if (key == REP_INFOSRV_HOST || key == DBReport.REP_INFOSRV_HOST) {
			rep_infosrv_host = val;
			return 1;
		}

		if (key == REP_INFOSRV_PORT || key == DBReport.REP_INFOSRV_PORT) {
			// A port that is not a number falls back to 6789 instead of failing, and the call
			// still returns 1.
			try {
				rep_infosrv_port = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				rep_infosrv_port = 6789;
			}
			return 1;
		}

		if (key == REP_OUTPUT_OPTION || key == DBReport.REP_OUTPUT_OPTION) {
			try {
				// Non-numeric output option text becomes 0, and the call still returns 1.
				rep_output_option = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				rep_output_option = 0;
			}
			return 1;
		}

		if (key == REP_NEEDESC) {
			// Stored as a numeric 1 or 0 property; "1" and "true" mean on, and everything else
			// means off.
			if (val.equals("1") || val.equals("true")) {
				rep_needesc = new RPTProperty(1, "needesc", 1);
			} else {
				rep_needesc = new RPTProperty(1, "needesc", 0);
			}
			return 1;
		}

		if (key == REP_DESCRIPTION) {
			rep_description = new RPTProperty(1, "description", val);
			return 1;
		}

		if (key == REP_PMFILE) {
			rep_pmfile = new RPTProperty(1, "pmfile", val);
			return 1;
		}

		if (key == REP_FOOTER) {
			rep_footer = new RPTProperty(1, "footer", val);
			return 1;
		}

		if (key == REP_ROW_NUM) {
			// Any value containing a minus sign, such as "-1", clears the row limit and returns 0;
			// otherwise the text is stored unchecked. make() adds a ROWNUM predicate only when
			// rep_dbtype is 0 and this value is non-blank.
			if (val == null || val.indexOf("-") != -1) {
				rep_row_num = null;
				return 0;
			} else {
				rep_row_num = new RPTProperty(1, "row_num", val);
				return 1;
			}
		}

		if (key == REP_REPMAXROW) {
			// The maximum row property is kept as given, even when negative, and the row limit is
			// derived from it: "100" also sets rep_row_num to "100", while "-1" clears it. load()
			// has no row_num branch, so this key is the only way it restores the row limit.
			rep_repmaxrow = new RPTProperty(1, "repmaxrow", val);
			if (val == null || val.indexOf("-") != -1) {
				rep_row_num = null;
			} else {
				setProp(REP_ROW_NUM, val);
			}
			return 1;
		}

		if (key == REP_COLUMN_AS_EXPRESSION) {
			// These flags accept "1" or "true"; null and any other text mean 0. When
			// rep_column_as_expression is 1, load() keeps dotted column strings whole instead of
			// splitting them into table and column.
			if (val != null && (val.equals("1") || val.equals("true"))) {
				rep_column_as_expression = 1;
			} else {
				rep_column_as_expression = 0;
			}
			return 1;
		}

		if (key == REP_USE_ADDED_TAB_ONLY) {
			// When 1, make() takes no FROM tables from column table names, so tables come only
			// from ANSI joins and extra_from_tab.
			if (val != null && (val.equals("1") || val.equals("true"))) {
				rep_use_added_tab_only = 1;
			} else {
				rep_use_added_tab_only = 0;
			}
			return 1;
		}

		if (key == REP_USE_COLUMN_HEADING_AS_AXIS_LABEL) {
			// This flag defaults to on, so the test is inverted: only "0" or "false" turn it off,
			// and null turns it back on.
			if (val != null && (val.equals("0") || val.equals("false"))) {
				rep_use_column_heading_as_axis_label = 0;
			} else {
				rep_use_column_heading_as_axis_label = 1;
			}
			return 1;
		}

		if (key == REP_OUTNAME || key == DBReport.REP_OUTNAME) {
			rep_outname = val;
			return 1;
		}

		if (key == REP_PREVIEW || key == DBReport.REP_PREVIEW) {
			// Only "1" enables preview; null and any other text give 0.
			if (val == null) {
				rep_preview = 0;
			} else if (val.equals("1")) {
				rep_preview = 1;
			} else {
				rep_preview = 0;
			}
			return 1;
		}

		if (key == REP_HINSIDE) {
			rep_hinside = new RPTProperty(1, "hinside", val);
			return 1;
		}

		if (key == REP_SHOWPAR) {
			rep_showpar = new RPTProperty(1, "showpar", val);
			return 1;
		}

		if (key == REP_REPDATE) {
			rep_repdate = new RPTProperty(1, "repdate", val);
			return 1;
		}

		// Unknown key; nothing is changed.
		return 2;
	}

	/**
	 * Add a column to the axis column vector
	 * 
	 * @param col
	 *            RPTColumn object
	 * @return 1 for success, otherwise fail
	 */
	public int addAxisColumn(RPTColumn col) {
		// Axis columns are kept in call order. The first becomes axis1, the second axis3, and any
		// further ones only join the SELECT list, chartaxes and GROUP BY in make(). No duplicate
		// check is made here; make() skips a repeated expression only in the real column list and
		// in GROUP BY.
		col.toString();
		axis_column_vector.addElement(col);
		return 1;
	}

	/**
	 * Add a column to the measure column vector
	 * 
	 * @param col
	 *            RPTColumn object
	 * @return 1 for success, otherwise fail
	 */
	public int addMeasureColumn(RPTColumn col) {
		// Defaults to a sum summary.
		return addMeasureColumn("sum", col);
	}

	/**
	 * Add a column to the measure column vector. The column are added as a
	 * RPTSummary with corresponding summary type
	 * 
	 * @param sum_type
	 *            summary type
	 * @param col
	 *            RPTColumn object
	 * @return 1 for success, otherwise fail
	 */
	public int addMeasureColumn(String sum_type, RPTColumn col) {
		// Passes an empty heading and the "bar" chart type, so the heading falls back to the
		// summary expression.
		return addMeasureColumn(sum_type, col, "", "bar");
	}

	/**
	 * Add a column to the measure column vector. The column are added as a
	 * RPTSummary with corresponding summary type, label, column heading, chart
	 * type, etc.
	 * 
	 * @param sum_type
	 *            summary type
	 * @param col
	 *            RPTColumn object
	 * @param col_heading
	 *            column heading
	 * @param chart_type
	 *            chart type
	 * @return 1 for success, otherwise fail
	 */
	public int addMeasureColumn(String sum_type, RPTColumn col,
			String col_heading, String chart_type) {
		// Wraps the column in a summary whose expression comes from RPTMaker and whose label
		// equals that expression. The heading and chart type are written onto the column itself,
		// where make() reads them.
		RPTSummary summary = new RPTSummary();
		summary.col = col;
		summary.sum_type = sum_type;
		summary.sum_expression = RPTMaker.getSummaryExpression(sum_type, col);
		col.toString();
		summary.sum_label = summary.sum_expression;
		// An empty or null heading falls back to the summary expression. A null chart type falls
		// back to "bar", but an empty one is passed through.
		if (col_heading != null && !col_heading.equals("")) {
			col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, col_heading);
		} else {
			col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, summary.sum_expression);
		}

		if (chart_type != null) {
			col.setProp(RPTColumn.COLUMN_CHART_TYPE, chart_type);
		} else {
			col.setProp(RPTColumn.COLUMN_CHART_TYPE, "bar");
		}

		// Created lazily, so measures can be added before the vector exists.
		if (measure_column_vector == null) {
			measure_column_vector = new Vector<>();
		}
		measure_column_vector.addElement(summary);
		return 1;
	}

	/**
	 * Save the content of the report to a vector of RPTProperty. This is for
	 * persistency purpose
	 * 
	 * @param rptprop_vector
	 *            vector of RPTProperty, in common it is an empty vector to
	 *            which the functions fill into the RPTProperty
	 * @param output_type
	 *            1 to save with parameter values substituted into header and
	 *            query, 0 to save the full chart definition
	 * @return 1 for success, otherwise fail
	 */
	public int save(Vector rptprop_vector, int output_type) {
		// Returns 0 for a null target and otherwise 1. make() runs first, so every written
		// property reflects the current columns, conditions and parameters.
		if (rptprop_vector == null) {
			return 0;
		}

		make();
		applySchemaToParamProperty();

		// With output_type 1 a parameterised chart is written as a plain one: pcht-start becomes
		// chart-start and pcht2d-start becomes chart2d-start. This matches the chart-end written
		// at the end and the header and query with their values filled in.
		if (output_type == 1 && rep_start.toString().equals("pcht-start")) {
			rptprop_vector.addElement(new RPTProperty(0, "chart-start"));
		} else if (output_type == 1 && rep_start.toString()
				.equals("pcht2d-start")) {
			rptprop_vector.addElement(new RPTProperty(0, "chart2d-start"));
		} else {
			rptprop_vector.addElement(rep_start);
		}

		// The version, and the query-building properties further down, are written only for the
		// full definition (output_type 0).
		if (output_type == 0 && rep_version != null) {
			rptprop_vector.addElement(rep_version);
		}

		if (rep_needesc != null) {
			rptprop_vector.addElement(rep_needesc);
		}

		// The combo marker is emitted only for style 2; a 2D chart is recorded through its start
		// marker instead.
		if (rep_chart_style == 2) {
			if (rep_combo_chart != null) {
				rptprop_vector.addElement(rep_combo_chart);
			}
		}

		if (rep_appletsize != null) {
			rptprop_vector.addElement(rep_appletsize);
		}

		if (rep_template != null) {
			rptprop_vector.addElement(rep_template);
		}

		if (rep_nogroup != null) {
			rptprop_vector.addElement(rep_nogroup);
		}
		if (rep_codebase != null) {
			rptprop_vector.addElement(rep_codebase);
		}

		// axis1 and axis2 always exist after make(); axis3 is written only when a second axis
		// column filled it.
		rptprop_vector.addElement(rep_axis1);
		rptprop_vector.addElement(rep_axis2);
		if (rep_axis3 != null && rep_axis3.value.size() > 0) {
			rptprop_vector.addElement(rep_axis3);
		}

		if (rep_tics != null) {
			rptprop_vector.addElement(rep_tics);
		}
		if (rep_charttype != null) {
			rptprop_vector.addElement(rep_charttype);
		}
		if (rep_appletype != null) {
			rptprop_vector.addElement(rep_appletype);
		}
		if (rep_header != null) {
			// For a flattened save, variables are applied to the header first. For a parameterised
			// chart, the parameter names are then replaced using param_name_value_ht, which make()
			// filled with each parameter's run value.
			if (output_type == 1) {
				String val = applyVariableValue(rep_header.getValue());
				if (rep_start.toString().equals("pcht-start")
						|| rep_start.toString().equals("pcht2d-start")) {
					val = RPTMaker.getSubstitutedPropertyVal(val,
							param_name_value_ht);
				}
				rptprop_vector.addElement(new RPTProperty(1, "header",
						val));
			} else {
				rptprop_vector.addElement(rep_header);
			}
		}
		if (rep_repdate != null) {
			rptprop_vector.addElement(rep_repdate);
		}
		if (rep_hinside != null) {
			rptprop_vector.addElement(rep_hinside);
		}
		if (rep_description != null) {
			rptprop_vector.addElement(rep_description);
		}
		if (rep_pmfile != null) {
			rptprop_vector.addElement(rep_pmfile);
		}
		if (rep_footer != null) {
			rptprop_vector.addElement(rep_footer);
		}
		if (rep_row_num != null) {
			rptprop_vector.addElement(rep_row_num);
		}

		// The query gets the same substitution. Its getValue() text is wrapped in a new startqry
		// property with a single space delimiter, so the stored rep_startqry is left unchanged.
		if (output_type == 1) {
			String val = applyVariableValue(rep_startqry.getValue());
			if (rep_start.toString().equals("pcht-start")
					|| rep_start.toString().equals("pcht2d-start")) {
				val = RPTMaker.getSubstitutedPropertyVal(val,
						param_name_value_ht);
			}

			RPTProperty rptprop = new RPTProperty(1, "startqry");
			rptprop.setProp(RPTProperty.DELIMITER, " ");
			rptprop.value.addElement(val);
			rptprop_vector.addElement(rptprop);
		} else {
			rptprop_vector.addElement(rep_startqry);
		}

		rptprop_vector.addElement(rep_meascht);
		if (rep_chartemplate != null) {
			rptprop_vector.addElement(rep_chartemplate);
		}
		if (rep_yformat != null) {
			rptprop_vector.addElement(rep_yformat);
		}
		if (rep_datarange != null) {
			rptprop_vector.addElement(rep_datarange);
		}

		if (rep_showpar != null) {
			rptprop_vector.addElement(rep_showpar);
		}
		if (rep_mapfile != null) {
			rptprop_vector.addElement(rep_mapfile);
		}

		// The full definition also carries what load() needs to rebuild the report: tables,
		// selected columns with aliases and types, joins, conditions, optional having and union
		// lists, ordering, one param line per parameter, and the maximum row count.
		if (output_type == 0) {
			rptprop_vector.addElement(rep_fromtab);
			rptprop_vector.addElement(rep_sel_col);
			rptprop_vector.addElement(rep_col_alias);
			rptprop_vector.addElement(rep_sqlcol_alias);
			rptprop_vector.addElement(rep_col_type);
			rptprop_vector.addElement(rep_alljoin);
			rptprop_vector.addElement(rep_allcond);
			if (rep_having != null && rep_having.value.size() > 0) {
				rptprop_vector.addElement(rep_having);
			}
			
			if (rep_allunion != null && rep_allunion.value.size() > 0) {
				rptprop_vector.addElement(rep_allunion);
			}
			rptprop_vector.addElement(rep_ord_col);
			rptprop_vector.addElement(rep_ord_asc);
			for (int i = 0; i < param_property_vector.size(); i++) {
				rptprop_vector
						.addElement((RPTProperty) param_property_vector
								.elementAt(i));
			}
			if (rep_repmaxrow != null) {
				rptprop_vector.addElement(rep_repmaxrow);
			}
		}

		// chartaxes and chartmeas are written in both modes, so load() can rebuild axis and
		// measure columns from either output.
		rptprop_vector.addElement(rep_chartaxes);
		rptprop_vector.addElement(rep_chartmeas);

		if (output_type == 0) {
			if (meta_info != null && meta_info.size() > 0) {
				for (int i = 0; i < meta_info.size(); i++) {
					rptprop_vector.addElement(new RPTProperty(1,
							"metainfo", (String) meta_info.elementAt(i)));
				}
			}
		}

		// Closes with chart-end when the start marker was flattened, otherwise with the current
		// end marker, which make() set to para-end or chart-end.
		if (output_type == 1
				&& (rep_start.toString().equals("pcht-start") || rep_start
						.toString().equals("pcht2d-start"))) {
			rptprop_vector.addElement(new RPTProperty(0, "chart-end"));
		} else {
			rptprop_vector.addElement(rep_end);
		}

		return 1;
	}

	/**
	 * Initialize the chart
	 */
	public void init() {
		// Called at the start of every make(), so each build starts from empty axis and measure
		// lists. The three chart lists have REMOVE_LAST_DELIMITER set to 0, unlike the axis lists.
		initCommon();
		rep_axis1 = new RPTProperty(1, "axis1");
		rep_axis1.setProp(RPTProperty.DELIMITER, ";");
		rep_axis2 = new RPTProperty(1, "axis2");
		rep_axis2.setProp(RPTProperty.DELIMITER, ";");
		rep_axis3 = new RPTProperty(1, "axis3");
		rep_axis3.setProp(RPTProperty.DELIMITER, ";");

		rep_chartaxes = new RPTProperty(1, "chartaxes");
		rep_chartaxes.setProp(RPTProperty.DELIMITER, ";");
		rep_chartaxes.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

		rep_chartmeas = new RPTProperty(1, "chartmeas");
		rep_chartmeas.setProp(RPTProperty.DELIMITER, ";");
		rep_chartmeas.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);

		rep_meascht = new RPTProperty(1, "meascht");
		rep_meascht.setProp(RPTProperty.DELIMITER, ";");
		rep_meascht.setProp(RPTProperty.REMOVE_LAST_DELIMITER, 0);
	}

	/**
	 * Create the chart based on the information in the chart
	 */
	public void make() {
		// Order matters: init() resets the chart properties before refreshCommon() and
		// applySchema() run and before anything is appended, so the axis, measure and chart-type
		// lists do not accumulate across repeated calls.
		init();
		refreshCommon();
		applySchema();

		Vector real_column_vector = new Vector();
		RPTColumn col = null;
		RPTColumn ordered_col = null;
		String col_str = "";
		String select_str = "";
		String from_str = "";
		Hashtable tab_ht = new Hashtable();
		String tab_name = null;
		String join_str = "";
		String cond_str = "";
		RPTCondition cond = null;
		RPTCondition having = null;
		RPTCondition allunion = null;
		int has_parameter = 0;

		Vector group_by_str_vector = new Vector();
		Hashtable group_by_ht = new Hashtable();
		// 0, 1 or 2 depending on how many axis columns are used
		int num_axis_column = 0;
		// real_column_ht is keyed by column text, so a column used as axis, measure and plain
		// column appears only once in the real column list; group_by_ht does the same for GROUP
		// BY.
		Hashtable real_column_ht = new Hashtable();
		// String flag that becomes "true" whenever there are axis columns or extra group-by
		// columns.
		String has_group_flag = null;

		// get the group by and measure expression
		if (axis_column_vector.size() != 0) {
			// Any axis column means the query is grouped, so the nogroup marker is dropped.
			has_group_flag = "true";
			rep_nogroup = null;

			for (int i = 0; i < axis_column_vector.size(); i++) {
				col = (RPTColumn) axis_column_vector.elementAt(i);
				String col_expr = col.toString();
				String alias = col.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);
				if (real_column_ht.get(col.toString()) == null) {
					real_column_vector.addElement(col);
					real_column_ht.put(col.toString(), (Object) col.toString());
				}
				// With group-by-alias enabled and a non-blank SQL alias, the select item gets "AS
				// alias", for example "REGION AS R", and GROUP BY later writes R instead of the
				// expression.
				if (IsGroupByAlias() && alias != null
						&& alias.trim().length() > 0) {
					select_str = select_str + col_expr + " AS " + alias + ", ";
				} else {
					select_str = select_str + col_expr + ", ";
				}
				rep_chartaxes.value.addElement(col_expr);

				// Only the first two axes produce axis labels. Index 0 fills axis1 with the label
				// and "1", and index 1 fills axis3 with the label and "2". num_axis_column
				// therefore ends at 0, 1 or 2 even with more axis columns.
				if (i == 0) {

					if (rep_use_column_heading_as_axis_label == 0) {
						rep_axis1.value.addElement(col.toString());
					} else {
						rep_axis1.value.addElement(col.getProp(RPTColumn.COLUMN_HEADING));
					}
					rep_axis1.value.addElement("1");
					num_axis_column = 1;
				}

				if (i == 1) {
					if (rep_use_column_heading_as_axis_label == 0) {
						rep_axis3.value.addElement(col.toString());
					} else {
						rep_axis3.value.addElement(col.getProp(RPTColumn.COLUMN_HEADING));
					}
					rep_axis3.value.addElement("2");
					num_axis_column = 2;
				}

				// Aggregate axis expressions are left out of GROUP BY. Others are added once,
				// deduplicated on the expression even when the alias is what gets written.
				if (col.column_has_aggregate == 0) {
					String test_str = (String) group_by_ht.get(col_expr);
					if (test_str == null) {
						// check if we need group the field by alias
						if (IsGroupByAlias() && alias != null
								&& alias.trim().length() > 0) {
							group_by_str_vector.addElement(alias);
						} else {
							group_by_str_vector.addElement(col_expr);
						}
						group_by_ht.put(col_expr, col_expr);
					}
				}

			}

		} else {

			has_group_flag = "false";
			rep_nogroup = new RPTProperty(0, "nogroup");
			num_axis_column = 0;
		}

		// Extra group-by columns force grouping even without axes. They share the same duplicate
		// check, so a column already grouped as an axis is not repeated.
		if (extra_group_by_vector != null && extra_group_by_vector.size() > 0) {
			has_group_flag = "true";
			String test_str = null;
			RPTColumn col_temp = null;
			String col_expr = "";
			String alias = null;
			for (int i = 0; i < extra_group_by_vector.size(); i++) {
				col_temp = (RPTColumn) extra_group_by_vector.elementAt(i);

				col_expr = col_temp.toString();
				alias = col_temp.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS);
				test_str = (String) group_by_ht.get(col_expr);
				if (test_str == null) {
					if (IsGroupByAlias() && alias != null
							&& alias.trim().length() > 0) {
						group_by_str_vector.addElement(alias);
					} else {
						group_by_str_vector.addElement(col_expr);
					}
					group_by_ht.put(col_expr, col_expr);
				}
			}
		}

		// axis2 always starts with the word measure; load() skips that first entry when it
		// restores measure headings.
		rep_axis2.value.addElement("measure");

		RPTSummary summary = null;
		String sum_expr = "";
		for (int i = 0; i < measure_column_vector.size(); i++) {
			summary = (RPTSummary) measure_column_vector.elementAt(i);
			col = summary.col;
			sum_expr = summary.sum_expression;
			select_str = select_str + sum_expr + ", ";
			rep_chartmeas.value.addElement(sum_expr);
			rep_meascht.value.addElement(col.column_chart_type);
			// A heading that is empty, or becomes empty after compressStr, falls back to the
			// summary label, which addMeasureColumn set to the summary expression.
			if (col.column_measure_heading != null
					&& col.column_measure_heading.length() != 0
					&& RPTGlobal.compressStr(col.column_measure_heading)
							.length() != 0) {
				rep_axis2.value.addElement(col.column_measure_heading);
			} else {
				rep_axis2.value.addElement(summary.sum_label);
			}

			// Measure columns join the real column list after the axis columns, so their
			// COLUMN_ORDER positions follow the axes.
			if (real_column_ht.get(col.toString()) == null) {
				real_column_vector.addElement(col);
				real_column_ht.put(col.toString(), (Object) col.toString());
			}

		}

		// real column list
		for (int i = 0; i < column_vector.size(); i++) {
			// Plain columns come last in the real column list; duplicates of axis or measure
			// columns are skipped.
			col = (RPTColumn) column_vector.elementAt(i);
			if (real_column_ht.get(col.toString()) == null) {
				real_column_vector.addElement(col);
				real_column_ht.put(col.toString(), (Object) col.toString());
			}
		}

		// collect the explicitly ordered columns
		Vector temp_order_vector = new Vector();
		int order_by_applied = 0;
		Hashtable order_ht = new Hashtable();
		col = null;
		String col_str_temp = null;
		int col_order_by = -1;
		String order_by_str = "";

		// Explicitly ordered columns come first in ORDER BY, in the order given. column_order_by 1
		// means DESC and any other value means ASC. order_ht records them so later passes do not
		// add them twice.
		for (int i = 0; i < column_ordering_vector.size(); i++) {
			col = (RPTColumn) column_ordering_vector.elementAt(i);
			col_str_temp = col.toString();
			col_order_by = col.column_order_by;
			rep_ord_col.value.addElement(col_str_temp);
			if (col_order_by == 1) {
				rep_ord_asc.value.addElement("DESC");
			} else {
				rep_ord_asc.value.addElement("ASC");
			}
			temp_order_vector.addElement(col);

			order_ht.put(col_str_temp, (Object) col_str_temp);
		}

		boolean has_non_ansi_join = false;

		// deal with table join
		RPTJoin join = null;
		// Non-ANSI joins become WHERE predicates linked by their logical_op. Each one is followed
		// by its operator except the last such join, which gets one only when conditions follow,
		// so the predicates read as joins AND conditions. SQL92 outer joins go into the FROM list
		// instead, and their tables are recorded in tab_ht so that columns from those tables add
		// no second FROM entry.
		if (join_vector.size() > 0) {
			int last_non_ansi_join = lastPlainJoin();
			for (int i = 0; i < join_vector.size(); i++) {
				join = (RPTJoin) join_vector.elementAt(i);
				if (!join.IsSQL92OuterJoin()) {
					has_non_ansi_join = true;
					join_str = join_str + join.toString() + " ";
					if (i != last_non_ansi_join) {
						join_str = join_str + join.logical_op + " ";
					} else {
						if (cond_vector.size() > 0) {
							join_str = join_str + join.logical_op + " ";
						}
					}
				} else {
					if (join.table_v != null && join.table_v.size() > 0) {
						for (int j = 0; j < join.table_v.size(); j++) {
							tab_ht.put(((String) join.table_v.elementAt(j))
									.trim(), ((String) join.table_v
									.elementAt(j)).trim());
						}
					}
					from_str += join.toString() + " ";
					from_str = from_str + ", ";
				}

				// rep_alljoin keeps every join, ANSI or not, with its operator on all but the
				// last; load() rebuilds each entry as one RPTJoin.
				if (i != join_vector.size() - 1) {
					rep_alljoin.value.addElement(join.toString() + " "
							+ join.logical_op);
				} else {
					rep_alljoin.value.addElement(join.toString());
				}
			}
		}

		// for property list of RPTColumn
		for (int i = 0; i < real_column_vector.size(); i++) {
			// Each real column gets its 1-based position in this list, which positional ORDER BY
			// uses. Type codes map 2 to DATE, 1 to NUMBER and anything else to VARCHAR2, the
			// reverse of the mapping in load().
			ordered_col = (RPTColumn) real_column_vector.elementAt(i);
			ordered_col.setProp(RPTColumn.COLUMN_ORDER, i + 1);
			col_str = ordered_col.toString();
			rep_sel_col.value.addElement(col_str);
			rep_col_alias.value.addElement(ordered_col.column_heading);
			rep_sqlcol_alias.value.addElement(ordered_col.getProp(RPTColumn.COLUMN_SQLCOL_ALIAS));
			int data_type = ordered_col.column_data_type;

			if (data_type == 2) {
				rep_col_type.value.addElement("DATE");
			} else if (data_type == 1) {
				rep_col_type.value.addElement("NUMBER");
			} else {
				rep_col_type.value.addElement("VARCHAR2");
			}

			// When rep_use_added_tab_only is 1, no table comes from the columns. Otherwise the
			// table of each column with column_type 0 is added to FROM once.
			if (rep_use_added_tab_only == 1) {

			} else {
				if (ordered_col.column_type == 0) {
					tab_name = ordered_col.table_name;
					if (tab_ht.get(tab_name) == null) {
						from_str = from_str + tab_name + ", ";
						rep_fromtab.value.addElement(tab_name);
						tab_ht.put(tab_name, tab_name);
					}
				}
			}
			
			real_column_ht.put(ordered_col.toString(),
					(Object) ordered_col.toString());
			// Columns with their own order direction (not -1) that were not explicitly ordered are
			// appended after the explicit ones, with 0 as ASC and 1 as DESC.
			int r_col_order_by = ordered_col.column_order_by;
			if (r_col_order_by != -1
					&& order_ht.get(col_str) == null) {
				temp_order_vector.addElement(ordered_col);
				rep_ord_col.value.addElement(col_str);
				if (r_col_order_by == 0) {
					rep_ord_asc.value.addElement("ASC");
				} else if (r_col_order_by == 1) {
					rep_ord_asc.value.addElement("DESC");
				}
			}
		}

		// Builds the ORDER BY text. With order-by-name the column text is used; otherwise the
		// column's position is used when known, so the third real column sorted descending gives
		// "3 DESC, ". The trailing ", " is trimmed when the clause is added.
		for (int i = 0; i < temp_order_vector.size(); i++) {
			order_by_applied = 1;
			col = (RPTColumn) temp_order_vector.elementAt(i);
			String coln = col.toString();

			if (IsOrderByName()) {
				order_by_str = order_by_str + coln + " ";
			} else {
				if (col.column_order != -1) {
					order_by_str = order_by_str
							+ Integer.toString(col.column_order) + " ";
				} else {
					order_by_str = order_by_str + coln + " ";
				}
			}

			if (col.column_order_by == 1) {
				order_by_str = order_by_str + "DESC, ";
			} else {
				order_by_str = order_by_str + ", ";
			}
		}

		String extra_col = "";
		RPTColumn col_temp = null;
		// Extra order-by columns are skipped when they are already ordered or belong to the real
		// column list; otherwise they are appended to both the ORDER BY text and the saved
		// ordering lists. order_by_applied is set even for skipped entries, but ORDER BY is still
		// only added when the text is non-blank.
		for (int ii = 0; ii < extra_order_by_vector.size(); ii++) {
			order_by_applied = 1;
			col_temp = (RPTColumn) extra_order_by_vector.elementAt(ii);
			extra_col = col_temp.toString();
			int order_by_temp = col_temp.column_order_by;
			String test_order_by = (String) order_ht.get(extra_col);
			String test_real = (String) real_column_ht.get(extra_col);
			if (test_order_by != null || test_real != null) {
				continue;
			}
			if (IsOrderByName()) {
				order_by_str = order_by_str + extra_col + " ";
			} else {
				if (col_temp.column_order != -1) {
					order_by_str = order_by_str
							+ Integer.toString(col_temp.column_order) + " ";
				} else {
					order_by_str = order_by_str + extra_col + " ";
				}
			}

			if (col_temp.column_order_by == 1) {
				order_by_str = order_by_str + "DESC, ";
			} else {
				order_by_str = order_by_str + ", ";
			}

			rep_ord_col.value.addElement(extra_col);
			if (order_by_temp == 1) {
				rep_ord_asc.value.addElement("DESC");
			} else {
				rep_ord_asc.value.addElement("ASC");
			}
		}

		// Any condition with a parameter makes the whole chart parameterised. Conditions are
		// joined by their logical_op, and rep_allcond keeps each condition with its operator
		// except the last.
		if (cond_vector.size() > 0) {
			for (int i = 0; i < cond_vector.size(); i++) {
				cond = (RPTCondition) cond_vector.elementAt(i);

				if (cond.has_parameter == 1) {
					has_parameter = 1;
				}

				cond_str = cond_str + cond.toString() + " ";

				if (i != cond_vector.size() - 1) {
					cond_str = cond_str + cond.logical_op + " ";
					rep_allcond.value.addElement(cond.toString() + " "
							+ cond.logical_op);
				} else {
					rep_allcond.value.addElement(cond.toString());
				}
			}
		}

		String having_str = "";
		boolean has_having = false;
		// having_vector may be null here. has_having is set only by a having condition that
		// carries a parameter, and like has_parameter it switches the chart to the parameterised
		// form.
		if (having_vector != null)
			if (having_vector.size() > 0) {
				for (int i = 0; i < having_vector.size(); i++) {
					having = (RPTCondition) having_vector.elementAt(i);
					if (having != null) {
						if (having.has_parameter == 1) {
							has_having = true;
						}

						having_str = having_str + having.toString() + " ";

						if (i != having_vector.size() - 1) {
							having_str = having_str + having.logical_op + " ";
							rep_having.value.addElement(having.toString() + " "
									+ having.logical_op);
						} else {
							rep_having.value.addElement(having.toString());
						}
					}
				}
			}

		String allunion_str = "";
		// Union pieces are collected only when the union flag is on; load() turns it on when it
		// reads union entries.
		if (hasUnion()) {
			if (allunion_vector != null)
				if (allunion_vector.size() > 0) {
					for (int i = 0; i < allunion_vector.size(); i++) {
						allunion = (RPTCondition) allunion_vector.elementAt(i);
						if (allunion != null) {
							allunion_str = allunion_str + allunion.toString() + " ";
							rep_allunion.value.addElement(allunion.toString());
						}
					}
				}
		}

		// Parameterised chart: REP_TYPE_CAR with pcht markers and para-end. The choice is the same
		// for every axis count: style 1 or 2 gives pcht2d-start, and style 0 gives pcht-start.
		if (has_parameter == 1 || has_having == true) {
			setProp(REP_TYPE, REP_TYPE_CAR);
			setProp(REP_END, "para-end");
			if (num_axis_column == 0) {
				if (rep_chart_style == 2 || rep_chart_style == 1) {
					setProp(REP_START, "pcht2d-start");
				} else {
					setProp(REP_START, "pcht-start");
				}
			} else if (num_axis_column == 1) {
				if (rep_chart_style == 2 || rep_chart_style == 1) {
					setProp(REP_START, "pcht2d-start");
				} else {
					setProp(REP_START, "pcht-start");
				}
			} else {
				if (rep_chart_style == 2) {
					setProp(REP_START, "pcht2d-start");
				} else if (rep_chart_style == 1) {
					setProp(REP_START, "pcht2d-start");
				} else {
					setProp(REP_START, "pcht-start");
				}
			}
			// Maps each parameter name to its run value, keeping the first occurrence of a name
			// across WHERE and then HAVING conditions; each new name also adds one param property
			// for save(). Entries from extra_param_name_value_ht are applied last and replace any
			// value with the same name.
			param_name_value_ht = new Hashtable();
			Enumeration keys;
			String key = null;
			Object value = null;

			for (int ii = 0; ii < cond_vector.size(); ii++) {
				cond = (RPTCondition) cond_vector.elementAt(ii);
				if (cond.has_parameter == 1) {
					for (int j = 0; j < cond.param_list.size(); j++) {
						RPTParameter param = (RPTParameter) cond.param_list
								.elementAt(j);
						if (param_name_value_ht.get(param
								.getProp(RPTParameter.NAME)) == null) {
							RPTProperty param_prop = new RPTProperty(1,
									"param", param.toString());
							param_property_vector.addElement(param_prop);

							param_name_value_ht.put(param.getProp(RPTParameter.NAME),
									(Object) param.getProp(RPTParameter.RUN_VALUE));
						}
					}
				}

			}

			for (int ii = 0; ii < having_vector.size(); ii++) {
				cond = (RPTCondition) having_vector.elementAt(ii);
				if (cond.has_parameter == 1) {
					for (int j = 0; j < cond.param_list.size(); j++) {
						RPTParameter param = (RPTParameter) cond.param_list
								.elementAt(j);
						if (param_name_value_ht.get(param
								.getProp(RPTParameter.NAME)) == null) {
							RPTProperty param_prop = new RPTProperty(1,
									"param", param.toString());
							param_property_vector.addElement(param_prop);

							param_name_value_ht.put(param.getProp(RPTParameter.NAME),
									(Object) param.getProp(RPTParameter.RUN_VALUE));
						}
					}
				}

			}

			keys = extra_param_name_value_ht.keys();
			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				if (key == null) {
					continue;
				} else {
					value = extra_param_name_value_ht.get(key);
					if (value != null) {
						param_name_value_ht.put(key, (String) value);
					}
				}
			}

		} else {
			// Plain chart: REP_TYPE_CHT, chart-end, and chart2d-start for style 1 or 2,
			// chart-start otherwise.
			setProp(REP_TYPE, REP_TYPE_CHT);
			setProp(REP_END, "chart-end");
			if (num_axis_column == 0) {
				if (rep_chart_style == 2 || rep_chart_style == 1) {
					setProp(REP_START, "chart2d-start");
				} else {
					setProp(REP_START, "chart-start");
				}
			} else if (num_axis_column == 1) {
				if (rep_chart_style == 2 || rep_chart_style == 1) {
					setProp(REP_START, "chart2d-start");
				} else {
					setProp(REP_START, "chart-start");
				}
			} else {
				if (rep_chart_style == 2) {
					setProp(REP_START, "chart2d-start");
				} else if (rep_chart_style == 1) {
					setProp(REP_START, "chart2d-start");
				} else {
					setProp(REP_START, "chart-start");
				}
			}
		}

		// rep_startqry is built as a list of tokens. With one axis column T.REGION, a plain column
		// of table T, and one measure, the tokens are the select list, FROM, T, GROUP BY and
		// T.REGION. The trailing ", " is trimmed from each comma list.
		col_str = RPTGlobal.trimLastIf(select_str, ", ");
		rep_startqry.value.addElement(col_str);
		rep_startqry.value.addElement("FROM");

		// add the extra tables to the from string
		for (int i = 0; i < extra_from_tab.size(); i++) {
			// Extra tables are added only when no join or column has already put them in FROM.
			tab_name = ((RPTTable) extra_from_tab.elementAt(i)).toString();
			if (tab_ht.get(tab_name) == null) {
				from_str += tab_name + ", ";
				rep_fromtab.value.addElement(tab_name);
			}
		}

		from_str = RPTGlobal.trimLastIf(from_str, ", ");
		rep_startqry.value.addElement(from_str);
		// Operator precedence makes this test read: a non-ANSI join, or any condition, or a usable
		// row limit (rep_dbtype 0 with a non-blank rep_row_num holding no minus sign). A row limit
		// of 100 on its own gives "WHERE ROWNUM <= 100"; with other predicates it is appended as
		// "AND ROWNUM <= 100".
		if (has_non_ansi_join == true || cond_vector.size() > 0
				|| rep_dbtype == 0
				&& rep_row_num != null
				&& rep_row_num.getValue() != null
				&& rep_row_num.getValue().trim().length() > 0
				&& rep_row_num.getValue().indexOf("-") == -1) {
			rep_startqry.value.addElement("WHERE");
			if (join_vector.size() > 0) {
				rep_startqry.value.addElement(join_str);
			}
			if (cond_vector.size() > 0) {
				rep_startqry.value.addElement(cond_str);
			}
			if (rep_dbtype == 0 && rep_row_num != null
					&& rep_row_num.getValue() != null
					&& rep_row_num.getValue().trim().length() > 0
					&& rep_row_num.getValue().indexOf("-") == -1) {
				if (has_non_ansi_join == true || cond_vector.size() > 0) {
					rep_startqry.value.addElement("AND ROWNUM <= "
							+ rep_row_num.getValue());
				} else {
					rep_startqry.value.addElement("ROWNUM <= "
							+ rep_row_num.getValue());
				}
			}
		}

		// GROUP BY is emitted only when grouping is on and at least one non-aggregate expression
		// exists. The end group-by items and HAVING follow it, so HAVING never appears without
		// GROUP BY.
		if (has_group_flag.equals("true") && group_by_str_vector.size() > 0) {
			rep_startqry.value.addElement("GROUP BY");
			for (int ii = 0; ii < group_by_str_vector.size(); ii++) {
				rep_startqry.value.addElement((String) group_by_str_vector
						.elementAt(ii));
				if (ii != group_by_str_vector.size() - 1) {
					rep_startqry.value.addElement(", ");
				}
			}

			String add_gr_by = "";
			if (end_group_by_vector != null && end_group_by_vector.size() > 0) {
				for (int ii = 0; ii < end_group_by_vector.size(); ii++) {
					add_gr_by = (String) end_group_by_vector.elementAt(ii);
					rep_startqry.value.addElement(add_gr_by);
				}
			}

			if (having_vector != null) {
				if (having_vector.size() > 0 && having_str != null
						&& having_str.length() > 0) {
					rep_startqry.value.addElement("HAVING");
					rep_startqry.value.addElement(having_str);
				}
			}
		}

		// The union text comes next, then ORDER BY, and finally the tail clause when it is
		// enabled; the constructor turns the tail off.
		if (hasUnion() && (allunion_str != null && allunion_str.length() > 0)) {
			rep_startqry.value.addElement(allunion_str);
		}
		if (order_by_applied == 1) {
			if (order_by_str != null && order_by_str.trim().length() > 0) {
				rep_startqry.value.addElement("ORDER BY");
				rep_startqry.value.addElement(RPTGlobal.trimLastIf(
						order_by_str, ", "));
			}
		}

		// append the tail clause to the end of the query string
		if (hasTail() && tail_clause != null) {
			rep_startqry.value.addElement(tail_clause.toString());
		}

	}

	/**
	 * Load the chart from the input stream. The input stream is in the format
	 * of the chart property list, which are output by the save() function.
	 * 
	 * 
	 * @param is
	 *            input stream
	 * @param end_marker
	 *            marker that determines the end of the chart definition, null
	 *            indicates the marker is never met
	 * @return 44 if null input stream, 45 for I/O error, 0 if an error line is
	 *         read, 1 if the report is loaded succesfully
	 */
	public int load(DataInputStream is, String end_marker) {
		// Reads from the stream only.
		return load(is, end_marker, null);
	}

	/**
	 * Load the chart from the input stream and/or the string vector. The
	 * combination of data read from both the stream and the vector is in the
	 * format of the chart property list, which are output by the save()
	 * function.
	 * 
	 * 
	 * @param is
	 *            input stream
	 * @param end_marker
	 *            marker that determines the end of the chart definition, null
	 *            indicates the marker is never met
	 * @param input_string_vector
	 *            Vector contains String type data. The chart definition can be
	 *            partially in the input stream and partially in this vector.
	 * @return 44 if null input stream, 45 for I/O error, 0 if an error line is
	 *         read, 1 if the report is loaded succesfully
	 */
	public int load(DataInputStream is, String end_marker,
			Vector input_string_vector) {
		// Return codes: 44 for a null stream, 45 for a read failure, 0 when an Error line is met,
		// and 1 otherwise. Most values are gathered into locals and applied after reading. A later
		// line with the same keyword replaces an earlier one.
		if (is == null) {
			return 44;
		}

		String strbuf = "";
		String line = null;

		Vector rep_fromtab_vec = new Vector();
		Vector rep_sel_col_vec = new Vector();
		Vector rep_col_alias_vec = new Vector();
		Vector rep_col_type_vec = new Vector();
		Vector rep_alljoin_vec = new Vector();
		Vector rep_allcond_vec = new Vector();
		Vector rep_having_vec = new Vector();
		Vector rep_allunion_vec = new Vector();
		Vector rep_ord_col_vec = null;
		Vector rep_ord_asc_vec = null;
		Vector sqlcol_alias_vec = null;
		Vector rep_chartaxes_vec = new Vector();
		Vector rep_chartmeas_vec = new Vector();
		String rep_axis1_str = "";
		Vector rep_axis2_vec = new Vector();
		Vector rep_meascht_vec = new Vector();
		String rep_appletsize_str = "";
		String rep_tics_str = "";
		String rep_charttype_str = "";
		String rep_header_str = "";
		String rep_chartemplate_str = "";
		String rep_mapfile_str = "";
		String rep_chartemplate = "";
		String rep_yformat = "";
		String rep_datarange = "";
		String rep_description = "";
		String rep_pmfile = "";
		String rep_footer = "";
		String rep_need_desc = "";
		Vector rep_param_str_vec = new Vector();
		Vector params = new Vector();
		String rep_appletype = "";
		String rep_repmaxrow = null;
		int combo_chart = 0;
		int two_d_chart = 0;

		int vec_len = 0;
		int vec_no = 0;

		if (input_string_vector == null || input_string_vector.size() == 0) {
			vec_len = 0;
		} else {
			vec_len = input_string_vector.size();
		}

		try {
			boolean endmark = false;

			// Lines come from input_string_vector until it is used up, then from the stream.
			// readLine returns null at the end of the stream, which ends the loop.
			if (input_string_vector != null && vec_no < vec_len) {
				line = (String) input_string_vector.elementAt(vec_no++);
			} else {
				line = is.readLine();
			}
			while (line != null) {
				strbuf = line.trim();
				if (TraceOn())
					logMsg("load:" + strbuf);
				// The end marker only counts after isReportEnd has matched an earlier line, so the
				// same text inside the body does not stop reading. With a null marker, reading
				// continues to the end of input.
				if (end_marker != null && endmark && strbuf.compareTo(end_marker) == 0) {
					break;
				}

				// An Error line stops the load and its text becomes the last message; none of the
				// gathered lists are applied.
				if (strbuf.startsWith("Error")) {
					setLastMsg(strbuf);
					return 0;
				}

				// fromtab
				if (strbuf.startsWith("fromtab")) {
					// Each branch strips the keyword and one separator character. The tests are
					// independent ifs, so a later branch can still match the remaining text.
					strbuf = strbuf.substring("fromtab".length() + 1);
					if (strbuf.length() > 0) {
						rep_fromtab_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// sel_col
				if (strbuf.startsWith("sel_col")) {
					strbuf = strbuf.substring("sel_col".length() + 1);
					if (strbuf.length() > 0) {
						rep_sel_col_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// col_alias
				if (strbuf.startsWith("col_alias")) {
					strbuf = strbuf.substring("col_alias".length() + 1);
					if (strbuf.length() > 0) {
						rep_col_alias_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// sqlcol_alias
				if (strbuf.startsWith("sqlcol_alias")) {
					strbuf = strbuf.substring("sqlcol_alias".length() + 1);
					if (strbuf != null && strbuf.trim().length() > 0) {
						sqlcol_alias_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// col_type
				if (strbuf.startsWith("col_type")) {
					strbuf = strbuf.substring("col_type".length() + 1);
					if (strbuf.length() > 0) {
						rep_col_type_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// alljoin
				if (strbuf.startsWith("alljoin")) {
					strbuf = strbuf.substring("alljoin".length() + 1);
					if (strbuf.length() > 0) {
						rep_alljoin_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// allcond
				if (strbuf.startsWith("allcond")) {
					strbuf = strbuf.substring("allcond".length() + 1);
					if (strbuf.length() > 0) {
						rep_allcond_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// having
				if (strbuf.startsWith("having")) {
					strbuf = strbuf.substring("having".length() + 1);
					if (strbuf.length() > 0) {
						rep_having_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// allunion
				if (strbuf.startsWith("allunion")) {
					strbuf = strbuf.substring("allunion".length() + 1);
					if (strbuf.length() > 0) {
						// Union entries are split on "|~" rather than ";".
						rep_allunion_vec = RPTGlobal.split(strbuf, "|~");
					}
				}

				// param
				if (strbuf.startsWith("param")) {
					// Every param line is kept; the parameters are attached to conditions after
					// reading.
					strbuf = strbuf.substring("param".length() + 1);
					rep_param_str_vec.addElement(strbuf);
				}

				// chartaxes
				if (strbuf.startsWith("chartaxes")) {
					strbuf = strbuf.substring("chartaxes".length() + 1);
					if (strbuf.length() > 0) {
						rep_chartaxes_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// chartmeas
				if (strbuf.startsWith("chartmeas")) {
					strbuf = strbuf.substring("chartmeas".length() + 1);
					if (strbuf.length() > 0) {
						rep_chartmeas_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// axis1
				if (strbuf.startsWith("axis1")) {
					strbuf = strbuf.substring("axis1".length() + 1);
					rep_axis1_str = String.valueOf(strbuf);
				}

				// axis2
				if (strbuf.startsWith("axis2")) {
					strbuf = strbuf.substring("axis2".length() + 1);
					// The first entry of this list is the word measure written by make(); measure
					// headings are read from index 1 later.
					rep_axis2_vec = RPTGlobal.split(strbuf + ";", ";");
				}

				// axis3
				if (strbuf.startsWith("axis3")) {
					strbuf = strbuf.substring("axis3".length() + 1);
					rep_axis1_str = String.valueOf(strbuf);
				}

				// appletsize
				if (strbuf.startsWith("appletsize")) {
					strbuf = strbuf.substring("appletsize".length() + 1);
					rep_appletsize_str = String.valueOf(strbuf);
				}

				// tics
				if (strbuf.startsWith("tics")) {
					strbuf = strbuf.substring("tics".length() + 1);
					rep_tics_str = String.valueOf(strbuf);
				}

				// charttype
				if (strbuf.startsWith("charttype")) {
					strbuf = strbuf.substring("charttype".length() + 1);
					rep_charttype_str = String.valueOf(strbuf);
				}

				// appletype
				if (strbuf.startsWith("appletype")) {
					strbuf = strbuf.substring("appletype".length() + 1);
					rep_appletype = String.valueOf(strbuf);
				}

				// combo_chart
				if (strbuf.startsWith("combo_chart")) {
					// The combo_chart line and the start marker lines decide the chart style. The
					// 2d and plain markers set or clear two_d_chart, and combo overrides both
					// after reading.
					combo_chart = 1;
				}

				// 2d-chart
				if (strbuf.startsWith("chart2d-start")) {
					two_d_chart = 1;
				}

				if (strbuf.startsWith("pcht2d-start")) {
					two_d_chart = 1;
				}

				if (strbuf.startsWith("chart-start")) {
					two_d_chart = 0;
				}

				if (strbuf.startsWith("pcht-start")) {
					two_d_chart = 0;
				}

				// meascht
				if (strbuf.startsWith("meascht")) {
					strbuf = strbuf.substring("meascht".length() + 1);

					rep_meascht_vec = RPTGlobal.split(strbuf + ";", ";");
				}

				// header
				if (strbuf.startsWith("header")) {
					strbuf = strbuf.substring("header".length() + 1);
					rep_header_str = String.valueOf(strbuf);
				}

				// template
				if (strbuf.startsWith("template")) {
					strbuf = strbuf.substring("template".length() + 1);
					rep_chartemplate_str = String.valueOf(strbuf);
				}

				// mapfile
				if (strbuf.startsWith("mapfile")) {
					strbuf = strbuf.substring("mapfile".length() + 1);
					rep_mapfile_str = String.valueOf(strbuf);
				}

				// chartemplate
				if (strbuf.startsWith("chartemplate")) {
					strbuf = strbuf.substring("chartemplate".length() + 1);
					rep_chartemplate = String.valueOf(strbuf);
				}

				// yformat
				if (strbuf.startsWith("yformat")) {
					strbuf = strbuf.substring("yformat".length() + 1);
					rep_yformat = String.valueOf(strbuf);
				}

				// datarange
				if (strbuf.startsWith("datarange")) {
					strbuf = strbuf.substring("datarange".length() + 1);
					rep_datarange = String.valueOf(strbuf);
				}

				// description
				if (strbuf.startsWith("description")) {
					strbuf = strbuf.substring("description".length() + 1);
					rep_description = String.valueOf(strbuf);
				}

				// pmfile
				if (strbuf.startsWith("pmfile")) {
					strbuf = strbuf.substring("pmfile".length() + 1);
					rep_pmfile = String.valueOf(strbuf);
				}

				// footer
				if (strbuf.startsWith("footer")) {
					strbuf = strbuf.substring("footer".length() + 1);
					rep_footer = String.valueOf(strbuf);
				}

				// needesc
				if (strbuf.startsWith("needesc")) {
					strbuf = strbuf.substring("needesc".length() + 1);
					rep_need_desc = String.valueOf(strbuf);
				}

				// chart query
				if (strbuf.startsWith("startqry")) {
					// The saved query is not restored, because make() rebuilds it. It is only
					// scanned, upper-cased and with double spaces reduced, for WITH CUBE or WITH
					// ROLLUP after GROUP BY, which are passed to addAdditionalGroupByClause.
					strbuf = strbuf.substring("startqry".length() + 1);
					strbuf = strbuf.toUpperCase();

					strbuf = RPTGlobal.string_pattern_reduce(strbuf, "  ", " ");

					if (strbuf.indexOf(" GROUP BY ") != -1) {
						if (strbuf.indexOf(" WITH CUBE") != -1) {
							addAdditionalGroupByClause("WITH CUBE");
						} else if (strbuf.indexOf(" WITH ROLLUP") != -1) {
							addAdditionalGroupByClause("WITH ROLLUP");
						}
					}
				}

				// repmaxrow
				if (strbuf.startsWith("repmaxrow")) {
					strbuf = strbuf.substring("repmaxrow".length() + 1);
					rep_repmaxrow = String.valueOf(strbuf);
				}

				if (strbuf.startsWith("metainfo")) {
					strbuf = strbuf.substring("metainfo".length() + 1);
					if (strbuf.length() > 0) {
						addMetaInfo(String.valueOf(strbuf));
					}
				}

				if (strbuf.startsWith("ord_col")) {
					strbuf = strbuf.substring("ord_col".length() + 1);
					if (strbuf.length() > 0) {
						rep_ord_col_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				if (strbuf.startsWith("ord_asc")) {
					strbuf = strbuf.substring("ord_asc".length() + 1);
					if (strbuf.length() > 0) {
						rep_ord_asc_vec = RPTGlobal.split(strbuf, ";");
					}
				}

				// A match here arms the end-marker check for the following lines.
				if (isReportEnd(strbuf)) {
					endmark = true;
				}

				// next line
				if (input_string_vector != null && vec_no < vec_len) {
					line = (String) input_string_vector.elementAt(vec_no++);
				} else {
					line = is.readLine();
				}

				if (strbuf.startsWith("hinside")) {
					strbuf = strbuf.substring("hinside".length() + 1);
					if (strbuf != null && strbuf.trim().length() > 0) {
						setProp(REP_HINSIDE, new String(strbuf.trim()));
					}
				}

				if (strbuf.startsWith("showpar")) {
					strbuf = strbuf.substring("showpar".length() + 1);
					if (strbuf != null && strbuf.trim().length() > 0) {
						setProp(REP_SHOWPAR, new String(strbuf.trim()));
					}
				}

				// report date
				if (strbuf.startsWith("repdate")) {
					strbuf = strbuf.substring("repdate".length() + 1);
					if (strbuf != null && strbuf.trim().length() > 0) {
						setProp(REP_REPDATE, new String(strbuf.trim()));
					}
				}
			}

		} catch (IOException e) {
			// On a read failure the message is printed and recorded, and 45 is returned; the
			// tables, columns and properties read so far are not applied.
			System.out.println(e.toString());
			setLastMsg(e.toString());
			return 45;
		}

		String str_temp_obj = "";

		// set from tabs
		if (rep_fromtab_vec != null && rep_fromtab_vec.size() > 0) {
			for (int ii = 0; ii < rep_fromtab_vec.size(); ii++) {
				strbuf = (String) rep_fromtab_vec.elementAt(ii);
				if (strbuf.length() > 0) {
					addTable(strbuf.trim());
				}
			}
		}

		RPTColumn col_temp = null;
		int col_data_type = 1;
		int have_alias = 0;
		int have_col_type = 0;
		int have_sql_alias = 0;
		String col_alias = null;
		String column_ele = null;
		String parse_column_ele = null;
		String col_type = null;
		int order_sign = -1;
		String col_sql_alias = "";

		// set columns
		if (rep_sel_col_vec != null && rep_sel_col_vec.size() > 0) {
			col_data_type = 1;
			// Aliases, types and SQL aliases are used only when their list has exactly one entry
			// per selected column; a length mismatch ignores that whole list.
			if (rep_col_alias_vec != null
					&& rep_col_alias_vec.size() == rep_sel_col_vec.size()) {
				have_alias = 1;
			}

			if (rep_col_type_vec != null
					&& rep_col_type_vec.size() == rep_sel_col_vec.size()) {
				have_col_type = 1;
			}

			if (sqlcol_alias_vec != null
					&& sqlcol_alias_vec.size() == rep_sel_col_vec.size()) {
				have_sql_alias = 1;
			}

			int dot_pos = 0;
			for (int ii = 0; ii < rep_sel_col_vec.size(); ii++) {
				column_ele = (String) rep_sel_col_vec.elementAt(ii);
				if (column_ele != null) {
					col_temp = null;
				} else {
					continue;
				}
				parse_column_ele = column_ele.trim();
				if (parse_column_ele == null || parse_column_ele.length() == 0)
					continue;

				col_alias = "";
				col_sql_alias = "";
				col_type = "";
				col_data_type = 1;

				if (have_col_type == 1) {
					col_type = (String) rep_col_type_vec.elementAt(ii);
					col_type = col_type.trim();
					// Type text maps back to codes: DATE gives 2, VARCHAR2 gives 0, and anything
					// else, including NUMBER, gives 1.
					if (col_type.equals("DATE"))
						col_data_type = 2;
					else if (col_type.equals("VARCHAR2"))
						col_data_type = 0;
					else
						col_data_type = 1;
				}

				if (have_alias == 1) {
					col_alias = (String) rep_col_alias_vec.elementAt(ii);
					col_alias = col_alias.trim();
				}

				if (have_sql_alias == 1) {
					col_sql_alias = (String) sqlcol_alias_vec.elementAt(ii);
					col_sql_alias = col_sql_alias.trim();
				}

				// A value is kept whole when it is an expression, has no dot, or
				// rep_column_as_expression is 1. Otherwise it splits at the last dot, so S.T.COL
				// gives table S.T and column COL. dot_pos is assigned only when isExpression
				// returns false.
				if (isExpression(parse_column_ele)
						|| (dot_pos = parse_column_ele.lastIndexOf(".")) == -1
						|| rep_column_as_expression == 1) {

					col_temp = new RPTColumn(parse_column_ele, col_data_type);
				} else {
					col_temp = new RPTColumn(parse_column_ele.substring(0,
							dot_pos), parse_column_ele.substring(dot_pos + 1,
							parse_column_ele.length()), col_data_type);
				}
				if (col_alias != null && col_alias.length() > 0) {
					col_temp.setProp(RPTColumn.COLUMN_HEADING, col_alias);
				}
				if (col_sql_alias != null && col_sql_alias.length() > 0) {
					col_temp.setProp(RPTColumn.COLUMN_SQLCOL_ALIAS, col_sql_alias);
				}
				// Columns whose text contains an aggregate are flagged, so make() keeps them out
				// of GROUP BY.
				if (hasAGG(col_temp.toString())) {
					col_temp.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);
				}

				if (col_temp != null) {
					addColumn(col_temp);
				}
			}
		}

		// set order
		if (rep_ord_col_vec != null && rep_ord_col_vec.size() > 0
				&& rep_ord_asc_vec != null && rep_ord_asc_vec.size() > 0
				&& rep_ord_col_vec.size() == rep_ord_asc_vec.size()) {
			// The order lists are used only when both are present and the same length. DESC in any
			// case gives 1, other non-empty text 0, and empty text -1. Known columns get the
			// direction and are ordered; unknown text becomes an extra ORDER BY item with the
			// direction appended.
			int cv_no = -1;
			String ord_col_str_temp = null;
			String order_asc_by_temp = null;
			for (int ii = 0; ii < rep_ord_col_vec.size(); ii++) {
				ord_col_str_temp = (String) rep_ord_col_vec.elementAt(ii);
				order_asc_by_temp = (String) rep_ord_asc_vec.elementAt(ii);
				order_sign = -1;
				if (ord_col_str_temp != null
						&& ord_col_str_temp.length() > 0) {
					if (order_asc_by_temp != null
							&& order_asc_by_temp.length() > 0) {
						if (order_asc_by_temp.toUpperCase().equals("DESC")) {
							order_sign = 1;
						} else {
							order_sign = 0;
						}
					}
					if ((cv_no = indexOfCol(ord_col_str_temp)) != -1) {

						((RPTColumn) column_vector.elementAt(cv_no))
								.setProp(RPTColumn.COLUMN_ORDER_BY, order_sign);
						orderColumn(((RPTColumn) column_vector
								.elementAt(cv_no)));
					} else {
						addAdditionalOrderBy(ord_col_str_temp.trim() + " " + order_asc_by_temp);
					}
				}
			}
		}

		// set axis
		if (rep_chartaxes_vec != null && rep_chartaxes_vec.size() > 0) {
			for (int ii = 0; ii < rep_chartaxes_vec.size(); ii++) {

				column_ele = (String) rep_chartaxes_vec.elementAt(ii);

				if (column_ele != null) {
					col_temp = null;
				} else {
					continue;
				}

				// An axis entry reuses a selected column with the same text. Otherwise a new
				// number-typed column is made with the same dot rule, but the column-as-expression
				// flag is not consulted.
				col_temp = getColumn(column_ele.trim());
				if (col_temp != null) {
					addAxisColumn(col_temp);
				} else {
					int dot_pos = 0;
					if (isExpression(column_ele)
							|| (dot_pos = column_ele.lastIndexOf(".")) == -1) {
						col_temp = new RPTColumn(column_ele, 1);
						addAxisColumn(col_temp);
					} else {
						col_temp = new RPTColumn(column_ele.substring(0,
								dot_pos), column_ele.substring(dot_pos + 1,
								column_ele.length()), 1);
						addAxisColumn(col_temp);
					}
				}
			}
		}

		// set measures
		RPTColumn temp_col = null;
		String agg_type = null;
		if (rep_chartmeas_vec != null && rep_chartmeas_vec.size() > 0) {
			for (int ii = 0; ii < rep_chartmeas_vec.size(); ii++) {
				column_ele = (String) rep_chartmeas_vec.elementAt(ii);
				agg_type = null;
				str_temp_obj = column_ele;

				// The aggregate is stripped to recover the column, and its type is detected
				// separately; with no recognised type the measure defaults to sum. Measures always
				// get new columns, never the selected ones.
				str_temp_obj = trimAGG(str_temp_obj);
				agg_type = whichTypeOfAGG(column_ele);

				if (str_temp_obj != null) {
					col_temp = null;
				} else {
					continue;
				}
				parse_column_ele = str_temp_obj;

				int dot_pos = 0;
				if (isExpression(parse_column_ele)
						|| (dot_pos = parse_column_ele.lastIndexOf(".")) == -1) {
					col_temp = new RPTColumn(parse_column_ele, 1);
				} else {
					col_temp = new RPTColumn(parse_column_ele.substring(0,
							dot_pos), parse_column_ele.substring(dot_pos + 1,
							parse_column_ele.length()), 1);
				}

				if (agg_type != null) {
					addMeasureColumn(agg_type, col_temp);
				} else {
					addMeasureColumn("sum", col_temp);
				}
			}
		}

		// measure headings start after the leading "measure" entry of axis2
		RPTSummary tempsum = null;
		temp_col = null;
		int summary_count = 1;
		int summary_t_count = 0;
		String col_heading = "";
		String chart_type = null;
		// Headings and chart types are matched by position: measure i takes axis2 entry i+1 and
		// meascht entry i. A short list throws at elementAt and the exception is swallowed,
		// leaving the defaults from addMeasureColumn. If only the chart type is missing, the
		// heading is not applied either, because both setProp calls come after the two lookups.
		for (int i = 0; i < measure_column_vector.size(); i++) {
			tempsum = (RPTSummary) measure_column_vector.elementAt(i);
			temp_col = tempsum.col;

			try {
				col_heading = (String) rep_axis2_vec.elementAt(summary_count++);
				chart_type = (String) rep_meascht_vec
						.elementAt(summary_t_count++);
				temp_col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, col_heading);
				temp_col.setProp(RPTColumn.COLUMN_CHART_TYPE, chart_type);
			} catch (Exception e) {

			}
		}

		if (rep_alljoin_vec != null && rep_alljoin_vec.size() > 0) {

			for (int ii = 0; ii < rep_alljoin_vec.size(); ii++) {

				column_ele = (String) rep_alljoin_vec.elementAt(ii);

				if (column_ele != null && column_ele.trim().length() > 0) {
					// Each saved join, condition and having entry is rebuilt from its text; blank
					// entries are skipped.
					addJoin(new RPTJoin(column_ele.trim()));
				}
			}
		}
		RPTCondition cond = null;
		if (rep_allcond_vec != null && rep_allcond_vec.size() > 0) {
			for (int ii = 0; ii < rep_allcond_vec.size(); ii++) {
				column_ele = (String) rep_allcond_vec.elementAt(ii);

				if (column_ele != null && column_ele.trim().length() > 0) {
					addCondition(new RPTCondition(column_ele.trim(), true));
				}
			}
		}

		if (rep_having_vec != null && rep_having_vec.size() > 0) {
			for (int ii = 0; ii < rep_having_vec.size(); ii++) {
				column_ele = (String) rep_having_vec.elementAt(ii);
				if (column_ele != null && column_ele.trim().length() > 0) {
					addHaving(new RPTCondition(column_ele.trim(), true));
				}
			}
		}

		if (rep_allunion_vec != null && rep_allunion_vec.size() > 0) {
			for (int ii = 0; ii < rep_allunion_vec.size(); ii++) {
				column_ele = (String) rep_allunion_vec.elementAt(ii);
				if (column_ele != null && column_ele.trim().length() > 0) {
					// Reading any union entry turns the union flag on, which make() requires
					// before it adds union text.
					addUnion(column_ele);
					setHasUnion(true);
				}
			}
		}

		RPTParameter para = null;
		String temp_str = null;
		for (int ii = 0; ii < rep_param_str_vec.size(); ii++) {
			temp_str = (String) rep_param_str_vec.elementAt(ii);
			// Each parameter goes to every WHERE and HAVING condition whose text contains its
			// name. The match is a plain substring test, so one parameter can serve several
			// conditions.
			para = new RPTParameter(temp_str, 0);
			params.addElement(para);
		}

		String temp_param_str = "";
		for (int i = 0; i < params.size(); i++) {
			para = (RPTParameter) params.elementAt(i);
			temp_param_str = para.getProp(RPTParameter.NAME);
			for (int ii = 0; ii < cond_vector.size(); ii++) {
				cond = (RPTCondition) cond_vector.elementAt(ii);
				if (cond.toString().indexOf(temp_param_str) != -1) {
					cond.addParam(para);
				}
			}

			for (int ii = 0; ii < having_vector.size(); ii++) {
				cond = (RPTCondition) having_vector.elementAt(ii);
				if (cond.toString().indexOf(temp_param_str) != -1) {
					cond.addParam(para);
				}
			}
		}

		Vector vec = null;

		if (rep_appletsize_str != null && rep_appletsize_str.length() > 0) {
			try {
				// The pair is split with a trailing comma added and passed to the two-part setter.
				// A missing half throws, the exception is ignored, and the previous size stays.
				vec = RPTGlobal.split(rep_appletsize_str + ",", ",");
				setProp(REP_APPLETSIZE, (String) vec.elementAt(0),
						(String) vec.elementAt(1));
			} catch (Exception e) {

			}
		}

		if (rep_tics_str != null && rep_tics_str.length() > 0) {
			try {
				// Only the number before the comma is kept; setProp(REP_TICS) appends ",1" again.
				vec = RPTGlobal.split(rep_tics_str + ",", ",");
				setProp(REP_TICS, (String) vec.elementAt(0));
			} catch (Exception e) {

			}
		}

		if (rep_charttype_str != null && rep_charttype_str.length() > 0) {
			setProp(REP_CHARTTYPE, rep_charttype_str);
		}

		if (rep_appletype != null && rep_appletype.length() > 0) {
			setProp(REP_APPLETYPE, rep_appletype);
		}

		// The style is taken from the start marker first; the later call then forces Combo when a
		// combo_chart line was seen.
		setProp(REP_CHART_STYLE, two_d_chart);

		if (combo_chart == 1) {
			setProp(REP_CHART_STYLE, 2);
		}

		if (rep_header_str != null && rep_header_str.length() > 0) {
			setProp(REP_HEADER, rep_header_str);
		}

		if (rep_chartemplate_str != null && rep_chartemplate_str.length() > 0) {
			// A template line feeds addTemplate, while a chartemplate line sets REP_CHARTEMPLATE;
			// the two are separate properties.
			addTemplate(rep_chartemplate_str);
		}

		if (rep_mapfile_str != null && rep_mapfile_str.length() > 0) {
			setProp(REP_MAPFILE, rep_mapfile_str);
		}

		if (rep_chartemplate != null && rep_chartemplate.length() > 0) {
			setProp(REP_CHARTEMPLATE, rep_chartemplate);
		}

		if (rep_yformat != null && rep_yformat.length() > 0) {
			setProp(REP_YFORMAT, rep_yformat);
		}

		if (rep_datarange != null && rep_datarange.length() > 0) {
			try {
				vec = RPTGlobal.split(rep_datarange + ",", ",");
				setProp(REP_DATARANGE, (String) vec.elementAt(0),
						(String) vec.elementAt(1));
			} catch (Exception e) {

			}
		}

		if (rep_description != null && rep_description.length() > 0) {
			setProp(REP_DESCRIPTION, rep_description);
		}

		if (rep_pmfile != null && rep_pmfile.length() > 0) {
			setProp(REP_PMFILE, rep_pmfile);
		}

		if (rep_footer != null && rep_footer.length() > 0) {
			setProp(REP_FOOTER, rep_footer);
		}

		if (rep_need_desc != null && rep_need_desc.length() > 0) {
			setProp(REP_NEEDESC, rep_need_desc);
		}

		if (rep_repmaxrow != null && rep_repmaxrow.length() > 0) {
			// Applied last; it also restores the row limit.
			setProp(REP_REPMAXROW, rep_repmaxrow);
		}

		return 1;
	}

	/**
	 * Get the current value of a property.
	 * 
	 * @param key
	 *            key of the property
	 * @return the corresponding value of a property, if any, null otherwise
	 */
	public String getProp(int key) {
		// Mirrors setProp. Text and pair properties return the stored value, or null when unset,
		// and integer settings are returned as decimal strings.
		if (key == REP_TYPE || key == DBReport.REP_TYPE) {
			return Integer.toString(rep_type);
		}

		if (key == REP_VERSION || key == DBReport.REP_VERSION) {
			if (rep_version != null) {
				return rep_version.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_DBTYPE || key == DBReport.REP_DBTYPE) {
			return Integer.toString(rep_dbtype);
		}

		if (key == REP_APPLETSIZE) {
			if (rep_appletsize != null) {
				return rep_appletsize.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_CODEBASE) {
			if (rep_codebase != null) {
				return rep_codebase.getValue();
			} else {
				return null;
			}
		}

		// Returns only the count before the comma, so "5,1" gives "5"; unset or comma-free values
		// give "0".
		if (key == REP_TICS) {
			if (rep_tics != null) {
				String val = rep_tics.getValue();
				int comma_pos = 0;
				if (val == null || (comma_pos = val.indexOf(",")) == -1) {
					return "0";
				} else {
					return val.substring(0, comma_pos);
				}
			} else {
				return "0";
			}
		}

		if (key == REP_CHARTTYPE) {
			if (rep_charttype != null) {
				return rep_charttype.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_CHARTEMPLATE) {
			if (rep_chartemplate != null) {
				return rep_chartemplate.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_YFORMAT) {
			if (rep_yformat != null) {
				return rep_yformat.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_DATARANGE) {
			if (rep_datarange != null) {
				return rep_datarange.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_CHART_STYLE) {
			return Integer.toString(rep_chart_style);
		}

		if (key == REP_MAPFILE) {
			if (rep_mapfile != null) {
				return rep_mapfile.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_HEADER) {
			if (rep_header != null) {
				return rep_header.getValue();
			} else {
				return null;
			}
		}

		// Connection and server settings are stored and returned as plain strings.
		if (key == REP_DBUSER || key == DBReport.REP_DBUSER) {
			return rep_dbuser;
		}

		if (key == REP_PASSWD || key == DBReport.REP_PASSWD) {
			return rep_passwd;
		}

		if (key == REP_CONNSTR || key == DBReport.REP_CONNSTR) {
			return rep_connstr;
		}

		if (key == REP_PLUSER || key == DBReport.REP_PLUSER) {
			return rep_pluser;
		}

		if (key == REP_INFOHOME || key == DBReport.REP_INFOHOME) {
			return rep_infohome;
		}

		if (key == REP_VHOME || key == DBReport.REP_VHOME) {
			return rep_vhome;
		}

		if (key == REP_HTTPHOST || key == DBReport.REP_HTTPHOST) {
			return rep_httphost;
		}

		if (key == REP_GIF || key == DBReport.REP_GIF) {
			return Integer.toString(rep_gif);
		}

		if (key == REP_INFOSRV_HOST || key == DBReport.REP_INFOSRV_HOST) {
			return rep_infosrv_host;
		}

		if (key == REP_INFOSRV_PORT || key == DBReport.REP_INFOSRV_PORT) {
			return Integer.toString(rep_infosrv_port);
		}

		if (key == REP_OUTPUT_OPTION || key == DBReport.REP_OUTPUT_OPTION) {
			return Integer.toString(rep_output_option);
		}

		if (key == REP_DESCRIPTION) {
			if (rep_description != null) {
				return rep_description.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_PMFILE) {
			if (rep_pmfile != null) {
				return rep_pmfile.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_FOOTER) {
			if (rep_footer != null) {
				return rep_footer.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_NEEDESC) {
			if (rep_needesc != null) {
				return rep_needesc.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_APPLETYPE) {
			if (rep_appletype != null) {
				return rep_appletype.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_REPMAXROW) {
			if (rep_repmaxrow != null) {
				return rep_repmaxrow.getValue();
			} else {
				return null;
			}
		}
		
		if (key == REP_ROW_NUM) {
			if (rep_row_num != null) {
				return rep_row_num.getValue();
			} else {
				return null;
			}
		}

		if (key == REP_COLUMN_AS_EXPRESSION) {
			return Integer.toString(rep_column_as_expression);
		}

		if (key == REP_USE_ADDED_TAB_ONLY) {
			return Integer.toString(rep_use_added_tab_only);
		}

		if (key == REP_USE_COLUMN_HEADING_AS_AXIS_LABEL) {
			return Integer.toString(rep_use_column_heading_as_axis_label);
		}

		if (key == REP_OUTNAME || key == DBReport.REP_OUTNAME) {
			return rep_outname;
		}

		if (key == REP_PREVIEW || key == DBReport.REP_PREVIEW) {
			return Integer.toString(rep_preview);
		}

		// Turns the numeric style into its name; any value other than 1 or 2 reads as "3D".
		if (key == REP_GET_CHART_STYLE_STRING) {
			if (rep_chart_style == 2) {
				return "Combo";
			}
			if (rep_chart_style == 1) {
				return "2D";
			} else if (rep_chart_style == 0) {
				return "3D";
			}

			return "3D";
		}

		if (key == REP_HINSIDE) {
			if (rep_hinside != null) {
				return rep_hinside.getValue();
			} else {
				return null;
			}
		}

		// Unlike most keys, an unset showpar reads as "0" rather than null.
		if (key == REP_SHOWPAR) {
			if (rep_showpar != null) {
				return rep_showpar.getValue();
			} else {
				return "0";
			}
		}

		if (key == REP_REPDATE) {
			if (rep_repdate != null) {
				return rep_repdate.getValue();
			} else {
				return null;
			}
		}

		// Unknown keys, including REP_START and REP_END, return null.
		return null;
	}

}
