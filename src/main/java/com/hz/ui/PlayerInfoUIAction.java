/*
 * Drives the character sheet for the local player, another player, a pet or a mercenary. It fills
 * the tabs (base stats, attributes, skills, society rows, album and card, and the raiders view)
 * and turns clicks on them into actions. Stat points are allocated as a preview: each plus or
 * minus is applied straight to opePlayer, while baseAtt and buffAtt hold the starting and pending
 * values. Committing goes through a confirm dialog whose answer comes back to processLayerAction.
 * It then either sends the changes as a request or rolls them back, and init takes a new snapshot.
 * The static fill methods read the pending arrays from whichever PlayerInfoUIAction listens on the
 * UI.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.Skill;
import com.hz.core.SpriteGuide;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;

import java.util.Vector;

/**
 * One instance serves one sheet and the confirm dialogs it opens. Its state is opePlayer,
 * basePlayer, the two stat arrays and the saved points, HP and MP, so the same instance must
 * receive the dialog's answer; doChangeAttAction arranges this by making itself the dialog's
 * listener.
 */
public class PlayerInfoUIAction implements UIListener {

    /**
     * Argument rows for ATTRIBUTE_TEXT. initAttributeText rebuilds them from the current model
     * each time getPlayerAttributeText runs, so they never show old values; null until the first
     * request.
     */
    private String[][] CHANGE_TEXT = null;
    /**
     * Argument rows for SOCIETY_EXPLAIN, rebuilt by initSocietyText on every getSocietyExplain
     * call; index i holds the values for the society row at position i.
     */
    private String[][] SOCIETY_CHANGE_TEXT = null;
    /**
     * The model the sheet shows and edits. Pending point changes are written into it at once, so
     * its derived values already reflect the preview before anything is confirmed.
     */
    Player opePlayer;
    /**
     * Clone of opePlayer taken before the first pending change, or by init when asked to clone;
     * getChangeAttDesc compares it with opePlayer to list the derived values that changed. Null
     * means no change since a plain init, which applyPointChange also uses to fire the guide step
     * once.
     */
    Player basePlayer;
    /**
     * Ids 0 to 31 index both ATTRIBUTE_TEXT and the CHANGE_TEXT rows and are stored as the object
     * of each attribute row, so processAttributeAction finds a row's description from it. Ids 32
     * to 37 only tag society rows, where addPlayerAttributeToWindow turns them into currency icon
     * values 0 to 5.
     */
    public static final int ATTR_ATK_AGI = 8;
    public static final int ATTR_ATK_MAGIC = 9;
    public static final int ATTR_ATK_STR = 7;
    public static final int ATTR_ATK_TIME = 6;
    public static final int ATTR_AUTO_HP = 23;
    public static final int ATTR_AUTO_MP = 24;
    public static final int ATTR_BLOCK = 19;
    public static final int ATTR_BRK = 20;
    public static final int ATTR_CRITICAL = 16;
    public static final int ATTR_DEF_AGI = 11;
    public static final int ATTR_DEF_MAGIC = 12;
    public static final int ATTR_DEF_STR = 10;
    public static final int ATTR_DMG = 5;
    public static final int ATTR_DODGE = 13;
    public static final int ATTR_FORCE_HIT = 22;
    public static final int ATTR_HIT_MAGIC = 15;
    public static final int ATTR_HIT_RATE = 14;
    public static final int ATTR_MAGIC_PEN = 21;
    public static final int ATTR_MP = 1;
    public static final int ATTR_SPEED = 4;
    public static final int ATTR_TOUGH = 18;
    public static final int ATTR_WIL = 17;
    public static final int ATTR_BORNSTATUS = 3;
    public static final int ATTR_HP = 0;
    public static final int ATTR_MONEY1 = 32;
    public static final int ATTR_MONEY2 = 33;
    public static final int ATTR_MONEY3 = 34;
    public static final int ATTR_INTEGRAL = 35;
    public static final int ATTR_ARENA = 36;
    public static final int ATTR_DEF_FIELD = 25;
    public static final int ATTR_BACK = 26;
    public static final int ATTR_GET_HP = 28;
    public static final int ATTR_GET_MP = 29;
    public static final int ATTR_INSIGHT = 30;
    public static final int ATTR_KEEPOUT_ATK_TIME = 31;
    public static final int ATTR_MAGIC_BACK = 27;
    public static final int ATTR_SKY_ARENA = 37;
    public static final int ATTR_LEVEL2 = 2;
    /**
     * One description per attribute id 0 to 31. Each %U is replaced, in order, by the entries of
     * the CHANGE_TEXT row with the same index through Utilities.manageString; texts without %U
     * pair with an empty argument row.
     */
    public static final String[] ATTRIBUTE_TEXT = {
        "HP:/c00FF00%U/p",
        "Pháp lực:/c00FF00%U/p",
        "HP tối đa:/c00FF00%U/p\nMP tối đa:/c00FF00%U/p\nTăng tỉ lệ rớt bảo vật (Bao gồm quái rớt, bảo rương mở ra). Tỉ lệ rớt tăng theo cấp thần kỳ.\n\nGiảm địch thủ: Đỡ Đòn, Thấu Rõ, Phản Kích, Hồi Ma Pháp, Phòng Chém, Phòng Thủ Pháp Thuật, Phòng Đâm, Chí Mạng, Chuẩn Pháp Thuật. Cấp thần kỳ càng cao hiệu quả càng rõ ràng.",
        "%U",
        "Tốc Độ Ra Đòn quyết định thứ tự hành động trong mỗi hiệp đấu. Nhanh Nhẹn (Lớn) và Cảm Trí (Nhỏ) có thể tăng Tốc Độ Ra Đòn.",
        "Sát thương hiện tại/c00FF00%U/p, Sát Thương Vũ Khí càng cao, sát thương trong chiến đấu càng lớn.",
        "1 lệnh tấn công của bạn, sẽ tấn công mục tiêu /c00FF00%U/p lần. Tỉ lệ Chuẩn Xác, Chí Mạng mỗi lần sẽ tính độc lập. Tổng lực công/Số lần tấn công + Sát Thương Vũ Khí = Lực tấn công của mỗi lần.",
        "Khi dùng vũ khí, kĩ năng loại chém sẽ dùng Lực Chém tính sát thương. Mục tiêu dùng Phòng Chém để tính phòng thủ. Sức Mạnh (Lớn) và Nhanh Nhẹn (Nhỏ) có thể tăng Lực Chém.",
        "Khi dùng vũ khí, kĩ năng loại đâm sẽ dùng Lực Đâm tính sát thương. Mục tiêu dùng Phòng Đâm tính phòng thủ. Sức Mạnh và Nhanh Nhẹn có thể tăng Lực Đâm.",
        "Khi dùng vũ khí, kĩ năng loại ma pháp sẽ dùng Ma Công tính sát thương. Mục tiêu dùng Ma Thủ tính phòng thủ. Trí Lực (Lớn) và Cảm Trí (Nhỏ) có thể tăng Ma Công.",
        "Khi chịu tấn công chém cùng cấp (/c00FF00%U/p) của địch, sẽ giảm /c00FF00%U%/p sát thương gây ra cho bạn. Cấp của địch càng cao, hiệu ứng giảm càng thấp và ngược lại. Thể Lực (Lớn) có thể tăng Phòng Chém.",
        "Khi chịu tấn công đâm cùng cấp (/c00FF00%U/p) của địch, sẽ giảm /c00FF00%U%/p sát thương gây ra cho bạn. Cấp của địch càng cao, hiệu ứng giảm càng thấp và ngược lại. Thể Lực (Lớn) có thể tăng Phòng Chém.",
        "Khi chịu tấn công ma pháp cùng cấp (/c00FF00%U /p) của địch, sẽ giảm /c00FF00%U%/p sát thương gây ra cho bạn. Cấp của địch càng cao, hiệu ứng giảm càng thấp và ngược lại. Cảm Trí (Lớn) và Trí Lực (Nhỏ) có thể tăng Ma Thủ.",
        "Né Tránh càng cao, tỉ lệ Chuẩn Xác của địch càng thấp. Nhanh Nhẹn và Cảm Trí có thể tăng Né Tránh.",
        "Chuẩn Vật Lý giảm Né Tránh của mục tiêu bằng tỉ lệ Chuẩn Xác. Chuẩn Vật Lý càng cao, tỉ lệ trúng địch của tấn công vật lý càng lớn.",
        "Dùng Ma Công tấn công địch cùng cấp (/c00FF00%U/p), sẽ có /c00FF00%U%/p  trúng kẻ địch. Và Ma Công của bạn sẽ tăng /c00FF00%U%/p.",
        "Khi tấn công địch cùng cấp (/c00FF00%U/p), sẽ có /c00FF00%U%/p gây ra x2 sát thương chí mạng.",
        "Khi bạn chịu trạng thái bất lợi, có /c00FF00%U%/p khiến trạng thái này vô hiệu. Khi hiệp đấu kết thúc, có /c00FF00%U%/p hủy bỏ 1 trạng thái bất lợi trên người. Cảm Trí (Lớn) và Trí Lực (Nhỏ) có thể tăng Kháng Trạng Thái.",
        "Khi chịu sát thương, sẽ giảm /c00FF00%U%/p sát thương. Khi gặp giảm %HP, sẽ giảm /c00FF00%U%/p hiệu ứng giảm trừ. Cao nhất 70%.",
        "Khi chịu tấn công vật lý cùng cấp (/c00FF00%U/p) của địch, sẽ có /c00FF00%U%/p cơ hội đỡ tấn công của đối phương, tỉ lệ Đỡ Đòn cao nhất là /c00FF0070%/p. Đỡ đòn thành công, sẽ không phải chịu sát thương. Nếu lần tấn công này, có nhiều lần tấn công, mỗi khi đỡ đòn thành công sẽ giảm 10% tỉ lệ Đỡ Đòn.",
        "Khi tấn công vật lý, bỏ qua /c00FF00%U/p điểm Chém và Phòng Đâm của mục tiêu.",
        "Khi tấn công ma pháp, bỏ qua /c00FF00%U/p điểm Ma Thủ của mục tiêu.",
        "Khi dùng tấn công vật lý, có /c00FF00%U%/p tỉ lệ Chuẩn Xác tất nhiên. Tối đa /c00FF00%U%/p.",
        "Trước mỗi hiệp đấu tự động hồi /c00FF00%U/p điểm HP.",
        "Trước mỗi hiệp đấu tự động hồi /c00FF00%U/p điểm MP.",
        "Thuẫn Pháp Lực có thể triệt tiêu bất cứ sát thương và hiệu ứng bất lợi nào trong chiến đấu. Mỗi khi triệt tiêu 1 điểm sát thương cần 1 điểm Thuẫn Pháp Lực và 1điểm MP. Khi MP không đủ, Thuẫn Pháp Lực vô hiệu.",
        "Có /c00FF00%U%/p xác suất tự động phản kích tấn công loại vật lý, khiến /c00FF00%U%/p sát thương phản thương lại cho kẻ tấn công. Tối đa có thể phản kích 70% sát thương.",
        "Có /c00FF00%U%/p xác suất tự động phản kích tấn công loại ma pháp, khiến /c00FF00%U%/p sát thương phản thương lại cho kẻ tấn công. Tối đa có thể phản kích 70% sát thương.",
        "Khi gây sát thương cho mục tiêu, tự hồi phục HP tương đương /c00FF00%U%/p sát thương.",
        "Khi gây sát thương cho mục tiêu, tự hồi phục MP tương đương /c00FF00%U%/p sát thương.",
        "Có /c00FF00%U%/p xác suất vô hiệu hiệu ứng tấn công ma pháp, phù chú gây ra cho bạn.Thấu rõ pháp thuật cần tiêu hao điểm MP đối phương dùng ma pháp. MP không đủ sẽ không thể thi triển.",
        "Mi có thể giảm /c00FF00%U/p lần sát thương tấn công. Chú ý, hộ thuẫn miễn thương không thể làm mất đi các trạng thái bất lợi khác ngoài sát thương",};
    /**
     * Explanations for the society list, indexed by row position in the order
     * updatePlayerSocietyUI adds rows (three money rows first), not by the ATTR ids some rows
     * carry.
     */
    public static final String[] SOCIETY_EXPLAIN = {
        "Tiền hiện tại /cFFFF00%U/p\n Vàng có thể tri trả phí dịch vụ tăng thêm, có thể thay thế Kim Diệp để chi trả. Vàng có được khi nạp thẻ.",
        "Tiền hiện tại/c9acaff%U/p\n Kim Diệp là tiền khóa, không thể giao dịch, có thể dùng mua đạo cụ tăng điểm khóa. Kim Diệp nhận được khi làm nhiệm vụ và nạp tiền.",
        "Tiền hiện tại/cc45712%U/p\n Đồng là tiền game, dùng để mua các loại đạo cụ. Đồng có được khi làm nhiệm vụ, quái đánh rơi.",
        "Vào thời gian chỉ định của mỗi ngày có thể tham gia phó bản đoàn đội, nhận Điểm Vinh Dự.",
        "Vào thời gian chỉ định mỗi ngày tham gia Đấu Trường thi đấu cùng người chơi khác, thắng sẽ nhận được Điểm Thi Đấu.",
        "Hàng ngày vào Đấu Trường Thiên Không khiêu chiến thủ vệ, chiến thắng sẽ nhận được Điểm Khiêu Chiến.",
        "Độ Phù ma：%U/10000\nCó thể nhận được thông qua hấp thu trang bị, tiến hành phù ma trang bị thông qua tiêu hao điểm Phù ma, sắp chỉ định thuộc tính Phù ma đính kèm lên trang bị. Đồng thời cần đạo cụ Phù ma tương ứng khi Phù ma",
        "Khi nhân vật /c00FF00 của bạn max level/p, toàn bộ EXP bạn nhận được sẽ chuyển thành EXP Thần Kì. Dùng EXP Thần Kì thăng Cấp Thần Kì.Cấp Thần Kì /c00FF00tăng thuộc tính chiến đấu của bạn/p, giúp bạn chiếm ưu thế trong chiến đấu; tăng Cấp Thần Kì còn có thể /c00FF00tăng tỉ lệ rớt bảo của quái vật/p, và /c00FF00tăng tỉ lệ rớt cực phẩm của bảo rương /p.",
        "%U",
        "Dùng đạo cụ mở rộng kho có thể tăng ô kho.",
        "Tổng số quái tiêu diệt tới giờ.",
        "Số lần quyết đấu thắng.",
        "Tỉ lệ quyết đấu thắng.",
        "Bạn đời \nPhu thê đồng thời online có thể nhận 1.1 exp\nPhu thê dịch chuyển qua lại không cần dùng đá dịch chuyển",
        "Người chơi chỉ có thể trở thành đệ tử hoặc sư phụ (có thể nhận 5 đệ tử). Khi quan hệ duy trì 3 ngày trở lên, sư phụ có thể nhận được Kim Diệp của 5% số tiền đệ tử nạp. Đệ tử cấp 40 hoặc cao hơn cấp sư phụ, sẽ tự động thoát khỏi quan hệ sư đồ.",
        "/c00FF00%U/p",
        "Khi nước liên minh xảy ra quốc chiến, bạn có thể xin vào viện quân, giúp nước liên minh tác chiến!",
        "Khi tra album của người khác, có thể chọn đối tượng yêu thầm!",};
    /**
     * Values of str, con, agi, ilt and wis at the last init; the reference that pending changes
     * and their cost are measured against.
     */
    short[] baseAtt;
    /**
     * Pending values for the same five stats, moved by applyPointChange. Any index that differs
     * from baseAtt is a change to confirm; the static fill methods read both arrays through the
     * UI's listener to colour the rows and show the confirm button.
     */
    int[] buffAtt;
    /**
     * Cost parameters for taking points back; getNeedMoneyArray reads all three entries.
     */
    public static int[] POINT_TAKE_BACK_COST = {
        12,
        2,
        100,
    };

