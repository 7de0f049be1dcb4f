/*
 * Saved view state that carries, besides the superclass state, a map from string keys to Bundles
 * that survives parceling. writeToParcel writes the entry count, then all keys as a string array,
 * then all Bundles as a typed array. The private Parcel constructor reads them back in that same
 * order and rebuilds the map pair by pair.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.collection.IndexedMap;

import app.view.SavedStateBase;

public class ExtendableSavedState extends SavedStateBase {
  public final IndexedMap<String, Bundle> states;

  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    this.states = new IndexedMap<>();
  }

  private ExtendableSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    int size = in.readInt();
    // Both arrays are sized from the count so keys and Bundles line up by index. For {"a"->b1,
    // "b"->b2} the parcel holds 2, then ["a","b"], then [b1,b2].
    String[] keys = new String[size];
    in.readStringArray(keys);
    Bundle[] dataList = new Bundle[size];
    in.readTypedArray(dataList, Bundle.CREATOR);

    this.states = new IndexedMap<>(size);
    for (int i = 0; i < size; i++) {
      states.put(keys[i], dataList[i]);
    }
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    int N = this.states.size();

    out.writeInt(N);
    String[] keys = new String[N];
    Bundle[] values = new Bundle[N];
    for (int i = 0; i < N; i++) {
      keys[i] = this.states.keyAt(i);
      values[i] = this.states.valueAt(i);
    }
    out.writeStringArray(keys);
    out.writeTypedArray(values, 0);
  }

  @Override
  public String toString() {
    return "ExtendableSavedState{"
            + Integer.toHexString(System.identityHashCode(this))
            + " states="
            + states
            + "}";
  }

  /**
   * The ClassLoaderCreator form lets the system pass a class loader; the plain overload passes
   * null.
   */
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
          return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };
}
