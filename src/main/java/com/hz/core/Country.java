/*
 * Keeps the client-side state of one player-run country and runs the blocking request flows that
 * read and change it. Most `do*` methods follow the same sequence: safe-lock check, rank check,
 * confirmation dialog or input form, a request through `MsgHandler`, then local fields are updated
 * only after the server accepts. The `fromBytes*` parsers read reply fields in a fixed order
 * straight into the public fields, so each read must match the server layout exactly. `loadFlags`
 * is shared by load-once markers and by state flags, so the `LOAD_*` and `WAR_*` constants must
 * stay distinct single bits. The command handlers index `commandCoolList`, which only the
 * `INFO_COMMAND` reply builds, so that reply must be loaded before a command is used.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Country {
    /**
     * Mission level codes, from 0 for all levels up to 3 for high.
     */
    public static final byte COUNTRY_MISSION_LEVEL_ALL = 0;
    public static final byte COUNTRY_MISSION_LEVEL_LOW = 1;
    public static final byte COUNTRY_MISSION_LEVEL_MID = 2;
    public static final byte COUNTRY_MISSION_LEVEL_HIGH = 3;

    /**
     * Bitmask written only through `setLoadStatus` and read through `isLoad`. It holds both
     * "already loaded" markers and plain state flags such as `SET_STORAGE_SYSTEM` and the
     * `WAR_IS_*` bits. Each constant used with it must be a separate bit, or setting one flag
     * would also flip another.
     */
    private int loadFlags;
    /**
     * `LOAD_*` bits mark data fetched once per `Country` object; for example
     * `getCountryBuildingInfo` sets `LOAD_BUILDING`, and later calls skip the request until the
     * bit is cleared.
     */
    public static final int LOAD_BUILDING = 0x01;
    public static final int LOAD_MEMBER_LIST = 0x02;
    public static final int LOAD_POWER = 0x04;
    public static final int LOAD_MISSION = 0x08;
    public static final int LOAD_COUNTRY_LIST = 0x10;
    /**
     * Not a load marker: `doCountryStorageList` records here whether the last listing was the
     * system storage, and `isSystemStore` reads it back so `doCountryStoreGet` asks the same
     * storage.
     */
    public static final int SET_STORAGE_SYSTEM = 0x20;

    /**
     * `LOAD_FIRST_ASSIGN` tells `doCountryAssignMemList` whether its request is the first one, and
     * `clearLoadAssign` resets it. `IS_OPERATE_MISSION` is set by `doCountryPublishMission`, and
     * `LOAD_DONATE_LIST` makes `getLoadDonateData` fill its vectors only once.
     */
    public static final int LOAD_FIRST_ASSIGN = 0x0400;
    public static final int IS_OPERATE_MISSION = 0x0800;
    public static final int LOAD_DONATE_LIST = 0x1000;
    public static final int LOAD_MAIN_MENU = 0x2000;

    /**
     * Server id of the country; a negative value makes `isTemp` true. List parsers build rows with
     * `new Country(-1)` and then overwrite `id` from the message.
     */
    public int id;
    /**
     * Filter sent with the country list and war declare list requests. When it is 0 or less, each
     * reply row carries the country scale; otherwise it carries the level of the searched
     * building, kept in `searchBuildingLevel` and chosen by `getStatusLevel`.
     */
    public byte searchBuildingID = 0;
    public byte searchBuildingLevel;
    /**
     * When equal to `Define.SEARCH_MEM_APPLY`, `doCountryMemberList` asks for applicants instead
     * of members and parses the shorter applicant layout. Otherwise it is sent as the member
     * status filter together with `searchRankID`.
     */
    public byte searchMemberStatus = 0;
    public byte searchRankID = 0;
    /**
     * Storage capacity read by `doCountryStorageList`; -1 makes `isValidStoragePos` accept any
     * index.
     */
    public int numStore;
    /**
     * Items of the last listed storage, null until `doCountryStorageList` succeeds.
     * `doCountryStoragePut` appends to it, so a listing must come first.
     */
    public Vector storeItemList;

    public Player sellPlayer;
    /**
     * One row per command of `getComandList` (10 rows): column 0 is a `Boolean` cooling flag and
     * column 1 an `Integer` count. Only the `INFO_COMMAND` branch of `fromBytes` builds it; rows
     * the server did not send stay null. Command handlers address row `commandType - 1`.
     */
    public Object[][] commandCoolList = null;

    /**
     * Attacker and defender of one row of a war list, filled by `doGetWarList` and printed in that
     * order by `getWarFightInfo2`.
     */
    public String countryName1;
    public int countryID1;
    public String countryName2;
    public int countryID2;
    public String countryFightTime;

    /**
     * Opponent data of the current war. `getFightCountry` shows a placeholder when the name is
     * empty, and `getFightTime` counts down to `fightTime`.
     */
    public String fightCountry;
    public int fightID;
    public String warInfo;
    public int fightMoney1;
    public int fightMoney3;
    public int costmoney;
    /**
     * Absolute time in milliseconds: `doGetCampInfo` adds the remaining time from the server to
     * `System.currentTimeMillis()`.
     */
    public long fightTime;
    /**
     * One of the `WAR_TYPE_*` values, turned into text by `getWarTypeText`.
     */
    public byte fightType;
    public String createwarinfo;
    public byte coolKingChange;

    /**
     * Rows of `Object[]{Byte warID, String desc}` read by `doWinActionInfo`, chosen by index in
     * `doWinActionDo`.
     */
    public Vector warnInfoList;

    /**
     * Pair of money type and amount. `doCountryActive` prints the amount with the text for the
     * type and converts the pair through `GameWorld.getMoneyArrayValue` into the three values
     * checked by `Model.checkEnoughMoney`.
     */
    public static int[] ACTIVATE_MONEY = {11, 200};
    /**
     * The `INFO_*` byte is sent with the browse request and comes back as the first byte of the
     * reply, where `fromBytes` uses it to choose which fields follow.
     */
    public static final byte INFO_NORMAL = 0;
    public static final byte INFO_BUILDING = 1;
    public static final byte INFO_COMMAND = 2;
    public static final byte INFO_MISSION = 3;
    public static final byte INFO_REFRESH = 4;
    public static final byte INFO_ENTER = 5;

    /**
     * For a country loaded here, each element is an `int[BUILDING_ATTR_SIZE]` indexed by the
     * `BUILDING_*` constants. `doWinActionInfo` instead fills a fresh country's list with
     * `byte[]{id, level}` pairs that only `doWinActionDo` reads, so the two kinds must not be
     * mixed in one list.
     */
    public Vector buildingList = new Vector();

    public short myBookNum = 0;
    public String name = null;
    public int kingId = -1;
    public String kingName = "";

    public byte createRace = 0;
    /**
     * Holds a `STATUS_*` value from the `INFO_NORMAL` reply, but union and war code stores
     * `UNION_STATUS_*` values in the same field, and `getWarFightInfo` reads it that way. The two
     * sets overlap numerically, so the meaning depends on where the object came from.
     */
    byte status = STATUS_INACTIVE;
    public static final byte STATUS_INVALID = 3;
    public static final byte STATUS_INACTIVE = 2;
    public static final byte STATUS_NORMAL = 1;
    /**
     * Zero-based country level; the UI shows `scale + 1` (see `getScale`).
     */
    public byte scale = 0;

    /**
     * Together with the fields below, overwritten by `fromBytesReflash` whenever a reply carries
     * the refresh block.
     */
    public int prosperity = 0;
    public int prosperityMax = 0;
    public int armyStrength = 0;
    public int populaceNum = 500;
    public int populaceMax = 0;
    public int maxPeopleNum = 0;
    public int allPeopleNum = 1;
    public int applyPeopleNum = 0;
    public int freeLand = 0;
    public short freeBuild = 0;
    public short bookNum = 0;

    /**
     * Per-row flag filled by `doCountryList`. The same reply's trailing text is stored in
     * `idefinecationInfo` of the searching country, not of the rows.
     */
    public boolean idefinecation = false;
    public String idefinecationInfo = "";
    public int entryTaxMoney1 = 0;
    public int entryTaxMoney3 = 0;

    public long createTime = 0;
    public long lastKingLogin = System.currentTimeMillis();
    public boolean isOpenRecruit = false;
    public boolean onlineNotify = false;

    /**
     * Treasury amounts. `updateBuildingUpgadeCost` lowers them, donations raise them, and
     * `fromBytesReflash` replaces them with server values.
     */
    public int money1 = 0;
    public int money2 = 0;
    public int money3 = 0;
    public int wood = 0;
    public int stone = 0;
    public int iron = 0;
    public int taxRate = 0;
    public static final int MAX_TAX_RATE = 100;

    /**
     * Country notice text, edited by `doCountryAfficheModify`.
     */
    public String affiche = "";

    /**
     * Replaced with each page fetched by `doCountryMemberList`.
     */
    public Vector memberList = new Vector();
    public Vector countryList = new Vector();
    public Vector missionCommonList = new Vector();
    public Vector missionAppointList = new Vector();
    /**
     * Maps an `Integer` player id to the `ListPlayer` chosen for a mission assignment. It is
     * replaced when the assign-member reply says a selection follows. `clearLoadAssign` sets it to
     * null, which `isAssignMem` and `doCountryAssignMission` treat as no selection.
     */
    public Hashtable assignModelList = new Hashtable();
    /**
     * Pairs `int[]{type, value}` read by `getCountryMainMenu`.
     */
    public Vector taskMainType = new Vector();
    /**
     * Values of `soldierType`, sent with soldier list and soldier application requests.
     */
    public static final byte SOLDIER_TYPE_WAR_MENBER = 0X01;
    public static final byte SOLDIER_TYPE_APPLY = 0X02;
    public static final byte SOLDIER_TYPE_HPLT_APPLY = 0X03;

    public Vector soldierList;
    public byte soldierType = SOLDIER_TYPE_WAR_MENBER;
    /**
     * Rank filter sent with the soldier list request; -1 is the starting value.
     */
    public byte soldierRank = -1;

    /**
     * Indexes into each building row. `ID` and `LEVEL` come from the list header, and the `REQ_*`
     * slots hold the cost of the next level, filled by `fromBytesBuildingAttr`.
     */
    public static final int BUILDING_ID = 0;
    public static final int BUILDING_LEVEL = 1;
    public static final int BUILDING_REQ_MONEY1 = 2;
    public static final int BUILDING_REQ_MONEY3 = 3;
    public static final int BUILDING_REQ_WOOD = 4;
    public static final int BUILDING_REQ_STONE = 5;
    public static final int BUILDING_REQ_IRON = 6;
    public static final int BUILDING_REQ_LAND = 7;
    public static final int BUILDING_REQ_SCALE = 8;
    public static final int BUILDING_REQ_PROSPERITY = 9;
    public static final int BUILDING_ATTR_SIZE = 13;

    /**
     * Mission rows for the publish screen, replaced by `doCountryMissionList` or
     * `doCountryMissionAppointList`. `idPublicList` is a snapshot of the ids of rows whose
     * `isStatus(1)` holds, used to detect changes.
     */
    public Vector missionPublicList = new Vector();
    public Vector idPublicList = new Vector();
    /**
     * Union id; `doGetCampInfo` reads the union name only when it is above 0, and `doQuitUnion`
     * sets it to -1.
     */
    public long leagueid = 0;
    public String unionName = "";
    public int unionNum = 0;
    /**
     * Mission points read by `getCountryMainMenu`, `doCountryMissionList` and
     * `doCountryBuildingUpgrade`.
     */
    public int usePoint = 0;
    public int issuePoint = 0;
    /**
     * Read by `getCountryValidMission` from the end of its reply.
     */
    public boolean isMyMission = true;

    /**
     * Sets or clears the bits of `type` in `loadFlags` through `Tool.setBit`. For example,
     * `setLoadStatus(true, LOAD_BUILDING)` turns on 0x01 and leaves the other bits as they are.
     */
    public void setLoadStatus(boolean status, int type) {
        loadFlags = Tool.setBit(status, type, loadFlags);
    }

    /**
     * True when the `type` bits are set in `loadFlags`, as decided by `Tool.isBit`.
     */
    public boolean isLoad(int type) {
        return Tool.isBit(type, loadFlags);
    }

    /**
     * Resets the first-assign marker so the next `doCountryAssignMemList` sends `isFirst` as true,
     * and drops the current selection.
     */
    public void clearLoadAssign() {
        setLoadStatus(false, LOAD_FIRST_ASSIGN);
        assignModelList = null;
    }

    public Country(int _id) {
        id = _id;
    }

    /**
     * Command ids 1 to 10 in order. The length sizes `commandCoolList`, and position i holds
     * command i + 1, which is why handlers use `commandType - 1` as the row.
     */
    public byte[] getComandList() {
        return new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    }

    /**
     * Maps a menu position to a command id, with 0 for any position out of range; for example,
     * index 3 gives 4 and index 10 gives 0.
     */
    public byte getCommandType(int index) {
        byte[] cmdType = getComandList();
        return Tool.isArrayIndexOutOfBounds(index, cmdType) ? 0 : cmdType[index];
    }

    /**
     * Builds the upgrade dialog title: text 140 for a built building, text 142 when `level` is 0
     * or less, then the level text for `level + 1` and the building name. For example, a building
     * at level 2 shows target level 3.
     */
    private static final String getBuildingTitle(int buildID, int level) {
        String title = GameText.getText(140);
        if (level <= 0) {
            title = GameText.getText(142);
        }
        int newLevel = level + 1;
        String name = Define.getBuildingText(buildID);
        return title + Utilities.manageString(GameText.getText(177), newLevel + "") + name;
    }

    /**
     * The name plus either a red marker for an unbuilt building (level 0 or less) or the current
     * level in brackets.
     */
    public String getBuildingName(int buildID, int level) {
        String name = Define.getBuildingText(buildID);
        if (level <= 0) {
            name += PowerString.makeColorString("(Chưa tạo)", 0xff0000);
        } else {
            name += "(" + Utilities.manageString(GameText.getText(177), level + "") + ")";
        }
        return name;
    }

    /**
     * Composes the building dialog text for row `index`: a header, then one line per non-zero
     * requirement, each showing the current value and turning red when short. An invalid index
     * gives an empty string.
     */
    public String getBuildingInfo(int index, boolean isUpgrade) {
        StringBuffer sb = new StringBuffer();
        int[] attr = getBuildingAttr(index);
        if (attr != null) {
            int buildID = attr[BUILDING_ID];
            int level = attr[BUILDING_LEVEL];
            int newLevel = level + 1;
            // In upgrade mode the header is a confirmation question around the title; otherwise it
            // is just the name with its level.
            if (isUpgrade) {
                sb.append(Utilities.manageString("Mi cần %U không?",
                        PowerString.makeColorString(getBuildingTitle(buildID, level), 0x00ff00)));
                sb.append("\n");
            } else {
                sb.append(getBuildingName(buildID, level) + "\n");
            }
            // An unbuilt building gets a "build needs" heading; a built one gets an "upgrade to
            // level `newLevel` needs" heading.
            if (level <= 0) {
                sb.append(PowerString.makeColorString("Tạo cần: ", 0xffff00) + "\n");
            } else {
                sb.append(PowerString.makeColorString(Utilities.manageString("Thăng tới cấp %U cần: ",
                        newLevel + ""), 0xffff00) + "\n");
            }
            sb.append(getCompareBuildingReqText("Vàng quốc khố: ",
                    attr[BUILDING_REQ_MONEY1], money1, false));
            sb.append(getCompareBuildingReqText("Đồng quốc khố: ",
                    attr[BUILDING_REQ_MONEY3], money3, false));
            sb.append(getCompareBuildingReqText("Gỗ: ", attr[BUILDING_REQ_WOOD],
                    wood, false));
            sb.append(getCompareBuildingReqText("Đá: ", attr[BUILDING_REQ_STONE],
                    stone, false));
            sb.append(getCompareBuildingReqText("Sắt: ", attr[BUILDING_REQ_IRON],
                    iron, false));
            sb.append(getCompareBuildingReqText("Đất trống: ",
                    attr[BUILDING_REQ_LAND], freeLand, false));
            if (attr[BUILDING_REQ_SCALE] > 0) {   // only when a country level is required
                // Both the required and the current scale get +1 so they read as displayed levels;
                // the shift keeps the comparison unchanged. For example, required scale 3 with
                // current scale 2 prints as 4 against 3, in red.
                sb.append(getCompareBuildingReqText("Cấp quốc gia: ",
                        attr[BUILDING_REQ_SCALE] + 1, scale + 1, true));
            }
            sb.append(getCompareBuildingReqText("Phồn vinh quốc gia: ",
                    attr[BUILDING_REQ_PROSPERITY], prosperity, false));
        }
        return sb.toString();
    }

    /**
     * Returns "" when `value` is 0, so requirements the server left at 0 are left out of the text.
     * Otherwise it returns label, value and the current amount, colored red when `curValue <
     * value`. For example, wood 500 with 300 held gives a red "(300)" remark after 500.
     */
    private static final String getCompareBuildingReqText(String str, int value, int curValue, boolean isLevel) {
        String text = "";
        if (value == 0) {
            return text;
        }
        String comText = Utilities.manageString("(Hiện có %U)", curValue + "");
        if (isLevel) {
            comText = Utilities.manageString("(Hiện tại cấp %U)", curValue + "");
        }
        if (curValue < value) {
            comText = PowerString.makeColorString(comText, 0xff0000);
        }
        text = str + value + " " + comText + "\n";
        return text;
    }

    /**
     * The palace and the camp cannot be removed, nor can a building that is not built yet (level 0
     * or less).
     */
    public static boolean isBuildingCanDelete(int buildID, int level) {
        boolean state = true;
        if (buildID == Define.BUILDING_PALACE || buildID == Define.BUILDING_CAMP) {
            state = false;
        } else if (level <= 0) {
            state = false;
        }
        return state;
    }

    public int getBuildingListNum() {
        return buildingList.size();
    }

    /**
     * Counts rows whose level is above 0, so unbuilt entries of the list are not counted.
     */
    public int getHaveBuildNum() {
        int count = 0;
        for (int i = 0; i < buildingList.size(); i++) {
            int level = getBuildingAttrByIndex(i, BUILDING_LEVEL);
            if (level > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns `attr[type]` for a valid row and type. An out-of-range type gives 0 through
     * `Tool.isArrayIndexOutOfBounds`, which also receives the null array of an invalid row.
     */
    public int getBuildingAttrByIndex(int index, int type) {
        int[] attr = getBuildingAttr(index);
        return Tool.isArrayIndexOutOfBounds(type, attr) ? 0 : attr[type];
    }

    /**
     * Returns null when `index` is outside the list, so callers must check before indexing.
     */
    final private int[] getBuildingAttr(int index) {
        return (index >= 0 && index < buildingList.size()) ? (int[]) buildingList.elementAt(index) : null;
    }

    /**
     * Linear search by building id that returns the attribute of the first matching row. It
     * returns 0 when no row matches, which callers cannot tell apart from a stored 0, such as
     * level 0.
     */
    private int getBuildAttr(int buildID, int ATTRIBUTE) {
        if (buildingList != null) {
            for (int i = 0; i < buildingList.size(); i++) {
                int[] attr = getBuildingAttr(i);
                if (attr == null) {
                    continue;
                }
                int id = attr[BUILDING_ID];
                if (id == buildID) {
                    return attr[ATTRIBUTE];
                }
            }
        }
        return 0;
    }

    /**
     * A negative id means the object is a placeholder; `doViewCountryStatus` skips the server
     * fetch for it.
     */
    public boolean isTemp() {
        return id < 0;
    }

    public byte getStatus() {
        return status;
    }

    /**
     * Stores the current id set so `isSameIdPublicList` can later tell whether the user changed
     * the selection.
     */
    public void saveIdPublicList() {
        idPublicList = getIdPublicList();
    }

    /**
     * Collects, in list order, the mission ids of rows whose `isStatus(1)` holds, skipping null
     * rows.
     */
    public Vector getIdPublicList() {
        Vector idList = new Vector();
        for (int i = 0; i < missionPublicList.size(); i++) {
            ObjectData data = (ObjectData) missionPublicList.elementAt(i);
            if (data == null) {
                continue;
            }
            if (data.isStatus(1)) {
                idList.addElement(new Integer(data.getCountryMission().getId()));
            }
        }
        return idList;
    }

    /**
     * Compares the saved and the current id sets. Different sizes return false, and otherwise each
     * saved id must appear somewhere in the new list. For example, saved [3, 5] against new [5,
     * 7]: 3 reaches the last element without a match, so the result is false.
     */
    public boolean isSameIdPublicList() {
        Vector newIdList = getIdPublicList();
        if (newIdList == null || idPublicList == null) {
            return true;
        }
        if (newIdList.size() != idPublicList.size()) {
            return false;
        }
        for (int i = 0; i < idPublicList.size(); i++) {
            if (idPublicList.elementAt(i) == null) {
                continue;
            }
            int id = ((Integer) idPublicList.elementAt(i)).intValue();
            for (int j = 0; j < newIdList.size(); j++) {
                if (newIdList.elementAt(j) == null) {
                    continue;
                }
                int newID = ((Integer) newIdList.elementAt(j)).intValue();
                if (newID == id) {
                    break;
                }
                // Reaching the last element without breaking means the saved id is missing from
                // the new list.
                if (j == newIdList.size() - 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the type byte, then the fields for that type into `country`. Because the fields are
     * read sequentially, a missing or extra read shifts every later value. An unknown type reads
     * nothing more.
     */
    public static void fromBytes(Country country, Message msg) {
        byte infoType = msg.getByte();
        if (infoType == INFO_NORMAL) {
            country.myBookNum = msg.getShort();
            country.id = msg.getInt();
            country.name = msg.getString();
            country.createTime = msg.getLong();
            country.status = msg.getByte();
            country.taxRate = msg.getInt();
            country.entryTaxMoney1 = msg.getInt();
            country.entryTaxMoney3 = msg.getInt();
            country.kingName = msg.getString();
            country.affiche = msg.getString();
            country.unionName = msg.getString();
            // War count and win rate sit between the applicant count and the refresh block, so
            // this order must follow the server layout.
            country.warCount = msg.getShort();
            country.warWinRate = msg.getByte();
            country.applyPeopleNum = msg.getInt();
            // The shared refresh block is embedded here, before the abdication cooldown and the
            // honor value.
            fromBytesReflash(country, msg);
            country.coolKingChange = msg.getByte();
            // A negative honor means "no value", so only a value of 0 or more updates the local
            // player.
            int countryHonor = msg.getInt();
            if (countryHonor >= 0) {
                GameWorld.myPlayer.countryHonor = countryHonor;
            }
        } else if (infoType == INFO_REFRESH) {
            fromBytesReflash(country, msg);
        } else if (infoType == INFO_BUILDING) {
            fromBytesBuildingList(country, msg);
        } else if (infoType == INFO_ENTER) {
            country.entryTaxMoney1 = msg.getInt();
            country.entryTaxMoney3 = msg.getInt();
        } else if (infoType == INFO_MISSION) {
            // Two lists, each prefixed with a byte count, in the "valid mission" layout. Both
            // lists are replaced even when their count is 0.
            byte bySize = msg.getByte();
            country.missionCommonList = new Vector();
            for (int i = 0; i < bySize; i++) {
                country.missionCommonList.addElement(ObjectData.fromCountryValidListBytes(msg));
            }
            bySize = msg.getByte();
            country.missionAppointList = new Vector();
            for (int i = 0; i < bySize; i++) {
                country.missionAppointList.addElement(ObjectData.fromCountryValidListBytes(msg));
            }
            return;
        } else if (infoType == INFO_COMMAND) {
            // Recreated with every slot null. Each entry carries a 1-based command id, and entries
            // outside 1..10 are skipped after their flag and count are read, keeping the stream
            // aligned. For example, an entry for command 3 fills row 2.
            country.commandCoolList = new Object[country.getComandList().length][2];
            byte listSize = msg.getByte();
            for (int i = 0; i < listSize; i++) {
                int commandIndex = msg.getByte() - 1;
                boolean isCool = msg.getBoolean();
                int time = msg.getInt();
                if (commandIndex >= 0 && commandIndex < country.commandCoolList.length) {
                    country.commandCoolList[commandIndex][0] = new Boolean(isCool);
                    country.commandCoolList[commandIndex][1] = new Integer(time);
                }
            }
            // The online notify flag follows the command list.
            country.onlineNotify = msg.getBoolean();
            return;
        }
    }

    /**
     * The shared status block, read by the `INFO_NORMAL` and `INFO_REFRESH` replies and by several
     * command replies that carry an update flag. `freeBuild` and `issuePoint` are sent as single
     * bytes.
     */
    public static void fromBytesReflash(Country country, Message msg) {
        country.scale = msg.getByte();
        country.prosperity = msg.getInt();
        country.armyStrength = msg.getInt();
        country.populaceNum = msg.getInt();
        country.maxPeopleNum = msg.getInt();
        country.allPeopleNum = msg.getInt();
        country.freeLand = msg.getInt();
        country.leagueid = msg.getLong();
        country.bookNum = msg.getShort();
        country.isOpenRecruit = msg.getBoolean();
        country.money1 = msg.getInt();
        country.money2 = msg.getInt();
        country.money3 = msg.getInt();
        country.wood = msg.getInt();
        country.stone = msg.getInt();
        country.iron = msg.getInt();
        country.freeBuild = msg.getByte();
        country.issuePoint = msg.getByte();
        country.prosperityMax = msg.getInt();
        country.populaceMax = msg.getInt();
    }

    /**
     * Clears the list, then for each entry reads id and level bytes, appends a fresh row, and lets
     * `fromBytesBuildingAttr` read its costs. That method looks the row up by id, so with
     * duplicate ids the costs land in the first row having that id.
     */
    public static void fromBytesBuildingList(Country country, Message msg) {
        int listSize = msg.getByte();
        country.buildingList.removeAllElements();
        for (int i = 0; i < listSize; i++) {
            int[] buildingAttr = new int[BUILDING_ATTR_SIZE];
            int buildID = buildingAttr[BUILDING_ID] = msg.getByte();
            int buildingLevel = buildingAttr[BUILDING_LEVEL] = msg.getByte();
            country.buildingList.addElement(buildingAttr);
            fromBytesBuildingAttr(country, buildID, buildingLevel, msg);
        }
    }

    /**
     * Finds the first row with `buildID` and reads its eight cost values, then stores
     * `buildingLevel`. If no row matches, nothing is read from `msg`. After an upgrade this gets
     * `level + 1`, and after a removal it gets 0.
     */
    public static void fromBytesBuildingAttr(Country country, int buildID, int buildingLevel, Message msg) {
        if (country != null) {
            for (int i = 0; i < country.buildingList.size(); i++) {
                int[] buildArray = (int[]) country.buildingList.elementAt(i);
                if (buildArray == null) {
                    continue;
                }
                if (buildArray[BUILDING_ID] == buildID) {
                    buildArray[BUILDING_REQ_MONEY1] = msg.getInt();
                    buildArray[BUILDING_REQ_MONEY3] = msg.getInt();
                    buildArray[BUILDING_REQ_WOOD] = msg.getInt();
                    buildArray[BUILDING_REQ_STONE] = msg.getInt();
                    buildArray[BUILDING_REQ_IRON] = msg.getInt();
                    buildArray[BUILDING_REQ_LAND] = msg.getInt();
                    buildArray[BUILDING_REQ_SCALE] = msg.getByte();
                    buildArray[BUILDING_REQ_PROSPERITY] = msg.getInt();
                    buildArray[BUILDING_LEVEL] = buildingLevel;
                    return;
                }
            }
        }
    }

    /**
     * Reads a short count of players. Members carry rank, honor, book count and either an online
     * bit or an offline time. Applicants carry only the offline time field. In both layouts, bit 1
     * or bit 2 of the status byte means a VIP level byte follows.
     */
    public static Vector fromBytesMemberList(Message msg, boolean isApply) {
        Vector memList = new Vector();
        short bySize = msg.getShort();
        for (int i = 0; i < bySize; i++) {
            ListPlayer member = new ListPlayer();
            if (!isApply) {
                member.setId(msg.getInt());
                member.setName(msg.getString());
                member.setLevel(msg.getByte());
                member.setJob(msg.getByte());
                member.setSex(msg.getByte());
                member.setCountryRank(msg.getByte());
                member.countryHonor = msg.getInt();
                member.countryBookNum = msg.getShort();
                boolean isOnline = msg.getBoolean();
                // Online players get status bit 1 and no time field; only offline players carry
                // the extra int.
                if (isOnline) {
                    member.setStatusBit(1);
                } else {
                    member.times = msg.getInt();
                }
                byte status = msg.getByte();
                if (Tool.isBit(1, status) || Tool.isBit(2, status)) {
                    byte vipLevel = msg.getByte();
                    member.setVipLevel(vipLevel);
                }
            } else {
                member.setId(msg.getInt());
                member.setName(msg.getString());
                member.setLevel(msg.getByte());
                member.setJob(msg.getByte());
                member.setSex(msg.getByte());
                member.times = msg.getInt();
                byte status = msg.getByte();
                if (Tool.isBit(1, status) || Tool.isBit(2, status)) {
                    byte vipLevel = msg.getByte();
                    member.setVipLevel(vipLevel);
                }
            }
            memList.addElement(member);
        }
        return memList;
    }

    /**
     * Lowers the treasury, free land and prosperity by the costs stored in row `index`.
     * `doCountryBuildingUpgrade` calls it before `fromBytesBuildingAttr` overwrites those costs
     * with the next level's, so swapping the two calls would subtract the wrong amounts.
     */
    public void updateBuildingUpgadeCost(int index) {
        int[] attr = getBuildingAttr(index);
        if (attr != null) {
            money1 -= attr[BUILDING_REQ_MONEY1];
            money3 -= attr[BUILDING_REQ_MONEY3];
            wood -= attr[BUILDING_REQ_WOOD];
            stone -= attr[BUILDING_REQ_STONE];
            iron -= attr[BUILDING_REQ_IRON];
            freeLand -= attr[BUILDING_REQ_LAND];
            prosperity -= attr[BUILDING_REQ_PROSPERITY];
        }
    }

    /**
     * Sends a join application unless the player already belongs to this country. Returns true
     * only when the server accepts.
     */
    public boolean doCountryApply() {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (id == GameWorld.myPlayer.getCountryId()) {
            UIHandler.alertMessage("Mi đã là thành viên của quốc gia này!");
            return state;
        }
        Message msg = MsgHandler.createCountryApply(id);
        if (MsgHandler.waitForRequest(msg)) {
            UIHandler.alertMessage("Yêu cầu vào quốc gia thành công, đợi xác nhận!");
            state = true;
        }
        return state;
    }

    /**
     * King only. The form starts from the current rate, and text that cannot be parsed falls back
     * to the current rate through `Tool.parseInt`. The value is narrowed to `short`, and `taxRate`
     * changes only after the server accepts.
     */
    public boolean doCountryTaxRateModify() {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isKing(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
            return state;
        }
        GameForm form = GameForm.createCountryTaxRate(taxRate);
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            short rate = (short) Tool.parseInt(msg.getString(), taxRate);
            msg = MsgHandler.createCountryTaxRate(id, rate);
            if (MsgHandler.waitForRequest(msg)) {
                taxRate = rate;
                state = true;
            }
        }
        return state;
    }

    /**
     * King only. The form returns two strings, `money1` then `money3`; each falls back to its
     * current fee when it cannot be parsed. The local fees change only after the server accepts.
     */
    public boolean doCountryEnterRateModify() {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isKing(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
            return state;
        }
        GameForm form = GameForm.createCountryEnterRateModify(entryTaxMoney1, entryTaxMoney3);
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            int rate1 = Tool.parseInt(msg.getString(), entryTaxMoney1);
            int rate3 = Tool.parseInt(msg.getString(), entryTaxMoney3);
            msg = MsgHandler.createCountryEnterRate(id, rate1, rate3);
            if (MsgHandler.waitForRequest(msg)) {
                entryTaxMoney1 = rate1;
                entryTaxMoney3 = rate3;
                state = true;
            }
        }
        return state;
    }

    /**
     * King only. `type` picks the book text shown on the form, and the name is stored locally only
     * after the server accepts it.
     */
    public boolean doCountryChangeName(byte type) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isKing(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
            return state;
        }
        GameForm form = GameForm.createCountryNameForm(Define.getCountryBookText(type), name);
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String str = msg.getString();
            msg = MsgHandler.createCountryChangeName(str);
            if (MsgHandler.waitForRequest(msg)) {
                name = str;
                state = true;
            }
        }
        return state;
    }

    /**
     * King only. It opens or closes recruiting and mirrors the state into `isOpenRecruit` on
     * success.
     */
    public boolean doCountryRecruit(boolean s) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isKing(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
            return state;
        }
        Message msg = MsgHandler.createCountryRecruitMsg(id, s);
        if (MsgHandler.waitForRequest(msg)) {
            isOpenRecruit = s;
            state = true;
        }
        return state;
    }

    /**
     * Unlike the king actions, this one has no rank check; it only requires the safe lock.
     */
    public boolean doCountrySetOnlineNotify(boolean s) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        Message msg = MsgHandler.createCountrySetOnlineNotify(id, s);
        if (MsgHandler.waitForRequest(msg)) {
            onlineNotify = s;
            state = true;
        }
        return state;
    }

    /**
     * Shows the cost from `ACTIVATE_MONEY`, stops on a dialog result of 20, and checks the
     * player's money locally before sending. The reply carries a money type and a new amount for
     * the player. `country` may be null, in which case only the player is updated.
     */
    public static boolean doCountryActive(int id, Country country) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        String title = "Kích hoạt quốc gia ";
        String desc = Utilities.manageString("Sau khi kích hoạt, quốc gia mới có thể chiêu mộ nhiều đồng đội, và xuất hiện trong danh sách quốc gia.\nKích hoạt cần: %U",
                ACTIVATE_MONEY[1] + Model.getMoneyText(ACTIVATE_MONEY[0]));
        int res = UIHandler.waitForTwiceSureUI(title, desc, 6);
        if (res == 20) {
            return state;
        }
        int[] price = GameWorld.getMoneyArrayValue(ACTIVATE_MONEY);
        if (!Model.checkEnoughMoney(price[0], price[1], price[2])) {
            return state;
        }
        Message msg = MsgHandler.createCountryActiveMsg(id);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return state;
            }
            if (country != null) {
                country.status = Country.STATUS_NORMAL;
            }
            int type = msg.getByte();
            int value = msg.getInt();
            Player player = GameWorld.myPlayer;
            if (player != null) {
                player.setMoneyByType(type, value);
            }
            state = true;
        }
        return state;
    }

    /**
     * Returns the new country id, or -1 on failure. The reply is read only when `myPlayer` exists,
     * so without a player the result is -1 even if the server created the country. The money type
     * is read here as a short.
     */
    public static int doCreateCountry(String name) {
        if (!SafeLock.doSafeLockVerify()) {
            return -1;
        }
        Message msg = MsgHandler.createCountryCreateMsg(name);
        int id = -1;
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return id;
            }
            Player player = GameWorld.myPlayer;
            if (player != null) {
                id = msg.getInt();
                int type = msg.getShort();
                int value = msg.getInt();
                player.setCountryId(id);
                player.setCountryName(name);
                player.setCountryRank(Define.RANK_KING);
                player.setMoneyByType(type, value);
            }
        }
        return id;
    }

    /**
     * Only ranks accepted by `isChangeNotice` may edit the notice. The new text is stored only
     * after the server accepts it.
     */
    public boolean doCountryAfficheModify() {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isChangeNotice(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Chỉ có quốc vương, tể tướng, nguyên soái mới có thể sửa thông báo!");
            return state;
        }
        GameForm form = GameForm.createInputForm(GameForm.TYPE_COUNTRY_AFFICHE, "Sửa thông báo quốc gia ",
                "Nội dung thông báo", affiche, 100, 0);
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String str = msg.getString();
            msg = MsgHandler.createCountryAfficheModifyMsg(str);
            if (MsgHandler.waitForRequest(msg)) {
                affiche = str;
                state = true;
            }
        }
        return state;
    }

    /**
     * Placeholder ids (negative) skip the fetch. The status UI opens even when the fetch fails,
     * showing whatever the object holds.
     */
    public static Country doViewCountryStatus(int countryID) {
        Country country = new Country(countryID);
        if (!country.isTemp()) {
            getCountryInfo(country);
        }
        UIHandler.createCountryStatusUI(country, (byte) 0);
        return country;
    }

    /**
     * Returns null and opens no UI when the fetch fails; otherwise it opens the info UI in mode 0.
     */
    public static Country doViewCountryInfo(int countryID) {
        Country country = new Country(countryID);
        boolean flag = getCountryInfo(country);
        if (!flag) {
            country = null;
        } else {
            UIHandler.createCountryInfo(country, null, (byte) 0);
        }
        return country;
    }

    /**
     * Same as `doViewCountryInfo`, except the info UI opens in mode 1.
     */
    public static Country doViewWarCountryInfo(int countryID) {
        Country country = new Country(countryID);
        boolean flag = getCountryInfo(country);
        if (!flag) {
            country = null;
        } else {
            UIHandler.createCountryInfo(country, null, (byte) 1);
        }
        return country;
    }

    public static boolean getCountryInfo(Country country) {
        return getCountryInfo(country, INFO_NORMAL);
    }

    /**
     * Fetches the building list once. The marker is set whether or not the fetch succeeded, so a
     * failed fetch is not retried until something clears the bit.
     */
    public static void getCountryBuildingInfo(Country country) {
        if (!country.isLoad(LOAD_BUILDING)) {
            getCountryInfo(country, INFO_BUILDING);
            country.setLoadStatus(true, LOAD_BUILDING);
        }
    }

    /**
     * The reply holds used and total points, then a byte count of type/value pairs that replace
     * `taskMainType`. Nothing changes when the request or reply fails.
     */
    public static void getCountryMainMenu(Country country, boolean isUpdate) {
        Message msg = MsgHandler.createCountryMainMenu();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                int usePoint = msg.getByte();
                int allPoint = msg.getByte();
                country.usePoint = usePoint;
                country.issuePoint = allPoint;
                int size = msg.getByte();
                country.taskMainType = new Vector();
                for (int i = 0; i < size; i++) {
                    byte type = msg.getByte();
                    byte value = msg.getByte();
                    country.taskMainType.addElement(new int[]{type, value});
                }
            }
        }
    }

    /**
     * Same list structure as the `INFO_MISSION` branch, but the rows use the "all mission" layout.
     */
    public static void getCountryMissionInfo(Country country) {
        Message msg = MsgHandler.createCountryGetAllMission();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                int bySize = msg.getByte();
                country.missionCommonList = new Vector();
                for (int i = 0; i < bySize; i++) {
                    country.missionCommonList.addElement(ObjectData.fromCountryAllMissionBytes(msg));
                }
                bySize = msg.getByte();
                country.missionAppointList = new Vector();
                for (int i = 0; i < bySize; i++) {
                    country.missionAppointList.addElement(ObjectData.fromCountryAllMissionBytes(msg));
                }
                return;
            }
        }
    }

    /**
     * Requests the `type` part of the country and parses it with `fromBytes`. Returns true only
     * when a reply message exists.
     */
    public static boolean getCountryInfo(Country country, byte type) {
        boolean state = false;
        if (country == null) {
            return state;
        }
        Message msg = MsgHandler.createBrowseCountryInfoMsg(country.id, type);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return state;
            }
            fromBytes(country, msg);
            state = true;
        }
        return state;
    }

    /**
     * Unlike the `INFO_MISSION` branch, the counts here are shorts and the reply ends with the
     * `isMyMission` flag.
     */
    public static boolean getCountryValidMission(Country country) {
        boolean state = false;
        if (country == null) {
            return state;
        }
        Message msg = MsgHandler.createCountryValidMission();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                short bySize = msg.getShort();
                country.missionCommonList = new Vector();
                for (int i = 0; i < bySize; i++) {
                    country.missionCommonList.addElement(ObjectData.fromCountryValidListBytes(msg));
                }
                bySize = msg.getShort();
                country.missionAppointList = new Vector();
                for (int i = 0; i < bySize; i++) {
                    country.missionAppointList.addElement(ObjectData.fromCountryValidListBytes(msg));
                }
                boolean isMyMission = msg.getBoolean();
                country.isMyMission = isMyMission;
                state = true;
                return state;
            }
        }
        return state;
    }

    /**
     * Allowed only for a king or prime minister of this country (`isCreateBuild`). After
     * confirmation it sends the building id. The reply holds the free-build count, the next
     * level's costs and the new issue points, in that order.
     */
    public boolean doCountryBuildingUpgrade(int index) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isCreateBuild(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không có quyển tạo hoặc thăng cấp kiến trúc ");
            return state;
        }
        int buildID = getBuildingAttrByIndex(index, BUILDING_ID);
        int level = getBuildingAttrByIndex(index, BUILDING_LEVEL);
        String info = getBuildingInfo(index, true);
        int res = UIHandler.waitForTwiceSureUI(getBuildingTitle(buildID, level), info, 6);
        if (res == UIHandler.SURE_NO) {
            return state;
        }
        Message msg = MsgHandler.createCountryBuildingUpgradeMsg(buildID);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return state;
            }
            // Must run before `fromBytesBuildingAttr` replaces the costs it subtracts.
            updateBuildingUpgadeCost(index);
            freeBuild = msg.getShort();
            fromBytesBuildingAttr(this, buildID, level + 1, msg);
            issuePoint = msg.getByte();
            NPC countryNpc = GameWorld.getNpcByID(buildID);
            if (countryNpc != null) {
                // Clears tab bit 4096 on the NPC that shares the building id, if one is loaded.
                countryNpc.setTabStatus(false, 4096);
            }
            state = true;
            return state;
        }
        return state;
    }

    /**
     * King only, and never for buildings rejected by `isBuildingCanDelete`. The reply gives the
     * new free land and free-build count, then cost data read into the row with level 0.
     */
    public boolean doCountryBuildingRemove(int index) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isRemoveBuild(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không có quyền gỡ bỏ kiến trúc ");
            return state;
        }
        int buildID = getBuildingAttrByIndex(index, BUILDING_ID);
        int level = getBuildingAttrByIndex(index, BUILDING_LEVEL);
        if (!isBuildingCanDelete(buildID, level)) {
            UIHandler.alertMessage("Kiến trúc này không thể gỡ bỏ!");
            return state;
        }
        String title = "Gỡ kiến trúc";
        String info = Utilities.manageString("Mi đồng ý gỡ %U không?",
                PowerString.makeColorString(getBuildingName(buildID, level), 0xff0000));
        int res = UIHandler.waitForTwiceSureUI(title, info, 6);
        if (res == UIHandler.SURE_NO) {
            return state;
        }
        Message msg = MsgHandler.createCountryBuildingRemoveMsg(buildID);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return state;
            }
            freeLand = msg.getInt();
            freeBuild = msg.getShort();
            fromBytesBuildingAttr(this, buildID, 0, msg);
            NPC countryNpc = GameWorld.getNpcByID(buildID);
            if (countryNpc != null) {
                countryNpc.setTabStatus(false, 4096);
            }
            state = true;
            return state;
        }
        return state;
    }

    /**
     * No safe lock or rank check here. When the reply's flag is true, the full refresh block
     * follows and replaces the local status.
     */
    public boolean doCountryResourceChange(int fromID, int toID, int num) {
        boolean state = false;
        Message msg = MsgHandler.createCountryChangeResource(fromID, toID, num);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return state;
            }
            boolean update = msg.getBoolean();
            if (update) {
                fromBytesReflash(this, msg);
            }
            state = true;
        }
        return state;
    }

    /**
     * King only. It picks a title and explanation for the command, asks for confirmation, asks for
     * a typed "ok" for the land-to-army command, then sends the command. For example, the
     * prosperity text at scale 2 with `prosperityMax` 1000 shows 1000 × `getProScale(2)` / 100 =
     * 700.
     */
    public boolean doCountryBookUse(byte commandType) {
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }
        if (!isKing(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
            return false;
        }
        String title = "Dùng Chỉ Lệnh Thư";
        String info = "Dùng tính năng này cần tiêu hao 1 Chỉ Lệnh Thư, có đồng ý không? ";

        switch (commandType) {
            case Define.COUNTRY_COMMAND_ADD_PROSPERITY:
                title = "Tăng độ phồn vinh";
                info = Utilities.manageString("Hiện quốc gia là cấp (%U) cần %U độ phồn vinh để thăng cấp.Dùng chỉ lệnh đặc biệt này có thể nhận thêm %U độ phồn vinh. Lượt lấy chỉ lệnh này sẽ giảm dần khi cấp quốc gia tăng. Hãy chú ý: Quốc gia thăng cấp sẽ trừ độ phồn vinh về 0. Vì thế nhận độ phồn vinh vượt quá đẳng cấp yêu cầu sẽ lãng phí. Dùng chức năng này tiêu hao 1 Chỉ Lệnh Thư, có đồng ý không?", new String[] {
                    (scale + 1) + "", prosperityMax + "", prosperityMax * getProScale(scale) / 100 + ""
                });
                break;
            case Define.COUNTRY_COMMAND_ADD_PEOPLE:
                // House level from the building list, or 0 when no house row exists. For example,
                // house level 3 gives `getPopScale(2)` = 300 + 2 × 50 = 400 in the text.
                int level = getBuildAttr(Define.BUILDING_HOUSE, BUILDING_LEVEL);
                title = "Tăng số dân chúng";
                info = Utilities.manageString("Hiện tại cấp nhà dân là %U, dân chúng tối đa là %U.Hiện tại dùng chỉ lệnh này sẽ nhận được %U số dân chúng. Lượng nhân được của chỉ lệnh này sẽ tăng hiệu ứng theo cấp quốc gia. Chú ý: Tổng số dân chúng không thể vượt quá giới hạn. Số dân chúng vượt mức tối đa sẽ bị lãng phí. Dùng chức năng này sẽ tiêu hao 1 Chỉ Lệnh Thư. Đồng ý không?", new String[] {
                    level + "", populaceMax + "", getPopScale(level - 1) + ""
                });
                break;
            case Define.COUNTRY_COMMAND_ADD_LAND:
                title = "Tăng đất trống";
                // For example, at scale 1 the text shows level 2 and `getLandScale(1)` = 350.
                info = Utilities.manageString("Hiện quốc gia đạt cấp %U, hiện dùng chỉ lệnh này có thể nhận %U đất trống.Lượng nhận được của chỉ lệnh này sẽ tăng theo cấp quốc gia. Dùng chức năng này sẽ tiêu hao 1 Chỉ Lệnh Thư. Đồng ý không?", new String[] {
                    (scale + 1) + "", getLandScale(scale) + ""
                });
                break;
            case Define.COUNTRY_COMMAND_ADD_ARMY:
                title = "Tăng quân lực";
                info = "Dùng Chỉ Lệnh Thư, tăng quân lực 5% mức tối đa. Đồng ý không?";
                break;
            case Define.COUNTRY_COMMAND_ADD_ARMY_USELAND:
                title = "Tăng quân lực (Tiêu hao đất)";
                info = "Tiêu hao 50% đất, tăng quân lực. Vượt quá giới hạn sẽ lãng phí.";
                break;
        }
        int rs = UIHandler.waitForTwiceSureUI(title, info, 3);
        if (rs == UIHandler.SURE_NO) {
            return false;
        }
        // This command takes half the land, so it needs a second, typed confirmation before the
        // request is sent.
        if (commandType == Define.COUNTRY_COMMAND_ADD_ARMY_USELAND) {
            if (!doSureCountryAddArmyUseLand()) {
                return false;
            }
        }
        Message msg = MsgHandler.createCountryBookMsg(commandType);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }
            // With the update flag the refresh block carries the server's book count; without it,
            // one book is subtracted locally.
            boolean update = msg.getBoolean();
            if (update) {
                fromBytesReflash(this, msg);
            } else {
                bookNum--;
            }
            // Row of this command in `commandCoolList`. The list must already be built by an
            // `INFO_COMMAND` reply. When the row has a count, it is marked cooling and its count
            // drops by one.
            int commandIndex = commandType - 1;
            if (commandCoolList[commandIndex][1] != null) {
                commandCoolList[commandIndex][0] = new Boolean(true);
                commandCoolList[commandIndex][1] = new Integer(
                        ((Integer) commandCoolList[commandIndex][1]).intValue() - 1);
            }
            UIHandler.alertMessage("Dùng Chỉ Lệnh Thư thành công!");
            return true;
        }
        return false;
    }

    /**
     * Accepts only when the typed text, trimmed and lowercased, equals "ok"; for example " OK "
     * passes and "yes" does not.
     */
    public static boolean doSureCountryAddArmyUseLand() {
        boolean state = false;
        GameForm form = GameForm.createInputForm(GameForm.TYPE_ARMY_LAND,
                GameText.getText(15), "Hãy nhập ok xác nhận: ", "", 6, 0);
        GameForm.appendString(form, "Sau khi nhập chính xác, tiêu hao 50% đất, tăng điểm quân lực. Vượt định mức tối đa sẽ lãng phí.");
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String ok = msg.getString();
            if (ok.trim().toLowerCase().equals("ok")) {
                state = true;
            }
        }
        return state;
    }

    /**
     * Shows the entry fee only when someone must pay and a fee is set; the amount is the fee times
     * the payer count, so 2 payers at 50 show 100. The jump request uses longer wait values. A
     * negative status shows the server text; status 1 means the fee changed and the user must
     * start again. Any other status applies the player's new money and data block.
     */
    public static boolean doEnterCountry(Country country, UIHandler ui) {
        int needPayNum = 0;
        if (country == null) {
            return false;
        }
        needPayNum = doGetNeedPayMemberNum(country);
        if (needPayNum > 0 && (country.entryTaxMoney1 > 0 || country.entryTaxMoney3 > 0)) {
            if (!SafeLock.doSafeLockVerify()) {
                return false;
            }
            String des;
            if (needPayNum == 1 && !GameWorld.myPlayer.isInTeam()) {
                des = "Vào quốc gia này cần nộp phí\n";
            } else {
                des = "Đội ngũ vào quốc gia, đội trưởng cần giúp /c00ff00mọi đội viên/p nộp phí nhập cảnh\n";
            }
            int rs = UIHandler.waitForTwiceSureUI(
                    "Phí vào",
                    Utilities.manageString("%U có đồng ý không?\n/cFFFF00(Viện quân vào nước đồng minh không cần nộp phí nhập cảnh)/p",
                            des
                            + PowerString.makeColorString((country.entryTaxMoney1 > 0 ?
                                    ("KNB" + (country.entryTaxMoney1 * needPayNum) + "\n") : ""), 0xffff00)
                            + PowerString.makeColorString((country.entryTaxMoney3 > 0 ?
                                    ("Bạc" + (country.entryTaxMoney3 * needPayNum) + "\n") : ""), 0xc45712)),
                    3);
            if (rs == 20) {
                return false;
            }
        }
        Message msg = MsgHandler.createJumpCountryMessage(country.id,
                Define.JUMP_MAP_DATA_FLAG,
                country.entryTaxMoney1,
                country.entryTaxMoney3);
        // Passes 90 and 180 to `waitForRequest`, unlike the default wait used elsewhere.
        if (MsgHandler.waitForRequest(msg, 90, 180)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }
            byte status = msg.getByte();
            if (status < 0) {
                UIHandler.errorMessage(msg.getString());
                return false;
            } else if (status == 1) {
                // entry tax has changed on the server
                country.entryTaxMoney1 = msg.getInt();
                country.entryTaxMoney3 = msg.getInt();
                UIHandler.alertMessage(Utilities.manageString("Thuế suất của quốc gia này đã sửa thành <%U> hãy xác nhận lại!",
                        Model.getMoneyText(11) + country.entryTaxMoney1 + "," + Model.getMoneyText(13) + country.entryTaxMoney3));
                if (ui != null) {
                    ui.notifyLayerAction(118);
                }
                return false;
            } else {
                Player player = GameWorld.myPlayer;
                player.money1 = msg.getInt();
                player.money3 = msg.getInt();
                MsgHandler.processDataBlockFlagMsg(msg);
                return true;
            }
        }
        return false;
    }

    /**
     * Counts who must pay the fee: the player if from another country, plus each non-null team
     * member that is not of type 5 and belongs to another country. For example, a foreign player
     * with two members, one of them native, gives 2.
     */
    public static int doGetNeedPayMemberNum(Country country) {
        int needPayNum = 0;
        if (country == null) {
            return needPayNum;
        }
        Player player = GameWorld.myPlayer;
        if (player == null) {
            return needPayNum;
        }
        if (!country.isMyCountry(player)) {
            needPayNum++;
        }
        Vector members = player.getMembers();
        if (members != null && members.size() > 0) {
            for (int i = members.size() - 1; i >= 0; i--) {
                Model model = (Model) members.elementAt(i);
                if (model == null) {
                    continue;
                }
                if (model.getType() == 5) {
                    continue;
                }
                if (!country.isMyCountry(model)) {
                    needPayNum++;
                }
            }
        }
        return needPayNum;
    }

    /**
     * After the server accepts, the player's country data is cleared and every UI closes before
     * the message is shown.
     */
    public static boolean doLeaveCountry(Country country) {
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }
        Player player = GameWorld.myPlayer;
        if (player == null) {
            return false;
        }
        String title = "Rời quốc gia";
        String info = Utilities.manageString("Mi đồng ý rời quốc gia %U không?\n", country.name);
        int rs = UIHandler.waitForTwiceSureUI(title, info, 3);
        if (rs == UIHandler.SURE_NO) {
            return false;
        }
        Message msg = MsgHandler.createCountryLeaveMsg();
        if (MsgHandler.waitForRequest(msg)) {
            player.clearCountry();
            UIHandler.closeAllUI();
            UIHandler.alertMessage(Utilities.manageString("Mi đã rời quốc gia <%U> thành công",
                    PowerString.makeColorString(country.name, 0xffff00)));
            return true;
        }
        return false;
    }

    /**
     * Returns `{Vector members, Integer total}`, or null when the request or reply fails. A
     * negative total shows the server's error text and returns an empty list with total 0.
     * Applicant queries use their own request without the rank and status filters.
     */
    public static Object[] doCountryMemberList(Country country, int pageSize, int pageLine) {
        Object[] infoObjArray = null;
        if (country == null) {
            return infoObjArray;
        }
        boolean isApply = country.searchMemberStatus == Define.SEARCH_MEM_APPLY;
        Message msg = null;
        if (!isApply) {
            msg = MsgHandler.createCountryMemberListMsg(country.id, country.searchRankID, (short) pageSize, pageLine, country.searchMemberStatus);
        } else {
            msg = MsgHandler.createCountryMemberAppleListMsg((short) pageSize, pageLine);
        }
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return infoObjArray;
            }
            int count = msg.getInt();
            if (count < 0) {
                UIHandler.errorMessage(msg.getString());
                country.memberList = new Vector();
                infoObjArray = new Object[]{country.memberList, new Integer(0)};
                return infoObjArray;
            }
            int expectResultCount = count;
            country.memberList = fromBytesMemberList(msg, isApply);
            if (country.memberList == null || country.memberList.size() <= 0) {
                if (!isApply) {
                    UIHandler.alertMessage("Không có thành viên phù hợp điều kiện!");
                }
            }
            infoObjArray = new Object[]{country.memberList, new Integer(expectResultCount)};
        }
        return infoObjArray;
    }

    /**
     * Bit 64 marks an already handled entry, so a second tap on the same member does nothing.
     * Allowed for king, prime minister, marshal and knight through `isDealApply`. On success the
     * entry is marked and UI action 50 is raised.
     */
    public static boolean doCountryApplyDeal(UIHandler ui, Country country, ListPlayer member, boolean result) {
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }
        boolean state = false;
        if (member == null || member.isTabStatus(64)) {
            return state;
        }
        if (!country.isDealApply(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Chỉ có Tướng quân hoặc trên tướng quân mới có thể xử lý tính năng yêu cầu ");
            return false;
        }
        Message msg = MsgHandler.createCountryApplyDealMsg(member.getId(), result);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                String title = "Xử lý yêu cầu";
                String res = GameText.getText(66);
                if (result) {
                    res = "Đồng ý";
                }
                UIHandler.alertMessage(title, Utilities.manageString("Mi đã thành công %U yêu cầu của người chơi %U!", new String[]{
                    res, member.getName()
                }));
                member.setTabStatus(true, 64);
                ui.notifyLayerAction(50);
                state = true;
            }
        }
        return state;
    }

    /**
     * Sends -1 as the player id to accept or reject every pending application at once, then
     * reloads the current page through `getPageData`.
     */
    public static boolean doCountryApplyAllDeal(UIHandler ui, Country country, boolean result) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!country.isDealApply(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Chỉ có Tướng quân hoặc trên tướng quân mới có thể xử lý tính năng yêu cầu ");
            return false;
        }
        Message msg = MsgHandler.createCountryApplyDealMsg(-1, result);
        if (MsgHandler.waitForRequest(msg)) {
            String title = "Xử lý mọi yêu cầu";
            String res = GameText.getText(66);
            if (result) {
                res = "Đồng ý";
            }
            UIHandler.alertMessage(title, Utilities.manageString("Mi đã thành công %U mọi yêu cầu của người chơi!", res));
            ui.getUIObject().getPageData();
            state = true;
        }
        return state;
    }

    /**
     * No rank check here; the server decides. On success the member is marked with bit 64 and the
     * UI's total count drops by one, so paging stays consistent.
     */
    public static boolean doCountryDelMem(UIHandler ui, Model model) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (model == null || model.isTabStatus(64)) {
            return state;
        }
        String title = "Đá thành viên";
        String info = Utilities.manageString("Mi đồng ý đá thành viên %U không?\n", model.getName());
        int res = UIHandler.waitForTwiceSureUI(title, info, 3);
        if (res == UIHandler.SURE_NO) {
            return state;
        }
        Message msg = MsgHandler.createCountryDelMemMsg(model.getId());
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                title = "Đá thành viên";
                info = Utilities.manageString("Mi đã thành công kích người chơi %U khỏi quốc gia!", model.getName());
                UIHandler.alertMessage(title, info);
                model.setTabStatus(true, 64);
                if (ui != null) {
                    ui.notifyLayerAction(50);
                    UIObject obj = ui.getUIObject();
                    if (obj != null) {
                        obj.setTotalNum(obj.getTotalNum() - 1);
                    }
                }
                state = true;
            }
        }
        return state;
    }

    /**
     * Returns `{Vector countries, Integer total}`. Each row has id, name, two fees, then the scale
     * or building level byte (depending on `searchBuildingID`), then a flag. One text after all
     * rows goes to `idefinecationInfo`. It is the only parser here that calls `msg.reset()` before
     * reading.
     */
    public static Object[] doCountryList(Country country, int pageSize, int pageLine) {
        Object[] infoObjArray = null;
        if (country == null) {
            return infoObjArray;
        }
        Message msg = MsgHandler.createCountryListMsg(country.searchBuildingID, (short) pageSize, pageLine);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return infoObjArray;
            }
            msg.reset();
            int expectCount = msg.getInt();
            short num = msg.getShort();
            Vector countryList = new Vector();
            for (int i = 0; i < num; i++) {
                Country c = new Country(-1);
                c.id = msg.getInt();
                c.name = msg.getString();
                c.entryTaxMoney1 = msg.getInt();
                c.entryTaxMoney3 = msg.getInt();
                if (country.searchBuildingID <= 0) {
                    c.scale = msg.getByte();
                } else {
                    c.searchBuildingLevel = msg.getByte();
                }
                c.idefinecation = msg.getBoolean();
                countryList.addElement(c);
            }
            country.idefinecationInfo = msg.getString();
            country.countryList = countryList;
            infoObjArray = new Object[]{countryList, new Integer(expectCount)};
        }
        return infoObjArray;
    }

    /**
     * Level to show for a list row: `scale + 1` when no building filter is active (`type` 0 or
     * less), otherwise the searched building's level.
     */
    public byte getStatusLevel(int type) {
        return (type <= 0) ? (byte) (scale + 1) : searchBuildingLevel;
    }

    /**
     * For example, `numStore` 20 accepts indexes 0 to 19, and `numStore` -1 accepts any index.
     */
    public boolean isValidStoragePos(int index) {
        return numStore == -1 || (index >= 0 && index <= numStore - 1);
    }

    public Item getStoreItem(int index) {
        return !Tool.isArrayIndexOutOfBounds(index, storeItemList) ? (Item) storeItemList.elementAt(index) : null;
    }

    /**
     * Returns true whenever the list exists, even if the item was not in it.
     */
    public boolean removeStoreItem(Item item) {
        boolean state = false;
        if (storeItemList != null) {
            storeItemList.removeElement(item);
            state = true;
        }
        return state;
    }

    public boolean isSystemStore() {
        return isLoad(SET_STORAGE_SYSTEM);
    }

    /**
     * Records which storage is listed before parsing, so later gets use the same one. The reply
     * holds the capacity byte, then a short count of items.
     */
    public boolean doCountryStorageList(boolean isSystem) {
        boolean state = false;
        Message msg = MsgHandler.createCountryStorageList(isSystem);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return state;
            }
            setLoadStatus(isSystem, SET_STORAGE_SYSTEM);
            numStore = msg.getByte();
            storeItemList = new Vector();
            short size = msg.getShort();
            for (int i = 0; i < size; i++) {
                storeItemList.addElement(ShopItem.fromBytesCountryStoreItem(msg));
            }
            state = true;
        }
        return state;
    }

    /**
     * The form returns the quantity to put in and the honor price. Quantities above the stack size
     * are rejected here. On success the bag slot loses `num` items, and a copy is appended to the
     * storage list with the server uid, the price, and the server name when one is given, suffixed
     * by the honor text.
     */
    public static boolean doCountryStoragePut(Country country, Player player, Item item) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (country == null || player == null || player.bag == null || item == null) {
            return state;
        }
        GameForm form = GameForm.createCountryStorePut(item.quantity);
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            int num = msg.getInt();
            int quant = msg.getInt();
            if (num > item.quantity) {
                UIHandler.alertMessage("Số lượng nhập lớn hơn số lương vật phẩm!");
                return state;
            }
            msg = MsgHandler.createCountryStoragePut(item.slotPos, num, item.id, quant);
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg == null) {
                    return state;
                }
                long uid = msg.getLong();
                String strname = msg.getString();
                player.bag.removeBagItemByPos(item.slotPos, num);
                ShopItem storeItem = new ShopItem();
                item.setItemDataTo(storeItem);
                storeItem.status = item.status;
                storeItem.quantity = (short) num;
                storeItem.uid = uid;
                storeItem.honor = quant;
                if (!Tool.isNullText(strname)) {
                    storeItem.name = strname;
                }
                String name = storeItem.name;
                storeItem.name = name + Utilities.manageString("(Độ Cống Hiến %U)", quant + "");
                country.storeItemList.addElement(storeItem);
                state = true;
            }
        }
        return state;
    }

    /**
     * Only works on `ShopItem`s, since it needs the uid and honor price. Honor is checked locally
     * after the confirmation, and a dialog result of 20 cancels. Items from the system storage
     * stay in the local list after a get; items from the country storage are removed.
     */
    public static boolean doCountryStoreGet(Country country, Item item) {
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }
        if (country == null || item == null) {
            return false;
        }
        if (!(item instanceof ShopItem)) {
            return false;
        }
        Player player = GameWorld.myPlayer;
        if (player == null) {
            return false;
        }
        int neddhonor = ((ShopItem) item).honor;
        int existhoror = player.countryHonor;
        String title = "Vật phẩm đổi";
        String info = Utilities.manageString("Độ cống hiến vật phẩm này cần là %U\nĐộ cống hiến hiện ta mi có là %U\n, có tiếp tục đổi không? ",
                new String[]{neddhonor + "", existhoror + ""});
        int rs = UIHandler.waitForTwiceSureUI(title, info, 3);
        if (rs == 20) {
            return false;
        } else if (existhoror < neddhonor) {
            UIHandler.alertMessage(Utilities.manageString("Độ Cống Hiến không đủ, cần %U độ Cống Hiến!", neddhonor + ""));
            return false;
        }
        boolean isSystem = country.isSystemStore();
        Message msg = MsgHandler.createCountryStorageGet(isSystem, ((ShopItem) item).uid);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }
            if (!isSystem) {
                country.removeStoreItem(item);
            }
            return true;
        }
        return false;
    }

    /**
     * On success the item is removed from the local storage list without re-reading the storage.
     */
    public static boolean doCountryStoreDel(Country country, Item item) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (country == null || item == null) {
            return state;
        }
        if (!(item instanceof ShopItem)) {
            return state;
        }
        Message msg = MsgHandler.createCountryStorageDel(((ShopItem) item).uid);
        if (MsgHandler.waitForRequest(msg)) {
            country.removeStoreItem(item);
            state = true;
        }
        return state;
    }

    /**
     * Builds a menu of ranks from the player's own rank plus one through `Define.RANK_KNIGHT`,
     * with event values equal to the rank. It alerts and stops when that range is empty. Event 100
     * adds a dismiss choice, and -1 is cancel. The target model is attached to the menu's UI
     * object for the follow-up call.
     */
    public static void doCountryAdjustJob(UIHandler parentUI, Model model) {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        if (model == null) {
            return;
        }
        Vector events = new Vector();
        Vector menuList = new Vector();
        for (int i = GameWorld.myPlayer.getCountryRank() + 1; i <= Define.RANK_KNIGHT; i++) {
            String rankText = Define.getRankString((byte) i);
            Tool.addChoiceMenu(menuList, rankText, events, i);
        }
        if (menuList.isEmpty()) {
            UIHandler.alertMessage("Không có chức vị nào có thể bổ nhiệm và bãi miễn");
            return;
        }
        // The dismiss choice is left out when the target holds one of these four ranks.
        if (model.getCountryRank() != Define.RANK_LORD &&
                model.getCountryRank() != Define.RANK_COMTE &&
                model.getCountryRank() != Define.RANK_VICOMTE &&
                model.getCountryRank() != Define.RANK_NATIONAL) {
            Tool.addChoiceMenu(menuList, "Bãi miễn", events, 100);
        }
        Tool.addChoiceMenu(menuList, GameText.getText(4), events, -1);
        String[] choiceMenus = Tool.getStringArrayByVector(menuList);
        UIHandler choiceUI = UIHandler.createChoiceMenu(choiceMenus, events, -1,
                UIAction.getUIActionInstance(), (short) 23, parentUI);
        UIObject obj = UIObject.getUIObj(choiceUI);
        obj.setModel(model);
    }

    /**
     * Follow-up to the menu: `type` is the chosen rank, or 100 for dismissal, which is sent as -1.
     * The rank the server returns is applied to the model, and UI action 50 refreshes the list.
     */
    public static void doCountryAdjustJob(UIHandler parentUI, Model model, int type) {
        if (model == null) {
            return;
        }
        String info = Utilities.manageString("Mi đồng ý bổ nhiệm %U làm %U không?",
                new String[]{model.getName(), Define.getRankString((byte) type)});
        if (type == 100) {
            type = -1;
            info = Utilities.manageString("Mi đồng ý bãi miễn %U không?", model.getName());
        }
        int rs = UIHandler.waitForTwiceSureUI(GameText.getText(198), info, 3);
        if (rs == UIHandler.SURE_NO) {
            return;
        }
        Message msg = MsgHandler.createCountryAdjustJobMessage(model.getId(), type);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            byte rank = msg.getByte();
            model.setCountryRank(rank);
            if (parentUI != null) {
                parentUI.notifyLayerAction(50);
            }
        }
    }

    /**
     * Needs the dialog confirmation and then a typed "ok". The reply gives the player's new rank
     * and then the abdication cooldown byte. Both are applied, together with the new king name, to
     * the country of the parent UI, whose page is marked not loaded.
     */
    public static void doCountryBecomeKing(UIHandler parentUI, Model model) {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        if (model == null) {
            return;
        }
        String info = Utilities.manageString("Mi đồng ý nhường vị trí cho %U không?", model.getName());
        int rs = UIHandler.waitForTwiceSureUI("Quốc vương nhường ngôi", info, 6);
        if (rs == UIHandler.SURE_NO) {
            return;
        }
        if (!doSureCountryBecomeKing()) {
            return;
        }
        Message msg = MsgHandler.createCountryBecomeKingMessage(model.getId());
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            model.setCountryRank(Define.RANK_KING);
            Player player = GameWorld.myPlayer;
            byte rank = msg.getByte();
            if (player != null) {
                player.setCountryRank(rank);
            }
            byte value = msg.getByte();
            if (parentUI != null) {
                UIObject ui = parentUI.getUIObject();
                if (ui != null) {
                    Country cou = ui.getCountry();
                    if (cou != null) {
                        cou.coolKingChange = value;
                        cou.kingName = model.getName();
                    }
                    ui.setPageLoad(false);
                }
                parentUI.notifyLayerAction(50);
            }
        }
    }

    /**
     * Same typed "ok" rule as `doSureCountryAddArmyUseLand`, but for handing over the throne.
     */
    public static boolean doSureCountryBecomeKing() {
        boolean state = false;
        GameForm form = GameForm.createInputForm(GameForm.TYPE_BECOME_KING,
                GameText.getText(15), "Hãy nhập ok xác nhận: ", "", 6, 0);
        GameForm.appendString(form, "Sau khi nhập đúng, sẽ nhường chức quốc vương.");
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String ok = msg.getString();
            if (ok.trim().toLowerCase().equals("ok")) {
                state = true;
            }
        }
        return state;
    }

    /**
     * The list is emptied before the request, so a failed request leaves it empty. On success it
     * reloads the rows and points, then snapshots the ids so `isSameIdPublicList` starts out true.
     */
    public void doCountryMissionList(int type) {
        missionPublicList = new Vector();
        Message msg = MsgHandler.createCountryGetMission(type);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            int size = msg.getByte();
            for (int i = 0; i < size; i++) {
                missionPublicList.addElement(ObjectData.fromCountryNotValidListBytes(msg));
            }
            usePoint = msg.getByte();
            issuePoint = msg.getByte();
            saveIdPublicList();
        }
    }

    /**
     * Unlike `doCountryMissionList`, the old list stays in place unless the reply arrives.
     */
    public void doCountryMissionAppointList() {
        Message msg = MsgHandler.createCountryAssingMission();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            Vector list = new Vector();
            int size = msg.getByte();
            for (int i = 0; i < size; i++) {
                list.addElement(ObjectData.fromCountryAppointListBytes(msg));
            }
            missionPublicList = list;
        }
    }

    /**
     * Only for a king or prime minister of this country. It sends the ids currently flagged for
     * publishing. `IS_OPERATE_MISSION` is set before the request, whatever its result. A new
     * snapshot is taken only on success.
     */
    public static boolean doCountryPublishMission(int type, Country country) {
        boolean state = false;
        if (!country.isPublishMission(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không có quyền thông báo nhiệm vụ");
            return state;
        }
        Vector list = country.getIdPublicList();
        country.setLoadStatus(true, IS_OPERATE_MISSION);
        Message msg = MsgHandler.createCountryPublishMission(type, list);
        if (MsgHandler.waitForRequest(msg)) {
            country.saveIdPublicList();
            UIHandler.alertMessage("Thao tác nhiệm vụ thành công");
            state = true;
        }
        return state;
    }

    /**
     * The first call after `clearLoadAssign` sends `isFirst` as true; the marker is set before the
     * request. Returns `{Vector members, Integer total}`, or null on failure or a negative total.
     * When the reply's flag is true, a preselected set replaces `assignModelList`, keyed by player
     * id.
     */
    public static Object[] doCountryAssignMemList(int pageSize, int pageNum, int id, Country country) {
        if (country == null) {
            return null;
        }
        boolean isFirst = false;
        if (!country.isLoad(LOAD_FIRST_ASSIGN)) {
            isFirst = true;
            country.setLoadStatus(true, LOAD_FIRST_ASSIGN);
        }
        Message msg = MsgHandler.createCountryAssignMem(pageSize, pageNum, id, isFirst);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return null;
            }
            int expectCount = msg.getInt();
            if (expectCount < 0) {
                UIHandler.errorMessage(msg.getString());
                return null;
            }
            short size = msg.getShort();
            Vector memList = new Vector();
            for (int i = 0; i < size; i++) {
                memList.addElement(ListPlayer.fromBytesToCountryAssingMem(msg));
            }
            boolean isNext = msg.getBoolean();
            if (isNext) {
                byte selectSize = msg.getByte();
                country.assignModelList = new Hashtable();
                for (int i = 0; i < selectSize; i++) {
                    ListPlayer player = ListPlayer.fromBytesToCountryAssingMem(msg);
                    if (player != null) {
                        country.assignModelList.put(new Integer(player.getId()), player);
                    }
                }
            }
            return new Object[]{memList, new Integer(expectCount)};
        }
        return null;
    }

    /**
     * Scans the values of `assignModelList` and compares player ids, so a model counts as assigned
     * when any entry has the same id.
     */
    public boolean isAssignMem(Model model) {
        boolean state = false;
        if (model == null || assignModelList == null) {
            return state;
        }
        Enumeration _en = assignModelList.keys();
        while (_en.hasMoreElements()) {
            Integer key = (Integer) _en.nextElement();
            Model asinModel = (Model) assignModelList.get(key);
            if (asinModel != null) {
                if (asinModel.getId() == model.getId()) {
                    state = true;
                    return state;
                }
            }
        }
        return state;
    }

    /**
     * Needs king, prime minister, marshal or knight rank in this country (`isAssignMission`). It
     * sends the id of each selected player; with no selection map it returns false without a
     * message.
     */
    public static boolean doCountryAssignMission(int missionID, Country country) {
        boolean state = false;
        if (country == null) {
            return state;
        }
        if (!country.isAssignMission(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không có quyền ủy thác thành viên ");
            return state;
        }
        if (country.assignModelList == null) {
            return state;
        }
        Vector list = new Vector();
        Enumeration _en = country.assignModelList.keys();
        while (_en.hasMoreElements()) {
            Object key = _en.nextElement();
            Model model = (Model) country.assignModelList.get(key);
            if (model != null) {
                list.addElement(new Integer(model.getId()));
            }
        }
        Message msg = MsgHandler.createCountryAssignMission(missionID, list);
        if (MsgHandler.waitForRequest(msg)) {
            UIHandler.alertMessage("Nhiệm vụ ủy thác thành công!");
            state = true;
        }
        return state;
    }

    /**
     * Compares the country id of the model with this country's id; null gives false.
     */
    public boolean isMyCountry(Model model) {
        if (model == null) {
            return false;
        }
        return id == model.getCountryId();
    }

    /**
     * True only for king, prime minister and marshal. Unlike the building and mission checks, it
     * does not compare the player's country id.
     */
    public boolean isChangeNotice(Player player) {
        boolean state = false;
        if (player == null) {
            return state;
        }
        byte rank = player.getCountryRank();
        if (rank == Define.RANK_KING ||
                rank == Define.RANK_PRIME ||
                rank == Define.RANK_MARSHAL) {
            state = true;
        }
        return state;
    }

    /**
     * True for king, prime minister, marshal and knight, without a country id check.
     */
    public boolean isDealApply(Player player) {
        boolean state = false;
        if (player == null) {
            return state;
        }
        byte rank = player.getCountryRank();
        if (rank == Define.RANK_KING ||
                rank == Define.RANK_PRIME ||
                rank == Define.RANK_MARSHAL ||
                rank == Define.RANK_KNIGHT) {
            state = true;
        }
        return state;
    }

    /**
     * True only for the king of this country.
     */
    public boolean isRemoveBuild(Player player) {
        boolean state = false;

        if (player != null) {
            if (player.getCountryId() != id) {
                return state;
            }
            byte rank = player.getCountryRank();
            if (rank == Define.RANK_KING) {
                state = true;
            }
        }
        return state;
    }

    /**
     * True for the king or prime minister of this country.
     */
    public boolean isCreateBuild(Player player) {
        boolean state = false;
        if (player != null) {
            if (player.getCountryId() != id) {
                return state;
            }
            byte rank = player.getCountryRank();
            if (rank == Define.RANK_KING ||
                    rank == Define.RANK_PRIME) {
                state = true;
            }
        }
        return state;
    }

    /**
     * Same ranks as `isCreateBuild`: the king or prime minister of this country.
     */
    public boolean isPublishMission(Player player) {
        boolean state = false;
        if (player != null) {
            if (player.getCountryId() != id) {
                return state;
            }
            byte rank = player.getCountryRank();
            if (rank == Define.RANK_KING ||
                    rank == Define.RANK_PRIME) {
                state = true;
            }
        }
        return state;
    }

    /**
     * True for king, prime minister, marshal or knight of this country.
     */
    public boolean isAssignMission(Player player) {
        boolean state = false;
        if (player != null) {
            if (player.getCountryId() != id) {
                return state;
            }
            byte rank = player.getCountryRank();
            if (rank == Define.RANK_KING ||
                    rank == Define.RANK_PRIME ||
                    rank == Define.RANK_MARSHAL ||
                    rank == Define.RANK_KNIGHT) {
                state = true;
            }
        }
        return state;
    }

    /**
     * Requires both membership in this country and the king rank.
     */
    public boolean isKing(Model model) {
        return model != null && model.getCountryId() == id && model.getCountryRank() == Define.RANK_KING;
    }

    /**
     * Opens the matching mission view and returns what happened: 1 for a taken but unfinished
     * mission (mode 8), 0 for a finished one (mode 10), 2 for an acceptable new one (mode 7, or 5
     * for direct submit), 3 when it cannot be accepted, and -1 for a missing player or mission.
     */
    public static int handleCountryMissionAction(Mission mission, Vector members,
            UIHandler ui) {
        Player player = GameWorld.myPlayer;
        if (player == null || mission == null) {
            return -1;
        }
        int type = -1;
        if (player.getMissionById(mission.getId()) != null) {
            if (!mission.isComplete(player)) {
                NPC.doMissionInfoView(player, mission, new NPC(), (byte) 8, ui);
                type = 1;
            } else {
                NPC.doMissionInfoView(player, mission, new NPC(), (byte) 10, ui);
                type = 0;
            }
        } else {
            boolean isCanAssignMissionSelf = true;
            if (mission.isCanAccept(player) && isCanAssignMissionSelf) {
                byte resultType = 7;
                if (mission.isDirectSubmit()) {
                    resultType = 5;
                }
                NPC.doMissionInfoView(player, mission, new NPC(), resultType, ui);
                type = 2;
            } else {
                if (!isCanAssignMissionSelf) {
                    UIHandler.alertMessage("Nhiệm vụ này không ủy thác cho mi!");
                } else {
                    // Shows the mission's own "not ready" text when it has one, otherwise a
                    // generic message.
                    String desc = Tool.isNullText(mission.dialogNotStartNotReady) ?
                        "Không đủ điều kiện!"
                            : mission.dialogNotStartNotReady;
                    UIHandler.alertMessage(desc);
                }
                type = 3;
            }
        }
        return type;
    }

    /**
     * `object` is `{type, amount}`. Money is checked against the player's money types 13 and 11,
     * and materials against bag item counts. A shortfall shows the missing amount; for example,
     * donating 50 wood with 30 held reports 20 missing.
     */
    public static boolean doCountryPeopleDonateAction(Country country, int[] object) {
        Player player = GameWorld.myPlayer;
        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        if (object == null || object.length != 2) {
            return false;
        }
        int type = object[0];
        int value = object[1];
        int diff;
        switch (type) {
            case Define.DONATE_TYPE_MONEY3:
                diff = player.get(13) - value;
                if (diff < 0) {
                    UIHandler.alertMessage(Utilities.manageString("Số lượng quyên góp không đủ, thiếu %U",
                            PowerString.makeColorString((-diff) + "Bạc", 0xff0000)));
                    return false;
                }
                break;
            case Define.DONATE_TYPE_MONEY1:
                diff = player.get(11) - value;
                if (diff < 0) {
                    UIHandler.alertMessage(Utilities.manageString("Số lượng quyên góp không đủ, thiếu %U",
                            PowerString.makeColorString((-diff) + "KNB", 0xff0000)));
                    return false;
                }
                break;
            case Define.DONATE_TYPE_WOOD:
                diff = bag.getItemNumByID(Define.ITEM_ID_WOOD) - value;
                if (diff < 0) {
                    UIHandler.alertMessage(Utilities.manageString("Số lượng quyên góp không đủ, thiếu %U",
                            PowerString.makeColorString((-diff) + "Gỗ", 0xff0000)));
                    return false;
                }
                break;
            case Define.DONATE_TYPE_STONE:
                diff = bag.getItemNumByID(Define.ITEM_ID_STONE) - value;
                if (diff < 0) {
                    UIHandler.alertMessage(Utilities.manageString("Số lượng quyên góp không đủ, thiếu %U",
                            PowerString.makeColorString((-diff) + "Đá", 0xff0000)));
                    return false;
                }
                break;
            case Define.DONATE_TYPE_IRON:
                diff = bag.getItemNumByID(Define.ITEM_ID_IRON) - value;
                if (diff < 0) {
                    UIHandler.alertMessage(Utilities.manageString("Số lượng quyên góp không đủ, thiếu %U",
                            PowerString.makeColorString((-diff) + "Sắt", 0xff0000)));
                    return false;
                }
                break;
            default:
                UIHandler.alertMessage("Dữ liệu quyên góp lỗi");
                break;
        }

        Message msg = MsgHandler.createCountryPeopleDonate(type, value);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }
            // The reply lists bag slots to empty: position, count and an int that is read only to
            // keep the stream aligned.
            byte size = msg.getByte();
            for (int i = 0; i < size; i++) {
                short pos = msg.getShort();
                byte num = msg.getByte();
                msg.getInt();
                player.bag.removeBagItemByPos(pos, num);
            }
            int honor = msg.getInt();
            // Only the low 16 bits are kept; for example, 70000 becomes 70000 - 65536 = 4464.
            honor &= 0xffff;
            player.countryHonor = honor;
            // The player's money types 11 and 13 are replaced with the server's values, in that
            // order.
            player.setMoneyByType(11, msg.getInt());
            player.setMoneyByType(13, msg.getInt());
            // update the country treasury
            if (country != null) {
                switch (type) {
                    case Define.DONATE_TYPE_MONEY3:
                        // Both operands positive but a negative sum means the int wrapped, so the
                        // treasury is held at `Integer.MAX_VALUE`; a result below 0 on the other
                        // branch is raised to 0.
                        if (country.money3 > 0 && value > 0 && (country.money3 + value) < 0) {
                            country.money3 = Integer.MAX_VALUE;
                        } else {
                            country.money3 += value;
                            if (country.money3 < 0) {
                                country.money3 = 0;
                            }
                        }
                        break;
                    case Define.DONATE_TYPE_MONEY1:
                        country.money1 += value;
                        break;
                    case Define.DONATE_TYPE_WOOD:
                        country.wood += value;
                        break;
                    case Define.DONATE_TYPE_STONE:
                        country.stone += value;
                        break;
                    case Define.DONATE_TYPE_IRON:
                        country.iron += value;
                        break;
                }
            }
            UIHandler.alertMessage(Utilities.manageString("Chúc mừng mi quyên góp thành công! Độ cống hiến hiện tại là %U", honor + ""));
            return true;
        }
        return false;
    }

    /**
     * `object` is a five-value exchange row from `getCountryResourseObj`; only element 0 is sent,
     * with the transfer-resource command.
     */
    public static boolean doCountryResourseAction(Country country, int[] object) {
        if (object == null || object.length != 5) {
            return false;
        }
        Message msg = MsgHandler.createCountryBookMsg(Define.COUNTRY_COMMAND_TRANSFER_RESOURCE, object[0]);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                boolean resUpdate = msg.getBoolean();
                if (resUpdate) {
                    fromBytesReflash(country, msg);
                }
                UIHandler.alertMessage("Chúc mừng mi đổi tư nguyên thành công!");
                return true;
            }
        }
        return false;
    }

    /**
     * Filled once by `getLoadDonateData` with five `Define` entries in fixed order: money3,
     * money1, wood, stone, iron. `getCountryDonateText` and `getCountryDonateObj` index them by
     * result code.
     */
    Vector donateText = new Vector();
    Vector donateObj = new Vector();

    /**
     * Groups appended by `getLoadResourseData`: each text entry is a `String[][]` and each object
     * entry an `int[][]` with five values per row.
     */
    Vector resourseText = new Vector();
    Vector resourseObj = new Vector();

    /**
     * The `LOAD_DONATE_LIST` bit keeps the five entries from being appended twice.
     */
    public void getLoadDonateData() {
        if (!isLoad(LOAD_DONATE_LIST)) {
            setLoadStatus(true, LOAD_DONATE_LIST);
            donateText.addElement(Define.DONATE_MONEY3);
            donateText.addElement(Define.DONATE_MONEY1);
            donateText.addElement(Define.DONATE_WOOD);
            donateText.addElement(Define.DONATE_STONE);
            donateText.addElement(Define.DONATE_IRON);
            donateObj.addElement(Define.DONATE_MONEY3_VALUE);
            donateObj.addElement(Define.DONATE_MONEY1_VALUE);
            donateObj.addElement(Define.DONATE_WOOD_VALUE);
            donateObj.addElement(Define.DONATE_STONE_VALUE);
            donateObj.addElement(Define.DONATE_IRON_VALUE);
        }
    }

    /**
     * Reads three groups, each with a byte row count and five shorts per row. Each row's two text
     * columns come from pairs (1, 2) and (3, 4). Groups are appended, not replaced, and the list
     * is not guarded by a load bit.
     */
    public void getLoadResourseData() {
        Message msg = MsgHandler.createCountryExchargeData();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                int size;
                for (int j = 0; j < 3; j++) {
                    size = msg.getByte();
                    String[][] text = new String[size][2];
                    int[][] obj = new int[size][5];
                    for (int i = 0; i < size; i++) {
                        for (int j1 = 0; j1 < 5; j1++) {
                            obj[i][j1] = msg.getShort();
                        }
                        text[i][0] = Define.getResourseText(obj[i][1], obj[i][2]);
                        text[i][1] = Define.getResourseText(obj[i][3], obj[i][4]);
                    }
                    resourseText.addElement(text);
                    resourseObj.addElement(obj);
                }
            }
        }
    }

    /**
     * The result code minus 10301 gives the entry; for example, 10302 selects the second (money1).
     * Codes outside the list give null.
     */
    public String[][] getCountryDonateText(int result) {
        int index = result - 10301;
        return !Tool.isArrayIndexOutOfBounds(index, donateText) ?
                (String[][]) donateText.elementAt(index) : null;
    }

    public int[][] getCountryDonateObj(int result) {
        int index = result - 10301;
        return !Tool.isArrayIndexOutOfBounds(index, donateObj) ?
                (int[][]) donateObj.elementAt(index) : null;
    }

    /**
     * The result code minus 10303 gives the group; for example, 10303 selects the first group
     * read. Codes outside the list give null.
     */
    public String[][] getCountryResourseText(int result) {
        int index = result - 10303;
        return !Tool.isArrayIndexOutOfBounds(index, resourseText) ?
                (String[][]) resourseText.elementAt(index) : null;
    }

    public int[][] getCountryResourseObj(int result) {
        int index = result - 10303;
        return !Tool.isArrayIndexOutOfBounds(index, resourseObj) ?
                (int[][]) resourseObj.elementAt(index) : null;
    }

    /**
     * Percentage of `prosperityMax` granted by the prosperity command: 90 at scale 0 and 60 at
     * scale 3, dropping 10 per scale down to a floor of 10 from scale 8 on.
     */
    public static int getProScale(int s) {
        int out = 90 - s * 10;
        if (out <= 10) {
            out = 10;
        }
        return out;
    }

    /**
     * Population granted by the population command: 300 plus 50 per step, so 0 gives 300 and 2
     * gives 400.
     */
    public static int getPopScale(int s) {
        return 300 + s * 50;
    }

    /**
     * Free land granted by the land command, with the same formula as `getPopScale`; scale 1 gives
     * 350.
     */
    public static int getLandScale(int s) {
        return 300 + s * 50;
    }

    /**
     * The defender's answer to the war money, stored in `fightType` and shown by `getWarTypeText`.
     */
    public static final byte WAR_TYPE_BUILD = 2;
    public static final byte WAR_TYPE_MONEY = 1;
    public static final byte WAR_TYPE_UNDECIDED = 0;

    /**
     * Answer types sent by `doWarDeclareAsk`.
     */
    public static final byte WAR_DECLARE_ASK_AGREE = 1;
    public static final byte WAR_DECLARE_ASK_REFUSE = 2;

    public short warCount; // total number of country wars
    public byte warWinRate; // country war win rate

    /**
     * Values stored in `status` by the union and war parsers. They share the field with the
     * `STATUS_*` values.
     */
    public static final byte UNION_STATUS_NORMAL = 0;
    public static final byte UNION_STATUS_PROTECT = 1;
    public static final byte UNION_STATUS_WAR = 2;
    public static final byte UNION_STATUS_TEST = 3;
    public static final byte UNION_STATUS_APPLY = 4;

    /**
     * Decides which side's name is printed first in `getWarFightInfo`.
     */
    public boolean isAttack; // true: attacker, false: defender

    /**
     * Filled by `doGetWarList`: type 1 goes into `myWarList` and type 2 into `warList`.
     */
    public Vector warList;
    public Vector myWarList;
    /**
     * Built by `doGetBuildList`; each entry may carry its next-level data in `nextWarBuild`.
     */
    public WarBuild[] buildList;

    /**
     * Camp data filled by `doGetCampInfo`.
     */
    public int militaryStrength;
    public int soldierNum;
    public int soldierMax;
    public int helpNum;
    public int helpMax;
    public int campLevel;

    /**
     * Union and ranking lists, each replaced by the request that fills it.
     */
    public Vector unionList;
    public Vector topCountryList;
    public Vector topWarPlayerList;
    public Vector topCountryPlayerList;
    public Vector myUnionList;

    public String getUnionName() {
        return Tool.isNullText(unionName) ? "Không" : unionName;
    }

    public String getFightCountry() {
        return Tool.isNullText(fightCountry) ? "Không" : fightCountry;
    }

    /**
     * Remaining milliseconds are shown as minutes rounded up; for example, 90500 ms is 1 minute
     * with remainder, so it shows 2. Once the time has passed, the text says war is on when an
     * opponent is set, otherwise "none".
     */
    public String getFightTime() {
        long currTime = fightTime - System.currentTimeMillis();
        String timeStr = "";
        if (currTime <= 0) {
            timeStr = (fightCountry != null) ? "Đang khai chiến"
                    : "Không";
        } else {
            int min = (int) (currTime / (60 * 1000));
            if (currTime % (60 * 1000) > 0) {
                min += 1;
            }
            timeStr = Utilities.manageString("Dư %U",
                    Utilities.getTimeStrByMin(min, true));
        }
        return timeStr;
    }

    /**
     * Creates a new `Country` from the camp reply. The union name and member count follow only
     * when the union id is above 0. The opponent block follows only when the fight id is not -1,
     * and its remaining time becomes an absolute `fightTime`.
     */
    public static Country doGetCampInfo() {
        Message msg = MsgHandler.createCampInfo();
        Country country = null;
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return country;
            }
            int id = msg.getInt();
            country = new Country(id);
            country.name = msg.getString();
            country.kingId = msg.getInt();
            country.kingName = msg.getString();
            country.campLevel = msg.getByte();
            country.leagueid = msg.getLong();
            if (country.leagueid > 0) {
                country.unionName = msg.getString();
                country.unionNum = msg.getByte();
            }
            country.armyStrength = msg.getInt();
            country.militaryStrength = msg.getInt();
            country.soldierNum = msg.getShort();
            country.soldierMax = msg.getShort();
            country.helpNum = msg.getShort();
            country.helpMax = msg.getShort();
            country.warCount = msg.getShort();
            country.warWinRate = msg.getByte();

            country.fightID = msg.getInt();
            if (country.fightID != -1) {
                country.fightCountry = msg.getString();
                country.fightTime = msg.getLong() + System.currentTimeMillis();
                country.fightMoney1 = msg.getInt();
                country.fightMoney3 = msg.getInt();
            }
            country.money1 = msg.getInt();
            country.money2 = msg.getInt();
            country.money3 = msg.getInt();
            country.wood = msg.getInt();
            country.stone = msg.getInt();
            country.iron = msg.getInt();
            country.bookNum = msg.getShort();
        }
        return country;
    }

    /**
     * Marks the soldier list as loaded, then lets the army UI load it; later calls return at once
     * until the bit is cleared.
     */
    public static void doLoadSoldierList(Country country, UIHandler ui) {
        if (country == null || country.isLoad(WAR_LOAD_SOLDIER_LIST)) {
            return;
        }
        country.setLoadStatus(true, WAR_LOAD_SOLDIER_LIST);
        UIHandler.updateCountryArmyUI(ui, country, true);
    }

    /**
     * Uses `soldierType` and `soldierRank` as filters. Returns `{Vector soldiers, Integer total}`,
     * with a short total and a byte row count. Online soldiers get status bit 1; offline ones
     * carry a time.
     */
    public static Object[] doGetSoldierList(Country country, int pageSize, int pageNum) {
        if (country == null) {
            return null;
        }
        Message msg = MsgHandler.createSoldierList(country.soldierType, country.soldierRank, pageSize, pageNum);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return null;
            }
            int expectCount = msg.getShort();
            byte size = msg.getByte();
            country.soldierList = new Vector();
            for (int i = 0; i < size; i++) {
                ListPlayer player = new ListPlayer();
                player.setId(msg.getInt());
                player.setName(msg.getString());
                player.setLevel(msg.getByte());
                player.setJob(msg.getByte());
                player.setSex(msg.getByte());
                player.setCountryRank(msg.getByte());
                String name = msg.getString();
                player.setCountryName(name);
                boolean isOnline = msg.getBoolean();
                if (isOnline) {
                    player.setStatusBit(1);
                } else {
                    player.times = msg.getInt();
                }
                country.soldierList.addElement(player);
            }
            return new Object[]{country.soldierList, new Integer(expectCount)};
        }
        return null;
    }

    /**
     * Handles one application of the current `soldierType`. On success the model gets bit 64 and
     * UI action 132 is raised.
     */
    public static void doSoldierDealApply(Country country, Model model, boolean result, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        if (model == null) {
            return;
        }
        Message msg = MsgHandler.createSoldierDealApply(model.getId(), result, country.soldierType);
        if (MsgHandler.waitForRequest(msg)) {
            model.setTabStatus(true, 64);
            if (ui != null) {
                ui.notifyLayerAction(132);
            }
            String res = GameText.getText(66);
            if (result) {
                res = "Đồng ý";
            }
            UIHandler.alertMessage(Utilities.manageString("Thành công yêu cầu %U!",
                    res + model.getName()));
        }
    }

    /**
     * Sends -1 as the player id to handle every pending application, then raises UI action 133.
     */
    public static void doSoldierDealApply(Country country, boolean result, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        Message msg = MsgHandler.createSoldierDealApply(-1, result, country.soldierType);
        if (MsgHandler.waitForRequest(msg)) {
            if (ui != null) {
                ui.notifyLayerAction(133);
            }
            String res = GameText.getText(66);
            if (result) {
                res = "Đồng ý";
            }
            UIHandler.alertMessage(Utilities.manageString("Tất cả thành công %U yêu cầu!", res));
        }
    }

    /**
     * After confirmation, removes the player from the army; the model gets bit 64 and UI action
     * 132 refreshes the list.
     */
    public static void doSoldierDelete(Model model, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        if (model == null) {
            return;
        }
        String title = "Kích khỏi quân đội";
        String info = Utilities.manageString("Mi đồng ý kích người chơi %U khỏi quân đội không？",
                PowerString.makeColorString("【" + model.getName() + "】", 0x00ff00));
        int res = UIHandler.waitForTwiceSureUI(title, info, 3);
        if (res == UIHandler.SURE_NO) {
            return;
        }
        Message msg = MsgHandler.createDeleteSoldier(model.getId());
        if (MsgHandler.waitForRequest(msg)) {
            model.setTabStatus(true, 64);
            if (ui != null) {
                ui.notifyLayerAction(132);
            }
            UIHandler.alertMessage("Thành công kích người chơi khỏi quân đội!");
        }
    }

    /**
     * Sends the player's own soldier application without a safe-lock check.
     */
    public static void doSoldierApply() {
        Message msg = MsgHandler.createSoldierApply();
        if (MsgHandler.waitForRequest(msg)) {
            UIHandler.alertMessage("Thành công xin làm lính, hãy đợi xử lí kết quả!");
        }
    }

    /**
     * These flags share loadFlags with the LOAD_* bits above. They sit high enough not to collide
     * with them.
     */
    public static final int WAR_LOAD_BUILD_LIST = 0x100000;
    public static final int WAR_LOAD_SOLDIER_LIST = 0x200000;
    public static final int WAR_IS_APPLY_UNION = 0x400000;
    public static final int WAR_IS_UNION_OWNER = 0x800000;

    /**
     * The bit is set before the request, so a failed request is not repeated until it is cleared.
     * Each building may be followed by its next-level data, flagged by a boolean.
     */
    public static void doGetBuildList(Country country) {
        if (country == null || country.isLoad(WAR_LOAD_BUILD_LIST)) {
            return;
        }
        country.setLoadStatus(true, WAR_LOAD_BUILD_LIST);
        Message msg = MsgHandler.createWarBuildList();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            byte size = msg.getByte();
            country.buildList = new WarBuild[size];
            for (int i = 0; i < size; i++) {
                WarBuild build = WarBuild.fromBytes(msg, false);
                country.buildList[i] = build;
                boolean isNext = msg.getBoolean();
                if (isNext) {
                    build.nextWarBuild = WarBuild.fromBytes(msg, true);
                }
            }
        }
    }

    /**
     * After the server accepts, the upgrade cost is deducted from the country and the level raised
     * locally, in that order, before the new next-level data is read.
     */
    public static void doBuildUpdateLevel(Country country, WarBuild build, UIHandler ui) {
        if (country == null || build == null) {
            return;
        }
        Message msg = MsgHandler.createWarBuildLevel(build.buildPos);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }

            build.exeDeductUpdateLevel(country);
            build.doUpdateLevel();

            boolean isNext = msg.getBoolean();
            if (isNext) {
                build.nextWarBuild = WarBuild.fromBytes(msg, true);
            }

            if (ui != null) {
                ui.notifyLayerAction(131);
            }
            UIHandler.alertMessage(Utilities.manageString("%U thăng cấp thành công!",
                    build.buildName));
        }
    }

    /**
     * Returns `{Vector countries, Integer total}`, or null on a negative total. The required army
     * strength and book count come once, before the rows, and are copied into every row so the
     * confirmation can show them.
     */
    public static Object[] doWarDeclareList(Country country, int pageSize, int pageLine) {
        Object[] infoObjArray = null;
        if (country == null) {
            return infoObjArray;
        }
        Message msg = MsgHandler.createWarDeclareList(country.searchBuildingID, (short) pageSize, pageLine);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return infoObjArray;
            }
            int expectCount = msg.getInt();
            if (expectCount < 0) {
                UIHandler.errorMessage(msg.getString());
                return infoObjArray;
            }
            byte size = msg.getByte();
            int armyStrength = msg.getInt();
            byte bookNum = msg.getByte();
            Vector countryList = new Vector();
            for (int i = 0; i < size; i++) {
                Country c = new Country(-1);
                c.id = msg.getInt();
                c.name = msg.getString();
                if (country.searchBuildingID <= 0) {
                    c.scale = msg.getByte();
                } else {
                    c.searchBuildingLevel = msg.getByte();
                }
                c.armyStrength = armyStrength;
                c.bookNum = bookNum;
                countryList.addElement(c);
            }
            country.countryList = countryList;
            infoObjArray = new Object[]{countryList, new Integer(expectCount)};
        }
        return infoObjArray;
    }

    /**
     * Same as `doWarDeclareList`, but the shared values come before the row count and include
     * `costmoney`, and the reply ends with the text stored in `createwarinfo`.
     */
    public static Object[] doCommandCreateWarDeclareList(Country country, int pageSize, int pageLine) {
        Object[] infoObjArray = null;
        if (country == null) {
            return infoObjArray;
        }
        Message msg = MsgHandler.createCommandCreateWarDeclareList(country.searchBuildingID, (short) pageSize, pageLine);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return infoObjArray;
            }
            int expectCount = msg.getInt();
            if (expectCount < 0) {
                UIHandler.errorMessage(msg.getString());
                return infoObjArray;
            }
            int armyStrength = msg.getInt();
            byte bookNum = msg.getByte();
            int costmoney = msg.getInt();
            byte size = msg.getByte();
            Vector countryList = new Vector();
            for (int i = 0; i < size; i++) {
                Country c = new Country(-1);
                c.id = msg.getInt();
                c.name = msg.getString();
                if (country.searchBuildingID <= 0) {
                    c.scale = msg.getByte();
                } else {
                    c.searchBuildingLevel = msg.getByte();
                }
                c.armyStrength = armyStrength;
                c.bookNum = bookNum;
                c.costmoney = costmoney;
                countryList.addElement(c);
            }
            country.countryList = countryList;
            country.createwarinfo = msg.getString();

            infoObjArray = new Object[]{countryList, new Integer(expectCount)};
        }
        return infoObjArray;
    }

    /**
     * A drill (`isTest`) skips the money form and sends 0 for both amounts. A real declaration
     * rejects negative amounts before sending.
     */
    public static boolean doWarDeclare(Country country, boolean isTest) {
        if (country == null) {
            return false;
        }
        String strwar = "Chính thức tuyên chiến";
        if (isTest) {
            strwar = "Diễn tập quốc chiến";
        }
        String info = Utilities.manageString("Cần tiêu hao /cFFFF00điểm quân lực %U/p\n Cần tiêu hao/cFFFF00Chỉ Lệnh Thư %U/p\nMi đồng ý gửi quốc gia/cFFFF00[%U]/p %U không？",
                new String[]{country.armyStrength + "",
                    country.bookNum + "",
                    country.name,
                    strwar
                });
        int res = UIHandler.waitForTwiceSureUI("Quốc gia tuyên chiến",
                info,
                3);
        if (res == UIHandler.SURE_NO) {
            return false;
        }
        int money1 = 0;
        int money3 = 0;
        if (!isTest) {
            GameForm form = GameForm.createWarDeclare();
            Message msg = GameForm.waitForGameForm(form);
            if (msg == null) {
                return false;
            }
            money1 = msg.getInt();
            money3 = msg.getInt();
            if (money1 < 0 || money3 < 0) {
                UIHandler.alertMessage("Tiền quốc chiến không nhỏ hơn 0");
                return false;
            }
        }
        Message msg = MsgHandler.createWarDeclare(country.id,
                money1,
                money3,
                isTest);
        if (MsgHandler.waitForRequest(msg)) {
            String desc = isTest ? "Tuyên chiến diễn tập thành công"
                    : "Tuyên chiến chính thức thành công";
            UIHandler.alertMessage(desc);
            return true;
        }
        return false;
    }

    /**
     * After the server accepts, it updates the country held by the UI of type 79, mode 0. If that
     * UI or its country is gone, it returns false even though the request succeeded.
     */
    public boolean doCommandCreateWarDeclare(Country country) {
        if (country == null) {
            return false;
        }
        String info = Utilities.manageString(
                "Cần tiêu hao:/cFFFF00 Điểm quân lực%U/p\n Cần tiêu hao:/cFFFF00Vàng quốc khố%U/p\n Cần tiêu hao:/cFFFF00 Thư chỉ lệnh%U/p\n Bạn sẽ chọn/cFFFF00【%U】/p？",
                new String[]{country.armyStrength + "",
                    country.costmoney + "",
                    country.bookNum + "",
                    country.name
                });
        int res = UIHandler.waitForTwiceSureUI("Quốc gia tuyên chiến",
                info,
                3);
        if (res == UIHandler.SURE_NO) {
            return false;
        }
        GameForm form = GameForm.createWarDeclare();
        Message msg = GameForm.waitForGameForm(form);
        if (msg == null) {
            return false;
        }
        int money1 = msg.getInt();
        int money3 = msg.getInt();
        if (money1 < 0 || money3 < 0) {
            UIHandler.alertMessage("Tiền quốc chiến không nhỏ hơn 0");
            return false;
        }

        msg = MsgHandler.createCountryCreateWarCommand(country.id,
                money1,
                money3,
                false);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }
            boolean isUpdate = msg.getBoolean();
            UIHandler ui = UIHandler.getUIByType(79, 0);
            if (ui == null) {
                return false;
            }
            UIObject obj = ui.getUIObject();
            if (obj == null) {
                return false;
            }
            Country temc = obj.getCountry();
            if (temc == null) {
                return false;
            }
            if (isUpdate) {
                fromBytesReflash(temc, msg);
            }

            obj.setCountry(temc);
            // Rows are 0-based, so COUNTRY_COMMAND_CREATE_WAR (command 10, the last entry of
            // getComandList) uses row 9.
            int commandIndex = Define.COUNTRY_COMMAND_CREATE_WAR - 1;
            if (temc.commandCoolList[commandIndex][1] != null) {
                temc.commandCoolList[commandIndex][0] = new Boolean(true);
                temc.commandCoolList[commandIndex][1] = new Integer(
                        ((Integer) temc.commandCoolList[commandIndex][1]).intValue() - 1);
            }
            UIHandler.updateCountryInfoUI(ui, temc, true);
            UIHandler.alertMessage("Tuyên chiến chính thức thành công");
            return true;
        }
        return false;
    }

    /**
     * Reads the declaring country, its level (sent zero-based, shown +1), the war money and the
     * drill flag, then opens a choice window. The menu events are -1 and 30100 to 30102. The
     * declaring country id is stored in the window's `intValue1` for the chosen action.
     */
    public static void doGetWarDeclareInfo() {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        Message msg = MsgHandler.createWarAnswerInfo();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            int countryID = msg.getInt();
            String countryName = msg.getString();
            int countryLevel = msg.getByte() + 1;
            int money1 = msg.getInt();
            int money3 = msg.getInt();
            boolean isTest = msg.getBoolean();
            String info = "";
            if (isTest) {
                info += Utilities.manageString(
                        "%U (Cấp %U) mời quốc gia mi vào diễn tập quốc chiến.\nDiễn tập quốc chiến chỉ dùng để diễn luyện, không tốn tài nguyên và kiến trúc.",
                        new String[]{countryName, countryLevel + ""});
            } else {
                info += Utilities.manageString("%U (Cấp %U) tuyên chiến với mi: \nTiền quốc chiến: /cFFFF00%U/p  /cc45712%U/p\nMi có thể chọn chi tiền quốc chiến bằng địch, quốc chiến thắng có thể nhận về toàn bộ tiền quốc chiến.\n Nếu mi từ chối chi, sau khi quốc chiến thắng lợi có thể nhận được tiền quốc chiến của đối phương, tiền chiến tranh trừ vào quốc khố.\n Nhưng nếu quốc chiến thất bại, quốc gia mi sẽ bị trừng phạt: \n 1. Kiến trúc bất kì bị giáng 1 cấp \n 2. Nhận cảnh cáo của đối thủ , kéo dài 8 tiếng \n 3. Quân lực giảm 50%, độ phồn vinh giảm 30% mức tối đa của cấp hiện tại\n 4. Mất 15% tiền và vật liệu quốc khố",
                        new String[]{countryName, countryLevel + "", "KNB" + money1, "Bạc" + money3});
            }
            Vector menuList = new Vector();
            Vector eventList = new Vector();
            Tool.addChoiceMenu(menuList, GameText.getText(4),
                    eventList, -1);
            Tool.addChoiceMenu(menuList, GameText.getText(10),
                    eventList, 30100);
            Tool.addChoiceMenu(menuList,
                    isTest ? "Đồng ý lời mời" : "Đồng ý chi tiền",
                    eventList, 30101);
            Tool.addChoiceMenu(menuList,
                    isTest ? "Từ chối lời mời" : "Từ chối chi tiền",
                    eventList, 30102);
            UIHandler areaUI = UIHandler.createAreaMessageWin(info,
                    Tool.getStringArrayByVector(menuList),
                    eventList,
                    UIAction.getUIActionInstance(),
                    (byte) 20,
                    null);
            UIObject.getUIObj(areaUI).intValue1 = countryID;
        }
    }

    /**
     * Sends the answer; the success text is shown only for the two `WAR_DECLARE_ASK_*` values.
     */
    public static void doWarDeclareAsk(int type) {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        Message msg = MsgHandler.createWarDeclareAsk(type);
        if (MsgHandler.waitForRequest(msg)) {
            if (type == Country.WAR_DECLARE_ASK_AGREE) {
                UIHandler.alertMessage("Thành công đồng ý chi tiền quốc chiến");
            } else if (type == Country.WAR_DECLARE_ASK_REFUSE) {
                UIHandler.alertMessage("Thành công từ chối chi tiền quốc chiến");
            }
        }
    }

    /**
     * `createTime` is reused here to carry the remaining minutes for choosing a penalty, shown
     * through `getTimeStrByMin`. The buildings arrive as `byte[]{id, level}` pairs and the
     * warnings as id/text rows. Both feed the form of `doWinActionDo` through the window's
     * country.
     */
    public static void doWinActionInfo() {
        if (!SafeLock.doSafeLockVerify()) {
            return;
        }
        Message msg = MsgHandler.createWinActionInfo();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            int id = msg.getInt();
            Country country = new Country(id);
            country.name = msg.getString();
            country.createTime = msg.getInt();

            byte bycount = msg.getByte();
            for (int i = 0; i < bycount; i++) {
                byte buildID = msg.getByte();
                byte buildLevel = msg.getByte();
                country.buildingList.addElement(new byte[]{buildID, buildLevel});
            }

            country.warnInfoList = new Vector();
            bycount = msg.getByte();
            for (int i = 0; i < bycount; i++) {
                byte warID = msg.getByte();
                String desc = msg.getString();
                country.warnInfoList.addElement(new Object[]{new Byte(warID), desc});
            }

            Vector menuList = new Vector();
            Vector eventList = new Vector();
            Tool.addChoiceMenu(menuList, GameText.getText(4),
                    eventList, -1);
            Tool.addChoiceMenu(menuList, "Thực hiện trừng phạt",
                    eventList, 30106);
            String desc = Utilities.manageString("Mi có thể trừng phạt [%U] : \n1.Giảm 1 cấp kiến trúc của đối phương\n2.Gửi cảnh cáo tới mọi người dân của đối phương, thông tin bảo lưu 48 tiếng \n3.Giảm 50% quân lực của địch, giảm 30% độ phồn vinh tối đa của đối phương \n4.Đoạt 15% tiền và vật liệu quốc khố\nTrong 2h sau khi quốc chiến kết thúc hãy chọn lựa trừng phạt, nếu không sẽ coi là hủy bỏ.\n(Thời gian có hiệu lực còn lại %U)",
                    new String[]{country.name,
                        Utilities.getTimeStrByMin((int) country.createTime, true)});
            UIHandler areaUI = UIHandler.createAreaMessageWin(desc,
                    Tool.getStringArrayByVector(menuList),
                    eventList,
                    UIAction.getUIActionInstance(),
                    (byte) 22,
                    null);
            UIObject.getUIObj(areaUI).setCountry(country);
        }
    }

    /**
     * Turns the two indexes from the form into a building id and a warning id. An index outside
     * its list leaves that id at 0 in the request.
     */
    public static void doWinActionDo(Country country) {
        if (country == null) {
            return;
        }
        int buildID = 0;
        int warID = 0;
        GameForm form = GameForm.createWinActionDo(country);
        Message msg = GameForm.waitForGameForm(form);
        if (msg == null) {
            return;
        }
        int bIndex = msg.getInt();
        int rIndex = msg.getInt();
        if (!Tool.isArrayIndexOutOfBounds(bIndex, country.buildingList)) {
            byte[] build = (byte[]) country.buildingList.elementAt(bIndex);
            buildID = build[0];
        }
        if (!Tool.isArrayIndexOutOfBounds(rIndex, country.warnInfoList)) {
            Object[] temp = (Object[]) country.warnInfoList.elementAt(rIndex);
            warID = ((Byte) temp[0]).byteValue();
        }
        msg = MsgHandler.createWinActionDo(country.id, buildID, warID);
        if (MsgHandler.waitForRequest(msg)) {
            UIHandler.alertMessage("Thực hiện trừng phạt thành công!");
        }
    }

    /**
     * Reads `status` as a union status. NORMAL, PROTECT and APPLY each set a fixed text. TEST and
     * WAR build the form line, the attacker versus defender names ordered by `isAttack`, and the
     * time, and only a real war adds the deposit and the defender's answer.
     */
    public String getWarFightInfo() {
        String warInfo = "";
        switch (status) {
            case UNION_STATUS_NORMAL:
                warInfo = "Và không tham gia quốc chiến nào ";
                break;
            case UNION_STATUS_PROTECT:
                warInfo = "Trong quốc chiến bị đánh bại, ở vào trạng thái hệ thống bảo vệ, tạm không bị tấn công.";
                break;
            case UNION_STATUS_TEST:
            case UNION_STATUS_WAR: {
                if (status == UNION_STATUS_WAR) {
                    warInfo += "Hình thức quốc chiến: Chính thức\n";
                } else if (status == UNION_STATUS_TEST) {
                    warInfo += " Hình thức quốc chiến: Diễn tập\n";
                }
                if (isAttack) {
                    warInfo += Utilities.manageString("%U(Công)\nvs\n%U(Thủ)\n",
                            new String[]{name, fightCountry});
                } else {
                    warInfo += Utilities.manageString("%U(Công)\nvs\n%U(Thủ)\n",
                            new String[]{fightCountry, name});
                }
                warInfo += Utilities.manageString("Thời gian: %U\n",
                        countryFightTime);
                if (status == UNION_STATUS_WAR) {
                    warInfo += Utilities.manageString("Tiền đặt cọc: /cFFFF00%U/p  /cc45712%U/p\nBên thủ ứng đáp: %U",
                            new String[]{"KNB" + fightMoney1,
                                "Bạc" + fightMoney3,
                                Country.getWarTypeText(fightType)
                            });
                }
                break;
            }
            case UNION_STATUS_APPLY:
                warInfo = "Quốc gia này trong trạng thái đang yêu cầu ";
                break;
            default:
                break;
        }
        return warInfo;
    }

    /**
     * Unknown values fall back to text 70.
     */
    public static final String getWarTypeText(int fightType) {
        String text = "";
        switch (fightType) {
            case WAR_TYPE_UNDECIDED:
                text = "Chưa quyết định chi";
                break;
            case WAR_TYPE_MONEY:
                text = "Đồng ý chi trả";
                break;
            case WAR_TYPE_BUILD:
                text = "Từ chối chi trả";
                break;
            default:
                text = GameText.getText(70);
                break;
        }
        return text;
    }

    /**
     * `UNION_STATUS_APPLY` has no case here, so it also gets the fallback text 70.
     */
    public static final String getUnionStatusText(int status) {
        String text = "";
        switch (status) {
            case UNION_STATUS_NORMAL:
                text = "Bình thường";
                break;
            case UNION_STATUS_PROTECT:
                text = "Bảo vệ";
                break;
            case UNION_STATUS_WAR:
                text = "Quốc chiến";
                break;
            case UNION_STATUS_TEST:
                text = "Diễn tập";
                break;
            default:
                text = GameText.getText(70);
                break;
        }
        return text;
    }

    /**
     * The focused widget of window 14001 picks the ranking: 14002 players, 14003 country players,
     * 14004 countries. Any other widget gives null.
     */
    public static Object[] doUIGetWarTopList(UIHandler ui, Country country, int pageSize, int line) {
        if (ui == null) {
            return null;
        }
        GWindow win = ui.getGWindowByEventType(14001);
        if (win == null) {
            return null;
        }
        GWidget widget = win.focusWidget;
        if (widget == null) {
            return null;
        }
        Object[] infoObjArray = null;
        switch (widget.getEventType()) {
            case 14002:
                infoObjArray = doGetWarTopPlayer(country, pageSize, line);
                break;
            case 14003:
                infoObjArray = doGetWarTopCountryPlayer(country, pageSize, line);
                break;
            case 14004:
                infoObjArray = doGetWarTopCountry(country, pageSize, line);
                break;
        }
        return infoObjArray;
    }

    /**
     * Kill and death counts arrive as shorts (kill first) but are shown as "deaths / kills".
     */
    public static Object[] doGetWarTopPlayer(Country country, int pageSize, int line) {
        if (country == null) {
            return null;
        }
        Message msg = MsgHandler.createWarTopPlayer(pageSize, line);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return null;
            }
            country.topWarPlayerList = new Vector();
            int expectCount = msg.getInt();
            if (expectCount >= 0) {
                byte size = msg.getByte();
                for (int i = 0; i < size; i++) {
                    ListPlayer listPlayer = new ListPlayer();
                    listPlayer.setId(msg.getInt());
                    listPlayer.setName(msg.getString());
                    listPlayer.setLevel(msg.getByte());
                    listPlayer.setJob(msg.getByte());
                    short kill = msg.getShort();
                    short die = msg.getShort();
                    listPlayer.killInfo = die + " / " + kill;
                    country.topWarPlayerList.addElement(listPlayer);
                }
                return new Object[]{country.topWarPlayerList, new Integer(expectCount)};
            } else {
                UIHandler.errorMessage(msg.getString());
            }
        }
        return null;
    }

    /**
     * Same as `doGetWarTopPlayer`, except the counts arrive as ints.
     */
    public static Object[] doGetWarTopCountryPlayer(Country country, int pageSize, int line) {
        if (country == null) {
            return null;
        }
        Message msg = MsgHandler.createWarTopCountryPlayer(pageSize, line);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return null;
            }
            country.topCountryPlayerList = new Vector();
            int expectCount = msg.getInt();
            if (expectCount >= 0) {
                byte size = msg.getByte();
                for (int i = 0; i < size; i++) {
                    ListPlayer listPlayer = new ListPlayer();
                    listPlayer.setId(msg.getInt());
                    listPlayer.setName(msg.getString());
                    listPlayer.setLevel(msg.getByte());
                    listPlayer.setJob(msg.getByte());
                    int kill = msg.getInt();
                    int die = msg.getInt();
                    listPlayer.killInfo = die + " / " + kill;
                    country.topCountryPlayerList.addElement(listPlayer);
                }
                return new Object[]{country.topCountryPlayerList, new Integer(expectCount)};
            } else {
                UIHandler.errorMessage(msg.getString());
            }
        }
        return null;
    }

    /**
     * Each row becomes a `Country` whose `warInfo` reads "wins / total".
     */
    public static Object[] doGetWarTopCountry(Country country, int pageSize, int line) {
        if (country == null) {
            return null;
        }
        Message msg = MsgHandler.createWarTopCountry(pageSize, line);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return null;
            }
            country.topCountryList = new Vector();
            int expectCount = msg.getInt();
            if (expectCount >= 0) {
                byte size = msg.getByte();
                for (int i = 0; i < size; i++) {
                    int id = msg.getInt();
                    Country temp = new Country(id);
                    temp.name = msg.getString();
                    temp.scale = msg.getByte();
                    short win = msg.getShort();
                    short count = msg.getShort();
                    temp.warInfo = win + " / " + count;
                    country.topCountryList.addElement(temp);
                }
                return new Object[]{country.topCountryList, new Integer(expectCount)};
            } else {
                UIHandler.errorMessage(msg.getString());
            }
        }
        return null;
    }

    /**
     * Prefixes the name with the member count of `myUnionList` in brackets, or 0 when the list is
     * null.
     */
    public String getUnionInfo2() {
        int num = 0;
        if (myUnionList != null) {
            num = myUnionList.size();
        }
        return "【" + num + "】" + name;
    }

    /**
     * The name followed by the displayed level (`scale + 1`).
     */
    public String getUnionInfo1() {
        return name + "(" + Utilities.manageString(GameText.getText(177),
                getScale() + "") + ")";
    }

    public String getUnionInfo3() {
        return name + "(" + Utilities.manageString(GameText.getText(177),
                getScale() + "") + getUnionStatus() + ")";
    }

    public boolean isApplyUnion() {
        return isLoad(WAR_IS_APPLY_UNION);
    }

    public boolean isUnionOwner() {
        return isLoad(WAR_IS_UNION_OWNER);
    }

    /**
     * An applicant shows as "applying" even if the owner bit is also set; otherwise owner or ally.
     */
    public String getUnionStatus() {
        return isApplyUnion() ? "Đang yêu cầu" :
                (isUnionOwner() ? "Minh chủ" :
                        "Đồng minh");
    }

    /**
     * Returns the first country in `myUnionList` flagged as owner, or null.
     */
    public Country getUnionOwer() {
        if (myUnionList == null || myUnionList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < myUnionList.size(); i++) {
            Country temp = (Country) myUnionList.elementAt(i);
            if (temp != null && temp.isUnionOwner()) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Ids of 0 or less are ignored without a message.
     */
    public static void doUnionApplyHelp(Country country) {
        if (country == null || country.id <= 0) {
            return;
        }
        Message msg = MsgHandler.createWarUnionApplyHelp(country.id);
        if (MsgHandler.waitForRequest(msg)) {
            UIHandler.alertMessage("Yêu cầu viện quân thành công, hãy đợi đối phương xử lý kết quả!");
        }
    }

    /**
     * After the server accepts, the owner bit moves locally from the old owner to `target`, and UI
     * action 134 refreshes the union list.
     */
    public static void doUnionChange(Country country, Country target, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify() || target == null) {
            return;
        }
        Message msg = MsgHandler.createWarUnionChange(target.id);
        if (MsgHandler.waitForRequest(msg)) {
            if (country != null) {
                Country oldOwner = country.getUnionOwer();
                if (oldOwner != null) {
                    oldOwner.setLoadStatus(false, WAR_IS_UNION_OWNER);
                }
            }
            target.setLoadStatus(true, WAR_IS_UNION_OWNER);
            if (ui != null) {
                ui.notifyLayerAction(134);
            }
            UIHandler.alertMessage("Thành công chuyển thế lực!");
        }
    }

    /**
     * After confirmation and server acceptance, `target` is removed from the local member list by
     * identity.
     */
    public static void doUnionDelMember(Country country, Country target, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify() || target == null) {
            return;
        }
        String info = Utilities.manageString("Mi đồng ý kích [%U] ra khỏi thế lực không?", target.name);
        int res = UIHandler.waitForTwiceSureUI(GameText.getText(57), info, 3);
        if (res == UIHandler.SURE_NO) {
            return;
        }
        Message msg = MsgHandler.createWarUnionDelMember(target.id);
        if (MsgHandler.waitForRequest(msg)) {
            if (country != null && country.myUnionList != null) {
                country.myUnionList.removeElement(target);
            }
            if (ui != null) {
                ui.notifyLayerAction(134);
            }
            UIHandler.alertMessage("Kích khỏi thế lực thành công!");
        }
    }

    /**
     * Accepting clears the apply bit, so `target` stays in `myUnionList` as a member; rejecting
     * removes it from the list.
     */
    public static void doDealApplyUnion(Country country, Country target,
            boolean isPass, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify() || target == null) {
            return;
        }
        Message msg = MsgHandler.createWarUnionDealApply(target.id, isPass);
        if (MsgHandler.waitForRequest(msg)) {
            if (isPass) {
                target.setLoadStatus(false, WAR_IS_APPLY_UNION);
            } else {
                if (country != null && country.myUnionList != null) {
                    country.myUnionList.removeElement(target);
                }
            }
            if (ui != null) {
                ui.notifyLayerAction(134);
            }
            String res = GameText.getText(66);
            if (isPass) {
                res = "Đồng ý";
            }
            UIHandler.alertMessage(Utilities.manageString("Thành công yêu cầu %U!", res));
        }
    }

    /**
     * The costs in the dialog are fixed texts here; the request sends the target's union id
     * narrowed to `int`, and a dialog result of 20 cancels.
     */
    public static void doAddUnion(Country target, Country country) {
        if (!SafeLock.doSafeLockVerify() || target == null || country == null) {
            return;
        }
        country.getScale();
        int cashNum = 100;
        int moneyNum = 500000;
        String info = Utilities.manageString("Yêu cầu quốc gia cấp /cFFFF005 trở lên/p\n tiêu hao /cFFFF00Chỉ Lệnh Thư/p\nTiêu hao /cFFFF00%U/p\nTiêu hao /cFFFF00%U/p\n mi đồng ý yêu cầu vào thế lực không?",
                new String[]{"KNB" + cashNum,
                    "Bạc" + moneyNum
                });
        int res = UIHandler.waitForTwiceSureUI(GameText.getText(57),
                info,
                3);
        if (res == 20) {
            return;
        }
        int unionID = (int) target.leagueid;
        Message msg = MsgHandler.createWarUnionApply(unionID);
        if (MsgHandler.waitForRequest(msg)) {
            UIHandler.alertMessage("Xin vào thế lực thành công, hãy đợi đối phương xử lý!");
        }
    }

    /**
     * On success the local union id becomes -1 and the name is cleared.
     */
    public static void doQuitUnion(Country country, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify() || country == null) {
            return;
        }
        int res = UIHandler.waitForTwiceSureUI(GameText.getText(57),
                "Mi đồng ý ra khỏi thế lực đồng minh không？",
                3);
        if (res == UIHandler.SURE_NO) {
            return;
        }
        Message msg = MsgHandler.createWarUnionQuit();
        if (MsgHandler.waitForRequest(msg)) {
            country.leagueid = -1;
            country.unionName = "";
            if (ui != null) {
                ui.notifyLayerAction(134);
            }
            UIHandler.alertMessage("Ra khỏi thế lực thành công");
        }
    }

    /**
     * An empty name ends the flow. On success, a new member list is created holding the player's
     * own country, flagged as owner with this country's scale.
     */
    public static void doCreateUnion(Country country, UIHandler ui) {
        if (!SafeLock.doSafeLockVerify() || country == null) {
            return;
        }
        GameForm form = GameForm.createUnionCreate();
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String name = msg.getString();
            if (Tool.isNullText(name)) {
                return;
            }
            msg = MsgHandler.createWarUnionCreate(name);
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg == null) {
                    return;
                }
                country.leagueid = msg.getInt();
                country.unionName = name;
                country.myUnionList = new Vector();

                Player player = GameWorld.myPlayer;
                if (player != null) {
                    Country temp = new Country(player.getCountryId());
                    temp.name = player.getCountryName();
                    temp.scale = country.scale;
                    temp.setLoadStatus(true, WAR_IS_UNION_OWNER);
                    country.myUnionList.addElement(temp);
                }
                if (ui != null) {
                    ui.notifyLayerAction(134);
                }
                UIHandler.alertMessage("Tạo thế lực thành công!");
            }
        }
    }

    /**
     * A scale of -1 signals an error, and the server text follows. The first member read is marked
     * as owner. Members at war or in a drill carry fight details. Applicants come last with
     * `UNION_STATUS_APPLY` and the apply bit.
     */
    public static void doGetMyUnion(Country country) {
        if (country == null) {
            return;
        }
        Message msg = MsgHandler.createWarUnionMy();
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            country.scale = msg.getByte();
            if (country.scale == -1) {
                UIHandler.errorMessage(msg.getString());
                return;
            }
            boolean isHasUnion = msg.getBoolean();
            if (isHasUnion) {
                country.leagueid = msg.getInt();
                country.unionName = msg.getString();
                country.myUnionList = new Vector();
                byte unionSize = msg.getByte();
                for (int i = 0; i < unionSize; i++) {
                    Country temp = new Country(msg.getInt());
                    temp.name = msg.getString();
                    temp.scale = msg.getByte();
                    if (i == 0) {
                        temp.setLoadStatus(true, WAR_IS_UNION_OWNER);
                    }
                    temp.status = msg.getByte();
                    if (temp.status == Country.UNION_STATUS_TEST ||
                            temp.status == Country.UNION_STATUS_WAR) {
                        temp.fightCountry = msg.getString();
                        temp.fightID = msg.getInt();
                        temp.countryFightTime = msg.getString();
                        temp.isAttack = msg.getBoolean();
                        temp.fightMoney1 = msg.getInt();
                        temp.fightMoney3 = msg.getInt();
                        temp.fightType = msg.getByte();
                    }
                    country.myUnionList.addElement(temp);
                }
                byte applySize = msg.getByte();
                for (int i = 0; i < applySize; i++) {
                    Country temp = new Country(msg.getInt());
                    temp.name = msg.getString();
                    temp.scale = msg.getByte();
                    temp.status = Country.UNION_STATUS_APPLY;
                    temp.setLoadStatus(true, WAR_IS_APPLY_UNION);
                    country.myUnionList.addElement(temp);
                }
            }
        }
    }

    /**
     * The focused widget of window 14101 picks the list: 14103 war list type 1, 14104 type 2,
     * 14105 union list.
     */
    public static Object[] doUIGetUnionList(UIHandler ui, Country country, int pageSize, int line) {
        if (ui == null) {
            return null;
        }
        GWindow win = ui.getGWindowByEventType(14101);
        if (win == null || win.focusWidget == null) {
            return null;
        }
        Object[] infoObj = null;
        switch (win.focusWidget.getEventType()) {
            case 14103:
                infoObj = doGetWarList(country, 1, pageSize, line);
                break;
            case 14104:
                infoObj = doGetWarList(country, 2, pageSize, line);
                break;
            case 14105:
                infoObj = doGetUnionList(country, pageSize, line);
                break;
        }
        return infoObj;
    }

    /**
     * Each row is a `Country` holding the union id, the union name and its member countries in
     * `myUnionList`.
     */
    public static Object[] doGetUnionList(Country country, int pageSize, int line) {
        if (country == null) {
            return null;
        }
        Message msg = MsgHandler.createWarUnionList(pageSize, line);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return null;
            }
            int expectCount = msg.getInt();
            if (expectCount >= 0) {
                country.scale = msg.getByte();
                byte size = msg.getByte();
                country.unionList = new Vector();
                for (int i = 0; i < size; i++) {
                    Country temp = new Country(-1);
                    temp.leagueid = msg.getInt();
                    temp.name = msg.getString();
                    temp.myUnionList = new Vector();
                    int ownerSize = msg.getByte();
                    for (int j = 0; j < ownerSize; j++) {
                        Country cc = new Country(msg.getInt());
                        cc.name = msg.getString();
                        cc.scale = msg.getByte();
                        temp.myUnionList.addElement(cc);
                    }
                    country.unionList.addElement(temp);
                }
                return new Object[]{country.unionList, new Integer(expectCount)};
            } else {
                UIHandler.errorMessage(msg.getString());
            }
        }
        return null;
    }

    /**
     * Each row becomes a `Country` with both sides, the time, the money and the answer type. The
     * drill flag maps to `UNION_STATUS_TEST` or `UNION_STATUS_WAR`. Only types 1 and 2 are kept in
     * fields; other types are just returned.
     */
    public static Object[] doGetWarList(Country country, int type, int pageSize, int line) {
        if (country == null) {
            return null;
        }
        Message msg = MsgHandler.createWarUnionWarList(type, pageSize, line);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return null;
            }
            int expectCount = msg.getInt();
            if (expectCount >= 0) {
                byte size = msg.getByte();
                Vector list = new Vector();
                for (int i = 0; i < size; i++) {
                    Country temp = new Country(-1);
                    temp.countryFightTime = msg.getString();
                    temp.countryID1 = msg.getInt();
                    temp.countryName1 = msg.getString();
                    temp.countryID2 = msg.getInt();
                    temp.countryName2 = msg.getString();
                    temp.fightID = msg.getInt();
                    temp.fightMoney1 = msg.getInt();
                    temp.fightMoney3 = msg.getInt();
                    temp.fightType = msg.getByte();
                    boolean isTest = msg.getBoolean();
                    if (isTest) {
                        temp.status = Country.UNION_STATUS_TEST;
                    } else {
                        temp.status = Country.UNION_STATUS_WAR;
                    }
                    list.addElement(temp);
                }
                if (type == 1) {
                    country.myWarList = list;
                } else if (type == 2) {
                    country.warList = list;
                }
                return new Object[]{list, new Integer(expectCount)};
            } else {
                UIHandler.errorMessage(msg.getString());
            }
        }
        return null;
    }

    /**
     * Null for an empty or missing list or an out-of-range index.
     */
    public Model getSoldier(int index) {
        return soldierList == null || soldierList.isEmpty() ||
                Tool.isArrayIndexOutOfBounds(index, soldierList) ?
                    null : (Model) soldierList.elementAt(index);
    }

    /**
     * Null for a missing list or an out-of-range index.
     */
    public WarBuild getWarBuild(int index) {
        return buildList == null || index < 0 || index >= buildList.length ? null : buildList[index];
    }

    /**
     * King only. The typed book count must be between 10 and 100, so the byte cast keeps it
     * intact. `type` picks the cool row as in `doCountryBookUse`. The bonus shown is read only
     * with the update flag, otherwise it stays 0.
     */
    public boolean doCountryKingCommand(byte type) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isKing(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
            return state;
        }
        GameForm form = GameForm.createkingCommandForm();
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            int booknum = msg.getInt();
            if (booknum < 10 || booknum > 100) {
                UIHandler.alertMessage("Nhập số lượng Chỉ Lệnh Thư trong khoảng 10-100.");
                return state;
            }
            msg = MsgHandler.createCountryKingCommand((byte) booknum);
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg == null) {
                    return state;
                }
                boolean isUpdate = msg.getBoolean();
                short countrypower = 0; // prosperity bonus
                if (isUpdate) {
                    fromBytesReflash(this, msg);
                    countrypower = msg.getShort();
                }
                int commandIndex = type - 1;
                if (commandCoolList[commandIndex][1] != null) {
                    commandCoolList[commandIndex][0] = new Boolean(true);
                    commandCoolList[commandIndex][1] =
                            new Integer((((Integer) commandCoolList[commandIndex][1]).intValue()) - 1);
                }
                String desc = Utilities.manageString("Mi đã dùng lệnh “Tăng Phồn Vinh“ thành công. Quốc gia thông qua nhiệm vụ có thể tăng độ Phồn Vinh nhận được /c00FF00%U%/p. Hiệu ứng tăng duy trì 24 giờ.",
                        countrypower + "");
                UIHandler.alertMessage(desc);
                state = true;
            }
        }
        return state;
    }

    /**
     * Loads a fresh copy of this country, opens the status UI in mode 3, and shows the
     * `createwarinfo` of the country held by that UI, if any. It returns true once the UI is
     * opened, whatever the fetch result.
     */
    public boolean doCountryCreateWarCommand(byte type) {
        boolean state = false;
        if (!SafeLock.doSafeLockVerify()) {
            return state;
        }
        if (!isKing(GameWorld.myPlayer)) {
            UIHandler.alertMessage("Mi không phải quốc vương, không có quyền thao tác!");
            return state;
        }
        Country c = new Country(id);
        if (!c.isTemp()) {
            getCountryInfo(c);
        }
        UIHandler.createCountryStatusUI(c, (byte) 3);
        UIHandler ui = UIHandler.getUIByType(79, 3);
        if (ui != null) {
            UIObject obj = ui.getUIObject();
            if (obj != null) {
                Country temc = obj.getCountry();
                if (temc != null) {
                    UIHandler.alertMessage(temc.createwarinfo);
                }
            }
        }
        state = true;
        return state;

    }

    /**
     * Like `getWarFightInfo`, but for a war list row: it prints `countryName1` as attacker and
     * `countryName2` as defender, without using `isAttack`.
     */
    public String getWarFightInfo2() {
        String warInfo = "";
        if (status == Country.UNION_STATUS_WAR) {
            warInfo += "Hình thức quốc chiến: Chính thức\n";
        } else if (status == Country.UNION_STATUS_TEST) {
            warInfo += " Hình thức quốc chiến: Diễn tập\n";
        }
        warInfo += Utilities.manageString("%U(Công)\nvs\n%U(Thủ)\n",
                new String[]{countryName1, countryName2});

        warInfo += Utilities.manageString("Thời gian: %U\n",
                countryFightTime);
        if (status == Country.UNION_STATUS_WAR) {
            warInfo += Utilities.manageString("Tiền quốc chiến: /cFFFF00%U/p  /cc45712%U/p\nBên thủ ứng đáp: %U",
                    new String[]{"KNB" + fightMoney1,
                        "Bạc" + fightMoney3,
                        Country.getWarTypeText(fightType)
                    });
        }
        return warInfo;
    }

    /**
     * Each money getter formats its field through `Tool.getMoneyText` with mode 1.
     */
    public String getMoney1() {
        return Tool.getMoneyText(money1, 1);
    }

    public String getMoney2() {
        return Tool.getMoneyText(money2, 1);
    }

    public String getMoney3() {
        return Tool.getMoneyText(money3, 1);
    }

    public String getWood() {
        return Tool.getMoneyText(wood, 1);
    }

    public String getStone() {
        return Tool.getMoneyText(stone, 1);
    }

    public String getIron() {
        return Tool.getMoneyText(iron, 1);
    }

    public String getFightMoney1() {
        return Tool.getMoneyText(fightMoney1, 1);
    }

    public String getFightMoney3() {
        return Tool.getMoneyText(fightMoney3, 1);
    }

    public int getScale() { // level as shown in the UI
        // For example, scale 0 shows as level 1.
        return scale + 1;
    }

    /**
     * Request 15074 gives a result byte; a negative one shows the server text. Otherwise, each
     * positive amount of money types 11, 12 and 13 is added to the player and listed, and the item
     * text from `processAddItemMsg` is appended.
     */
    public static void doCountryGetVipItem() {
        Player myplayer = GameWorld.myPlayer;
        if (myplayer == null) {
            return;
        }
        Message msg = new Message(15074);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            } else {
                byte rs = msg.getByte();
                if (rs < 0) {
                    UIHandler.alertMessage(msg.getString());
                } else {
                    StringBuffer sb = new StringBuffer();
                    int money1 = msg.getInt();
                    int money2 = msg.getInt();
                    int money3 = msg.getInt();
                    if (money1 > 0) {
                        myplayer.money1 += money1;
                        sb.append(money1 + Model.getMoneyText(11));
                    }
                    if (money2 > 0) {
                        myplayer.money2 += money2;
                        sb.append(money2 + Model.getMoneyText(12));
                    }
                    if (money3 > 0) {
                        myplayer.money3 += money3;
                        sb.append(money3 + Model.getMoneyText(13));
                    }
                    String strItemInfo = MsgHandler.processAddItemMsg(msg, -1);
                    sb.append(strItemInfo);
                    UIHandler.alertMessage(sb.toString());
                }
            }
        }
    }

    /**
     * Sends the storage uid, so `item` must be a `ShopItem`. On success it parses a pet into a
     * fresh `MyPet` and shows it in info mode 6.
     */
    public static void doSeeCountryStoragePet(Item item) {
        if (item == null) {
            return;
        }
        Message msg = new Message(15075);
        msg.putLong(((ShopItem) item).uid);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            } else {
                byte rs = msg.getByte();
                if (rs < 0) {
                    UIHandler.alertMessage(msg.getString());
                } else {
                    MyPet pet = new MyPet(null);
                    MyPet.fromBytesDetail(msg, pet);
                    pet.refreshWorldSprite();
                    UIHandler.createPetInfoUI(pet, null, (byte) 6);
                }
            }
        }
    }
}
