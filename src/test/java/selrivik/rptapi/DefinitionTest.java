/*
 * Builds each kind of report definition, saves it to a temporary file and loads it back through
 * DBReport.commonLoader, which is expected to return an object of the same class. roundTrip also
 * saves the loaded copy and compares the two files as text, so a property that is lost or changed
 * on load shows up even when the SQL still matches. Most tests also compare getSQL(true) before
 * and after the round trip. The rest pin down where outer joins, row limits, UNION parts and extra
 * ORDER BY terms land in the generated SQL, and how load handles a bad measure mask.
 */
package selrivik.rptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each kind of definition saved, loaded back with commonLoader and saved again. */
public class DefinitionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The definition loaded back from its saved text; the text saved again must be the same. */
	DBReport roundTrip(DBReport r) throws Exception {
		File f = tmp.newFile();
		// The test expects save to return 1 for a written file.
		assertEquals(1, r.save(f.getPath()));
		DBReport dr = new DBReport();
		// commonLoader runs on a fresh DBReport, and on failure the reason is read from that same
		// instance through getLastMsg.
		DBReport back = (DBReport) dr.commonLoader(f.getPath());
		assertNotNull(dr.getLastMsg(), back);
		assertEquals(r.getClass(), back.getClass());
		File again = tmp.newFile();
		back.save(again.getPath());
		// Comparing the two saved texts catches properties that load drops even when the SQL from
		// both copies is the same.
		assertEquals(ReportTest.text(f), ReportTest.text(again));
		return back;
	}

	static String sql(DBReport r) {
		return r.getSQL(true);
	}

	@Test
	public void reportWithUnionParameterAndOrderByOnAnUnselectedColumn() throws Exception {
		Report r = ReportTest.empDept();
		r.addUnion("SELECT 'X', 'Y', 0 FROM DUAL");
		// HIREDATE is not among the selected columns, and the SQL is expected to end with this
		// term exactly as given.
		r.addAdditionalOrderBy("EMP.HIREDATE DESC");
		String sql = sql(r);
		assertTrue(sql, sql.indexOf(" UNION SELECT 'X', 'Y', 0 FROM DUAL ") != -1);
		assertTrue(sql, sql.endsWith("EMP.HIREDATE DESC"));
		assertEquals(sql, sql(roundTrip(r)));
	}

	@Test
	public void chartWithUnionMapFileAndOrderByOnAnUnselectedColumn() throws Exception {
		Chart c = new Chart();
		c.addAxisColumn(new RPTColumn("EMP", "ENAME", 0));
		c.addMeasureColumn(new RPTColumn("EMP", "SAL", 1));
		RPTParameter p = new RPTParameter(new RPTColumn("EMP", "JOB", 0));
		// The condition text embeds the parameter's NAME property, which ties the condition to the
		// parameter added to it.
		RPTCondition cond = new RPTCondition("EMP.JOB = " + p.getProp(RPTParameter.NAME));
		cond.addParam(p);
		c.addCondition(cond);
		c.addUnion("SELECT 'X', 0 FROM DUAL");
		c.addAdditionalOrderBy("EMP.HIREDATE DESC");
		c.setProp(Chart.REP_MAPFILE, "emp.map");
		String sql = sql(c);
		// For a chart, the UNION part is expected to follow the GROUP BY that comes from the
		// summed measure.
		assertTrue(sql, sql.indexOf("GROUP BY EMP.ENAME UNION SELECT 'X', 0 FROM DUAL") != -1);
		assertTrue(sql, sql.endsWith("EMP.HIREDATE DESC"));
		DBReport back = roundTrip(c);
		assertEquals(sql, sql(back));
		assertEquals("emp.map", back.getProp(Chart.REP_MAPFILE));
	}

	@Test
	public void crosstabWithOnlyAVerticalAxis() throws Exception {
		Crosstab x = new Crosstab();
		x.addVerticalAxisColumn(new RPTColumn("EMP", "JOB", 0));
		x.addMeasureColumn("sum", new RPTColumn("EMP", "SAL", 1), "Salary", "", "", "");
		// The label is saved together with its flag as label|flag, so false comes back as All|0.
		x.setGrandTotalLabel("All", false);
		x.setProp(Crosstab.REP_DISZERO, "1");
		Crosstab back = (Crosstab) roundTrip(x);
		assertEquals(sql(x), sql(back));
		assertEquals("All|0", back.getGrandTotalLabelPropertyValue());
		assertEquals("1", back.getProp(Crosstab.REP_DISZERO));
		// With an empty heading argument, the measure's column heading is expected to be the
		// column name SAL. Measures are numbered from 1 here.
		assertEquals("SAL", back.getMeasureAt(1).getColumn().getProp(RPTColumn.COLUMN_HEADING));
	}

	static Cube cube() {
		Cube cb = new Cube();
		RPTCubeDimension place = new RPTCubeDimension("PLACE", "");
		place.addLevel(new RPTColumn("DEPT", "LOC", 0));
		place.addLevel(new RPTColumn("EMP", "JOB", 0));
		cb.addDimension(place);
		cb.addMeasureColumn("sum", new RPTColumn("EMP", "SAL", 1), "Salary", "0;0;0");
		cb.addJoin(new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"));
		// The cube has two joins, so its saved hier query has to combine them with AND.
		cb.addJoin(new RPTJoin("EMP.MGR", "=", "DEPT.MGR"));
		return cb;
	}

	@Test
	public void cubeWithUnionFooterMaxRowsAndADimensionWithAnEmptyParent() throws Exception {
		Cube cb = cube();
		cb.addUnion("SELECT 'X', 'Y', 0 FROM DUAL");
		cb.setProp(Cube.REP_FOOTER, "Cube bottom");
		cb.setProp(Cube.REP_REPMAXROW, "300");
		String sql = sql(cb);
		assertTrue(sql, sql.indexOf("DEPT.LOC UNION SELECT 'X', 'Y', 0 FROM DUAL") != -1);
		assertTrue(sql, sql.indexOf("ROWNUM <= 300") != -1);
		// save(Vector, 0) collects the definition's lines in memory, so the hier= line can be
		// found without reading a file.
		Vector saved = new Vector();
		cb.save(saved, 0);
		String hier = null;
		for (int i = 0; i < saved.size(); i++)
			if (saved.elementAt(i).toString().startsWith("hier="))
				hier = saved.elementAt(i).toString();
		// The tables are expected in the order DEPT,EMP, followed by both joins combined with AND,
		// before the GROUP BY.
		assertTrue(hier, hier.indexOf(" FROM DEPT,EMP WHERE EMP.DEPTNO = DEPT.DEPTNO AND EMP.MGR = DEPT.MGR GROUP BY") != -1);

		Cube back = (Cube) roundTrip(cb);
		assertEquals(sql, sql(back));
		assertEquals("Cube bottom", back.getProp(Cube.REP_FOOTER));
		RPTCubeDimension dim = (RPTCubeDimension) back.getDimensions().elementAt(0);
		// Both levels added to the dimension, DEPT.LOC and EMP.JOB, have to survive the reload.
		assertEquals(2, dim.getNumLevels());
		assertEquals("SAL", back.getMeasureAt(1).getColumn().getProp(RPTColumn.COLUMN_HEADING));
	}

	@Test
	public void cubeKeepsTheAddedTablesOnlyFlag() throws Exception {
		Cube cb = cube();
		cb.setProp(Cube.REP_USE_ADDED_TAB_ONLY, "1");
		assertEquals("1", cb.getProp(Cube.REP_USE_ADDED_TAB_ONLY));
		File f = tmp.newFile();
		cb.save(f.getPath());
		DBReport dr = new DBReport();
		// The added-tables-only flag is set on the loader as well; the loaded cube is expected to
		// keep it as "1".
		dr.setProp(DBReport.REP_USE_ADDED_TAB_ONLY, "1");
		assertEquals("1", ((DBReport) dr.commonLoader(f.getPath())).getProp(Cube.REP_USE_ADDED_TAB_ONLY));
	}

	/** Each kind of definition with an outer join after its plain join, then with an outer join and a row limit alone. */
	@Test
	public void outerJoinsAfterThePlainJoinOrBeforeARowLimitLeaveNoDanglingAnd() throws Exception {
		// In the first pass each definition gets a plain join and then an outer join. In the
		// second pass it gets a row limit and then an outer join, with no plain join.
		for (int limited = 0; limited < 2; limited++) {
			Report r = new Report();
			r.addColumn(new RPTColumn("EMP", "ENAME", 0));
			r.addColumn(new RPTColumn("DEPT", "DNAME", 0));
			Chart c = new Chart();
			c.addAxisColumn(new RPTColumn("DEPT", "DNAME", 0));
			c.addMeasureColumn(new RPTColumn("EMP", "SAL", 1));
			Crosstab x = new Crosstab();
			x.addVerticalAxisColumn(new RPTColumn("DEPT", "DNAME", 0));
			x.addMeasureColumn("sum", new RPTColumn("EMP", "SAL", 1), "Salary", "", "", "");
			Cube cb = new Cube();
			RPTCubeDimension place = new RPTCubeDimension("PLACE", "");
			place.addLevel(new RPTColumn("DEPT", "LOC", 0));
			cb.addDimension(place);
			cb.addMeasureColumn("sum", new RPTColumn("EMP", "SAL", 1), "Salary", "0;0;0");
			DBReport[] kinds = { r, c, x, cb };
			// Each definition kind has its own max-row property constant, listed in the same order
			// as kinds.
			int[] maxrow = { Report.REP_REPMAXROW, Chart.REP_REPMAXROW, Crosstab.REP_REPMAXROW, Cube.REP_REPMAXROW };
			for (int i = 0; i < kinds.length; i++) {
				if (limited == 0)
					kinds[i].addJoin(new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"));
				else
					kinds[i].setProp(maxrow[i], "100");
				kinds[i].addJoin(new RPTJoin("EMP LEFT OUTER JOIN BONUS ON EMP.ENAME = BONUS.ENAME"));
				String sql = sql(kinds[i]);
				// The patterns allow only spaces after the plain join or after ROWNUM <= 100,
				// followed by an optional GROUP BY. So an AND left behind by the outer join fails
				// the test.
				assertTrue(sql, limited == 0 ? sql.matches(".* WHERE EMP.DEPTNO = DEPT.DEPTNO +(GROUP BY .*)?")
					: sql.matches(".* WHERE +ROWNUM <= 100( GROUP BY .*)?"));
			}
		}
	}

	@Test
	public void crosstabWithAnUnknownMeasureMaskLoadsWithoutAFormat() throws Exception {
		Crosstab x = new Crosstab();
		x.addVerticalAxisColumn(new RPTColumn("EMP", "JOB", 0));
		x.addMeasureColumn("sum", new RPTColumn("EMP", "SAL", 1), "Salary", "", "", "");
		File f = tmp.newFile();
		x.save(f.getPath());
		// Replaces the mask saved with the measure by one the load is not expected to accept, then
		// writes the file back.
		String text = ReportTest.text(f).replace("loadmeasfmt=sum(EMP.SAL);9999;", "loadmeasfmt=sum(EMP.SAL);9.9.9;");
		java.nio.file.Files.write(f.toPath(), text.getBytes("US-ASCII"));
		DBReport dr = new DBReport();
		Crosstab back = (Crosstab) dr.commonLoader(f.getPath());
		assertNotNull(dr.getLastMsg(), back);
		// Loading is expected to succeed and keep the single measure despite the unusable mask.
		assertEquals(1, back.getNumMeasures());
	}

	@Test
	public void comboAndFrameReports() throws Exception {
		ComboReport combo = new ComboReport();
		combo.addTemplate(0, "two.html");
		combo.addReport(0, "emp.rpt");
		combo.addReport(1, "emp.cht");
		ComboReport cback = (ComboReport) roundTrip(combo);
		// The report lists are compared as returned by getReportList, so both their order and
		// their content have to match.
		assertEquals(combo.getReportList(), cback.getReportList());

		FrameReport frame = new FrameReport();
		frame.addReport("emp.rpt");
		frame.addImageChart("emp.gif");
		FrameReport fback = (FrameReport) roundTrip(frame);
		// A frame's list is expected to hold both the report file and the image chart after the
		// reload.
		assertEquals(frame.getReportList(), fback.getReportList());
	}
}
