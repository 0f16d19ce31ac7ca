CREATE TABLE IF NOT EXISTS id_table
(
    id_table_id INTEGER NOT NULL,
    table_name VARCHAR(128) NOT NULL,
    next_id BIGINT,
    quantity INTEGER,
    PRIMARY KEY (id_table_id),
UNIQUE (table_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wbjobentry
(
    jobid INTEGER NOT NULL,
    minute INTEGER,
    hour INTEGER,
    weekday INTEGER,
    day_of_month INTEGER,
    startdate VARCHAR(32),
    task VARCHAR(255),
    description VARCHAR(255),
    PRIMARY KEY (jobid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS myview
(
    vwname VARCHAR(128) NOT NULL,
    vwtext LONGTEXT,
    PRIMARY KEY (vwname)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;



