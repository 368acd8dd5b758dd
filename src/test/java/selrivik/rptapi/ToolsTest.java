/*
 * Checks small helpers: message text by code, tokenizing of an expression, colour parsing and
 * cutting a trailing alias.
 */
package selrivik.rptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class ToolsTest {
	@Test
	public void messagesForKnownAndUnknownCodes() {
		assertEquals("Error: API: 22 : begin infosrv session failed.", RPTMsg.getMsg(22));
		// An unknown code still gets a formatted message that carries its number.
		assertEquals("Error: API: 999 : no such message.", RPTMsg.getMsg(999));
	}

	@Test
	public void tokenizerSplitsKeywordsOperatorsAndQuotedLiterals() {
		RPTtokenizer t = new RPTtokenizer();
		// The doubled quote inside 'it''s' stays part of one LITERAL token, and r_sum is typed as
		// a KEYWORD.
		t.scanToken("r_sum(EMP.SAL) * 'it''s'");
		String[] tokens = { "r_sum", "(", "EMP.SAL", ")", "*", "'it''s'" };
		String[] types = { "KEYWORD", "LEFT_PARENTHESIS", "IDENTIFIER", "RIGHT_PARENTHESIS", "OPERATOR", "LITERAL" };
		for (int i = 0; i < tokens.length; i++) {
			assertEquals(tokens[i], t.nextElement());
			assertEquals(types[i], t.getTypeString(t.getType()));
		}
		assertFalse(t.hasMoreElements());
	}

	@Test
	public void coloursByNameHexWithOrWithoutAMarkAndNotHex() {
		assertEquals(new Color(0, 0, 255), RPTGlobal.getColor("Blue"));
		assertEquals(new Color(0x12, 0xab, 0xff), RPTGlobal.getColor("12ABFF"));
		assertEquals(new Color(0x12, 0xab, 0xff), RPTGlobal.getColor("#12abff"));
		// A colour name is matched whatever its case, and hex works with or without # in either
		// case. A name not known gives null.
		assertNull(RPTGlobal.getColor("Purple"));
	}

	@Test
	public void aliasIsCutAtTheLastSpaceOutsideQuotes() {
		// The cut falls after the last space outside quotes, and that space is kept. With no such
		// space the text comes back unchanged.
		assertEquals("EMP.SAL ", DBReport.trimAlias("EMP.SAL PAY"));
		assertEquals("EMP.DEPTNO 'a b' ", DBReport.trimAlias("EMP.DEPTNO 'a b' X"));
		assertEquals("'a b'", DBReport.trimAlias("'a b'"));
	}
}
