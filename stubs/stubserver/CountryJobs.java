/*
 * Registers a handler for each country, war and alliance message, and on wraps every one so that
 * requests run one at a time under the lock on the shared Countries object. Each handler first
 * resolves the asker through member, own, king or officer, which throw Refused when the character
 * lacks a country, the id or the rank. It then reads the request fields in order, changes the
 * Countries records and writes the reply fields in the order the client reads them. Those replies
 * carry no data for other players or for the bag, so such changes are pushed separately: through
 * pushCountry to the affected player's session, and through pushBag for the asker's bag. The
 * wrapped ENTER_GAME handler also queues any warning that a beaten country received in the last 48
 * hours.
 */
package stubserver;

import static com.hz.main.MsgHandler.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.hz.core.Define;
import com.hz.core.PlayerBag;
import com.hz.net.Message;

import stubserver.Countries.Country;
import stubserver.Countries.League;
import stubserver.Countries.StoreItem;
import stubserver.Countries.War;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Session;

/**
 * The stand-in server's country jobs (part of the game server's stand-in): found, activate, join,
 * run and leave a country, its members, buildings, books, store, missions, camp, wars and
 * alliances, and the country VIP reward. Each handler reads the request as MsgHandler's builder
 * writes it and answers from Countries in the layout that the client's reader in Country,
 * CountryWar and WarBuild reads.
 */
class CountryJobs {

	/** The country VIP reward (Country.doCountryGetVipItem) and a stored pet's sheet (doSeeCountryStoragePet). */
	static final int VIP_REWARD = 15074, STORE_PET = 15075;

	final StubServer server;
	final Countries all;

	CountryJobs(StubServer server) {
		this.server = server;
		all = server.state.countries;
	}

	static void install(StubServer s) {
		CountryJobs j = new CountryJobs(s);
		StubServer.Handler enter = s.replies.get(ENTER_GAME);
		s.reply(ENTER_GAME, (ss, in, out) -> { // a warning to the character's country, kept 48 hours
			enter.handle(ss, in, out);
			for (War w : ss.actor.country == null ? new ArrayList<War>() : ss.actor.country.wars) {
				if (w.warning != null && lastWinner(w) != ss.actor.country && System.currentTimeMillis() - w.warned < 48 * 3600000L) {
					ss.later.add(warning(w));
				}
			}
		});
		j.on(COUNTRY_CREATE, j::create);
		j.on(COUNTRY_ACTIVE, j::activate);
		j.on(COUNTRY_BROWSE_INFO, j::browse);
		j.on(COUNTRY_LIST, j::list);
		j.on(COUNTRY_APPLY, j::apply);
		j.on(COUNTRY_APPLY_LIST, j::applyList);
		j.on(COUNTRY_APPLY_DEAL, j::applyDeal);
		j.on(COUNTRY_LEAVE, (x, in, out) -> j.all().leave(j.member(x)));
		j.on(COUNTRY_JUMP, j::jump);
		j.on(COUNTRY_TAX_RATE, (x, in, out) -> {
			Country c = j.king(x, in.getInt());
			short rate = in.getShort();
			if (rate < 0 || rate > 100) {
				throw new Refused("Thu\u1ebf su\u1ea5t t\u1eeb 0 \u0111\u1ebfn 100!");
			}
			c.tax = rate;
		});
		j.on(COUNTRY_ENTER_RATE, (x, in, out) -> {
			Country c = j.king(x, in.getInt());
			int f1 = in.getInt(), f3 = in.getInt();
			if (f1 < 0 || f1 > 100 || f3 < 0 || f3 > 100000) {
				throw new Refused("Ph\u00ed v\u00e0o v\u01b0\u1ee3t gi\u1edbi h\u1ea1n!");
			}
			c.fee1 = f1;
			c.fee3 = f3;
		});
		j.on(COUNTRY_CHANGE_NAME, (x, in, out) -> {
			Country c = j.king(x, j.member(x).country.id);
			c.name = j.freeName(in.getString());
		});
		j.on(COUNTRY_RECRUIT, (x, in, out) -> j.king(x, in.getInt()).recruit = in.getBoolean());
		j.on(COUNTRY_ONLINE_NOTIFY, (x, in, out) -> j.own(x, in.getInt()).notify = in.getBoolean());
		j.on(COUNTRY_AFFICHE, (x, in, out) -> {
			State.Actor a = j.member(x);
			if (a.countryRank < 1 || a.countryRank > 3) {
				throw new Refused("Kh\u00f4ng c\u00f3 quy\u1ec1n s\u1eeda th\u00f4ng b\u00e1o!");
			}
			a.country.affiche = in.getString();
		});
		j.on(COUNTRY_MEMBER_LIST, j::memberList);
		j.on(COUNTRY_DEL_MEMBER, j::delMember);
		j.on(COUNTRY_ADJUST_JOB, j::adjustJob);
		j.on(COUNTRY_BECOME_KING, j::becomeKing);
		j.on(COUNTRY_KING_COMMAND, j::kingCommand);
		j.on(COUNTRY_MAIN_MENU, (x, in, out) -> {
			Country c = j.member(x).country;
			out.putByte((byte) (3 - c.issuePoint));
			out.putByte((byte) 3);
			out.putByte((byte) 0);
		});
		j.on(COUNTRY_BUILDING_UPGRADE, j::upgrade);
		j.on(COUNTRY_BUILDING_REMOVE, j::remove);
		j.on(COUNTRY_BOOK, j::book);
		j.on(COUNTRY_BOOK_NUM, j::exchange);
		j.on(COUNTRY_CHANGE_RESOURCE, j::changeResource);
		j.on(COUNTRY_EXCHANGE_DATA, (x, in, out) -> {
			for (short[][] group : Countries.EXCHANGES) {
				out.putByte((byte) group.length);
				for (short[] row : group) {
					for (short v : row) {
						out.putShort(v);
					}
				}
			}
		});
		j.on(COUNTRY_DONATE, j::donate);
		j.on(COUNTRY_STORAGE_LIST, j::storeList);
		j.on(COUNTRY_STORAGE_PUT, j::storePut);
		j.on(COUNTRY_STORAGE_GET, j::storeGet);
		j.on(COUNTRY_STORAGE_DEL, (x, in, out) -> {
			State.Actor a = j.member(x);
			if (a.countryRank != Countries.KING) {
				throw new Refused("Ch\u1ec9 qu\u1ed1c v\u01b0\u01a1ng m\u1edbi \u0111\u01b0\u1ee3c x\u00f3a!");
			}
			a.country.store.remove(j.stored(a.country, in.getLong()));
		});
		j.on(STORE_PET, (x, in, out) -> {
			in.getLong();
			out.putByte((byte) -1); // the store holds items only
			out.putString("\u0110\u00e2y kh\u00f4ng ph\u1ea3i th\u00fa c\u01b0ng!");
		});
		j.on(COUNTRY_ALL_MISSION, j::allMissions);
		j.on(COUNTRY_GET_MISSION, j::getMissions);
		j.on(COUNTRY_PUBLISH_MISSION, j::publish);
		j.on(COUNTRY_VALID_MISSION, j::validMissions);
		j.on(COUNTRY_ASSIGN_LIST, (x, in, out) -> {
			Country c = j.member(x).country;
			out.putByte((byte) c.published.size());
			for (int id : c.published) {
				mission(out, id);
				out.putInt(0); // no member assigned
			}
		});
		j.on(COUNTRY_ASSIGN_MEM, j::assignMembers);
		j.on(COUNTRY_ASSIGN_MISSION, (x, in, out) -> {
			Country c = j.member(x).country;
			if (!c.published.contains(in.getInt())) {
				throw new Refused("Nhi\u1ec7m v\u1ee5 ch\u01b0a ph\u00e1t b\u1ed1!");
			}
		});
		j.on(CAMP_INFO, j::camp);
		j.on(SOLDIER_LIST, j::soldiers);
		j.on(SOLDIER_APPLY, (x, in, out) -> {
			State.Actor a = j.member(x);
			if (a.country.soldiers.contains(a) || a.country.soldierApplicants.contains(a)) {
				throw new Refused("Mi \u0111\u00e3 xin l\u00e0m binh s\u0129 r\u1ed3i!");
			}
			a.country.soldierApplicants.add(a);
		});
		j.on(SOLDIER_DEAL_APPLY, j::soldierDeal);
		j.on(SOLDIER_DELETE, (x, in, out) -> {
			Country c = j.officer(x);
			if (!c.soldiers.remove(j.actor(in.getInt()))) {
				throw new Refused("Kh\u00f4ng ph\u1ea3i binh s\u0129!");
			}
		});
		j.on(WAR_BUILD_LIST, (x, in, out) -> {
			Country c = j.member(x).country;
			out.putByte((byte) c.warBuilds.length);
			for (byte pos = 0; pos < c.warBuilds.length; pos++) {
				warBuild(out, c, pos, c.warBuilds[pos], false);
				out.putBoolean(true);
				warBuild(out, c, pos, c.warBuilds[pos] + 1, true);
			}
		});
		j.on(WAR_BUILD_LEVEL, j::warBuildLevel);
		j.on(WAR_DECLARE_LIST, (x, in, out) -> j.targets(x, in, out, false));
		j.on(WAR_COMMAND_DECLARE_LIST, (x, in, out) -> j.targets(x, in, out, true));
		j.on(WAR_DECLARE, (x, in, out) -> j.declare(x, in, false));
		j.on(WAR_CREATE_COMMAND, (x, in, out) -> {
			Country c = j.declare(x, in, true);
			out.putBoolean(true);
			refresh(out, c);
		});
		j.on(WAR_ANSWER_INFO, (x, in, out) -> {
			War w = j.toAnswer(x);
			out.putInt(w.attacker.id);
			out.putString(w.attacker.name);
			out.putByte(w.attacker.scale);
			out.putInt(w.m1);
			out.putInt(w.m3);
			out.putBoolean(w.drill);
		});
		j.on(WAR_DECLARE_ASK, (x, in, out) -> {
			War w = j.toAnswer(x);
			int answer = in.getInt();
			if (answer != 1 && answer != 2) {
				throw new Refused("Y\u00eau c\u1ea7u sai!");
			}
			if (answer == 1 && (w.defender.money1 < w.m1 || w.defender.money3 < w.m3)) {
				throw new Refused("Qu\u1ed1c kh\u1ed1 kh\u00f4ng \u0111\u1ee7 ti\u1ec1n qu\u1ed1c chi\u1ebfn!");
			}
			if (answer == 1) {
				w.defender.money1 -= w.m1;
				w.defender.money3 -= w.m3;
			}
			w.answer = answer;
			w.defender.declared = null;
			w.attacker.wars.add(w);
			w.defender.wars.add(w);
			w.attacker.warCount++;
			w.defender.warCount++;
		});
		j.on(WIN_ACTION_INFO, j::winInfo);
		j.on(WIN_ACTION_DO, j::winDo);
		j.on(WAR_TOP_PLAYER, (x, in, out) -> j.topPlayers(in, out, false));
		j.on(WAR_TOP_COUNTRY_PLAYER, (x, in, out) -> j.topPlayers(in, out, true));
		j.on(WAR_TOP_COUNTRY, j::topCountries);
		j.on(COUNTRY_WAR_ENTER, (x, in, out) -> {
			Country c = j.member(x).country;
			in.getBoolean();
			out.putInt(c.army);
			out.putInt(1000 * (c.scale + 1));
			out.putByte(c.buildings[1]);
			out.putShort(c.books);
		});
		j.on(UNION_MY, j::myUnion);
		j.on(UNION_LIST, j::unionList);
		j.on(UNION_WAR_LIST, j::unionWars);
		j.on(UNION_CREATE, j::unionCreate);
		j.on(UNION_APPLY, (x, in, out) -> {
			Country c = j.king(x, j.member(x).country.id);
			League l = j.all().leagues.get(in.getInt());
			if (l == null || c.league != null || l.applicants.contains(c)) {
				throw new Refused(l == null ? "Li\u00ean minh kh\u00f4ng t\u1ed3n t\u1ea1i!" : "Qu\u1ed1c gia \u0111\u00e3 c\u00f3 li\u00ean minh ho\u1eb7c \u0111\u00e3 xin!");
			}
			l.applicants.add(c);
		});
		j.on(UNION_DEAL_APPLY, (x, in, out) -> {
			League l = j.unionOwner(x);
			Country t = j.all().get(in.getInt());
			if (t == null || !l.applicants.remove(t)) {
				throw new Refused("Kh\u00f4ng c\u00f3 \u0111\u01a1n xin n\u00e0y!");
			}
			if (in.getBoolean() && t.league == null) {
				l.members.add(t);
				t.league = l;
			}
		});
		j.on(UNION_QUIT, (x, in, out) -> {
			Country c = j.king(x, j.member(x).country.id);
			if (c.league == null) {
				throw new Refused("Qu\u1ed1c gia ch\u01b0a c\u00f3 li\u00ean minh!");
			}
			j.quit(c);
		});
		j.on(UNION_DEL_MEMBER, (x, in, out) -> {
			League l = j.unionOwner(x);
			Country t = j.all().get(in.getInt());
			if (t == null || t.league != l || t == l.members.get(0)) {
				throw new Refused("Kh\u00f4ng th\u1ec3 tr\u1ee5c xu\u1ea5t!");
			}
			j.quit(t);
		});
		j.on(UNION_CHANGE, (x, in, out) -> {
			League l = j.unionOwner(x);
			Country t = j.all().get(in.getInt());
			if (t == null || t.league != l) {
				throw new Refused("Qu\u1ed1c gia kh\u00f4ng trong li\u00ean minh!");
			}
			l.members.remove(t);
			l.members.add(0, t);
		});
		j.on(UNION_APPLY_HELP, (x, in, out) -> {
			Country c = j.own(x, in.getInt());
			if (c.league == null || c.league.members.size() < 2) {
				throw new Refused("Kh\u00f4ng c\u00f3 \u0111\u1ed3ng minh \u0111\u1ec3 xin vi\u1ec7n tr\u1ee3!");
			}
		});
		j.on(VIP_REWARD, j::vipReward);
	}

