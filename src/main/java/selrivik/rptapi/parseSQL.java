/*
 * Parses SQL into a saved report, either from a file named on the command line or from commands
 * typed at a "parser>" prompt. In batch mode main reads the file through Report.readSQLFile and
 * passes it to do_parse_sql, with the optional second argument as the schema list. In interactive
 * mode main loops on get_statement until it returns null, and sends each line to process_cmd,
 * which handles the qry=, sql= and getcol= prefixes. do_parse_sql builds parameters, adds and
 * parses the SQL, then adds schemas and saves, so schemas and saving happen only after a
 * successful parse.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * this is the main class that can parse sql
 */
public class parseSQL {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;

    /**
     * Set by main only in interactive mode and read by get_statement, so get_statement must not
     * run before it is assigned.
     */
    DataInputStream input;
    String linebuf;
    /**
     * Ends the interactive loop in main once get_statement returns null.
     */
    boolean done;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    /**
     * entry point / main method
     */
    public static void main(String[] args) {
        boolean is_interactive = false;
        boolean has_schema = false;

        // This is true only when there are no arguments, so any single argument (a file name or
        // -i) is accepted.
        if ((args.length > 0 ? 1 : 0) != 1) {
            System.out.println("Error: not enough arguments: " + args.length);
            System.out.println("Usage: java selrivik.rptapi.parseSQL c:\\xdir\\mysql.sql SYSADMIN > my.rpt");
            System.out.println("Usage: java selrivik.rptapi.parseSQL c:\\xdir\\mysql.sql scott.emp#demp.dept# > my.rpt");
            System.out.println("Usage: java selrivik.rptapi.parseSQL c:\\xdir\\mysql.sql > my.rpt");
            System.out.println("Usage: java selrivik.rptapi.parseSQL c:\\xdir\\mysql.sql > my.rpt");
            System.out.println("default comment tag are -- and /*");
            System.out.println("Interactive Mode: java selrivik.rptapi.parseSQL -i");
            System.out.println("-i: interactive mode");
            return;
        }
        if (args[0].equalsIgnoreCase("-i")) {
            is_interactive = true;
        } else {
            is_interactive = false;
            // Any argument after the file name turns on schema handling, but only args[1] is used.
            if (args.length >= 2)
                has_schema = true;
        }
        if (is_interactive == true) {
            parseSQL cl = new parseSQL();
            cl.input = new DataInputStream(System.in);
            String cmd = null;
            cl.setDone(false);

            while (!cl.isDone()) {
                cmd = cl.get_statement();
                if (cmd == null) {
                    cl.setDone(true);
                } else
                    process_cmd(cmd);
            }
        } else {
            // parser - pure sql parsing, no connection needs
            String fname = args[0];
            String sqltext = null;
            // Comment markers passed to readSQLFile, together with ";" as the statement separator.
            Vector comment_tag = new Vector();
            comment_tag.addElement("--");
            comment_tag.addElement("/*");
            Report rpt = new Report();
            rpt.setProp(Report.REP_DBTYPE, 0);
            // The whole file comes back as one string, which is parsed as a single unit by
            // do_parse_sql.
            sqltext = rpt.readSQLFile(fname, comment_tag, ";", true);
            if (has_schema) {
                do_parse_sql(args[1], null, rpt, sqltext);
            } else {
                do_parse_sql(null, null, rpt, sqltext);
            }
        }
    }

