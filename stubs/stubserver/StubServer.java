package stubserver;

import static com.hz.main.MsgHandler.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.hz.core.Define;
import com.hz.net.Message;

/**
 * Stand-in for the game server (a plain stand-in, not a game server). It listens on the loopback
 * address, port the system property server-port (default 7001), reads the client's Message frames
 * and answers each request type from a table of handlers: status byte 0 and the fields the
 * client's code reads for that request, or a refusal (status 1 and the reason), as MsgHandler
 * describes. The answers come from the request and a small in-memory state (State).
 * <p>
 * Setting stub-captcha=true: a guest start, a register and a log-in first ask for a check code (a
 * picture) and go on once the request carries the code shown.
 */
public class StubServer {

	/** Answers one request: reads its fields from in, writes the reply fields to out (null for a request without reply). */
	interface Handler {
		void handle(Session s, Message in, Message out);
	}

	/** Refuses a request with the reason shown to the player (status 1, or -13 with a check code picture). */
	static class Refused extends RuntimeException {
		byte status = 1;
		byte[] picture;

		Refused(String reason) {
			super(reason);
		}
	}

	/** Thrown by a handler to send this reply instead (its own status and fields), or none when null. */
	static class Answer extends RuntimeException {
		final Message reply;

		Answer(Message reply) {
			this.reply = reply;
		}
	}

	/** One client connection: who is logged in, the line chosen, the character in the world. */
	static class Session {
		State.Account account;
		short line = -1;
		State.Actor actor;
		DataOutputStream out;
		/** pushes sent after the reply being answered */
		final List<Message> later = new ArrayList<>();

		State.Account account() {
			if (account == null) {
				throw new Refused("Ch\u01b0a \u0111\u0103ng nh\u1eadp!");
			}
			return account;
		}

		State.Actor actor() {
			if (actor == null) {
				throw new Refused("Ch\u01b0a v\u00e0o game!");
			}
			return actor;
		}

		/** Sends a reply or a push on this connection. */
		void send(Message m) throws IOException {
			synchronized (out) {
				m.writeTo(out);
			}
		}

		/** Sends a push now (from another connection's thread); a client that left misses it. */
		void push(Message m) {
			try {
				send(m);
			} catch (IOException e) {
				// the client left
			}
		}
	}

	/** Register form info (GameWorld.doRegisterFormControl) and first-install report (doPushFirstInstance). */
	static final int REGISTER_INFO = 5015, FIRST_INSTANCE = 5017;
	/** A guest start that needs the check code first (GameWorld.CREATE_ERR_NEED_IMAGE_CHECK). */
	static final byte NEED_IMAGE_CHECK = -13;

	final State state = new State();
	final Map<Integer, Handler> replies = new HashMap<>();
	private final Map<Integer, Handler> silent = new HashMap<>();
	private final Set<String> codes = new HashSet<>();
	/** the connections open now */
	final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	private final ServerSocket server;

