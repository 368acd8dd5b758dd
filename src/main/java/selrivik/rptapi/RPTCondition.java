package selrivik.rptapi;

import java.util.Hashtable;
import java.util.Vector;

	//TEMPLATE_BEGIN2
	/** A Condition represents a "field" in an SQL where clause. <Br>
	An example of Condition is:
	<pre>
	".........ename like 'ABC%'....."
	</pre>
	This would be represented by a Condition object 
	where 	<ul>
		<li>logical_operation is "and"
		<li> left_side is ename
		<li> right_side is 'ABC%'
		<li> conditional operator is 'like'
		</ul><Br>
	If a Condition has RPTParameters, the conditional operator could be of the form 
	"like %" and the system would replace the '%' in the conditional operation with
	values from the HashTable of RPTParameter objects.<Br>
	A conditional operator can be something like <Br>
	"select * from emp &#x005f;&#x005f;and where &#x005f;&#x005f;left where &#x005f;&#x005f;right";<Br>
	This is primarily used for advanced parameters in an ad-hoc query list of values.<br>
	<br><Br>
	 @see RPTGroupBy
	  @see RPTOrderBy
	**/
	//TEMPLATE_END
public class RPTCondition implements RPTMap
{
	//TEMPLATE_BEGIN5
	public static final int LOGICAL_OP	=	0;
	public static final int LEFT_SIDE	=	1;
	public static final int RIGHT_SIDE	=	2;
	public static final int CONDITIONAL_OP	=	3;
	
	public static final int HAS_PARAMETER	=	4;
	public static final int QUOTE_LEFT	=	5;
	public static final int QUOTE_RIGHT	=	6;
	public static final int EXPRESSION	=	7;

	public static final int IS_FULL_EXPRESSION=8;
	//TEMPLATE_END

	//TEMPLATE_BEGIN6
	String logical_op="";
	String left_side="";
	String right_side="";
	String expression="";
	String conditional_op="";	
	
	int has_parameter;
	int quote_left;
	int quote_right;
	int is_full_expression;
	//TEMPLATE_END
	
	//TEMPLATE_BEGIN7

	/**
	A vector of RPTParameter objects
	**/
	Vector param_list = new Vector();
	//TEMPLATE_END

	/** used for a quick lookup of a parameter - to see if it exists or not **/
	Hashtable param_ht = new Hashtable();
//	TEMPLATE_BEGIN3
	public String getProp(int type)
	{
		if (type == LOGICAL_OP) 
			return logical_op;
		if (type == LEFT_SIDE) 
			return left_side;
		if (type == RIGHT_SIDE) 
			return right_side;
		if (type == CONDITIONAL_OP) 
			return conditional_op;

		if (type == HAS_PARAMETER) 
			return Integer.toString(has_parameter);
		if (type == QUOTE_LEFT) 
			return Integer.toString(quote_left);
		if (type == QUOTE_RIGHT) 
			return Integer.toString(quote_right);
		if (type == IS_FULL_EXPRESSION) 
			return Integer.toString(is_full_expression);
		if (type == EXPRESSION) 
			return expression;

		return null;
	}
//	TEMPLATE_END

	/**
	A new condition that represents a full expression in the form of a String.
	The string has to be a full valid select statement.<br>
<Br><Br>
	For example :<br>
	ename like 'A%' or (deptno in (select deptno frmo emp where job='CLERK')) 
for an advanced parameter.<br><Br>
<pre>
	RPTCondition(String expression)
</pre>
	**/

	public RPTCondition(String e)
	{
		this(e, "AND");
	}

