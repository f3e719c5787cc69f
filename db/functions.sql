-- SQL functions and procedures, in PL/pgSQL. The Java side runs each as SELECT * FROM name(?, ...).

-- Next number of a transaction code: prefix followed by the counter in six digits.
-- A code without a transno row starts with its own name as prefix.
CREATE FUNCTION fTransNoGet(p_transcode varchar) RETURNS varchar
LANGUAGE plpgsql AS $$
DECLARE
  v_prefix varchar;
  v_lastno integer;
BEGIN
  INSERT INTO transno (transcode, prefix, lastno)
  VALUES (p_transcode, p_transcode, 0)
  ON CONFLICT (transcode) DO NOTHING;

  UPDATE transno SET lastno = lastno + 1
  WHERE transcode = p_transcode
  RETURNING prefix, lastno INTO v_prefix, v_lastno;

  RETURN v_prefix || lpad(v_lastno::text, 6, '0');
END;
$$;

-- The next bill number.
CREATE FUNCTION SPBill_New() RETURNS varchar
LANGUAGE plpgsql AS $$
BEGIN
  RETURN fTransNoGet('BILL');
END;
$$;

-- Total down payment of a bill and of the bills merged under it: the DP lines of the receipts
-- made for them.
CREATE FUNCTION fSumDP(p_billno varchar) RETURNS numeric
LANGUAGE plpgsql AS $$
DECLARE
  v_total numeric;
BEGIN
  SELECT sum(p.spaidamt) INTO v_total FROM rcv r JOIN spaid p ON p.rcvno = r.rcvno
  WHERE r.reftype = 'BILL' AND p.reftype = 'DP' AND p.spaidamt > 0
    AND r.refno IN (SELECT billno FROM bill WHERE billno = p_billno OR upbillno = p_billno);
  RETURN coalesce(v_total, 0);
END;
$$;

-- Sets the dummy stock of every active sale item to qty, adding the missing items first.
CREATE FUNCTION spStockDummyBulk(qty numeric) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO stockdummy (itemid, qty)
  SELECT i.itemid, spStockDummyBulk.qty
  FROM item i
  WHERE i.active AND i.issale
    AND NOT EXISTS (SELECT 1 FROM stockdummy s WHERE s.itemid = i.itemid);

  UPDATE stockdummy SET qty = spStockDummyBulk.qty;
END;
$$;

