package com.hz.actor;

import static org.junit.Assert.*;

import org.junit.Test;

public class ListPlayerTest {

	@Test
	public void vipTimeLeftShowsItsNonZeroParts() {
		assertEquals("0 ph\u00fat", ListPlayer.getTime(-5));
		assertEquals("1 ng\u00e0y 2 gi\u1edd 5 ph\u00fat", ListPlayer.getTime((1440 + 125) * 60000L));
		assertEquals("1 gi\u1edd", ListPlayer.getTime(3600000L));
	}
}
