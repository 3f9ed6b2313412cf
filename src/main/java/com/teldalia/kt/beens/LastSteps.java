package com.teldalia.kt.beens;

import android.annotation.SuppressLint;

/**
 * Has no constructor, so time stays null until setTime and getLongTime returns 0 before that.
 */
public class LastSteps {
	private String time;
	private int power;
	private int steps;
	private int allStrps;

	/**
	 * @return the time
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTime() {
		return time;
	}
	/**
	 * The digits of time are read as one number, and any parse failure gives 0.
	 */
	public long getLongTime() {
		long time = 0;
		try {
			time = Long.parseLong(this.time);
		} catch (Exception e) {
		}
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the power
	 */
	public int getPower() {
		return power;
	}

	/**
	 * @param power
	 *            the power to set
	 */
	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * @return the steps
	 */
	public int getSteps() {
		return steps;
	}

	/**
	 * @param steps
	 *            the steps to set
	 */
	public void setSteps(int steps) {
		this.steps = steps;
	}

	/**
	 * @return the allStrps
	 */
	public int getAllStrps() {
		return allStrps;
	}

	/**
	 * @param allStrps
	 *            the allStrps to set
	 */
	public void setAllStrps(int allStrps) {
		this.allStrps = allStrps;
	}

	@Override
	public String toString() {
		return "time:" + time + ";power:" + power + ";steps:" + steps
				+ ";allStrps:" + allStrps;
	}

}
