/*
 * install must run after the ENTER_GAME reply exists, because it wraps that handler: after entry
 * it stamps the online start and today's log-in, marks the log-in job, drops queued vitality
 * pushes and appends the login-reward prompt. Daily features call today() first, which lazily
 * clears draws, jobs, arena tries, online claims and boxes when the date has changed. Failures
 * either throw StubServer.Refused or, through refuse, write -1 and a text inside the reply. done
 * counts each vitality job and queues one push on its first completion a day; the arena's ranking
 * is the order of state.arena.
 */
package stubserver;

import static com.hz.main.MsgHandler.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.hz.battle.Battle;
import com.hz.core.Define;
import com.hz.core.LotteryDraw;
import com.hz.core.PlayerBag;
import com.hz.core.SpriteGuide;
import com.hz.net.Message;

/**
 * The stand-in server's activity requests (part of the game server stand-in, not a game server):
 * the activity list and its polls, cross-server sign-ups, login rewards, top-up rewards, the lucky
 * draw, daily vitality and the reward NPC's gifts. Each answer comes from the character's State.Activity (log-in days,
 * claims, today's draws and jobs) and the small fixed data below, in the layout the client's reader
 * reads.
 */
class ActivityJobs {

	/** Activities (16004): id, title, text, map, gx, gy, poll ids and labels. */
	static final Object[][] ACTIVITIES = {
			{ 1, "B\u00ecnh ch\u1ecdn trang ph\u1ee5c", "Ch\u1ecdn trang ph\u1ee5c m\u00f9a sau.", 0, 0, 0, new String[] { "\u00c1o \u0111\u1ecf", "\u00c1o xanh" } },
			{ 2, "S\u0103n Slime", "Slime xu\u1ea5t hi\u1ec7n \u1edf L\u00e0ng Kh\u1edfi \u0110\u1ea7u.", World.START_MAP, 10, 9, new String[0] } };
	/** Login reward tiers (11071): days in a row, money2, money3, reward item count (the potion). */
	static final int[][] LOGIN_TIERS = { { 1, 100, 100, 0 }, { 2, 0, 0, 3 } };
	/** Top-up reward tiers (11120): total topped up, potions given. */
	static final int[][] CHARGE_TIERS = { { 10, 1 }, { 100, 5 } };
	/** Lucky draw: free and all tries a day, prices (money2, money3), prize pool, the try that gives the potion. */
	static final int DRAW_FREE = 1, DRAW_ALL = 5, DRAW_COST2 = 20, DRAW_COST3 = 10, DRAW_POOL2 = 100, DRAW_POOL3 = 50,
			DRAW_PRIZE_AT = 3;
	/** Vitality jobs (14551): id, text, points, the start map's NPC that serves it (0 none: no route). */
	static final Object[][] VITALITY_JOBS = { { ActivityJobs.VITALITY_LOGIN, "\u0110\u0103ng nh\u1eadp tr\u00f2 ch\u01a1i", 10, 0 },
			{ ActivityJobs.VITALITY_ONLINE, "Nh\u1eadn th\u01b0\u1edfng online", 10, 0 }, { ActivityJobs.VITALITY_DRAW, "Quay s\u1ed1 may m\u1eafn", 10, 0 },
			{ ActivityJobs.VITALITY_QUESTION, "Tr\u1ea3 l\u1eddi c\u00e2u h\u1ecfi", 10, 104 }, { ActivityJobs.VITALITY_ARENA, "V\u00e0o \u0111\u1ea5u tr\u01b0\u1eddng", 10, 104 } };
	/** Vitality boxes: id, points needed, money3, potions. */
	static final int[][] VITALITY_BOXES = { { 1, 20, 50, 0 }, { 2, 40, 0, 2 } };
	static final int VITALITY_ONLINE = 2, VITALITY_LOGIN = 1, VITALITY_DRAW = 20, VITALITY_QUESTION = 19, VITALITY_ARENA = 14;

