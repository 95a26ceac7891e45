package com.hz.core;

import com.hz.common.Tool;
import com.hz.string.PowerString;

/**
 * Turns numeric power ids into the player-facing text. Label strings are Vietnamese and are
 * concatenated directly, with no separator, to the value.
 */
public class Define {
	/// Builds the display text of one power (attribute) of an item, skill or buffer.
	public static String getPowerDesc(int id, short level, short blevel, Object entry, boolean isBinding) {
		// Every branch below assigns a non-null String, so callers get "" rather than null for ids
		// that have no text.
		String s = "";
		
		// Only case 82 uses this builder, because its text depends on the kind of skill passed in.
		StringBuffer sb = new StringBuffer();
		String stradd = "";
		
		// Formats the bonus part shown after the base value. blevel 3 gives "(+3)", and blevel -3
		// gives "(3)" because the negation drops the minus sign. blevel 0 leaves it empty.
		if (blevel > 0) {
			stradd = "(+" + (int) blevel + ")";
		} else if (blevel < 0) {
			stradd = "(" + -blevel + ")";	
		}
		// Only non-binding display colours the bonus text. Binding display keeps the plain "(+n)"
		// form.
		if (!isBinding) {
			stradd = PowerString.makeColorString(stradd, 0xb0a67a);
		}
			
		// Both shorts are widened before adding, so the sum cannot overflow. The worst case, 32767
		// + 32767, fits in an int. This total only chooses the sign prefix and feeds the
		// numeric-only cases. The shown text still lists level and bonus separately.
		int valuesum = ((int)level + (int)blevel);
		// Base value followed by the bonus suffix. level 5 with blevel 3 gives "5(+3)", so case 1
		// renders "Sức Mạnh+5(+3)". A negative level carries its own minus: level -5 with blevel 0
		// gives "-5", so case 1 renders "Sức Mạnh-5".
		String strvalue = (level + stradd);
		// The base value with its sign flipped, for labels that already state the direction
		// themselves. level -4 gives "4", so case 151 renders "Phản Kích của mục tiêu+4".
		String deuStrValue = (-level + stradd);
		
		// Ids 1–14 come in pairs: the odd id is a flat amount and the even id is the same stat
		// with "%". Ids 53–76 largely repeat the labels of 23–46 without "%". Ids missing from the
		// switch fall through to the default placeholder.
		switch (id) {
		case 1:
			s = valuesum >= 0 ? "Sức Mạnh+" + strvalue : "Sức Mạnh" + strvalue;
			break;
		case 2:
			s = valuesum >= 0 ? "Sức Mạnh+" + strvalue + "%" : "Sức Mạnh" + strvalue + "%";
			break;
		case 3:
			s = valuesum >= 0 ? "Thể Lực+" + strvalue : "Thể Lực" + strvalue;
			break;
		case 4:
			s = valuesum >= 0 ? "Thể Lực+" + strvalue + "%" : "Thể Lực" + strvalue + "%";
			break;
		case 5:
			s = valuesum >= 0 ? "Nhanh Nhẹn+" + strvalue : "Nhanh Nhẹn" + strvalue;
			break;
		case 6:
			s = valuesum >= 0 ? "Nhanh Nhẹn+" + strvalue + "%" : "Nhanh Nhẹn" + strvalue + "%";
			break;
		case 7:
			s = valuesum >= 0 ? "Trí Lực+" + strvalue : "Trí Lực" + strvalue;
			break;
		case 8:
			s = valuesum >= 0 ? "Trí Lực+" + strvalue + "%" : "Trí Lực" + strvalue + "%";
			break;
		case 9:
			s = valuesum >= 0 ? "Cảm Trí+" + strvalue : "Cảm Trí" + strvalue;
			break;
		case 10:
			s = valuesum >= 0 ? "Cảm Trí+" + strvalue + "%" : "Cảm Trí" + strvalue + "%";
			break;
		case 11:
			s = valuesum >= 0 ? "HP Tối Đa+" + strvalue : "HP Tối Đa" + strvalue;
			break;
		case 12:
			s = valuesum >= 0 ? "HP Tối Đa+" + strvalue + "%" : "HP Tối Đa" + strvalue + "%";
			break;
		case 13:
			s = valuesum >= 0 ? "MP Tối Đa+" + strvalue : "MP Tối Đa" + strvalue;
			break;
		case 14:
			s = valuesum >= 0 ? "MP Tối Đa+" + strvalue + "%" : "MP Tối Đa" + strvalue + "%";
			break;
		case 23:
			s = valuesum >= 0 ? "Tốc Độ Ra Đòn+" + strvalue + "%" : "Tốc Độ Ra Đòn" + strvalue + "%";
			break;
		case 24:
			s = valuesum >= 0 ? "Chuẩn Xác+" + strvalue + "%" : "Chuẩn Xác" + strvalue + "%";
			break;
		case 25:
			s = valuesum >= 0 ? "Tránh Né +" + strvalue + "%" : "Tránh Né" + strvalue + "%";
			break;
		case 26:
			s = valuesum >= 0 ? "Chuẩn Ma Pháp+" + strvalue + "%" : "Chuẩn Ma Pháp" + strvalue + "%";
			break;
		case 27:
			s = valuesum >= 0 ? "Chí Mạng+" + strvalue + "%" : "Chí Mạng" + strvalue + "%";
			break;
		case 28:
			s = valuesum >= 0 ? "Lực Chém+" + strvalue + "%" : "Lực Chém" + strvalue + "%";
			break;
		case 29:
			s = valuesum >= 0 ? "Lực Đâm+" + strvalue + "%" : "Lực Đâm" + strvalue + "%";
			break;
		case 30:
			s = valuesum >= 0 ? "Ma Công+" + strvalue + "%" : "Ma Công" + strvalue + "%";
			break;
		case 31:
			s = valuesum >= 0 ? "Phòng Chém+" + strvalue + "%" : "Phòng Chém" + strvalue + "%";
			break;
		case 32:
			s = valuesum >= 0 ? "Phòng Đâm+" + strvalue + "%" : "Phòng Đâm" + strvalue + "%";
			break;
		case 33:
			s = valuesum >= 0 ? "Ma Thủ+" + strvalue + "%" : "Ma Thủ" + strvalue + "%";
			break;
		case 34:
			s = valuesum >= 0 ? "Kháng Trạng Thái cơ bản+" + strvalue + "%" : "Kháng Trạng Thái cơ bản" + strvalue + "%";
			break;
		case 35:
			s = valuesum >= 0 ? "Miễn Sát Thương+" + strvalue + "%" : "Miễn Sát Thương" + strvalue + "%";
			break;
		case 37:
			s = valuesum >= 0 ? "Đỡ Đòn+" + strvalue + "%" : "Đỡ Đòn" + strvalue + "%";
			break;
		case 38:
			s = valuesum >= 0 ? "Thấu Rõ+" + strvalue + "%" : "Thấu Rõ" + strvalue + "%";
			break;
		case 39:
			s = valuesum >= 0 ? "Phá Giáp+" + strvalue + "%" : "Phá Giáp" + strvalue + "%";
			break;
		case 40:
			s = valuesum >= 0 ? "Thuẫn Pháp Lực+" + strvalue + "%" : "Thuẫn Pháp Lực" + strvalue + "%";
			break;
		case 41:
			s = valuesum >= 0 ? "Phản Kích+" + strvalue + "%" : "Phản Kích" + strvalue + "%";
			break;
		case 42:
			s = valuesum >= 0 ? "Phản Ma+" + strvalue + "%" : "Phản Ma" + strvalue + "%";
			break;
		case 43:
			s = valuesum >= 0 ? "Hút HP+" + strvalue + "%" : "Hút HP" + strvalue + "%";
			break;
		case 44:
			s = valuesum >= 0 ? "Hút MP+" + strvalue + "%" : "Hút MP" + strvalue + "%";
			break;
		case 45:
			s = valuesum >= 0 ? "Xuyên Ma Pháp+" + strvalue + "%" : "Xuyên Ma Pháp" + strvalue + "%";
			break;
		case 46:
			s = valuesum >= 0 ? "Ép Chuẩn Xác+" + strvalue + "%" : "Ép Chuẩn Xác" + strvalue + "%";
			break;
		case 47:
			// A negative total here switches to deuStrValue, so the value appears without its
			// minus sign after the label.
			s = valuesum >= 0 ? "Mỗi hiệp tự động gây sát thương+" + strvalue + "%HP" : "Mỗi hiệp tự động gây sát thương" + deuStrValue + "%HP";
			break;
		case 48:
			s = valuesum >= 0 ? "Mỗi hiệp tự động gây sát thương+" + strvalue + "%MP" : "Mỗi hiệp tự động gây sát thương" + deuStrValue + "%MP";
			break;
		case 49:
			s = valuesum >= 0 ? "HP+" + strvalue : "HP" + strvalue;
			break;
		case 50:
			s = valuesum >= 0 ? "Hồi phục điểm HP lớn nhất +" + strvalue + "%" : "Trừ điểm HP lớn nhất" + deuStrValue + "%";
			break;
		case 51:
			s = valuesum >= 0 ? "MP+" + strvalue : "MP" + level;
			break;
		case 52:
			s = valuesum >= 0 ? "Hồi phục điểm MP lớn nhất +" + strvalue + "%" : "Trừ điểm MP lớn nhất" + deuStrValue + "%";
			break;
		case 53:
			s = valuesum >= 0 ? "Tốc Độ Ra Đòn+" + strvalue : "Tốc Độ Ra Đòn" + strvalue;
			break;
		case 54:
			s = valuesum >= 0 ? "Chuẩn Xác+" + strvalue : "Chuẩn Xác" + strvalue;
			break;
		case 55:
			s = valuesum >= 0 ? "Tránh Né +" + strvalue : "Tránh Né " + strvalue;
			break;
		case 56:
			s = valuesum >= 0 ? "Chuẩn Ma Pháp+" + strvalue : "Chuẩn Ma Pháp" + strvalue;
			break;
		case 57:
			s = valuesum >= 0 ? "Điểm Chí Mạng+" + strvalue : "Điểm Chí Mạng" + strvalue;
			break;
		case 58:
			s = valuesum >= 0 ? "Lực Chém+" + strvalue : "Lực Chém" + strvalue;
			break;
		case 59:
			s = valuesum >= 0 ? "Lực Đâm+" + strvalue : "Lực Đâm" + strvalue;
			break;
		case 60:
			s = valuesum >= 0 ? "Ma Công+" + strvalue : "Ma Công" + strvalue;
			break;
		case 61:
			s = valuesum >= 0 ? "Phòng Chém+" + strvalue : "Phòng Chém" + strvalue;
			break;
		case 62:
			s = valuesum >= 0 ? "Phòng Đâm+" + strvalue : "Phòng Đâm" + strvalue;
			break;
		case 63:
			s = valuesum >= 0 ? "Ma Thủ+" + strvalue : "Ma Thủ" + strvalue;
			break;
		case 64:
			s = valuesum >= 0 ? "Kháng Trạng Thái+" + strvalue : "Kháng Trạng Thái" + strvalue;
			break;
		case 65:
			s = valuesum >= 0 ? "Miễn Sát Thương+" + strvalue : "Miễn Sát Thương" + strvalue;
			break;
		case 67:
			s = valuesum >= 0 ? "Đỡ Đòn+" + strvalue : "Đỡ Đòn" + strvalue;
			break;
		case 68:
			s = valuesum >= 0 ? "Thấu Rõ+" + strvalue : "Thấu Rõ" + strvalue;
			break;
		case 69:
			s = valuesum >= 0 ? "Phá Giáp" + strvalue : "Phá Giáp" + strvalue;
			break;
		case 70:
			s = valuesum >= 0 ? "Thuẫn Pháp Lực+" + strvalue : "Thuẫn Pháp Lực" + strvalue;
			break;
		case 71:
			s = valuesum >= 0 ? "Phản Kích+" + strvalue : "Phản Kích" + strvalue;
			break;
		case 72:
			s = valuesum >= 0 ? "Phản Ma+" + strvalue : "Phản Ma" + strvalue;
			break;
		case 73:
			s = valuesum >= 0 ? "Hút HP cơ bản+" + strvalue : "Hút HP cơ bản" + strvalue;
			break;
		case 74:
			s = valuesum >= 0 ? "Hút MP cơ bản+" + strvalue : "Hút MP cơ bản" + strvalue;
			break;
		case 75:
			s = valuesum >= 0 ? "Xuyên Ma Pháp+" + strvalue : "Xuyên Ma Pháp" + strvalue;
			break;
		case 76:
			s = valuesum >= 0 ? "Ép Chuẩn Xác cơ bản+" + strvalue : "Ép Chuẩn Xác cơ bản" + strvalue;
			break;
		case 77:
			s = valuesum >= 0 ? "Mỗi hiệp tự hồi HP+" + strvalue : "Mỗi hiệp tự hồi HP" + strvalue;
			break;
		case 78:
			s = valuesum >= 0 ? "Mỗi hiệp tự trừ MP+" + strvalue : "Mỗi hiệp tự trừ MP" + strvalue;
			break;
		case 79:
			// The text comes from getBufferString using the combined total, not from strvalue, so
			// no bonus suffix or colour is shown.
			s = "Xóa mục tiêu" + getBufferString(valuesum) + "Trạng thái";
			break;
		case 80:
			// This and similar fixed-sentence cases skip the sign check. A negative level
			// therefore shows its own minus inside the sentence.
			s = "Trong chiến đấu hồi sinh và hồi HP và MP" + strvalue + "Điểm";
			break;
		case 81:
			s = valuesum >= 0 ? "Sát thương đi kèm kĩ năng +" + strvalue : "Sát thương đi kèm kĩ năng " + strvalue;
			break;
		case 82:
			sb.append("Đi kèm kĩ năng");
			// entry may be null or something other than a Skill. In that case the damage-kind word
			// is left out and only the generic text remains.
			if (entry != null && entry instanceof Skill) {
				Skill skill = (Skill)entry;
				// skillAtkType 4 or 5 renders as "Ma Pháp". Any other value renders as "Vật Lý".
				sb.append(skill.skillAtkType == 4 || skill.skillAtkType == 5 ? "Ma Pháp" : "Vật Lý");
			}
			sb.append("Chuẩn Xác" + (valuesum >= 0 ? ("+" + strvalue) : ("" + strvalue)));
			s = sb.toString();
			break;
		case 84:
			s = valuesum >= 0 ? "Điểm Chí Mạng đi kèm+" + strvalue : "Điểm Chí Mạng đi kèm" + strvalue;
			break;
		case 85:
			s = valuesum >= 0 ? "Ép Chuẩn Xác đi kèm+" + strvalue + "%" : "Ép Chuẩn Xác đi kèm" + strvalue + "%";
			break;
		case 86:
			s = valuesum >= 0 ? "Bỏ qua +" + strvalue + "điểm Pháp Thủ của mục tiêu" : "Bỏ qua" + strvalue + "điểm Pháp Thủ của mục tiêu";
			break;
		case 87:
			s = valuesum >= 0 ? "Bỏ qua " + strvalue + "điểm Thủ Vật Lý của mục tiêu" : "Phá Giáp đi kèm kĩ năng" + strvalue + "điểm Thủ Vật Lý";
			break;
		case 88:
			s = "Xóa" + getBufferString(valuesum) + "Trạng thái";
			break;
		case 89:
			s = valuesum >= 0 ? "Sát thương trân thú+" + strvalue + "%" : "Sát thương trân thú" + strvalue + "%";
			break;
		case 90:
			s = valuesum >= 0 ? "HP Trân Thú Tối Đa+" + strvalue + "%" : "HP Trân Thú Tối Đa" + strvalue + "%";
			break;
		case 91:
			s = valuesum >= 0 ? "MP Trân Thú Tối Đa+" + strvalue + "%" : "MP Trân Thú Tối Đa" + strvalue + "%";
			break;
		case 92:
			s = valuesum >= 0 ? "Sức Mạnh Trân Thú+" + strvalue + "%" : "Sức Mạnh Trân Thú" + strvalue + "%";
			break;
		case 93:
			s = valuesum >= 0 ? "Thể Lực Trân Thú+" + strvalue + "%" : "Thể Lực Trân Thú" + strvalue + "%";
			break;
		case 94:
			s = valuesum >= 0 ? "Nhanh Nhẹn Trân Thú+" + strvalue + "%" : "Nhanh Nhẹn Trân Thú" + strvalue + "%";
			break;
		case 95:
			s = valuesum >= 0 ? "Trí Lực Trân Thú+" + strvalue + "%" : "Trí Lực Trân Thú" + strvalue + "%";
			break;
		case 96:
			s = valuesum >= 0 ? "Cảm Trí Trân Thú+" + strvalue + "%" : "Cảm Trí Trân Thú" + strvalue + "%";
			break;
		case 97:
			s = "Hồi sinh và hồi phục thể lực cùng pháp lực" + strvalue + "%";
			break;
		case 98:
			s = "Sau chiến đấu, tự hồi HP và MP" + strvalue + "%";
			break;
		case 99:
			s = "Mở" + strvalue + "Ô kho";
			break;
		case 100:
			s = "Trực tiếp mở";
			break;
		case 101:
			s = "Cần Khóa Vạn Năng";
			break;
		case 102:
			s = "Cần Khóa Kì Bí";
			break;
		case 103:
			// These ids deliberately render as empty text, as do 106, 108, 109, 111 and the
			// grouped 176–186 cases.
			s = "";
			break;
		case 104:
			s = valuesum >= 0 ? "Tới bản đồ thế giới +" + strvalue : "Tới bản đồ thế giới" + strvalue;
			break;
		case 105:
			s = valuesum >= 0 ? "ToXY+" + strvalue : "ToXY " + strvalue;
			break;
		case 106:
			s = "";
			break;
		case 107:
			s = valuesum >= 0 ? "Cài lại nhiệm vụ" + "+" + strvalue: "Cài lại nhiệm vụ" + strvalue;
			break;
		case 108:
			s = "";
			break;
		case 109:
			s = "";
			break;
		case 111:
			s = "";
			break;
		case 112:
			s = valuesum >= 0 ? "Danh hiệu+" + strvalue : "Danh hiệu" + strvalue;
			break;
		case 113:
			// These ids have no sign prefix. The value leads the sentence exactly as strvalue
			// formats it.
			s = strvalue + "% thay mục tiêu đỡ tấn công chém ";
			break;
		case 114:
			s = strvalue + "% thay mục tiêu đỡ tấn công đâm ";
			break;
		case 115:
			s = strvalue + "% thay mục tiêu đỡ tấn công ma pháp ";
			break;
		case 116:
			s = strvalue + "% thay mục tiêu đỡ tấn công phù chú ";
			break;
		case 117:
			s = strvalue + "% thay mục tiêu đỡ mọi tấn công ";
			break;
		case 118:
			s = "Dùng xong, exp trân thú hiện tại dắt theo +" + strvalue;
			break;
		case 119:
			s = "Dùng xong, exp nhân vật +" + strvalue;
			break;
		case 120:
			// The total is stored in tenths of a multiplier: 15 renders as "1.5 lần" and 20 as
			// "2.0 lần".
			s = "Exp chiến đấu " + (valuesum / 10) + "." + (valuesum % 10) + " lần";
			break;
		case 121:
			s = "Thuộc tính chưa giám định ";
			break;
		case 122:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng kiếm+" + strvalue : "Số lần tấn công khi dùng kiếm" + strvalue;
			break;
		case 123:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng đao+" + strvalue : "Số lần tấn công khi dùng đao" + strvalue;
			break;
		case 124:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vũ khí nặng+" + strvalue : "Số lần tấn công khi dùng vũ khí nặng" + strvalue;
			break;
		case 125:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vũ khí dài+" + strvalue : "Số lần tấn công khi dùng vũ khí dài" + strvalue;
			break;
		case 126:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng trượng+" + strvalue : "Số lần tấn công khi dùng trượng" + strvalue;
			break;
		case 127:
			s = valuesum >= 0 ? "Số lần tấn công khi tay không+" + strvalue : "Số lần tấn công khi tay không" + strvalue;
			break;
		case 128:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vũ khí tầm xa+" + strvalue : "Số lần tấn công khi dùng vũ khí tầm xa" + strvalue;
			break;
		case 129:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vật tay cầm+" + strvalue : "Số lần tấn công khi dùng vật tay cầm" + strvalue;
			break;
		case 130:
			s = valuesum >= 0 ? "Lần Tấn Công" + "+" + strvalue: "Lần Tấn Công" + strvalue;
			break;
		case 131:
			s = "Thuộc tính hợp thành";
			break;
		case 133:
			s = valuesum >= 0 ? "Sát thương vũ khí kiếm, Độ Bền +" + strvalue + "%": "Sát thương vũ khí kiếm, Độ Bền " + strvalue + "%";
			break;
		case 134:
			s = valuesum >= 0 ? "Sát thương đao, Độ Bền +" + strvalue + "%": "Sát thương đao, Độ Bền " + strvalue + "%";
			break;
		case 135:
			s = valuesum >= 0 ? "Sát thương vũ khí nặng, Độ Bền +" + strvalue + "%": "Sát thương vũ khí nặng, Độ Bền" + strvalue + "%";
			break;
		case 136:
			s = valuesum >= 0 ? "Sát thương vũ khí dài, Độ Bền +" + strvalue + "%": "Sát thương vũ khí dài, Độ Bền " + strvalue + "%";
			break;
		case 137:
			s = valuesum >= 0 ? "Sát thương vũ khí trượng, Độ Bền +" + strvalue + "%": "Sát thương vũ khí trượng, Độ Bền" + strvalue + "%";
			break;
		case 138:
			s = valuesum >= 0 ? "Sát thương tay không+" + strvalue + "%": "Sát thương tay không" + strvalue + "%";
			break;
		case 139:
			s = valuesum >= 0 ? "Sát thương vũ khí tầm xa, Độ Bền +" + strvalue + "%": "Sát thương vũ khí tầm xa, Độ Bền " + strvalue + "%";
			break;
		case 140:
			s = valuesum >= 0 ? "Sát thương vật tay cầm, Độ Bền +" + strvalue + "%": "Sát thương vật tay cầm, Độ Bền" + strvalue + "%";
			break;
		case 141:
			s = valuesum >= 0 ? "Sát thương vũ khí, Độ Bền +" + strvalue + "%": "Sát thương vũ khí, Độ Bền" + strvalue + "%";
			break;
		case 142:
			s = valuesum >= 0 ? "Độ bền trang bị phòng cụ+" + strvalue + "%": "Độ bền trang bị phòng cụ" + strvalue + "%";
			break;
		case 145:
			s = valuesum >= 0 ? "Hồi HP+" + strvalue : "Hồi HP" + strvalue;
			break;
		case 146:
			s = valuesum >= 0 ? "Hồi HP+" + strvalue + "%" : "Hồi HP" + strvalue + "%";
			break;
		case 147:
			s = valuesum >= 0 ? "Hồi MP+" + strvalue : "Hồi MP" + strvalue;
			break;
		case 148:
			s = valuesum >= 0 ? "Hồi MP+" + strvalue + "%" : "Hồi MP" + strvalue + "%";
			break;
		case 149:
			// Uses the combined total through Tool.getPointValue with 1 as the second argument,
			// instead of strvalue. The bonus is therefore never shown separately or coloured.
			s = valuesum >= 0 ? "Đi kèm hút HP+" + Tool.getPointValue(valuesum, 1) + "%" : "Đi kèm hút HP" + Tool.getPointValue(valuesum, 1) + "%";
			break;
		case 150:
			s = valuesum >= 0 ? "Đi kèm hút MP+" + Tool.getPointValue(valuesum, 1) + "%" : "Đi kèm hút MP" + Tool.getPointValue(valuesum, 1) + "%";
			break;
		case 151:
			// The sign is inverted in the label: a positive total reads as a reduction "-", and a
			// negative total reads as "+" followed by the negated level.
			s = valuesum >= 0 ? "Phản Kích của mục tiêu-" + strvalue : "Phản Kích của mục tiêu+" + deuStrValue;
			break;
		case 152:
			s = valuesum >= 0 ? "Phản Ma của mục tiêu-" + strvalue : "Phản Ma của mục tiêu+" + deuStrValue;
			break;
		case 153:
			s = valuesum >= 0 ? "Đỡ Đòn của mục tiêu-" + strvalue : "Đỡ Đòn của mục tiêu+" + deuStrValue;
			break;
		case 154:
			s = valuesum >= 0 ? "Thấu Rõ của mục tiêu-" + strvalue : "Thấu Rõ của mục tiêu+" + deuStrValue;
			break;
		case 155:
			// The absolute value is passed, so the direction comes only from the "-" or "+" in the
			// label.
			s = valuesum >= 0 ? "Kháng Trạng Thái của mục tiêu-" + Tool.getPointValue(Math.abs(valuesum), 1) : "Kháng Trạng Thái của mục tiêu+" + Tool.getPointValue(Math.abs(valuesum), 1);
			break;
		case 156:
			s = valuesum >= 0 ? "Miễn Sát Thương của mục tiêu-" + strvalue : "Miễn Sát Thương của mục tiêu+" + deuStrValue;
			break;
		case 157:
			s = "Khi chủ nhân bị  tấn công chém ," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 158:
			s = "Khi chủ nhân bị tấn công đâm," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 159:
			s = "Khi chủ nhân bị tấn công ma pháp," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 160:
			s = "Khi chủ nhân bị tấn công phù chú," + strvalue + "% chịu hiệu ứng tấn công cho chủ nhân ";
			break;
		case 161:
			s = "Khi chủ nhận bị tấn công," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 162:
			s = "Khi bị tấn công chém, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 163:
			s = "Khi bị tấn công đâm, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 164:
			s = "Khi bị tấn công ma pháp, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 165:
			s = "Khi bị tấn công phù chú, trân thú dắt theo" + strvalue + "% chịu hiệu ứng tấn công cho chủ nhân ";
			break;
		case 166:
			s = "Khi bị tấn công, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 167:
			// Same tenths formatting as case 120: 12 renders as "1.2lần", with no space before the
			// unit.
			s = "Exp nhiệm vụ" + (valuesum / 10) + "." + (valuesum % 10) + "lần";
			break;
		case 168:
			s = valuesum >= 0 ? "Bỏ qua Phản Kích+" + strvalue  : "Bỏ qua Phản Kích" + strvalue ;
			break;
		case 169:
			s = valuesum >= 0 ? "Bỏ qua Phản Ma+" + strvalue  : "Bỏ qua Phản Ma" + strvalue;
			break;
		case 170:
			s = valuesum >= 0 ? "Bỏ qua Đỡ Đòn+" + strvalue  : "Bỏ qua Đỡ Đòn" + strvalue  ;
			break;
		case 171:
			s = valuesum >= 0 ? "Bỏ qua Thấu Rõ+" + strvalue  : "Bỏ qua Thấu Rõ" + strvalue  ;
			break;
		case 172:
			s = valuesum >= 0 ? "Bỏ qua Kháng Trạng Thái+" + strvalue  : "Bỏ qua Kháng Trạng Thái" + strvalue;
			break;
		case 173:
			s = valuesum >= 0 ? "Bỏ qua Miễn Sát Thương+" + strvalue : "Bỏ qua Miễn Sát Thương" + strvalue;
			break;
		case 174:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng pháp bảo+" + strvalue : "Số lần tấn công khi dùng pháp bảo" + strvalue;
			break;
		case 175:
			s = valuesum >= 0 ? "Sát thương vũ khí pháp khí, Độ Bền +" + strvalue + "%": "Sát thương vũ khí pháp khí, Độ Bền " + strvalue + "%";
			break;
		case 176:
		case 177:
		case 179:
		case 180:
		case 181:
		case 182:
		case 185:
		case 186:
			s = "";
			break;
		case 178:
			s = valuesum >= 0 ? "Hộ thuẫn miễn thương+" + strvalue  : "Hộ thuẫn miễn thương" + strvalue ;
			break;
		case 183:
			s = "Cần Khóa Hoàng Kim";
			break;
		case 184:
			s = "LB Login";
			break;	
		default:		
			// An unknown id yields a visible placeholder holding the id and the combined total,
			// for example id 999 with total 7 gives "Chưa biết power_999_7".
			s = "Chưa biết power_" + id + "_" + valuesum;
			break;
		}
		return s;
	}

}
