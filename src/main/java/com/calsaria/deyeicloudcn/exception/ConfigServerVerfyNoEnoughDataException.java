/*
 * Checked exception with no message or fields, so only its type carries meaning.
 */
package com.calsaria.deyeicloudcn.exception;

public class ConfigServerVerfyNoEnoughDataException extends Exception {
}
