package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MonsterGroup;
import com.hz.core.PlayerBag;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GameWorld {

    public static Player myPlayer = null;

    public static GameMap gameMap = null;

    public static Hashtable otherModels = new Hashtable();

    public static int battleSend;

    /**
     * Groups rows by the integer in column 1. Within a group, rows keep the input order. Null or
     * empty rows are skipped, and a null list gives an empty table.
     */
    public static Hashtable createMonsterAIHash(Vector xlsDataList) {
        Hashtable hashtable = new Hashtable();
        if (xlsDataList != null) {
            for (int i = 0; i < xlsDataList.size(); i++) {
                String[] xlsData = (String[]) xlsDataList.elementAt(i);
                if (xlsData != null && xlsData.length > 0) {
                    int id = Tool.parseInt(xlsData[1]);
                    Integer key = new Integer(id);
                    Vector aiVector = (Vector) hashtable.get(key);
                    if (aiVector == null) {
                        aiVector = new Vector();
                        hashtable.put(key, aiVector);
                    }
                    aiVector.addElement(xlsData);
                }
            }
        }
        return hashtable;
    }

    public static Battle getBattleByGroupID(int groundID) {
        MonsterGroup group = getMonsterGroup(groundID);
        //怪物分组战斗
        if (group == null) {
            ChatMsg.addChatSystemMsg(Utilities.manageString("Không tìm thấy nhóm quái vật bản địa %U", groundID + ""));
            return null;
        } else {
            Player[] playerList = MonsterGroup.getLocalBattlePlayerList(myPlayer, group);
            // The seed advances once per local battle, so each battle gets a new value.
            battleSend = Tool.nextSeed(battleSend);
            return Battle.createLocalBattle(battleSend, playerList, group);
        }
    }


    public static long nextBattleTime;

    public static void toBattle(int groudID) {
        toBattle(groudID, false);
    }

    public static boolean toBattle(int groudID, boolean isCheckTime) {
        // The cooldown is checked only when asked for. The timestamp below is set on every path
        // that reaches it, so an unchecked battle still delays the next checked one.
        if (isCheckTime && System.currentTimeMillis() < nextBattleTime) {
            return false;
        }
        boolean isRemoteBattle = false;
        // Any of these conditions sends the request to the server instead of building the battle
        // on the client.
        if (myPlayer.isLeader() && myPlayer.isHasPlayerMember()) { //队长带队
            isRemoteBattle = true;
        }
        //野外是否使用单机异步战斗,网络战斗
        if (Define.isNetBattleID(groudID)) {
            isRemoteBattle = true;
        }
        if (GameCanvas.isEscortStatus()) {
            isRemoteBattle = true;
        }
        Battle battle = null;
        if (!isRemoteBattle) {
            battle = getBattleByGroupID(groudID);
            // If the local battle cannot be built, the same group is requested from the server.
            if (battle == null) {
                isRemoteBattle = true;
            }
        }
        // The position is synced first, so the battle request follows the final move.
        MsgHandler.syncMoveTo();
        if (isRemoteBattle) {
            Message msg = MsgHandler.createEnterRemoteBattle(groudID);
            MsgHandler.waitForRequest(msg);
        } else {
            Message msg = MsgHandler.createEnterLocalBattle();
            MsgHandler.addSyncMessage(msg);
            // Zeroing the next sync time makes the soft sync send the queued enter message now,
            // before the stage switch.
            MsgHandler.nextSyncTime = 0;
            MsgHandler.doSoftSync();

            GameCanvas.battle = battle;
            changeStage(30);
        }
        // Five seconds: 5 * 1000 ms after this call.
        nextBattleTime = System.currentTimeMillis() + 5 * 1000;
        return true;
    }

    public static void doBattleSeeInter(int targetID) {
        Message msg = MsgHandler.createFightSeeInterMsg(targetID);
        MsgHandler.waitForRequest(msg);
    }


    public static int head;
    public static int tail;

    /**
     * Walks back from the end cell, at each turn moving to a neighbour labelled one step less.
     * Inserting at index 0 leaves the vector ordered from start to end. For example, an end
     * labelled 3 yields 3 entries, and the start itself adds none.
     */
    private static void findPath(int gx, int gy, int endGx, int endGy, byte step, Vector moveVector) {
        int leftX, rightX, upY, downY;
        int x = endGx, y = endGy;
        Byte dir;
        while (step > 0) {
            step--;

            leftX = x - 1;
            rightX = x + 1;
            upY = y - 1;
            downY = y + 1;

            // Codes 0, 1, 2 and 3 record which side of the current cell (left, right, up, down)
            // the earlier cell was found on. On a tie, left is tried first, then right, up and
            // down.
            if (leftX >= 0 && gameMap.searchStep[y][leftX] == step) {
                x = leftX;
                dir = new Byte((byte) 0);
                moveVector.insertElementAt(dir, 0);
            } else if (rightX < gameMap.mapColumns && gameMap.searchStep[y][rightX] == step) {
                x = rightX;
                dir = new Byte((byte) 1);
                moveVector.insertElementAt(dir, 0);
            } else if (upY >= 0 && gameMap.searchStep[upY][x] == step) {
                y = upY;
                dir = new Byte((byte) 2);
                moveVector.insertElementAt(dir, 0);
            } else if (downY < gameMap.mapRows && gameMap.searchStep[downY][x] == step) {
                y = downY;
                dir = new Byte((byte) 3);
                moveVector.insertElementAt(dir, 0);
            }
        }
    }

    /**
     * Only isCanPass is consulted here.
     */
    private static boolean canSearchCross(int dgx, int dgy, int endX, int endY, boolean isCheckNpc) {
        return gameMap.isCanPass(dgx, dgy);
    }

    /**
     * Breadth-first search over map cells. searchStep holds the step count from the start, and -1
     * marks a cell not yet reached. Returns an empty vector when there is no map, the start is off
     * the map, the end cannot be reached, or the start equals the end.
     */
    public static Vector searchPath(int gx, int gy, int endGx, int endGy, boolean isCheckNpc) {
        Vector moveVector = new Vector();
        if (gameMap == null || gx < 0 || gy < 0 || gx >= gameMap.mapColumns || gy >= gameMap.mapRows) {
            return moveVector;
        }
        // The table must be cleared to -1 before each search, or labels from the last search would
        // block cells.
        gameMap.clearSearchTable();
        tail = 0;
        head = 0;
        byte step = 0;
        // The start is labelled 0, not -1, so it is never queued again. For the same reason, an
        // end equal to the start is never matched.
        gameMap.searchStep[gy][gx] = step; //表示从起点到该点所需步数，也表示下一步要处理点的标志

        gameMap.nextSearchPosX[head] = (byte) gx;
        gameMap.nextSearchPosY[head++] = (byte) gy;//本次搜索的起始点存在head＝0
        int next_x, next_y;
        int leftX, rightX, upY, downY;
        while (head > tail) //未搜索队列非空
        {
            next_x = gameMap.nextSearchPosX[tail];
            next_y = gameMap.nextSearchPosY[tail++]; //tail++ 从节点表删除下一步要处理的点
            step = (byte) (gameMap.searchStep[next_y][next_x] + 1);
            //下一步所需步数为该点所需步数+1
            leftX = next_x - 1;
            rightX = next_x + 1;
            upY = next_y - 1;
            downY = next_y + 1;

            // Passability alone decides, so an impassable end cell is never reached. A cell is
            // labelled only once, which keeps the step counts shortest. The fixed neighbour order
            // (left, down, right, up) picks between paths of equal length.
            if (leftX >= 0 && canSearchCross(leftX, next_y, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[next_y][leftX] == -1) {
                gameMap.nextSearchPosX[head] = (byte) leftX;
                gameMap.nextSearchPosY[head++] = (byte) next_y; //入搜索队列
                gameMap.searchStep[next_y][leftX] = step; //将该步数标记到该点
                // The end is tested when it is labelled, not when it is dequeued. The search stops
                // at the first label, which is already a shortest distance.
                if (leftX == endGx && next_y == endGy) {
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
            if (downY < gameMap.mapRows && canSearchCross(next_x, downY, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[downY][next_x] == -1) {
                gameMap.nextSearchPosX[head] = (byte) next_x;
                gameMap.nextSearchPosY[head++] = (byte) downY;
                gameMap.searchStep[downY][next_x] = step;
                if (next_x == endGx && downY == endGy) {
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
            if (rightX < gameMap.mapColumns && canSearchCross(rightX, next_y, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[next_y][rightX] == -1) {
                gameMap.nextSearchPosX[head] = (byte) rightX;
                gameMap.nextSearchPosY[head++] = (byte) next_y;
                gameMap.searchStep[next_y][rightX] = step;
                if (rightX == endGx && next_y == endGy) { //已经到达终点
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
            if (upY >= 0 && canSearchCross(next_x, upY, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[upY][next_x] == -1) {
                gameMap.nextSearchPosX[head] = (byte) next_x;
                gameMap.nextSearchPosY[head++] = (byte) upY;
                gameMap.searchStep[upY][next_x] = step;
                if (next_x == endGx && upY == endGy) {
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
        }
        return moveVector;
    }

    public static String[] getItemNameInfo(Vector itemList, boolean isEquip) {
        String[] itemInfo = new String[itemList.size()];
        for (int i = 0; i < itemInfo.length; i++) {
            Item item = (Item) itemList.elementAt(i);
            if (item != null) {
                if (isEquip) {
                    itemInfo[i] = item.name + "(" + Utilities.manageString(GameText.getText(177),
                            item.reqLv + "") + ")";
                } else {
                    itemInfo[i] = item.name + GameText.getText(64) + item.quantity;
                }
            } else {
                // A null entry at index 1 gets its own label. Other null entries use text 4, so
                // the array always matches the list length.
                if (i == 1) {
                    itemInfo[i] = "Thay bảo thạch";
                } else {
                    itemInfo[i] = GameText.getText(4);
                }
            }
        }
        return itemInfo;
    }

    public static Vector getCanEquipListByPos(byte pos) {
        Player player = myPlayer;
        if (player == null) {
            return null;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return null;
        }

        // Returns null when there is no player, bag or type list for the position, and an empty
        // vector when nothing fits.
        Vector allType = PlayerBag.getTypeByEquipPos(pos);
        if (allType == null || allType.size() <= 0) {
            return null;
        }

        Vector typeList = new Vector();
        // For weapon positions, only types accepted by isSameWeaponType are kept. Other positions
        // use the type list unchanged.
        if (PlayerBag.isValidWeaponPos(pos)) {
            for (int i = 0; i < allType.size(); i++) {
                Byte type = (Byte) allType.elementAt(i);
                if (type != null) {
                    byte typeValue = type.byteValue();
                    if (bag.isSameWeaponType(typeValue) >= 0) {
                        typeList.addElement(type);
                    }
                }
            }
        } else {
            typeList = allType;
        }

        Vector equitItem = new Vector();
        // bag slots before 30 hold the equipped items
        for (int i = 30; i <= bag.bagEnd; i++) {
            Item item = bag.store[i];
            if (item == null || item.isNotOperate()) {
                continue;
            }
            // An item is added once for every entry in typeList that matches its type.
            for (int j = 0; j < typeList.size(); j++) {
                Byte itemtype = (Byte) typeList.elementAt(j);
                if (item.type == itemtype.byteValue()) {
                    if (Item.isValidEquipRequire(player, item, null)) {
                        equitItem.addElement(item);
                    }
                }
            }
        }
        return equitItem;
    }


    //解散队伍
    public static final void dismissTeam(int leaderID) {
        if (otherModels == null || myPlayer == null) {
            return;
        }
        // Every other model led by this leader loses its members. Only two-people-house models
        // whose sprite name id is 790 get their world sprite refreshed.
        for (Enumeration e = otherModels.elements(); e.hasMoreElements(); ) {
            Model model = (Model) e.nextElement();
            if (model != null && model.getLeaderID() == leaderID) {
                model.clearMember();
                if (model.isTwoPeopleHouse() && model.getPlayerSprite() != null) {
                    if (model.getPlayerSprite().getnameID() == 790) {
                        model.refreshWorldSprite();
                    }
                }
            }
        }

        // The own player is handled last, and only when it belongs to this team.
        if (leaderID == myPlayer.getLeaderID()) {
            myPlayer.clearMember();
            if (myPlayer.isTwoPeopleHouse()) {
                myPlayer.refreshWorldSprite();
            }
            UIHandler.updateWorldIconPoint();
        }
    }

    public static boolean doEquipAction(Player player, Item item) {
        return doEquipAction(player, item, -1, null, null);
    }

    public static boolean doEquipAction(Player player, Item item, int equipPos) {
        return doEquipAction(player, item, equipPos, null, null);
    }

    public static boolean doEquipAction(Player player, Item item, int equipPos, MyPet basePet, UIHandler uiHandler) {
        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        boolean iseqpet = false;

        StringBuffer sb = new StringBuffer();
        if (!Item.isValidEquipRequire(player, item, sb)) {
            UIHandler.alertMessage(sb.toString());
            return false;
        }
        Message msg = null;
        byte waitType = 0;
        // The request type decides whether the client waits: 0 only queues the message, while 2, 9
        // and 20 block for a reply.
        if (item.isPetType()) {
            waitType = 2;
        } else if (item.getItemSetID() != 0 || item.isNeedWaitForSkill()) {
            waitType = 9;
        } else if (item.isTimeItem() || item.isVipItem()) {
            waitType = 20;
        }
        msg = MsgHandler.createPlayerBagMessage(waitType, (byte) 1, item, (byte) equipPos);
        if (waitType == 0) {
            MsgHandler.addSyncMessage(msg);
        } else {
            if (!MsgHandler.waitForRequest(msg)) {
                return false;
            }
            Message receiveMsg = MsgHandler.getReceiveMsg();
            if (receiveMsg == null) {
                return false;
            }

            // The reply's first byte replaces waitType and chooses how the rest of the reply is
            // read. For 9, item-set data must be read before skill data.
            waitType = receiveMsg.getByte();

            switch (waitType) {
                case 2:
                    MyPet equipPet = (MyPet) player.getPet();
                    // The item in bag slot 1 gets the current pet's level before the pet is
                    // replaced.
                    Item equipItem = player.bag.getItem(1);
                    if (equipPet != null && equipItem != null) {
                        equipItem.reqLv = equipPet.getLevel();
                    }
                    MyPet pet = null;
                    if (basePet != null) {
                        MyPet.fromBytesDetail(receiveMsg, basePet);
                        pet = basePet;
                    } else {
                        pet = MyPet.fromBytesMyPlayer(receiveMsg, player);
                    }
                    if (pet != null) {
                        pet.refreshWorldSprite();
                    }
                    player.setPet(pet);
                    iseqpet = true;
                    break;
                case 9:
                    player.fromItemSetData(receiveMsg);
                    player.fromSkillData(receiveMsg);
                    break;
                default:
                    break;
            }

        }

        // The bag is changed only after the request is queued or the server has answered. An equip
        // position of -1 lets the bag choose the slot.
        int result = -1;
        if (equipPos != -1) {
            result = player.bag.equipItem(item.slotPos, new byte[]{(byte) equipPos});
        } else {
            result = player.bag.equipItem(item.slotPos);
        }
        if (result < 0) {
            String str = "Không thể trang bị vật phẩm này!";
            if (item.type == 24) {
                str += "\n(Hãy trang bị 1 vũ khí đơn thủ, rồi trang bị tay phụ)";
            }
            UIHandler.alertMessage(GameText.getText(15), str, true);
            return false;
        }

        // Skipped when the reply was a pet equip.
        if (waitType != 2) {
            player.updateAndRefreshIcon();
        }

        //ui update
        if (uiHandler != null && iseqpet) {
            Object uiObj = uiHandler.getObj();
            if (uiObj != null && uiObj instanceof MyPet) {
                if (basePet.petItem != null) {
                    basePet.petItem.slotPos = 1;
                    uiHandler.setObj(basePet);
                }
            }
        }
        player.checkHPMP();

        UIHandler.updateWorldPlayerInfoUI();
        UIHandler.updateWorldIconPoint();

        //换速度也改变了
        updateMyMoveSpeed();

        return true;
    }


    public static boolean doWorldIdentifyItemSelect(UIHandler parentUI, Player player, Item item) {
        // The safe lock is verified before any other check.
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }

        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        if (!item.isIdentifyItem()) {
            return false;
        }
        if (item.isEquited()) {
            UIHandler.alertMessage("Giải trữ trang bị mới có thể giám định!");
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            return false;
        }


        UIHandler xmlUI = UIHandler.createAreaMessageWin(null, null, null, UIAction.getUIActionInstance(),
                (byte) 72, parentUI);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setItem(item);
        uiObj.setPlayer(player);

        // Options are added in a fixed order. The third exists only for upgrade items.
        Vector menuList = new Vector();
        menuList.addElement(GameText.getText(4));
        menuList.addElement("Giám định truyền thống ");
        if (item.isUpgradeItem) {
            menuList.addElement("Tiến cấp giám định");
        }

        UIHandler.updateAreaMessageWindowInfo(xmlUI, item.getDesc(player), Tool.getStringArrayByVector(menuList), item);
        return true;
    }

    //消息有等待
    public static final boolean doDelEquipAction(Player player, Item item) {
        if (!SafeLock.doSafeLockVerify() || item == null) {
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Vật phẩm tiệm bán không thể vứt bỏ ");
            return false;
        }
        // The slot is read before the request, because the bag is updated by this position after
        // the server confirms.
        short slotPos = item.slotPos;
        if (PlayerBag.isValidEquipPos(slotPos)) {
            if (item.isPetType()) { //已经装备宠物
                UIHandler.alertMessage("Phóng sinh trân thú", "Trân thú xuất chiến không thể phóng sinh!");
            } else {
                UIHandler.alertMessage("Vứt trang bị", "Vật phẩm đã trang bị không thể vứt bỏ, hãy gỡ trang bị xuống!");
            }
            return false;
        }

        int result = 0;
        if (item.isPetType()) {
            result = UIHandler.waitForTwiceSureUI(GameText.getText(15),
                    Utilities.manageString("Mi đồng ý phóng sinh %U không?", item.getNameInfo()), 3);
        } else {
            result = UIHandler.waitForTwiceSureUI(GameText.getText(15),
                    Utilities.manageString("Mi đồng ý vứt bỏ %U không?", item.getNameInfo()), 3);
        }
        // 20 means the player declined the confirmation.
        if (result == 20) {
            return false;
        }
        byte waitType = 20; //删除
        Message msg = MsgHandler.createPlayerBagMessage(waitType, (byte) 4, item, (short) -1);
        if (waitType == 0) {
            MsgHandler.addSyncMessage(msg);
        } else {
            if (!MsgHandler.waitForRequest(msg)) {
                return false;
            }
        }
        // The item leaves the bag only after the server answers.
        player.bag.removeItem(slotPos);
        player.checkHPMP();
        return true;
    }


    public static final boolean doVIPSellEquipAction(Player player, Item item) {
        if (!SafeLock.doSafeLockVerify() || item == null) {
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Vật phẩm tiệm bán không thể vứt bỏ ");
            return false;
        }
        short slotPos = item.slotPos;
        if (PlayerBag.isValidEquipPos(slotPos)) {
            UIHandler.alertMessage("Bán trang bị", "Vật phẩm đã trang bị không thể bán, hãy gỡ xuống!");
            return false;
        }

        int result = 0;
        result = UIHandler.waitForTwiceSureUI(GameText.getText(15),
                Utilities.manageString("Bạn đồng ý bán %U không?", item.getNameInfo()), 3);
        if (result == 20) {
            return false;
        }

        //发送消息，等待响应
        Message msg = MsgHandler.createItemShopSell((short) 3, item.id, item.slotPos, (byte) item.quantity);
        if (!MsgHandler.waitForRequest(msg)) {
            return false;
        }

        // The item object stays referenced after it leaves the bag, so its fields still build the
        // message. For example, price 50 and quantity 3 report 150.
        player.bag.removeItem(slotPos);

        UIHandler.alertMessage("Bán thành công" + item.getNameInfo() + GameText.getText(64) + (int) item.quantity +
                Utilities.manageString("\nNhận %U Đồng", item.price * item.quantity + ""));

        player.checkHPMP();
        return true;
    }


    public static boolean doUnEquipAction(Player player, Item item) {
        return doUnEquipAction(player, item, null, null);
    }

}
