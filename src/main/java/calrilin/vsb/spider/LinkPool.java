/*
 * Keeps URLs met during a task in insertion order with a used flag. addLink skips a URL already
 * present, ignoring case; getNextLink returns the first unused URL and marks it used, giving null
 * once all are used. getFixLink returns the first URL added, used or not, or null when empty.
 */
package calrilin.vsb.spider;

import java.util.ArrayList;

/**
 * 该类的功能是把任务执行过程中遇到的链接保存起来，并记录好此链接是否被使用（取到内容）
 * 
 */
public class LinkPool {
    public static final int USED = 1;
    public static final int NOUSED = 0;

	ArrayList links=null;

    public class Link {
        int used = 0;
        String url = null;

        public Link(int used,String url) {
            this.used = used;
            this.url = url;
        }

        public int getUsed() {
            return this.used;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUsed(int used) {
            this.used =used;
        }
    }
    
    public LinkPool(){
    	links=new ArrayList();
    }
	
/**
 * 向列表中增加链接
 */
	public void addLink(String url){
		addLink(url, NOUSED);
	}
	
/**
 * Duplicate check is a linear, case-insensitive scan, so "A.html" after "a.html" is dropped and
 * the first entry's flag stays.
 */
public void addLink(String url, int ifUsed) {
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link) links.get(i);

            if (link.getUrl().equalsIgnoreCase(url)) {
            	//如果链接已经存在，则直接退出
                return;
            }
        }

		//添加链接并设置链接的属性
        Link link = new Link(ifUsed, url);
        links.add(link);
    }
	
/**
 * 得到第一个链接
 */
	public String getFixLink(){
		if((links != null) && (links.size()>0)){
			Link link = (Link)links.get(0);
			return link.getUrl();
		}else{
			return null;
		}
	}
	
/**
 * 取得下一个还没有被处理的URL
 */
	public String getNextLink(){
		for(int i=0; i<links.size(); i++){
			Link link = (Link)links.get(i);
			if(link.getUsed() == LinkPool.NOUSED){
				link.setUsed(LinkPool.USED);
				return link.getUrl();	
			}
		}
		return null;		
	}	
}