	/**
	 * The boolean argument is not read. A trailing " AND" or " OR", matched without regard to
	 * case, is removed from the expression and becomes the logical operator; for example, "x=1 or"
	 * gives "x=1" and "OR".
	 */
	public RPTCondition(String e, boolean b)
	{
		String str = e.toUpperCase();
		if (str.endsWith(" AND"))
		{
			this.setProp(EXPRESSION, 
				e.substring(0, str.lastIndexOf(" AND")));
			this.setProp(LOGICAL_OP, "AND");
		}
		else
			if (str.endsWith(" OR"))
			{
				this.setProp(EXPRESSION,
					e.substring(0, str.lastIndexOf(" OR")));
				this.setProp(LOGICAL_OP, "OR");
			}
			else
			{
				this.setProp(EXPRESSION ,e);
				this.setProp(LOGICAL_OP, "AND");
			}

		// Flags are set after the expression, and toString relies on IS_FULL_EXPRESSION being 1 to
		// print the expression as is.
		this.setProp(IS_FULL_EXPRESSION, 1);
		this.setProp(QUOTE_LEFT, 0); //false
		this.setProp(QUOTE_RIGHT, 0); //false
		this.setProp(HAS_PARAMETER,0); //false
	}

	/**
	A new condition that represents a full expression in the form of a String.
	The string has to be a full valid select statement.<br>
<Br><Br>
	For example :<br>
	ename like 'A%' or (deptno in (select deptno frmo emp where job='CLERK')) 
for an advanced parameter.<br><Br>
<pre>
	RPTCondition(String expression, String logicalOperation)
</pre>
	**/
	public RPTCondition(String expression, String logicalOperation)
	{
		this.setProp(IS_FULL_EXPRESSION, 1);
		this.setProp(EXPRESSION ,
		expression);
		
		this.setProp(LOGICAL_OP, logicalOperation);
		this.setProp(QUOTE_LEFT, 0); //false
		this.setProp(QUOTE_RIGHT, 0); //false
		this.setProp(HAS_PARAMETER,0); //false
	}

	/**
	 *  This is the constructor  for a default logical_operation of "and." then conditional_operation  and then right_side value.<br><Br>
	<pre>
	RPTCondition(String leftExp, String condOp, String rightExp)
	</pre>
	**/
	public RPTCondition(String leftExp,
		String condOp, String rightExp)
	{
		this(leftExp, condOp, rightExp, "AND");
	}
	public RPTCondition(int leftExp, String condOp,
		String rightExp)
	{
	this(Integer.toString(leftExp), condOp, rightExp, "AND");
	}
	public RPTCondition(String leftExp, String condOp,
		int rightExp)
	{
		this(leftExp, condOp, Integer.toString(rightExp), "AND");
	}
	public RPTCondition(int leftExp, String condOp,
		int rightExp)
	{
		this(Integer.toString(leftExp), condOp, Integer.toString(rightExp), "AND");
	}
	public RPTCondition(int leftExp, String condOp,
		String rightExp, String logicalOp)
	{
		this(Integer.toString(leftExp), condOp, rightExp, logicalOp);
	}
	public RPTCondition(String leftExp, String condOp,
		int rightExp, String logicalOp)
	{
		this(leftExp, condOp, Integer.toString(rightExp), logicalOp);
	}
	public RPTCondition(int leftExp, String condOp,
		int rightExp, String logicalOp)
	{
		this(Integer.toString(leftExp), condOp, Integer.toString(rightExp), logicalOp);
	}
	//TEMPLATE_BEGIN4	
	/** 
	<pre>
	RPTCondition(String leftExp, String condOp, 
		String rightExp, String logicalOp)
	</pre>
	**/
	public RPTCondition(String leftExp,
		String condOp, String rightExp, String logicalOp)
	{
		this.setProp(LOGICAL_OP,  logicalOp);
		this.setProp(LEFT_SIDE,  leftExp);
		this.setProp(RIGHT_SIDE, rightExp);
		this.setProp(CONDITIONAL_OP, condOp);
		this.setProp(QUOTE_LEFT, 0); //false
		this.setProp(QUOTE_RIGHT, 0); //false
		this.setProp(HAS_PARAMETER,0); //false
		this.setProp(IS_FULL_EXPRESSION, 0);
	}

	public int setProp(int type, int param)
	{
		return setProp(type, Integer.toString(param));
	}