	static void install(StubServer s) {
		StubServer.Handler enter = s.replies.get(ENTER_GAME);
		s.reply(ENTER_GAME, (ss, in, out) -> {
			enter.handle(ss, in, out);
			synchronized (s.state) {
				ss.actor.activity.onlineFrom = System.currentTimeMillis();
				ss.actor.activity.loginDays.add(LocalDate.now());
				done(ss, VITALITY_LOGIN);
				ss.later.removeIf(m -> m.getType() == PUSH_VITALITY); // the vitality prompt of a log-in is not pushed
				out.putString(loginRewardOpen(ss.actor) ? "H\u00f4m nay b\u1ea1n ch\u01b0a nh\u1eadn th\u01b0\u1edfng \u0111\u0103ng nh\u1eadp. Nh\u1eadn ngay?" : "");
			}
		});
		s.reply(16004, (ss, in, out) -> activityList(s.state, ss.actor(), out));
		s.reply(16007, (ss, in, out) -> vote(s.state, ss.actor(), in.getInt(), in.getByte(), out));
		s.reply(WORLD_MAP_VIP_ENTER, (ss, in, out) -> {
			Object[] a = activity(in.getInt());
			State.Actor c = ss.actor();
			if (a == null || (Integer) a[3] <= 0) {
				throw new StubServer.Refused("Ho\u1ea1t \u0111\u1ed9ng kh\u00f4ng c\u00f3 b\u1ea3n \u0111\u1ed3!");
			}
			s.enterMap(ss, c, World.map((Integer) a[3]), (Integer) a[4], (Integer) a[5], Define.JUMP_MAP_DATA_FLAG, out);
		});
		for (int type = 13544; type <= 13547; type++) {
			int t = type;
			s.reply(type, (ss, in, out) -> signUp(s.state, ss.actor(), t, out));
		}
		s.reply(11071, (ss, in, out) -> loginRewards(s.state, ss.actor(), out));
		s.reply(11073, (ss, in, out) -> loginRewardGet(s.state, ss.actor(), in.getInt(), out));
		s.reply(12029, (ss, in, out) -> { // the reward NPC's reward: its potions, once
			State.Actor c = ss.actor();
			synchronized (s.state) {
				if (c.activity.rewardTaken) {
					throw new StubServer.Refused("B\u1ea1n \u0111\u00e3 nh\u1eadn ph\u1ea7n th\u01b0\u1edfng n\u00e0y r\u1ed3i!");
				}
				c.activity.rewardTaken = true;
				give(c, World.REWARD_POTIONS, out);
			}
		});
		s.reply(12030, (ss, in, out) -> { // int NPC id: one item of RANDOM_AWARDS from the reward NPC, once
			State.Actor c = ss.actor();
			int npc = in.getInt();
			synchronized (s.state) {
				if (npc != World.REWARD_NPC || !c.activity.npcAwards.add(npc)) {
					throw new StubServer.Refused(npc != World.REWARD_NPC ? "NPC n\u00e0y kh\u00f4ng c\u00f3 qu\u00e0!"
							: "B\u1ea1n \u0111\u00e3 nh\u1eadn qu\u00e0 c\u1ee7a NPC n\u00e0y r\u1ed3i!");
				}
				out.putByte((byte) 1);
				out.putShort((short) 1);
				Writers.item(out, ItemJobs.give(c, World.award(World.RANDOM_AWARDS[s.state.random.nextInt(World.RANDOM_AWARDS.length)])));
			}
		});
		s.reply(11120, (ss, in, out) -> chargeList(s.state, ss.actor(), out));
		s.reply(11121, (ss, in, out) -> chargeGet(s.state, ss.actor(), in.getInt(), in.getByte(), out));
		s.reply(11064, (ss, in, out) -> drawList(s.state, ss.actor(), in.getByte(), in.getShort(), out));
		s.reply(11065, (ss, in, out) -> drawHistory(s.state, ss.actor(), in.getByte(), in.getShort(), out));
		s.reply(11063, (ss, in, out) -> draw(ss, s.state, in.getByte(), out));
		s.reply(14551, (ss, in, out) -> vitality(s.state, ss.actor(), out));
		s.reply(12525, (ss, in, out) -> arenaSignUp(s.state, ss.actor(), out));
		s.reply(12517, (ss, in, out) -> arenaEnter(s.state, ss.actor(), out));
		s.reply(12520, (ss, in, out) -> {
			in.getByte();
			arenaPage(s.state, ss.actor(), in.getByte(), in.getShort(), out);
		});
		s.reply(12524, (ss, in, out) -> arenaPay(s.state, ss.actor(), 12524, out));
		s.reply(12523, (ss, in, out) -> arenaPay(s.state, ss.actor(), 12523, out));
		s.reply(12521, (ss, in, out) -> arenaPay(s.state, ss.actor(), 12521, out));
		s.reply(12519, (ss, in, out) -> {
			arena(s.state, ss.actor());
			out.putByte((byte) 0); // the order of the list is the ranking itself: nothing else to keep
		});
		s.reply(12518, (ss, in, out) -> out.putByte((byte) 0));
		s.reply(12532, (ss, in, out) -> arenaState(s.state, ss.actor(), out));
		s.reply(12522, (ss, in, out) -> challenge(s, ss, in.getInt(), out));
		s.reply(CharacterJobs.GUIDE, (ss, in, out) -> guide(s.state, ss.actor(), in.getByte(), in.getByte(), out));
		s.reply(GAME_HELP, (ss, in, out) -> help(in.getInt(), out));
		s.reply(AUTO_MOVE, (ss, in, out) -> autoMove(ss.actor(), in.getInt(), in.getInt(), out));
		s.reply(CHAT_UP_LIST, (ss, in, out) -> {
			synchronized (s.state) {
				out.putByte((byte) s.state.news.size());
				for (String n : s.state.news) {
					out.putString(n);
				}
			}
		});
		s.reply(TEAM_BOSS_ENTER, (ss, in, out) -> {
			ss.actor();
			out.putByte((byte) TEAM_BOSSES.length);
			for (int[] b : TEAM_BOSSES) {
				out.putByte((byte) b[0]);
				out.putByte((byte) b[1]);
				out.putShort((short) b[2]);
			}
		});
		s.reply(ARENA_ENTER, (ss, in, out) -> {
			ss.actor();
			byte type = in.getByte();
			if (type != 1 && type != 2) {
				throw new StubServer.Refused("Không có đấu trường này!");
			}
			out.putByte((byte) RINGS);
			for (int i = 1; i <= RINGS; i++) {
				out.putByte((byte) i);
				out.putInt(0); // no holder: the stand-in has no ring fights
				out.putShort((short) 0);
			}
		});
		s.reply(GUESS_GAME_INFO, (ss, in, out) -> {
			ss.actor();
			in.getShort();
			out.putString("Đoán xúc xắc: " + GUESS_COST + " KNB một lần, đoán đúng được " + GUESS_COST * 2 + " KNB.");
			out.putByte((byte) 2);
			out.putString("Nhỏ (1-3)");
			out.putString("Lớn (4-6)");
		});
		s.reply(GUESS_GAME, (ss, in, out) -> guess(s.state, ss.actor(), in.getShort(), in.getByte(), out));
		s.reply(QUESTION, (ss, in, out) -> question(s.state, ss.actor(), in.getBoolean(), in.getBoolean(), out));
		s.reply(QUESTION_ANSWER, (ss, in, out) -> answer(ss, s.state, in.getInt(), in.getByte(), out));
		s.reply(ONLINE_REWARD, (ss, in, out) -> onlineReward(ss, s.state, false, out));
		s.reply(ONLINE_REWARD_GET, (ss, in, out) -> onlineReward(ss, s.state, true, out));
		s.reply(14553, (ss, in, out) -> vitalityBox(s.state, ss.actor(), in.getInt(), false, out));
		s.reply(14554, (ss, in, out) -> vitalityBox(s.state, ss.actor(), in.getInt(), true, out));
	}

	/** The character's activity state, its daily counts cleared on a new day. */
	static State.Activity today(State.Actor c) {
		State.Activity a = c.activity;
		if (!LocalDate.now().equals(a.day)) {
			a.day = LocalDate.now();
			a.draws = a.drawNumber = 0;
			a.done.clear();
			a.arenaUsed = a.arenaBought = a.onlineClaims = 0;
			a.boxes.clear();
		}
		return a;
	}

	static Object[] activity(int id) {
		for (Object[] a : ACTIVITIES) {
			if ((Integer) a[0] == id) {
				return a;
			}
		}
		return null;
	}

	/** The reward potion, count n (the start kit's use item). */
	static State.Item potion(int n) {
		return new State.Item(World.POTION_ID, (byte) 27, "B\u00ecnh HP nh\u1ecf", "H\u1ed3i 50 HP", (short) 0, (short) n, (short) 49, (short) 50, 5);
	}

	/**
	 * Puts n reward potions in the bag (on the potions there, else in the first free bag slot) and
	 * writes the item block (MsgHandler.processAddItemMsg): byte 1, short n, the slot's item.
	 */
	static void give(State.Actor c, int n, Message out) {
		State.Item stack = null;
		for (State.Item it : c.bag) {
			if (it.id == World.POTION_ID && it.slot >= PlayerBag.BAG_START && it.slot < PlayerBag.STORE_START) {
				stack = it;
			}
		}
		if (stack == null) {
			stack = potion(0);
			stack.slot = World.freeSlot(c);
			c.bag.add(stack);
		}
		stack.count += n;
		out.putByte((byte) 1);
		out.putShort((short) n);
		Writers.item(out, stack);
	}

	/** A refusal inside an accepted reply: the byte (or short) rs -1 and the text. */
	static void refuse(Message out, boolean shortRs, String text) {
		if (shortRs) {
			out.putShort((short) -1);
		} else {
			out.putByte((byte) -1);
		}
		out.putString(text);
	}

	// ---- activity list, polls, sign-ups

	/** byte n, n x ActivityData.fromBytes. */
	static void activityList(State state, State.Actor c, Message out) {
		synchronized (state) {
			out.putByte((byte) ACTIVITIES.length);
			for (Object[] a : ACTIVITIES) {
				String[] polls = (String[]) a[6];
				out.putInt((Integer) a[0]);
				out.putString("H\u00f4m nay");
				out.putString((String) a[1]);
				out.putString((String) a[2]);
				out.putShort(((Integer) a[3]).shortValue());
				out.putByte(((Integer) a[4]).byteValue());
				out.putByte(((Integer) a[5]).byteValue());
				out.putByte((byte) 1); // level needed
				out.putByte((byte) polls.length);
				for (int i = 0; i < polls.length; i++) {
					out.putByte((byte) (i + 1));
					out.putString(polls[i]);
				}
				if (polls.length > 0) {
					Integer mine = c.activity.votes.get(a[0]);
					out.putBoolean(mine != null); // the result follows once the character voted
					if (mine != null) {
						out.putString(pollResult(state, a, mine));
					}
				}
				out.putInt(0); // no shop
			}
		}
	}

