package collect;

/**
 * SparseMap maps integers to Objects. Unlike a normal array of
 * Objects, there can be gaps in the indices.
 *
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys.</p>
 *
 * <p>A slot holding {@link #TOMBSTONE} counts as deleted; {@link #put} reuses
 * such a slot for a new key.</p>
 */
public final class SparseMap<E> implements Cloneable {

  // Marks a deleted slot.
  public static final Object TOMBSTONE = new Object();

  /**
   * Creates a new SparseMap containing no mappings.
   */
  public SparseMap() {
    int initialCapacity = ContainerHelpers.idealIntArraySize(10);
    mKeys = new int[initialCapacity];
    mValues = new Object[initialCapacity];
  }

  /**
   * Adds a mapping at the end when the key is larger than every stored key;
   * otherwise falls back to {@link #put}.
   */
  public void append(int key, E value) {
    int size = mSize;
    if (size != 0 && key <= mKeys[size - 1]) {
      put(key, value);
      return;
    }

    if (size >= mKeys.length) {
      int n = ContainerHelpers.idealIntArraySize(size + 1);

      int[] nkeys = new int[n];
      Object[] nvalues = new Object[n];

      System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
      System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

      mKeys = nkeys;
      mValues = nvalues;
    }

    mKeys[size] = key;
    mValues[size] = value;
    mSize = size + 1;
  }

  @Override
  public SparseMap<E> clone() {
    try {
      SparseMap<E> clone = (SparseMap<E>) super.clone();
      clone.mKeys = mKeys.clone();
      clone.mValues = mValues.clone();
      return clone;
    } catch (CloneNotSupportedException cnse) {
      throw new AssertionError(cnse);
    }
  }

  /**
   * Gets the Object mapped from the specified key, or the specified Object
   * if no such mapping has been made.
   */
  public E get(int key, E valueIfKeyNotFound) {
    int i = ContainerHelpers.binarySearch(mKeys, mSize, key);
    if (i < 0 || mValues[i] == TOMBSTONE) {
      return valueIfKeyNotFound;
    } else {
      return (E) mValues[i];
    }
  }

  /**
   * Adds a mapping from the specified key to the specified value,
   * replacing the previous mapping from the specified key if there
   * was one.
   */
  public void put(int key, E value) {
    int i = ContainerHelpers.binarySearch(mKeys, mSize, key);

    if (i >= 0) {
      mValues[i] = value;
    } else {
      i = ~i;

      if (i < mSize && mValues[i] == TOMBSTONE) {
        mKeys[i] = key;
        mValues[i] = value;
        return;
      }

      if (mSize >= mKeys.length) {
        int n = ContainerHelpers.idealIntArraySize(mSize + 1);

        int[] nkeys = new int[n];
        Object[] nvalues = new Object[n];

        System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
        System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

        mKeys = nkeys;
        mValues = nvalues;
      }

      if (mSize - i != 0) {
        System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
        System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
      }

      mKeys[i] = key;
      mValues[i] = value;
      mSize++;
    }
  }

  /**
   * Returns the number of key-value mappings that this SparseMap
   * currently stores.
   */
  public int size() {
    return mSize;
  }

  /**
   * Given an index in the range <code>0...size()-1</code>, returns
   * the value from the <code>index</code>th key-value mapping that this
   * SparseMap stores.
   */
  public E valueAt(int index) {
    return (E) mValues[index];
  }

  /**
   * Returns a string representation of this array of Objects.
   */
  @Override
  public String toString() {
    if (size() <= 0) {
      return "{}";
    }

    StringBuilder buffer = new StringBuilder(mSize * 28);
    buffer.append('{');
    for (int i = 0; i < mSize; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      int key = mKeys[i];
      buffer.append(key);
      buffer.append('=');
      Object value = valueAt(i);
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }

  public int[] mKeys;
  public Object[] mValues;
  public int mSize;
}
