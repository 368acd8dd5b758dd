/*
 * Holds a report's table reference (schema, table name, alias), built from a saved entry or a
 * plain name and read or written through integer property ids. applySchema prefixes the table name
 * with a schema.
 */
package selrivik.rptapi;

import java.util.Vector;

public class RPTTable implements RPTMap {

  String schema_name          ="";
  String table_name           ="";
  String alias_name           ="";


  /**
   * Constructor modes; they share values with the property ids below but are a separate set.
   */
  public static final int PARSE = 0;
  public static final int ADD   = 1;
  public static final int SCHEMA_NAME=0;
  public static final int TABLE_NAME=1;
  public static final int ALIAS_NAME=2;

  public RPTTable(String entry, int type) {
    // PARSE appends RPTGlobal.COL_DELIM so the last field is terminated, then splits: first field
    // table name, second alias. ADD takes the entry as the name; any other mode leaves every name
    // empty.
    if (type==PARSE) { // either add or parse
      Vector vRPTFormula = new Vector();
      Vector v = RPTGlobal.split( entry + RPTGlobal.COL_DELIM, RPTGlobal.COL_DELIM  );
      if (v != null && v.size()>0 ) {
        this.table_name=(String) v.elementAt(0);
      }
      if (v != null && v.size()>1 ) {
        alias_name=(String) v.elementAt(1);
      }
    } else if (type==ADD) {
      this.table_name=entry;
    }
  }

  public int setProp(int prop, int val) {
    return this.setProp(prop, Integer.toString(val));
  }
  public int setProp(int prop, String val) {
    if (prop==SCHEMA_NAME) { this.schema_name=val; return 1; }
    if (prop==TABLE_NAME) { this.table_name=val; return 1; }
    if (prop==ALIAS_NAME) { this.alias_name=val; return 1; }
    return 2;
  }

  public String getProp(int prop) {
    if (prop==SCHEMA_NAME) { return this.schema_name; }
    if (prop==TABLE_NAME) { return this.table_name; }
    if (prop==ALIAS_NAME) { return this.alias_name; }
    return null;
  }

  public String toString() { return this.table_name; }

    /**
     * Rewrites the name through DBReport.toFullSchema only when it lacks currentSchemaName + "." +
     * schema.
     */
    int applySchema(String schema, String currentSchemaName) {
        if (table_name.indexOf(currentSchemaName+"."+schema) == -1) // this entry doesnt contain schema
          setProp( TABLE_NAME, DBReport.toFullSchema(this.table_name, schema.trim(), currentSchemaName+"."+schema.trim() ));
        return 1;
    }
}
