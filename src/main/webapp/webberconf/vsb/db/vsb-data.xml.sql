CREATE TABLE IF NOT EXISTS wbtree
(
    wbtreeid INTEGER NOT NULL,
    wbspellfirst VARCHAR(255),
    owner INTEGER,
    wbtreefid INTEGER,
    wbname VARCHAR(255),
    wbename VARCHAR(255),
    wbkeyword VARCHAR(255),
    wborder INTEGER,
    wblinkurl VARCHAR(255),
    wbpicurl VARCHAR(255),
    wbfpicurl VARCHAR(255),
    wbdesc LONGTEXT,
    wbsiteroot VARCHAR(255),
    wbsiteid INTEGER,
    wbapptype VARCHAR(255),
    wbisroot INTEGER,
    wbshowstatus INTEGER,
    wblevels INTEGER,
    wbtreepageid INTEGER,
    wbauthorityrule INTEGER,
    wbtimetag VARCHAR(255),
    wbipruleid INTEGER,
    wbextendname VARCHAR(255),
    PRIMARY KEY (wbtreeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnews
(
    wbnewsid INTEGER NOT NULL,
    wbsysuserid INTEGER,
    wbtreeid INTEGER,
    wbcontentid INTEGER,
    owner INTEGER,
    wbtitle VARCHAR(255),
    wblinkurl VARCHAR(255),
    wbpicurl VARCHAR(255),
    wbauthor VARCHAR(255),
    wblanguage VARCHAR(255),
    wbkeyword VARCHAR(255),
    wbshowtimes INTEGER,
    wbinfosize INTEGER,
    wbdate DATETIME,
    wbversion INTEGER,
    wbauditing INTEGER,
    wbhasuse INTEGER,
    wbmimetype INTEGER,
    wbsummary LONGTEXT,
    wbreplytimes INTEGER,
    wbformat INTEGER,
    wbsourceid INTEGER,
    wbsourcename VARCHAR(255),
    wbsubtitle VARCHAR(255),
    wbattach VARCHAR(255),
    wbcontent LONGTEXT,
    wbweight INTEGER,
    wbviewid INTEGER,
    wbpages INTEGER,
    wbupdatedate DATETIME,
    wbrelativepath VARCHAR(255),
    wbtop INTEGER,
    wbforwardtitle VARCHAR(255),
    wbeditor VARCHAR(255),
    wbusername VARCHAR(255),
    wbshowpic INTEGER,
    wbpagetitle VARCHAR(255),
    wbuuid VARCHAR(255),
    wbenddate DATETIME,
    wbextable VARCHAR(255),
    wbrefnewsid INTEGER,
    wbrefnum INTEGER,
    wbfirst INTEGER,
    wbrecommend INTEGER,
    wbshorttitle VARCHAR(255),
    wbpictitle VARCHAR(255),
    wbextends VARCHAR(255),
    PRIMARY KEY (wbnewsid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbiprule
(
    wbipruleid INTEGER NOT NULL,
    wborder INTEGER,
    owner INTEGER,
    wbrulename LONGTEXT,
    PRIMARY KEY (wbipruleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbschedules
(
    wbtaskparas VARCHAR(255),
    wbcycle VARCHAR(255),
    owner INTEGER,
    wbtasktype VARCHAR(255),
    wbtaskname VARCHAR(255),
    wbtaskdesc LONGTEXT,
    wbscheduleid INTEGER NOT NULL,
    PRIMARY KEY (wbscheduleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbresp
(
    wbflag VARCHAR(255),
    wbrespcontent LONGTEXT,
    wbrespdate DATETIME,
    wbtreeid INTEGER,
    owner INTEGER,
    wbip VARCHAR(255),
    wbnewsid INTEGER,
    wbrespid INTEGER NOT NULL,
    wbcommonuserid INTEGER,
    wbtop INTEGER,
    PRIMARY KEY (wbrespid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbspiderlog
(
    wbspiderlogid INTEGER NOT NULL,
    wbmessagetype VARCHAR(255),
    wbmessage VARCHAR(255),
    wblogdate DATETIME,
    wbspidertaskid INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbspiderlogid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbapplicationtype
(
    wbdefault INTEGER,
    wbapptype VARCHAR(255),
    wbapplevel INTEGER,
    wbapptypeid INTEGER NOT NULL,
    wbbigicon VARCHAR(255),
    wbconfigurl VARCHAR(255),
    wbsmallicon VARCHAR(255),
    wbcontenturl LONGTEXT,
    wbcnname VARCHAR(255),
    wbdesc LONGTEXT,
    wbcontainothertype INTEGER,
    wbpublish INTEGER,
    wbclass VARCHAR(255),
    PRIMARY KEY (wbapptypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdeptrank
(
    wbrankcode VARCHAR(255),
    wbdeptcode VARCHAR(255),
    wbdeptrankid INTEGER NOT NULL,
    PRIMARY KEY (wbdeptrankid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnewssitepublish
(
    wbnewssitepublishid INTEGER NOT NULL,
    wbonewid INTEGER,
    wbpnewid INTEGER,
    oowner INTEGER,
    powner INTEGER,
    wbocontentid INTEGER,
    wbpcontentid INTEGER,
    wborder INTEGER,
    PRIMARY KEY (wbnewssitepublishid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcontenttype
(
    wbcontypeid INTEGER NOT NULL,
    wbcontenticon LONGTEXT,
    wbcontenturl LONGTEXT,
    wbcnname VARCHAR(255),
    wbcontype VARCHAR(255),
    wbdesc LONGTEXT,
    PRIMARY KEY (wbcontypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbiplimit
(
    wbiplimitid INTEGER NOT NULL,
    wbip VARCHAR(255),
    owner INTEGER,
    wbtype INTEGER,
    PRIMARY KEY (wbiplimitid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbviewcontent
(
    wbtreecontentid INTEGER,
    wbtreeid INTEGER,
    owner INTEGER,
    wbviewid INTEGER,
    wbviewcontentid INTEGER NOT NULL,
    PRIMARY KEY (wbviewcontentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtreemark
(
    wbindex INTEGER,
    wbcontent LONGTEXT,
    wbtreeid INTEGER,
    owner INTEGER,
    wbtreemarkid INTEGER NOT NULL,
    wbtype INTEGER,
    PRIMARY KEY (wbtreemarkid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnewsctype
(
    wbnewsctypeid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wbdesc LONGTEXT,
    wbnewsid INTEGER,
    PRIMARY KEY (wbnewsctypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdetailauditflow
(
    owner INTEGER,
    wbauditflowid INTEGER,
    wbdetailauditflowid INTEGER NOT NULL,
    wbnode INTEGER,
    wbuserid INTEGER,
    PRIMARY KEY (wbdetailauditflowid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnewspage
(
    wbcontent LONGTEXT,
    owner INTEGER,
    wbtitle VARCHAR(255),
    wbnewsid INTEGER,
    wbnewspageid INTEGER NOT NULL,
    wborder INTEGER,
    PRIMARY KEY (wbnewspageid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbauditresource
(
    wbstatuskey VARCHAR(255),
    wbviewtool VARCHAR(255),
    wbtitlekey VARCHAR(255),
    wbtype VARCHAR(255),
    wbedittool VARCHAR(255),
    wbmainkey VARCHAR(255),
    wbauditresourceid INTEGER NOT NULL,
    wbexplain VARCHAR(255),
    PRIMARY KEY (wbauditresourceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsiteapptype
(
    owner INTEGER,
    wborder INTEGER,
    wbsiteapptypeid INTEGER NOT NULL,
    wbapptype VARCHAR(255),
    PRIMARY KEY (wbsiteapptypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbapprelation
(
    wbapprelationid INTEGER NOT NULL,
    wbapptype VARCHAR(255),
    wbrelation VARCHAR(255),
    PRIMARY KEY (wbapprelationid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbgroup
(
    wbregisterdate DATETIME,
    owner INTEGER,
    wbgroupname VARCHAR(255),
    wbdescription LONGTEXT,
    wbparentid INTEGER,
    wbgroupid INTEGER NOT NULL,
    wbtype INTEGER,
    PRIMARY KEY (wbgroupid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnewsc
(
    wbnewscid INTEGER NOT NULL,
    owner INTEGER,
    wbnewsid INTEGER,
    wbnewsctypeid INTEGER,
    PRIMARY KEY (wbnewscid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbauditnoteauditor
(
    wbaudituserid INTEGER,
    wbauditnoteauditorid INTEGER NOT NULL,
    wbauditnoteid INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbauditnoteauditorid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbapppage
(
    wbpagename VARCHAR(255),
    wbapptype VARCHAR(255),
    wbpagedesc LONGTEXT,
    wborder INTEGER,
    wbapppageid INTEGER NOT NULL,
    wbpagetype VARCHAR(255),
    PRIMARY KEY (wbapppageid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtagview
(
    wbtagviewid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbtagname VARCHAR(255),
    wbtaggroup VARCHAR(255),
    PRIMARY KEY (wbtagviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbextendfield
(
    wbextendfieldid INTEGER NOT NULL,
    owner INTEGER,
    wbextendname VARCHAR(255),
    wbshowname VARCHAR(255),
    wbxmlcontent LONGTEXT,
    wbapptype INTEGER,
    wborder INTEGER,
    PRIMARY KEY (wbextendfieldid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdeptuser
(
    wbrankcode VARCHAR(255),
    wbdeptcode VARCHAR(255),
    wbdeptuserid INTEGER NOT NULL,
    wbaccount VARCHAR(255),
    PRIMARY KEY (wbdeptuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wburl
(
    wbhasuse INTEGER,
    wbtreeid INTEGER,
    wbcontentid INTEGER,
    wblanguage VARCHAR(255),
    wblinkurl VARCHAR(255),
    wbtitle VARCHAR(255),
    wbinfosize INTEGER,
    wbshowtimes INTEGER,
    wbpicurl VARCHAR(255),
    wbviewid INTEGER,
    wbversion INTEGER,
    wbsysuserid INTEGER,
    wbauditing INTEGER,
    wburlid INTEGER NOT NULL,
    wbfocusurl VARCHAR(255),
    wbdate DATETIME,
    wbtip VARCHAR(255),
    owner INTEGER,
    wbkeyword VARCHAR(255),
    wbweight INTEGER,
    PRIMARY KEY (wburlid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtreeparam
(
    wbtreeparamid INTEGER NOT NULL,
    owner INTEGER,
    wbtreeid INTEGER,
    wbkey VARCHAR(255),
    wbvalue LONGTEXT,
    wbdesc LONGTEXT,
    PRIMARY KEY (wbtreeparamid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbanno
(
    wbhasuse INTEGER,
    wbcontent LONGTEXT,
    wbtreeid INTEGER,
    wbcontentid INTEGER,
    wblanguage VARCHAR(255),
    wbtitle VARCHAR(255),
    wbinfosize INTEGER,
    wbshowtimes INTEGER,
    wbviewid INTEGER,
    wbannoid INTEGER NOT NULL,
    wbversion INTEGER,
    wbsysuserid INTEGER,
    wbauditing INTEGER,
    wbdate DATETIME,
    owner INTEGER,
    wbkeyword VARCHAR(255),
    wbweight INTEGER,
    PRIMARY KEY (wbannoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbpagetag
(
    wbpagename VARCHAR(255),
    owner INTEGER,
    wbtplname VARCHAR(255),
    wbpagetagid INTEGER NOT NULL,
    wbviewid INTEGER,
    wborder INTEGER,
    wbtagname VARCHAR(255),
    PRIMARY KEY (wbpagetagid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbpageiplimit
(
    wbviewipid INTEGER NOT NULL,
    wbpageid INTEGER,
    wbtype INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbviewipid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbgovpubnewsex
(
    wbnewsid INTEGER NOT NULL,
    owner INTEGER,
    wbindexed VARCHAR(255),
    wbpuborg VARCHAR(255),
    wbdocnum VARCHAR(255),
    wbpubtype VARCHAR(255),
    wbpubmod VARCHAR(255),
    wbpubrange VARCHAR(255),
    wbpubprocess VARCHAR(255),
    wbmediatype VARCHAR(255),
    wbrecordtype VARCHAR(255),
    wbsaveloc VARCHAR(255),
    wbbasis VARCHAR(255),
    wbtimelimit VARCHAR(255),
    PRIMARY KEY (wbnewsid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfirm
(
    wblevel INTEGER,
    wbphone VARCHAR(255),
    wbownerpath VARCHAR(255),
    wbtypeid INTEGER,
    wbpostcode VARCHAR(255),
    wbaccount VARCHAR(255),
    wbcity VARCHAR(255),
    wbdbname VARCHAR(255),
    wbfirmid INTEGER NOT NULL,
    wbstate INTEGER,
    wbcountry VARCHAR(255),
    wbredirectpage VARCHAR(255),
    wbemail VARCHAR(255),
    wbdesc LONGTEXT,
    wberrorpage VARCHAR(255),
    wbenddate DATETIME,
    wbname VARCHAR(255),
    wbregisterdate DATETIME,
    wbstartdate DATETIME,
    wbprovince VARCHAR(255),
    wbipruleid INTEGER,
    wblocale VARCHAR(32),
    PRIMARY KEY (wbfirmid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbadmin
(
    wbadminid INTEGER NOT NULL,
    wbtype INTEGER,
    wbfirmid INTEGER,
    wbsysuserid INTEGER,
    wbdepartmentid INTEGER,
    PRIMARY KEY (wbadminid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbactionlayoutcollect
(
    owner INTEGER,
    wblayouturl VARCHAR(255),
    wbactionclass VARCHAR(255),
    wbactionlayoutcollectid INTEGER NOT NULL,
    wbsysuserid INTEGER,
    PRIMARY KEY (wbactionlayoutcollectid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnewsmoodvote
(
    wbnewsmoodvoteid INTEGER NOT NULL,
    owner INTEGER,
    wbnewsmoodid INTEGER,
    wbnewsid INTEGER,
    wbdate DATETIME,
    wbip VARCHAR(255),
    PRIMARY KEY (wbnewsmoodvoteid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtreepage
(
    wbtreepageid INTEGER NOT NULL,
    owner INTEGER,
    wbtreeid INTEGER,
    wbtimetag VARCHAR(255),
    wbpageurl VARCHAR(255),
    wbpagetype VARCHAR(255),
    PRIMARY KEY (wbtreepageid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmember
(
    wbmemberid INTEGER NOT NULL,
    owner INTEGER,
    wbaccount VARCHAR(255),
    wbname VARCHAR(255),
    wbnickname VARCHAR(255),
    wbpassword VARCHAR(255),
    wbemail VARCHAR(255),
    wbmsn VARCHAR(255),
    wbqq VARCHAR(255),
    wbuc VARCHAR(255),
    wbsex VARCHAR(255),
    wbbirthday DATETIME,
    wbprovince VARCHAR(255),
    wbcity VARCHAR(255),
    wbschoolrecord VARCHAR(255),
    wboccupation VARCHAR(255),
    wbmaritalstatus VARCHAR(255),
    wbhobby VARCHAR(255),
    wbmotto VARCHAR(255),
    wbidcard VARCHAR(255),
    wbidcardtype INTEGER,
    wbmobilephone VARCHAR(255),
    wbofficephone VARCHAR(255),
    wbhomephone VARCHAR(255),
    wbquestionid INTEGER,
    wbanswer VARCHAR(255),
    wbremark LONGTEXT,
    wbtemplatename VARCHAR(255),
    wbmemberrankid INTEGER,
    wbaudit INTEGER,
    wbauditnote LONGTEXT,
    wbmemberkindid INTEGER,
    PRIMARY KEY (wbmemberid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtplview
(
    wbtplviewid INTEGER NOT NULL,
    wbtreeid INTEGER,
    wbactionid INTEGER,
    owner INTEGER,
    wblayouturl VARCHAR(255),
    wbelementid INTEGER,
    wbtplname VARCHAR(255),
    wbactionclass VARCHAR(255),
    wbconfig VARCHAR(255),
    wbviewname VARCHAR(255),
    wbviewid INTEGER,
    wbtrueurl VARCHAR(255),
    wbcontype VARCHAR(255),
    wbcachetime INTEGER,
    wblayoutid INTEGER,
    wbcode VARCHAR(255),
    PRIMARY KEY (wbtplviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcolumnflow
(
    wbcolumnflowid INTEGER NOT NULL,
    wbauditflowid INTEGER,
    wbtreeid INTEGER,
    owner INTEGER,
    wbstatus INTEGER,
    PRIMARY KEY (wbcolumnflowid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbelement
(
    wbtypename VARCHAR(255),
    wbelementid INTEGER NOT NULL,
    wbelementname VARCHAR(255),
    wbelementdesc LONGTEXT,
    PRIMARY KEY (wbelementid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmembertype
(
    wbtypename VARCHAR(255),
    wbtypeid INTEGER NOT NULL,
    PRIMARY KEY (wbtypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbauditflow
(
    owner INTEGER,
    wbauditflowid INTEGER NOT NULL,
    wbauditresourceid INTEGER,
    wbexplain VARCHAR(255),
    wbtype INTEGER,
    wbaudittype INTEGER,
    PRIMARY KEY (wbauditflowid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtreecontent
(
    wbtreecontentid INTEGER NOT NULL,
    wbcontentname LONGTEXT,
    wbcontype VARCHAR(255),
    owner INTEGER,
    wbstatus INTEGER,
    wbtreeid INTEGER,
    PRIMARY KEY (wbtreecontentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbviewtype
(
    wbviewtypename VARCHAR(255),
    wbviewtypedesc LONGTEXT,
    wbviewtypeid INTEGER NOT NULL,
    wbelementname VARCHAR(255),
    PRIMARY KEY (wbviewtypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfilerec
(
    wbfilesize VARCHAR(255),
    wbtimestamp VARCHAR(255),
    wbfilepath VARCHAR(255),
    wbtype INTEGER,
    wbfilerecid INTEGER NOT NULL,
    PRIMARY KEY (wbfilerecid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsysuser
(
    wbsysuserid INTEGER NOT NULL,
    wbaccount VARCHAR(255),
    wbpassword VARCHAR(255),
    owner INTEGER,
    wbname VARCHAR(255),
    wbemail VARCHAR(255),
    wbdepartmentid INTEGER,
    wbsex VARCHAR(255),
    wbidcard VARCHAR(255),
    wbaddress VARCHAR(255),
    wbphone VARCHAR(255),
    wbhobby VARCHAR(255),
    wbdescription LONGTEXT,
    wbbirthday DATETIME,
    wbregisterdate DATETIME,
    wbenterdate DATETIME,
    wbentercount INTEGER,
    wbstatus INTEGER,
    wbemailstatus INTEGER,
    wbcommonuserid INTEGER,
    PRIMARY KEY (wbsysuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbauthority
(
    wbnodetype VARCHAR(255),
    wbforbiddenauth INTEGER,
    wbtype INTEGER,
    wbauthorityid INTEGER NOT NULL,
    wbpermittedauth INTEGER,
    wbnode VARCHAR(255),
    wbuserid INTEGER,
    PRIMARY KEY (wbauthorityid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbauditnote
(
    wbputuserid INTEGER,
    wbnote LONGTEXT,
    owner INTEGER,
    wbdate DATETIME,
    wbauditflowid INTEGER,
    wbstatus INTEGER,
    wbkeyvalue INTEGER,
    wbnode INTEGER,
    wbauditresourceid INTEGER,
    wbauditnoteid INTEGER NOT NULL,
    PRIMARY KEY (wbauditnoteid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcommonuser
(
    wbentercount INTEGER,
    wbsex VARCHAR(255),
    wbphone VARCHAR(255),
    wbcall VARCHAR(255),
    wbpostcode VARCHAR(255),
    wbenterdate DATETIME,
    wbaccount VARCHAR(255),
    wbwork VARCHAR(255),
    wbmemo LONGTEXT,
    wbnickname VARCHAR(255),
    wbanswer VARCHAR(255),
    wbcommonuserid INTEGER NOT NULL,
    wbdegree VARCHAR(255),
    wbintegral INTEGER,
    wbquestion VARCHAR(255),
    wbidcard VARCHAR(255),
    wbemail VARCHAR(255),
    wbaddress VARCHAR(255),
    owner INTEGER,
    wbbirthday VARCHAR(255),
    wbname VARCHAR(255),
    wbregisterdate DATETIME,
    wbhomepage VARCHAR(255),
    PRIMARY KEY (wbcommonuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbimage
(
    wbhasuse INTEGER,
    wbtreeid INTEGER,
    wbcontentid INTEGER,
    wblanguage VARCHAR(255),
    wblinkurl VARCHAR(255),
    wbtitle VARCHAR(255),
    wbinfosize INTEGER,
    wbimageid INTEGER NOT NULL,
    wbshowtimes INTEGER,
    wbpicurl VARCHAR(255),
    wbwidth VARCHAR(255),
    wbviewid INTEGER,
    wbversion INTEGER,
    wbsysuserid INTEGER,
    wbauditing INTEGER,
    wbheight VARCHAR(255),
    wbauthor VARCHAR(255),
    wbdate DATETIME,
    owner INTEGER,
    wbkeyword VARCHAR(255),
    wbweight INTEGER,
    PRIMARY KEY (wbimageid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wboperatenote
(
    wbmachinename VARCHAR(255),
    owner INTEGER,
    wboperatedetail LONGTEXT,
    wboperatetable VARCHAR(255),
    wbusername VARCHAR(255),
    wboperatetype VARCHAR(255),
    wboperatenoteid INTEGER NOT NULL,
    wbuseraccount VARCHAR(255),
    wbmachineip VARCHAR(255),
    wboperatetime DATETIME,
    wbuserid INTEGER,
    PRIMARY KEY (wboperatenoteid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdept
(
    wbdeptname VARCHAR(255),
    wbdate DATETIME,
    wbfdeptcode VARCHAR(255),
    wbdeptcode VARCHAR(255),
    wborder INTEGER,
    wbdesc LONGTEXT,
    wbdeptid INTEGER NOT NULL,
    PRIMARY KEY (wbdeptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtreeview
(
    wbtreeviewid INTEGER NOT NULL,
    wbtreeid INTEGER,
    owner INTEGER,
    wbviewid INTEGER,
    wbconfig VARCHAR(255),
    PRIMARY KEY (wbtreeviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbrank
(
    wbfrankcode VARCHAR(255),
    wbrankcode VARCHAR(255),
    wborder INTEGER,
    wbdesc LONGTEXT,
    wbrankname VARCHAR(255),
    wbrankid INTEGER NOT NULL,
    PRIMARY KEY (wbrankid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnewsmood
(
    owner INTEGER,
    wbsize INTEGER,
    wbdate DATETIME,
    wbnewsmoodid INTEGER NOT NULL,
    wborder INTEGER,
    wbname VARCHAR(255),
    wbimagepath VARCHAR(255),
    PRIMARY KEY (wbnewsmoodid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbgroupuser
(
    wbgroupid INTEGER,
    wbtype INTEGER,
    wbgroupuserid INTEGER NOT NULL,
    wbuserid INTEGER,
    PRIMARY KEY (wbgroupuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsource
(
    wbsourceid INTEGER NOT NULL,
    owner INTEGER,
    wbdesc LONGTEXT,
    PRIMARY KEY (wbsourceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbreftreecontent
(
    wbreftreecontentid INTEGER NOT NULL,
    wboriginalcontentid INTEGER,
    wbtargetcontentid INTEGER,
    wborder INTEGER,
    wbischeck INTEGER,
    wbisaudit INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbreftreecontentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcontributetree
(
    wbcontributetreeid INTEGER NOT NULL,
    owner INTEGER,
    wbcontentid INTEGER,
    PRIMARY KEY (wbcontributetreeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcode
(
    wbcodeid INTEGER NOT NULL,
    wbreftype VARCHAR(255),
    wborder INTEGER,
    wbcodetype VARCHAR(255),
    wbcodename VARCHAR(255),
    wbcodedesc LONGTEXT,
    wbfcode VARCHAR(255),
    wbcode VARCHAR(255),
    PRIMARY KEY (wbcodeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtreedept
(
    wbtreedeptid INTEGER NOT NULL,
    owner INTEGER,
    wbtreeid INTEGER,
    wbdeptcode VARCHAR(255),
    PRIMARY KEY (wbtreedeptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdepartment
(
    wbdepartmentid INTEGER NOT NULL,
    wbdeptname VARCHAR(255),
    wbdescription LONGTEXT,
    wbparentid INTEGER,
    owner INTEGER,
    wbregisterdate DATETIME,
    PRIMARY KEY (wbdepartmentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbonlineregister
(
    wbunitpersonalname VARCHAR(255),
    wbregisterdate DATETIME,
    wbsitetype VARCHAR(255),
    wbsiteip VARCHAR(255),
    wbunitpersonalcontact VARCHAR(255),
    wbsitename VARCHAR(255),
    wbinfo5 VARCHAR(255),
    wbinfo4 VARCHAR(255),
    wbinfo3 VARCHAR(255),
    wbinfo2 VARCHAR(255),
    wbinfo1 VARCHAR(255),
    wbonlineregisterid INTEGER NOT NULL,
    PRIMARY KEY (wbonlineregisterid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsitemapconfig
(
    wbsitemapconfigid INTEGER NOT NULL,
    wbfrequency VARCHAR(255),
    wbmaxcount VARCHAR(255),
    wbpriority VARCHAR(255),
    wbserverrootpath VARCHAR(255),
    wbfilepath VARCHAR(255),
    owner INTEGER,
    PRIMARY KEY (wbsitemapconfigid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbaiduconfig
(
    wbbaiduconfigid INTEGER NOT NULL,
    wbupdateperi VARCHAR(255),
    wbmaxcount VARCHAR(255),
    wbwebmaster VARCHAR(255),
    wbwebsite VARCHAR(255),
    wbserverrootpath VARCHAR(255),
    wbfilepath VARCHAR(255),
    owner INTEGER,
    PRIMARY KEY (wbbaiduconfigid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbspidertask
(
    wbhasnextlist INTEGER,
    wbtaskurl VARCHAR(255),
    wbtreeid INTEGER,
    wbcontentid INTEGER,
    wbtaskdescription LONGTEXT,
    wbsitename VARCHAR(255),
    wbgetdetail INTEGER,
    wbtaskorder INTEGER,
    wbdetailurl LONGTEXT,
    wbtaskcurrent INTEGER,
    wbspidertaskid INTEGER NOT NULL,
    wbtaskpendding INTEGER,
    owner INTEGER,
    wblistnums INTEGER,
    wbsiteencode VARCHAR(255),
    wbnextpageurl VARCHAR(255),
    wbnextpagestartid INTEGER,
    wbnextpageendid INTEGER,
    wbfilterkeyword VARCHAR(255),
    wbisrss INTEGER,
    wbfieldstring LONGTEXT,
    wbdownloadattach INTEGER,
    wbhasnextpage INTEGER,
    wbdownloadimage INTEGER,
    wbistext INTEGER,
    wbfiltertags VARCHAR(255),
    wbtypename VARCHAR(255),
    PRIMARY KEY (wbspidertaskid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wblinkrecord
(
    wbspidertaskid INTEGER,
    wburl VARCHAR(255),
    owner INTEGER,
    wbgraspdate DATETIME,
    wbtitle VARCHAR(255),
    wblinkrecordid INTEGER NOT NULL,
    wbtreeid INTEGER,
    wbcontentid INTEGER,
    wbgraspflag INTEGER,
    wbpubdate VARCHAR(255),
    wbsumcontent LONGTEXT,
    PRIMARY KEY (wblinkrecordid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbreptiletask
(
    wbreptiletaskid INTEGER NOT NULL,
    wbsitename VARCHAR(255),
    wbtypename VARCHAR(255),
    wbcreatedate DATETIME,
    wbtaskdescription LONGTEXT,
    owner INTEGER,
    wbtreeid INTEGER,
    wbcontentid INTEGER,
    wblistnums INTEGER,
    wbtaskpendding INTEGER,
    wbfieldstring LONGTEXT,
    PRIMARY KEY (wbreptiletaskid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbkeyrecord
(
    wbkeyrecordid INTEGER NOT NULL,
    wbreptiletaskid INTEGER,
    wborgkeyvalue LONGTEXT,
    owner INTEGER,
    wbtitle VARCHAR(255),
    wbgraspflag INTEGER,
    wbgraspdate DATETIME,
    PRIMARY KEY (wbkeyrecordid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbreptilelog
(
    wbreptilelogid INTEGER NOT NULL,
    wbmessagetype VARCHAR(255),
    wbmessage VARCHAR(255),
    wblogdate DATETIME,
    wbreptiletaskid INTEGER,
    owner INTEGER,
    wbappendix VARCHAR(255),
    PRIMARY KEY (wbreptilelogid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbresumetable
(
    wbexpectsalary FLOAT,
    wbgraduatedate DATETIME,
    wbengagetableid INTEGER,
    wbworkyears INTEGER,
    wbpersonemail VARCHAR(255),
    wbintroduceself LONGTEXT,
    wbresumestate INTEGER,
    wbworkexperience LONGTEXT,
    wbresumetableid INTEGER NOT NULL,
    wbforeignlanguage VARCHAR(255),
    wbpersonaddress VARCHAR(255),
    wbdegree VARCHAR(255),
    wbpersonname VARCHAR(255),
    wbgraduateuniversity VARCHAR(255),
    wbspecialty VARCHAR(255),
    wbbornaddress VARCHAR(255),
    owner INTEGER,
    wbapplydate DATETIME,
    wbinterest VARCHAR(255),
    wbpersoncontact VARCHAR(255),
    wbpersonbirthday DATETIME,
    wbpersonsex VARCHAR(255),
    PRIMARY KEY (wbresumetableid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbengagetable
(
    wbinvalidationdate DATETIME,
    wbjoinnumber INTEGER,
    wbmessagestate INTEGER,
    wbengagetableid INTEGER NOT NULL,
    owner INTEGER,
    wbishistory INTEGER,
    wbstandbynumber INTEGER,
    wbjobtableid INTEGER,
    wbreleasedate DATETIME,
    wbhopenumber INTEGER,
    wbfactnumber INTEGER,
    wbaccordnumber INTEGER,
    PRIMARY KEY (wbengagetableid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbjobtable
(
    owner INTEGER,
    wbjobqualification VARCHAR(255),
    wbjobname VARCHAR(255),
    wbremark LONGTEXT,
    wbjobtableid INTEGER NOT NULL,
    wbdepartname VARCHAR(255),
    wbjobplace VARCHAR(255),
    wbcontactmode VARCHAR(255),
    wbjobdescription LONGTEXT,
    wbsalary VARCHAR(255),
    PRIMARY KEY (wbjobtableid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbasecomponent
(
    wbbasecomponentid INTEGER NOT NULL,
    owner INTEGER,
    wbtitle VARCHAR(255),
    wbkeyword VARCHAR(255),
    wblogo VARCHAR(255),
    wbtplname VARCHAR(255),
    wbfirmname VARCHAR(255),
    wbfirmaddress VARCHAR(255),
    wbpostnumber VARCHAR(255),
    wbmail VARCHAR(255),
    wbphone VARCHAR(255),
    wbfax VARCHAR(255),
    wbqq VARCHAR(255),
    wbmsn VARCHAR(255),
    wbreglicense VARCHAR(255),
    wbrecord VARCHAR(255),
    wbrecordlink VARCHAR(255),
    wbletter VARCHAR(255),
    wbcopyright LONGTEXT,
    wbfirmdec LONGTEXT,
    wbsensitivewords LONGTEXT,
    wboutercount LONGTEXT,
    PRIMARY KEY (wbbasecomponentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbadvert
(
    wbadvertid INTEGER NOT NULL,
    owner INTEGER,
    wbimageaddress VARCHAR(255),
    wbsource VARCHAR(255),
    PRIMARY KEY (wbadvertid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfirmgroup
(
    wbfirmgroupid INTEGER NOT NULL,
    wbfirmid INTEGER,
    wbgroupid INTEGER,
    PRIMARY KEY (wbfirmgroupid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbrole
(
    wbroleid INTEGER NOT NULL,
    owner INTEGER,
    wbrolename VARCHAR(255),
    PRIMARY KEY (wbroleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbeworkcatdept
(
    wbeworkcatdeptid INTEGER NOT NULL,
    wbdeptcode VARCHAR(255),
    PRIMARY KEY (wbeworkcatdeptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbstyle
(
    wbstyleid INTEGER NOT NULL,
    owner INTEGER,
    wbstyletype VARCHAR(255),
    wbstylestr LONGTEXT,
    PRIMARY KEY (wbstyleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;