-- Synchronises the dummy stock with the item list: every active sale item gets a stockdummy row
-- (qty 0 when new); existing rows are kept as they are. stockdummy holds no business partner, so
-- bpid does not narrow anything.
CREATE FUNCTION spStockDummySinkron(bpid varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO stockdummy (itemid, qty)
  SELECT i.itemid, 0
  FROM item i
  WHERE i.active AND i.issale
    AND NOT EXISTS (SELECT 1 FROM stockdummy s WHERE s.itemid = i.itemid);
END;
$$;

-- Voids a discount: it is marked void and no longer active.
CREATE FUNCTION spDisc_Void(discid varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  UPDATE disc SET isvoid = true, active = false
  WHERE disc.discid = spDisc_Void.discid;
END;
$$;

-- An item group and all its subgroups (through upitgrpid); with null, every item group.
CREATE FUNCTION fItGrpList(p_itgrpid varchar) RETURNS SETOF varchar
LANGUAGE plpgsql AS $$
BEGIN
  IF p_itgrpid IS NULL THEN
    RETURN QUERY SELECT g.itgrpid FROM itgrp g;
  ELSE
    RETURN QUERY
      WITH RECURSIVE grp (id) AS (
        SELECT p_itgrpid
        UNION
        SELECT g.itgrpid FROM itgrp g JOIN grp ON g.upitgrpid = grp.id
      )
      SELECT grp.id FROM grp;
  END IF;
END;
$$;

-- POS table actions. A host's status (host.hoststatuscode) is KSNG (free), DINE, ORDER, BILL, PAID or
-- RESERVED; a bill is open while its leavetime is null and it is not cancelled.

-- Number of a new sales order of a bill; the order is linked to the bill and the bill's table
-- shows ORDER. genwo (work orders) is not used by the POS.
CREATE FUNCTION SPSO_New(p_billno varchar, p_genwo boolean) RETURNS varchar
LANGUAGE plpgsql AS $$
DECLARE
  v_sono varchar := fTransNoGet('SO');
BEGIN
  IF p_billno IS NOT NULL THEN
    INSERT INTO billso (billno, sono) VALUES (p_billno, v_sono);
    UPDATE bill SET billstatus = 'ORDER' WHERE billno = p_billno AND billstatus IN ('N', 'CHECKIN');
    UPDATE host SET hoststatuscode = 'ORDER'
    WHERE hostid = (SELECT hostid FROM bill WHERE billno = p_billno)
      AND hoststatuscode IN ('KSNG', 'DINE');
  END IF;
  RETURN v_sono;
END;
$$;

-- Check out: the bill, and the bills merged into it, are closed and their tables freed.
CREATE FUNCTION SPBill_Close(p_billno varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET leavetime = localtime(0)
  WHERE (billno = p_billno OR upbillno = p_billno) AND leavetime IS NULL;
  UPDATE host h SET hoststatuscode = 'KSNG'
  WHERE h.hostid IN (SELECT hostid FROM bill WHERE billno = p_billno OR upbillno = p_billno)
    AND NOT EXISTS (SELECT 1 FROM bill b WHERE b.hostid = h.hostid
      AND b.leavetime IS NULL AND coalesce(b.billstatus, '') <> 'CANCEL');
END;
$$;

-- Cancels a bill and frees its table.
CREATE FUNCTION SPBill_Cancel(p_billno varchar) RETURNS void
LANGUAGE plpgsql AS $$
DECLARE
  v_hostid bigint;
BEGIN
  UPDATE bill SET billstatus = 'CANCEL', leavetime = localtime(0)
  WHERE billno = p_billno RETURNING hostid INTO v_hostid;
  UPDATE host SET hoststatuscode = 'KSNG'
  WHERE hostid = v_hostid AND NOT EXISTS (SELECT 1 FROM bill b WHERE b.hostid = v_hostid
    AND b.leavetime IS NULL AND coalesce(b.billstatus, '') <> 'CANCEL');
END;
$$;

-- Cancels a reservation, delivery, take-away or cash-and-carry bill; a reserved table is freed.
CREATE FUNCTION SPReservation_Cancel(p_billno varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  PERFORM SPBill_Cancel(p_billno);
END;
$$;

-- A reserved table is opened: its reservation becomes a dine-in bill that starts now.
CREATE FUNCTION SPReservation_Open(p_billno varchar) RETURNS void
LANGUAGE plpgsql AS $$
DECLARE
  v_hostid bigint;
BEGIN
  UPDATE bill SET billtype = 'DI', billstatus = 'CHECKIN', billdate = current_date,
                  arrivetime = localtime(0)
  WHERE billno = p_billno RETURNING hostid INTO v_hostid;
  UPDATE host SET hoststatuscode = 'DINE' WHERE hostid = v_hostid;
END;
$$;

-- Moves a bill to a free table: the new table takes the old one's status, the old one is freed.
CREATE FUNCTION SPBill_Move(p_billno varchar, p_hostidold bigint, p_hostidnew bigint) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  IF coalesce((SELECT hoststatuscode FROM host WHERE hostid = p_hostidnew), 'KSNG') <> 'KSNG' THEN
    RAISE EXCEPTION 'Meja tujuan tidak kosong';
  END IF;
  UPDATE bill SET hostid = p_hostidnew WHERE billno = p_billno;
  UPDATE host SET hoststatuscode = (SELECT hoststatuscode FROM host WHERE hostid = p_hostidold)
  WHERE hostid = p_hostidnew;
  UPDATE host SET hoststatuscode = 'KSNG'
  WHERE hostid = p_hostidold AND NOT EXISTS (SELECT 1 FROM bill b WHERE b.hostid = p_hostidold
    AND b.leavetime IS NULL AND coalesce(b.billstatus, '') <> 'CANCEL');
END;
$$;

-- Merges a bill under the open bill of another table; both tables keep their bills.
CREATE FUNCTION SPBill_Merge(p_billno varchar, p_hostidold bigint, p_hostidnew bigint) RETURNS void
LANGUAGE plpgsql AS $$
DECLARE
  v_upbillno varchar;
BEGIN
  SELECT billno INTO v_upbillno FROM bill
  WHERE hostid = p_hostidnew AND upbillno IS NULL AND leavetime IS NULL
    AND coalesce(billstatus, '') <> 'CANCEL'
  ORDER BY billno LIMIT 1;
  IF v_upbillno IS NULL OR v_upbillno = p_billno THEN
    RAISE EXCEPTION 'Meja tujuan tidak punya bill terbuka';
  END IF;
  UPDATE bill SET upbillno = v_upbillno WHERE billno = p_billno;
END;
$$;

-- Undoes a merge.
CREATE FUNCTION SPBill_Merge_Void(p_billno varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bill SET upbillno = NULL WHERE billno = p_billno;
END;
$$;

-- The POS terminal's heartbeat while the table map is shown; tables are not locked.
CREATE FUNCTION spHostLock(p_tag varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
END;
$$;

-- The kind of a business partner: every partner here is a customer.
CREATE FUNCTION fGetBPType(p_bpid varchar) RETURNS varchar
LANGUAGE plpgsql AS $$
BEGIN
  RETURN 'C';
END;
$$;

-- Renames a business partner id in the partner and everything that names it.
CREATE FUNCTION spBPID_Update(oldbpid varchar, newbpid varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  UPDATE bp SET bpid = newbpid WHERE bpid = oldbpid;
  UPDATE bpacc SET bpid = newbpid WHERE bpid = oldbpid;
  UPDATE bpaddress SET bpid = newbpid WHERE bpid = oldbpid;
  UPDATE bill SET bpid = newbpid WHERE bpid = oldbpid;
  UPDATE so SET custid = newbpid WHERE custid = oldbpid;
  UPDATE rcv SET bpid = newbpid WHERE bpid = oldbpid;
END;
$$;

-- Deletes a business partner with its accounts and address.
CREATE FUNCTION spBP_Remove(p_bpid varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  DELETE FROM bpacc WHERE bpid = p_bpid;
  DELETE FROM bpaddress WHERE bpid = p_bpid;
  DELETE FROM bp WHERE bpid = p_bpid;
END;
$$;

-- Deletes a user.
CREATE FUNCTION spUsr_Remove(p_usrid varchar) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  DELETE FROM usr WHERE usrid = p_usrid;
END;
$$;

-- Marks as favourite the items ordered (not cancelled) between the two dates, and no others.
CREATE FUNCTION spGenerateItemFavorite(startdate date, enddate date) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO itemkitchen (itemid, ispos, isfavorite)
  SELECT DISTINCT d.itemid, true, false
  FROM sod d JOIN so s ON s.sono = d.sono
  WHERE s.sodate BETWEEN startdate AND enddate AND d.itemid IS NOT NULL
  ON CONFLICT (itemid) DO NOTHING;

  UPDATE itemkitchen k SET isfavorite = EXISTS (
    SELECT 1 FROM sod d JOIN so s ON s.sono = d.sono
    WHERE d.itemid = k.itemid AND s.sodate BETWEEN startdate AND enddate
      AND NOT coalesce(d.iscancel, false));
END;
$$;

-- The active promotions of today for the customer's group: not void, within their dates and hours
-- when those are enabled, and on today's weekday.
CREATE FUNCTION fDiscActive(p_bpid varchar) RETURNS SETOF varchar
LANGUAGE sql STABLE AS $$
  SELECT m.discid FROM disc m
  WHERE m.active AND NOT coalesce(m.isvoid, false)
    AND (NOT coalesce(m.dateenabled, false) OR current_date BETWEEN m.datestart AND m.dateend)
    AND (NOT coalesce(m.timeenabled, false) OR localtime BETWEEN m.timestart AND m.timeend)
    AND coalesce((ARRAY[m.sunday, m.monday, m.tuesday, m.wednesday, m.thursday, m.friday,
                        m.saturday])[extract(dow FROM current_date)::int + 1], false)
    AND (coalesce(m.bpgrpid, '') = '' OR m.bpgrpid = (SELECT bpgrpid FROM bp WHERE bpid = p_bpid))
  ORDER BY m.discid;
$$;

-- The discount of the active promotion (type 2, item or item group) that holds today for the item
-- and the customer's group, or NULL; the item not excepted. The newest promotion wins.
CREATE FUNCTION fItemPromoDisc(p_itemid varchar, p_bpid varchar) RETURNS varchar
LANGUAGE plpgsql AS $$
DECLARE
  v_itgrpid varchar := (SELECT itgrpid FROM item WHERE itemid = p_itemid);
  v_discexp varchar;
BEGIN
  SELECT d.discexp INTO v_discexp
  FROM disc m JOIN discd d ON d.discid = m.discid
  WHERE m.discid IN (SELECT fDiscActive(p_bpid)) AND m.disctype = 2
    AND (d.itemid = p_itemid OR (coalesce(d.itemid, '') = '' AND d.itgrpid = v_itgrpid))
    AND NOT EXISTS (SELECT 1 FROM discdexc x WHERE x.discid = m.discid
                    AND (x.itemid = p_itemid OR (coalesce(x.itemid, '') = '' AND x.itgrpid = v_itgrpid)))
  ORDER BY m.discid DESC
  LIMIT 1;
  RETURN v_discexp;
END;
$$;

-- After a receipt is saved: each sale it pays, and each sale it paid before the save (p_before,
-- their numbers separated by commas), gets its paid amount (all its paid lines) and its payment
-- type row (the receipt's sale type, rcvtype SALE) of what all its receipts paid, however often a
-- receipt is saved; a sale that no receipt pays any more has no payment type row.
CREATE FUNCTION spRcv_Sale(p_rcvno varchar, p_before varchar) RETURNS void
LANGUAGE sql AS $$
  UPDATE sale s SET paidamt = (SELECT coalesce(sum(p.spaidamt), 0) FROM spaid p
                               WHERE p.reftype = 'SALE' AND p.refno = s.saleno)
  WHERE s.saleno IN (SELECT refno FROM spaid WHERE rcvno = p_rcvno AND reftype = 'SALE')
  OR s.saleno = ANY (string_to_array(p_before, ','));
  DELETE FROM salercvdtype r WHERE r.saleno = ANY (string_to_array(p_before, ','))
  AND NOT EXISTS (SELECT 1 FROM spaid p WHERE p.reftype = 'SALE' AND p.refno = r.saleno);
  INSERT INTO salercvdtype (saleno, rcvdtypeid, amount)
  SELECT p.refno, (SELECT min(rcvdtypeid) FROM rcvdtype WHERE rcvtype = 'SALE'), sum(p.spaidamt)
  FROM spaid p WHERE p.reftype = 'SALE'
  AND (p.refno IN (SELECT refno FROM spaid WHERE rcvno = p_rcvno AND reftype = 'SALE')
  OR p.refno = ANY (string_to_array(p_before, ','))) GROUP BY p.refno
  ON CONFLICT (saleno, rcvdtypeid) DO UPDATE SET amount = EXCLUDED.amount;
$$;

-- Reports ------------------------------------------------------------------------------------

-- A quantity in the given unit of an item, in the item's first unit (unit2 and unit3 hold
-- conv2 and conv3 of unit1).
CREATE FUNCTION fQtyZtoQty1(p_itemid varchar, p_qty numeric, p_unit varchar) RETURNS numeric
LANGUAGE plpgsql STABLE AS $$
DECLARE
  i item%ROWTYPE;
BEGIN
  SELECT * INTO i FROM item WHERE itemid = p_itemid;
  IF p_unit IS NOT NULL AND p_unit = i.unit2 AND i.unit2 <> coalesce(i.unit1, '') THEN
    RETURN p_qty * coalesce(i.conv2, 1);
  ELSIF p_unit IS NOT NULL AND p_unit = i.unit3 AND i.unit3 <> coalesce(i.unit1, '') THEN
    RETURN p_qty * coalesce(i.conv3, 1);
  END IF;
  RETURN p_qty;
END;
$$;

-- A quantity in the first unit of an item, written with that unit: "12 PCS".
CREATE FUNCTION fQty1Desc(p_itemid varchar, p_qty1 numeric) RETURNS varchar
LANGUAGE sql STABLE AS $$
  SELECT trim(to_char(coalesce(p_qty1, 0), 'FM999G999G990D####'), '.,') || coalesce(' ' || i.unit1, '')
  FROM (SELECT 1) x LEFT JOIN item i ON i.itemid = p_itemid;
$$;

-- The name of a business partner.
CREATE FUNCTION fbpname(p_bpid varchar) RETURNS varchar
LANGUAGE sql STABLE AS $$
  SELECT bpname FROM bp WHERE bpid = p_bpid;
$$;

-- The lines of a sale, live or void.
CREATE FUNCTION fSaleLines(p_saleno varchar) RETURNS SETOF saled
LANGUAGE sql STABLE AS $$
  SELECT * FROM saled WHERE saleno = p_saleno
  UNION ALL
  SELECT * FROM saled_void WHERE saleno = p_saleno;
$$;

-- Profit of one sale line: net price less cost, times the quantity.
CREATE FUNCTION fProfitSaleD(p_saleno varchar, p_saledno integer) RETURNS numeric
LANGUAGE sql STABLE AS $$
  SELECT coalesce(sum(d.qty * (coalesce(d.baseprice, 0) - coalesce(d.discamt, 0) - coalesce(d.disc2amt, 0)
                               - coalesce(d.cost, 0))), 0)
  FROM fSaleLines(p_saleno) d WHERE d.saledno = p_saledno;
$$;

-- Profit of a sale: the sum of its lines' profit.
CREATE FUNCTION fProfitSale(p_saleno varchar) RETURNS numeric
LANGUAGE sql STABLE AS $$
  SELECT coalesce(sum(fProfitSaleD(d.saleno, d.saledno)), 0) FROM fSaleLines(p_saleno) d;
$$;

-- What a sale sold of one supplier's items: net line amounts.
CREATE FUNCTION fSale_Supplier(p_saleno varchar, p_vendorid varchar) RETURNS numeric
LANGUAGE sql STABLE AS $$
  SELECT coalesce(sum(d.qty * (coalesce(d.baseprice, 0) - coalesce(d.discamt, 0) - coalesce(d.disc2amt, 0))), 0)
  FROM fSaleLines(p_saleno) d JOIN item i ON i.itemid = d.itemid
  WHERE i.vendorid IS NOT DISTINCT FROM p_vendorid;
$$;

-- The profit a sale made on one supplier's items.
CREATE FUNCTION fProfitSale_Supplier(p_saleno varchar, p_vendorid varchar) RETURNS numeric
LANGUAGE sql STABLE AS $$
  SELECT coalesce(sum(fProfitSaleD(d.saleno, d.saledno)), 0)
  FROM fSaleLines(p_saleno) d JOIN item i ON i.itemid = d.itemid
  WHERE i.vendorid IS NOT DISTINCT FROM p_vendorid;
$$;

-- Whether a sale holds items of the supplier.
CREATE FUNCTION fsale_usesupplier(p_saleno varchar, p_vendorid varchar) RETURNS boolean
LANGUAGE sql STABLE AS $$
  SELECT EXISTS (SELECT 1 FROM fSaleLines(p_saleno) d JOIN item i ON i.itemid = d.itemid
                 WHERE i.vendorid = p_vendorid);
$$;

-- Whether a sale (live or void) carries tax (PPN).
CREATE FUNCTION fIsUsePPn(p_saleno varchar) RETURNS boolean
LANGUAGE sql STABLE AS $$
  SELECT coalesce((SELECT taxamt <> 0 FROM sale WHERE saleno = p_saleno),
                  (SELECT taxamt <> 0 FROM sale_void WHERE saleno = p_saleno), false);
$$;

-- Whether a sale (live or void) carries a service charge.
CREATE FUNCTION fIsUseSC(p_saleno varchar) RETURNS boolean
LANGUAGE sql STABLE AS $$
  SELECT coalesce((SELECT scamt <> 0 FROM sale WHERE saleno = p_saleno),
                  (SELECT scamt <> 0 FROM sale_void WHERE saleno = p_saleno), false);
$$;

-- Sales per day of a period, every day of it, with the filters of the daily sales chart; a null
-- filter takes all. total is the lines' amount after discounts, with service charge and tax;
-- pl their profit, only when asked for.
CREATE FUNCTION fGrafikPenjualan(p_start date, p_end date, p_branchid varchar, p_custid varchar,
    p_bpgrpid varchar, p_itgrpid varchar, p_itemid varchar, p_saletype varchar, p_showpl boolean,
    p_crcid varchar, p_deptid varchar, p_prjid varchar, p_useppn boolean, p_rcvdtypeid bigint,
    p_discid varchar, p_hostid bigint, p_time1 time, p_time2 time, p_usesc boolean)
RETURNS TABLE (saledate date, total numeric, pl numeric)
LANGUAGE sql STABLE AS $$
  SELECT g.day::date,
         coalesce(sum(d.qty * (coalesce(d.baseprice, 0) - coalesce(d.discamt, 0) - coalesce(d.disc2amt, 0)
                               + coalesce(d.scamt, 0) + coalesce(d.taxamt, 0))), 0),
         CASE WHEN p_showpl THEN coalesce(sum(fProfitSaleD(d.saleno, d.saledno)), 0) END
  FROM generate_series(p_start, p_end, interval '1 day') g(day)
  LEFT JOIN (sale s JOIN saled d ON d.saleno = s.saleno JOIN bp ON bp.bpid = s.custid
             JOIN item i ON i.itemid = d.itemid)
    ON s.saledate = g.day::date AND s.isdraft = false
   AND (p_saletype IS NULL OR s.saletype = p_saletype)
   AND (p_branchid IS NULL OR s.branchid = p_branchid)
   AND (p_custid IS NULL OR s.custid = p_custid)
   AND (p_bpgrpid IS NULL OR bp.bpgrpid = p_bpgrpid)
   AND (p_itgrpid IS NULL OR i.itgrpid IN (SELECT * FROM fItGrpList(p_itgrpid)))
   AND (p_itemid IS NULL OR d.itemid = p_itemid)
   AND (p_crcid IS NULL OR s.crcid = p_crcid)
   AND (p_deptid IS NULL OR d.deptid = p_deptid)
   AND (p_prjid IS NULL OR d.prjid = p_prjid)
   AND (p_useppn IS NULL OR fIsUsePPn(s.saleno) = p_useppn)
   AND (p_usesc IS NULL OR fIsUseSC(s.saleno) = p_usesc)
   AND (p_rcvdtypeid IS NULL OR EXISTS (SELECT 1 FROM salercvdtype r WHERE r.saleno = s.saleno AND r.rcvdtypeid = p_rcvdtypeid))
   AND (p_discid IS NULL OR EXISTS (SELECT 1 FROM saledisc x WHERE x.saleno = s.saleno AND x.discid = p_discid))
   AND (p_hostid IS NULL AND p_time1 IS NULL AND p_time2 IS NULL
        OR EXISTS (SELECT 1 FROM billsale bs JOIN bill b ON b.billno = bs.billno WHERE bs.saleno = s.saleno
                   AND (p_hostid IS NULL OR b.hostid = p_hostid)
                   AND (p_time1 IS NULL OR b.arrivetime >= p_time1)
                   AND (p_time2 IS NULL OR b.arrivetime <= p_time2)))
  GROUP BY g.day
  ORDER BY g.day;
$$;

-- The POS session a summary is printed for.
CREATE FUNCTION fPrintPossesMaster(p_possesno varchar)
RETURNS TABLE (possesno varchar, posid varchar, possesdate date, shift varchar, usrid varchar,
               opentime timestamp, closetime timestamp)
LANGUAGE sql STABLE AS $$
  SELECT p.possesno, p.posid, p.possesdate, p.shift, p.usrid, p.opentime, p.closetime
  FROM posses p WHERE p.possesno = p_possesno;
$$;

-- The sales of a POS session in total: number of sales and their amounts.
CREATE FUNCTION fPrintRingkasanPenjualanMaster(p_possesno varchar)
RETURNS TABLE (jmlsale bigint, subtotal numeric, discamt numeric, scamt numeric, taxamt numeric,
               total numeric, paidamt numeric)
LANGUAGE sql STABLE AS $$
  SELECT count(*), coalesce(sum(s.subtotal), 0), coalesce(sum(s.discamt), 0), coalesce(sum(s.scamt), 0),
         coalesce(sum(s.taxamt), 0), coalesce(sum(s.total), 0), coalesce(sum(s.paidamt), 0)
  FROM sale s WHERE s.possesno = p_possesno AND s.isdraft = false;
$$;

-- The sales of a POS session per item group (category).
CREATE FUNCTION fPrintRingkasanPenjualanDetailKategori(p_possesno varchar)
RETURNS TABLE (itgrpname varchar, qty numeric, amount numeric)
LANGUAGE sql STABLE AS $$
  SELECT coalesce(g.itgrpname, '-'), sum(fQtyZtoQty1(d.itemid, d.qty, d.unit)),
         sum(d.qty * (coalesce(d.baseprice, 0) - coalesce(d.discamt, 0) - coalesce(d.disc2amt, 0)))
  FROM sale s JOIN saled d ON d.saleno = s.saleno JOIN item i ON i.itemid = d.itemid
  LEFT JOIN itgrp g ON g.itgrpid = i.itgrpid
  WHERE s.possesno = p_possesno AND s.isdraft = false
  GROUP BY g.itgrpname ORDER BY g.itgrpname;
$$;

-- The promos used in a POS session: how many sales and their discount.
CREATE FUNCTION fPrintRingkasanPenjualanDetailPromo(p_possesno varchar)
RETURNS TABLE (discname varchar, jmlsale bigint, discamt numeric)
LANGUAGE sql STABLE AS $$
  SELECT coalesce(x.discname, sd.discid), count(*), coalesce(sum(s.discamt), 0)
  FROM sale s JOIN saledisc sd ON sd.saleno = s.saleno LEFT JOIN disc x ON x.discid = sd.discid
  WHERE s.possesno = p_possesno AND s.isdraft = false
  GROUP BY coalesce(x.discname, sd.discid) ORDER BY 1;
$$;

-- Compliments (payments of type FOC) and credit (what is left unpaid) of a POS session.
CREATE FUNCTION fPrintRingkasanPenjualanDetailComplimentCredit(p_possesno varchar)
RETURNS TABLE (keterangan varchar, amount numeric)
LANGUAGE sql STABLE AS $$
  SELECT 'COMPLIMENT'::varchar, coalesce(sum(r.amount), 0)
  FROM sale s JOIN salercvdtype r ON r.saleno = s.saleno JOIN rcvdtype t ON t.rcvdtypeid = r.rcvdtypeid
  WHERE s.possesno = p_possesno AND s.isdraft = false AND t.rcvtype = 'FOC'
  UNION ALL
  SELECT 'KREDIT'::varchar, coalesce(sum(s.total - coalesce(s.paidamt, 0)), 0)
  FROM sale s WHERE s.possesno = p_possesno AND s.isdraft = false;
$$;
