package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Mission;
import com.hz.core.ObjectData;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import java.util.Vector;

public class GameWorld {
    public static String quitUrl = "";
    public static String username = "";
    public static String password = "";
    public static String phoneNumber = "";
    public static String tempUsername = "";
    public static String tempPassword = "";
    public static String tempPhoneNumber = "";
    public static String tempChangeNameInfo = "";
    public static Player myPlayer = null;

    //玩家的事件
    public static Vector playerEventList = new Vector();




    public static void setModelSetting(Model m,int modeltype,boolean isactivation) {
        if(m!=null){
            m.setTabStatus(isactivation, modeltype);

            // Only these three model types refresh the world icon marker. Null models are ignored.
            if(modeltype== 8192||
                     modeltype== 16384||
                    modeltype== 32768){
                UIHandler.updateWorldIconPoint();

            }
        }

    }



    public static void checkOneKeyMissionFinish(boolean isforce) {
        // Nothing happens without a player, for members, during escort, or for a forced check
        // while auto-moving.
        if (myPlayer == null || myPlayer.isMember() || (isforce && myPlayer.isAutoMove()) || GameCanvas.isEscortStatus()) {
            return;
        }
        Mission[] list = myPlayer.missionList;
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                Mission m = list[i];
                if (m == null || !m.isOneKeyMission() || m.isOneKeyShow()) {
                    continue;
                }
                if (m.isComplete(myPlayer)) {
                    // The mission is marked as shown before the view opens, so it is not offered
                    // twice. At most one mission is handled per call.
                    m.setOneKeySHow();
                    UIHandler.closeAllUI();
                    // A forced check keeps the auto-move route; a normal check clears it.
                    if (!isforce) {
                        myPlayer.clearAutoMoveList();
                    }
                    NPC.doMissionInfoView(myPlayer, m, null, (byte) 13);
                    break;
                }
            }
        }
    }








    
    public static int[] getMoneyArrayValue(int[] moneyinfo) {
        return getMoneyArrayValue(moneyinfo, Integer.MAX_VALUE);
    }


    public static int[] getMoneyArrayValue(int[] moneyinfo, int maxvalue) {

        int[] money = null;
        // Null, or fewer than two entries (code and amount), returns null rather than an array.
        if (moneyinfo == null || moneyinfo.length < 2) {
            return money;
        }
        money = new int[3];
        // Only the amount for codes 11, 12 and 13 is kept, in slots 0, 1 and 2. Any other code
        // returns {0, 0, 0}. For example {12, 500} gives slot 1 from Tool.sumValue(0, 500, 0,
        // maxvalue), and slots 0 and 2 stay 0.
        switch (moneyinfo[0]) {
            case 11:
                money[0] = Tool.sumValue(money[0], moneyinfo[1], 0, maxvalue);
                break;
            case 12:
                money[1] = Tool.sumValue(money[1], moneyinfo[1], 0, maxvalue);
                break;
            case 13:
                money[2] = Tool.sumValue(money[2], moneyinfo[1], 0, maxvalue);
                break;
        }
        return money;
    }




    public static boolean isNewPlayerEvent() {
        return playerEventList != null && !playerEventList.isEmpty();
    }


    public static boolean isConsumerAccumulated() {
        return true;
    }

    public static boolean isShowPlayerEvent() {
        // Tourist accounts at level 1 or above always count. Otherwise any non-null event whose
        // byte0 is not 100 counts.
        if (GameWorld.doModifyTourist(false, true)) {
            return true;
        } else {
            if (isNewPlayerEvent()) {
                for (int i = 0; i < playerEventList.size(); i++) {
                    ObjectData ei = (ObjectData) playerEventList.elementAt(i);
                    if (ei != null && ei.byte0 != 100) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static void addPlayerEvent(ObjectData ei) {
        if (ei != null) {
            if (playerEventList == null) {
                playerEventList = new Vector();
            }
            // Caps the list at 20: entries at index 19 are dropped until fewer than 20 remain, so
            // after inserting at the front there are never more than 20. A full list of 20 loses
            // its oldest entry and stays at 20.
            while (playerEventList.size() >= 20) {
                playerEventList.removeElementAt(19);
            }
            // Newest events go first, at index 0.
            playerEventList.insertElementAt(ei, 0);
            UIHandler.updateWorldIconPoint();
        }
    }


    public static void refreshPlayerEvent() {
        // Drops any earlier reminder with event id -1 first, so refreshing never stacks two copies
        // of it.
        removePlayerEvent(-1);
        if (doModifyTourist(false, true)) {
            // 3600*24 = 86,400 seconds; times 1000 gives 86,400,000 ms, so the reminder expires
            // one day after it is built.
            int later = 3600*24;
            ObjectData ei = ObjectData.fromPlayerEventBytes(-1, 0, (byte) 101, System.currentTimeMillis() + 1000 * later, "Khách (Đề cử) ", "Sửa thông tin tài khoản ", "", "");
            addPlayerEvent(ei);
        }
        // Walks backwards so that removing an entry does not shift the ones not yet checked.
        for (int i = playerEventList.size() - 1; i >= 0; i--) {
            ObjectData ei = (ObjectData) playerEventList.elementAt(i);
            if (ei == null) {
                playerEventList.removeElementAt(i);
            } else if (System.currentTimeMillis() > ei.long0) {
                playerEventList.removeElement(ei);
            } else {
                byte type = ei.byte0;
                // Events of type 1, 2 or 3 refer to the model in int1 and are discarded once
                // getModel no longer finds it.
                if (type == 1 || type == 2 || type == 3) {
                    if (getModel(ei.int1) == null) {
                        playerEventList.removeElement(ei);
                    }
                }
            }
        }
    }




    public static void removePlayerEvent(int eventid) {
        for (int i = 0; playerEventList != null && i < playerEventList.size(); i++) {
            ObjectData ei = (ObjectData) playerEventList.elementAt(i);
            // Removes only the first event with this id.
            if (ei != null && ei.int0 == eventid) {
                playerEventList.removeElement(ei);
                break;
            }
        }
    }




    public static void doRelationFlyAction(Model m) {
        if (m == null) {
            return;
        }
        Player player = GameWorld.myPlayer;
        if (player == null || player.bag == null) {
            return;
        }
        
        // Flying to the partner takes its own path and skips the safe-lock check.
        if (player.partnerId == m.getId()) {
            doPartnerFly();
        } else {
            //安全锁验证
            if(!SafeLock.doSafeLockVerify()){
                return;
            }

            Message  msg = MsgHandler.createRelationFly(m.getId());
            if(MsgHandler.waitForRequest(msg, 90, 180)){
                msg = MsgHandler.getReceiveMsg();
                if(msg!=null){
                    // The reads below must follow the reply's field order. A negative slot is
                    // followed by an error text. Otherwise it is followed by a type byte, then
                    // either x and y bytes (type 1) or a data-block section (type 2).
                    short slotpos = msg.getShort();
                    if(slotpos<0){
                        String errorinfo = msg.getString();
                        UIHandler.alertMessage(errorinfo);
                    }else{
                        // The item in the returned slot is taken out of the bag only after the
                        // server accepts the request.
                        player.bag.removeBagItemByPos(slotpos, 1); //道具移除
                        UIHandler.closeAllUI();
                        byte type = msg.getByte();
                        if(type==1){
                            byte x = msg.getByte();
                            byte y = msg.getByte();
                            player.setPosition(x, y);
                        }else if(type==2){
                            MsgHandler.processDataBlockFlagMsg(msg);
                        }
                        GameCanvas.setWorldShowMsg(GameText.getText(15), "Dịch chuyển thành công");
                    }
                }
            }
        }
    }

    public static void doQuitGame() {
        String shortstr = "Đồng ý thoát game không?";
        // Any dialog result other than 20 leaves the game.
        if (UIHandler.waitForTwiceSureUI("Rời game", shortstr, 3) != 20) {
            GameCanvas.quitGameAndGoUrl(quitUrl);
        }

    }




    public static boolean isTouristActorName(String name) {
        if (Tool.isNullText(name)) {
            return false;
        }

        // Case-sensitive prefix match. Null or empty names are never tourists.
        return name.startsWith("Khách");
    }


    public static boolean isTouristPlayerName(String name) {
        boolean istourist = false;
        try {
            if (!Tool.isNullText(name)) {
                // The prefix is matched ignoring case, so "GD123" counts and "gdabc" does not. Any
                // exception leaves the result false.
                name = name.toLowerCase();

                if (name.startsWith("gd")) {
                    name = name.substring("gd".length());
                    if (Tool.isNumberString(name)) {
                        istourist = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return istourist;
    }
    

    /**
     * Returns true for every tourist account, whatever the answer, so the caller can stop the
     * action. The registration form is opened only when the dialog returns something other than
     * 20.
     */
    public static boolean checkTourist() {
        if (GameWorld.doModifyTourist(false, false)) {
            if (UIHandler.waitForTwiceSureUI("Khách đăng kí ", "Tài khoản khách không thể thao tác chức năng này, hãy đăng kí xong rồi thực hiện, đăng kí không?", 3) == 20) {
                return true;
            } else { //游戏注册
                GameWorld.doModifyTourist(true, false);
                return true;
            }
        }
        return false;
    }


    /**
     * Two checks, in order: an actor name starting with "Khách", then an account name of the form
     * "gd" plus digits. With islimitlevel set, a player below level 1 is never reported as a
     * tourist. Without a player the actor name stays empty, so only the account check can match.
     */
    public static boolean doModifyTourist(boolean isshow, boolean islimitlevel) {
        boolean istourist = false;
        String actorname = "";
        Player player = GameWorld.myPlayer;
        if (player != null) {
            actorname = player.getName();

            if (islimitlevel && player.getLevel() < 1) {
                return istourist;
            }
        }

        if (isTouristActorName(actorname)) {//玩家名识别模式
            if (isshow) { //需要显示
                UIHandler.closeAllUI();
                // player is not null here, because a non-empty actor name could only come from it.
                String shortstr = Utilities.manageString("Chào %U, hãy sửa thông tin nhân vật sẽ nhận được phần thưởng phong phú!", player.getName());
                Vector mitem = new Vector();
                Vector aitem = new Vector();
                Tool.addChoiceMenu(mitem, "Sửa thông tin nhân vật", aitem, 11254);
                Tool.addChoiceMenu(mitem, GameText.getText(4), aitem, -1);
                UIHandler.createAreaMessageWin(shortstr, Tool.getStringArrayByVector(mitem), aitem, UIAction.getUIActionInstance(), (byte) 15, null);
            }
            istourist = true; //进行玩家名识别
        } else {
            String username = GameWorld.username;
            if (isTouristPlayerName(username)) { //进行玩家名识别
                // If a window of type 15 or 16 is already open, this reports a tourist without
                // opening another.
                if (UIHandler.getUIByType(15, 16) != null) {
                    istourist = true;
                } else {

                    if (isshow) {
                        if (GameCanvas.gStage == 20) {
                            UIHandler.closeAllUI();
                        }
                        String shortstr = Utilities.manageString("Tài khoản %U, hãy sửa thông tin tài khoản!", username);
                        Vector mitem = new Vector();
                        Vector aitem = new Vector();
                        Tool.addChoiceMenu(mitem, "Sửa thông tin tài khoản ", aitem, 11255);
                        Tool.addChoiceMenu(mitem, GameText.getText(4), aitem, -1);
                        UIHandler.createAreaMessageWin(shortstr, Tool.getStringArrayByVector(mitem), aitem, UIAction.getUIActionInstance(), (byte) 16, null);
                    }
                    istourist = true; //进行玩家名识别
                }
            }
        }
        return istourist;
    }


    public static boolean doModifyActorName() {
        return doModifyActorName(true, -1);
    }




    /**
     * In tourist mode only actors with a tourist name may rename. In item mode the item at slotpos
     * is removed only after the server accepts the new name.
     */
    public static boolean doModifyActorName(boolean istourist, int slotpos) {
        boolean result = false;
        Player player = GameWorld.myPlayer;
        if (player == null) {
            UIHandler.alertMessage("Hãy đăng nhập vào game!");
            return result;
        }
        String actorname = player.getName();
        if (istourist) {
            if (!isTouristActorName(actorname)) {
                return result;
            }
        }
        //窗口创造
        GameForm form = GameForm.createModifyActorName("");
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String newactorname = msg.getString();
            if (!Tool.isNullText(newactorname)) {
                if (istourist) {
                    msg = MsgHandler.createModifyActorName(newactorname);
                } else {//道具功能
                    msg = MsgHandler.createModifyActorNameByItem(newactorname, slotpos);

                }
                if (MsgHandler.waitForRequest(msg)) {
                    msg = MsgHandler.getReceiveMsg();
                    if (msg != null) {
                        byte enableflag = msg.getByte();
                        if (enableflag < 0) { //错误处理信息
                            UIHandler ih = UIHandler.errorMessage(msg.getString());
                            if (istourist) {
                                ih.setSubType((short) 101);
                            }
                        } else {
                            player.setName(newactorname);
                            if (istourist) {
                                StringBuffer levelinfo = new StringBuffer();
                                // Only flag 1 carries level-up data after the flag, and it must be
                                // read before the message is dropped.
                                if (enableflag == 1) //有更新
                                {
                                    MsgHandler.processUpLevelMsg(msg, player, levelinfo);
                                }
                                String sucinfo = "Sửa thông tin nhân vật thành công!\n" + levelinfo.toString();
                                // Runs the tourist check again with the prompt enabled, so the
                                // reminder reappears if the new name still starts with "Khách".
                                GameWorld.doModifyTourist(true, false);
                                UIHandler.alertMessage(sucinfo);
                            } else {//玩家使用道具功能
                                if (player.bag != null) {
                                    player.bag.removeBagItemByPos((short) slotpos, 1);
                                }
                                UIHandler.alertMessage("Sửa thông tin nhân vật thành công!");
                            }
                            result = true;

                        }
                    }
                }


            }
        }
        return result;
    }



    public static void doModifyPlayerName() {
        String oldusername = GameWorld.username;
        String oldpassword = GameWorld.password;
        if (!isTouristPlayerName(oldusername)) {
            return;
        }
        //窗口创造
        GameForm form = GameForm.createModifyPlayerName("", "");
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String newusername = msg.getString();
            String newpassword = msg.getString();
            if (!Tool.isNullText(newusername) && !Tool.isNullText(newpassword)) {
                msg = MsgHandler.createModifyPlayerName(oldusername, oldpassword, newusername, newpassword);
                if (MsgHandler.waitForRequest(msg)) {
                    msg = MsgHandler.getReceiveMsg();
                    if (msg != null) {
                        byte operatorflag = msg.getByte();
                        if (operatorflag < 0) { //错误处理信息
                            UIHandler menu = UIHandler.errorMessage(msg.getString());
                            menu.setSubType((short) 102);
                            // Only error -4 carries an extra text after the error message.
                            if(operatorflag == -4){
                                tempChangeNameInfo = msg.getString();
                            }
                        } else {
                            // Updates the temp copies to match before saving, so the stored login
                            // matches the renamed account.
                            GameWorld.username = newusername;
                            GameWorld.password = newpassword;
                            tempUsername = GameWorld.username;
                            tempPassword = GameWorld.password;
                            GameStore.saveSystem();
                            UIHandler.alertMessage("Sửa thông tin tài khoản thành công!");
                        }
                    }
                }
            }
        }
    }


    public static boolean doBindTelephone(boolean istelephone) {
        // Only the phone path asks the server first, using request 10011 with byte 4. A type-2
        // reply shows the error and returns true without opening the form. A failed request or no
        // reply returns false.
        if (istelephone) { //手机绑定
            Message msgsure = new Message(10011);
            msgsure.putByte((byte) 4);
            if (MsgHandler.waitForRequest(msgsure)) {
                msgsure = MsgHandler.getReceiveMsg();
                if (msgsure != null) {
                    byte gettype = msgsure.getByte();
                    if (gettype == 2) { //错误处理信息
                        String strinfo = msgsure.getString();
                        UIHandler.alertMessage(strinfo);
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        String oldusername = GameWorld.username;
        String oldpassword = GameWorld.password;
        String oldphone = GameWorld.phoneNumber;
        //窗口创造
        GameForm form = GameForm.createBindPhone(oldphone, istelephone);
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String phonenumber = msg.getString();
            msg = MsgHandler.createBindPhone(oldusername, oldpassword, phonenumber, istelephone);
            // Success depends only on the request completing; the reply is not read. The entered
            // value is stored in phoneNumber even when it is an email.
            if (MsgHandler.waitForRequest(msg)) {
                GameWorld.phoneNumber = phonenumber;
                GameWorld.tempPhoneNumber = GameWorld.phoneNumber;
                GameStore.saveSystem();
                String linkflag = "Số điện thoại đăng kí của bạn là ";
                if (!istelephone) {
                    linkflag = "Email đăng kí của bạn là ";
                }
                UIHandler.alertMessage(Utilities.manageString("%U hãy nhớ kĩ!", ((istelephone == true) ? "Đã gửi yêu cầu, hãy đợi thông báo của hệ thống." : "Đã gửi yêu cầu, trong 30 phút hãy vào hòm thư để tiến hành bước tiếp theo.") + "\n" + PowerString.makeColorString(linkflag + GameWorld.phoneNumber + "!", 0x00FF00) + "\n"));
                return true;
            }
        }
        return false;
    }


    public static void doPlayerManage() {
        Vector mitem = new Vector();
        Vector aitem = new Vector();
        Tool.addChoiceMenu(mitem, "Sửa mật mã", aitem, 11270);
        Tool.addChoiceMenu(mitem, GameText.getText(4), aitem, -1);
        UIHandler.createChoiceMenu(Tool.getStringArrayByVector(mitem), aitem, -1, UIAction.getUIActionInstance(), (short) 25, null);
    }




    public static boolean doResetPassword() {
        boolean result = false;
        // The login connection must be open before request 10011 is sent. If it cannot be opened,
        // the method stops here.
        if (!MsgHandler.isOpenLoginConn()) {
            if (!MsgHandler.openLoginServer()) {
                UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
                return result;
            }
        }
        
        Message msgsure = new Message(10011);
        msgsure.putByte((byte) 1);
        if (MsgHandler.waitForRequest(msgsure)) {
            msgsure = MsgHandler.getReceiveMsg();
            if (msgsure != null) {
                byte gettype = msgsure.getByte();
                String strinfo = "";
                // Only a type-2 reply carries a text, which is passed to the form.
                if (gettype == 2) { //错误处理信息
                    strinfo = msgsure.getString();
                }
                //窗口创造
                GameForm form = GameForm.createResetPassword(gettype, strinfo);
                Message msg = GameForm.waitForGameForm(form);
                if (msg != null) {
                    String username = msg.getString();
                    String phonenumber = msg.getString();
                    msg = MsgHandler.createResetPassword(username, phonenumber);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        byte operatorflag = msg.getByte();
                        if (operatorflag == 1) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy đợi thông báo của hệ thống.");
                        } else if (operatorflag == 2) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy vào hòm thư để xem thông tin.");
                        }
                        // Returns true once the request completes, whatever flag came back. Flags
                        // 1 and 2 only choose the message shown.
                        result = true;
                    }

                }
            }

        }
        return result;
    }



    public static boolean doFindPassword() {
        boolean result = false;
        if (!MsgHandler.isOpenLoginConn()) {
            if (!MsgHandler.openLoginServer()) {
                UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
                return result;
            }
        }

        Message msgsure = new Message(10011);
        msgsure.putByte((byte) 2);

        if (MsgHandler.waitForRequest(msgsure)) {
            msgsure = MsgHandler.getReceiveMsg();
            if (msgsure != null) {
                byte gettype = msgsure.getByte();
                String strinfo = "";
                // Only a type-2 reply carries a text, which is passed to the form.
                if (gettype == 2) { //错误处理信息
                    strinfo = msgsure.getString();
                }
                //窗口创造
                GameForm form = GameForm.createFindPassword(gettype, strinfo);
                Message msg = GameForm.waitForGameForm(form);
                if (msg != null) {
                    String phonenumber = msg.getString();
                    msg = MsgHandler.createFindPassword(phonenumber);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        byte operatorflag = msg.getByte();
                        if (operatorflag == 1) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy đợi thông báo của hệ thống.");
                        } else if (operatorflag == 2) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy vào hòm thư để xem thông tin.");
                        }
                        result = true;
                    }

                }
            }

        }
        return result;
    }


    public static boolean doChangePassword() {
        boolean result = false;
        //窗口创造
        GameForm form = GameForm.createChangePassword();
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String username = msg.getString();
            String old_password = msg.getString();
            String new_password = msg.getString();
            if (!MsgHandler.isOpenLoginConn()) {
                if (!MsgHandler.openLoginServer()) {
                    UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
                    return result;
                }
            }
            // Reuses the account-rename request with an empty new username, so only the password
            // changes.
            msg = MsgHandler.createModifyPlayerName(username, old_password, "", new_password);
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    byte enableflag = msg.getByte();
                    if (enableflag < 0) { //错误处理信息
                        UIHandler.errorMessage(msg.getString());
                    } else {
                        boolean ischangestatus = msg.getBoolean();
                        Player player = GameWorld.myPlayer;
                        if (player != null) {
                            if (ischangestatus) {
                                player.setStatusBit(1048576);
                            } else {
                                player.clearStatusBit(1048576);
                            }
                            // The saved password is replaced only when the changed account is the
                            // one logged in.
                            if (GameWorld.username != null && GameWorld.username.equals(username)) {
                                GameWorld.password = new_password;
                                GameWorld.tempPassword = new_password;
                                GameStore.saveSystem();
                            }
                            UIHandler.alertMessage("Thay đổi mật khẩu thành công!");
                            // Reports success only when a player exists, even if the server
                            // accepted the change.
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }
}
