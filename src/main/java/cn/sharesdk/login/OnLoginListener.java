/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package cn.sharesdk.login;

public interface OnLoginListener {
}
