/*
 * Loads active, sale-enabled item rows with their picture and favorite flag into one shared query,
 * then narrows the visible rows through filterRow. Three event handlers change the filter. The
 * group and subgroup events rebuild itemGroupList from fItGrpList for the chosen group, and the
 * search event sets itemid for the length of one refilter. Each handler refilters the dataset and
 * fires a refilter property change so views can redraw. The search subscription and row filter are
 * set up on construction, while the two group subscriptions start only when their subscribe
 * methods are called.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.hospitality.bl.data.ItemGroupInfo;
import com.galdenix.hospitality.bl.data.SearchItemEvent;
import com.galdenix.hospitality.bl.data.SubItemGroupInfo;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BQuery;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.ArrayList;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class ItemSaleList extends BQuery implements RowFilterListener, EventSubscriber<SubItemGroupInfo> {

	private static ItemSaleList singleton;
	private ItemGroupInfoAdapter itemGroupInfoAdapter = new ItemGroupInfoAdapter();
	private ArrayList<String> itemGroupList = new ArrayList<String>();
	private SearchItemSubscriber searchItemSubscriber = new SearchItemSubscriber();
	private QueryDataSet qds = new QueryDataSet();
	private StringBuffer sql = new StringBuffer();
	private StringBuffer filter = new StringBuffer();
	private String itemid;

	public ItemSaleList() {
		super(BDM.getDefault());
                this.setSQL("SELECT i.itemid, i.itemdesc, i.itemdesc2, i.unit1, i.unit2, i.conv2, i.unit3, i.conv3, i.itgrpid, pic.picdata, ik.isfavorite FROM item i LEFT JOIN pic ON pic.linkno=i.itemid LEFT JOIN itemkitchen ik ON ik.itemid=i.itemid WHERE i.issale=TRUE AND i._xt=FALSE AND i.active=true AND ik.ispos=true ORDER BY itemdesc2, itemdesc, itemid");
		initListener();
	}

	public static synchronized ItemSaleList getInstance() {
		if (singleton == null) {
			singleton = new ItemSaleList();
			singleton.Load();
		}
		return singleton;
	}
	
	public void subscribeSubItemGroupInfo(){
		EventBus.subscribe(SubItemGroupInfo.class,this);
	}
	
	public void subscribeItemGroupInfo(){
		EventBus.subscribe(ItemGroupInfo.class, itemGroupInfoAdapter);
	}

	private void initListener() {
		EventBus.subscribe(SearchItemEvent.class, searchItemSubscriber);
		try {
			getDataSet().addRowFilterListener(this);
		} catch (TooManyListenersException ex) {
			Logger.getLogger(ItemSaleList.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public void Load() {
		try {
			open();
		} catch (Exception ex) {
			Logger.getLogger(ItemSaleList.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public void filterRow(ReadRow rr, RowFilterResponse rfr) {
		// With a search itemid, only the row whose itemid matches it, ignoring case, is added, and
		// any non-null itemid skips the group checks. An empty but non-null itemid adds no row at
		// all.
		if (itemid != null && itemid.length() > 0) {
			if (rr.getString("itemid").equalsIgnoreCase(itemid)) {
				rfr.add();
			}
		}
		if (itemid == null) {
			// without a group list every row passes; otherwise the row must match a group or be a favorite
			if (itemGroupList.size() > 0) {
				// The first match adds the row and returns, so a row is added once even if it
				// matches both FAVORITE and its group. Example: the list [FAVORITE, A] adds a
				// favorite row of group B and a non-favorite row of group A.
				for (String s : itemGroupList) {
					if(s.equals("FAVORITE") && rr.getBoolean("isfavorite")){
						rfr.add();
						return;
					}
					if (s.equals(rr.getString("itgrpid"))) {
						rfr.add();
						return;
					}
				}
			} else {
				rfr.add();
			}

		}
	}

	public void onEvent(SubItemGroupInfo event) {
		createItemGroupList(event.getItemGroupId());
		getDataSet().refilter();
		firePropertyChange("refilter", false, true);
	}

	private class ItemGroupInfoAdapter implements EventSubscriber<ItemGroupInfo> {

		public void onEvent(ItemGroupInfo event) {
			createItemGroupList(event.getItemGroupId());
			getDataSet().refilter();
			firePropertyChange("refilter", false, true);
		}
	}

        /**
         * A DataSetException on a group is passed on, so the handler stops before refiltering and
         * the rows shown stay as they were. A search passes no group and filters by its item alone.
         */
        private void createItemGroupList(String itemGroupId) {
		// Cleared before querying, so a failed query leaves no groups from the previous event,
		// which in filterRow lets every row pass.
		itemGroupList.clear();
		
                try {
			if (qds.isOpen()) {
				qds.close();
			}
                        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), String.format("SELECT * FROM fItGrpList(%s)", BHelp.QuoteSingle(itemGroupId))));
			qds.open();
			int rowCount = qds.getRowCount();

			for (int i = 0; i < rowCount; i++) {
				qds.goToRow(i);
				itemGroupList.add(qds.getString(0));
			}
		} catch (DataSetException ex) {
			if (itemGroupId != null) {
				throw ex;
			}
		}
        }

	private class SearchItemSubscriber implements EventSubscriber<SearchItemEvent> {
		public void onEvent(SearchItemEvent t) {
			// itemid is set only around this refilter and then reset to null, so later group
			// refilters return to group filtering.
			ItemSaleList.this.itemid = t.getItemID();
			createItemGroupList(null);
			getDataSet().refilter();
			firePropertyChange("refilter", false, true);
			ItemSaleList.this.itemid = null;
		}
	}
}
