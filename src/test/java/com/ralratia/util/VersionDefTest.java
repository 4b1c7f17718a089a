/*
 * Checks that strToVer reads four dot-separated fields compared most significant first. Each
 * higher version raises one field and zeroes the ones after it, equality needs all four fields,
 * toStr gives the string back, and a three-field string gives null.
 */
package com.ralratia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionDefTest {
	@Test
	public void eachFieldCountsInOrder() {
		VersionDef ver = VersionManager.strToVer("2.3.4.5");
		for (String higher : new String[] {"3.0.0.0", "2.4.0.0", "2.3.5.0", "2.3.4.6"}) {
			assertTrue(higher, VersionManager.strToVer(higher).is_high_to(ver));
			assertFalse(higher, ver.is_high_to(VersionManager.strToVer(higher)));
			assertFalse(higher, ver.is_equal_to(VersionManager.strToVer(higher)));
		}
		assertTrue(ver.is_equal_to(VersionManager.strToVer("2.3.4.5")));
		assertFalse(ver.is_high_to(VersionManager.strToVer("2.3.4.5")));
		assertEquals("2.3.4.5", ver.toStr());
		assertNull(VersionManager.strToVer("2.3.4"));
	}
}
