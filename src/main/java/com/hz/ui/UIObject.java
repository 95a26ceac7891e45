/*
 * Holds what one screen works on and runs its paged list. getUIObj attaches a single instance to a
 * UIHandler. Setters of the screen's objects store them, and setNewArena or setLotteryDraw also
 * choose the page loader when none is set. Paging moves along doTurnPage, then doLoadPageData,
 * then getPageData. getPageData either calls the loader through loadPage or cuts the held list,
 * then rebuilds pageData. When ui is set, doLoadPageData then sends action 50 to it. The shared
 * counters pageIndex, totalNum and pageDisplayNum drive both getPageCount and the cut, so any
 * change to one shifts the others' results.
 */
package com.hz.ui;

import java.util.Vector;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.Country;
import com.hz.core.Item;
import com.hz.core.LotteryDraw;
import com.hz.core.Mission;
import com.hz.core.NewArena;
import com.hz.core.PlayerCard;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.SpriteGuide;
import com.hz.core.Vitality;
import com.hz.main.GameForm;

/**
 * The data a screen works on (held as the UIHandler's obj), and its paged list. A paged list is
 * either wholly on the client (pageClientData: cut into pages here) or loaded a page at a time by
 * the loader of its pageType; with pageRequestUpdate a client list is fetched again, a page at a
 * time, by the loader on each load. Page numbers sent to the loaders start at 0.
 */
public class UIObject {

	/** Loaders of the paged lists (pageType). */
	public static final int PAGE_NONE = 0, PAGE_LOTTERY = 1, PAGE_NEW_ARENA = 2, PAGE_RAIDERS = 3,
			PAGE_COUNTRY_MEMBER = 4, PAGE_COUNTRY_LIST = 5, PAGE_COUNTRY_ASSIGN = 6, PAGE_GOODS = 7;

	/**
	 * The owning screen: the lottery and new-arena loaders receive it, and it takes action 50; it
	 * may be null, which doLoadPageData checks.
	 */
	UIHandler ui;
	/** Free data of a screen (e.g. the photo list, the Raiders being browsed). */
	public Object object;
	/** Free number of a screen (e.g. a country id, the new arena's update type). */
	public int intValue1;
	/** A list reloaded for the screen (the shop list after a price change). */
	public Vector tempObjList;

	/**
	 * Typed data of the screen; of these, only lotteryDraw, newArena and country feed the loaders
	 * in loadPage.
	 */
	Item item;
	Player player;
	Model model;
	Country country;
	ShopItem shopItem;
	Mission mission;
	NewArena newArena;
	LotteryDraw lotteryDraw;
	Vitality vitality;
	ActivityData activiteData;
	ActorLoginReward actorloginreward;
	SpriteGuide spriteguide;
	PlayerCard playerCard;

	/**
	 * Selects the loader in loadPage; PAGE_NONE, or any value not listed, makes loadPage return
	 * null.
	 */
	public int pageType;
	/**
	 * Either the whole client-side list or the one page the last loader reply held.
	 */
	Vector pageObjList;
	/**
	 * Starts empty so that removePageObj works before the first load; getPageData replaces it with
	 * a new Vector each time.
	 */
	Vector pageData = new Vector();
	/**
	 * Entries per page, kept positive by setPageDisplayNum because getPageCount divides by it.
	 */
	int pageDisplayNum = 10;
	/**
	 * Zero-based page; for a client list getPageData pulls it back onto the last existing page.
	 */
	int pageIndex;
	int totalNum;
	boolean pageClientData;
	boolean pageRequestUpdate;
	/**
	 * Set true by every getPageData, even when the loader returned null.
	 */
	boolean pageLoad;

	public UIObject(UIHandler ui) {
		this.ui = ui;
	}

	/** The UIObject of a UI, made and attached when it has none. */
	public static UIObject getUIObj(UIHandler ui) {
		if (ui == null) {
			return null;
		}
		UIObject o = ui.getUIObject();
		// Stored through setObj, so later calls return this same instance.
		if (o == null) {
			o = new UIObject(ui);
			ui.setObj(o);
		}
		return o;
	}

