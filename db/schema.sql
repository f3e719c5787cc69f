-- Tables of the point of sale. Column types follow the Variant types of the Java Column lists:
-- STRING varchar, LONG bigint, SHORT smallint, BIGDECIMAL numeric(19,4), BOOLEAN boolean,
-- DATE date, TIME time, TIMESTAMP timestamp, INPUTSTREAM bytea. Calculated columns are not stored.

-- Framework support tables
CREATE TABLE reg (
  regid varchar(40) NOT NULL,
  regvalue varchar,
  CONSTRAINT pk_reg PRIMARY KEY (regid)
);

CREATE TABLE transno (
  transcode varchar(20) NOT NULL,
  prefix varchar(10) NOT NULL,
  lastno integer NOT NULL DEFAULT 0,
  CONSTRAINT pk_transno PRIMARY KEY (transcode)
);

CREATE TABLE item (
  itemid varchar NOT NULL,
  itemdesc varchar,
  itemdesc2 varchar,
  itgrpid varchar,
  unit1 varchar,
  unit2 varchar,
  conv2 numeric(19,4),
  unit3 varchar,
  conv3 numeric(19,4),
  issale boolean DEFAULT true,
  _xt boolean DEFAULT false,
  active boolean DEFAULT true,
  CONSTRAINT pk_item PRIMARY KEY (itemid)
);

CREATE TABLE srep (
  srepid varchar NOT NULL,
  srepname varchar,
  active boolean DEFAULT true,
  CONSTRAINT pk_srep PRIMARY KEY (srepid)
);

CREATE TABLE bp (
  bpid varchar NOT NULL,
  bpname varchar,
  bpgrpid varchar,
  active boolean DEFAULT true,
  CONSTRAINT pk_bp PRIMARY KEY (bpid)
);

CREATE TABLE usr (
  usrid varchar NOT NULL,
  usrname varchar,
  passwd varchar,
  empid varchar,
  lastlogintime timestamp,
  lastloginfrom varchar,
  disabled boolean DEFAULT false,
  ispos boolean DEFAULT true,
  CONSTRAINT pk_usr PRIMARY KEY (usrid)
);

CREATE TABLE pos (
  posid varchar NOT NULL,
  posname varchar,
  CONSTRAINT pk_pos PRIMARY KEY (posid)
);

CREATE TABLE posses (
  possesno varchar NOT NULL,
  posid varchar,
  possesdate date,
  usrid varchar,
  opentime timestamp,
  closetime timestamp,
  CONSTRAINT pk_posses PRIMARY KEY (possesno)
);

CREATE TABLE cash (
  cashid varchar NOT NULL,
  cashdesc varchar,
  CONSTRAINT pk_cash PRIMARY KEY (cashid)
);

CREATE TABLE acc (
  accid varchar NOT NULL,
  accname varchar,
  CONSTRAINT pk_acc PRIMARY KEY (accid)
);

-- business partner groups (membership), offered by the discount form
CREATE TABLE bpgrp (
  bpgrpid varchar NOT NULL,
  bpgrpname varchar,
  CONSTRAINT pk_bpgrp PRIMARY KEY (bpgrpid)
);

-- Masters (presto plugin)
CREATE TABLE kitchen (
  kitchenno varchar NOT NULL,
  kitchenname varchar,
  printername varchar,
  CONSTRAINT pk_kitchen PRIMARY KEY (kitchenno)
);

CREATE TABLE hostcategory (
  hostcategoryid bigserial NOT NULL,
  hostcategorydesc varchar,
  CONSTRAINT pk_hostcategory PRIMARY KEY (hostcategoryid)
);

CREATE TABLE hostlocation (
  hostlocationid bigserial NOT NULL,
  hostlocationdesc varchar,
  hostlocationimage bytea,
  dimension varchar,
  CONSTRAINT pk_hostlocation PRIMARY KEY (hostlocationid)
);

