/*
 * Turns a string into Base64 text by reading its bytes as one positive number and raising
 * fixed-size pieces of it to E modulo N; decrypt reverses the piece layout using D. Below, b
 * stands for N.bitLength().
 */
package com.zalledor.basketball.other;

import com.doodlemobile.des.DBase64;

import java.math.BigInteger;

public class RSA {
	private static final BigInteger E = new BigInteger("139");
	private static final BigInteger N = new BigInteger("4030117739");
	private static final BigInteger D = new BigInteger("550857763");

	/**
	 * Takes b-1 bits at a time from the low end and puts each result, which is below N, in its own
	 * b-bit slot.
	 */
	public static String encrypt(String content) {
		BigInteger c = new BigInteger(content.getBytes());
		BigInteger r = new BigInteger("0");
		int i = 0;
		BigInteger max = new BigInteger("2").pow(N.bitLength() - 1).subtract(
				new BigInteger("1"));
		while (c.compareTo(max) == 1) {
			r = c.and(max).modPow(E, N).shiftLeft(i * N.bitLength()).or(r);
			c = c.shiftRight(N.bitLength() - 1);
			i++;
		}
		r = c.modPow(E, N).shiftLeft(i * N.bitLength()).or(r);

		return new String(DBase64.encode(r.toByteArray()));
	}

	/**
	 * Reads b-bit slots and puts each result back into a (b-1)-bit position.
	 */
	public static String decrypt(String cryptText) {
		BigInteger s = new BigInteger(DBase64.decode(cryptText.getBytes()));
		BigInteger r = new BigInteger("0");
		int i = 0;
		BigInteger max = new BigInteger("2").pow(N.bitLength()).subtract(
				new BigInteger("1"));
		while (s.compareTo(max) == 1) {
			r = s.and(max).modPow(D, N).shiftLeft(i * (N.bitLength() - 1))
					.or(r);
			s = s.shiftRight(N.bitLength());
			i++;
		}
		r = s.modPow(D, N).shiftLeft(i * (N.bitLength() - 1)).or(r);
		String rr = new String(r.toByteArray());
		System.out.println(r);
		return rr;
	}

}
