-- Rows the report tests run on: one sale of 2 x 30000 (+1500 service, +3000 tax a piece) paid 50000,
-- one void sale, one sales order with 1 of 2 delivered, a price change and a POS session.
DELETE FROM saled WHERE saleno LIKE 'RT%'; DELETE FROM sale WHERE saleno LIKE 'RT%';
DELETE FROM saled_void WHERE saleno LIKE 'RT%'; DELETE FROM sale_void WHERE saleno LIKE 'RT%';
DELETE FROM billsale WHERE saleno LIKE 'RT%'; DELETE FROM billso WHERE sono LIKE 'RT%';
DELETE FROM bill WHERE billno LIKE 'RT%'; DELETE FROM host WHERE hostdesc = 'Meja RT';
DELETE FROM sod WHERE sono LIKE 'RT%'; DELETE FROM so WHERE sono LIKE 'RT%';
DELETE FROM reason WHERE refno LIKE 'RT%'; DELETE FROM pricelog WHERE itemid LIKE 'RT%';
DELETE FROM posses WHERE possesno LIKE 'RT%';
-- A sale of 3 x 30000 paid with two payment types and carrying two discounts, of a customer with two
-- addresses, and a consignment sale.
DELETE FROM salercvdtype WHERE saleno LIKE 'RT%'; DELETE FROM saledisc WHERE saleno LIKE 'RT%';
INSERT INTO bp (bpid, bpname) VALUES ('RTGC', 'Pelanggan RTG') ON CONFLICT DO NOTHING;
INSERT INTO addr (bpid, addrno) VALUES ('RTGC', 1), ('RTGC', 2) ON CONFLICT DO NOTHING;
INSERT INTO itgrp (itgrpid, upitgrpid, itgrpname, itgrplvl) VALUES ('RTGG', '*', 'Grup Item RTG', 1) ON CONFLICT DO NOTHING;
INSERT INTO item (itemid, itemdesc, itgrpid, unit1) VALUES ('RTGI', 'Item RTG', 'RTGG', 'PCS') ON CONFLICT DO NOTHING;
INSERT INTO sale (saleno, saledate, saletype, custid, branchid, crcid, subtotal, discamt, scamt, taxamt, total, paidamt)
  VALUES ('RTGS1', '2031-03-15', 'S', 'RTGC', 'PST', 'IDR', 90000, 0, 0, 0, 90000, 90000), ('RTGK1', '2031-03-15', 'K', 'RTGC', 'PST', 'IDR', 45000, 0, 0, 0, 45000, 0);
INSERT INTO saled (saleno, saledno, itemid, itemdesc, qty, unit, cost, listprice, baseprice, discamt, disc2amt, scamt, taxamt, subtotal)
  VALUES ('RTGS1', 1, 'RTGI', 'Item RTG', 3, 'PCS', 10000, 30000, 30000, 0, 0, 0, 0, 90000), ('RTGK1', 1, 'RTGI', 'Item RTG', 1, 'PCS', 10000, 45000, 45000, 0, 0, 0, 0, 45000);
INSERT INTO salercvdtype VALUES ('RTGS1', 1, 50000), ('RTGS1', 2, 40000); INSERT INTO saledisc VALUES ('RTGS1', 'RTGD1'), ('RTGS1', 'RTGD2');
INSERT INTO bpgrp VALUES ('RTG', 'Grup RT') ON CONFLICT DO NOTHING;
INSERT INTO bp (bpid, bpname, bpgrpid) VALUES ('RTC', 'Pelanggan RT', 'RTG'), ('RTV', 'Pemasok RT', NULL) ON CONFLICT DO NOTHING;
INSERT INTO area VALUES ('RTA', 'Area RT') ON CONFLICT DO NOTHING; INSERT INTO city VALUES ('RTK', 'Kota RT') ON CONFLICT DO NOTHING;
INSERT INTO addr VALUES ('RTC', 1, 'Jl. RT 1', 'RTA', 'RTK') ON CONFLICT DO NOTHING;
INSERT INTO itgrp (itgrpid, upitgrpid, itgrpname, itgrplvl) VALUES ('RTGRP', '*', 'Grup Item RT', 1) ON CONFLICT DO NOTHING;
INSERT INTO item (itemid, itemdesc, itgrpid, unit1, vendorid) VALUES ('RTI', 'Item RT', 'RTGRP', 'PCS', 'RTV') ON CONFLICT DO NOTHING;
INSERT INTO srep (srepid, srepname) VALUES ('RTS', 'Pelayan RT') ON CONFLICT DO NOTHING;
INSERT INTO host (hostdesc) VALUES ('Meja RT');
INSERT INTO bill (billno, billdate, hostid, pax, arrivetime) SELECT 'RTB1', '2031-03-15', hostid, 2, '12:00' FROM host WHERE hostdesc = 'Meja RT';
INSERT INTO posses (possesno, posid, possesdate, shift) VALUES ('RTPS', 'POS01', '2031-03-15', 'RT');
INSERT INTO sale (saleno, saledate, saletype, custid, srepid, branchid, posid, possesno, crcid, subtotal, discamt, scamt, taxamt, total, paidamt)
  VALUES ('RTS1', '2031-03-15', 'S', 'RTC', 'RTS', 'PST', 'POS01', 'RTPS', 'IDR', 60000, 0, 3000, 6000, 69000, 50000);
