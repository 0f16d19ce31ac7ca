/*
 * Orders a vector of BaseFile items by splitting it into files and folders, selection-sorting each
 * part by a key, and joining the two parts. sort runs split, sortFile, sortFolder and merge in
 * that order. split appends to the instance's own lists, so a second sort call on the same
 * instance would mix both inputs.
 */
package calrilin.vsb.site.file;

import java.util.Vector;

public class FileSort
{
  /**
   * Key passed to BaseFile.get for comparisons, with size handled separately. Both key and order
   * must be set before sort, since a null value throws once two items are compared.
   */
  protected String m_sortKey;
  protected String m_sortOrder;
  protected Vector m_files = new Vector();
  protected Vector m_folders = new Vector();

  public final static String SORT_ASCEND = "ascend";
  public final static String SORT_DESCEND = "descend";

  public void setSortKey(String sortKey)
  {
    m_sortKey = sortKey;
  }

  public void setSortOrder(String sortOrder)
  {
    m_sortOrder = sortOrder;
  }

  public void split(Vector fileList)
  {
    for(int i=0;i<fileList.size();i++)
    {
      BaseFile file = (BaseFile)fileList.get(i);
      if( file.isFolder() )
      {
        m_folders.add( file );
      }
      else
      {
        m_files.add( file );
      }
    }
  }

  public void sortFile()
  {
    // Selection sort: temp tracks the smallest item seen so far (the largest when descending), and
    // at most one swap happens per position.
    for( int i=0; i< m_files.size()-1;i++ )
    {
      int temp = i;
      for(int j=i+1;j<m_files.size();j++)
      {
        BaseFile file1 = (BaseFile)m_files.get(temp);
        BaseFile file2 = (BaseFile)m_files.get(j);
        if( m_sortOrder.equalsIgnoreCase(SORT_ASCEND) )
        {
          // Size texts are compared by length first and then lexicographically. For digit strings
          // with the same suffix, 900KB therefore sorts before 1200KB, although plain string order
          // would put it after.
          if( m_sortKey.equals("size") )
          {
            if( file1.getSize().length()>file2.getSize().length() )
            {
              temp = j;
            }
            if( file1.getSize().length()==file2.getSize().length() )
            {
              if( file1.getSize().compareTo(file2.getSize()) > 0 )
              {
                temp = j;
              }
            }
          }
          else
          {
            // Other keys use plain String.compareTo, which is case-sensitive.
            if( file1.get(m_sortKey).compareTo(file2.get(m_sortKey)) > 0 )
            {
              temp = j;
            }
          }
        }
        else
        {
          if( m_sortKey.equals("size") )
          {
            if( file1.getSize().length()<file2.getSize().length() )
            {
              temp = j;
            }
            if( file1.getSize().length()==file2.getSize().length() )
            {
              if( file1.getSize().compareTo(file2.getSize()) < 0 )
              {
                temp = j;
              }
            }
          }
          else
          {
            if( file1.get(m_sortKey).compareTo(file2.get(m_sortKey)) < 0 )
            {
              temp = j;
            }
          }
        }
      }
      if( temp !=i )
      {
        Object file1 = m_files.get(i);
        Object file2 = m_files.get(temp);
        m_files.setElementAt(file2,i);
        m_files.setElementAt(file1,temp);
      }
    }
  }

  public void sortFolder()
  {
    // Folders sort by name when the key is type or size. This changes m_sortKey for the whole
    // instance, which leaves files unaffected only because sort calls sortFile before sortFolder.
    if( m_sortKey.equalsIgnoreCase("type") || m_sortKey.equalsIgnoreCase("size") )
    {
      m_sortKey = "name";
    }
    for( int i=0; i< m_folders.size()-1;i++ )
    {
      int temp = i;
      for(int j=i+1;j<m_folders.size();j++)
      {
        BaseFile file1 = (BaseFile)m_folders.get(temp);
        BaseFile file2 = (BaseFile)m_folders.get(j);
        if( m_sortOrder.equalsIgnoreCase(SORT_ASCEND) )
        {
          if( file1.get(m_sortKey).compareTo(file2.get(m_sortKey)) > 0 )
          {
            temp = j;
          }
        }
        else
        {
          if( file1.get(m_sortKey).compareTo(file2.get(m_sortKey)) < 0 )
          {
            temp = j;
          }
        }
      }
      if( temp !=i )
      {
        Object file1 = m_folders.get(i);
        Object file2 = m_folders.get(temp);
        m_folders.setElementAt(file2,i);
        m_folders.setElementAt(file1,temp);
      }
    }
  }

  public Vector merge()
  {
    Vector temp = new Vector();
    // Ascending order puts all folders before the files, and any other order puts the files first.
    if( m_sortOrder.equals(SORT_ASCEND) )
    {
      for(int i=0;i<m_folders.size();i++)
      {
        temp.add(m_folders.get(i));
      }
      for(int i=0;i<m_files.size();i++)
      {
        temp.add(m_files.get(i));
      }
    }
    else
    {
      for(int i=0;i<m_files.size();i++)
      {
        temp.add(m_files.get(i));
      }
      for(int i=0;i<m_folders.size();i++)
      {
        temp.add(m_folders.get(i));
      }
    }
    return temp;
  }

  public Vector sort(Vector fileList)
  {
    split(fileList);
    sortFile();
    sortFolder();
    return merge();
  }

}
