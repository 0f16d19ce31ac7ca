/*
 * Manages a per-owner tree of shared folders and documents, resolving the owner's database name
 * once and passing it to every FileShareDao and OtherDao call. Folder create and edit is a
 * two-step flow: initReq or initupReq fills currentValue from a parameter map, validate checks it
 * and sets errCode, and saveSort or updateSort persists it. Cut and paste share the session
 * attribute "fileshare_cut" across requests, and paste stores the client address so pasteCutItems
 * can log it. Deletion, breadcrumbs and tree paths recurse or loop over parent/child links from
 * the DAO, with FSPermissionManage handling permission checks and cleanup.
 */
package calrilin.vsb.fileshare.manage;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.User;
import calrilin.vsb.fileshare.dao.FileShareDao;
import calrilin.vsb.fileshare.dao.OtherDao;
import calrilin.vsb.fileshare.util.FileSharePath;
import calrilin.vsb.fileshare.value.Wbfileshare;
import calrilin.vsb.fileshare.value.Wbfileshareowner;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.util.HashMapUtil;

public class FileShareManage
{
    private String owner = null;
    private String dbName = null;
    /**
     * Holds the folder being built or edited between initReq/initupReq and validate/save, so one
     * instance serves one edit at a time.
     */
    private Wbfileshare currentValue = null;
    /**
     * Set only by validate when it fails and read back through getErrCode.
     */
    private String errCode = null;
    private int currentPositionSize = 150;
    private FileSharePath fileSharePath = null;
    /**
     * Written by paste before pasteCutItems runs, so the per-item log entries carry the address of
     * the request that triggered the paste.
     */
    private String remoteAddr = null;
    FSPermissionManage fspm = null;

    public FileShareManage(String owner)
    {
        this.owner = owner;
        // All DAO calls below use this database name and the owner string, so one instance never
        // touches another owner's data.
        dbName = Firm.getInstance().getDbName(owner);
        fileSharePath = new FileSharePath(this.owner);
        fspm = FSPermissionManage.getInstance(owner);
    }

    /*
     * 根据文档编号得到文档用户ID
     */
    public String getUserIdByfileshareid(String wbfileshareid)
    {
        return OtherDao.getUserIdByfileshareid(dbName, wbfileshareid);
    }

    /*
     * 更新下载次数+1
     */
    public boolean updateDLSize(String wbdocumentid)
    {
        return FileShareDao.updateDLSize(dbName, wbdocumentid);
    }

    /*
     * 获取真实姓名
     */
    public String getUserAccountNameByUserId(String userid)
    {
    	
        // Empty, null or "0" user ids give an empty string; any other value must parse as a long
        // or Long.parseLong throws NumberFormatException.
        if (userid == null || userid.equals("") || userid.equals("0")) {
			return "";
		}
        User user = VsbGlobals.usermanager.getUser(Long.parseLong(userid));
        if (user == null) {
			return "";
		}
        // The user name is escaped for use inside the title attribute, while the account is the
        // visible span text.
        return "<span title='" + StringUtil.escapeForValue(user.getUserName()) + "'>" + user.getAccount() + "</span>";
    }

    /*
     * 获取真实姓名
     */
    public String getUserAccountNameByUserId2(String userid)
    {
        if (userid == null || userid.equals("") || userid.equals("0")) {
			return "";
		}
        User user = VsbGlobals.usermanager.getUser(Long.parseLong(userid));
        if (user == null) {
			return "";
		}
        // Produces "account(name)" with the name HTML-escaped, as plain text instead of the
        // tooltip markup above.
        return user.getAccount() + "(" + StringUtil.escapeHTMLTags(user.getUserName()) + ")";
    }

    /*
     * 统计子节点数量
     */
    public String getSonCounts(String fid)
    {
        // The three count variants differ only in the last argument: "-1" here, "1" for documents
        // and "0" for folders, matching the type codes used by getSons below.
        return FileShareDao.getSonCounts(dbName, this.owner, "-1", fid, "-1");
    }

