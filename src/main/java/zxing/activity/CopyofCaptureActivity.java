/*
 * Declares an empty final class with no members or behavior.
 */
package zxing.activity;

public final class CopyofCaptureActivity{}
