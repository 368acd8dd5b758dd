/*
 * Checks a Report built by empDept in three ways: its exact SQL text and that a saved copy loads
 * back through commonLoader as a Report with the same SQL, that a report formula is saved in its
 * rewritten form, and that addSchema prints the saved definition with schema-qualified tables and
 * joins.
 */
package selrivik.rptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** EMP and DEPT joined, a parameter on DNAME, a break on DNAME with a sum, ENAME descending. */
	static Report empDept() {
		Report r = new Report();
		RPTColumn dname = new RPTColumn("DEPT", "DNAME", 0);
		RPTColumn ename = new RPTColumn("EMP", "ENAME", 0);
		RPTColumn sal = new RPTColumn("EMP", "SAL", 1);
		r.addColumn(dname);
		r.addColumn(ename);
		r.addColumn(sal);
		r.addJoin(new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"));
		RPTParameter p = new RPTParameter(dname);
		RPTCondition c = new RPTCondition("DEPT.DNAME = " + p.getProp(RPTParameter.NAME));
		c.addParam(p);
		r.addCondition(c);
		r.addBreak(1, dname);
		r.addBreakSummary(1, "r_sum", sal, "Total");
		// ENAME is the second selected column, and the expected SQL ends with ORDER BY 1 , 2 DESC:
		// 1 is DNAME, the break column, and 2 DESC is ENAME.
		ename.setProp(RPTColumn.COLUMN_ORDER_BY, 1);
		r.orderColumn(ename);
		return r;
	}

	static String text(File f) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "US-ASCII");
	}

	@Test
	public void savedReportLoadsBackWithTheSameSQL() throws Exception {
		Report r = empDept();
		String sql = r.getSQL(true);
		assertEquals("SELECT DEPT.DNAME, EMP.ENAME, EMP.SAL FROM DEPT, EMP WHERE EMP.DEPTNO = DEPT.DEPTNO"
			+ " AND  DEPT.DNAME = &DNAME  ORDER BY 1 , 2 DESC", sql);
		File f = tmp.newFile("emp.rpt");
		assertEquals(1, r.save(f.getPath()));

		DBReport back = (DBReport) new DBReport().commonLoader(f.getPath());
		assertTrue(back instanceof Report);
		assertEquals(sql, back.getSQL(true));
		assertTrue(text(f).indexOf("param=&DNAME;") != -1);
	}

	@Test
	public void reportFormulaOnAColumnOfTheReportIsSaved() throws Exception {
		Report r = empDept();
		// The formula names r_sum(EMP.SAL). SAL is the third selected column, and the saved text
		// is expected to show it as r_sum3*2.
		assertEquals(1, r.addReportFormula("r_sum(EMP.SAL)*2", new RPTColumn("EMP", "SAL", 1), "Double"));
		File f = tmp.newFile("formula.rpt");
		r.save(f.getPath());
		String saved = text(f);
		assertTrue(saved, saved.indexOf("r_formula=r_sum3*2") != -1);
		// The formula's label Double is saved after the break summary's label Total.
		assertTrue(saved, saved.indexOf("slabel=Total;Double;") != -1);
	}

	@Test
	public void addSchemaPrintsTheDefinitionWithQualifiedTables() throws Exception {
		File f = tmp.newFile("schema.rpt");
		empDept().save(f.getPath());
		// The second argument lists the qualified table names, each ended by #. The printed
		// definition is expected to use these names in fromtab, alljoin and param.
		String printed = Console.run("", () -> addSchema.main(new String[] { f.getPath(), "SCOTT.EMP#SCOTT.DEPT#" }));
		assertTrue(printed, printed.indexOf("fromtab=SCOTT.DEPT;SCOTT.EMP;") != -1);
		assertTrue(printed, printed.indexOf("alljoin=SCOTT.EMP.DEPTNO = SCOTT.DEPT.DEPTNO;") != -1);
		assertTrue(printed, printed.indexOf("param=&DNAME;DNAME;VARCHAR2;SCOTT.DEPT.DNAME;") != -1);
	}
}
