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
import java.util.Map;
import java.util.Set;

import com.hz.net.Message;

/**
 * Stand-in for the game server (a plain stand-in, not a game server). It listens on the loopback
 * address, port the system property server-port (default 7001), reads the client's Message frames
 * and answers each request type from a table of handlers: status byte 0 and the fields the
 * client's code reads for that request, or a refusal (status 1 and the reason), as MsgHandler
 * describes. The answers come from the request and a small in-memory state (State).
 * <p>
 * Setting stub-captcha=true: a guest start first asks for a check code (a picture) and goes on
 * once the request carries the code shown.
 */
public class StubServer {

	/** Answers one request: reads its fields from in, writes the reply fields to out (null for a request without reply). */
	interface Handler {
		void handle(Session s, Message in, Message out);
	}

	/** Refuses a request with the reason shown to the player. */
	static class Refused extends RuntimeException {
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

		State.Account account() {
			if (account == null) {
				throw new Refused("Ch\u01b0a \u0111\u0103ng nh\u1eadp!");
			}
			return account;
		}
	}

	/** Register form info (GameWorld.doRegisterFormControl) and first-install report (doPushFirstInstance). */
	static final int REGISTER_INFO = 5015, FIRST_INSTANCE = 5017;
	/** A guest start that needs the check code first (GameWorld.CREATE_ERR_NEED_IMAGE_CHECK). */
	static final byte NEED_IMAGE_CHECK = -13;

	final State state = new State();
	private final Map<Integer, Handler> replies = new HashMap<>();
	private final Map<Integer, Handler> silent = new HashMap<>();
	private final Set<String> codes = new HashSet<>();
	private final boolean captcha = Boolean.getBoolean("stub-captcha");
	private final ServerSocket server;

	public StubServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		ItemJobs.install(this);
		reply(CHECK_EDITION, (s, in, out) -> in.getByte()); // every client version is accepted
		reply(REGISTER_INFO, (s, in, out) -> {
			out.putBoolean(false); // no ID card asked
			out.putBoolean(false); // no invite code asked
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
		// the client plays a local battle itself; its start and end (int group, boolean won) get no reply
		silent(ENTER_LOCAL_BATTLE, (s, in, out) -> {
		});
		silent(LOCAL_BATTLE_END, (s, in, out) -> {
		});
		reply(GET_SUIT_INFO, (s, in, out) -> {
			in.getBytes();
			out.putByte((byte) 0); // the stand-in knows no item sets
		});
	}

	void reply(int type, Handler h) {
		replies.put(type, h);
	}

	private void silent(int type, Handler h) {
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
			while (true) {
				Message reply = answer(s, Message.readFrom(in));
				if (reply != null) {
					reply.writeTo(out);
				}
			}
		} catch (IOException e) {
			// the client left
		}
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
			out.putByte((byte) 1);
			out.putString(e instanceof Refused ? e.getMessage() : "Y\u00eau c\u1ea7u sai!");
			return out;
		}
	}

	// ---- handlers (request fields as MsgHandler's builders write them)

	/** String user, String password, String phone (not kept). */
	void register(Session s, Message in, Message out) {
		String user = in.getString(), pass = in.getString();
		if (isEmpty(user) || isEmpty(pass)) {
			throw new Refused("T\u00e0i kho\u1ea3n v\u00e0 m\u1eadt m\u00e3 kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng!");
		}
		if (state.register(user, pass, false) == null) {
			throw new Refused("T\u00e0i kho\u1ea3n \u0111\u00e3 t\u1ed3n t\u1ea1i!");
		}
	}

	/** String user, String password. */
	void login(Session s, Message in, Message out) {
		State.Account a = state.login(in.getString(), in.getString());
		if (a == null) {
			throw new Refused("Sai t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt m\u00e3!");
		}
		logIn(s, a);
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
		if (captcha && !takeCode(in)) {
			String code = Integer.toString(1000 + state.random.nextInt(9000));
			synchronized (codes) {
				codes.add(code);
			}
			out.putByte(NEED_IMAGE_CHECK);
			out.putString("H\u00e3y nh\u1eadp M\u00e3 Ki\u1ec3m Ch\u1ee9ng!");
			out.putBytes(Writers.codeImage(code));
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
		boolean known = false;
		for (short id : World.LINE_IDS) {
			known |= id == line;
		}
		if (!known) {
			throw new Refused("Tuy\u1ebfn kh\u00f4ng t\u1ed3n t\u1ea1i!");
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
		s.actor = c;
		Writers.enterGame(out, c);
	}

	/** Sync: int map (the stand-in has one), short gx, short gy, the own player's position (no reply). */
	void move(Session s, Message in, Message out) {
		in.getInt();
		short gx = in.getShort(), gy = in.getShort();
		if (s.actor != null) {
			s.actor.gx = gx;
			s.actor.gy = gy;
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
