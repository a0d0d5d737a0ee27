/*
 * Describes the PathInfo record to a reflective property system and reads or writes its two fields
 * by index. The static block builds one shared descriptor with the public properties "exists"
 * (boolean, index 0) and "isDirectory" (nullable boolean, index 1), each tagged with the Field
 * class. readProperty and writeProperty dispatch on those same numbers, so the descriptor order
 * and the index checks must stay in step.
 */
package unnamed;

import expo.modules.filesystem.PathInfo;
import expo.modules.kotlin.records.Field;

public final class PathInfoDescriptor implements PropertyAccessor {

  public static final ClassDescriptor DESCRIPTOR;

  static {
    PathInfoDescriptor pathInfoDescriptor = new PathInfoDescriptor();
    ParameterSpec[] classSpecs = new ParameterSpec[] {new ParameterSpec(27, RecordMarker.class, TypeMarker.INSTANCE)};
    PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[] {
      new PropertyDescriptor(
        "exists",
        Visibility.PUBLIC,
        new ParameterSpec[] {new ParameterSpec(27, Field.class, TypeMarker.INSTANCE)},
        CoreTypes.booleanType, 0,
        pathInfoDescriptor
      ),
      new PropertyDescriptor(
        "isDirectory",
        Visibility.PUBLIC,
        new ParameterSpec[] {new ParameterSpec(27, Field.class, TypeMarker.INSTANCE)},
        CoreTypes.nullableBooleanType, 1,
        pathInfoDescriptor
      )
    };
    ArgumentKind[] argumentKinds = new ArgumentKind[] {
      new ArgumentKind(5), new ArgumentKind(5), new ArgumentKind(5),
      new ArgumentKind(5), new ArgumentKind(5), new ArgumentKind(5)
    };
    DESCRIPTOR = new ClassDescriptor(
      PathInfo.class,
      classSpecs,
      propertyDescriptors,
      argumentKinds
    );
  }

  @Override
  public final Object readProperty(int propertyIndex, Object receiver) {
    // Any index other than 0 or 1 is logged through Logging.unknownIndex and yields null; the
    // receiver is dereferenced first, so a null receiver throws NullPointerException.
    if (propertyIndex == 0) {
      receiver.getClass();
      return ((PathInfo) receiver).getExists();
    }
    if (propertyIndex == 1) {
      receiver.getClass();
      return ((PathInfo) receiver).isDirectory();
    }
    Logging.unknownIndex(String.valueOf(propertyIndex));
    return null;
  }

  @Override
  public final void writeProperty(int propertyIndex, Object receiver, Object value) {
    // Only the exists branch rejects a null value, through getClass(), because exists is declared
    // with the non-nullable boolean type while isDirectory accepts null.
    if (propertyIndex == 0) {
      value.getClass();
      ((PathInfo) receiver).setExists((Boolean) value);
    } else if (propertyIndex == 1) {
      ((PathInfo) receiver).setDirectory((Boolean) value);
    } else {
      Logging.unknownIndex(String.valueOf(propertyIndex));
    }
  }
}
