/*
 * Declares an empty class with no fields or methods.
 */
package uk.co.weldevan.ractraffic.utils;

public class EncryptionUtils {
}