	/** Answers type with h, one country request at a time (the players' connections run on threads of their own). */
	void on(int type, StubServer.Handler h) {
		server.reply(type, (x, in, out) -> {
			synchronized (all) {
				h.handle(x, in, out);
			}
		});
	}

	Countries all() {
		return all;
	}

	// ---- who asks

	/** The asking character, who must be in a country. */
	State.Actor member(Session s) {
		State.Actor a = s.actor();
		if (a.country == null) {
			throw new Refused("Mi ch\u01b0a gia nh\u1eadp qu\u1ed1c gia n\u00e0o!");
		}
		return a;
	}

	/** The country id, which must be the asker's own. */
	Country own(Session s, int id) {
		Country c = member(s).country;
		if (c.id != id) {
			throw new Refused("Kh\u00f4ng ph\u1ea3i qu\u1ed1c gia c\u1ee7a mi!");
		}
		return c;
	}

	/** The asker's own country id, where the asker is king. */
	Country king(Session s, int id) {
		Country c = own(s, id);
		if (s.actor.countryRank != Countries.KING) {
			throw new Refused("Mi kh\u00f4ng ph\u1ea3i qu\u1ed1c v\u01b0\u01a1ng!");
		}
		return c;
	}

	/** The asker's country, where the asker is king, chancellor, marshal or general. */
	Country officer(Session s) {
		State.Actor a = member(s);
		if (a.countryRank < 1 || a.countryRank > 4) {
			throw new Refused("Ch\u1ec9 T\u01b0\u1edbng qu\u00e2n tr\u1edf l\u00ean m\u1edbi c\u00f3 quy\u1ec1n!");
		}
		return a.country;
	}

	State.Actor actor(int id) {
		synchronized (server.state) {
			return server.state.actors.get(id);
		}
	}

	String freeName(String name) {
		if (StubServer.isEmpty(name)) {
			throw new Refused("T\u00ean qu\u1ed1c gia kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng!");
		}
		if (all.byName(name.trim()) != null) {
			throw new Refused("T\u00ean qu\u1ed1c gia \u0111\u00e3 t\u1ed3n t\u1ea1i!");
		}
		return name.trim();
	}