	static String pollResult(State state, Object[] a, int mine) {
		String[] polls = (String[]) a[6];
		int[] n = new int[polls.length];
		for (State.Actor o : state.actors.values()) {
			Integer v = o.activity.votes.get(a[0]);
			if (v != null && v >= 1 && v <= n.length) {
				n[v - 1]++;
			}
		}
		StringBuilder sb = new StringBuilder("B\u1ea1n ch\u1ecdn: " + polls[mine - 1] + ". K\u1ebft qu\u1ea3:");
		for (int i = 0; i < n.length; i++) {
			sb.append(' ').append(polls[i]).append(' ').append(n[i]);
		}
		return sb.toString();
	}

	/** int activity id, byte poll id: the vote is kept (once). Reply: String the result. */
	static void vote(State state, State.Actor c, int id, int poll, Message out) {
		Object[] a = activity(id);
		if (a == null || poll < 1 || poll > ((String[]) a[6]).length) {
			throw new StubServer.Refused("L\u1ef1a ch\u1ecdn kh\u00f4ng h\u1ee3p l\u1ec7!");
		}
		synchronized (state) {
			if (c.activity.votes.containsKey(id)) {
				throw new StubServer.Refused("B\u1ea1n \u0111\u00e3 b\u00ecnh ch\u1ecdn r\u1ed3i!");
			}
			c.activity.votes.put(id, poll);
			out.putString(pollResult(state, a, poll));
		}
	}

	/** 13544 / 13546 sign the character / its country up (reply: String), 13545 / 13547 cancel. */
	static void signUp(State state, State.Actor c, int type, Message out) {
		boolean country = type >= 13546, join = type % 2 == 0;
		synchronized (state) {
			if ((country ? c.activity.mixCountry : c.activity.mixActor) == join) {
				throw new StubServer.Refused(join ? "B\u1ea1n \u0111\u00e3 b\u00e1o danh r\u1ed3i!" : "B\u1ea1n ch\u01b0a b\u00e1o danh!");
			}
			if (country) {
				c.activity.mixCountry = join;
			} else {
				c.activity.mixActor = join;
			}
		}
		if (join) {
			out.putString("B\u00e1o danh th\u00e0nh c\u00f4ng!");
		}
	}

	// ---- login rewards

	/** Days in a row logged in, up to today. */
	static int loginDays(State.Actor c) {
		int n = 0;
		while (c.activity.loginDays.contains(LocalDate.now().minusDays(n))) {
			n++;
		}
		return n;
	}

	/** True when a login reward tier is reached and not claimed: entering the world asks to take it. */
	static boolean loginRewardOpen(State.Actor c) {
		int days = loginDays(c);
		for (int[] t : LOGIN_TIERS) {
			if (days >= t[0] && !c.activity.loginClaimed.contains(t[0])) {
				return true;
			}
		}
		return false;
	}

	/** short allsize, int size, int sumDay, byte n tiers (ActorLoginReward.fromBytes). */
	static void loginRewards(State state, State.Actor c, Message out) {
		synchronized (state) {
			int days = loginDays(c);
			out.putShort((short) LOGIN_TIERS.length);
			out.putInt(LOGIN_TIERS.length);
			out.putInt(days);
			out.putByte((byte) LOGIN_TIERS.length);
			for (int[] t : LOGIN_TIERS) {
				boolean got = c.activity.loginClaimed.contains(t[0]);
				out.putByte((byte) 1); // level needed
				out.putInt(t[0]);
				out.putBoolean(!got && days >= t[0]);
				out.putBoolean(got);
				out.putByte((byte) (t[3] > 0 ? 1 : 0));
				if (t[3] > 0) {
					out.putBoolean(true);
					Writers.template(out, potion(t[3]));
					out.putShort((short) t[3]);
				} else {
					out.putInt(t[1]);
					out.putInt(t[2]);
				}
			}
		}
	}

	/** int reqDay: the tier claimed once. Reply: short allsize, int size, byte k, the items or int money2, money3. */
	static void loginRewardGet(State state, State.Actor c, int day, Message out) {
		synchronized (state) {
			int[] tier = null;
			for (int[] t : LOGIN_TIERS) {
				tier = t[0] == day ? t : tier;
			}
			if (tier == null || c.activity.loginClaimed.contains(day) || loginDays(c) < day) {
				refuse(out, true, tier == null ? "Kh\u00f4ng c\u00f3 ph\u1ea7n th\u01b0\u1edfng n\u00e0y!"
						: c.activity.loginClaimed.contains(day) ? "Ph\u1ea7n th\u01b0\u1edfng \u0111\u00e3 nh\u1eadn r\u1ed3i!"
								: "Ch\u01b0a \u0111\u1ee7 ng\u00e0y \u0111\u0103ng nh\u1eadp!");
				return;
			}
			c.activity.loginClaimed.add(day);
			out.putShort((short) 1);
			out.putInt(1);
			if (tier[3] > 0) {
				out.putByte((byte) 1);
				give(c, tier[3], out);
			} else {
				out.putByte((byte) 0);
				out.putInt(tier[1]);
				out.putInt(tier[2]);
				c.money2 += tier[1];
				c.money3 += tier[2];
			}
		}
	}

	// ---- top-up rewards

	static byte chargeStatus(State.Actor c, int i) {
		return (byte) (c.activity.chargeClaimed.contains(i) ? 2 : c.activity.chargeTotal >= CHARGE_TIERS[i][0] ? 1 : 0);
	}

	/** byte rs, int total, int max, byte n x (int demand, item template, int count, byte status), String text. */
	static void chargeList(State state, State.Actor c, Message out) {
		synchronized (state) {
			out.putByte((byte) 0);
			out.putInt(c.activity.chargeTotal);
			out.putInt(CHARGE_TIERS[CHARGE_TIERS.length - 1][0]);
			out.putByte((byte) CHARGE_TIERS.length);
			for (int i = 0; i < CHARGE_TIERS.length; i++) {
				out.putInt(CHARGE_TIERS[i][0]);
				Writers.template(out, potion(CHARGE_TIERS[i][1]));
				out.putInt(CHARGE_TIERS[i][1]);
				out.putByte(chargeStatus(c, i));
			}
			out.putString("N\u1ea1p \u0111\u1ee7 m\u1ed1c \u0111\u1ec3 nh\u1eadn qu\u00e0, m\u1ed7i m\u1ed1c m\u1ed9t l\u1ea7n.");
		}
	}

