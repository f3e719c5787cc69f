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

-- The discount of the active promotion (type 2, item or item group) that holds today for the item
-- and the customer's group, or NULL: not void, within its dates and hours when those are enabled,
-- on today's weekday, and the item not excepted. The newest promotion wins.
CREATE FUNCTION fItemPromoDisc(p_itemid varchar, p_bpid varchar) RETURNS varchar
LANGUAGE plpgsql AS $$
DECLARE
  v_itgrpid varchar := (SELECT itgrpid FROM item WHERE itemid = p_itemid);
  v_discexp varchar;
BEGIN
  SELECT d.discexp INTO v_discexp
  FROM disc m JOIN discd d ON d.discid = m.discid
  WHERE m.active AND NOT coalesce(m.isvoid, false) AND m.disctype = 2
    AND (d.itemid = p_itemid OR (coalesce(d.itemid, '') = '' AND d.itgrpid = v_itgrpid))
    AND (NOT coalesce(m.dateenabled, false) OR current_date BETWEEN m.datestart AND m.dateend)
    AND (NOT coalesce(m.timeenabled, false) OR localtime BETWEEN m.timestart AND m.timeend)
    AND coalesce((ARRAY[m.sunday, m.monday, m.tuesday, m.wednesday, m.thursday, m.friday,
                        m.saturday])[extract(dow FROM current_date)::int + 1], false)
    AND (coalesce(m.bpgrpid, '') = '' OR m.bpgrpid = (SELECT bpgrpid FROM bp WHERE bpid = p_bpid))
    AND NOT EXISTS (SELECT 1 FROM discdexc x WHERE x.discid = m.discid
                    AND (x.itemid = p_itemid OR (coalesce(x.itemid, '') = '' AND x.itgrpid = v_itgrpid)))
  ORDER BY m.discid DESC
  LIMIT 1;
  RETURN v_discexp;
END;
$$;
