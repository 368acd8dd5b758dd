/*
 * Holds one join condition of a report query, either split into left side, operator and right
 * side, or kept as one whole expression when it can't be split or is an inline outer join (*=, =*
 * or SQL92 syntax). The string constructor parses condition text into that form, while the other
 * constructors take the parts directly; every constructor calls scanTable, which fills table_v
 * with the table names the condition refers to. setProp and getProp read and write each property
 * through the index constants. toString rebuilds the SQL text, adding outer join markers chosen by
 * db_type and outer_join_predicate.
 */
package selrivik.rptapi;

import java.util.Vector;

public class RPTJoin implements RPTMap {
    //property
    public static final int LOGICAL_OP =0; // AND/OR
    public static final int LEFT_SIDE =1;
    public static final int RIGHT_SIDE =2;
    public static final int JOIN_OP =3;
    public static final int IS_OUTER_JOIN =4;
    public static final int DB_TYPE =5;
    public static final int OUTER_JOIN_OPERATOR =6;
    /**
     * OUTER_JOIN_PREDICATE is an alias of OUTER_JOIN_OPERATOR, so both indexes reach the same
     * outer_join_predicate field in setProp and getProp.
     */
    public static final int OUTER_JOIN_PREDICATE = OUTER_JOIN_OPERATOR;
    public static final int ALL_EXP =7;

    /**
     * setProp stores only "OR" or "AND" here; any other text, including lowercase "or", becomes
     * "AND".
     */
    String logical_op;                      // "AND" by default
    String left_side;
    String right_side;
    String join_op;                         // = <=  >= <> and so on
    int is_outer_join;                      // 0:no, 1:yes

    // 0: (+) outer join syntax; 1, 4, 7: *= / =* outer join syntax
    int db_type;

    //only used for outer joins, value is 0 or 1
    //value -1 means without predicate.
    int outer_join_predicate;               // 0, 1, -1:other

    /**
     * Whole condition text, used instead of left_side, join_op and right_side whenever is_all_exp
     * is true; toString returns it verbatim in that mode.
     */
    String all_exp = "";
    boolean is_all_exp = false;
    /**
     * Table names found by scanTable; each call replaces the vector, so it reflects the condition
     * at the last scan, and later setProp calls don't update it.
     */
    Vector table_v = new Vector();
    /**
     * True when the string constructor saw an SQL92 outer join; scanTable then takes table names
     * from the tokens before ON instead of from dotted column names.
     */
    boolean sql92_outer_join = false;

    public void setSQL92OuterJoin( boolean b ){
        sql92_outer_join = b;
    }

    public boolean IsSQL92OuterJoin(){
        return sql92_outer_join;
    }

    public void setAllExp( boolean b ){
        is_all_exp = b;
    }

    public boolean isAllExp(){
        return is_all_exp;
    }

