/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.miterix.androidhelper.common;

public class CommonParameter {
}