    public String getDocumentSonCounts(String fid)
    {
        return FileShareDao.getSonCounts(dbName, this.owner, "-1", fid, "1");
    }

    public String getSortSonCounts(String fid)
    {
        return FileShareDao.getSonCounts(dbName, this.owner, "-1", fid, "0");
    }

    /**
     * Assigns descending order values in the order given: three ids get wborder 3, 2 and 1, so the
     * first id receives the largest value.
     */
    public boolean order(String[] orderid)
    {
        for (int i = 0; orderid != null && i < orderid.length; i++)
        {
            Wbfileshare value = getById(orderid[i]);
            value.setWborder(orderid.length - i);
            FileShareDao.save(dbName, value);
        }
        return (true);
    }

    /*
     * 剪切的设置
     */
    public void cut(HttpServletRequest request)
    {
        // Stores the selected ids from the multi-valued request parameter; a later paste request
        // reads them back from the same session.
        request.getSession().setAttribute("fileshare_cut", request.getParameterValues("wbfileshare.wbfileshareid"));
    }

    /*
     * 是否剪切
     */
    public boolean isCut(HttpServletRequest request)
    {
        String[] result = (String[]) request.getSession().getAttribute("fileshare_cut");
        if (result != null && result.length > 0) {
			return true;
		}
        return false;
    }

    /*
     * 复制的设置
     */
    public Wbfileshare clone(String cid)
    {
        Wbfileshare cvalue = getById(cid);
        if (cvalue != null)
        {
            cvalue.setWbfileshareid(0);
            FileShareDao.save(dbName, cvalue);
        }
        return cvalue;
    }

    /*
     * 清空剪切的内容
     */
    private void clearCutSession(HttpServletRequest request)
    {
        request.getSession().setAttribute("fileshare_cut", null);
    }

    /*
     * 粘贴
     */
    public boolean paste(HttpServletRequest request)
    {
        remoteAddr = request.getRemoteAddr();
        try
        {
            if (isCut(request)) {
				pasteCutItems(request);
			}
        } catch (Exception e)
        {
            e.printStackTrace();
            return (false);
        }
        clearCutSession(request);
        return (true);
    }

    /*
     * 粘贴剪切的内容到指定文件夹
     */
    private void pasteCutItems(HttpServletRequest request)
    {
        // The target folder id comes from the request and must parse as an int, or the
        // Integer.parseInt calls below throw and paste reports false.
        String fid = request.getParameter("wbfileshareid");
        String[] result = (String[]) request.getSession().getAttribute("fileshare_cut");
        for (int i = 0; result != null && i < result.length; i++)
        {
            HashMap hm = new HashMap();
            // Collects every folder below the cut item so that moving an item into itself or one
            // of its own descendants is skipped, which would otherwise detach that branch from the
            // tree.
            collectSonIds(hm, result[i]);
            if (!result[i].equals(fid) && !hm.containsKey(fid))
            {
                Wbfileshare cvalue = getById(result[i]);
                String oid = String.valueOf(cvalue.getWbfid());
                // Only the parent id changes; the item keeps its id, and its permissions are
                // refreshed because they may depend on its new position.
                cvalue.setWbfid(Integer.parseInt(fid));
                FileShareDao.save(dbName, cvalue);
                fspm.refreshFileShare(Integer.parseInt(result[i]));
                FileShareLogManage.Note(remoteAddr, "原编号:" + oid + "剪贴到编号:" + fid + "当前编号" + result[i], owner, "剪贴文档", "");
            }
        }
    }

