/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.jalrolio.utils;

public interface SettingsCallback {
}
