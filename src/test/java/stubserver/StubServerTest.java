package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.ui.UIAction;

/** The stand-in server's character list, read with the client's connection and list reader. */
public class StubServerTest {

	static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = new StubServer(0);
		server.start();
	}

	@AfterClass
	public static void stopServer() throws IOException {
		server.close();
	}

	@Test
	public void characterListShowsTheCharactersOfTheLine() {
		// through the client's own connection and list reader (UIAction.doPlayerListMsg)
		String port = System.getProperty("server-port");
		// Set before openLoginServer and given back its old value in finally, so a failed
		// assertion cannot leave later classes pointed at this server.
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
			// The reply's first int is the new character's id; the list entry must carry it, with
			// the account name followed by the id as its name.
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