	// ---- found, activate, browse, list, join, leave, travel

	/** String name. Reply: int id, short money type, int money left (the founder is king). */
	void create(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		String name = in.getString();
		synchronized (all) {
			if (a.country != null) {
				throw new Refused("Mi \u0111\u00e3 c\u00f3 qu\u1ed1c gia!");
			}
			Country c = new Country();
			c.name = freeName(name);
			c.id = all.nextId++;
			all.countries.put(c.id, c);
			all.countries.values().forEach(o -> o.applicants.remove(a));
			c.members.add(a);
			a.country = c;
			a.countryRank = Countries.KING;
		}
		out.putInt(a.country.id);
		out.putShort((short) 11);
		out.putInt(a.money1);
	}

	/** int id: the king pays the activation. Reply: byte money type, int money left. */
	void activate(Session s, Message in, Message out) {
		Country c = king(s, in.getInt());
		State.Actor a = s.actor;
		if (c.status == Countries.NORMAL) {
			throw new Refused("Qu\u1ed1c gia \u0111\u00e3 k\u00edch ho\u1ea1t!");
		}
		if (a.money1 < Countries.ACTIVATE_PRICE) {
			throw new Refused("Kh\u00f4ng \u0111\u1ee7 KNB!");
		}
		a.money1 -= Countries.ACTIVATE_PRICE;
		c.status = Countries.NORMAL;
		out.putByte((byte) 11);
		out.putInt(a.money1);
	}

