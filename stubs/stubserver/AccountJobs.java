/*
 * install registers one reply per request type, each reading the request's fields from in in the
 * client's order and writing the answer to out. Most failures throw StubServer.Refused with a
 * text, while renames, account changes and identity checks instead put -1 and the reason into an
 * accepted reply. Accounts and characters live in the server's shared State; renameActor checks
 * the name and spends the card under its lock. specialCode depends on whether the session has a
 * character: without one it opens a line by code, with one it mails a one-time gift.
 */
package stubserver;

import static com.hz.main.MsgHandler.*;

import com.hz.core.Define;
import com.hz.core.Mail;
import com.hz.main.GameWorld;
import com.hz.net.Message;

/**
 * The stand-in server's account jobs: log out, renames of a character and an account, the account's
 * security (bound phone and e-mail, reset and find, cancel a binding, freeze), special and gift
 * codes (a gift's mail listed, read and its money and item taken), the invite code, the identity
 * check and the trade platform's link. Each reply has the fields the client's reader (GameWorld, Authentication, Mail) reads,
 * computed from the account's state.
 */
class AccountJobs {

	/** Raw request types the client names: security info, invite code, identity check, its change and its state. */
	static final int SECURITY_INFO = 10011, INVITE_CODE = 16018, IDENTITY_SEND = 7, IDENTITY_MODIFY = 8,
			IDENTITY_STATE = 9, TRADE_PLATFORM = 16017;

