/*
 * Builds one static message schema at class load from the string field type, the message field
 * type and the default extension registry.
 */
package unnamed;

public abstract class StringMessageDescriptor {

  public static final MessageSchema SCHEMA;

  static {
    FieldType fieldType = PrimitiveTypes.STRING;
    MessageFieldType messageType = PrimitiveTypes.MESSAGE;
    ProtoRegistry extensionRegistry = ProtoRegistry.defaultInstance();
    SCHEMA = new MessageSchema(fieldType, messageType, extensionRegistry);
  }

}
