package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.net.Message;
import com.hz.ui.UIAction;

/** The stand-in server's replies to register, log in and the character list, read with the client's readers. */
public class StubServerTest {

	static StubServer server;
	Socket sock;
	DataInputStream in;
	DataOutputStream out;

	@BeforeClass
	public static void startServer() throws IOException {
		server = new StubServer(0);
		server.start();
	}

	@AfterClass
	public static void stopServer() throws IOException {
		server.close();
	}

	@Before
	public void connect() throws IOException {
		sock = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
		in = new DataInputStream(sock.getInputStream());
		out = new DataOutputStream(sock.getOutputStream());
	}

	@After
	public void disconnect() throws IOException {
		sock.close();
	}

	Message ask(Message req) throws IOException {
		req.writeTo(out);
		Message r = Message.readFrom(in);
		assertEquals(req.getType(), r.getType());
		return r;
	}

	/** The accepted reply, positioned after its status byte. */
	Message ok(Message req) throws IOException {
		Message r = ask(req);
		assertEquals(0, r.getByte());
		return r;
	}

	/** The reason of a refusal. */
	String refused(Message req) throws IOException {
		Message r = ask(req);
		assertNotEquals(0, r.getByte());
		return r.getString();
	}

	@Test
	public void registerKeepsNamesUnique() throws IOException {
		ok(MsgHandler.createUserRegisterMsg("binh", "matma123", "0901"));
		assertEquals("T\u00e0i kho\u1ea3n \u0111\u00e3 t\u1ed3n t\u1ea1i!",
				refused(MsgHandler.createUserRegisterMsg("Binh", "khac456", "")));
		ok(MsgHandler.createUserLoginMsg("binh", "matma123"));
	}

	@Test
	public void loginChecksThePasswordAndGivesTheLines() throws IOException {
		ok(MsgHandler.createUserRegisterMsg("chi", "matma123", ""));
		assertEquals("Ch\u01b0a \u0111\u0103ng nh\u1eadp!", refused(MsgHandler.createAreaLineListMsg()));
		assertEquals("Sai t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt m\u00e3!", refused(MsgHandler.createUserLoginMsg("chi", "sai")));
		ok(MsgHandler.createUserLoginMsg("chi", "matma123"));
		ServerInfo area = ServerInfo.fromTouristBytes(ok(MsgHandler.createAreaLineListMsg()));
		assertEquals(2, area.lineList.size());
		ServerInfo line = ServerInfo.getLastServerInfo();
		assertEquals(1, line.id);
		assertEquals("Tuy\u1ebfn 1", line.name);
		assertEquals(false, line.isNeedSpecialCode);
		assertEquals("Tuy\u1ebfn kh\u00f4ng t\u1ed3n t\u1ea1i!", refused(MsgHandler.createPlayerListMsg((short) 9)));
	}

	@Test
	public void characterListShowsTheCharactersOfTheLine() {
		// through the client's own connection and list reader (UIAction.doPlayerListMsg)
		String port = System.getProperty("server-port");
		System.setProperty("server-port", Integer.toString(server.getPort()));
		try {
			assertTrue(MsgHandler.openLoginServer());
			assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserRegisterMsg("dung", "matma123", "")));
			assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserLoginMsg("dung", "matma123")));
			ServerInfo line = new ServerInfo();
			line.id = 1;
			assertTrue(UIAction.doPlayerListMsg(null, line, false));
			assertEquals(0, UIAction.playerList.size());
			assertTrue(MsgHandler.waitForRequest(MsgHandler.createAutoCreateActor(1, 0)));
			int id = MsgHandler.getReceiveMsg().getInt();

			assertTrue(UIAction.doPlayerListMsg(null, line, false));
			assertEquals(1, UIAction.playerList.size());
			ListPlayer p = (ListPlayer) UIAction.playerList.elementAt(0);
			assertEquals(id, p.id);
			assertEquals("dung" + id, p.name);
			assertEquals(1, p.level);
			assertEquals(1, p.sex);
			line.id = 2;
			assertTrue(UIAction.doPlayerListMsg(null, line, false));
			assertEquals(0, UIAction.playerList.size());
		} finally {
			MsgHandler.closeSocketConnection();
			if (port == null) {
				System.clearProperty("server-port");
			} else {
				System.setProperty("server-port", port);
			}
		}
	}
}
