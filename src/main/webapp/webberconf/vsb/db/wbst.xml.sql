CREATE TABLE IF NOT EXISTS wbview
(
    wbviewid INTEGER NOT NULL,
    owner INTEGER,
    wbtreeid INTEGER,
    wbactionid INTEGER,
    wbactionclass VARCHAR(128),
    wblayouturl VARCHAR(128),
    wbtrueurl VARCHAR(128),
    wbelementid INTEGER,
    wbconfig LONGTEXT,
    wbobjid INTEGER,
    wbviewname VARCHAR(64),
    wbcontype VARCHAR(32),
    wbcachetime INTEGER,
    wblayoutid INTEGER,
    PRIMARY KEY (wbviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbpageview
(
    wbpageviewid INTEGER NOT NULL,
    owner INTEGER,
    wbpagename VARCHAR(255),
    wbviewid INTEGER,
    wbtagname VARCHAR(64),
    wbispublic INTEGER,
    wborder INTEGER,
    wbcontype VARCHAR(32),
    wbcount INTEGER,
    PRIMARY KEY (wbpageviewid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbaction
(
    wbactionid INTEGER NOT NULL,
    wbactionname VARCHAR(64),
    wbactionclass VARCHAR(128),
    wbelementid INTEGER,
    wbtype INTEGER,
    wbeditable INTEGER,
    wbactioninpara VARCHAR(255),
    wboutpara LONGTEXT,
    wbconfigpara LONGTEXT,
    wbdefaultdataurl VARCHAR(255),
    wbsrcname VARCHAR(128),
    wbactiondesc VARCHAR(255),
    wbversion VARCHAR(16),
    wbauthor VARCHAR(64),
    wbcompany VARCHAR(64),
    wbdate VARCHAR(32),
    wbcachetime INTEGER,
    PRIMARY KEY (wbactionid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wblayout
(
    wblayoutid INTEGER NOT NULL,
    wblayoutname VARCHAR(64),
    wblayouturl VARCHAR(128),
    wblayoutfid INTEGER,
    wbelementid INTEGER,
    wbtype INTEGER,
    wborder INTEGER,
    wbinpara LONGTEXT,
    wbconfigpara LONGTEXT,
    wblayoutdesc VARCHAR(255),
    wbsrcname VARCHAR(128),
    wbpreviewurl VARCHAR(255),
    wbimageurl VARCHAR(255),
    wbversion VARCHAR(16),
    wbauthor VARCHAR(64),
    wbcompany VARCHAR(64),
    wbdate VARCHAR(32),
    wbcachetime INTEGER,
    PRIMARY KEY (wblayoutid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbactionlayout
(
    wbactionid INTEGER,
    wblayoutid INTEGER,
    wbactionclass VARCHAR(128),
    wblayouturl VARCHAR(128),
    wbviewname VARCHAR(64),
    wbcontype VARCHAR(32),
    wbapptype VARCHAR(32),
    wborderkey INTEGER
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbstylehis
(
    wbstylehisid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbdate DATETIME,
    wbstylevalue LONGTEXT,
    PRIMARY KEY (wbstylehisid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbstylesys
(
    wbstylesysid INTEGER NOT NULL,
    wbstylename VARCHAR(64),
    wbactionclass VARCHAR(128),
    wblayouturl VARCHAR(128),
    wbtype INTEGER,
    wborder INTEGER,
    wbaccount VARCHAR(64),
    wbdate DATETIME,
    wbstylevalue LONGTEXT,
    PRIMARY KEY (wbstylesysid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbguestbook
(
    wbguestbookid INTEGER NOT NULL,
    owner INTEGER,
    wbtreeid INTEGER,
    wbguestname VARCHAR(64),
    wbguestemail VARCHAR(128),
    wbguestbookcontent LONGTEXT,
    wbwritedate DATETIME,
    PRIMARY KEY (wbguestbookid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbinfonews
(
    wbinfoid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbtitle VARCHAR(255),
    wbcontent LONGTEXT,
    wbformat INTEGER,
    wbweight INTEGER,
    wbcreatedate DATETIME,
    wbmodifydate DATETIME,
    wbattr_1 VARCHAR(255),
    wbattr_2 VARCHAR(255),
    wbattr_3 VARCHAR(255),
    wbattr_4 VARCHAR(255),
    wbattr_5 VARCHAR(255),
    wbattr_6 VARCHAR(255),
    wbattr_7 VARCHAR(255),
    wbattr_8 VARCHAR(255),
    wbattr_9 VARCHAR(255),
    PRIMARY KEY (wbinfoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfiles
(
    wbfileid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbtypeid INTEGER,
    wbtypefid INTEGER,
    wbname VARCHAR(255),
    wbalias VARCHAR(255),
    wbpath VARCHAR(255),
    wbdate DATETIME,
    wbsize INTEGER,
    wbappraise INTEGER,
    wbos VARCHAR(64),
    wbsource VARCHAR(255),
    wbversion VARCHAR(32),
    wbdesc LONGTEXT,
    wbpicture VARCHAR(255),
    wbkeyword VARCHAR(255),
    wbauthority VARCHAR(64),
    wbtimes INTEGER,
    wbweight INTEGER,
    wbloadtype INTEGER,
    PRIMARY KEY (wbfileid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfilestype
(
    wbtypeid INTEGER NOT NULL,
    wbtypefid INTEGER,
    owner INTEGER,
    wbviewid INTEGER,
    wbname VARCHAR(128),
    PRIMARY KEY (wbtypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbbsuser
(
    wbcommonuserid INTEGER,
    mUserType INTEGER,
    mIntegral INTEGER,
    mPause INTEGER,
    mMemo VARCHAR(255),
    mLoginDate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbleaguermusic
(
    wbleaguermusicid INTEGER NOT NULL,
    owner INTEGER,
    wbsysuserid INTEGER,
    wbmediafileid INTEGER,
    PRIMARY KEY (wbleaguermusicid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbleaguerspecial
(
    wbleaguerspecialid INTEGER NOT NULL,
    owner INTEGER,
    wbsysuserid INTEGER,
    wbmediaspecialid INTEGER,
    PRIMARY KEY (wbleaguerspecialid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsearchtype
(
    wbsearchtypeid INTEGER NOT NULL,
    mtype VARCHAR(64),
    PRIMARY KEY (wbsearchtypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsearchtheme
(
    wbsearchthemeid INTEGER NOT NULL,
    owner INTEGER,
    wbviewid INTEGER,
    wbsearchtypeid INTEGER,
    wbtheme VARCHAR(255),
    wbselstyle INTEGER,
    wbcreatdate DATETIME,
    mtheme VARCHAR(255),
    mcontent LONGTEXT,
    mreview INTEGER,
    mfromdate DATETIME,
    mtodate DATETIME,
    mselstyle INTEGER,
    mvotestyle INTEGER,
    mresultstyle INTEGER,
    PRIMARY KEY (wbsearchthemeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsearchanswer
(
    wbsearchanswerid INTEGER NOT NULL,
    wbsearchthemeid INTEGER,
    wbanswer VARCHAR(255),
    wbnum INTEGER,
    manswer VARCHAR(255),
    mnum INTEGER,
    PRIMARY KEY (wbsearchanswerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsearchinfo
(
    wbsearchinfoid INTEGER NOT NULL,
    owner INTEGER,
    wbsearchanswerid INTEGER,
    wbip VARCHAR(64),
    wbdate DATETIME,
    PRIMARY KEY (wbsearchinfoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbviewsearch
(
    owner INTEGER,
    wbviewid INTEGER,
    wbsearchthemeid INTEGER
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;



