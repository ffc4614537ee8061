/*
 * Writes a subclass's public, non-static, non-final fields of type String, int, long, boolean,
 * double, float or enum into a Parcel by reflection, after the concrete class name. CREATOR reads
 * that name back, builds the class through its no-argument constructor and passes it to hydrate,
 * which reads the fields in the same order. Both sides sort fields by name, so the read order
 * matches the write order. Fields of any other type are skipped on both sides. A failure is
 * logged, and CREATOR then returns null.
 */
package com.gallevo.sdk.utilities;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

public abstract class GallevoParcelable implements Parcelable {

  public static final Creator<GallevoParcelable> CREATOR =
      new Creator<GallevoParcelable>() {
        @Override
        public GallevoParcelable createFromParcel(Parcel in) {
          try {
            // The first string in the parcel is the class name written by writeToParcel, and
            // newInstance needs an accessible no-argument constructor on that class.
            Object instance = (GallevoParcelable) Class.forName(in.readString()).newInstance();
            hydrate((GallevoParcelable) instance, in);
            return (GallevoParcelable) instance;
          } catch (ClassNotFoundException e) {
            Logger2.log("GallevoParcelable$1", "createFromParcel",
                e.toString());
          } catch (InstantiationException e) {
            Logger2.log("GallevoParcelable$1", "createFromParcel",
                e.toString());
          } catch (IllegalAccessException e) {
            Logger2.log("GallevoParcelable$1", "createFromParcel",
                e.toString());
          }
          return null;
        }

        @Override
        public GallevoParcelable[] newArray(int size) {
          return new GallevoParcelable[size];
        }
      };
  /**
   * Shared by hydrate and writeToParcel. getFields gives no guaranteed order, so sorting is what
   * keeps the two sides aligned; fields "b" and "a" are always written and read as a, then b.
   */
  private static Comparator<Field> compareMemberByName = new FieldNameComparator();

  public static void hydrate(GallevoParcelable instance, Parcel in) {
    try {
      Class type;
      int mod;
      // getFields returns only public fields, inherited ones included, so non-public state is not
      // carried across.
      Field[] fields = instance.getClass().getFields();
      Arrays.sort(fields, compareMemberByName);
      for (Field field : fields) {
        mod = field.getModifiers();
        // Static and final fields are skipped here just as in writeToParcel; the two loops must
        // keep the same filter and type branches or every later field is read from the wrong
        // position.
        if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
          continue;
        }
        type = field.getType();

        if (String.class.isAssignableFrom(type)) {
          field.set(instance, in.readString());
        } else if (type == int.class) {
          field.set(instance, in.readInt());
        } else if (type == long.class) {
          field.set(instance, in.readLong());
        } else if (type == boolean.class) {
          // Booleans travel as one byte, and any byte other than 1 reads back as false.
          field.set(instance, (in.readByte() == 1));
        } else if (type == double.class) {
          field.set(instance, in.readDouble());
        } else if (type == float.class) {
          field.set(instance, in.readFloat());
        } else if (type.isEnum()) {
          String name = in.readString();
          // Enums travel by constant name, and a null name restores null. A name the enum does not
          // declare makes Enum.valueOf throw IllegalArgumentException, which this method does not
          // catch.
          field.set(instance, (name == null) ? null : Enum.valueOf((Class) field.getType(), name));
        }
      }
    } catch (IllegalAccessException e) {
      Logger2.log("GallevoParcelable", "hydrate", e.toString());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Written first so CREATOR can choose which subclass to build.
    out.writeString(this.getClass().getName());
    Class type;
    int mod;
    Field[] fields = this.getClass().getFields();
    Arrays.sort(fields, compareMemberByName);
    try {
      for (Field field : fields) {
        mod = field.getModifiers();
        if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
          continue;
        }
        type = field.getType();

        if (String.class.isAssignableFrom(type)) {
          out.writeString((String) field.get(this));
        } else if (type == int.class) {
          out.writeInt(field.getInt(this));
        } else if (type == long.class) {
          out.writeLong(field.getLong(this));
        } else if (type == boolean.class) {
          out.writeByte((byte) ((field.getBoolean(this)) ? 1 : 0));
        } else if (type == double.class) {
          out.writeDouble(field.getDouble(this));
        } else if (type == float.class) {
          out.writeFloat(field.getFloat(this));
        } else if (type.isEnum()) {
          Object value = field.get(this);
          // A null enum is written as a null string, which hydrate turns back into null.
          out.writeString((value == null) ? null : ((Enum) value).name());
        }
      }
    } catch (IllegalAccessException e) {
      Logger2.log("GallevoParcelable", "writeToParcel", e.toString());
    }
  }

  public static class FieldNameComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
      Field p1 = (Field) o1;
      Field p2 = (Field) o2;
      return p1.getName().compareTo(p2.getName());
    }
  }
}