	static void install(StubServer server) {
		State state = server.state;
		server.reply(LOGIN_OUT, (s, in, out) -> { // byte type: echoed; the character leaves the world
			byte type = in.getByte();
			server.leaveMap(s);
			out.putByte(type);
		});
		server.reply(TRADE_PLATFORM, (s, in, out) -> { // the trade platform's link for the account; a guest is refused inside the reply
			State.Account a = s.account();
			String text = a.guest ? "T\u00e0i kho\u1ea3n kh\u00e1ch kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c S\u00e0n giao d\u1ecbch, h\u00e3y \u0111\u0103ng k\u00ed!"
					: System.getProperty("trade-url", "http://localhost/san-giao-dich") + "?user=" + a.user + "&key=" + a.ukey;
			System.out.println("trade platform for " + a.user + ": " + text);
			out.putByte((byte) (a.guest ? -1 : 0));
			out.putString(text);
		});
		server.reply(MODIFY_ACTOR_NAME, (s, in, out) -> renameActor(state, s, in.getString(), -1, out));
		server.reply(MODIFY_ACTOR_NAME_ITEM, (s, in, out) -> renameActor(state, s, in.getString(), in.getInt(), out));
		server.reply(MODIFY_PLAYER_NAME, (s, in, out) -> modifyAccount(state, in, out));
		server.reply(SECURITY_INFO, (s, in, out) -> { // byte 4 phone, 1 reset, 2 find, 3 cancel: 1 phone or e-mail, 2 and a text
			byte kind = in.getByte();
			if (kind == 4 && s.account != null && s.account.phone != null) {
				out.putByte((byte) 2);
				out.putString("T\u00e0i kho\u1ea3n \u0111\u00e3 li\u00ean k\u1ebft s\u1ed1 " + s.account.phone + "!");
			} else {
				out.putByte((byte) 1);
			}
		});
		server.reply(BIND_PHONE, (s, in, out) -> { // user, password, phone or e-mail, boolean phone
			State.Account a = account(state, in.getString(), in.getString());
			String value = in.getString();
			if (in.getBoolean()) {
				a.phone = value;
			} else if (value.indexOf('@') > 0) {
				a.email = value;
			} else {
				throw new StubServer.Refused("Email kh\u00f4ng h\u1ee3p l\u1ec7!");
			}
		});
		server.reply(RESET_PASSWORD, (s, in, out) -> { // user, phone or e-mail: a new password is sent there
			State.Account a = state.accounts.get(in.getString().toLowerCase());
			String contact = in.getString();
			if (a == null || state.byContact(contact) != a) {
				throw new StubServer.Refused("T\u00e0i kho\u1ea3n ch\u01b0a li\u00ean k\u1ebft th\u00f4ng tin n\u00e0y!");
			}
			a.pass = Integer.toString(100000 + state.random.nextInt(900000));
			System.out.println("to " + contact + ": new password of " + a.user + ": " + a.pass);
			out.putByte((byte) (contact.equals(a.phone) ? 1 : 2));
		});
		server.reply(FIND_PASSWORD, (s, in, out) -> { // phone or e-mail: the account's name is sent there
			String contact = in.getString();
			State.Account a = state.byContact(contact);
			if (a == null) {
				throw new StubServer.Refused("Kh\u00f4ng c\u00f3 t\u00e0i kho\u1ea3n li\u00ean k\u1ebft th\u00f4ng tin n\u00e0y!");
			}
			System.out.println("to " + contact + ": account " + a.user);
			out.putByte((byte) (contact.equals(a.phone) ? 1 : 2));
		});
		server.reply(CANCEL_BIND, (s, in, out) -> { // user, password: byte 1 phone, 2 e-mail unbound
			State.Account a = account(state, in.getString(), in.getString());
			if (a.phone == null && a.email == null) {
				throw new StubServer.Refused("T\u00e0i kho\u1ea3n ch\u01b0a li\u00ean k\u1ebft!");
			}
			out.putByte((byte) (a.email != null ? 2 : 1));
			a.phone = a.email = null;
		});
		server.reply(LOCK_PLAYER, (s, in, out) -> { // boolean freeze, user, bound phone
			boolean lock = in.getBoolean();
			State.Account a = state.accounts.get(in.getString().toLowerCase());
			String phone = in.getString();
			if (a == null || a.phone == null || !a.phone.equals(phone)) {
				throw new StubServer.Refused("T\u00e0i kho\u1ea3n ho\u1eb7c s\u1ed1 \u0111i\u1ec7n tho\u1ea1i sai!");
			}
			a.locked = lock;
		});
		server.reply(SPECIAL_CODE, (s, in, out) -> specialCode(server, s, in.getString(), out));
		server.reply(INVITE_CODE, (s, in, out) -> out.putString("M\u00e3 m\u1eddi c\u1ee7a b\u1ea1n: " + s.account().invite));
		server.reply(IDENTITY_SEND, (s, in, out) -> identity(s, in, out, false));
		server.reply(IDENTITY_MODIFY, (s, in, out) -> identity(s, in, out, true));
		server.reply(IDENTITY_STATE, (s, in, out) -> {
			State.Account a = s.account();
			out.putString(a.idNumber == null ? "Ch\u01b0a g\u1eedi ki\u1ec3m ch\u1ee9ng x\u00e1c th\u1ef1c."
					: "Gi\u1ea5y t\u1edd lo\u1ea1i " + a.idType + " s\u1ed1 " + a.idNumber + ", h\u1ea1n " + a.idDate
							+ ": \u0111ang ch\u1edd x\u00e9t duy\u1ec7t.");
		});
	}

	/** The account of this name and password; refused otherwise. */
	static State.Account account(State state, String user, String pass) {
		State.Account a = state.login(user, pass);
		if (a == null) {
			throw new StubServer.Refused("Sai t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt m\u00e3!");
		}
		return a;
	}

	/** A new name for the character in the world (slot >= 0: with the rename item there). Reply: byte 0, or -1 and the reason. */
	static void renameActor(State state, StubServer.Session s, String name, int slot, Message out) {
		State.Actor c = s.actor;
		if (c == null) {
			throw new StubServer.Refused("H\u00e3y v\u00e0o game tr\u01b0\u1edbc!");
		}
		State.Item card = null;
		for (State.Item it : c.bag) {
			card = it.slot == slot && it.id == Define.ITEM_ID_CHANGE_NAME ? it : card;
		}
		if (slot >= 0 && card == null) {
			throw new StubServer.Refused("Kh\u00f4ng c\u00f3 th\u1ebb \u0111\u1ed5i t\u00ean!");
		}
		synchronized (state) {
			for (State.Actor o : state.actors.values()) {
				if (o.name.equalsIgnoreCase(name.trim())) {
					out.putByte((byte) -1);
					out.putString("T\u00ean nh\u00e2n v\u1eadt \"" + name + "\" \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng!");
					return;
				}
			}
			c.name = name.trim();
			if (card != null && --card.count <= 0) {
				c.bag.remove(card);
			}
		}
		out.putByte((byte) 0);
	}

