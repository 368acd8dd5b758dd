/*
 * Describes one aggregate over a report column (sum, count, average, minimum, maximum) or a
 * formula built from such aggregates, and turns it into display text and a saved encoding.
 * Properties are read and written through integer ids in setProp and getProp. A formula is parsed
 * by scanFormula: TokenizeFormulaExpression uses RPTtokenizer to group each keyword with its
 * bracketed argument. Each group becomes a child RPTSummary bound to a column looked up in the
 * DBReport, and the text between groups is kept as String tokens. The token list is then rendered
 * by getFormulaExpression for display or, compactly, by toEncoding for saving.
 */
package selrivik.rptapi;

import java.util.Vector;

public class RPTSummary implements RPTMap {

  public static final int SUM_TYPE=0;
  public static final int SUM_LABEL=1;
  public static final int BRK_LEVEL=2;
  public static final int SUM_EXPRESSION=3;
  public static final int FORMULA_EXPRESSION=4; // read-only: setProp ignores it
  public static final int VERTICAL_SUM_TYPE=5;
  public static final int HORIZONTAL_SUM_TYPE=6;

  /**
   * The column being aggregated; refreshExpression, refresh, toString and both encodings
   * dereference it, so it must be set before any of them is called.
   */
  RPTColumn col;

  String sum_type;        //r_sum, r_count, ...

  String sum_label;       // eg. sum(sales)
  /**
   * Held as an int but passed through setProp and getProp as decimal text.
   */
  int brk_level;
  String sum_expression;  // eg. sum(sales)
  /**
   * Changed only through set_isFormula, which every constructor calls; setProp(SUM_TYPE) leaves it
   * as it is.
   */
  boolean isFormula=false; // true only when sum_type = 'r_formula'..

  Vector formula_expression_token_vector= new Vector();
                          // Parts of a formula expression: plain text is stored as String,
                          // aggregate calls as RPTSummary.

  String vertical_sum_type="0"; //default value
  String horizontal_sum_type="0"; //default value

  /**
   * Splits at the first '|': "1|2" sets vertical "1" and horizontal "2", while "1|2|3" leaves
   * "2|3" as horizontal. Without any '|' both fall back to "0".
   */
  public void setVHSumType(String s) {
    int s_index=s.indexOf("|");
    if (s_index!=-1) {
      setProp(VERTICAL_SUM_TYPE, s.substring(0, s_index));
      setProp(HORIZONTAL_SUM_TYPE, s.substring(s_index+1,s.length()));
    } else {
      setProp(VERTICAL_SUM_TYPE, "0");
      setProp(HORIZONTAL_SUM_TYPE, "0");
    }
  }
  /**
   * Rebuilds the "vertical|horizontal" form that setVHSumType accepts.
   */
  String getCrossSumType() {
    return getProp(VERTICAL_SUM_TYPE) +"|"+ getProp(HORIZONTAL_SUM_TYPE);
  }

  /**
   * Replaces the list rather than emptying it, so a Vector fetched earlier through
   * getFormulaExpressionTokenVector keeps the old tokens. scanFormula only appends, so call this
   * before scanning a formula again.
   */
  public int clearAllToken() {
    formula_expression_token_vector= new Vector();
    return 1;
  }

  public int set_isFormula(boolean f) {
    isFormula=f; return 1;
  }
  public boolean isFormula() {
    return isFormula;
  }

  public Vector getFormulaExpressionTokenVector() {
    return formula_expression_token_vector;
  }

  /**
   * Return codes: 0 for null, 54 when a summary would contain itself, 53 when the token is itself
   * a formula, so formulas never nest, and 1 after appending.
   */
  public int addFormulaExpressionToken(RPTSummary s) {
    if (s==null) return 0;
    if (s==this) return 54;
    if (s.isFormula()) return 53;
    formula_expression_token_vector.addElement(s);
    return 1;
  }
  /**
   * Any non-null text is appended without checks.
   */
  public int addFormulaExpressionToken(String s) {
    if (s==null) return 0;
    formula_expression_token_vector.addElement(s);
    return 1;
  }

  public RPTSummary() {
    this.set_isFormula(false);
  }
  /**
   * A null type becomes r_sum. Only "r_formula" (after trimming) sets the formula flag; other
   * types are stored as given, untrimmed. The expression is built from the type argument and the
   * column text, e.g. r_avg on column Cost gives "r_avg(Cost)"; with a null column it stays unset.
   */
  public RPTSummary(String type, RPTColumn c, String lb) {
    if (type==null) {
        this.setProp(RPTSummary.SUM_TYPE, "r_sum");
        this.set_isFormula(false);
    } else {
      if (type.trim().equals("r_formula")) {
        this.setProp(RPTSummary.SUM_TYPE, "r_formula");
        this.set_isFormula(true);
      } else {
        this.setProp(RPTSummary.SUM_TYPE, type);
        this.set_isFormula(false);
      }
    }
    this.setColumn(c);
    this.setProp(RPTSummary.SUM_LABEL, lb);
    if (c!=null) this.setProp(RPTSummary.SUM_EXPRESSION, type+"("+c.toString()+")");
  }