	/** int item id, byte tier: claimed once when reached. Reply: byte rs, the item block. */
	static void chargeGet(State state, State.Actor c, int id, int pos, Message out) {
		synchronized (state) {
			if (pos < 0 || pos >= CHARGE_TIERS.length || id != 2001 || chargeStatus(c, pos) != 1) {
				refuse(out, false, pos >= 0 && pos < CHARGE_TIERS.length && chargeStatus(c, pos) == 2 ? "Ph\u1ea7n th\u01b0\u1edfng \u0111\u00e3 nh\u1eadn r\u1ed3i!"
						: "Ch\u01b0a \u0111\u1ea1t m\u1ed1c n\u1ea1p n\u00e0y!");
				return;
			}
			c.activity.chargeClaimed.add(pos);
			out.putByte((byte) 0);
			give(c, CHARGE_TIERS[pos][1], out);
		}
	}

	// ---- lucky draw

	/** Today's drawers, best number first. */
	static List<State.Actor> drawers(State state) {
		List<State.Actor> l = new ArrayList<>();
		for (State.Actor o : state.actors.values()) {
			if (LocalDate.now().equals(o.activity.day) && o.activity.draws > 0) {
				l.add(o);
			}
		}
		l.sort((a, b) -> b.activity.drawNumber - a.activity.drawNumber);
		return l;
	}

	/**
	 * The days before today that had draws, newest first: {String winners, LocalDate day, Integer
	 * the best number, Integer how many share it (and the pool)}.
	 */
	static List<Object[]> history(State state) {
		java.util.TreeMap<LocalDate, Object[]> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
		for (Object[] d : state.drawLog) {
			if (((LocalDate) d[0]).isBefore(LocalDate.now())) {
				Object[] day = days.computeIfAbsent((LocalDate) d[0], k -> new Object[] { "", k, 0, 0 });
				int n = (Integer) d[2], best = (Integer) day[2];
				if (n > best) {
					day[0] = d[1];
					day[2] = n;
					day[3] = 1;
				} else if (n == best && !((String) day[0]).contains((String) d[1])) {
					day[0] = day[0] + ", " + d[1];
					day[3] = (Integer) day[3] + 1;
				}
			}
		}
		return new ArrayList<>(days.values());
	}

	/** byte pageSize, short page. Reply: short all, int n, n x (String winners, String date, String name, int money2, int money3, String item, byte icon, byte grade). */
	static void drawHistory(State state, State.Actor c, int size, int page, Message out) {
		synchronized (state) {
			List<Object[]> h = history(state);
			int from = Math.max(0, page) * Math.max(1, size), to = Math.min(h.size(), from + Math.max(1, size));
			out.putShort((short) h.size());
			out.putInt(Math.max(0, to - from));
			for (int i = from; i < to; i++) {
				Object[] d = h.get(i);
				out.putString((String) d[0]);
				out.putString(d[1].toString());
				out.putString("S\u1ed1 " + d[2]);
				out.putInt(DRAW_POOL2 / (Integer) d[3]);
				out.putInt(DRAW_POOL3 / (Integer) d[3]);
				out.putString(potion(1).name);
				out.putByte((byte) 2);
				out.putByte((byte) 1);
			}
		}
	}

	/** byte pageSize, short page. Reply: LotteryDraw.doActorLotteryDrawListNow's layout. */
	static void drawList(State state, State.Actor c, int size, int page, Message out) {
		synchronized (state) {
			State.Activity a = today(c);
			List<State.Actor> l = drawers(state);
			out.putShort((short) l.size());
			out.putInt(1);
			out.putInt(a.drawNumber);
			out.putByte((byte) a.draws);
			out.putInt(DRAW_COST2);
			out.putInt(DRAW_COST3);
			out.putByte((byte) DRAW_FREE);
			out.putByte((byte) DRAW_ALL);
			out.putInt(DRAW_POOL2);
			out.putInt(DRAW_POOL3);
			out.putInt(c.money1);
			out.putInt(c.money2);
			out.putInt(c.money3);
			out.putByte((byte) 1); // open
			out.putBoolean(true); // the prize of the try DRAW_PRIZE_AT
			Writers.template(out, potion(1));
			List<Object[]> h = history(state);
			out.putBoolean(!h.isEmpty()); // the last day drawn: its reward and number
			if (!h.isEmpty()) {
				Object[] last = h.get(0);
				out.putInt(DRAW_POOL2 / (Integer) last[3]);
				out.putInt(DRAW_POOL3 / (Integer) last[3]);
				out.putString(potion(1).name);
				out.putByte((byte) 2);
				out.putByte((byte) 1);
				out.putInt((Integer) last[2]);
			}
			int from = Math.max(0, page) * Math.max(1, size), to = Math.min(l.size(), from + Math.max(1, size));
			out.putInt(Math.max(0, to - from));
			for (int i = from; i < to; i++) {
				State.Actor o = l.get(i);
				out.putInt(o.id);
				out.putString(o.name);
				out.putByte((byte) (i == 0 ? 1 : 0)); // the best number so far
				out.putByte((byte) 0);
				out.putInt(o.activity.drawNumber);
			}
			out.putByte((byte) Math.max(0, DRAW_PRIZE_AT - a.draws));
			out.putString(l.isEmpty() ? "Ch\u01b0a ai th\u1eed h\u00f4m nay." : "S\u1ed1 l\u1edbn nh\u1ea5t: " + l.get(0).activity.drawNumber + " (" + l.get(0).name + ")");
		}
	}

	/** byte 1 free / 2 money2 / 3 money3. Reply: short size, int result, int old, int new, byte tries, byte left to the prize, boolean prize (+ item block). */
	static void draw(StubServer.Session s, State state, int type, Message out) {
		State.Actor c = s.actor();
		synchronized (state) {
			State.Activity a = today(c);
			String no = a.draws >= DRAW_ALL ? "H\u00f4m nay \u0111\u00e3 h\u1ebft l\u01b0\u1ee3t th\u1eed!"
					: type == LotteryDraw.ACTOR_LOTTERY_DRAW_DF ? (a.draws >= DRAW_FREE ? "\u0110\u00e3 h\u1ebft l\u01b0\u1ee3t mi\u1ec5n ph\u00ed!" : null)
							: a.draws < DRAW_FREE ? "H\u00e3y d\u00f9ng l\u01b0\u1ee3t mi\u1ec5n ph\u00ed tr\u01b0\u1edbc!"
									: type == LotteryDraw.ACTOR_LOTTERY_DRAW_MONEY2 ? (c.money2 < DRAW_COST2 ? "Kh\u00f4ng \u0111\u1ee7 L\u00e1!" : null)
											: type == LotteryDraw.ACTOR_LOTTERY_DRAW_MONEY3 ? (c.money3 < DRAW_COST3 ? "Kh\u00f4ng \u0111\u1ee7 B\u1ea1c!" : null) : "Sai lo\u1ea1i th\u1eed!";
			if (no != null) {
				refuse(out, true, no);
				return;
			}
			c.money2 -= type == LotteryDraw.ACTOR_LOTTERY_DRAW_MONEY2 ? DRAW_COST2 : 0;
			c.money3 -= type == LotteryDraw.ACTOR_LOTTERY_DRAW_MONEY3 ? DRAW_COST3 : 0;
			int old = a.drawNumber, now = 1 + state.random.nextInt(999);
			a.draws++;
			a.drawNumber = Math.max(old, now);
			state.drawLog.add(new Object[] { LocalDate.now(), c.name, a.drawNumber });
			out.putShort((short) 0);
			out.putInt(1);
			out.putInt(old);
			out.putInt(now);
			out.putByte((byte) a.draws);
			out.putByte((byte) Math.max(0, DRAW_PRIZE_AT - a.draws));
			out.putBoolean(a.draws == DRAW_PRIZE_AT);
			if (a.draws == DRAW_PRIZE_AT) {
				give(c, 1, out);
			}
			if (drawers(state).get(0) == c) {
				news(state, "Số lớn nhất hôm nay: " + a.drawNumber + " (" + c.name + ")");
			}
			done(s, VITALITY_DRAW);
		}
	}

