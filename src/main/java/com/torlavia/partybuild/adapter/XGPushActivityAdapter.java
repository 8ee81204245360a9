/*
 * Empty interface with no members, so implementing it requires nothing.
 */
package com.torlavia.partybuild.adapter;

public interface XGPushActivityAdapter {
}
