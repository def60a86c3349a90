/*
 * Holds the title bar's radio group, two radio buttons and three image views, so the code that
 * finds these views can hand them to code that reads them later. Each setter only stores its
 * argument, with no check, and each getter returns null until its setter has run.
 */
package com.ralrinex.msx.util;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.Serializable;

public class MainTitleViewHelper implements Serializable {
	private static final long serialVersionUID = 2602450124023527891L;

	private RadioGroup mRadioGroup;
	private RadioButton mRBBook;
	private RadioButton mRBShelfs;
	
	private ImageView mIVAvatar;
	private ImageView mIVAddBook;
	private ImageView mIVScan;
	
	/**
	 * The radio group's getter and setter use the name RadioButtonRoot rather than the field's
	 * name.
	 */
	public RadioGroup getRadioButtonRoot() {
		return mRadioGroup;
	}

	public void setRadioButtonRoot(RadioGroup RGRoot) {
		mRadioGroup = RGRoot;
	}
	
	public void setImageViewAvatar(ImageView IVAvatar) {
		mIVAvatar = IVAvatar;
	}

	public void setImageViewScan(ImageView IVScan) {
		mIVScan = IVScan;
	}

	public void setRadioButtonBook(RadioButton RBBook) {
		mRBBook = RBBook;
	}

	public void setRadioButtonShelfs(RadioButton RBShelfs) {
		mRBShelfs = RBShelfs;
	}

	public void setImageViewAddBook(ImageView IVAddBook) {
		mIVAddBook = IVAddBook;
	}

	public ImageView getImageViewAvatar() {
		return mIVAvatar;
	}

	public ImageView getImageViewScan() {
		return mIVScan;
	}

	public RadioButton getRadioButtonBook() {
		return mRBBook;
	}

	public RadioButton getRadioButtonShelfs() {
		return mRBShelfs;
	}

	public ImageView getImageViewAddBook() {
		return mIVAddBook;
	}

}
