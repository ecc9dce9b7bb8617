/*
 * Checked exception with no members; when thrown during the access-token step, the flow reports a
 * cancel.
 */
package com.nearme.sns.a;

public class OAuthException extends Exception {
}