	// ---- vitality

	/** Marks a vitality job done today; a job newly completed pushes its points (PUSH_VITALITY). */
	static void done(StubServer.Session s, int job) {
		State.Activity a = today(s.actor);
		int n = a.done.getOrDefault(job, 0);
		a.done.put(job, n + 1);
		for (Object[] j : VITALITY_JOBS) {
			if ((Integer) j[0] == job && n == 0) {
				Message p = new Message(PUSH_VITALITY);
				p.putString("\u0110\u1ed9 n\u0103ng \u0111\u1ed9ng +" + j[2] + " (" + j[1] + ")");
				s.later.add(p);
			}
		}
	}

	static int points(State.Activity a) {
		int n = 0;
		for (Object[] j : VITALITY_JOBS) {
			n += a.done.containsKey(j[0]) ? (Integer) j[2] : 0;
		}
		return n;
	}

	static byte boxStatus(State.Activity a, int[] box) {
		return (byte) (a.boxes.contains(box[0]) ? 2 : points(a) >= box[1] ? 1 : 0);
	}

	/** Vitality.doEnter's layout: open, total, VIP bonus, the boxes, the jobs (a served one with its route: walk to the NPC). */
	static void vitality(State state, State.Actor c, Message out) {
		synchronized (state) {
			State.Activity a = today(c);
			out.putBoolean(true);
			out.putShort((short) points(a));
			out.putShort((short) 0);
			out.putShort((short) VITALITY_BOXES.length);
			for (int[] b : VITALITY_BOXES) {
				out.putShort((short) b[0]);
				out.putByte(boxStatus(a, b));
			}
			out.putShort((short) VITALITY_JOBS.length);
			for (Object[] j : VITALITY_JOBS) {
				out.putByte(((Integer) j[0]).byteValue());
				out.putString((String) j[1]);
				out.putInt(a.done.containsKey(j[0]) ? 1 : 0);
				out.putInt(1);
				out.putShort(((Integer) j[2]).shortValue());
				World.Npc npc = null;
				for (World.Npc n : World.map(World.START_MAP).npcs) {
					npc = n.id == (Integer) j[3] ? n : npc;
				}
				out.putBoolean(npc != null);
				if (npc != null) {
					out.putByte(com.hz.core.Vitality.VITALITY_AUTO_RUN_NPC);
					out.putShort((short) World.START_MAP);
					out.putShort((short) npc.id);
					out.putString(npc.name);
				}
			}
		}
	}

	/**
	 * int box id. See (14553): byte rs, byte 1, byte k x (item template, byte count), short money1..3.
	 * Claim (14554, once, when reached): byte rs, byte 1, byte k (+ item block), int money1..3 now.
	 */
	static void vitalityBox(State state, State.Actor c, int id, boolean claim, Message out) {
		synchronized (state) {
			State.Activity a = today(c);
			int[] box = null;
			for (int[] b : VITALITY_BOXES) {
				box = b[0] == id ? b : box;
			}
			if (box == null || (claim && boxStatus(a, box) != 1)) {
				refuse(out, false, box == null ? "Kh\u00f4ng c\u00f3 r\u01b0\u01a1ng n\u00e0y!"
						: boxStatus(a, box) == 2 ? "R\u01b0\u01a1ng \u0111\u00e3 nh\u1eadn r\u1ed3i!" : "Ch\u01b0a \u0111\u1ee7 \u0111\u1ed9 n\u0103ng \u0111\u1ed9ng!");
				return;
			}
			out.putByte((byte) 0);
			out.putByte((byte) 1);
			out.putByte((byte) (box[3] > 0 ? 1 : 0));
			if (!claim) {
				if (box[3] > 0) {
					Writers.template(out, potion(box[3]));
					out.putByte((byte) box[3]);
				}
				out.putShort((short) 0);
				out.putShort((short) 0);
				out.putShort((short) box[2]);
				return;
			}
			a.boxes.add(id);
			if (box[3] > 0) {
				give(c, box[3], out);
			}
			c.money3 += box[2];
			out.putInt(c.money1);
			out.putInt(c.money2);
			out.putInt(c.money3);
		}
	}

	// ---- ranked arena

	/** Tries a day, cool-down after a fight (ms), prices: a try (money1), refresh, clear the cool-down, challenge the first (money2); tries to buy a day. */
	static final int ARENA_TRIES = 5, ARENA_COOLDOWN = 60000, ARENA_GOLD = 10, ARENA_REFRESH = 5, ARENA_INTERVAL = 5,
			ARENA_FIRST = 10, ARENA_ADD_MAX = 3;

	/** The character's arena state; refused when it has not signed up. */
	static State.Activity arena(State state, State.Actor c) {
		if (!state.arena.contains(c)) {
			throw new StubServer.Refused("H\u00e3y b\u00e1o danh Tranh B\u00e1 tr\u01b0\u1edbc!");
		}
		return today(c);
	}

	static int tries(State.Activity a) {
		return ARENA_TRIES + a.arenaBought - a.arenaUsed;
	}

	static int weapon(State.Actor c, boolean max) {
		for (State.Item it : c.bag) {
			if (it.slot == PlayerBag.POS_WEAPON) {
				return max ? it.value2 : it.value1;
			}
		}
		return 1;
	}

	static int fight(State.Actor c) {
		return c.level * 10 + weapon(c, true);
	}

	/** NewArena.getArenaNewfromByte: int id, String name, int fight, int rank, int score, int look, int level, int job, byte 0, boolean first. */
	static void arenaEntry(State state, State.Actor o, Message out) {
		int rank = state.arena.indexOf(o) + 1;
		out.putInt(o.id);
		out.putString(o.name);
		out.putInt(fight(o));
		out.putInt(rank);
		out.putInt(o.activity.arenaScore);
		out.putInt(o.job * 10 + o.sex);
		out.putInt(o.level);
		out.putInt(o.job);
		out.putByte((byte) 0);
		out.putBoolean(rank == 1);
	}

	/** The others in the arena, from index from, at most n: byte n, the entries. */
	static void arenaList(State state, State.Actor c, int from, int n, Message out) {
		List<State.Actor> l = new ArrayList<>(state.arena);
		l.remove(c);
		int to = Math.min(l.size(), from + n);
		c.activity.arenaFirst = from == 0 && to > 0 && state.arena.get(0) != c ? state.arena.get(0).id : 0;
		out.putByte((byte) Math.max(0, to - from));
		for (int i = from; i < to; i++) {
			arenaEntry(state, l.get(i), out);
		}
	}

	/** Signs the character up (once): the last rank. Reply: byte rs. */
	static void arenaSignUp(State state, State.Actor c, Message out) {
		synchronized (state) {
			if (state.arena.contains(c)) {
				refuse(out, false, "B\u1ea1n \u0111\u00e3 b\u00e1o danh r\u1ed3i!");
				return;
			}
			state.arena.add(c);
			out.putByte((byte) 0);
		}
	}

