/*
 * Stand-in for the Easemob chat SDK's EaseMobException; the SDK (a chat server and sign-in
 * service) can't be had here.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