  /**
   * The text is normalised by DBReport.whichTypeOfReportSum. A null argument or any non-null
   * result outside the six known names yields a plain r_sum.
   */
  public RPTSummary(String type) {
    if (type==null) {
        this.setProp(RPTSummary.SUM_TYPE, "r_sum");
        this.set_isFormula(false);
        return;
    }
    String t=DBReport.whichTypeOfReportSum(type.trim());
    if (t.equals("r_sum")) {
        this.setProp(RPTSummary.SUM_TYPE, "r_sum");
        this.set_isFormula(false);
        return;
    }
    if (t.equals("r_count")) {
      this.setProp(RPTSummary.SUM_TYPE, "r_count");
      this.set_isFormula(false);
      return;
    }
    if (t.equals("r_avg")) {
      this.setProp(RPTSummary.SUM_TYPE, "r_avg");
      this.set_isFormula(false);
      return;
    }
    if (t.equals("r_min")) {
      this.setProp(RPTSummary.SUM_TYPE, "r_min");
      this.set_isFormula(false);
      return;
    }
    if (t.equals("r_max")) {
      this.setProp(RPTSummary.SUM_TYPE, "r_max");
      this.set_isFormula(false);
      return;
    }
    if (t.equals("r_formula")) {
      this.setProp(RPTSummary.SUM_TYPE, "r_formula");
      this.set_isFormula(true);
      return;
    }
    // otherwise, default
    this.setProp(RPTSummary.SUM_TYPE, "r_sum");
    this.set_isFormula(false);
  }
  public int setColumn(RPTColumn c) {
    this.col=c;
    return 1;
  }
  public RPTColumn getColumn() {
    return this.col;
  }
  public int setProp(int prop, int val) {
    return this.setProp(prop, Integer.toString(val));
  }
  /**
   * Returns 1 when the id is handled and 2 otherwise, FORMULA_EXPRESSION included. BRK_LEVEL text
   * goes through Integer.parseInt, so non-numeric text throws NumberFormatException.
   */
  public int setProp(int prop, String val) {
    if (prop==RPTSummary.SUM_TYPE) {
      this.sum_type=val;
      return 1;
    }
    if (prop==RPTSummary.SUM_LABEL) {
      this.sum_label=val;
      return 1;
    }
    if (prop==RPTSummary.BRK_LEVEL) {
      this.brk_level=Integer.parseInt((val));
      return 1;
    }
    if (prop==RPTSummary.SUM_EXPRESSION) {
      this.sum_expression=val;
      return 1;
    }
    if (prop==RPTSummary.VERTICAL_SUM_TYPE) {
      this.vertical_sum_type=val;
      return 1;
    }
    if (prop==RPTSummary.HORIZONTAL_SUM_TYPE) {
      this.horizontal_sum_type=val;
      return 1;
    }    
    return 2;
  }
  /**
   * Returns null for an unknown id. FORMULA_EXPRESSION is recomputed from the token list on each
   * call.
   */
  public String getProp(int prop) {
    if (prop==RPTSummary.SUM_TYPE) {
      return this.sum_type;
    }
    if (prop==RPTSummary.SUM_LABEL) {
      return this.sum_label;
    }
    if (prop==RPTSummary.BRK_LEVEL) {
      return Integer.toString(brk_level);
    }
    if (prop==RPTSummary.SUM_EXPRESSION) {
      return this.sum_expression;
    }
    if (prop==RPTSummary.FORMULA_EXPRESSION) {
          return this.getFormulaExpression();
    }
    if (prop==RPTSummary.VERTICAL_SUM_TYPE) {
      return this.vertical_sum_type;
    }
    if (prop==RPTSummary.HORIZONTAL_SUM_TYPE) {
      return this.horizontal_sum_type;
    }    
    return null;
  }