	/** NewArena.doEnter's layout: tries, cool-down left, fight, score, rank, prices, tries to buy, the first opponents. */
	static void arenaEnter(State state, State.Actor c, Message out) {
		synchronized (state) {
			if (!state.arena.contains(c)) {
				refuse(out, false, "H\u00e3y b\u00e1o danh Tranh B\u00e1 tr\u01b0\u1edbc!");
				return;
			}
			State.Activity a = today(c);
			out.putByte((byte) 0);
			out.putByte((byte) tries(a));
			out.putLong(Math.max(0, a.arenaCooldown - System.currentTimeMillis()));
			out.putInt(fight(c));
			out.putInt(a.arenaScore);
			out.putInt(state.arena.indexOf(c) + 1);
			out.putShort((short) ARENA_GOLD);
			out.putShort((short) ARENA_REFRESH);
			out.putShort((short) ARENA_INTERVAL);
			out.putShort((short) ARENA_FIRST);
			out.putByte((byte) ARENA_ADD_MAX);
			arenaList(state, c, 0, 5, out);
		}
	}

	/** byte pageSize, short page. Reply: byte rs, int all, the page's entries. */
	static void arenaPage(State state, State.Actor c, int size, int page, Message out) {
		synchronized (state) {
			arena(state, c);
			out.putByte((byte) 0);
			out.putInt(state.arena.size() - 1);
			arenaList(state, c, Math.max(0, page) * Math.max(1, size), Math.max(1, size), out);
		}
	}

	/**
	 * Paid jobs: 12524 refresh the list (money2; reply rs, money1, money2, the list), 12523 clear the
	 * cool-down (money2; rs, money1, money2), 12521 buy a try (money1; rs, byte tries, money1).
	 */
	static void arenaPay(State state, State.Actor c, int type, Message out) {
		synchronized (state) {
			State.Activity a = arena(state, c);
			String no = type == 12521 ? (a.arenaBought >= ARENA_ADD_MAX ? "H\u00f4m nay \u0111\u00e3 mua \u0111\u1ee7 l\u01b0\u1ee3t!" : c.money1 < ARENA_GOLD ? "Kh\u00f4ng \u0111\u1ee7 KNB!" : null)
					: type == 12523 && a.arenaCooldown <= System.currentTimeMillis() ? "Kh\u00f4ng c\u00f3 th\u1eddi gian ch\u1edd!"
							: c.money2 < (type == 12524 ? ARENA_REFRESH : ARENA_INTERVAL) ? "Kh\u00f4ng \u0111\u1ee7 L\u00e1!" : null;
			if (no != null) {
				refuse(out, false, no);
				return;
			}
			out.putByte((byte) 0);
			if (type == 12521) {
				c.money1 -= ARENA_GOLD;
				a.arenaBought++;
				out.putByte((byte) tries(a));
				out.putInt(c.money1);
				return;
			}
			c.money2 -= type == 12524 ? ARENA_REFRESH : ARENA_INTERVAL;
			if (type == 12523) {
				a.arenaCooldown = 0;
			}
			out.putInt(c.money1);
			out.putInt(c.money2);
			if (type == 12524) {
				arenaList(state, c, 0, 5, out);
			}
		}
	}

	/** Reply: String the character's arena state. */
	static void arenaState(State state, State.Actor c, Message out) {
		synchronized (state) {
			if (!state.arena.contains(c)) {
				out.putString("Ch\u01b0a b\u00e1o danh Tranh B\u00e1.");
				return;
			}
			State.Activity a = today(c);
			long cd = Math.max(0, a.arenaCooldown - System.currentTimeMillis()) / 1000;
			out.putString("H\u1ea1ng: " + (state.arena.indexOf(c) + 1) + "/" + state.arena.size() + "\n\u0110i\u1ec3m: " + a.arenaScore
					+ "\nL\u01b0\u1ee3t c\u00f2n: " + tries(a) + "\nCh\u1edd: " + cd + " gi\u00e2y");
		}
	}

	/** parseBattleModel of a character: byte 3, int id, String name, int looks x3, byte level, int hp, max, mp, max, byte place. */
	static void fighter(State.Actor c, int place, Message out) {
		out.putByte((byte) 3);
		out.putInt(c.id);
		out.putString(c.name);
		out.putInt(c.job * 10 + c.sex);
		out.putInt(0);
		out.putInt(0);
		out.putByte(c.level);
		out.putInt(c.hpMax);
		out.putInt(c.hpMax);
		out.putInt(c.mpMax);
		out.putInt(c.mpMax);
		out.putByte((byte) place);
	}

	/**
	 * int the opponent's id: a fight of the two at full HP, each hitting once a round with its
	 * weapon and level, at most 10 rounds (then the one with more HP left wins). A win over a better
	 * rank takes that rank. Reply (NewArena.doChallenge): rs, money1, money2, int 0, type 1, result,
	 * round 0, planTime, waitStatus, next group, the 2 fighters, the rounds (result, round, planTime,
	 * waitStatus, the 2 places' hp / mp / status, no controls), reward 2 (int score, int fight); then a push of the detail block (the arena points).
	 */
	static void challenge(StubServer server, StubServer.Session s, int id, Message out) {
		State state = server.state;
		State.Actor c = s.actor();
		StubServer.Session other;
		synchronized (state) {
			State.Activity a = arena(state, c);
			State.Actor o = state.actors.get(id);
			String no = o == null || o == c || !state.arena.contains(o) ? "\u0110\u1ed1i th\u1ee7 kh\u00f4ng c\u00f3 trong \u0111\u1ea5u tr\u01b0\u1eddng!"
					: tries(a) <= 0 ? "H\u00f4m nay \u0111\u00e3 h\u1ebft l\u01b0\u1ee3t khi\u00eau chi\u1ebfn!"
							: a.arenaCooldown > System.currentTimeMillis() ? "\u0110ang trong th\u1eddi gian ch\u1edd!"
									: a.arenaFirst == id && c.money2 < ARENA_FIRST ? "Kh\u00f4ng \u0111\u1ee7 L\u00e1!" : null;
			if (no != null) {
				refuse(out, false, no);
				return;
			}
			c.money2 -= a.arenaFirst == id ? ARENA_FIRST : 0; // the fee the list asked for (NewArena.doChallenge), not the rank now
			List<int[]> rounds = new ArrayList<>(); // hp of each after the round
			int hp = c.hpMax, ohp = o.hpMax;
			while (rounds.size() < 10 && hp > 0 && ohp > 0) {
				ohp = Math.max(0, ohp - hit(state, c));
				if (ohp > 0) {
					hp = Math.max(0, hp - hit(state, o));
				}
				rounds.add(new int[] { hp, ohp });
			}
			boolean won = ohp == 0 || (hp > 0 && hp >= ohp);
			int score = won ? 10 : 2;
			a.arenaUsed++;
			a.arenaScore += score;
			a.arenaCooldown = System.currentTimeMillis() + ARENA_COOLDOWN;
			if (won && state.arena.indexOf(o) < state.arena.indexOf(c)) {
				int ro = state.arena.indexOf(o), rc = state.arena.indexOf(c);
				state.arena.set(ro, c);
				state.arena.set(rc, o);
			}
			out.putByte((byte) 0);
			out.putInt(c.money1);
			out.putInt(c.money2);
			out.putInt(0);
			out.putByte((byte) 1);
			out.putByte(won ? Battle.RESULT_WIN : Battle.RESULT_LOSE);
			out.putByte((byte) 0);
			out.putInt(0);
			out.putInt(0);
			out.putInt(0);
			out.putByte((byte) 2);
			fighter(c, 0, out);
			fighter(o, Battle.ENEMY_START, out);
			out.putByte((byte) rounds.size());
			for (int i = 0; i < rounds.size(); i++) {
				out.putByte(i < rounds.size() - 1 ? Battle.RESULT_NONE : won ? Battle.RESULT_WIN : Battle.RESULT_LOSE);
				out.putByte((byte) (i + 1));
				out.putInt(1000);
				out.putInt(0);
				out.putByte((byte) 2);
				out.putByte((byte) 0);
				out.putInt(rounds.get(i)[0]);
				out.putInt(c.mpMax);
				out.putInt(0);
				out.putByte((byte) Battle.ENEMY_START);
				out.putInt(rounds.get(i)[1]);
				out.putInt(o.mpMax);
				out.putInt(0);
				out.putByte((byte) 0); // no controls
			}
			// reward 1: score, fight, exp, money2, money3 gained; money2, money3 now; levels gained, exp now,
			// exp needed added (100 a level), points, cultivation, inner level, its exp and need: none
			int exp = won ? 100 : 50, levels = 0;
			for (c.exp += exp; c.exp >= c.expMax(); levels++) {
				c.exp -= c.expMax();
				c.level++;
			}
			int[] reward = { score, fight(c), exp, 0, 0, c.money2, c.money3, levels, c.exp, levels * 100, 0, 0, 0, 0, 0 };
			out.putByte((byte) 1);
			for (int v : reward) {
				out.putInt(v);
			}
			news(state, "Hạng " + (state.arena.indexOf(c) + 1) + " Tranh Bá: " + c.name);
			done(s, VITALITY_ARENA);
			s.later.add(Writers.detailPush(c)); // the arena points after the fight
			other = server.online(o.id);
		}
		if (other != null && other != s) {
			Message p = new Message(PUSH_ARENA);
			p.putBoolean(true); // the opponent's list changed
			other.push(p);
		}
	}

