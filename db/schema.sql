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
  cashid varchar,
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
  cashtype varchar,
  CONSTRAINT pk_cash PRIMARY KEY (cashid)
);

CREATE TABLE acc (
  accid varchar NOT NULL,
  accname varchar,
  CONSTRAINT pk_acc PRIMARY KEY (accid)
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
  qtydelivered numeric(19,4) DEFAULT 0,
  qtyxdelivered numeric(19,4),
  qtybo numeric(19,4) DEFAULT 0,
  qtyxbo numeric(19,4),
  qtydo numeric(19,4),
  qtyxdo numeric(19,4),
  cost numeric(19,4) DEFAULT 0,
  listprice numeric(19,4),
  baseprice numeric(19,4),
  discexp varchar,
  discamt numeric(19,4),
  disc2amt numeric(19,4) DEFAULT 0,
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

-- Business layer: sales orders, receipts, partners, prices, bills of materials
ALTER TABLE item ADD COLUMN saletaxid varchar, ADD COLUMN purctaxid varchar, ADD COLUMN scid varchar,
  ADD COLUMN barcode varchar, ADD COLUMN isstock boolean DEFAULT false, ADD COLUMN usepid boolean DEFAULT false,
  ADD COLUMN useqtyx boolean DEFAULT false;

ALTER TABLE bp ADD COLUMN vatregdate date, ADD COLUMN taxtype varchar, ADD COLUMN indid varchar,
  ADD COLUMN crcid varchar, ADD COLUMN canvasid varchar, ADD COLUMN srepid varchar, ADD COLUMN areaid varchar,
  ADD COLUMN prclvlid varchar, ADD COLUMN anniversary date, ADD COLUMN taxregno varchar,
  ADD COLUMN vatregno varchar, ADD COLUMN bankname varchar, ADD COLUMN bankaccno varchar,
  ADD COLUMN bankaccname varchar, ADD COLUMN bpnote varchar, ADD COLUMN purctopid varchar,
  ADD COLUMN purcistaxed boolean DEFAULT false, ADD COLUMN purctaxinc boolean DEFAULT false,
  ADD COLUMN purctaxid varchar, ADD COLUMN saletopid varchar, ADD COLUMN saleistaxed boolean DEFAULT false,
  ADD COLUMN saletaxinc boolean DEFAULT false, ADD COLUMN saletaxid varchar, ADD COLUMN collectorid varchar,
  ADD COLUMN bpstatusid varchar, ADD COLUMN _xt boolean DEFAULT false, ADD COLUMN issc boolean DEFAULT false;

CREATE TABLE bpacc (
  bpid varchar NOT NULL,
  crcid varchar NOT NULL,
  saletermtype varchar,
  purctermtype varchar,
  accar varchar,
  arduedays smallint,
  ardiscdays smallint,
  arearlydisc varchar,
  arlatecharge varchar,
  accap varchar,
  apduedays smallint,
  apdiscdays smallint,
  apearlydisc varchar,
  aplatecharge varchar,
  isdefault boolean DEFAULT false,
  CONSTRAINT pk_bpacc PRIMARY KEY (bpid, crcid)
);

CREATE TABLE bpaddress (
  bpid varchar NOT NULL,
  billto varchar,
  shipto varchar,
  CONSTRAINT pk_bpaddress PRIMARY KEY (bpid)
);

CREATE TABLE tax (
  taxid varchar NOT NULL,
  taxname varchar,
  taxexp varchar,
  CONSTRAINT pk_tax PRIMARY KEY (taxid)
);

CREATE TABLE crc (
  crcid varchar NOT NULL,
  crcname varchar,
  excrate numeric(19,4),
  fisrate numeric(19,4),
  CONSTRAINT pk_crc PRIMARY KEY (crcid)
);

-- Sale prices per item, unit and price level
CREATE TABLE prc (
  itemid varchar NOT NULL,
  unit varchar NOT NULL,
  prclvlid varchar NOT NULL,
  price numeric(19,4),
  discexp varchar,
  CONSTRAINT pk_prc PRIMARY KEY (itemid, unit, prclvlid)
);

CREATE TABLE stock (
  itemid varchar NOT NULL,
  whid varchar NOT NULL,
  pid varchar NOT NULL DEFAULT '',
  qty numeric(19,4),
  cost numeric(19,4),
  CONSTRAINT pk_stock PRIMARY KEY (itemid, whid, pid)
);

CREATE TABLE reftype (
  reftype varchar NOT NULL,
  reftypedesc varchar,
  CONSTRAINT pk_reftype PRIMARY KEY (reftype)
);

CREATE TABLE so (
  sono varchar NOT NULL,
  sodate date,
  custid varchar,
  srepid varchar,
  billto varchar,
  shipto varchar,
  crcid varchar,
  excrate numeric(19,4),
  fisrate numeric(19,4),
  istaxed boolean,
  taxinc boolean,
  issc boolean,
  termtype varchar,
  duedays smallint,
  discexp varchar,
  freight numeric(19,4),
  subtotal numeric(19,4),
  basesubtotal numeric(19,4),
  scamt numeric(19,4),
  taxamt numeric(19,4),
  basftaxamt numeric(19,4),
  basetaxamt numeric(19,4),
  total numeric(19,4),
  sonote varchar,
  _xt boolean,
  CONSTRAINT pk_so PRIMARY KEY (sono)
);

-- Receipts: rcv header, spaid (what is paid; netto and reftypedesc are calculated), rcvd (how)
CREATE TABLE rcv (
  rcvno varchar NOT NULL,
  rcvdate date,
  bpid varchar,
  crcid varchar,
  excrate numeric(19,4),
  fisrate numeric(19,4),
  reftype varchar,
  refno varchar,
  rcvnote varchar,
  CONSTRAINT pk_rcv PRIMARY KEY (rcvno)
);

CREATE TABLE spaid (
  rcvno varchar NOT NULL,
  spaidno smallint NOT NULL,
  reftype varchar,
  refno varchar,
  crcid varchar,
  spaidamt numeric(19,4),
  spaiddiscexp varchar,
  spaiddiscamt numeric(19,4),
  excrate numeric(19,4),
  fisrate numeric(19,4),
  spaidnote varchar,
  deptid varchar,
  prjid varchar,
  issurcharge boolean,
  CONSTRAINT pk_spaid PRIMARY KEY (rcvno, spaidno),
  CONSTRAINT fk_spaid_rcvno FOREIGN KEY (rcvno) REFERENCES rcv (rcvno)
);

-- cashdesc is calculated
CREATE TABLE rcvd (
  rcvno varchar NOT NULL,
  rcvdno smallint NOT NULL,
  rcvdmtd varchar,
  cashid varchar,
  cbgid varchar,
  crcid varchar,
  rcvdcash numeric(19,4),
  rcvdamt numeric(19,4),
  excrate numeric(19,4),
  fisrate numeric(19,4),
  rcvdnote varchar,
  refno varchar,
  edcid varchar,
  CONSTRAINT pk_rcvd PRIMARY KEY (rcvno, rcvdno),
  CONSTRAINT fk_rcvd_rcvno FOREIGN KEY (rcvno) REFERENCES rcv (rcvno)
);

CREATE TABLE bom (
  bomid varchar NOT NULL,
  itemid varchar,
  bomnote varchar,
  CONSTRAINT pk_bom PRIMARY KEY (bomid)
);

-- itemdesc is calculated
CREATE TABLE bomd (
  bomid varchar NOT NULL,
  bomdno smallint NOT NULL,
  whid varchar,
  itemid varchar,
  pid varchar,
  qty numeric(19,4),
  unit varchar,
  conv numeric(19,4),
  qtyx numeric(19,4),
  bomdpercent numeric(19,4),
  cost numeric(19,4),
  stdcost numeric(19,4),
  matclass varchar,
  CONSTRAINT pk_bomd PRIMARY KEY (bomid, bomdno),
  CONSTRAINT fk_bomd_bomid FOREIGN KEY (bomid) REFERENCES bom (bomid)
);

CREATE TABLE sale (
  saleno varchar NOT NULL,
  saledate date,
  custid varchar,
  srepid varchar,
  billto varchar,
  shipto varchar,
  crcid varchar,
  excrate numeric(19,4),
  fisrate numeric(19,4),
  istaxed boolean,
  taxinc boolean,
  issc boolean,
  termtype varchar,
  duedays smallint,
  discexp varchar,
  freight numeric(19,4),
  subtotal numeric(19,4),
  basesubtotal numeric(19,4),
  scamt numeric(19,4),
  taxamt numeric(19,4),
  basftaxamt numeric(19,4),
  basetaxamt numeric(19,4),
  total numeric(19,4),
  salenote varchar,
  _xt boolean,
  CONSTRAINT pk_sale PRIMARY KEY (saleno)
);

CREATE TABLE saled (
  saleno varchar NOT NULL,
  saledno smallint NOT NULL,
  sono varchar,
  sodno smallint,
  srepid varchar,
  whid varchar,
  itemid varchar,
  itemdesc varchar,
  pid varchar,
  qty numeric(19,4),
  unit varchar,
  conv numeric(19,4),
  qtyx numeric(19,4),
  cost numeric(19,4) DEFAULT 0,
  listprice numeric(19,4),
  baseprice numeric(19,4),
  discexp varchar,
  discamt numeric(19,4),
  disc2amt numeric(19,4) DEFAULT 0,
  taxid varchar,
  taxamt numeric(19,4),
  subtotal numeric(19,4),
  deptid varchar,
  prjid varchar,
  salednote varchar,
  taxableamt numeric(19,4),
  totaltaxamt numeric(19,4),
  totaldiscamt numeric(19,4),
  totaldisc2amt numeric(19,4),
  basesubtotal numeric(19,4),
  basetotaltaxamt numeric(19,4),
  basftotaltaxamt numeric(19,4),
  ispacked boolean,
  scid varchar,
  scamt numeric(19,4),
  scableamt numeric(19,4),
  totalscamt numeric(19,4),
  CONSTRAINT pk_saled PRIMARY KEY (saleno, saledno),
  CONSTRAINT fk_saled_saleno FOREIGN KEY (saleno) REFERENCES sale (saleno)
);

-- Item pictures, by item id (linkno)
CREATE TABLE pic (
  linkno varchar NOT NULL,
  picdata bytea,
  CONSTRAINT pk_pic PRIMARY KEY (linkno)
);

-- Reports (presto plugin): company, branches, currencies, customer groups and addresses, price levels
-- and their log, the reports' columns of sales and sales orders, their void copies, payment types and discounts of a
-- sale, and the reasons of voids.
ALTER TABLE item ADD COLUMN IF NOT EXISTS vendorid varchar;
ALTER TABLE item ADD COLUMN IF NOT EXISTS brandid varchar;
ALTER TABLE item ADD COLUMN IF NOT EXISTS modelid varchar;
ALTER TABLE posses ADD COLUMN IF NOT EXISTS shift varchar DEFAULT '1';
ALTER TABLE crc ADD COLUMN IF NOT EXISTS crcsymbol varchar;
ALTER TABLE sale ADD COLUMN IF NOT EXISTS docno varchar, ADD COLUMN IF NOT EXISTS saletype varchar DEFAULT 'S',
  ADD COLUMN IF NOT EXISTS refrid varchar, ADD COLUMN IF NOT EXISTS branchid varchar,
  ADD COLUMN IF NOT EXISTS posid varchar, ADD COLUMN IF NOT EXISTS possesno varchar,
  ADD COLUMN IF NOT EXISTS canvasid varchar, ADD COLUMN IF NOT EXISTS discamt numeric(19,4),
  ADD COLUMN IF NOT EXISTS others numeric(19,4), ADD COLUMN IF NOT EXISTS paidamt numeric(19,4) DEFAULT 0,
  ADD COLUMN IF NOT EXISTS isdraft boolean DEFAULT false;
ALTER TABLE so ADD COLUMN IF NOT EXISTS branchid varchar, ADD COLUMN IF NOT EXISTS discamt numeric(19,4),
  ADD COLUMN IF NOT EXISTS others numeric(19,4), ADD COLUMN IF NOT EXISTS isdraft boolean DEFAULT false;

CREATE TABLE cmp (
  cmpid varchar NOT NULL,
  cmpname varchar,
  crcid varchar,
  CONSTRAINT pk_cmp PRIMARY KEY (cmpid)
);

CREATE TABLE branch (
  branchid varchar NOT NULL,
  branchname varchar,
  CONSTRAINT pk_branch PRIMARY KEY (branchid)
);

CREATE TABLE bpgrp (
  bpgrpid varchar NOT NULL,
  bpgrpdesc varchar,
  CONSTRAINT pk_bpgrp PRIMARY KEY (bpgrpid)
);

CREATE TABLE area (
  areaid varchar NOT NULL,
  areaname varchar,
  CONSTRAINT pk_area PRIMARY KEY (areaid)
);

CREATE TABLE city (
  cityid varchar NOT NULL,
  cityname varchar,
  CONSTRAINT pk_city PRIMARY KEY (cityid)
);

CREATE TABLE addr (
  bpid varchar NOT NULL,
  addrno smallint NOT NULL,
  addr varchar,
  areaid varchar,
  cityid varchar,
  CONSTRAINT pk_addr PRIMARY KEY (bpid, addrno)
);

CREATE TABLE prclvl (
  prclvlid varchar NOT NULL,
  prclvldesc varchar,
  CONSTRAINT pk_prclvl PRIMARY KEY (prclvlid)
);

CREATE TABLE pricelog (
  pricelogid bigserial NOT NULL,
  pricelogdate date,
  itemid varchar,
  crcid varchar,
  prclvlid varchar,
  unit varchar,
  oldprice numeric(19,4),
  newprice numeric(19,4),
  crtby varchar,
  CONSTRAINT pk_pricelog PRIMARY KEY (pricelogid)
);

CREATE TABLE salercvdtype (
  saleno varchar NOT NULL,
  rcvdtypeid bigint NOT NULL,
  amount numeric(19,4),
  CONSTRAINT pk_salercvdtype PRIMARY KEY (saleno, rcvdtypeid)
);

CREATE TABLE reason (
  reasonid bigserial NOT NULL,
  transtype varchar,
  refno varchar,
  billno varchar,
  reason varchar,
  crtby varchar,
  crttime timestamp,
  CONSTRAINT pk_reason PRIMARY KEY (reasonid)
);

-- Reference lists the report filters choose from
CREATE TABLE dept (
  deptid varchar NOT NULL,
  deptname varchar,
  CONSTRAINT pk_dept PRIMARY KEY (deptid)
);

CREATE TABLE prj (
  prjid varchar NOT NULL,
  prjname varchar,
  CONSTRAINT pk_prj PRIMARY KEY (prjid)
);

CREATE TABLE refr (
  refrid varchar NOT NULL,
  refrname varchar,
  CONSTRAINT pk_refr PRIMARY KEY (refrid)
);

CREATE TABLE canvas (
  canvasid varchar NOT NULL,
  canvasname varchar,
  CONSTRAINT pk_canvas PRIMARY KEY (canvasid)
);

CREATE TABLE brand (
  brandid varchar NOT NULL,
  brandname varchar,
  CONSTRAINT pk_brand PRIMARY KEY (brandid)
);

CREATE TABLE model (
  modelid varchar NOT NULL,
  modelname varchar,
  CONSTRAINT pk_model PRIMARY KEY (modelid)
);

-- Void copies: a voided document is moved here with its lines and links.
CREATE TABLE sale_void (LIKE sale INCLUDING DEFAULTS, CONSTRAINT pk_sale_void PRIMARY KEY (saleno));
CREATE TABLE saled_void (LIKE saled INCLUDING DEFAULTS, CONSTRAINT pk_saled_void PRIMARY KEY (saleno, saledno));
CREATE TABLE so_void (LIKE so INCLUDING DEFAULTS, CONSTRAINT pk_so_void PRIMARY KEY (sono));
CREATE TABLE sod_void (LIKE sod INCLUDING DEFAULTS, CONSTRAINT pk_sod_void PRIMARY KEY (sono, sodno));
CREATE TABLE bill_void (LIKE bill INCLUDING DEFAULTS, CONSTRAINT pk_bill_void PRIMARY KEY (billno));
CREATE TABLE billsale_void (LIKE billsale, CONSTRAINT pk_billsale_void PRIMARY KEY (billno, saleno));
CREATE TABLE billso_void (LIKE billso, CONSTRAINT pk_billso_void PRIMARY KEY (billno, sono));

-- POS: a customer's contact people (name, phone)
CREATE TABLE bpcontact (
  bpid varchar NOT NULL,
  contno smallint NOT NULL,
  contname varchar,
  phone varchar,
  CONSTRAINT pk_bpcontact PRIMARY KEY (bpid, contno)
);

-- POS: the lines of a delivery of ordered items (delino as in billdeli)
CREATE TABLE delid (
  delino varchar NOT NULL,
  sono varchar NOT NULL,
  sodno smallint NOT NULL,
  itemdesc varchar,
  qty numeric(19,4),
  CONSTRAINT pk_delid PRIMARY KEY (delino, sono, sodno)
);