    /**
     * retrieve sql statement from interactive mode:
     *
     * @return null or SQL Statement:
     */
    public String get_statement() {
        String query = null;

        try {
            System.out.print("\nparser> ");
            System.out.flush();
            // If input has ended, readLine returns null and trim throws, so the catch block prints
            // an error and returns null, which also stops the loop.
            query = input.readLine().trim();

            // Only the exact lowercase word exit, after trimming, ends the session.
            if (query.equals("exit") == true) {
                System.out.flush();
                return null;
            }
            return query;
        } catch (Exception e) {
            System.out.println("Error: reading input:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static void message(String s) {
        System.out.println("Error: " + s);
        System.out.flush();
    }

    public static void info(String s) {
        System.out.println("Info: " + s);
        System.out.flush();
    }

    /**
     * Returns everything after the first delim, so "qry=select a=1" gives "select a=1". If delim
     * is missing, indexOf gives -1 and the whole string is returned.
     */
    public static String next_arg(String s, char delim) {
        int st;

        st = s.indexOf(delim);

        return s.substring(st + 1, s.length());
    }

    public static int process_cmd(String cmd) {
        try {
            // Prefixes are matched case-sensitively, and the first match wins.
            if (cmd.startsWith("qry=")) {
                String sqltext = next_arg(cmd, '=');
                Report rpt = new Report();
                rpt.setProp(Report.REP_DBTYPE, 0);
                do_parse_sql(null, null, rpt, sqltext);
                System.out.flush();
                return 0;
            } else if (cmd.startsWith("sql=")) {
                String cmd_arg = next_arg(cmd, '=');
                // -- cmd argument: schList ~| paramList ~| sqltext ~|
                Vector arg_list = RPTGlobal.split(cmd_arg + "~|", "~|");
                if (arg_list == null) {
                    message("input argument can not be null. (syntax: sql=schemaList~|paramList~|sqltext~|)");
                    return ERROR;
                }
                // Only the first three fields are read, so any extra fields are ignored.
                if (arg_list.size() < 3) {
                    message("too few arguments (syntax: sql=schemaList~|paramList~|sqltext~|)");
                    return ERROR;
                }
                // The schema and parameter strings go straight to do_parse_sql, which treats blank
                // ones as absent.
                String schemastr = (String) arg_list.elementAt(0);
                String paramstr = (String) arg_list.elementAt(1);
                String sqltext = (String) arg_list.elementAt(2);
                Report rpt = new Report();
                rpt.setProp(Report.REP_DBTYPE, 0);
                do_parse_sql(schemastr, paramstr, rpt, sqltext);
                System.out.flush();
                return 0;
            } else if (cmd.startsWith("getcol=")) {
                String sqltext = next_arg(cmd, '=');
                // init and reset are called before sql is set and parsed, so parse sees a freshly
                // prepared object.
                RPTSQL rptsql = new RPTSQL();
                rptsql.init();
                rptsql.reset();
                rptsql.sql = sqltext;
                // A failed parse returns ERROR without printing a message.
                if (rptsql.parse() != 0) {
                    return ERROR;
                }
                String cur_str = "";
                Vector collist = new Vector();
                // The column list is split on RPTGlobal.COL_DELIM, with a delimiter appended so
                // the last column is included.
                collist = RPTGlobal.split(rptsql.column_list + RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM);
                if (collist == null || collist.size() == 0) {
                    System.out.println(";");
                    System.out.flush();
                }
                // Each trimmed name is written followed by ";", so columns "a" and " b" print as
                // "a;b;".
                for (int i = 0; i < collist.size(); i++) {
                    String colnm = ((String) collist.elementAt(i)).trim();
                    cur_str += colnm;
                    cur_str += ";";
                }
                System.out.println(cur_str);
                System.out.flush();
                return 0;
            } else {
                message("Unknown command: " + cmd);
                // Same value as ERROR.
                return 1;
            }
        } catch (Exception e) {
            // Any exception thrown while handling a command is reported together with the command
            // text and turned into ERROR, so the interactive loop keeps running.
            message("parseSQL: " + e.getMessage());
            message("parseSQL: Exception: " + cmd);
            e.printStackTrace();
            System.out.flush();
            return ERROR;
        }
    }

    /**
     * parse the sql, add the given schemas and save the report
     *
     * @param schemaList  a single schema, or '#' separated entries split at their last '.'
     * @param paramList   '#' separated parameter list
     * @param rpt         a valid Rpt object. can not be null
     * @param sqltext     sql statement
     * @return 0: success, 1: invalid input or failed to parse
     */
    public static int do_parse_sql(String schemaList, String paramList, Report rpt, String sqltext) {
        int rc = 0;
        Vector paramVector = new Vector();
        boolean hasParametricSql = false;
        if (rpt == null) {
            message("input Rpt can not be null");
            return ERROR;
        }
        // parameters:
        if (paramList != null && paramList.trim().length() > 0) {
            hasParametricSql = true;
        }

        // Each non-blank '#' entry becomes a trimmed RPTParameter with 1 as its second argument,
        // so "p1# #p2" gives p1 and p2 and skips the blank entry.
        if (hasParametricSql == true) {
            Vector execList = null;
            String s_tmp;

            paramList = paramList.trim();
            // -- paramList format: entries separated by '#'
            execList = RPTGlobal.split(paramList + "#", "#");
            if (execList != null) {
                for (int i = 0; i < execList.size(); i++) {
                    s_tmp = (String) execList.elementAt(i);
                    if (s_tmp.trim().length() > 0) {
                        paramVector.addElement(new RPTParameter(s_tmp.trim(), 1));
                    }
                }
            }
        }
        // -- schema:
        int i;
        String schemaTmp = null;
        boolean multiSchema = false;
        String schema = null;
        Vector schemaVector = new Vector();
        boolean hasSchema = false;
        int dot;

        if (schemaList != null && schemaList.trim().length() > 0) {
            hasSchema = true;
        }
        schStr:
        {
            if (hasSchema == true) {
                // A value with neither '#' nor '.', such as SYSADMIN, is used whole as one schema,
                // and the break skips splitting it.
                if (schemaList.indexOf("#") == -1 && schemaList.indexOf(".") == -1) {
                    multiSchema = false;
                    schema = schemaList;
                    break schStr;
                }

                // Any '#' or '.' selects the list form, so even a single "scott.emp" is split as a
                // list.
                multiSchema = true;

                // -- make sure end with '#' delimiter
                schemaVector = RPTGlobal.split(schemaList + "#", "#");
            }
        }
        // The SQL must be added before either parse call.
        rpt.addSQL(sqltext);
        // The parameter form of parse is used only if at least one non-blank parameter survived.
        if ((hasParametricSql == true) && (paramVector != null) && paramVector.size() > 0) {
            rc = rpt.parse(paramVector);
        } else {
            rc = rpt.parse();
        }

        // Returning here leaves schemas unadded and the report unsaved.
        if (rc != 0) {
            System.out.println("Error: parse failed, rc=" + rc);

            return ERROR;
        }

        if (hasSchema == true) {
            if (multiSchema == true) {
                for (i = 0; i < schemaVector.size(); i++) {
                    // -- each entry is split at its last '.'; entries without '.' are skipped
                    schemaTmp = (String) schemaVector.elementAt(i);
                    // For "scott.emp#demp.dept#" this calls addSchema("scott","emp") and then
                    // addSchema("demp","dept"). For "a.b.c" it splits at the last dot into "a.b"
                    // and "c".
                    dot = schemaTmp.lastIndexOf(".");
                    if (dot != -1)
                        rpt.addSchema(schemaTmp.substring(0, dot), schemaTmp.substring(dot + 1, schemaTmp.length()));
                }
            } else {
                rpt.addSchema(schema);
            }
        }
        // Reached only after a successful parse, with all schemas already added.
        rpt.save();
        System.out.flush();
        return 0;
    }
}
