/*
 * Wraps a fixed array of exercises and hands them out one at a time through a cursor that only
 * moves forward.
 */
package com.VellaLia.YogaPoses;

import com.example.data.Exercise;

/**
 * The workout's list of exercises, handed out in order.
 */
public class FitnessExercise {

	private final Exercise[] exercises;
	private int next = 0;

	public FitnessExercise(Exercise[] exercises) {
		this.exercises = exercises;
	}

	public int nbrOfExercises() {
		return exercises.length;
	}

	public Exercise nextExercise() {
		// Returns the element at next, then advances it. Calling this more times than
		// nbrOfExercises() throws ArrayIndexOutOfBoundsException.
		return exercises[next++];
	}
}
