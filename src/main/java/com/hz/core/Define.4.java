package com.hz.core;

/**
 * Display tables shared by the whole program. Many arrays are read as parallel pairs by index, so
 * reordering or inserting in one table shifts every index that pairs with it.
 */
public class Define {
	/**
	 * The first entry is -1 and the rest run from 0 to 4, so position and value differ by one.
	 */
	public static final byte[] gradeGoods = { -1, 0, 1, 2, 3, 4 };

	/**
	 * Each "%U" must be filled with a number before display; keep the token when editing the text.
	 */
	public static final String[] monsterAIConditionText = new String[] { "Không điều kiện",
			"HP nhỏ hơn %U phần trăm",
			"HP lớn hơn %U phần trăm",
			"%U phần trăm thực hiện",
			"Chiến trường đã thực hiện lớn hơn %U hiệp đấu",
			"Số lượng người chơi sống lớn hơn %U",
			"Số lượng quái sống lớn hơn %U",
	};

	public static final String[] monsterAIText = new String[] { "",
			"Kẻ địch thù hận ít nhất",
			"Kẻ địch thù hận cao nhất",
			"Kẻ địch HP thấp nhất",
			"Kẻ địch HP cao nhất",
			"Kẻ địch tốc độ thấp nhất",
			"Kẻ địch tốc độ cao nhất",
			"Đội hữu HP thấp nhất",
			"Đội hữu HP cao nhất",
			"Đội hữu tốc độ thấp nhất",
			"Đội hữu tốc độ cao nhất",
			"Địch ngẫu nhiên",
			"Đội hữu ngẫu nhiên",
			"Bản thân",
			"Đội hữu đã chết ngẫu nhiên",
			"Người sống (trừ bản thân) ngẫu nhiên",
			"Bỏ chạy",
	};

	public static final String[] monsterTypeText = new String[] { "Thường",
			"Tinh anh",
			"BOSS",
			"BOSS cao cấp",
			"BOSS viễn cổ",
	};

	public static final String[] monsterGroupTypeText = new String[] { "Chiến đấu thường quy",
			"Chiến đấu BOSS",
			"Chiến đấu thường quy dẫn theo NPC",
			"Chiến đấu thường quy mang theo VIP" };

	public static final String[] itemTypeText = new String[] { "Đầu", "Áo", "Quần", "Vai", "Đai", "Lưng", "Hài", "Găng", "Vòng", "Nhẫn", "Bùa", "Thú cưỡi",
			"Thời trang", "Kiếm đơn thủ", "Kiếm song thủ", "Đao đơn thủ", "Đao song thủ", "Vũ khí nhẹ", "Vũ khí nặng", "Trượng", "Vũ khí dài", "Nỏ nhẹ",
			"Nỏ nặng", "Cung tiễn", "Tay phụ", "Vật phẩm nhiệm vụ", "Đạo cụ chiến đấu", "Đạo cụ thế giới", "Đạo cụ thường", "Vật liệu kiến trúc",
			"Bảo thạch", "Sách kĩ năng", "Trân thú", "Đặc thù", "Pháp khí", "Chờ định nghĩa" };

	public static final String[] sexTEXT = new String[] { "Nam", "Nữ" };
	public static final String[] raceText = new String[] { "Đông Phương", "Tây Phương" };
	/**
	 * Index 0 is an empty string, so real entries start at 1.
	 */
	public static final String[] jobText = new String[] { "", "H.Khách", "T.Chân", "Ch.sĩ", "P.sư", "Hiền Giả", "Võ Thánh", "Duệ Trí", "Dũng Mãnh", "Tấn Tiệp",
			"Bí ẩn" };
	/**
	 * Only indexes 0 to 4 exist, fewer than jobText. Each "/c..." span is closed by "/p", so keep
	 * them paired when editing.
	 */
	public static final String[] jobInfoText = new String[] {
			"",
			"\t\t  Hiệp Khách coi trọng tu luyện nội công và kiếm thuật. Có năng lực sát thương chớp nhoáng.Hiệp Khách chú trọng tăng /cFFA500Nhanh Nhẹn/p, có thể giúp Hiệp Khách tăng điểm bạo kích và sát thương xuyên kích.",
			" Tu Chân coi trọng tu luyện tinh thần, giỏi phù thuật và các loại thuật ngũ hành, giúp đội hữu hồi phục và tăng năng lực toàn đội.Tu Chân chú trọng tăng /cFFA500Thể Lực/p và /cFFA500Cảm Trí/p, Thể Lực có thể giúp Tu Chân có điểm HP cao,Cảm Trí sẽ giúp họ có được sức kháng ma pháp mạnh.",
			"        Chiến Sĩ có thể đánh cận chiến, dùng sức mạnh cường đại đẩy lui địch, có thể dụng quang hoàn sức mạnh bảo vệ giúp đội hữu xóa bỏ ma pháp bất lợi.Chiến Sĩ chú trọng tăng /cFFA500Sức Mạnh/p, nó có thể giúp Chiến Sĩ có sức sát thương mạnh hơn và điểm HP cao hơn.",
			"       Pháp Sư có lực tinh thần mạnh, có thể tiến hành tấn công ma pháp phạm vi rộng. Pháp Sư chú trọng tăng /cFFA500Trí Lực/p, nó có thể giúp pháp sư có sức sát thương ma pháp và điểm MP cao, đồng thời năng lực kháng ma pháp càng mạnh." };

