/*
 * Caches, per owner, the IP rules loaded from Ipdao and decides whether a client address may pass
 * the rule with a given id. getInstance builds and stores an instance on first use, and refresh
 * drops it so that the next getInstance reloads the rules. checkIp looks the rule up by id and
 * tests the address against the rule's IP entries with matchIp, and getIpSelect renders the rules
 * as an HTML select.
 */
package calrilin.vsb.ip;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import calrilin.core.StringUtil;
import calrilin.vsb.entity.Wbiplimit;
import calrilin.vsb.entity.Wbiprule;
import calrilin.vsb.ip.dao.Ipdao;
import calrilin.vsb.sys.VsbResources;

public class IpLimit {

	static HashMap instanceMap = new HashMap(); //saving instances.
	String allowip = VsbResources.getString("force.allow.ip", "127.0.0.1");
	/**
	 * Maps rule id to IpRule; the TreeMap keeps the ids ascending, which sets the option order in
	 * getIpSelect.
	 */
	SortedMap ruleMap = new TreeMap();
	String owner = "";

	/**
	 * private constructor
	 */
	private IpLimit(String owner) {
		this.owner = owner;
		List list = Ipdao.getIpruleList(owner);
		for (int i = 0; i < list.size(); i++) {
			Wbiprule r = (Wbiprule) list.get(i);
			IpRule rule = new IpRule(r);
			ruleMap.put(new Integer(r.getWbipruleid()), rule);
		}
	}

	public static synchronized IpLimit getInstance(String owner) {
		IpLimit limit = (IpLimit) instanceMap.get(owner);
		if (limit == null) {
			limit = new IpLimit(owner);
			instanceMap.put(owner, limit);
		}
		return limit;
	}

	public static void refresh(String owner) {
		instanceMap.remove(owner);
	}

	public boolean checkIp(String ip, int wbtype) {
		// Type 0 is the "any IP" choice offered by getIpSelect, and the force.allow.ip address
		// passes every rule; an id with no loaded rule also passes.
		if(wbtype==0||ip.equals(allowip)){
			return true;
		}
		IpRule rule = (IpRule) ruleMap.get(new Integer(wbtype));
		if (rule == null) {
			return true;
		} else {
			return matchIp(ip, rule.getIplimitlist());
		}
	}

	/**
	 * 逐段比对客户端IP与规则中的IP或IP段，"*" 匹配任意段
	 */
	private boolean matchIp(String clientip, List list) {
		boolean isMatch = false;
		String iprulestr = null;
		String iprulestart = null;
		String ipruleend = null;
		String clientiptemp = null;
		for (int i = 0; i < list.size(); i++) {
			Wbiplimit iplimit = (Wbiplimit) list.get(i);
			iprulestr = iplimit.getWbip();			
			if (iprulestr.indexOf("-") != -1) {
				iprulestart = iprulestr.substring(0, iprulestr.indexOf("-"))+ ".";
				ipruleend = iprulestr.substring((iprulestr.indexOf("-")+1), iprulestr.length()) + ".";
				clientiptemp = clientip + ".";				
				isMatch = true;
				int indexs1 = 0, indexs2 = 0, indexc = 0;
				while (((indexs1 = iprulestart.indexOf(".")) != -1)
						&& ((indexs2 = ipruleend.indexOf(".")) != -1)) {			
					indexc = clientiptemp.indexOf(".");
					// A client with fewer segments than the rule, or with a non-numeric segment,
					// fails this entry, and the loop moves on to the next entry.
					if (indexc == -1 || parseSegment(clientiptemp.substring(0, indexc)) < 0) {
						isMatch = false;
						break;
					}
					String siptemp1 = iprulestart.substring(0, indexs1);
					String siptemp2 = ipruleend.substring(0, indexs2);
					String cips = clientiptemp.substring(0, indexc);					
					iprulestart = iprulestart.substring(indexs1 + 1);
					ipruleend = ipruleend.substring(indexs2 + 1);
					clientiptemp = clientiptemp.substring(indexc + 1);
					if (siptemp1.equals("*") || siptemp2.equals("*")) {
						continue;
					} else {
						int cipm = Integer.parseInt(cips);						
						// The mask keeps only the low eight bits of each rule segment, so 256
						// compares as 0.
						int sipm1 = Integer.parseInt(siptemp1) & 0xff;
						int sipm2 = Integer.parseInt(siptemp2) & 0xff;
						if (cipm < sipm1 || cipm > sipm2) {
							isMatch = false;
							break;
						}
					}
				}
				if (isMatch) {
					return true;
				}
			} else {
				iprulestart = iprulestr + ".";
				clientiptemp = clientip + ".";
				isMatch = true;
				int indexs = 0, indexc = 0;
				while ((indexs = iprulestart.indexOf(".")) != -1) {					
					indexc = clientiptemp.indexOf(".");

					if (indexc == -1 || parseSegment(clientiptemp.substring(0, indexc)) < 0) {
						isMatch = false;
						break;
					}
					String siptemp1 = iprulestart.substring(0, indexs);
					String cips = clientiptemp.substring(0, indexc);
					iprulestart = iprulestart.substring(indexs + 1);
					clientiptemp = clientiptemp.substring(indexc + 1);
					if (siptemp1.equals("*")) {
						continue;
					} else {
						int cipm = Integer.parseInt(cips);
						int sipm = Integer.parseInt(siptemp1) & 0xff;				
						if (cipm != sipm) {
							isMatch = false;
							break;
						}
					}
				}
				if (isMatch) {
					return true;
				}
			}
		}
		return false;
	}

	private static int parseSegment(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getIpSelect(String onchange, int focuse, String classStyle) {
		StringBuffer sb = new StringBuffer();
		sb.append("<select name='wbtype' class='" + classStyle + "' onchange='"+ onchange + "'>");
		sb.append("<option value='0'>任意IP</option>");
		IpRule rules[] = (IpRule[]) ruleMap.values().toArray(new IpRule[0]);
		for (int i = 0; i < rules.length; i++) {
			Wbiprule ip = rules[i].getWbiprule();
			sb.append("<option value='" + ip.getWbipruleid() + "' ").append(
					(focuse == ip.getWbipruleid()) ? "selected>" : ">").append(
					StringUtil.escapeForValue(ip.getWbrulename())).append("</option>");
		}
		sb.append("</select>");
		return sb.toString();
	}

	/**
	 * Expects focuse to be an id that is present in ruleMap.
	 */
	public String getIpRuleName(int focuse) {
		IpRule rule = (IpRule) ruleMap.get(new Integer(focuse));
		return rule.getWbiprule().getWbrulename();
	}

	public static void main(String[] arg) {
	}

}
