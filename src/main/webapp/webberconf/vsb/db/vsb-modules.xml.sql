CREATE TABLE IF NOT EXISTS wbbusdept
(
    wbbusdeptid INTEGER NOT NULL,
    owner INTEGER,
    wbdepname VARCHAR(255),
    wbdepcreatdate DATETIME,
    wborder INTEGER,
    PRIMARY KEY (wbbusdeptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbusinfo
(
    wbbusinfoid INTEGER NOT NULL,
    owner INTEGER,
    wbext1 VARCHAR(255),
    wbext2 VARCHAR(255),
    wbext3 VARCHAR(255),
    wbext4 VARCHAR(255),
    wbext5 VARCHAR(255),
    wbext6 VARCHAR(255),
    wbext7 VARCHAR(255),
    wbext8 VARCHAR(255),
    wbext9 VARCHAR(255),
    wbext10 VARCHAR(255),
    wbext11 DATETIME,
    wbext12 DATETIME,
    wbext13 VARCHAR(255),
    wbext14 VARCHAR(255),
    wbext15 VARCHAR(255),
    wbext16 VARCHAR(255),
    wbext17 VARCHAR(255),
    wbext18 VARCHAR(255),
    wbext19 VARCHAR(255),
    wbext20 VARCHAR(255),
    wbext21 VARCHAR(255),
    wbext22 VARCHAR(255),
    wbbustypeid INTEGER,
    wbcode VARCHAR(255),
    wbbusdeptid INTEGER,
    wbstate INTEGER,
    wbadmissibility INTEGER,
    wbadmiscontent LONGTEXT,
    wbisopen INTEGER,
    wbsubmittime DATETIME,
    wbrestate INTEGER,
    wbrecontent LONGTEXT,
    wbretime DATETIME,
    wbreattach VARCHAR(255),
    wbreimage VARCHAR(255),
    wbext23 VARCHAR(255),
    wbext24 VARCHAR(255),
    wbext25 VARCHAR(255),
    wbext26 VARCHAR(255),
    wbext27 VARCHAR(255),
    wbext28 VARCHAR(255),
    wbext29 VARCHAR(255),
    wbext30 VARCHAR(255),
    wbext31 VARCHAR(255),
    wbext32 VARCHAR(255),
    PRIMARY KEY (wbbusinfoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbustype
(
    wbbustypeid INTEGER NOT NULL,
    owner INTEGER,
    wbtypename VARCHAR(255),
    wbremark LONGTEXT,
    wborder INTEGER,
    PRIMARY KEY (wbbustypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbustypedept
(
    wbbustypedeptid INTEGER NOT NULL,
    owner INTEGER,
    wbbusdeptid INTEGER,
    wbbustypeid INTEGER,
    PRIMARY KEY (wbbustypedeptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbustypeview
(
    wbbustypeviewid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbbustypeid INTEGER,
    wbshowsearchcode INTEGER,
    PRIMARY KEY (wbbustypeviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcodeuser
(
    wbcodeuserid INTEGER NOT NULL,
    owner INTEGER,
    wbbusdeptid INTEGER,
    wbaccount VARCHAR(255),
    wbbustypeid INTEGER,
    wbpretrial INTEGER,
    PRIMARY KEY (wbcodeuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcoldefinition
(
    wbcoldefinitionid INTEGER NOT NULL,
    owner INTEGER,
    wbcolename VARCHAR(255),
    wbcolcname VARCHAR(255),
    wbcoltype VARCHAR(255),
    wbcoltypename VARCHAR(255),
    wbrequired INTEGER,
    wbishow INTEGER,
    wbcollength INTEGER,
    wbbustypeid INTEGER,
    wborder INTEGER,
    wbext1 VARCHAR(255),
    wbext2 VARCHAR(255),
    wbext3 VARCHAR(255),
    PRIMARY KEY (wbcoldefinitionid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdepttypeflow
(
    wbdepttypeflowid INTEGER NOT NULL,
    owner INTEGER,
    wbauditflowid INTEGER,
    wbbusdeptid INTEGER,
    wbbustypeid INTEGER,
    wbstatus INTEGER,
    PRIMARY KEY (wbdepttypeflowid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcustomconfig
(
    wbcustomconfig INTEGER NOT NULL,
    wbtablename VARCHAR(255),
    wballfield VARCHAR(255),
    wballowfield VARCHAR(255),
    wbtype INTEGER,
    wbviewid INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbcustomconfig)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcustomtable
(
    wbcustomconfigid INTEGER NOT NULL,
    wbtablename VARCHAR(255),
    wballfield VARCHAR(255),
    PRIMARY KEY (wbcustomconfigid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdocumentlibrary
(
    wbreferenceunit VARCHAR(255),
    wbcontent LONGTEXT,
    wbinfo5 LONGTEXT,
    wbinfo4 LONGTEXT,
    wbinfo3 LONGTEXT,
    wbinfo2 LONGTEXT,
    wbfaildate DATETIME,
    wbinfo1 LONGTEXT,
    wborder INTEGER,
    wbfaildesc LONGTEXT,
    wbfid INTEGER,
    wbreferencenum VARCHAR(255),
    wbbrowsenum INTEGER,
    wbdocumentlibraryid INTEGER NOT NULL,
    wbpublishdate DATETIME,
    wbispublish INTEGER,
    wbtype INTEGER,
    wbeddate DATETIME,
    wbimplementdate DATETIME,
    wbsysuserid INTEGER,
    wbdesc LONGTEXT,
    owner INTEGER,
    wbname VARCHAR(255),
    wbkeyword VARCHAR(255),
    wbupdate DATETIME,
    PRIMARY KEY (wbdocumentlibraryid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfileshare
(
    wbfilepath VARCHAR(255),
    wbfiletype VARCHAR(255),
    wborder INTEGER,
    wbfilesize VARCHAR(255),
    wbfid INTEGER,
    wbishidden INTEGER,
    wbtype INTEGER,
    wbeddate DATETIME,
    wbsysuserid INTEGER,
    wbdesc LONGTEXT,
    owner INTEGER,
    wbname VARCHAR(255),
    wbdlsize INTEGER,
    wbfileshareid INTEGER NOT NULL,
    wbupdate DATETIME,
    PRIMARY KEY (wbfileshareid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfilesharelog
(
    wbcontent LONGTEXT,
    owner INTEGER,
    wbip VARCHAR(255),
    wbdate DATETIME,
    wbtype VARCHAR(255),
    wbtable VARCHAR(255),
    wbfilesharelogid INTEGER NOT NULL,
    PRIMARY KEY (wbfilesharelogid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfileshareowner
(
    wbfileshareid INTEGER,
    wbowneruserid INTEGER,
    wbinheritpermission INTEGER,
    wbfileshareownerid INTEGER NOT NULL,
    owner INTEGER,
    PRIMARY KEY (wbfileshareownerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfsownerlog
(
    wbfsownerlogid INTEGER NOT NULL,
    wbfileshareid INTEGER,
    wbsysuserid INTEGER,
    wbowneruserid INTEGER,
    wbsysuseraccount VARCHAR(255),
    wbowneraccount VARCHAR(255),
    owner INTEGER,
    wbdate DATETIME,
    PRIMARY KEY (wbfsownerlogid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfspermission
(
    wbfspermissionid INTEGER NOT NULL,
    wbfileshareid INTEGER,
    wbgroupid INTEGER,
    wballow INTEGER,
    wbdeny INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbfspermissionid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfsview
(
    owner INTEGER,
    wbfileshareid INTEGER,
    wbviewid INTEGER,
    wbfsviewid INTEGER NOT NULL,
    PRIMARY KEY (wbfsviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbinterview
(
    wbinterviewid INTEGER NOT NULL,
    owner INTEGER,
    wbauthor INTEGER,
    wbstartdate DATETIME,
    wbenddate DATETIME,
    wbimage VARCHAR(255),
    wbvideo VARCHAR(255),
    wbdescription LONGTEXT,
    wbtopic VARCHAR(255),
    wbinterviewstate INTEGER,
    wbnostartstate INTEGER,
    wbstartstate INTEGER,
    PRIMARY KEY (wbinterviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbspeaker
(
    wbspeakerid INTEGER NOT NULL,
    owner INTEGER,
    wbspeakertype INTEGER,
    wbmemberid INTEGER,
    wbinterview INTEGER,
    wbgentlemendesc LONGTEXT,
    PRIMARY KEY (wbspeakerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbwords
(
    wbwordsid INTEGER NOT NULL,
    owner INTEGER,
    wbwords LONGTEXT,
    wbwordstype INTEGER,
    wbspeaker INTEGER,
    wbspearkername VARCHAR(255),
    wbcreationdate DATETIME,
    wbinterview INTEGER,
    wbwordsaudit INTEGER,
    PRIMARY KEY (wbwordsid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wblmbdept
(
    wblmbdeptid INTEGER NOT NULL,
    owner INTEGER,
    wbdeptname VARCHAR(255),
    wbremark LONGTEXT,
    wbdeptcreatdate DATETIME,
    wborder INTEGER,
    PRIMARY KEY (wblmbdeptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wblmbfieldcontent
(
    wblmbfieldcontentid INTEGER NOT NULL,
    wbdatainfoid LONGTEXT,
    wblmbfieldinfoid INTEGER,
    wblmbuserid INTEGER,
    wbcontent LONGTEXT,
    wborder INTEGER,
    standby01 VARCHAR(255),
    standby02 VARCHAR(255),
    standby03 VARCHAR(255),
    owner INTEGER,
    wblmbinfotypeid INTEGER,
    wbisrevert INTEGER,
    wblmborgid INTEGER,
    PRIMARY KEY (wblmbfieldcontentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wblmbfieldinfo
(
    wblmbfieldinfoid INTEGER NOT NULL,
    owner INTEGER,
    wbfieldname VARCHAR(255),
    wbtitlename VARCHAR(255),
    wbishow INTEGER,
    wbdisptype INTEGER,
    wbcollength INTEGER,
    wbfieldvalidateid INTEGER,
    wborder INTEGER,
    standby01 VARCHAR(255),
    standby02 VARCHAR(255),
    standby03 VARCHAR(255),
    PRIMARY KEY (wblmbfieldinfoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wblmbinfotype
(
    wblmbinfotypeid INTEGER NOT NULL,
    owner INTEGER,
    wbinfotypename LONGTEXT,
    wbremark LONGTEXT,
    wborder INTEGER,
    PRIMARY KEY (wblmbinfotypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wblmbuser
(
    wblmbuserid INTEGER NOT NULL,
    owner INTEGER,
    wblmbdeptid INTEGER,
    wbaccount VARCHAR(255),
    wbsysuserid INTEGER,
    wblmbusertype INTEGER,
    wbname VARCHAR(255),
    standby01 VARCHAR(255),
    standby02 VARCHAR(255),
    standby03 VARCHAR(255),
    PRIMARY KEY (wblmbuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediacommend
(
    owner INTEGER,
    wbmediaspecialid INTEGER,
    wbmediacommendtype INTEGER,
    wbmediafileid INTEGER,
    wbweight INTEGER,
    wbmediacommendid INTEGER NOT NULL,
    PRIMARY KEY (wbmediacommendid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediafile
(
    wbattribute VARCHAR(255),
    wbpoint INTEGER,
    wbdowntimes INTEGER,
    wblanguage VARCHAR(255),
    wbfiletype INTEGER,
    wborder INTEGER,
    wbupdatedate DATETIME,
    wbfilesize INTEGER,
    wbfileurl VARCHAR(255),
    wbspellfirst VARCHAR(255),
    wbshowtimes INTEGER,
    wbisrelease INTEGER,
    wbuser VARCHAR(255),
    wbaverage FLOAT,
    wbfileext VARCHAR(255),
    wbdegree INTEGER,
    wbimgheight INTEGER,
    wbmediaspecialid INTEGER,
    wbimageurl VARCHAR(255),
    wbcent INTEGER,
    wbdesc LONGTEXT,
    wbcreatedate DATETIME,
    owner INTEGER,
    wbputpeak INTEGER,
    wbfileneturl VARCHAR(255),
    wbname VARCHAR(255),
    wbkeyword VARCHAR(255),
    wbweight INTEGER,
    wbimgwidth INTEGER,
    wbmediafileid INTEGER NOT NULL,
    PRIMARY KEY (wbmediafileid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediamusic
(
    wbbitrange VARCHAR(255),
    wbgenre VARCHAR(255),
    owner INTEGER,
    wbtitle VARCHAR(255),
    wbage DATETIME,
    wbmediamusicid INTEGER NOT NULL,
    wblyric LONGTEXT,
    wbartist VARCHAR(255),
    wblength VARCHAR(255),
    PRIMARY KEY (wbmediamusicid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediareview
(
    wbmeidareviewaddtime DATETIME,
    wbmeidareviewtype INTEGER,
    owner INTEGER,
    wbmeidareviewstate INTEGER,
    wbusername VARCHAR(255),
    wbmeidareviewappraise INTEGER,
    wbmeidareviewpasstime DATETIME,
    wbmediafileid INTEGER,
    wbmeidareviewcontent LONGTEXT,
    wbmediareviewid INTEGER NOT NULL,
    PRIMARY KEY (wbmediareviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediaspecial
(
    wbtreeid INTEGER,
    wbupdatedate DATETIME,
    wbshowtimes INTEGER,
    wbspellfirst VARCHAR(255),
    wbtotalgrade INTEGER,
    wbdisccompany VARCHAR(255),
    wbpublishdate DATETIME,
    wbmediaspecialid INTEGER NOT NULL,
    wbimgheight INTEGER,
    wbimageurl VARCHAR(255),
    wbdesc LONGTEXT,
    wbcreatedate DATETIME,
    wbgradetimes INTEGER,
    wbgrade FLOAT,
    owner INTEGER,
    wbputpeak INTEGER,
    wbname VARCHAR(255),
    wbweight INTEGER,
    wbimgwidth INTEGER,
    PRIMARY KEY (wbmediaspecialid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediawatermark
(
    wbcontent LONGTEXT,
    owner INTEGER,
    wbwidth INTEGER,
    wbedittime DATETIME,
    wbfirst INTEGER,
    wbcreatetime DATETIME,
    wbmediawatermarkid INTEGER NOT NULL,
    wbplace INTEGER,
    wbfontsize INTEGER,
    wbheight INTEGER,
    wbcolor INTEGER,
    PRIMARY KEY (wbmediawatermarkid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdldlink
(
    wbdldlinkid INTEGER NOT NULL,
    wbdldfilesid INTEGER,
    wbtreeid INTEGER,
    owner INTEGER,
    wbdldlinkdes VARCHAR(255),
    PRIMARY KEY (wbdldlinkid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdldmediafiles
(
    wbdldmediafilesid INTEGER NOT NULL,
    wbappflatroof VARCHAR(255),
    wbinsert INTEGER,
    wbdeveloper VARCHAR(255),
    wblinkman VARCHAR(255),
    wblink VARCHAR(255),
    wbkeyword VARCHAR(255),
    wblanguage VARCHAR(255),
    wbimageurl VARCHAR(255),
    wbtreeid INTEGER,
    PRIMARY KEY (wbdldmediafilesid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdownloadmedia
(
    wbdldmediaid INTEGER NOT NULL,
    wbappflatroof VARCHAR(255),
    wbinsert INTEGER,
    wbdeveloper VARCHAR(255),
    wblinkman VARCHAR(255),
    wblink VARCHAR(255),
    wbkeyword VARCHAR(255),
    wblanguage VARCHAR(255),
    wbimageurl VARCHAR(255),
    owner INTEGER,
    PRIMARY KEY (wbdldmediaid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfirmuser
(
    wbfirmuserid INTEGER NOT NULL,
    wbuserid INTEGER,
    wbfirmid INTEGER,
    wbdepartmentid INTEGER,
    wbenterdate DATETIME,
    wbentercount INTEGER,
    wbstatus INTEGER,
    PRIMARY KEY (wbfirmuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmembergroup
(
    wbmembergroupid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wbremark LONGTEXT,
    PRIMARY KEY (wbmembergroupid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmembergroupuser
(
    wbmembergroupuser INTEGER NOT NULL,
    owner INTEGER,
    wbmembergroupid INTEGER,
    wbmemberid INTEGER,
    PRIMARY KEY (wbmembergroupuser)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberkind
(
    wbmemberkindid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wbremark LONGTEXT,
    PRIMARY KEY (wbmemberkindid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberlicence
(
    wbmemberlicenceid INTEGER NOT NULL,
    owner INTEGER,
    wbcontent LONGTEXT,
    wbext VARCHAR(255),
    PRIMARY KEY (wbmemberlicenceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberlog
(
    wbmemberlogid INTEGER NOT NULL,
    owner INTEGER,
    wbmemberid INTEGER,
    wblogtype INTEGER,
    wblogoperate INTEGER,
    wbtable VARCHAR(255),
    wbdate DATETIME,
    wbinfo LONGTEXT,
    wbremark LONGTEXT,
    wbext INTEGER,
    PRIMARY KEY (wbmemberlogid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmembermessage
(
    wbmembermessageid INTEGER NOT NULL,
    owner INTEGER,
    wbreceiver INTEGER,
    wbsender INTEGER,
    wbtitle VARCHAR(255),
    wbcontent LONGTEXT,
    wbfilepath VARCHAR(255),
    wbdatetime DATETIME,
    wbsendstatus INTEGER,
    wbreceiverstatus INTEGER,
    PRIMARY KEY (wbmembermessageid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberproperty
(
    wbmemberpropertyid INTEGER NOT NULL,
    owner INTEGER,
    wbfreezemaxerror INTEGER,
    wbfreezetime INTEGER,
    wbisaudit INTEGER,
    wbadminemail VARCHAR(255),
    wbmailserveraddr VARCHAR(255),
    wbemailaccount VARCHAR(255),
    wbemailpassword VARCHAR(255),
    wbholdaccount VARCHAR(255),
    wbcorrelation INTEGER,
    wbischeckcode INTEGER,
    wbactivationtype INTEGER,
    PRIMARY KEY (wbmemberpropertyid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberquestion
(
    wbquestionid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wborder INTEGER,
    wbext VARCHAR(255),
    PRIMARY KEY (wbquestionid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberrank
(
    wbmemberrankid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wbscore INTEGER,
    wburl VARCHAR(255),
    wbremark LONGTEXT,
    PRIMARY KEY (wbmemberrankid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberreg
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
    wbregtime DATETIME,
    wblastlogtime DATETIME,
    wbentercount INTEGER,
    wbactivecode VARCHAR(255),
    wbprovince VARCHAR(255),
    wbcity VARCHAR(255),
    wbschoolrecord VARCHAR(255),
    wboccupation VARCHAR(255),
    wbmaritalstatus VARCHAR(255),
    wbhobby VARCHAR(255),
    wbmotto VARCHAR(255),
    wbidcard VARCHAR(255),
    wbidcardtype VARCHAR(255),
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

CREATE TABLE IF NOT EXISTS wbmemberregfiled
(
    wbmemberregfiledid INTEGER NOT NULL,
    owner INTEGER,
    wbrequiredfield VARCHAR(255),
    wboptionalfield VARCHAR(255),
    wbtypeid INTEGER,
    PRIMARY KEY (wbmemberregfiledid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberregitem
(
    wbmemberregitemid INTEGER NOT NULL,
    owner INTEGER,
    wbfieldname VARCHAR(255),
    wbfieldcname VARCHAR(255),
    wbfieldtype INTEGER,
    wbfieldstate INTEGER,
    PRIMARY KEY (wbmemberregitemid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberscoredetail
(
    wbmemberscoredetailid INTEGER NOT NULL,
    owner INTEGER,
    wbmemberid INTEGER,
    wbtype INTEGER,
    wbdatetime DATETIME,
    wbscore INTEGER,
    wbremark LONGTEXT,
    PRIMARY KEY (wbmemberscoredetailid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberscoretype
(
    wbmemberscoretypeid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wbscore INTEGER,
    wbremark LONGTEXT,
    wbtype INTEGER,
    PRIMARY KEY (wbmemberscoretypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmemberstyle
(
    wbmemberstyleid INTEGER NOT NULL,
    wbname VARCHAR(255),
    wbcname VARCHAR(255),
    PRIMARY KEY (wbmemberstyleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfilter
(
    wbfilterid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbcontent LONGTEXT,
    PRIMARY KEY (wbfilterid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmessage
(
    wbmessageid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbtreeid INTEGER,
    wbmemberid INTEGER,
    wbmessagetypeid INTEGER,
    wbip VARCHAR(255),
    wbtitle VARCHAR(255),
    wbcontent LONGTEXT,
    wbdate DATETIME,
    wbidcard VARCHAR(255),
    wbtelphone VARCHAR(255),
    wbaddr VARCHAR(255),
    wbphone VARCHAR(255),
    wbemail VARCHAR(255),
    wbmsn VARCHAR(255),
    wbqq VARCHAR(255),
    wbuc VARCHAR(255),
    wbsex VARCHAR(255),
    wbhomepage VARCHAR(255),
    wbpersonimg VARCHAR(255),
    wbaudit INTEGER,
    wbishiden INTEGER,
    wbreply INTEGER,
    wbreaccount VARCHAR(255),
    wbrecontent LONGTEXT,
    wbredate DATETIME,
    wbattach VARCHAR(255),
    wbimage VARCHAR(255),
    wbrevertimage VARCHAR(255),
    wbrevertattach VARCHAR(255),
    wbext1 VARCHAR(255),
    wbext2 VARCHAR(255),
    wbext3 VARCHAR(255),
    wbext4 VARCHAR(255),
    wbext5 VARCHAR(255),
    wbext6 VARCHAR(255),
    wbext7 VARCHAR(255),
    wbext8 VARCHAR(255),
    wbext9 VARCHAR(255),
    wbext10 VARCHAR(255),
    PRIMARY KEY (wbmessageid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmessageproperty
(
    wbmessagepropertyid INTEGER NOT NULL,
    wbviewid INTEGER,
    owner INTEGER,
    wbisaudit INTEGER,
    wbissendemail INTEGER,
    wbmsgposition INTEGER,
    wbmsgisattach INTEGER,
    wbmsgisphoto INTEGER,
    wbmsgistourist INTEGER,
    wbadminemail VARCHAR(255),
    wbmailserveraddr VARCHAR(255),
    wbemailaccount VARCHAR(255),
    wbemailpassword VARCHAR(255),
    wbischeckcode INTEGER,
    PRIMARY KEY (wbmessagepropertyid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmessagetype
(
    wbmessagetypeid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wbcreatdate DATETIME,
    PRIMARY KEY (wbmessagetypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmessagetypeuser
(
    wbmessagetypeuserid INTEGER NOT NULL,
    owner INTEGER,
    wbaccount VARCHAR(255),
    wbmessagetypeid INTEGER,
    PRIMARY KEY (wbmessagetypeuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmessagetypeview
(
    wbmessagetypeviewid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbmessagetypeid INTEGER,
    wborder INTEGER,
    PRIMARY KEY (wbmessagetypeviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbaskprice
(
    wbcontent LONGTEXT,
    wbinfo5 LONGTEXT,
    wbinfo4 LONGTEXT,
    wbinfo3 LONGTEXT,
    wbcontact VARCHAR(255),
    wbinfo2 LONGTEXT,
    wbzip VARCHAR(255),
    wbtitle VARCHAR(255),
    wbinfo1 LONGTEXT,
    wbproductid INTEGER,
    wbedittime DATETIME,
    wbmsn VARCHAR(255),
    wbstate INTEGER,
    wbcommunicate VARCHAR(255),
    wbemail VARCHAR(255),
    wbcreatetime DATETIME,
    wbaskpriceid INTEGER NOT NULL,
    owner INTEGER,
    wbname VARCHAR(255),
    wbip VARCHAR(255),
    PRIMARY KEY (wbaskpriceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcomment
(
    wbcontent LONGTEXT,
    wbsenddate DATETIME,
    owner INTEGER,
    wbcommentid INTEGER NOT NULL,
    wbtitle VARCHAR(255),
    wbperson VARCHAR(255),
    wbinfo5 LONGTEXT,
    wbinfo4 LONGTEXT,
    wbinfo3 LONGTEXT,
    wbinfo2 LONGTEXT,
    wbinfo1 LONGTEXT,
    wbiscryptonym INTEGER,
    wbproductid INTEGER,
    wbstate INTEGER,
    wbip VARCHAR(255),
    PRIMARY KEY (wbcommentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbproduct
(
    wbamcommend INTEGER,
    wbinfo5 LONGTEXT,
    wbinfo4 LONGTEXT,
    wbinfo3 LONGTEXT,
    wbtreeid INTEGER,
    wbinfo2 LONGTEXT,
    wbinfo1 LONGTEXT,
    wbintro LONGTEXT,
    wbproductid INTEGER NOT NULL,
    wbmedia VARCHAR(255),
    wbedittime DATETIME,
    wbisrelease INTEGER,
    wbdownload VARCHAR(255),
    wbdesc LONGTEXT,
    wbcreatetime DATETIME,
    wbbrowsenums INTEGER,
    wbimage VARCHAR(255),
    owner INTEGER,
    wbname VARCHAR(255),
    wbprice INTEGER,
    wbdownloads INTEGER,
    PRIMARY KEY (wbproductid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbproductreveal
(
    owner INTEGER,
    wbdate DATETIME,
    wbproductrevealid INTEGER NOT NULL,
    wbtype INTEGER,
    wborder INTEGER,
    wbproductid INTEGER,
    PRIMARY KEY (wbproductrevealid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbnewssign
(
    wbnewssignid INTEGER NOT NULL,
    wbnewsid INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbnewssignid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsign
(
    wbsignid INTEGER NOT NULL,
    wbsysuserid INTEGER,
    wbnewsid INTEGER,
    wbdepartment VARCHAR(255),
    wbsysusername VARCHAR(255),
    wbip VARCHAR(255),
    wbsigndate DATETIME,
    wbstatus INTEGER,
    wbremark LONGTEXT,
    owner INTEGER,
    PRIMARY KEY (wbsignid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtreesign
(
    wbtreesignid INTEGER NOT NULL,
    wbtreeid INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbtreesignid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsmbdept
(
    wbsmbdeptid INTEGER NOT NULL,
    owner INTEGER,
    wbdeptname VARCHAR(255),
    wbremark LONGTEXT,
    wbdeptcreatdate DATETIME,
    wborder INTEGER,
    PRIMARY KEY (wbsmbdeptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsmbfieldcontent
(
    wbsmbfieldcontentid INTEGER NOT NULL,
    wbdatainfoid LONGTEXT,
    wbsmbfieldinfoid INTEGER,
    wbsmbuserid INTEGER,
    wbcontent LONGTEXT,
    wborder INTEGER,
    standby01 VARCHAR(255),
    standby02 VARCHAR(255),
    standby03 VARCHAR(255),
    owner INTEGER,
    wbsmbinfotypeid INTEGER,
    wbisrevert INTEGER,
    wbsmborgid INTEGER,
    PRIMARY KEY (wbsmbfieldcontentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsmbfieldinfo
(
    wbsmbfieldinfoid INTEGER NOT NULL,
    owner INTEGER,
    wbfieldname VARCHAR(255),
    wbtitlename VARCHAR(255),
    wbishow INTEGER,
    wbdisptype INTEGER,
    wbcollength INTEGER,
    wbfieldvalidateid INTEGER,
    wborder INTEGER,
    standby01 VARCHAR(255),
    standby02 VARCHAR(255),
    standby03 VARCHAR(255),
    PRIMARY KEY (wbsmbfieldinfoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsmbinfotype
(
    wbsmbinfotypeid INTEGER NOT NULL,
    owner INTEGER,
    wbinfotypename LONGTEXT,
    wbremark LONGTEXT,
    wborder INTEGER,
    PRIMARY KEY (wbsmbinfotypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsmbuser
(
    wbsmbuserid INTEGER NOT NULL,
    owner INTEGER,
    wbsmbdeptid INTEGER,
    wbaccount VARCHAR(255),
    wbsysuserid INTEGER,
    wbsmbusertype INTEGER,
    wbname VARCHAR(255),
    standby01 VARCHAR(255),
    standby02 VARCHAR(255),
    standby03 VARCHAR(255),
    PRIMARY KEY (wbsmbuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbanswer
(
    wbanswerid INTEGER NOT NULL,
    owner INTEGER,
    title VARCHAR(255),
    num INTEGER,
    questionid INTEGER,
    wborder INTEGER,
    time DATETIME,
    ext1 INTEGER,
    ext2 VARCHAR(255),
    PRIMARY KEY (wbanswerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbotheranswer
(
    wbotheranswerid INTEGER NOT NULL,
    owner INTEGER,
    questionid INTEGER,
    content LONGTEXT,
    time DATETIME,
    ext1 INTEGER,
    ext2 VARCHAR(255),
    PRIMARY KEY (wbotheranswerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbpersoninfo
(
    wbpersoninfoid INTEGER NOT NULL,
    owner INTEGER,
    surveyid INTEGER,
    questionid INTEGER,
    wbanswerids LONGTEXT,
    wbotheranswerids LONGTEXT,
    wbpersonname VARCHAR(255),
    wbpersonidcode VARCHAR(255),
    wbpersonaddr VARCHAR(255),
    wbpersonphone VARCHAR(255),
    wbadvice VARCHAR(255),
    wbpersonip VARCHAR(255),
    tptime DATETIME,
    ext1 VARCHAR(255),
    ext2 VARCHAR(255),
    PRIMARY KEY (wbpersoninfoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbquestion
(
    wbquestionid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    title VARCHAR(255),
    description LONGTEXT,
    questiontype INTEGER,
    fquestionid INTEGER,
    answertype INTEGER,
    wborder INTEGER,
    allowother INTEGER,
    pubtime DATETIME,
    begintime DATETIME,
    enttime DATETIME,
    state INTEGER,
    ext1 INTEGER,
    ext2 VARCHAR(255),
    PRIMARY KEY (wbquestionid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediapic
(
    wbmediapicid INTEGER NOT NULL,
    wboriginalimageurl VARCHAR(255),
    wbwidth INTEGER,
    wbheight INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbmediapicid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediavideo
(
    wbmediafileid INTEGER NOT NULL,
    owner INTEGER,
    PRIMARY KEY (wbmediafileid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediatempclick
(
    wbmediatempclickid INTEGER NOT NULL,
    owner INTEGER,
    wbmediafileid INTEGER,
    wbmediaspecialid INTEGER,
    wbmediamount INTEGER,
    wbmediaaddtime DATETIME,
    PRIMARY KEY (wbmediatempclickid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbmediatotalclick
(
    wbmediatotalclickid INTEGER NOT NULL,
    owner INTEGER,
    wbmediafileid INTEGER,
    wbmediaspecialid INTEGER,
    wbmediatotal INTEGER,
    wbmeidaweek INTEGER,
    wbmediamonth INTEGER,
    PRIMARY KEY (wbmediatotalclickid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbdlview
(
    wbdlviewid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbdocumentlibraryid INTEGER,
    PRIMARY KEY (wbdlviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbviewnav
(
    wbviewnavid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbtreeid INTEGER,
    PRIMARY KEY (wbviewnavid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;