	/** A weapon hit with the level added. */
	static int hit(State state, State.Actor c) {
		int min = weapon(c, false), max = Math.max(min, weapon(c, true));
		return min + state.random.nextInt(max - min + 1) + c.level;
	}

	// ---- sprite guide, help, auto-move, news

	/** Adds to the news (CHAT_UP_LIST), five kept (the caller holds the state's lock). */
	static void news(State state, String n) {
		state.news.addFirst(n);
		while (state.news.size() > 5) {
			state.news.removeLast();
		}
	}

	/**
	 * The guide's hints in turn: walk to the village chief (7), vitality (12), mail (9), the pet's
	 * evolution (11, while the fighting pet can evolve), the milestones (13).
	 */
	static final int[] GUIDES = { SpriteGuide.GUIDE_TASK_ACCEPT, SpriteGuide.GUIDE_VITALITY, SpriteGuide.GUIDE_MAIL, SpriteGuide.GUIDE_PET_EVOLVE,
			SpriteGuide.GUIDE_MILESTONE };
	static final int GUIDE_NPC = 101;

	/**
	 * byte 2, byte the guide shown before: the next hint (SpriteGuide.doSpriteGuide: rs, guide,
	 * its fields, content, title, two flags, CS mails, all CS mails, face); byte 3: the strategy
	 * topics (int n, n x InfoData).
	 */
	static void guide(State state, State.Actor c, int type, int before, Message out) {
		out.putByte((byte) 0);
		if (type == 3) {
			out.putInt(HELP.length);
			for (Object[] h : HELP) {
				out.putInt((Integer) h[0]);
				out.putString((String) h[1]);
				out.putString(""); // a topic: its pages come with GAME_HELP
			}
			return;
		}
		int next = GUIDES[0];
		for (int i = 0; i < GUIDES.length; i++) {
			next = GUIDES[i] == before ? GUIDES[(i + 1) % GUIDES.length] : next;
		}
		if (next == SpriteGuide.GUIDE_PET_EVOLVE && !CharacterJobs.canEvolve(c)) {
			next = SpriteGuide.GUIDE_MILESTONE;
		}
		out.putByte((byte) next);
		if (next == SpriteGuide.GUIDE_PET_EVOLVE || next == SpriteGuide.GUIDE_MILESTONE) {
			CharacterJobs.guideHint(c, next, out);
		} else {
			String text;
			if (next == SpriteGuide.GUIDE_TASK_ACCEPT) {
				out.putShort((short) 0);
				out.putInt(World.START_MAP);
				out.putInt(GUIDE_NPC);
				text = "H\u00e3y \u0111\u1ebfn g\u1eb7p Tr\u01b0\u1edfng l\u00e0ng.";
			} else if (next == SpriteGuide.GUIDE_VITALITY) {
				synchronized (state) {
					text = "\u0110\u1ed9 n\u0103ng \u0111\u1ed9ng h\u00f4m nay: " + points(today(c)) + ". Nh\u1edb nh\u1eadn r\u01b0\u01a1ng!";
				}
			} else {
				text = "H\u00e3y xem h\u1ed9p th\u01b0.";
			}
			out.putString(text);
			out.putString(next == SpriteGuide.GUIDE_TASK_ACCEPT ? "T\u00ecm Tr\u01b0\u1edfng l\u00e0ng" : next == SpriteGuide.GUIDE_VITALITY ? "N\u0103ng \u0111\u1ed9ng" : "Th\u01b0");
		}
		out.putBoolean(true);
		out.putBoolean(true);
		out.putInt(0); // no CS mail: the stand-in keeps none
		out.putInt(0);
		out.putByte(SpriteGuide.HELPER_PHIZ_HAPPY);
	}

	/** Help topics: id, title, pages (id, title, text). */
	static final Object[][] HELP = {
			{ 1, "Ho\u1ea1t \u0111\u1ed9ng", new Object[][] {
					{ 11, "Quay s\u1ed1", "M\u1ed7i ng\u00e0y " + DRAW_FREE + " l\u01b0\u1ee3t mi\u1ec5n ph\u00ed, t\u1ed1i \u0111a " + DRAW_ALL + " l\u01b0\u1ee3t." },
					{ 12, "N\u0103ng \u0111\u1ed9ng", "M\u1ed7i vi\u1ec7c trong ng\u00e0y c\u1ed9ng \u0111i\u1ec3m, \u0111\u1ee7 \u0111i\u1ec3m m\u1edf r\u01b0\u01a1ng." } } },
			{ 2, "\u0110\u1ea5u tr\u01b0\u1eddng", new Object[][] {
					{ 21, "Tranh B\u00e1", "M\u1ed7i ng\u00e0y " + ARENA_TRIES + " l\u01b0\u1ee3t, th\u1eafng \u0111\u1ed1i th\u1ee7 h\u1ea1ng cao h\u01a1n th\u00ec \u0111\u1ed5i h\u1ea1ng." } } } };

