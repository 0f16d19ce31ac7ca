/*
 * Holds the link between a tree node and a view, with an owner and a config string. It offers
 * accessors and a copy method; viewContents has no accessor here.
 */
package calrilin.vsb.entity;

import java.util.ArrayList;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class WbTreeView extends AbstractValue {
	int wbtreeviewid;
	
	int wbtreeid;
	
	int owner;
	
	ArrayList viewContents;
	
	int wbviewid;
	
	String wbconfig;

	public boolean validate(Message error) {
		return true;
	}

	public void reset() {		
	}

	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public int getWbviewid() {
		return wbviewid;
	}

	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}

	public int getOwner() {
		return owner;
	}

	public String getWbconfig() {
		return wbconfig;
	}

	public int getWbtreeviewid() {
		return wbtreeviewid;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setWbconfig(String wbconfig) {
		this.wbconfig = wbconfig;
	}

	public void setWbtreeviewid(int wbtreeviewid) {
		this.wbtreeviewid = wbtreeviewid;
	}

	/**
	 * Copies owner, tree id, view id and config. wbtreeviewid is not set, so the copy has 0 there.
	 */
	public WbTreeView copy() {
		WbTreeView treeView= new WbTreeView();
		treeView.setOwner(this.owner);
		treeView.setWbtreeid(this.wbtreeid);
		treeView.setWbviewid(this.wbviewid);
		treeView.setWbconfig(this.wbconfig);
		return treeView;		
	}
	
}
