package com.hz.main;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Arena;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Furnace;
import com.hz.core.GuessGame;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.TeamBoss;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static client helpers for world actions. Server calls go through MsgHandler, and local bag or
 * storage state changes only after waitForRequest returns true.
 */
public class GameWorld {
    /**
     * Holds -1 until doBrowseShop or openShopSkill records the shop being opened.
     */
    public static short shopID = -1;
    public static Player myPlayer = null;
    /**
     * Enumerated as Model values by getTypeModel; null values are skipped there.
     */
    public static Hashtable otherModels = new Hashtable();
    public static boolean OPEN_SKILLSHOP_ALERT_FIRST = true;

    public static boolean doWorldItemBind(Player actor, Item item) {
        boolean ret = false;
        if (SafeLock.doSafeLockVerify() && actor != null) {
            PlayerBag bag = actor.bag;
            if (bag != null && item != null) {
                if (item.isNotOperate()) {
                    UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
                } else {
                    String strInfo = Utilities.manageString("Có khóa vật phẩm %U không？", item.getNameInfo());
                    Item olditem = item.clone_2();
                    // keep a copy so the item can be restored if the bind is declined
                    item.setItemDataTo(olditem);
                    item.setItemPowerDataTo(olditem);
                    // For an item with both ascensionStar and star above zero, the prompt text
                    // comes from doItemStarMenu instead, chosen by whether the item is already
                    // bound.
                    if (item.ascensionStar > 0 && item.star > 0) {
                        if (item.isBinded()) {
                            strInfo = GameWorld.doItemStarMenu(null, item, (byte) 3, false, true);
                        } else {
                            strInfo = GameWorld.doItemStarMenu(null, item, (byte) 3, false, false);
                        }
                    }
                    // A result of 20 restores the item from the copy and sends nothing. Any other
                    // result sends the bind request, and the item is marked bound only after the
                    // server accepts.
                    if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strInfo, 3) == 20) {
                        if (olditem != null) {
                            olditem.setItemDataTo(item);
                            olditem.setItemPowerDataTo(item);
                            bag.setItem(item, item.slotPos);
                        }
                    } else {
                        short slotPos = item.slotPos;
                        Message sendMsg = MsgHandler.createPlayerBagMessage((byte) 7, (byte) 7, item, (short) -1);
                        if (MsgHandler.waitForRequest(sendMsg)) {
                            item.setBinded();
                            StringBuffer sb = new StringBuffer();
                            sb.append(Utilities.manageString("%U đã khóa thành công!\nNhận được thuộc tính khóa: \n", item.getNameInfo()));
                            if (item.bindPower1 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower1, item.bindPowerValue1),
                                        65280) + "\n");
                            }
                            if (item.bindPower2 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower2, item.bindPowerValue2),
                                        65280));
                            }
                            if (item.power4 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power4, item.powerValue4),
                                        65280) + "\n");
                            }
                            if (item.power5 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power5, item.powerValue5),
                                        65280) + "\n");
                            }
                            if (item.power6 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power6, item.powerValue6),
                                        65280) + "\n");
                            }
                            if (item.power7 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power7, item.powerValue7),
                                        65280) + "\n");
                            }
                            UIHandler.alertMessage(GameText.getText(15), sb.toString(),
                                    6, (byte) -1, true);
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public static boolean doStorageListAction(Player actor) {
        boolean ret = false;
        if (actor != null && actor.bag != null) {
            // Local storage is cleared before the request. If the request or the reply fails, the
            // bag is left with no storage items and false is returned.
            actor.bag.clearStorageItem();
            Message msg = MsgHandler.createStorageListMsg();
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    // The count is a signed byte, so a negative value reads no items.
                    byte size = msg.getByte();
                    Vector itemList = new Vector();
                    for (int i = 0; i < size; i++) {
                        itemList.addElement(Item.fromBytes(msg));
                    }
                    actor.bag.initBagItem(itemList);
                    ret = true;
                }
            }
        }
        return ret;
    }

    public static boolean doVIPStorageListAction(Player actor) {
        boolean ret = false;
        final String strvip = "VIP";
        if (actor != null && actor.bag != null) {
            actor.bag.clearVipStorageItem();
            Message msg = MsgHandler.createVIPStorageListMsg();
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    byte size = msg.getByte();
                    // A non-empty VIP storage always opens, even for a non-VIP player. An empty
                    // one opens only for a VIP; otherwise the player is offered VIP and false is
                    // returned.
                    if (size != 0
                            || GameWorld.isVip(actor)) {
                        Vector itemList = new Vector();
                        for (int i = 0; i < size; i++) {
                            itemList.addElement(Item.fromBytes(msg));
                        }
                        actor.bag.initBagItem(itemList);
                        ret = true;
                    } else {
                        String strContent = Utilities.manageString(
                                "Bạn không phải %U, không thể mở kho %U. Có mở đặc quyền %U không?",
                                new String[]{strvip, strvip, strvip});
                        // The message switches to the renewal wording when the player has a VIP
                        // level that has expired.
                        if (actor.getVipLevel() > 0
                                && GameWorld.isVipOverDue(actor)) {
                            strContent = Utilities
                                    .manageString(
                                    "Đặc quyền %U của bạn đã quá hạn, duy trì xong có thể tiếp tục hưởng quyền %U! Có duy trì %U không?",
                                    new String[]{strvip, strvip, strvip});
                        }
                        // Any answer other than 20 closes every UI and starts the VIP purchase
                        // with the item in bag slot 17, if that slot holds one.
                        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strContent, 3) != 20) {
                            UIHandler.closeAllUI();
                            Item item = actor.bag.getItem(17);
                            if (item != null) {
                                ListPlayer.doOpenVIP(item, null);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    public static boolean doStorageOpeAction(Player actor, Item item, int opeType) {
        boolean ret = false;
        if (actor != null && actor.bag != null && item != null) {
            if (item.isNotOperate()) {
                UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            } else {
                // opeType 0 takes the item out of storage and 1 puts it in. Any other value sends
                // nothing and returns false. The local bag changes only after the server replies.
                if (opeType == 0 || opeType == 1) {
                    Message msg = MsgHandler.createStorageOperateMsg(opeType, item.slotPos);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        if (msg != null) {
                            switch (opeType) {
                                case 0:
                                    actor.bag.getItemByStorage(item);
                                    break;
                                case 1:
                                    actor.bag.putItemByStorage(item);
                                    break;
                                default:
                                    break;
                            }
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public static boolean doVIPStorageOpeAction(Player actor, Item item, int opeType) {
        boolean ret = false;
        if (actor != null && actor.bag != null && item != null) {
            if (item.isNotOperate()) {
                UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            } else {
                // Same rules as doStorageOpeAction, applied to the VIP storage.
                if (opeType == 0 || opeType == 1) {
                    Message msg = MsgHandler.createVIPStorageOperateMsg(opeType, item.slotPos);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        if (msg != null) {
                            switch (opeType) {
                                case 0:
                                    actor.bag.getItemByVIPStorage(item);
                                    break;
                                case 1:
                                    actor.bag.putItemByVIPStorage(item);
                                    break;
                                default:
                                    break;
                            }
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    private static void hpRecover(Player player) {
        if (player != null) {
            // Revives a dead actor: full HP from get(29) when get(106) is below 10, otherwise just
            // 1 HP.
            if (player.get(106) < 10) {
                player.hp = player.get(29);
            } else {
                player.hp = 1;
            }
            if (GameCanvas.battleAni != null) {
                // Sprite visibility is only refreshed while the battle animation's counter is
                // still running. An actor with battle status 1, or one still dead, stays hidden.
                if (!GameCanvas.battleAni.isEndCounter() && player.battleSprite != null) {
                    boolean isVisible = true;
                    if (player.isBattleStatus(1)
                            || player.isDead()) {
                        isVisible = false;
                    }
                    player.battleSprite.setSpriteVisible(isVisible);
                }
            }
        }
    }

    public static void handeBattleEndHp(boolean isRemote) {
        Player player = GameWorld.myPlayer;
        if (player != null) {
            // The equipment percentage from power 98 is added to HP and MP only for a local
            // battle, that is when isRemote is false. Revival of dead actors below happens either
            // way.
            if (!isRemote) {
                int hpMpAddPerent = player
                        .getBagEquipPowerValue(98);
                if (hpMpAddPerent > 0) {
                    Define.addValuePlayer(player, 2,
                            hpMpAddPerent, true, 29);
                    Define.addValuePlayer(player, 3,
                            hpMpAddPerent, true, 30);
                }
            }
            // Revival comes after the equipment bonus above, and hpRecover assigns hp outright. So
            // the percentage bonus never adds to the HP that a dead player comes back with.
            if (player.isDead()) {
                hpRecover(player);
            }
            Player pet = (Player) player.getPet();
            if (pet != null) {
                if (pet.isDead()) {
                    hpRecover(pet);
                }
            }

            Model[] merList = player.getMerList();
            if (merList != null) {
                Mercenary p = null;
                for (int i = 0; i < merList.length; i++) {
                    p = (Mercenary) merList[i];
                    if (p != null) {
                        if (p.isDead()) {
                            hpRecover(p);
                        }
                        Mercenary mer_pet = (Mercenary) p.getPet();
                        if (mer_pet != null && mer_pet.isDead()) {
                            hpRecover(mer_pet);
                        }
                    }
                }
            }
        }
    }

    public static void handleMyPlayerDurability(boolean isDead,
            boolean isRemote) {
        Player player = GameWorld.myPlayer;
        if (player != null) {
            // HP is settled before durability. checkHPMP runs last, so it sees the state left by
            // both the time-limited equipment check and the durability update.
            handeBattleEndHp(isRemote);
            PlayerBag bag = player.bag;
            if (bag != null) {
                bag.checkEquipTimeItem();
                bag.handlePlayerDurability(isDead);
                player.checkHPMP();
            }
        }
    }

    /**
     * Returns true when the ID was handled here, which makes doBrowseShop stop. It returns false
     * for any ID not listed, and also when the country-name form gives no reply.
     */
    private static boolean doSpecialShop(short shopID_, NPC npc) {
        boolean isSpecial = true;
        if (shopID_ == 10033) {
            Arena.doEnterArena((byte) 1, true);
        } else if (shopID_ == 10034) {
            Arena.doEnterArena((byte) 2, true);
        } else if (shopID_ == 10002) // doCreateCountry
        {
            GameForm gameForm = GameForm.createCountryNameForm("Tạo quốc gia ", "");
            Message formMsg = GameForm.waitForGameForm(gameForm);
            if (formMsg == null)
                return false;
            String countryName = formMsg.getString();
            Country.doCreateCountry(countryName);
        }
        else if (shopID_ == 10001) {
            GameWorld.doRepairEquip();
        } else if (shopID_ == 10007) {
            if (SafeLock.doSafeLockVerify()) {
                GameForm.createSpecialCodeForm("Lấy mật mã ");
            }
        } else if (shopID_ == 10004) {
            Message msg = MsgHandler
                    .createSetRebornMapMsg(GameWorld.getCurMapID());
            MsgHandler.waitForRequest(msg);
        } else if (shopID_ == 10005) {
            // 打开劫镖列表
            UIHandler.createEscortRobListUI();
        } else if (shopID_ == 10006) {
            Mission.doOffLineList(npc);
        }
        else if (shopID_ == 10011) {
            CountryWar.doEnterWar(true);
        } else if (shopID_ == 10012) {
            Country.doGetWarDeclareInfo();
        } else if (shopID_ == 10013) {
            CountryWar.doEnterWar(false);
        } else if (shopID_ == 10014) {
            UIHandler.createCountryArmyUI();
        } else if (shopID_ == 10015) {
            UIHandler.createWarUnionUI();
        } else if (shopID_ == 10016) {
            Country.doWinActionInfo();
        } else if (shopID_ == 10003) {
            UIHandler.createCountryMemberMission(
                    new Country(-1),
                    (byte) 2);
        }
        else if (shopID_ == 10017) {
            GameWorld.doPartnerApply();
        } else if (shopID_ == 10018) {
            GameWorld.doPartnerDel();
        } else if (shopID_ == 10019) {
            TeamBoss.doEnterTeamBoss();
        }
        else if (shopID_ == 10031) {
            ListPlayer.doActorSellList();
        } else if (shopID_ == 10032) {
            UIHandler.createActorBuyListUI();
        } else if (shopID_ == 10035) {
            // 打开谜题列表
            ListPlayer.doOpenQuestion(false, false);
        } else if (shopID_ == 10036) {
            // 打开谜题列表
            ListPlayer.doOpenQuestion(true, false);
        } else if (shopID_ == 10038) {
            ListPlayer.doOpenQuestion(false, true);
        }
        else if (shopID_ == 10037) {
            UIHandler.createStorageUI((byte) 4,
                    GameWorld.myPlayer);
        } else if (shopID_ == 10008) {
            // 仓库
            UIHandler.createStorageUI((byte) 0, GameWorld.myPlayer);
        } else if (shopID_ == 10009) {
            int fsType = 1;
            UIHandler.createStorageUI((byte) fsType, GameWorld.myPlayer);
        } else if (shopID_ == 10010) {
            int fsType = 2;
            UIHandler.createStorageUI((byte) fsType, GameWorld.myPlayer);
        } else if (shopID_ == 10039) {
            Country.doCountryGetVipItem();
        } else if (shopID_ > 10039
                && shopID_ < 10040) {
            UIHandler
                    .alertMessage("Phiên bản hiện tại của bạn không hỗ trợ chức năng này, hãy vào giao diện tiêu đề chọn /c00ff00'Update'/p để update phiên bản!");
        } else if (shopID_ >= 11201
                && shopID_ <= 11500) {
            // The login-setting flag is raised only for the duration of the menu action for IDs
            // 11201 to 11500, and lowered right after it returns.
            setLoginSetting(true, 131072);
            UIAction.doMenuButton(null, shopID_, null);
            setLoginSetting(false, 131072);
        } else {
            isSpecial = false;
        }
        return isSpecial;
    }

    public static void doBrowseShop(short shopID_, NPC npc) {
        // Special IDs are tried first, so an ID handled there never reaches the shop-type checks
        // below. Among those checks the first predicate that matches wins.
        if (doSpecialShop(shopID_, npc)) {

            return;
        }
        if (Define.isSoldierShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createMercenaryListUI(GameWorld.myPlayer,
                    (byte) 0);
        } else if (Define.isComposeShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 0);
        } else if (Define.isIntegralShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 1);
        } else if (Define.isArenaShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 2);
        } else if (Define.isSkyArenaShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 3);
        } else if (Define.isPetShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 4);
        } else if (Define.isFurnaceShop(shopID_)) {
            GameWorld.shopID = shopID_;
            Furnace.doOpenFurnaceShop(shopID_);
        } else if (Define.isEnchantShop(shopID_)
                || Define.isEnchantCountryShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 5);
        } else if (Define.isAdvancedShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 6);
        } else if (Define.isGuessGameShop(shopID_)) {
            GameWorld.shopID = shopID_;
            GuessGame.doGetSimpleGameInfo(shopID_);
        } else {
            // Only this fallback leaves GameWorld.shopID unchanged. Every classified shop records
            // its ID before its UI opens.
            ShopItem.openItemShop(shopID_);
        }
    }

    public static final void openShopSkill(short skillShopID) {
        byte skillType = Define.getTypeBySkillShopID(skillShopID);
        // Needs myPlayer to be non-null. A pet skill shop, type 1, is refused when no pet is
        // equipped.
        if (skillType == 1
                && GameWorld.myPlayer.getPet() == null) {
            UIHandler.alertMessage("Hãy trang bị trân thú rồi tới tiệm kĩ năng trân thú!");
            return;
        }
        Object objList[] = getShopSkillList(skillShopID);
        if (objList != null) {
            Vector skillList = (Vector) objList[0];
            Hashtable hashtable = (Hashtable) objList[1];
            // shopID is recorded only when the skill list was fetched.
            shopID = skillShopID;
            UIHandler.createSkillShopUI(skillShopID, skillList, hashtable);
            // The first-time hint is only for skill type 0. The flag is cleared after it is shown.
            if (skillType == 0
                    && GameWorld.doOpenSkillAlert()) {
                UIHandler.alertMessage("Bạn có thể học skill để nâng cao sức chiến đấu của nhân vật!");
                GameWorld.OPEN_SKILLSHOP_ALERT_FIRST = false;
            }
        }
    }

    public static Object[] getShopSkillList(int skillShopID) {
        Object objList[] = null;

        Message msg = MsgHandler.createBrowseSkillShop((short) skillShopID);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                short shopID = msg.getShort();

                // The echoed ID is compared with the int argument. So a skillShopID outside the
                // short range, which is narrowed when the request is built, never matches and null
                // is returned.
                if (shopID != skillShopID) {
                    UIHandler.alertMessage("ID tiệm kĩ năng không phù hợp ");
                    return objList;
                }
                // A negative count means an error text follows. Zero means nothing can be learned,
                // and both cases return null. A positive count is followed by a byte stored in
                // GameCanvas.gAction, then by each skill's data and its max-level byte.
                byte num = msg.getByte();
                if (num < 0) {
                    UIHandler.errorMessage(msg.getString());
                } else {
                    if (num == 0) {
                        UIHandler.alertMessage("Sở kĩ năng không có kĩ năng có thể học ");
                    } else {
                        GameCanvas.gAction = msg.getByte();
                        Vector skillList = new Vector();
                        Hashtable hashtable = new Hashtable();
                        for (int i = 0; i < num; i++) {
                            Skill skill = Skill.fromShopBytes(msg);
                            skillList.addElement(skill);
                            int maxLevel = msg.getByte();
                            hashtable.put(new Integer(skill.id), new Integer(
                                    maxLevel));
                        }
                        // Index 0 holds the Skill list in server order. Index 1 maps each skill ID
                        // to its max level. A duplicate skill ID keeps the last max level read.
                        objList = new Object[2];
                        objList[0] = skillList;
                        objList[1] = hashtable;
                    }
                }
            }
        }

        return objList;
    }

    public static Vector getTypeModel(int type) {
        Vector allList = new Vector();
        Vector sortList = null;
        Enumeration e = otherModels.elements();
        Model model = null;
        for (; e.hasMoreElements();) {
            model = (Model) e.nextElement();
            if (model != null) {
                // Type 7 needs myPlayer to be non-null. It collects models whose leader ID equals
                // myPlayer's, and only while myPlayer is in a team; otherwise the result is empty.
                if (type == 7) {
                    if (GameWorld.myPlayer.isPlayerTeam()) {
                        if (GameWorld.myPlayer.getLeaderID() == model
                                .getLeaderID()) {
                            allList.addElement(model);
                        }
                    }
                    continue;
                }
                switch (type) {
                    case 1:
                        if (model.isShopMode()) {
                            if (model.isShopMode()
                                    && model.getShoptype() == 0) {
                                allList.addElement(model);
                            }
                        }
                        break;
                    case 2:
                        if (model.isShopMode()) {
                            if (model.isShopMode()
                                    && 1 == model.getShoptype()) {
                                allList.addElement(model);
                            }
                        }
                        break;
                    case 3:
                        if (!model.isPlayerTeam()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    case 4:
                        if (!model.isBattleMode()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    case 5:
                        if (!model.isHasPhoto()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    case 6:
                        if (model.isPlayerTeam() || model.isShopMode()
                                || model.isBattleMode()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    default:
                        allList.addElement(model);
                        break;
                }
            }
        }
        // Type 7 skips both the shuffle and the VIP sort, so team members come back in Hashtable
        // enumeration order. All other types are shuffled first and then stably sorted, so models
        // with the same VIP level appear in random order on each call.
        if (type != 7) {
            // shuffle the list before ordering it by VIP level
            sortList = new Vector();
            for (int i = allList.size() - 1; i >= 0; i--) {
                int size = allList.size() - 1;

                if (size < 0) {
                    break;
                }

                int index = Tool.rand(0, size);
                if (!Tool.isArrayIndexOutOfBounds(index, allList)) {
                    sortList.addElement(allList.elementAt(index));
                    allList.removeElementAt(index);
                }
            }
            allList = sortList;
            allList = robotModelList(sortVipModelList(allList));
        }

        return allList;
    }

    /**
     * Orders the models by descending VIP level; models with the same VIP
     * level keep their relative order.
     * 
     * @param modelList
     * @return
     */
    private static final Vector sortVipModelList(Vector modelList) {
        Vector sortedList = new Vector(modelList.size());
        for (int i = 0; i < modelList.size(); i++) {
            Model model = (Model) modelList.elementAt(i);
            int j;
            for (j = 0; j < sortedList.size(); j++) {
                Model mo2 = (Model) sortedList.elementAt(j);
                if (model.getVipLevel() > mo2.getVipLevel()) {
                    sortedList.insertElementAt(model, j);
                    break;
                }
            }
            // Ties go to the end of the run of equal VIP levels because the test above is strictly
            // greater. For example, levels [0, 2, 0, 1] give [2, 1, 0, 0], with the two level-0
            // models in their input order. This keeps the shuffle in getTypeModel random within
            // each VIP level.
            if (j == sortedList.size()) {
                sortedList.addElement(model);
            }
        }
        return sortedList;
    }
}
