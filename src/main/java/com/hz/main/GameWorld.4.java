package com.hz.main;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

public class GameWorld {
    /**
     * 解除特定装备
     *
     * @param player      要卸下装备的角色
     * @param item        装备
     * @param myPet       该装备所宿主的宠物，如果为null，则是普通模式
     * @param parentUI    父界面，可空
     * @return
     */
    public static boolean doUnEquipAction(Player player, Item item,
            MyPet myPet, UIHandler parentUI) {
        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        // 检查物品参数
        if (item == null) {
            return false;
        }

        // 检查当前物品是否可卸装
        if (item.isNotOperate()) {
            return false;
        }

        // These stay 0 and false unless the reply type is 3, so the pet-slot update below runs
        // only for a pet unequip.
        short petItemPos = 0;
        boolean isunpet = false;
        byte type = 0;
        if (item.isPetType()) { // 宠物装备
            type = 3;
        } else if (item.isNeedWaitForSkill()) {
            type = 17;
        }

        Message message = MsgHandler.createPlayerBagMessage(type,
                (byte) 2, item, (short) -1);

        // Ordinary equipment is sent without waiting for a reply. Pet equipment (3) and items
        // flagged isNeedWaitForSkill (17) block until the server answers.
        if (type == 0) {
            MsgHandler.addSyncMessage(message);
        } else {
            if (!MsgHandler.waitForRequest(message)) {
                return false;
            }
            Message rMsg = MsgHandler.getReceiveMsg();
            if (rMsg == null) {
                return false;
            }
            // The reply's first byte overwrites the request type, so the checks on type further
            // down follow what the server answered, not what was sent.
            type = rMsg.getByte();

            switch (type) {
                case 3: // 卸载装备
                    isunpet = true;
                    petItemPos = rMsg.getShort();
                    // 将宠物从玩家身上卸下,宠物--->装备
                    player.setPet(null);
                    // 存入的等级
                    if (myPet != null) {
                        // When the pet turns back into an item, the item's required level is set
                        // to the pet's current level.
                        item.reqLv = myPet.getLevel();
                    }
                    break;
                case 17:
                    player.fromSkillData(rMsg);// 刷新属性
                    break;
            }
        }

        // A negative position means the bag could not take the item back. For type 0 the request
        // has already been queued by this point.
        int pos = player.bag.unequipItem(item);
        if (pos < 0) {
            String mm = "Không thể gỡ trang bị này, hãy kiểm tra túi đồ có chỗ trống không!";
            UIHandler.alertMessage(GameText.getText(14),
                    mm, true);
            return false;
        }

        // The icon refresh is skipped when the reply type was 3.
        if (type != 3) {
            player.updateAndRefreshIcon();
        }

        if (parentUI != null && isunpet) {
            Object obj = parentUI.getObj();
            // The slot position comes from the type 3 reply. It is written onto myPet, not onto
            // the object held by the UI.
            if (obj != null && obj instanceof MyPet) {
                // 获取当前宠物的装备包裹位置
                myPet.petItem.slotPos = petItemPos;
                parentUI.setObj(myPet);
            }
        }

        player.checkHPMP();// 卸载装备检查血和魔法
        UIHandler.updateWorldPlayerInfoUI();// 更新玩家一些属性数值及显示
        UIHandler.updateWorldIconPoint();// 更新小红点

        updateMyMoveSpeed();
        return true;
    }