CREATE TABLE host (
  hostid bigserial NOT NULL,
  hostcode varchar,
  hoststatuscode varchar,
  hostcategoryid bigint,
  hostdesc varchar,
  hostlocationid bigint,
  hostcapacity smallint,
  hostcoordinate varchar,
  itemid varchar,
  active boolean DEFAULT true,
  hostbound varchar,
  hosticon varchar,
  CONSTRAINT pk_host PRIMARY KEY (hostid),
  CONSTRAINT fk_host_hostcategoryid FOREIGN KEY (hostcategoryid) REFERENCES hostcategory (hostcategoryid),
  CONSTRAINT fk_host_hostlocationid FOREIGN KEY (hostlocationid) REFERENCES hostlocation (hostlocationid)
);

CREATE TABLE rcvdtype (
  rcvdtypeid bigserial NOT NULL,
  rcvdtypename varchar,
  rcvtype varchar,
  CONSTRAINT pk_rcvdtype PRIMARY KEY (rcvdtypeid)
);

CREATE TABLE sc (
  scid varchar NOT NULL,
  scname varchar,
  accsc varchar,
  scexp varchar,
  CONSTRAINT pk_sc PRIMARY KEY (scid)
);

CREATE TABLE edc (
  edcid varchar NOT NULL,
  cashid varchar,
  edcname varchar,
  edcnote varchar,
  surcexp varchar,
  surcacc varchar,
  surcacc2 varchar,
  surcpayto varchar,
  edctype varchar,
  CONSTRAINT pk_edc PRIMARY KEY (edcid)
);

CREATE TABLE itgrp (
  itgrpid varchar NOT NULL,
  upitgrpid varchar,
  itgrpname varchar,
  itgrplvl smallint,
  itgrpidx smallint,
  ispos boolean,
  CONSTRAINT pk_itgrp PRIMARY KEY (itgrpid),
  CONSTRAINT fk_itgrp_upitgrpid FOREIGN KEY (upitgrpid) REFERENCES itgrp (itgrpid)
);

CREATE TABLE billmove (
  billmoveno varchar NOT NULL,
  crttime timestamp,
  crtby varchar,
  hostidold bigint,
  hostidnew bigint,
  reason varchar,
  CONSTRAINT pk_billmove PRIMARY KEY (billmoveno)
);

CREATE TABLE itemkitchen (
  itemid varchar NOT NULL,
  kitchenno varchar,
  ispos boolean,
  isfavorite boolean,
  isbomprint boolean,
  CONSTRAINT pk_itemkitchen PRIMARY KEY (itemid)
);

CREATE TABLE itemnote (
  itemid varchar NOT NULL,
  dno bigint NOT NULL,
  note varchar,
  CONSTRAINT pk_itemnote PRIMARY KEY (itemid, dno)
);

-- Discount / promo: disc.allrcvdtype and disc.allday are not stored
CREATE TABLE disc (
  discid varchar NOT NULL,
  discname varchar,
  disctype bigint,
  bpgrpid varchar,
  discnote varchar,
  dateenabled boolean,
  datestart date,
  dateend date,
  timeenabled boolean,
  timestart time,
  timeend time,
  sunday boolean,
  monday boolean,
  tuesday boolean,
  wednesday boolean,
  thursday boolean,
  friday boolean,
  saturday boolean,
  discexp varchar,
  mintrx numeric(19,4),
  maxtrx numeric(19,4),
  active boolean DEFAULT true,
  isvoid boolean DEFAULT false,
  CONSTRAINT pk_disc PRIMARY KEY (discid)
);

CREATE TABLE discd (
  discid varchar NOT NULL,
  discdno smallint NOT NULL,
  itgrpid varchar,
  itemid varchar,
  discexp varchar,
  qtybuy numeric(19,4),
  itgrpidget varchar,
  itemidget varchar,
  qtyget numeric(19,4),
  CONSTRAINT pk_discd PRIMARY KEY (discid, discdno),
  CONSTRAINT fk_discd_discid FOREIGN KEY (discid) REFERENCES disc (discid)
);

CREATE TABLE discdexc (
  discid varchar NOT NULL,
  discdexcno smallint NOT NULL,
  itgrpid varchar,
  itemid varchar,
  CONSTRAINT pk_discdexc PRIMARY KEY (discid, discdexcno),
  CONSTRAINT fk_discdexc_discid FOREIGN KEY (discid) REFERENCES disc (discid)
);

