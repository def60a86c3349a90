package com.ralrinex.msx.tab_ctb.activity;

/**
 * Page transformer that shrinks and fades the pages beside the current one: the older program's, under the name
 * that the newest and middle screens import.
 */
public class ZoomPageTransformer extends com.peldevo.msx.view.ZoomPageTransformer {
}
