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

-- Total down payment of a bill: for now the bill's dpamt.
CREATE FUNCTION fSumDP(p_billno varchar) RETURNS numeric
LANGUAGE plpgsql AS $$
DECLARE
  v_total numeric;
BEGIN
  SELECT dpamt INTO v_total FROM bill WHERE billno = p_billno;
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
