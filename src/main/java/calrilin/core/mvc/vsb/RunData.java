package calrilin.core.mvc.vsb;

/**
 * A double deck map:
 * one deck has many teams,having a given name respectively
 * one team has many cells
 * so map's key is associated with the team's name
 * vector's index is associated with cell's position
 */
public class RunData extends java.util.HashMap {
   
  /**
   * Returns null if the team is missing or the index is out of range.
   */
  public Cell getCell(String teamName,int index){
    Team team = (Team)(get(teamName));
    if(team==null) return null;
    return team.getCell(index);
  }

  public Cell getCell(String teamName){
    return getCell(teamName,0);
  }
  
  public String getValue(String teamName,int index){
    Cell cell = getCell(teamName,index);
    if(cell==null) return null;
    else return cell.asString();
  }
  
  /**
   * Same as getValue(teamName, 0).
   */
  public String getValue(String teamName){
    Cell cell = getCell(teamName,0);
    if(cell==null) return null;
    else return cell.asString();
  }

}