	/**
	 * Returns 1 when the property is stored and 2 for an unknown type. A null param throws
	 * NullPointerException for the LOGICAL_OP branch and for the flag branches.
	 */
	public int setProp(int type, String param)
	{

		if (type == LOGICAL_OP) 
		{
			// Matching is exact: only "OR" is kept, and any other value, including "or", becomes
			// "AND".
			if (param.equals("OR"))
				this.logical_op = "OR";
			else
				this.logical_op = "AND";
			return 1;
		}
		if (type == LEFT_SIDE) 
		{	
			this.left_side = param;
			return 1;
		}

		if (type == RIGHT_SIDE) 
		{
			this.right_side = param;
			return 1;
		}

		if (type == CONDITIONAL_OP) 
		{
			this.conditional_op = param;
			return 1;
		}

		if (type == HAS_PARAMETER) 
		{
			// Flags are stored only as 0 or 1; any value other than "1" gives 0.
			if (param.equals("1"))	
				this.has_parameter = 1;
			else
				this.has_parameter = 0;
			return 1;
		}
		
		if (type == QUOTE_LEFT) 
		{
			if (param.equals("1"))
				this.quote_left = 1;
			else
				this.quote_left = 0;
			return 1;
		}
		
		if (type == QUOTE_RIGHT) 
		{
			if (param.equals("1"))
				this.quote_right = 1;
			else
				this.quote_right = 0;
			return 1;
		}	

		if (type == IS_FULL_EXPRESSION)
		{
			if (param.equals("1"))
				this.is_full_expression = 1;
			else
				this.is_full_expression = 0;
			return 1;
		}

		if (type == EXPRESSION)
		{
				this.expression = param;
			return 1;
		}


		return 2;	
	}


	/**
	 * A full expression prints alone; otherwise the result is "left op right". The logical
	 * operator is never part of the output.
	 */
	public String toString()
	{
	    String space = " ";

	    if (this.is_full_expression == 1)
		return this.expression;

		return 	this.left_side + 
			space + 
			this.conditional_op + 
			space + 
			this.right_side;
	}
	//TEMPLATE_END

	public Vector getParamVector()
	{
		return this.param_list;
	}

	/**
	Apply Schema converts all the left_side, right_side
	with the schema that the user specified. For example
	in the real db, the columns and tables may have the
	following format : scott.emp.ename.
	This the schema is set to be SCOTT.
	The schema is usually the owner of a database that
	you want the report to have.
	if schema.user is not found in left_side OR in
	right_side then all occurances of user are replaced
	with schema.user otherwise it's ignored.

	**/
	int applySchema(String user, String schema)
	{
		String replace="";

		if (this.is_full_expression==1)
		{
			if (this.expression.indexOf(schema+"."+user) == -1)
			{
				String sch = schema+"."+user.trim();
				replace= DBReport.toFullSchema(this.expression, user.trim(),sch);
				this.setProp(RPTCondition.EXPRESSION, replace);
			}
			return 1;
		}

	// The left and right sides are checked and rewritten separately, so one side may be qualified
	// while the other is left unchanged.
	if (this.left_side.indexOf(schema+"."+user) == -1)
		{
				String sch = schema+"."+user.trim();
				replace= DBReport.toFullSchema(this.left_side, user.trim(),sch);
				this.setProp(RPTCondition.LEFT_SIDE, replace);
		}

	if (this.right_side.indexOf(schema+"."+user) == -1)
		{
				String sch = schema+"."+user.trim();
				replace= DBReport.toFullSchema(this.right_side, user.trim(),sch);
				this.setProp(RPTCondition.RIGHT_SIDE, replace);
		}

		return 1;
	}
	/**
	 * Parameters are keyed by name: a repeat returns 11 and is not added. The first parameter
	 * added sets HAS_PARAMETER to 1.
	 */
	public int addParam(RPTParameter rptp)
	{
		String s = (String)this.param_ht.get(rptp.name);
		if (s != null) return 11;
		setProp(HAS_PARAMETER, 1);
		this.param_list.addElement(rptp);
		this.param_ht.put(rptp.name, rptp.name);
		return 1;
	}
	
}