	/** int topic id. Reply: byte n, n pages (InfoData: int id, String title, String text). */
	static void help(int id, Message out) {
		for (Object[] h : HELP) {
			if ((Integer) h[0] == id) {
				Object[][] pages = (Object[][]) h[2];
				out.putByte((byte) pages.length);
				for (Object[] p : pages) {
					out.putInt((Integer) p[0]);
					out.putString((String) p[1]);
					out.putString((String) p[2]);
				}
				return;
			}
		}
		throw new StubServer.Refused("Kh\u00f4ng c\u00f3 m\u1ee5c n\u00e0y!");
	}

	/** int map, int NPC: the cells from the character to the one below the NPC (first across, then down or up). Reply: byte rs, byte n, n x (gx, gy). */
	static void autoMove(State.Actor c, int map, int npc, Message out) {
		World.Npc to = null;
		World.Map m = World.map(map);
		for (World.Npc n : m == null ? new World.Npc[0] : m.npcs) {
			to = n.id == npc ? n : to;
		}
		if (to == null) {
			refuse(out, false, "Kh\u00f4ng t\u00ecm th\u1ea5y \u0111\u01b0\u1eddng!");
			return;
		}
		out.putByte((byte) 0);
		Writers.walk(out, c, to);
	}

	// ---- NPC activities: team boss, ring arena, guessing game, questions

	/** Team bosses: id, level, how many a day. */
	static final int[][] TEAM_BOSSES = { { 1, 10, 3 }, { 2, 20, 1 } };
	static final int RINGS = 2, GUESS_COST = 10;

	/** short shop, byte 0 small / 1 big: a die is thrown. Reply: String the result, int money1..3 now. */
	static void guess(State state, State.Actor c, int shop, int choice, Message out) {
		synchronized (state) {
			if (choice != 0 && choice != 1) {
				throw new StubServer.Refused("L\u1ef1a ch\u1ecdn kh\u00f4ng h\u1ee3p l\u1ec7!");
			}
			if (c.money1 < GUESS_COST) {
				throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 KNB!");
			}
			int die = 1 + state.random.nextInt(6);
			boolean right = (die >= 4) == (choice == 1);
			c.money1 += right ? GUESS_COST : -GUESS_COST;
			out.putString("X\u00fac x\u1eafc ra " + die + ": " + (right ? "\u0111o\u00e1n \u0111\u00fang!" : "\u0111o\u00e1n sai!"));
			out.putInt(c.money1);
			out.putInt(c.money2);
			out.putInt(c.money3);
		}
	}

	/** Questions: text, the right answer first, then the others (shown in a turned order). */
	static final String[][] QUESTIONS = {
			{ "Tr\u01b0\u1edfng l\u00e0ng \u1edf \u0111\u00e2u?", "L\u00e0ng Kh\u1edfi \u0110\u1ea7u", "Sa m\u1ea1c", "\u0110\u1ea3o xa" },
			{ "B\u00ecnh HP nh\u1ecf h\u1ed3i bao nhi\u00eau HP?", "50", "10", "100" },
			{ "M\u1ed7i ng\u00e0y c\u00f3 m\u1ea5y l\u01b0\u1ee3t Tranh B\u00e1?", "" + ARENA_TRIES, "" + (ARENA_TRIES + 5), "1" } };

	/** The choices shown for question q (hard: all, help: the right one and one other), the right one at index q % n. */
	static String[] choices(int q, boolean help) {
		String[] all = QUESTIONS[q];
		int n = help ? 2 : all.length - 1, right = q % n;
		String[] c = new String[n];
		for (int i = 0, other = 2; i < n; i++) {
			c[i] = i == right ? all[1] : all[other++];
		}
		return c;
	}

	/**
	 * boolean hard, boolean help: today's next question (hard: the last one; help: two choices).
	 * Reply: byte rs, int id (question * 2 + help), String text, byte n, the choices.
	 */
	static void question(State state, State.Actor c, boolean hard, boolean help, Message out) {
		synchronized (state) {
			int q = hard ? QUESTIONS.length - 1 : today(c).done.getOrDefault(VITALITY_QUESTION, 0) % (QUESTIONS.length - 1);
			String[] ch = choices(q, help);
			out.putByte((byte) 0);
			out.putInt(q * 2 + (help ? 1 : 0));
			out.putString(QUESTIONS[q][0]);
			out.putByte((byte) ch.length);
			for (String x : ch) {
				out.putString(x);
			}
		}
	}

	/** int id, byte the choice. Reply: byte rs, String right or wrong (with the answer). */
	static void answer(StubServer.Session s, State state, int id, int choice, Message out) {
		State.Actor c = s.actor();
		int q = id / 2;
		if (q < 0 || q >= QUESTIONS.length) {
			throw new StubServer.Refused("C\u00e2u h\u1ecfi kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		String[] ch = choices(q, id % 2 == 1);
		synchronized (state) {
			boolean right = choice == q % ch.length;
			out.putByte((byte) 0);
			out.putString(right ? "Ch\u00ednh x\u00e1c!" : "Sai r\u1ed3i! \u0110\u00e1p \u00e1n: " + QUESTIONS[q][1]);
			done(s, VITALITY_QUESTION);
		}
	}

	// ---- online reward

	/** Time online for one reward (ms), its money3, rewards a day. */
	static final int ONLINE_STEP = 60000, ONLINE_MONEY3 = 20, ONLINE_MAX = 5;

	/**
	 * The reward waiting after ONLINE_STEP online since the log-in or the last claim. State: long ms
	 * until due, String text. Claim (when due, ONLINE_MAX a day): String text, int money1..3 now.
	 */
	static void onlineReward(StubServer.Session s, State state, boolean claim, Message out) {
		State.Actor c = s.actor();
		synchronized (state) {
			State.Activity a = today(c);
			long left = a.onlineFrom + ONLINE_STEP - System.currentTimeMillis();
			if (!claim) {
				out.putLong(a.onlineClaims >= ONLINE_MAX ? Long.MAX_VALUE / 2 : Math.max(0, left));
				out.putString(a.onlineClaims >= ONLINE_MAX ? "H\u00f4m nay \u0111\u00e3 nh\u1eadn h\u1ebft th\u01b0\u1edfng online."
						: "Online " + ONLINE_STEP / 60000 + " ph\u00fat nh\u1eadn " + ONLINE_MONEY3 + " B\u1ea1c (" + a.onlineClaims + "/" + ONLINE_MAX + " h\u00f4m nay).");
				return;
			}
			if (a.onlineClaims >= ONLINE_MAX || left > 0) {
				throw new StubServer.Refused(a.onlineClaims >= ONLINE_MAX ? "H\u00f4m nay \u0111\u00e3 nh\u1eadn h\u1ebft!"
						: "Ch\u01b0a \u0111\u1ebfn gi\u1edd nh\u1eadn, c\u00f2n " + (left / 1000 + 1) + " gi\u00e2y!");
			}
			a.onlineClaims++;
			a.onlineFrom = System.currentTimeMillis();
			c.money3 += ONLINE_MONEY3;
			out.putString("Nh\u1eadn th\u01b0\u1edfng online: " + ONLINE_MONEY3 + " B\u1ea1c");
			out.putInt(c.money1);
			out.putInt(c.money2);
			out.putInt(c.money3);
			done(s, VITALITY_ONLINE);
		}
	}
}