INSERT INTO saled (saleno, saledno, itemid, itemdesc, qty, unit, cost, listprice, baseprice, discamt, disc2amt, scamt, taxamt, subtotal)
  VALUES ('RTS1', 1, 'RTI', 'Item RT', 2, 'PCS', 10000, 30000, 30000, 0, 0, 1500, 3000, 60000);
INSERT INTO billsale VALUES ('RTB1', 'RTS1');
INSERT INTO sale_void (saleno, saledate, saletype, custid, branchid, crcid, total, paidamt) VALUES ('RTS9', '2031-03-15', 'S', 'RTC', 'PST', 'IDR', 30000, 0);
INSERT INTO saled_void (saleno, saledno, itemid, qty, unit, baseprice) VALUES ('RTS9', 1, 'RTI', 1, 'PCS', 30000);
INSERT INTO reason (transtype, refno, reason) VALUES ('SALE_VOID', 'RTS9', 'Salah input RT');
INSERT INTO so (sono, sodate, custid, srepid, branchid, crcid, subtotal, total) VALUES ('RTSO1', '2031-03-15', 'RTC', 'RTS', 'PST', 'IDR', 60000, 60000);
INSERT INTO sod (sono, sodno, itemid, itemdesc, qty, unit, qtydelivered, qtybo, listprice, baseprice, discamt)
  VALUES ('RTSO1', 1, 'RTI', 'Item RT', 2, 'PCS', 1, 0, 30000, 30000, 0);
INSERT INTO billso VALUES ('RTB1', 'RTSO1');
INSERT INTO pricelog (pricelogdate, itemid, crcid, prclvlid, unit, oldprice, newprice) VALUES ('2031-03-15', 'RTI', 'IDR', '1', 'PCS', 25000, 30000);
-- A customer with two addresses: a sale of 3 x 10000 by one server, paid with two payment types, and a
-- sale of 4 x 10000 by another server.
DELETE FROM salercvdtype WHERE saleno LIKE 'RTF%';
INSERT INTO bpgrp VALUES ('RTFG', 'Grup RTF') ON CONFLICT DO NOTHING;
INSERT INTO bp (bpid, bpname, bpgrpid) VALUES ('RTFC', 'Pelanggan RTF', 'RTFG') ON CONFLICT DO NOTHING;
INSERT INTO addr VALUES ('RTFC', 1, 'Jl. RTF 1', 'RTA', 'RTK'), ('RTFC', 2, 'Jl. RTF 2', 'RTA', 'RTK') ON CONFLICT DO NOTHING;
INSERT INTO item (itemid, itemdesc, unit1) VALUES ('RTFI', 'Item RTF', 'PCS') ON CONFLICT DO NOTHING;
INSERT INTO srep (srepid, srepname) VALUES ('RTFA', 'Pelayan RTF A'), ('RTFB', 'Pelayan RTF B') ON CONFLICT DO NOTHING;
INSERT INTO sale (saleno, saledate, saletype, custid, srepid, branchid, crcid, subtotal, discamt, scamt, taxamt, total, paidamt)
  VALUES ('RTF1', '2031-03-15', 'S', 'RTFC', 'RTFA', 'PST', 'IDR', 30000, 0, 0, 0, 30000, 30000),
         ('RTF2', '2031-03-15', 'S', 'RTFC', 'RTFB', 'PST', 'IDR', 40000, 0, 0, 0, 40000, 40000);
INSERT INTO saled (saleno, saledno, itemid, itemdesc, qty, unit, cost, listprice, baseprice, discamt, disc2amt, scamt, taxamt, subtotal)
  VALUES ('RTF1', 1, 'RTFI', 'Item RTF', 3, 'PCS', 5000, 10000, 10000, 0, 0, 0, 0, 30000),
         ('RTF2', 1, 'RTFI', 'Item RTF', 4, 'PCS', 5000, 10000, 10000, 0, 0, 0, 0, 40000);
INSERT INTO salercvdtype VALUES ('RTF1', 1, 10000), ('RTF1', 2, 20000);
