/*
 * Plain JUnit cases, with no Android runtime, that feed accepted and rejected strings, null among
 * them, to the static checks Mobile and IDcard.
 */
package com.ixvono.ujia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvono.ujia.util.ValidateTools;

import org.junit.Test;

/** The mobile-number and resident-ID rules behind the login, register, profile and sign-up forms. */
public class ValidateToolsTest {

	@Test
	public void mobileIsElevenDigitsStartingWith13To19() {
		assertTrue(ValidateTools.Mobile("13812345678"));
		assertTrue(ValidateTools.Mobile("19912345678"));
		// A second digit of 2 lies outside 3 to 9.
		assertFalse(ValidateTools.Mobile("12812345678"));
		assertFalse(ValidateTools.Mobile("1381234567"));
		assertFalse(ValidateTools.Mobile("138123456789"));
		assertFalse(ValidateTools.Mobile("1381234567a"));
		assertFalse(ValidateTools.Mobile(null));
	}

	@Test
	public void idNumberNeedsCheckDigitAndRealPastBirthday() {
		assertTrue(ValidateTools.IDcard("420106199003071238"));
		assertTrue(ValidateTools.IDcard("11010519491231002X"));
		// A lower-case x is accepted as the check character, the same as X.
		assertTrue(ValidateTools.IDcard("11010519491231002x"));
		assertFalse("wrong check digit", ValidateTools.IDcard("420106199003071237"));
		assertFalse("29 Feb of a common year", ValidateTools.IDcard("420111199902290048"));
		assertFalse("born in the future", ValidateTools.IDcard("420111299901010049"));
		assertFalse("17 digits", ValidateTools.IDcard("42010619900307123"));
		assertFalse(ValidateTools.IDcard(null));
	}

	@Test
	public void fifteenDigitIdNeedsRealBirthday() {
		// The 15-digit form carries a two-digit year, and its birthday here, 900307, is a real
		// date.
		assertTrue(ValidateTools.IDcard("420106900307123"));
		assertFalse("30 Feb", ValidateTools.IDcard("420106900230123"));
		assertFalse("no check letter in the old form", ValidateTools.IDcard("42010690030712X"));
	}
}
