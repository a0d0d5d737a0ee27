/*
 * Describes the PickFileOptions record to the reflective property system and gets or sets its
 * fields by index. The static block builds one shared descriptor with three public properties,
 * each tagged with the Field class: initialUri (a Uri type), mimeTypes (a list-of-string type) and
 * multipleFiles (a nullable boolean). readProperty reads through the record's getters, while
 * writeProperty assigns the public fields directly.
 */
package unnamed;

import android.net.Uri;

import expo.modules.filesystem.PickFileOptions;
import expo.modules.kotlin.records.Field;

import java.util.List;

public final class PickFileOptionsDescriptor implements PropertyAccessor {

  public static final ClassDescriptor DESCRIPTOR;

  static {
    PickFileOptionsDescriptor pickFileOptionsDescriptor = new PickFileOptionsDescriptor();
    ParameterSpec[] classSpecs = new ParameterSpec[] {new ParameterSpec(27, RecordMarker.class, TypeMarker.INSTANCE)};
    // The indices 0, 1 and 2 given here are the ones readProperty and writeProperty test, so
    // reordering or adding a property means updating both methods.
    PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[] {
      new PropertyDescriptor(
        "initialUri",
        Visibility.PUBLIC,
        new ParameterSpec[] {new ParameterSpec(27, Field.class, TypeMarker.INSTANCE)},
        CoreTypes.of(Uri.class, true, null), 0,
        pickFileOptionsDescriptor
      ),
      new PropertyDescriptor(
        "mimeTypes",
        Visibility.PUBLIC,
        new ParameterSpec[] {new ParameterSpec(27, Field.class, TypeMarker.INSTANCE)},
        CoreTypes.listOf(List.class, true, ListFactory.listOf(new ElementType[] {CoreTypes.stringType})), 1,
        pickFileOptionsDescriptor
      ),
      new PropertyDescriptor(
        "multipleFiles",
        Visibility.PUBLIC,
        new ParameterSpec[] {new ParameterSpec(27, Field.class, TypeMarker.INSTANCE)},
        CoreTypes.nullableBooleanType, 2,
        pickFileOptionsDescriptor
      )
    };
    ArgumentKind[] argumentKinds = new ArgumentKind[] {
      new ArgumentKind(5), new ArgumentKind(5), new ArgumentKind(5),
      new ArgumentKind(5), new ArgumentKind(5), new ArgumentKind(5), new ArgumentKind(5)
    };
    DESCRIPTOR = new ClassDescriptor(
      PickFileOptions.class,
      classSpecs,
      propertyDescriptors,
      argumentKinds
    );
  }

  @Override
  public final Object readProperty(int propertyIndex, Object receiver) {
    // The nested checks test index 0, then 1, then 2; any other index is logged through
    // Logging.unknownIndex and returns null, and the receiver is null-checked before each getter
    // call.
    if (propertyIndex != 0) {
      if (propertyIndex != 1) {
        if (propertyIndex == 2) {
          receiver.getClass();
          return ((PickFileOptions) receiver).getMultipleFiles();
        } else {
          Logging.unknownIndex(String.valueOf(propertyIndex));
          return null;
        }
      } else {
        receiver.getClass();
        return ((PickFileOptions) receiver).getMimeTypes();
      }
    } else {
      receiver.getClass();
      return ((PickFileOptions) receiver).getInitialUri();
    }
  }

  @Override
  public final void writeProperty(int propertyIndex, Object receiver, Object value) {
    // No write branch checks value for null, so passing null clears any of the three fields; a
    // value of the wrong type fails at the cast with ClassCastException.
    if (propertyIndex != 0) {
      if (propertyIndex != 1) {
        if (propertyIndex == 2) {
          ((PickFileOptions) receiver).multipleFiles = (Boolean) value;
        } else {
          Logging.unknownIndex(String.valueOf(propertyIndex));
        }
      } else {
        ((PickFileOptions) receiver).mimeTypes = (List) value;
      }
    } else {
      ((PickFileOptions) receiver).initialUri = (Uri) value;
    }
  }
}
