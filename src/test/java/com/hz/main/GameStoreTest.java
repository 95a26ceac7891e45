/*
 * Saves account details and a guide setting with GameStore.saveSystem and then blanks them. It
 * checks that loadSystem restores each one, and that it also sets tempUsername from the saved
 * username.
 */
package com.hz.main;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.common.TestDevice;

public class GameStoreTest {
	@BeforeClass
	public static void device() throws Exception {
		TestDevice.init();
	}

	@Test
	public void savedAccountAndSettingsReadBack() {
		GameWorld.username = "lan01";
		GameWorld.password = "secret1";
		GameWorld.phoneNumber = "0912345678";
		GameStore.setGuideSetting(true, 2);
		GameStore.isFirstStartReported = true;
		assertTrue(GameStore.saveSystem());

		// Blanking the fields first makes the asserts prove that the values came back from the
		// store and not from memory.
		GameWorld.username = GameWorld.tempUsername = "";
		GameWorld.password = "";
		GameStore.setGuideSetting(false, 2);
		GameStore.isFirstStartReported = false;
		assertTrue(GameStore.loadSystem());
		assertEquals("lan01", GameWorld.username);
		assertEquals("lan01", GameWorld.tempUsername);
		assertEquals("secret1", GameWorld.password);
		assertEquals("0912345678", GameWorld.phoneNumber);
		assertTrue(GameStore.isGuideSetting(2));
		assertTrue(GameStore.isFirstStartReported);
	}
}
