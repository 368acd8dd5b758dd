package selrivik.rptapi;

import java.util.Vector;

/**
 * Loads a saved report (.rpt/.par) or chart (.cht/.car), adds the given
 * schemas to its tables and saves it again.<br>
 * java selrivik.rptapi.addSchema x.rpt SCOTT.EMP#SCOTT.DEPT#
 */
public class addSchema {
    public static void main(String args[]) {
        DBReport report=null;
        if (args.length != 2) {
            System.out.println("Error: not enough arguments: "+args.length);
            System.out.println("Usage: java selrivik.rptapi.addSchema x.rpt SCOTT.EMP#SCOTT.DEPT#");
            return;
        }
        if (args[0].endsWith(".rpt") || args[0].endsWith(".par")) report = new Report();
        else if (args[0].endsWith(".cht") || args[0].endsWith(".car")) report = new Chart();
        else return;
        report.load(args[0]);
    	String delimiter="#";
    	// Appending "#" makes sure the last entry is split even without a trailing "#".
    	Vector v = RPTGlobal.split( args[1] + delimiter,  delimiter  );
        int lastPeriod;
        for (int i=0; i<v.size(); i++) {
            String s=(String) v.elementAt(i);
            // Splits on the last period, so "SCOTT.EMP" gives schema "SCOTT" and table "EMP";
            // entries without a period are skipped.
            lastPeriod=s.lastIndexOf(".");
            if (lastPeriod!=-1) report.addSchema(s.substring(0, lastPeriod), s.substring(lastPeriod+1, s.length()));
        }
        report.save();
    }
}
