/*
 * Splits a text into tokens (keywords, SQL keywords, identifiers, operators, quoted literals,
 * brackets and '||') and keeps two parallel vectors: vToken with the text and vType with each type
 * id as a decimal string. scanToken fills both in one pass. The cursor methods hasMoreElements,
 * nextElement, getType and rewind then walk them through iCurrentTokenIndex, which starts at -1
 * before the first token. main reads one line from standard input and prints each token with its
 * type name.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class RPTtokenizer implements RPTMap {

        public static final int TYPE_KEYWORD          = 0;
        public static final int TYPE_IDENTIFIER       = 1;
        public static final int TYPE_OPERATOR         = 2;
        public static final int TYPE_LITERAL          = 3;
        public static final int TYPE_UNKNOWN          = 4;
        public static final int TYPE_LEFT_PARENTHESIS = 5;
        public static final int TYPE_RIGHT_PARENTHESIS= 6;
        public static final int TYPE_SQL_KEYWORD      = 7;
        public static final int TYPE_DOUBLE_PIPE      = 8;

        /**
         * vToken and vType always grow together, so entry i of vType is the type of entry i of
         * vToken.
         */
        public Vector vToken;
        public Vector vType;
        /**
         * True between an opening quote and its closing quote.
         */
        boolean bMidLiteral;
        /**
         * Index of the last token returned by nextElement; -1 before the first.
         */
        int iCurrentTokenIndex;
        /**
         * Characters gathered for the token in progress; emptied each time a token is emitted.
         */
        String sAccumulatedPreToken = "";

        /**
         * Matched after lower-casing the text, so "R_SUM" counts as a keyword.
         */
        public static String[] sKeywords = { "r_sum",
                                "r_avg","r_count","r_min","r_max" };
        /**
         * Matched after upper-casing the text, so "select" counts.
         */
        public static String[] sSQLKeywords = { "SELECT",
                                "FROM","WHERE","HAVING","DISTINCT",
                                "ORDER","GROUP","BY" };
        /**
         * Each of these characters always becomes a token of its own.
         */
        public static String[] sOperators = { "/", "*", "+", "-"  };

       /**
        * Reads one line with DataInputStream.readLine and prints each token next to its type name.
        */
       public static void main(String[] args) throws IOException {
                DataInputStream ds = new DataInputStream(System.in);
                System.out.println("Enter test string:");
                String s = ds.readLine();
                RPTtokenizer srt = new RPTtokenizer();
                System.out.println(s);
                srt.scanToken(s);
                while (srt.hasMoreElements()) {
                        System.out.println(srt.nextElement() + "                         " + srt.getTypeString(srt.getType()));
                }
        }

    /**
     * Resets both vectors and the cursor, then walks the text one character at a time. Outside a
     * literal, a space, '(', ')', an operator, a quote or '|' first emits the gathered text.
     * Brackets and operators then become tokens, "||" becomes one DOUBLE_PIPE token and a single
     * '|' is dropped. E.g. "r_sum(a)*2" gives r_sum KEYWORD, "(", a IDENTIFIER, ")", * OPERATOR, 2
     * IDENTIFIER.
     */
    public void scanToken( String s ) {
        vToken = new Vector();
        vType = new Vector();
        bMidLiteral = false;
        String sCurrentCharacter = "";
        iCurrentTokenIndex = -1;
        int iStringLength = s.length();
		for (int i=0; i<iStringLength; i++) {
            sCurrentCharacter = s.substring(i,i+1);
            // Inside a literal every character is kept. A doubled quote is kept as '' and skipped
            // past, and a single quote ends the literal, so 'it''s' is one LITERAL token with its
            // quotes. A literal still open at the end is emitted by the final step as an
            // identifier.
            if (bMidLiteral) {
                if (sCurrentCharacter.equals("'")) {
                    if ( ((iStringLength-i)>1) &&
                        ((s.substring(i+1,i+2)).equals("'")) ) {
                        // Literal encounters escape quote
                        sAccumulatedPreToken += "''";
                        i ++; // move to next character
                    } else {
                        sAccumulatedPreToken += "'";
                        processLiteral();
                        bMidLiteral = false;
                    }
                } else {
                    sAccumulatedPreToken += sCurrentCharacter;
                    continue;
                }
            } else {
                // Not Mid Literal
                if ( sCurrentCharacter.equals(" ") ) {
                    if ( sAccumulatedPreToken.length() > 0) {
                        processAccumulatedPreToken();
                    }
                    continue;
                }
                if ( sCurrentCharacter.equals("|")) {
                    if ( sAccumulatedPreToken.length() > 0) {
                        processAccumulatedPreToken();
                    }
                    // Only a pair of pipes yields a token.
                    if ( ((iStringLength-i)>1) &&
                        ((s.substring(i+1,i+2)).equals("|")) ) {
                        vToken.addElement("||");
                        addType(TYPE_DOUBLE_PIPE);
                        i ++; // move to next character
                    }
                    continue;
                }
                if ( sCurrentCharacter.equals("(")) {
                    if ( sAccumulatedPreToken.length() > 0) {
                        processAccumulatedPreToken();
                    }
                    vToken.addElement(sCurrentCharacter);
                    addType(TYPE_LEFT_PARENTHESIS);
                    continue;
                }
                if ( sCurrentCharacter.equals(")")) {
                    if ( sAccumulatedPreToken.length() > 0) {
                        processAccumulatedPreToken();
                    }
                    vToken.addElement(sCurrentCharacter);
                    addType(TYPE_RIGHT_PARENTHESIS);
                    continue;
                }
                if (isOperator(sCurrentCharacter)) {
                    if ( sAccumulatedPreToken.length() > 0) {
                        processAccumulatedPreToken();
                    }
                    vToken.addElement(sCurrentCharacter);
                    addType(TYPE_OPERATOR);
                    continue;
                }
                if ( sCurrentCharacter.equals("'")) {
                    if ( sAccumulatedPreToken.length() > 0) {
                        processAccumulatedPreToken();
                    }
                    bMidLiteral = true;
                    sAccumulatedPreToken += sCurrentCharacter;
                    continue;
                }
                sAccumulatedPreToken += sCurrentCharacter;
            }
        }
        // Handle last portion of statement
        if ( sAccumulatedPreToken.length() > 0)
            processAccumulatedPreToken();
    }
    private void addType( int iType ) {
            vType.addElement(String.valueOf(iType));
        }
    /**
     * Tests keyword, then operator, then SQL keyword, else identifier, and clears the buffer for
     * the next token.
     */
    private void processAccumulatedPreToken() {
            vToken.addElement(sAccumulatedPreToken);
            if (isKeyword(sAccumulatedPreToken))
                addType(TYPE_KEYWORD);
            else if (isOperator(sAccumulatedPreToken))
                addType(TYPE_OPERATOR);
            else if (isSQLKeyword(sAccumulatedPreToken))
                addType(TYPE_SQL_KEYWORD);
            else
                addType(TYPE_IDENTIFIER);
            sAccumulatedPreToken = "";
        }
    /**
     * The token text keeps its surrounding quotes.
     */
    private void processLiteral() {
            vToken.addElement(sAccumulatedPreToken);
            addType(TYPE_LITERAL);
            sAccumulatedPreToken = "";
        }
    public boolean isKeyword( String s ) {
            for (int i=0; i < sKeywords.length; i++) {
                    if( (s.toLowerCase()).equals(sKeywords[i]) )
                            return true;
            }
            return false;
        }
    public boolean isSQLKeyword( String s ) {
            for (int i=0; i < sSQLKeywords.length; i++) {
                    if( (s.toUpperCase()).equals(sSQLKeywords[i]) )
                            return true;
            }
            return false;
        }
    public boolean isOperator( String s ) {
            for (int i=0; i < sOperators.length; i++) {
                    if( s.equals(sOperators[i]) )
                            return true;
            }
            return false;
        }
    public int size() {
            return vToken.size();
        }
    /**
     * True while a token remains after the cursor, i.e. while the index is below size-1.
     */
    public boolean hasMoreElements() {
            if (iCurrentTokenIndex >= (vToken.size()-1)) {
                    return false;
            }
            else
                    return true;
        }
    /**
     * At the end the cursor stays put and the last token is returned again.
     */
    public String nextElement() {
            if (hasMoreElements()) {
                    iCurrentTokenIndex++;
                    return ((String)vToken.elementAt(iCurrentTokenIndex));
            }
            else
                    return ((String)vToken.elementAt(iCurrentTokenIndex));
        }
    /**
     * Before any nextElement call it reports the first token's type; after that, the current
     * token's.
     */
    public int getType() {
            if( iCurrentTokenIndex == -1)
                    return Integer.parseInt((String)vType.elementAt(0));
            else
                    return Integer.parseInt((String)vType.elementAt(iCurrentTokenIndex));
        }
    /**
     * An id with no name comes back as its number in text.
     */
    public String getTypeString(int iType) {
            String sTypeString = "";
            switch (iType) {
                    case TYPE_KEYWORD:          sTypeString = "KEYWORD";
                                                break;
                    case TYPE_IDENTIFIER:       sTypeString = "IDENTIFIER";
                                                break;
                    case TYPE_OPERATOR:         sTypeString = "OPERATOR";
                                                break;
                    case TYPE_LITERAL:          sTypeString = "LITERAL";
                                                break;
                    case TYPE_UNKNOWN:          sTypeString = "UNKNOWN";
                                                break;
                    case TYPE_LEFT_PARENTHESIS: sTypeString = "LEFT_PARENTHESIS";
                                                break;
                    case TYPE_RIGHT_PARENTHESIS: sTypeString = "RIGHT_PARENTHESIS";
                                                break;
                    case TYPE_SQL_KEYWORD:       sTypeString = "SQL_KEYWORD";
                                                break;
                    case TYPE_DOUBLE_PIPE: sTypeString = "DOUBLE_PIPE";
                                                break;
                    default:                    sTypeString = String.valueOf(iType);
            }
            return sTypeString;
        }
    /**
     * Only the cursor moves back before the first token; the token vectors stay as they are.
     */
    public void rewind() {
                iCurrentTokenIndex = -1;
        }
} // of class RPTtokenizer
