/*
 * Only one method, taking two byte arrays.
 */
package com.google.ads;

/** Stand-in for the ad SDK's step interface 'ag$a': the one method that ag$h and ag$l implement. */
interface ag$a {
	void a(byte[] input, byte[] key);
}
