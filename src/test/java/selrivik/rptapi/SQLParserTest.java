/*
 * Tests of SQL parsing at three levels: the parseSQL program on a file and in interactive mode,
 * Report's addSQL, parse and getSQL round trip, and the fields RPTSQL.parse fills. Expected lists
 * are joined with RPTGlobal's delimiters, so the tests keep working whatever those delimiters are.
 */
package selrivik.rptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SQLParserTest {
	/**
	 * The rule gives each test a fresh folder and removes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String C = RPTGlobal.COL_DELIM;

	/**
	 * init must return 1, and reset runs before sql is set. parse returns 0 on success and a
	 * nonzero code for rejected statements.
	 */
	static RPTSQL parsed(String sql) {
		RPTSQL q = new RPTSQL();
		assertEquals(1, q.init());
		q.reset();
		q.sql = sql;
		assertEquals(0, q.parse());
		return q;
	}

	@Test
	public void parseSqlFilePrintsTheDefinitionWithQualifiedTables() throws Exception {
		File f = tmp.newFile("q.sql");
		PrintStream ps = new PrintStream(new FileOutputStream(f));
		// The comment line and the trailing semicolon must not end up in the printed query.
		ps.println("-- by department");
		ps.println("select EMP.ENAME, DEPT.DNAME from EMP, DEPT");
		ps.println("where EMP.DEPTNO = DEPT.DEPTNO and EMP.SAL > 1000 order by EMP.ENAME desc;");
		ps.close();
		String plain = Console.run("", () -> parseSQL.main(new String[] { f.getPath() }));
		// In the printed definition keywords are upper-cased, each top-level condition is padded
		// by spaces after AND, and ORDER BY EMP.ENAME becomes its select-list position: EMP.ENAME
		// is item 1, so ORDER BY 1 DESC.
		assertTrue(plain, plain.indexOf("startqry=SELECT EMP.ENAME, DEPT.DNAME FROM EMP, DEPT WHERE"
			+ " EMP.DEPTNO = DEPT.DEPTNO AND  EMP.SAL > 1000  ORDER BY 1 DESC") != -1);
		// A column compared with a column of another table is listed as a join, while a column
		// compared with a constant is listed as a condition.
		assertTrue(plain, plain.indexOf("alljoin=EMP.DEPTNO = DEPT.DEPTNO;") != -1);
		assertTrue(plain, plain.indexOf("allcond=EMP.SAL > 1000;") != -1);

		// A "#"-ended list gives one qualified name per table in FROM order, while a single name
		// without # prefixes every table, as SYSADMIN.EMP.
		String qualified = Console.run("", () -> parseSQL.main(new String[] { f.getPath(), "SCOTT.EMP#SCOTT.DEPT#" }));
		assertTrue(qualified, qualified.indexOf("fromtab=SCOTT.EMP;SCOTT.DEPT;") != -1);
		String single = Console.run("", () -> parseSQL.main(new String[] { f.getPath(), "SYSADMIN" }));
		assertTrue(single, single.indexOf("fromtab=SYSADMIN.EMP;SYSADMIN.DEPT;") != -1);
	}

	@Test
	public void interactiveCommands() throws Exception {
		// getcol prints the select items, splitting only at top-level commas, so nvl(b, 0) x stays
		// one item. The ~|-marked sql command carries a parameter definition before the query. An
		// update is refused with 101, the same code as a delete, and exit ends the loop.
		String out = Console.run("getcol=select a, nvl(b, 0) x, c from t\n"
			+ "sql=~|&DNAME;DEPT.DNAME;VARCHAR2#~|select dept.dname from dept where dept.dname = &DNAME~|\n"
			+ "qry=update emp set sal = 1\nexit\n", () -> parseSQL.main(new String[] { "-i" }));
		assertTrue(out, out.indexOf("a;nvl(b, 0) x;c;") != -1);
		assertTrue(out, out.indexOf("para-start") != -1);
		assertTrue(out, out.indexOf("param=&DNAME;DEPT.DNAME;VARCHAR2;DEPT.DNAME;") != -1);
		assertTrue(out, out.indexOf("Error: parse failed, rc=101") != -1);
	}

	@Test
	public void reportFromSqlGivesBackAnEquivalentStatement() {
		Report r = new Report();
		// Lower-case names are kept as written, and a numeric ORDER BY position stays as it is.
		r.addSQL("select emp.ename, emp.sal from emp, dept\nwhere emp.deptno = dept.deptno and emp.sal > 1000 order by 2 desc");
		assertEquals(0, r.parse());
		assertEquals("SELECT emp.ename, emp.sal FROM emp, dept WHERE emp.deptno = dept.deptno AND  emp.sal > 1000  ORDER BY 2 DESC",
			r.getSQL(true));
		assertEquals(1, r.getAllJoin().size());
		assertEquals(1, r.getAllCondition().size());
	}

	@Test
	public void whereSplitsOnlyAtTopLevelAnds() {
		// AND splits the WHERE clause only at the top level. The one inside the subquery's
		// parentheses, the one inside a quoted literal and BETWEEN's AND all stay, so the example
		// gives three conditions.
		RPTSQL q = parsed("select a from t where t.x in (select x from u where y = 1 and z = 2)"
			+ " and t.s = 'a, b AND c' and t.n between 1 and 9");
		assertEquals("t.x in (select x from u where y = 1 and z = 2) AND" + C + "t.s = 'a, b AND c' AND" + C
			+ "t.n between 1 and 9", q.new_where_list);
		// where_list keeps the clause as written, while new_where_list holds the split form.
		assertEquals("t.x in (select x from u where y = 1 and z = 2) and t.s = 'a, b AND c' and t.n between 1 and 9",
			q.where_list);
	}

	@Test
	public void selectItemsTablesAndAliases() {
		// DISTINCT is not kept as an item, and a comma inside quotes or parentheses does not
		// split. "emp e" and "dept AS d" both give name, column delimiter, alias, while a table
		// without an alias is its name alone.
		RPTSQL q = parsed("SELECT DISTINCT e.ename, decode(e.job, 'A,B', 1) j FROM emp e, dept AS d, bonus");
		assertEquals("e.ename" + C + "decode(e.job, 'A,B', 1) j", q.column_list);
		assertEquals(2, q.column_count);
		assertEquals("emp" + C + "e" + RPTGlobal.ROW_DELIM + "dept" + C + "d" + RPTGlobal.ROW_DELIM + "bonus", q.table_list);
		// A row delimiter is appended so the last table entry ends like the others before
		// splitting, and entry 0 is then read in PARSE mode.
		RPTTable t = new RPTTable((String) RPTGlobal.split(q.table_list + RPTGlobal.ROW_DELIM, RPTGlobal.ROW_DELIM).elementAt(0), RPTTable.PARSE);
		assertEquals("emp", t.getProp(RPTTable.TABLE_NAME));
		assertEquals("e", t.getProp(RPTTable.ALIAS_NAME));
	}

	@Test
	public void groupByHavingUnionOrderByAndTail() {
		RPTSQL q = parsed("select deptno, count(*) from emp group by deptno having count(*) > 3 and sum(sal) > 9"
			+ " union all select deptno, 0 from dept minus select 10, 0 from dual order by 2 desc, deptno for update nowait");
		assertEquals("deptno", q.group_by_list);
		// HAVING is split at top-level ANDs the same way WHERE is.
		assertEquals("count(*) > 3 AND" + C + "sum(sal) > 9", q.having_list);
		// Each set operation is kept with its keyword as one item, and trailing text such as FOR
		// UPDATE ends up in tail_list.
		assertEquals("union all select deptno, 0 from dept" + C + "minus select 10, 0 from dual", q.union_list);
		assertEquals("2 desc" + C + "deptno", q.order_by_list);
		assertEquals("for update nowait", q.tail_list);

		Report r = new Report();
		r.addSQL(q.sql);
		assertEquals(0, r.parse());
		// In the round trip, ORDER BY deptno becomes 1, the position of deptno in the select list,
		// while "2 desc" keeps its number.
		assertEquals("SELECT deptno, count(*) FROM emp GROUP BY deptno HAVING count(*) > 3 AND sum(sal) > 9 "
			+ " union all select deptno, 0 from dept minus select 10, 0 from dual  ORDER BY 2 DESC, 1   for update nowait",
			r.getSQL(true));
	}

	@Test
	public void statementsTheParserRejects() {
		// Codes paired by index: 101 for a statement that is not a select, 102 for a missing FROM,
		// 103 for an unclosed parenthesis and 104 for an empty select list.
		String[] bad = { "delete from emp", "select a", "select a from t where (b = 1", "select from t" };
		int[] rc = { 101, 102, 103, 104 };
		for (int i = 0; i < bad.length; i++) {
			RPTSQL q = new RPTSQL();
			q.init();
			q.sql = bad[i];
			assertEquals(bad[i], rc[i], q.parse());
		}
		Report r = new Report();
		r.addSQL("select a from t where b = 'open");
		// An unclosed quote also gives 103, here through Report.parse with an empty parameter
		// vector.
		assertEquals(103, r.parse(new Vector()));
	}
}
