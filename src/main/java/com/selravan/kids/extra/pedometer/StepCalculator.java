package com.selravan.kids.extra.pedometer;

public final class StepCalculator {

	/**
	 * 根据身高计算移动距离
	 * 
	 * @param height
	 *            身高（cm）
	 * @param steps
	 *            步数
	 * @return 移动距离（km）
	 */
	public static float calculateDistance(float height, int steps) {
		float distance;

		if (height < 154) {
			distance = (height / 7 + (steps * height * 16 / 42)) / 100000f;
		} else if (height > 174) {
			distance = (height / 7 + (steps * height * 17 / 42)) / 100000f;
		} else {
			distance = (height / 7 + (steps * height * 11 / 28)) / 100000f;
		}

		return distance;
	}

	/**
	 * 根据身高、体重和步数计算热量消耗
	 * 
	 * @param height
	 *            身高（cm）
	 * @param weight
	 *            体重（kg）
	 * @param steps
	 *            步数
	 * @return 卡路里（Kcal）
	 */
	public static float  calculateCalories(int height, int weight, int steps) {
		if (steps == 0) {
			return 0;
		}

		float calories = (float) (0.58f * weight + 0.53f * height + 0.04f * steps - 135);

		return calories < 0 ? 0 : calories;
	}
}
