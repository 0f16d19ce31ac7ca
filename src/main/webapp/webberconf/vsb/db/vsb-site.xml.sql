CREATE TABLE IF NOT EXISTS wbvirhost
(
    wbvirhostid INTEGER NOT NULL,
    owner INTEGER,
    wbdomain VARCHAR(255),
    wbtotleroom VARCHAR(50),
    wbpublishmode INTEGER,
    wbpublishmanner INTEGER,
    wbdocroot VARCHAR(255),
    wbftphost VARCHAR(20),
    wbstatus VARCHAR(20),
    PRIMARY KEY (wbvirhostid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbip
(
    wbipid INTEGER NOT NULL,
    owner INTEGER,
    wbipdesc VARCHAR(255),
    PRIMARY KEY (wbipid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbfirmtype
(
    wbtypeid INTEGER NOT NULL,
    wbname VARCHAR(255),
    wbdesc VARCHAR(255),
    PRIMARY KEY (wbtypeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbpublishtask
(
    owner INTEGER NOT NULL,
    wbtask LONGTEXT,
    PRIMARY KEY (owner)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbpublishstate
(
    wbpublishstateid INTEGER NOT NULL,
    owner INTEGER,
    wbtreeid INTEGER,
    wbapptype VARCHAR(50),
    wbmediaspecialid INTEGER,
    wbmediafileid INTEGER,
    wbstate INTEGER,
    PRIMARY KEY (wbpublishstateid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbtwins
(
    wbtwinsid INTEGER NOT NULL,
    owner INTEGER,
    wbfield VARCHAR(100),
    wboldid INTEGER,
    wbnewid INTEGER,
    PRIMARY KEY (wbtwinsid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbcontentfavorite
(
    wbcontentfavoriteid INTEGER NOT NULL,
    owner INTEGER,
    wbcontentid INTEGER,
    wbsysuserid INTEGER,
    PRIMARY KEY (wbcontentfavoriteid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbpagescript
(
    wbpagescriptid INTEGER NOT NULL,
    wbpagescriptname VARCHAR(255),
    wbpagescriptpage VARCHAR(255),
    wbpagescriptcaption VARCHAR(255),
    wbpagescriptimage VARCHAR(255),
    PRIMARY KEY (wbpagescriptid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbstatdata
(
    wbstatdataid INTEGER NOT NULL,
    owner INTEGER,
    wbpagename VARCHAR(255),
    wbpageurl VARCHAR(255),
    wbcookie VARCHAR(255),
    wbrefer VARCHAR(255),
    wbip VARCHAR(50),
    wbbrowser VARCHAR(100),
    wbos VARCHAR(100),
    wbcolor VARCHAR(50),
    wbscreen VARCHAR(50),
    wbdate DATETIME,
    wbflag VARCHAR(1),
    wbtreeid INTEGER,
    PRIMARY KEY (wbstatdataid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbvisitgross
(
    wbvisitgrossid INTEGER NOT NULL,
    owner INTEGER,
    wbyear INTEGER,
    wbmonth INTEGER,
    wbdate INTEGER,
    wbcount INTEGER,
    wbtreeid INTEGER,
    zero INTEGER,
    one INTEGER,
    two INTEGER,
    three INTEGER,
    four INTEGER,
    five INTEGER,
    six INTEGER,
    seven INTEGER,
    eight INTEGER,
    nine INTEGER,
    ten INTEGER,
    eleven INTEGER,
    twelve INTEGER,
    thirteen INTEGER,
    fourteen INTEGER,
    fifteen INTEGER,
    sixteen INTEGER,
    seventeen INTEGER,
    eighteen INTEGER,
    nineteen INTEGER,
    twenty INTEGER,
    twentyone INTEGER,
    twentytwo INTEGER,
    twentythree INTEGER,
    PRIMARY KEY (wbvisitgrossid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbipgross
(
    wbipgrossid INTEGER NOT NULL,
    owner INTEGER,
    wbyear INTEGER,
    wbmonth INTEGER,
    wbdate INTEGER,
    wbcount INTEGER,
    PRIMARY KEY (wbipgrossid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbrefergross
(
    wbrefergrossid INTEGER NOT NULL,
    owner INTEGER,
    wbyear INTEGER,
    wbmonth INTEGER,
    wbrefer VARCHAR(255),
    wbcount INTEGER,
    PRIMARY KEY (wbrefergrossid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbbrowsergross
(
    wbbrowsergrossid INTEGER NOT NULL,
    owner INTEGER,
    wbos VARCHAR(100),
    wbbrowser VARCHAR(100),
    wbcolor VARCHAR(50),
    wbscreen VARCHAR(50),
    wbcount INTEGER,
    PRIMARY KEY (wbbrowsergrossid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbshare
(
    wbshareid VARCHAR(50) NOT NULL,
    owner INTEGER,
    wbtreecontentid INTEGER,
    wbshareowner INTEGER,
    wbsharedate DATETIME,
    wbenabled VARCHAR(1),
    wbautosend VARCHAR(1),
    PRIMARY KEY (wbshareid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsharemap
(
    wbsharemapid INTEGER NOT NULL,
    wbshareid VARCHAR(50),
    wbtreecontentid INTEGER,
    owner INTEGER,
    PRIMARY KEY (wbsharemapid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbshareuser
(
    wbshareuserid INTEGER NOT NULL,
    wbshareid VARCHAR(50),
    wbaccount VARCHAR(255),
    PRIMARY KEY (wbshareuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsharesourcestatus
(
    wbsourceid INTEGER NOT NULL,
    wbshareid VARCHAR(50),
    owner INTEGER,
    wbnewsid INTEGER,
    wbsharedate DATETIME,
    PRIMARY KEY (wbsourceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbsharemapstatus
(
    wbmapid INTEGER NOT NULL,
    wbshareid VARCHAR(50),
    wbshareowner INTEGER,
    wbnewsid INTEGER,
    pubwbnewsid INTEGER,
    pubwbtreecontentid INTEGER,
    wbmapstatus VARCHAR(1),
    PRIMARY KEY (wbmapid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbedition
(
    wbeditionid INTEGER NOT NULL,
    owner INTEGER,
    wbfileurl VARCHAR(255),
    wbsysuserid INTEGER,
    wbstate VARCHAR(1),
    PRIMARY KEY (wbeditionid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;



