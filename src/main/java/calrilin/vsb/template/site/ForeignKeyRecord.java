/*
 * Keeps, per foreign-key field name, a list of Relation pairs from old id to new id, sorted by old
 * id. add inserts a pair only if its old id is not yet present. getNewId finds a pair by binary
 * search, which is valid only because insertRelation keeps that order.
 */
package calrilin.vsb.template.site;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 每个关联字段所对应的id变化记录。
 * 如：某个wbfield.column一次导入oldid:newid的信息，按oldId排序并用二分查找加快反向查找。 
 */
public class ForeignKeyRecord
{
  /**
   * Maps a field name such as "wbnews.wbnewsid" to its sorted LinkedList of Relation.
   */
  HashMap foreignKeys; //<fieldName,LinkedList>
  
  public ForeignKeyRecord()
  {
    foreignKeys = new HashMap();
  }
  
  public Relation getNewId(String wbfield,int oldId)
  {
    LinkedList foreignKey = getForeignKeyList(wbfield);    
    return findRelation(foreignKey,oldId);
  }
  
  /**
   * Creates and stores an empty list for an unknown field, so even a lookup registers the field.
   */
  private LinkedList getForeignKeyList(String wbfield)
  {
    LinkedList foreignKey = (LinkedList)foreignKeys.get(wbfield);
    if (foreignKey == null)
    {
      foreignKey = new LinkedList();
      foreignKeys.put(wbfield,foreignKey);
    }
    return foreignKey;
  }
  
  /**
   * 记录一个oldId:newid对应
   * @param wbfield
   * @param oldId
   * @param newId
   */
  public void add(String wbfield,int oldId,int newId)
  {    
    // The first pair for an old id wins; later adds with the same old id are ignored.
    LinkedList foreignKey = getForeignKeyList(wbfield);
    if (findRelation(foreignKey,oldId) == null)
    {
      insertRelation(foreignKey,oldId,newId);
    }
  }
  
  /**
   * Binary search on old id that returns null for an empty list or a missing id.
   */
  private Relation findRelation(LinkedList foreignKey,int oldId)
  {
    if( foreignKey.size() == 0 )
      return null;
    int low = 0;
    int high = foreignKey.size() - 1;
    int mid;
    Relation midValue;
    while( low <= high )
    {
      mid = (low + high) >>> 1;

      midValue = (Relation) foreignKey.get(mid);
      if (midValue.getOldId() < oldId)
        low = mid + 1;
      else if (midValue.getOldId() > oldId)
        high = mid - 1;
      else
        return midValue; // key found
    }
    return null;
  }
  
  private void insertRelation(LinkedList foreignKey,int oldId,int newId)
  {
    int low = 0;
    int high = 0;
    int mid = -1;
    Relation lowValue,highValue,midValue;
    Relation relation = new Relation(oldId,newId);
    int times = 0;
    if( foreignKey.size() == 0 )
      foreignKey.add( relation );
    else
    {
      low = 0;
      high = foreignKey.size()-1;
      // Narrows a range until the new id fits: before the low end, after the high end, right after
      // an equal middle, or beside the middle when one step remains. For example, with old ids
      // [2,5,9] and a new 7, 7 is above 2 and below 9. The middle is 5, 7 is above it and high-mid
      // is 1, so 7 goes at index 2, giving [2,5,7,9].
      while( low <= high )
      {
        lowValue = (Relation)foreignKey.get( low );
        if( oldId <= lowValue.getOldId() )
        {
          foreignKey.add(low,relation);
          return;
        }
        highValue = (Relation)foreignKey.get( high );
        if( oldId >= highValue.getOldId() )
        {
          foreignKey.add(high+1,relation);
          return;
        }
        mid = (low + high) >>> 1;
        midValue = (Relation) foreignKey.get(mid);
        if (oldId == midValue.getOldId() )
        {
          foreignKey.add(mid+1,relation);
          return;
        }
        else if (oldId > midValue.getOldId())
        {
          if( high-mid <= 1 )
          {
            foreignKey.add(mid+1,relation);
            return;
          }
          low = mid + 1;
        }
        else
        {
          if( mid-low <= 1)
          {
            foreignKey.add(mid,relation);
            return;
          }
          high = mid - 1;
        }
        times++;
      }
    }
  }
  
  public void println(String wbfield)
  {
    LinkedList foreignKey = getForeignKeyList(wbfield);
    Relation r;
    for( int i = 0; i < foreignKey.size(); i++)
    {
      r = (Relation)foreignKey.get(i);
      System.out.print( r.getOldId()+"," );
    }
  }
  
  /**
   * Adds 10000 random old ids between 0 and 1000, then prints the stored ids, each distinct value
   * once and in ascending order.
   */
  public static void main(String[] args) {
    try
    {
      ForeignKeyRecord f = new ForeignKeyRecord();
      for(int i= 0; i < 10000; i++)
      {
        int value = (int)Math.round(Math.random()*1000);
        f.add("wbnews.wbnewsid",value,2);
      }
      f.println("wbnews.wbnewsid");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