    /**
     * Rebuilds table_v. In whole-expression mode it tokenizes all_exp with RPTtokenizer and
     * collects either the table part of each dotted token or, for SQL92 outer joins, the plain
     * tokens before ON; otherwise it takes the table part of left_side and right_side.
     */
    public void scanTable(){
        table_v = new Vector();
        RPTtokenizer st = new RPTtokenizer();
        String prefix = null, suffix = null;
        if( isAllExp() && all_exp != null ){
            st.scanToken( all_exp );
            Vector states = st.vToken;
            // An SQL92 outer join is recognized either from the text itself or from the flag set
            // by the constructor, and either one sends control to the keyword-skipping branch.
            if( !DBReport.isOuterJoinSQL92( all_exp ) && !IsSQL92OuterJoin() ) {
                if( states != null ) {
                    for( int i=0; i<states.size(); i++ ) {
                        String str = (String) states.elementAt(i);
                        int lastDotPos = -1;
                        // Only tokens with a dot and text on both sides of it count; for the token
                        // "hr.emp.id" the prefix is "hr.emp", the suffix "id", and
                        // getTableNameString adds "hr.emp".
                        if( str != null && (lastDotPos=str.lastIndexOf(".")) != -1 ) {
                            prefix = String.valueOf( str.substring( 0, lastDotPos ) );
                            suffix = String.valueOf( str.substring( lastDotPos + 1, str.length() ) );
                            String tableStr = null;
                            if( prefix != null && prefix.trim().length() > 0 ) {
                                if( suffix != null && suffix.trim().length() > 0 ) {
                                    tableStr = RPTMaker.getTableNameString( str );
                                    if( tableStr != null && tableStr.trim().length() > 0 ) {
                                        table_v.addElement( tableStr );
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // SQL92 outer join: collect the table names before ON
                if( states != null ) {
                    for( int i=0; i<states.size(); i++ ) {
                        String str = (String) states.elementAt(i);
                        // A null token or ON ends the table list, since the join predicates follow
                        // ON.
                        if( str == null ){
                            break;
                        }else{
                            // Tokens are upper-cased before comparing, so "join" matches too; for
                            // tokens emp, LEFT, OUTER, JOIN, dept, ON, ... table_v ends as emp,
                            // dept.
                            if( str.toUpperCase().equals( "ON" ) ){
                                break;
                            }else if( str.toUpperCase().trim().equals( "LEFT" ) ||
                                      str.toUpperCase().trim().equals( "RIGHT" ) ||
                                      str.toUpperCase().trim().equals( "FULL" ) ||
                                      str.toUpperCase().trim().equals( "OUTER" ) ||
                                      str.toUpperCase().trim().equals( "JOIN" ) ||
                                      str.trim().length() <= 0 
                                    )
                            {
                                continue; //keywords
                            }
                            // Every other token before ON is added as written, with no dot
                            // parsing, so any other word there, such as an alias, is added as
                            // well.
                            table_v.addElement( str );
                        }
                    }
                }
            }
        }else{
            // Split form: each side contributes the text before its last dot; a literal side such
            // as 5 has no dot, yields null and is skipped.
            if( left_side != null ){
                String leftTable = RPTMaker.getTableNameString( left_side );
                if( leftTable != null && leftTable.trim().length() > 0 ){
                    table_v.addElement( leftTable );
                }
            }
            if( right_side != null ){
                String rightTable = RPTMaker.getTableNameString( right_side );
                if( rightTable != null && rightTable.trim().length() > 0 ){
                    table_v.addElement( rightTable );
                }
            }
        }

    }

    //constructor. default logical "and" op
    public RPTJoin( String l, String op, String r ){
        // Delegates with "AND"; the delegated constructor already runs scanTable and clears the
        // whole-expression flag.
        this( l, op, r, "AND" );
        setAllExp( false );
    }

    //constructor
    public RPTJoin( String l, String op, String r, String lop ){
        // scanTable must run after the sides and the whole-expression flag are set, because it
        // reads them.
        setProp( LOGICAL_OP, lop );
        setProp( LEFT_SIDE, l );
        setProp( RIGHT_SIDE, r );
        setProp( JOIN_OP, op );
        setProp( IS_OUTER_JOIN, 0 );
        // New joins start as non-outer with db_type 6 and predicate -1, so toString gives the
        // plain "left op right" form until IS_OUTER_JOIN is set to 1.
        setProp( DB_TYPE, 6 );
        setProp( OUTER_JOIN_PREDICATE, -1 );
        setAllExp( false );
        scanTable();
    }

    //constructor
    public RPTJoin( String condition ){
        String exp;
        exp = condition;
        // A trailing " AND" or " OR" is read as the connector to the next condition and cut off,
        // matched case-insensitively through the upper-cased copy; "a.x = b.y or" sets LOGICAL_OP
        // to OR and leaves exp as "a.x = b.y".
        String condition_upcase = condition.toUpperCase();

        //may need to get logical operator AND or OR
        if( condition_upcase.endsWith( " AND" ) ){
            setProp( LOGICAL_OP, "AND" );
            exp = condition.substring( 0, condition_upcase.lastIndexOf( " AND" ) );
        }else if( condition_upcase.endsWith( " OR" ) ){
            setProp( LOGICAL_OP, "OR" );
            exp = condition.substring( 0, condition_upcase.lastIndexOf( " OR" ) );
        }else{
            setProp( LOGICAL_OP, "AND" );
            exp = condition;
        }
        String leftExp=null;
        String rightExp=null;

        int join_op_len = 0;
        int join_op_index = 0;
        // Inline outer joins are tested first, then two-character operators before one-character
        // ones, because "<=" also contains "<" and "="; an operator is used only when
        // RPTGlobal.regionCount reports exactly 1 for it. For "a.x <= b.y", "<>" is skipped and
        // "<=" is taken at index 4 with length 2.
        if( DBReport.isOuterJoinSQL92( exp ) ){
           setProp( ALL_EXP, exp );
           setAllExp( true );
           setSQL92OuterJoin( true );
        }else if( RPTGlobal.regionCount( exp, "*=" ) == 1 ){
           // *= outer join
           setProp( ALL_EXP, exp );
           setAllExp( true );
        }else if( RPTGlobal.regionCount( exp, "=*" ) == 1 ){
           // =* outer join
           setProp( ALL_EXP, exp );
           setAllExp( true );
        }else if( RPTGlobal.regionCount( exp, "<>" ) == 1 ){
            join_op_len = 2;
            join_op_index = exp.indexOf( "<>" );
            setProp( JOIN_OP, "<>" );
        }else if( RPTGlobal.regionCount( exp, "<=" ) == 1 ){
            join_op_len = 2;
            join_op_index = exp.indexOf( "<=" );
            setProp( JOIN_OP, "<=" );
        }else if( RPTGlobal.regionCount( exp, ">=" ) == 1 ){
            join_op_len = 2;
            join_op_index = exp.indexOf( ">=" );
            setProp( JOIN_OP, ">=" );
        }else if( RPTGlobal.regionCount( exp, "!=" ) == 1 ){
            join_op_len = 2;
            join_op_index = exp.indexOf( "!=" );
            setProp( JOIN_OP, "!=" );
        }else if( RPTGlobal.regionCount( exp, "!>" ) == 1 ){
            join_op_len = 2;
            join_op_index = exp.indexOf( "!>" );
            setProp( JOIN_OP, "!>" );
        }else if( RPTGlobal.regionCount( exp, "!<" ) == 1 ){
            join_op_len = 2;
            join_op_index = exp.indexOf( "!<" );
            setProp( JOIN_OP, "!<" );
        }else if( RPTGlobal.regionCount( exp, "<" ) == 1 ){
            join_op_len = 1;
            join_op_index = exp.indexOf( "<" );
            setProp( JOIN_OP, "<" );
        }else if( RPTGlobal.regionCount( exp, ">" ) == 1 ){
            join_op_len = 1;
            join_op_index = exp.indexOf( ">" );
            setProp( JOIN_OP, ">" );
        }else if( RPTGlobal.regionCount( exp, "=" ) == 1 ){
            join_op_len = 1;
            join_op_index = exp.indexOf( "=" );
            setProp( JOIN_OP, "=" );
        }else{
           // Conditions passing none of the operator tests keep the whole text as all_exp.
           setProp( ALL_EXP, exp );
           setAllExp( true );
        }

        leftExp = "";
        rightExp = "";
        // The left side is the trimmed text before the operator and the right side the trimmed
        // text after it; for "a.x = b.y", index 4 and length 1 give "a.x" and "b.y". An empty
        // side, as in "= b.y", switches to whole-expression mode instead.
        if( !isAllExp() ) {
            leftExp = exp.substring( 0, join_op_index ).trim();
            rightExp = exp.substring( join_op_index + join_op_len, exp.length() ).trim();
            if( ! ( leftExp != null && leftExp.length() > 0 ) ){
                setProp( ALL_EXP, exp );
                setAllExp( true );
            }
            if( !isAllExp() && ! ( rightExp != null && rightExp.length() > 0 ) ){
                setProp( ALL_EXP, exp );
                setAllExp( true );
            }
        }

        // Sides are stored only in split mode, so in whole-expression mode left_side and
        // right_side stay null.
        if( !isAllExp() ){
            setProp( LEFT_SIDE, leftExp );
            setProp( RIGHT_SIDE, rightExp );
        }
        setProp( IS_OUTER_JOIN, 0 );
        setProp( DB_TYPE, 6 );
        setProp( OUTER_JOIN_PREDICATE, -1 );
        // Runs last so table_v reflects the final mode and sides.
        scanTable();
    }

    /**
     * The int is converted to text and handled by the String overload, so both overloads share its
     * return codes.
     */
    public int setProp( int index, int value ){
        return setProp( index, Integer.toString( value ) );

    }

    /**
     * Returns 1 when index names a property and 2 otherwise, matching the RPTMsg entries
     * "succeeded." and "invalid property index.". proval must not be null for LOGICAL_OP and
     * IS_OUTER_JOIN, and DB_TYPE and OUTER_JOIN_PREDICATE throw NumberFormatException on null or
     * non-numeric text.
     */
    public int setProp( int index, String proval ){
        if( index == LOGICAL_OP ){
            if( proval.equals( "OR" ) ){
                logical_op = "OR";
            }else{ // default AND op
                logical_op = "AND";
            }
            return 1;
        }else if( index == LEFT_SIDE ){
            left_side = proval;
            return 1;
        }else if( index == RIGHT_SIDE ){
            right_side = proval;
            return 1;
        }else if( index == JOIN_OP ){
            join_op = proval;
            return 1;
        }else if( index == IS_OUTER_JOIN ){
            // Only the exact text "1" turns the outer join on; any other value, including "2",
            // stores 0.
            if( proval.equals( "1" ) )
                is_outer_join = 1;
            else
                is_outer_join = 0;
            return 1;
        }else if( index == DB_TYPE ){
            db_type = Integer.parseInt( proval );
            return 1;
        }else if( index == OUTER_JOIN_PREDICATE ){
            // 0 or 1 select the outer join side, anything else becomes -1
            if( Integer.parseInt( proval ) == 0 )
                outer_join_predicate = 0;
            else if( Integer.parseInt( proval ) == 1 )
                outer_join_predicate = 1;
            else
                outer_join_predicate = -1; //others
            return 1;
        }else if( index == ALL_EXP ){
            all_exp = proval;
            return 1;
        }else {
            return 2;
        }
    }

    /**
     * Whole-expression mode returns all_exp unchanged; split mode joins the parts with single
     * spaces, e.g. "a.x = b.y".
     */
    public String toString(){
        String space = " ";
        if( isAllExp() ){
            return all_exp;
        }

        String res = left_side + space +
                     join_op + space +
                     right_side;

        // Markers are added only when is_outer_join is 1, db_type matches a listed case and the
        // predicate is 0 or 1. With left "a.x", op "=" and right "b.y", predicate 1 in the first
        // group gives "a.x *= b.y", and predicate 0 under DB_ORACLE gives "a.x (+) = b.y"; any
        // other combination keeps the plain form.
        if( is_outer_join == 1 ){
            switch( db_type ){
                case DB_SYBASE :
                case DB_ODBC :
                case DB_MSSQL :
                    if( outer_join_predicate == 1 ){
                        res = left_side + space + "*" + join_op + space + right_side; // *=
                    }else if( outer_join_predicate == 0 ){
                        res = left_side + space + join_op + "*" + space + right_side; // =*
                    }
                break;

                case DB_ORACLE :
                    if( outer_join_predicate == 0 ){
                        res = left_side + space + "(+)" + space + join_op + space + right_side; // (+)=
                    }else if( outer_join_predicate == 1 ){
                        res = left_side + space + join_op + space + right_side + space + "(+)"; // =(+)
                    }
                break;
            }
        }
        return res;
    }

    /**
     * Qualifies table references with a schema prefix. Unless prefix + "." + tabname already
     * occurs in the text, DBReport.toFullSchema is given the text, the trimmed name and the
     * qualified name, and its result replaces all_exp or each side. With tabname "emp" and prefix
     * "hr", text already containing "hr.emp" is left as is. table_v isn't rebuilt, and the result
     * is always 1.
     */
    int applySchema( String tabname, String prefix ){
        if( isAllExp() ){
            if( !( all_exp.indexOf( prefix + "." + tabname ) != -1 ) ){
                setProp( ALL_EXP, DBReport.toFullSchema( all_exp, tabname.trim(), prefix + "." + tabname.trim() ) );
            }
            return 1;
        }else{
            if( !( left_side.indexOf( prefix + "." + tabname ) != -1 ) ){
                setProp( LEFT_SIDE, DBReport.toFullSchema( left_side, tabname.trim(), prefix + "." + tabname.trim() ) );
            }
            if( !( right_side.indexOf( prefix + "." + tabname ) != -1 ) ){
                setProp( RIGHT_SIDE, DBReport.toFullSchema( right_side, tabname.trim(), prefix + "." + tabname.trim() ) );
            }
        }
        return 1;
    }

    /**
     * Reads back what setProp stored, with int fields as decimal text; unknown indexes give null.
     */
    public String getProp( int index ){
        if( index == LOGICAL_OP ){
            return logical_op;
        }else if( index == LEFT_SIDE ){
            return left_side;
        }else if( index == RIGHT_SIDE ){
            return right_side;
        }else if( index == JOIN_OP ){
            return join_op;
        }else if( index == IS_OUTER_JOIN ){
            return Integer.toString( is_outer_join );
        }else if( index == DB_TYPE ){
            return Integer.toString( db_type );
        }else if( index == OUTER_JOIN_PREDICATE ){
            return Integer.toString( outer_join_predicate );
        }else if( index == ALL_EXP ){
            return all_exp;
        }else{
            return null;
        }
    }

}
