// Stand-in for Expo's records: a Record is filled field by field from a JavaScript object.
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD)
annotation class Field
