-- Rows the program needs to start and work.

INSERT INTO reg (regid, regvalue) VALUES
  ('CUST_DEFAULT', 'UMUM'),
  ('TAX_DEFAULT', 'PPN'),
  ('PRCLVL_DEFAULT', '1'),
  ('WHSALE', 'GDG'),
  ('CACHEDLIST', 'true'),
  ('POSSES_ENABLED', 'true'),
  ('BILL_SLIDE_ENB', 'false'),
  ('TAX_BEFORE_DISC', 'false'),
  ('SALE_TAXED', 'false'),
  ('SALE_TAXINC', 'false'),
  ('PURC_TAXED', 'false'),
  ('PURC_TAXINC', 'false'),
  ('SERVENB', 'false'),
  ('QTYX_ENABLED', 'false'),
  ('USE_BC', 'false'),
  ('STOCK_GUARD', 'false'),
  ('REFRESHONCLOSE', 'true'),
  ('DUEDAYS', '0');

INSERT INTO transno (transcode, prefix, lastno) VALUES
  ('BILL', 'BL', 0),
  ('BILLMOVE', 'BM', 0),
  ('ITGRP', 'IG', 0),
  ('DISC', 'DS', 0),
  ('SO', 'SO', 0);

INSERT INTO bp (bpid, bpname) VALUES ('UMUM', 'Umum');

INSERT INTO srep (srepid, srepname) VALUES ('S01', 'Pelayan');

INSERT INTO pos (posid, posname, cashid) VALUES ('POS01', 'POS 01', 'KAS');

INSERT INTO usr (usrid, usrname, passwd) VALUES ('ADMIN', 'Administrator', 'admin');

-- hostcategoryid 1: the category a new host gets
INSERT INTO hostcategory (hostcategorydesc) VALUES ('Umum');

INSERT INTO hostlocation (hostlocationdesc) VALUES ('Lantai 1');

INSERT INTO cash (cashid, cashdesc) VALUES ('KAS', 'Kas');

-- Master forms: the root item group, the protected payment types, the default accounts
INSERT INTO itgrp (itgrpid, upitgrpid, itgrpname, itgrplvl, itgrpidx, ispos) VALUES ('*', NULL, 'Semua Grup', 0, 0, false);

INSERT INTO rcvdtype (rcvdtypename, rcvtype) VALUES
  ('Tunai', 'SALE'), ('Penerimaan', 'RCV'), ('Voucher', 'VOUC'), ('Free Of Charge', 'FOC');

INSERT INTO acc (accid, accname) VALUES ('210010', 'Hutang Surcharge EDC'), ('210018', 'Hutang Service Charge');
INSERT INTO tax (taxid, taxname, taxexp) VALUES ('PPN', 'PPN', '10%');

INSERT INTO crc (crcid, crcname, excrate, fisrate) VALUES ('IDR', 'Rupiah', 1, 1);

INSERT INTO reftype (reftype, reftypedesc) VALUES ('DP', 'Uang Muka'), ('SALE', 'Penjualan');

-- Receipts: voucher lines and EDC surcharge lines
INSERT INTO reftype (reftype, reftypedesc) VALUES ('VOUC', 'Voucher'), ('SURC', 'Surcharge EDC');

-- Reports: the company, its branch and currency, a price level, and the text layouts of the
-- POS-session summary ({column} takes the value of the column of each row).
UPDATE crc SET crcsymbol = 'Rp' WHERE crcid = 'IDR';
INSERT INTO cmp (cmpid, cmpname, crcid) VALUES ('CMP', 'Restoran Contoh', 'IDR');
INSERT INTO branch (branchid, branchname) VALUES ('PST', 'Pusat');
INSERT INTO prclvl (prclvlid, prclvldesc) VALUES ('1', 'Harga Umum');
INSERT INTO reg (regid, regvalue) VALUES
  ('POSSES_MSTSUM', E'RINGKASAN PENJUALAN\nSesi  : {possesno}\nKasir : {posid}  Shift: {shift}\nTgl   : {possesdate}\n'),
  ('POSSES_MST2SUM', E'Jumlah Penjualan : {jmlsale}\nSubtotal : {subtotal}\nDiskon   : {discamt}\nService  : {scamt}\nPajak    : {taxamt}\nTotal    : {total}\nDibayar  : {paidamt}\n--- Kategori ---'),
  ('POSSES_DTLSUM', '{itgrpname}  {qty}  {amount}'),
  ('POSSES_PRMSUM', 'Promo {discname}  x{jmlsale}  {discamt}'),
  ('POSSES_FOCCR', '{keterangan}  {amount}');

INSERT INTO transno (transcode, prefix, lastno) VALUES ('DELI', 'DL', 0), ('SALE', 'SL', 0)
  ON CONFLICT (transcode) DO NOTHING;
