package selrivik.rptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ToolsTest {
	@Test
	public void messagesForKnownAndUnknownCodes() {
		assertEquals("Error: API: 22 : begin infosrv session failed.", RPTMsg.getMsg(22));
		assertEquals("Error: API: 999 : no such message.", RPTMsg.getMsg(999));
	}

	@Test
	public void tokenizerSplitsKeywordsOperatorsAndQuotedLiterals() {
		RPTtokenizer t = new RPTtokenizer();
		t.scanToken("r_sum(EMP.SAL) * 'it''s'");
		String[] tokens = { "r_sum", "(", "EMP.SAL", ")", "*", "'it''s'" };
		String[] types = { "KEYWORD", "LEFT_PARENTHESIS", "IDENTIFIER", "RIGHT_PARENTHESIS", "OPERATOR", "LITERAL" };
		for (int i = 0; i < tokens.length; i++) {
			assertEquals(tokens[i], t.nextElement());
			assertEquals(types[i], t.getTypeString(t.getType()));
		}
		assertFalse(t.hasMoreElements());
	}
}
