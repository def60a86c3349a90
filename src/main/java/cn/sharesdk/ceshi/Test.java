/*
 * Declares an empty public class in its package, with no members or behavior.
 */
package cn.sharesdk.ceshi;

public class Test {}
