/*
 * Static helpers shared by report objects: text substitution from a Hashtable, building summary
 * aggregate expressions from a column, looking up a column's format mask, and cutting the table
 * part off a dotted column name.
 */
package selrivik.rptapi;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Internal use class. This contains a set of static helper methods.
 */

public final class RPTMaker implements RPTMap {


    //replace every key of varht found in propertyVal (usually sql)
    //with its value
    static public String getSubstitutedPropertyVal( String propertyVal, Hashtable varht ){
        // Keys come in the Hashtable's enumeration order, and each replacement works on the result
        // of the previous one, so if a value contains another key the outcome can depend on that
        // order.
        Enumeration e = varht.keys();
        String k=null;
        String v=null;
        while( e.hasMoreElements() ){
            k = (String)e.nextElement();
            if( k == null ) continue;
            v = (String)varht.get( k );
            if( v == null ) continue;
            propertyVal = RPTGlobal.string_replace( propertyVal, k, v );
        }
        return propertyVal;
    }

    static public String getSummaryExpression( String SUMMARY_FUNC_TYPE, RPTColumn srcCol ){
        StringBuffer buf;
        String CS = srcCol.toString();
        String funcExp = null;
        // The column text is returned unchanged only when column_type is nonzero,
        // column_has_aggregate is 1 and DBReport.startsWithAGG accepts it; every other case wraps
        // it, so "SUM" with column text "emp.sal" gives "SUM(emp.sal)".
        if( srcCol.column_type != 0 ){
            if( srcCol.column_has_aggregate == 1 ){
                if( DBReport.startsWithAGG( CS ) ){
                    buf = new StringBuffer();
                    buf.append( CS );
                    funcExp = buf.toString();
                }else{
                    buf = new StringBuffer();
                    buf.append( SUMMARY_FUNC_TYPE ).append( "(" ).append( CS ).append( ")" );
                    funcExp = buf.toString();
                }
            }else{
                buf = new StringBuffer();
                buf.append( SUMMARY_FUNC_TYPE ).append( "(" ).append( CS ).append( ")" );
                funcExp = buf.toString();
            }
        }else{
            buf = new StringBuffer();
            buf.append( SUMMARY_FUNC_TYPE ).append( "(" ).append( CS ).append( ")" );
            funcExp = buf.toString();
        }
        return funcExp;
    }

    //param column (need column_data_type and column_format_mask filled in)
    static public String getRepColFormat( RPTColumn column ){
        String o = null;
        // Type 2 looks up date_mask_ht and type 1 num_mask_ht by the column's format mask; a
        // missing mask or any other type yields the four-letter text "null", not a Java null.
        if( column.column_data_type == 2 ){
            o = (String)RPTGlobal.date_mask_ht.get( column.column_format_mask );
            if( o != null ){
                return o;
            }
            return "null";
        }else if( column.column_data_type == 1 ){
            o = (String)RPTGlobal.num_mask_ht.get( column.column_format_mask );
            if( o != null ){
                return o;
            }
            return "null";
        }
        return "null";
    }

    static public String getTableNameString( String colStr ){
        if(  colStr == null  ) return null;

        // Everything before the last dot is the table part: "hr.emp.id" gives "hr.emp", a name
        // with no dot gives null, and ".id" gives an empty string.
        int tableEndPos = colStr.lastIndexOf( "." );

        if( tableEndPos < 0 ) return null;

        return colStr.substring( 0, tableEndPos );
    }

}