	/**
	 * Each row is for the raceText entry at the same index and holds jobText indexes. For example,
	 * row 0 gives "H.Khách" and "T.Chân".
	 */
	private final static byte[][] raceJobList = new byte[][] { // 职业列表定义,按种族顺序依次填入
	{ 1, 2 }, { 3, 4 } };

	public static final String[] rankText = new String[] { "Không hạn chế", "Q.Vương", "Tể Tướng", "Nguyên Soái", "Tướng Quân",
			"Lãnh Chủ",     "Quý Tộc","Bá Tánh",    "Binh Sĩ",   "Viện Quân",  "Bá tước",    "Tử tước"  };
	public static final String[] buildingText = new String[] { "Bảng Quốc Lực", // 000
			"Hoàng Cung", // 001
			"Quân Doanh", // 002
			"Nhà Dân", // 003
			"Xưởng Gỗ", // 004
			"Xưởng Đá", // 005
			"Xưởng Sắt", // 006
			"Sở Kĩ Năng Kiếm Khách",// 007
			"Sở Kĩ Năng Tu Chân", // 008
			"Sở Kĩ Năng Chiến Sĩ", // 009
			"Sở Kĩ Năng Pháp Sư", // 010
			"Tiệm Đạo Cụ", // 011
			"Tiệm Vũ Khí", "Tiệm Phòng Cụ",
	};
	public static final String[] searchMemText = new String[] { "Sở hữu", "Online", "Offline", "Yêu cầu" };
	public static final String[] AtkTypeText = new String[] { "Chém gần", "Chém xa", "Đâm gần", "Đâm xa", "Ma công", "Phù chú", "Chúc phúc" };

	public static final String[] bufferText = new String[] { "Không", //0
			"Trúng Độc", //1
			"Hỏa Thiêu", //2
			"Mất Máu", //3
			"Giảm thuộc tính", //4
			"Cấm Ngôn", //5
			"Phong Kĩ", //6
			"Phong Ma", //7
			"Định Thân", //8
			"Hỗn Loạn", //9
			"Suy Yếu", //10
			"Tăng thuộc tính", //11
			"Hồi MP duy trì", //12
			"Hồi HP duy trì", //13
			"Ảo Ảnh", // 14
			"Vô hiệu Ma Công",
			"Vô hiệu Vật Lý",
			"Miễn Phong Ma",
			"Miễn Định Thân",
			"Miễn Hỗn Loạn",
			"Miễn mọi giảm ích",
			"Vô Địch",
			"Miễn Cấm Ngôn",
			"Miễn Phong Kĩ",
			"Miễn Suy Yếu",
			"Tăng Ích",
			"Giảm Ích",
			"Tâm Bất Tử",
			"Cải Tử Hoàn Sinh",
			"Rối Tử Vong",
			"Xua đuổi",
	};

	/**
	 * Parallel to bufferText. Both hold 31 entries, and index 27 here describes "Tâm Bất Tử"
	 * there.
	 */
	public static final String[] bufferInfoText = new String[] { "Không", //0
			"Trúng Độc", //1
			"Hỏa Thiêu ", //2
			"Mất Máu", //3
			"Giảm thuộc tính", //4
			"Cấm Ngôn", //5
			"Phong Kĩ",  //6
			"Phong Ma", //7
			"Định Thân", //8
			"Hỗn Loạn", //9
			"Suy Yếu", //10
			"Tăng thuộc tính", //11
			"Hồi MP duy trì", //12
			"Hồi HP duy trì", //13
			"Không thể bị kĩ năng tập thể đánh trúng",
			"Ma Công vô hiệu",
			"Vật Lý vô hiệu",
			"Hiệu ứng Phong Ma vô hiệu",
			"Hiệu ứng Định Thân vô hiệu",
			"Hiệu ứng Hỗn Loạn vô hiệu",
			"Miễn mọi giảm ích",
			"Vô Địch",
			"Hiệu ứng Cấm Ngôn vô hiệu",
			"Hiệu ứng Phong Kĩ vô hiệu",
			"Hiệu ứng Suy Yếu vô hiệu",
			"Tăng ích",
			"Giảm ích",
			"Sau khi chết, hồi sinh và hồi phục 1 điểm HP. 1 trận chiến chỉ có tác dụng 1 lần",
			"Sau khi chết, hồi sinh và hồi phục toàn bộ MP, 1 trận chiến chỉ có tác dụng 1 lần",
			"Khi HP= 0, không chết ngay. Khi hiệp đấu kết thúc mới kích hoạt hiệu ứng chết.",
			"Hồi Sinh, Tâm Bất Tử, Cải Từ Hoàn Sinh không có tác dụng với trân thú này.",
	};
	public static final String[] mercenaryFight = new String[] { "Mãnh công", "Trị liệu", "Bảo vệ", "Phù chú" };

