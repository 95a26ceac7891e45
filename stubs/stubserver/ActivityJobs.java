package stubserver;

import static com.hz.main.MsgHandler.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.hz.net.Message;

/**
 * The stand-in server's activity requests (part of the game server stand-in, not a game server):
 * the activity list and its polls, cross-server sign-ups, login rewards, top-up rewards, the lucky
 * draw and daily vitality. Each answer comes from the character's State.Activity (log-in days,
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
	/** Vitality jobs (14551): id, text, points. */
	static final Object[][] VITALITY_JOBS = { { 1, "\u0110\u0103ng nh\u1eadp tr\u00f2 ch\u01a1i", 10 },
			{ 20, "Quay s\u1ed1 may m\u1eafn", 10 }, { 19, "Tr\u1ea3 l\u1eddi c\u00e2u h\u1ecfi", 10 }, { 14, "V\u00e0o \u0111\u1ea5u tr\u01b0\u1eddng", 10 } };
	/** Vitality boxes: id, points needed, money3, potions. */
	static final int[][] VITALITY_BOXES = { { 1, 20, 50, 0 }, { 2, 40, 0, 2 } };
	static final int VITALITY_LOGIN = 1, VITALITY_DRAW = 20, VITALITY_QUESTION = 19, VITALITY_ARENA = 14;

	static void install(StubServer s) {
		StubServer.Handler enter = s.replies.get(ENTER_GAME);
		s.reply(ENTER_GAME, (ss, in, out) -> {
			enter.handle(ss, in, out);
			synchronized (s.state) {
				ss.actor.activity.loginDays.add(LocalDate.now());
				done(ss, VITALITY_LOGIN);
				ss.pushes.clear(); // the vitality prompt of a log-in is not pushed
			}
		});
		// until the safe lock's own handler is installed: the stand-in's accounts set no lock
		s.replies.putIfAbsent(SAFELOCK_VERIFY, (ss, in, out) -> out.putBoolean(true));
		s.reply(16004, (ss, in, out) -> activityList(s.state, actor(ss), out));
		s.reply(16007, (ss, in, out) -> vote(s.state, actor(ss), in.getInt(), in.getByte(), out));
		s.reply(WORLD_MAP_VIP_ENTER, (ss, in, out) -> {
			Object[] a = activity(in.getInt());
			State.Actor c = actor(ss);
			if (a == null || (Integer) a[3] <= 0) {
				throw new StubServer.Refused("Ho\u1ea1t \u0111\u1ed9ng kh\u00f4ng c\u00f3 b\u1ea3n \u0111\u1ed3!");
			}
			c.gx = (Integer) a[4];
			c.gy = (Integer) a[5];
			Writers.mapBlock(out, c);
		});
		for (int type = 13544; type <= 13547; type++) {
			int t = type;
			s.reply(type, (ss, in, out) -> signUp(s.state, actor(ss), t, out));
		}
		s.reply(11071, (ss, in, out) -> loginRewards(s.state, actor(ss), out));
		s.reply(11073, (ss, in, out) -> loginRewardGet(s.state, actor(ss), in.getInt(), out));
		s.reply(11120, (ss, in, out) -> chargeList(s.state, actor(ss), out));
		s.reply(11121, (ss, in, out) -> chargeGet(s.state, actor(ss), in.getInt(), in.getByte(), out));
		s.reply(11064, (ss, in, out) -> drawList(s.state, actor(ss), in.getByte(), in.getShort(), out));
		s.reply(11065, (ss, in, out) -> {
			out.putShort((short) 0);
			out.putInt(0); // no draw of an earlier day: the stand-in keeps today's only
		});
		s.reply(11063, (ss, in, out) -> draw(ss, s.state, in.getByte(), out));
		s.reply(14551, (ss, in, out) -> vitality(s.state, actor(ss), out));
		s.reply(14553, (ss, in, out) -> vitalityBox(s.state, actor(ss), in.getInt(), false, out));
		s.reply(14554, (ss, in, out) -> vitalityBox(s.state, actor(ss), in.getInt(), true, out));
	}

	static State.Actor actor(StubServer.Session s) {
		if (s.actor == null) {
			throw new StubServer.Refused("Ch\u01b0a v\u00e0o tr\u00f2 ch\u01a1i!");
		}
		return s.actor;
	}

	/** The character's activity state, its daily counts cleared on a new day. */
	static State.Activity today(State.Actor c) {
		State.Activity a = c.activity;
		if (!LocalDate.now().equals(a.day)) {
			a.day = LocalDate.now();
			a.draws = a.drawNumber = 0;
			a.done.clear();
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
		return new State.Item(2001, (byte) 27, "B\u00ecnh HP nh\u1ecf", "H\u1ed3i 50 HP", (short) 0, (short) n, (short) 49, (short) 50, 5);
	}

	/**
	 * Puts n reward potions in the bag (on the potions there, else in the first free bag slot) and
	 * writes the item block (MsgHandler.processAddItemMsg): byte 1, short n, the slot's item.
	 */
	static void give(State.Actor c, int n, Message out) {
		State.Item slot = null;
		boolean[] used = new boolean[90];
		for (State.Item it : c.bag) {
			used[it.slot] = true;
			if (it.id == 2001 && it.slot >= 30) {
				slot = it;
			}
		}
		if (slot == null) {
			slot = potion(0);
			for (short i = 30; i < used.length && slot.slot == 0; i++) {
				slot.slot = used[i] ? 0 : i;
			}
			if (slot.slot == 0) {
				throw new StubServer.Refused("T\u00fai \u0111\u00e3 \u0111\u1ea7y!");
			}
			c.bag.add(slot);
		}
		slot.count += n;
		out.putByte((byte) 1);
		out.putShort((short) n);
		Writers.item(out, slot);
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
					Integer mine = c.activity.votes.get((Integer) a[0]);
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
			Integer v = o.activity.votes.get((Integer) a[0]);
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
			out.putBoolean(false); // no earlier day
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
		State.Actor c = actor(s);
		synchronized (state) {
			State.Activity a = today(c);
			String no = a.draws >= DRAW_ALL ? "H\u00f4m nay \u0111\u00e3 h\u1ebft l\u01b0\u1ee3t th\u1eed!"
					: type == 1 ? (a.draws >= DRAW_FREE ? "\u0110\u00e3 h\u1ebft l\u01b0\u1ee3t mi\u1ec5n ph\u00ed!" : null)
							: a.draws < DRAW_FREE ? "H\u00e3y d\u00f9ng l\u01b0\u1ee3t mi\u1ec5n ph\u00ed tr\u01b0\u1edbc!"
									: type == 2 ? (c.money2 < DRAW_COST2 ? "Kh\u00f4ng \u0111\u1ee7 L\u00e1!" : null)
											: type == 3 ? (c.money3 < DRAW_COST3 ? "Kh\u00f4ng \u0111\u1ee7 B\u1ea1c!" : null) : "Sai lo\u1ea1i th\u1eed!";
			if (no != null) {
				refuse(out, true, no);
				return;
			}
			c.money2 -= type == 2 ? DRAW_COST2 : 0;
			c.money3 -= type == 3 ? DRAW_COST3 : 0;
			int old = a.drawNumber, now = 1 + state.random.nextInt(999);
			a.draws++;
			a.drawNumber = Math.max(old, now);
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
				s.pushes.add(p);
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

	/** Vitality.doEnter's layout: open, total, VIP bonus, the boxes, the jobs (no routes). */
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
				out.putBoolean(false);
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
}