    public void initReq(HashMap hm)
    {
        // Here wbfileshareid is the parent folder; when it is non-zero but no longer exists, the
        // method returns without touching currentValue, so validate sees whatever it held before
        // (null on a fresh instance).
        if (HashMapUtil.getParameterInt(hm, "wbfileshareid", 0) != 0)
        {
            if (getById(HashMapUtil.getParameterString(hm, "wbfileshareid", "")) == null) {
				return; // 判断更新的结点是否被删除
			}
        }
        currentValue = new Wbfileshare();
        currentValue.setWbname(HashMapUtil.getParameterString(hm, "wbname", ""));
        currentValue.setWbdesc(HashMapUtil.getParameterString(hm, "wbdesc", ""));
        currentValue.setWbfid(HashMapUtil.getParameterInt(hm, "wbfileshareid", 0));
        currentValue.setWbtype(0); // 0 为文件夹
        currentValue.setWbsysuserid(HashMapUtil.getParameterInt(hm, "wbsysuserid", 0));
        currentValue.setWbupdate(new Date());
        currentValue.setWbeddate(new Date());
        currentValue.setWborder(0);
        currentValue.setOwner(Integer.parseInt(owner));
    }

    /*
     *  修改文件夹
     */
    public void initupReq(HashMap hm)
    {
        currentValue = getById(HashMapUtil.getParameterString(hm, "wbfileshareid", ""));
        if (currentValue != null && currentValue.getOwner() != Integer.parseInt(owner))
            currentValue = null;
        if (currentValue != null)
        {
            currentValue.setWbname(HashMapUtil.getParameterString(hm, "wbname", ""));
            currentValue.setWbdesc(HashMapUtil.getParameterString(hm, "wbdesc", ""));
            currentValue.setWbeddate(new Date());
        }
    }

    public Wbfileshare getById(String id)
    {
        return (FileShareDao.getById(dbName, id));
    }

    /**
     * Checks run in order and stop at the first failure: missing record, empty name, name over 25
     * characters, empty description, description over 200 characters.
     */
    public boolean validate()
    {
        if (currentValue == null)
        {
            errCode = "该分类不存在/或者已经被删除";
            return false;
        }
        if (currentValue.getWbname().equals(""))
        {
            errCode = "名称不能为空";
            return false;
        }
        if (currentValue.getWbname().length() > 25)
        {
            errCode = "名称限制在25字以下";
            return false;
        }
        if (currentValue.getWbdesc().equals(""))
        {
            errCode = "简介不能为空";
            return false;
        }
        if (currentValue.getWbdesc().length() > 200)
        {
            errCode = "简介限制在200字以下";
            return false;
        }
        return true;
    }

    /*
     * 保存文件夹
     */
    public boolean saveSort(HashMap hm)
    {
        initReq(hm);
        if (validate())
        {
            // The owner record below reads the id currentValue carries after this save and gives
            // the folder creator as owner, with permission inheritance switched on.
            boolean b = FileShareDao.save(dbName, currentValue);
            // 保存文件夹拥有者，默认拥有者为创建者的账号，并继承权限
            if (b)
            {
                Wbfileshareowner fsovalue = new Wbfileshareowner();
                fsovalue.setWbfileshareid(currentValue.getWbfileshareid());
                fsovalue.setOwner(Integer.parseInt(owner));
                fsovalue.setWbinheritpermission(1);
                fsovalue.setWbowneruserid(currentValue.getWbsysuserid());
                OtherDao.saveFileShareOwner(dbName, fsovalue);
            }
            return b;
        }
        return false;
    }

    /*
     * 修改文件夹
     */
    public boolean updateSort(HashMap hm)
    {
        initupReq(hm);
        if (validate())
        {
            return FileShareDao.save(dbName, currentValue);
        }
        return false;
    }

    public Wbfileshare[] getNotHiddentDocument(String fid)
    {
        return FileShareDao.getSons(dbName, owner, "-1", fid, "1");
    }

    public Wbfileshare[] getNotHiddentSort(String fid)
    {
        return FileShareDao.getSons(dbName, owner, "-1", fid, "0");
    }