    /**
     * Only swaps the model. baseAtt, buffAtt and the saved points, HP and MP still belong to the
     * previous snapshot until init runs.
     */
    void setPlayer(Player player) {
        opePlayer = player;
    }

    /**
     * Snapshots without cloning, so basePlayer stays null until the first point change.
     */
    public PlayerInfoUIAction(Player player) {
        init(player, false);
    }

    /**
     * Snapshots the five base stats in the order str, con, agi, ilt, wis, plus attribute 4, HP and
     * MP, and starts buffAtt equal to the snapshot so that nothing counts as changed. With a null
     * player the arrays stay all zero. basePlayer is cloned here only when isNewClone is set;
     * otherwise applyPointChange creates it on the first change.
     */
    void init(Player player, boolean isNewClone) {
        opePlayer = player;

        int attSize = 5;
        baseAtt = new short[attSize];
        buffAtt = new int[attSize];

        if (opePlayer != null) {
            baseAtt[0] = opePlayer.str;
            baseAtt[1] = opePlayer.con;
            baseAtt[2] = opePlayer.agi;
            baseAtt[3] = opePlayer.ilt;
            baseAtt[4] = opePlayer.wis;

            for (int i = 0; i < attSize; i++) {
                buffAtt[i] = baseAtt[i];
            }

            // Attribute 4 holds unspent points; applyPointChange moves points between it and the
            // stats.
            baseCP = opePlayer.get(4);
            baseHP = opePlayer.hp;
            baseMP = opePlayer.mp;

            if (isNewClone) {
                basePlayer = opePlayer.clonePlayer();
            }
        }
    }
    /**
     * Unspent points, HP and MP at the last init. cancelChangeAttValue writes them back, so a
     * rolled-back preview leaves these three as they were.
     */
    int baseCP;
    int baseHP;
    int baseMP;

    /**
     * Moves changeValue points between attribute 4 and stat realAttID (6 to 10) and returns true
     * when it did. It refuses to push a pending value below zero or to spend more points than
     * attribute 4 holds. Example: str snapshot 10, pending 10, 2 free points; a +1 gives pending
     * 11, attribute 4 becomes 1 and str on opePlayer goes up by 1.
     */
    private boolean applyPointChange(int realAttID, int changeValue, boolean isGuideMode) {
        boolean result = false;
        // attribute ids 6..10 map to buffAtt indices 0..4
        int arrIdx = realAttID - 6;
        if (arrIdx < 0 || arrIdx >= buffAtt.length) {
            return result;
        }

        // A removal (changeValue -1) adds to attribute 4, so the second test can only refuse an
        // addition.
        if (buffAtt[arrIdx] + changeValue < 0
                || opePlayer.get(4)
                - changeValue < 0) {
            return result;
        }

        // Guide mode allows only moves that keep the pending value at or above the snapshot. The
        // first allowed move, while basePlayer is still null, advances the guide to its confirm
        // step; a move below the snapshot is refused with a hint.
        if (isGuideMode) {
            if (Tool.isArrayIndexOutOfBounds(arrIdx, baseAtt)
                    || buffAtt[arrIdx] + changeValue >= baseAtt[arrIdx]) {
                if (basePlayer == null) {
                    GameWorld.setGuide(GameWorld.GUIDE_ADD_POINT_SURE_SHOW);
                }
            } else {
                // The hint is queued only when no other prompt is waiting, so repeated taps do not
                // stack it.
                if (WorldMessage.isPromptEmtry()) {
                    WorldMessage.addPromptMsg("Nhấn vào /c00ff00“+”/p tiến hành /c00ff00cộng điểm/p");
                }
                return result;
            }
        }
        buffAtt[arrIdx] += changeValue;

        // Cloning before addValue keeps basePlayer at the state before this change, so
        // getChangeAttDesc sees every derived difference since the clone.
        if (basePlayer == null) {
            basePlayer = opePlayer.clonePlayer();
        }

        // The stat and the unspent points change by opposite amounts in the same step, keeping
        // their sum constant.
        opePlayer.addValue(realAttID, changeValue);
        opePlayer.addValue(4, -changeValue);
        result = true;
        return result;
    }

    private boolean isChangeAttValue() {
        return isChangeAttValue(buffAtt, baseAtt);
    }

    /**
     * True as soon as one index differs; false when either array is null, which hides the confirm
     * button on UIs whose listener is not this class. It loops over curBuffAtt's length, so both
     * arrays need the five entries init creates.
     */
    private static boolean isChangeAttValue(int[] curBuffAtt, short[] newBaseAtt) {
        boolean result = false;
        if (curBuffAtt != null && newBaseAtt != null) {
            for (int i = 0; i < curBuffAtt.length; i++) {
                if (curBuffAtt[i] != newBaseAtt[i]) {
                    return true;
                }
            }
        }

        return result;
    }

    /**
     * Builds the confirm dialog's list of derived values that changed by comparing basePlayer with
     * opePlayer, or returns an empty string when basePlayer is null. Only the thirteen attributes
     * below are checked, and each adds a line only when its value differs.
     */
    private String getChangeAttDesc() {
        StringBuffer buf = new StringBuffer();
        if (basePlayer == null) {
            return buf.toString();
        }
        buf.append("Thuộc tính thay đổi như sau: \n");

        getChangeAttDesc(buf, 29, "HP Tối Đa");
        getChangeAttDesc(buf, 30, "MP Tối Đa");
        getChangeAttDesc(buf, 31, "Tốc độ");

        getChangeAttDesc(buf, 36, "Lực Chém");
        getChangeAttDesc(buf, 37, "Lực Đâm");
        getChangeAttDesc(buf, 38, "Ma Công");

        getChangeAttDesc(buf, 39, "Phòng Chém");
        getChangeAttDesc(buf, 40, "Phòng Đâm");
        getChangeAttDesc(buf, 41, "Ma Thủ");

        getChangeAttDesc(buf, 42, "Né Tránh");
        getChangeAttDesc(buf, 48, "Kháng Trạng Thái");
        getChangeAttDesc(buf, 49, "Miễn Sát Thương");
        getChangeAttDesc(buf, 53, "Thấu Rõ");

        return buf.toString();
    }

    /**
     * Appends prefix and Utilities.compareColorText(old, new) on one line when the two models
     * differ for attributeID; basePlayer must be set.
     */
    public void getChangeAttDesc(StringBuffer buf, int attributeID, String prefix) {
        int oldData = basePlayer.get(attributeID);
        int newData = opePlayer.get(attributeID);

        if (oldData != newData) {
            buf.append(prefix + "：" + Utilities.compareColorText(oldData, newData) + "\n");
        }
    }

    /**
     * Colours a pending value green when above the snapshot, red when below and normalColor when
     * equal. Example: snapshot 10 and pending 12 show a green 12; pending 9 shows a red 9.
     */
    private static void setText(GLabel label, int newValue, int oldValue, int normalColor) {
        if (newValue > oldValue) {
            label.setLabelColor(0x00ff00);
        } else if (newValue < oldValue) {
            label.setLabelColor(0xff0000);
        } else {
            label.setLabelColor(normalColor);
        }
        label.setText("" + newValue);
    }

    /**
     * Lists the pending changes as short pairs {attribute id, delta}, skipping unchanged stats.
     * This vector is both the request payload and the input for the cost. Example: con snapshot 8,
     * pending 11 gives {7, 3}. With no changes the vector is empty.
     */
    private Vector getChangeAttVector() {
        Vector vector = new Vector();
        for (int i = 0; i < baseAtt.length; i++) {
            if (baseAtt[i] == buffAtt[i]) {
                continue;
            }
            short[] data = {
                (short) (i + 6),
                (short) (buffAtt[i] - baseAtt[i])
            };
            vector.addElement(data);
        }

        return vector;
    }

    /**
     * Adds the cost line to desc when any points are taken back and returns the money array that
     * doSureAddValue checks before sending. desc may be null; the text then goes to a scratch
     * buffer and is dropped.
     */
    private int[] getNeedMoneyArray(StringBuffer desc) {
        if (desc == null) {
            desc = new StringBuffer();
        }
        Vector dataVector = getChangeAttVector();
        // only points taken back are charged
        int point = 0;
        for (int i = 0; i < dataVector.size(); i++) {
            short[] data = (short[]) dataVector.elementAt(i);
            if (data == null) {
                continue;
            }
            // Only negative deltas count: {6, 2} adds nothing, {8, -3} adds 3.
            if (data[1] < 0) {
                point += -data[1];
            }
        }

        // The cost line appears only when something is taken back, so pure additions show no
        // charge.
        if (point > 0) {
            String textStr = Utilities.manageString(
                    "/cFFFF00(Cần khấu trừ %U, tối đa trừ %U)/p",
                    new String[]{
                        "" + (Model.getMoneyText(POINT_TAKE_BACK_COST[0]) + POINT_TAKE_BACK_COST[1] * point),
                        "" + POINT_TAKE_BACK_COST[2]
                    });
            desc.append(textStr);
        }

        // Entry 0 of POINT_TAKE_BACK_COST is passed where a money type is expected, entry 1 is the cost
        // per point taken back, and entry 2 is the cap. Example: taking back 3 points asks for 2 *
        // 3 = 6, capped at 100. With nothing taken back, the amount is 0.
        return GameWorld.getMoneyArrayValue(new int[]{POINT_TAKE_BACK_COST[0], POINT_TAKE_BACK_COST[1] * point}, POINT_TAKE_BACK_COST[2]);
    }

    /**
     * Rolls opePlayer back to the last snapshot. It leaves buffAtt and basePlayer untouched, so
     * each caller runs init afterwards to bring them back in line.
     */
    private void cancelChangeAttValue() {
        // addValue takes back the values the points gave (HP max, attacks, defences) with them
        short[] now = { opePlayer.str, opePlayer.con, opePlayer.agi, opePlayer.ilt, opePlayer.wis };
        for (int i = 0; i < now.length; i++) {
            opePlayer.addValue(i + 6, baseAtt[i] - now[i]);
        }
        // After the addValue calls the five fields are set directly to the snapshot values.
        opePlayer.str = baseAtt[0];
        opePlayer.con = baseAtt[1];
        opePlayer.agi = baseAtt[2];
        opePlayer.ilt = baseAtt[3];
        opePlayer.wis = baseAtt[4];

        opePlayer.cp = (short) baseCP;
        opePlayer.hp = baseHP;
        opePlayer.mp = baseMP;
    }

    /**
     * Commits (isGo) or discards the pending changes, then refreshes and takes a new snapshot. A
     * commit first checks the money for any points taken back and returns early, with the preview
     * still applied, when it is not enough. A failed request rolls the preview back, so the sheet
     * never keeps values whose request failed.
     */
    private void doSureAddValue(UIHandler ui, boolean isGo) {
        if (isGo) {
            int[] needMoney = getNeedMoneyArray(null);
            if (!Model.checkEnoughMoney(needMoney[0], needMoney[1], needMoney[2], false)) {
                return;
            }
            Message msg = MsgHandler.createAttrAddMessage(getChangeAttVector());
            if (!MsgHandler.waitForRequest(msg)) {
                cancelChangeAttValue();
            }
        } else {
            cancelChangeAttValue();
        }
        UIHandler.updateWorldPlayerInfoUI(com.hz.main.WorldPanel.gameworldPanelUI, (byte) 0, true); // the HUD's HP and MP maximum

        // The dialog's parent is null when it was opened by closing the sheet (action 1 in
        // processPlayerInfoAction), so every UI closes. Otherwise only the dialog closes and the
        // base tab it came from is redrawn.
        UIHandler prevUI = ui.getParent();
        if (prevUI == null) {
            init(opePlayer, true);
            UIHandler.closeAllUI();
        } else {
            ui.close();
            // init runs before the redraw so buffAtt equals baseAtt again, which hides the confirm
            // button and resets the row colours.
            init(opePlayer, true);
            try {
                updatePlayerBaseUI(prevUI, opePlayer, true, false, false);
            } catch (Exception e) {
            }
        }

        // Flag 256 marks a dialog opened in guide mode; afterwards the guide moves to its message
        // step.
        if (ui.isStatusFlag(256)) {
            UIHandler.closeAllUI();
            GameWorld.setGuide(GameWorld.GUIDE_ADD_POINT_MESSAGE_SHOW);
        }
    }

    /**
     * Action 0 reads which dialog button fired; action 1, closing the dialog, counts as No, so the
     * preview is rolled back.
     */
    private void processTwiceSureAction(UIHandler ui, int actionedType) {
        if (actionedType == 0) {
            GWidget gwidget = ui.getActionGWidget();
            if (gwidget == null) {
                return;
            }

            switch (gwidget.getEventType()) {
                case UIHandler.EVENT_YES:
                    doSureAddValue(ui, true);
                    break;
                case UIHandler.EVENT_NO:
                    doSureAddValue(ui, false);
                    break;
            }
        } else if (actionedType == 1) {
            doSureAddValue(ui, false);
        }
    }

