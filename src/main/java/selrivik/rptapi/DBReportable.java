package selrivik.rptapi;

/**
	Reportable interface. 
*/
public interface DBReportable  {

}