    /**
     * Returns the folder itself at index 0 followed by its children of the given type; a null
     * child list gives a one-element array, and a missing folder gives null.
     */
    public Wbfileshare[] getCurrentAndSon(String fid, String wbdocumenttype)
    {
        Wbfileshare[] result = null;
        Wbfileshare current = getById(fid);
        if (current == null) {
			return null;
		}
        Wbfileshare[] temps = FileShareDao.getSons(dbName, owner, "-1", fid, wbdocumenttype);
        if (temps == null)
        {
            temps = new Wbfileshare[0];
        }
        result = new Wbfileshare[temps.length + 1];
        result[0] = current;
        for (int i = 0; i < temps.length; i++) {
			result[i + 1] = temps[i];
		}
        return result;
    }

    /*
     * 获取子类
     */
    public Wbfileshare[] getSon(String fid, String wbdocumenttype)
    {
        return FileShareDao.getSons(dbName, owner, "-1", fid, wbdocumenttype);
    }

    /*
     * 检查是否有子节点
     */
    public boolean getHasSon(String fid, String wbdocumenttype)
    {
        return FileShareDao.getHasSons(dbName, owner, "-1", fid, wbdocumenttype);
    }

    /*
     * 得到到达当前文件夹的目录。
     */
    public String getTreeOpenPathId(String id)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("fileshare");
        String ids = "";
        do
        {
            String fid = getFid(id, "0");
            ids += "," + id;
            if (fid == null || fid.equals("0") || fid.equals("")) {
				break;
			}
            id = fid;
        } while (true);

