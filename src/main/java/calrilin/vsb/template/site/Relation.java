/*
 * Holds one old id and the new id it was restored as; ForeignKeyRecord keeps these in lists
 * ordered by old id.
 */
package calrilin.vsb.template.site;

/**
 * oldId -> newId
 */
public class Relation
{
  private int oldId;
  private int newId;

  public Relation(int oldId,int newId)
  {
    this.oldId = oldId;
    this.newId = newId;
  }
  
  public void setOldId(int oldId)
  {
    this.oldId = oldId;
  }
  
  public void setNewId(int newId)
  {
    this.newId = newId;
  }
  
  public int getOldId()
  {
    return oldId;
  }
  
  public int getNewId()
  {
    return newId;
  }  
}
