/*
 * Keeps the RPTColumn levels of one named cube dimension in insertion order, together with a
 * parent heading and a sort order that defaults to 0.
 */
package selrivik.rptapi;

import java.util.Vector;

public class RPTCubeDimension
{
	private String name;
	private String parentHeading;
	private int order;
	private Vector vCubeLevels;
	private int iNumLevels;

  public RPTCubeDimension(String name, String parentHeading, int order)
  {
	this.name = name;
	this.parentHeading = parentHeading;
	this.order = order;
	this.vCubeLevels = new Vector();
	this.iNumLevels = 0;
  }

  public RPTCubeDimension(String name, String parentHeading)
  {
	this(name, parentHeading, 0);
  }
  
	public String getName()
	{
		return this.name;
	}

	public void setName(String s)
	{
		this.name = s;
	}

 	public String getParentHeading()
    {
         return this.parentHeading;
	}
    
	public void setParentHeading(String s)
	{
		this.parentHeading = s;
	}

 	public int getOrder()
    {
         return this.order;
	}

	public void setOrder(int i)
	{
		this.order = i;
	}
  
	public void addLevel(RPTColumn column)
	{
        if (column == null) return;
		// The count matches the vector size, since null is rejected before either changes.
		this.iNumLevels++;
		this.vCubeLevels.addElement(column);
	}

	public int getNumLevels()
	{
		return this.iNumLevels;
	}

	public RPTColumn getLevelAt(int iLevelOrder)   // iLevelOrder is 1 based!!!
	{
		// Levels are numbered from 1, so getLevelAt(1) returns the first level added; 0, negatives
		// or values past the count give null.
		if ( (iLevelOrder <= 0) || (iLevelOrder > this.iNumLevels) ) return null;
			return (RPTColumn)this.vCubeLevels.elementAt(iLevelOrder-1);
	}
}
