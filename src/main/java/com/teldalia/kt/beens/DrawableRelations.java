/*
 * Nine family drawable resource IDs, img_family_1 through img_family_9, kept in a public static
 * array in that order.
 */
package com.teldalia.kt.beens;

import com.teldalia.kt.R;

public class DrawableRelations {
	public static int[] drawableRelationIds1 = {
			R.drawable.img_family_1, R.drawable.img_family_2,
			R.drawable.img_family_3, R.drawable.img_family_4,
			R.drawable.img_family_5, R.drawable.img_family_6,
			R.drawable.img_family_7, R.drawable.img_family_8,
			R.drawable.img_family_9}; 
}
