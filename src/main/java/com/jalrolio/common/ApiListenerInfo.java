/*
 * Single callback that delivers a result as an untyped Object.
 */
package com.jalrolio.common;

public interface ApiListenerInfo {

	void onSuccess(Object obj);
}
