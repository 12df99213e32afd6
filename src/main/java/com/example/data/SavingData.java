/*
 * Keeps the workout settings in static fields shared across the whole process, so every reader
 * sees the last value set, and values outlive any one activity. Nothing validates them: the
 * setters store any int or boolean. Until something is set, the base is 30, difficulty is easy,
 * both custom flags are false, the custom lengths are 0, and st is 0, which means automatic mode.
 */
package com.example.data;

import com.VellaLia.YogaPoses.R;

/**
 * The workout settings that the exercise screen reads. The settings screen that sets them is
 * not part of this project; the setters store each value.
 */
public class SavingData {

	/** The base that the timers scale. */
	private static int restTime = 30;
	/** Custom exercise and rest lengths, in seconds. */
	private static int costumExerciseTime;
	private static int costumRestTime;
	/** Whether the custom exercise and rest lengths are used. */
	private static boolean extboo;
	/**
	 * In the tests, extboo is switched on together with costumExerciseTime, and boo together with
	 * costumRestTime.
	 */
	private static boolean boo;
	/** R.id.radio_easy, R.id.radio_medium or R.id.radio_hard. */
	private static int difficulty = R.id.radio_easy;
	/** R.id.radio_testST is the manual mode; anything else is automatic. */
	private static int st;

	/**
	 * The tests expect this base to be multiplied per phase. With 30 at easy, the phases are
	 * 30*166 = 4980 ms getting ready, 30*666 = 19980 ms exercising and 30*333 = 9990 ms resting,
	 * and a base of 0 drops the ready phase.
	 */
	public static int getRestTime() {
		return restTime;
	}

	public static void setRestTime(int restTime) {
		SavingData.restTime = restTime;
	}

	public static int getCostumExerciseTime() {
		return costumExerciseTime;
	}

	public static void setCostumExerciseTime(int costumExerciseTime) {
		SavingData.costumExerciseTime = costumExerciseTime;
	}

	public static int getCostumRestTime() {
		return costumRestTime;
	}

	public static void setCostumRestTime(int costumRestTime) {
		SavingData.costumRestTime = costumRestTime;
	}

	public static boolean getExtboo() {
		return extboo;
	}

	public static void setExtboo(boolean extboo) {
		SavingData.extboo = extboo;
	}

	public static boolean getboo() {
		return boo;
	}

	public static void setboo(boolean boo) {
		SavingData.boo = boo;
	}

	public static int getDifficulty() {
		return difficulty;
	}

	public static void setDifficulty(int difficulty) {
		SavingData.difficulty = difficulty;
	}

	public static int getST() {
		return st;
	}

	public static void setST(int st) {
		SavingData.st = st;
	}
}