        if (ids != null && !ids.equals(""))
        {
            String[] result = StringUtil.stringToArray(ids, ',');
            if (result != null && result.length > 0)
            {
                ids = "";
                for (int i = result.length - 1; i >= 0; i--) {
					ids += "," + result[i];
				}
                sb.append(ids.substring(0, ids.length() - 1));
            }
        }
        return sb.toString();
    }

    public String getUpid(String id)
    {
        // Null and "0" are returned unchanged; any other id gives its parent or "0" when the DAO
        // finds none.
        if (id == null || id.equals("0")) {
			return (id);
		}
        String result = "0";
        result = FileShareDao.getFid(dbName, this.owner, "-1", id, "0");
        if (result == null || result.equals("")) {
			result = "0";
		}
        return result;
    }

    public String getFid(String id, String wbdocumenttype)
    {
        return FileShareDao.getFid(dbName, this.owner, "-1", id, wbdocumenttype);
    }

    /*
     * 导航
     */
    public String getCurrentPosition(String id)
    {
        return (getCurrentPosition(id, false));
    }

    /**
     * Builds a ">>"-separated breadcrumb from the top folder down to id, skipping empty or "0"
     * entries and ids that no longer load. With ishidden false, entries at array index 0 and 1 are
     * plain escaped names and higher indexes become links; with ishidden true every entry is a
     * link.
     */
    public String getCurrentPosition(String id, boolean ishidden)
    {
        StringBuffer sb = new StringBuffer();
        String ids = "";
        do
        {
            String fid = getFid(id, "0");
            ids += "," + id;
            if (fid == null || fid.equals("0") || fid.equals("")) {
				break;
			}
            id = fid;
        } while (true);
        if (ids != null && !ids.equals(""))
        {
            String[] result = StringUtil.stringToArray(ids, ',');
            if (result != null && result.length > 0)
            {
                ids = "";
                for (int i = result.length - 1; i >= 0; i--)
                {
                    if (result[i].equals("0") || result[i].equals("")) {
						continue;
					}
                    Wbfileshare d = getById(result[i]);
                    if (d != null)
                    {
                        if (!ishidden)
						{ // ishidden标识是否所有节点都显示链接
							if (i > 1) {
                                ids += ">><a href=\"/system/resource/fileshare/fileshare.jsp?wbfileshareid="
                                                + d.getWbfileshareid()
                                                + " \" >"
                                                + StringUtil.escapeForValue(getById(result[i]).getWbname()) + "</a>";
							} else {
								ids += ">>" + StringUtil.escapeForValue(d.getWbname());
							}
						} else {
                            ids += ">><a href=\"/system/resource/fileshare/fileshare.jsp?wbfileshareid="
                                            + d.getWbfileshareid()
                                            + " \" >"
                                            + StringUtil.escapeForValue(getById(result[i]).getWbname()) + "</a>";
						}
                    }
                }
                sb.append(ids);
            }
        }
        return (sb.toString());
    }

    /*
     * 删除
     */
    public boolean del(HttpServletRequest request, String[] ids)
    {
        boolean delok = true;
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (del(request.getSession(), ids[i])) {
                FileShareLogManage.Note(request, "编号为:" + ids[i], owner, "删除文档", "wbdocument");
            } else {
				delok = false;
			}
		}
        return delok;
    }

    /*
     * 删除文档和删除文件夹
     */
    public boolean del(HttpSession session, String id)
    {
        boolean delok = true;

        int nid = Integer.parseInt(id);
        int type = fspm.getWbfilesharetype(nid);
        int permission = fspm.getPermission(session, nid);

        if (type == 0)
        { // 判断分类
            if ((permission & FSPermissionManage.PD_DELETE) != FSPermissionManage.PD_DELETE)
				return false;
            // Children of any type are deleted first, depth first; the folder row and its
            // permissions are removed only when every child was deleted, so a refused child keeps
            // its whole parent chain in place.
            String[] result = FileShareDao.getSonsId(dbName, owner, "-1", id, "-1");
            boolean delsonok = true;
            for (int i = 0; result != null && i < result.length; i++)
                if (!del(session, result[i])) {
					delsonok = false;
				}
            if (delsonok)
            {
                FileShareDao.del(dbName, id);
                fspm.delPermission(nid);
            } else {
				delok = false;
			}
        } else
        { // 判断文档
            if ((permission & FSPermissionManage.PF_DELETE) != FSPermissionManage.PF_DELETE)
				return (false);
            String path = fileSharePath.getMediaPath();
            Wbfileshare value = getById(id);
            // A document that no longer loads counts as already deleted.
            if (value == null)
            {
                return (true);
            }
            String file = value.getWbfilepath();
            if (file != null && !file.equals(""))
            {
                // Only the part of the stored path before the first ':' is treated as the file
                // location, relative to the owner's media path.
                String[] temp = file.split(":");
                if (temp != null && temp.length > 0)
                {
                    String fullpath = fileSharePath.mergeStr(path + temp[0]);

                    CalrilinFileSystem.deleteFile(fullpath);
                }
            }
            FileShareDao.del(dbName, id);
            fspm.delPermission(nid);
        }
        return delok;
    }

    /**
     * Appends every folder id below id to v, depth first with each folder before its own
     * subfolders; documents are not included.
     */
    public void getSid(Vector v, String id)
    {
        String[] result = FileShareDao.getSonsId(dbName, this.owner, "-1", id, "0");
        for (int i = 0; result != null && i < result.length; i++)
        {
            v.add(result[i]);
            getSid(v, result[i]);
        }
    }

    /**
     * Same walk as getSid but into a map keyed by id, so pasteCutItems can test membership
     * directly.
     */
    private void collectSonIds(HashMap hm, String id)
    {
        String[] result = FileShareDao.getSonsId(dbName, this.owner, "-1", id, "0");
        for (int i = 0; result != null && i < result.length; i++)
        {
            hm.put(result[i], result[i]);
            collectSonIds(hm, result[i]);
        }
    }

    public String getErrCode()
    {
        return errCode;
    }

    public Wbfileshare getValue()
    {
        return (currentValue);
    }

    /**
     * Defaults to 150 and is exposed only through this getter and setter.
     */
    public int getCurrentpositionsize()
    {
        return currentPositionSize;
    }

    public void setCurrentpositionsize(int currentpositionsize)
    {
        this.currentPositionSize = currentpositionsize;
    }
}