    /**
     * Handles the pet or mercenary sheet. Action 1 tells the parent (107) and closes, a tab click
     * redraws that tab, and other actions go to the handler of the focused tab.
     */
    private void processPetMerInfoAction(UIHandler ui_merpet, int actionedType) {
        if (actionedType == 1) {
            if (ui_merpet.getParent() != null) {
                ui_merpet.getParent().notifyLayerAction(107);
            }
            ui_merpet.close();
            return;
        }

        if (switchTab(ui_merpet, actionedType, true)) {
            return;
        }
        GWindow tabWindow = (GWindow) ui_merpet.getGWidgetByEventType(2);
        if (tabWindow == null || tabWindow.focusWidget == null) {
            return;
        }

        int tabType = tabWindow.focusWidget.getEventType();
        switch (tabType) {
            case 30:
                processAttributeAction(ui_merpet, actionedType);
                break;
            case 31:
                processSkillListAction(ui_merpet, actionedType);
                break;
            case 60:
                processMerPetAction(ui_merpet, actionedType);
                break;
        }
    }

    /**
     * A click on the tab bar (window 2) shows the clicked tab for the model the sheet shows; the
     * base tab of a pet or mercenary gets its buttons back. True when the action was a tab click.
     */
    private boolean switchTab(UIHandler ui, int actionedType, boolean isfMerPetInfo) {
        GWidget obj = ui.getActionGWidget();
        if (actionedType != 0 || obj == null || obj.getParentWindow() == null
                || obj.getParentWindow().getEventType() != 2) {
            return false;
        }
        // The frame container's object is the model being shown, which processMerIconAction may
        // have switched to the mercenary's pet, so tabs follow it rather than opePlayer.
        updateDataToPlayerPetMerInfoUI(ui, ui.getFrameContainer().getObj(), obj.getEventType(), true, isfMerPetInfo);
        if (isfMerPetInfo && obj.getEventType() == 60) {
            processMerPetAction(ui, 50);
        }
        return true;
    }

    /**
     * Action 107, which a closing child sheet sends (see processPetMerInfoAction), and 50, sent
     * when the base tab opens, redraw the base tab for opePlayer and rebuild the button row:
     * mercenary menu for UI type 62, pet menu otherwise. Action 112 goes up to the parent, then
     * action 1 is sent to this sheet, which processPetMerInfoAction treats as close.
     */
    private void processMerPetAction(UIHandler ui_merpet, int actionedType) {
        if (actionedType == 107 || actionedType == 50) {
            updatePlayerBaseUI(ui_merpet, opePlayer, true, true, false);
            // Setting the frame object back to opePlayer makes later tab switches show it again.
            ui_merpet.getFrameContainer().setObj(opePlayer);
            if (ui_merpet.getType() == 62) {
                updateMerOpeMenu(ui_merpet, (Mercenary) ui_merpet.getObj());
            } else {
                updatePetOpeMenuNew(ui_merpet, (MyPet) ui_merpet.getObj());
            }
        } else if (actionedType == 112) {
            if (ui_merpet.getParent() != null) {
                ui_merpet.getParent().notifyLayerAction(112);
            }
            ui_merpet.notifyLayerAction(1);
        } else if (actionedType == 0) {
            GWidget obj = ui_merpet.getActionGWidget();
            if (obj == null) {
                return;
            }
            int eventType = obj.getEventType();
            switch (eventType) {
                // Icon 7 shows opePlayer itself; icon 73, the small pet icon on a mercenary sheet,
                // shows opePlayer's pet in the same sheet.
                case 7:
                    processMerIconAction(ui_merpet, opePlayer);
                    break;
                case 73:
                    processMerIconAction(ui_merpet, opePlayer.getPet());
                    break;
            }
            // Any label click is also passed, with its event type, to UIAction.doMerPetMenuButton.
            if (obj instanceof GLabel) {
                UIAction.doMerPetMenuButton(opePlayer, ui_merpet, eventType);
            }
        }
    }

    /**
     * Shows another model in an open pet or mercenary sheet. The frame object is set after the
     * redraw so switchTab and the tabs work on this model; a null model leaves the sheet as it is.
     */
    public static void processMerIconAction(UIHandler ui_merpet, Model model) {
        if (model == null) {
            return;
        }
        updatePlayerBaseUI(ui_merpet, (Player) model, true, true, false);
        ui_merpet.getFrameContainer().setObj(model);
    }

    /**
     * Opens the confirm dialog and returns true when any stat is pending; with nothing pending it
     * returns false so the caller can close instead. The dialog lists the cost of points taken
     * back and each changed derived value. Its listener is this instance, so the answer returns to
     * processLayerAction as a TYPE_TWICE_SURE action and reaches doSureAddValue.
     */
    private final boolean doChangeAttAction(UIHandler uiHandler, boolean isGuideMode) {
        if (!isChangeAttValue()) {
            return false;
        }

        // Called here only for its text; the amount is checked again on commit.
        StringBuffer desc = new StringBuffer();
        getNeedMoneyArray(desc);
        String textStr = Utilities.manageString(
                "Mi đồng ý phân phối như vậy không? \n%U",
                desc.toString() + "\n" + getChangeAttDesc()
                );

        UIHandler ui = UIHandler.createTwiceSureUI(GameText.getText(139), textStr, 6);
        ui.setListener(this);
        ui.setParent(uiHandler);

        // Flag 256 carries guide mode through to doSureAddValue.
        if (isGuideMode) {
            ui.setStatusFlag(true, 256);
            GameWorld.setGuide(GameWorld.GUIDE_ADD_POINT_SURE);
        }

        return true;
    }

    /**
     * Routes actions on the player sheet. Action 14 rolls back the preview, 1 closes (asking for
     * confirmation first when stats are pending), a tab click redraws, and anything else goes to
     * the focused tab, or the base tab (29) when none has focus.
     */
    private void processPlayerInfoAction(UIHandler ui_playerInfo, int actionedType) {
        if (actionedType == 14) {
            cancelChangeAttValue();
            init(opePlayer, true);
            updatePlayerBaseUI(ui_playerInfo, opePlayer, true, false, false);
            return;
        }

        if (actionedType == 1) {
            // A null parent marks the dialog as opened on close, so doSureAddValue closes every UI
            // afterwards.
            if (!doChangeAttAction(null, ui_playerInfo.isStatusFlag(128))) {
                UIHandler.closeTopUI();
            }
            return;
        }

        if (switchTab(ui_playerInfo, actionedType, false)) {
            return;
        }
        GWindow tabWindow = (GWindow) ui_playerInfo.getGWidgetByEventType(2);
        if (tabWindow != null) {
            int tabType = 29;
            GWidget tabWidget = tabWindow.focusWidget;
            if (tabWidget != null) {
                tabType = tabWidget.getEventType();
            }
            switch (tabType) {
                case 29:
                    processBaseAction(ui_playerInfo, actionedType);
                    break;
                case 30:
                    processAttributeAction(ui_playerInfo, actionedType);
                    break;
                case 31:
                    processSkillListAction(ui_playerInfo, actionedType);
                    break;
                case 32:
                    processSocietyAction(ui_playerInfo, actionedType);
                    break;
                case 34:
                    processPhotoAction(ui_playerInfo, actionedType);
                    break;
            }
        }
    }