	public static final String[] goodsTypeText = new String[] { "Tất cả", "Kiếm", "Đao", "Trượng", "Cung", "Vũ khí nặng", "Vũ khí đặc thù", "Pháp khí", "Hộ giáp", "Sức phẩm",
			"Pet", "Khảm", "Vật liệu", "Khác" };
	/**
	 * Maps a goodsTypeText position to a type code. Codes are not in display order: position 7,
	 * "Pháp khí", maps to 13.
	 */
	public static final int[] goodsType = new int[] { 0, 1, 2, 3, 4, 5, 6, 13, 7, 8, 9, 10, 11, 12 };
	/**
	 * Holds 13 entries against 14 in goodsTypeText, so only indexes 0 to 12 can be read here.
	 */
	public static final int[] goodsIcon = new int[] { 6, 4, 14, 5, 0, 12, 40, 11, 20, 25, 32, 30, 35 };
	public static final String[] purchaseTypeText = new String[] { "--", "Khảm", "Vật liệu", "Vật phẩm nhiệm vụ", "Khác" };
	/**
	 * Parallel to purchaseTypeText. The "--" entry maps to -1.
	 */
	public static final byte[] purchaseType = new byte[] { -1, 1, 2, 3, 4 };
	/**
	 * Holds 4 entries, one fewer than purchaseType.
	 */
	public static final int[] purchaseIcon = new int[] { 34, 30, 32, 35 };
	public static final String[] goodsLevelText = new String[] { "Tất cả", "Lv 1-10", "Lv 11-20", "Lv 21-30", "Lv 31-40", "Lv 41-50", "Lv 51-60", "Lv 61-70",
			"Lv 71-80" };
	public static final String NEARSTR[] = new String[] { "Lọc", "Bày bán", "摆摊", "Tổ đội", "Chiến đấu", "Hình", "Nhàn rỗi" };
	public static final String[] ADMINSTR = new String[] { "", "Quản lý game", "Quản lý thư", "Quản lý giao dịch", "Quản lý quốc gia" };
	public static final String[] countryBooks = new String[] { "", "Sửa", "Tăng phồn vinh", "Đổi tư nguyên", "Tăng số dan", "Tăng đất trống", "Tăng điểm quan lực",
			"Tăng quan lực (Đất tiêu hao)", "Cài lại nhiệm vụ quốc gia trong ngày", "Tăng Phồn Vinh", "Cưỡng chế tấn công" };

	public static final String[][] DONATE_MONEY3 = new String[][] { { "1 vạn Đồng", "Không" }, { "10 vạn Đồng", "Không" }, { "100 vạn Đồng", "Không" }, };
	/**
	 * Each row is {kind, amount} for the DONATE_MONEY3 row at the same index. The kind is the same
	 * in every row of one table, and the amount matches the label, e.g. {1, 100000} beside "10 vạn
	 * Đồng". The other tables follow this pattern: DONATE_WOOD_VALUE {3, 50} sits beside "50 Gỗ"
	 * and "10 Độ Cống Hiến", giving 5 wood per point.
	 */
	public static final int[][] DONATE_MONEY3_VALUE = new int[][] { { 1, 10000 }, { 1, 100000 }, { 1, 1000000 }, };
	public static final String[][] DONATE_MONEY1 = new String[][] { { "10 Vàng", "10 Độ Cống Hiến" }, { "50 Vàng", "50 Độ Cống Hiến" }, { "100 Vàng", "100 Độ Cống Hiến" },
			{ "500 Vàng", "500 Độ Cống Hiến" }, { "1000 Vàng", "1000 Độ Cống Hiến" } };
	public static final int[][] DONATE_MONEY1_VALUE = new int[][] { { 2, 10 }, { 2, 50 }, { 2, 100 }, { 2, 500 }, { 2, 1000 } };
	public static final String[][] DONATE_WOOD = new String[][] { { "5 Gỗ", "1 Độ Cống Hiến" }, { "50 Gỗ", "10 Độ Cống Hiến" }, { "500 Gỗ", "100 Độ Cống Hiến" } };
	public static final int[][] DONATE_WOOD_VALUE = new int[][] { { 3, 5 }, { 3, 50 }, { 3, 500 } };
	public static final String[][] DONATE_STONE = new String[][] { { "5 Đá", "1 Độ Cống Hiến" }, { "50 Đá", "10 Độ Cống Hiến" }, { "500 Đá", "100 Độ Cống Hiến" } };
	public static final int[][] DONATE_STONE_VALUE = new int[][] { { 4, 5 }, { 4, 50 }, { 4, 500 } };
	public static final String[][] DONATE_IRON = new String[][] { { "5 Sắt", "1 Độ Cống Hiến" }, { "50 Sắt", "10 Độ Cống Hiến" }, { "500 Sắt", "100 Độ Cống Hiến" } };
	public static final int[][] DONATE_IRON_VALUE = new int[][] { { 5, 5 }, { 5, 50 }, { 5, 500 } };

	/**
	 * Not final, so any code can change it, and the change is seen by every reader of this field.
	 */
	public static byte bindType = 1; // 默认绑定锁

}