	/**
	 * String old user, old password, new user ("" keeps it: a password change, then boolean status
	 * changed), new password. Reply: byte 0, or -1 and the reason, -4 a name in use and a free one.
	 */
	static void modifyAccount(State state, Message in, Message out) {
		String user = in.getString(), pass = in.getString(), newUser = in.getString(), newPass = in.getString();
		State.Account a = state.login(user, pass);
		if (a == null || StubServer.isEmpty(newPass)) {
			out.putByte((byte) -1);
			out.putString(a == null ? "Sai t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt m\u00e3!" : "M\u1eadt m\u00e3 kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng!");
		} else if (StubServer.isEmpty(newUser)) {
			a.pass = newPass;
			out.putByte((byte) 0);
			out.putBoolean(false);
		} else if (!state.rename(a, newUser.trim())) {
			out.putByte(GameWorld.ERROR_USER_NAME);
			out.putString("T\u00e0i kho\u1ea3n \"" + newUser + "\" \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng!");
			out.putString(newUser + (10 + state.random.nextInt(90)));
		} else {
			a.pass = newPass;
			out.putByte((byte) 0);
		}
	}

	/**
	 * String code: before a line is entered, the special code of a line (opens it); in the world, a
	 * gift code (once an account), whose mail the character gets. Reply: boolean a mail came.
	 */
	static void specialCode(StubServer server, StubServer.Session s, String code, Message out) {
		State.Account a = s.account();
		code = code.trim();
		if (s.actor == null) {
			for (int i = 0; i < World.LINE_IDS.length; i++) {
				if (code.equalsIgnoreCase(World.LINE_CODES[i] == null ? "" : World.LINE_CODES[i])) {
					a.openLines.add(World.LINE_IDS[i]);
					out.putBoolean(false);
					return;
				}
			}
		} else {
			for (String[] gift : World.GIFT_CODES) {
				if (gift[0].equalsIgnoreCase(code)) {
					if (!a.usedCodes.add(gift[0])) {
						throw new StubServer.Refused("M\u00e3 n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c d\u00f9ng!");
					}
					// the gift comes as a customer service mail (SocialJobs keeps the mails)
					State.Mail m = new SocialJobs(server).newMail(s.actor.id, Mail.MAIL_TYPE_SERVICE, null, gift[1] + "\n" + gift[2]);
					m.money1 = World.GIFT_MONEY;
					m.items.add(World.renameCard());
					out.putBoolean(true);
					return;
				}
			}
		}
		throw new StubServer.Refused("M\u00e3 kh\u00f4ng \u0111\u00fang!");
	}

	/**
	 * Raw 7 (byte type, String number, String date, byte image type, int length, short line, boolean
	 * change, the image) or 8 (a change: the same without line and flag). Reply: byte 0 received, or
	 * -1 and the reason.
	 */
	static void identity(StubServer.Session s, Message in, Message out, boolean change) {
		State.Account a = s.account();
		byte type = in.getByte();
		String number = in.getString(), date = in.getString();
		in.getByte();
		int length = in.getInt();
		if (!change) {
			in.getShort();
			in.getBoolean();
		}
		for (int i = 0; i < length; i++) {
			in.getByte(); // the photo: the stand-in keeps none
		}
		if (change) {
			out.putByte((byte) (a.idNumber == null ? -1 : 0));
			if (a.idNumber == null) {
				out.putString("Ch\u01b0a g\u1eedi ki\u1ec3m ch\u1ee9ng x\u00e1c th\u1ef1c!");
			}
		} else if (StubServer.isEmpty(number) || date == null || !date.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
			out.putByte((byte) -1);
			out.putString("S\u1ed1 ho\u1eb7c th\u1eddi h\u1ea1n gi\u1ea5y t\u1edd sai (yyyy-mm-dd)!");
		} else {
			a.idType = type;
			a.idNumber = number.trim();
			a.idDate = date.trim();
			out.putByte((byte) 0);
		}
	}
}
