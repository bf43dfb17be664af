/*
 * Single callback that delivers a logout notice as an untyped Object.
 */
package com.jalrolio.common;

public interface UserApiListenerInfo {

	void onLogout(Object obj);
}
