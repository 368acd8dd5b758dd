/*
 * Breaks an SQL statement into clause strings through native methods from the "parquery" library,
 * which init loads. parse first zeroes the Len_ fields, then runs doparse, which has to set them.
 * Next it allocates byte buffers from those lengths, calls getdata to fill them and copies them
 * into the string fields. free is called on both the error and the success path. reset clears the
 * string results.
 */
package selrivik.rptapi;

public class RPTSQL implements RPTMap
{
	long query_list_ptr;
	String sql="";
	String break_spec="";

	String table_list="";
	int column_count=-1;
	int total_column_count=-1;
	String select_list="";
	String column_list="";
	String where_list="";
	String new_where_list="";
	String group_by_list="";
	String new_group_by_list="";
	String having_list = "";
	String order_by_list="";
	String new_order_by_list="";
	String modified_query="";

   	String break_query="";
	int break_count=-1;
	String union_list="";
	String tail_list="";
	String startbrk_list="";

	byte [] Byte_table_list;
	byte [] Byte_select_list;
	byte [] Byte_column_list;
	byte [] Byte_where_list;
	byte [] Byte_new_where_list;
	byte [] Byte_group_by_list;
	byte [] Byte_having_list;
	byte [] Byte_order_by_list;
	byte [] Byte_union_list;
	byte [] Byte_tail_list;

	int Len_table_list;
	int Len_select_list;
	int Len_column_list;
	int Len_where_list;
	int Len_new_where_list;
	int Len_group_by_list;
	int Len_having_list;
	int Len_order_by_list;
	int Len_union_list;
	int Len_tail_list;


    /**
     * parse treats 0 from these calls as success and returns any other value as its result.
     */
    native int doparse();
    native int getdata();
    native int free();

	/**
	 * The byte buffers and Len_ fields are not touched here, since parse zeroes the lengths
	 * itself.
	 */
	public int reset()
	{
	    sql="";
		break_spec="";
		table_list="";
		column_count=-1;
		total_column_count=-1;
		select_list="";
		column_list="";
		where_list="";
		new_where_list="";
		group_by_list="";
		new_group_by_list="";
		having_list = "";
		order_by_list="";
		new_order_by_list="";
		modified_query="";
	   	break_query="";
		break_count = -1;
		union_list="";
		tail_list="";
		startbrk_list="";

		return 1;
	}

    /**
     * Returns 1 once the library is loaded. If it is missing, it prints a message and returns 32.
     */
    public int init()
	{
		try
  		{
     		 // Load the library
			 System.loadLibrary("parquery");
			 return 1;
	  	}  
        catch (UnsatisfiedLinkError e) 
	  	{
     		 System.out.println(RPTMsg.getMsg(REP_CAN_NOT_FIND_PARSER_LIBRARY));
			 System.out.flush();
			 return 32;
	  	}  
	}

	public int parse()
	{
		int rc=0;

	    // initialize the length 
		init_data_len();

		rc = doparse();
		if ( rc != 0 )
		{
          // free runs before the early return so native state is released on failure too.
          free();
	 	  return rc;
		}

	   //setup the data area
	   setup_data_area();
 	   
       rc = getdata();

       if ( rc != 0 )
 	   {
          free();
		  return rc;
	   }	

	   // fill in the data area, from buffers getdata filled
	   fill_data_area();

       // On success parse returns the code from free.
       rc = free();
 	   return rc;
	}

    void init_data_len ()
	{
		Len_table_list = 0;
		Len_select_list = 0;
		Len_column_list = 0;
		Len_where_list = 0;
		Len_new_where_list = 0;
		Len_group_by_list = 0;
		Len_having_list = 0;
		Len_order_by_list = 0;
		Len_union_list = 0;
		Len_tail_list = 0;
	}
	void setup_data_area ()
	{
		if ( Len_table_list > 0 )
		  Byte_table_list = new byte[Len_table_list+1];

		if ( Len_select_list > 0 )
		  Byte_select_list = new byte[Len_select_list+1];
		if ( Len_column_list > 0 )
		  Byte_column_list = new byte[Len_column_list+1];
		if ( Len_where_list > 0 )
		  Byte_where_list = new byte[Len_where_list+1];
		if ( Len_new_where_list > 0 )
		  Byte_new_where_list = new byte[Len_new_where_list+1];
		if ( Len_group_by_list > 0 )
		  Byte_group_by_list = new byte[Len_group_by_list+1];
		if ( Len_having_list > 0 )
		  Byte_having_list = new byte[Len_having_list+1];
		if ( Len_order_by_list > 0 )
		  Byte_order_by_list = new byte[Len_order_by_list+1];
		if ( Len_union_list > 0 )
		  Byte_union_list = new byte[Len_union_list+1];
		if ( Len_tail_list > 0 )
		  Byte_tail_list = new byte[Len_tail_list+1];
	}
    
	void fill_data_area ()
	{
		// This String constructor makes each byte one char with high byte 0, with no charset
		// decoding. A list with length 0 keeps its previous string until reset.
		if ( Len_table_list > 0 )
		  table_list = new String(Byte_table_list,0,0,Len_table_list);

		if ( Len_select_list > 0 )
		  select_list = new String(Byte_select_list,0,0,Len_select_list);
		if ( Len_column_list > 0 )
		  column_list = new String(Byte_column_list,0,0,Len_column_list);
		if ( Len_where_list > 0 )
		  where_list = new String(Byte_where_list,0,0,Len_where_list);
		if ( Len_new_where_list > 0 )
		  new_where_list = new String(Byte_new_where_list,0,0,Len_new_where_list);
		if ( Len_group_by_list > 0 )
		  group_by_list = new String(Byte_group_by_list,0,0,Len_group_by_list);
		if ( Len_having_list > 0 )
		  having_list = new String(Byte_having_list,0,0,Len_having_list);
		if ( Len_order_by_list > 0 )
		  order_by_list = new String(Byte_order_by_list,0,0,Len_order_by_list);
		if ( Len_union_list > 0 )
		  union_list = new String(Byte_union_list,0,0,Len_union_list);
		if ( Len_tail_list > 0 )
		  tail_list = new String(Byte_tail_list,0,0,Len_tail_list);
	}
}