    /**
     * 鉴定道具
     *
     * @param parentUI   当前操作界面，可空
     * @param player
     * @param item       鉴定物体
     * @param updateUI   每鉴定完一次，需要挂起用来提示信息的界面，可空
     * @param isHighKey  是否高级鉴定符鉴定
     * @return
     */
    public static boolean doWorldIdentifyItemAction(UIHandler parentUI,
            Player player, Item item, UIHandler updateUI, boolean isHighKey) {
        // The safe-lock check runs before any argument check, so it can fail even when the other
        // arguments are null.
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
        // 检查物品是否可以用来鉴定
        if (!item.isIdentifyItem()) {
            return false;
        }
        if (item.isEquited()) {
            UIHandler.alertMessage("Giải trừ trang bị mới có thể giám định!");
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            return false;
        }

        short srcSlotPos = item.slotPos;

        boolean isIdentifyUpgrade = false;
        if (parentUI != null) {
            isIdentifyUpgrade = parentUI
                    .isStatusFlag(524288);
        }

        Message message = null;

        if (isHighKey) {
            message = new Message(12040);
        } else {
            message = MsgHandler.createPlayerBagMessage(
                    (byte) 5,
                    (byte) 5, item, (short) -1,
                    isIdentifyUpgrade);
        }
        if (message == null) {
            return false;
        }
        if (!MsgHandler.waitForRequest(message)) {
            return false;
        }

        Message rMsg = MsgHandler.getReceiveMsg();
        if (rMsg == null) {
            return false;
        }
        {
            // A high-level scroll reply starts with an extra result byte. A negative value is
            // followed by an error text and ends the action.
            if (isHighKey) {                 //高级鉴定符鉴定
                byte identifyResult = rMsg.getByte();
                if (identifyResult < 0) {
                    UIHandler.alertMessage(rMsg.getString());
                    return false;
                }
            }

            // Every read below consumes the reply in order, so the reads must match the server's
            // field layout exactly. Skipping a read would shift every later field.
            int type = rMsg.getByte();
            String mm = "";
            String svrMsg = "";

            Item updateItem = null;
            // If the reply type is not 5, rs stays 0, updateItem stays null and mm stays empty
            // when passed to the UI.
            byte rs = 0;
            switch (type) {
                case 5:
                {

                    rs = rMsg.getByte();

                    byte pos = rMsg.getByte();
                    // A non-zero pos means a scroll was used up. A slot and a bag id follow, and
                    // the bag id is read but not used.
                    if (pos != 0) {
                        short spos = rMsg.getShort();
                        rMsg.getInt();
                        bag.removeBagItemByPos(spos, pos);
                    }

                    // The counts are taken after the removal, so they show what is left.
                    int count = bag.getIdentifyScrollNum();
                    int highCount = bag.getHighIdentifyScrollNum();
                    int upgradeCount = bag.getUpgradeIdentifyScrollNum();

                    if (isIdentifyUpgrade) {
                        mm = Utilities
                                .manageString(
                                        "Cuộn tiến cấp giảm định còn lại/cFFFF00%Ucái/p\n",
                                        new StringBuilder(String
                                                    .valueOf(upgradeCount)).toString());
                    } else {
                        mm = Utilities
                                .manageString(
                                        "còn cuộn thường/cFFFF00%Ucái/p\n còn lại cuộn cao cấp/cFFFF00%Ucái/p\n",
                                new String[]{new StringBuilder(String
                                    .valueOf(count)).toString(), new StringBuilder(
                                String.valueOf(highCount)).toString()});
                    }

                    // rs 1 sends a whole new item. rs 2 writes the result into the original item.
                    // Any other value only builds a comparison for the player to accept.
                    if (rs == 1) {
                        updateItem = Item.fromBytes(rMsg);
                        svrMsg = Utilities
                                .manageString(
                                        "%U/cFF0000 đồng ý thay đổi thuộc tính không?/p(Tiếp tục giám định không thay thế thuộc tính ban đầu)",
                                        updateItem
                                            .getNameInfo(false)
                                            + "\n" + updateItem.getDesc(player));

                        if (isIdentifyUpgrade) {
                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.fromIdentifyUpgradePowerBytes(updateItem,
                                        rMsg);
                            }
                            if (rMsg.getBoolean()) {
                                Item.fromIdentifyUpgradePowerBytes(item, rMsg); // 原装备
                            }

                        } else {
                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.fromIdentify1PowerBytes(updateItem, rMsg);
                                // Both items are filled from the same stream: the new one first,
                                // then the original.
                                Item.fromIdentify1PowerBytes(item, rMsg);
                            }
                        }
                    } else if (rs == 2) {
                        rMsg.getShort();// itemposid
                        rMsg.getInt(); // bagid
                        updateItem = item.clone_2();

                        byte equipCompareF = 1;
                        if (isIdentifyUpgrade) {
                            equipCompareF = 3;

                            item.setVarItemDataTo(updateItem);

                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.oldFromIdentifyUpgradePowerBytes(updateItem,
                                        rMsg);
                            }

                            if (rMsg.getBoolean()) {
                                Item.newFromIdentify2PowerBytes2(item, rMsg); // 原装备
                            }

                        } else {

                            boolean ishasaddpw = rMsg.getBoolean();
                            Item.fromIdentify2PowerBytes1(updateItem, rMsg,
                                    ishasaddpw);

                            item.setVarItemDataTo(updateItem);
                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.fromIdentify2PowerBytes2(item, rMsg); // 原装备

                                // The third power value is copied from the original so it does not
                                // show as a difference in the comparison.
                                updateItem.powerValue3 = item.powerValue3;
                                updateItem.powerValue3add = item.powerValue3add;
                            }
                        }

                        String s1 = PowerString.makeColorString("Kết quả giám định",
                                65280);
                        String s2 = Item.getEquipCompareDesc(updateItem, item, equipCompareF);
                        svrMsg = s1 + "\n" + s2;
                        // Only this branch applies the identified powers to the original item
                        // right away.
                        updateItem.setItemPowerDataTo(item);

                    } else {
                        rMsg.getShort(); // itemposid
                        rMsg.getInt(); // bagid
                        updateItem = item.clone_2();
                        byte equipCompareF = 1;
                        if (isIdentifyUpgrade) {
                            equipCompareF = 3;

                            item.setVarItemDataTo(updateItem);

                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.oldFromIdentifyUpgradePowerBytes(item,
                                        rMsg); // 原装备
                            }

                            Item.newFromIdentifyUpgradePowerBytes(updateItem, rMsg);
                        } else {
                            boolean ishasaddpw = rMsg.getBoolean();
                            Item.fromIdentify3PowerBytes1(
                                    updateItem, rMsg, ishasaddpw);

                            item.setVarItemDataTo(updateItem);
                            // Unlike rs 2, this branch reuses the first boolean instead of reading
                            // a second one. That is why the reply layout differs between the
                            // branches.
                            if (ishasaddpw) {
                                Item.fromIdentify3PowerBytes2(item, rMsg); // 原装备

                                updateItem.powerValue3 = item.powerValue3;
                                updateItem.powerValue3add = item.powerValue3add;
                            }
                        }

                        svrMsg = Utilities
                                .manageString(
                                        "%U/cFF0000 đồng ý thay đổi thuộc tính không?/p(Tiếp tục giám định không thay thế thuộc tính ban đầu)",
                                        Item.getEquipCompareDesc(updateItem, item, equipCompareF));
                    }
                }
                break;
            } //~

            UIHandler.updateWorldPlayerInfoUI();// 更新玩家一些属性数值及显示
            if (parentUI != null) {
                parentUI.notifyLayerAction(50);
            }

            UIHandler.updateIdentifyMessageUI(parentUI, item, player, updateUI, updateItem, rs, mm + svrMsg);
        }
        return true;
    }

    /**
     * 使用道具
     *
     * @param player
     * @param item          物体
     * @param isSucessAlert 是否提示成功的操作信息
     * @return
     */
    public static boolean doWorldUseItemAction(Player player, Item item,
            boolean isSucessAlert) {
        // This overload passes null for the last two arguments.
        return doWorldUseItemAction(player, item, isSucessAlert, null, null);
    }
}
