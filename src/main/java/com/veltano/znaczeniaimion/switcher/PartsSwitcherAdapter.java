package com.veltano.znaczeniaimion.switcher;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter of PartsSwitcherActivity: page i is a PartsSwitcherElement for partsArray index
 * i. Each page gets the parts list and the application context before it is shown, because
 * setUserVisibleHint runs before onActivityCreated on the first page.
 */
public class PartsSwitcherAdapter extends FragmentStatePagerAdapter {

	private int count;
	private boolean allowMultiElementSwitching;
	private Context appContext;
	private ArrayList<Part> partsArray;
	private int dataId;
	private int languageId;
	private int categoryId;
	private String sex;
	private int position;

	public PartsSwitcherAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		PartsSwitcherElement fragment = new PartsSwitcherElement();
		Bundle args = new Bundle();
		// 1-based, as PartsSwitcherElement reads it.
		args.putInt(PartsSwitcherElement.ARG_OBJECT, i + 1);
		fragment.setArguments(args);
		fragment.setPartsArray(partsArray);
		fragment.setAppContext(appContext);
		fragment.setAllowMultiElementSwitching(allowMultiElementSwitching);
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAllowMultiElementSwitching(boolean allowMultiElementSwitching) {
		this.allowMultiElementSwitching = allowMultiElementSwitching;
	}

	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	}

	public void setPartsArray(ArrayList<Part> partsArray) {
		this.partsArray = partsArray;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