	public StubServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		AccountJobs.install(this); // first: a handler registered below for the same request replaces its one
		ItemJobs.install(this);
		reply(CHECK_EDITION, this::checkEdition);
		reply(REGISTER_INFO, (s, in, out) -> { // setting stub-register: "idcard" and/or "invite" ask them
			String asked = System.getProperty("stub-register", "");
			out.putBoolean(asked.contains("idcard"));
			if (asked.contains("idcard")) {
				out.putString("Nh\u1eadp t\u00ean th\u1eadt");
				out.putString("Nh\u1eadp s\u1ed1 CMND");
			}
			out.putBoolean(asked.contains("invite"));
			if (asked.contains("invite")) {
				out.putString("M\u00e3 m\u1eddi (s\u1ed1)");
			}
		});
		silent(FIRST_INSTANCE, (s, in, out) -> System.out.println("first install: cp " + in.getInt() + ", state "
				+ in.getInt() + ", phone " + in.getString() + ", device " + in.getString()));
		reply(USER_REGISTER, this::register);
		reply(USER_LOGIN, this::login);
		reply(AREA_LINE_LIST, (s, in, out) -> {
			s.account();
			Writers.area(out);
		});
		reply(AUTO_CREATE_PLAYER, this::guest);
		reply(PLAYER_LIST, this::playerList);
		reply(AUTO_CREATE_ACTOR, this::createActor);
		reply(CREATE_ACTOR, this::createNamedActor);
		reply(ENTER_GAME, this::enterGame);
		silent(MOVE, this::move);
		// the client plays a local battle itself; its start gets no reply
		silent(ENTER_LOCAL_BATTLE, (s, in, out) -> {
		});
		reply(JUMP_MAP, this::jumpMap);
		reply(SET_REBORN_MAP, this::setRebornMap);
		reply(RELATION_FLY, this::relationFly);
		reply(PARTNER_FLY, this::partnerFly);
		reply(SAFELOCK_VERIFY, this::safeLockVerify);
		reply(SAFELOCK, this::safeLock);
		BattleJobs.install(this);
		reply(GET_SUIT_INFO, (s, in, out) -> {
			in.getBytes();
			out.putByte((byte) 0); // the stand-in knows no item sets
		});
		ShopJobs.install(this);
		CountryJobs.install(this);
		SocialJobs.install(this);
		CharacterJobs.install(this);
		ActivityJobs.install(this);
	}

	void reply(int type, Handler h) {
		replies.put(type, h);
	}

	void silent(int type, Handler h) {
		silent.put(type, h);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(Integer.getInteger("server-port", 7001));
		System.out.println("Stand-in server on " + s.server.getLocalSocketAddress());
		s.run();
	}

	/** Accepts connections until closed, each served on its own thread. */
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket sock = server.accept();
				Thread t = new Thread(() -> serve(sock));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Runs the server on a daemon thread. */
	public void start() {
		Thread t = new Thread(this::run);
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException {
		server.close();
	}

	void serve(Socket sock) {
		Session s = new Session();
		try (Socket k = sock;
				DataInputStream in = new DataInputStream(new BufferedInputStream(k.getInputStream()));
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(k.getOutputStream()))) {
			s.out = out;
			sessions.add(s);
			while (true) {
				Message reply = answer(s, Message.readFrom(in));
				if (reply != null) {
					s.send(reply);
				}
				for (Message m : s.later) {
					s.send(m);
				}
				s.later.clear();
			}
		} catch (IOException e) {
			// the client left
		} finally {
			sessions.remove(s);
			leaveMap(s);
		}
	}

	// ---- the players on a map

	/** The characters in the world on c's line and map, but c. */
	List<State.Actor> around(State.Actor c) {
		List<State.Actor> list = new ArrayList<>();
		for (Session o : sessions) {
			State.Actor a = o.actor;
			if (a != null && a != c && a.line == c.line && a.map == c.map) {
				list.add(a);
			}
		}
		return list;
	}

	/** Pushes to each other player on c's map the players there now (PUSH_DATA_BLOCK, Define.DATA_PLAYER_LIST_BASE). */
	void pushPlayers(State.Actor c) {
		for (Session o : sessions) {
			State.Actor a = o.actor;
			if (a != null && a != c && a.line == c.line && a.map == c.map) {
				Message m = new Message(PUSH_DATA_BLOCK);
				Writers.dataBlock(m, a, Define.DATA_PLAYER_LIST_BASE, around(a));
				o.push(m);
			}
		}
	}

	/** The session's character leaves its map (a jump, a new character, a closed connection). */
	void leaveMap(Session s) {
		State.Actor c = s.actor;
		if (c != null) {
			s.actor = null;
			pushPlayers(c);
		}
	}

	/** Puts c on map (the cell gx, gy, or the map's arrival cell when that one is closed) and writes the new scene. */
	void enterMap(Session s, State.Actor c, World.Map map, int gx, int gy, int flag, Message out) {
		leaveMap(s);
		c.map = map.id;
		boolean free = map.isFree(gx, gy);
		c.gx = free ? gx : map.gx;
		c.gy = free ? gy : map.gy;
		s.actor = c;
		Writers.dataBlock(out, c, Define.NEW_SCENE_DATA_FLAG | Define.DATA_MAP_NORMAL | flag, around(c));
		pushPlayers(c);
	}

	/** The reply to a request, or null for one that gets none. */
	Message answer(Session s, Message req) {
		int type = req.getType();
		Handler quiet = silent.get(type);
		if (quiet != null) {
			try {
				quiet.handle(s, req, null);
			} catch (RuntimeException e) {
				// a request without reply is not refused either
			}
			return null;
		}
		Message out = new Message(type);
		try {
			Handler h = replies.get(type);
			if (h == null) {
				throw new Refused("M\u00e1y ch\u1ee7 th\u1eed ch\u01b0a h\u1ed7 tr\u1ee3 y\u00eau c\u1ea7u " + type + "!");
			}
			out.putByte((byte) 0);
			h.handle(s, req, out);
			return out;
		} catch (Answer a) {
			return a.reply;
		} catch (RuntimeException e) { // Refused, or a request shorter than its fields
			out = new Message(type);
			out.putByte(e instanceof Refused ? ((Refused) e).status : 1);
			out.putString(e instanceof Refused ? e.getMessage() : "Y\u00eau c\u1ea7u sai!");
			if (e instanceof Refused && ((Refused) e).picture != null) {
				out.putBytes(((Refused) e).picture);
			}
			return out;
		}
	}

	// ---- handlers (request fields as MsgHandler's builders write them)

	/**
	 * byte type (1: the menu's check), int version, short game id, int cp id. Reply: String the
	 * result for type 1 ("" else); an older version is refused.
	 */
	void checkEdition(Session s, Message in, Message out) {
		byte type = in.getByte();
		int version = in.getInt();
		short game = in.getShort();
		int cp = in.getInt();
		if (version < World.CLIENT_VERSION) {
			throw new Refused("Phi\u00ean b\u1ea3n " + version + " \u0111\u00e3 c\u0169, h\u00e3y c\u1eadp nh\u1eadt b\u1ea3n " + World.CLIENT_VERSION + "!");
		}
		out.putString(type != 1 ? "" : "Phi\u00ean b\u1ea3n " + version + " (game " + game + ", k\u00eanh " + cp
				+ ") l\u00e0 m\u1edbi nh\u1ea5t.");
	}

	/**
	 * String user, String password, String phone (not kept), String check code, String real name,
	 * String ID card (asked with stub-register=idcard; not kept), int invite code (0 none, else an
	 * account's code).
	 */
	void register(Session s, Message in, Message out) {
		String user = in.getString(), pass = in.getString();
		in.getString();
		checkCode(in);
		String realName = in.getString(), idCard = in.getString();
		int invite = in.getInt();
		if (isEmpty(user) || isEmpty(pass)) {
			throw new Refused("T\u00e0i kho\u1ea3n v\u00e0 m\u1eadt m\u00e3 kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng!");
		}
		if (System.getProperty("stub-register", "").contains("idcard") && (isEmpty(realName) || isEmpty(idCard))) {
			throw new Refused("H\u00e3y nh\u1eadp t\u00ean th\u1eadt v\u00e0 s\u1ed1 CMND!");
		}
		if (invite != 0 && state.byInvite(invite) == null) {
			throw new Refused("M\u00e3 m\u1eddi kh\u00f4ng \u0111\u00fang!");
		}
		if (state.register(user, pass, false) == null) {
			throw new Refused("T\u00e0i kho\u1ea3n \"" + user + "\" \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng!");
		}
	}

	/** String user, String password, String check code. A locked account is refused. Reply: byte n, n log-in notices (String title, text, signature). */
	void login(Session s, Message in, Message out) {
		String user = in.getString(), pass = in.getString();
		checkCode(in);
		State.Account a = state.login(user, pass);
		if (a == null) {
			throw new Refused("Sai t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt m\u00e3!");
		}
		if (a.locked) {
			throw new Refused("T\u00e0i kho\u1ea3n \u0111\u00e3 b\u1ecb \u0111\u00f3ng b\u0103ng!");
		}
		logIn(s, a);
		out.putByte((byte) 1);
		for (String t : World.LOGIN_NOTICE) {
			out.putString(t);
		}
	}

	/** With stub-captcha, a request without a check code given out before is refused with status -13 and a new one. */
	private void checkCode(Message in) {
		if (!takeCode(in) && captcha()) {
			Refused r = new Refused("H\u00e3y nh\u1eadp M\u00e3 Ki\u1ec3m Ch\u1ee9ng!");
			r.status = NEED_IMAGE_CHECK;
			r.picture = Writers.codeImage(newCode());
			throw r;
		}
	}

	private String newCode() {
		String code = Integer.toString(1000 + state.random.nextInt(9000));
		synchronized (codes) {
			codes.add(code);
		}
		return code;
	}

	/** The account logs in on this connection: a new session, no line or character chosen yet. */
	private void logIn(Session s, State.Account a) {
		state.startSession(a);
		s.account = a;
		s.line = -1;
		s.actor = null;
	}

	/**
	 * A new guest account (String check code typed, or null). Reply: byte rs; -13 with
	 * String text and the code picture (bytes); else 0, String user, String password, long ukey,
	 * int session id, String photo server ("" none), the area (ServerInfo.fromTouristBytes).
	 */
	void guest(Session s, Message in, Message out) {
		if (captcha() && !takeCode(in)) {
			out.putByte(NEED_IMAGE_CHECK);
			out.putString("H\u00e3y nh\u1eadp M\u00e3 Ki\u1ec3m Ch\u1ee9ng!");
			out.putBytes(Writers.codeImage(newCode()));
			return;
		}
		State.Account a = state.newGuest();
		logIn(s, a);
		out.putByte((byte) 0);
		out.putString(a.user);
		out.putString(a.pass);
		out.putLong(a.ukey);
		out.putInt(a.sessionId);
		out.putString("");
		Writers.area(out);
	}

	/** The setting stub-captcha, read at each request. */
	private static boolean captcha() {
		return Boolean.getBoolean("stub-captcha");
	}

	/** True when the request carries a check code given out before (each code serves once). */
	private boolean takeCode(Message in) {
		String code = in.getString();
		synchronized (codes) {
			return code != null && codes.remove(code.trim());
		}
	}

	/** short line id: enters the line. Reply: byte n, n character rows of the account on that line. */
	void playerList(Session s, Message in, Message out) {
		State.Account a = s.account();
		short line = in.getShort();
		int known = -1;
		for (int i = 0; i < World.LINE_IDS.length; i++) {
			known = World.LINE_IDS[i] == line ? i : known;
		}
		if (known < 0) {
			throw new Refused("Tuy\u1ebfn kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		if (World.LINE_CODES[known] != null && !a.openLines.contains(line)) {
			throw new Refused("Tuy\u1ebfn n\u00e0y c\u1ea7n m\u00e3 \u0111\u1eb7c bi\u1ec7t!");
		}
		s.line = line;
		synchronized (state) {
			int n = 0;
			for (State.Actor c : a.actors) {
				n += c.line == line ? 1 : 0;
			}
			out.putByte((byte) n);
			for (State.Actor c : a.actors) {
				if (c.line == line) {
					Writers.actorRow(out, c);
				}
			}
		}
	}

	/** int sex, int style: a new character on the line entered. Reply: int id. */
	void createActor(Session s, Message in, Message out) {
		State.Account a = s.account();
		int sex = in.getInt(), style = in.getInt();
		if (s.line < 0) {
			throw new Refused("H\u00e3y ch\u1ecdn tuy\u1ebfn tr\u01b0\u1edbc!");
		}
		out.putInt(state.createActor(a, s.line, sex, style).id);
	}

	/** String name, int sex. Reply: int character id; a name in use is refused. */
	void createNamedActor(Session s, Message in, Message out) {
		State.Account a = s.account();
		String name = in.getString();
		int sex = in.getInt();
		if (s.line < 0) {
			throw new Refused("H\u00e3y ch\u1ecdn tuy\u1ebfn tr\u01b0\u1edbc!");
		}
		synchronized (state) {
			for (State.Actor c : state.actors.values()) {
				if (c.name.equalsIgnoreCase(name)) {
					throw new Refused("T\u00ean nh\u00e2n v\u1eadt \u0111\u00e3 t\u1ed3n t\u1ea1i!");
				}
			}
			State.Actor c = state.createActor(a, s.line, sex, 0);
			c.name = name;
			out.putInt(c.id);
		}
	}

	/** int character id. Reply: MsgHandler.processEnterGameMsg's layout (Writers.enterGame). */
	void enterGame(Session s, Message in, Message out) {
		State.Account a = s.account();
		State.Actor c;
		synchronized (state) {
			c = state.actors.get(in.getInt());
		}
		if (c == null || c.owner != a) {
			throw new Refused("Nh\u00e2n v\u1eadt kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		leaveMap(s);
		World.Map map = World.map(c.map);
		if (!map.isFree(c.gx, c.gy)) {
			c.gx = map.gx;
			c.gy = map.gy;
		}
		s.actor = c;
		Writers.enterGame(out, c, around(c));
		pushPlayers(c);
		for (short type : World.SWITCHES_ON) {
			Message m = new Message(PUSH_IS_OPEN);
			m.putShort(type);
			m.putBoolean(true);
			s.later.add(m);
		}
		s.later.add(message(1, "Ch\u00e0o m\u1eebng " + c.name + " \u0111\u1ebfn " + World.AREA_NAME + "!"));
		for (Session o : sessions) {
			if (o != s && o.actor != null && o.actor.line == c.line) {
				o.push(message(0, c.name + " \u0111\u00e3 v\u00e0o game."));
			}
		}
	}

	/** A PUSH_MESSAGE: kind 0 a system chat line, 1 a prompt. */
	static Message message(int kind, String text) {
		Message m = new Message(PUSH_MESSAGE);
		m.putByte((byte) kind);
		m.putString(text);
		return m;
	}

	/** Sync: int map, short gx, short gy, the own player's position (no reply); the others on the map see it. */
	void move(Session s, Message in, Message out) {
		int map = in.getInt();
		short gx = in.getShort(), gy = in.getShort();
		State.Actor c = s.actor;
		if (c != null && c.map == map && World.map(map).isFree(gx, gy)) {
			c.gx = gx;
			c.gy = gy;
			pushPlayers(c);
		}
	}

	/**
	 * int map (-1 the reborn map: revived, with full HP and MP, the own player's block too), byte
	 * gx, byte gy, int block flag. Reply: the new scene's data block.
	 */
	void jumpMap(Session s, Message in, Message out) {
		State.Actor c = s.actor();
		int id = in.getInt();
		byte gx = in.getByte(), gy = in.getByte();
		int flag = in.getInt();
		World.Map map = World.map(id == -1 ? c.rebornMap : id);
		if (map == null) {
			throw new Refused("B\u1ea3n \u0111\u1ed3 kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		if (id == -1) {
			c.hp = c.hpMax;
			c.mp = c.mpMax;
			flag |= Define.DATA_PLAYER_DETAIL;
		}
		enterMap(s, c, map, gx, gy, flag, out);
	}

	/** int map: where the character comes back after a lost battle (GameWorld.doJumpRebornMap). No reply fields. */
	void setRebornMap(Session s, Message in, Message out) {
		World.Map map = World.map(in.getInt());
		if (map == null) {
			throw new Refused("B\u1ea3n \u0111\u1ed3 kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		s.actor().rebornMap = map.id;
	}

	/** The session of character id in the world, or null. */
	Session online(int id) {
		for (Session o : sessions) {
			if (o.actor != null && o.actor.id == id) {
				return o;
			}
		}
		return null;
	}

	/**
	 * int character id: a teleport to that player, for one teleport charm (World.FLY_ITEM). Reply:
	 * short slot of the charm used (-1 and a text: refused), byte type: 1 the same map (byte gx,
	 * byte gy), 2 another map (its data block).
	 */
	void relationFly(Session s, Message in, Message out) {
		State.Actor c = s.actor();
		Session to = online(in.getInt());
		State.Item charm = null;
		for (State.Item it : c.bag) {
			if (it.id == World.FLY_ITEM && it.count > 0) {
				charm = it;
			}
		}
		if (to == null || to.actor.line != c.line || charm == null) {
			out.putShort((short) -1);
			out.putString(charm == null ? "C\u1ea7n c\u00f3 " + World.FLY_ITEM_NAME + "!"
					: "Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn!");
			return;
		}
		if (--charm.count == 0) {
			c.bag.remove(charm);
		}
		out.putShort(charm.slot);
		flyTo(s, c, to.actor, out);
	}

	/** Type 1 and the cell of target when it is on c's map, else type 2 and the target's map. */
	void flyTo(Session s, State.Actor c, State.Actor target, Message out) {
		if (target.map == c.map) {
			c.gx = target.gx;
			c.gy = target.gy;
			out.putByte((byte) 1);
			out.putByte((byte) c.gx);
			out.putByte((byte) c.gy);
			pushPlayers(c);
		} else {
			out.putByte((byte) 2);
			enterMap(s, c, World.map(target.map), target.gx, target.gy, Define.JUMP_MAP_DATA_FLAG, out);
		}
	}

	/** A teleport to the partner. Reply: the data block of the partner's map. */
	void partnerFly(Session s, Message in, Message out) {
		State.Actor c = s.actor();
		Session to = online(c.partnerId);
		if (to == null || to.actor.line != c.line) {
			throw new Refused("B\u1ea1n \u0111\u1eddi kh\u00f4ng tr\u1ef1c tuy\u1ebfn!");
		}
		enterMap(s, c, World.map(to.actor.map), to.actor.gx, to.actor.gy, Define.JUMP_MAP_DATA_FLAG, out);
	}

	/** String code (null: only asks). Reply: boolean free (no lock, or the right code); a wrong code is refused. */
	void safeLockVerify(Session s, Message in, Message out) {
		String lock = s.account().safeLock, code = in.getString();
		if (lock != null && code != null && !lock.equals(code)) {
			throw new Refused("M\u00e3 kh\u00f3a an to\u00e0n sai!");
		}
		out.putBoolean(lock == null || code != null);
	}

	/** byte op (1 set, 2 change, 3 remove), String code (the old one to change), String new code. No reply fields. */
	void safeLock(Session s, Message in, Message out) {
		State.Account a = s.account();
		byte op = in.getByte();
		String code = in.getString(), next = in.getString();
		if (op == 1 ? a.safeLock != null : a.safeLock == null) {
			throw new Refused(op == 1 ? "\u0110\u00e3 c\u00f3 kh\u00f3a an to\u00e0n!" : "Ch\u01b0a c\u00e0i kh\u00f3a an to\u00e0n!");
		}
		if (op != 1 && !a.safeLock.equals(code)) {
			throw new Refused("M\u00e3 kh\u00f3a an to\u00e0n sai!");
		}
		String set = op == 1 ? code : op == 2 ? next : null;
		if (set != null && !set.matches("[0-9]{4,6}")) {
			throw new Refused("M\u00e3 kh\u00f3a an to\u00e0n g\u1ed3m 4~6 s\u1ed1!");
		}
		a.safeLock = set;
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
