/*
 * Pairs a relation name index with a photo index, resolving them against a string-array resource
 * and Utils.getRelationPhotoIds().
 */
package com.teldalia.kt.beens;

import android.content.Context;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

public class RelationBean {

	private int photoId;// 头图片
	private int nameId;

	/**
	 * Set by the field initializer, which runs before either constructor body, so setPhotoId can
	 * range-check against it.
	 */
	public int[] photoIds = Utils.getRelationPhotoIds();

	public int background = 0;

	public String[] nameArraysStrings;

	public RelationBean(Context context) {

		if ("ktwangK".equals("tailand")) {
			nameArraysStrings = context.getResources().getStringArray(
					R.array.relations_array_tailand);
		} else {
			nameArraysStrings = context.getResources().getStringArray(
					R.array.relations_array);
		}
	}

	public RelationBean(Context context, int nameId, int photoId) {

		if ("ktwangK".equals("tailand")) {
			nameArraysStrings = context.getResources().getStringArray(
					R.array.relations_array_tailand);
		} else {
			nameArraysStrings = context.getResources().getStringArray(
					R.array.relations_array);
		}
		// Must follow the array assignment above, since setNameId checks against
		// nameArraysStrings.length.
		setNameId(nameId);
		setPhotoId(photoId);
	}

	public void setNameId(int nameId) {
		// Valid indices run 0 to length-1; with 9 names, 8 is accepted and 9 throws
		// NullPointerException, leaving the old value in place.
		if (nameId >= 0 && nameId < nameArraysStrings.length) {
			this.nameId = nameId;
		} else {
			throw new NullPointerException("set nameId error");
		}
	}

	public void setPhotoId(int photoId) {
		if (photoId >= 0 && photoId < photoIds.length) {
			this.photoId = photoId;
		} else {
			throw new NullPointerException("set photoId error");
		}
	}

	/**
	 * nameId is 0 until set, so the one-argument constructor yields the first name.
	 */
	public String getNameByNameId() {
		return nameArraysStrings[nameId];
	}

	public int getPhotoByPhotoId() {
		return photoIds[photoId];
	}

	public int getNameId() {
		return nameId;
	}

	public int getPhotoId() {
		return photoId;
	}

	public String[] getRelationArray() {
		return nameArraysStrings;
	}

}
