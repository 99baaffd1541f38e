/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calvora.sdk.tencent;

public class IQQLoginData {
}