	/** int id, byte type (Country.fromBytes: 0 the state, 1 buildings, 2 command books, 4 refresh, 5 entry fees). */
	void browse(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		Country c = all.get(in.getInt());
		byte type = in.getByte();
		if (c == null) {
			throw new Refused("Qu\u1ed1c gia kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		out.putByte(type);
		switch (type) {
		case com.hz.core.Country.INFO_NORMAL:
			out.putShort(a.country == c ? c.books : 0);
			out.putInt(c.id);
			out.putString(c.name);
			out.putLong(c.created);
			out.putByte(c.status);
			out.putInt(c.tax);
			out.putInt(c.fee1);
			out.putInt(c.fee3);
			State.Actor k = c.king();
			out.putString(k == null ? "" : k.name);
			out.putString(c.affiche);
			out.putString(c.league == null ? "" : c.league.name);
			out.putShort(c.warCount);
			out.putByte((byte) 0);
			out.putInt(c.applicants.size());
			refresh(out, c);
			out.putByte((byte) 0); // the king may hand over the throne
			out.putInt(a.country == c ? a.countryHonor : -1);
			break;
		case com.hz.core.Country.INFO_BUILDING:
			out.putByte((byte) Countries.BUILDINGS);
			for (int id = 1; id <= Countries.BUILDINGS; id++) {
				out.putByte((byte) id);
				out.putByte(c.buildings[id - 1]);
				cost(out, c.buildings[id - 1] + 1);
			}
			break;
		case com.hz.core.Country.INFO_COMMAND:
			out.putByte((byte) Countries.COMMANDS);
			for (int i = 0; i < Countries.COMMANDS; i++) {
				out.putByte((byte) (i + 1));
				out.putBoolean(c.cooled[i]);
				out.putInt(c.left[i]);
			}
			out.putBoolean(c.notify);
			break;
		case com.hz.core.Country.INFO_REFRESH:
			refresh(out, c);
			break;
		case com.hz.core.Country.INFO_ENTER:
			out.putInt(c.fee1);
			out.putInt(c.fee3);
			break;
		default:
			throw new Refused("Y\u00eau c\u1ea7u sai!");
		}
	}

	/** Country.fromBytesReflash. */
	static void refresh(Message m, Country c) {
		m.putByte(c.scale);
		m.putInt(c.prosperity);
		m.putInt(c.army);
		m.putInt(c.populace);
		m.putInt(50 * (c.scale + 1));
		m.putInt(c.members.size());
		m.putInt(c.freeLand);
		m.putLong(c.league == null ? 0 : c.league.id);
		m.putShort(c.books);
		m.putBoolean(c.recruit);
		m.putInt(c.money1);
		m.putInt(c.money2);
		m.putInt(c.money3);
		m.putInt(c.wood);
		m.putInt(c.stone);
		m.putInt(c.iron);
		m.putByte(c.freeBuild);
		m.putByte(c.issuePoint);
		m.putInt(c.prosperityMax());
		m.putInt(1000 + 300 * c.buildings[2]);
	}

	/** Country.fromBytesBuildingAttr: what level l of a building costs (Countries.Country.pay). */
	static void cost(Message m, int l) {
		m.putInt(10 * l);
		m.putInt(100 * l);
		m.putInt(20 * l);
		m.putInt(20 * l);
		m.putInt(20 * l);
		m.putInt(l == 1 ? 1 : 0);
		m.putByte((byte) 0);
		m.putInt(0);
	}

	/** byte building (0 none), short page size, int page. Reply: int total, short n rows, String note. */
	void list(Session s, Message in, Message out) {
		s.actor();
		byte building = in.getByte();
		short size = in.getShort();
		int page = in.getInt();
		List<Country> shown = new ArrayList<>();
		synchronized (all) {
			for (Country c : all.countries.values()) {
				if (c.status == Countries.NORMAL && (building <= 0 || building > Countries.BUILDINGS || c.buildings[building - 1] > 0)) {
					shown.add(c);
				}
			}
		}
		out.putInt(shown.size());
		List<Country> rows = page(shown, size, page);
		out.putShort((short) rows.size());
		for (Country c : rows) {
			out.putInt(c.id);
			out.putString(c.name);
			out.putInt(c.fee1);
			out.putInt(c.fee3);
			out.putByte(building <= 0 || building > Countries.BUILDINGS ? c.scale : c.buildings[building - 1]);
			out.putBoolean(c.recruit);
		}
		out.putString("Ch\u1ecdn qu\u1ed1c gia \u0111\u1ec3 xem v\u00e0 xin gia nh\u1eadp.");
	}

	static <T> List<T> page(List<T> list, int size, int page) {
		int from = Math.max(0, Math.min(list.size(), size * page));
		return list.subList(from, Math.max(from, Math.min(list.size(), from + Math.max(0, size))));
	}

	/** int id: an application to join (approved by an officer). */
	void apply(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		Country c = all.get(in.getInt());
		if (c == null || c.status != Countries.NORMAL) {
			throw new Refused("Qu\u1ed1c gia kh\u00f4ng t\u1ed3n t\u1ea1i ho\u1eb7c ch\u01b0a k\u00edch ho\u1ea1t!");
		}
		if (a.country != null) {
			throw new Refused("Mi \u0111\u00e3 c\u00f3 qu\u1ed1c gia, h\u00e3y r\u1eddi tr\u01b0\u1edbc!");
		}
		if (!c.recruit) {
			throw new Refused("Qu\u1ed1c gia n\u00e0y kh\u00f4ng chi\u00eau m\u1ed9!");
		}
		if (c.applicants.contains(a)) {
			throw new Refused("Mi \u0111\u00e3 xin v\u00e0o qu\u1ed1c gia n\u00e0y r\u1ed3i!");
		}
		c.applicants.add(a);
	}

	/** short page size, int page. Reply: int total, short n applicant rows (Country.fromBytesMemberList, apply). */
	void applyList(Session s, Message in, Message out) {
		Country c = officer(s);
		short size = in.getShort();
		int page = in.getInt();
		out.putInt(c.applicants.size());
		List<State.Actor> rows = page(c.applicants, size, page);
		out.putShort((short) rows.size());
		for (State.Actor p : rows) {
			out.putInt(p.id);
			out.putString(p.name);
			out.putByte(p.level);
			out.putByte(p.job);
			out.putByte(p.sex);
			out.putInt(0);
			out.putByte((byte) 0); // no VIP byte
		}
	}

	/** int applicant id (-1 all), boolean accepted. */
	void applyDeal(Session s, Message in, Message out) {
		Country c = officer(s);
		int id = in.getInt();
		boolean pass = in.getBoolean();
		synchronized (all) {
			List<State.Actor> dealt = new ArrayList<>();
			for (State.Actor p : c.applicants) {
				if (id == -1 || p.id == id) {
					dealt.add(p);
				}
			}
			if (dealt.isEmpty() && id != -1) {
				throw new Refused("Kh\u00f4ng c\u00f3 \u0111\u01a1n xin n\u00e0y!");
			}
			c.applicants.removeAll(dealt);
			for (State.Actor p : dealt) {
				if (pass && p.country == null) {
					c.members.add(p);
					p.country = c;
					p.countryRank = Countries.COMMONER;
					all.countries.values().forEach(o -> o.applicants.remove(p));
					pushCountry(p);
				}
			}
		}
	}

	/** int id, int block flag, int fee1, int fee3 known. Reply: byte 1 and the fees when they changed, else 0, money1, money3, the new scene. */
	void jump(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		Country c = all.get(in.getInt());
		int flag = in.getInt(), f1 = in.getInt(), f3 = in.getInt();
		if (c == null) {
			out.putByte((byte) -1);
			out.putString("Qu\u1ed1c gia kh\u00f4ng t\u1ed3n t\u1ea1i!");
			return;
		}
		boolean pays = a.country != c;
		if (pays && (f1 != c.fee1 || f3 != c.fee3)) {
			out.putByte((byte) 1);
			out.putInt(c.fee1);
			out.putInt(c.fee3);
			return;
		}
		if (pays && (a.money1 < c.fee1 || a.money3 < c.fee3)) {
			out.putByte((byte) -1);
			out.putString("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n n\u1ed9p ph\u00ed v\u00e0o!");
			return;
		}
		if (pays) {
			a.money1 -= c.fee1;
			a.money3 -= c.fee3;
			c.money1 += c.fee1;
			c.money3 += c.fee3;
		}
		out.putByte((byte) 0);
		out.putInt(a.money1);
		out.putInt(a.money3);
		World.Map city = World.map(2); // the stand-in's country city
		server.enterMap(s, a, city, city.gx, city.gy, flag, out);
	}

	// ---- members and officials

	/** int country id, byte rank (0 all), short page size, int page, byte status (0 all, 1 online, 2 offline). */
	void memberList(Session s, Message in, Message out) {
		s.actor();
		Country c = all.get(in.getInt());
		byte rank = in.getByte();
		short size = in.getShort();
		int page = in.getInt();
		byte status = in.getByte();
		if (c == null) {
			out.putInt(-1);
			out.putString("Qu\u1ed1c gia kh\u00f4ng t\u1ed3n t\u1ea1i!");
			return;
		}
		List<State.Actor> shown = new ArrayList<>();
		for (State.Actor p : c.members) {
			boolean on = server.online(p.id) != null;
			if ((rank <= 0 || p.countryRank == rank) && (status == 0 || (status == 1) == on)) {
				shown.add(p);
			}
		}
		out.putInt(shown.size());
		List<State.Actor> rows = page(shown, size, page);
		out.putShort((short) rows.size());
		for (State.Actor p : rows) {
			out.putInt(p.id);
			out.putString(p.name);
			out.putByte(p.level);
			out.putByte(p.job);
			out.putByte(p.sex);
			out.putByte(p.countryRank);
			out.putInt(p.countryHonor);
			out.putShort((short) 0);
			boolean on = server.online(p.id) != null;
			out.putBoolean(on);
			if (!on) {
				out.putInt(0);
			}
			out.putByte((byte) 0);
		}
	}

	State.Actor memberOf(Country c, int id) {
		for (State.Actor p : c.members) {
			if (p.id == id) {
				return p;
			}
		}
		throw new Refused("Kh\u00f4ng ph\u1ea3i th\u00e0nh vi\u00ean qu\u1ed1c gia!");
	}

	/** int member id: an officer above the member's rank puts the member out. */
	void delMember(Session s, Message in, Message out) {
		Country c = officer(s);
		State.Actor p = memberOf(c, in.getInt());
		if (p == s.actor || p.countryRank <= s.actor.countryRank) {
			throw new Refused("Kh\u00f4ng th\u1ec3 \u0111\u00e1 th\u00e0nh vi\u00ean n\u00e0y!");
		}
		synchronized (all) {
			all.leave(p);
		}
		pushCountry(p);
	}

	/** int member id, int rank (2..4; -1 dismiss). Reply: byte the member's new rank. */
	void adjustJob(Session s, Message in, Message out) {
		Country c = officer(s);
		State.Actor p = memberOf(c, in.getInt());
		int rank = in.getInt();
		byte mine = s.actor.countryRank;
		if (p == s.actor || (p.countryRank <= mine && p.countryRank != 0) || (rank != -1 && (rank <= mine || rank > 4))) {
			throw new Refused("Kh\u00f4ng th\u1ec3 b\u1ed5 nhi\u1ec7m ch\u1ee9c v\u1ecb n\u00e0y!");
		}
		p.countryRank = rank == -1 ? Countries.COMMONER : (byte) rank;
		out.putByte(p.countryRank);
		pushCountry(p);
	}

	/** int member id: the king hands over the throne. Reply: byte own new rank, byte cool-down. */
	void becomeKing(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		State.Actor p = memberOf(c, in.getInt());
		if (p == s.actor) {
			throw new Refused("Mi \u0111\u00e3 l\u00e0 qu\u1ed1c v\u01b0\u01a1ng!");
		}
		p.countryRank = Countries.KING;
		s.actor.countryRank = Countries.COMMONER;
		out.putByte(s.actor.countryRank);
		pushCountry(p);
		out.putByte((byte) 1);
	}

	/** byte books (10..100): command 9, the prosperity bonus. Reply: boolean true, the refresh block, short bonus %. */
	void kingCommand(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		int n = in.getByte();
		if (n < 10 || n > 100 || n > c.books) {
			throw new Refused("Kh\u00f4ng \u0111\u1ee7 Ch\u1ec9 L\u1ec7nh Th\u01b0!");
		}
		use(c, 9);
		c.books -= n;
		out.putBoolean(true);
		refresh(out, c);
		out.putShort((short) (2 * n));
	}

	/** Command book cmd (1..10) is used once today. */
	static void use(Country c, int cmd) {
		if (c.left[cmd - 1] <= 0) {
			throw new Refused("Ch\u1ec9 l\u1ec7nh n\u00e0y h\u00f4m nay \u0111\u00e3 d\u00f9ng!");
		}
		c.left[cmd - 1]--;
		c.cooled[cmd - 1] = true;
	}

	// ---- buildings, books, exchange, donations

	int building(Message in) {
		int id = in.getInt();
		if (id < 1 || id > Countries.BUILDINGS) {
			throw new Refused("Ki\u1ebfn tr\u00fac kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		return id;
	}

	/** int building id. Reply: short free builds, the next level's costs, byte issue points. */
	void upgrade(Session s, Message in, Message out) {
		State.Actor a = member(s);
		Country c = a.country;
		int id = building(in);
		if (a.countryRank != 1 && a.countryRank != 2) {
			throw new Refused("Mi kh\u00f4ng c\u00f3 quy\u1ec1n t\u1ea1o ho\u1eb7c th\u0103ng c\u1ea5p ki\u1ebfn tr\u00fac!");
		}
		if (!c.pay(id)) {
			throw new Refused("Qu\u1ed1c kh\u1ed1 kh\u00f4ng \u0111\u1ee7 t\u00e0i nguy\u00ean!");
		}
		c.buildings[id - 1]++;
		c.prosperity += 10 * c.buildings[id - 1];
		out.putShort(c.freeBuild);
		cost(out, c.buildings[id - 1] + 1);
		out.putByte(c.issuePoint);
	}

	/** int building id: the king takes it down. Reply: int free land, short free builds, the first level's costs. */
	void remove(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		int id = building(in);
		if (id <= 2 || c.buildings[id - 1] == 0) {
			throw new Refused("Ki\u1ebfn tr\u00fac n\u00e0y kh\u00f4ng th\u1ec3 g\u1ee1 b\u1ecf!");
		}
		c.buildings[id - 1] = 0;
		c.freeLand++;
		out.putInt(c.freeLand);
		out.putShort(c.freeBuild);
		cost(out, 1);
	}

	/** byte command (2 prosperity, 4 people, 5 land, 6 army, 7 army from land, 8 missions anew). Reply: boolean true, the refresh block. */
	void book(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		byte type = in.getByte();
		if (type < 2 || type > 8 || type == 3) {
			throw new Refused("Ch\u1ec9 l\u1ec7nh sai!");
		}
		if (c.books <= 0) {
			throw new Refused("Kh\u00f4ng \u0111\u1ee7 Ch\u1ec9 L\u1ec7nh Th\u01b0!");
		}
		use(c, type);
		c.books--;
		switch (type) {
		case 2:
			c.prosperity = Math.min(c.prosperityMax(), c.prosperity + c.prosperityMax() * Math.max(10, 90 - c.scale * 10) / 100);
			break;
		case 4: // Country.getPopScale, getLandScale
			c.populace = Math.min(1000 + 300 * c.buildings[2], c.populace + 300 + 50 * (c.buildings[2] - 1));
			break;
		case 5:
			c.freeLand += 300 + 50 * c.scale;
			break;
		case 6:
			c.army += 50;
			break;
		case 8: // the day's missions anew
			c.published.clear();
			c.issuePoint = 3;
			break;
		default:
			c.army += c.freeLand / 2 * 10;
			c.freeLand -= c.freeLand / 2;
			break;
		}
		out.putBoolean(true);
		refresh(out, c);
	}

	/** byte 3, int exchange row id: the treasury trades resources. Reply: boolean true, the refresh block. */
	void exchange(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		in.getByte();
		int id = in.getInt();
		for (short[][] group : Countries.EXCHANGES) {
			for (short[] row : group) {
				if (row[0] == id) {
					if (resource(c, row[1], -row[2]) < 0) {
						resource(c, row[1], row[2]);
						throw new Refused("Qu\u1ed1c kh\u1ed1 kh\u00f4ng \u0111\u1ee7 t\u00e0i nguy\u00ean!");
					}
					resource(c, row[3], row[4]);
					out.putBoolean(true);
					refresh(out, c);
					return;
				}
			}
		}
		throw new Refused("Kh\u00f4ng c\u00f3 c\u00e1ch \u0111\u1ed5i n\u00e0y!");
	}

	/** Adds n of resource item (1000 wood, 1001 stone, 1002 iron) to the treasury; the new amount. */
	static int resource(Country c, int item, int n) {
		switch (item) {
		case 1000:
			return c.wood += n;
		case 1001:
			return c.stone += n;
		default:
			return c.iron += n;
		}
	}

	/** int from resource, int to resource, int count. Reply: boolean true, the refresh block. */
	void changeResource(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		int from = in.getInt(), to = in.getInt(), n = in.getInt();
		if (n <= 0 || resource(c, from, -n) < 0) {
			resource(c, from, n);
			throw new Refused("Qu\u1ed1c kh\u1ed1 kh\u00f4ng \u0111\u1ee7 t\u00e0i nguy\u00ean!");
		}
		resource(c, to, n / 2);
		out.putBoolean(true);
		refresh(out, c);
	}

	/**
	 * int kind (1 money3, 2 money1, 3 wood, 4 stone, 5 iron items), int amount. Reply: byte n bag
	 * slots taken (short slot, byte count, int item), int contribution, int money1, int money3.
	 */
	void donate(Session s, Message in, Message out) {
		State.Actor a = member(s);
		Country c = a.country;
		int type = in.getInt(), value = in.getInt();
		if (value <= 0 || type < 1 || type > 5) {
			throw new Refused("D\u1eef li\u1ec7u quy\u00ean g\u00f3p l\u1ed7i");
		}
		List<State.Item> taken = new ArrayList<>();
		int[] counts = new int[0];
		if (type == 1 || type == 2) {
			if ((type == 1 ? a.money3 : a.money1) < value) {
				throw new Refused("S\u1ed1 l\u01b0\u1ee3ng quy\u00ean g\u00f3p kh\u00f4ng \u0111\u1ee7!");
			}
			if (type == 1) {
				a.money3 -= value;
				c.money3 += value;
			} else {
				a.money1 -= value;
				c.money1 += value;
				a.countryHonor += value;
			}
		} else {
			int item = 1000 + type - 3, have = 0;
			for (State.Item it : a.bag) {
				if (it.id == item && it.slot >= PlayerBag.BAG_START) {
					taken.add(it);
					have += it.count;
				}
			}
			if (have < value) {
				throw new Refused("S\u1ed1 l\u01b0\u1ee3ng quy\u00ean g\u00f3p kh\u00f4ng \u0111\u1ee7!");
			}
			counts = new int[taken.size()];
			int left = value;
			for (int i = 0; i < taken.size(); i++) {
				State.Item it = taken.get(i);
				counts[i] = Math.min(left, it.count);
				left -= counts[i];
				it.count -= counts[i];
				if (it.count == 0) {
					a.bag.remove(it);
				}
			}
			resource(c, item, value);
			a.countryHonor += value / 5;
		}
		out.putByte((byte) counts.length);
		for (int i = 0; i < counts.length; i++) {
			out.putShort(taken.get(i).slot);
			out.putByte((byte) counts[i]);
			out.putInt(taken.get(i).id);
		}
		out.putInt(a.countryHonor);
		out.putInt(a.money1);
		out.putInt(a.money3);
	}

	// ---- the store

	/** boolean system store. Reply: byte places (-1 any), short n stored items (long uid, int contribution, the item). */
	void storeList(Session s, Message in, Message out) {
		Country c = member(s).country;
		boolean system = in.getBoolean();
		List<StoreItem> items = system ? java.util.Collections.singletonList(systemItem()) : c.store;
		out.putByte((byte) (system ? -1 : 10 * c.buildings[0]));
		out.putShort((short) items.size());
		for (StoreItem si : items) {
			out.putLong(si.uid);
			out.putInt(si.honor);
			Writers.item(out, si.item);
		}
	}

	/** The system store's one good: an HP potion for 5 contribution, never used up. */
	static StoreItem systemItem() {
		StoreItem si = new StoreItem();
		si.honor = 5;
		si.item = new State.Item(World.POTION_ID, (byte) 27, "B\u00ecnh HP nh\u1ecf", "H\u1ed3i 50 HP", (short) -1, (short) 1, (short) 49, (short) 50, 5);
		return si;
	}

	/** short bag slot, int count, int item id, int contribution asked. Reply: long uid, String name. */
	void storePut(Session s, Message in, Message out) {
		State.Actor a = member(s);
		short slot = in.getShort();
		int num = in.getInt(), itemId = in.getInt(), honor = in.getInt();
		State.Item it = null;
		for (State.Item b : a.bag) {
			if (b.slot == slot && b.id == itemId) {
				it = b;
			}
		}
		if (it == null || num <= 0 || num > it.count || slot < PlayerBag.BAG_START || honor < 0) {
			throw new Refused("V\u1eadt ph\u1ea9m kh\u00f4ng \u0111\u1ee7!");
		}
		if (a.country.store.size() >= 10 * a.country.buildings[0]) {
			throw new Refused("Kho qu\u1ed1c gia \u0111\u00e3 \u0111\u1ea7y!");
		}
		StoreItem si = new StoreItem();
		si.uid = all.nextUid++;
		si.honor = honor;
		si.item = new State.Item(it.id, it.type, it.name, it.info, (short) -1, (short) num, it.value1, it.value2, it.price);
		it.count -= num;
		if (it.count == 0) {
			a.bag.remove(it);
		}
		a.country.store.add(si);
		out.putLong(si.uid);
		out.putString(it.name);
	}

	StoreItem stored(Country c, long uid) {
		for (StoreItem si : c.store) {
			if (si.uid == uid) {
				return si;
			}
		}
		throw new Refused("V\u1eadt ph\u1ea9m kh\u00f4ng c\u00f2n trong kho!");
	}

	/** boolean system store, long uid: the item goes to the bag for its contribution. The new bag and contribution are pushed. */
	void storeGet(Session s, Message in, Message out) {
		State.Actor a = member(s);
		boolean system = in.getBoolean();
		StoreItem si = system ? systemItem() : stored(a.country, in.getLong());
		if (a.countryHonor < si.honor) {
			throw new Refused("\u0110\u1ed9 C\u1ed1ng Hi\u1ebfn kh\u00f4ng \u0111\u1ee7!");
		}
		short slot = PlayerBag.BAG_START;
		for (State.Item b : a.bag) {
			slot = (short) Math.max(slot, b.slot + 1);
		}
		a.countryHonor -= si.honor;
		a.country.store.remove(si);
		for (State.Item b : system ? a.bag : new ArrayList<State.Item>()) {
			if (b.id == si.item.id && b.slot >= PlayerBag.BAG_START) { // stacks on the same item
				b.count += si.item.count;
				si = null;
				break;
			}
		}
		if (si == null) {
			pushBag(s, a);
			return;
		}
		si.item.slot = slot;
		a.bag.add(si.item);
		pushBag(s, a);
	}

	/** The client's reader takes no bag from the reply: the new bag and contribution (attribute 16) are pushed. */
	static void pushBag(Session s, State.Actor a) {
		push(s, a, Define.DATA_PLAYER_DETAIL | Define.DATA_PLAYER_ITEM);
	}

	static void push(Session s, State.Actor a, int flag) {
		Message m = new Message(PUSH_DATA_BLOCK);
		Writers.dataBlock(m, a, flag, new ArrayList<>());
		s.push(m);
	}

	/** Another player's country, or rank in it, changed: that player's client learns it (its own data block). */
	void pushCountry(State.Actor p) {
		Session o = server.online(p.id);
		if (o != null) {
			push(o, p, Define.DATA_PLAYER_DETAIL);
		}
	}

	// ---- missions

	/** Mission.fromBytes: the mission as bytes (short id, UTF name, UTF text, int setting, ints, rewards, no conditions). */
	static void mission(Message m, int id) {
		Object[] row = Countries.MISSIONS[0];
		for (Object[] r : Countries.MISSIONS) {
			if ((Integer) r[0] == id) {
				row = r;
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (DataOutputStream d = new DataOutputStream(b)) {
			d.writeShort((Integer) row[0]);
			d.writeUTF((String) row[1]);
			d.writeUTF((String) row[2]);
			d.writeInt(0);
			d.writeInt(103); // NPC 103 gives and takes it
			d.writeInt(103);
			d.writeUTF("");
			d.writeInt(50);
			d.writeInt((Integer) row[3]);
			d.writeInt(0);
			d.writeInt(0);
			d.writeByte(0);
			d.writeByte(0);
			d.writeByte(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		m.putBytes(b.toByteArray());
	}

	/** Reply: byte n of the day's missions, byte n published. */
	void allMissions(Session s, Message in, Message out) {
		Country c = member(s).country;
		out.putByte((byte) Countries.MISSIONS.length);
		for (Object[] r : Countries.MISSIONS) {
			mission(out, (Integer) r[0]);
		}
		out.putByte((byte) c.published.size());
		for (int id : c.published) {
			mission(out, id);
		}
	}

	/** int type. Reply: byte n (mission, boolean published), byte points used, byte points. */
	void getMissions(Session s, Message in, Message out) {
		Country c = member(s).country;
		in.getInt();
		out.putByte((byte) Countries.MISSIONS.length);
		for (Object[] r : Countries.MISSIONS) {
			mission(out, (Integer) r[0]);
			out.putBoolean(c.published.contains(r[0]));
		}
		out.putByte((byte) c.published.size());
		out.putByte(c.issuePoint);
	}

	/** int type, byte n, n mission ids: the missions published today (king or chancellor). */
	void publish(Session s, Message in, Message out) {
		State.Actor a = member(s);
		if (a.countryRank != 1 && a.countryRank != 2) {
			throw new Refused("Mi kh\u00f4ng c\u00f3 quy\u1ec1n th\u00f4ng b\u00e1o nhi\u1ec7m v\u1ee5");
		}
		in.getInt();
		List<Integer> ids = new ArrayList<>();
		for (int n = in.getByte(), i = 0; i < n; i++) {
			int id = in.getInt();
			boolean known = false;
			for (Object[] r : Countries.MISSIONS) {
				known |= (Integer) r[0] == id;
			}
			if (!known) {
				throw new Refused("Nhi\u1ec7m v\u1ee5 kh\u00f4ng t\u1ed3n t\u1ea1i!");
			}
			ids.add(id);
		}
		if (ids.size() > a.country.issuePoint) {
			throw new Refused("Kh\u00f4ng \u0111\u1ee7 \u0111i\u1ec3m ph\u00e1t b\u1ed1!");
		}
		a.country.published.clear();
		a.country.published.addAll(ids);
	}

	/** Reply: short n (published mission, byte 0 open), short 0 appointed, boolean a member's. */
	void validMissions(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		List<Integer> ids = a.country == null ? new ArrayList<>() : a.country.published;
		out.putShort((short) ids.size());
		for (int id : ids) {
			mission(out, id);
			out.putByte((byte) 0);
		}
		out.putShort((short) 0);
		out.putBoolean(a.country != null);
	}

	/** int page size, int page, int mission id, boolean first. Reply: int total, short n member rows, boolean more [byte n chosen]. */
	void assignMembers(Session s, Message in, Message out) {
		Country c = member(s).country;
		int size = in.getInt(), page = in.getInt();
		in.getInt();
		boolean first = in.getBoolean();
		out.putInt(c.members.size());
		List<State.Actor> rows = page(c.members, size, page);
		out.putShort((short) rows.size());
		for (State.Actor p : rows) {
			assignRow(out, p);
		}
		out.putBoolean(first);
		if (first) {
			out.putByte((byte) 0);
		}
	}

	void assignRow(Message m, State.Actor p) {
		m.putInt(p.id);
		m.putString(p.name);
		m.putByte(p.level);
		m.putByte(p.job);
		m.putByte(p.countryRank);
		boolean on = server.online(p.id) != null;
		m.putBoolean(on);
		if (!on) {
			m.putInt(0);
		}
	}

	// ---- camp and soldiers

	/** Reply: Country.doGetCampInfo's layout. */
	void camp(Session s, Message in, Message out) {
		Country c = member(s).country;
		State.Actor k = c.king();
		out.putInt(c.id);
		out.putString(c.name);
		out.putInt(k == null ? -1 : k.id);
		out.putString(k == null ? "" : k.name);
		out.putByte(c.buildings[1]);
		out.putLong(c.league == null ? 0 : c.league.id);
		if (c.league != null) {
			out.putString(c.league.name);
			out.putByte((byte) c.league.members.size());
		}
		out.putInt(c.army);
		out.putInt(c.army + 10 * c.soldiers.size());
		out.putShort((short) c.soldiers.size());
		out.putShort((short) (10 * c.buildings[1]));
		out.putShort((short) 0);
		out.putShort((short) 5);
		out.putShort(c.warCount);
		out.putByte((byte) 0);
		War w = c.wars.isEmpty() ? null : c.wars.get(c.wars.size() - 1);
		out.putInt(w == null ? -1 : w.id);
		if (w != null) {
			out.putString((w.attacker == c ? w.defender : w.attacker).name);
			out.putLong(3600000L);
			out.putInt(w.m1);
			out.putInt(w.m3);
		}
		out.putInt(c.money1);
		out.putInt(c.money2);
		out.putInt(c.money3);
		out.putInt(c.wood);
		out.putInt(c.stone);
		out.putInt(c.iron);
		out.putShort(c.books);
	}

	/** byte type (1 soldiers, 2 applicants), byte rank, int page size, int page. Reply: short total, byte n rows. */
	void soldiers(Session s, Message in, Message out) {
		Country c = member(s).country;
		byte type = in.getByte();
		in.getByte();
		int size = in.getInt(), page = in.getInt();
		List<State.Actor> list = type == 1 ? c.soldiers : c.soldierApplicants;
		out.putShort((short) list.size());
		List<State.Actor> rows = page(list, size, page);
		out.putByte((byte) rows.size());
		for (State.Actor p : rows) {
			out.putInt(p.id);
			out.putString(p.name);
			out.putByte(p.level);
			out.putByte(p.job);
			out.putByte(p.sex);
			out.putByte(p.countryRank);
			out.putString(p.country == null ? "" : p.country.name);
			boolean on = server.online(p.id) != null;
			out.putBoolean(on);
			if (!on) {
				out.putInt(0);
			}
		}
	}

	/** int applicant id (-1 all), boolean accepted, byte type. */
	void soldierDeal(Session s, Message in, Message out) {
		Country c = officer(s);
		int id = in.getInt();
		boolean pass = in.getBoolean();
		List<State.Actor> dealt = new ArrayList<>();
		for (State.Actor p : c.soldierApplicants) {
			if (id == -1 || p.id == id) {
				dealt.add(p);
			}
		}
		if (dealt.isEmpty() && id != -1) {
			throw new Refused("Kh\u00f4ng c\u00f3 \u0111\u01a1n xin n\u00e0y!");
		}
		c.soldierApplicants.removeAll(dealt);
		if (pass) {
			c.soldiers.addAll(dealt);
		}
	}

	// ---- war

	/** WarBuild.formBytesToList: a war building at level l, with its upgrade costs when next. */
	static void warBuild(Message m, Country c, byte pos, int l, boolean next) {
		m.putByte(pos);
		m.putByte((byte) 100);
		m.putByte((byte) l);
		m.putString(Countries.WAR_BUILDS[pos] + " (c\u1ea5p " + l + ")");
		m.putByte((byte) Define.POWER_DEF_STR);
		m.putShort((short) (5 * l));
		m.putByte((byte) -1);
		m.putShort((short) 0);
		m.putByte((byte) -1);
		m.putShort((short) 0);
		m.putByte((byte) -1);
		m.putShort((short) 0);
		if (next) {
			m.putInt(10 * l);
			m.putInt(100 * l);
			m.putInt(20 * l);
			m.putInt(20 * l);
			m.putInt(20 * l);
			m.putByte((byte) 0);
			m.putInt(0);
			m.putInt(0);
			m.putByte((byte) 0);
			m.putInt(0);
		}
	}

	/** byte position: the king upgrades a war building. Reply: boolean true, the level after it with its costs. */
	void warBuildLevel(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		byte pos = in.getByte();
		if (pos < 0 || pos >= c.warBuilds.length) {
			throw new Refused("Ki\u1ebfn tr\u00fac kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		int l = c.warBuilds[pos] + 1;
		if (c.money1 < 10 * l || c.money3 < 100 * l || c.wood < 20 * l || c.stone < 20 * l || c.iron < 20 * l) {
			throw new Refused("Qu\u1ed1c kh\u1ed1 kh\u00f4ng \u0111\u1ee7 t\u00e0i nguy\u00ean!");
		}
		c.money1 -= 10 * l;
		c.money3 -= 100 * l;
		c.iron -= 20 * l;
		c.wood -= 20 * l;
		c.stone -= 20 * l;
		c.warBuilds[pos]++;
		out.putBoolean(true);
		warBuild(out, c, pos, l + 1, true);
	}

	/** byte building, short page size, int page: the other active countries. Declare list or forced-attack list. */
	void targets(Session s, Message in, Message out, boolean command) {
		Country c = king(s, member(s).country.id);
		byte building = in.getByte();
		short size = in.getShort();
		int page = in.getInt();
		List<Country> others = new ArrayList<>();
		for (Country o : all.countries.values()) {
			if (o != c && o.status == Countries.NORMAL && (c.league == null || o.league != c.league)) {
				others.add(o);
			}
		}
		List<Country> rows = page(others, size, page);
		out.putInt(others.size());
		if (!command) {
			out.putByte((byte) rows.size());
		}
		out.putInt(Countries.WAR_ARMY); // what a declaration costs
		out.putByte((byte) Countries.WAR_BOOKS);
		if (command) {
			out.putInt(Countries.WAR_COMMAND_MONEY1);
			out.putByte((byte) rows.size());
		}
		for (Country o : rows) {
			out.putInt(o.id);
			out.putString(o.name);
			out.putByte(building <= 0 || building > Countries.BUILDINGS ? o.scale : o.buildings[building - 1]);
		}
		if (command) {
			out.putString("C\u01b0\u1ee1ng c\u00f4ng t\u1ed1n " + Countries.WAR_COMMAND_MONEY1 + " V\u00e0ng qu\u1ed1c kh\u1ed1, m\u1ed7i ng\u00e0y m\u1ed9t l\u1ea7n.");
		}
	}

	/** int target, int money1, int money3, boolean drill: a war declared (command: a forced attack, book 10). */
	Country declare(Session s, Message in, boolean command) {
		Country c = king(s, member(s).country.id);
		Country t = all.get(in.getInt());
		int m1 = in.getInt(), m3 = in.getInt();
		boolean drill = in.getBoolean();
		if (t == null || t == c || t.status != Countries.NORMAL) {
			throw new Refused("Kh\u00f4ng th\u1ec3 tuy\u00ean chi\u1ebfn qu\u1ed1c gia n\u00e0y!");
		}
		if (t.declared != null) {
			throw new Refused("Qu\u1ed1c gia n\u00e0y \u0111ang b\u1ecb tuy\u00ean chi\u1ebfn!");
		}
		int cost1 = command ? Countries.WAR_COMMAND_MONEY1 : 0;
		if (m1 < 0 || m3 < 0 || c.money1 < m1 + cost1 || c.money3 < m3 || c.army < Countries.WAR_ARMY || c.books < Countries.WAR_BOOKS) {
			throw new Refused("Qu\u1ed1c kh\u1ed1, qu\u00e2n l\u1ef1c ho\u1eb7c Ch\u1ec9 L\u1ec7nh Th\u01b0 kh\u00f4ng \u0111\u1ee7!");
		}
		if (command) {
			use(c, 10);
		}
		c.money1 -= cost1;
		c.army -= Countries.WAR_ARMY;
		c.books -= Countries.WAR_BOOKS;
		c.money1 -= m1;
		c.money3 -= m3;
		War w = new War();
		w.id = all.nextWar++;
		w.attacker = c;
		w.defender = t;
		w.m1 = m1;
		w.m3 = m3;
		w.drill = drill;
		w.time = "20:00";
		if (command) {
			w.answer = 1;
			c.wars.add(w);
			t.wars.add(w);
		} else {
			t.declared = w;
		}
		return c;
	}

	/** The war declared on the asker's country, which its king answers. */
	War toAnswer(Session s) {
		Country c = king(s, member(s).country.id);
		if (c.declared == null) {
			throw new Refused("Kh\u00f4ng c\u00f3 qu\u1ed1c gia n\u00e0o tuy\u00ean chi\u1ebfn!");
		}
		return c.declared;
	}

	/** The last war the asker's country fought, which it must have won. */
	War lastWar(Country c) {
		for (int i = c.wars.size() - 1; i >= 0; i--) {
			War w = c.wars.get(i);
			if (w.answer == 1 && !w.drill) {
				if (lastWinner(w) != c) {
					throw new Refused("Qu\u1ed1c gia thua tr\u1eadn kh\u00f4ng th\u1ec3 x\u1eed ph\u1ea1t!");
				}
				return w;
			}
		}
		throw new Refused("Kh\u00f4ng c\u00f3 qu\u1ed1c chi\u1ebfn \u0111\u1ec3 x\u1eed ph\u1ea1t!");
	}

	/** Reply: the beaten country (int id, String name, int minutes left), byte n (building, level), byte n (warning id, text). */
	void winInfo(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		War w = lastWar(c);
		Country t = w.attacker == c ? w.defender : w.attacker;
		out.putInt(t.id);
		out.putString(t.name);
		out.putInt(60);
		out.putByte((byte) Countries.BUILDINGS);
		for (int id = 1; id <= Countries.BUILDINGS; id++) {
			out.putByte((byte) id);
			out.putByte(t.buildings[id - 1]);
		}
		out.putByte((byte) Countries.WARNINGS.length);
		for (int i = 0; i < Countries.WARNINGS.length; i++) {
			out.putByte((byte) (i + 1));
			out.putString(Countries.WARNINGS[i]);
		}
	}

	/**
	 * int country id, int building, int warning: the winner punishes the beaten country (a building
	 * a level down, half its army, 30% of its prosperity, the warning: a system line to its players).
	 */
	void winDo(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		War w = lastWar(c);
		Country t = w.attacker == c ? w.defender : w.attacker;
		int id = in.getInt(), building = in.getInt(), kind = in.getInt();
		if (id != t.id) {
			throw new Refused("Kh\u00f4ng ph\u1ea3i qu\u1ed1c gia b\u1ea1i tr\u1eadn!");
		}
		if (building < 1 || building > Countries.BUILDINGS || kind < 1 || kind > Countries.WARNINGS.length) {
			throw new Refused("Tr\u1eebng ph\u1ea1t sai!");
		}
		if (t.buildings[building - 1] > 0) {
			t.buildings[building - 1]--;
		}
		t.army /= 2;
		t.prosperity = t.prosperity * 7 / 10;
		w.warning = Countries.WARNINGS[kind - 1];
		w.warned = System.currentTimeMillis();
		w.answer = 3; // punished
		for (Session o : server.sessions) {
			if (o.actor != null && o.actor.country == t) {
				o.push(warning(w));
			}
		}
	}

	/** The system line of war w's warning. */
	static Message warning(War w) {
		return StubServer.message(0, "Qu\u1ed1c gia " + lastWinner(w).name + " c\u1ea3nh c\u00e1o: " + w.warning);
	}

	/** int page size, int page. Reply: int total, byte n (id, name, level, job, kills, deaths as short or int). */
	void topPlayers(Message in, Message out, boolean ints) {
		int size = in.getInt(), page = in.getInt();
		List<State.Actor> list = new ArrayList<>();
		for (Country c : all.countries.values()) {
			list.addAll(c.soldiers);
		}
		out.putInt(list.size());
		List<State.Actor> rows = page(list, size, page);
		out.putByte((byte) rows.size());
		for (State.Actor p : rows) {
			out.putInt(p.id);
			out.putString(p.name);
			out.putByte(p.level);
			out.putByte(p.job);
			if (ints) {
				out.putInt(0);
				out.putInt(0);
			} else {
				out.putShort((short) 0);
				out.putShort((short) 0);
			}
		}
	}

	/** int page size, int page. Reply: int total, byte n (id, name, scale, short wins, short wars). */
	void topCountries(Session s, Message in, Message out) {
		int size = in.getInt(), page = in.getInt();
		List<Country> list = new ArrayList<>(all.countries.values());
		out.putInt(list.size());
		List<Country> rows = page(list, size, page);
		out.putByte((byte) rows.size());
		for (Country c : rows) {
			out.putInt(c.id);
			out.putString(c.name);
			out.putByte(c.scale);
			int wins = 0;
			for (War w : c.wars) {
				wins += w.answer == 3 && lastWinner(w) == c ? 1 : 0;
			}
			out.putShort((short) wins);
			out.putShort(c.warCount);
		}
	}

	/** The winner of war w, the side that may punish: the stand-in fights no war and counts the attacker as the winner. */
	static Country lastWinner(War w) {
		return w.attacker;
	}

	// ---- alliances

	League unionOwner(Session s) {
		Country c = king(s, member(s).country.id);
		if (c.league == null || c.league.members.get(0) != c) {
			throw new Refused("Mi kh\u00f4ng ph\u1ea3i minh ch\u1ee7!");
		}
		return c.league;
	}

	void quit(Country c) {
		League l = c.league;
		l.members.remove(c);
		c.league = null;
		if (l.members.isEmpty()) {
			all.leagues.remove(l.id);
			for (Country a : l.applicants) {
				a.league = null;
			}
		}
	}

	/** Reply: byte scale (-1 and a text: no country), boolean has [int id, String name, byte n members, byte n applicants]. */
	void myUnion(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		if (a.country == null) {
			out.putByte((byte) -1);
			out.putString("Mi ch\u01b0a gia nh\u1eadp qu\u1ed1c gia n\u00e0o!");
			return;
		}
		Country c = a.country;
		out.putByte(c.scale);
		League l = c.league;
		out.putBoolean(l != null);
		if (l == null) {
			return;
		}
		out.putInt(l.id);
		out.putString(l.name);
		out.putByte((byte) l.members.size());
		for (Country m : l.members) {
			out.putInt(m.id);
			out.putString(m.name);
			out.putByte(m.scale);
			War w = null;
			for (War x : m.wars) {
				w = x.answer == 1 ? x : w;
			}
			out.putByte(w == null ? 0 : w.drill ? (byte) 3 : (byte) 2);
			if (w != null) {
				boolean attack = w.attacker == m;
				out.putString((attack ? w.defender : w.attacker).name);
				out.putInt(w.id);
				out.putString(w.time);
				out.putBoolean(attack);
				out.putInt(w.m1);
				out.putInt(w.m3);
				out.putByte((byte) w.answer);
			}
		}
		out.putByte((byte) l.applicants.size());
		for (Country m : l.applicants) {
			out.putInt(m.id);
			out.putString(m.name);
			out.putByte(m.scale);
		}
	}

	/** int page size, int page. Reply: int total, byte own scale, byte n (int id, String name, byte n members). */
	void unionList(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		int size = in.getInt(), page = in.getInt();
		List<League> list = new ArrayList<>(all.leagues.values());
		out.putInt(list.size());
		out.putByte(a.country == null ? 0 : a.country.scale);
		List<League> rows = page(list, size, page);
		out.putByte((byte) rows.size());
		for (League l : rows) {
			out.putInt(l.id);
			out.putString(l.name);
			out.putByte((byte) l.members.size());
			for (Country m : l.members) {
				out.putInt(m.id);
				out.putString(m.name);
				out.putByte(m.scale);
			}
		}
	}

	/** int type (1 own country's, 2 all), int page size, int page. Reply: int total, byte n war rows. */
	void unionWars(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		int type = in.getInt(), size = in.getInt(), page = in.getInt();
		List<War> list = new ArrayList<>();
		for (Country c : all.countries.values()) {
			for (War w : c.wars) {
				if (w.attacker == c && (type != 1 || (a.country != null && (w.attacker == a.country || w.defender == a.country)))) {
					list.add(w);
				}
			}
		}
		out.putInt(list.size());
		List<War> rows = page(list, size, page);
		out.putByte((byte) rows.size());
		for (War w : rows) {
			out.putString(w.time);
			out.putInt(w.attacker.id);
			out.putString(w.attacker.name);
			out.putInt(w.defender.id);
			out.putString(w.defender.name);
			out.putInt(w.id);
			out.putInt(w.m1);
			out.putInt(w.m3);
			out.putByte((byte) w.answer);
			out.putBoolean(w.drill);
		}
	}

	/** String name: the king's country founds an alliance and owns it. Reply: int alliance id. */
	void unionCreate(Session s, Message in, Message out) {
		Country c = king(s, member(s).country.id);
		String name = in.getString();
		if (StubServer.isEmpty(name)) {
			throw new Refused("T\u00ean li\u00ean minh kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng!");
		}
		if (c.league != null) {
			throw new Refused("Qu\u1ed1c gia \u0111\u00e3 c\u00f3 li\u00ean minh!");
		}
		League l = new League();
		l.id = all.nextId++;
		l.name = name.trim();
		l.members.add(c);
		c.league = l;
		all.leagues.put(l.id, l);
		for (League o : all.leagues.values()) {
			o.applicants.remove(c);
		}
		out.putInt(l.id);
	}

	// ---- VIP reward

	/** A member's country VIP reward, once. Reply: byte rs (-1 and a text: refused), int money1..3, the item block (none). */
	void vipReward(Session s, Message in, Message out) {
		State.Actor a = s.actor();
		if (a.country == null || a.vipRewardTaken) {
			out.putByte((byte) -1);
			out.putString(a.country == null ? "Mi ch\u01b0a gia nh\u1eadp qu\u1ed1c gia n\u00e0o!" : "Mi \u0111\u00e3 nh\u1eadn qu\u00e0 VIP qu\u1ed1c gia r\u1ed3i!");
			return;
		}
		a.vipRewardTaken = true;
		int m1 = 5 * (a.country.scale + 1), m3 = 500 * (a.country.scale + 1);
		a.money1 += m1;
		a.money3 += m3;
		out.putByte((byte) 0);
		out.putInt(m1);
		out.putInt(0);
		out.putInt(m3);
		out.putByte((byte) 0);
	}
}