	public Item getItem() {
		return item;
	}

	/**
	 * Returns the form on screen: ShopItem chains this after GameForm.setUI (which gives the
	 * screen's UIObject) and keeps the result as the form.
	 */
	public GameForm setItem(Item item) {
		this.item = item;
		return GameForm.currentForm;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public ShopItem getShopItem() {
		return shopItem;
	}

	public void setShopItem(ShopItem shopItem) {
		this.shopItem = shopItem;
	}

	public Mission getMission() {
		return mission;
	}

	public void setMission(Mission mission) {
		this.mission = mission;
	}

	public NewArena getNewArena() {
		return newArena;
	}

	public void setNewArena(NewArena newArena) {
		this.newArena = newArena;
		// Only picks a loader when none was chosen, so a pageType set earlier is kept.
		if (pageType == PAGE_NONE) {
			pageType = PAGE_NEW_ARENA;
		}
	}

	public LotteryDraw getLotteryDraw() {
		return lotteryDraw;
	}

	public void setLotteryDraw(LotteryDraw lotteryDraw) {
		this.lotteryDraw = lotteryDraw;
		if (pageType == PAGE_NONE) {
			pageType = PAGE_LOTTERY;
		}
	}

	public Vitality getVitality() {
		return vitality;
	}

	public void setVitality(Vitality vitality) {
		this.vitality = vitality;
	}

	public ActivityData getActiviteData() {
		return activiteData;
	}

	public void setActiviteData(ActivityData activiteData) {
		this.activiteData = activiteData;
	}

	public ActorLoginReward getActorloginreward() {
		return actorloginreward;
	}

	public void setActorloginreward(ActorLoginReward actorloginreward) {
		this.actorloginreward = actorloginreward;
	}

	public SpriteGuide getSpriteguide() {
		return spriteguide;
	}

	public void setSpriteguide(SpriteGuide spriteguide) {
		this.spriteguide = spriteguide;
	}

	public PlayerCard getPlayerCard() {
		return playerCard;
	}

	public void setPlayerCard(PlayerCard playerCard) {
		this.playerCard = playerCard;
	}

	// ---- paging ----

	public Vector getPageObjList() {
		return pageObjList;
	}

	public void setPageObjList(Vector list) {
		pageObjList = list;
		// Only a client list's size is its total; server lists get the total from the loader's
		// reply.
		if (pageClientData && list != null) {
			totalNum = list.size();
		}
	}

	public void setPageDisplayNum(int n) {
		// Zero or negative values are ignored, which would otherwise divide by zero in
		// getPageCount.
		if (n > 0) {
			pageDisplayNum = n;
		}
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int n) {
		totalNum = n < 0 ? 0 : n;
	}

	public int getPageCount() {
		// Ceiling division: 25 entries at 10 per page gives (25+9)/10 = 3. An empty list still
		// counts as 1 page, so page 0 always exists.
		return totalNum <= 0 ? 1 : (totalNum + pageDisplayNum - 1) / pageDisplayNum;
	}

	public void setPageClientData(boolean b) {
		pageClientData = b;
	}

	public void setPageRequestUpdate(boolean b) {
		pageRequestUpdate = b;
	}

	public boolean isPageLoad() {
		return pageLoad;
	}

	/** false: the page is loaded again at the next refresh. */
	public void setPageLoad(boolean b) {
		pageLoad = b;
	}

	/** Back to the first page, to be loaded again. */
	public void doResetPageData() {
		pageIndex = 0;
		pageLoad = false;
	}

	/** Drops an entry of the list (and of the shown page). */
	public void removePageObj(Object o) {
		// The total only drops when the entry was actually in the list.
		if (pageObjList != null && pageObjList.removeElement(o)) {
			setTotalNum(totalNum - 1);
		}
		// Removed from the shown page whether or not it was in pageObjList.
		pageData.removeElement(o);
	}

	/** Turns the page by delta when that page exists; true when it turned (and loaded). */
	public boolean doTurnPage(int delta) {
		int p = pageIndex + delta;
		// With 3 pages at index 2, delta 1 gives p = 3, which is >= 3, so nothing turns and
		// nothing is loaded.
		if (p < 0 || p >= getPageCount()) {
			return false;
		}
		pageIndex = p;
		doLoadPageData();
		return true;
	}

	/** Loads the current page and has the screen refresh (action 50). */
	public void doLoadPageData() {
		getPageData();
		if (ui != null) {
			ui.notifyLayerAction(50);
		}
	}

	/** (Re)loads and returns the entries of the current page. */
	public Vector getPageData() {
		boolean loaded = false;
		// The loader runs for server-paged lists, when a refresh is asked for, or when a client
		// list has not been fetched yet.
		if (!pageClientData || pageRequestUpdate || pageObjList == null) {
			Object[] r = loadPage();
			// On a null reply the earlier list and total stay and are shown as they are.
			if (r != null) {
				// A reply lacking a Vector first element yields an empty page.
				pageObjList = r.length > 0 && r[0] instanceof Vector ? (Vector) r[0] : new Vector();
				if (r.length > 1 && r[1] instanceof Integer) {
					setTotalNum(((Integer) r[1]).intValue());
				}
				loaded = true;
			}
		}
		pageData = new Vector();
		if (pageObjList != null) {
			int from = 0, end = pageObjList.size();
			// A loaded reply is already one page and is copied whole; only a held client list is
			// cut here.
			if (pageClientData && !loaded) {
				// the whole list is here: cut out the page
				totalNum = end;
				// With 25 entries, 10 per page and index 5, there are 3 pages, so the index
				// becomes 2. The cut then runs from 20 to min(25, 30) = 25.
				if (pageIndex > 0 && pageIndex >= getPageCount()) {
					pageIndex = getPageCount() - 1;
				}
				from = pageIndex * pageDisplayNum;
				end = Math.min(end, from + pageDisplayNum);
			}
			for (int i = from; i < end; i++) {
				pageData.addElement(pageObjList.elementAt(i));
			}
		}
		pageLoad = true;
		return pageData;
	}

	/** Calls the list loader of pageType: {Vector entries, Integer total} or null. */
	Object[] loadPage() {
		switch (pageType) {
		case PAGE_LOTTERY:
			return LotteryDraw.doActorLotteryDrawList(ui, lotteryDraw, pageDisplayNum, pageIndex);
		case PAGE_NEW_ARENA:
			return NewArena.doNewArenaActorList(ui, newArena, intValue1, pageDisplayNum, pageIndex);
		case PAGE_RAIDERS:
			// Loads only when object is a Raiders; otherwise there is no reply.
			return object instanceof Raiders ? Raiders.doPetRaidersGetData((Raiders) object, pageDisplayNum, pageIndex) : null;
		case PAGE_COUNTRY_MEMBER:
			return Country.doCountryMemberList(country, pageDisplayNum, pageIndex);
		case PAGE_COUNTRY_LIST:
			return Country.doCountryList(country, pageDisplayNum, pageIndex);
		case PAGE_COUNTRY_ASSIGN:
			return Country.doCountryAssignMemList(pageDisplayNum, pageIndex, intValue1, country);
		case PAGE_GOODS: // the trading house search (object: its filters); the reply counts pages
			Object[] r = ShopItem.doGoodsSellFindMsg((Object[]) object, pageDisplayNum, pageIndex);
			// The reply counts pages, so it is turned into an entry total that getPageCount turns
			// back. For example, 4 pages at 10 per page gives 40, which yields 4 pages.
			return r == null ? null : new Object[] { r[0], new Integer(((Integer) r[1]).intValue() * pageDisplayNum) };
		}
		return null;
	}
}