  public String getFormulaExpression() {
    return getFormulaExpression(false );
  }
  /**
   * Non-formula summaries give "". Compact mode joins the trimmed text with each child's compact
   * encoding, so a child r_sum on column order 3 followed by "*2" gives "r_sum3*2". Display mode
   * prefixes every token with a space and refreshes each child first so its column name is
   * current, giving " r_sum(Sales) *2".
   */
  public String getFormulaExpression(boolean compact) {
    if (!isFormula()) return "";
    if (formula_expression_token_vector==null) return "";
    Object o=null;
    String s="";

    if (compact) {
      for (int i=0; i<formula_expression_token_vector.size(); i++) {
        o=formula_expression_token_vector.elementAt(i);
        if (o!=null) {
          if (o instanceof String) s=s+((String) o).trim();
          if (o instanceof RPTSummary) s=s+((RPTSummary) o).getEncoding(true);
        }
      }
      return s;
    }

    for (int i=0; i<formula_expression_token_vector.size(); i++) {
      o=formula_expression_token_vector.elementAt(i);
      if (o!=null) {
        if (o instanceof String) {
          s=s+" "+((String) o);
        }
        if (o instanceof RPTSummary) {
          ((RPTSummary) o).refreshExpression();
          s=s+" "+((RPTSummary) o).getProp(RPTSummary.SUM_EXPRESSION);
        }
      }
    }
    return s;
  }
  /**
   * Type name plus the column's column_order: "r_sum3" in compact form, "r_sum;3" otherwise.
   */
  public String getEncoding(boolean compact) {
    if (compact) {
      return this.sum_type.trim()+Integer.toString(col.column_order);
    } else {
      return this.sum_type.trim()+";"+Integer.toString(col.column_order);
    }
  }

  /**
   * A formula is saved as its type, '=', its compact token text, ';' and its own column order,
   * e.g. "r_formula=r_sum3*2;5". Other summaries use the plain encoding.
   */
  public String toEncoding() {
    if (this.isFormula()) {
      return this.sum_type.trim()+"="+getFormulaExpression(true) +";"+Integer.toString(col.column_order);
    } else {
      return getEncoding(false);
    }
  }

  /**
   * Rebuilds sum_expression from the column first. A formula then appends " =" and its display
   * text, whose tokens each start with a space, e.g. "r_formula(Margin) = r_sum(Sales) -
   * r_sum(Cost)".
   */
  public String toString() {
    this.refreshExpression();
    if (!isFormula()) return sum_expression;
    if (sum_expression==null) return null;
    if (formula_expression_token_vector==null) return sum_expression+" = ";
    else return sum_expression+" ="+getFormulaExpression();
  }
  /**
   * Only sum_expression changes; unlike refresh, the label and the column heading keep their
   * values.
   */
  public int refreshExpression() {
    String s=col.toString();
    this.sum_expression=this.sum_type+"("+s+")";
    return 1;
  }


  /**
   * Wraps the column text in the summary type, so r_sum over Sales gives "r_sum(Sales)". The
   * exception is a non-zero column_type with column_has_aggregate 1 whose text
   * DBReport.startsWithAGG accepts; that text is used unchanged.
   */
  public int refresh() {
    // use col's info to redo sum_label, sum_expression
    String s=col.toString();
    if (col.column_type==0) 
      this.sum_expression=this.sum_type+"("+s+")";
    else {
      if (col.column_has_aggregate==1) {
        if (DBReport.startsWithAGG(s)) this.sum_expression=s;
        else this.sum_expression=this.sum_type+"("+s+")";
      } else {
        this.sum_expression=this.sum_type+"("+s+")";
      }
    }
    // The label and the column's measure heading both take the new expression, keeping the column
    // in step with the summary.
    sum_label=this.sum_expression;
    col.setProp(RPTColumn.COLUMN_MEASURE_HEADING, sum_expression);
    return 1;
  }

