/*
 * A growable list of objects backed by an array, with indexed access, appending, lookup by
 * equality and removal that shifts later items down. currentSize counts the slots in use, and
 * objectArray.length is the capacity, which is at least currentSize.
 */
package calrilin.core.frame.util;

public class ObjectArray {
    Object[] objectArray = new Object[0];
    int currentSize = 0;

    public int size() {
        return currentSize;
    }

    public Object get(int index) {
        if (index < currentSize)
            return objectArray[index];
        else
            throw new RuntimeException("ObjectArray index out of range");
    }

    public void add(Object obj) {
        // Capacity grows by 1024 slots each time it is full: the first add grows it from 0 to 1024
        // and the 1025th add grows it to 2048.
        if (currentSize == objectArray.length) {
            grow();
        }
        objectArray[currentSize] = obj;
        currentSize++;
    }

    private void grow() {
        Object[] array = new Object[objectArray.length + 1024];
        for (int i = 0; i < objectArray.length; i++) {
            array[i] = objectArray[i];
        }
        objectArray = array;
    }

    public Object[] toArray() {
        Object[] array = new Object[currentSize];
        for (int i = 0; i < currentSize; i++) {
            array[i] = objectArray[i];
        }
        return array;
    }

    /**
     * Returns the index of the first equal item, or -1; value must be non-null because equals is
     * called on it.
     */
    public int contains(Object value) {
        for (int i = 0; i < currentSize; i++) {
            if (value.equals(objectArray[i]))
                return i;
        }
        return -1;
    }

    public void removeValue(Object value) {
        int indexOfValue = contains(value);
        if (indexOfValue >= 0)
            remove(indexOfValue);
    }

    public void remove(int indexOfValue) {
        if (indexOfValue >= 0 && indexOfValue < currentSize) {
            // Indexes outside 0 to currentSize-1 are ignored without error.
            for (int i = indexOfValue; i < currentSize - 1; i++) {
                objectArray[i] = objectArray[i + 1];
            }
            currentSize--;
        }
    }
}
