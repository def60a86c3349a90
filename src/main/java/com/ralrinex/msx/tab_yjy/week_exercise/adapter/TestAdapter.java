/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.adapter;

public class TestAdapter {
}
