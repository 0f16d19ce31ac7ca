/*
 * A named column of cells, kept in a Vector by position. The addCell overloads append to the end,
 * wrapping a string, int or SQL date in a Cell.
 */
package calrilin.core.mvc.vsb;

import java.util.Vector;

/**
 * 数据表的一列
 */
public class Team {

  private String name; 
  private Vector cells; //vector's index <=> cell's position

  public Team(String name){
    this.name = name;
    cells = new Vector();
  }

  public String getName(){
    return name;
  }
  
  public int size(){
    return cells.size();
  }

  /**
   * An index below zero or at or past the size returns null instead of throwing.
   */
  public Cell getCell(int index){
    if(index>=0&&index<cells.size()){
      Cell cell = (Cell)(cells.elementAt(index));
      return cell;
    }else{
      return null;
    }
  }

  public void addCell(Cell cell){
    cells.addElement(cell);
  }
  
  /**
   * Unlike addCell, this only replaces an existing position; an index outside 0..size-1 throws
   * from Vector.
   */
  public void putCell(Cell cell,int index){
    cells.setElementAt(cell,index);
  }

  /**
   * remove all cells from this team
   */
  public void destroy(){
    cells.removeAllElements();
  }

  public void addCell(String cellValue){
    Cell cell = new Cell(cellValue);
    this.addCell(cell);
  }
  
  public void addCell(int cellValue){
    Cell cell = new Cell(cellValue);
    this.addCell(cell);
  }

  public void addCell(java.sql.Date cellValue){
    Cell cell = new Cell(cellValue);
    this.addCell(cell);
  }

}