  /**
   * Returns 0 for a null argument or token list and 53 when a token starts with r_formula. It
   * returns 57 when a keyword lacks a bracketed argument or its column is not found in r, and 1
   * otherwise. An early return leaves the tokens appended so far in place.
   */
  public int scanFormula(String exp, DBReport r) {
    if (exp==null) return 0;
    if (r==null) return 0;

    // token is eg. sum(Sales), Sales, Cost, *, (, ), +, -, ...

    Vector vToken = TokenizeFormulaExpression(exp);
    if (vToken==null) return 0;

    String token="";
    String colName="";

    for (int i = 0; i < vToken.size(); i++) {
      token = (String) vToken.elementAt(i);
      if (token!=null  ) {
        token=RPTGlobal.compressStr(token.trim());
        if (token.startsWith("r_formula")) return 53;

        // Each of the five aggregate keywords becomes a child summary bound to a report column;
        // any other token is kept as text.
        if (token.startsWith("r_sum") ||
        token.startsWith("r_min") ||
        token.startsWith("r_max") ||
        token.startsWith("r_avg") ||
        token.startsWith("r_count") ) {
          RPTSummary newS=new RPTSummary(token);
          // a keyword without its bracketed column names no column
          if (token.indexOf("(") == -1 || !token.endsWith(")")) return 57;
          // strip "r_xxx(" and the closing bracket to get the column name
          if (newS.getProp(RPTSummary.SUM_TYPE).equals("r_sum") ) {
            // The offset is the length of "r_sum(", so "r_sum(Sales)" gives substring(6, 11) =
            // "Sales"; r_count uses 8 for its longer prefix.
            colName=token.substring(6,token.length()-1).trim(); }
          else
          if (newS.getProp(RPTSummary.SUM_TYPE).equals("r_count")) {
            colName=token.substring(8,token.length()-1).trim(); }
          else
          if (newS.getProp(RPTSummary.SUM_TYPE).equals("r_avg")) {
            colName=token.substring(6,token.length()-1).trim(); }
          else
          if (newS.getProp(RPTSummary.SUM_TYPE).equals("r_min") ) {
            colName=token.substring(6,token.length()-1).trim(); }
          else
          if (newS.getProp(RPTSummary.SUM_TYPE).equals("r_max") ) {
            colName=token.substring(6,token.length()-1).trim(); }

          // try to find colName in r
          RPTColumn c=r.getEquivalentColumn(colName);
          // Without a matching column in r the scan stops with 57.
          if (c==null) { return 57; }
          newS.setColumn(c);
          // Builds the child's expression from the column just found.
          newS.refreshExpression();
          this.addFormulaExpressionToken(newS);
          continue;
        }
        // Text between aggregates, such as "*2+", is stored as one String token.
        this.addFormulaExpressionToken(token); // no check
      } // of if (token!=null)
    }

    return 1;
  }
  /**
   * Regroups RPTtokenizer output so that each summary keyword and its bracketed argument form one
   * string, and everything between them is joined into another. Spaces are lost because the
   * tokenizer drops them. For "r_sum(Sales) * 2 + r_avg(Cost)" the result is "r_sum(Sales)",
   * "*2+", "r_avg(Cost)".
   */
  public Vector TokenizeFormulaExpression(String exp) {
        RPTtokenizer st = new RPTtokenizer();
        st.scanToken(exp);
        Vector vToken = st.vToken;
        Vector vType  = st.vType;
        Vector vExpressions = new Vector();
        String currentEachExpression="";
        String currentToken="";
        int bracketLevel=0;
        boolean metKeyword=false;

        int type;
        for (int i=0; i<vType.size(); i++) {
          type=Integer.parseInt((String) vType.elementAt(i));
          // a summary keyword together with its bracketed argument becomes ONE BIG TOKEN:
          switch (type) {
             // A keyword first flushes any pending text, e.g. "*2+", then starts a new group.
             case RPTtokenizer.TYPE_KEYWORD:           if (currentEachExpression != null && currentEachExpression.length() > 0) {
                                                          vExpressions.addElement(currentEachExpression);
                                                       }
                                                       metKeyword=true;
                                                       currentToken= ((String) vToken.elementAt(i));
                                                       currentEachExpression= currentToken;
                                                       break;
             // Brackets are counted only inside a keyword group, so nested ones as in r_sum((a))
             // stay in one group.
             case RPTtokenizer.TYPE_LEFT_PARENTHESIS:  if (metKeyword) bracketLevel++;
                                                       currentToken= ((String) vToken.elementAt(i));
                                                       currentEachExpression= currentEachExpression + currentToken;
                                                       break;
             case RPTtokenizer.TYPE_RIGHT_PARENTHESIS: if (metKeyword) bracketLevel--; currentToken= ((String) vToken.elementAt(i));
                                                       currentEachExpression= currentEachExpression + currentToken;
                                                       // Level 0 closes a keyword group. A ')' outside any
                                                       // keyword group also lands here, flushing text such
                                                       // as "(2+3)" as one string.
                                                       if (bracketLevel==0) {
                                                          metKeyword=false;
                                                          // SAVE currentEachExpression into vExpressions()
                                                          if (currentEachExpression != null && currentEachExpression.length() > 0) {
                                                              vExpressions.addElement(currentEachExpression);
                                                          }
                                                          currentEachExpression="";
                                                       }
                                                       break;
             default:                                  currentToken= ((String) vToken.elementAt(i));
                                                       currentEachExpression = currentEachExpression + currentToken;
          }
        } // for
        // keep whatever follows the last bracket, eg. "*2"
        if (currentEachExpression != null && currentEachExpression.length() > 0) {
            vExpressions.addElement(currentEachExpression);
        }
        return vExpressions;
  }
}
