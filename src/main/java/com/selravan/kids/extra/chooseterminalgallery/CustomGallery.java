/*
 * Gallery that draws each child through a camera transform, lifting the selected item and pushing
 * the others down and back. It also reorders drawing so the selected child is painted last, on
 * top.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.selravan.kids.extra.AppConfig;

public class CustomGallery extends Gallery {
	private Camera camera;
	private int selectedTranslateY;
	private int unselectedTranslateY;

	public CustomGallery(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);
		this.camera = new Camera();
		// Offsets scale from a 1080-pixel reference width; at width 720 the selected item moves up
		// 32 px and the others move down 20 px.
		this.selectedTranslateY = (int) ((float) AppConfig.screenWidth / 1080.0f * -48.0f);
		this.unselectedTranslateY = (int) ((float) AppConfig.screenWidth / 1080.0f * 30.0f);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int index) {
		// Example with 5 children and the selected one at index 2: the draw order is 0, 1, 4, 3,
		// 2. Children left of the selection draw first, those right of it draw in reverse, and the
		// selection draws last. A negative value, meaning the selection is off-screen, keeps the
		// natural order.
		int selectedPosition = getSelectedItemPosition() - getFirstVisiblePosition();
		if (selectedPosition >= 0) {
			if (index < selectedPosition) {
				return index;
			}
			if (index >= childCount - 1) {
				return selectedPosition;
			}
			return (selectedPosition + childCount) - 1 - index;
		}
		return index;
	}

	@Override
	protected boolean getChildStaticTransformation(View view,
			Transformation transformation) {
		transformation.clear();
		// Type 2 is Transformation.TYPE_MATRIX, so only the matrix is applied and alpha is not.
		transformation.setTransformationType(2);
		this.camera.save();
		if (getSelectedView() == view) {
			this.camera.translate(0.0f, this.selectedTranslateY, 0.0f);
		} else {
			// Non-selected children also get a z of 150, which moves them away from the camera so
			// they draw smaller.
			this.camera.translate(0.0f, this.unselectedTranslateY, 150.0f);
		}
		Matrix matrix = transformation.getMatrix();
		this.camera.getMatrix(matrix);
		// Pre- and post-translating by half the child's size makes the camera transform act about
		// the child's centre instead of its top-left corner.
		matrix.preTranslate(-(view.getWidth() / 2), -(view.getHeight() / 2));
		matrix.postTranslate(view.getWidth() / 2, view.getHeight() / 2);
		// Restoring the camera keeps one child's translation from carrying over into the next.
		this.camera.restore();
		return true;
	}
}