CREATE TABLE discrcvdtype (
  discid varchar NOT NULL,
  rcvdtypeid bigint NOT NULL,
  enb boolean,
  CONSTRAINT pk_discrcvdtype PRIMARY KEY (discid, rcvdtypeid),
  CONSTRAINT fk_discrcvdtype_discid FOREIGN KEY (discid) REFERENCES disc (discid),
  CONSTRAINT fk_discrcvdtype_rcvdtypeid FOREIGN KEY (rcvdtypeid) REFERENCES rcvdtype (rcvdtypeid)
);

-- Hospitality business layer: bill.srepname and bill.hostdesc are calculated
CREATE TABLE bill (
  billno varchar NOT NULL,
  bpid varchar,
  billtype varchar,
  hostid bigint,
  billdate date,
  billto varchar,
  shipto varchar,
  pax smallint,
  child smallint,
  arrivetime time,
  leavetime time,
  billnote varchar,
  billtotal numeric(19,4),
  paystatus varchar,
  billstatus varchar,
  srepid varchar,
  bpname varchar,
  bpphone varchar,
  noid varchar,
  dpamt numeric(19,4),
  rcvdmtd numeric(19,4),
  upbillno varchar,
  CONSTRAINT pk_bill PRIMARY KEY (billno)
);

CREATE TABLE billso (
  billno varchar NOT NULL,
  sono varchar NOT NULL,
  CONSTRAINT pk_billso PRIMARY KEY (billno, sono),
  CONSTRAINT fk_billso_billno FOREIGN KEY (billno) REFERENCES bill (billno)
);

CREATE TABLE billdeli (
  billno varchar NOT NULL,
  delino varchar NOT NULL,
  CONSTRAINT pk_billdeli PRIMARY KEY (billno, delino),
  CONSTRAINT fk_billdeli_billno FOREIGN KEY (billno) REFERENCES bill (billno)
);

CREATE TABLE billsale (
  billno varchar NOT NULL,
  saleno varchar NOT NULL,
  CONSTRAINT pk_billsale PRIMARY KEY (billno, saleno),
  CONSTRAINT fk_billsale_billno FOREIGN KEY (billno) REFERENCES bill (billno)
);

CREATE TABLE saledisc (
  saleno varchar NOT NULL,
  discid varchar NOT NULL,
  CONSTRAINT pk_saledisc PRIMARY KEY (saleno, discid)
);

-- Sales order lines: qtyddesc, qtybodesc, qtydodesc, subtotaltax, subtotalbasic and bks are calculated
CREATE TABLE sod (
  sono varchar NOT NULL,
  sodno smallint NOT NULL,
  srepid varchar,
  whid varchar,
  itemid varchar,
  itemdesc varchar,
  pid varchar,
  qty numeric(19,4),
  unit varchar,
  conv numeric(19,4),
  qtyx numeric(19,4),
  qtydelivered numeric(19,4),
  qtyxdelivered numeric(19,4),
  qtybo numeric(19,4),
  qtyxbo numeric(19,4),
  qtydo numeric(19,4),
  qtyxdo numeric(19,4),
  cost numeric(19,4),
  listprice numeric(19,4),
  baseprice numeric(19,4),
  discexp varchar,
  discamt numeric(19,4),
  disc2amt numeric(19,4),
  taxid varchar,
  taxamt numeric(19,4),
  isclosed boolean,
  subtotal numeric(19,4),
  deptid varchar,
  prjid varchar,
  sodnote varchar,
  reqdate date,
  taxableamt numeric(19,4),
  totaltaxamt numeric(19,4),
  totaldiscamt numeric(19,4),
  totaldisc2amt numeric(19,4),
  basesubtotal numeric(19,4),
  basetotaltaxamt numeric(19,4),
  basftotaltaxamt numeric(19,4),
  iscancel boolean,
  ispacked boolean,
  scid varchar,
  scamt numeric(19,4),
  scableamt numeric(19,4),
  totalscamt numeric(19,4),
  CONSTRAINT pk_sod PRIMARY KEY (sono, sodno)
);

-- Stock dummy (005 plugin): itemdesc is calculated
CREATE TABLE stockdummy (
  itemid varchar NOT NULL,
  qty numeric(19,4),
  CONSTRAINT pk_stockdummy PRIMARY KEY (itemid)
);