    /**
     * Adds (1) or removes (-1) one point on the focused stat row. Only the local player's own
     * sheet can change, and only after the safe-lock check passes. The row's object is the
     * attribute id that updatePlayerBaseUI stored on it at init.
     */
    private final void doPlayerInfoAttrChange(UIHandler ui, int addValue) {
        if (opePlayer != GameWorld.myPlayer) {
            return;
        }

        if (!SafeLock.doSafeLockVerify()) {
            return;
        }

        GWindow attConfigWindow = ui.getGWindowByEventType(4);
        if (attConfigWindow == null) {
            return;
        }

        boolean isGuideMode = ui.isStatusFlag(128);

        // Adding needs at least one unspent point. Removing (addValue -1) is always tried here and
        // limited only by applyPointChange.
        if (addValue <= 0 || opePlayer.get(4) > 0) {
            GWidget lineGwidet = attConfigWindow.focusWidget;
            if (lineGwidet == null || lineGwidet.getObj() == null) {
                return;
            }
            // Example: the agi row carries 8, which applyPointChange maps to buffAtt index 2.
            int realAttID = ((Integer) lineGwidet.getObj()).intValue();
            if (applyPointChange(realAttID, addValue, isGuideMode)) {
                try {
                    // Redrawn with isInit false: the pending labels, the points left and the
                    // confirm button update, while each row's value text stays as written at init.
                    updatePlayerBaseUI(ui, opePlayer, false, false, false);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Base-tab buttons, clicks (action 0) only: 18 adds a point, 19 removes one, 44 opens the
     * confirm dialog.
     */
    private final void processBaseAction(UIHandler uiHandler, int actionedType) {
        if (actionedType != 0) {
            return;
        }

        GWidget obj = uiHandler.getActionGWidget();
        if (obj == null) {
            return;
        }
        int eventType = obj.getEventType();
        switch (eventType) {
            case 18:
                doPlayerInfoAttrChange(uiHandler, 1);
                break;
            case 19:
                doPlayerInfoAttrChange(uiHandler, -1);
                break;
            case 44:
                doChangeAttAction(uiHandler, (uiHandler.isStatusFlag(128)));
                break;
        }
    }

    /**
     * Shows the description of the focused attribute row. A click (action 0) counts only from
     * widget 3104; other action codes open it directly. The row's object is its ATTR id, which
     * picks both text and arguments. Example: the Lực Chém row carries 7, so ATTRIBUTE_TEXT[7] is
     * shown with an empty argument row.
     */
    private final void processAttributeAction(UIHandler uiHandler, int actionedType) {
        GWindow gwindow = uiHandler.getGWindowByEventType(35);
        if (gwindow == null || gwindow.focusWidget == null) {
            return;
        }
        Object obj = gwindow.focusWidget.getObj();

        if (actionedType == 0) {
            GWidget agwidget = uiHandler.getActionGWidget();
            if (agwidget == null || 3104 != agwidget.getEventType()) {
                return;
            }
        }

        int infoID = ((Integer) obj).intValue();
        String drawText = getPlayerAttributeText(infoID);
        UIHandler.alertMessage("Miêu tả thuộc tính", drawText, 0x14, true);
    }

    /**
     * Shows the explanation for the focused society row by focus position rather than row object,
     * since most society rows carry a null object.
     */
    private final void processSocietyAction(UIHandler uiHandler, int actionedType) {
        GWindow listWindow = (GWindow) uiHandler.getGWidgetByEventType(35);
        if (listWindow == null || listWindow.focusWidget == null) {
            return;
        }
        int index = listWindow.getFocusIndex();

        if (actionedType == 0) {
            GWidget agwidget = uiHandler.getActionGWidget();
            if (agwidget == null || 3104 != agwidget.getEventType()) {
                return;
            }
        }
        // the raiders view hides the three money rows
        if (127 == uiHandler.getType()) {
            // Example: focus 0 in the raiders view is the Vinh dự row, explained by
            // SOCIETY_EXPLAIN[3].
            index += 3;
        }
        UIHandler.alertMessage(GameText.getText(15), getSocietyExplain(index), 6, true);
    }

    /**
     * Album and card tab: action 50 redraws, clicks (action 0) are handled, other codes are
     * ignored. A click is read against the focused photo slot, whose object is a Photo or null for
     * an empty slot.
     */
    private final void processPhotoAction(UIHandler uiHandler, int actionedType) {
        UIObject uiObj = uiHandler.getUIObject();
        if (uiObj == null) {
            return;
        }

        PlayerCard playerCard = uiObj.getPlayerCard();

        if (actionedType == 50) {
            updatePlayerPhotoUI(uiHandler, opePlayer, false);
            return;
        }

        if (actionedType != 0) {
            return;
        }

        GWindow attWindow = uiHandler.getGWindowByEventType(3302);
        if (attWindow == null) {
            return;
        }

        Photo selectedPhoto = null;
        if (attWindow.focusWidget != null) {
            selectedPhoto = (Photo) attWindow.focusWidget.getObj();
        }

        GWidget obj = uiHandler.getActionGWidget();
        if (obj == null) {
            return;
        }

        int eventType = obj.getEventType();
        // Another player's album and card are for viewing only.
        if (opePlayer != GameWorld.myPlayer && eventType != 11030 && eventType != 11037 && eventType != 11221 && eventType != 11222) {
            return;
        }
        // A click inside style window 3311 only stores the chosen style, 1-based, on the card;
        // focus index 1 becomes style 2.
        GWindow parentWindow = obj.getParentWindow();
        if (parentWindow != null && parentWindow.getEventType() == 3311) {
            playerCard.style = (byte) (parentWindow.focusIndex + 1);
            return;
        }

        // 11029 and 11030 are a slot's delete and view buttons (see updatePlayerPhotoUI) and reach
        // Photo.doMenuButton with the selected photo.
        switch (eventType) {
            case 3303:
            case 3304:
                // The camera opens only from an empty slot, after every UI is closed.
                if (selectedPhoto == null) {
                    UIHandler.closeAllUI();
                    Photo.enterCamera((byte) 0);
                }
                break;
            case 11029:
            case 11030:
                Photo.doMenuButton(uiHandler, eventType, selectedPhoto, opePlayer);
                break;
            case 11221:
            case 11222:
                UIAction.doMenuButton(uiHandler, eventType, opePlayer);
                break;
            case 3307:
                playerCard.doChangeTitle(uiHandler);
                break;
            case 3310:
                playerCard.doEnterSignModify(uiHandler);
                break;
            case 3309:
                playerCard.doChangeBG(uiHandler);
                break;
            case 11037:
                PlayerCard.doPlayerCardSeeOrCreate(opePlayer, playerCard, uiHandler);
                break;
        }
    }

    /**
     * Skill tab: action 109 redraws the list keeping focus and scroll, and a click sends the
     * focused skill and the clicked widget's event type to Skill.doMenuButton.
     */
    private final void processSkillListAction(UIHandler uiHandler, int actionedType) {
        if (actionedType == 109) {
            updatePlayerSkillUI(uiHandler, opePlayer, false);
            return;
        }

        GWindow gwindow = uiHandler.getGWindowByEventType(38);
        if (gwindow == null || gwindow.focusWidget == null) {
            return;
        }
        Skill skill = (Skill) gwindow.focusWidget.getObj();
        if (skill == null) {
            return;
        }

        if (actionedType == 0) {
            GWidget obj = uiHandler.getActionGWidget();
            if (obj == null) {
                return;
            }
            int eventType = obj.getEventType();
            Skill.doMenuButton(uiHandler, opePlayer, skill, eventType);
        }
    }

    /**
     * Entry point for every action on the sheets and dialogs this instance listens to, dispatched
     * by UI type: 3 player sheet, 127 raiders view, 62 and 52 mercenary and pet sheets, and the
     * confirm dialog. Nothing runs without a model. The sprite guide on the UI is cleared after
     * every action, handled or not.
     */
    @Override
    public void processLayerAction(UIHandler ui, int actionedType) {
        if (opePlayer == null) {
            return;
        }
        switch (ui.getType()) {
            case 3:
                processPlayerInfoAction(ui, actionedType);
                break;
            case 127:
                processRaidersPlayerInfoAction(ui, actionedType);
                break;
            case 62:
            case 52:
                processPetMerInfoAction(ui, actionedType);
                break;
            case UIHandler.TYPE_TWICE_SURE:
                processTwiceSureAction(ui, actionedType);
                break;
        }
        SpriteGuide.clearSriteGuide(ui);
    }

    @Override
    public void processLayerClose(UIHandler ui) {
        ui.close();
    }

    /**
     * Rebuilds the mercenary button row from template 1. subType 3 gets no buttons, subType 0 a
     * hire button, any other subType a fight or rest toggle plus a Không thuê button (11134). The
     * toggle depends on whether the local player already has this mercenary by groupId; with no
     * local player only 11134 is added. The UI is shown once the template is found.
     */
    public static void updateMerOpeMenu(UIHandler ui, Mercenary mer) {
        if (ui == null || mer == null) {
            return;
        }
        GWindow optionWindow = (GWindow) ui.getGWidgetByEventType(59);
        if (optionWindow == null) {
            return;
        }
        optionWindow.clear();

        GWidget buttonObj = ui.getLibGWidget(1);
        if (buttonObj == null) {
            return;
        }
        int subType = ui.getSubType();
        if (subType != 3) {
            boolean isHireView = (subType == 0);
            if (isHireView) {
                GLabel buttonHire = (GLabel) buttonObj.getClone();
                buttonHire.setText("Thuê");
                buttonHire.setEventType(11136);
                optionWindow.add(buttonHire);
            } else {
                Player myPlayer = GameWorld.myPlayer;
                if (myPlayer != null) {
                    GLabel buttonFight = (GLabel) buttonObj.getClone();
                    boolean isFighting = (myPlayer.getMercenaryById(mer.groupId) != null);

                    buttonFight.setText(isFighting ? "Nghỉ" : "Chiến");
                    buttonFight.setEventType(isFighting ? 11132 : 11131);

                    optionWindow.add(buttonFight);
                }
                GLabel button = (GLabel) buttonObj.getClone();
                button.setText("Không thuê");

                button.setEventType(11134);
                optionWindow.add(button);
            }
        }
        ui.show();
    }

    /**
     * Rebuilds the pet button row from template 4. subType picks the view: 4 compose, 5 and 6
     * raiders, 7 country storage; outside these a pet without petItem gets no rebuild. The local
     * player's own pet gets fight or rest plus four pet actions, or only Back in the compose view.
     * Any other pet gets Back, with compose buttons for subType 4 and a Công lược button for 5.
     * Widget 11130 is hidden in the compose view and for other pets.
     */
    public static void updatePetOpeMenuNew(UIHandler ui, MyPet pet) {
        boolean isfComposite = (ui.getSubType() == 4);
        boolean isfShowRanders = (ui.getSubType() == 5);
        boolean isfCampEvent_Raiders = (ui.getSubType() == 6);
        boolean isfCountryStorage = (ui.getSubType() == 7);

        if (ui == null || pet == null) {
            return;
        }
        if (pet.petItem == null && !isfComposite && !isfShowRanders && !isfCampEvent_Raiders && isfCountryStorage == false) {
            return;
        }

        GWindow buttonWindow = (GWindow) ui.getGWidgetByEventType(59);
        if (buttonWindow == null) {
            return;
        }

        buttonWindow.clear();
        GWidget buttonTpl = (GLabel) ui.getLibGWidget(4);

        if (buttonTpl == null) {
            return;
        }
        if (ui.getParent() != null) {
            ui.getParent().getType();
        }

        if (pet.owner != null && pet.owner == GameWorld.myPlayer) {
            if (isfComposite) {
                GLabel auc = ((GLabel) ui.getGWidgetByEventType(11130));
                if (auc != null) {
                    auc.setShow(false);
                }

                GLabel button = (GLabel) buttonTpl.getClone();
                button.setText(GameText.getText(4));
                button.setEventType(UIAction.EVENT_BACK);
                buttonWindow.add(button);

                ui.show();
                return;
            }

            // The local player's active pet gets Nghỉ (11132); any other owned pet gets Chiến
            // (11131).
            if (pet == GameWorld.myPlayer.getPet()) {
                GLabel restButton = (GLabel) buttonTpl.getClone();
                restButton.setText("Nghỉ");
                restButton.setEventType(11132);
                buttonWindow.add(restButton);
            } else {
                GLabel fightButton = (GLabel) buttonTpl.getClone();
                fightButton.setText("Chiến");
                fightButton.setEventType(11131);
                buttonWindow.add(fightButton);
            }

            GLabel button = (GLabel) buttonTpl.getClone();
            button.setText("P.sinh");
            button.setEventType(11134);
            buttonWindow.add(button);

            button = (GLabel) buttonTpl.getClone();
            button.setText("Đạo cụ");
            button.setEventType(11135);
            buttonWindow.add(button);

            button = (GLabel) buttonTpl.getClone();
            button.setText("T.Sinh");
            button.setEventType(11137);
            buttonWindow.add(button);

            button = (GLabel) buttonTpl.getClone();
            button.setText("T.Tủy");
            button.setEventType(11138);
            buttonWindow.add(button);

            button = (GLabel) buttonTpl.getClone();
            button.setText("T.năng");
            button.setEventType(11139);
            buttonWindow.add(button);
        } else {
            GLabel salvationButton = ((GLabel) ui.getGWidgetByEventType(11130));
            if (salvationButton != null) {
                salvationButton.setShow(false);
            }

            GLabel button = (GLabel) buttonTpl.getClone();
            button.setText(GameText.getText(4));
            button.setEventType(UIAction.EVENT_BACK);
            buttonWindow.add(button);

            if (isfComposite) {
                GLabel compositeButton = (GLabel) buttonTpl.getClone();
                compositeButton.setText("Hợp thành ngay");
                compositeButton.setEventType(11327);
                buttonWindow.add(compositeButton);

                compositeButton = (GLabel) buttonTpl.getClone();
                compositeButton.setText("Chọn tài liệu");
                compositeButton.setEventType(11328);
                buttonWindow.add(compositeButton);
            }

            if (isfShowRanders) {
                GLabel raidersButton = (GLabel) buttonTpl.getClone();
                raidersButton.setText("Công lược");
                raidersButton.setEventType(11329);
                buttonWindow.add(raidersButton);
            }
        }

        ui.show();
    }

    /**
     * Entry for the player sheet, where tab -1 means the base tab 29.
     */
    public static void updateDataToPlayerInfoUI(UIHandler ui, Object obj_PlayerOrPet, int tabType,
            boolean isInit) {
        updateDataToPlayerPetMerInfoUI(ui, obj_PlayerOrPet, tabType, isInit, false);
    }

    /**
     * Entry for pet and mercenary sheets, where tab -1 means the base tab 60.
     */
    public static void updateDataToPetMerInfoUI(UIHandler ui,
            Object obj_MerPet,
            int tabType,
            boolean isInit) {
        updateDataToPlayerPetMerInfoUI(ui, obj_MerPet, tabType, isInit, true);
    }

    /**
     * Draws one tab for obj_PlayerOrPet and stores it on the frame container as the shown model.
     * With isInit every tab's widgets are removed first, the chosen tab adds its own, and the
     * attribute line and tab bar are added last with focus on the chosen tab, so only one tab's
     * widgets sit on the frame. Any exception, such as a model that is not a Player, ends the
     * redraw silently.
     */
    private final static void updateDataToPlayerPetMerInfoUI(UIHandler ui,
            Object obj_PlayerOrPet,
            int tabType,
            boolean isInit,
            boolean isfMerPetInfo) {
        if (ui == null || obj_PlayerOrPet == null) {
            return;
        }

        try {
            Player ope_player = (Player) obj_PlayerOrPet;

            ui.getFrameContainer().setObj(ope_player);

            // -1 means the base tab: 60 on pet and mercenary sheets, 29 on the player sheet.
            if (tabType == -1) {
                tabType = isfMerPetInfo ? 60 : 29;
            }

            // The card and photo list are fetched only on the first init of the album tab on this
            // UI; later opens reuse the copies on the UIObject.
            if (tabType == 34) {
                UIObject uiObject = (UIObject) ui.getObj();
                if (isInit && uiObject.getPlayerCard() == null) {
                    PlayerCard pc = PlayerCard.doGetPlayerCard(ope_player);
                    uiObject.setPlayerCard(pc);
                    uiObject.object = Photo.doViewMyPhotoList();
                }
            }

            if (isInit) {
                cleanPlayerInfoTabGWidget(ui, isfMerPetInfo);
            }

            switch (tabType) {
                case 60:
                    updatePlayerBaseUI(ui, ope_player, isInit, true, true);
                    break;
                case 29:
                    updatePlayerBaseUI(ui, ope_player, isInit, false, true);
                    break;
                case 30:
                    updatePlayerAttributeUI(ui, ope_player, isInit);
                    break;
                case 31:
                    // The skill tab always redraws as init, so focus goes to its first row.
                    addSkillPanelTab(ui);
                    updatePlayerSkillUI(ui, ope_player, true);
                    break;
                case 32:
                    updatePlayerSocietyUI(ui, ope_player, isInit);
                    break;
                case 34:
                    // The album layout (33) is loaded into the UI on first use and kept there, so
                    // later opens find container 3301.
                    if (isInit) {
                        GContainer GWidgetContainer = (GContainer) ui.getGWidgetByEventType(3301);
                        if (GWidgetContainer == null) {
                            UIHandler xmlUI = UIHandler.createUIFromXML(33);
                            ui.addEventGWidget(xmlUI);
                            GWidgetContainer = (GContainer) ui.getGWidgetByEventType(3301);
                        }
                        ui.getFrameContainer().add(GWidgetContainer);
                        GWidgetContainer.show();
                    }
                    updatePlayerPhotoUI(ui, ope_player, isInit);
                    break;
            }
            if (isInit) {
                addPlayerInfoTabGWidget(ui, tabType);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes every tab's widgets off the frame: the base-tab set differs for pet and mercenary
     * sheets, the rest is shared. Later tab draws fetch them again by event type and add them
     * back.
     */
    private final static void cleanPlayerInfoTabGWidget(UIHandler ui, boolean isfMerPetInfo) throws Exception {
        GContainer bg = ui.getFrameContainer();

        GWidget win;
        if (isfMerPetInfo) {
            win = ui.getGWidgetByEventType(55);
            bg.remove(win, false);
            win = ui.getGWidgetByEventType(58);
            bg.remove(win, false);
            win = ui.getGWidgetByEventType(59);
            bg.remove(win, false);
        } else {
            win = ui.getGWidgetByEventType(3);
            bg.remove(win, false);
            win = ui.getGWidgetByEventType(5);
            bg.remove(win, false);
            win = ui.getGWidgetByEventType(4);
            bg.remove(win, false);
            win = ui.getGWidgetByEventType(3301);
            bg.remove(win, false);
        }
        win = ui.getGWidgetByEventType(37);
        bg.remove(win, false);

        win = ui.getGWidgetByEventType(35);
        bg.remove(win, false);

        GLinePanel attr_line = (GLinePanel) ui.getGWidgetByEventType(54);
        bg.remove(attr_line, false);

        GWindow tagWindow = (GWindow) ui.getGWidgetByEventType(2);
        bg.remove(tagWindow, false);
    }

    private final static void addPlayerInfoTabGWidget(UIHandler ui, int tabType) throws Exception {
        GLinePanel attr_line = (GLinePanel) ui.getGWidgetByEventType(54);
        if (attr_line != null) {
            ui.getFrameContainer().add(attr_line);
        }

        GWindow gwindow = (GWindow) ui.getGWidgetByEventType(2);
        if (gwindow != null) {
            GWidget tabObj = gwindow.getJavaChildByEvent(tabType);
            gwindow.setFocus(tabObj);
            ui.getFrameContainer().add(gwindow);
        }
    }

    /**
     * Fills the album slots from the photo Vector kept on the UIObject (slot i shows photo i, the
     * rest stay empty) and then the card fields. Editing controls depend on whether the model is
     * the local player. Any exception ends the redraw silently.
     */
    public final static void updatePlayerPhotoUI(UIHandler ui, Player player, boolean isInit) {
        try {
            UIObject uiObject = (UIObject) ui.getObj();
            PlayerCard playerCard = uiObject.getPlayerCard();
            Vector vector = (Vector) uiObject.object;

            GWindow photo_window = (GWindow) ui.getGWidgetByEventType(3302);
            boolean mine = player == GameWorld.myPlayer; // another player's album: no taking, deleting or changing
            if (photo_window != null) {
                for (int i = 0; i < photo_window.getChildNum(); i++) {
                    GContainer gwidget = (GContainer) photo_window.getJavaChild(i);
                    if (gwidget == null) {
                        continue;
                    }
                    Photo photo = null;
                    if (vector != null && i < vector.size()) {
                        photo = (Photo) vector.elementAt(i);
                    }
                    gwidget.setObj(photo);

                    GLabel nameObj = (GLabel) gwidget.getJavaChildByEvent(3305);
                    GLabel iconObj = (GLabel) gwidget.getJavaChildByEvent(3304);
                    GLabel butShowPhoto = (GLabel) gwidget.getJavaChildByEvent(11030);
                    GLabel butDeletePhoto = (GLabel) gwidget.getJavaChildByEvent(11029);
                    if (photo != null) {
                        if (iconObj != null) {
                            iconObj.setShow(false);
                        }

                        if (nameObj != null) {
                            // Slots are numbered from 1: slot 0 reads "1" followed by
                            // Photo.getListInfo.
                            nameObj.setText((i + 1) + "  " + Photo.getListInfo(photo));
                            nameObj.setShow(true);
                        }

                        // photos still under review cannot be viewed or deleted
                        boolean wait = photo.isUnCheck();
                        if (butShowPhoto != null) {
                            butShowPhoto.setShow(!wait);
                        }
                        if (butDeletePhoto != null) {
                            butDeletePhoto.setShow(!wait && mine);
                        }
                    } else {
                        // An empty slot shows the take-photo icon only in the local player's own
                        // album.
                        if (iconObj != null) {
                            iconObj.setShow(mine);
                        }
                        if (nameObj != null) {
                            nameObj.setShow(false);
                        }
                        if (butShowPhoto != null) {
                            butShowPhoto.setShow(false);
                        }
                        if (butDeletePhoto != null) {
                            butDeletePhoto.setShow(false);
                        }
                    }
                }
                if (photo_window.focusWidget == null) {
                    photo_window.setFirstFocus();
                }
            }

            // The signature is written only when the card has one; otherwise the text area keeps
            // its text.
            GTextArea sigText = (GTextArea) ui.getGWidgetByEventType(3310);
            if (sigText != null && !Tool.isNullText(playerCard.signature)) {
                sigText.setText(playerCard.signature);
            }

            GWindow styleWindow = (GWindow) ui.getGWidgetByEventType(3311);
            if (styleWindow != null) {
                // Style is stored 1-based with 0 for none: style 3 focuses index 2, and 0 falls
                // back to the first entry.
                if (playerCard.style > 0) {
                    styleWindow.setFocus(playerCard.style - 1);
                } else {
                    styleWindow.setFirstFocus();
                }
            }

            // The title and background buttons show only on the local player's own card.
            ui.getGWidgetByEventType(3307).setShow(mine);
            ui.getGWidgetByEventType(3309).setShow(mine);
            GLabel titleName = (GLabel) ui.getGWidgetByEventType(3306);
            if (titleName != null) {
                titleName.setText(playerCard.title);
            }

            GLabel bg = (GLabel) ui.getGWidgetByEventType(3308);
            if (bg != null) {
                bg.setText(PlayerCard.getBgText(playerCard.background));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Fills the society list. The list window and row template come from layout 31 on first use,
     * shared with the attribute tab, and stay on the UI. Rows are added in SOCIETY_EXPLAIN order,
     * which processSocietyAction relies on; the raiders view (type 127) leaves out the three money
     * rows.
     */
    private final static void updatePlayerSocietyUI(UIHandler ui, Player player, boolean isInit) throws Exception {
        GWindow listWindow = (GWindow) ui.getGWidgetByEventType(35);
        if (listWindow == null) {
            UIHandler playerUI = UIHandler.createUIFromXML(31);
            if (playerUI != null) {
                listWindow = (GWindow) playerUI.getGWidgetByEventType(35);
                ui.addEventGWidget(listWindow);
                ui.addEventGWidget(playerUI.getGWidgetByEventType(36));
            }
        }

        // Added to the frame on every call because cleanPlayerInfoTabGWidget took it off.
        ui.getFrameContainer().add(listWindow);

        listWindow.clear();

        boolean isRaidersView = (127 == ui.getType());
        GContainer plus_Line = (GContainer) ui.getGWidgetByEventType(36);

        if (!isRaidersView) {
            // The ATTR money ids on these rows only choose the currency icon; the amounts come
            // from attributes 11 to 13.
            addPlayerAttributeToWindow(listWindow, plus_Line, new Integer(ATTR_MONEY1), Player.getMoneyText(11), "" + player.get(11));
            addPlayerAttributeToWindow(listWindow, plus_Line, new Integer(ATTR_MONEY2), Player.getMoneyText(12), "" + player.get(12));
            addPlayerAttributeToWindow(listWindow, plus_Line, new Integer(ATTR_MONEY3), Player.getMoneyText(13), "" + player.get(13));
        }

        // These rows carry ids 35 to 37 and so also get icon values 3 to 5.
        addPlayerAttributeToWindow(listWindow, plus_Line, new Integer(ATTR_INTEGRAL), "\t    Vinh dự", "" + player.get(68));
        addPlayerAttributeToWindow(listWindow, plus_Line, new Integer(ATTR_ARENA), "\t    Thi đấu", "" + player.arenaPoint);
        addPlayerAttributeToWindow(listWindow, plus_Line, new Integer(ATTR_SKY_ARENA), "\t    Khiêu chiến", "" + player.skyarenaPoint);

        addPlayerAttributeToWindow(listWindow, plus_Line, "Điểm Phù ma", player.getEnchantValue() + "/10000");

        addPlayerAttributeToWindow(listWindow, plus_Line, "EXP Thần Kì", Tool.getMoneyText(player.exp2, 1) + "/" + Tool.getMoneyText(player.expMax2, 1));
        // VIP players read VIP plus the level text when their VIP level is above 1; others read
        // Thường.
        String vip = "Thường";
        if (GameWorld.isVip(player)) {
            String sz_vip = "";
            if (player.getVipLevel() > 1) {
                sz_vip = Utilities.manageString(GameText.getText(177), "" + player.getVipLevel());
            }
            vip = "VIP" + sz_vip;
        }

        addPlayerAttributeToWindow(listWindow, plus_Line, "Địa vị", "" + vip);

        addPlayerAttributeToWindow(listWindow, plus_Line, "Số ô kho", player.get(15) + "/" + PlayerBag.STORE_NUM);

        addPlayerAttributeToWindow(listWindow, plus_Line, "Số quái giết", "" + player.get(18));

        addPlayerAttributeToWindow(listWindow, plus_Line, "PK thắng", "" + player.get(19));
        addPlayerAttributeToWindow(listWindow, plus_Line, "Tỉ lệ PK thắng", "" + player.getPKWin());

        addPlayerAttributeToWindow(listWindow, plus_Line, "Bạn đời", Tool.isNullText(player.partnerName) ? "Không" : player.partnerName);

        addPlayerAttributeToWindow(listWindow, plus_Line, "Sư đồ", player.getMasterFlag());

        addPlayerAttributeToWindow(listWindow, plus_Line, "Danh hiệu", Tool.isNullText(player.getTitle()) ? "Không" : player.getTitle());

        addPlayerAttributeToWindow(listWindow, plus_Line, "Viện quân", Tool.isNullText(player.helpCountry) ? "Không" : player.helpCountry);

        addPlayerAttributeToWindow(listWindow, plus_Line, "Yêu thầm", Tool.isNullText(player.lovePlayer) ? "Không" : player.lovePlayer);

        listWindow.setFirstFocus();
        ui.show();
    }

    /**
     * Puts the skill layer on the frame. On first use it loads layout 32 and registers the layer
     * with its list, row template, titles and SP label on the UI, so later calls find them by
     * event type.
     */
    private final static void addSkillPanelTab(UIHandler ui) throws Exception {
        if (ui == null) {
            return;
        }

        GWidget layer = ui.getGWidgetByEventType(37);
        if (layer == null) {
            UIHandler skillUI = UIHandler.createUIFromXML(32);
            if (skillUI != null) {
                layer = skillUI.getGWidgetByEventType(37);

                ui.addEventGWidget(layer);
                ui.addEventGWidget(skillUI.getGWidgetByEventType(38));
                ui.addEventGWidget(skillUI.getGWidgetByEventType(39));
                ui.addEventGWidget(skillUI.getGWidgetByEventType(40));
                ui.addEventGWidget(skillUI.getGWidgetByEventType(21));
                ui.addEventGWidget(skillUI.getGWidgetByEventType(3201));
                ui.addEventGWidget(skillUI.getGWidgetByEventType(3202));
            }
        }
        ui.getFrameContainer().add(layer);
    }

    /**
     * Redraws player's skills in four groups: passive, active, auto-cast, formation. Focus index
     * and scroll position are saved before the list is cleared and restored after it is refilled.
     * On init, or when the player has exactly one skill, focus goes to the first entry instead. A
     * null player leaves the list empty.
     */
    public static void updatePlayerSkillUI(UIHandler ui, Player player, boolean isInit) {
        if (ui == null) {
            return;
        }
        try {
            GWindow gwindow = (GWindow) ui.getGWidgetByEventType(38);
            int focusIndex = gwindow.focusIndex;
            int sy = 0;
            if (gwindow.getScrollBar() != null) {
                sy = gwindow.getScrollBar().getScrollPos();
            }
            gwindow.clear();

            if (player == null) {
                return;
            }
            // A pet shown in raiders subType 5 gets the learnable-skills title instead of the SP
            // title and label.
            boolean isRaidersPet = ((player instanceof MyPet) && ui.getSubType() == 5);

            GLabel petSkillTitle = ((GLabel) ui.getGWidgetByEventType(3201));
            if (petSkillTitle != null) {
                petSkillTitle.setShow(!isRaidersPet);
            }
            GLabel titleButton = ((GLabel) ui.getGWidgetByEventType(21));
            if (titleButton != null) {
                titleButton.setShow(!isRaidersPet);
            }
            GLabel learnableTitle = ((GLabel) ui.getGWidgetByEventType(3202));

            if (learnableTitle != null) {
                if (isRaidersPet) {
                    learnableTitle.setShow(true);
                    learnableTitle.setText("Skill có thể lĩnh ngộ");
                } else {
                    learnableTitle.setShow(false);
                }
            }

            GLabel titleLine_bottom = ((GLabel) ui.getGWidgetByEventType(40));
            GContainer panel_bottom = (GContainer) ui.getGWidgetByEventType(39);

            updateSkillList(titleLine_bottom, panel_bottom, gwindow, player, "Bị động", (byte) 1);
            updateSkillList(titleLine_bottom, panel_bottom, gwindow, player, "Chủ động", Skill.TYPE_ACTIVE);
            updateSkillList(titleLine_bottom, panel_bottom, gwindow, player, "Từ động phóng", Skill.TYPE_AUTO);
            updateSkillList(titleLine_bottom, panel_bottom, gwindow, player, "Đội hình", Skill.TYPE_FORMATION);

            ui.show();

            if (isInit || player.skillList.size() == 1) {
                gwindow.setFirstFocus();
            } else {
                gwindow.setPrevFocus(focusIndex);
                gwindow.setChildrenOffset(0, -sy);
            }
            // The SP label shows attribute 5.
            GLabel spGWidget = (GLabel) ui.getGWidgetByEventType(21);
            spGWidget.setText("" + player.get(5));
        } catch (Exception e) {
        }
    }

    /**
     * Adds a title row and one row per skill of skillGroup, or nothing when the group is empty.
     * The formation group lists player.formationList instead of filtering skillList. The
     * auto-cast, start and forget controls are hidden for other players; for another player's pet,
     * all but the formation default marker are hidden.
     */
    private final static void updateSkillList(GLabel titleLine,
            GContainer choicePanelContainer,
            GWindow gWindow,
            Player player,
            String titleText,
            byte skillGroup) throws Exception {
        if (titleLine == null || choicePanelContainer == null || gWindow == null || player == null) {
            return;
        }

        boolean isfOtherPet = false;
        if (player.getType() == 4 && player != GameWorld.myPlayer.getPet()) {
            isfOtherPet = true;
        }

        boolean isfOtherPlayer = false;
        if (player.getType() == 3 && player != GameWorld.myPlayer) {
            isfOtherPlayer = true;
        }

        Vector vector = Player.getSkillListByType(player.skillList, skillGroup);
        boolean isfFormatSkill = (Skill.TYPE_FORMATION == skillGroup);
        if (isfFormatSkill) {
            vector = player.formationList;
        }

        if (vector == null || vector.size() <= 0) {
            return;
        }

        GLabel titleLable = (GLabel) titleLine.getClone();
        titleLable.setText(titleText);
        gWindow.add(titleLable);

        for (int i = 0; i < vector.size(); i++) {
            Skill skill = (Skill) vector.elementAt(i);
            if (skill == null) {
                continue;
            }

            GContainer choiceContainer = (GContainer) choicePanelContainer.getClone();
            choiceContainer.setObj(skill);
            int valAutoSkillID = player.getAutoSkillSlot(skill.id);

            GLabel skillname = (GLabel) choiceContainer.getJavaChildByEvent(3102);
            if (skillname != null) {
                // Reads name(level info), with ★ in front for skills learned from a book.
                String levInfo = new StringBuilder().append(skill.name).append("(").append(skill.getRealLevelInfo()).append(")").toString();
                if (skill.isLearnByBook) {
                    levInfo = "★" + levInfo;
                }
                skillname.setText(levInfo);
            }

            GLabel descLabel = (GLabel) choiceContainer.getJavaChildByEvent(3103);
            GIcon setAutoIcon = (GIcon) choiceContainer.getJavaChildByEvent(11022);
            if (setAutoIcon != null) {
                setAutoIcon.setShow(!isfOtherPet && skillGroup == Skill.TYPE_AUTO);
                setAutoIcon.setFocus(valAutoSkillID >= 0);
                // getAutoSkillSlot gives the auto-cast slot, shown 1-based, and a negative value means
                // not set. Example: slot 0 shows as 1.
                setAutoIcon.setNumber(valAutoSkillID + 1);

                if (isfOtherPlayer) {
                    setAutoIcon.setShow(false);
                }
            }
            GIcon setStartIcon = (GIcon) choiceContainer.getJavaChildByEvent(11039);
            if (setStartIcon != null) {
                // Formation rows mark the default formation; active rows mark the skill equal to
                // player.autoSkillID_Initiative.
                if (skillGroup == Skill.TYPE_FORMATION) {
                    setStartIcon.setShow(true);
                    setStartIcon.setFocus(skill.isDefault);
                } else {
                    setStartIcon.setShow(!isfOtherPet && skillGroup == Skill.TYPE_ACTIVE);
                    setStartIcon.setFocus(player.autoSkillID_Initiative == skill.id);
                }

                if (isfOtherPlayer) {
                    setStartIcon.setShow(false);
                }
            }

            GLabel labe = ((GLabel) choiceContainer.getJavaChildByEvent(11020));
            if (labe != null) {
                labe.setShow(!isfOtherPet);
                if (isfOtherPlayer) {
                    labe.setShow(false);
                }
                if (skillGroup == Skill.TYPE_FORMATION) {
                    labe.setText("Lãng quên");
                }
            }

            gWindow.add(choiceContainer);
        }
    }

    /**
     * Fills the attribute list, each row carrying its ATTR id so processAttributeAction can open
     * the matching description. The raiders view adds max HP and MP rows first, players (type 3)
     * get the Cấp Thần Kì row from attribute 118, and pets (types 4 and 7) the born-status row.
     * Fixed rows follow, then the optional rows, and Hộ thuẫn miễn thương always last.
     */
    private final static void updatePlayerAttributeUI(UIHandler ui, Player player, boolean isInit) throws Exception {
        GWindow attr_window = (GWindow) ui.getGWidgetByEventType(35);
        if (attr_window == null) {
            UIHandler playerUI = UIHandler.createUIFromXML(31);
            if (playerUI != null) {
                attr_window = (GWindow) playerUI.getGWidgetByEventType(35);

                ui.addEventGWidget(attr_window);
                ui.addEventGWidget(playerUI.getGWidgetByEventType(36));
            }
        }
        ui.getFrameContainer().add(attr_window);
        attr_window.clear();
        GContainer plus_Line = (GContainer) ui.getGWidgetByEventType(36);

        int level;
        if (ui.getType() == 127) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_HP), "HP Tối Đa", "" + player.get(29));

            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_MP), "MP Tối Đa", "" + player.get(30));
        }
        String sw = "";

        if (player.getType() == 3) {
            sw = Utilities.manageString(GameText.getText(177), "" + player.get(118));
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_LEVEL2), "Cấp Thần Kì ", sw);
        }

        String strbornstatus = "";
        if (player.getType() == 4 || player.getType() == 7) {
            strbornstatus = ((MyPet) player).getPetBornStatusInfo(true, 3, false);
            if (Tool.isNullText(strbornstatus)) {
                strbornstatus = "Không";
            }

            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_BORNSTATUS), "Trạng thái bẩm sinh", strbornstatus);
        }

        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_SPEED), "Tốc Độ Ra Đòn", "" + player.get(31));
        // Player-type models label the damage range S.Thương Vũ Khí, others Lực Tấn Công; the text
        // is min~max from attributes 33 and 34.
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_DMG), player.isPlayerType() ? "S.Thương Vũ Khí" : "Lực Tấn Công", "" + player.get(33) + "~" + player.get(34));
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_ATK_TIME), "Lần Tấn Công", "" + player.get(35));

        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_ATK_STR), "Lực Chém", "" + player.get(36));
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_ATK_AGI), "Lực Đâm", "" + player.get(37));
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_ATK_MAGIC), "Ma Công", "" + player.get(38));

        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_DEF_STR), "Phòng Chém", "" + player.get(39));
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_DEF_AGI), "Phòng Đâm", "" + player.get(40));
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_DEF_MAGIC), "Ma Thủ", "" + player.get(41));

        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_DODGE), "Né Tránh", "" + player.get(42));
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_HIT_RATE), "Chuẩn Vật Lý", "" + player.get(43));

        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_HIT_MAGIC), "Chuẩn Ma Pháp", "" + player.get(44));

        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_CRITICAL), "Điểm Chí Mạng", "" + player.get(45));

        level = player.get(106);
        int value;
        int listAll;

        // above this level the extra attributes are always listed
        if (level > 10) {
            listAll = 1;
        } else {
            listAll = 0;
        }
        // Each optional row shows when listAll is set or its value is positive. Example: at level
        // 8 an Đỡ Đòn of 0 is left out; at level 12 it is listed as 0.
        value = player.get(48);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_WIL), "Kháng Trạng Thái", value + "");
        }

        value = player.get(49);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_TOUGH), "Miễn Sát Thương", value + "");
        }

        value = player.get(51);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_BLOCK), "Đỡ Đòn", value + "");
        }

        value = player.get(52);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_BRK), "Phá Giáp", value + "");
        }

        value = player.get(53);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_INSIGHT), "Thấu Rõ", value + "");
        }

        value = player.get(54);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_DEF_FIELD), "Thuẫn Pháp Lực", value + "");
        }

        value = player.get(55);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_BACK), "Phản Kích", value + "");
        }

        value = player.get(56);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_MAGIC_BACK), "Phản Ma", value + "");
        }

        value = player.get(57);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_GET_HP), "Hút HP", value + "");
        }

        value = player.get(58);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_GET_MP), "Hút MP", value + "");
        }

        value = player.get(59);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_MAGIC_PEN), "Xuyên Ma Pháp", value + "");
        }

        value = player.get(46);
        if (listAll > 0 || value > 0) {
            // Ép Chuẩn Xác is the only optional row shown with a percent sign.
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_FORCE_HIT), "Ép Chuẩn Xác", value + "%");
        }

        value = player.get(60);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_AUTO_HP), "Tự Hồi HP", value + "");
        }

        value = player.get(61);
        if (listAll > 0 || value > 0) {
            addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_AUTO_MP), "Tự Hồi MP", value + "");
        }

        value = player.get(250);
        addPlayerAttributeToWindow(attr_window, plus_Line, new Integer(ATTR_KEEPOUT_ATK_TIME), "Hộ thuẫn miễn thương", value + "");

        attr_window.setFirstFocus();
        ui.show();
    }

    /**
     * Row with a null object, so it gets no currency icon.
     */
    private final static void addPlayerAttributeToWindow(GWindow attr_window, GContainer plus_Line, String title, String text) throws Exception {
        addPlayerAttributeToWindow(attr_window, plus_Line, null, title, text);
    }

    /**
     * Clones the row template, sets the title (3102) and value (3103) labels and stores obj on the
     * row. No row is added when the template is missing.
     */
    private final static void addPlayerAttributeToWindow(GWindow attr_window, GContainer plus_Line, Object obj, String title, String text) throws Exception {
        if (plus_Line == null) {
            return;
        }
        GContainer cp = (GContainer) plus_Line.getClone();
        GLabel labe = (GLabel) cp.getJavaChildByEvent(3102);
        if (labe != null) {
            labe.setText(title);

            if (obj != null && obj instanceof Integer) {
                int atr = ((Integer) obj).intValue();
                // money rows show the matching currency icon
                int moenyIcon = atr - ATTR_MONEY1;

                // Ids 32 to 37 give icon values 0 to 5, so ATTR_ARENA (36) gets 4; every other id
                // falls outside the range and gets no icon.
                if (moenyIcon >= 0 && moenyIcon <= 5) {
                    labe.setIconValue((byte) moenyIcon, 4096);
                }
            }
        }
        GLabel labe2 = (GLabel) cp.getJavaChildByEvent(3103);
        if (labe2 != null) {
            labe2.setText(text);
        }

        cp.setObj(obj);
        attr_window.add(cp);
    }

    /**
     * Draws the base tab of a player, pet or mercenary, taking pending stat values from the UI's
     * listener when it is a PlayerInfoUIAction. isSwitchTab adds the base widgets back to the
     * frame. isInit also writes the fields that stay fixed while the sheet is open. HP, MP, points
     * left and the stat rows are redrawn every time. Any exception ends the redraw silently.
     */
    public final static void updatePlayerBaseUI(UIHandler ui, Player player, boolean isInit, boolean isfMerPetInfo, boolean isSwitchTab) {
        try {
            UIListener listen = ui.getListener();
            int[] useing_buffAtt = null;
            short[] useing_baseAtt = null;
            if (listen != null&&listen instanceof PlayerInfoUIAction) {
                useing_buffAtt = ((PlayerInfoUIAction)listen).buffAtt;
                useing_baseAtt = ((PlayerInfoUIAction)listen).baseAtt;
            }

            MyPet pet = null;
            Mercenary mer = null;
            if (player instanceof MyPet) {
                pet = (MyPet) player;
            } else if (player instanceof Mercenary) {
                mer = (Mercenary) player;
            }

            // Puts back the base-tab widgets that cleanPlayerInfoTabGWidget removed: the pet and
            // mercenary set (55, 58, 59) or the player set (3, 5, 4).
            if (isSwitchTab) {
                GContainer bg = ui.getFrameContainer();
                GWidget win;
                if (isfMerPetInfo) {
                    win = ui.getGWidgetByEventType(55);
                    bg.add(win);
                    win = ui.getGWidgetByEventType(58);
                    bg.add(win);
                    win = ui.getGWidgetByEventType(59);
                    bg.add(win);
                } else {
                    win = ui.getGWidgetByEventType(3);
                    bg.add(win);
                    win = ui.getGWidgetByEventType(5);
                    bg.add(win);
                    win = ui.getGWidgetByEventType(4);
                    bg.add(win);
                }

                ui.show();
            }
            if (isInit) {
                GLabel levelObj = (GLabel) ui.getGWidgetByEventType(50);
                if (levelObj != null) {
                    levelObj.setText("" + (int) player.getLevel());
                }

                GLabel clientIDObj = (GLabel) ui.getGWidgetByEventType(51);
                if (clientIDObj != null) {
                    clientIDObj.setText(player.getClientUid(false));
                }

                GLabel raobj = (GLabel) ui.getGWidgetByEventType(1);
                if (raobj != null) {
                    raobj.setText("" + player.getName() + " " + Utilities.manageString(GameText.getText(177), "" + player.getLevel()) + "(ID:" + player.getClientUid(false) + ")");
                }

                GLabel worldobj = (GLabel) ui.getGWidgetByEventType(91);
                if (worldobj != null) {
                    worldobj.setText("" + Utilities.manageString(GameText.getText(177), "" + player.getLevel()) + Define.getJobString(player.getJob()) + "");
                }
                GLabel worldlevel2 = (GLabel) ui.getGWidgetByEventType(92);
                if (worldlevel2 != null) {
                    worldlevel2.setText(Utilities.manageString(GameText.getText(177), "" + player.getLevel2()));
                }
            }
            GLabel label = (GLabel) ui.getGWidgetByEventType(52);
            if (label != null) {
                label.setText(player.getName());
            }

            // HP and MP show current over maximum from attributes 2 and 29, and 3 and 30; the bars
            // take the maximum first.
            GLabel bloodText = (GLabel) ui.getGWidgetByEventType(9);
            if (bloodText != null) {
                bloodText.setText(player.get(2) + "/" + player.get(29));
            }
            GGameBar hpBar = (GGameBar) ui.getGWidgetByEventType(8);
            if (hpBar != null) {
                hpBar.setValue(player.get(29), player.get(2));
            }

            GLabel magicText = (GLabel) ui.getGWidgetByEventType(11);
            if (magicText != null) {
                magicText.setText(player.get(3) + "/" + player.get(30));
            }
            GGameBar magicGameBar = ((GGameBar) ui.getGWidgetByEventType(10));
            if (magicGameBar != null) {
                magicGameBar.setValue(player.get(30), player.get(3));
            }

            if (isInit) {
                GLabel EXPText = (GLabel) ui.getGWidgetByEventType(13);
                if (EXPText != null) {
                    EXPText.setText(player.get(0) + "/" + player.get(1));
                }
                GGameBar EXPGameBar = (GGameBar) ui.getGWidgetByEventType(12);
                if (EXPGameBar != null) {
                    EXPGameBar.setValue(player.get(1), player.get(0));
                }
            }

            if (isInit) {
                GLabel jobLabel = (GLabel) ui.getGWidgetByEventType(15);
                if (jobLabel != null) {
                    jobLabel.setText(Define.getJobString(player.getJob()));
                }
                if (isfMerPetInfo) {
                    if (pet != null) {
                        boolean isfComposite = (ui.getSubType() == 4);
                        GLabel namelabel = (GLabel) ui.getGWidgetByEventType(62);
                        if (namelabel != null) {
                            namelabel.setText("" + pet.get(83));
                        }
                        GLabel gradeLabel = (GLabel) ui.getGWidgetByEventType(64);
                        if (gradeLabel != null) {
                            gradeLabel.setText(Define.getGradeString((byte) pet.get(82), true));
                        }

                        GLabel petAgeLabel = (GLabel) ui.getGWidgetByEventType(66);
                        if (petAgeLabel != null) {
                            // In the compose view a pet not owned by the local player shows its
                            // maximum age rather than its current age.
                            if (isfComposite && (pet.owner == null || pet.owner != GameWorld.myPlayer)) {
                                petAgeLabel.setText("" + pet.petmaxage);
                            } else {
                                petAgeLabel.setText("" + pet.getPetAge());
                            }
                        }

                        GGameBar cpBar = (GGameBar) ui.getGWidgetByEventType(6);
                        if (cpBar != null) {
                            cpBar.setValue(10, pet.cp);
                        }
                        GGameBar growBar = (GGameBar) ui.getGWidgetByEventType(80);

                        if (growBar != null) {
                            growBar.setValue(100, pet.grow);
                        }
                        GGameBar compreBar = (GGameBar) ui.getGWidgetByEventType(81);
                        if (compreBar != null) {
                            compreBar.setValue(100, pet.compre);
                        }
                        GLabel growRandomLabel = (GLabel) ui.getGWidgetByEventType(83);
                        if (growRandomLabel != null) {
                            // A grow or compre of -1 in the compose view shows Ngẫu nhiên beside
                            // the bar.
                            if (pet.grow == -1 && isfComposite) {
                                growRandomLabel.setShow(true);
                                growRandomLabel.setText("Ngẫu nhiên");
                            } else {
                                growRandomLabel.setShow(false);
                            }
                        }
                        GLabel compreRandomLabel = (GLabel) ui.getGWidgetByEventType(84);
                        if (compreRandomLabel != null) {
                            if (pet.compre == -1 && isfComposite) {
                                compreRandomLabel.setShow(true);
                                compreRandomLabel.setText("Ngẫu nhiên");
                            } else {
                                compreRandomLabel.setShow(false);
                            }
                        }
                        GLabel vipLabel = (GLabel) ui.getGWidgetByEventType(82);
                        if (vipLabel != null) {
                            if (pet.getVipLevel() > 0) {
                                vipLabel.setIconValue(pet.getVipLevel(), 16384);
                            } else {
                                vipLabel.setSetting(16384, false);
                            }
                        }
                    }
                    if (mer != null) {
                        GTextArea contextObj = (GTextArea) ui.getGWidgetByEventType(71);
                        if (contextObj != null) {
                            contextObj.setText(mer.getInfo());
                        }
                        GGameBar mbar = (GGameBar) ui.getGWidgetByEventType(74);
                        if (mbar != null) {
                            mbar.setValue(100, mer.strength);
                        }

                        GLabel LMonster = (GLabel) ui.getGWidgetByEventType(70);
                        if (LMonster != null) {
                            LMonster.setText(Define.getMercenaryFightString(mer.monstertype));
                        }
                        GLabel rlabel = (GLabel) ui.getGWidgetByEventType(65);
                        if (rlabel != null) {
                            rlabel.setText(Define.getAtkTypeString(mer.atkType));
                        }

                        GLabel time = (GLabel) ui.getGWidgetByEventType(66);

                        // Follower mercenaries get no cooldown text or pet icon. The cooldown text
                        // depends on whether the parent UI has subType 0.
                        if (time != null && !mer.isFollower()) {
                            int subType = -1;
                            if (ui.getParent() != null) {
                                subType = ui.getParent().getSubType();
                            }
                            String labelStr = mer.getCoolDownTime(subType == 0);
                            time.setText(labelStr);
                        }

                        GGameIcon miniIcon = (GGameIcon) ui.getGWidgetByEventType(73);
                        if (miniIcon != null && !mer.isFollower()) {
                            // The mini icon shows the mercenary's pet, or no sprite when it has
                            // none.
                            Model pet2 = mer.getPet();
                            miniIcon.setSprite(pet2 != null ? pet2.createSprite(false) : null);
                        }
                        if (miniIcon != null) {
                            GWindow window = miniIcon.getParentWindow();
                            if (window != null && window.focusWidget == null) {
                                window.setFirstFocus();
                            }
                        }
                    }
                } else {
                    GLabel raceTypeObj = (GLabel) ui.getGWidgetByEventType(14);
                    if (raceTypeObj != null) {
                        raceTypeObj.setText(Define.getRaceString(player.getRace()));
                    }
                    GLabel p_country_Rank = (GLabel) ui.getGWidgetByEventType(16);
                    if (p_country_Rank != null) {
                        p_country_Rank.setText(player.getCountryRankStr());
                    }
                    GLabel p_country_name = (GLabel) ui.getGWidgetByEventType(17);
                    if (p_country_name != null) {
                        p_country_name.setText(player.getCountryName());
                    }
                }
            }

            // On the player sheet label 6 is the unspent-point count; on pet sheets the same id is
            // the cp bar written above.
            if (!isfMerPetInfo) {
                GLabel aText = (GLabel) ui.getGWidgetByEventType(6);
                if (aText != null) {
                    aText.setText("" + player.get(4));
                }
            }

            if (!isfMerPetInfo) {
                GLabel attrConfirmButton = (GLabel) ui.getGWidgetByEventType(44);
                if (attrConfirmButton != null) {
                    // The confirm button shows only while some pending value differs from its
                    // snapshot.
                    attrConfirmButton.setShow(isChangeAttValue(useing_buffAtt, useing_baseAtt));
                }

                GWindow attr_line_window = (GWindow) ui.getGWidgetByEventType(4);
                int color_normal = -1;
                // Rows 24 to 28 map to str, con, agi, ilt and wis, which are attribute ids 6 to 10
                // and array indices 0 to 4. On init a row gets its name, its value text from
                // Player.getAttDesc and its attribute id as object, which doPlayerInfoAttrChange
                // reads. The pending label is recoloured on every pass.
                for (int i2 = 0; i2 < attr_line_window.getChildNum(); i2++) {
                    GWidget gwidget = attr_line_window.getJavaChild(i2);
                    if (gwidget == null) {
                        continue;
                    }

                    if (!(gwidget instanceof GLinePanel)) {
                        continue;
                    }

                    GLinePanel gLinePanel = (GLinePanel) gwidget;
                    int realAttID;

                    String attrValue;
                    int oldValue;
                    int oldValue2;
                    int newValue2;
                    switch (gwidget.getEventType()) {
                        case 24:
                            realAttID = 6;
                            attrValue = "Sức";
                            oldValue = player.str;
                            oldValue2 = useing_baseAtt[0];
                            newValue2 = useing_buffAtt[0];
                            break;
                        case 25:
                            realAttID = 7;
                            attrValue = "Thể";
                            oldValue = player.con;
                            oldValue2 = useing_baseAtt[1];
                            newValue2 = useing_buffAtt[1];
                            break;
                        case 26:
                            realAttID = 8;
                            attrValue = "Nhanh";
                            oldValue = player.agi;
                            oldValue2 = useing_baseAtt[2];
                            newValue2 = useing_buffAtt[2];
                            break;
                        case 27:
                            realAttID = 9;
                            attrValue = "Trí";
                            oldValue = player.ilt;
                            oldValue2 = useing_baseAtt[3];
                            newValue2 = useing_buffAtt[3];
                            break;
                        case 28:
                            realAttID = 10;
                            attrValue = "Cảm";
                            oldValue = player.wis;
                            oldValue2 = useing_baseAtt[4];
                            newValue2 = useing_buffAtt[4];
                            break;
                        default:
                            continue;
                    }

                    if (isInit) {
                        GLabel labe = (GLabel) gLinePanel.getJavaChildByEvent(43);
                        if (labe != null) {
                            labe.setText(attrValue);
                        }
                        GLabel label_value = (GLabel) gLinePanel.getJavaChildByEvent(41);
                        if (label_value != null) {
                            label_value.setText(Player.getAttDesc(oldValue, player.get(realAttID)));
                        }

                        gLinePanel.setObj(new Integer(realAttID));
                    }

                    // The normal colour is read from the value label of child 0 and used for every
                    // row without a pending change.
                    if (i2 == 0) {
                        GLabel label_bouble = (GLabel) gLinePanel.getJavaChildByEvent(41);
                        if (label_bouble != null) {
                            color_normal = label_bouble.getLabelColor();
                        }
                    }

                    GLabel label_float = (GLabel) gLinePanel.getJavaChildByEvent(42);

                    setText(label_float, newValue2, oldValue2, color_normal);
                }
            } else {
                // Pet and mercenary sheets have no point rows; each stat label shows
                // Player.getAttDesc of the stat and its attribute 6 to 10.
                GLabel label_float = (GLabel) ui.getGWidgetByEventType(24);
                if (label_float != null) {
                    label_float.setText(Player.getAttDesc(player.str, player.get(6)));
                }
                GLabel conlabel = ((GLabel) ui.getGWidgetByEventType(25));
                if (conlabel != null) {
                    conlabel.setText(Player.getAttDesc(player.con, player.get(7)));
                }
                GLabel agilabel = ((GLabel) ui.getGWidgetByEventType(26));
                if (agilabel != null) {
                    agilabel.setText(Player.getAttDesc(player.agi, player.get(8)));
                }
                GLabel iltlabel = ((GLabel) ui.getGWidgetByEventType(27));
                if (iltlabel != null) {
                    iltlabel.setText(Player.getAttDesc(player.ilt, player.get(9)));
                }
                GLabel wislabel = ((GLabel) ui.getGWidgetByEventType(28));
                if (wislabel != null) {
                    wislabel.setText(Player.getAttDesc(player.wis, player.get(10)));
                }
            }

            if (isInit) {
                GGameIcon icon = (GGameIcon) ui.getGWidgetByEventType(7);
                // A follower mercenary's icon is not given a new sprite.
                if (icon != null && (mer == null || !mer.isFollower())) {
                    icon.setSprite(GameSprite.cloneSprite(player.getPlayerSprite()));
                }
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Sends a drop request for skill and, when it succeeds, removes the skill locally. openType is
     * 1 for pets (type 4) and 0 otherwise. The reply is read in a fixed order: skill id, skill
     * points, money type, money amount. The points go to player.sp and the money always to the
     * local player. Nothing changes when the request fails or the skill is not found.
     */
    public static void doDropSkill(Player player, Skill skill) {
        byte openType = 0;
        if (player.getType() == 4) {
            openType = 1;
        }

        Message msg = MsgHandler.createDropSkill(skill.id, openType);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            int skillID = msg.getInt();
            int cp = msg.getInt();

            byte type = msg.getByte();
            int money = msg.getInt();
            Skill dropSkill = player.getSkillByID(skillID);
            if (dropSkill != null) {
                player.removeSkill(dropSkill);
                player.sp = cp;

                GameWorld.myPlayer.setMoneyByType(type, money);
            }
        }
    }

    /**
     * Returns the raw template for an attribute id, %U still in it, or an empty string outside the
     * array.
     */
    public static String getAttributeText(int index) {
        return (index >= 0 && index < ATTRIBUTE_TEXT.length) ? ATTRIBUTE_TEXT[index] : "";
    }

    /**
     * Builds the argument rows for every attribute description from player's current values.
     * Values measured against an opponent come from Battle.calc against a fresh Player at player's
     * level, so the texts show the effect against an equal-level foe.
     */
    private void initAttributeText(Player player) {
        Player sameLevelFoe = new Player();
        sameLevelFoe.setLevel(player.getLevel());
        Battle battle = new Battle();

        String plevel = "" + player.getLevel();
        String pdMin = "" + player.get(33);
        String pdMax = "" + player.get(34);
        String rate = "" + player.get(35);
        String defense = "" + battle.calc(8, player, sameLevelFoe, null);
        String defenseAgi = "" + battle.calc(9, player, sameLevelFoe, null);
        String defenseMagic = "" + battle.calc(10, player, sameLevelFoe, null);

        // Capped at 100 before display.
        int tempValue = battle.calc(3, player, sameLevelFoe, null);
        if (tempValue > 100) {
            tempValue = 100;
        }
        String atk_cuc_rate = "" + tempValue;
        String magic_power = Tool.getPointValue(player.get(44), 1);
        String double_dmg = "" + battle.calc(14, player, sameLevelFoe, null);
        // Capped at 700 before Tool.getPointValue formats it; both %U in the description get the
        // same value.
        tempValue = player.get(48);

        if (tempValue > 700) {
            tempValue = 700;
        }

        String result_anit = Tool.getPointValue(tempValue, 1);
        String ignore_damage = Tool.getPointValue(player.get(49), 1);
        String parry = "" + battle.calc(21, player, sameLevelFoe, null);
        String armor_ignore = "" + player.get(52);
        String magicPenetration = "" + player.get(59);
        String FORCE_hit = "" + player.get(46);
        String auto_hp = "" + player.get(60);
        String auto_mp = "" + player.get(61);
        String back = "" + battle.calc(23, player, sameLevelFoe, null);
        String magic_back = "" + battle.calc(24, player, sameLevelFoe, null);

        String eat_hp = Tool.getPointValue(player.get(57), 1);
        String eat_mp = Tool.getPointValue(player.get(58), 1);
        String magicInsight = "" + battle.calc(22, player, sameLevelFoe, null);

        // Difference between the current and old max HP, signed for display. Example: 1200 now and
        // 1000 old gives +200, 900 and 1000 gives -100, equal values give 0.
        int level2HP = player.get(29) - player.getOld(29);
        String svlevel2Hp = level2HP > 0 ? ("+" + level2HP) : ("" + level2HP);

        int level2MP = player.get(30) - player.getOld(30);
        String svlevel2Mp = level2MP > 0 ? ("+" + level2MP) : ("" + level2MP);

        String will_hp = player.get(2) + "/" + player.get(29);
        String will_mp = player.get(3) + "/" + player.get(30);

        String growDesc = "";
        // Only pets (types 4 and 7) get a born-status text; for other models row 3 gets an empty
        // string.
        if (player.getType() == 4 || player.getType() == 7) {
            growDesc = ((MyPet) player).getPetBornStatusInfo(false, 0, true);
            if (Tool.isNullText(growDesc)) {
                growDesc = "Trân thú này không có trạng thái bẩm sinh.";
            } else {
                growDesc = "Trân thú có trạng thái bẩm sinh: \n" + growDesc;
            }
        }

        // Row i holds the %U arguments for ATTRIBUTE_TEXT[i], in order, and empty rows belong to
        // texts without %U. Both arrays must keep the same length and order so each row meets its
        // own text.
        CHANGE_TEXT = new String[][] {
            new String[]{will_hp},
            new String[]{will_mp},
            new String[]{svlevel2Hp, svlevel2Mp},
            new String[]{growDesc},
            new String[0],
            new String[]{pdMin + "~" + pdMax},
            new String[]{rate},
            new String[0],
            new String[0],
            new String[0],
            new String[]{plevel, defense},
            new String[]{plevel, defenseAgi},
            new String[]{plevel, defenseMagic},
            new String[0],
            new String[0],
            new String[]{plevel, atk_cuc_rate, magic_power},
            new String[]{plevel,double_dmg},
            new String[]{result_anit,result_anit},
            new String[]{ignore_damage,ignore_damage},
            new String[]{plevel, parry},
            new String[]{armor_ignore},
            new String[]{magicPenetration},
            new String[]{FORCE_hit,"70"},
            new String[]{auto_hp},
            new String[]{auto_mp},
            new String[0],
            new String[]{back,back},
            new String[]{magic_back,magic_back},
            new String[]{eat_hp},
            new String[]{eat_mp},
            new String[]{magicInsight},
            new String[]{"" + player.get(250)},
        };
    }

    /**
     * Rebuilds all arguments and returns the filled description for one attribute id, or Chưa miêu
     * tả! outside the row range.
     */
    public String getPlayerAttributeText(int index) {
        initAttributeText(opePlayer);
        return (index >= 0 && index < CHANGE_TEXT.length) ? Utilities.manageString(getAttributeText(index), CHANGE_TEXT[index]) : "Chưa miêu tả!";
    }

    /**
     * Builds the argument rows for SOCIETY_EXPLAIN. Row 15, the title row, gets the title power
     * descriptions or a default line. The VIP row gets the general VIP benefits; on the local
     * player's own sheet while VIP it gets the remaining card time followed by the benefits.
     */
    private void initSocietyText(Player player) {
        if (player == null) {
            return;
        }

        String money1Text = "" + player.get(11);
        String money2Text = "" + player.get(12);
        String money3Text = "" + player.get(13);

        String explain_text = "";
        if (player.titlePower1 > 0) {
            explain_text += Define.getPowerDesc(player.titlePower1, player.titlePowerValue1);
        }
        if (player.titlePower2 > 0) {
            explain_text += Define.getPowerDesc(player.titlePower2, player.titlePowerValue2);
        }
        if (Tool.isNullText(explain_text)) {
            explain_text = "Dùng danh hiệu mới có thể giúp nhân vật nhận được mọi thuộc tính của danh hiệu ";
        }

        String vipString = "VIP";
        String sz_vip = "Mọi nhân vật tài khoản này có đặc quyền VIP:\n1.Có/c00ff00VIPTinh Linh/p，thuộc tính tăng thêm của Tinh Linh Bảo Hộ。\n2.Có/c00ff00VIP đánh dấu thân phân tôn quý/phiển thị。\n3.Có/c00ff00VIPshop/pquyền mua。\n4.Có/c00ff00VIPđạo cụ và trang bị/p quyền sử dụng。\n5.Có/c00ff00VIPThành tụ riêng/p。\n6.Tiến hành/c00ff00VIPVấn đáp/p，Mỗi ngày nhận phần thưởng。\n7.Có/c00ff00VIP kho riêng/p。\n8.Mỗi ngày Login，đều được tặng/c00ff00VIP quà/p。\n9.Sử dụng shop Lò Dung，có nhiều lượt dung luyện。\n10.mỗi ngày độ năng động+100。";
        String vipInfo = Utilities.manageString("Sau khi mở %U;", vipString) + sz_vip;

        if (player == GameWorld.myPlayer) {
            // lTime stays 0 when the bag or the card in the VIP slot is missing; otherwise it is
            // the card's expiry minus the current time in milliseconds.
            long lTime = 0;
            if (GameWorld.isVip(player)) {
                if (player.bag != null) {
                    Item vipCard = player.bag.getItem(PlayerBag.POS_VIP_CARD);
                    if (vipCard != null) {
                        lTime = vipCard.expireTime - System.currentTimeMillis();
                    }
                }
                String time_text = ListPlayer.getTime(lTime);
                vipInfo = Utilities.manageString("Kì hạn %U của bạn còn:  %U", new String[]{vipString, time_text + "\n" + sz_vip});
            }
        }

        SOCIETY_CHANGE_TEXT = new String[][]{
            {money1Text},
            {money2Text},
            {money3Text},
            new String[0],
            new String[0],
            new String[0],
            {"" + player.getEnchantValue()},
            {"" + player.exp2, "" + player.expMax2},
            {vipInfo},
            new String[0],
            new String[0],
            new String[0],
            new String[0],
            new String[0],
            new String[0],
            {explain_text},
            new String[0],
            new String[0],};
    }

    /**
     * Rebuilds the arguments for the current model and fills the explanation for one row position.
     */
    public String getSocietyExplain(int index) {
        initSocietyText(opePlayer);
        return (index >= 0 && index < SOCIETY_EXPLAIN.length) ? Utilities.manageString(SOCIETY_EXPLAIN[index], SOCIETY_CHANGE_TEXT[index]) : "Chưa miêu tả!";
    }

    /**
     * Raiders counterpart of updateDataToPlayerPetMerInfoUI with tabs 12702 base, 12703
     * attributes, 12704 skills and 12705 society; tab -1 opens the base tab. Unlike the player
     * sheet, the tab-bar step runs on every call, not only on init.
     */
    public static final void updateDataToRadiersPlayerInfoUI(UIHandler ui, Object obj_PlayerOrPet, int tabType, boolean isInit) {
        if (ui == null || obj_PlayerOrPet == null) {
            return;
        }
        try {
            Player ope_player = (Player) obj_PlayerOrPet;
            ui.getFrameContainer().setObj(ope_player);

            if (tabType == -1) {
                tabType = 12702;
            }

            if (isInit) {
                cleanRadiersPlayerInfoTabGWidget(ui);
            }

            switch (tabType) {
                case 12702:
                    // The base tab shows the model's sprite, its equipped items and the point
                    // rows.
                    GGameIcon main_icon = (GGameIcon) ui.getGWidgetByEventType(33);
                    if (main_icon != null) {
                        main_icon.setSprite(GameSprite.cloneSprite(ope_player.getPlayerSprite()));
                    }

                    UIHandler.updateBagEquipItemToGIcon(ui, ope_player.bag);

                    updateRaidersPlayerBaseUI(ui, ope_player, isInit, true);
                    break;

                case 12703:
                    updatePlayerAttributeUI(ui, ope_player, isInit);
                    break;
                case 12704:
                    addSkillPanelTab(ui);
                    updatePlayerSkillUI(ui, ope_player, true);
                    break;
                case 12705:
                    updatePlayerSocietyUI(ui, ope_player, isInit);
                    break;
            }
            addRaidersPlayerInfoTabGWidget(ui, tabType);
        } catch (Exception ee) {
        }
    }

    /**
     * Removes the base layer 12708, the skill layer and the list window; the tab bar stays, and
     * addRaidersPlayerInfoTabGWidget moves it to the front.
     */
    private final static void cleanRadiersPlayerInfoTabGWidget(UIHandler ui) throws Exception {
        GContainer bg = ui.getFrameContainer();
        GWidget gw = null;

        gw = ui.getGWidgetByEventType(12708);
        bg.remove(gw, false);

        gw = ui.getGWidgetByEventType(37);
        bg.remove(gw, false);

        gw = ui.getGWidgetByEventType(35);
        bg.remove(gw, false);
    }

    /**
     * Raiders version of the point rows, in window 12706 with the same mapping as
     * updatePlayerBaseUI, plus the name label with the client uid. When not initialising it also
     * refreshes an open item tooltip.
     */
    public final static void updateRaidersPlayerBaseUI(UIHandler ui, Player player, boolean isInit, boolean isSwitchTab) {
        try {
            GLabel nameLabel = (GLabel) ui.getGWidgetByEventType(12707);
            if (nameLabel != null) {
                nameLabel.setText(player != null ? player.getName() + player.getClientUid(true) : "");
            }
            UIListener listen = ui.getListener();
            int[] useing_buffAtt = null;
            short[] useing_baseAtt = null;
            if (listen != null&&listen instanceof PlayerInfoUIAction) {
                useing_buffAtt = ((PlayerInfoUIAction)listen).buffAtt;
                useing_baseAtt = ((PlayerInfoUIAction)listen).baseAtt;
            }

            GLabel attrConfirmButton = (GLabel) ui.getGWidgetByEventType(44);
            if (attrConfirmButton != null) {
                attrConfirmButton.setShow(isChangeAttValue(useing_buffAtt, useing_baseAtt));
            }

            GWindow attr_line_window = (GWindow) ui.getGWidgetByEventType(12706);
            int color_normal = -1;
            for (int i2 = 0; i2 < attr_line_window.getChildNum(); i2++) {
                GWidget gwidget = attr_line_window.getJavaChild(i2);
                if (gwidget == null) {
                    continue;
                }

                if (!(gwidget instanceof GLinePanel)) {
                    continue;
                }

                GLinePanel gLinePanel = (GLinePanel) gwidget;
                int realAttID;

                String attrValue;
                int oldValue;
                int oldValue2;
                int newValue2;

                switch (gwidget.getEventType()) {
                    case 24:
                        realAttID = 6;
                        attrValue = "Sức";
                        oldValue = player.str;
                        oldValue2 = useing_baseAtt[0];
                        newValue2 = useing_buffAtt[0];
                        break;
                    case 25:
                        realAttID = 7;
                        attrValue = "Thể";
                        oldValue = player.con;
                        oldValue2 = useing_baseAtt[1];
                        newValue2 = useing_buffAtt[1];
                        break;
                    case 26:
                        realAttID = 8;
                        attrValue = "Nhanh";
                        oldValue = player.agi;
                        oldValue2 = useing_baseAtt[2];
                        newValue2 = useing_buffAtt[2];
                        break;
                    case 27:
                        realAttID = 9;
                        attrValue = "Trí";
                        oldValue = player.ilt;
                        oldValue2 = useing_baseAtt[3];
                        newValue2 = useing_buffAtt[3];
                        break;
                    case 28:
                        realAttID = 10;
                        attrValue = "Cảm";
                        oldValue = player.wis;
                        oldValue2 = useing_baseAtt[4];
                        newValue2 = useing_buffAtt[4];
                        break;
                    default:
                        continue;
                }

                if (isInit) {
                    GLabel labe = (GLabel) gLinePanel.getJavaChildByEvent(43);
                    if (labe != null) {
                        labe.setText(attrValue);
                    }
                    GLabel label_value = (GLabel) gLinePanel.getJavaChildByEvent(41);
                    if (label_value != null) {
                        label_value.setText(Player.getAttDesc(oldValue, player.get(realAttID)));
                    }
                    gLinePanel.setObj(new Integer(realAttID));
                }

                if (i2 == 0) {
                    GLabel label_bouble = (GLabel) gLinePanel.getJavaChildByEvent(41);
                    if (label_bouble != null) {
                        color_normal = label_bouble.getLabelColor();
                    }
                }

                GLabel label_float = (GLabel) gLinePanel.getJavaChildByEvent(42);

                setText(label_float, newValue2, oldValue2, color_normal);
            }

            GWindow equipWin = ui.getGWindowByEventType(30);
            // On init, or without the equipment window, the tooltip refresh is skipped.
            if (equipWin == null || isInit) {
                return;
            }
            // Only a MessageFrame drawn on top of the frame is refreshed, with the description of
            // the item in the focused slot, or null for an empty slot.
            final Object obj = ui.getFrameContainer().getJavaTopDraw(0);
            if (obj instanceof MessageFrame) {
                MessageFrame msgFrame = (MessageFrame)obj;
                GWidget focusGWidget = equipWin.focusWidget;
                if (focusGWidget != null) {
                    Item item = (Item) focusGWidget.getObj();
                    int index = equipWin.focusIndex;
                    // Focus indices 3, 8, 9, 10 and 17 pass isfDown false; all other indices pass
                    // true.
                    boolean isfDown = (index != 3 && index != 8 && index != 9 && index != 10 && index != 17);
                    String info = (item == null ? null : (item.getDesc(player, msgFrame.getAttribute(8), true)));
                    msgFrame.doUpdate(info, focusGWidget, isfDown, 2);
                    msgFrame.setDrawCount(MessageFrame.getTimeByStr(info));
                }
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Gives the tab bar a focus if it has none, puts the base layer (loaded once from layout 127)
     * on the frame for the base tab, and moves the tab bar to the front. Each widget is removed
     * before it is added, so repeated calls keep a single copy.
     */
    private final static void addRaidersPlayerInfoTabGWidget(UIHandler ui, int tabType) throws Exception {

        if (ui == null) {
            return;
        }
        try {
            GWindow btWindow = (GWindow) ui.getGWidgetByEventType(12701);
            if (btWindow == null) {
                return;
            }

            if (btWindow.focusWidget == null) {
                btWindow.setFirstFocus();
            }

            GContainer fcon = ui.getFrameContainer();
            switch (tabType) {
                case 12702:
                    GWidget layer = ui.getGWidgetByEventType(12708);
                    if (layer == null) {
                        UIHandler raidersLayout = UIHandler.createUIFromXML(127);
                        ui.addEventGWidget((raidersLayout));
                        layer = ui.getGWidgetByEventType(12708);
                    }
                    fcon.remove(layer, false);
                    fcon.add(layer);
                    break;
            }

            fcon.remove(btWindow, false);
            fcon.add(btWindow);
            fcon.show();
        } catch (Exception e) {
        }
    }

    /**
     * Routes actions on the raiders view to the focused tab, defaulting to base. A click on a tab
     * button then redraws that tab from scratch and clears the message frames on the frame
     * container.
     */
    private void processRaidersPlayerInfoAction(UIHandler ui_playerRaiders, int actionedType) {
        GWindow btWindow = (GWindow) ui_playerRaiders.getGWidgetByEventType(12701);
        if (btWindow == null) {
            return;
        }
        if (btWindow.focusWidget == null) {
            btWindow.setFirstFocus();
        }
        int tabType = 12702;
        GWidget tabWidget = btWindow.focusWidget;
        if (tabWidget != null) {
            tabType = tabWidget.getEventType();
        }
        switch (tabType) {
            case 12702:
                processRaidersBaseAction(ui_playerRaiders, actionedType);
                break;
            case 12703:
                processAttributeAction(ui_playerRaiders, actionedType);
                break;
            case 12704:
                processSkillListAction(ui_playerRaiders, actionedType);
                break;
            case 12705:
                processSocietyAction(ui_playerRaiders, actionedType);
                break;
        }
        GWidget obj = ui_playerRaiders.getActionGWidget();
        if (obj == null) {
            return;
        }
        int eventType = obj.getEventType();
        switch (eventType) {
            case 12702:
            case 12703:
            case 12704:
            case 12705:
                updateDataToRadiersPlayerInfoUI(ui_playerRaiders, opePlayer, tabType, true);
                MessageFrame.clearUIMsgFrame(ui_playerRaiders.getFrameContainer());
                break;
        }
    }

    /**
     * Base tab of the raiders view. Handles clicks only, reading the item in the focused equipment
     * slot and the model on the frame.
     */
    private final void processRaidersBaseAction(UIHandler ui_playerRaiders, int actionedType) {
        GWindow equipWin = ui_playerRaiders.getGWindowByEventType(30);
        if (equipWin == null || equipWin.focusWidget == null) {
            return;
        }
        Item item = (Item) equipWin.focusWidget.getObj();
        Player player = (Player) ui_playerRaiders.getFrameContainer().getObj();
        if (player == null || actionedType != 0) {
            return;
        }
        GWidget obj = ui_playerRaiders.getActionGWidget();
        if (obj == null) {
            return;
        }
        // Button 11316 flips status flag 8192 and redraws the equipment icons.
        if (obj.getEventType() == 11316) {
            if (ui_playerRaiders.isStatusFlag(8192)) {
                ui_playerRaiders.setStatusFlag(false, 8192);
            } else {
                ui_playerRaiders.setStatusFlag(true, 8192);
            }
            UIHandler.updateDataToSeePlayerEquipItemUI(ui_playerRaiders);
        }
        // event types below 30 are the equipment slots
        if (obj.getEventType() >= 0 && obj.getEventType() < PlayerBag.BAG_START) {
            // A pet item opens the raiders pet view; any other slot, empty included, redraws the
            // base tab without init, which also refreshes an open tooltip.
            if (item != null && item.isPetType()) {
                PlayerRaiders.doSeePlayerRaidersPet(opePlayer, ui_playerRaiders);
            } else {
                updateDataToRadiersPlayerInfoUI(ui_playerRaiders, opePlayer, -1, false);
            }
        } else {
            // Other clicks count only inside menu window 7210, whose focused entry carries the
            // button id as an Integer.
            GWindow menuWindow = obj.getParentWindow();
            if (menuWindow != null && menuWindow.getEventType() == 7210) {
                UIAction.doMenuButton(ui_playerRaiders, ((Integer) menuWindow.focusWidget.getObj()).intValue(), opePlayer);
            }
        }
    }
}
