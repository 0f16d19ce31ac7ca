/*
 * A growable list of primitive ints backed by an array. currentSize counts the live entries, and
 * only indices below it are read.
 */
package calrilin.core.frame.util;

public class IntArray {

	int[] intArray = new int[] {};

	int currentSize = 0;

	public IntArray() {
		super();
	}

	public int size() {
		return currentSize;
	}

	public int get(int index) {
		if (index < currentSize) {
			return intArray[index];
		} else {
			throw new RuntimeException("intArray index out of range");
		}
	}

	public void add(int value) {
		// Capacity grows in steps of 64: the first add grows the array from 0 to 64 slots, and the
		// 65th add grows it to 128.
		if (currentSize == intArray.length) {
			grow();
		}
		intArray[currentSize] = value;
		currentSize++;
	}

	private void grow() {
		int[] array = new int[intArray.length + 64];
		for (int i = 0; i < intArray.length; i++) {
			array[i] = intArray[i];
		}
		intArray = array;
	}

	public int[] toArray() {
		int[] array = new int[currentSize];
		for (int i = 0; i < currentSize; i++) {
			array[i] = intArray[i];
		}
		return array;
	}

	public int contains(int value) {
		for (int i = 0; i < currentSize; i++) {
			if (value == intArray[i]) {
				return i;
			}
		}
		return -1;
	}

	public void removeValue(int value) {
		// Removes only the first occurrence. A missing value gives -1, which remove ignores.
		int indexOfValue = contains(value);
		remove(indexOfValue);
	}

	public void remove(int indexOfValue) {
		if ((indexOfValue >= 0) && (indexOfValue < currentSize)) {
			// Shifts later entries one place left. The old last slot stays in the array but lies
			// past currentSize.
			for (int i = indexOfValue; i < currentSize - 1; i++) {
				intArray[i] = intArray[i + 1];
			}
			currentSize--;
		}
	}

	/**
	 * Keeps the current capacity; old values are overwritten by later adds.
	 */
	public void clear() {
		currentSize = 0;
	}
}
